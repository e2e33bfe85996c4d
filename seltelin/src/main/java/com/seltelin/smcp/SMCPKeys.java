/*
 * Decodes an agent capability datagram. parsePayload reads three 64-byte strings and two
 * little-endian ints from offset 16. Bits of the second int, agentkeys, decide whether BMC and AMT
 * firmware blocks follow, and which capability flags and IPMI node-manager version to expose. When
 * the BMC block is absent, its fixed 40-byte width is skipped so later offsets stay aligned. A
 * truncated payload stops block parsing but not flag decoding, which runs after the try.
 */
package com.seltelin.smcp;

import com.seltelin.amt.AmtFirmware;
import com.seltelin.datacenter.IpmiNodeManagerVersion;
import com.seltelin.ipmi.Bmc;
import com.seltelin.utils.ByteParser;

import java.net.DatagramPacket;
import java.net.InetAddress;

public class SMCPKeys extends SMCPMessage
{
	String	m_szKeyOs = null;
	String	m_szKeyLocation = null;
	String	m_szKeyFunction = null;
	String	m_szKeyGuid = null;
	int		m_nAgentVersion = 0x00000000;
	Bmc		m_Bmc = null;
	AmtFirmware	m_Amt = null;
	boolean bios_management = false;
	boolean m_Asf = false;
	boolean m_Dash = false;
	boolean m_RealDash = false;
	boolean m_GpsSupport = false;
	boolean m_HybridSleep = false;
    IpmiNodeManagerVersion nodeManagerVersion = null;

    public static final int PRESENCE_IPMI_NODEMGR_10 = 0x0100;
    public static final int PRESENCE_IPMI_NODEMGR_11 = 0x0200;
    public static final int PRESENCE_IPMI_NODEMGR_20 = 0x0400;
    public static final int PRESENCE_GPS_SUPPORT = 0x0800;
    public static final int HYBRID_SLEEP_SUPPORTED = 0x1000;

	int agentkeys=0;

	public SMCPKeys(DatagramPacket packet) throws SMCPVersionException
	{
		super(packet);
		parsePayload();
	}

	/**
	 * Delegates to the inherited getGuid rather than reading a field of this class.
	 */
	public String getKeyGuid() {return super.getGuid();}
	public String getKeyFunction() {return m_szKeyFunction;}
	public String getKeyLocation() {return m_szKeyLocation;}
	public String getKeyOs() {return m_szKeyOs;}

	public Bmc getKeyBmc() { return m_Bmc; }
	public AmtFirmware getKeyAmtFirmware() { return m_Amt; }
	public int getKeyAgentVersion() { return m_nAgentVersion; }
	public boolean getBiosSupport() { return bios_management; }
	public boolean supportsAsf() { return m_Asf; }
	public boolean supportsDash() { return m_Dash; }
	public boolean supportsRealDash() { return m_RealDash; }
	public boolean supportsGps() { return m_GpsSupport; }
	public boolean supportsHybridSleep() { return m_HybridSleep; }
	public int getAgentKeys() { return agentkeys; }
    public IpmiNodeManagerVersion getIpmiNodeManagerVersion() { return nodeManagerVersion; }

	private void parsePayload()
	{
		// Offsets are OS at 16-79, location at 80-143, function at 144-207, agent version at 208
		// and agentkeys at 212. The optional BMC block starts at 216.
		int idx = 16;
		ByteParser parse = new ByteParser(m_bPayload);
		int  inc = 0x40; // 64 byte null-term strings for most
		try {
		
		m_szKeyOs = parse.getNullTermString(idx,(idx+inc));
		idx+=inc;
		m_szKeyLocation = parse.getNullTermString(idx,(idx+inc));
		idx+=inc;
		m_szKeyFunction = parse.getNullTermString(idx,(idx+inc));
		idx+=inc;
		m_nAgentVersion = parse.getLittleEndian(idx);
		idx+=4;
		agentkeys = parse.getLittleEndian(idx);
		idx+=4;
		// Bit 0x0001 marks a BMC block of four ints (16 bytes), four single bytes, four IP bytes
		// and a 16-byte MAC string. That is 40 bytes in all, which is why the else branch adds 40.
		if( 0 != (agentkeys & 0x0001)) {
			// found something BMC related
			int IpmiVersion = parse.getLittleEndian(idx);
			idx+=4;
			int IpmiRevision = parse.getLittleEndian(idx);
			idx+=4;
			int IpmiSpec = parse.getLittleEndian(idx);
			idx+=4;
			int IpmiSmbus = parse.getLittleEndian(idx);
			idx +=4;
			int IpmiChannel = parse.getLittleEndianByte(idx);
			idx+=1;
			int IpmiChannelProtocol = parse.getLittleEndianByte(idx);
			idx+=1;
			int IpmiChannelMedium = parse.getLittleEndianByte(idx);
			idx+=1;
			int IpmiChannelNumber = parse.getLittleEndianByte(idx);
			idx+=1;
			byte[] tmp = new byte[4];
			tmp[0] = m_bPayload[idx++];
			tmp[1] = m_bPayload[idx++];
			tmp[2] = m_bPayload[idx++];
			tmp[3] = m_bPayload[idx++];
			String IpmiHostIp;
			try {
				IpmiHostIp = InetAddress.getByAddress(tmp).getHostAddress();
			} catch (Exception e) {
				IpmiHostIp = new String ("0.0.0.0");
			}

			inc = 16;
			String IpmiHostMac = parse.getNullTermString(idx,(idx+inc));
			idx+=inc;
			
			m_Bmc = new Bmc(IpmiVersion, IpmiRevision, 
						IpmiSpec, IpmiSmbus,
						IpmiChannel, IpmiChannelProtocol,
						IpmiChannelMedium, IpmiChannelNumber,
						IpmiHostMac, null,						
						IpmiHostIp);// don't have IpmiAddress in these smcps.

		} else { //  no bmc
			idx += 40;
		}
		// Bit 0x0002 marks an AMT block of 312 bytes: two ints, a 64-byte string and twelve
		// 20-byte strings. Bit 0x0004 sets ifwrev2, and bit 0x0008 supplies the final AmtFirmware
		// argument.
		if (0 != (agentkeys & 0x0002 )) {
			boolean ifwrev2 = false;
			String[] aptverstr  = new String[6];
			String[] gcverstr  = new String[6];

			if (0 != (agentkeys & 0x0004)) {
				ifwrev2 = true;
			}
			int iapifw = parse.getLittleEndian(idx);
			idx+=4;
			int ipthw = parse.getLittleEndian(idx);
			idx+=4;
			inc=64;
			String tphwver = parse.getNullTermString(idx,(idx+inc));
			idx+=inc;
			inc=20;
			for(int x=0; x < 6; x++) {
				aptverstr[x] = parse.getNullTermString(idx,(idx+inc));
				idx+=inc;
			}
            for(int x=0; x < 6; x++) {
                gcverstr[x] = parse.getNullTermString(idx,(idx+inc));
                idx+=inc;
            }
			m_Amt = new AmtFirmware(ifwrev2, iapifw, ipthw, tphwver, aptverstr, gcverstr, (0 != (agentkeys & 0x0008)));
		}
		} catch (IndexOutOfBoundsException e) {
			// a truncated payload leaves the remaining keys at their defaults
		}
		// These bits are tested after the try, so they still apply when block parsing was cut
		// short. If the payload ended before agentkeys was read, it stays 0 and every flag stays
		// false.
		if (0 != (agentkeys & 0x40) ) {
			bios_management = true;
		}
		if (0 != (agentkeys & 0x10) )
			m_Asf = true;
		if (0 != (agentkeys & 0x20) )
			m_Dash = true;
		if (0 != (agentkeys & 0x80) ) 
			m_RealDash = true;
		if (0 != (agentkeys & 0x800) ) 
			m_GpsSupport = true;
		if (0 != (agentkeys & 0x1000)) 
			m_HybridSleep = true;
        // The highest version is checked first, so when several node-manager bits are set the
        // newest wins; agentkeys 0x0600, for example, gives Version2_0. With none of the three
        // bits set, nodeManagerVersion stays null.
        if (0 != (agentkeys & 0x0400))
            nodeManagerVersion = IpmiNodeManagerVersion.Version2_0;
        else if (0 != (agentkeys & 0x0200))
            nodeManagerVersion = IpmiNodeManagerVersion.Version1_1;
        else if (0 != (agentkeys & 0x0100))
            nodeManagerVersion = IpmiNodeManagerVersion.Version1_0;
	}
}
