package stubs.agent;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Little-endian SMCP field writer and readers for the stand-in agent.
 * A field list ("tokens") is written as i:int, h:short, b:byte, s:width:text, z:count (zero bytes),
 * separated by '|'; numbers may be decimal or 0x hex.
 */
class Wire {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	Wire i(int v) {
		for (int k = 0; k < 4; k++)
			out.write(v >> (8 * k));
		return this;
	}

	Wire h(int v) {
		out.write(v);
		out.write(v >> 8);
		return this;
	}

	Wire b(int v) {
		out.write(v);
		return this;
	}

	/** A NUL-terminated string in a field of the given width (width 0: as long as the text). */
	Wire s(String text, int width) {
		byte[] t = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
		int n = width == 0 ? t.length : Math.min(t.length, width - 1);
		out.write(t, 0, n);
		return z((width == 0 ? n + 1 : width) - n);
	}

	Wire z(int count) {
		return raw(new byte[count]);
	}

	Wire raw(byte[] bytes) {
		out.write(bytes, 0, bytes.length);
		return this;
	}

	Wire tokens(String spec) {
		if (spec == null || spec.trim().isEmpty())
			return this;
		for (String t : spec.split("\\|")) {
			String[] f = t.trim().split(":", 3);
			switch (f[0]) {
			case "i": i(num(f[1])); break;
			case "h": h(num(f[1])); break;
			case "b": b(num(f[1])); break;
			case "z": z(num(f[1])); break;
			case "s": s(f.length > 2 ? f[2] : "", num(f[1])); break;
			default: throw new IllegalArgumentException("bad field " + t);
			}
		}
		return this;
	}

	int size() {
		return out.size();
	}

	byte[] bytes() {
		return out.toByteArray();
	}

	static int num(String s) {
		s = s.trim();
		return s.startsWith("0x") || s.startsWith("-0x") ? (int) Long.parseLong(s.replace("0x", ""), 16) : Integer.parseInt(s);
	}

	static int le(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (b[off + 3] & 0xFF) << 24;
	}

	static int le16(byte[] b, int off) {
		return (b[off] & 0xFF) | (b[off + 1] & 0xFF) << 8;
	}

	static String str(byte[] b, int off, int width) {
		int n = 0;
		while (n < width && off + n < b.length && b[off + n] != 0)
			n++;
		return new String(b, off, n, StandardCharsets.UTF_8);
	}
}
