<%@ page contentType="text/html; charset=UTF-8" import="java.util.*" %>
<%@ page import="static com.seltelin.utils.StringUtil.getHtmlSafeValue" %>
<%
	List<String> functions = (List<String>) request.getAttribute("allFunctions");
	List<String> locations = (List<String>) request.getAttribute("allLocations");
	if (functions == null) functions = new ArrayList<String>();
	if (locations == null) locations = new ArrayList<String>();
%>
<html><head><title>Add and Remove Systems</title>
<script type="text/javascript">
// sends a form's fields to AddSystems and shows the JSON answer ({status,statusStr} or {errorStr})
function send(form) {
	var req = new XMLHttpRequest();
	req.open("POST", "AddSystems", true);
	req.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	req.onload = function() {
		var r = JSON.parse(req.responseText);
		document.getElementById(form.name + "Status").innerHTML = r.errorStr ? r.errorStr : r.statusStr;
	};
	var fields = [];
	for (var i = 0; i < form.elements.length; i++) {
		var e = form.elements[i];
		if (e.name && (e.type != "radio" || e.checked)) fields.push(encodeURIComponent(e.name) + "=" + encodeURIComponent(e.value));
	}
	req.send(fields.join("&"));
	return false;
}
</script></head>
<body>
<h2>Add systems</h2>
<form name="add" method="post" action="AddSystems" onsubmit="return send(this)">
<input type="hidden" name="cmd" value="addJob">
From <input name="startIP"> to <input name="endIP">
Location <input name="location" list="locations"> Function <input name="function" list="functions">
<input type="submit" value="Add">
<input type="button" value="Status" onclick="this.form.cmd.value='getAddStatus'; send(this.form); this.form.cmd.value='addJob'">
<input type="button" value="Stop" onclick="this.form.cmd.value='stopAdd'; send(this.form); this.form.cmd.value='addJob'">
</form>
<p id="addStatus"></p>
<h2>Remove systems</h2>
<form name="del" method="post" action="AddSystems" onsubmit="return send(this)">
<input type="hidden" name="cmd" value="delete">
<input type="radio" name="deleteSelector" value="ip" checked> by IP from <input name="ipFrom"> to <input name="ipTo"><br>
<input type="radio" name="deleteSelector" value="function"> by function <select name="delFunciton">
<% for (String f : functions) { %><option><%= getHtmlSafeValue(f) %></option><% } %></select><br>
<input type="radio" name="deleteSelector" value="location"> by location <select name="delLocation">
<% for (String l : locations) { %><option><%= getHtmlSafeValue(l) %></option><% } %></select><br>
<input type="radio" name="deleteSelector" value="date"> not heard from since <input name="delDate" placeholder="yyyy-mm-dd"><br>
<input type="submit" value="Remove">
<input type="button" value="Status" onclick="this.form.cmd.value='getDeleteStatus'; send(this.form); this.form.cmd.value='delete'">
<input type="button" value="Stop" onclick="this.form.cmd.value='stopDelete'; send(this.form); this.form.cmd.value='delete'">
</form>
<p id="delStatus"></p>
<datalist id="locations"><% for (String l : locations) { %><option value="<%= getHtmlSafeValue(l) %>"><% } %></datalist>
<datalist id="functions"><% for (String f : functions) { %><option value="<%= getHtmlSafeValue(f) %>"><% } %></datalist>
</body></html>
