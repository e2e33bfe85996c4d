<%@ page import="java.util.*" %><html><body>ctx=<%= application.getAttribute("rmiPort") %> <%= new ArrayList<String>().size() %></body></html>
