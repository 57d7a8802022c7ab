/*
 * Calls WebServiceCommu.dataCommu against a local service that is started before each test and
 * stopped after it, then checks the statuses, the response and the error code that Progress
 * records.
 */
package com.tormerix.commu;

import static org.junit.Assert.*;

import bank.BankWebService;

import com.tormerix.commu.define.CommuListener;
import com.tormerix.commu.define.CommuParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WebServiceCommuTest {
	private static final String NS = "http://tempuri.org/";
	private BankWebService service;

	/** Keeps the statuses, the response text and any error. */
	static class Progress implements CommuListener {
		final List<Integer> statuses = new ArrayList<Integer>();
		String response;
		Integer error;

		@Override
		public void OnStatus(int status, byte[] data) {
			statuses.add(status);
			if (data != null) {
				response = new String(data);
			}
		}

		@Override
		public void OnError(int code, String message) {
			error = code;
		}
	}

	@Before
	public void startService() throws Exception {
		service = BankWebService.start();
	}

	@After
	public void stopService() {
		service.stop();
	}

	@Test
	public void callGoesOverHttpAndGivesTheFirstResult() {
		// The trace holds &, < and >, and the echoed 100|A&B<1> shows that they survive the trip
		// through the XML request and answer.
		SoapObject sale = new SoapObject(NS, "Sale").addProperty("amount", "100").addProperty("trace", "A&B<1>");
		Progress progress = new Progress();
		SoapObject answer = new WebServiceCommu().dataCommu(new CommuParams(service.getUrl(), NS + "Sale", sale), progress);
		// All four statuses arrive in order, the last one carrying the response text.
		assertEquals(Arrays.asList(1, 2, 3, 4), progress.statuses);
		assertEquals("100|A&B<1>", progress.response);
		assertEquals("100|A&B<1>", answer.getProperty(0));
		assertNull(progress.error);
	}

	@Test
	public void silentServiceEmptyAnswerAndFaultAreErrors() throws Exception {
		int closedPort;
		// Port 0 makes the system pick a free port; closing the socket leaves it with no listener,
		// so the call is refused and ends in error -1 with a null result.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		Progress refused = new Progress();
		String url = service.getUrl().replaceFirst(":\\d+/", ":" + closedPort + "/");
		assertNull(new WebServiceCommu().dataCommu(new CommuParams(url, NS + "Sale", new SoapObject(NS, "Sale")), refused));
		assertEquals(Integer.valueOf(-1), refused.error);

		Progress empty = new Progress();
		// Echo with no properties answers empty: the statuses reach 3, then error -2 follows.
		assertNull(new WebServiceCommu().dataCommu(new CommuParams(service.getUrl(), NS + "Echo", new SoapObject(NS, "Echo")), empty));
		assertEquals(Arrays.asList(1, 2, 3), empty.statuses);
		assertEquals(Integer.valueOf(-2), empty.error);

		Progress fault = new Progress();
		SoapObject sale = new SoapObject(NS, "Sale").addProperty("amount", "100");
		// A Sale request under the Refund action brings a fault, which is also error -2.
		assertNull(new WebServiceCommu().dataCommu(new CommuParams(service.getUrl(), NS + "Refund", sale), fault));
		assertEquals(Integer.valueOf(-2), fault.error);
	}
}
