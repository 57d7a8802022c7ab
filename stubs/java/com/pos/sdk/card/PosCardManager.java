/*
 * Stand-in for the POS terminal's card reader service. It is a plain reader that holds at most one
 * card, which a run or test puts in with insertCard and takes out with ejectCard (calls of the
 * stand-in alone). The card answers commands of 4 bytes or more with SW 9000, keeps 64 M1 blocks
 * of 16 bytes behind their sector keys, and a 256-byte SLE4442 memory behind a 3-byte code.
 */
package com.pos.sdk.card;

import android.os.Bundle;

import com.pos.sdk.utils.PosByteArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PosCardManager {
	/** M1CardOperateBlock types. */
	public static final int M1_INCREMENT = 1;
	public static final int M1_DECREMENT = 2;

	private static final PosCardManager DEFAULT = new PosCardManager();
	private static final byte[] SW_OK = { (byte) 0x90, 0x00 };

	private final List<EventListener> listeners = new ArrayList<EventListener>();
	private Integer cardType;
	private byte[] serial;
	private byte[][] blocks;
	private int authSector = -1;
	private byte[] memory;
	private byte[] code;
	private int codeTries;
	private boolean codeVerified;
	private Parameters parameters;

	public interface EventListener {
		void onInfo(PosCardManager manager, int what, int extra);

		void onError(PosCardManager manager, int errorCode, int detail);

		void onCardDetected(PosCardManager manager, int cardType);
	}

	public static class Parameters {
	}

	public static PosCardManager getDefault() {
		return DEFAULT;
	}

	/** Stand-in only: puts a card of this type and serial number in the reader. */
	public synchronized void insertCard(int type, byte[] serialNumber) {
		cardType = type;
		serial = serialNumber;
		blocks = new byte[64][16];
		for (int sector = 0; sector < 16; sector++) {
			byte[] trailer = blocks[sector * 4 + 3];
			Arrays.fill(trailer, (byte) 0xFF);
			System.arraycopy(new byte[] { (byte) 0xFF, 0x07, (byte) 0x80, 0x69 }, 0, trailer, 6, 4);
		}
		authSector = -1;
		memory = new byte[256];
		Arrays.fill(memory, (byte) 0xFF);
		code = new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
		codeTries = 3;
		codeVerified = false;
	}

	/** Stand-in only: takes the card out. */
	public synchronized void ejectCard() {
		cardType = null;
	}

	public synchronized void registerListener(EventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unregisterListener(EventListener listener) {
		listeners.remove(listener);
	}

	public int open(int cardTypes, Bundle options) {
		return 0;
	}

	public synchronized int close() {
		authSector = -1;
		codeVerified = false;
		return 0;
	}

	/**
	 * With timeout 0 only asks: 1 when a card is in, 0 when not. Otherwise answers 0 and tells the
	 * listeners of the card, or of error 1 (timeout) when none comes.
	 */
	public int detectCard(Bundle options, int timeout) {
		Integer type;
		List<EventListener> targets;
		synchronized (this) {
			type = cardType;
			if (timeout == 0) {
				return type != null ? 1 : 0;
			}
			targets = new ArrayList<EventListener>(listeners);
		}
		for (EventListener listener : targets) {
			if (type != null) {
				listener.onCardDetected(this, type);
			} else {
				listener.onError(this, 1, timeout);
			}
		}
		return 0;
	}

	public synchronized int switchCard(int slot, Bundle options) {
		return cardType != null ? 0 : -1;
	}

	public synchronized int resetCard() {
		return cardType != null ? 0 : -1;
	}

	public synchronized int transmitApduToCard(byte[] apdu, int len, PosByteArray response, PosByteArray sw) {
		if (cardType == null || len < 4) {
			return -1;
		}
		response.buffer = new byte[0];
		sw.buffer = SW_OK.clone();
		return 0;
	}

	public synchronized int getCardInfoList(List<PosCardInfo> list) {
		PosCardInfo info = new PosCardInfo();
		if (getCardInfo(cardType == null ? -1 : cardType, info) != 0) {
			return -1;
		}
		list.add(info);
		return 0;
	}

	public synchronized int getCardInfo(int type, PosCardInfo info) {
		if (cardType == null || cardType != type) {
			return -1;
		}
		info.cardType = cardType;
		info.serialNumber = serial.clone();
		return 0;
	}

	public synchronized int SidCardGetSidInfo(PosByteArray info) {
		if (cardType == null) {
			return -1;
		}
		info.buffer = serial.clone();
		return 0;
	}

	public synchronized int SidCardTransmitCmd(byte[] cmd, PosByteArray response) {
		if (cardType == null || cmd.length < 4) {
			return -1;
		}
		response.buffer = SW_OK.clone();
		return 0;
	}

	public synchronized int ViccCardTransmitCmd(int mode, byte[] request, PosByteArray response) {
		if (cardType == null || request == null || request.length == 0) {
			return -1;
		}
		// ISO 15693 response flags: no error
		response.buffer = new byte[] { 0x00 };
		return 0;
	}

	/** keyType 0 checks key A of the block's sector trailer, any other key B. */
	public synchronized int M1CardKeyAuth(int keyType, int blkNo, byte[] key, byte[] serialNumber) {
		if (cardType == null || blkNo < 0 || blkNo >= 64 || key.length != 6
				|| !Arrays.equals(serialNumber, serial)) {
			return -1;
		}
		byte[] trailer = blocks[blkNo / 4 * 4 + 3];
		int from = keyType == 0 ? 0 : 10;
		if (!Arrays.equals(key, Arrays.copyOfRange(trailer, from, from + 6))) {
			authSector = -1;
			return -1;
		}
		authSector = blkNo / 4;
		return 0;
	}

	private boolean authorised(int blkNo) {
		return cardType != null && blkNo >= 0 && blkNo < 64 && blkNo / 4 == authSector;
	}

	public synchronized int M1CardReadBlock(int blkNo, PosByteArray out) {
		if (!authorised(blkNo)) {
			return -1;
		}
		// A real MIFARE Classic card reads key A of a sector trailer back as zeros; this stub
		// returns the trailer as stored.
		out.buffer = blocks[blkNo].clone();
		return 0;
	}

	public synchronized int M1CardWriteBlock(int blkNo, byte[] data) {
		if (!authorised(blkNo) || data.length != 16) {
			return -1;
		}
		// On a real MIFARE Classic card block 0 is read-only; this stub writes it like any other
		// block.
		blocks[blkNo] = data.clone();
		return 0;
	}

	/** Adds or takes money from the value (4 bytes, low first) of blkNo and stores it in updateBlkno. */
	public synchronized int M1CardOperateBlock(int type, int blkNo, int money, int updateBlkno) {
		if (!authorised(blkNo) || !authorised(updateBlkno)) {
			return -1;
		}
		// A real MIFARE Classic card decrements only a block in value-block format (value,
		// inverse, value, address bytes); this stub takes any block's first 4 bytes.
		byte[] b = blocks[blkNo];
		int value = (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
		if (type == M1_INCREMENT) {
			value += money;
		} else if (type == M1_DECREMENT) {
			value -= money;
		}
		byte[] to = blocks[updateBlkno];
		for (int i = 0; i < 4; i++) {
			to[i] = (byte) (value >> (8 * i));
		}
		return 0;
	}

	/**
	 * Runs one SLE4442 command written as TLV items (tag, BER length, value; a zero tag ends the
	 * request): 0x10 card type, 0x11 command, 0x15 address, 0x16 length, 0x17 data.
	 */
	public synchronized int MemoryCardTransmitCmd(byte[] request, PosByteArray response) {
		if (cardType == null) {
			return -1;
		}
		byte[][] items = new byte[0x18][];
		int i = 0;
		while (i < request.length && request[i] != 0) {
			int tag = request[i++] & 0xFF;
			int len = request[i++] & 0xFF;
			if (len > 0x80) {
				int n = len & 0x7F;
				for (len = 0; n-- > 0;) {
					len = len << 8 | (request[i++] & 0xFF);
				}
			}
			if (tag < items.length) {
				items[tag] = Arrays.copyOfRange(request, i, i + len);
			}
			i += len;
		}
		if (items[0x10] == null || items[0x10][0] != 0x07 || items[0x11] == null) {
			return -1;
		}
		int address = items[0x15] == null ? 0 : items[0x15][0] & 0xFF;
		byte[] data = items[0x17];
		switch (items[0x11][0]) {
		case 0x02: // read
			int len = items[0x16] == null ? 0 : items[0x16][0] & 0xFF;
			if (address + len > memory.length) {
				return -1;
			}
			response.buffer = Arrays.copyOfRange(memory, address, address + len);
			return 0;
		case 0x03: // write
			if (!codeVerified || data == null || address + data.length > memory.length) {
				return -1;
			}
			System.arraycopy(data, 0, memory, address, data.length);
			return 0;
		case 0x04: // verify the code
			if (codeTries == 0 || !Arrays.equals(data, code)) {
				codeTries = Math.max(0, codeTries - 1);
				codeVerified = false;
				return -1;
			}
			codeTries = 3;
			codeVerified = true;
			return 0;
		case 0x05: // change the code
			if (!codeVerified || data == null || data.length != 3) {
				return -1;
			}
			code = data.clone();
			return 0;
		case 0x06: // tries left on the code
			response.buffer = new byte[] { (byte) codeTries };
			return 0;
		default:
			return -1;
		}
	}

	public synchronized void setParameters(Parameters params) {
		parameters = params;
	}

	public synchronized Parameters getParameters() {
		return parameters;
	}
}
