package com.seltelin.utils;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

/**
 * Debug stuff Provides methods to aid in debugging of compiled applications.
 */
public class Debug
{
	public static void test()
	{
		System.out.println("[Debug] Test");
	}


	/**
	 * @param msg
	 *            : accepts string to print to standard out
	 */
	public static void debug(String msg)
	{
		// Date.toString formats the time in the default time zone.
		Date now = new Date();
		System.out.println("[" + now + "] msg = " + msg);
	}

	/*
	 * Alternate format for debug
	 */
	public static void debug2(String msg)
	{
		System.out.println(msg);
	}

	/**
	 * Dumps the system properties to standard out.
	 */
	public static void dumpSystemProperties()
	{
		// propertyNames also lists default properties, and getProperty resolves those as well.
		Enumeration enuEnum = System.getProperties().propertyNames();
		while (enuEnum.hasMoreElements())
		{
			String key = (String) enuEnum.nextElement();
			debug2("    " + key + ": " + System.getProperty(key));
		}
	}

	/**
	 * Dumps the system properties to the JspWriter.
	 *
	 * @param out
	 *            : The webpage JspWriter output to
	 * @throws IOException
	 */
	public static void dumpSystemPropertiesJsp(JspWriter out)
			throws IOException
	{
		// The list is wrapped in pre, so spacing and line breaks show as printed.
		out.println("<h3>System Properties:</h3>");
		out.println("<pre>");
		Enumeration enuEnum = System.getProperties().propertyNames();
		while (enuEnum.hasMoreElements())
		{
			String key = (String) enuEnum.nextElement();
			out.println("    " + key + ": " + System.getProperty(key));
		}
		out.println("</pre>");
	}

	/**
	 * Dumps the Session Attributes to the JspWriter.
	 *
	 * @param session
	 *            The session you want to print the attributes of
	 * @param out
	 *            The webpage JspWriter output to
	 * @throws IOException
	 */
	public static void dumpSession(HttpSession session, JspWriter out)
			throws IOException
	{
		// Values are printed through string concatenation, so a null attribute prints "null".
		Enumeration sesEnum = session.getAttributeNames();
		out.println("<h3>Session Attributes:</h3>");
		out.println("<pre>");
		while (sesEnum.hasMoreElements())
		{
			String key = (String) sesEnum.nextElement();
			Object value = session.getAttribute(key);
			out.println("<b> " + key + " = </b>" + value);
		}
		out.println("</pre>");
	}

	/**
	 * Dumps the parameters passed in to the screen.
	 *
	 * @param request
	 *            The HttpServletRequest object
	 * @throws IOException
	 */
	public static void dumpForm(HttpServletRequest request,
			HttpServletResponse response) throws IOException
	{
		dumpForm(request, response, false);
	}

	/**
	 * Dumps the parameters passed in the form to the screen.
	 *
	 * @param request
	 *            The HttpServletRequest object
	 * @param debug2
	 *            If true, dumps output to standard out, otherwise dumps to the
	 *            webpage
	 * @throws IOException
	 */
	public static void dumpForm(HttpServletRequest request,
			HttpServletResponse response, boolean debug2) throws IOException
	{
		// out is set only when writing to the page. In stdout mode the response writer is never
		// fetched, so a response that already used getOutputStream does not throw
		// IllegalStateException.
		PrintWriter out = null;
		PrintStream out2 = System.out;
		StringBuffer sb = new StringBuffer();

		if (!debug2)
		{
			out = response.getWriter();
		}

		Enumeration paramEnum = request.getParameterNames();
		Vector paramVector = new Vector();

		// Sort the parameters alphabetically
		if (paramEnum.hasMoreElements())
		{
			while (paramEnum.hasMoreElements())
			{
				paramVector.add(paramEnum.nextElement());
			}
		}
		// Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
		Collections.sort(paramVector);

		sb.append("<h3>Parameters:</h3>\n");
		sb.append("<pre>\n");
		for (int j = 0; j < paramVector.size(); j++)
		{
			String key = (String) paramVector.elementAt(j);
			String[] value = request.getParameterValues(key);
			// Multiple values follow the first, each prefixed with ", ". For a=1&a=2 the output is
			// "<b> a = </b>1\n, 2\n".
			if (value != null)
			{
				sb.append("<b> " + StringUtil.getHtmlSafeValue(key) + " = </b>");
				sb.append(StringUtil.getHtmlSafeValue(value[0]) + "\n");
				for (int i = 1; i < value.length; i++)
				{
					sb.append(", " + StringUtil.getHtmlSafeValue(value[i]) + "\n");
				}
			}

		}
		sb.append("</pre>\n");

		// Output to screen or to standard out
		if (debug2)
			out2.println(sb.toString());
		else
			out.println(sb.toString());
	}

	/**
	 * Dumps the attributes of an object passed in. Only java.util.Map
	 * objects have their entries listed.
	 *
	 * @param out
	 *            JspWriter for the pages output
	 * @param obj
	 *            The Object to print
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public static void dumpObject(JspWriter out, Object obj) throws IOException
	{
		Object inobj = null;
		String arrayAccessor = "";

		// obj must not be null. A non-Map prints only this heading, and a null key or value in a
		// Map throws NullPointerException.
		out.println("<h3>" + obj.getClass().getName() + " dump</h3>");

		// Process Map lists
		if (obj instanceof Map)
		{
			Map tempList = (Map) obj;
			Object value;
			for (Object key : tempList.keySet())
			{
				value = tempList.get(key);
				out.println("<li>" + key.toString() + "=" +
						((Object) value).toString());
			}
		}
	}
}
