/*
 * Serves a monitored Windows machine's application, system or security event log as JSON. GET and
 * POST both copy the session's "alertIP" into the event field and pass to doAction. doAction
 * handles only action=getEvents and sends nothing for any other action. getEvents reads the count,
 * the start position (from the "filter" parameter) and the log name. It asks WindowsEventLogInfo
 * for that log's events from the session address, serializes them with JSONTools and writes them
 * through sendJson. Any failure while reading parameters or fetching events is turned into a JSON
 * error object.
 */
package com.seltelin.servlet;

import com.seltelin.agent.WindowsEventLogInfo;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.JSONTools;
import com.seltelin.wineventlog.WindowsEventLogBO;

import java.io.PrintWriter;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class WindowsEventLogServlet extends SyamServlet {
	private static final long serialVersionUID = 1261330689846593231L;
	
	private static Logger log = Logger.getLogger(CustomAlertServlet.class);
	
	RequestDispatcher dispatcher = null;
	String guid = "";
	WindowsEventLogBO event = new WindowsEventLogBO();
    /**
     * The locale and resource bundle are resolved once, when the servlet instance is created, not
     * per request.
     */
    Locale locale = LocaleKeys.getInstance().getCurrentLocale();
    ResourceBundle rb = ResourceBundle.getBundle("com/syam/i18n/Resources",locale);

	public void doGet(HttpServletRequest request, HttpServletResponse response) {		
		if (null == event) event = new WindowsEventLogBO();
		// The session must hold "alertIP". If it is absent, toString throws a NullPointerException
		// outside any try, so the container handles the error instead of this servlet.
		event.setIpAddress(request.getSession().getAttribute("alertIP").toString());
		doAction(request,response);
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) {		
		if (null == event) event = new WindowsEventLogBO();
		event.setIpAddress(request.getSession().getAttribute("alertIP").toString());
		doAction(request,response);
	}

	private void doAction(HttpServletRequest request, HttpServletResponse response) {
		String action = request.getParameter("action");

		// Any other action, or none, returns without writing a response body.
		if (action != null && action.equals("getEvents")) {
			getEvents(request, response);
		}
	}

	private void sendJson(HttpServletResponse response, String outString) {
		PrintWriter wr = null;
		try { 
			// Sets the JSON content type and UTF-8 charset before getWriter is called, so the
			// writer encodes in UTF-8.
			response.setHeader("Content-Type", "application/json; charset=UTF-8");
			wr = response.getWriter();
			wr.println(outString);
			wr.flush();
		} catch (Exception err) {
			System.out.println("Could not send JSON: " + err);
		} finally {
			wr.close();
		}
	}

	/**
	 * Wraps the text in quotes without escaping it. For example, "Error getting group list."
	 * becomes {"error":"Error getting group list."}.
	 */
	public String buildJsonError(String error) {
		String str = "\"" + error + "\"";
		return "{\"error\":" + str + "}";
	}
	
	private void getEvents(HttpServletRequest request, HttpServletResponse response){
		try {
			// A missing or non-numeric numEvents or filter makes parseInt throw, which ends in the
			// JSON error reply below.
			int nEvents = Integer.parseInt(request.getParameter("numEvents"));
			int nStartAt = Integer.parseInt(request.getParameter("filter"));
			String ipAddress = request.getSession().getAttribute("alertIP").toString();
			String json = "";
			// A null logName throws and ends in the error reply. A name other than the three
			// matched below leaves json empty, so the response is just a blank line.
			String eventName = request.getParameter("logName");
			// log type codes: 8 = application, 9 = system, 10 = security
			if (eventName.equals("Application")) {
				WindowsEventLogInfo wevInfo = new WindowsEventLogInfo(ipAddress, (byte) 8, nStartAt, nEvents);
				json = JSONTools.toJSON(wevInfo.getAppEvents());
			} else if (eventName.equals("System")) {
				WindowsEventLogInfo wevInfo = new WindowsEventLogInfo(ipAddress, (byte) 9, nStartAt, nEvents);
				json = JSONTools.toJSON(wevInfo.getSysEvents());
			} else if (eventName.equals("Security")) {
				WindowsEventLogInfo wevInfo = new WindowsEventLogInfo(ipAddress, (byte) 10, nStartAt, nEvents);
				json = JSONTools.toJSON(wevInfo.getSecEvents());
			}
			
			sendJson(response, json);
		} catch (Exception err) {
			sendJson(response, buildJsonError("Error getting group list."));
		}
	}
	
}
