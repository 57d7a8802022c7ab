package com.tormerix.interfaces;

import com.pos.sdk.utils.PosByteArray;

/**
 * Answer of an ISO 15693 card command.
 */
public interface OnViccTransmitListener {
	void onSuccess(PosByteArray response);

	/**
	 * No code or message: the caller only learns that the command failed.
	 */
	void onError();
}
