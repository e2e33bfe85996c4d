/*
 * Wraps each call to the Site Manager's SOAP service in a typed request and response object, all
 * sharing one string field in Message. Each public operation passes its operation name and the
 * element name of its single parameter to call. call builds the envelope, posts it on a new HTTP
 * connection, parses the answer and copies the text of the result element into the response
 * object. The endpoint is the only instance state, so one stub can serve calls one after another,
 * and none of them relies on an earlier call.
 */
package com.seltelin.webservice.service.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Client of the Site Manager's web service (an ASMX service): SOAP 1.1 document/literal over HTTP(S).
 * Each operation sends its wrapper element holding one string and returns the string of
 * {@code <Op>Response/<Op>Result}. A transport failure or a SOAP fault is a RemoteException.
 * The endpoint's certificate must be trusted by the JVM's trust store.
 */
public class SiteManagerServiceStub {
	public static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * In milliseconds, applied separately to connecting and to reading, so a silent endpoint can
	 * hold a call for up to one minute at each stage.
	 */
	private static final int TIMEOUT = 60000;
	private static Logger log = Logger.getLogger(SiteManagerServiceStub.class);
	private final URL endpoint;

	/**
	 * A malformed URL is turned into a RemoteException here, so callers handle a bad endpoint and
	 * a failed call the same way.
	 */
	public SiteManagerServiceStub(String endpoint) throws RemoteException {
		try {
			this.endpoint = new URL(endpoint);
		} catch (java.net.MalformedURLException e) {
			throw new RemoteException("Invalid endpoint " + endpoint, e);
		}
	}

	/**
	 * Sends the value set by setClientInfo inside a clientInfo element and returns the text of
	 * HeartBeatResult; the other operations below differ only in these two names.
	 */
	public HeartBeatResponse heartBeat(HeartBeat req) throws RemoteException {
		return call("HeartBeat", "clientInfo", req, new HeartBeatResponse());
	}

	public RegisterResponse register(Register req) throws RemoteException {
		return call("Register", "regInfo", req, new RegisterResponse());
	}

	public RemoveSiteResponse removeSite(RemoveSite req) throws RemoteException {
		return call("RemoveSite", "siteInfo", req, new RemoveSiteResponse());
	}

	public ResyncResponse resync(Resync req) throws RemoteException {
		return call("Resync", "resyncInfo", req, new ResyncResponse());
	}

	public UploadSystemsResponse uploadSystems(UploadSystems req) throws RemoteException {
		return call("UploadSystems", "sysInfos", req, new UploadSystemsResponse());
	}

	public UpdateSystemDataResponse updateSystemData(UpdateSystemData req) throws RemoteException {
		return call("UpdateSystemData", "sysInfo", req, new UpdateSystemDataResponse());
	}

	public RemoveManagedSystemResponse removeManagedSystem(RemoveManagedSystem req) throws RemoteException {
		return call("RemoveManagedSystem", "sysInfo", req, new RemoveManagedSystemResponse());
	}

	public ReimageManagedSystemResponse reimageManagedSystem(ReimageManagedSystem req) throws RemoteException {
		return call("ReimageManagedSystem", "sysInfo", req, new ReimageManagedSystemResponse());
	}

	public UploadEventsResponse uploadEvents(UploadEvents req) throws RemoteException {
		return call("UploadEvents", "eventInfo", req, new UploadEventsResponse());
	}

	public UploadPowerEventsResponse uploadPowerEvents(UploadPowerEvents req) throws RemoteException {
		return call("UploadPowerEvents", "pEventInfo", req, new UploadPowerEventsResponse());
	}

	/**
	 * Posts {@code <operation><param>value</param></operation>} and reads the operation's result into res.
	 */
	private <T extends Message> T call(String operation, String param, Message req, T res) throws RemoteException {
		// A request whose value is null sends the operation element with no parameter at all,
		// while an empty string sends an empty parameter element.
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<" + operation + " xmlns=\"" + NAMESPACE + "\">"
				+ (req.value == null ? "" : "<" + param + ">" + escape(req.value) + "</" + param + ">")
				+ "</" + operation + "></soap:Body></soap:Envelope>";
		HttpURLConnection con = null;
		try {
			// A new connection is opened for every call and released in the finally block.
			con = (HttpURLConnection) endpoint.openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", "\"" + NAMESPACE + operation + "\"");
			// The body must be written and closed before getResponseCode, because asking for the
			// status is what sends the request.
			OutputStream out = con.getOutputStream();
			out.write(envelope.getBytes("UTF-8"));
			out.close();
			int status = con.getResponseCode();
			// SOAP 1.1 services report faults with HTTP 500 and a fault envelope, so a status of
			// 400 or more is read from the error stream in order to reach the faultstring; with no
			// body there, the null stream ends the call.
			InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
			if (in == null) {
				throw new RemoteException("HTTP " + status + " from " + endpoint);
			}
			Document doc;
			try {
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Namespace awareness is required for getElementsByTagNameNS, and the "*"
				// namespace below then matches faultstring and the result element whatever prefix
				// or namespace they carry.
				dbf.setNamespaceAware(true);
				doc = dbf.newDocumentBuilder().parse(in);
			} finally {
				in.close();
			}
			NodeList fault = doc.getElementsByTagNameNS("*", "faultstring");
			// A status other than 200 is a failure even without a faultstring, and a faultstring
			// is a failure even with 200; the message carries the first faultstring's text, or
			// nothing after the colon.
			if (status != HttpURLConnection.HTTP_OK || fault.getLength() > 0) {
				throw new RemoteException("SOAP fault (HTTP " + status + ") from " + endpoint + ": "
						+ (fault.getLength() > 0 ? fault.item(0).getTextContent() : ""));
			}
			// For HeartBeat this finds HeartBeatResult; only the first match is read, and an empty
			// element yields "" rather than null.
			NodeList result = doc.getElementsByTagNameNS("*", operation + "Result");
			if (result.getLength() == 0) {
				throw new RemoteException("No " + operation + "Result in the answer of " + endpoint);
			}
			res.value = result.item(0).getTextContent();
			log.debug(operation + " answered by " + endpoint);
			return res;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException(operation + " failed: " + endpoint, e);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * The ampersand is replaced first so that the entities added for < and > are not escaped
	 * again, e.g. "a<b&c" becomes "a&lt;b&amp;c"; carriage returns become &#13; because an XML
	 * parser turns a literal CR into LF.
	 */
	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}

	/** The one string a request carries or a response returns. */
	public abstract static class Message {
		/**
		 * Set by a request's setter before call and by call on the response; a response still
		 * holds null if call throws.
		 */
		String value;
	}

	/**
	 * The setter only stores the value; the element name it is sent under comes from the matching
	 * operation method, as with clientInfo in heartBeat.
	 */
	public static class HeartBeat extends Message {
		public void setClientInfo(String v) { value = v; }
	}

	public static class Register extends Message {
		public void setRegInfo(String v) { value = v; }
	}

	public static class RemoveSite extends Message {
		public void setSiteInfo(String v) { value = v; }
	}

	public static class Resync extends Message {
		public void setResyncInfo(String v) { value = v; }
	}

	public static class UploadSystems extends Message {
		public void setSysInfos(String v) { value = v; }
	}

	public static class UpdateSystemData extends Message {
		public void setSysInfo(String v) { value = v; }
	}

	public static class RemoveManagedSystem extends Message {
		public void setSysInfo(String v) { value = v; }
	}

	public static class ReimageManagedSystem extends Message {
		public void setSysInfo(String v) { value = v; }
	}

	public static class UploadEvents extends Message {
		public void setEventInfo(String v) { value = v; }
	}

	public static class UploadPowerEvents extends Message {
		public void setPEventInfo(String v) { value = v; }
	}

	/**
	 * Returns whatever call copied from HeartBeatResult; the other response types behave the same
	 * way for their own operations.
	 */
	public static class HeartBeatResponse extends Message {
		public String getHeartBeatResult() { return value; }
	}

	public static class RegisterResponse extends Message {
		public String getRegisterResult() { return value; }
	}

	public static class RemoveSiteResponse extends Message {
		public String getRemoveSiteResult() { return value; }
	}

	public static class ResyncResponse extends Message {
		public String getResyncResult() { return value; }
	}

	public static class UploadSystemsResponse extends Message {
		public String getUploadSystemsResult() { return value; }
	}

	public static class UpdateSystemDataResponse extends Message {
		public String getUpdateSystemDataResult() { return value; }
	}

	public static class RemoveManagedSystemResponse extends Message {
		public String getRemoveManagedSystemResult() { return value; }
	}

	public static class ReimageManagedSystemResponse extends Message {
		public String getReimageManagedSystemResult() { return value; }
	}

	public static class UploadEventsResponse extends Message {
		public String getUploadEventsResult() { return value; }
	}

	public static class UploadPowerEventsResponse extends Message {
		public String getUploadPowerEventsResult() { return value; }
	}
}
