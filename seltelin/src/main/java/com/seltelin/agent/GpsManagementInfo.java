package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

/**
 * Reads and writes the agent's email notification settings.
 */
public class GpsManagementInfo extends SMCPResponse
{
	// Data members
	private String emailToAddress;
	private String emailFromAddress;
	private String emailUsername;
	private String emailPassword;
	private String emailServer;
	private Integer daysBeforeNotif;
	private Integer freqHours;
	private boolean threadRunning;
	
	// SMCP Packet definition constants
	public static final short PAYLOAD_SIZE = (short)652;
	
	/**
	* Constructor
	*/
	private GpsManagementInfo()
	{
		
	}
	
	/**
	* Constructor. Creates a new instance using the SMCP IP address provided.
	* @param szIPAddress The IP address of the SMCP host.
	* @throws Exception.
	*/
	public GpsManagementInfo( String szIPAddress ) throws Exception
	{
		super( szIPAddress, new GetGpsManagementInfoRequest() );
		byte[] data = processGetRequest();
		int index = getSMCPHeader();
		
		// Fields are filled only when the reply's packet id matches the request. Otherwise they
		// stay null, and threadRunning stays false.
		if( fnPacketId == fSMCPGetRequest.getPacketId() )
			parseGpsManagementInfo( data, index );
	}
	
	public String getEmailToAddress()
	{
		return emailToAddress;
	}
	
	public void setEmailToAddress(String emailToAddress)
	{
		this.emailToAddress = emailToAddress;
	}
	
	public String getEmailFromAddress()
	{
		return emailFromAddress;
	}
	
	public void setEmailFromAddress(String emailFromAddress)
	{
		this.emailFromAddress = emailFromAddress;
	}
	
	public String getEmailUsername()
	{
		return emailUsername;
	}
	
	public void setEmailUsername(String emailUsername)
	{
		this.emailUsername = emailUsername;
	}
	
	public String getEmailPassword()
	{
		return emailPassword;
	}
	
	public void setEmailPassword(String emailPassword)
	{
		this.emailPassword = emailPassword;
	}
	
	public String getEmailServer()
	{
		return emailServer;
	}
	
	public void setEmailServer(String emailServer)
	{
		this.emailServer = emailServer;
	}
	
	public Integer getDaysBeforeNotif()
	{
		return daysBeforeNotif;
	}
	
	public void setDaysBeforeNotif(Integer daysBeforeNotif)
	{
		this.daysBeforeNotif = daysBeforeNotif;
	}
	
	public Integer getFreqHours()
	{
		return freqHours;
	}
	
	public void setFreqHours(Integer freqHours)
	{
		this.freqHours = freqHours;
	}
	
	public boolean isThreadRunning()
	{
		return threadRunning;
	}
	
	public void setThreadRunning(boolean threadRunning)
	{
		//if true do nothing, else nullify info
		this.threadRunning = threadRunning;
		// When turned off, the strings become "" and the numbers 0. The set payload is all zeros
		// in that state anyway.
		if(!threadRunning)
		{
			this.emailToAddress = "";
			this.emailFromAddress = "";
			this.emailUsername ="";
			this.emailPassword = "";
			this.emailServer = "";
			this.daysBeforeNotif = 0;
			this.freqHours = 0;
		}
	}
	
	private void parseGpsManagementInfo(byte[] data, int nIndex)
	{
		ByteParser parser = new ByteParser(data);
		int nStartIndex = nIndex;
		
		//header bytes, ignore for now
		nIndex += 2;
		
		//get email info
		nStartIndex = nIndex;
		nIndex += 128;
		emailToAddress = parser.getNullTermString(nStartIndex, nIndex);
		nStartIndex = nIndex;
		nIndex += 128;
		emailFromAddress = parser.getNullTermString(nStartIndex, nIndex);
		nStartIndex = nIndex;
		nIndex += 128;
		emailUsername = parser.getNullTermString(nStartIndex, nIndex);
		nStartIndex = nIndex;
		nIndex += 128;
		emailPassword = parser.getNullTermString(nStartIndex, nIndex);
		nStartIndex = nIndex;
		nIndex += 128;
		emailServer = parser.getNullTermString(nStartIndex, nIndex);
		nStartIndex = nIndex;
		nIndex += 4;
		daysBeforeNotif = parser.getLittleEndian(nStartIndex);
		nStartIndex = nIndex;
		nIndex += 4;
		freqHours = parser.getLittleEndian(nStartIndex);
		nStartIndex = nIndex;
		nIndex += 4;
		// The third int is the on/off flag; any nonzero value means running.
		int setEmail = parser.getLittleEndian(nStartIndex);
		threadRunning = (setEmail != 0);
	}
	
	/**
	* This function processes the GPS management info set request.
	* @throws Exception
	*/
	public void processSetRequest() throws Exception
	{
		// Process the request by calling the super class's processSetRequest and
		// passing it an instance of the SetGpsManagementInfoRequest class.
		try
		{
			// This set is sent without a SessionChallenge.
			super.processSetRequest( new SetGpsManagementInfoRequest( this ) );
		}
		catch( Exception ex )
		{
			throw ex;
		}
	}
	
	public byte[] getLittleEndianBytes()
	{
		int nBufIndex = 0,i;
		byte[] gpsSettingBytes = new byte[PAYLOAD_SIZE];
		ByteParser byteParser = new ByteParser( gpsSettingBytes );		
		byte[] temp;
		LittleEndianInteger lei = new LittleEndianInteger(0);
		
		
		// Fields are written only when running. Each string goes into a fixed 128-byte slot, and a
		// null count is sent as 0.
		if( threadRunning )
		{
			//we've got data, so pop the info
			byteParser.getNullTermStringBytes( emailToAddress, gpsSettingBytes, nBufIndex, 128 );
			nBufIndex += 128;
			byteParser.getNullTermStringBytes( emailFromAddress, gpsSettingBytes, nBufIndex, 128 );
			nBufIndex += 128;
			byteParser.getNullTermStringBytes( emailUsername, gpsSettingBytes, nBufIndex, 128 );
			nBufIndex += 128;
			byteParser.getNullTermStringBytes( emailPassword, gpsSettingBytes, nBufIndex, 128 );
			nBufIndex += 128;
			byteParser.getNullTermStringBytes( emailServer, gpsSettingBytes, nBufIndex, 128 );
			nBufIndex += 128;
			if(null == daysBeforeNotif)
				lei.setBigEndianValue(0);
			else
				lei.setBigEndianValue( daysBeforeNotif );
			temp = lei.getLittleEndianBytes();
			gpsSettingBytes[nBufIndex++] = temp[0];
			gpsSettingBytes[nBufIndex++] = temp[1];
			gpsSettingBytes[nBufIndex++] = temp[2];
			gpsSettingBytes[nBufIndex++] = temp[3];
			if(null == freqHours)
				lei.setBigEndianValue(0);
			else
				lei.setBigEndianValue( freqHours );
			temp = lei.getLittleEndianBytes();
			gpsSettingBytes[nBufIndex++] = temp[0];
			gpsSettingBytes[nBufIndex++] = temp[1];
			gpsSettingBytes[nBufIndex++] = temp[2];
			gpsSettingBytes[nBufIndex++] = temp[3];
			// The flag is always 1 when running, mirroring setEmail in parseGpsManagementInfo.
			lei.setBigEndianValue( 1 );
			temp = lei.getLittleEndianBytes();
			gpsSettingBytes[nBufIndex++] = temp[0];
			gpsSettingBytes[nBufIndex++] = temp[1];
			gpsSettingBytes[nBufIndex++] = temp[2];
			gpsSettingBytes[nBufIndex++] = temp[3];
			
		}
		else
		{
			//thread is off, zero out the data
			for(i = 0; i < gpsSettingBytes.length; i++)
			{
				gpsSettingBytes[i] = 0;
			}
		}
		
		return gpsSettingBytes;
	}
	
	/**
	* This nested inner class extends the SMCPRequest class and constructs a 
	* SetGpsManagementInfoRequest request (Header Type 0x2F), 
	* which will be sent to an SMCP host.
	*/
	public static class SetGpsManagementInfoRequest extends SMCPRequest
	{
		// SMCP Packet definition constants
		public static final byte HEADER_TYPE = (byte)0x2F;
		
		// Class data members
		private GpsManagementInfo fGpsManagementInfo = null;
		
		/**
		* Constructor. Creates a new instance of a SetGpsManagementInfoRequest packet.
		* @param gpsManagementInfo A reference to the GpsManagementInfo, which is the packet's payload.
		*/
		public SetGpsManagementInfoRequest( GpsManagementInfo gpsManagementInfo )
		{
			// The header always announces 652 payload bytes, matching the array
			// getLittleEndianBytes builds.
			super( HEADER_TYPE, PAYLOAD_SIZE, fRandomPacketId.nextInt() );
			fGpsManagementInfo = gpsManagementInfo;
		}
		
		private SetGpsManagementInfoRequest()
		{
			
		}
		
		public byte[] getLittleEndianBytes()
		{
			byte[] littleEndianBytes = null;
			
			// Returns null if no GpsManagementInfo was given.
			if( fGpsManagementInfo != null )
			{
				byte[] superBytes = super.getLittleEndianBytes();
				byte[] gpsManagementSettingBytes = fGpsManagementInfo.getLittleEndianBytes();
				int nLengthOfAllBytes = superBytes.length + gpsManagementSettingBytes.length;
				int nBufferIndex = 0;
				
				littleEndianBytes = new byte[nLengthOfAllBytes];
				for( int i = 0; i < superBytes.length; ++i, ++nBufferIndex ) littleEndianBytes[nBufferIndex] = superBytes[i];
				for( int i = 0; i < gpsManagementSettingBytes.length; ++i, ++nBufferIndex ) littleEndianBytes[nBufferIndex] = gpsManagementSettingBytes[i];
			}
			
			return littleEndianBytes;
		}
	}

	/**
	 * This nested inner class extends the SMCPRequest class and constructs a 
	 * GetGpsManagementInfoRequest request, which will be sent to an SMCP host.
	 * The packet is the SMCPRequest header followed by a 2-byte extended header (0x12).
	 */
	public static class GetGpsManagementInfoRequest extends SMCPRequest
	{
		// SMCP Packet definition constants
		public static final byte HEADER_TYPE = (byte)0x77;
		public static final byte EXTENDED_HEADER_TYPE = (byte)0x12;
			
		/**
		 * Constructor. Creates a new instance of a GetGpsManagementInfoRequest request.
		 */
		public GetGpsManagementInfoRequest()
		{
			// The payload length of 2 is the extended header added in getLittleEndianBytes.
			super( HEADER_TYPE, (short)0x02, fRandomPacketId.nextInt() );
		}
		
		/**
		 * This function creates and returns the GetGpsManagementInfoRequest packet
		 * in Little Endian format.
		 *
		 * @return Returns a byte array that encompasses the entire GetGpsManagementInfoRequest Packet,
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
			
			// As a little-endian short, 0x12 goes out as the bytes 0x12, 0x00.
			ext.setBigEndianValue( EXTENDED_HEADER_TYPE );
			byte[] extendedBytes = ext.getLittleEndianBytes();
			gpsHeaderBytes[nBufferIndex++] = extendedBytes[0];
			gpsHeaderBytes[nBufferIndex++] = extendedBytes[1];

			// Create the buffer to contain the entire request packet.
			nBufferIndex = 0;
			byte[] tempBytes = new byte[ superBytes.length + gpsHeaderBytes.length];
			for( int i = 0; i < superBytes.length; ++i, ++nBufferIndex ) tempBytes[nBufferIndex] = superBytes[i];
			for( int i = 0; i < gpsHeaderBytes.length; ++i, ++nBufferIndex ) tempBytes[nBufferIndex] = gpsHeaderBytes[i];

			return tempBytes;
		}
	}
}
