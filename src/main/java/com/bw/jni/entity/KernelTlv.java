package com.bw.jni.entity;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlvBuilder;
import com.payneteasy.tlv.HexUtil;

/**
 * Data items handed to the kernel, kept in the order they are put and encoded as BER-TLV.
 */
public class KernelTlv {
	private final BerTlvBuilder builder = new BerTlvBuilder();

	/**
	 * @param tag      EMV tag in hex, e.g. "9F02"
	 * @param hexValue value in hex, e.g. "000000000100"
	 */
	public void put(String tag, String hexValue) {
		// Tags must be whole hex bytes. Items are added in the order of the calls.
		builder.addHex(new BerTag(HexUtil.parseHex(tag)), hexValue);
	}

	public byte[] build() {
		// With no puts this is an empty array, and the transaction test expects that to end in -1
		// and event 6.
		return builder.buildArray();
	}
}
