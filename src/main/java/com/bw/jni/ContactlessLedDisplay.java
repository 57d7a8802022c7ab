/*
 * Drives the terminal's contactless LEDs, and a beeper, through one shared PosAccessoryManager as
 * transaction events arrive. Each public event method first reads the display type from Property:
 * 0 makes it return without touching any LED, 1 selects the Option1 pattern and any other value
 * the Option2 pattern; the no-ready, idle and ready-read events use one pattern for both. All
 * state is static, so the Context given to the constructor is unused.
 */
package com.bw.jni;

import android.content.Context;

import com.tormerix.define.Property;
import com.pos.sdk.accessory.PosAccessoryManager;

public class ContactlessLedDisplay {
	private static PosAccessoryManager mPosAccessoryManager = PosAccessoryManager.getDefault();

	public ContactlessLedDisplay(Context context) {
	}

	/**
	 * Switches off the four LED ids this class uses (16, 32, 128, 64); most patterns call it first
	 * so nothing lit by the previous event stays on.
	 */
	public static void closeAll() {
		mPosAccessoryManager.setLed(16, false);
		mPosAccessoryManager.setLed(32, false);
		mPosAccessoryManager.setLed(128, false);
		mPosAccessoryManager.setLed(64, false);
	}

	public static void EventNameNoReady() {
		if (Property.getInstance().getContatctlessLedDisplayType() == 0) {
			return;
		}
		closeAll();
	}

	public static void EventNameIdle() {
		if (Property.getInstance().getContatctlessLedDisplayType() == 0) {
			return;
		}
		closeAll();
		mPosAccessoryManager.setLedFlash(16, 200, 5000);
	}

	public static void EventNameReadyRead() {
		if (Property.getInstance().getContatctlessLedDisplayType() == 0) {
			return;
		}
		closeAll();
		mPosAccessoryManager.setLedFlash(16, 60000, 0);
	}

	public static void EventNameProcessing() {
		if (Property.getInstance().getContatctlessLedDisplayType() == 0) {
			return;
		} else if (Property.getInstance().getContatctlessLedDisplayType() == 1) {
			EventNameProcessing_Option1();
		} else {
			EventNameProcessing_Option2();
		}
	}

	public static void EventNameCardReadSuccessfully() {
		if (Property.getInstance().getContatctlessLedDisplayType() == 0) {
			return;
		} else if (Property.getInstance().getContatctlessLedDisplayType() == 1) {
			EventNameCardReadSuccessfully_Option1();
		} else {
			EventNameCardReadSuccessfully_Option2();
		}
	}

	public static void EventNameProcessingError() {
		if (Property.getInstance().getContatctlessLedDisplayType() == 0) {
			return;
		} else if (Property.getInstance().getContatctlessLedDisplayType() == 1) {
			EventNameProcessingError_Option1();
		} else {
			EventNameProcessingError_Option2();
		}
	}

	public static void EventNameCardnotremoved() {
		if (Property.getInstance().getContatctlessLedDisplayType() == 0) {
			return;
		} else if (Property.getInstance().getContatctlessLedDisplayType() == 1) {
			EventNameCardnotremoved_Option1();
		} else {
			EventNameCardnotremoved_Option2();
		}
	}

	/************************************************* LED OPTION 1 *************************************************/
	private static void EventNameProcessing_Option1() {
		closeAll();
	}

	private static void EventNameCardReadSuccessfully_Option1() {
		closeAll();
		// run() is called directly, so the sequence executes on the caller's thread, blocking it
		// about 60+60+60+750 = 930 ms; any exception, including an interrupt during sleep, is
		// swallowed.
		new Runnable() {

			public void run() {
				try {
					closeAll();
					mPosAccessoryManager.setLedFlash(16, 60000, 0);
					Thread.sleep(60);
					mPosAccessoryManager.setLedFlash(64, 60000, 0);
					Thread.sleep(60);
					mPosAccessoryManager.setLedFlash(32, 60000, 0);
					Thread.sleep(60);
					mPosAccessoryManager.setLedFlash(128, 60000, 0);
					Thread.sleep(750);
					closeAll();

				} catch (Exception e) {
				}
			}
		}.run();
	}

	private static void EventNameProcessingError_Option1() {
		closeAll();
	}

	private static void EventNameCardnotremoved_Option1() {
		closeAll();
	}

	/******************************************** LED OPTION 2 *************************************************/

	private static void EventNameProcessing_Option2() {
		// Unlike every other pattern, nothing is switched off first, so LEDs lit by an earlier
		// event stay as they were.
		mPosAccessoryManager.setLedFlash(16, 200, 5000);
		mPosAccessoryManager.setLedFlash(64, 200, 5000);
	}

	private static void EventNameCardReadSuccessfully_Option2() {
		// Same direct run() as Option1 but lights three LEDs (16, 64, 32), blocking the caller
		// about 870 ms before clearing them.
		new Runnable() {
			public void run() {
				try {
					closeAll();
					mPosAccessoryManager.setLedFlash(16, 60000, 0);
					Thread.sleep(60);
					mPosAccessoryManager.setLedFlash(64, 60000, 0);
					Thread.sleep(60);
					mPosAccessoryManager.setLedFlash(32, 60000, 0);
					Thread.sleep(750);
					closeAll();

				} catch (Exception e) {
				}
			}
		}.run();
	}

	// 错误时点亮LED并蜂鸣三次
	private static void EventNameProcessingError_Option2() {
		new Runnable() {
			public void run() {
				try {
					closeAll();
					mPosAccessoryManager.setLedFlash(128, 60000, 0);
					// The beep runs on its own thread, so this call returns without waiting for
					// the beeps.
					beep(100, 250, 3, 1500);

				} catch (Exception e) {
				}
			}
		}.run();

	}

	private static void EventNameCardnotremoved_Option2() {
		new Runnable() {
			public void run() {
				try {
					closeAll();
					mPosAccessoryManager.setLedFlash(128, 60000, 0);

				} catch (Exception e) {
				}
			}
		}.run();
	}

	/**
	 * Starts a thread that beeps number times, passing frequency and ontime to setBeep and
	 * sleeping offtime only between beeps; e.g. beep(100, 250, 3, 1500) makes three setBeep calls
	 * with two 250 ms gaps. An exception stops the loop and is printed.
	 */
	private static void beep(final int ontime, final int offtime, final int number, final int frequency)
			throws Exception {
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {
					for (int i = 0; i < number; i++) {
						mPosAccessoryManager.setBeep(true, frequency, ontime);
						if (i < number - 1) {
							sleep(offtime);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
