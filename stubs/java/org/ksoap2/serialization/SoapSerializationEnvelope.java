/*
 * Replacement for ksoap2's SoapSerializationEnvelope, which no package registry here serves: a
 * SOAP 1.1 envelope that writes bodyOut and reads the response body's first element into bodyIn,
 * with the JDK's XML.
 */
package org.ksoap2.serialization;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class SoapSerializationEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;
	/** .NET services want the request's parameters in the request's namespace. */
	public boolean dotNet;

	/** @param version the SOAP version; this envelope writes SOAP 1.1 for every version */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	public byte[] write() throws Exception {
		Document doc = newBuilder().newDocument();
		Element envelope = doc.createElementNS(ENV, "soap:Envelope");
		Element body = doc.createElementNS(ENV, "soap:Body");
		doc.appendChild(envelope).appendChild(body);
		SoapObject rpc = (SoapObject) bodyOut;
		body.appendChild(write(doc, rpc, dotNet ? rpc.name : "n0:" + rpc.name));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toByteArray();
	}

	private Element write(Document doc, SoapObject object, String qName) {
		Element element = doc.createElementNS(object.namespace, qName);
		for (int i = 0; i < object.names.size(); i++) {
			Object value = object.values.get(i);
			String name = object.names.get(i);
			String ns = dotNet ? object.namespace : null;
			if (value instanceof SoapObject) {
				element.appendChild(write(doc, (SoapObject) value, name));
			} else {
				// Properties carry no xsi:type attribute, unlike ksoap2, which adds one unless
				// implicitTypes is set.
				Element property = doc.createElementNS(ns, name);
				property.setTextContent(String.valueOf(value));
				element.appendChild(property);
			}
		}
		return element;
	}

	/** Reads a response envelope; an empty body leaves bodyIn null, and a fault gives an IOException. */
	public void parse(InputStream in) throws Exception {
		Element body = firstElement(newBuilder().parse(in).getDocumentElement());
		Element result = body == null ? null : firstElement(body);
		boolean fault = result != null && ENV.equals(result.getNamespaceURI()) && "Fault".equals(result.getLocalName());
		// A fault becomes a plain IOException with the fault's text, unlike ksoap2, which puts a
		// SoapFault in bodyIn.
		bodyIn = result == null ? null : fault ? new IOException(result.getTextContent()) : read(result);
	}

	private static SoapObject read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element child = (Element) n;
				object.addProperty(child.getLocalName(), firstElement(child) != null ? read(child) : child.getTextContent());
			}
		}
		return object;
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static javax.xml.parsers.DocumentBuilder newBuilder() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}
}
