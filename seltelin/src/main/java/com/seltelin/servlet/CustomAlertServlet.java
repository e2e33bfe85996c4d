/*
 * Handles requests from the custom alert dialog. doGet and doPost each build a per-request
 * CustomAlert from the session's alertIP attribute and the optional Index parameter, store it in a
 * thread-local, and hand off to doAction, which picks a handler from the alertAction parameter.
 * getSingleAlert reads an alert through CustomAlertInfo and returns it as JSON. newAlert and
 * editAlert copy request parameters into the alert and then into a CustomAlertInfo before calling
 * processSetRequest, and deleteAlert does the same with type -99. Each handler answers with a JSON
 * error if anything inside it throws, and the thread-local is cleared in a finally block
 * afterwards.
 */
package com.seltelin.servlet;

import com.seltelin.agent.CustomAlert;
import com.seltelin.agent.CustomAlertInfo;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.JSONTools;

import java.io.PrintWriter;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Process HTTP requests from the CustomAlert dialog box
 */
public class CustomAlertServlet extends SyamServlet {

	private static final long serialVersionUID = 1261330689846593231L;
	private static Logger log = Logger.getLogger(CustomAlertServlet.class);
	
	RequestDispatcher dispatcher = null;
	String guid = "";
	CustomAlert alert = new CustomAlert();
	/**
	 * One servlet instance serves concurrent requests, so the alert being worked on is kept per
	 * thread rather than in a shared field. The handlers read it with get() and rely on doGet or
	 * doPost having set it first.
	 */
	private final ThreadLocal<CustomAlert> currentAlert = new ThreadLocal<CustomAlert>();
	Locale locale = LocaleKeys.getInstance().getCurrentLocale();
	ResourceBundle rb = ResourceBundle.getBundle("com/syam/i18n/Resources", locale);

	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		CustomAlert alert = new CustomAlert();
		
		// The session must already hold alertIP: if getAttribute returns null, toString throws a
		// NullPointerException out of doGet. The same value is used as both the guid and the IP
		// address.
		alert.setGuid(request.getSession().getAttribute("alertIP").toString());
		alert.setIpAddress(request.getSession().getAttribute("alertIP").toString());

		// A missing Index becomes -1. A present but non-numeric one, such as "abc", throws
		// NumberFormatException here, before any handler runs and outside any catch.
		if(request.getParameter("Index") == null) {
			alert.setIndex(-1);
		}
		else {
			alert.setIndex(Integer.parseInt(request.getParameter("Index")));
		}
		
		// Determine what the requested action is and process it
		currentAlert.set(alert);
		try {
			doAction(request, response);
		}
		finally {
			// Removing the alert in finally keeps a pooled container thread from carrying it into
			// its next request, even when the handler throws.
			currentAlert.remove();
		}
	}

	/**
	 * Performs the same setup as doGet, so GET and POST reach the same handlers with identical
	 * parameter handling.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		CustomAlert alert = new CustomAlert();
		
		// Set our IP address or guid
		alert.setGuid(request.getSession().getAttribute("alertIP").toString());
		alert.setIpAddress(request.getSession().getAttribute("alertIP").toString());
		
		// Set our alert index
		if(request.getParameter("Index") == null) {
			alert.setIndex(-1);
		}
		else {
			alert.setIndex(Integer.parseInt(request.getParameter("Index")));
		}
		
		// Determine what the requested action is and process it
		currentAlert.set(alert);
		try {
			doAction(request, response);
		}
		finally {
			currentAlert.remove();
		}
	}

	private void doAction(HttpServletRequest request, HttpServletResponse response) {
		// Dispatch is an exact, case-sensitive match. A missing or unrecognised alertAction falls
		// through every branch, and the response is left without a body.
		String action = request.getParameter("alertAction");

		if(action != null){                    
			if(action.equals("getSingleAlert")) {
				// Get Single CustomAlert Object Request
				getSingleAlert(request, response);
			}
			else if(action.equals("newAlert")) {
				// Create New CustomAlert Request
				newAlert(request, response);
			}
			else if(action.equals("deleteAlert")) {
				// Delete CustomAlert Request
				deleteAlert(request, response);
			}
			else if(action.equals("editAlert")) {
				// Edit CustomAlert Request
				editAlert(request, response);
			}
		}
	}

	private void sendJson(HttpServletResponse response, String json) {
		PrintWriter out = null;
		try{
			// The content type, including UTF-8, is set as a raw header before the writer is
			// obtained. println then adds a line separator after the JSON.
			response.setHeader("Content-Type", "application/json; charset=UTF-8");
			out = response.getWriter();
			out.println(json);
			out.flush();
		}
		catch(Exception e) {
			System.out.println("Could not send JSON: " + e);
		}
		finally {
			out.close();
		}
	}

	
	/**
	 * Build an error message in json
	 */
	public String buildJsonError(String error){
		// Return this serialized object
		return "{\"error\":\"" + error + "\"}";
	}
	
	/**
	 * Looks up the alert through a CustomAlertInfo built from the index and IP address set in
	 * doGet or doPost, then copies each of its getters into a fresh CustomAlert, which JSONTools
	 * serializes. With no Index parameter the lookup uses -1. Any exception from the lookup or the
	 * serialization is answered with the generic error JSON instead.
	 */
	private void getSingleAlert(HttpServletRequest request, HttpServletResponse response) {
		CustomAlert alert = currentAlert.get();
		try {
			CustomAlertInfo alertInfo = new CustomAlertInfo(alert.getIndex(), alert.getIpAddress());
			CustomAlert alert1 = new CustomAlert();
			alert1.setCount(alertInfo.getCount());
			alert1.setIndex(alert.getIndex());
			alert1.setAlertType(alertInfo.getAlertType());
			alert1.setAlertName(alertInfo.getAlertName());
			alert1.setSysName(alertInfo.getSysName());
			alert1.setDescription(alertInfo.getDescription());
			alert1.setSamplePeriod(alertInfo.getSamplePeriod());
			alert1.setResetPeriod(alertInfo.getResetPeriod());
			alert1.setPollingCycle(alertInfo.getPollingCycle());
			alert1.setAlertStatus(alertInfo.getAlertStatus());
			alert1.setAction(alertInfo.getAction());
			alert1.setActionData(alertInfo.getActionData());
			alert1.setAlertOptions(alertInfo.getAlertOptions());
			alert1.setEventId(alertInfo.getEventId());
			alert1.setEventPercent(alertInfo.getEventPercent());
			alert1.setEventSeverity(alertInfo.getEventSeverity());
			alert1.setFailAppend(alertInfo.getFailAppend());
			alert1.setFailLog(alertInfo.getFailLog());
			alert1.setFailSendAlert(alertInfo.getFailSendAlert());
			alert1.setFailures(alertInfo.getFailures());
			alert1.setLogContain(alertInfo.getLogContain());
			alert1.setFailSetState(alertInfo.getFailSetState());
			sendJson(response, JSONTools.toJSON(alert1));
		}
		catch (Exception e) {
			sendJson(response, buildJsonError("Error getting group list."));
		}
	}
	private void newAlert(HttpServletRequest request, HttpServletResponse response) {
		CustomAlert alert = currentAlert.get();
		try{
			CustomAlertInfo alertInfo;
			alertInfo = null;
			// Count is forced to 0 for every new alert, whatever the request contains.
			alert.setCount(0);

			// Get the alert type Process(0), Service(1), or Log(3)
			alert.setAlertType(Integer.parseInt(request.getParameter("Type")));
			alert.setAlertName(request.getParameter("AlertName"));
			// Short.valueOf rejects anything outside -32768..32767, so a ResetPeriod of 40000
			// throws NumberFormatException, and the catch below turns that into the error JSON. A
			// missing Type, ResetPeriod or PollingCycle parameter fails the same way.
			alert.setResetPeriod(Short.valueOf(request.getParameter("ResetPeriod")).shortValue());
			alert.setPollingCycle(Integer.parseInt(request.getParameter("PollingCycle")));

			// Depending on which type of alerttype (able to get type from alert object)
			if(alert.getAlertType() == 0 || alert.getAlertType()==1) {
				// Types 0 and 1 share the name and description fields and start with action 1;
				// type 0 then overrides the action to 0 and also needs SamplePeriod. Type 2 takes
				// no extra fields. Any other type value skips every branch, leaving the
				// type-specific fields as the new CustomAlert holds them.
				alert.setSysName(request.getParameter("ProcSvcName"));
				alert.setDescription(request.getParameter("ProcSvcDescrip"));
				alert.setAction(1);
				// Set sample period for processes only (not applicable for services or log events)
				if(alert.getAlertType() == 0) {
					alert.setSamplePeriod(Short.valueOf(request.getParameter("SamplePeriod")).shortValue());
					alert.setAction(0);
				} //end if getAlertType()==0
			}
			else if(alert.getAlertType() == 2) {
			}
			else if(alert.getAlertType() == 3) {
				// For type 3, LogName becomes the fail log and Size becomes the event percent.
				alert.setFailLog(request.getParameter("LogName"));
				alert.setEventPercent(Integer.parseInt(request.getParameter("Size")));

				String str = request.getParameter("ActionTypeSelect");
				String str2 = request.getParameter("CheckTypeSelect");
				// LogContain is CheckTypeSelect followed by ActionTypeSelect with no separator, so
				// "A" and "B" give "AB". A missing parameter contributes the text "null", giving
				// for example "nullB".
				alert.setLogContain(str2+str);

				alert.setAction(2);
			}// end log selected
			// Every new alert starts with status Running and fixed empty or zero values for
			// send-alert, options, set-state and append, whatever its type.
			alert.setAlertStatus("Running");
			alert.setFailSendAlert("");
			alert.setAlertOptions((short)0);
			alert.setFailSetState(0);
			alert.setFailAppend("");

			// Create a new CustomAlertInfo object to invoke the set request
			alertInfo = new CustomAlertInfo(alert.getIndex(),alert.getIpAddress());	

			// Set the alertobject values
			alertInfo.setCount(alert.getCount()); 

			// All fields are assigned before processSetRequest is invoked, so that call sees the
			// finished object. Fields this type did not set are copied exactly as the alert holds
			// them.
			alertInfo.setIndex(alert.getIndex());
			alertInfo.setAlertType(alert.getAlertType());
			alertInfo.setAlertName(alert.getAlertName());

			alertInfo.setDescription(alert.getDescription());
			alertInfo.setSysName(alert.getSysName());

			alertInfo.setSamplePeriod(alert.getSamplePeriod());
			alertInfo.setResetPeriod(alert.getResetPeriod());
			alertInfo.setPollingCycle(alert.getPollingCycle());

			alertInfo.setAlertOptions(alert.getAlertOptions());

			alertInfo.setFailSetState(alert.getFailSetState());
			alertInfo.setFailSendAlert(alert.getFailSendAlert());
			alertInfo.setFailAppend(alert.getFailAppend());

			
			alertInfo.setLogContain(alert.getLogContain());
			alertInfo.setEventId(alert.getEventId());
			alertInfo.setEventPercent(alert.getEventPercent());
			alertInfo.setEventSeverity(alert.getEventSeverity());
			alertInfo.setFailLog(alert.getFailLog());



			alertInfo.setIpAddress(alert.getIpAddress());
			alertInfo.setAlertStatus(alert.getAlertStatus());
			alertInfo.setAction(alert.getAction());

			// On success nothing is written to the response; only the catch path sends a body.
			alertInfo.processSetRequest();

		}
		catch (Exception e) {
			// The stack trace goes to standard error, and the client receives the same error text
			// the other handlers use.
			sendJson(response, this.buildJsonError("Error getting group list."));
			e.printStackTrace();
		}
	}

	private void deleteAlert(HttpServletRequest request, HttpServletResponse response) {
		// Deletion is expressed as a set request with alert type -99, carrying only count 0, the
		// index and the IP address; no other field is assigned on the CustomAlertInfo. Without an
		// Index parameter the index sent is -1.
		CustomAlert alert = currentAlert.get();
		try{
			CustomAlertInfo alertInfo;
			alertInfo = null;

			alert.setCount(0);
			
			// Set the alert type to -99, the delete indication
			alert.setAlertType(-99);

			// Create a new CustomAlertInfo object to invoke the set request
			alertInfo = new CustomAlertInfo(alert.getIndex(),alert.getIpAddress());	
			
			// Set the alertobject values
			alertInfo.setCount(alert.getCount());
			alertInfo.setIndex(alert.getIndex());
			alertInfo.setAlertType(-99);
			alertInfo.setIpAddress(alert.getIpAddress());                 
			// As in newAlert, a successful call writes no response body.
			alertInfo.processSetRequest();
		}
		catch (Exception e) {
			sendJson(response, this.buildJsonError("Error getting group list."));
			e.printStackTrace();
		}
	}

	private void editAlert(HttpServletRequest request, HttpServletResponse response) {
		// Parses the same parameters under the same per-type rules as newAlert. It leaves status,
		// options, set-state, send-alert and append unassigned, so those reach CustomAlertInfo as
		// the freshly built CustomAlert holds them, not with newAlert's fixed values.
		CustomAlert alert = currentAlert.get();
		try {
			CustomAlertInfo alertInfo;
			alertInfo = null;

			alert.setCount(0);

			alert.setAlertType(Integer.parseInt(request.getParameter("Type")));
			alert.setAlertName(request.getParameter("AlertName"));
			alert.setResetPeriod(Short.valueOf(request.getParameter("ResetPeriod")).shortValue());
			alert.setPollingCycle(Integer.parseInt(request.getParameter("PollingCycle")));
			
			// Depending on which type of alerttype
			if(alert.getAlertType() == 0 || alert.getAlertType() == 1) {	
				alert.setSysName(request.getParameter("ProcSvcName"));
				alert.setDescription(request.getParameter("ProcSvcDescrip"));
				alert.setAction(1);

				// Set sample period for processes only (not applicable for services or log events)
				if(alert.getAlertType() ==  0) {
					// Setting action 0 after the shared action 1 gives processes action 0, the
					// same result newAlert reaches with the opposite order of statements.
					alert.setAction(0);
					alert.setSamplePeriod(Short.valueOf(request.getParameter("SamplePeriod")).shortValue());
				} 
			}
			else if(alert.getAlertType() == 2) {
			}
			else if(alert.getAlertType() == 3) {
				alert.setFailLog(request.getParameter("LogName"));
				alert.setEventPercent(Integer.parseInt(request.getParameter("Size")));
				String str = request.getParameter("ActionTypeSelect");
				String str2 =  request.getParameter("CheckTypeSelect");

				// Uses the same concatenation as newAlert: CheckTypeSelect first, then
				// ActionTypeSelect.
				alert.setLogContain(str2 + str);	
				alert.setAction(2);
			}
			
			// Create a new CustomAlertInfo object to invoke the set request
			alertInfo = new CustomAlertInfo(alert.getIndex(),alert.getIpAddress());	

			// Set the alertobject values
			alertInfo.setCount(alert.getCount()); 
			alertInfo.setIndex(alert.getIndex());
			alertInfo.setAlertType(alert.getAlertType());
			alertInfo.setAlertName(alert.getAlertName());

			alertInfo.setDescription(alert.getDescription());
			alertInfo.setSysName(alert.getSysName());

			alertInfo.setSamplePeriod(alert.getSamplePeriod());
			alertInfo.setResetPeriod(alert.getResetPeriod());
			alertInfo.setPollingCycle(alert.getPollingCycle());

			alertInfo.setIpAddress(alert.getIpAddress());
			alertInfo.setAlertStatus(alert.getAlertStatus());

			alertInfo.setAlertOptions(alert.getAlertOptions());

			alertInfo.setFailSetState(alert.getFailSetState());
			alertInfo.setFailSendAlert(alert.getFailSendAlert());
			alertInfo.setFailAppend(alert.getFailAppend());

			alertInfo.setLogContain(alert.getLogContain());
			alertInfo.setEventId(alert.getEventId());
			alertInfo.setEventPercent(alert.getEventPercent());
			alertInfo.setEventSeverity(alert.getEventSeverity());
			alertInfo.setFailLog(alert.getFailLog());
	
			alertInfo.setAction(alert.getAction());

			// As in newAlert, a successful edit writes nothing to the response.
			alertInfo.processSetRequest();
		}
		catch (Exception e) {
			sendJson(response, this.buildJsonError("Error getting group list."));
			e.printStackTrace();
		}
	}
}
