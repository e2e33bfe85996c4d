package com.seltelin.agent;

import com.seltelin.utils.LittleEndianShort;

public class GpsOnDemandEmailInfo extends SMCPResponse 
{
	/**
	 * Constructor
	 */
	private GpsOnDemandEmailInfo()
	{
		
	}
	
	/**
	 * Constructor. Creates a new instance using the SMCP IP address provided.
	 *
	 * @param szIPAddress The IP address of the SMCP host.
     * @throws Exception. 
	 */
	public GpsOnDemandEmailInfo( String szIPAddress ) throws Exception
	{
		// The request object passed here defines the packet that processGetRequest sends, and the
		// header fields read afterwards describe its reply.
		super( szIPAddress, new GpsOnDemandEmailInfoRequest() );
		byte[] data = processGetRequest();
		int index = getSMCPHeader();
		
		// Only a reply whose packet id equals the id of the request sent is taken as the answer to
		// it.
		if( fnPacketId == fSMCPGetRequest.getPacketId() )
		{
		}
	}
	
	/**
	 * This nested inner class extends the SMCPRequest class and constructs a 
	 * GpsOnDemandEmailInfoRequest request, which will be sent to an SMCP host.
	 */
	public static class GpsOnDemandEmailInfoRequest extends SMCPRequest
	{
		// SMCP Packet definition constants
		public static final byte HEADER_TYPE = (byte)0x77;
		public static final byte EXTENDED_HEADER_TYPE = (byte)0x10;
			
		/**
		 * Constructor. Creates a new instance of a GpsOnDemandEmailInfoRequest request.
		 */
		public GpsOnDemandEmailInfoRequest()
		{
			// A random packet id lets the reply be matched to this request.
			super( HEADER_TYPE, (short)0x02, fRandomPacketId.nextInt() );
		}
		
		/**
		 * This function creates and returns the GpsOnDemandEmailInfoRequest packet
		 * in Little Endian format.
		 *
		 * @return Returns a byte array that encompasses the entire GpsOnDemandEmailInfoRequest Packet,
		 *          i.e. the SMCPRequest header and the extended header.
		 *          The byte array is in Little Endian format.
		 */
		public byte[] getLittleEndianBytes()
		{
			byte[] littleEndianBytes = null;
			byte[] superBytes = super.getLittleEndianBytes();
			byte[] gpsHeaderBytes = new byte[2];
			LittleEndianShort ext = new LittleEndianShort( (short)0x00 );
			int nBufferIndex = 0;
			
			// The one-byte extended header type is carried as a two-byte little-endian field.
			ext.setBigEndianValue( EXTENDED_HEADER_TYPE );
			byte[] extendedBytes = ext.getLittleEndianBytes();
			gpsHeaderBytes[nBufferIndex++] = extendedBytes[0];
			gpsHeaderBytes[nBufferIndex++] = extendedBytes[1];

			// Create the buffer to contain the entire request packet.
			nBufferIndex = 0;
			// The packet is the base request header followed by the two extended header bytes.
			byte[] tempBytes = new byte[ superBytes.length + gpsHeaderBytes.length];
			for( int i = 0; i < superBytes.length; ++i, ++nBufferIndex ) tempBytes[nBufferIndex] = superBytes[i];
			for( int i = 0; i < gpsHeaderBytes.length; ++i, ++nBufferIndex ) tempBytes[nBufferIndex] = gpsHeaderBytes[i];

			return tempBytes;
		}
	}
}
