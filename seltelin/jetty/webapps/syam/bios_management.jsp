<%@ page contentType="text/html; charset=UTF-8" import="com.seltelin.bios.BIOSManagementBO" %>
<%@ page import="static com.seltelin.utils.StringUtil.getHtmlSafeValue" %>
<%
	BIOSManagementBO bios = (BIOSManagementBO) request.getAttribute("biosInfo");
	String message = (String) request.getAttribute("message");
	if (bios == null) {
		bios = new BIOSManagementBO();
	}
	String[][] choices = {{"VirTech", "Virtualization Technology", "" + bios.getVirtualzationTech()},
			{"BootROM", "Boot ROM", "" + bios.getBootROM()}, {"PmeEvent", "Power Management Event (PME)", "" + bios.getPmeEvent()},
			{"ResumeAlarm", "Alarm", "" + bios.getResumeAlarm()}};
%>
<html><head><title>BIOS Management</title></head>
<body>
<h2>BIOS Management: <%= getHtmlSafeValue(bios.getIpAddress()) %></h2>
<% if (message != null && message.length() > 0) { %><p class="message"><%= getHtmlSafeValue(message) %></p><% } %>
<form method="post" action="BIOSManagement">
<table>
<% for (String[] c : choices) { %>
<tr><td><%= c[1] %></td><td><select name="<%= c[0] %>">
	<option value="1"<%= "1".equals(c[2]) ? " selected" : "" %>>Enabled</option>
	<option value="0"<%= "0".equals(c[2]) ? " selected" : "" %>>Disabled</option></select></td></tr>
<% } %>
<tr><td>Boot order</td><td><%= getHtmlSafeValue(bios.getBootDev1()) %>, <%= getHtmlSafeValue(bios.getBootDev2()) %>, <%= getHtmlSafeValue(bios.getBootDev3()) %>
	<input name="SetBootDev1" value="<%= bios.getSetBootDev1() %>" size="2">
	<input name="SetBootDev2" value="<%= bios.getSetBootDev2() %>" size="2">
	<input name="SetBootDev3" value="<%= bios.getSetBootDev3() %>" size="2"></td></tr>
<tr><td>BIOS Password</td><td><select name="EnablePassword"><option value="0">Disabled</option>
	<option value="1"<%= bios.getPassword() != null && bios.getPassword().length() > 0 ? " selected" : "" %>>Enabled</option></select>
	<input type="password" name="Password" value="<%= getHtmlSafeValue(bios.getPassword()) %>"></td></tr>
<tr><td>Alarm Settings</td><td><select name="AlarmSpecTxt">
	<option value="1"<%= bios.getAlarmSpec() == 1 ? " selected" : "" %>>Every Day</option>
	<option value="0"<%= bios.getAlarmSpec() == 0 ? " selected" : "" %>>Specific Date</option></select>
	(<%= getHtmlSafeValue(bios.getAlarmTime()) %>) day <input name="AlarmDay" size="2" value="1">
	time <input name="AlarmHour" size="2" value="0">:<input name="AlarmMinutes" size="2" value="0">:<input name="AlarmSeconds" size="2" value="0"></td></tr>
<tr><td>CMOS Date</td><td><input name="CMOSDate" value="<%= getHtmlSafeValue(bios.getCMOSDate()) %>">
	time <input name="CMOSHour" size="2" value="">:<input name="CMOSMinutes" size="2" value="">:<input name="CMOSSeconds" size="2" value=""></td></tr>
</table>
<input type="submit" name="formsubmit" value="Apply">
</form>
<form method="post" action="BIOSManagement"><input type="submit" name="resync" value="Resync"></form>
</body></html>
