package com.seltelin.utils;

/**
 * Helpers for putting text into XML documents.
 */
public class XmlUtil {

	/**
	 * Escapes &amp; &lt; &gt; " and ' as entities valid in both XML and HTML; null stays null.
	 */
	public static String Clean(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each character is looked at once, so text that is already escaped is escaped again:
			// &amp; becomes &amp;amp;.
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			// The numeric form is used because it is valid in both XML and HTML.
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Drops the characters that XML 1.0 does not allow:
	 * valid are #x9 | #xA | #xD | [#x20-#xD7FF] | [#xE000-#xFFFD] | [#x10000-#x10FFFF]; null stays null.
	 */
	public static String prudentlyScrubCharacterData(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); ) {
			// Stepping by code point keeps surrogate pairs together. A lone surrogate (D800-DFFF)
			// falls outside every range and is dropped.
			int c = value.codePointAt(i);
			i += Character.charCount(c);
			if (c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
					|| (c >= 0xE000 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0x10FFFF))
				sb.appendCodePoint(c);
		}
		return sb.toString();
	}
}
