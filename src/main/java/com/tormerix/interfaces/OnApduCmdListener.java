package com.tormerix.interfaces;

import com.pos.sdk.utils.PosByteArray;

/**
 * Answer of a command sent to a card; sw is null where the card path has no separate status word.
 */
public interface OnApduCmdListener {
	/**
	 * response holds the card's reply. sw may be null, so check it before reading.
	 */
	void onSuccess(PosByteArray response, byte[] sw);

	void onError();
}
