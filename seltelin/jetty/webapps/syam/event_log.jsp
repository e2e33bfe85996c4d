<%@ page contentType="text/html; charset=UTF-8" %>
<%
	String msg = (String) request.getAttribute("msg");
	String[][] categories = {{"99", "All"}, {"1", "Platform event traps"}, {"2", "Hardware"}, {"3", "Network"}, {"4", "Storage"},
			{"5", "Performance utilization"}, {"6", "Asset monitoring"}, {"8", "Operator"}, {"9", "Rule (id in Contains)"}};
%>
<html><head><title>Event Log</title></head>
<body>
<h2>Event Log</h2>
<% if (msg != null && msg.length() > 0) { %><ul class="error"><%= msg %></ul><% } %>
<form method="post" action="EventLog">
<input type="hidden" name="CMD" value="submit">
<table>
<tr><td><input type="radio" name="datetype" value="0" checked> Last</td>
	<td><select name="qtime"><option value="0">1 day</option><option value="1" selected>7 days</option><option value="2">30 days</option></select></td></tr>
<tr><td><input type="radio" name="datetype" value="1"> From (day, month, year)</td>
	<td><input name="sday" size="2"> <input name="smth" size="2"> <input name="syr" size="4">
	to <input name="eday" size="2"> <input name="emth" size="2"> <input name="eyr" size="4"></td></tr>
<tr><td>Single system (IP)</td><td><input name="ip"></td></tr>
<tr><td>Sort by</td><td><select name="sortkey"><option value="1">IP address</option><option value="2">Host name</option>
	<option value="3" selected>Event</option><option value="4">Category</option></select></td></tr>
<tr><td>Category</td><td><select name="eventCategory">
<% for (String[] c : categories) { %><option value="<%= c[0] %>"><%= c[1] %></option><% } %>
	</select></td></tr>
<tr><td>Contains</td><td><input name="contains_text"></td></tr>
<tr><td>Hardware / storage / asset resource type, health</td><td>
	<input name="hw_select" value="99" size="5"> <input name="storage_select" value="99" size="5">
	<input name="asset_select" value="99" size="5"> <input name="health_select" value="99" size="5"></td></tr>
<tr><td>Network event type</td><td><input name="netw_select" value="99" size="5"></td></tr>
<tr><td>Performance</td><td><input type="radio" name="perf_r" value="0" checked> resource type <input name="perf_sel" value="99" size="5">
	above <input name="perf_gt_per" value="0" size="3">%
	<input type="radio" name="perf_r" value="1"> process <input name="process_txt">
	<input type="radio" name="perf_r2" value="0" checked> CPU above <input name="cpuusage" size="3">%
	<input type="radio" name="perf_r2" value="1"> memory above <input name="memusage" size="3">%</td></tr>
<tr><td><input type="checkbox" name="filter2" value="f2enabled"> Filter</td><td>
	<select name="grouptype2"><option value="1">Only</option><option value="2">Except</option></select>
	<select name="group2"><option value="0">Operating system</option><option value="1">Location</option><option value="2">Function</option>
		<option value="3">Health</option><option value="4">Application</option><option value="5">Disk free space</option>
		<option value="6">Asset tag</option><option value="7">Owner</option><option value="8">Model</option><option value="9">Board</option>
		<option value="10">Physical disk</option><option value="11">Memory</option><option value="12">CPU speed</option><option value="13">Name</option></select>
	<input type="radio" name="f2_r" value="0" checked> is <input name="f2_subGroup">
	<input type="radio" name="f2_r" value="1"> contains / value <input name="subGroup2_txt">
	<select name="f2_operator"><option value="-1"></option><option value="0">&lt;</option><option value="1">&gt;</option>
		<option value="2">=</option><option value="3">&lt;=</option><option value="4">&gt;=</option></select></td></tr>
</table>
<button type="submit" name="SubCMD" value="gen-html">Show</button>
<button type="submit" name="SubCMD" value="gen-xml">XML</button>
</form>
</body></html>
