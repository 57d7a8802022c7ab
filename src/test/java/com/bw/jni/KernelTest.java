/*
 * Drives the kernel bindings, the dispatcher and the contactless LEDs under Robolectric. The tests
 * read what the kernel functions print to System.out and the LED calls that the accessory manager
 * records as strings. KernelApp and Property are shared singletons, so each test sets the LED
 * display type it needs, and the KernelApp worker is quit after every test.
 */
package com.bw.jni;

import static org.junit.Assert.*;

import com.bw.jni.entity.AidKernel;
import com.bw.jni.entity.CapkKernel;
import com.bw.jni.entity.StartKernel;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.tormerix.define.Property;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KernelTest {
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private final PrintStream stdout = System.out;
	/**
	 * The accessory manager's one shared list, cleared before each test so that LED calls from
	 * earlier tests do not count.
	 */
	private final List<String> leds = PosAccessoryManager.getDefault().calls;

	/** Records what the kernel tells the app's screen. */
	static class View implements IKernelView {
		/**
		 * Synchronized because the kernel calls onKernelEvent on the dispatcher's worker thread
		 * while the test thread reads the list.
		 */
		final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());
		/**
		 * poll with a timeout waits for the worker's result; add throws once four results sit
		 * unread.
		 */
		final BlockingQueue<Integer> results = new ArrayBlockingQueue<Integer>(4);

		@Override
		public String onKernelEvent(int eventID, byte[] data) {
			events.add(eventID);
			return "ok";
		}

		@Override
		public void onTransResult(int result) {
			results.add(result);
		}
	}

	@Before
	public void capture() {
		System.setOut(new PrintStream(printed, true));
		leds.clear();
	}

	@After
	public void restore() {
		System.setOut(stdout);
		// Stops and joins the worker so that no transaction from this test runs on into the next
		// one.
		KernelApp.getKernelApp().quit();
	}

	/**
	 * Keeps trimmed lines that begin with the function name and a space, e.g. InitialEntryFun
	 * len=5, so a longer name sharing the prefix is not matched.
	 */
	private List<String> kernelLines(String function) {
		List<String> lines = new ArrayList<String>();
		for (String line : printed.toString().split("\n")) {
			if (line.startsWith(function + " ")) {
				lines.add(line.trim());
			}
		}
		return lines;
	}

	private List<String> aidBatches() {
		List<String> batches = new ArrayList<String>();
		for (String line : kernelLines("InitialAidListFun")) {
			batches.add(line.substring(line.indexOf("aids=")));
		}
		return batches;
	}

	@Test
	public void parametersReachTheKernelAndAidsGoInBatchesOfTwenty() {
		// One TLV of five bytes: tag 9F1A, length 2, then two value bytes.
		byte[] data = { (byte) 0x9F, 0x1A, 0x02, 0x01, 0x56 };
		assertEquals(0, BwKernel.InitialEntryPoint(data.length, data));
		assertEquals(0, BwKernel.InitialKernelConfig(data.length, data));
		assertEquals(0, BwKernel.InitialTerminalInfo(data.length, data));
		assertEquals(0, BwKernel.InitialQvsdcParameter(data.length, data));
		assertEquals(0, BwKernel.InitialMastrtParameter(data.length, data));
		assertEquals(Arrays.asList("InitialEntryFun len=5"), kernelLines("InitialEntryFun"));

		List<AidKernel> aids = new ArrayList<AidKernel>();
		// 45 AIDs with distinct 9F06 values, the index in hex as the last byte: i = 10 gives
		// A00000000310100A.
		for (int i = 0; i < 45; i++) {
			AidKernel aid = new AidKernel();
			aid.put("9F06", String.format("A0000000031010%02X", i));
			aid.put("9F09", "0096");
			aids.add(aid);
		}
		assertEquals(0, BwKernel.InitialAidList(aids));
		// 45 entries go as 20, 20 and 5 after one ClearAidFun; 40 entries give two full batches
		// and no empty third one.
		assertEquals(Arrays.asList("aids=20", "aids=20", "aids=5"), aidBatches());
		assertEquals(1, kernelLines("ClearAidFun").size());
		printed.reset();
		assertEquals(0, BwKernel.InitialAidList(aids.subList(0, 40)));
		assertEquals(Arrays.asList("aids=20", "aids=20"), aidBatches());

		assertTrue(BwKernel.GetKernelVersion().contains("stand-in"));
	}

	@Test
	public void capkLoadingStopsAtTheFirstKeyTheKernelRefuses() {
		CapkKernel good = new CapkKernel();
		good.put("9F06", "A000000003");
		good.put("9F22", "92");
		assertEquals(0, BwKernel.InitialCapkList(Arrays.asList(good, good)));
		assertEquals(2, kernelLines("AddCapkFun").size());

		printed.reset();
		// The empty middle key builds to zero bytes and is refused, so the result is -1 and the
		// third key is never sent.
		assertEquals(-1, BwKernel.InitialCapkList(Arrays.asList(good, new CapkKernel(), good)));
		assertEquals(Arrays.asList("AddCapkFun len=" + good.build().length, "AddCapkFun len=0"), kernelLines("AddCapkFun"));
	}

	/** Starts a transaction as a POS app does, with the LEDs of this display type. */
	private static View startTransaction(int ledDisplayType, StartKernel kernel) {
		// The display type is set first; the view, parameters and worker are in place before
		// startTrans queues the work.
		Property.getInstance().setContatctlessLedDisplayType(ledDisplayType);
		KernelApp app = KernelApp.getKernelApp();
		View view = new View();
		app.setKernelView(view);
		app.initParams(kernel);
		app.start();
		app.startTrans();
		return view;
	}

	@Test
	public void transactionRunsThroughKernelAppAndGivesItsDataBack() throws Exception {
		StartKernel sale = new StartKernel();
		sale.put("9F02", "000000001234");
		sale.put("9C", "00");
		View view = startTransaction(2, sale);
		KernelApp app = KernelApp.getKernelApp();

		// The test expects the input's length as the result: 9F02 takes 2+1+6 = 9 bytes and 9C
		// takes 1+1+1 = 3, so 12, which also bounds the data record that getTlvData reads.
		assertEquals(sale.build().length, (int) view.results.poll(10, TimeUnit.SECONDS));
		assertEquals(Arrays.asList(3, 4, 5), view.events);
		assertEquals("000000001234", app.getTlvData("9F02"));
		assertEquals("000000001234", app.getTlvData(0x9F02));
		assertEquals("00", app.getTlvData("9c"));
		assertNull(app.getTlvData("5A"));
		byte[] amount = { 0, 0, 0, 0, 0x12, 0x34 };
		assertArrayEquals(amount, app.getTlvDataByte("9F02"));
		assertArrayEquals(amount, app.getTlvDataByte(0x9F02));
		assertArrayEquals(amount, app.getTlvDataByte((short) 0x9F02));
		assertTrue(leds.contains("setLedFlash 16 60000 0"));
		assertTrue(leds.contains("setLedFlash 64 200 5000"));
		assertTrue(leds.contains("setLedFlash 32 60000 0"));
	}

	@Test
	public void emptyTransactionEndsInTheErrorEventAndQuitStopsTheWorker() throws Exception {
		// An empty StartKernel builds zero bytes; the kernel answers -1 with only event 6, and no
		// data record is set for a negative result.
		View view = startTransaction(1, new StartKernel());
		KernelApp app = KernelApp.getKernelApp();
		assertEquals(-1, (int) view.results.poll(10, TimeUnit.SECONDS));
		assertEquals(Arrays.asList(6), view.events);

		app.quit();
		assertFalse(kernelLines("CleanKernelFun").isEmpty());
		// With no worker, the queued transaction waits: nothing arrives within 300 ms, and the
		// next start picks it up.
		app.startTrans();
		assertNull(view.results.poll(300, TimeUnit.MILLISECONDS));
		app.start();
		assertEquals(-1, (int) view.results.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void ledDisplayTypeZeroDrivesNothingAndTheOthersFollowTheirOptions() throws Exception {
		Property.getInstance().setContatctlessLedDisplayType(0);
		ContactlessLedDisplay.EventNameIdle();
		ContactlessLedDisplay.EventNameProcessing();
		ContactlessLedDisplay.EventNameProcessingError();
		assertTrue(leds.isEmpty());

		Property.getInstance().setContatctlessLedDisplayType(1);
		ContactlessLedDisplay.EventNameProcessingError();
		assertEquals(Arrays.asList("setLed 16 false", "setLed 32 false", "setLed 128 false", "setLed 64 false"), leds);

		leds.clear();
		Property.getInstance().setContatctlessLedDisplayType(2);
		ContactlessLedDisplay.EventNameProcessingError();
		// The display type 2 error pattern adds its calls later, so the wait lets the fifth call
		// and the three beeps arrive.
		Thread.sleep(1000);
		assertEquals("setLedFlash 128 60000 0", leds.get(4));
		assertEquals(Collections.nCopies(3, "setBeep true 1500 100"), leds.subList(5, leds.size()));
	}
}
