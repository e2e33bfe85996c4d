<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.seltelin.smc.ManagedSystem,com.seltelin.db.framework.SQLRunner" %>
<%@ page import="com.seltelin.db.managedsystems.GroupsRowsHandler,com.seltelin.db.managedsystems.PersistedManagedGroup" %>
<%@ page import="com.seltelin.db.reports.UniqueLists" %>
<%@ page import="static com.seltelin.utils.StringUtil.getHtmlSafeValue,static com.seltelin.utils.StringUtil.getSqlSafeValue" %>
<%
	// groupBy 0 operating system, 1 location, 2 function; stateFilter -1 = every health state
	String[] columns = {"OperatingSystem", "Location", "SysFunction"};
	int groupBy = 1, stateFilter = -1;
	try {
		groupBy = Integer.parseInt(request.getParameter("groupBy"));
	} catch (Exception e) {
	}
	try {
		stateFilter = Integer.parseInt(request.getParameter("stateFilter"));
	} catch (Exception e) {
	}
	if (groupBy < 0 || groupBy > 2) {
		groupBy = 1;
	}
	String filterValue = request.getParameter("filterValue");
	String sql = "SELECT * FROM ManagedSystems WHERE Active = 1";
	if (stateFilter != -1) {
		sql += " AND OverallHealth = " + stateFilter;
	}
	if (request.getParameter("searchFilter") != null && filterValue != null && filterValue.length() > 0) {
		sql += " AND " + columns[groupBy] + " = '" + getSqlSafeValue(filterValue) + "'";
	}
	GroupsRowsHandler groups = new GroupsRowsHandler(groupBy);
	new SQLRunner().executeQuery(sql + " ORDER BY " + columns[groupBy] + ", upper(Name)", groups);
	UniqueLists lists = new UniqueLists();
	List[] values = {lists.getOperatingSystems(), lists.getLocations(), lists.getFunctions()};
%>
<html><head><title>Managed Systems</title></head>
<body>
<form method="get" action="managed_systems.jsp">
<input type="hidden" name="stateFilter" value="<%= stateFilter %>">
<input type="hidden" name="groupBy" value="<%= groupBy %>">
<input type="hidden" name="searchFilter" value="<%= columns[groupBy].toLowerCase() %>">
<select name="filterValue" onchange="this.form.submit();"><option></option>
<% for (Object v : values[groupBy]) { %><option<%= String.valueOf(v).equals(filterValue) ? " selected" : "" %>><%= getHtmlSafeValue((String) v) %></option><% } %>
</select>
</form>
<% for (Object g : groups.getGroups()) {
	PersistedManagedGroup group = (PersistedManagedGroup) g; %>
<h4 class="health<%= group.getGroupHealth() %>"><%= getHtmlSafeValue(group.getGroupName()) %></h4>
<ul>
<%	for (Object o : group.getManagedSystems()) {
		ManagedSystem ms = (ManagedSystem) o; %>
<li class="health<%= ms.getSystemStatus() %>"><a target="content" href="details.jsp?guid=<%= ms.getGuid() %>&amp;tabId=0"><%= getHtmlSafeValue(ms.getSystemName()) %></a>
	(<%= getHtmlSafeValue(ms.getIpAddress()) %>)</li>
<%	} %>
</ul>
<% } %>
</body></html>
