/*
 * Replacement for ksoap2's HttpTransportSE, which no package registry here serves: posts the
 * envelope to the service over the JDK's HTTP and reads the answer back into it.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	private static final int TIMEOUT = 20000;
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/** Throws on a connection failure and on an HTTP error status other than a SOAP fault's 500. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws Exception {
		byte[] request = envelope.write();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		try {
			try (OutputStream out = connection.getOutputStream()) {
				out.write(request);
			}
			int code = connection.getResponseCode();
			if (code >= 300 && code != 500) {
				throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
			}
			try (InputStream in = code == 500 ? connection.getErrorStream() : connection.getInputStream()) {
				envelope.parse(in);
			}
		} finally {
			connection.disconnect();
		}
	}
}
