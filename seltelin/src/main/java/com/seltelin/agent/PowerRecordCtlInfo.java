/*
 * Reads power-record control settings from an agent and parses the reply only when its packet id
 * matches the request's. Parsing takes single bytes at positions 10 and 11, skips two bytes, then
 * reads a 4-byte little-endian purge-day count at 14.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

public class PowerRecordCtlInfo extends SMCPResponse {

	public static final short PAYLOAD_SIZE = 2;
	
	private byte recordstatehours = 0;
	
	private byte recordstatewatts = 0;
	
	private int purge_days = 0;
	
	/**
	 * Sends no request, so every field keeps its zero default.
	 */
	public PowerRecordCtlInfo()
	{
		
	}
	/**
	 * Constructor
	 * @throws Exception
	 */
	public PowerRecordCtlInfo(String ipAddr) throws Exception {
		
		super(ipAddr, new GetPowerRecordCtl() );
		
		byte[] payload = null;
		try
		{
			payload = processGetRequest();
			getSMCPHeader();
			if (fnPacketId == fSMCPGetRequest.getPacketId()) {
				parseCtlInfo(payload);
			}
		}
		catch (Exception e)
		{
			// Log the error and re-throw it to the caller
			e.printStackTrace();
			throw e;
		}
	}
	
	private void parseCtlInfo(byte[] payload) {
		
		System.out.println("----------parseCtlInfo size: "+payload.length);
		
		
		int offset = 8 + fnPayloadLength;
		
		System.out.println("----------payload size: "+fnPayloadLength);
		
		ByteParser reader = new ByteParser(payload);
		
		int pos = 10; // control data begins at byte 10 of the packet
		
		//recordstatehours (1)
		recordstatehours = payload[pos];
		pos += 1;
		System.out.println("recordstatehours: "+recordstatehours);
		
		//recordstatewatts  (1)
		recordstatewatts = payload[pos];
		pos += 1;
		System.out.println("recordstatewatts: "+recordstatewatts);
		
		// Steps past bytes 12 and 13 so the purge-day count is read from byte 14.
		pos+=2;
		
		//	purge_days (4)
		purge_days = reader.getLittleEndian(pos);
		pos += 4;
		System.out.println("purge_days: "+purge_days);
	}
}
