/*
 * Handles report requests by reading the date range, sort key and up to two filter criteria from
 * request parameters, configuring a ReportGenerator, and either sending the result as an XML or
 * CSV download or forwarding to a JSP page. doGet hands over to doPost, which first runs
 * getFormValidationErrors and only builds a report when that returns an empty message and a
 * command is present. The report type number decides which parameter names are read (a "b" suffix
 * for types 7 and 8), whether dates reach the generator and which XSL stylesheet turns the XML
 * into CSV. For type 1 the generator writes to a UUID-named file that is streamed or transformed
 * and then deleted. If no download is written, the request is forwarded to the chosen JSP with a
 * "msg" attribute.
 */
package com.seltelin.servlet;

import com.seltelin.db.reports.ReportGenerator;
import com.seltelin.i18n.BundleFormatter;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

/**
 * The locale, bundle and date format are held in instance fields that every request overwrites, so
 * doPost is synchronized and requests to this servlet run one at a time.
 */
public class SmcMsReport extends SyamServlet {
    private static Logger log = Logger.getLogger(SmcMsReport.class);
    private static final long serialVersionUID = 1L;
    
    /**
     * Refreshed at the start of each doPost from LocaleKeys, and read later in the same call for
     * localized error messages.
     */
    private Locale currentLocale = null;
    private ResourceBundle rb = null;
    private DateFormat df = null;

    public SmcMsReport() {
        super();
    }

    /**
     * GET requests take the same path as POST, so a link carrying a query string but no CMD
     * parameter still generates a report (see the default command set below).
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
        doPost(request, response);
    }

    /**
     * Each step reads request parameters into locals that start at -1 or "" to mean "not
     * supplied", then passes them to the generator. Exceptions from most parsing steps are
     * swallowed so that the default stays in place.
     */
    public synchronized void doPost(HttpServletRequest request, HttpServletResponse response) {

		try {
			// Must run before any request parameter is read, otherwise the container may already
			// have decoded the parameters with its default encoding.
			request.setCharacterEncoding("UTF8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
        
        HttpSession session = request.getSession();

        // If this lookup throws, the exception is printed and the three fields keep the values
        // left by the previous request.
        try {
            currentLocale = LocaleKeys.getInstance().getCurrentLocale();
            rb = ResourceBundle.getBundle("com/syam/i18n/Resources", currentLocale);
            df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, currentLocale);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int reportType = -1;
        int report_on = -1;
        String subGroup = "";
        String subGroup_txt = "";
        String subGroup_txt2 = "";
        String ip = "";
        StringBuffer sbReport = new StringBuffer();
        int iSortKey = -1;
        String url = "smc_report.jsp";
        String cmd = request.getParameter("CMD");
        int groupType = -1;
        int criteria1Type = -1;
        int criteria2Type = -1;
        int f1_operator = -1;
        int f2_operator = -1;
        int filter2AndOr = -1;
        int group = -1;
        int group2 = -1;
        int f1_r = -1;
        int f2_r = -1;
        int select_asset_type = -1;
        int select_asset_change = -1;
        String f2_subGroup = "";
        String subGroup2_txt = "";
        String subGroup2_txt2 = "";
        String advanceFilterKey1 = "";
        String advanceFilterKey2 = "";
        int filterEnabled = 0;
        int report_on_inactive = 0;
        String appName = "";
        String rmi_port = null;
        int dateType = -1;
        int qtime = -1;
        long sdate = -1;
        long edate = -1;
		int sday = 0;
		int smth = 0;
		int syr = 0;
		int eday = 0;
		int emth = 0;
		int eyr = 0;
		boolean reportOnInactive;
		ReportGenerator rg = null;
		UUID uuid;
		rmi_port = (String) getServletContext().getAttribute("rmiPort");
		String db = (String) session.getAttribute("db");
		ServletContext context = this.getServletConfig().getServletContext();
		String xmlFile = "";
		
		// Returns "" when there are no errors, otherwise HTML list items. Any non-empty message
		// blocks report generation below, and the JSP shows it from the "msg" attribute.
		String strMsg = getFormValidationErrors(request);
		request.setAttribute("msg", strMsg);
		
		// A request that carries a query string but no CMD is treated as the "report" command.
		if (cmd == null || cmd.length() == 0) {
			if (request.getQueryString() != null) {
				cmd = "report";
			}
		}
		
		if ("".equals(strMsg) && null != cmd && 0 != cmd.length()) {
            String subCmd = request.getParameter("SubCMD");

            // This parse is not wrapped in a try, so a non-numeric reportType throws
            // NumberFormatException out of doPost.
            if (request.getParameter("reportType") != null) {
                reportType = Integer.parseInt(request.getParameter("reportType"));
            }
            try {
            	String datetype = "";
            	// Types 7 and 8 use the "b"-suffixed form fields. A missing or unparsable value
            	// leaves dateType at -1, which matches neither date branch, so sdate and edate
            	// stay -1.
            	if ((reportType == 7) || (reportType == 8)) {
    				datetype = request.getParameter("datetypeb");
    			} else {
    				datetype = request.getParameter("datetype");
    			}
                if (datetype != null) 
                	dateType = Integer.parseInt(datetype);
            } catch (Exception e) { log.warn(e); }
            
            try {
            	String datetype = "";
            	if ((reportType == 7) || (reportType == 8)) {
    				datetype = request.getParameter("datetypeb");
    			} else {
    				datetype = request.getParameter("datetype");
    			}
                if (datetype != null) 
                	dateType = Integer.parseInt(datetype);
            } catch (Exception e) { log.warn(e); }
            
			// reporting for audits/alerts
			if ( reportType == 6 || reportType == 7 || reportType == 8 
					|| reportType == 9 || reportType == 10){
				log.debug("USER AUDIT / LOCAL ALERT / APP USAGE / POWER HOURS REPORT");
								
				// dateType 1 means an explicit range; from and to are epoch-millisecond strings.
				if (dateType == 1){
					log.debug("Reporting by date range from calendar.");
					
					String from = "";
					String to = "";
					if ((reportType == 7) || (reportType == 8)) {
						from = request.getParameter("dateFromTSb");
						to = request.getParameter("dateToTSb");
					} else {
						from = request.getParameter("dateFromTS");
						to = request.getParameter("dateToTS");
					}
					if (from != null) from = from.trim();
					if (to != null) to = to.trim();
					log.debug("dateFrom " + from);
					log.debug("dateTo " + to);

					// default to NOW if from or to dates are null or
					// empty strings
					if( from == null || to == null || from.isEmpty() || to.isEmpty()){
						log.debug("dateFROM or dateTO is null or empty, defaulting dates to current time.");
						Date now = new Date();
						sdate = now.getTime();
						edate = now.getTime();
					} else {
						// Not inside a try, so a non-numeric timestamp throws
						// NumberFormatException out of doPost.
						sdate = Long.parseLong( from );
						edate = Long.parseLong( to );
					}

					// set end date to 23:59:59 of that day
					Calendar cal = Calendar.getInstance();
					cal.setLenient(false);
					cal.clear();
					cal.setTimeInMillis( edate );
					cal.set(Calendar.HOUR_OF_DAY, 23);
					cal.set(Calendar.MINUTE, 59);
					cal.set(Calendar.SECOND, 59);
					edate = cal.getTimeInMillis();
				} else if (dateType == 0){ // dateType is select 1-day 1-week 1-month
					log.debug("Reporting by drop-down date.");
					String q = "";
					if ((reportType == 7) || (reportType == 8)) {
						q = request.getParameter("qtimeb");
						if( q!= null )	qtime = Integer.parseInt(q);
					} else {
						q = request.getParameter("qtime");
						if( q != null )	qtime = Integer.parseInt(q);
					}
					Date now = new Date();
					Calendar cal = Calendar.getInstance();
					// For types 8, 9 and 10, "now" is first cut back to today's midnight so that
					// periods start and end on day boundaries.
					if(reportType == 8 || reportType == 9 || reportType == 10){
						cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
						cal.set(Calendar.MILLISECOND, 0);
						now = cal.getTime();
					}
					// Any other qtime, including -1 when the parameter is missing, leaves sdate at
					// -1 while edate still becomes now.
					switch (qtime) {
						// Seven days is 604,800,000 ms, which fits in an int. Thirty days is
						// 2,592,000,000 ms, which is more than Integer.MAX_VALUE (2,147,483,647),
						// so that case uses a long literal.
						case 0: sdate = (now.getTime()) - (1 * 24 * 60 * 60 * 1000); break;
						case 1: sdate = (now.getTime()) - (7 * 24 * 60 * 60 * 1000); break;
						case 2:
							// Moves from today's midnight to the first day of the previous month,
							// then one month forward for the end. On March 14 this gives sdate =
							// Feb 1 00:00 and edate = Mar 1 00:00, one whole previous month.
							if(reportType == 8 || reportType == 9 || reportType == 10){
								cal.add(Calendar.MONTH, -1); // previous full month
								cal.set(Calendar.DAY_OF_MONTH, 1);
								sdate = (cal.getTime().getTime());
								cal.add(Calendar.MONTH, 1);
								now = cal.getTime();
							} else {
								sdate = (now.getTime()) - (30L * 24 * 60 * 60 * 1000);
							}
							break;
						default: break;
					}
					log.debug("switch sdate: "+sdate);
					edate = now.getTime();
				} 
			} else {
				// For the other report types, this branch sets only sdate and leaves edate at -1.
				// Of these types, only type 5 passes dates to the generator below.
				if (dateType == 0) {
					if (request.getParameter("qtime") != null) {
						qtime = Integer.parseInt(request.getParameter("qtime"));
					}
					Date now = new Date();
					switch (qtime) {
						case 0: sdate = (now.getTime()) - (1 * 24 * 60 * 60 * 1000); break;
						case 1: sdate = (now.getTime()) - (7 * 24 * 60 * 60 * 1000); break;
						case 2: sdate = (now.getTime()) - (30L * 24 * 60 * 60 * 1000); break;
						default: break;
					}
				} else if (dateType == 1) {
					// Each date part is parsed on its own; a missing or non-numeric part stays 0.
					try {
						sday = Integer.parseInt(request.getParameter("sday"));
					} catch (Exception e) {
					}
					try {
						smth = Integer.parseInt(request.getParameter("smth"));
					} catch (Exception e) {
					}
					try {
						syr = Integer.parseInt(request.getParameter("syr"));
					} catch (Exception e) {
					}
					try {
						eday = Integer.parseInt(request.getParameter("eday"));
					} catch (Exception e) {
					}
					try {
						emth = Integer.parseInt(request.getParameter("emth"));
					} catch (Exception e) {
					}
					try {
						eyr = Integer.parseInt(request.getParameter("eyr"));
					} catch (Exception e) {
					}
					// The calendar is not lenient, so an out-of-range field such as month 13
					// (MONTH 12), or a missing month (0 - 1 = -1), throws when the time is
					// computed. The catch turns that into the localized "invalid date" message.
					Calendar cal = Calendar.getInstance();
					cal.setLenient(false);
					try {
						cal.set(syr, smth - 1, sday, 0, 0, 0);
						sdate = cal.getTimeInMillis();
						cal.clear();
						cal.set(eyr, emth - 1, eday, 23, 59, 59);
						edate = cal.getTimeInMillis();
					} catch (Exception e) {
						strMsg = rb.getString("admin_event_log_invalid_date");
					}
					// A start after the end gives a separate message, but only when the dates
					// parsed without error.
					if (strMsg.equals("") && sdate > edate) {
						strMsg = rb.getString("admin_event_log_msg_from_date_too_late");
					}
				}
			}
			// Replaces the attribute set before the command check, so date errors found above
			// reach the JSP.
			request.setAttribute("msg", strMsg);
			
            try {
                // A missing parameter gives null and a NullPointerException, which the catch
                // treats as false. Only the text "true", in any letter case, turns on inactive
                // reporting.
                String report = request.getParameter("report_on_inactive");
                if (report.equalsIgnoreCase("true")) {
                    reportOnInactive = true;
                } else {
                    reportOnInactive = false;
                }
            } catch (Exception e) {
            	reportOnInactive = false;
            }
            try {
                ip = request.getParameter("ip");
            } catch (Exception e) {
            }
            
            // A missing reportOn leaves report_on at -1, which skips the advanced filter parsing
            // below.
            try {
                report_on = Integer.parseInt(request.getParameter("reportOn"));
            } catch (Exception e) {
            }
            
            try {
                iSortKey = Integer.parseInt(request.getParameter("sortkey"));
            } catch (Exception e) {
            }
            // For the app-usage report, the sort key chooses the field that names the subject: 1
            // reads appName, 2 reads userName, 3 reads sysName. Any other key leaves appName as
            // "".
            if (reportType == 8) {
            	try {
                    switch (iSortKey) {
                        case 1:
                        	appName = request.getParameter("appName");
                            break;
                        case 2:
                        	appName = request.getParameter("userName");
                            break;
                        case 3:
                            appName = request.getParameter("sysName");
                            break;
                    }
                } catch (Exception e) {
                }
			}
            // The second filter is on only when "filter2" equals "f2enabled". A missing parameter
            // throws NullPointerException, which is caught and leaves filterEnabled at 0. Every
            // parameter of the second filter is read only when it is on.
            if (report_on == 0) { // do advanced stuff
                try {
                    if (request.getParameter("filter2").equals("f2enabled")) {
                        filterEnabled = 1;
                    } 
                } catch (NullPointerException e) {
                	// filter disabled
                }
                try {
                    groupType = Integer.parseInt(request.getParameter("grouptype"));
                } catch (Exception e) {
                }
                try {
                    criteria1Type = Integer.parseInt(request.getParameter("grouptype1"));
                } catch (Exception e) {
                }
                try {
                    criteria2Type = Integer.parseInt(request.getParameter("grouptype2"));
                } catch (Exception e) {
                }
                // group and group2 share one try, so if group fails to parse, group2 is not read
                // either.
                try {
                    group = Integer.parseInt(request.getParameter("group"));
                    if (filterEnabled != 0) {
                        group2 = Integer.parseInt(request.getParameter("group2"));
                    }
                } catch (Exception e) {
                }
                try {
                    subGroup = request.getParameter("subGroup");
                } catch (Exception e) {
                }
                if (filterEnabled != 0) {
                    try {
                        f2_subGroup = request.getParameter("f2_subGroup");
                    } catch (Exception e) {
                    }
                }
                try {
                    subGroup_txt = request.getParameter("subGroup_txt");
                } catch (Exception e) {
                }
                try {
                    subGroup_txt2 = request.getParameter("subGroup_txt2");
                } catch (Exception e) {
                }
                if (filterEnabled != 0) {
                    try {
                        subGroup2_txt = request.getParameter("subGroup2_txt");
                    } catch (Exception e) {
                    }
                }
                if (filterEnabled != 0) {
                    try {
                        subGroup2_txt2 = request.getParameter("subGroup2_txt2");
                    } catch (Exception e) {
                    }
                }
                try {
                    f1_operator = Integer.parseInt(request.getParameter("f1_operator"));
                } catch (Exception e) {
                }
                if (filterEnabled != 0) {
                    try {
                        f2_operator = Integer.parseInt(request.getParameter("f2_operator"));
                    } catch (Exception e) {
                    }
                }
                try {
                    f1_r = Integer.parseInt(request.getParameter("f1_r"));
                } catch (Exception e) {
                }
                if (filterEnabled != 0) {
                    try {
                        f2_r = Integer.parseInt(request.getParameter("f2_r"));
                    } catch (Exception e) {
                    }
                }
                if (filterEnabled != 0) {
                    try {
                        filter2AndOr = Integer.parseInt(request.getParameter("f2_andor"));
                    } catch (Exception e) {
                    }
                }
            }
            
            // Generate the report
			rg = null;
			try {
				rg = new ReportGenerator();
				rg.setReportType(reportType);
				rg.setReportOnInactive(reportOnInactive);
			} catch (Exception e) {
				strMsg = rb.getString("error");
			}
			// Only the app-usage type gets the name picked by the sort key above.
			if( reportType == 8){
				rg.setAppUsageName(appName);
			}
			// Types 5 to 10 pass the computed start and end dates to the generator. Other types
			// send none, even if dates were parsed.
			if ( reportType == 5 || reportType == 6 || reportType == 7 
					|| reportType == 8 || reportType == 9 || reportType == 10)
			{
				// user audits and local alerts always have date info
				log.debug("setting report generator start and end dates...");
				log.debug("sdate: "+sdate);
				log.debug("edate: "+edate);
				rg.setStartDate(sdate);
				rg.setEndDate(edate);
			}
            // Asset type and change filters apply only to types 7 and 8 with filter group 15, and
            // each is passed only when it parsed to something other than -1.
            if ((reportType == 7) || (reportType == 8)) {
				if (group == 15) {
					try {
						select_asset_type = Integer.parseInt(request
								.getParameter("select_asset_type"));
					} catch (Exception e) {
					}
					try {
						select_asset_change = Integer.parseInt(request
								.getParameter("select_asset_change"));
					} catch (Exception e) {
					}
					// these apply to local audits
					if( select_asset_change != -1 )
						rg.setSelect_asset_change(select_asset_change);
					if( select_asset_type != -1 )
						rg.setSelect_asset_type(select_asset_type);
				}
			}
			
			// HTML, CSV, XML report format selection
            if (subCmd != null) {
                if ((subCmd.compareToIgnoreCase("gen-xml") == 0)) {
                    rg.setReportFormat(3); // xml
                } else if (subCmd.compareToIgnoreCase("html") == 0) {
                    rg.setReportFormat(2); // html
                } else {
                    rg.setReportFormat(1); // csv
                }
            }
            
            // A non-empty ip selects a single-system report, so the sort key and both filters are
            // not set.
            if ((ip != null) && (ip.length() > 0)){
                rg.setIP(ip);
            } else {
                rg.setSortKey(iSortKey);
                rg.setCriteria1Type(criteria1Type);
                // groupType 0 sends no filter. Any other value sends the first filter, and the
                // second as well when it is on.
                if (groupType != 0) {
                    rg.setFilter1Selection(group);
        			// For filter groups 0, 1 and 2, an f1_r value of 0 replaces the submitted
        			// operator with 2 before it is passed on.
        			if ((group == 0 || group == 1 || group == 2) && f1_r == 0){
        				f1_operator = 2;
        			}
                    rg.setFilter1SubSelection(subGroup);
                    rg.setFilter1Text(subGroup_txt);
                    rg.setFilter1Text2(subGroup_txt2);
                    rg.setFilter1Operator(f1_operator);
                    if (filterEnabled != 0) {
                        rg.setCriteria2Type(criteria2Type);
                        rg.setFilter2AndOr(filter2AndOr);
                        rg.setFilter2Selection(group2);
            			// Same replacement as for the first filter, driven by group2 and f2_r.
            			if ((group2 == 0 || group2 == 1 || group2 == 2) && f2_r == 0){ 
            				f2_operator = 2;
            			}
                        rg.setFilter2SubSelection(f2_subGroup);
                        rg.setFilter2Text(subGroup2_txt);
                        rg.setFilter2Text2(subGroup2_txt2);
                        rg.setFilter2Operator(f2_operator);
                    } 
                }
            }
            // Type 1 writes its XML to a file named by a random UUID under the web application's
            // "reports" directory. The path is also stored on the request so the JSP can refer to
            // it.
            if (reportType == 1){
                uuid = UUID.randomUUID();
                xmlFile = context.getRealPath("/") + File.separatorChar +
                	"reports" + File.separatorChar + uuid.toString() + ".xml";
                rg.setXmlFile(xmlFile);
                request.setAttribute("xmlFile", xmlFile);
            }
            // On failure, SubCMD is cleared so that no download is attempted and the request falls
            // through to the forward, with the error message.
            try {
                sbReport = rg.GenerateReport();
            } catch (Exception e) {
                String m = e.getMessage();
                log.error(m, e);
                strMsg = rb.getString("error");
                request.setAttribute("msg", strMsg);
                subCmd = null;
            }

            // Values that the report JSPs read back. The "group" attribute carries report_on, not
            // the filter group.
            request.setAttribute("reportType", new Integer(reportType));
            request.setAttribute("group", new Integer(report_on));
            request.setAttribute("subGroup", subGroup);
            request.setAttribute("ip", ip);
            request.setAttribute("sortkey", new Integer(iSortKey));
            
            // "html" forwards to html_report.jsp with the generated XML text in the "xml"
            // attribute instead of writing to the response here.
            if (null != subCmd) {
                if (subCmd.compareToIgnoreCase("html") == 0) {
                    url = "html_report.jsp";
                    request.setAttribute("xml", sbReport.toString());
                } else if (subCmd.compareToIgnoreCase("gen-xml") == 0) {
                    // "gen-xml" sends the XML as a "Report.xml" attachment.
                    response.setContentType("text/xml;charset=UTF-8");
                    response.setHeader("Content-Disposition",
                        "attachment;filename=\"Report.xml\"");
                    if (reportType == 1){
                    	try {
							ServletOutputStream outputstream = response.getOutputStream();
							// The file is copied through a 256 KiB array. byteBuffer wraps that
							// same array, so each channel read fills buffer directly, and clear()
							// resets the position so the next read starts again at index 0.
							final int bufferSize = 256 * 1024;
							FileInputStream input = new FileInputStream(xmlFile);
							
							FileChannel fileChannel = input.getChannel();
							byte buffer[] = new byte[bufferSize];
							ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
							int offset = 0;
							int lengthRead = 0;
							try {
								while ((lengthRead = fileChannel.read(byteBuffer)) != -1) {
									outputstream.write(buffer, 0, lengthRead);
									byteBuffer.clear();
								}
							} finally {
								input.close();
								outputstream.close();
							}
							File deleteMe = new File(xmlFile);
							deleteMe.delete();
							// Returning skips the JSP forward, because the response body has
							// already been written.
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
                    } else {
						try {
							ServletOutputStream outputstream = response.getOutputStream();
							// For types other than 1 the XML is held in memory and written as
							// UTF-8 bytes.
							outputstream.write(sbReport.toString().getBytes("UTF-8"));
							outputstream.close();
							return;
						} catch (Exception e) {
							e.printStackTrace();
						}
                    }
                } else {
					// Any SubCMD other than "html" or "gen-xml" produces a "Report.csv" attachment
					// by running the report XML through an XSL stylesheet chosen by report type.
					try {
	                    response.setContentType("text/csv;charset=UTF-8");
	                    response.setHeader("Content-Disposition",
	                        "attachment;filename=\"Report.csv\"");
						ServletOutputStream outputstream = response.getOutputStream();
						String xslfile = "";
						switch (reportType) {
                            case 0: xslfile = "xml2csv_summ.xsl"; break; // summary
                            case 1: xslfile = "xml2csv_det.xsl"; break; // detailed
                            case 2: xslfile = "xml2csv_app.xsl"; break; // application
                            case 3: xslfile = "xml2csv_os.xsl"; break; // os updates
                            case 4: xslfile = "xml2csv_ml.xsl"; break;
                            case 5: xslfile = "xml2csv_pwr_watt.xsl"; break; // power and wattage
                            case 6: xslfile = "xml2csv_ua.xsl"; break; // user audits
                            case 7: xslfile = "xml2csv_la.xsl"; break; // local audits
                            // For app usage, the stylesheet follows the same sort key that chose
                            // the name parameter: keys 1, 2 and 3 select their own sheet, and any
                            // other key uses the first.
                            case 8: 
		                                if (iSortKey == 1) {
		                                    xslfile = "xml2csv_app_usage1.xsl"; 
		                                } else if (iSortKey == 2) {
		                                    xslfile = "xml2csv_app_usage2.xsl"; 
		                                } else if (iSortKey == 3){
		                                    xslfile = "xml2csv_app_usage3.xsl"; 
		                                } else {
		                                    xslfile = "xml2csv_app_usage1.xsl"; // other keys: by application
		                                }
		                                break; // app usage report
							case 9: xslfile = "xml2csv_pwr_summ.xsl"; break; // power hours summary
							case 10: xslfile = "xml2csv_pwr_detail.xsl"; break; // power hours details
							default: break;
	                    }
						// The stylesheet is loaded from WEB-INF on each request, using the file
						// name chosen above.
						TransformerFactory trans = TransformerFactory.newInstance();
						Transformer transformer = trans.newTransformer(new StreamSource(
							context.getRealPath("/") + File.separatorChar + "WEB-INF" + 
							File.separatorChar + xslfile));
						StreamSource s = null;
						// Type 1 transforms straight from its XML file, which is deleted
						// afterwards. Other types read the in-memory XML through a StringReader.
						if (reportType == 1){
							File xml = new File(xmlFile);
							s = new StreamSource(xml);
						} else {
							s = new StreamSource(new StringReader(sbReport.toString()));	
						}
						transformer.transform(s, new StreamResult(outputstream));
	                    outputstream.close();
						if (reportType == 1){
							File deleteMe = new File(xmlFile);
							deleteMe.delete();
						}
						// On success the method ends here. If the transform throws, the stack
						// trace is printed and control falls through to the JSP forward.
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
                }
            }
        }
        // Reached when no download was written. url is smc_report.jsp unless the "html" branch
        // changed it.
        try {
            getServletContext().getRequestDispatcher("/" + url).forward(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
	 * Checks only the optional "ip" parameter. It returns "" when ip is absent, empty or passes
	 * StringUtil.isIpFormat. Otherwise it returns one "<li>" entry built from a localized pattern
	 * whose two arguments are the single-system label and the submitted ip after
	 * StringUtil.getHtmlSafeValue.
	 */
	private String getFormValidationErrors(HttpServletRequest request) {
		String strMsg = "";
		ResourceBundle rb = ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
		BundleFormatter bundleFormatter = new BundleFormatter();

		// IP
		String ip = request.getParameter("ip");
		if (ip != null && !"".equals(ip) && !StringUtil.isIpFormat(ip)) {
			strMsg += "<li>"
					+ BundleFormatter.getString(rb.getString("exception_invalid_ip_format_pattern"),
							new String[] { rb.getString("admin_report_single_system"),
									StringUtil.getHtmlSafeValue(ip) });
		}
		return strMsg;
	}
}
