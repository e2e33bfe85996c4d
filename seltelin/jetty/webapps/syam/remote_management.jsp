<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,java.text.DateFormat,com.seltelin.agent.SystemEventLogEntry" %>
<%@ page import="static com.seltelin.utils.StringUtil.getHtmlSafeValue" %>
<%
	String ip = request.getParameter("ipAddress") != null ? request.getParameter("ipAddress") : (String) session.getAttribute("alertIP");
	List entries = (List) session.getAttribute("arrEventEntries");
%>
<html><head><title>Remote Management</title></head>
<body>
<h2>Remote Management: <%= getHtmlSafeValue(ip) %></h2>
<form method="post" action="StartVNC"><input type="hidden" name="ipAddress" value="<%= getHtmlSafeValue(ip) %>">
<input type="submit" value="Start VNC"></form>
<h3>IPMI System Event Log</h3>
<table border="1"><tr><th>Software ID</th><th>Timestamp</th><th>Sensor Type</th><th>Description</th><th>Event Type</th></tr>
<% for (int i = 0; entries != null && i < entries.size(); i++) { SystemEventLogEntry e = (SystemEventLogEntry) entries.get(i); %>
<tr><td><%= e.getRecordId() %></td><td><%= DateFormat.getDateTimeInstance().format(new Date(e.getRecordTimestamp())) %></td>
<td><%= getHtmlSafeValue(e.getSensorTypeString()) %></td><td><%= getHtmlSafeValue(e.getSensorDescription()) %></td>
<td><%= getHtmlSafeValue(e.whatHappened()) %></td></tr>
<% } %>
</table>
<form method="post" action="IpmiReport"><input type="submit" value="Export CSV"></form>
</body></html>
