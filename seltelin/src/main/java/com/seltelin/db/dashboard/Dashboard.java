/*
 * Builds three HTML fragments for an admin dashboard from delimited strings returned by a
 * SummaryReport: a bar chart of machine counts per health state, a table of events, and a grid of
 * state counts per group. Each method fetches its report string, splits it on its own delimiters
 * and appends markup to a StringBuffer whose text it returns. Labels come from a resource bundle
 * loaded once in the constructor for the locale current at that moment. Links call top.doRefresh()
 * and then point the 'nav' or 'content' frame at another page, passing health state codes as
 * stateFilter.
 */
package com.seltelin.db.dashboard;

import com.seltelin.db.reports.SummaryReport;
import com.seltelin.i18n.I18nDate;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.StringUtil;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class Dashboard 
{
    private Locale currentLocale = null;
    /**
     * Fixed at construction, so an instance keeps rendering in the language that was current when
     * it was built, even if the locale changes later.
     */
    private ResourceBundle rb = null; 
    /**
     * One report object per dashboard; each builder method queries it afresh on every call, so
     * nothing is cached between calls.
     */
    private SummaryReport summaryReport = new SummaryReport();
    
    /**
     * The locale is read from the LocaleKeys singleton exactly once here and used to pick the
     * bundle.
     */
    public Dashboard()
    {
        this.currentLocale = LocaleKeys.getInstance().getCurrentLocale();
        rb = ResourceBundle.getBundle("com/syam/i18n/Resources", this.currentLocale);
    }
	
	
	/**
	 * Expects the report string "total!state,count!state,count..." and emits one row per
	 * state,count pair, each with a label link, the count, a proportional bar and a percentage.
	 */
	public String getHtmlHealthSummary() throws Exception
	{
		StringBuffer sumTable = new StringBuffer();
		// An empty report splits to a single empty string, so the loop below never runs and only
		// the title and an empty table frame are produced.
		String[] summaryRows = (summaryReport.getHealthSummary("")).split("!");
		int total = 0;
        // The "####" pattern prints no fraction digits and rounds half-even, so 33.33 becomes "33"
        // and 126.5 becomes "126".
        DecimalFormat df = new DecimalFormat("####");
		int barMaxSizePx = 500;
		
		// The total is taken from the first field; when it is missing, zero or negative it is
		// replaced by 1 so the divisions below always stay finite.
		if (summaryRows != null && !summaryRows[0].equals(""))
			total = Integer.parseInt(summaryRows[0]);
		if (total <= 0)
			total = 1;
		
		int state = 0;
		int count = 0;
		
		//row 0 is the total
		sumTable.append("<div style='text-align: left; align: left; font-size: 14px; margin: 3px; width: 725px;'>");
		sumTable.append("<b>" + rb.getString("admin_dashboard_health_summary_title") + "</b>");
		sumTable.append("<table style='width: 100%; border: 1px solid black;'>");
			for (int i = 1; i < summaryRows.length; i++)
			{
				// Each row is split at its first comma. A row with no comma makes indexOf return
				// -1 and substring throw, and a non-numeric part throws NumberFormatException, so
				// one bad row fails the whole method.
				state = Integer.parseInt(summaryRows[i].substring(0, summaryRows[i].indexOf(",")));
				count = Integer.parseInt(summaryRows[i].substring(summaryRows[i].indexOf(",")+1));
				
				sumTable.append("\n\n<tr><td><table style='border-collapse: collapse;' width='100%; height: 200px;'><tr><td class='dashboard' style='width: 120px;'><a class='health" + state + "' href=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?stateFilter=" + state + "';\"><b>");
				// Only codes 0, 1, 2, 3, 6, 9, 12 and 15 have labels; any other code still gets a
				// row, count and bar, but its link text is empty.
				switch (state)
				{
					case 0: {sumTable.append(rb.getString("health_shutdown")); break;}
					case 1: {sumTable.append(rb.getString("health_stopped")); break;}
					case 2: {sumTable.append(rb.getString("health_suspended")); break;}
					case 3: {sumTable.append(rb.getString("health_unknown")); break;}
					case 6: {sumTable.append(rb.getString("health_normal")); break;}
					case 9: {sumTable.append(rb.getString("health_degraded")); break;}
					case 12: {sumTable.append(rb.getString("health_critical")); break;}
					case 15: {sumTable.append(rb.getString("health_reachable")); break;}
				}
				sumTable.append("</b></a></td>");
				
				sumTable.append("\n<td class='dashboard' style='width: 35px; text-align: right;'>(" + count + ")</td>");
				
				// Bar width is count/total*500 plus one pixel, so a zero count still draws a 1 px
				// bar. Example: total 40 and count 10 give 10/40*500+1 = 126 px.
				sumTable.append("\n<td class='healthBg" + state + "' style='width: " + df.format((double)count/total * barMaxSizePx + 1.0) + "px; border: 1px solid black;' ");
				// Clicking the bar adds showAll=true to the filter, which the label link built
				// above does not send.
				sumTable.append("onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?stateFilter=" + state + "&showAll=true';\" onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\"></td>");
				
				// Same ratio as the bar, scaled to 100: total 40 and count 10 print "25%".
				sumTable.append("\n<td class='dashboard' style='width: *; font-weight: bold;'>" + df.format((double)count/total * 100.0) + "%</td>");
				
				sumTable.append("</tr></table></td></tr>");
			}
		sumTable.append("\n</table></div>");
		
		return sumTable.toString();
	}
	
	
	/**
	 * Expects rows separated by "::" and fields by "##": a key, a name, an optional suffix, a
	 * numeric date and a description. An empty report returns an empty string, without even the
	 * title.
	 */
	public String getHtmlEventSummary() throws Exception
	{
		StringBuffer deckTable = new StringBuffer();
		String[] summaryRows = (summaryReport.getEventSummary()).split("::");

		if (!summaryRows[0].equals(""))
		{
			deckTable.append("<div style='text-align:left; width: 725px; align: left; font-size: 14px; margin: 3px;'><b>").append(rb.getString("admin_dashboard_event_summary_title")).append("</b><br/>");
			// A click anywhere in the table sends the content frame to the event log, in addition
			// to the per-row links below.
			deckTable.append("<table onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\" style='border: 1px solid black; width: 100%;' onclick=\"javascript: top.doRefresh(); top.frames['content'].location='/syam/EventLog';\">");
				
				//header row
				deckTable.append("<tr><td class='dashboard alignLeft' style='background-color: gray; color: white; padding-left:5px; padding-right: 5px;' nowrap >");
				deckTable.append(rb.getString("admin_dashboard_event_machine_name_heading"));
				deckTable.append("</td><td class='dashboard alignLeft' style='background-color: gray; color: white; padding-left:5px; padding-right: 5px;' nowrap >");
				deckTable.append(rb.getString("admin_dashboard_event_date_heading"));
				deckTable.append("</td><td class='dashboard alignLeft'  style='width: *; background-color: gray; color: white; padding-left:5px; padding-right: 5px;' nowrap >");
				deckTable.append(rb.getString("admin_dashboard_event_description_heading"));
				deckTable.append("</td></tr>");
				
				for (int i = 0 ; i < summaryRows.length; i++)
				{
					// Every row needs five fields. String.split drops trailing empty strings, so a
					// row whose description is empty yields a shorter array and the index below
					// throws.
					String[] tempRow = summaryRows[i].split("##");
					
					String rowColor;
					// Stripes follow the row index: row 0, the first data row under the header, is
					// white, row 1 whiteSmoke, and so on.
					if (i%2 == 0)
						rowColor = "white";
					else
						rowColor = "whiteSmoke";
					
					deckTable.append("\n<tr><td class='dashboard' style='width: 180px; background-color: ").append(rowColor).append(";' >");
					// The key is URL-encoded as the guid parameter of details.jsp, while the name
					// is shown after passing through StringUtil.getHtmlSafeValue.
					deckTable.append("<a class='dashboard' href='details.jsp?guid=").append(URLEncoder.encode(tempRow[0], "UTF-8")).append("&tabId=0'>").append(StringUtil.getHtmlSafeValue(tempRow[1]));
					
					// The suffix is appended in parentheses only when non-empty, so a row with an
					// empty third field shows the bare name.
					if (tempRow[2].length() > 0)
						deckTable.append(" (" + StringUtil.getHtmlSafeValue(tempRow[2]) + ")");
					
					deckTable.append("</a></td><td class='dashboard' style='width: 195px; background-color: ").append(rowColor).append(";'>");
					
					// Field 3 is parsed as a long and handed to I18nDate; a non-numeric value
					// leaves the date cell empty instead of failing the page.
					try
					{
						deckTable.append(new I18nDate(Long.parseLong(tempRow[3])).toString());
					}
					catch(NumberFormatException e){}
					
					// The description also goes through getHtmlSafeValue before it is placed in
					// the last cell.
					deckTable.append("</td><td class='dashboard' style='width: *; background-color: ").append(rowColor).append(";'>").append(StringUtil.getHtmlSafeValue(tempRow[4])).append("</td></tr>");
				}
			deckTable.append("</table></div>");
		}
		return deckTable.toString();
	}
	
	
	public String getHtmlHealthSummaryByGroup(String group) throws Exception
	{
		String [] healthRows = (summaryReport.getHealthSummaryByGroup(group)).split("&&&");
		StringBuffer healthTable = new StringBuffer();
		String bgColor = "";
		// Reused for every row; all eight slots are overwritten before each use. Slot order
		// matches the header columns: states 6, 9, 12, 15, 0, 1, 2, 3.
		int [] cells = {0, 0, 0, 0, 0, 0, 0, 0};
		int groupBy = 0;
		
		if (!healthRows[0].equals(""))
		{
			//header
			healthTable.append("<div style='margin: 3px; width: 725px;'><table style='border: 1px solid black; width: 100%;'><tr><td style='background-color: gray; width: 450px;'>" +
					"<select name='grouping' style='font-size: 11px; font-family: verdana, arial, helvetica;' onChange='this.form.submit();'>");
			
			//Group values dropdown
			healthTable.append("<option value='location'");
			// These comparisons see the raw group value, before it is URL-encoded for the links. A
			// value that matches none of the three selects no option and leaves groupBy at 0.
			if (group.equals("location"))
			{
				groupBy =1;
				healthTable.append(" selected");
			}
			healthTable.append(">" + rb.getString("admin_dashboard_health_table_location") + "</option>");
			
			healthTable.append("<option value='sysfunction'");
			if (group.equals("sysfunction"))
			{
				groupBy =2;
				healthTable.append(" selected");
			}
			healthTable.append(">" + rb.getString("admin_dashboard_health_table_function") + "</option>");
			
			healthTable.append("<option value='operatingsystem'");
			if (group.equals("operatingsystem"))
			{
				groupBy = 0;
				healthTable.append(" selected");
			}
			healthTable.append(">" + rb.getString("admin_dashboard_health_table_os") + "</option>");
			
			healthTable.append("</select></td>");
			
			//header for table columns
			healthTable.append("\n<td class='dashboard' style='text-align: center; background-color: gray; color: white;'>" + rb.getString("admin_dashboard_health_table_state") + "</td>");
			// Header state columns run 6, 9, 12, 15, 0, 1, 2, 3 and then -1 for the total; the
			// body cells below must keep this same order to stay under the right icons.
			healthTable.append("\n<td onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?stateFilter=6&showAll=true';\" onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\" style='text-align: center; background-color: gray'><img src='/images/dashboard/normal.gif' border='0' /></td>");
			healthTable.append("\n<td onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?stateFilter=9&showAll=true';\" onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\" style='text-align: center; background-color: gray'><img src='/images/dashboard/degraded.gif' border='0' /></td>");
			healthTable.append("\n<td onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?stateFilter=12&showAll=true';\" onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\" style='text-align: center; background-color: gray'><img src='/images/dashboard/critical.gif' border='0' /></td>");
			healthTable.append("\n<td onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?stateFilter=15&showAll=true';\" onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\" style='text-align: center; background-color: gray'><img src='/images/dashboard/unresponsive.gif' border='0' /></td>");
			healthTable.append("\n<td onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?stateFilter=0&showAll=true';\" onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\" style='text-align: center; background-color: gray'><img src='/images/dashboard/shutdown.gif' border='0' /></td>");
			healthTable.append("\n<td onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?stateFilter=1&showAll=true';\" onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\" style='text-align: center; background-color: gray'><img src='/images/dashboard/stopped.gif' border='0' /></td>");
			healthTable.append("\n<td onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?stateFilter=2&showAll=true';\" onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\" style='text-align: center; background-color: gray'><img src='/images/dashboard/suspended.gif' border='0' /></td>");
			healthTable.append("\n<td onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?stateFilter=3&showAll=true';\" onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\" style='text-align: center; background-color: gray'><img src='/images/dashboard/unknown.gif' border='0' /></td>");
			healthTable.append("\n<td onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?stateFilter=-1&showAll=true';\" onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\" class='dashboard' style='text-align: center; background-color: gray; color: white;'>" + rb.getString("admin_dashboard_health_table_total") + "</td></tr>");
			
			//the group goes into the links below as a query parameter
			group = URLEncoder.encode(group, "UTF-8");
			
			for (int i = 0; i < healthRows.length; i++)
			{
				// The name is made HTML-safe for display and URL-encoded for filterValue. A row
				// without "@@" has no element 1, and the next split index throws.
				String name = healthRows[i].split("@@")[0];
				String htmlName = StringUtil.getHtmlSafeValue(name);
				String encodedName = URLEncoder.encode(name, "UTF-8");
				String temp = healthRows[i].split("@@")[1];
				// The total is the text before the first '!', shown only in the last column and
				// never checked against the sum of the eight counts.
				int countTotal = Integer.parseInt(temp.substring(0, temp.indexOf("!")));
				
				//total first, then one state,count pair for each of the 8 states
				for (int j = 0; j < 8; j++)
				{
					// Only the count after each comma is read and the state code is ignored, so
					// pair j+1 fills slot j by position alone.
					cells[j] = Integer.parseInt(temp.split("!")[j+1].split(",")[1]);
				}
				
				//Skip groups that have nothing to report
				if (cells[0] != 0 || cells[1] != 0 || cells[2] != 0 || cells[3] != 0 || cells[4] != 0 || cells[5] != 0 || cells[6] != 0 || cells[7] != 0)
				{				
					//zebra striping
					if (bgColor.equals("white"))
						bgColor = "whiteSmoke";
					else
						bgColor = "white";
					
					// bgColor starts empty, so the first rendered row is white. Skipped all-zero
					// groups do not toggle it, so stripes alternate among the rows actually shown.
					healthTable.append("\n\n<tr><td class='dashboard' style='background-color: " + bgColor + "'>");
					healthTable.append("<a href='#' onclick=\"top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&searchFilter=" + group + "&filterValue=" + encodedName + "&stateFilter=-1'\">" + htmlName + "</a>");
					healthTable.append("</td><td style='text-align: center; background-color: " + bgColor + "'><img onmouseover=\"this.style.cursor='pointer'; this.style.cursor='hand';\" onclick=\"top.doRefresh(); ");
					
					// The icon shows the worst state present, checked in the order 15, 12, 9, 6,
					// 3, 2, 1, 0. Example: cells {4,0,1,0,0,0,0,0} give the critical icon with
					// stateFilter=12. All-zero rows are skipped, so one branch always matches and
					// the src is completed below.
					if (cells[3] > 0)
						healthTable.append("top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&searchFilter=" + group + "&filterValue=" + encodedName + "&stateFilter=15';\" src='/images/dashboard/unresponsive");
					else if (cells[2] > 0)
						healthTable.append("top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&searchFilter=" + group + "&filterValue=" + encodedName + "&stateFilter=12';\" src='/images/dashboard/critical");
					else if (cells[1] > 0)
						healthTable.append("top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&searchFilter=" + group + "&filterValue=" + encodedName + "&stateFilter=9';\" src='/images/dashboard/degraded");
					else if (cells[0] > 0)
						healthTable.append("top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&searchFilter=" + group + "&filterValue=" + encodedName + "&stateFilter=6';\" src='/images/dashboard/normal");
					else if (cells[7] > 0)
						healthTable.append("top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&searchFilter=" + group + "&filterValue=" + encodedName + "&stateFilter=3';\" src='/images/dashboard/unknown");
					else if (cells[6] > 0)
						healthTable.append("top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&searchFilter=" + group + "&filterValue=" + encodedName + "&stateFilter=2';\" src='/images/dashboard/suspended");
					else if (cells[5] > 0)
						healthTable.append("top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&searchFilter=" + group + "&filterValue=" + encodedName + "&stateFilter=1';\" src='/images/dashboard/stopped");
					else if (cells[4] > 0)
						healthTable.append("top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&searchFilter=" + group + "&filterValue=" + encodedName + "&stateFilter=0';\" src='/images/dashboard/shutdown");
					healthTable.append(".gif' border='0' /></td>");
					
					// Each count links to managed_systems.jsp filtered by this group value and the
					// column's state code.
					healthTable.append("\n<td class='dashboard' style='text-align: center; background-color: " + bgColor + "'><a href='#' onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&stateFilter=6&searchFilter=" + group + "&filterValue=" + encodedName + "';\">" + cells[0] + "</a></td>");
					healthTable.append("\n<td class='dashboard' style='text-align: center; background-color: " + bgColor + "'><a href='#' onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&stateFilter=9&searchFilter=" + group + "&filterValue=" + encodedName + "';\">" + cells[1] + "</a></td>");
					healthTable.append("\n<td class='dashboard' style='text-align: center; background-color: " + bgColor + "'><a href='#' onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&stateFilter=12&searchFilter=" + group + "&filterValue=" + encodedName + "';\">" + cells[2] + "</a></td>");
					healthTable.append("\n<td class='dashboard' style='text-align: center; background-color: " + bgColor + "'><a href='#' onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&stateFilter=15&searchFilter=" + group + "&filterValue=" + encodedName + "';\">" + cells[3] + "</a></td>");
					healthTable.append("\n<td class='dashboard' style='text-align: center; background-color: " + bgColor + "'><a href='#' onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&stateFilter=0&searchFilter=" + group + "&filterValue=" + encodedName + "';\">" + cells[4] + "</a></td>");
					healthTable.append("\n<td class='dashboard' style='text-align: center; background-color: " + bgColor + "'><a href='#' onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&stateFilter=1&searchFilter=" + group + "&filterValue=" + encodedName + "';\">" + cells[5] + "</a></td>");
					healthTable.append("\n<td class='dashboard' style='text-align: center; background-color: " + bgColor + "'><a href='#' onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&stateFilter=2&searchFilter=" + group + "&filterValue=" + encodedName + "';\">" + cells[6] + "</a></td>");
					healthTable.append("\n<td class='dashboard' style='text-align: center; background-color: " + bgColor + "'><a href='#' onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&stateFilter=3&searchFilter=" + group + "&filterValue=" + encodedName + "';\">" + cells[7] + "</a></td>");
					// The total column uses stateFilter=-1, the same code the header's total cell
					// sends.
					healthTable.append("\n<td class='dashboard' style='text-align: center; background-color: " + bgColor + "'><a href='#' onclick=\"javascript:top.doRefresh(); top.frames['nav'].location='managed_systems.jsp?groupBy=" + groupBy + "&stateFilter=-1&searchFilter=" + group + "&filterValue=" + encodedName + "';\">" + countTotal + "</a></td></tr>");
				}
			}
			
			healthTable.append("</table></div>");
		}
		return healthTable.toString();
	}	
}
