/*
 * Wraps the SDK's PosCardManager so callers can find a card and then exchange data with it. Each
 * open…AndDetect method closes any earlier session, registers the one shared cardEventListener,
 * opens the manager with its own settings and starts an asynchronous detection whose result
 * reaches the caller's OnDetectListener. The NotCloseOtherCard variants skip the close and open
 * steps and only start detection, and the select methods switch the active card synchronously.
 * After detection, the transmit, M1 and memory-card methods run synchronously and report through a
 * listener or a return value. The instance keeps one pending detection listener and a card label
 * that appears only in log lines.
 */
package com.tormerix.services;

import android.content.Context;
import android.os.Bundle;

import com.tormerix.interfaces.OnApduCmdListener;
import com.tormerix.interfaces.OnDetectListener;
import com.tormerix.interfaces.OnViccTransmitListener;
import com.tormerix.log.LogUtil;
import com.tormerix.utils.AppUtil;
import com.tormerix.utils.BCDHelper;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.card.PosCardInfo;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.utils.PosByteArray;

import java.util.List;

/**
 * Only one detection can be pending per instance, because cardEventListener and callbacklistener
 * are single fields. Starting another open or detect method replaces the listener that will
 * receive the outcome.
 */
public class CardBinder {

	/**
	 * These are labels for nowCardString, which this class uses only in its log messages. They are
	 * never passed to the card manager.
	 */
	private static final String MAG = "mag";
	private static final String CPU = "cpu";
	private static final String PSAM1 = "psam1";
	private static final String PSAM2 = "psam2";
	private static final String M1 = "M1";
	private static final String ISO15693 = "Iso15693";
	private static final String MEMORY = "Memory";
	/**
	 * This is set after each open, detect or successful select, and it is read only when building
	 * log text.
	 */
	private String nowCardString = "";
	private Context context = null;
	/**
	 * This manager is the one every method here drives, and cardEventListener listens to it.
	 * Because field initializers run in textual order, it is assigned before cardEventListener is
	 * created.
	 */
	private PosCardManager cardManager = PosCardManager.getDefault();
	private PosAccessoryManager accessoryManager = PosAccessoryManager.getDefault();
	/**
	 * This stays null until an open or detect method runs, and cardEventListener calls it without
	 * a null check.
	 */
	private OnDetectListener callbacklistener = null;
	/**
	 * Only isCardInster() writes this field and reads it back.
	 */
	private boolean isCardInster = false;

	public CardBinder(Context context) {
		this.context = context;
	}

	public void openPsamAndDetect(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openPsamAndDetect");
		// Closing first unregisters any earlier listener and ends the earlier session. Without it,
		// a second call would register cardEventListener again on a manager that is already open.
		removeCard();
		int ret = -1;
		// Registering before detectCard means an event raised as soon as detection starts already
		// has somewhere to go.
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle = new Bundle();
		// In this class, slot 0 is used for the CPU path, and slots 1 and 2 are used for the two
		// PSAM paths.
		bundle.putInt("icccard-slot", 1);
		// The result of open is only logged. detectCard runs even if open failed, and only
		// detectCard's result decides whether the listener stays registered.
		ret = cardManager.open(15, bundle);
		LogUtil.i(getClass(), "open卡片监听 " + ret);
		bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		bundle.putInt("picccard-mode", 0);
		// A non-zero result means detection never started, so no callback will arrive and the
		// listener is removed here; on zero the result comes later through cardEventListener.
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		// The label is set whether or not detection started.
		nowCardString = PSAM1;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	/**
	 * This matches openPsamAndDetect step for step, except that it passes slot 2 and uses the
	 * PSAM2 label.
	 */
	public void openPsam2AndDetect(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openPsam2AndDetect");
		removeCard();
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-slot", 2);
		ret = cardManager.open(15, bundle);
		LogUtil.i(getClass(), "open卡片监听 " + ret);
		bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		bundle.putInt("picccard-mode", 0);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = PSAM2;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	/**
	 * This matches openPsamAndDetect, plus an icccard-baudrate value of 19 in the open bundle. The
	 * label has "38400" appended.
	 */
	public void openPsamAndDetectBy38400(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openPsamAndDetectBy38400");
		removeCard();
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-slot", 1);
		// The baud-rate key is the only setting that differs from openPsamAndDetect. The select
		// variants pass the same value to switchCard.
		bundle.putInt("icccard-baudrate", 19);
		ret = cardManager.open(15, bundle);
		LogUtil.i(getClass(), "open卡片监听 " + ret);
		bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		bundle.putInt("picccard-mode", 0);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = PSAM1 + "38400";
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	public void openPsam2AndDetectBy38400(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openPsam2AndDetectBy38400");
		removeCard();
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-slot", 2);
		bundle.putInt("icccard-baudrate", 19);
		ret = cardManager.open(15, bundle);
		LogUtil.i(getClass(), "open卡片监听 " + ret);
		bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		bundle.putInt("picccard-mode", 0);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = PSAM2 + "38400";
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	/**
	 * This opens with no bundle at all and then detects with picccard mode 109. No ICC keys are
	 * sent.
	 */
	public void openM1AndDetect(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openM1AndDetect");
		removeCard();
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle = new Bundle();
		// A null bundle is passed here, unlike every other open call in this class.
		ret = cardManager.open(15, null);
		LogUtil.i(getClass(), "open卡片监听 " + ret);
		bundle = new Bundle();
		bundle.putInt("picccard-mode", 109);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = M1;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	/**
	 * This follows the same sequence as the PSAM openers, with ICC slot 0.
	 */
	public void openCPUAndDetect(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openCPUAndDetect");
		removeCard();
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-slot", 0);
		ret = cardManager.open(15, bundle);
		LogUtil.i(getClass(), "open卡片监听 " + ret);
		bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		bundle.putInt("picccard-mode", 0);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = CPU;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	/**
	 * This uses a different open type (2) and picccard mode 1. It writes 0x00 to the RF registers
	 * before opening.
	 */
	public void openIDCardAndDetect(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openIDCardAndDetect");
		removeCard();
		// This must come after removeCard, because removeCard itself writes 0xf8 to the same
		// registers and would overwrite this value.
		setRFRegister(0x00);
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle = new Bundle();
		ret = cardManager.open(2, bundle);
		LogUtil.i(getClass(), "open卡片监听 " + ret);
		bundle = new Bundle();
		bundle.putInt("picccard-mode", 1);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = CPU;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	/**
	 * This opens with a magnetic-stripe fetch setting and then detects with picccard mode 109. The
	 * label combines the M1 and MAG labels.
	 */
	public void openM1_MagAndDetect(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openM1_MagAndDetect");
		removeCard();
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle = new Bundle();
		bundle.putInt("magcard-fetch-data-type", 1);
		ret = cardManager.open(15, bundle);
		LogUtil.i(getClass(), "open卡片监听 " + ret);
		bundle = new Bundle();
		bundle.putInt("picccard-mode", 109);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = M1 + MAG;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	/**
	 * The NotCloseOtherCard variants neither call removeCard nor open, so they depend on the
	 * manager already being open from an earlier call. Each of them registers the listener and
	 * starts detection only.
	 */
	public void openPsamAndDetectNotCloseOtherCard(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openPsamAndDetectNotCloseOtherCard");
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		// No slot or baud-rate key is sent here. The PSAM1, PSAM2 and 38400 variants therefore
		// send identical detect bundles and differ only in the log label.
		Bundle bundle;
		bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		bundle.putInt("picccard-mode", 0);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = PSAM1;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	public void openPsam2AndDetectNotCloseOtherCard(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openPsam2AndDetectNotCloseOtherCard");
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle;
		bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		bundle.putInt("picccard-mode", 0);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = PSAM2;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	public void openPsamAndDetectBy38400NotCloseOtherCard(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openPsamAndDetectBy38400NotCloseOtherCard");
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle;
		bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		bundle.putInt("picccard-mode", 0);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = PSAM1 + "38400";
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	public void openPsam2AndDetectBy38400NotCloseOtherCard(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openPsam2AndDetectBy38400NotCloseOtherCard");
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle;
		bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		bundle.putInt("picccard-mode", 0);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = PSAM2 + "38400";
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	public void openM1AndDetectNotCloseOtherCard(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openM1AndDetectNotCloseOtherCard");
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle;
		bundle = new Bundle();
		bundle.putInt("picccard-mode", 109);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = M1;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	/**
	 * Only the ICC reset key is passed here, with no picccard mode.
	 */
	public void openIccAndDetectNotCloseOtherCard(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openIccAndDetectNotCloseOtherCard");
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle;
		bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = CPU;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	/**
	 * Only picccard mode 0 is passed here, with no ICC keys.
	 */
	public void openPiccAndDetectNotCloseOtherCard(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openPiccAndDetectNotCloseOtherCard");
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle;
		bundle = new Bundle();
		bundle.putInt("picccard-mode", 0);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = CPU;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	public void openM1_MagAndDetectNotCloseOtherCard(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openM1_MagAndDetectNotCloseOtherCard");
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle;
		bundle = new Bundle();
		bundle.putInt("picccard-mode", 109);
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = M1 + MAG;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	/**
	 * The select methods call switchCard synchronously and do not touch the listener. Each one
	 * returns false and leaves nowCardString unchanged when switchCard returns non-zero.
	 */
	public boolean selectMag() {
		LogUtil.i(getClass(), "selectMag");
		int ret = -1;
		Bundle bundle = new Bundle();
		// Card type 4 is used here. The other selectors use 3 for picc, 0 for cpu, and 1 or 2 for
		// the PSAM slots.
		ret = cardManager.switchCard(4, bundle);
		if (ret != 0) {
			return false;
		}
		nowCardString = MAG;
		return true;
	}

	public boolean selectPicc() {
		LogUtil.i(getClass(), "selectPicc");
		int ret = -1;
		Bundle bundle = new Bundle();
		ret = cardManager.switchCard(3, bundle);
		if (ret != 0) {
			return false;
		}
		// The label becomes "cpupicc", which distinguishes it from the contact CPU label in the
		// logs.
		nowCardString = CPU + "picc";
		return true;
	}

	public boolean selectCpu() {
		LogUtil.i(getClass(), "selectCpu");
		int ret = -1;
		Bundle bundle = new Bundle();
		ret = cardManager.switchCard(0, bundle);
		if (ret != 0) {
			return false;
		}
		nowCardString = CPU;
		return true;
	}

	public boolean selectPsam() {
		LogUtil.i(getClass(), "selectPsam");
		int ret = -1;
		Bundle bundle = new Bundle();
		ret = cardManager.switchCard(1, bundle);
		if (ret != 0) {
			return false;
		}
		nowCardString = PSAM1;
		return true;
	}

	public boolean selectPsamBy38400() {
		LogUtil.i(getClass(), "selectPsamBy38400");
		int ret = -1;
		Bundle bundle = new Bundle();
		// As with the openers, the baud-rate value of 19 is the only difference from selectPsam.
		bundle.putInt("icccard-baudrate", 19);
		ret = cardManager.switchCard(1, bundle);
		if (ret != 0) {
			return false;
		}
		nowCardString = PSAM1 + "38400";
		return true;
	}

	public boolean selectPsam2() {
		LogUtil.i(getClass(), "selectPsam2");
		int ret = -1;
		Bundle bundle = new Bundle();
		ret = cardManager.switchCard(2, bundle);
		if (ret != 0) {
			return false;
		}
		nowCardString = PSAM2;
		return true;
	}

	public boolean selectPsam2By38400() {
		LogUtil.i(getClass(), "selectPsam2By38400");
		int ret = -1;
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-baudrate", 19);
		ret = cardManager.switchCard(2, bundle);
		if (ret != 0) {
			return false;
		}
		nowCardString = PSAM2 + "38400";
		return true;
	}

	/**
	 * This runs synchronously, and exactly one of onSuccess or onError is called before it
	 * returns. A null cmdAPDU throws a NullPointerException at .length before anything is sent.
	 */
	public void transmitApduToCard(byte cmdAPDU[], final OnApduCmdListener apduCmdListener) {
		PosByteArray rep = new PosByteArray();
		PosByteArray sw = new PosByteArray();
		int ret = -1;
		LogUtil.i(getClass(), ">>>>  apdu with " + nowCardString);
		ret = cardManager.transmitApduToCard(cmdAPDU, cmdAPDU.length, rep, sw);
		LogUtil.i(getClass(), "transmitApduToCard = " + ret);
		if (ret == 0) {
			// The response is handed over as the PosByteArray wrapper, while the status word is
			// handed over as its raw buffer.
			apduCmdListener.onSuccess(rep, sw.buffer);
		} else {
			apduCmdListener.onError();
		}
	}

	/**
	 * These are thin pass-throughs that return the SDK status code unchanged.
	 */
	public int getCardInfoList(List<PosCardInfo> cardinfo) {
		return cardManager.getCardInfoList(cardinfo);
	}

	public int getCardInfo(int cardtype, PosCardInfo cardInfo) {
		return cardManager.getCardInfo(cardtype, cardInfo);
	}

	public int getIdCardInfo(PosByteArray cardinfo) {
		return cardManager.SidCardGetSidInfo(cardinfo);
	}

	/**
	 * This is the same pattern as transmitApduToCard, but it goes through the SidCard transmit
	 * call, which produces no separate status word. onSuccess therefore gets null as its second
	 * argument.
	 */
	public void transmitApduToIdCard(byte cmdAPDU[], final OnApduCmdListener apduCmdListener) {
		PosByteArray rep = new PosByteArray();
		int ret = -1;
		LogUtil.i(getClass(), ">>>>  apdu with " + nowCardString);
		ret = cardManager.SidCardTransmitCmd(cmdAPDU, rep);
		LogUtil.i(getClass(), "transmitApduToCard = " + ret);
		if (ret == 0) {
			apduCmdListener.onSuccess(rep, null);
		} else {
			apduCmdListener.onError();
		}
	}

	/**
	 * These M1 block operations forward their arguments directly and return the SDK's status code.
	 * They assume a card has already been detected in an M1 mode.
	 */
	public int M1CardKeyAuth(int keyType, int blkNo, byte[] keyBuf, byte[] serialNum) {
		return cardManager.M1CardKeyAuth(keyType, blkNo, keyBuf, serialNum);
	}

	public int M1CardReadBlock(int blkNo, PosByteArray out) {
		return cardManager.M1CardReadBlock(blkNo, out);
	}

	public int M1CardWriteBlock(int blkNo, byte[] buffer) {
		return cardManager.M1CardWriteBlock(blkNo, buffer);
	}

	public int M1CardOperateBlock(int type, int blkNo, int money, int updateBlkno) {
		return cardManager.M1CardOperateBlock(type, blkNo, money, updateBlkno);
	}

	/**
	 * Opens without calling detectCard, so cardEventListener is registered but only an error or detection
	 * raised by open itself can reach the callback.
	 */
	public void openVicc(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openVicc");
		removeCard();
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle = new Bundle();
		// This uses the same open type (2) as openIDCardAndDetect, but it does not change the RF
		// registers.
		ret = cardManager.open(2, bundle);
		LogUtil.i(getClass(), "open VICC " + ret);
		nowCardString = ISO15693;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}
	
	/**
	 * This sends the request as given, with the caller's mode. It then reports the raw response or
	 * an error synchronously, without opening or detecting.
	 */
	public void DetectISO15963CardAndTransmit(int mode,byte []reqest,OnViccTransmitListener ViccListener){
		PosByteArray rspBuf=new PosByteArray();
		int ret=cardManager.ViccCardTransmitCmd(mode, reqest, rspBuf);
		LogUtil.i(getClass(), "DetectISO15963CardAndTransmit = " + ret);
		if (ret == 0) {
			ViccListener.onSuccess(rspBuf);
		} else {
			ViccListener.onError();
		}
	}

	/**
	 * This uses open type 8 and an empty detect bundle, so no ICC or picccard keys are set.
	 */
	public void openMemoryAndDetect(int timeout, OnDetectListener listener) {
		LogUtil.i(getClass(), "openMemoryAndDetect");
		removeCard();
		int ret = -1;
		cardManager.registerListener(cardEventListener);
		callbacklistener = listener;
		Bundle bundle = new Bundle();
		ret = cardManager.open(8, bundle);
		LogUtil.i(getClass(), "open卡片监听 " + ret);
		bundle = new Bundle();
		ret = cardManager.detectCard(bundle, timeout);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = MEMORY;
		if (ret != 0) {
			cardManager.unregisterListener(cardEventListener);
		}
	}

	/**
	 * The command is sent exactly as the caller built it. The 4442 helpers below build the same
	 * kind of request themselves as tagged fields.
	 */
	public void transmitApduToMemoryCard(byte cmdAPDU[], final OnApduCmdListener apduCmdListener) {
		PosByteArray rep = new PosByteArray();
		int ret = -1;
		LogUtil.i(getClass(), ">>>>  apdu with " + nowCardString);
		ret = cardManager.MemoryCardTransmitCmd(cmdAPDU, rep);
		LogUtil.i(getClass(), "transmitApduToMemoryCard = " + ret);
		if (ret == 0) {
			apduCmdListener.onSuccess(rep, null);
		} else {
			apduCmdListener.onError();
		}
	}

	/**
	 * These are tag values for the tagged fields of a memory-card request. Every helper below
	 * starts with a card-type field and then a command-type field.
	 */
	private final int CARDTYPETAG = 0X10;
	private final int CMDTYPETAG = 0X11;
	private final int CARDAREATAG = 0X12;
	private final int OPERADDRESSTAG = 0X15;
	private final int OPERADDRESSLENTAG = 0X16;
	private final int OPERDATATAG = 0X17;

	private final int CARDTYPESLE4428 = 0x06;
	private final int CARDTYPESLE4442 = 0x07;

	/**
	 * These public area codes are not referenced by any method in this class.
	 */
	public final static int CARDAREAMM = 0x00;
	public final static int CARDAREAPM = 0x01;
	public final static int CARDAREASM = 0x02;

	private final int CMD_CLOSE = 0x00;
	private final int CMD_OPEN = 0x01;
	private final int CMD_READ = 0x02;
	private final int CMD_WRITE = 0x03;
	private final int CMD_VERIFY = 0x04;
	private final int CMD_UPDATE = 0x05;
	private final int CMD_PAC = 0x06;
	private final int CMD_AUTH = 0x07;
	private final int CMD_CONFIG = 0x08;
	private final int CMD_STATUS = 0x09;

	/**
	 * This builds three fields: card type, the verify command, and the caller's code as operation
	 * data. It returns true only when the SDK returns 0. The response contents are not examined.
	 */
	public boolean VerifyMemory4442(byte[] code) throws Exception {
		PosByteArray rep = new PosByteArray();
		int offset = 0;
		byte[] request = new byte[1024];
		byte[] collection = new byte[1024];

		byte[] cardtype = { CARDTYPESLE4442 };
		// Each TLVAppend result is used as the next write position. The final value is the number
		// of bytes that get copied into request.
		offset = AppUtil.TLVAppend((short) CARDTYPETAG, cardtype, 0, collection, offset, cardtype.length);

		byte[] cmdtype = { CMD_VERIFY };
		offset = AppUtil.TLVAppend((short) CMDTYPETAG, cmdtype, 0, collection, offset, cmdtype.length);

		offset = AppUtil.TLVAppend((short) OPERDATATAG, code, 0, collection, offset, code.length);

		// the command carries the card's security code, so only its length is logged
		LogUtil.i(getClass(), ">>>>  cmd length " + offset);

		// request is always 1024 bytes long, and every byte after offset stays zero.
		System.arraycopy(collection, 0, request, 0, offset);

		int ret = cardManager.MemoryCardTransmitCmd(request, rep);
		LogUtil.i(getClass(), "MemoryCardTransmitCmd = " + ret);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This builds the same three-field request as VerifyMemory4442, with the update command in
	 * place of verify.
	 */
	public boolean updateMemory4442(byte[] code) {
		PosByteArray rep = new PosByteArray();
		int offset = 0;
		byte[] request = new byte[1024];
		byte[] collection = new byte[1024];
		byte[] cardtype = { CARDTYPESLE4442 };
		offset = AppUtil.TLVAppend((short) CARDTYPETAG, cardtype, 0, collection, offset, cardtype.length);

		byte[] cmdtype = { CMD_UPDATE };
		offset = AppUtil.TLVAppend((short) CMDTYPETAG, cmdtype, 0, collection, offset, cmdtype.length);
		offset = AppUtil.TLVAppend((short) OPERDATATAG, code, 0, collection, offset, code.length);

		// the command carries the card's security code, so only its length is logged
		LogUtil.i(getClass(), ">>>>  cmd length " + offset);

		System.arraycopy(collection, 0, request, 0, offset);

		int ret = cardManager.MemoryCardTransmitCmd(request, rep);
		LogUtil.i(getClass(), "MemoryCardTransmitCmd = " + ret);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This builds four fields: card type, read command, start address and length. It returns the
	 * response buffer on success and null on failure.
	 */
	public byte[] readMemory4442(int readoffset, int len) {
		PosByteArray rep = new PosByteArray();
		int offset = 0;
		byte[] request = new byte[1024];
		byte[] collection = new byte[1024];

		byte[] cardtype = { CARDTYPESLE4442 };
		offset = AppUtil.TLVAppend((short) CARDTYPETAG, cardtype, 0, collection, offset, cardtype.length);

		byte[] cmdtype = { CMD_READ };
		offset = AppUtil.TLVAppend((short) CMDTYPETAG, cmdtype, 0, collection, offset, cmdtype.length);

		// Only the low eight bits of the address are kept, so for example 288 (0x120) is sent as
		// 32 (0x20). The same truncation applies to len.
		byte[] address = { (byte) readoffset };
		offset = AppUtil.TLVAppend((short) OPERADDRESSTAG, address, 0, collection, offset, address.length);

		byte[] operlen = { (byte) len };
		offset = AppUtil.TLVAppend((short) OPERADDRESSLENTAG, operlen, 0, collection, offset, operlen.length);

		LogUtil.i(getClass(), ">>>>  cmd " + BCDHelper.hex2DebugHexString(collection, offset));

		System.arraycopy(collection, 0, request, 0, offset);

		int ret = cardManager.MemoryCardTransmitCmd(request, rep);
		LogUtil.i(getClass(), "MemoryCardTransmitCmd = " + ret);
		if (ret == 0) {
			return rep.buffer;
		} else {
			return null;
		}
	}

	/**
	 * This sends an address field and a data field with no separate length field. It reports only
	 * whether the SDK returned 0.
	 */
	public boolean writeMemory4442(int writeoffset, byte[] writedata) {
		PosByteArray rep = new PosByteArray();
		int offset = 0;
		byte[] request = new byte[1024];
		byte[] collection = new byte[1024];

		byte[] cardtype = { CARDTYPESLE4442 };
		offset = AppUtil.TLVAppend((short) CARDTYPETAG, cardtype, 0, collection, offset, cardtype.length);

		byte[] cmdtype = { CMD_WRITE };
		offset = AppUtil.TLVAppend((short) CMDTYPETAG, cmdtype, 0, collection, offset, cmdtype.length);

		byte[] address = { (byte) writeoffset };
		offset = AppUtil.TLVAppend((short) OPERADDRESSTAG, address, 0, collection, offset, address.length);

		offset = AppUtil.TLVAppend((short) OPERDATATAG, writedata, 0, collection, offset, writedata.length);

		LogUtil.i(getClass(), ">>>>  cmd " + BCDHelper.hex2DebugHexString(collection, offset));

		System.arraycopy(collection, 0, request, 0, offset);

		int ret = cardManager.MemoryCardTransmitCmd(request, rep);
		LogUtil.i(getClass(), "MemoryCardTransmitCmd = " + ret);
		if (ret == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The request contains only the card-type and command fields.
	 */
	public int pacMemory4442() {
		PosByteArray rep = new PosByteArray();
		int offset = 0;
		byte[] request = new byte[1024];
		byte[] collection = new byte[1024];

		byte[] cardtype = { CARDTYPESLE4442 };
		offset = AppUtil.TLVAppend((short) CARDTYPETAG, cardtype, 0, collection, offset, cardtype.length);

		byte[] cmdtype = { CMD_PAC };
		offset = AppUtil.TLVAppend((short) CMDTYPETAG, cmdtype, 0, collection, offset, cmdtype.length);

		LogUtil.i(getClass(), ">>>>  cmd " + BCDHelper.hex2DebugHexString(collection, offset));

		System.arraycopy(collection, 0, request, 0, offset);

		int ret = cardManager.MemoryCardTransmitCmd(request, rep);
		LogUtil.i(getClass(), "MemoryCardTransmitCmd = " + ret);
		if (ret == 0) {
			// The first response byte is sign-extended to an int. For example, 0xF0 is returned as
			// -16.
			return rep.buffer[0];
		} else {
			return -1;
		}
	}

	public int resetCard() {
		return cardManager.resetCard();
	}

	/**
	 * Every opener calls this first. It writes 0xf8 to both RF registers, drops the event
	 * listener, and returns the SDK's close result.
	 */
	public int removeCard() {
		setRFRegister(0xf8);
		cardManager.unregisterListener(cardEventListener);
		return cardManager.close();
	}

	/**
	 * This checks synchronously for a card in ICC slot 0 by calling detectCard with a timeout of
	 * 0. It does not register a listener, and it leaves the manager open afterwards.
	 */
	public boolean isCardInster() {

		LogUtil.i(getClass(), "isCardInster");
		removeCard();
		int ret = -1;
		Bundle bundle = new Bundle();
		bundle.putInt("icccard-slot", 0);
		ret = cardManager.open(3, bundle);
		LogUtil.i(getClass(), "open卡片监听 " + ret);
		bundle = new Bundle();
		bundle.putInt("icccard-reset-after-detect", 0);
		bundle.putInt("picccard-mode", 0);
		ret = cardManager.detectCard(bundle, 0);
		LogUtil.i(getClass(), "detectCard卡片监听 " + ret);
		nowCardString = CPU;
		// Only a result of exactly 1 counts as inserted. Any other value, including 0, returns
		// false.
		if (ret == 1) {
			isCardInster = true;
		} else {
			isCardInster = false;
		}
		return isCardInster;
	}

	/**
	 * The same value is written to two registers, both with the same middle argument of 0x27.
	 */
	public void setRFRegister(int rfreg) {
		accessoryManager.setRFRegister(0x3d, 0x27, rfreg);
		accessoryManager.setRFRegister(0x3e, 0x27, rfreg);
	}

	public void setParams(PosCardManager.Parameters params) {
		cardManager.setParameters(params);
	}

	public PosCardManager.Parameters getParams() {
		return cardManager.getParameters();
	}

	/**
	 * This one listener is shared by every detect call. It writes only log lines for info events,
	 * and it forwards errors and detections to the current callbacklistener.
	 */
	private PosCardManager.EventListener cardEventListener = new PosCardManager.EventListener() {

		@Override
		public void onInfo(PosCardManager manager, int what, int extra) {
			LogUtil.i(this.getClass(), "onInfo =  " + what + " " + extra);
		}

		@Override
		public void onError(PosCardManager manager, int errorCode, int detail) {
			LogUtil.i(this.getClass(), "onError =  " + errorCode + " " + detail);
			// Unregistering before the callback makes each detection report exactly once. The next
			// detect call has to register the listener again.
			cardManager.unregisterListener(cardEventListener);
			// Error code 1 gets its own message, and every other code gets a shared general
			// message. The code itself is passed through unchanged.
			if (errorCode == 1) {
				callbacklistener.onError(errorCode, "寻卡超时");
			} else {
				callbacklistener.onError(errorCode, "寻卡出错");
			}
		}

		@Override
		public void onCardDetected(PosCardManager manager, int cardType) {
			LogUtil.i(this.getClass(), "onCardDetected =  " + cardType);
			// The detected card type is passed on as the SDK reports it, without being mapped to
			// this class's labels.
			cardManager.unregisterListener(cardEventListener);
			callbacklistener.onSuccess(cardType);
		}

	};

}
