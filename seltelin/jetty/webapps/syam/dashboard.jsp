<%@ page contentType="text/html; charset=UTF-8" import="com.seltelin.db.dashboard.Dashboard" %>
<%
	String grouping = request.getParameter("grouping");
	if (grouping == null) {
		grouping = "location";
	}
	Dashboard dashboard = new Dashboard();
%>
<html><head><title>Dashboard</title>
<script>
// the dashboard's links call top.doRefresh() and open their page in the frame nav (systems) or content (event log)
function doRefresh() {
}
</script></head>
<body>
<form method="get" action="dashboard.jsp">
<%= dashboard.getHtmlHealthSummary() %>
<%= dashboard.getHtmlEventSummary() %>
<%= dashboard.getHtmlHealthSummaryByGroup(grouping) %>
</form>
<iframe name="nav" src="managed_systems.jsp?stateFilter=-1" style="width: 100%; height: 300px;"></iframe>
<iframe name="content" style="width: 100%; height: 300px;"></iframe>
</body></html>
