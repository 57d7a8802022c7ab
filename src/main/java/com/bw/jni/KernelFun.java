package com.bw.jni;

/**
 * Forwards the kernel's events and result to the view that is set.
 */
public class KernelFun implements IKernelFun {
	private IKernelView mView;

	@Override
	public void setKernelView(IKernelView view) {
		mView = view;
	}

	@Override
	public int KernelClear() {
		// The reset takes no input, so both buffers are empty.
		return BwKernel.CleanKernel(0, new byte[0], new byte[0]);
	}

	@Override
	public String onKernelEvent(int eventID, byte[] data) {
		// Null when no view is set; the kernel then gets no answer.
		return mView == null ? null : mView.onKernelEvent(eventID, data);
	}

	@Override
	public void onTransResult(int result) {
		if (mView != null) {
			mView.onTransResult(result);
		}
	}
}
