<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.seltelin.smc.ManagedSystem,com.seltelin.db.managedsystems.ManagedSystemsManager" %>
<%@ page import="com.seltelin.agent.SystemEventLogInfo,com.seltelin.agent.SystemEventLogEntries" %>
<%@ page import="static com.seltelin.utils.StringUtil.getHtmlSafeValue" %>
<%
	String guid = request.getParameter("guid");
	ManagedSystem ms = guid == null ? null : ManagedSystemsManager.getInstance().getManagedSystem(guid);
%>
<html><head><title>System Details</title></head>
<body>
<% if (ms == null) { %>
<p>No managed system <%= getHtmlSafeValue(guid) %>.</p>
<% } else {
	String ip = ms.getIpAddress();
	// the pages of this system read these
	session.setAttribute("biosGuid", guid);
	session.setAttribute("biosIP", ip);
	session.setAttribute("alertIP", ip);
	ArrayList entries = new ArrayList();
	try {
		SystemEventLogInfo sel = new SystemEventLogInfo(ip);
		if (sel.getNumEntries() > 0) {
			entries = new SystemEventLogEntries(ip, 0, 0xFFFF, (short) sel.getNumEntries()).getSystemEventLogEntries();
		}
	} catch (Exception e) {
		// the agent does not answer: no entries
	}
	session.setAttribute("arrEventEntries", entries);
%>
<h2><%= getHtmlSafeValue(ms.getSystemName()) %></h2>
<table>
<tr><td>GUID</td><td><%= getHtmlSafeValue(guid) %></td></tr>
<tr><td>IP address</td><td><%= getHtmlSafeValue(ip) %></td></tr>
<tr><td>Operating system</td><td><%= getHtmlSafeValue(ms.getSystemOs()) %></td></tr>
<tr><td>Location</td><td><%= getHtmlSafeValue(ms.getLocation()) %></td></tr>
<tr><td>Function</td><td><%= getHtmlSafeValue(ms.getFunction()) %></td></tr>
<tr><td>Health</td><td><%= ms.getSystemStatus() %></td></tr>
<tr><td>IPMI system event log</td><td><%= entries.size() %> entries</td></tr>
</table>
<ul>
<li><a href="remote_management.jsp">Remote management and IPMI event log</a></li>
<% if (ms.getSupportsBiosManagement()) { %><li><a href="BIOSManagement">BIOS management</a></li><% } %>
<li><a href="CustomAlert?alertAction=getSingleAlert&amp;Index=0">Custom alerts</a></li>
<li><a href="WindowsEventLog?action=getEvents&amp;logName=Application&amp;filter=0&amp;numEvents=20">Windows event log</a></li>
</ul>
<% } %>
</body></html>
