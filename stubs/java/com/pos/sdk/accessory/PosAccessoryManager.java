/*
 * Stand-in for the POS terminal's accessory service (LEDs, buzzer, RF registers). It drives no
 * hardware: it keeps each call, in order, in calls, where a run or test can read what the project
 * asked of the device.
 */
package com.pos.sdk.accessory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PosAccessoryManager {
	private static final PosAccessoryManager DEFAULT = new PosAccessoryManager();

	/** Each call as "name arg arg ...". */
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	public static PosAccessoryManager getDefault() {
		return DEFAULT;
	}

	public void setLed(int led, boolean on) {
		calls.add("setLed " + led + " " + on);
	}

	public void setLedFlash(int led, int onTime, int offTime) {
		calls.add("setLedFlash " + led + " " + onTime + " " + offTime);
	}

	public void setBeep(boolean on, int frequency, int time) {
		calls.add("setBeep " + on + " " + frequency + " " + time);
	}

	public void setRFRegister(int reg, int mask, int value) {
		calls.add("setRFRegister " + reg + " " + mask + " " + value);
	}
}
