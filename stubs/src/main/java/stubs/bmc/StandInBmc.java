/*
 * Each datagram that run receives goes through answer, which routes it by session ID. ID 0 reaches
 * open, the temporary ID from a challenge reaches activate, and the active session's ID reaches
 * session, chassis or storage once its AuthCode and sequence number pass. Both answer and
 * setAuthTypes are synchronized, so another thread can change the offered types while run serves.
 * The reply reuses the request's session header, with the outbound sequence number and a fresh
 * AuthCode.
 */
package stubs.bmc;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for an IPMI baseboard management controller (BMC, a device) reached by com.seltelin.ipmi.IPMIOverLAN.
 * It answers IPMI v1.5 over LAN (RMCP over UDP) on 127.0.0.1 at the port given on its command line, for the one
 * user and password it is given: channel authentication capabilities, session challenge, activation (MD5 or straight
 * password; a packet whose AuthCode does not match is dropped, as a BMC drops it), privilege, close; chassis status,
 * power down/up/cycle, hard reset (logged in the SEL), identify; SEL info, reserve, entries and clear.
 * It keeps the power state, the last power event, the identify time, the SEL and one session, and prints each change.
 * <pre>
 * java -cp stubs.jar stubs.bmc.StandInBmc &lt;port&gt; &lt;user ("" for none)&gt; &lt;password&gt; [&lt;SEL entries, default 10&gt;]
 * </pre>
 */
public class StandInBmc implements Runnable {
	static final int NETFN_CHASSIS = 0, NETFN_APP = 6, NETFN_STORAGE = 0x0A;
	static final int AUTH_MD5 = 2, AUTH_PASSWORD = 4, PRIV_USER = 2, PRIV_OPERATOR = 3, PRIV_ADMIN = 4;
	static final int SEL_CAPACITY = 64, NONE = 0xFFFFFFFF;
	/** sensor type, event type, event data 1 of the SEL entries it starts with, in turn */
	static final int[][] EVENTS = {{0x01, 0x01, 0x07}, {0x04, 0x01, 0x02}, {0x02, 0x01, 0x09}, {0x05, 0x6F, 0x00}};

	private final DatagramSocket socket;
	private final String user;
	private final byte[] password;
	private final SecureRandom random = new SecureRandom();

	private boolean power = true;
	private int lastPowerEvent = 0;
	private long identifyUntil = 0;
	private final List<byte[]> sel = new ArrayList<byte[]>();
	private int nextRecordId = 1, reservation = 0, lastAddition = NONE, lastErase = NONE;

	private int authTypes = 1 << AUTH_MD5 | 1 << AUTH_PASSWORD;
	private int tempId = 0, challengeAuth, sessionId = 0, sessionAuth, maxPrivilege, privilege, inSeq, outSeq;
	private byte[] challenge;

	public StandInBmc(int port, String user, String password, int entries) throws Exception {
		socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
		this.user = user;
		this.password = pad16(password);
		for (int i = 0; i < entries; i++)
			addEntry(EVENTS[i % EVENTS.length], i + 1);
	}

	/** Offers only these authentication types (bit n for type n) from now on. */
	public synchronized void setAuthTypes(int bits) {
		authTypes = bits;
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() {
		socket.close();
	}

	public void run() {
		byte[] buf = new byte[512];
		while (!socket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				socket.receive(p);
				byte[] reply = answer(Arrays.copyOf(buf, p.getLength()));
				if (reply != null)
					socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
			} catch (Exception e) {
				if (!socket.isClosed())
					System.out.println("BMC: " + e);
			}
		}
	}

	/** The reply datagram to a request, or null to drop it. */
	synchronized byte[] answer(byte[] p) throws Exception {
		if (p.length < 14 || p[0] != 6 || p[3] != 7)
			return null;
		int auth = p[4], seq = getInt(p, 5), sid = getInt(p, 9), off = auth == 0 ? 13 : 29;
		byte[] msg = Arrays.copyOfRange(p, off + 1, off + 1 + (p[off] & 0xff));
		int netFn = (msg[1] & 0xff) >> 2, cmd = msg[5] & 0xff;
		byte[] data = Arrays.copyOfRange(msg, 6, msg.length - 1);
		boolean activate = netFn == NETFN_APP && cmd == 0x3A;
		byte[] rsp;
		int replySeq = 0;
		if (sid == 0)
			rsp = netFn == NETFN_APP && (cmd == 0x38 || cmd == 0x39) ? open(cmd, data) : new byte[] {(byte) 0xD4};
		else if (activate && sid == tempId && auth == challengeAuth && authentic(p, auth, sid, msg, seq))
			rsp = activate(data);
		else if (!activate && sid == sessionId && auth == sessionAuth && authentic(p, auth, sid, msg, seq)
				&& seq - inSeq >= 0 && seq - inSeq < 8) {
			inSeq = seq + 1;
			replySeq = outSeq++;
			rsp = netFn == NETFN_APP ? session(cmd, data) : netFn == NETFN_CHASSIS ? chassis(cmd, data) : netFn == NETFN_STORAGE ? storage(cmd, data) : new byte[] {(byte) 0xC1};
		} else
			return null;
		if (rsp == null)
			return null;

		byte[] reply = new byte[7 + rsp.length];
		reply[0] = msg[3];
		reply[1] = (byte) ((netFn + 1) << 2 | (msg[4] & 3));
		reply[2] = checksum(reply, 0, 2);
		reply[3] = msg[0];
		reply[4] = msg[4];
		reply[5] = (byte) cmd;
		System.arraycopy(rsp, 0, reply, 6, rsp.length);
		reply[reply.length - 1] = checksum(reply, 3, reply.length - 1);
		int authLength = auth == 0 ? 0 : 16;
		byte[] out = Arrays.copyOf(p, 14 + authLength + reply.length);
		putInt(out, 5, replySeq);
		if (authLength != 0)
			System.arraycopy(authCode(auth, sid, reply, replySeq), 0, out, 13, 16);
		out[13 + authLength] = (byte) reply.length;
		System.arraycopy(reply, 0, out, 14 + authLength, reply.length);
		return out;
	}

	private boolean authentic(byte[] p, int auth, int sid, byte[] msg, int seq) throws Exception {
		return Arrays.equals(Arrays.copyOfRange(p, 13, 29), authCode(auth, sid, msg, seq));
	}

	private byte[] authCode(int auth, int sid, byte[] msg, int seq) throws Exception {
		if (auth == AUTH_PASSWORD)
			return password;
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(password);
		md5.update(le(sid, 4));
		md5.update(msg);
		md5.update(le(seq, 4));
		md5.update(password);
		return md5.digest();
	}

	/** Get Channel Authentication Capabilities and Get Session Challenge, outside a session. */
	private byte[] open(int cmd, byte[] data) {
		// Get Channel Authentication Capabilities ignores the requested channel and privilege
		// level and always names channel 1, whereas IPMI answers for the channel that was
		// requested.
		if (cmd == 0x38)
			return new byte[] {0, 1, (byte) authTypes, (byte) (user.length() == 0 ? 0x02 : 0x04), 0, 0, 0, 0, 0};
		if ((data[0] != AUTH_MD5 && data[0] != AUTH_PASSWORD) || (authTypes & 1 << data[0]) == 0)
			return new byte[] {(byte) 0xCC};
		if (!new String(data, 1, 16).trim().equals(user))
			return new byte[] {(byte) 0x81};
		tempId = random.nextInt() | 1;
		challengeAuth = data[0];
		challenge = new byte[16];
		random.nextBytes(challenge);
		byte[] rsp = new byte[21];
		System.arraycopy(le(tempId, 4), 0, rsp, 1, 4);
		System.arraycopy(challenge, 0, rsp, 5, 16);
		return rsp;
	}

	private byte[] activate(byte[] data) {
		if (!Arrays.equals(Arrays.copyOfRange(data, 2, 18), challenge))
			return null;
		// Activation replaces any open session, so this stub holds one session at a time, where a
		// BMC can keep several.
		sessionId = tempId;
		tempId = 0;
		sessionAuth = data[0];
		// The requested maximum privilege is granted up to administrator, with no per-user
		// privilege limit as a BMC applies.
		maxPrivilege = Math.min(data[1], PRIV_ADMIN);
		privilege = PRIV_USER;
		inSeq = random.nextInt() | 1;
		outSeq = getInt(data, 18);
		System.out.println("BMC: session " + Integer.toHexString(sessionId) + " active");
		byte[] rsp = new byte[11];
		rsp[1] = (byte) sessionAuth;
		System.arraycopy(le(sessionId, 4), 0, rsp, 2, 4);
		System.arraycopy(le(inSeq, 4), 0, rsp, 6, 4);
		rsp[10] = (byte) maxPrivilege;
		return rsp;
	}

	/** Set Session Privilege Level and Close Session. */
	private byte[] session(int cmd, byte[] data) {
		if (cmd == 0x3B) {
			if (data[0] > maxPrivilege)
				return new byte[] {(byte) 0x81};
			if (data[0] != 0)
				privilege = data[0];
			return new byte[] {0, (byte) privilege};
		}
		if (cmd != 0x3C)
			return new byte[] {(byte) 0xC1};
		if (getInt(data, 0) != sessionId)
			return new byte[] {(byte) 0x87};
		System.out.println("BMC: session " + Integer.toHexString(sessionId) + " closed");
		sessionId = 0;
		return new byte[] {0};
	}

	private byte[] chassis(int cmd, byte[] data) {
		if (cmd == 0x01)
			// restore policy "previous state" and power, last power event, misc. state (identify state as IPMI 2.0 gives it), front panel
			return new byte[] {0, (byte) (0x20 | (power ? 1 : 0)), (byte) lastPowerEvent,
					(byte) (System.currentTimeMillis() < identifyUntil ? 0x50 : 0x40), 0};
		if (privilege < PRIV_OPERATOR)
			return new byte[] {(byte) 0xD4};
		if (cmd == 0x04) {
			// The optional Force Identify On byte that IPMI defines after the interval is ignored
			// here.
			int seconds = data.length > 0 ? data[0] & 0xff : 15;
			identifyUntil = System.currentTimeMillis() + 1000L * seconds;
			System.out.println("BMC: identify light on for " + seconds + " s");
			return new byte[] {0};
		}
		if (cmd != 0x02)
			return new byte[] {(byte) 0xC1};
		switch (data[0]) {
		case 0:
		case 5:
			power = false;
			break;
		case 1:
		case 2:
			power = true;
			lastPowerEvent = 0x10;
			break;
		case 3:
			if (!power)
				return new byte[] {(byte) 0xD5};
			addEntry(new int[] {0x1D, 0x6F, 0x01}, 0);
			break;
		default:
			return new byte[] {(byte) 0xCC};
		}
		System.out.println("BMC: chassis control " + data[0] + ", power " + (power ? "on" : "off"));
		return new byte[] {0};
	}

	private byte[] storage(int cmd, byte[] data) {
		int now = (int) (System.currentTimeMillis() / 1000);
		switch (cmd) {
		case 0x40:
			byte[] info = new byte[15];
			info[1] = 0x51;
			System.arraycopy(le(sel.size(), 2), 0, info, 2, 2);
			System.arraycopy(le((SEL_CAPACITY - sel.size()) * 16, 2), 0, info, 4, 2);
			System.arraycopy(le(lastAddition, 4), 0, info, 6, 4);
			System.arraycopy(le(lastErase, 4), 0, info, 10, 4);
			info[14] = 0x02;
			return info;
		case 0x42:
			reservation = reservation % 0xFFFF + 1;
			return new byte[] {0, (byte) reservation, (byte) (reservation >> 8)};
		case 0x43:
			int resv = getShort(data, 0), id = getShort(data, 2), i = id == 0 ? 0 : id == 0xFFFF ? sel.size() - 1 : -1;
			if (resv != 0 && resv != reservation)
				return new byte[] {(byte) 0xC5};
			for (int j = 0; i < 0 && j < sel.size(); j++)
				if (getShort(sel.get(j), 0) == id)
					i = j;
			if (i < 0 || i >= sel.size())
				return new byte[] {(byte) 0xCB};
			int from = Math.min(data[4] & 0xff, 16), to = (data[5] & 0xff) == 0xFF ? 16 : Math.min(16, from + (data[5] & 0xff));
			byte[] rsp = new byte[3 + to - from];
			System.arraycopy(le(i + 1 < sel.size() ? getShort(sel.get(i + 1), 0) : 0xFFFF, 2), 0, rsp, 1, 2);
			System.arraycopy(sel.get(i), from, rsp, 3, to - from);
			return rsp;
		case 0x47:
			if (privilege < PRIV_OPERATOR)
				return new byte[] {(byte) 0xD4};
			if (getShort(data, 0) != reservation)
				return new byte[] {(byte) 0xC5};
			if (!new String(data, 2, 3).equals("CLR"))
				return new byte[] {(byte) 0xCC};
			if ((data[5] & 0xff) == 0xAA) {
				sel.clear();
				lastErase = now;
				System.out.println("BMC: SEL cleared");
			}
			return new byte[] {0, 1};
		default:
			return new byte[] {(byte) 0xC1};
		}
	}

	/** Appends a system event record: sensor type, event type, event data 1 from the event, generator BMC. */
	private void addEntry(int[] event, int sensorNumber) {
		lastAddition = (int) (System.currentTimeMillis() / 1000);
		byte[] r = new byte[16];
		System.arraycopy(le(nextRecordId++, 2), 0, r, 0, 2);
		r[2] = 0x02;
		System.arraycopy(le(lastAddition, 4), 0, r, 3, 4);
		r[7] = 0x20;
		r[9] = 0x04;
		r[10] = (byte) event[0];
		r[11] = (byte) sensorNumber;
		r[12] = (byte) event[1];
		r[13] = (byte) event[2];
		r[14] = r[15] = (byte) 0xFF;
		sel.add(r);
	}

	static byte checksum(byte[] b, int from, int to) {
		int sum = 0;
		for (int i = from; i < to; i++)
			sum += b[i];
		return (byte) -sum;
	}

	static byte[] pad16(String s) {
		return Arrays.copyOf(s.getBytes(), 16);
	}

	static byte[] le(int value, int length) {
		byte[] b = new byte[length];
		for (int i = 0; i < length; i++)
			b[i] = (byte) (value >> 8 * i);
		return b;
	}

	static int getShort(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8;
	}

	static int getInt(byte[] b, int off) {
		return getShort(b, off) | getShort(b, off + 2) << 16;
	}

	static void putInt(byte[] b, int off, int value) {
		System.arraycopy(le(value, 4), 0, b, off, 4);
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.out.println("Usage: java stubs.bmc.StandInBmc <port> <user> <password> [<SEL entries>]");
			System.exit(1);
		}
		StandInBmc bmc = new StandInBmc(Integer.parseInt(args[0]), args[1], args[2], args.length > 3 ? Integer.parseInt(args[3]) : 10);
		System.out.println("BMC: IPMI v1.5 over LAN on 127.0.0.1:" + bmc.getPort() + ", user \"" + args[1] + "\"");
		bmc.run();
	}
}
