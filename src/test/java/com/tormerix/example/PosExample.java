/*
 * Runs one sale through the library the way an app would, under Robolectric. Property and
 * DataBaseManager are initialised with the application first. Then a KernelApp gets a listener,
 * the sale's TLV tags, a start and a transaction start, and the test waits for the result that the
 * listener hands over. The amount and date are read back from the kernel into a TransactionData,
 * which is stored and then queried by its trace. Nothing is asserted; the test only prints.
 */
package com.tormerix.example;

import android.app.Application;

import com.bw.jni.IKernelView;
import com.bw.jni.KernelApp;
import com.bw.jni.entity.StartKernel;
import com.tormerix.database.DataBaseManager;
import com.tormerix.database.dao.TransactionDataDao;
import com.tormerix.database.model.TransactionData;
import com.tormerix.define.Property;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * What a POS app does with the library: init at start, then one sale through the kernel, stored
 * and read back. Run with: mvn test -Dtest=PosExample
 */
@RunWith(RobolectricTestRunner.class)
public class PosExample {

	@Test
	public void sale() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Property.getInstance().init(app);
		DataBaseManager.getInstance().init(app);
		System.out.println("kernel present: " + Property.getInstance().isIfSupportOverseaCards()
				+ ", secure processors: " + Property.getInstance().spNum);

		// The one-slot queue carries the listener's result to the test thread. poll returns null
		// if nothing arrives within 10 seconds.
		final BlockingQueue<Integer> result = new ArrayBlockingQueue<Integer>(1);
		KernelApp kernel = KernelApp.getKernelApp();
		kernel.setKernelView(new IKernelView() {
			@Override
			public String onKernelEvent(int eventID, byte[] data) {
				System.out.println("kernel event " + eventID);
				return null;
			}

			@Override
			public void onTransResult(int ret) {
				result.add(ret);
			}
		});
		StartKernel sale = new StartKernel();
		// 9F02 is the amount as 12 digits, 9C the transaction type and 9A the date as YYMMDD, as
		// the EMV tags define them.
		sale.put("9F02", "000000002500");
		sale.put("9C", "00");
		sale.put("9A", "261213");
		kernel.initParams(sale);
		kernel.start();
		kernel.startTrans();
		System.out.println("transaction result: " + result.poll(10, TimeUnit.SECONDS));

		TransactionData data = new TransactionData();
		data.setTrace("000001");
		data.setReferenceNo("261213000001");
		data.setAmount(kernel.getTlvData(0x9F02));
		data.setDate_time(kernel.getTlvData("9A"));
		TransactionDataDao.getInstance().insert(data);
		System.out.println("stored: " + TransactionDataDao.getInstance().queryBy("000001"));
		kernel.quit();
	}
}
