/*
 * Stand-in for the bank's SOAP web service, which cannot be had here: a loopback HTTP server,
 * started in-process on a free port. It answers a request <name> with <nameResponse> holding one
 * result, <nameResult>, made of the request's parameter values joined by '|'. A request with no
 * parameters gets an empty body, and one whose SOAPAction names another operation gets a fault.
 */
package bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class BankWebService {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private final HttpServer server;

	private BankWebService(HttpServer server) {
		this.server = server;
	}

	public static BankWebService start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", BankWebService::answer);
		server.start();
		return new BankWebService(server);
	}

	public String getUrl() {
		InetSocketAddress address = server.getAddress();
		return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			Element call = children(children(doc.getDocumentElement()).get(0)).get(0);
			List<String> values = new ArrayList<String>();
			for (Element parameter : children(call)) {
				values.add(parameter.getTextContent());
			}
			String name = call.getLocalName();
			if (!("\"" + call.getNamespaceURI() + name + "\"").equals(exchange.getRequestHeaders().getFirst("SOAPAction"))) {
				throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction");
			}
			body = values.isEmpty() ? "" : "<" + name + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + name
					+ "Result>" + escape(String.join("|", values)) + "</" + name + "Result></" + name + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] response = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, response.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(response);
		}
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
