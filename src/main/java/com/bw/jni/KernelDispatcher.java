package com.bw.jni;

import com.bw.jni.entity.StartKernel;
import com.bw.jni.message.KernelDataRecord;
import com.tormerix.log.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the kernel on a worker thread: each StartKernel put in mQueue is one transaction, whose
 * events light the contactless LEDs and go to the view.
 */
public class KernelDispatcher {
	/** Room for the data items that the kernel writes back. */
	private static final int OUT_LEN = 4096;

	/**
	 * Unbounded. A transaction put while no worker runs stays here until the next start takes it.
	 */
	public final BlockingQueue<StartKernel> mQueue = new LinkedBlockingQueue<StartKernel>();
	private final IKernelFun mFun;
	private StartKernel mKernel;
	private volatile Thread mWorker;

	public KernelDispatcher(IKernelFun fun) {
		mFun = fun;
	}

	public void initParams(StartKernel kernel) {
		mKernel = kernel;
	}

	/** Starts a new worker; KernelApp quits the old one first. */
	public void start() {
		mWorker = new Thread("KernelDispatcher") {
			@Override
			public void run() {
				try {
					// Checked only between transactions; quit clears mWorker and interrupts the
					// blocked take.
					while (mWorker == this) {
						runKernel(mQueue.take());
					}
				} catch (InterruptedException e) {
					LogUtil.si(KernelDispatcher.class, "worker stopped");
				}
			}
		};
		mWorker.start();
	}

	/**
	 * Stops the worker and waits until it has ended, so that what is queued afterwards waits for
	 * the next start.
	 */
	public void quit() {
		Thread worker = mWorker;
		mWorker = null;
		if (worker != null) {
			worker.interrupt();
			// A worker quitting itself would otherwise wait forever for its own end.
			if (worker != Thread.currentThread()) {
				try {
					worker.join();
				} catch (InterruptedException e) {
					// Restores the caller's interrupt status, which the catch has cleared.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private void runKernel(StartKernel kernel) {
		byte[] in = kernel.build();
		byte[] out = new byte[OUT_LEN];
		// When zero or more, ret is the length of the items written to out; below zero, out is not
		// read.
		int ret = BwKernel.StartKernel(in.length, in, out);
		LogUtil.si(getClass(), "StartKernel = " + ret);
		if (ret >= 0) {
			KernelApp.getKernelApp().setPiccData(new KernelDataRecord(out, ret));
		}
		// Reported after the data is stored, so the view can read it from its result callback.
		mFun.onTransResult(ret);
	}

	/**
	 * Events 1 to 7 also drive the contactless LEDs; every event, known or not, goes on to the
	 * view. len is not read.
	 */
	public String CallbackProcessKernel(int eventID, byte[] data, int len) {
		switch (eventID) {
		case 1:
			ContactlessLedDisplay.EventNameNoReady();
			break;
		case 2:
			ContactlessLedDisplay.EventNameIdle();
			break;
		case 3:
			ContactlessLedDisplay.EventNameReadyRead();
			break;
		case 4:
			ContactlessLedDisplay.EventNameProcessing();
			break;
		case 5:
			ContactlessLedDisplay.EventNameCardReadSuccessfully();
			break;
		case 6:
			ContactlessLedDisplay.EventNameProcessingError();
			break;
		case 7:
			ContactlessLedDisplay.EventNameCardnotremoved();
			break;
		default:
			break;
		}
		return mFun.onKernelEvent(eventID, data);
	}
}
