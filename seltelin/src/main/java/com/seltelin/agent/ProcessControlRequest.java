/*
 * Builds the outgoing packet for a process or service control operation: the SMCP header from
 * SMCPRequest followed by a fixed 276-byte payload. The int constructor targets a process by PID
 * and the String constructor targets a service by name. Each gives the packet a random id, and
 * ProcessControl later matches the reply against that id.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

public class ProcessControlRequest extends SMCPRequest {
	public static final byte HEADER_TYPE = (byte)108;
	public static final short PAYLOAD_SIZE = (short)276;
	
	public static final int OP_SVC_GET = 1;
	public static final int OP_SVC_START = 2;
	public static final int OP_SVC_STOP = 3;
	public static final int OP_SVC_ENABLE = 4;
	public static final int OP_SVC_DISABLE = 5;
	public static final int OP_PROC_GET = 16;
	public static final int OP_PROC_STOP = 32;
	
	// actual data
	private int fnOpCode = -1;
	private int fnPID = -1;
	private String fszSvcName = null;
	
	public ProcessControlRequest(int opcode, int pid) {
		super(HEADER_TYPE, PAYLOAD_SIZE, fRandomPacketId.nextInt());
		fnOpCode = opcode;
		fnPID = pid;
	}
	
	public ProcessControlRequest(int opcode, String svcname) {
		super(HEADER_TYPE, PAYLOAD_SIZE, fRandomPacketId.nextInt());
		fnOpCode = opcode;
		fszSvcName = svcname;
	}
	
	/**
	 * Returns null when the opcode is unknown, when a service opcode has no service name, or when
	 * a process opcode still has PID -1; otherwise returns the header followed by the payload.
	 */
	public byte[] getLittleEndianBytes() {
		byte[] buffer_to_return = null;
		switch (fnOpCode) {
			case OP_SVC_GET:
			case OP_SVC_START:
			case OP_SVC_STOP:
			case OP_SVC_ENABLE:
			case OP_SVC_DISABLE:
				if (null == fszSvcName)
					return buffer_to_return;
				else break;
			case OP_PROC_GET:
			case OP_PROC_STOP:
				if (-1 == fnPID)
					return buffer_to_return;
				else break;
			default:
				return buffer_to_return; // return null.
		}
		
		// construct the buffer of bytes that should be sent over to the server. 
		byte[] smcp_header = super.getLittleEndianBytes();
		int size_of_header = smcp_header.length;
		// A new Java array starts zeroed, so payload bytes after the service name stay zero.
		byte[] smcp_packet = new byte[size_of_header + PAYLOAD_SIZE];
		for (int i=0; i<size_of_header; ++i) {
			smcp_packet[i] = smcp_header[i];
		}
		
		ByteParser bParser = new ByteParser(smcp_packet);
		LittleEndianInteger le_integer = new LittleEndianInteger(fnOpCode);
		byte[] bytes = le_integer.getLittleEndianBytes();
		// Payload layout: opcode at 0 to 3, four zero bytes, PID at 8 to 11, then twelve reserved
		// zero bytes, which puts the name at payload offset 24.
		int pos = size_of_header;
		smcp_packet[pos++] = bytes[0];	smcp_packet[pos++] = bytes[1];
		smcp_packet[pos++] = bytes[2];	smcp_packet[pos++] = bytes[3];
		smcp_packet[pos++] = 0x00;	smcp_packet[pos++] = 0x00;
		smcp_packet[pos++] = 0x00;	smcp_packet[pos++] = 0x00;
		// For service requests fnPID is still -1, so -1 is what gets encoded here.
		le_integer.setBigEndianValue(fnPID);
		bytes = le_integer.getLittleEndianBytes();
		smcp_packet[pos++] = bytes[0];	smcp_packet[pos++] = bytes[1];
		smcp_packet[pos++] = bytes[2];	smcp_packet[pos++] = bytes[3];
		smcp_packet[pos++] = 0x00;	smcp_packet[pos++] = 0x00; // reserved
		smcp_packet[pos++] = 0x00;	smcp_packet[pos++] = 0x00;
		smcp_packet[pos++] = 0x00;	smcp_packet[pos++] = 0x00;
		smcp_packet[pos++] = 0x00;	smcp_packet[pos++] = 0x00;
		smcp_packet[pos++] = 0x00;	smcp_packet[pos++] = 0x00;
		smcp_packet[pos++] = 0x00;	smcp_packet[pos++] = 0x00;
		
		if (null != fszSvcName) {
			// The name gets the remaining 276 - 24 = 252 bytes of the payload.
			bParser.getNullTermStringBytes(fszSvcName, smcp_packet, pos, (int)PAYLOAD_SIZE - 24);
		}
		
		return smcp_packet;
	}
	
	private ProcessControlRequest() { } // can't instantiate without arguments
}
