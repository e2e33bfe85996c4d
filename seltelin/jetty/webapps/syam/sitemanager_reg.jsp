<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,com.seltelin.webservice.BO.SiteInfoBO,com.seltelin.webservice.BO.SiteEventlogBO" %>
<%@ page import="com.seltelin.servlet.DO.SiteManagerRegistrationEventListDO" %>
<%@ page import="static com.seltelin.utils.StringUtil.getHtmlSafeValue" %>
<%
	SiteInfoBO reg = (SiteInfoBO) request.getAttribute("reginfo");
	String message = (String) request.getAttribute("message");
	String force = ResourceBundle.getBundle("com/syam/i18n/Resources", com.seltelin.i18n.LocaleKeys.getInstance().getCurrentLocale())
			.getString("reg_btn_force_connect");
%>
<html><head><title>Site Manager Registration</title></head>
<body>
<h2>Site Manager Registration</h2>
<% if (message != null && message.length() > 0) { %><p class="message"><%= getHtmlSafeValue(message) %></p><% } %>
<% if (reg != null) { %>
<table>
<tr><td>Status</td><td><%= reg.getStatus() %></td></tr>
<tr><td>Licence serial number</td><td><%= getHtmlSafeValue(reg.getLicenceSerialNumber()) %></td></tr>
<tr><td>Servers / desktops</td><td><%= reg.getMaxServersCapacity() %> / <%= reg.getMaxDesktopsCapacity() %></td></tr>
<tr><td>Support</td><td><%= reg.getSupportActivationDate() %> - <%= reg.getSupportExpirationDate() %></td></tr>
</table>
<% } %>
<form method="post" action="SiteManagerRegistration">
<input type="hidden" name="formsubmit" value="1">
<table>
<tr><td>Site Manager address</td><td><input name="SiteManagerIP" value="<%= reg == null || reg.getSiteManagerIp() == null ? "" : getHtmlSafeValue(reg.getSiteManagerIp()) %>"></td></tr>
<tr><td>Site password</td><td><input type="password" name="SitePassword"></td></tr>
<tr><td>Site name</td><td><input name="SiteName" value="<%= reg == null || reg.getSyamSiteName() == null ? "" : getHtmlSafeValue(reg.getSyamSiteName()) %>"></td></tr>
<tr><td>Site location</td><td><input name="SiteLocation" value="<%= reg == null || reg.getSyamLocation() == null ? "" : getHtmlSafeValue(reg.getSyamLocation()) %>"></td></tr>
</table>
<input type="submit" name="frmsubmit" value="Connect">
<input type="submit" name="frmsubmit" value="<%= getHtmlSafeValue(force) %>">
</form>
<form method="post" action="SiteManagerRegistration">
<input type="submit" name="unregister" value="Unregister"> <input type="submit" name="resync" value="Resync">
</form>
<h3>Site events</h3>
<table border="1"><tr><th>Time</th><th>Description</th></tr>
<% for (SiteEventlogBO e : SiteManagerRegistrationEventListDO.getSiteEvents()) { %>
<tr><td><%= e.getEventTS() == null ? "" : new Date(e.getEventTS()).toString() %></td><td><%= getHtmlSafeValue(e.getEventDescription()) %></td></tr>
<% } %>
</table>
</body></html>
