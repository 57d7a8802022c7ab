/*
 * Stand-in for the POS terminal SDK's card information: the card's type and serial number.
 */
package com.pos.sdk.card;

public class PosCardInfo {
	public int cardType;
	public byte[] serialNumber;
}
