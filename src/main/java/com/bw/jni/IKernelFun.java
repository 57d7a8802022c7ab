package com.bw.jni;

/**
 * What the dispatcher calls on the kernel side: the view that is set, and the kernel's reset.
 */
public interface IKernelFun {
	void setKernelView(IKernelView view);

	/**
	 * Returns the kernel's own status code for the reset.
	 */
	int KernelClear();

	/**
	 * Returns the answer that goes back to the kernel for this event.
	 */
	String onKernelEvent(int eventID, byte[] data);

	void onTransResult(int result);
}
