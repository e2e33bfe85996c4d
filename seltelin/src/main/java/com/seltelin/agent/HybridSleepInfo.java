package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

/**
 * Response with the AC and battery hybrid sleep delays. The constructor fetches them from the
 * agent, and processSetRequest sends the current values back.
 */
public class HybridSleepInfo extends SMCPResponse
{
	//Data members
	private int acHybridSleep;
	private int batteryHybridSleep;
	
	public int getAcHybridSleep()
	{
		return acHybridSleep;
	}
	
	public int getBatteryHybridSleep()
	{
		return batteryHybridSleep;
	}

	public void setAcHybridSleep(int acHybridSleep)
	{
		 this.acHybridSleep = acHybridSleep;
		
	}

	public void setBatteryHybridSleep(int batteryHybridSleep)
	{
		this.batteryHybridSleep = batteryHybridSleep;		
	}
	
	/*
	 * Constructor
	 */
	public HybridSleepInfo( String szIPAddress ) throws Exception
	{
		super( szIPAddress, new HybridSleepInfoRequest() );
		byte[] data = processGetRequest();
		int index = getSMCPHeader();
		
		// The payload is parsed only when the reply's packet id matches the request's. Otherwise
		// both delays keep the int default of 0.
		if( fnPacketId == fSMCPGetRequest.getPacketId() )
			parseHybridSleepInfo( data, index );
	}
	
	/*
	 * Parse the hybrid sleep info data
	 */
	private void parseHybridSleepInfo( byte[] data, int nIndex )
	{
		ByteParser byteParser = new ByteParser( data );
		int nStartIndex = nIndex;
		
		acHybridSleep = 0;
		batteryHybridSleep = 0;
		
		// Payload layout after the header is a 2-byte action, then two 4-byte little-endian ints.
		// With the header ending at 20, AC is read from 22..25 and battery from 26..29.
		nIndex += 2; //skip action, not used for now
		
		//get ac hybrid sleep delay
		nStartIndex = nIndex;
		nIndex += 4;
		// nIndex is already advanced past the field, so the read must use nStartIndex and not
		// nIndex.
		acHybridSleep = byteParser.getLittleEndian( nStartIndex );
		nStartIndex = nIndex;
		
		//get battery hybrid sleep delay
		nIndex += 4;
		batteryHybridSleep = byteParser.getLittleEndian( nStartIndex );
	}
	
	/*
	 * Process the hybrid sleep info set request
	 */
	public void processSetRequest() throws Exception
	{
		// Process the request by calling the super class's processSetRequest and
		// passing it an instance of the private SetHybridSleepInfoRequest class.
		try
		{
			super.processSetRequest( new SetHybridSleepInfoRequest( this ) );
		}
		catch( Exception ex )
		{
			throw ex;
		}
	}
	
	/**
	 * Builds the 8-byte set payload: AC delay, then battery delay, each as 4 little-endian bytes.
	 * Its size must stay equal to SetHybridSleepInfoRequest.PAYLOAD_LENGTH.
	 */
	public byte[] getLittleEndianBytes()
	{
		byte[] tempBytes = new byte[8];
		int nBufferIndex = 0;
		LittleEndianInteger lei = new LittleEndianInteger(0);
		
		//hybrid sleep ac
		lei.setBigEndianValue( acHybridSleep );
		byte[] eliBytes = lei.getLittleEndianBytes();
		tempBytes[nBufferIndex++] = eliBytes[0];
		tempBytes[nBufferIndex++] = eliBytes[1];		
		tempBytes[nBufferIndex++] = eliBytes[2];		
		tempBytes[nBufferIndex++] = eliBytes[3];
		
		//hybrid sleep battery
		lei.setBigEndianValue( batteryHybridSleep );
		eliBytes = lei.getLittleEndianBytes();
		tempBytes[nBufferIndex++] = eliBytes[0];
		tempBytes[nBufferIndex++] = eliBytes[1];		
		tempBytes[nBufferIndex++] = eliBytes[2];		
		tempBytes[nBufferIndex++] = eliBytes[3];
		
		return tempBytes;
	}
	
	/*
	 * Constructor
	 */
	private HybridSleepInfo()
	{
		
	}
	
	/*
	 * Request for reading the hybrid sleep info
	 */
	private static class HybridSleepInfoRequest extends SMCPRequest
	{
		// SMCP Packet definition constants
		private static final byte EXTENDED_HEADER_TYPE = (byte)0x77;
		/**
		 * Sent as a 2-byte little-endian command type right after the header. That is why
		 * PAYLOAD_LENGTH is 2.
		 */
		private static final short COMMAND_HEADER_TYPE = (short)0x14;
		private static final short PAYLOAD_LENGTH = (short)0x02;
		
		public HybridSleepInfoRequest()
		{
			super( EXTENDED_HEADER_TYPE, PAYLOAD_LENGTH, fRandomPacketId.nextInt() );
		}
		
		public byte[] getLittleEndianBytes()
		{
			byte[] beePayloadLittleEndianBytes = null;
			byte[] superBytes = super.getLittleEndianBytes();
			byte[] hybridSleepInfoRequestBytes = new byte[2];
			ByteParser byteParser = new ByteParser( beePayloadLittleEndianBytes );
			LittleEndianShort ele = new LittleEndianShort((short)0);
			LittleEndianInteger lei = new LittleEndianInteger(0);
			int nBufferIndex = 0;
			
			ele.setBigEndianValue( COMMAND_HEADER_TYPE );
			byte[] eleBytes = ele.getLittleEndianBytes();
			
			hybridSleepInfoRequestBytes[nBufferIndex++] = eleBytes[0];
			hybridSleepInfoRequestBytes[nBufferIndex++] = eleBytes[1];
			
			// The packet is the header bytes followed by the 2 command-type bytes, so the length
			// is the header length + 2.
			beePayloadLittleEndianBytes = new byte[ superBytes.length + hybridSleepInfoRequestBytes.length];

			nBufferIndex = 0;
			for( int i = 0; i < superBytes.length; ++i, ++nBufferIndex ) beePayloadLittleEndianBytes[nBufferIndex] = superBytes[i];
			for( int i = 0; i < hybridSleepInfoRequestBytes.length; ++i, ++nBufferIndex ) beePayloadLittleEndianBytes[nBufferIndex] = hybridSleepInfoRequestBytes[i];

			return beePayloadLittleEndianBytes;
		}
	}
	
	/**
	 * This nested inner class extends the SMCPRequest class and constructs a 
	 * SetHybridSleepInfoRequest request which will be sent to an SMCP host.
	 */
	private class SetHybridSleepInfoRequest extends SMCPRequest
	{
		// SMCP Packet definition constants
		private static final byte HEADER_TYPE = (byte)0x30;
		/**
		 * 8 = two 4-byte delays, matching what HybridSleepInfo.getLittleEndianBytes writes.
		 */
		public static final byte PAYLOAD_LENGTH = (byte)0x8;
		
		// Class data members
		private HybridSleepInfo fHybridSleepInfo = null;
		
		/**
		 * Constructor. Creates a new instance of a SetHybridSleepInfoRequest request.
		 *
		 * @param hybridSleepInfo A reference to the HybridSleepInfo, which is the packet's payload.
		 */
		public SetHybridSleepInfoRequest( HybridSleepInfo hybridSleepInfo )
		{
			super( HEADER_TYPE, PAYLOAD_LENGTH, fRandomPacketId.nextInt() );
			fHybridSleepInfo = hybridSleepInfo;
		}
		
		/**
		 * This function creates and returns a packet containing the request in Little Endian format.
		 *
		 * @return Returns a byte array that encompasses the entire SetHybridSleepInfoRequest Packet,
		 *          i.e. the SMCPRequest header and HybridSleepInfo payload.
		 *          The byte array is in Little Endian format.
		 */
		public byte[] getLittleEndianBytes()
		{
			byte[] littleEndianBytes = null;
			
			// With no HybridSleepInfo attached, null is returned instead of a header-only packet.
			if( fHybridSleepInfo != null )
			{
				byte[] superBytes = super.getLittleEndianBytes();
				byte[] hybridSleepSettingBytes = fHybridSleepInfo.getLittleEndianBytes();
				int nLengthOfAllBytes = superBytes.length + hybridSleepSettingBytes.length;
				int nBufferIndex = 0;
				
				littleEndianBytes = new byte[nLengthOfAllBytes];
				for( int i = 0; i < superBytes.length; ++i, ++nBufferIndex ) littleEndianBytes[nBufferIndex] = superBytes[i];
				for( int i = 0; i < hybridSleepSettingBytes.length; ++i, ++nBufferIndex ) littleEndianBytes[nBufferIndex] = hybridSleepSettingBytes[i];
			}
			
			return littleEndianBytes;
		}
		
		private SetHybridSleepInfoRequest()
		{
			
		}
	}
}
