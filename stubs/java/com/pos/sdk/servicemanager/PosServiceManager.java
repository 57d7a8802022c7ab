/*
 * Stand-in for the POS terminal's service manager. The terminal it stands for has two secure
 * processors.
 */
package com.pos.sdk.servicemanager;

public class PosServiceManager {
	private static final PosServiceManager DEFAULT = new PosServiceManager();

	public static PosServiceManager getDefault() {
		return DEFAULT;
	}

	public int getNumberOfSp() {
		return 2;
	}
}
