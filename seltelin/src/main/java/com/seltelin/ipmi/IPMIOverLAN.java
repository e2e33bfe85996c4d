package com.seltelin.ipmi;

import com.seltelin.agent.SystemEventLogEntries;
import com.seltelin.agent.SystemEventLogInfo;
import com.seltelin.utils.ByteParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * IPMI v1.5 over LAN client of one BMC: RMCP datagrams to the BMC's UDP port 623 (system property
 * ipmi.port), a session authenticated with MD5 or the straight password of the BMC's user,
 * chassis control and the System Event Log (SEL).
 */
public class IPMIOverLAN {

	private static Logger logger = Logger.getLogger(IPMIOverLAN.class);

	private static final int TIMEOUT = 3000;
	/** SEL records read by one GetSystemEventLogEntries */
	private static final int SEL_PAGE = 8;
	/** one record as SystemEventLogEntries parses it: the 16-byte SEL record and a 16-byte sensor description */
	private static final int SEL_ENTRY_SIZE = 32;
	private static final int SEL_LAST = 0xFFFF;

	private static final int NETFN_CHASSIS = 0x00;
	private static final int NETFN_APP = 0x06;
	private static final int NETFN_STORAGE = 0x0A;
	private static final byte CHASSIS_POWER_DOWN = 0, CHASSIS_POWER_UP = 1, CHASSIS_HARD_RESET = 3;

	private static final int AUTH_NONE = 0;
	private static final int AUTH_MD5 = 2;
	private static final int AUTH_PASSWORD = 4;
	private static final byte PRIV_ADMIN = 4;
	private static final int BMC_ADDRESS = 0x20;
	private static final int CONSOLE_ADDRESS = 0x81;

	private final Bmc fBmc;
	private final int fnPort;
	private DatagramSocket fSocket = null;
	private boolean fbTrace = false;
	private int fnAuthType = AUTH_NONE;
	private int fnSessionId = 0;
	private int fnSessionSeq = 0;
	private int fnRqSeq = 0;

	public IPMIOverLAN(Bmc bmc) {
		fBmc = bmc;
		// Setting the ipmi.port system property overrides the default port 623.
		fnPort = Integer.getInteger("ipmi.port", 623).intValue();
	}

	/**
	 * Opens a session at administrator privilege with the BMC's user and password, closing an open one first.
	 *
	 * @return 0, the completion code of the step the BMC refused, or -1 when it offers neither MD5 nor password authentication
	 * @throws SocketTimeoutException when the BMC does not answer (as it does for a wrong password)
	 */
	public int Connect() throws IOException {
		// Closing first also resets the authentication type, session ID and sequence number to
		// none. The first request below needs that to go out without a session.
		closeSession();
		int rc = -1;
		try {
			rc = openSession();
		} finally {
			// Any nonzero result, including an exception while rc is still -1, clears the session
			// fields. Later requests then go out without a session.
			if (rc != 0) {
				logger.warn("No IPMI session with " + fBmc.getBMCIPAddress() + ": " + rc);
				dropSession();
			}
		}
		return rc;
	}

	private int openSession() throws IOException {
		// 0x38 is Get Channel Authentication Capabilities for the current channel (0x0E) at
		// administrator level. rsp[2] holds one bit per supported authentication type.
		byte[] rsp = request(NETFN_APP, 0x38, (byte) 0x0E, PRIV_ADMIN);
		if (rsp[0] != 0)
			return rsp[0] & 0xff;
		int authType;
		// MD5 is preferred over the straight password. Bit n stands for type n, so MD5 is 0x04 and
		// password is 0x10.
		if ((rsp[2] & (1 << AUTH_MD5)) != 0)
			authType = AUTH_MD5;
		else if ((rsp[2] & (1 << AUTH_PASSWORD)) != 0)
			authType = AUTH_PASSWORD;
		else
			return -1;

		// 0x39 is Get Session Challenge. It takes the chosen type and the 16-byte user name, zero
		// padded.
		byte[] data = new byte[17];
		data[0] = (byte) authType;
		System.arraycopy(pad16(fBmc.getUserName()), 0, data, 1, 16);
		rsp = request(NETFN_APP, 0x39, data);
		if (rsp[0] != 0)
			return rsp[0] & 0xff;

		// Activate Session: temporary session ID, sequence number 0, the challenge and our first sequence number
		fnAuthType = authType;
		// Reply bytes 1-4 hold the temporary session ID and bytes 5-20 the challenge. fnAuthType
		// is set before the next request so that Activate Session already carries an AuthCode.
		fnSessionId = new ByteParser(rsp).getLittleEndian(1);
		data = new byte[22];
		data[0] = (byte) authType;
		data[1] = PRIV_ADMIN;
		System.arraycopy(rsp, 5, data, 2, 16);
		// This is the BMC's first inbound sequence number. Setting the low bit makes sure it is
		// never 0.
		putInt(data, 18, new SecureRandom().nextInt() | 1);
		rsp = request(NETFN_APP, 0x3A, data);
		if (rsp[0] != 0)
			return rsp[0] & 0xff;
		// The BMC names the authentication type for the rest of the session. Later AuthCodes
		// follow it.
		fnAuthType = rsp[1] & 0x0f;
		ByteParser reply = new ByteParser(rsp);
		fnSessionId = reply.getLittleEndian(2);
		// From here the session sequence number is nonzero, so request() advances it on every
		// packet.
		fnSessionSeq = reply.getLittleEndian(6);

		// 0x3B is Set Session Privilege Level, raised to administrator. Its completion code is the
		// result of Connect.
		return command(NETFN_APP, 0x3B, PRIV_ADMIN);
	}

	private void closeSession() throws IOException {
		if (fnSessionId == 0)
			return;
		byte[] data = new byte[4];
		putInt(data, 0, fnSessionId);
		try {
			// 0x3C is Close Session, with the session ID little endian.
			request(NETFN_APP, 0x3C, data);
		} catch (SocketTimeoutException e) {
			// the BMC drops a session it no longer knows
			logger.warn(e.getMessage());
		} finally {
			// The local session is forgotten even when the close request fails.
			dropSession();
		}
	}

	private void dropSession() {
		fnAuthType = AUTH_NONE;
		fnSessionId = 0;
		fnSessionSeq = 0;
	}

	/**
	 * Closes the session and the socket.
	 */
	public void FinalizeIPMI() throws IOException {
		try {
			closeSession();
		} finally {
			if (fSocket != null)
				fSocket.close();
			fSocket = null;
		}
	}

	/**
	 * Turns printing the packets sent and received on or off.
	 */
	public void TracePackets() {
		fbTrace = !fbTrace;
		System.out.println("Packet trace " + (fbTrace ? "on" : "off"));
	}

	public ChassisStatus GetChassisStatus() throws IOException {
		byte[] rsp = request(NETFN_CHASSIS, 0x01);
		if (rsp[0] != 0)
			throw new IOException("Get Chassis Status: completion code " + (rsp[0] & 0xff));
		// ChassisStatus expects only the data that follows the completion code.
		return new ChassisStatus(Arrays.copyOfRange(rsp, 1, rsp.length));
	}

	public int ChassisIdentify() throws IOException {
		return command(NETFN_CHASSIS, 0x04);
	}

	public int ChassisPowerOn() throws IOException {
		return command(NETFN_CHASSIS, 0x02, CHASSIS_POWER_UP);
	}

	public int ChassisPowerOff() throws IOException {
		return command(NETFN_CHASSIS, 0x02, CHASSIS_POWER_DOWN);
	}

	public int ChassisReset() throws IOException {
		return command(NETFN_CHASSIS, 0x02, CHASSIS_HARD_RESET);
	}

	/**
	 * @return the Get SEL Info reply in the layout of SystemEventLogInfo, or null when the BMC refuses it
	 */
	public SystemEventLogInfo GetSystemEventLogInfo() throws IOException {
		byte[] rsp = request(NETFN_STORAGE, 0x40);
		if (rsp[0] != 0)
			return null;
		// timestamps of last addition and erase, entries, free space, version major and minor, version text, operations
		byte[] info = new byte[40];
		// Reply bytes 6-13 hold the last addition and last erase timestamps and go to info 0-7.
		// Bytes 2-5 hold the entry count and free space and go to info 8-11.
		System.arraycopy(rsp, 6, info, 0, 8);
		System.arraycopy(rsp, 2, info, 8, 4);
		// BCD, the least significant digit in bits 7:4 (51h is 1.5)
		int major = rsp[1] & 0x0f;
		int minor = (rsp[1] >> 4) & 0x0f;
		info[12] = (byte) major;
		info[14] = (byte) minor;
		// The version text has the form "1.5" and is written from offset 16.
		byte[] version = (major + "." + minor).getBytes();
		System.arraycopy(version, 0, info, 16, version.length);
		// Reply byte 14 holds the operation support flags.
		info[32] = rsp[14];
		return new SystemEventLogInfo(info);
	}

	/**
	 * Reads up to SEL_PAGE records from startId on (0: the first). The end ID of the result is the
	 * record to read next, and it has more records unless the BMC named none.
	 *
	 * @return the records, or null when the BMC refuses the first one (as for an empty SEL)
	 */
	public SystemEventLogEntries GetSystemEventLogEntries(int startId) throws IOException {
		// The page starts with an 8-byte header: start ID, next ID, record count and a more flag,
		// each a 16-bit little endian value. Then come SEL_PAGE slots of 32 bytes, giving 8 + 8 *
		// 32 = 264 bytes. Only the first 16 bytes of each slot are filled here.
		byte[] page = new byte[8 + SEL_PAGE * SEL_ENTRY_SIZE];
		int records = 0;
		int next = startId;
		do {
			// 0x43 is Get SEL Entry. It takes reservation 0, the record ID little endian, offset
			// 0, and 0xFF to read the whole record.
			byte[] rsp = request(NETFN_STORAGE, 0x43, (byte) 0, (byte) 0, (byte) next, (byte) (next >> 8), (byte) 0, (byte) 0xFF);
			if (rsp[0] != 0)
				break;
			// Reply bytes 3-18 are the record itself. Bytes 1-2 are the ID of the next record.
			System.arraycopy(rsp, 3, page, 8 + records * SEL_ENTRY_SIZE, 16);
			records++;
			next = new ByteParser(rsp).getLittleEndianUShort(1);
		} while (records < SEL_PAGE && next != SEL_LAST);
		if (records == 0)
			return null;
		putShort(page, 0, startId);
		putShort(page, 2, next);
		putShort(page, 4, records);
		putShort(page, 6, next != SEL_LAST ? 1 : 0);
		return new SystemEventLogEntries(page);
	}

	/**
	 * Reserves the SEL and erases it.
	 */
	public int SELClear() throws IOException {
		byte[] rsp = request(NETFN_STORAGE, 0x42);
		if (rsp[0] != 0)
			return rsp[0] & 0xff;
		// 0x47 is Clear SEL. It takes the reservation ID from 0x42 Reserve SEL, the 'CLR'
		// confirmation, and 0xAA to start erasing.
		return command(NETFN_STORAGE, 0x47, rsp[1], rsp[2], (byte) 'C', (byte) 'L', (byte) 'R', (byte) 0xAA);
	}

	private int command(int netFn, int cmd, byte... data) throws IOException {
		return request(netFn, cmd, data)[0] & 0xff;
	}

	/**
	 * Sends one request in the current session and waits for its reply.
	 *
	 * @return the reply from the completion code on, without the checksum
	 */
	private byte[] request(int netFn, int cmd, byte... data) throws IOException {
		// The requester sequence number has 6 bits, so it runs 1 to 63 and then wraps to 0.
		// Replies are matched by it.
		int rqSeq = fnRqSeq = (fnRqSeq + 1) & 0x3f;
		// The message is rsSA, netFn/LUN, checksum, rqSA, rqSeq/LUN, cmd, data and checksum: 7
		// bytes around the data.
		byte[] msg = new byte[7 + data.length];
		msg[0] = (byte) BMC_ADDRESS;
		msg[1] = (byte) (netFn << 2);
		// The checksum makes the covered bytes sum to 0 mod 256. For 0x20 and 0x18 it is 0xC8.
		msg[2] = checksum(msg, 0, 2);
		msg[3] = (byte) CONSOLE_ADDRESS;
		msg[4] = (byte) (rqSeq << 2);
		msg[5] = (byte) cmd;
		System.arraycopy(data, 0, msg, 6, data.length);
		msg[msg.length - 1] = checksum(msg, 3, msg.length - 1);

		// RMCP header (version 1.0, no ACK, class IPMI), then the session header
		int authLength = fnAuthType == AUTH_NONE ? 0 : 16;
		// The packet is 4 RMCP bytes, then auth type, sequence number, session ID, an optional
		// 16-byte AuthCode and the length. That is 14 bytes, or 30 with authentication.
		byte[] packet = new byte[14 + authLength + msg.length];
		packet[0] = 0x06;
		packet[2] = (byte) 0xFF;
		packet[3] = 0x07;
		packet[4] = (byte) fnAuthType;
		putInt(packet, 5, fnSessionSeq);
		putInt(packet, 9, fnSessionId);
		if (authLength != 0)
			System.arraycopy(authCode(msg), 0, packet, 13, 16);
		packet[13 + authLength] = (byte) msg.length;
		System.arraycopy(msg, 0, packet, 14 + authLength, msg.length);
		// Outside a session the sequence number stays 0. Inside a session it counts up once per
		// packet sent.
		if (fnSessionSeq != 0)
			fnSessionSeq++;

		// The socket is created on first use and kept until FinalizeIPMI.
		if (fSocket == null)
			fSocket = new DatagramSocket();
		InetAddress address = InetAddress.getByName(fBmc.getBMCIPAddress());
		trace("sent", packet, packet.length);
		fSocket.send(new DatagramPacket(packet, packet.length, address, fnPort));

		byte[] buf = new byte[512];
		// There is one deadline for the whole exchange. Packets that do not match shorten the
		// remaining wait instead of restarting it.
		long deadline = System.currentTimeMillis() + TIMEOUT;
		try {
			while (true) {
				int wait = (int) (deadline - System.currentTimeMillis());
				if (wait <= 0)
					throw new SocketTimeoutException();
				fSocket.setSoTimeout(wait);
				DatagramPacket reply = new DatagramPacket(buf, buf.length);
				fSocket.receive(reply);
				trace("received", buf, reply.getLength());
				// reply message: rqSA, netFn/LUN, checksum, rsSA, rqSeq/LUN, cmd, completion code, data, checksum
				int off = buf[4] == AUTH_NONE ? 13 : 29;
				int length = reply.getLength() > off ? buf[off++] & 0xff : 0;
				// Packets that are not RMCP class IPMI are skipped and the wait goes on. So are
				// packets shorter than the 8-byte minimum message, truncated packets, and replies
				// to another sequence number or command.
				if (buf[3] == 0x07 && length >= 8 && off + length <= reply.getLength()
						&& (buf[off + 4] & 0xff) >> 2 == rqSeq && (buf[off + 5] & 0xff) == cmd)
					return Arrays.copyOfRange(buf, off + 6, off + length - 1);
			}
		} catch (SocketTimeoutException e) {
			throw new SocketTimeoutException("No reply from BMC " + address.getHostAddress() + ":" + fnPort
					+ " to netFn " + netFn + " command 0x" + Integer.toHexString(cmd));
		}
	}

	/**
	 * The session's AuthCode of a message: the padded password itself, or
	 * MD5(password, session ID, message, session sequence number, password).
	 */
	private byte[] authCode(byte[] msg) throws IOException {
		byte[] password = pad16(fBmc.getPassword());
		if (fnAuthType == AUTH_PASSWORD)
			return password;
		// The order is password, session ID, message, sequence number, password, with both
		// integers little endian. The BMC checks this same order.
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] word = new byte[4];
			md5.update(password);
			putInt(word, 0, fnSessionId);
			md5.update(word);
			md5.update(msg);
			putInt(word, 0, fnSessionSeq);
			md5.update(word);
			md5.update(password);
			return md5.digest();
		} catch (GeneralSecurityException e) {
			throw new IOException(e.toString());
		}
	}

	private void trace(String what, byte[] packet, int length) {
		if (!fbTrace)
			return;
		StringBuffer line = new StringBuffer(what).append(':');
		for (int i = 0; i < length; i++)
			line.append(' ').append(Integer.toHexString((packet[i] & 0xff) | 0x100).substring(1));
		System.out.println(line);
	}

	private static byte checksum(byte[] bytes, int from, int to) {
		int sum = 0;
		for (int i = from; i < to; i++)
			sum += bytes[i];
		// Only the low 8 bits of the negated sum are kept.
		return (byte) -sum;
	}

	private static byte[] pad16(String s) {
		byte[] padded = new byte[16];
		if (s != null) {
			byte[] bytes = s.getBytes();
			// Longer strings are cut to 16 bytes. A null string gives 16 zero bytes.
			System.arraycopy(bytes, 0, padded, 0, Math.min(bytes.length, 16));
		}
		return padded;
	}

	/**
	 * Values are written little endian, low byte first.
	 */
	private static void putInt(byte[] bytes, int off, int value) {
		putShort(bytes, off, value);
		putShort(bytes, off + 2, value >> 16);
	}

	private static void putShort(byte[] bytes, int off, int value) {
		bytes[off] = (byte) value;
		bytes[off + 1] = (byte) (value >> 8);
	}
}
