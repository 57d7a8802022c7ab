package com.tormerix.commu.define;

import org.ksoap2.serialization.SoapObject;

/**
 * Where and what WebServiceCommu sends: the service's end point, the SOAP action and the request.
 */
public class CommuParams {
	private String endPoint;
	/**
	 * Sent as the SOAP action. The tests build it as the namespace plus the method name.
	 */
	private String soapAction;
	private SoapObject rpc;

	/**
	 * rpc is the request body, and its namespace and name must match the action.
	 */
	public CommuParams(String endPoint, String soapAction, SoapObject rpc) {
		this.endPoint = endPoint;
		this.soapAction = soapAction;
		this.rpc = rpc;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public SoapObject getRpc() {
		return rpc;
	}
}
