<%@ page contentType="text/html; charset=UTF-8" import="java.io.*,java.util.*,javax.xml.parsers.DocumentBuilderFactory,org.w3c.dom.*" %>
<%@ page import="static com.seltelin.utils.StringUtil.getHtmlSafeValue" %>
<%!
	static List<Element> children(Node n) {
		List<Element> list = new ArrayList<Element>();
		for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (c instanceof Element) {
				list.add((Element) c);
			}
		}
		return list;
	}

	/** One table: a header of the first row's field names, then one line per row. */
	static void table(JspWriter out, List<Element> rows) throws IOException {
		if (rows.isEmpty()) {
			return;
		}
		out.print("<table border='1'><tr>");
		for (Element f : children(rows.get(0))) {
			out.print("<th>" + f.getTagName() + "</th>");
		}
		out.println("</tr>");
		for (Element row : rows) {
			out.print("<tr class='row'>");
			for (Element f : children(row)) {
				out.print("<td>" + getHtmlSafeValue(f.getTextContent()) + "</td>");
			}
			out.println("</tr>");
		}
		out.println("</table>");
	}
%>
<%
	String xml = (String) request.getAttribute("xml");
	String xmlFile = (String) request.getAttribute("xmlFile");
	String msg = (String) request.getAttribute("msg");
	Integer reportType = (Integer) request.getAttribute("reportType");
	Element report = null;
	// the detailed report comes in a file of the reports folder, removed once read
	if (xmlFile != null && xmlFile.length() > 0) {
		report = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xmlFile)).getDocumentElement();
		new File(xmlFile).delete();
	} else if (xml != null && xml.length() > 0) {
		report = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
	}
%>
<html><head><title>Report</title></head>
<body>
<h2>Report <%= reportType %></h2>
<% if (msg != null && msg.length() > 0) { %><ul class="error"><%= msg %></ul><% } %>
<% if (report == null) { %>
<p>The report could not be made.</p>
<% } else {
	List<Element> records = children(report), flat = new ArrayList<Element>();
	if (records.isEmpty()) { %>
<p>Nothing to report.</p>
<%	}
	for (Element r : records) {
		List<Element> sections = new ArrayList<Element>();
		Element fields = (Element) r.cloneNode(true);
		for (Element f : children(fields)) {
			if (!children(f).isEmpty()) {
				sections.add(f);
				fields.removeChild(f);
			}
		}
		if (sections.isEmpty()) {
			flat.add(r);
			continue;
		}
		// a system of the detailed report: its fields, then each inventory section
		table(out, Collections.singletonList(fields));
		for (Element s : sections) { %>
<h4><%= s.getTagName() %></h4>
<%			table(out, children(s));
		}
	}
	table(out, flat);
} %>
<p><a href="smc_report.jsp">New report</a></p>
</body></html>
