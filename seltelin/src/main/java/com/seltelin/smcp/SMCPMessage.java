package com.seltelin.smcp;

import com.seltelin.agent.Guid;
import com.seltelin.utils.ByteParser;

import java.net.DatagramPacket;

/**
 * A datagram an agent pushes to the central monitor (UDP 3895).
 * <pre>
 * Header (8 bytes): byte version (agent API major in the high nibble, SMCP header version 1 in the low one),
 * byte type, short payload length, int packet id; all little-endian.
 * Payload: 16-byte binary GUID (byte 0 mode flags, 1 system type, 5 vendor id), then the message fields.
 * </pre>
 */
public abstract class SMCPMessage
{
	public static final int HEADER_SIZE = 8;
	public static final int HEADER_VERSION = 1;
	public static final int GUID_SIZE = 16;
	/** Header types of the datagrams agents push: SMCPEvent, SMCPKeys, SMCPLocalAlertData, SMCPHealth. */
	public static final int TYPE_EVENT = 0x01, TYPE_KEYS = 0x02, TYPE_LOCAL_ALERT = 0x03, TYPE_HEALTH = 0x64;

	public int m_nAgentVersion;
	public short m_vendorId;
	protected byte[] m_bPayload;
	private String m_szIP;

	public SMCPMessage(DatagramPacket packet) throws SMCPVersionException
	{
		byte[] data = packet.getData();
		int off = packet.getOffset();
		int len = packet.getLength();
		// Requires at least 24 bytes (header plus GUID) and header version 1 in the low nibble.
		if (len < HEADER_SIZE + GUID_SIZE || (data[off] & 0x0F) != HEADER_VERSION) {
			throw new SMCPVersionException();
		}
		// For example, version byte 0x31 gives agent version 3 with header version 1.
		m_nAgentVersion = (data[off] >> 4) & 0x0F;
		ByteParser parser = new ByteParser(data);
		// The payload is the smaller of the declared length and the bytes received. Declared 100
		// with 60 received gives 52.
		int payloadLength = Math.min(parser.getLittleEndianUShort(off + 2), len - HEADER_SIZE);
		m_bPayload = new byte[payloadLength];
		System.arraycopy(data, off + HEADER_SIZE, m_bPayload, 0, payloadLength);
		// Read unsigned, range 0 to 255.
		m_vendorId = (short)(m_bPayload[5] & 0xFF);
		m_szIP = packet.getAddress().getHostAddress();
	}

	/**
	 * @return the GUID as 32 upper-case hex characters
	 */
	public String getGuid()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < GUID_SIZE; i++) {
			// Masked so negative bytes print as two digits, e.g. -1 as "FF".
			sb.append(String.format("%02X", m_bPayload[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * @return the address the datagram came from
	 */
	public String getIP()
	{
		return m_szIP;
	}

	public boolean isAppliance()
	{
		return m_bPayload[1] == Guid.APPLIANCE;
	}

	public int getPayloadLength()
	{
		return m_bPayload.length;
	}

	/**
	 * Offsets are relative to the payload start, not to the datagram.
	 */
	protected int parseInt(int pos)
	{
		return new ByteParser(m_bPayload).getLittleEndian(pos);
	}

	protected String parseString(int pos, int len)
	{
		return new ByteParser(m_bPayload).getNullTermString(pos, pos + len);
	}
}
