package com.seltelin.utils;

import static org.junit.Assert.*;

import com.seltelin.dash.DashConnectionInfo;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;

/** The escaping rules the SQL, HTML, CSV and XML writers rely on. */
public class EscapingTest {

	@Test
	public void dashFormValuesBecomeSafeSqlLiterals() throws Exception {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("username", " O'Brien'); DROP TABLE x; -- ");
		params.put("handle", "42");
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						return params.get(args[0]);
					}
				});
		DashConnectionInfo info = new DashConnectionInfo(request);
		assertEquals(42, info.getHandle().intValue());
		assertEquals("", info.getIpaddress());
		Connection c = DriverManager.getConnection("jdbc:h2:mem:escaping");
		try {
			ResultSet rs = c.createStatement().executeQuery("SELECT '" + info.getUsername() + "'");
			assertTrue(rs.next());
			assertEquals("O'Brien'); DROP TABLE x; --", rs.getString(1));
		} finally {
			c.close();
		}
		assertNull(StringUtil.getSqlSafeValue(null));
	}

	@Test
	public void htmlAndCsvValues() {
		assertEquals("&lt;a href=&quot;x&quot; title=&#39;t&#39;&gt;A &amp; B&lt;/a&gt;",
				StringUtil.getHtmlSafeValue("<a href=\"x\" title='t'>A & B</a>"));
		assertEquals("plain text", StringUtil.getCsvSafeValue("plain text"));
		assertEquals("\"Fan 1, \"\"CPU\"\"\"", StringUtil.getCsvSafeValue("Fan 1, \"CPU\""));
		assertEquals("\"two\r\nlines\"", StringUtil.getCsvSafeValue("two\r\nlines"));
	}

	@Test
	public void ipFormat() {
		assertTrue(StringUtil.isIpFormat("127.0.0.1"));
		assertTrue(StringUtil.isIpFormat("255.255.255.0"));
		for (String bad : new String[] { null, "", "256.1.1.1", "1.2.3", "1.2.3.4.5", "a.b.c.d" })
			assertFalse(bad, StringUtil.isIpFormat(bad));
	}

	@Test
	public void scrubbedAndCleanedTextParsesAsXml() throws Exception {
		String raw = "Disk <C:> & \"data\" 'x'\u0001\u0008\uFFFE\uD800 caf\u00e9 \uD83D\uDE00\tend";
		String xml = "<d>" + XmlUtil.Clean(XmlUtil.prudentlyScrubCharacterData(raw)) + "</d>";
		String text = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement().getTextContent();
		assertEquals("Disk <C:> & \"data\" 'x' caf\u00e9 \uD83D\uDE00\tend", text);
	}
}
