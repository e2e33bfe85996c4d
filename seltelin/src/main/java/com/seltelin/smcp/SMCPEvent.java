/*
 * Decodes an SMCP event datagram into typed fields. The constructor hands the packet to
 * SMCPMessage, then parsePayload walks the inherited m_bPayload from offset 16 with a running
 * cursor. It reads a fixed event block followed by an optional block of extra parameters. The
 * constant groups name the values that land in the type, level and resource-type fields. Parse
 * errors are caught inside parsePayload, so a short payload yields an object whose unread fields
 * keep their Java defaults. The host name is not in the payload and stays null until setHostName
 * is called.
 */
package com.seltelin.smcp;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import java.net.DatagramPacket;

import org.apache.log4j.Logger;

/**
 * Internal representation of a SMCP event
 */

public class SMCPEvent extends SMCPMessage
{
    /**
     * Byte width of the description and of each extra string slot. Every offset after the
     * description is computed from it, so changing it moves the extra ints and strings as well.
     */
    public static int SMCP_EVENT_DESCR_SIZE = 128;
	String m_szevDescr;

	private int m_nevTimestamp;
	private int m_nevRestType;
	private int m_nevResInstance;
	private int m_nevCurrentValue;
	private int m_nevThresholdValue;
	private int m_nevType;
	private int m_nevLevel;
	private int m_nevResType;
	private boolean m_bevDoSmc;
	private byte m_bevResHealth;
    private int ev_extra_param1;
    private int ev_extra_param2;
    private int ev_extra_param3;
    private int ev_extra_param4;
    private int ev_extra_param5;
    private int ev_extra_param6;
    String ev_extra_sparam1;
    String ev_extra_sparam2;
    String ev_extra_sparam3;
    String ev_extra_sparam4;
    String ev_extra_sparam5;
    String ev_extra_sparam6;
    
    /**
     * Set only in parsePayload, when the event type byte equals EVENT_TYPE_ASSET_CHANGE (5).
     */
    private boolean m_bIsAssetEvent = false;
    
    // asset event codes
    public static final int ASSET_EVENT_NLCPUS        = 0x01;
    public static final int ASSET_EVENT_CPUSPEED      = 0x02;
    public static final int ASSET_EVENT_MEMORYSIZE    = 0x03;
    public static final int ASSET_EVENT_MEMORYSPEED   = 0x04;
    public static final int ASSET_EVENT_SLOTUSE       = 0x05;
    public static final int ASSET_EVENT_NEWINSTANCE   = 0x06;

	public static final int ASSET_EVENT_MISSINGINSTANCE	= 0x07;
	public static final int ASSET_EVENT_NEWMMOD		  = 0x08  ;
	public static final int ASSET_EVENT_MISSINGMMOD	  = 0x09;
	public static final int ASSET_EVENT_APPDEFLOG	  = 0x0A;

    // event levels
    public static final int EVENT_LEVEL_NORMAL   = 6;
    public static final int EVENT_LEVEL_WARNING  = 9;
    public static final int EVENT_LEVEL_CRITICAL = 12;

    // res types
    public static final int RES_TYPE_TEMPERATURE = 1;
    public static final int RES_TYPE_VOLTAGE  = 2;
    public static final int RES_TYPE_CURRENT  = 3; 
    public static final int RES_TYPE_FAN  = 4;
    public static final int RES_TYPE_PHYSICAL_SEC = 5;
    public static final int RES_TYPE_THERMAL_FAN = 6;
	public static final int RES_TYPE_POWER_UNIT = 9;

    /**
     * The resource types from here on are multiples of 256 (0x100, 0x200, 0x400, 0x500, 0x700,
     * 0x800). RES_TYPE_MEMERR_RATE below is 0x201, one above RES_TYPE_MEM_UTIL.
     */
    public static final int RES_TYPE_CPU_UTIL = 256;
    public static final int RES_TYPE_MEM_UTIL = 512;
    public static final int RES_TYPE_LOGICALDISK = 1024;
    public static final int RES_TYPE_PHYSICALDISK = 1280;
    public static final int RES_TYPE_NETWORK = 1792;
    public static final int RES_TYPE_RAID_CONTROLLER = 2048;

    public static final int RES_TYPE_MEMERR_RATE  = 513;

	public static final int RESOURCE_TYPE_CONF_ALERT_SVC	= 0x2000 ;
	public static final int RESOURCE_TYPE_CONF_ALERT_PROC	= 0x3000 ;
	public static final int RESOURCE_TYPE_CONF_ALERT_TXT_LOG= 0x4000 ;
	public static final int RESOURCE_TYPE_CONF_ALERT_EV_LOG	= 0x5000 ;
	public static final int RESOURCE_TYPE_CONF_ALERT_LOG_ONLY= 0x6000 ;
	//! GPS email notification
	public static final int RESOURCE_TYPE_GPS_EMAIL			= 0x7000 ;



    // events types
    public static final int EVENT_TYPE_NONE = 0;
    public static final int EVENT_TYPE_EXCEEDED_THRESH = 1;
    public static final int EVENT_TYPE_WITHIN_THRESH = 2;
    public static final int EVENT_TYPE_HEALTH_STATE_CHANGE = 3;
    public static final int EVENT_TYPE_ENTITY_PRESENCE = 4;
    public static final int EVENT_TYPE_ASSET_CHANGE = 5;
    public static final int EVENT_TYPE_REMOVABLE_DEVICE_PRESENCE = 6;

	public static final int EVENT_TYPE_ADVPOWER_EVENT		= 7;
	public static final int EVENT_TYPE_CONF_ALERT			= 8;
	public static final int EVENT_TYPE_GPS_EMAIL			= 9 ;

	/**
	 * Hexadecimal 0x10 is 16, so this type does not continue the run from 0 to 9 above.
	 */
	public static final int EVENT_TYPE_TESTNOTIFICATIONS	= 0x10;


	public static final int EVENT_ADVPOWER_USER_CANCEL = 0 ;
	public static final int EVENT_ADVPOWER_APP_CANCEL  = 1 ;

	public static final int EVENT_CONFALERT_LOGCLEAR 		= 0 ;
	public static final int EVENT_CONFALERT_LOGCLEARSAVE	= 1 ;
	public static final int EVENT_CONFALERT_LOGFAILED		= 2 ;
	public static final int EVENT_CONFALERT_LOGUSER			= 3 ;

	public static final int EVENT_CONFALERT_LOG_APP			= 1 ;
	public static final int EVENT_CONFALERT_LOG_SCTY		= 2 ;
	public static final int EVENT_CONFALERT_LOG_SYS			= 3 ;

    private static Logger log  = Logger.getLogger(SMCPEvent.class );
    
    // handy to have the host name of the monitored host
    // in the event..
    private String m_szHostname = null;

	/**
	 * Parsing runs after super(packet) because parsePayload reads m_bPayload from the superclass.
	 * A payload error does not surface here, since parsePayload catches its own exceptions.
	 */
	public SMCPEvent(DatagramPacket packet) throws SMCPVersionException, Exception
	{
		super(packet);
		parsePayload();
	}

    public String  getHostname() { return m_szHostname; }
    public void setHostName(String hostname) {m_szHostname = hostname;}
    public String  getEvDescr() { return m_szevDescr; }
    public int  getEvTimestamp() { return m_nevTimestamp; }
    public int  getEvResType() { return m_nevResType; }
    public int  getEvResInstance() { return m_nevResInstance; }
    public int  getEvCurrentValue() { return m_nevCurrentValue; }
    public int  getEvThresholdValue() { return m_nevThresholdValue; }
    public int  getEvType() { return m_nevType; }
    public int  getEvLevel() { return m_nevLevel; }
    /**
     * getEvDoSmc and isEvDoSmc return the same flag.
     */
    public boolean  getEvDoSmc() {return m_bevDoSmc; }
    public boolean  isEvDoSmc() {return m_bevDoSmc; }
    public boolean isAssetEvent() { return m_bIsAssetEvent; }
    public byte getEvResHealth()  { return m_bevResHealth; }
    public int getEvExtraParam1()  { return ev_extra_param1; }
    public int getEvExtraParam2()  { return ev_extra_param2; }
    public String getEvExtraStringParam1()  { return ev_extra_sparam1; }

	/**
	 * The fixed layout after the 16-byte header is a description at 16-143, then five 4-byte
	 * little-endian ints at 144-163. Single bytes follow for type (164), level (165), the do_smc
	 * flag (166) and resource health (167). The optional block starts at 168 with six ints up to
	 * 191, then six 128-byte strings ending at 960.
	 */
	private void parsePayload() throws Exception
	{
		try {
        int pos, x;
        pos = 0;
        byte[] tmp4Buf = new byte[4];
        int numParams = 5;
        pos += 16; // skip the message header
        ByteParser parser = new ByteParser(m_bPayload);
        m_szevDescr = parser.getNullTermString(pos,pos+SMCP_EVENT_DESCR_SIZE);
        pos += SMCP_EVENT_DESCR_SIZE;
        // The loop index picks the destination field, so the read order is timestamp, resource
        // type, resource instance, current value, threshold. Reordering the if-branches would
        // change which wire field lands in which member.
        for (x=0; x < numParams; x++) {
            // Bytes are copied in wire order into the shared scratch buffer, which is reused for
            // every field, and a fresh LittleEndianInteger converts them.
            tmp4Buf[0] = m_bPayload[pos++];
            tmp4Buf[1] = m_bPayload[pos++];
            tmp4Buf[2] = m_bPayload[pos++];
            tmp4Buf[3] = m_bPayload[pos++];
            LittleEndianInteger le = new LittleEndianInteger();
            le.setLittleEndianBytes(tmp4Buf);
            if(x==0)
                m_nevTimestamp = le.getBigEndianValue();
            if(x==1)
                m_nevResType = le.getBigEndianValue();
            if(x==2)
                m_nevResInstance =  le.getBigEndianValue();
            if(x==3)
                m_nevCurrentValue =  le.getBigEndianValue();
            if(x==4)
			   m_nevThresholdValue = le.getBigEndianValue();
        }
        // Assigning a byte to an int sign-extends it, so wire values 0x80-0xFF become negative.
        // All type and level constants in this class fit in 0-127.
        m_nevType = m_bPayload[pos++];
        m_nevLevel = m_bPayload[pos++];
        // ev_do_smc flag
        if (1 == m_bPayload[pos]) {
            m_bevDoSmc = true;
        }
        else if (0 == m_bPayload[pos]) {
            m_bevDoSmc = false;
        }
        else {
            System.out.print("error reading ev_do_smc");
        }
        // The cursor advances past the flag in every branch, so the health byte at 167 is read
        // even when the flag value was rejected.
        pos++;
        m_bevResHealth = m_bPayload[pos++];
        if (m_nevType == EVENT_TYPE_ASSET_CHANGE) m_bIsAssetEvent = true;

        // optional extra params; not every agent sends them
        try {
            // Extras are read one by one. If the payload ends partway, every extra assigned before
            // the failing read is kept and the rest stay 0 or null; the main fields already parsed
            // are unaffected.
            int extraNumParams = 6;
            for (x=0; x < extraNumParams; x++) {
                tmp4Buf[0] = m_bPayload[pos++];
                tmp4Buf[1] = m_bPayload[pos++];
                tmp4Buf[2] = m_bPayload[pos++];
                tmp4Buf[3] = m_bPayload[pos++];
                LittleEndianInteger le = new LittleEndianInteger();
                le.setLittleEndianBytes(tmp4Buf);
                if(x==0)
                    ev_extra_param1 = le.getBigEndianValue();
                if(x==1)
                    ev_extra_param2 =  le.getBigEndianValue();
                if(x==2)
                    ev_extra_param3 =  le.getBigEndianValue();
                if(x==3)
                    ev_extra_param4 =  le.getBigEndianValue();
                if(x==4)
                    ev_extra_param5 = le.getBigEndianValue();
                if(x==5)
                    ev_extra_param6 = le.getBigEndianValue();
            }
            // Each string slot is SMCP_EVENT_DESCR_SIZE bytes wide, and the cursor moves by that
            // width whatever the text length, keeping the next slot aligned. For example, the
            // first string reads 192-319 and the second starts at 320.
            for (x=0; x < extraNumParams; x++) {
                if (x==0) 
                    ev_extra_sparam1 = parser.getNullTermString(pos, pos+SMCP_EVENT_DESCR_SIZE);
                if (x==1) 
                    ev_extra_sparam2 = parser.getNullTermString(pos, pos+SMCP_EVENT_DESCR_SIZE);
                if (x==2) 
                    ev_extra_sparam3 = parser.getNullTermString(pos, pos+SMCP_EVENT_DESCR_SIZE);
                if (x==3) 
                    ev_extra_sparam4 = parser.getNullTermString(pos, pos+SMCP_EVENT_DESCR_SIZE);
                if (x==4) 
                    ev_extra_sparam5 = parser.getNullTermString(pos, pos+SMCP_EVENT_DESCR_SIZE);
                if (x==5) 
                    ev_extra_sparam6 = parser.getNullTermString(pos, pos+SMCP_EVENT_DESCR_SIZE);
                pos += SMCP_EVENT_DESCR_SIZE;
            }
        } catch (Exception e) { 
            // This handler catches extra-block failures, so a missing extra block only produces a
            // debug log entry and never reaches the outer handler.
            log.debug("Couldn't parse extra params- this system probably doesn't support them: " + e);
        }

		}
		catch (Exception e) {
			// Any failure in the main block is printed and swallowed. The constructor then returns
			// an event whose fields after the failing read keep their defaults.
			System.out.print("Parsing Error");
			e.printStackTrace();
		}
    }
}
