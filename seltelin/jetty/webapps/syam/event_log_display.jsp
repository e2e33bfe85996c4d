<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.seltelin.db.events.EventListGenerator" %>
<%@ page import="com.seltelin.smc.event.EventLogEntry,com.seltelin.smc.event.EventProcess" %>
<%@ page import="static com.seltelin.utils.StringUtil.getHtmlSafeValue" %>
<%
	EventListGenerator elg = (EventListGenerator) session.getAttribute("elg");
%>
<html><head><title>Event Log</title></head>
<body>
<h2>Event Log</h2>
<% if (elg == null) { %>
<p>No event query yet: <a href="EventLog">choose the events</a>.</p>
<% } else {
	// the list is built first: it sets the next and previous page anchors
	ArrayList events = elg.getEventList();
	int sortKey = elg.getSortKey();
	String[] next = {"" + elg.getNextIPAddress(), elg.getNextHostName(), "" + elg.getNextEventID(), "" + elg.getNextCategory()};
	String[] prev = {"" + elg.getPrevIPAddress(), elg.getPrevHostName(), "" + elg.getPrevEventID(), "" + elg.getPrevCategory()};
	String processesOf = request.getParameter("processes");
%>
<form method="post" action="EventDisplay">
<input type="hidden" name="clickaction" value="deleteevents">
<table border="1">
<tr><th></th><th>Date</th><th>Category</th><th>IP address</th><th>Host</th><th>Description</th></tr>
<% for (Object o : events) {
	EventLogEntry e = (EventLogEntry) o; %>
<tr class="event"><td><input type="checkbox" name="eventIndex" value="<%= e.getEventId() %>"></td>
	<td><%= getHtmlSafeValue(e.getDate()) %></td><td><%= getHtmlSafeValue(e.getEventCategoryString()) %></td>
	<td><%= e.getIpAddress() %></td><td><%= e.getHostname() %></td>
	<td><a href="EventDisplay?processes=<%= e.getEventId() %>"><%= e.getDescription() %></a></td></tr>
<%	if (processesOf != null && processesOf.equals("" + e.getEventId())) {
		List processes = elg.getProcesses(e.getEventId(), 256);
		for (Object p : processes == null ? new ArrayList() : processes) {
			EventProcess ep = (EventProcess) p; %>
<tr class="process"><td></td><td colspan="5">Process <%= ep.getPid() %> <%= getHtmlSafeValue(ep.getName()) %>: CPU <%= ep.getCpuUsage() %>%, memory <%= ep.getMemUsage() %>%</td></tr>
<%		}
	}
} %>
</table>
<button type="submit">Delete selected</button>
</form>
<% if (sortKey >= 1 && sortKey <= 4) {
	if (elg.getPrevEventID() != -1) { %>
<a id="prev" href="EventDisplay?clickaction=prev&amp;sortitem=<%= java.net.URLEncoder.encode(prev[sortKey - 1], "UTF-8") %>&amp;eventid=<%= elg.getPrevEventID() %>">Previous</a>
<%	}
	if (elg.getNextEventID() != -1) { %>
<a id="next" href="EventDisplay?clickaction=next&amp;sortitem=<%= java.net.URLEncoder.encode(next[sortKey - 1], "UTF-8") %>&amp;eventid=<%= elg.getNextEventID() %>">Next</a>
<%	}
} %>
<p><a href="EventLog">New query</a></p>
<% } %>
</body></html>
