<%@ page contentType="text/html; charset=UTF-8" import="com.seltelin.security.*,com.seltelin.utils.StringUtil,javax.security.auth.login.LoginException" %>
<%-- Sign-in of the console: checks the account through WindowsLogin (JAAS entry NTLogin) and that it is a console user. --%>
<%
	request.setCharacterEncoding("UTF-8");
	String user = request.getParameter("username");
	String message = null;
	if (user != null) {
		try {
			new WindowsLogin(user, request.getParameter("password"), request.getParameter("domain"), true);
			session.setAttribute("username", user);
			message = "Signed in as " + user + ".";
		} catch (InvalidPermissionsException e) {
			message = e.getMessage();
		} catch (LoginException e) {
			message = "The user name or password is incorrect.";
		}
	}
%>
<html>
<head><title>Sign In</title></head>
<body>
<h2>System Area Manager</h2>
<% if (message != null) { %><p id="message"><%= StringUtil.getHtmlSafeValue(message) %></p><% } %>
<form method="post" action="login.jsp">
	User name <input type="text" name="username" value="<%= user == null ? "" : StringUtil.getHtmlSafeValue(user) %>"><br>
	Password <input type="password" name="password"><br>
	Domain <input type="text" name="domain"><br>
	<input type="submit" value="Sign In">
</form>
</body>
</html>
