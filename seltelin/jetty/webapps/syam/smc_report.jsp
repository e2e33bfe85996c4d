<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.seltelin.db.reports.UniqueLists" %>
<%@ page import="static com.seltelin.utils.StringUtil.getHtmlSafeValue" %>
<%
	String msg = (String) request.getAttribute("msg");
	String[] types = {"Summary", "Detailed", "Applications", "OS updates", "Memory list", "Power and wattage", "User audit",
			"Local alerts", "Application usage", "Power hours summary", "Power hours detail"};
	String[] filters = {"Operating system", "Location", "Function", "Health", "Application", "Disk free space", "Asset tag",
			"Owner", "Model", "Board", "Physical disk", "Memory", "CPU speed", "Name"};
	UniqueLists lists = new UniqueLists();
	List known = new ArrayList(lists.getOperatingSystems());
	known.addAll(lists.getLocations());
	known.addAll(lists.getFunctions());
%>
<html><head><title>Reports</title>
<script>
// the servlet reads dates in milliseconds and, for alerts and usage, the date fields ending in "b"
function prepare(f) {
	f.dateFromTS.value = f.dateFromTSb.value = f.from.value ? Date.parse(f.from.value + "T00:00:00") : "";
	f.dateToTS.value = f.dateToTSb.value = f.to.value ? Date.parse(f.to.value + "T00:00:00") : "";
	f.datetypeb.value = f.datetype[0].checked ? 0 : 1;
	f.qtimeb.value = f.qtime.value;
}
</script></head>
<body>
<h2>Reports</h2>
<% if (msg != null && msg.length() > 0) { %><ul class="error"><%= msg %></ul><% } %>
<form method="post" action="Report" onsubmit="prepare(this)">
<input type="hidden" name="CMD" value="report">
<input type="hidden" name="datetypeb"><input type="hidden" name="qtimeb">
<input type="hidden" name="dateFromTS"><input type="hidden" name="dateToTS">
<input type="hidden" name="dateFromTSb"><input type="hidden" name="dateToTSb">
<table>
<tr><td>Report</td><td><select name="reportType">
<% for (int i = 0; i < types.length; i++) { %><option value="<%= i %>"><%= types[i] %></option><% } %>
	</select></td></tr>
<tr><td><input type="radio" name="datetype" value="0" checked> Last</td>
	<td><select name="qtime"><option value="0">1 day</option><option value="1" selected>7 days</option><option value="2">30 days (last month)</option></select></td></tr>
<tr><td><input type="radio" name="datetype" value="1"> From</td>
	<td><input type="date" name="from"> to <input type="date" name="to">
	(reports 0-5: day <input name="sday" size="2"> month <input name="smth" size="2"> year <input name="syr" size="4">
	to <input name="eday" size="2"> <input name="emth" size="2"> <input name="eyr" size="4">)</td></tr>
<tr><td>Single system (IP)</td><td><input name="ip"> <input type="checkbox" name="report_on_inactive" value="true"> include inactive systems</td></tr>
<tr><td>Sort by</td><td><select name="sortkey"><option value="2">Name / user</option><option value="1">IP address / application</option>
	<option value="3">Location / system</option><option value="4">Function</option><option value="5">Operating system</option></select>
	application <input name="appName"> user <input name="userName"> system <input name="sysName"></td></tr>
<tr><td>Systems</td><td><select name="reportOn"><option value="1">All</option><option value="0">Filtered</option></select>
	<input type="hidden" name="grouptype" value="1"></td></tr>
<% for (int f = 1; f <= 2; f++) {
	String p = f == 1 ? "" : "2", sub = f == 1 ? "subGroup" : "f2_subGroup"; %>
<tr><td><% if (f == 2) { %><input type="checkbox" name="filter2" value="f2enabled">
	<select name="f2_andor"><option value="0">and</option><option value="1">or</option></select><% } %> Filter <%= f %></td><td>
	<select name="grouptype<%= f %>"><option value="1">Only</option><option value="2">Except</option></select>
	<select name="group<%= p %>"><% for (int i = 0; i < filters.length; i++) { %><option value="<%= i %>"><%= filters[i] %></option><% } %>
		<% if (f == 1) { %><option value="15">Asset change (local alerts)</option><% } %></select>
	<input type="radio" name="f<%= f %>_r" value="0" checked> is <select name="<%= sub %>"><option></option>
	<% for (Object k : known) { %><option><%= getHtmlSafeValue((String) k) %></option><% } %></select>
	<input type="radio" name="f<%= f %>_r" value="1"> contains / value <input name="subGroup<%= p %>_txt"> <input name="subGroup<%= p %>_txt2">
	<select name="f<%= f %>_operator"><option value="-1"></option><option value="0">&lt;</option><option value="1">&gt;</option>
		<option value="2">=</option><option value="3">&lt;=</option><option value="4">&gt;=</option></select></td></tr>
<% } %>
<tr><td>Asset changes</td><td><select name="select_asset_type"><option value="-1">Any</option><option value="1">Hardware</option><option value="2">Software</option></select>
	<select name="select_asset_change"><option value="-1">Any</option><option value="1">Added</option><option value="2">Removed</option></select></td></tr>
</table>
<button type="submit" name="SubCMD" value="html">Show</button>
<button type="submit" name="SubCMD" value="csv">CSV</button>
<button type="submit" name="SubCMD" value="gen-xml">XML</button>
</form>
</body></html>
