/*
 * Holds the fields shared by every monitored resource instance and converts them to and from the
 * agent's little-endian wire form. getResourceInstance picks a concrete subclass from a resource
 * class type. parse fills the fields from a response buffer and returns the position after them.
 * getLittleEndianBytes writes the same fields back as a fixed 24-byte record. The period accessors
 * can convert between the stored value and minutes using a factor of 60.
 */
package com.seltelin.agent;

import com.seltelin.utils.ApiVersion;
import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

public abstract class ResourceInstance 
{
	/**
	 * The -1 defaults mark fields not yet read; parse leaves a field at its default when too few
	 * bytes remain before its limit.
	 */
	protected int fnInstanceId = -1;
	protected int fnStatus = -1;
	protected int fnThreshold = -1;
	protected short fnWarningAlerts = -1;
	protected short fnCriticalAlerts = -1;
	protected short fnSamplePeriod = -1;
	protected short fnResetPeriod = -1;
	protected byte fnHealth = -1;
	protected int fnAgentVersion = 0;
	
	/**
	 * Maps a resource class type to a new, empty instance of the matching subclass. All four
	 * custom alert types share CustomAlert, and both memory types share MemoryUtilization. A type
	 * with no case, such as hardware or software change, leaves the result null, so callers must
	 * check before parsing.
	 */
	public static ResourceInstance getResourceInstance(int nResourceClassType)
	{
		ResourceInstance oInstance = null;
		switch (nResourceClassType)
		{
			case ResourceCollection.RESOURCE_TYPE_CONF_ALERT_EV_LOG :
				oInstance = new CustomAlert();
				break;
			case ResourceCollection.RESOURCE_TYPE_CONF_ALERT_PROC :
				oInstance = new CustomAlert();
				break;
			case ResourceCollection.RESOURCE_TYPE_CONF_ALERT_SVC :
				oInstance = new CustomAlert();
				break;
			case ResourceCollection.RESOURCE_TYPE_CONF_ALERT_TXT_LOG :
				oInstance = new CustomAlert();
				break;
			case ResourceCollection.RESOURCE_TYPE_LOGICAL_DISK :
				oInstance = new LogicalDisk();
				break;
			case ResourceCollection.RESOURCE_TYPE_NETWORK_ADAPTER :
				oInstance = new NetworkAdapter();
				break;
			case ResourceCollection.RESOURCE_TYPE_PHYSICAL_DISK :
				oInstance = new PhysicalDisk();
				break;
			case ResourceCollection.RESOURCE_TYPE_RAID_CONTROLLER :
				oInstance = new RaidController();
				break;
			case ResourceCollection.RESOURCE_TYPE_SENSOR_FAN :
				oInstance = new FanSensor();
				break;
			case ResourceCollection.RESOURCE_TYPE_SENSOR_PHYSICAL_SECURITY :
				oInstance = new PhysicalSecuritySensor();
				break;
			case ResourceCollection.RESOURCE_TYPE_SENSOR_TEMPERATURE :
				oInstance = new TemperatureSensor();
				break;
			case ResourceCollection.RESOURCE_TYPE_SENSOR_THERMAL_FAN :
				oInstance = new ThermalFanSensor();
				break;
			case ResourceCollection.RESOURCE_TYPE_SENSOR_VOLTAGE :
				oInstance = new VoltageSensor();
				break;
			case ResourceCollection.RESOURCE_TYPE_SENSOR_POWER_SUPPLY :
				oInstance = new PowerSupplySensor();
				break;	
			case ResourceCollection.RESOURCE_TYPE_DISCRETE_TEMPERATURE :
				oInstance = new DiscreteTemperatureSensor();
				break;	
			case ResourceCollection.RESOURCE_TYPE_IPMI_DISCRETE :
				oInstance = new IpmiDiscreteSensor();
				break;	
			case ResourceCollection.RESOURCE_TYPE_UTILIZATION_CPU :
				oInstance = new CPUUtilization();
				break;
			case ResourceCollection.RESOURCE_TYPE_UTILIZATION_MEMORY :
				oInstance = new MemoryUtilization();
				break;	
			case ResourceCollection.RESOURCE_TYPE_UTILIZATION_MEMORY_ERROR :
				oInstance = new MemoryUtilization();
				break;
			case ResourceCollection.RESOURCE_TYPE_WATTAGE_UTILIZATION :
				oInstance = new WattageSensor();
				break;			
		}
		return oInstance;
	}
	
	public int getInstanceId()
	{
		return fnInstanceId;
	}

	public int getStatus()
	{
		return fnStatus;
	}

	public void setStatus(int nStatus)
	{
		fnStatus = nStatus;
	}

	public int getThreshold()
	{
		return fnThreshold;
	}

	public void setThreshold(int nThreshold)
	{
		fnThreshold = nThreshold;
	}

	public short getWarningAlerts()
	{
		return fnWarningAlerts;
	}

	public void setWarningAlerts(short nWarningAlerts)
	{
		fnWarningAlerts = nWarningAlerts;
	}
	
	public short getCriticalAlerts()
	{
		return fnCriticalAlerts;
	}

	public void setCriticalAlerts(short nCriticalAlerts)
	{
		fnCriticalAlerts = nCriticalAlerts;
	}
	
	public short getSamplePeriod()
	{
		return getSamplePeriod(false);
	}
	
	/**
	 * With bMinutes the stored value is divided by 60 using integer division, so 90 gives 1 and 59
	 * gives 0; without it the raw value is returned.
	 */
	public short getSamplePeriod(boolean bMinutes)
	{
		Integer oShort = new Integer(fnSamplePeriod);
		if(bMinutes)
		{
			oShort = new Integer(fnSamplePeriod / 60);
		}
		return oShort.shortValue();
	}
	
	public void setSamplePeriod(short fnSamplePeriod)
	{
		setSamplePeriod(fnSamplePeriod, false);
	}

	/**
	 * With bMinutes the value is multiplied by 60 and then cast to short, so the product must fit
	 * in a short. For example, 5 gives 300, while anything above 546 minutes does not fit.
	 */
	public void setSamplePeriod(short fnSamplePeriod, boolean bMinutes)
	{
		if(bMinutes)
		{
			this.fnSamplePeriod = new Integer((short)(fnSamplePeriod * 60)).shortValue();
		} else {
			this.fnSamplePeriod = fnSamplePeriod;
		}
	}
	
	/**
	 * Returns the raw stored value, unlike getResetPeriod(true), which divides it by 60.
	 */
	public short getResetPeriod()
	{
		return fnResetPeriod;
	}

	public short getResetPeriod(boolean bMinutes)
	{
		Integer oShort = new Integer(fnResetPeriod);
		if(bMinutes)
		{
			oShort = new Integer(fnResetPeriod / 60);
		}
		return oShort.shortValue();
	}
	
	public void setResetPeriod(short fnResetPeriod)
	{
		this.fnResetPeriod = fnResetPeriod;
	}
	
	/**
	 * Uses the same conversion as setSamplePeriod(short, boolean): minutes times 60, cast to
	 * short, so it has the same 546-minute range.
	 */
	public void setResetPeriod(short fnResetPeriod, boolean bMinutes)
	{
		if(bMinutes)
		{
			this.fnResetPeriod = new Integer((short)(fnResetPeriod * 60)).shortValue();
		} else {
			this.fnResetPeriod = fnResetPeriod;
		}
	}

	public byte getHealth()
	{
		return fnHealth;
	}
	
	public int getAgentVersion()
	{
		return fnAgentVersion;
	}

	public boolean isAleratable()
	{
		return true;
	}
	
	/**
	 * Writes the fields in the order parse reads them, each int or short least significant byte
	 * first, into a fixed 24-byte record. The two version bytes come from ApiVersion, not from
	 * fnAgentVersion, so the record carries this side's API version rather than the one parsed
	 * from the agent.
	 */
	public byte[] getLittleEndianBytes()
	{
		final int INSTANCE_SIZE = 24; // 4+4+4+2+2+2+2+1+1+1+1
	
		int j = 0;
		byte[] aResults = new byte[INSTANCE_SIZE];
	
		byte[] aInstanceId = new LittleEndianInteger(getInstanceId()).getLittleEndianBytes();
		aResults[j++] = aInstanceId[0];
		aResults[j++] = aInstanceId[1];
		aResults[j++] = aInstanceId[2];
		aResults[j++] = aInstanceId[3];
		byte[] aStatus = new LittleEndianInteger(getStatus()).getLittleEndianBytes();
		aResults[j++] = aStatus[0];
		aResults[j++] = aStatus[1];
		aResults[j++] = aStatus[2];
		aResults[j++] = aStatus[3];
		byte[] aThreshold = new LittleEndianInteger(getThreshold()).getLittleEndianBytes();
		aResults[j++] = aThreshold[0];
		aResults[j++] = aThreshold[1];
		aResults[j++] = aThreshold[2];
		aResults[j++] = aThreshold[3];
		byte[] aWarningAlerts = new LittleEndianShort(getWarningAlerts()).getLittleEndianBytes();
		aResults[j++] = aWarningAlerts[0];
		aResults[j++] = aWarningAlerts[1];
		byte[] aCriticalAlerts = new LittleEndianShort(getCriticalAlerts()).getLittleEndianBytes();
		aResults[j++] = aCriticalAlerts[0];
		aResults[j++] = aCriticalAlerts[1];
		byte[] aSamplePeriod = new LittleEndianShort(getSamplePeriod()).getLittleEndianBytes();
		aResults[j++] = aSamplePeriod[0];
		aResults[j++] = aSamplePeriod[1];
		byte[] aResetPeriod = new LittleEndianShort(getResetPeriod()).getLittleEndianBytes();
		aResults[j++] = aResetPeriod[0];
		aResults[j++] = aResetPeriod[1];
		aResults[j++] = getHealth();

		// The trailing bytes carry the API version major and minor, then a zero byte
		aResults[j++] = ApiVersion.getVersionMajor();
		aResults[j++] = ApiVersion.getVersionMinor();
		aResults[j++] = 0;
		
		return aResults;
	}
	
	/**
	 * Reads the fields in wire order from nOffset, taking each one only if it fits entirely before
	 * nLimit. It returns the position just past the last byte consumed so the caller can continue
	 * with the next record. A skipped field keeps its previous value and does not advance the
	 * position. The checks are independent, though, so a later, shorter field can still be read
	 * after a longer one was skipped.
	 */
	public int parse(byte[] aBuffer, int nOffset, int nLimit)
	{
		int nPosition = nOffset;
		byte abInt[] = new byte[4];
		LittleEndianInteger oInt = new LittleEndianInteger();
		byte abShort[] = new byte[2];
		LittleEndianShort oShort = new LittleEndianShort();
	
		if(nPosition + 4 <= nLimit)
		{
			abInt[0] = aBuffer[nPosition++];
			abInt[1] = aBuffer[nPosition++];
			abInt[2] = aBuffer[nPosition++];
			abInt[3] = aBuffer[nPosition++];
			oInt.setLittleEndianBytes(abInt);
			fnInstanceId = oInt.getBigEndianValue();
		}

		if(nPosition + 4 <= nLimit)
		{
			abInt[0] = aBuffer[nPosition++];
			abInt[1] = aBuffer[nPosition++];
			abInt[2] = aBuffer[nPosition++];
			abInt[3] = aBuffer[nPosition++];
			oInt.setLittleEndianBytes(abInt);
			setStatus(oInt.getBigEndianValue());
		}

		if(nPosition + 4 <= nLimit)
		{
			abInt[0] = aBuffer[nPosition++];
			abInt[1] = aBuffer[nPosition++];
			abInt[2] = aBuffer[nPosition++];
			abInt[3] = aBuffer[nPosition++];
			oInt.setLittleEndianBytes(abInt);
			setThreshold(oInt.getBigEndianValue());
		}

		if(nPosition + 2 <= nLimit)
		{
			abShort[0] = aBuffer[nPosition++];
			abShort[1] = aBuffer[nPosition++];
			oShort.setLittleEndianBytes(abShort);
			setWarningAlerts(oShort.getBigEndianValue());
		}
		
		if(nPosition + 2 <= nLimit)
		{
			abShort[0] = aBuffer[nPosition++];
			abShort[1] = aBuffer[nPosition++];
			oShort.setLittleEndianBytes(abShort);
			setCriticalAlerts(oShort.getBigEndianValue());
		}
		
		if(nPosition + 2 <= nLimit)
		{
			abShort[0] = aBuffer[nPosition++];
			abShort[1] = aBuffer[nPosition++];
			oShort.setLittleEndianBytes(abShort);
			setSamplePeriod(oShort.getBigEndianValue());
		}
		
		if(nPosition + 2 <= nLimit)
		{
			abShort[0] = aBuffer[nPosition++];
			abShort[1] = aBuffer[nPosition++];
			oShort.setLittleEndianBytes(abShort);
			setResetPeriod(oShort.getBigEndianValue());
		}
		if(nPosition < nLimit)
		{
			fnHealth = aBuffer[nPosition++];
		}
		
		//  The agent version follows: the major byte goes into the third
		//  byte of the int, the minor byte into the first; missing bytes stay 0.
		abInt[3] = abInt[2] = abInt[1] = abInt[0] = 0;
		// The reset above is needed because abInt still holds the last int read; without it, a
		// missing version byte would pick up part of that value. For example, major 2 and minor 5
		// fill the bytes 05 00 02 00, which read least significant first give 0x00020005.
		if(nPosition < nLimit)
		{
			abInt[2] = aBuffer[nPosition++];
		}
		if(nPosition < nLimit)
		{
			abInt[0] = aBuffer[nPosition++];
		}
		oInt.setLittleEndianBytes(abInt);
		fnAgentVersion = oInt.getBigEndianValue();

		// The reserved trailing byte is read only to move the position past it.
		if(nPosition < nLimit)
		{
			byte  nUnused = aBuffer[nPosition++];
		}
		return nPosition;
	}

	protected ResourceInstance()
	{
		
	}
}
