/*
 * Fetches the system event log summary for the host named by szFQDN through an SMCP get request,
 * or decodes one from a raw buffer. It keeps the decoded timestamps, counts, version text and
 * supported-operations byte in fields read through getters. Fields keep their initial values when
 * no parse happens.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

public class SystemEventLogInfo extends SMCPResponse {
	
	private long fnTimestampLastAddition = -1;
	private long fnTimestampLastErase = -1;
	private int fnEntries = 0;
	private int fnFreeSpace = 0;
	private int fnVersionMajor = -1;
	private int fnVersionMinor = -1;
	private byte fnOPS = 0;
	private String fszVersion = null;
	
	
	public SystemEventLogInfo(String szFQDN) throws Exception {
		
		super(szFQDN,new GetSystemEventLogInfoRequest());
		try {
			// sets up the smcp request - see super class
			byte[] bieRawPacket = processGetRequest();
			
			// offset of the payload after the SMCP header
			int nOffset = getSMCPHeader();
			
			// Parses only when the response's packet id matches the request's; otherwise the
			// fields keep their defaults and no error is raised.
			if (fnPacketId == fSMCPGetRequest.getPacketId() ) {
			// parses the SEL info fields out of the response payload
				parseSystemEventLogInfo(bieRawPacket,nOffset);
			} // end if
		}
		catch(Exception e) {
			// Prints the stack trace, then rethrows, so callers still receive the original
			// exception.
			e.printStackTrace();
			throw e;
		}
	}
		
	/**
	 * Treats the whole buffer as payload, parsing from offset 0 with no header to skip.
	 */
	public SystemEventLogInfo(byte[] bieRawPacket) {
		parseSystemEventLogInfo(bieRawPacket,0);
	}

	public long getTimestampLastAddition() {
		return fnTimestampLastAddition;
	}
	
	public long getTimestampLastErase() {
		return fnTimestampLastErase;
	}
	
	public int getNumEntries() {
		return fnEntries;
	}
	
	public int getFreeSpace() {
		return fnFreeSpace;
	}

	public int getVersionMajor() {
		return fnVersionMajor;
	}
	
	public int getVersionMinor() {
		return fnVersionMinor;
	}
	
	public byte getSupportedOperations() {
		return fnOPS;
	}
	
	public String getVersion() {
		return fszVersion;
	}
	
	/**
	 * Reads a fixed little-endian layout of 33 bytes starting at nOffset: two 4-byte timestamps,
	 * four 2-byte unsigned counts, a 16-byte version text and one operations byte.
	 */
	private void parseSystemEventLogInfo(byte[] bieRawPacket, int nOffset) {

		int nOff = nOffset;

		ByteParser bpCommand = new ByteParser(bieRawPacket);						
		
		/* SEL Info timestamps are in seconds; stored here in milliseconds */	
		fnTimestampLastAddition=(long)(1000*(long)bpCommand.getLittleEndian(nOff));
		nOff+=4;	
		fnTimestampLastErase=(long)(1000*(long)bpCommand.getLittleEndian(nOff));
		nOff+=4;
		fnEntries=bpCommand.getLittleEndianUShort(nOff);
		nOff+=2;
		fnFreeSpace=bpCommand.getLittleEndianUShort(nOff);
		nOff+=2;
		fnVersionMajor=bpCommand.getLittleEndianUShort(nOff);
		nOff+=2;
		fnVersionMinor=bpCommand.getLittleEndianUShort(nOff);
		nOff+=2;
		
		// 16 bytes for version
		int nVersionStart = nOff;
		nOff+=16;
		fszVersion=bpCommand.getNullTermString(nVersionStart,nOff);
		
		fnOPS=bieRawPacket[nOff++];
		nOff+=3;

	}
	
	private SystemEventLogInfo() { }
} // end class
