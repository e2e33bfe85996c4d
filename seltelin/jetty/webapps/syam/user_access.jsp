<%@ page contentType="text/html; charset=UTF-8" import="com.seltelin.usercontrol.*,com.seltelin.utils.StringUtil" %>
<%-- Users and groups of the console: lists and edits them through the UserControl servlet's AJAX commands. --%>
<html>
<head>
<title>User Access</title>
<script type="text/javascript">
function call(params, done) {
	var req = new XMLHttpRequest();
	req.open("POST", "<%= request.getContextPath() + request.getAttribute("javax.servlet.forward.servlet_path") %>", true);
	req.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
	req.onreadystatechange = function() {
		if (req.readyState == 4) {
			var reply = req.responseText ? JSON.parse(req.responseText) : null;
			document.getElementById("message").textContent = reply && (reply.error || reply.message) || "";
			if (done) done(reply);
		}
	};
	req.send(params);
}
function row(table, cells, onclick) {
	var tr = table.insertRow(-1);
	for (var i = 0; i < cells.length; i++) tr.insertCell(-1).textContent = cells[i];
	tr.onclick = onclick;
}
function refresh() {
	call("action=getGroupList", function(groups) {
		var table = document.getElementById("groups"), select = document.forms.user.group, names = {};
		while (table.rows.length > 1) table.deleteRow(1);
		select.options.length = 0;
		groups.forEach(function(g) {
			names[g.id] = g.name;
			select.options.add(new Option(g.name, g.id));
			row(table, [g.id, g.name], function() { showGroup(g); });
		});
		call("action=getUserList", function(users) {
			var table = document.getElementById("users");
			while (table.rows.length > 1) table.deleteRow(1);
			users.forEach(function(u) {
				row(table, [u.id, u.name, names[u.group_id] || u.group_id], function() { showUser(u); });
			});
		});
	});
}
function showUser(u) {
	var f = document.forms.user;
	f.id.value = u.id; f.name.value = u.name; f.group.value = u.group_id;
}
function showGroup(g) {
	var f = document.forms.group;
	f.id.value = g.id; f.name.value = g.name;
	call("action=groupGetPermissions&id=" + g.id, function(pairs) {
		var perms = {};
		pairs.forEach(function(p) { perms[p[0]] = p[1]; });
		for (var i = 0; i < f.elements.length; i++) {
			if (f.elements[i].className == "feature") f.elements[i].value = perms[f.elements[i].name] || "";
		}
	});
}
function send(form, action) {
	var params = "action=" + action;
	for (var i = 0; i < form.elements.length; i++) {
		var e = form.elements[i];
		if (e.name && e.value !== "") params += "&" + e.name + "=" + encodeURIComponent(e.value);
	}
	if (form.name == "user") params += "&groupid=" + encodeURIComponent(form.group.value);
	call(params, refresh);
	return false;
}
</script>
</head>
<body onload="refresh()">
<h2>User Access</h2>
<p id="message"></p>
<h3>Users</h3>
<table id="users" border="1"><tr><th>ID</th><th>Name</th><th>Group</th></tr></table>
<form name="user" onsubmit="return false">
	<input type="hidden" name="id">
	Name <input type="text" name="name"> Group <select name="group"></select>
	<button onclick="send(this.form, 'userAdd')">Add</button>
	<button onclick="send(this.form, 'userEdit')">Save</button>
	<button onclick="send(this.form, 'userDelete')">Delete</button>
</form>
<h3>Groups</h3>
<table id="groups" border="1"><tr><th>ID</th><th>Name</th></tr></table>
<form name="group" onsubmit="return false">
	<input type="hidden" name="id">
	Name <input type="text" name="name">
	<table border="1">
<%	for (Feature f : Features.getInstance().getFeatures()) { %>
		<tr><td><%= StringUtil.getHtmlSafeValue(f.getHeading()) %></td><td><%= StringUtil.getHtmlSafeValue(f.getSubHeading()) %></td>
		<td><%= StringUtil.getHtmlSafeValue(f.getDescription()) %></td>
		<td><select class="feature" name="<%= f.getName() %>">
			<option value="">no access</option><option value="view">view</option><option value="modify">modify</option>
		</select></td></tr>
<%	} %>
	</table>
	<button onclick="send(this.form, 'groupAdd')">Add</button>
	<button onclick="send(this.form, 'groupEdit')">Save</button>
	<button onclick="send(this.form, 'groupDelete')">Delete</button>
</form>
</body>
</html>
