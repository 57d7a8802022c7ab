package com.tormerix.commu.define;

/**
 * Progress of a WebServiceCommu call: statuses 1 to 4 (4 carries the response), or an error.
 */
public interface CommuListener {
	/**
	 * data carries the response on status 4; the test treats other statuses as having no data.
	 */
	void OnStatus(int status, byte[] data);

	void OnError(int code, String message);
}
