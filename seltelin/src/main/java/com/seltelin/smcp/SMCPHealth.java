/*
 * Decodes a health-status datagram. After the superclass constructor takes the packet,
 * parsePayload reads seven status bytes from offset 16 and a null-terminated system name from 24.
 * Every field stays at its default when the payload is null or shorter than 24 bytes.
 */
package com.seltelin.smcp;

import com.seltelin.utils.ByteParser;

import java.net.DatagramPacket;

public class SMCPHealth extends SMCPMessage
{
	int m_nSystemStatus;
	int m_nSubSystemStatus;
	int m_nServerBoardStatus;
	int m_nSoftwareStatus;
	int m_nNetworkStatus;
	int m_nStorageStatus;
	int m_nPowerStatus;
	String m_szSystemName;
	boolean m_bIsShutdown;

	public static final int POWER_STATE_ON	= 1;
	public static final int POWER_STATE_OFF_USER	= 2;
	public static final int POWER_STATE_OFF_SCHEDULED	= 3;

	
	public int getSystemStatus() {return m_nSystemStatus;}
	public int getSubSystemStatus() {return m_nSubSystemStatus;}
	public int getServerBoardStatus() {return m_nServerBoardStatus;}
	public int getSoftwareStatus() {return m_nSoftwareStatus;}
	public int getNetworkStatus() {return m_nNetworkStatus;}
	public int getStorageStatus() {return m_nStorageStatus;}
	public String getSystemName() {return m_szSystemName;}
	public boolean isShutdown() {return m_bIsShutdown;}
	public int getPowerAuditStatus() { return m_nPowerStatus ; }

	public SMCPHealth(DatagramPacket packet) throws SMCPVersionException
	{
		super(packet);
		parsePayload();
	}

	private void parsePayload()
	{
		/* status fields are single bytes right after the 16 byte header */
		if (m_bPayload == null || m_bPayload.length < 16+7+1) {
			return;
		}
		// Byte.intValue sign-extends, so wire values 0x80-0xFF become negative ints. A system
		// status of exactly 0 marks the host as shut down.
		m_nSystemStatus = new Byte(m_bPayload[16]).intValue();
		if (m_nSystemStatus == 0) {
			m_bIsShutdown = true;
		}
		else {
			m_bIsShutdown = false;
		}
		m_nSubSystemStatus = new Byte(m_bPayload[17]).intValue();
		m_nServerBoardStatus = new Byte(m_bPayload[18]).intValue();
		m_nSoftwareStatus = new Byte(m_bPayload[19]).intValue();
		m_nNetworkStatus = new Byte(m_bPayload[20]).intValue();
		m_nStorageStatus = new Byte(m_bPayload[21]).intValue();
		m_nPowerStatus = new Byte(m_bPayload[22]).intValue();

			// skip one byte before the system name.
		ByteParser parse = new ByteParser(m_bPayload);
		// Offset 24 skips byte 23. The end bound is the payload length, so the name may use the
		// rest of the datagram.
		m_szSystemName = parse.getNullTermString(16+7+1,m_bPayload.length);
	}
}
