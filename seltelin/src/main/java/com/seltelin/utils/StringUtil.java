package com.seltelin.utils;

import java.util.regex.Pattern;

/**
 * String helpers for SQL, HTML and CSV output, IP addresses and hex strings.
 */
public class StringUtil {

	/**
	 * Longer forms come first in the alternation, and "[1-9]?\d" rejects leading zeros. So "255"
	 * matches, but "256" and "01" do not.
	 */
	private static final String OCTET = "(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)";
	private static final Pattern IP_FORMAT = Pattern.compile(OCTET + "(\\." + OCTET + "){3}");

	/**
	 * Escapes a value for use inside a quoted SQL literal by doubling single quotes; null stays null.
	 */
	public static String getSqlSafeValue(String value) {
		// Example: O'Brien becomes O''Brien. The caller adds the surrounding quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Escapes the HTML special characters &amp; &lt; &gt; " and '; null stays null.
	 */
	public static String getHtmlSafeValue(String value) {
		return XmlUtil.Clean(value);
	}

	/**
	 * Makes a value one CSV field: a value holding a comma, quote or line break is quoted,
	 * with its quotes doubled; null stays null.
	 */
	public static String getCsvSafeValue(String value) {
		// (?s) lets .* cross line breaks; without it a value with two line breaks would not match
		// and would go out unquoted.
		if (value == null || !value.matches("(?s).*[,\"\r\n].*"))
			return value;
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Tells whether the string is a dotted IPv4 address (four numbers 0-255).
	 */
	public static boolean isIpFormat(String ip) {
		return ip != null && IP_FORMAT.matcher(ip).matches();
	}

	/**
	 * Returns the byte written as two hex digits at character position idx of a hex string.
	 */
	public static int getByteFromHexStr(String hex, int idx) {
		// idx counts characters, so byte n starts at 2n. Example: ("0aFF", 2) gives 255. A string
		// shorter than idx + 2 throws.
		return Integer.parseInt(hex.substring(idx, idx + 2), 16);
	}

	/**
	 * Prints a number as upper case hex with a 0x prefix and at least two digits.
	 */
	public static String getHexString(int value) {
		// Examples: 10 gives 0x0A, and -1 gives 0xFFFFFFFF because negatives print in two's
		// complement.
		return "0x" + padLeadingZeros(Integer.toHexString(value).toUpperCase(), 2);
	}

	/**
	 * Left-pads the string with '0' up to the given width.
	 */
	public static String padLeadingZeros(String value, int width) {
		StringBuilder sb = new StringBuilder();
		// A value already at or past the width is returned unchanged, never cut.
		for (int i = value.length(); i < width; i++)
			sb.append('0');
		return sb.append(value).toString();
	}
}
