package com.tormerix.interfaces;

/**
 * Result of a CardBinder detection: the detected card's type, or the reader's error code.
 */
public interface OnDetectListener {
	/**
	 * cardType is passed on as the reader reports it.
	 */
	void onSuccess(int cardType);

	void onError(int errorCode, String message);
}
