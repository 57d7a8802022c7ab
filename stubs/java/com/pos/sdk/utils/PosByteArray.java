/*
 * Stand-in for the POS terminal SDK's output buffer: the device fills buffer.
 */
package com.pos.sdk.utils;

public class PosByteArray {
	public byte[] buffer;
}
