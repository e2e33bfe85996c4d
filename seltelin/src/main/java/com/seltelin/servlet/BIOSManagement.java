/*
 * Drives the BIOS settings page for one managed system, whose guid and IP come from the session
 * attributes biosGuid and biosIP. Each request first looks up the SMC service over RMI, then asks
 * it to resync, applies the submitted form to the system, or just reads the system's current
 * settings. Settings travel through the shared biosInfo field: dosubmit copies form values into it
 * and from it into a BIOSManagementInfo for the IP before calling processSetRequest, and
 * populateBIOSInfo copies a fresh BIOSManagementInfo's values back into it. Each path in doPost
 * past the session lookups ends in doforward, which hands biosInfo and a message to
 * bios_management.jsp.
 */
package com.seltelin.servlet;

import com.seltelin.agent.BIOSManagementInfo;
import com.seltelin.bios.BIOSManagementBO;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.smc.SmcServiceInterface;

import java.io.UnsupportedEncodingException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class BIOSManagement extends SyamServlet {
	private static final long serialVersionUID = 1261330689846593231L;
	private static Logger log = Logger.getLogger(BIOSManagement.class);
	/**
	 * One instance shared by all requests to this servlet; the synchronized doPost keeps requests
	 * from interleaving their updates to it.
	 */
	BIOSManagementBO biosInfo = new BIOSManagementBO();
	RequestDispatcher dispatcher = null;
    Locale locale = LocaleKeys.getInstance().getCurrentLocale();
    ResourceBundle rb = ResourceBundle.getBundle( "com/syam/i18n/Resources", locale );
	


	@Override
	public void doGet(HttpServletRequest req, HttpServletResponse resp) {
		doPost(req, resp);
	}

	@Override
	public synchronized void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		SmcServiceInterface smc;
		dispatcher = getServletContext().getRequestDispatcher("/bios_management.jsp");
		
		try {
			request.setCharacterEncoding("UTF8");
			// The SMC port defaults to 10999 unless the servlet context holds an rmiPort
			// attribute, which must be a String or the cast fails into the RMI error branch.
			String	rmiPort = "10999";
			if (getServletContext().getAttribute("rmiPort") != null) {
				rmiPort = (String) getServletContext().getAttribute("rmiPort");
				log.debug("rmiPort read from getAttribute: "+rmiPort);
			}
			else {
				log.debug("rmiPort could not be read from servletContect.getAttribute.");
			}
			
			// With no host in the URL, Naming looks up SmcService on the local host.
			smc = (SmcServiceInterface)Naming.lookup("//:" + rmiPort + "/SmcService");
			log.debug("RMI connection to SMC established.");
		}
		catch (UnsupportedEncodingException e){
			String message = "Character encoding not supported.";
			e.printStackTrace();
			doforward(message,request, response);
			return;
		}
		catch (Exception e){
			String message = "Error connecting to SMC through RMI.";
			e.printStackTrace();
			doforward(message,request, response);
			return;
		}
		
		if (null == biosInfo) {
			biosInfo = new BIOSManagementBO();
		}
		
		// Both session attributes must already be set; a missing one throws here, outside any
		// catch.
		biosInfo.setGuid(request.getSession().getAttribute("biosGuid").toString());
		biosInfo.setIpAddress(request.getSession().getAttribute("biosIP").toString());
		
		// resync wins over formsubmit when both parameters are present; with neither, the page
		// only shows the current settings.
		if (null != request.getParameter("resync")) 
		{
			doresync(smc, request, response);
		} else if (null != request.getParameter("formsubmit")) {
			dosubmit(smc, request, response);
		}
		else {
			populateBIOSInfo(smc, request, response);
		}
	}
	
	public void doresync(SmcServiceInterface smc, HttpServletRequest request, HttpServletResponse response)
	{
		// A null service skips the resync but still forwards; a RemoteException is printed and the
		// page is shown with an empty message.
		if (smc == null) {
			log.debug("smc service is null");
		}else {
			try {
				smc.resync();
			}
			catch (RemoteException e){
				e.printStackTrace();
			}
		}
		doforward("", request, response);
	}
	

	
	public void dosubmit(SmcServiceInterface smc, HttpServletRequest request, HttpServletResponse response)
	{		
		try {
			log.debug("attempting to determine license limits:");
			
			if (smc == null) {
				log.debug("smc service is null");
			} else {
				log.debug("smc service not null");
			}
			
			
			Integer res = null;
			
			//Set the BIOS management object with the latest form data.
			biosInfo.setVirtualzationTech(Integer.parseInt(request.getParameter("VirTech")));
			// Integer.parseInt throws on a missing or non-numeric field, which ends the submit
			// with the generic error message before anything reaches the agent.
			biosInfo.setBootROM(Integer.parseInt(request.getParameter("BootROM")));
			biosInfo.setPmeEvent(Integer.parseInt(request.getParameter("PmeEvent")));
			biosInfo.setResumeAlarm(Integer.parseInt(request.getParameter("ResumeAlarm")));
			// The boot device names are cleared, and only the SetBootDev numbers are taken from
			// the form.
			biosInfo.setBootDev1("");
			biosInfo.setBootDev2("");
			biosInfo.setBootDev3("");
			biosInfo.setSetBootDev1(Integer.parseInt(request.getParameter("SetBootDev1")));
			biosInfo.setSetBootDev2(Integer.parseInt(request.getParameter("SetBootDev2")));
			biosInfo.setSetBootDev3(Integer.parseInt(request.getParameter("SetBootDev3")));
			
			// The form password is sent only when EnablePassword is 1; otherwise an empty string
			// is set.
			if (Integer.parseInt(request.getParameter("EnablePassword"))==1){
				biosInfo.setPassword(request.getParameter("Password"));
			} else {
				biosInfo.setPassword("");
			}
			//Date and time a tad trickier as it must be in a nice format
			if (biosInfo.getResumeAlarm()==1){
				biosInfo.setAlarmSpec(Integer.parseInt(request.getParameter("AlarmSpecTxt")));
				// Spec 1 sends a bare time such as 7:30:0; any other spec sends month/day/year
				// followed by the time.
				if (biosInfo.getAlarmSpec()==1){
					String alarmHour = request.getParameter("AlarmHour");
					String alarmMinutes = request.getParameter("AlarmMinutes");
					String alarmSeconds = request.getParameter("AlarmSeconds");
					String alarmTime = alarmHour+":"+alarmMinutes+":"+alarmSeconds;
					biosInfo.setAlarmTime(alarmTime);
				} else {
					Calendar calendar = Calendar.getInstance();
					// Calendar.MONTH is zero-based, so 2 becomes 3; with AlarmDay 15, hour 7,
					// minutes 30 and seconds 0 the value is 3/15/ plus the current year and
					// 7:30:0.
					String month = java.lang.Integer.toString(calendar.get(java.util.Calendar.MONTH)+1);
					String year = java.lang.Integer.toString(calendar.get(java.util.Calendar.YEAR));
					String alarmDay = request.getParameter("AlarmDay");
					String alarmHour = request.getParameter("AlarmHour");
					String alarmMinutes = request.getParameter("AlarmMinutes");
					String alarmSeconds = request.getParameter("AlarmSeconds");
					String alarmTime = month+"/"+alarmDay+"/"+year+" "+alarmHour+":"+alarmMinutes+":"+alarmSeconds;
					biosInfo.setAlarmTime(alarmTime);
				}
			} else {
				biosInfo.setAlarmSpec(-1);
				biosInfo.setAlarmTime("");
			}
			
			String cmosDate = request.getParameter("CMOSDate");
			String cmosHour = request.getParameter("CMOSHour");
			String cmosMinutes = request.getParameter("CMOSMinutes");
			String cmosSeconds = request.getParameter("CMOSSeconds");

			// A missing CMOSDate throws on length(); the combined value is sent only when the date
			// is non-empty and all three time parts are present, otherwise an empty string is
			// sent.
			if (cmosDate.length() !=0 && cmosHour != null
					&& cmosMinutes != null && cmosSeconds != null) {
				String cmosDateTime = cmosDate+" "+cmosHour+":"+cmosMinutes+":"+cmosSeconds;
				biosInfo.setCMOSDate(cmosDateTime);
			} else {
				biosInfo.setCMOSDate("");
			}
			
			// All form data has been set in the BIOS Management object, 
			// we now set it in the agent and update the bios info
			BIOSManagementInfo biosManagementInfo = new BIOSManagementInfo(biosInfo.getIpAddress());
			
			biosManagementInfo.setVirtualzationTech(biosInfo.getVirtualzationTech());
			biosManagementInfo.setBootROM(biosInfo.getBootROM());
			biosManagementInfo.setPmeEvent(biosInfo.getPmeEvent());
			biosManagementInfo.setResumeAlarm(biosInfo.getResumeAlarm());
			biosManagementInfo.setBootDev1(biosInfo.getBootDev1());
			biosManagementInfo.setBootDev2(biosInfo.getBootDev2());
			biosManagementInfo.setBootDev3(biosInfo.getBootDev3());
			biosManagementInfo.setSetBootDev1(biosInfo.getSetBootDev1());
			biosManagementInfo.setSetBootDev2(biosInfo.getSetBootDev2());
			biosManagementInfo.setSetBootDev3(biosInfo.getSetBootDev3());
			biosManagementInfo.setPassword(biosInfo.getPassword());      
			biosManagementInfo.setAlarmSpec(biosInfo.getAlarmSpec());
			biosManagementInfo.setAlarmTime(biosInfo.getAlarmTime());
			biosManagementInfo.setCMOSDate(biosInfo.getCMOSDate());
			
			// processSetRequest runs only after every field is copied; the settings are then read
			// back through populateBIOSInfo, so the page shows the values read for the IP rather
			// than the form input.
			biosManagementInfo.processSetRequest();
			
			// Now repopulate the bios info	
			populateBIOSInfo(smc, request, response);
			return;
			
		}
		catch (Exception e) {
			String message = "Unknown error, please check your logs.";
			e.printStackTrace();
			doforward(message,request, response);	
			return;
		}
		
	}
	
	public void populateBIOSInfo(SmcServiceInterface smc, HttpServletRequest request, HttpServletResponse response, String errorMessage)
	{
		try {
			Integer res = null;
		
			
			// A new BIOSManagementInfo for the stored IP supplies every value, overwriting
			// whatever biosInfo held from an earlier form.
			BIOSManagementInfo biosManagementInfo = new BIOSManagementInfo(biosInfo.getIpAddress());
			
			biosInfo.setVirtualzationTech(biosManagementInfo.getVirtualzationTech());
			biosInfo.setBootROM(biosManagementInfo.getBootROM());
			biosInfo.setPmeEvent(biosManagementInfo.getPmeEvent());
			biosInfo.setResumeAlarm(biosManagementInfo.getResumeAlarm());
			biosInfo.setBootDev1(biosManagementInfo.getBootDev1());
			biosInfo.setBootDev2(biosManagementInfo.getBootDev2());
			biosInfo.setBootDev3(biosManagementInfo.getBootDev3());
			biosInfo.setSetBootDev1(biosManagementInfo.getSetBootDev1());
			biosInfo.setSetBootDev2(biosManagementInfo.getSetBootDev2());
			biosInfo.setSetBootDev3(biosManagementInfo.getSetBootDev3());
			biosInfo.setPassword(biosManagementInfo.getPassword());      
			biosInfo.setAlarmSpec(biosManagementInfo.getAlarmSpec());
			biosInfo.setAlarmTime(biosManagementInfo.getAlarmTime());
			biosInfo.setCMOSDate(biosManagementInfo.getCMOSDate());
			
			
			
			// A null errorMessage leads to a null message attribute, which is how the
			// three-argument overload reaches the page.
			if (null != errorMessage) 
			{
				doforward(errorMessage,request, response);
			}
			else {
				doforward(request, response);
			}	
		}
		catch (Exception e) {
			String message = "Unknown error, please check your logs.";
			e.printStackTrace();
			doforward(message,request, response);	
		}
		
	}
	
	
	
	public void populateBIOSInfo(SmcServiceInterface smc, HttpServletRequest request, HttpServletResponse response)
	{
		populateBIOSInfo(smc,request,response,null);
	}
	

	public void doforward(HttpServletRequest request, HttpServletResponse response)
	{
		doforward(null,request,response);
	}
	
	/**
	 * Sets message, which may be null or empty, and biosInfo as request attributes before
	 * forwarding; forward failures are only logged and printed.
	 */
	public void doforward(String message, HttpServletRequest request, HttpServletResponse response)
	{
		try {
			RequestDispatcher dispatcher = getServletContext().getRequestDispatcher("/bios_management.jsp");
			request.setAttribute("message", message);
			request.setAttribute("biosInfo", biosInfo);
			dispatcher.forward(request, response);
		}catch (RemoteException rex){
			log.debug("Could not forward to bios_management.jsp.");
			rex.printStackTrace();
		} catch (Exception e){
			log.debug("Could not forward to bios_management.");
			e.printStackTrace();
		}
	}
	
    public void validate()
    {}	

}
