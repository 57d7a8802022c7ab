/*
 * Four distinct int result codes, 0 through 3: CANCEL, CONFIRM, NO_MATCH and PASS.
 */
package com.tormerix.define;

public class CertInfoResult {
	public static final int CANCEL = 0X00;
	public static final int CONFIRM = 0X01;
	public static final int NO_MATCH = 0X02;
	public static final int PASS = 0X03;
}
