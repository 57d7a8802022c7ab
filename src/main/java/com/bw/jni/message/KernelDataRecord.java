package com.bw.jni.message;

import com.payneteasy.tlv.BerTag;
import com.payneteasy.tlv.BerTlv;
import com.payneteasy.tlv.BerTlvParser;
import com.payneteasy.tlv.BerTlvs;
import com.payneteasy.tlv.HexUtil;

/**
 * The data items that the kernel gave back at the end of a transaction.
 */
public class KernelDataRecord {
	private final BerTlvs tlvs;

	/**
	 * @param data the kernel's output buffer
	 * @param len  the length of its BER-TLV content
	 */
	public KernelDataRecord(byte[] data, int len) {
		// Only the first len bytes are parsed; the rest of the output buffer is ignored.
		tlvs = new BerTlvParser().parse(data, 0, len);
	}

	/**
	 * @param tag tag in hex, either case
	 * @return the value in upper-case hex, or null when the kernel gave no such tag
	 */
	public String getDataTlv(String tag) {
		BerTlv tlv = tlvs.find(new BerTag(HexUtil.parseHex(tag)));
		// The lookup goes by tag bytes, so "9c" and "9C" find the same item. The value comes back
		// upper case for comparing with hex constants.
		return tlv == null ? null : tlv.getHexValue().toUpperCase();
	}
}
