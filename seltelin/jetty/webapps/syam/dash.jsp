<%@ page contentType="text/html; charset=UTF-8" import="com.seltelin.dash.*,com.seltelin.dash.ui.DashReturn,com.seltelin.utils.StringUtil,java.util.List" %>
<%-- DASH power control of one system: shows what DashWebController sets and posts the parameters it reads. --%>
<%!
	static String html(Object o) {
		return o == null ? "" : StringUtil.getHtmlSafeValue(o.toString());
	}
%>
<%
	String self = request.getContextPath() + request.getAttribute("javax.servlet.forward.servlet_path");
	DashConnectionInfo info = (DashConnectionInfo) request.getAttribute("dashinfo");
	DashReturn result = (DashReturn) request.getAttribute("dashresult");
	boolean connected = Boolean.TRUE.equals(request.getAttribute("DashPowerCtrlConnected"));
	BootOrder bootorder = (BootOrder) session.getAttribute("bootorder");
	String bootList = "";
	if (bootorder != null) {
		for (Object device : bootorder.getOriginalBootOrder()) {
			bootList += (bootList.length() == 0 ? "" : ",") + device;
		}
	}
%>
<html>
<head><title><%= DashConstants.title_configuration %></title></head>
<body>
<% if (result != null) { %><p id="dashresult" class="<%= result.getResult() == DashConstants.result_success ? "ok" : "error" %>"><%= html(result.getMessage()) %></p><% } %>

<h3><%= DashConstants.tab_configure %></h3>
<form method="post" action="<%= self %>">
	<input type="hidden" name="dashtab" value="0">
	<%= DashConstants.lbl_config_status %>: <span id="status"><%= connected ? DashConstants.lbl_connected : DashConstants.lbl_not_connected %></span><br>
	<%= DashConstants.lbl_ipaddress %> <input type="text" name="ipaddress" value="<%= info == null ? "" : html(info.getIpaddress()) %>"><br>
	Port <input type="text" name="port" value="<%= info == null ? "" : html(info.getPort()) %>">
	<select name="scheme">
		<option value="0">http</option>
		<option value="1" <%= info != null && "1".equals(info.getScheme()) ? "selected" : "" %>>https</option>
	</select><br>
	<%= DashConstants.lbl_username %> <input type="text" name="username" value="<%= info == null ? "" : html(info.getUsername()) %>"><br>
	<%= DashConstants.lbl_password %> <input type="password" name="authpass"><br>
	<input type="submit" name="action" value="<%= DashConstants.btn_set_values %>">
	<input type="submit" name="action" value="<%= DashConstants.btn_establish_connection %>">
	<input type="submit" name="action" value="<%= DashConstants.btn_disconnect %>">
</form>

<% if (connected) { %>
<h3><%= DashConstants.title_power %></h3>
<form method="post" action="<%= self %>">
	<input type="hidden" name="dashtab" value="1">
	<%= DashConstants.lbl_system_state %>: <span id="state"><%= html(request.getAttribute("DashSystemState")) %></span>
	(<span id="generalstate"><%= html(request.getAttribute("DashGeneralState")) %></span>)<br>
	<input type="radio" name="powerctrl" value="poweron"> <%= DashConstants.btn_poweron %>
	<input type="radio" name="powerctrl" value="powerreset"> <%= DashConstants.btn_powerreset %><br>
	<%= DashConstants.lbl_bootorder_default %>: <span id="bootorder"><%= html(bootList) %></span><br>
	<%= DashConstants.lbl_bootorder_next %> <input type="text" name="newbootorder" size="60" value="<%= html(bootList) %>">
	<input type="checkbox" name="bootorderupdated" value="true"><br>
	<input type="checkbox" name="sol" value="launch"> <%= DashConstants.lbl_launchsol %>
	<input type="checkbox" name="enter_bios" value="true"> <%= DashConstants.lbl_enterbios %><br>
<% if (request.getAttribute("launchsol") != null) { %>
	<p id="solport">Console: <%= html(session.getAttribute("dashlocalipaddress")) %>:<%= html(request.getAttribute("solport")) %></p>
<% } %>
	<input type="submit" name="action" value="<%= DashConstants.btn_sendcmd %>">
	<input type="submit" name="action" value="<%= DashConstants.btn_poweroff %>">
	<input type="submit" name="action" value="<%= DashConstants.btn_sol_powerreset %>">
	<input type="submit" name="action" value="<%= DashConstants.btn_sol_disconnect %>">
</form>

<h3><%= DashConstants.title_usb %></h3>
<form method="post" action="<%= self %>">
	<input type="hidden" name="dashtab" value="2">
	<input type="checkbox" name="enableusb"> <%= DashConstants.lbl_enable %> <%= DashConstants.lbl_usb_redir %><br>
	<%= DashConstants.lbl_image %> <input type="text" name="usbimage" value="<%= html(session.getAttribute("solUsbImage")) %>"><br>
	<input type="submit" name="action" value="<%= DashConstants.btn_sendcmd %>">
	<input type="submit" name="action" value="<%= DashConstants.btn_close_usb %>">
</form>
<% } %>
</body>
</html>
