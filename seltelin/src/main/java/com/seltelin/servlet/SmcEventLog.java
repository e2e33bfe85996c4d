package com.seltelin.servlet;

import com.seltelin.db.events.EventListGenerator;
import com.seltelin.i18n.BundleFormatter;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.StringUtil;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * <pre>
 * Servlet implementation class SmcEventLog
 * 
 * This servlet manages the events page, assembling a list of the most recent events.
 * </pre>
 *
 */
public class SmcEventLog extends SyamServlet{
	/**
	 * Serial ID
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Current locale and resources for this locale.
	 */
	private Locale currentLocale = null;
	/**
	 * These fields are per-instance and every request rewrites them, which is why doPost is
	 * synchronized: requests on this servlet run one at a time, so one request cannot change the
	 * locale or bundle while another is using it.
	 */
	private ResourceBundle rb = null;
	private DateFormat df = null;
	
	/**
	 * Logger for this class.
	 */
	private static Logger log = Logger.getLogger(SmcEventLog.class);

    /**
     * @see SyamServlet#SyamServlet()
     */
    public SmcEventLog() {
        super();
    }

	/**
	 * @see Servlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response){
        doPost(request, response);
	}
	
	/**
	 * @see Servlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	@Override
	public synchronized void doPost(HttpServletRequest request, HttpServletResponse response){
		// all parameters in utf8
		try {
			// This must run before the first getParameter call, or parameters would be decoded
			// with the container's default charset.
			request.setCharacterEncoding("UTF8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		// sesssion object
        HttpSession session = request.getSession();

		try{
			// populate the global locale and resources variables
			currentLocale = LocaleKeys.getInstance().getCurrentLocale();
			
			// Resource bundle
			rb =  ResourceBundle.getBundle("com/syam/i18n/Resources", currentLocale);
			
			// date formatting
			df = DateFormat.getDateTimeInstance (DateFormat.MEDIUM, DateFormat.MEDIUM, currentLocale);
	        
		}catch(Exception e){
			log.warn("Event log generation failed", e);
		}
		
		// whether to bypass from displaying lists directly
		boolean bypass_list = false;
		

		int measurement = -1;
        String day1 = "";
        String year1 = "";
        int applicationListValue = -1;
        StringBuffer events_url = new StringBuffer();
        int eventsourceselected = -1;
        
        // The form page is the default target. Only a successful gen-html request switches to the
        // display page.
        String nextPageURL = "event_log.jsp", defaultPageRedirectURL = "event_log_display.jsp";
        
        // form parameters
        String cmd= request.getParameter("CMD");
        int filter = -1;

        int ipLimitSelect = -1;
        int filter2 = -1;
        int operator2 = -1;
        String filter2SubGroup = "";
        String subGroup2_txt = "";
        int filterOn = 0;
        
        int threshold = -1;
        int usage = -1;
        String evtTimeFrom = "";
        String evtTimeTo = "";
        
        long startDate = -1;
        long endDate = -1;

        int generateType = -1;

        String errorMsg = "";
        
		// xml document for report
		Object xmlReportElements = null;
		Object allElements = null;
		
		String rmiPort = (String)getServletContext().getAttribute("rmiPort");
		String db = (String)session.getAttribute("db");

        // from/to dates
        int sday = 0;
        int smth = 0;
        int syr = 0;
        int eday = 0;
        int emth = 0;
        int eyr = 0;

        EventListGenerator elg = null;
        
    	// create the event list generator
		if("".equals(errorMsg)){
			try {
				elg = new EventListGenerator();
			}catch(Exception e){
				// A non-empty errorMsg skips every later block that uses elg, so elg is never
				// dereferenced while null.
				errorMsg = rb.getString("error");
			}
		}
		
		/************************************
		 * START - form validation		    *
		 ************************************/
		// validate all form parameters
		if("".equals(errorMsg)) {
			errorMsg = getFormValidationErrors(request);
		}
		// If datetype is missing or not a number it stays -1, and no date range is applied.
		int datetype = -1;
		
		try{
			 datetype = Integer.parseInt(request.getParameter("datetype"));
		}catch(Exception e){
			// do nothing...
		}
		
		/************************************
		 * END - form validation		    *
		 ************************************/
		
		if ("".equals(errorMsg) && null != cmd && !cmd.equals("")){
			// date type selected
			/****************************************
			 * START - validate date preference		*
			 ****************************************/
			if(datetype == 0){
				int quicktime = Integer.parseInt(request.getParameter("qtime"));
				Date currentDate = new Date();
				// Only a start date is set here; the end date stays unset.
				switch(quicktime){
				case 0: // 1 day ( 24 hours )
					// 24 h x 3600 s x 1000 ms = 86400000. The 7-day value is 604800000 and the
					// 30-day value is 2592000000, which exceeds the int range and so needs the L
					// suffix. Any other qtime leaves startDate at -1.
					startDate = (currentDate.getTime() - 86400000L);
					break;
				case 1: // 7 days
					startDate = (currentDate.getTime() - 604800000L);
					break;
				case 2: // 30 days
					startDate = (currentDate.getTime() - 2592000000L);
					break;
				}
				elg.setStartDate(startDate);
			}else if(datetype == 1){
	
				// Start date
				try{
					sday = Integer.parseInt(request.getParameter("sday"));
				}catch (Exception e){
				}
				try{
					smth = Integer.parseInt(request.getParameter("smth"));
				}catch (Exception e){
				}
				try{
					syr = Integer.parseInt(request.getParameter("syr"));
				}catch(Exception e){
				}
	
				// End date
				try{
					eday = Integer.parseInt(request.getParameter("eday"));
				}catch (Exception e){
				}
				try{
					emth = Integer.parseInt(request.getParameter("emth"));
				}catch (Exception e){
				}
				try{
					eyr = Integer.parseInt(request.getParameter("eyr"));
				}catch(Exception e){
				}
				
				// Validate the day
		    	Calendar cal = Calendar.getInstance();
		    	// Non-lenient mode makes getTimeInMillis throw for impossible dates, such as day
		    	// 31 of month 2, instead of rolling them into the next month. A missing field
		    	// stays 0, so a month of 0 becomes -1 and is rejected the same way.
		    	cal.setLenient(false);
		    	try{
		    		// Calendar months are zero-based, hence smth - 1. set() leaves MILLISECOND
		    		// alone, so the start time keeps the current millisecond.
		    		cal.set(syr, smth - 1, sday, 0, 0, 0);
		    		startDate = cal.getTimeInMillis();
		    		// clear() resets every field, including MILLISECOND, so the end time is
		    		// exactly 23:59:59.000 of the end day.
		    		cal.clear();
		    		cal.set(eyr, emth - 1, eday, 23,59,59);
		    		endDate = cal.getTimeInMillis();
		    		
		    	}catch (Exception e){
		    		errorMsg = rb.getString("admin_event_log_invalid_date");
		    	}
		    	
		    	if(errorMsg.equals("")){
		    		// A start and end on the same day is accepted, because it spans 00:00:00 to
		    		// 23:59:59.
		    		if(startDate > endDate){
		    			errorMsg = rb.getString("admin_event_log_msg_from_date_too_late");
		    		}else{
		    			elg.setStartDate(startDate);
		    			elg.setEndDate(endDate);
		    		}
		    	}
			}
		}
		
		request.setAttribute("msg", errorMsg);

		/****************************
		 * START - basic validation *
		 ****************************/
		if ("".equals(errorMsg) && !(null == cmd || cmd.equals(""))){
			// form has been submitted, can analyze filter selections here
			// event category
			// 1 = Agent
			// 2 = Hardware
			// 3 = Network
			// 4 = Storage
			// 5 = Resource Threshold
			// 6 = Assets
			// 9 = Custom
			String rptGenerationType = request.getParameter("SubCMD");
			// gen-xml selects format 3, and every other SubCMD value selects format 2.
			if(rptGenerationType.equals("gen-xml")){
				elg.setReportFormat(3);
			}else{
				elg.setReportFormat(2);
			}
			
			// EventSource aka IP address
			try{
				String ipToSet = request.getParameter("ip");
				// A missing ip throws inside this try and is ignored. A non-empty ip sets
				// bypass_list, which skips the whole filter2 block below.
				if(ipToSet.length() > 0){
					elg.setIPAddress(ipToSet);
					bypass_list = true;
				}
			}catch(Exception e){
				// do nothing
			}
			
			// sort key
			int sortKey = Integer.parseInt(request.getParameter("sortkey"));
			elg.setSortKey(sortKey);
			
			// event category
			int eventCategory = Integer.parseInt(request.getParameter("eventCategory"));
			// 99 leaves the category unset. 9 is handled in the switch below, where it is stored
			// as category 4.
			if(eventCategory != 99 && eventCategory != 9){
				elg.setEventCategory(eventCategory);
			}
			
			switch(eventCategory){
			case 1: // Agent
		        String contains_text = request.getParameter("contains_text") + "";
		        if(!contains_text.trim().equals("")){
		        	elg.setEventDescription(contains_text);
		        }
		        break;
		        
			case 2: // Hardware
		        int hw_select = Integer.parseInt(request.getParameter("hw_select"));
		        if(hw_select != 99){
		        	elg.setResourceType(hw_select);
		        }
		        
		        int health_select = Integer.parseInt(request.getParameter("health_select"));
		        if(health_select != 99){
		        	elg.setResourceHealth(health_select);
		        }
		        break;
			case 3: // network
				// hw_select was declared in case 2. Its scope is the whole switch, so it is reused
				// here, but it must be assigned before use.
				hw_select = Integer.parseInt(request.getParameter("netw_select"));
		        if(hw_select != 99){
		        	elg.setEventType(hw_select);
		        }
				break;
			case 4: // Storage
		        int storage_select = Integer.parseInt(request.getParameter("storage_select"));
		        if(storage_select != 99){
		        	elg.setResourceType(storage_select);
		        }
		        
		        hw_select = Integer.parseInt(request.getParameter("health_select"));
		        if(hw_select != 99){
		        	elg.setResourceHealth(hw_select);
		        }
		        break;
			case 5: // Resource Threshold
		        
		        int perf_r = Integer.parseInt(request.getParameter("perf_r"));
		        
		        if(perf_r == 0){
		        	// resource utilization
		        	int resourceSelect = Integer.parseInt(request.getParameter("perf_sel"));
		        	if(resourceSelect != 99){
		        		elg.setResourceType(resourceSelect);
		        	}
		        	
		        	int perf_gt_per = 0;
		        	try{
		        		perf_gt_per =  Integer.parseInt(request.getParameter("perf_gt_per"));
		        	}catch(Exception e){
		        		// do nothing
		        	}
		        	
		        	elg.setCurrentValue(perf_gt_per);
		        }else{ // process-based usage 
		        	
		        	String process_txt = request.getParameter("process_txt");
		        	
		        	elg.setName(process_txt);
		        	
		        	int perf_r2 = Integer.parseInt(request.getParameter("perf_r2"));
		        	
		        	int pro_cpuusage = 0;
		        	int pro_memusage = 0;
		        	
		        	if(perf_r2 == 0){ // cpu usage
		        		try{
		        			pro_cpuusage = Integer.parseInt(request.getParameter("cpuusage"));
		        		}catch(Exception e){
		        		   // do nothing
		        		}
		        		elg.setCpuUsage(pro_cpuusage);
		        	}else{ // memory usage
		        		try{
		        			pro_memusage = Integer.parseInt(request.getParameter("memusage"));
		        		}catch(Exception e){
		        		   // do nothing
		        		}
		        		elg.setMemoryUsage(pro_memusage);
		        	}
		        }
		        
				break;
			case 6: // Assets
		        int asset_select = Integer.parseInt(request.getParameter("asset_select"));
		        if(asset_select != 99){
		        	elg.setResourceType(asset_select);
		        }
		        
		        try{
		        	String asset_check = request.getParameter("asset_check");
		        	
		        	String asset_text = request.getParameter("contains_text") + "";
		        	if(!asset_text.trim().equals("")){
		        		elg.setEventDescription(asset_text);
		        	}
	        	}catch(Exception e){
	        		// do nothing
	        	}
				break;
			case 8:
				// contains_text is in scope from case 1, but its value does not carry over, so it
				// is assigned again here.
				contains_text = request.getParameter("contains_text") + "";
		        if(!contains_text.trim().equals("")){
		        	elg.setEventDescription(contains_text);
		        }		        
				break;
			case 9: // rule
				// A rule search is sent as category 4 with resource type 1024, and the rule ID is
				// passed as the current value.
				elg.setEventCategory(4);
				//No need to encode in utf-8 this is a rule ID number
				int rule_id = Integer.parseInt(request.getParameter("contains_text"));
				elg.setResourceType(1024);
				elg.setCurrentValue(rule_id);
				
				break;
			}
			
			// filters
			try{
				// A missing filter2 parameter throws here, which leaves filterOn at 0.
				if(request.getParameter("filter2").equals("f2enabled")){
					filterOn = 1;
				}
			}catch(NullPointerException npe){
				//do nothing - will only be null if disabled and not submitted by the form
			}
			
			if(!bypass_list){
				if(filterOn != 0){
					
					System.out.println("f2 is enabled");
					
					
					// filter2 ip addresses
					try{
						ipLimitSelect = Integer.parseInt(request.getParameter("grouptype2"));
					}catch(Exception e){
						// do nothing
					}
					
					// filter2 ip address
					try{
						filter2 = Integer.parseInt(request.getParameter("group2"));
					}catch(Exception e){
						// do nothing
					}
					
					// filter2 subgroups
					try{
						filter2SubGroup = request.getParameter("f2_subGroup");
					}catch(Exception e){
						// do nothing
					}
					
					// submroup txt
					try{
						subGroup2_txt = request.getParameter("subGroup2_txt");
					}catch(Exception e){
						// do nothing
					}
					
					// operator2
					try{
						operator2 = Integer.parseInt(request.getParameter("f2_operator"));
					}catch(Exception e){
						// do nothing
					}
					
					// set condition type preference
					int condition_type = -1;
					try{
						condition_type = Integer.parseInt(request.getParameter("f2_r"));
					}catch(Exception e){
						// do nothing
					}
					
	
					
					// set filter 2 criteria				
					elg.setCriteria2Type(ipLimitSelect);
					elg.setFilter2Selection(filter2);
	
					// For selections 0 to 2 with condition type 0, the submitted operator is
					// replaced with 2.
					if((filter2 == 0 || filter2 == 1 || filter2 == 2) && condition_type == 0){
						// create the expression for equals or not equals
						operator2 = 2;
					}

					elg.setFilter2SubSelection(filter2SubGroup);
					elg.setFilter2Text(subGroup2_txt);
					elg.setFilter2Operator(operator2);
				}
			}
			
			/*********************************************
			 * START - generate the result view			 *
			 *********************************************/
			
			// html output goes to the display page, xml output is sent as a download
			if(rptGenerationType.compareToIgnoreCase("gen-html") == 0){
				
				nextPageURL = defaultPageRedirectURL;
				try{
					// The previous request's generator is replaced, so the display page always
					// reads the one built in this request.
					session.removeAttribute("elg");
				}catch(Exception e){
					// do nothing
				}
				session.setAttribute("elg", elg);
			}else if(rptGenerationType.compareToIgnoreCase("gen-xml") == 0){
				
	        	try{
	        		
	        		StringBuffer xmlResults = elg.getEventListAsXML();
	        		response.setContentType("text/xml;charset=UTF-8");
	    			response.setHeader("Content-Disposition", "attachment;filename=\""+"Report.xml"+"\"");
	    			ServletOutputStream out = response.getOutputStream();
	    			out.write(xmlResults.toString().getBytes("UTF-8"));
	    			out.close();       			    			
	    			// Returning here skips the forward below once the XML has been written to the
	    			// response. If an exception occurs, control falls through to the forward with
	    			// nextPageURL still set to event_log.jsp.
	    			return;
	        	}catch(Exception ex){
	        		ex.printStackTrace();
	        	}

			}
		}
		
        try {
            // Any error text has already been stored in the msg request attribute, so the target
            // page can show it.
            getServletContext().getRequestDispatcher("/" + nextPageURL).forward(request, response);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}
	
	/**
	 * <p>Writes the provided string buffer to an XML file.
	 * @param xml
	 */
	private void appendToXmlFile(StringBuffer xml){

		BufferedWriter bWriter = null;

		try{
			
			// The second argument opens the file in append mode. The path is relative, so it
			// resolves against the process working directory.
			bWriter = new BufferedWriter(new FileWriter("eventxml.xml", true));

			bWriter.write(xml.toString());
			bWriter.flush();
			
		}catch(IOException ioex){
			ioex.printStackTrace();
		}finally{
			if(bWriter != null){
				try{
					bWriter.close();
				}catch(IOException ioex){
					
				}
			}
		}
	}
	
	/**
	 * Validates all form parameters for the event_log.jsp servlet.
	 * @param request	The http servlet request
	 * @return	a string containing a list of html formatted errors, or an empty string if no errors occurred.
	 */
	private String getFormValidationErrors(HttpServletRequest request){
		// The result holds zero or more <li> items, and it is empty only when every check passes.
		String errors = "";
		
		// resource bundle
		ResourceBundle bundle = ResourceBundle.getBundle("com/syam/i18n/Resources",
        		LocaleKeys.getInstance().getCurrentLocale());
		
		// error message formatter
		BundleFormatter formatter = new BundleFormatter();
		
		// validate IP address
		String ip = request.getParameter("ip");
		// Only a non-empty ip is checked. The value is escaped before it is placed into the HTML
		// list item.
		if(ip != null && !"".equals(ip) && !StringUtil.isIpFormat(ip)){
			errors += "<li>" + formatter.getString(bundle.getString("exception_invalid_ip_format_pattern"),
					new String[]{ bundle.getString("admin_report_single_system"), StringUtil.getHtmlSafeValue(ip)});
		}
		
		if(errors.equals("")){
			// validate date type preference
			try{
				int dateType = Integer.parseInt(request.getParameter("datetype"));
				
			}catch(Exception e){
				// do nothing
			}
		}
		
		return errors;
	}
}
