/*
 * Health status of one SMCP host is parsed from a response, either fetched with a new request or
 * taken from bytes already received. parseHealth walks the payload in order: a 16-byte GUID, six
 * one-byte health values stored under keys 0 to 5, a two-byte reserved value and a null-terminated
 * system name. Each field is read only while bytes remain, so a short payload leaves later fields
 * at their defaults.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianShort;

import java.util.HashMap;

public class Health extends SMCPResponse 
{
	// Data members
	private byte[] fnGUID = new byte[16];
	/**
	 * Keys 0 to 5 map to the overall, system, hardware, software, network and storage getters;
	 * reading a key that was never stored throws NullPointerException on unboxing.
	 */
	private HashMap fHealthMap = new HashMap();
	private short fnReserved = (short)0xFFFF;
	private String fszSystemName = new String();
	
	/**
	 * Private constructor
	 */
	private Health()
	{
		
	}
	
	/**
	 * Constructor
	 */
	public Health( String szIPAddress, byte[] data ) throws Exception
	{
		// No request is sent here; the header is read from the supplied bytes instead.
		super( szIPAddress, null );
		parseHealth( data, getSMCPHeader( data ) );
	}
	
	public Health( String szIPAddress) throws Exception
	{
		super( szIPAddress, new GetHealthRequest() );
		byte[] data = processGetRequest();
		int index = getSMCPHeader();
		
		// Parsing runs only when the response's packet id matches the one sent.
		if( fnPacketId == fSMCPGetRequest.getPacketId() )
			parseHealth( data, index );
	}
	
	public byte[] getGUID()
	{
		return fnGUID;
	}
	
	public byte getOverallHealth() { return ((Byte)fHealthMap.get( Integer.valueOf( 0 ) )).byteValue(); }
	public byte getSystemHealth() { return ((Byte)fHealthMap.get( Integer.valueOf( 1 ) )).byteValue(); }
	public byte getHardwareHealth() { return ((Byte)fHealthMap.get( Integer.valueOf( 2 ) )).byteValue(); }
	public byte getSoftwareHealth() { return ((Byte)fHealthMap.get( Integer.valueOf( 3 ) )).byteValue(); }
	public byte getNetworkHealth() { return ((Byte)fHealthMap.get( Integer.valueOf( 4 ) )).byteValue(); }
	public byte getStorageHealth() { return ((Byte)fHealthMap.get( Integer.valueOf( 5 ) )).byteValue(); }
	public String getSystemName() { return fszSystemName; }
	
	private void parseHealth( byte[] data, int nIndex )
	{
		// The end bound is an absolute index into data, so a payload length of 40 gives 48.
		int nPayloadLength = 8 + (int)fnPayloadLength;
		ByteParser byteParser = new ByteParser( data );
		
		// The GUID is copied only if all 16 bytes fit before the end.
		if( nIndex + fnGUID.length <= nPayloadLength )
			for( int i = 0; i < fnGUID.length && nIndex < nPayloadLength; ++i ) fnGUID[i] = data[nIndex++];
		if( nIndex < nPayloadLength )
			fHealthMap.put( Integer.valueOf( 0 ), new Byte( data[nIndex++] ) );
		if( nIndex < nPayloadLength )
			fHealthMap.put( Integer.valueOf( 1 ), new Byte( data[nIndex++] ) );
		if( nIndex < nPayloadLength )
			fHealthMap.put( Integer.valueOf( 2 ), new Byte( data[nIndex++] ) );
		if( nIndex < nPayloadLength )
			fHealthMap.put( Integer.valueOf( 3 ), new Byte( data[nIndex++] ) );
		if( nIndex < nPayloadLength )
			fHealthMap.put( Integer.valueOf( 4 ), new Byte( data[nIndex++] ) );
		if( nIndex < nPayloadLength )
			fHealthMap.put( Integer.valueOf( 5 ), new Byte( data[nIndex++] ) );		
		if( nIndex + 1 <= nPayloadLength )
		{
			byte[] revBytes = new byte[2];
			revBytes[0] = data[nIndex++];
			revBytes[1] = data[nIndex++];
			LittleEndianShort lea = new LittleEndianShort();
			lea.setLittleEndianBytes( revBytes );
			fnReserved = lea.getBigEndianValue();
		}
		fszSystemName = byteParser.getNullTermString( nIndex, nPayloadLength - 1 );
	}
}
