package com.tormerix.commu;

import com.tormerix.commu.define.CommuListener;
import com.tormerix.commu.define.CommuParams;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceCommu{

	/**
	 * 与服务器的数据通讯
	 * 
	 * @param params	通讯参数
	 * @return 关于数据返回结果
	 */
	public SoapObject dataCommu(CommuParams params, CommuListener _listener) {
		// Status codes go out in order: 1 before the envelope is built, 2 before the call, 3 after
		// it returns, then 4 with the payload or error -2 when the body is empty or a SOAP fault.
		byte[] response = null;
		SoapObject soapObject = null;
		_listener.OnStatus(1,null);
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(100);
		soapEnvelope.bodyOut = params.getRpc();
		soapEnvelope.dotNet = true;
		soapEnvelope.setOutputSoapObject(params.getRpc());
		HttpTransportSE ht = new HttpTransportSE(params.getEndPoint());
		try {
			_listener.OnStatus(2, null);
			// Any failure in the call is reported as error -1 with the exception message, and null
			// is returned.
			ht.call(params.getSoapAction(), soapEnvelope);
		} catch (Exception e) {
			e.printStackTrace();
			_listener.OnError(-1, e.getMessage());
			return null;
		}
		_listener.OnStatus(3, null);
		if (soapEnvelope.bodyIn instanceof SoapObject) soapObject = (SoapObject) soapEnvelope.bodyIn;
		if (soapObject != null) {
			// Only the first property of the response body is forwarded, as the bytes of its
			// string form.
			response = soapObject.getProperty(0).toString().getBytes();
			_listener.OnStatus(4, response);
		} else {
			_listener.OnError(-2, "无应答数据");
		}
		return soapObject;
	}
}
