package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import java.util.ArrayList;

/**
 * Used to initiate the gathering of a collection of resource information from 
 * the endpoint management agent.
 */
public class ResourceCollection extends SMCPResponse 
{
	/**
	 * The codes are not contiguous or ordered. The values that share a high byte, such as 0x0200
	 * and 0x0201, are still separate types.
	 */
	public static final int RESOURCE_TYPE_SENSOR_TEMPERATURE 		= 0x0001;
	public static final int RESOURCE_TYPE_SENSOR_VOLTAGE 			= 0x0002;
	public static final int RESOURCE_TYPE_SENSOR_FAN 				= 0x0004;
	public static final int RESOURCE_TYPE_SENSOR_PHYSICAL_SECURITY 	= 0x0005;
	public static final int RESOURCE_TYPE_SENSOR_THERMAL_FAN 		= 0x0006;
	public static final int RESOURCE_TYPE_SENSOR_POWER_SUPPLY 		= 0x0009;
	public static final int RESOURCE_TYPE_UTILIZATION_CPU 			= 0x0100;
	public static final int RESOURCE_TYPE_UTILIZATION_MEMORY 		= 0x0200;
	public static final int RESOURCE_TYPE_UTILIZATION_MEMORY_ERROR 	= 0x0201;
	public static final int RESOURCE_TYPE_LOGICAL_DISK 				= 0x0400;
	public static final int RESOURCE_TYPE_PHYSICAL_DISK 			= 0x0500;
	public static final int RESOURCE_TYPE_NETWORK_ADAPTER 			= 0x0700;
	public static final int RESOURCE_TYPE_RAID_CONTROLLER 			= 0x0800;
	public static final int RESOURCE_TYPE_HARDWARE_CHANGE 			= 0x0900;
	public static final int RESOURCE_TYPE_SOFTWARE_CHANGE 			= 0x1000;
	public static final int RESOURCE_TYPE_WATTAGE_UTILIZATION		= 0x00F0;
	public static final int RESOURCE_TYPE_DISCRETE_TEMPERATURE		= 0x00C0;
	public static final int RESOURCE_TYPE_IPMI_DISCRETE				= 0x00F1;

	public static final int RESOURCE_TYPE_CONF_ALERT_SVC 			= 0x2000;
	public static final int RESOURCE_TYPE_CONF_ALERT_PROC 			= 0x3000;
	public static final int RESOURCE_TYPE_CONF_ALERT_TXT_LOG 		= 0x4000;
	public static final int RESOURCE_TYPE_CONF_ALERT_EV_LOG 		= 0x5000;
	
	/**
	 * Size in bytes of the leading resource count that getLittleEndianBytes writes before the
	 * class defaults.
	 */
	public static final short PAYLOAD_SIZE = 4;
	
	/**
	 * Holds ResourceClassDefault objects, in the order they were parsed from the response.
	 */
	private ArrayList fRCDs = new ArrayList();

	/**
	 * Every RESOURCE_TYPE_ constant appears here exactly once. A constant left out of this list is
	 * never requested by the hostname-only constructor.
	 */
	private static int[] fnAllTypes = {
		RESOURCE_TYPE_SENSOR_TEMPERATURE, 
		RESOURCE_TYPE_SENSOR_VOLTAGE, 
		RESOURCE_TYPE_SENSOR_FAN, 
		RESOURCE_TYPE_SENSOR_PHYSICAL_SECURITY,
		RESOURCE_TYPE_SENSOR_POWER_SUPPLY,
		RESOURCE_TYPE_UTILIZATION_CPU, 
		RESOURCE_TYPE_UTILIZATION_MEMORY, 
		RESOURCE_TYPE_UTILIZATION_MEMORY_ERROR,
		RESOURCE_TYPE_LOGICAL_DISK,
		RESOURCE_TYPE_PHYSICAL_DISK,
		RESOURCE_TYPE_NETWORK_ADAPTER,
		RESOURCE_TYPE_RAID_CONTROLLER,
		RESOURCE_TYPE_SENSOR_THERMAL_FAN, 
		RESOURCE_TYPE_HARDWARE_CHANGE, 
		RESOURCE_TYPE_SOFTWARE_CHANGE,
		RESOURCE_TYPE_WATTAGE_UTILIZATION,
		RESOURCE_TYPE_DISCRETE_TEMPERATURE,
		RESOURCE_TYPE_IPMI_DISCRETE,
		RESOURCE_TYPE_CONF_ALERT_SVC, 
		RESOURCE_TYPE_CONF_ALERT_PROC, 
		RESOURCE_TYPE_CONF_ALERT_TXT_LOG, 
		RESOURCE_TYPE_CONF_ALERT_EV_LOG};

	/**
	 * 
	 * Construct a new default RCR (Resource Collection Request) that will collect
	 * all resource types.
	 * 
	 * @throws Exception
	 */
	public ResourceCollection(String szHostname) throws Exception
	{
		this(szHostname, fnAllTypes);
	}

	/**
	 * A helper constructor to create a RCR (Resource Collection Request) for a 
	 * single resource class type
	 * @param szHostname
	 * @param nResourceType one of RESOURCE_TYPE_XXX
	 * @throws Exception
	 */
	public ResourceCollection(String szHostname, int nResourceType) throws Exception
	{
		this(szHostname, new int[] {nResourceType});
	}
	
	/**
	 * 
	 * Construct a new RCR (Resource Collection Request) that will only collect
	 * information on the specified resource types.
	 * 
	 * <pre>
	 * INPUT
	 * int[] 			Should be one or many RESOURCE_TYPE_XXX
	 * 
	 * SMCPRequest
	 * byte				HEADER_TYPE
	 * short			PAYLOAD_SIZE + INPUT.length * ResourceClassDefault.PAYLOAD_SIZE
	 * int				RESOURCES COLLECTED
	 * 
	 * OUTPUT
	 * 
	 * SMCPResponse
	 * byte				HEADER_TYPE
	 * short 			payload length
	 * int				resources collected 
	 * ResourceClassDefault[] resources Tampered or up to date
	 * </pre>
	 * 
	 * @param nTypes
	 * @throws Exception
	 */
	public ResourceCollection(String szHostname, int[] nTypes) throws Exception
	{
		super(szHostname, new GetResourceCollectionRequest(nTypes));
		
		// Set before processGetRequest so that the longer timeout applies to this collection
		// exchange.
		this.fnSocketTimeout = 60000;
		try
		{
			byte[] aResponse = processGetRequest();
			int nOffset = getSMCPHeader();
			// Parse only when the response carries the packet id of this request; otherwise fRCDs
			// stays empty.
			if (fnPacketId == fSMCPGetRequest.getPacketId()) 
			{
				// The response should start with an int of the resources collected
				parseResourceCollection(aResponse, nOffset);
			}
		}
		catch (Exception e)
		{
			// The error is printed and then rethrown, so the caller still sees the failure.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns the live list rather than a copy, so edits made through it show up in
	 * getLittleEndianBytes.
	 */
	public ArrayList getResourceClassDefaults()
	{
		return fRCDs;		
	}

	/**
	 * A resource collection response can be used to set options on the management
	 * agent to change the behavior of data collection as well as alerting for a 
	 * given resource.
	 *  
	 * @throws Exception
	 */
	public void processSetRequest() throws Exception
	{
		super.processSetRequest(new SetResourceCollectionRequest(this));
	}

	/**
	 * Resource collection response should be of the form:
	 * 
	 * <pre>
	 * SMCPResponse
	 * byte				HEADER_TYPE
	 * short 			payload length
	 * int				resources collected 
	 * ResourceClassDefault[] resources Tampered or up to date
	 * 
	 * RCD
	 * int				resource class type
	 * int				no. of instances
	 * ResourceInstance[] instances
	 * 
	 * Instance
	 * int instanceId
	 * int status
	 * int threshold
	 * short nWarningAlerts
	 * short nCriticalAlerts
	 * short nSamplePeriod
	 * short nResetPeriod
	 * ubyte nHealth
	 * ubyte api version major
	 * ubyte api version minor
	 * ubyte reserved
	 * 
	 * PAYLOAD_SIZE 
	 * int				resources collected 
	 * ResourceClassDefault.PAYLOAD_SIZE[] resources
	 * </pre>
	 * @return the resource count followed by the bytes of each resource class default
	 */
	public byte[] getLittleEndianBytes()
	{
		// Example: two class defaults of 10 and 12 bytes give 4 + 22 = 26 bytes, and the first 4
		// bytes hold the count 2 in little-endian order.
		int j = 0;
		Byte oByte = null;
		
		ArrayList aResources = new ArrayList();
		for(int i=0; i<fRCDs.size(); i++)
		{
			byte[] aRCDBytes = ((ResourceClassDefault)fRCDs.get(i)).getLittleEndianBytes();
			for(j=0; j<aRCDBytes.length; j++)
			{
				aResources.add(new Byte(aRCDBytes[j]));
			}
		}
		
		// size of aResources arraylist + size of int that tells # of resources collected
		byte[] aResults = new byte[PAYLOAD_SIZE + aResources.size()];
		// Resources collected
		j=0;
		// The count written is the current list size, not the count that was read from the agent.
		byte[] aResourcesCollected = new LittleEndianInteger(fRCDs.size()).getLittleEndianBytes();
		aResults[j++] = aResourcesCollected[0];
		aResults[j++] = aResourcesCollected[1];
		aResults[j++] = aResourcesCollected[2];
		aResults[j++] = aResourcesCollected[3];
		
		for(int i=0; i<aResources.size(); i++)
		{
			oByte = (Byte)aResources.get(i);
			aResults[j++] = oByte.byteValue();
		}
		
		return aResults;
	}
	
	//////////////////////////////////////////////////////////////////////

	private void parseResourceCollection(byte[] aResponse, int nOffset)
	{
		// Bytes at or past 8 + fnPayloadLength are never taken as the start of a class default.
		// For example, a payload length of 100 gives a limit of 108.
		int nLimit = 8 + fnPayloadLength;
		int nPosition = nOffset;
		
		int nResources = 0;
		ByteParser oBP = new ByteParser(aResponse);
		nResources = oBP.getLittleEndian(nPosition); nPosition += 4;
		
		// Cleared so that a repeated parse replaces the list instead of appending to it.
		fRCDs.clear();
		// Once nPosition reaches nLimit, the remaining iterations add nothing, so fRCDs can end up
		// with fewer than nResources entries.
		for(int i=0; i<nResources; i++)
		{
			if(nPosition < nLimit)
			{
				ResourceClassDefault rcd = new ResourceClassDefault();
				// parse returns the offset just past this class default and its instances, which
				// is where the next one starts.
				nPosition = rcd.parse(aResponse, nPosition, nLimit);
				fRCDs.add(rcd);
			}
		}
	}

	/**
	 * Sends no request; fRCDs starts empty.
	 */
	protected ResourceCollection()
	{
		super();
	}

}
