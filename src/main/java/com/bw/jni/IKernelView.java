package com.bw.jni;

/**
 * The POS app's screen for a kernel transaction; the app hands it in through
 * KernelApp.setKernelView.
 */
public interface IKernelView {
	/**
	 * @return the app's answer to the kernel event, handed back to the kernel
	 */
	String onKernelEvent(int eventID, byte[] data);

	/**
	 * Receives StartKernel's return: when zero or more, the length of the returned data; below
	 * zero, a failure.
	 */
	void onTransResult(int result);
}
