/*
 * Streams the IPMI event entries stored in the session under arrEventEntries as a downloadable CSV
 * file. doPost loads the locale, resource bundle and date format into instance fields and picks up
 * the list; generateCsv then builds a header row from localized labels plus one quoted row per
 * entry. Because those fields are shared by every request to the single servlet instance, doPost
 * is synchronized so that only one report is built at a time. After writing, the list is cleared.
 */
package com.seltelin.servlet;

import com.seltelin.agent.SystemEventLogEntry;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.StringUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Process HTTP requests for IPMI event CSV reports
 */
public class IpmiReport extends HttpServlet {

	/**
	 * Set at the start of each doPost and read by generateCsv. It refers to the session's own list
	 * object, not a copy.
	 */
	private ArrayList arrIpmiEntries = null;
	private Locale currentLocale = null;
	private ResourceBundle rb = null;
	private DateFormat df = null;
	private static Logger log = Logger.getLogger(IpmiReport.class);
	
	/**
	 * Process post requests
	 */
	public synchronized void doPost(HttpServletRequest request, HttpServletResponse response) {
		
		try {
			// Setup localization resources
			currentLocale = LocaleKeys.getInstance().getCurrentLocale();
			rb = ResourceBundle.getBundle("com/syam/i18n/Resources", currentLocale);
			// Row timestamps use the medium date and medium time style of the current locale.
			df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, currentLocale);
			
			// Setup the date format for the report
	    	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMMdd");
	    	// The pattern yyyyMMMdd gives a four-digit year, the month's short name in the JVM
	    	// default locale, and a two-digit day. The filename therefore changes only from day to
	    	// day.
	    	String date = formatter.format(new Date());

	    	// Create the filename for the report
		    String filename = "ipmi_report_" + date + ".csv";
		    
		    ServletOutputStream out = null;
		    
		    // Get the entries stored in the session
		    HttpSession session = request.getSession();
		    // When the session holds no list, the download still happens and contains only the
		    // header row.
		    if(session.getAttribute("arrEventEntries") != null) {
		    	arrIpmiEntries = (ArrayList)session.getAttribute("arrEventEntries");
		    } else {
		    	arrIpmiEntries = new ArrayList();
		    }
		    
		    // Get an output stream from the response
		    response.setContentType("text/plain;charset=UTF-8");
		    // "attachment" makes the browser save the response as a file under the generated name.
		    response.setHeader("Content-Disposition", "attachment;filename=\"" + filename + "\"");
			out = response.getOutputStream();
			
			if(out != null) {
				// Spit out the data
				out.write(generateCsv().getBytes("UTF-8"));
				// Closing the stream ends the download. The clear that follows empties the
				// session's list itself, so a second request in the same session yields only the
				// header.
				out.close();
			}
			// Clear the structure
			arrIpmiEntries.clear();
		}
		catch(Exception e) {
			// Any failure, including a missing resource key in generateCsv, is only logged as a
			// warning.
			log.warn("IPMI Report generation failed", e);
		}
	}
	
	/**
	 * Generate a CSV report of all entries
	 */
	private String generateCsv() {
		// Reads rb, df and arrIpmiEntries, so it depends on doPost having set them first. Every
		// field is wrapped in double quotes, fields are separated by commas, and each row ends
		// with CRLF.
		int i = 0;
		StringBuffer s = new StringBuffer();
		SystemEventLogEntry entry;
		
		// Process CSV header
		s.append("\"" + rb.getString("admin_details_software_id") + "\"");
		s.append(",");
		s.append("\"" + rb.getString("admin_remote_management_ipmi_timestamp") + "\"");
		s.append(",");
		s.append("\"" + rb.getString("admin_remote_management_ipmi_sensor_type") + "\"");
		s.append(",");
		s.append("\"" + rb.getString("admin_remote_management_ipmi_description") + "\"");
		s.append(",");
		s.append("\"" + rb.getString("admin_remote_management_ipmi_event_type") + "\"");
		s.append("\r\n");
			
		
		for(i=0;i<arrIpmiEntries.size();i++) {
			entry = (SystemEventLogEntry)arrIpmiEntries.get(i);
			
			s.append("\"" + entry.getRecordId() + "\"");
			s.append(",");
			// The record timestamp is taken as milliseconds since the epoch, as Date(long)
			// requires.
			s.append("\"" + df.format(new Date(entry.getRecordTimestamp())) + "\"");
			s.append(",");
			s.append("\"" + entry.getSensorTypeString() + "\"");
			s.append(",");
			// The description column puts the sensor number in hex inside parentheses, then a
			// space and the sensor description, giving "(<hex>) <description>".
			s.append("\"" + "(" + StringUtil.getHexString(entry.getSensorNumber()) + ") " + entry.getSensorDescription() + "\"");
			s.append(",");
			s.append("\"" + entry.whatHappened() + "\"");
			s.append("\r\n");
		}
		
		return s.toString();
	}
}
