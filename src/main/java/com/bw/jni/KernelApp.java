/*
 * Eagerly created singleton that joins a KernelFun with a KernelDispatcher built on it and serves
 * as the Java hub for kernel events and transaction data. A transaction goes through initParams,
 * which stores the StartKernel and hands it to the dispatcher, then startTrans, which queues that
 * same object on the dispatcher's mQueue. Tag values are read from the KernelDataRecord last
 * passed to setPiccData.
 */
package com.bw.jni;

import com.tormerix.log.LogUtil;
import com.tormerix.utils.BCDHelper;
import com.tormerix.utils.BytesUtil;
import com.bw.jni.entity.StartKernel;
import com.bw.jni.message.KernelDataRecord;

public class KernelApp {
	private static final String TAG = "com.tormerix.fun.KernelApp";
	private static KernelApp mKernelApp = new KernelApp();
	private IKernelFun mFun;
	private KernelDataRecord mDataRecord = null;
	private KernelDispatcher dispatcher;
	private StartKernel kernel;

	private KernelApp() {
		mFun = new KernelFun();
		dispatcher = new KernelDispatcher(mFun);
	}

	public static KernelApp getKernelApp() {
		return mKernelApp;
	}

	public void setKernelView(IKernelView view) {
		mFun.setKernelView(view);
	}

	public void start() {
		// Calls quit first, so every start also runs KernelClear and dispatcher.quit before
		// dispatcher.start.
		quit();
		// 启动 EMV处理任务
		LogUtil.si(getClass(), "dispatcher");
		dispatcher.start();
	}

	public void clear() {
		mFun.KernelClear();
	}

	public void quit() {
		clear();
		dispatcher.quit();
	}

	public String callbackProcessEntryPoint(int type, byte[] syn_data, int syn_data_len) {
		return dispatcher.CallbackProcessKernel(type, syn_data, syn_data_len);
	}

	public int cleanKernel() {
		return 0;
	}

	public void initParams(StartKernel startKernel) {
		kernel = startKernel;
		dispatcher.initParams(kernel);
	}

	public StartKernel getStartKernel() {
		return kernel;
	}

	public void startTrans() {
		try {
			LogUtil.si(getClass(), "startTrans mQueue.put ");
			// Queues whatever initParams last stored; if interrupted, the trace is printed and
			// nothing is queued.
			dispatcher.mQueue.put(kernel);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}// 放入主动服务对象 使其主动
	}

	public void setPiccData(KernelDataRecord data) {
		mDataRecord = data;
	}

	public String getTlvData(String tlv) {
		// Throws NullPointerException if setPiccData has not supplied a record yet; the
		// getTlvDataByte overloads catch that and return null instead.
		return mDataRecord.getDataTlv(tlv);
	}

	public String getTlvData(int tlv) {
		// The tag becomes lowercase hex without padding, e.g. 0x9F02 becomes "9f02".
		return mDataRecord.getDataTlv(Integer.toHexString(tlv));
	}

	/**
	 * 
	 * @param tlv
	 *            tlv 标签
	 * @return byte[]
	 */
	public byte[] getTlvDataByte(final String tlv) {
		LogUtil.si(getClass(), mDataRecord == null ? "mDataRecord为null" : "mDataRecord不为null");
		String tmp = null;
		try {
			tmp = mDataRecord.getDataTlv(tlv);
		} catch (Exception e) {
			return null;
		}
		LogUtil.si(getClass(), "tmp = " + tmp);
		// A null lookup returns null; otherwise the whole hex string goes to BCDHelper.stringToBcd
		// with its full length.
		return (tmp != null ? BCDHelper.stringToBcd(tmp, tmp.length()) : null);
	}

	public byte[] getTlvDataByte(final int tlv) {
		LogUtil.si(getClass(), mDataRecord == null ? "mDataRecord为null" : "mDataRecord不为null");
		LogUtil.si(getClass(), Integer.toHexString(tlv) == null ? "Integer.toHexString(tlv)为null"
						: "Integer.toHexString(tlv)不为null " + Integer.toHexString(tlv));
		String tmp = null;
		try {
			tmp = mDataRecord.getDataTlv(Integer.toHexString(tlv));
		} catch (Exception e) {
			return null;
		}
		LogUtil.si(getClass(), "tmp = " + tmp);
		return (tmp != null ? BCDHelper.stringToBcd(tmp, tmp.length()) : null);
	}

	public byte[] getTlvDataByte(final short tlv) {
		// The key is built from the short's bytes via BytesUtil and BCDHelper rather than
		// Integer.toHexString as in the int overload.
		byte[] tlvdata = BytesUtil.shortToBytes(tlv);
		String tlvs = BCDHelper.bcdToString(tlvdata, 0, tlvdata.length);
		LogUtil.si(getClass(), mDataRecord == null ? "mDataRecord为null" : "mDataRecord不为null");
		LogUtil.si(getClass(), "tlvs == " + tlvs);
		String tmp = null;
		try {
			tmp = mDataRecord.getDataTlv(tlvs);
		} catch (Exception e) {
			return null;
		}
		LogUtil.si(getClass(), "tmp = " + tmp);
		return (tmp != null ? BCDHelper.stringToBcd(tmp, tmp.length()) : null);
	}
}
