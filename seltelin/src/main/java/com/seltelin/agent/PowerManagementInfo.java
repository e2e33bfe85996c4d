package com.seltelin.agent;

import com.seltelin.utils.ApiVersion;
import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import java.util.ArrayList;

/**
 * Encapsulates the power management information returned from the agent.  Uses a get request to 
 * reads the data from the agent and a set request to write data to the agent.  Setting the
 * power management information data causes the agent to update the power management settings.
 */
public class PowerManagementInfo extends SMCPResponse 
{
	public static final short PAYLOAD_SIZE = 236;
	/**
	 * Bit masks for fnBatteryFlags. The batteryIs* methods test the same bits with literal values.
	 */
	public static final int BATTERY_FLG_HIGH =			0x00000001; // high
	public static final int BATTERY_FLG_LOW =			0x00000002; // low
	public static final int BATTERY_FLG_CRITICAL =		0x00000004; // critical 
	public static final int BATTERY_FLG_CHARGING =		0x00000008; // charging
	public static final int BATTERY_FLG_NOBATTERY =		0x00000080; // no battery
	
	private int fnAgentVersion;
	private int fnACisOn;
	private int fnBatteryFlags;
	private int fnBatteryPercentCharge;
	private int fnBatteryLifetime;
	private int fnSystemTimeoutAC;
	private int fnDiskTimeoutAC;
	private int fnVideoTimeoutAC;
	private int fnHibernateTimeoutAC;
	private int fnSystemTimeoutDC;
	private int fnDiskTimeoutDC;
	private int fnVideoTimeoutDC;
	private int fnHibernateTimeoutDC;
	private int fnPowerSchemeID;
	private String fszPowerSchemeName = null;
	/**
	 * Raw list expected to hold ScheduledOperation. getLittleEndianBytes casts each element, so
	 * any other type throws ClassCastException.
	 */
	private ArrayList fScheduledOperations = new ArrayList();
	
	public int getAgentVersion() 
	{
		return fnAgentVersion;
	}

	public int getACIsOn() 
	{
		return fnACisOn;
	}

	public int getBatteryFlags() 
	{
		return fnBatteryFlags;
	}

	public int getBatteryPercentCharge() 
	{
		return fnBatteryPercentCharge;
	}

	public int getBatteryLifetime() 
	{
		return fnBatteryLifetime;
	}

	public int getSystemTimeoutAC() 
	{
		return fnSystemTimeoutAC;
	}

	public void setSystemTimeoutAC(int fnSystemTimeoutAC) 
	{
		this.fnSystemTimeoutAC = fnSystemTimeoutAC;
	}

	public int getDiskTimeoutAC() 
	{
		return fnDiskTimeoutAC;
	}

	public void setDiskTimeoutAC(int fnDiskTimeoutAC) 
	{
		this.fnDiskTimeoutAC = fnDiskTimeoutAC;
	}

	public int getVideoTimeoutAC() 
	{
		return fnVideoTimeoutAC;
	}

	public void setVideoTimeoutAC(int fnVideoTimeoutAC) 
	{
		this.fnVideoTimeoutAC = fnVideoTimeoutAC;
	}

	public int getHibernateTimeoutAC() 
	{
		return fnHibernateTimeoutAC;
	}

	public void setHibernateTimeoutAC(int fnHibernateTimeoutAC) 
	{
		this.fnHibernateTimeoutAC = fnHibernateTimeoutAC;
	}

	public int getSystemTimeoutDC() 
	{
		return fnSystemTimeoutDC;
	}

	public void setSystemTimeoutDC(int fnSystemTimeoutDC) 
	{
		this.fnSystemTimeoutDC = fnSystemTimeoutDC;
	}

	public int getDiskTimeoutDC() 
	{
		return fnDiskTimeoutDC;
	}

	public void setDiskTimeoutDC(int fnDiskTimeoutDC) 
	{
		this.fnDiskTimeoutDC = fnDiskTimeoutDC;
	}
	
	public void setVideoTimeoutDC(int fnVideoTimeoutDC)
	{
		 this.fnVideoTimeoutDC= fnVideoTimeoutDC;
	}
	
	public int getVideoTimeoutDC()
	{
		return fnVideoTimeoutDC;
	}

	public int getHibernateTimeoutDC() 
	{
		return fnHibernateTimeoutDC;
	}

	public void setHibernateTimeoutDC(int fnHibernateTimeoutDC) 
	{
		this.fnHibernateTimeoutDC = fnHibernateTimeoutDC;
	}

	/**
	 * Used to determine if a battery is present 
	 * so battery related GUI controls can be hidden
	 * @return boolean - true if a battery is present otherwise false
	 */
	public boolean batteryIsPresent()
	{
		// True only when the no-battery bit 0x80 is clear; all other bits are ignored.
		return 0 == (this.fnBatteryFlags & 0x80) ? true : false;
	}
	
	/**
	 * Checks for the battery level flags and 
	 * returns 1 (high) 
	 * 		   2 (low) 
	 * 		   4 (critical)
	 * for a valid battery level or -1 indicating
	 * not a valid battery level.	
	 * @return int
	 */
	public int getBatteryLevel()
	{
		// Critical is tested before low and low before high, so the most severe set bit wins; e.g.
		// flags 0x05 give 4. The charging bit 0x08 alone gives -1.
		int nRet = -1;
		if (batteryIsCritical())
		{
			nRet = 4;
		}
		else if (batteryIsLow())
		{
			nRet = 2;
		}
		else if (batteryIsHigh())
		{
			nRet = 1;
		}

		return nRet;
	}
	
	/**
	 * Checks the battery flags to determine if battery level is low 
	 * @return boolean
	 */
	public boolean batteryIsLow()
	{
		return 0 != (this.fnBatteryFlags & 0x00000002) ?  true : false;
	}
	
	/**
	 * Checks the battery flags to see if battery level is high 
	 * @return boolean
	 */
	public boolean batteryIsHigh()
	{
		return 0 != (this.fnBatteryFlags & 0x00000001) ?  true : false;
	}

	/**
	 * Checks the battery flags to see if charging has started
	 * @return boolean
	 */
	public boolean batteryIsCharging()
	{
		return 0 != (this.fnBatteryFlags & 0x00000008) ? true : false;
	}

	/**
	 * Checks the battery flags to determine if battery level is critical
	 * @return boolean
	 */
	public boolean batteryIsCritical()
	{
		return 0 != (this.fnBatteryFlags & 0x00000004) ? true : false;
	}

	public int getPowerSchemeID() 
	{
		return fnPowerSchemeID;
	}

	public String getPowerSchemeName() 
	{
		return fszPowerSchemeName;
	}

	public void setPowerSchemeName(String fszPowerSchemeName) 
	{
		this.fszPowerSchemeName = fszPowerSchemeName;
	}

	public ArrayList getScheduledOperations() 
	{
		return fScheduledOperations;
	}

	public void setScheduledOperations(ArrayList fScheduledOperations) 
	{
		// Stores the reference as given. A null list makes getLittleEndianBytes fail at size().
		this.fScheduledOperations = fScheduledOperations;
	}

	/**
	 * Sends the data in this class to the agent using this object's inherited
	 * set request.
	 */
	public void processSetRequest() throws Exception
	{
		try 
		{
			SessionChallenge sessionChallenge;
			// A new session challenge is created for every set request, against the same address.
			sessionChallenge = new SessionChallenge(fszIPAddress);
			super.processSetRequest(new SetPowerManagementInfoRequest(this), sessionChallenge);
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	public byte[] getLittleEndianBytes()
	{
		// The buffer is sized from fnPayloadLength, but the layout below needs 124 + 16 *
		// operation count bytes; e.g. 2 operations need 156. A smaller buffer ends in
		// ArrayIndexOutOfBoundsException.
		byte [] szBuf = new byte[fnPayloadLength];
		ByteParser byteParser = new ByteParser(szBuf);
		int nPos = 0;
		LittleEndianInteger intBytes = new LittleEndianInteger(0);

		// The first word is the API version, not fnAgentVersion, although the parser reads the
		// agent version at the same place.
		byte[] apiVerBytes = ApiVersion.getLittleEndianBytes();

		// Add the value of API_VERSION in little-endian format
		szBuf[nPos++] = apiVerBytes[0];
		szBuf[nPos++] = apiVerBytes[1];
		szBuf[nPos++] = apiVerBytes[2];
		szBuf[nPos++] = apiVerBytes[3];
		
		// Add AC on / AC off flag (4 bytes)
		intBytes.setBigEndianValue(fnACisOn);
		byte [] temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];
		
		// Add battery flags (4 bytes)
		intBytes.setBigEndianValue(fnBatteryFlags);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];
		
		// Add battery percent charge (4 bytes)
		intBytes.setBigEndianValue(fnBatteryPercentCharge);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];	

		// Add battery lifetime (4 bytes)
		intBytes.setBigEndianValue(fnBatteryLifetime);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];	

		// Add system timeout AC (4 bytes)
		intBytes.setBigEndianValue(fnSystemTimeoutAC);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];	

		// Add disk timeout AC (4 bytes)
		intBytes.setBigEndianValue(fnDiskTimeoutAC);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];	

		// Add video timeout AC (4 bytes)
		intBytes.setBigEndianValue(fnVideoTimeoutAC);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];	

		// Add hibernate timeout AC (4 bytes)
		intBytes.setBigEndianValue(fnHibernateTimeoutAC);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];	

		// Add system timeout DC (4 bytes)
		intBytes.setBigEndianValue(fnSystemTimeoutDC);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];	

		// Add disk timeout DC (4 bytes)
		intBytes.setBigEndianValue(fnDiskTimeoutDC);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];	

		// Add video timeout DC (4 bytes)
		intBytes.setBigEndianValue(fnVideoTimeoutDC);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];	

		// Add hibernate timeout DC (4 bytes)
		intBytes.setBigEndianValue(fnHibernateTimeoutDC);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];	

		// Add power scheme ID (4 bytes)
		intBytes.setBigEndianValue(fnPowerSchemeID);
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];

		// Add power scheme name (64 bytes)
		byteParser.getNullTermStringBytes(fszPowerSchemeName, szBuf, nPos, 64);
		nPos+=64;		
		
		// Add the number of scheduled operations in little-endian format (4 bytes)
		intBytes.setBigEndianValue(fScheduledOperations.size());
		temp = intBytes.getLittleEndianBytes();
		szBuf[nPos++] = temp[0];
		szBuf[nPos++] = temp[1];
		szBuf[nPos++] = temp[2];
		szBuf[nPos++] = temp[3];		
	
		// Add the data values in little-endian format
		for (int nValues = 0; nValues < fScheduledOperations.size(); nValues++)
		{
			ScheduledOperation so = (ScheduledOperation)fScheduledOperations.get(nValues);
			
			// Add the operation (4 bytes)
			intBytes.setBigEndianValue(so.getOperation());
			temp = intBytes.getLittleEndianBytes();
			szBuf[nPos++] = temp[0];
			szBuf[nPos++] = temp[1];
			szBuf[nPos++] = temp[2];
			szBuf[nPos++] = temp[3];			
			
			// Add the day (4 bytes)
			intBytes.setBigEndianValue(so.getDay());
			temp = intBytes.getLittleEndianBytes();
			szBuf[nPos++] = temp[0];
			szBuf[nPos++] = temp[1];
			szBuf[nPos++] = temp[2];
			szBuf[nPos++] = temp[3];			
	
			// Add the hour (4 bytes)
			intBytes.setBigEndianValue(so.getHour());
			temp = intBytes.getLittleEndianBytes();
			szBuf[nPos++] = temp[0];
			szBuf[nPos++] = temp[1];
			szBuf[nPos++] = temp[2];
			szBuf[nPos++] = temp[3];			
			
			// Add the minute (4 bytes)
			intBytes.setBigEndianValue(so.getMinute());
			temp = intBytes.getLittleEndianBytes();
			szBuf[nPos++] = temp[0];
			szBuf[nPos++] = temp[1];
			szBuf[nPos++] = temp[2];
			szBuf[nPos++] = temp[3];			
		}
		return szBuf;
	}
	
	/**
	 * Constructor creates a new instance and sends a get request to the agent to retrieve the power management information.
	 * This information is then used to populated the data members.
	 * @param szIPAddress
	 * @throws Exception
	 */
	public PowerManagementInfo(String szIPAddress) throws Exception
	{
		// Send the PowerManagementInfo get request to the agent
		super(szIPAddress, new GetPowerManagementInfoRequest());	
		byte[] szPayload = null;
		try
		{
			szPayload = processGetRequest();
			// The data starts at the returned header offset rather than at a fixed byte position.
			int nOffset = getSMCPHeader(); // offset of the data following the SMCP header
			if (fnPacketId == fSMCPGetRequest.getPacketId())
			{
				parsePowerManagementInfo(szPayload, nOffset);
			}
		}
		catch (Exception e)
		{
			// Re-throw the error to the caller
			throw e;
		}	
	}
	
	/**
	 * Parses the payload (data from agent after SMCP header) using a ByteParser
	 * @param The payload byte[]
	 * @param The current data offset accessed starting after the SMCP header
	 */
	private void parsePowerManagementInfo(byte[] szPayload, int nOffset)
	{
		ByteParser byteParser = new ByteParser(szPayload);
		int nDataPtr = nOffset;

		// Retrieve the agent version (4 bytes)
		fnAgentVersion = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;

		// Retrieve and AC on / AC off flag (4 bytes)
		fnACisOn = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;

		// Retrieve and the battery flags (4 bytes)
		fnBatteryFlags = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;

		// Retrieve the battery percent charge (4 bytes)
		fnBatteryPercentCharge = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;

		// Retrieve the battery lifetime (4 bytes)
		fnBatteryLifetime = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;
		
		// Retrieve the system timeout AC (4 bytes)
		fnSystemTimeoutAC = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;
		
		// Retrieve the disk timeout AC (4 bytes)
		fnDiskTimeoutAC = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;

		// Retrieve the video timeout AC (4 bytes)
		fnVideoTimeoutAC = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;
		
		// Retrieve the hibernate timeout AC (4 bytes)
		fnHibernateTimeoutAC = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;

		// Retrieve the system timeout DC (4 bytes)
		fnSystemTimeoutDC = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;

		// Retrieve the disk timeout DC (4 bytes)
		fnDiskTimeoutDC = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;

		// Retrieve the video timeout DC (4 bytes)
		fnVideoTimeoutDC = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;

		// Retrieve the hibernate timeout DC (4 bytes)
		fnHibernateTimeoutDC = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;

		// Retrieve the power scheme ID (4 bytes)
		fnPowerSchemeID = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;

		// Retrieve the power scheme name (64 bytes)
		fszPowerSchemeName = byteParser.getNullTermString(nDataPtr, nDataPtr + 64);
		nDataPtr += 64;		
		
		// Retrieve the number of scheduled operations in little-endian format (4 bytes)
		int nNumScheduledOps = byteParser.getLittleEndian(nDataPtr);
		nDataPtr += 4;
		
		// Each scheduled operation holds four 4-byte values
		if (nNumScheduledOps < 0 || nNumScheduledOps > (szPayload.length - nDataPtr) / 16)
		{
			// Each scheduled operation is 16 bytes. A negative count, or one larger than the whole
			// entries left, is rejected before any entry is added; e.g. 40 bytes left allow at
			// most 2.
			throw new IllegalArgumentException("Invalid scheduled operation count: " + nNumScheduledOps);
		}
		
		// Retrieve the data values in little-endian format
		for (int nValues = 0; nValues < nNumScheduledOps; nValues++)
		{
			// Retrieve the operation
			int nOperation = byteParser.getLittleEndian(nDataPtr);
			nDataPtr += 4;
		
			// Retrieve the day
			int nDay = byteParser.getLittleEndian(nDataPtr);
			nDataPtr += 4;
			
			// Retrieve the hour
			int nHour = byteParser.getLittleEndian(nDataPtr);
			nDataPtr += 4;

			// Retrieve the minute
			int nMinute = byteParser.getLittleEndian(nDataPtr);
			nDataPtr += 4;
			
			// Save off the scheduled operations values
			fScheduledOperations.add(new ScheduledOperation(nOperation, nDay, nHour, nMinute));
		}
	}

	/**
	 * Reachable only inside this class, and sends no request to the agent.
	 */
	private PowerManagementInfo()
	{
		// default constructor sets up the base class only
		super();
	}
} //end class PowerManagementInfo
