/*
 * Drives CardBinder against the shared PosCardManager reader under Robolectric. Before each test,
 * the reader gets a type-5 card with serial SERIAL and a new CardBinder is built on the
 * application context. The tests check detection through the listener, APDU and ID-card commands,
 * and SLE4442 memory (verify, write, code change, raw TLV commands). They also cover M1 block
 * access behind a sector key, VICC commands, card info, and what Property.init finds on the
 * platform.
 */
package com.tormerix.services;

import static org.junit.Assert.*;

import android.content.Context;

import com.pos.sdk.card.PosCardInfo;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.utils.PosByteArray;
import com.tormerix.define.Property;
import com.tormerix.interfaces.OnApduCmdListener;
import com.tormerix.interfaces.OnDetectListener;
import com.tormerix.interfaces.OnViccTransmitListener;
import com.tormerix.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

@RunWith(RobolectricTestRunner.class)
public class CardBinderTest {
	private static final byte[] SERIAL = { 0x11, 0x22, 0x33, 0x44 };
	private final Context context = RuntimeEnvironment.getApplication();
	private final PosCardManager reader = PosCardManager.getDefault();
	private CardBinder binder;

	/** Keeps what a detection reported, as "card N" or "error N". */
	static class Detected implements OnDetectListener {
		final List<String> got = new ArrayList<String>();

		@Override
		public void onSuccess(int cardType) {
			got.add("card " + cardType);
		}

		@Override
		public void onError(int errorCode, String message) {
			got.add("error " + errorCode);
		}
	}

	/** Keeps the answer of a command: the response and status word, or "error". */
	static class Answer implements OnApduCmdListener, OnViccTransmitListener {
		byte[] response;
		byte[] sw;
		boolean error;

		@Override
		public void onSuccess(PosByteArray rep, byte[] sw) {
			response = rep.buffer;
			this.sw = sw;
		}

		@Override
		public void onSuccess(PosByteArray rep) {
			response = rep.buffer;
		}

		@Override
		public void onError() {
			error = true;
		}
	}

	@Before
	public void setUp() {
		// insertCard also resets the M1 blocks, the 4442 memory, its code and its tries, so state
		// written in one test does not reach the next.
		reader.insertCard(5, SERIAL);
		binder = new CardBinder(context);
	}

	@Test
	public void everyDetectFormReportsTheCardOrATimeout() {
		// Each form is called with a timeout of 30 and a new listener. Because the check comes
		// right after accept, the card must have been reported before the call returned.
		List<BiConsumer<Integer, OnDetectListener>> forms = Arrays.asList(binder::openPsamAndDetect,
				binder::openPsam2AndDetect, binder::openPsamAndDetectBy38400, binder::openPsam2AndDetectBy38400,
				binder::openM1AndDetect, binder::openCPUAndDetect, binder::openIDCardAndDetect,
				binder::openM1_MagAndDetect, binder::openMemoryAndDetect, binder::openPsamAndDetectNotCloseOtherCard,
				binder::openPsam2AndDetectNotCloseOtherCard, binder::openPsamAndDetectBy38400NotCloseOtherCard,
				binder::openPsam2AndDetectBy38400NotCloseOtherCard, binder::openM1AndDetectNotCloseOtherCard,
				binder::openIccAndDetectNotCloseOtherCard, binder::openPiccAndDetectNotCloseOtherCard,
				binder::openM1_MagAndDetectNotCloseOtherCard);
		for (BiConsumer<Integer, OnDetectListener> form : forms) {
			Detected detected = new Detected();
			form.accept(30, detected);
			assertEquals(Arrays.asList("card 5"), detected.got);
		}
		assertTrue(binder.isCardInster());

		// With no card the reader reports error 1 for the timeout, and the listener records it as
		// "error 1".
		reader.ejectCard();
		Detected none = new Detected();
		binder.openCPUAndDetect(30, none);
		assertEquals(Arrays.asList("error 1"), none.got);
		assertFalse(binder.isCardInster());
		assertEquals(0, binder.removeCard());
	}

	@Test
	public void apduAndIdCardCommandsNeedFourBytes() {
		assertTrue(binder.selectCpu());
		assertTrue(binder.selectPicc());
		assertTrue(binder.selectPsam2By38400());
		Answer ok = new Answer();
		// A five-byte SELECT header meets the four-byte minimum and gets SW 9000. The two-byte
		// command below it fails and ends in onError.
		binder.transmitApduToCard(new byte[] { 0x00, (byte) 0xA4, 0x04, 0x00, 0x00 }, ok);
		assertArrayEquals(new byte[] { (byte) 0x90, 0x00 }, ok.sw);
		Answer shortApdu = new Answer();
		binder.transmitApduToCard(new byte[] { 0x00, (byte) 0xA4 }, shortApdu);
		assertTrue(shortApdu.error);

		Answer id = new Answer();
		// ID-card commands answer through the one-argument onSuccess, so sw stays null and no
		// error is set.
		binder.transmitApduToIdCard(new byte[] { 0x00, 0x36, 0x00, 0x00 }, id);
		assertNull(id.sw);
		assertFalse(id.error);
		PosByteArray info = new PosByteArray();
		assertEquals(0, binder.getIdCardInfo(info));
		assertArrayEquals(SERIAL, info.buffer);

		reader.ejectCard();
		assertFalse(binder.selectMag());
	}

	@Test
	public void memory4442WritesBehindItsCode() throws Exception {
		byte[] code = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
		// A fresh card's code is FF FF FF with three tries. Writing before a verify fails, a wrong
		// code leaves 2 tries, and the right code restores 3.
		assertFalse(binder.writeMemory4442(0x20, new byte[] { 1, 2 }));
		assertFalse(binder.VerifyMemory4442(new byte[] { 1, 2, 3 }));
		assertEquals(2, binder.pacMemory4442());
		assertTrue(binder.VerifyMemory4442(code));
		assertEquals(3, binder.pacMemory4442());
		assertTrue(binder.writeMemory4442(0x20, new byte[] { 1, 2 }));
		// Only the two written bytes change; the third byte read is still the fresh card's FF.
		assertArrayEquals(new byte[] { 1, 2, (byte) 0xFF }, binder.readMemory4442(0x20, 3));

		// Changing the code needs the verified state, still held here. After the change the old
		// code is refused and the new one accepted.
		assertTrue(binder.updateMemory4442(new byte[] { 7, 7, 7 }));
		assertFalse(binder.VerifyMemory4442(code));
		assertTrue(binder.VerifyMemory4442(new byte[] { 7, 7, 7 }));

		Answer read = new Answer();
		// TLV items, each with a one-byte length: card type 0x07, command 0x02 (read), address
		// 0x20, length 2. This reads back the two bytes written above.
		binder.transmitApduToMemoryCard(new byte[] { 0x10, 1, 0x07, 0x11, 1, 0x02, 0x15, 1, 0x20, 0x16, 1, 2 }, read);
		assertArrayEquals(new byte[] { 1, 2 }, read.response);
		Answer wrongType = new Answer();
		// Only card type 0x07 is accepted, so type 0x06 ends in onError.
		binder.transmitApduToMemoryCard(new byte[] { 0x10, 1, 0x06, 0x11, 1, 0x02 }, wrongType);
		assertTrue(wrongType.error);
	}

	@Test
	public void m1BlocksOpenOnlyToTheirSectorKey() {
		// Key A is bytes 0 to 5 of the sector trailer, which a fresh card fills with FF. Six FF
		// bytes therefore open sector 1, blocks 4 to 7.
		byte[] keyA = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF };
		PosByteArray out = new PosByteArray();
		assertEquals(-1, binder.M1CardReadBlock(4, out));
		// An all-zero key fails; only the trailer's key A opens the sector.
		assertEquals(-1, binder.M1CardKeyAuth(0, 4, new byte[6], SERIAL));
		assertEquals(0, binder.M1CardKeyAuth(0, 4, keyA, SERIAL));
		byte[] block = new byte[16];
		block[0] = 100;
		assertEquals(0, binder.M1CardWriteBlock(4, block));
		// Block 4 holds 100 in its low byte. Decrementing by 30 stores 70 in block 5, which is
		// inside the authenticated sector.
		assertEquals(0, binder.M1CardOperateBlock(PosCardManager.M1_DECREMENT, 4, 30, 5));
		assertEquals(0, binder.M1CardReadBlock(5, out));
		assertEquals(70, out.buffer[0]);
		// Block 8 is in sector 2, which was never authenticated, so the read fails.
		assertEquals(-1, binder.M1CardReadBlock(8, out));
	}

	@Test
	public void viccCardInfoAndParameters() {
		Detected opened = new Detected();
		binder.openVicc(30, opened);
		// openVicc reports nothing to the listener.
		assertTrue(opened.got.isEmpty());
		Answer vicc = new Answer();
		binder.DetectISO15963CardAndTransmit(0, new byte[] { 0x26, 0x01, 0x00 }, vicc);
		// The one-byte answer 0x00 is the ISO 15693 flags byte with no error set.
		assertArrayEquals(new byte[] { 0 }, vicc.response);

		PosCardInfo info = new PosCardInfo();
		assertEquals(0, binder.getCardInfo(5, info));
		assertArrayEquals(SERIAL, info.serialNumber);
		// Type 3 differs from the inserted type 5, so no info is given.
		assertEquals(-1, binder.getCardInfo(3, new PosCardInfo()));
		List<PosCardInfo> all = new ArrayList<PosCardInfo>();
		assertEquals(0, binder.getCardInfoList(all));
		assertEquals(5, all.get(0).cardType);
		assertEquals(0, binder.resetCard());

		PosCardManager.Parameters params = new PosCardManager.Parameters();
		binder.setParams(params);
		assertSame(params, binder.getParams());
	}

	@Test
	public void propertyInitProbesThePlatform() {
		// On this platform the service manager reports two secure processors, and the reader and
		// API checks come out false.
		Property property = Property.getInstance();
		property.init(context);
		assertTrue(property.isIfSupportOverseaCards());
		assertEquals(2, property.spNum);
		assertFalse(property.isCardReaderExist());
		assertFalse(property.isPersistApiExist());
		assertFalse(property.isGetSpNumApiExist());
		assertFalse(property.ifSupportEncPinVerify);
		assertFalse(property.ifSupportPrintOptimization());
		assertEquals(context.getExternalFilesDir("").getPath(), property.getAppPath());
		assertEquals("2.0.37.20191225", AppUtil.getProp("sys.pos.main_sdk_version", ""));
	}
}
