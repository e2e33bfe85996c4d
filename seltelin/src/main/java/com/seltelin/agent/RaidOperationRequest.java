/*
 * Builds the wire form of a RAID operation request: the inherited SMCP header followed by a fixed
 * 144-byte payload. The payload begins with four little-endian ints (API version, operation code,
 * controller index and subcomponent index). After them come operation-specific ints taken from the
 * constructor's object, then zero padding. RaidOperation creates one request per call and checks
 * the reply against this request's packet id.
 */
package com.seltelin.agent;

import com.seltelin.utils.ApiVersion;
import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import java.util.ArrayList;

public class RaidOperationRequest extends SMCPRequest {
	/*
	 *  Header Type 
	 */
	public static final byte HEADER_TYPE = (byte) 0x6D;
	
	/*
	 * Fixed Payload size: 4 ints + 32 int arguments (16 + 128 bytes).
	 */
	public static final short PAYLOAD_SIZE = 144;
		
	/*
	 *  How many Integer we have for arguments
	 */
	public static final int MAX_INT_ARGS = 32;
	
	/*
	 * Various supported operation
	 */
	public static final int OP_GET_CONFIGURATION = 1;
	public static final int OP_MUTE = 2;
	public static final int OP_CREATE_PHYSICAL_ARRAY = 3;
	public static final int OP_DELETE_PHYSICAL_ARRAY = 4;
	public static final int OP_CREATE_LOGICAL_DRIVE = 5;
	public static final int OP_DELETE_LOGICAL_DRIVE = 6;
	public static final int OP_RESCAN = 7;
	public static final int OP_ADD_GLOBAL_HOTSPARE = 8;
	public static final int OP_REMOVE_GLOBAL_HOTSPARE = 10;
	public static final int OP_START_REBUILD = 9;
	
	private int fnOpCode = -1;
	private int fnControllerIndex = -1;
	private int fnSubcomponentIndex = -1;
	/**
	 * The type expected here depends on the opcode: a RaidPhysicalArray for
	 * OP_CREATE_LOGICAL_DRIVE and an ArrayList of Integer for OP_CREATE_PHYSICAL_ARRAY. For other
	 * opcodes it is never read.
	 */
	private Object fObject = null;
	
	/**
	 * 
	 * @param type
	 * @param cotrollerIdx
	 * @param subComp
	 * @param obj
	 */
	public RaidOperationRequest(int type, int cotrollerIdx, int subComp, Object obj) {
		// Each request gets a fresh random packet id, which the reply must echo before
		// RaidOperation will parse it.
		super(HEADER_TYPE, PAYLOAD_SIZE, fRandomPacketId.nextInt());
		this.fnOpCode = type;
		this.fnControllerIndex = cotrollerIdx;
		this.fnSubcomponentIndex = subComp;
		this.fObject = obj;
	}

	/*
	 * @see com.seltelin.agent.SMCPRequest#getLittleEndianBytes()
	 */
	@Override
	public byte[] getLittleEndianBytes() {
		
		byte[] smcpHeader = super.getLittleEndianBytes();
		
		/*
		 * Adjust length of the smcpHeader
		 */
		byte[] buf = new byte[smcpHeader.length + PAYLOAD_SIZE];
		
		/*
		 * Copy the smcp Header
		 */
		int offset = 0;
		// The left-hand index is evaluated before offset++ on the right, so byte i of the header
		// lands at buf[i]; offset ends equal to the header length, where the payload begins.
		while(offset < smcpHeader.length)
			buf[offset] = smcpHeader[offset++];

		ByteParser bParser = new ByteParser(buf);
		LittleEndianInteger littleEndianIntger = new LittleEndianInteger();
		
		/*
		 * API Version
		 */
		byte[] intValue = ApiVersion.getLittleEndianBytes();
		// The API version bytes are copied as supplied, with no conversion, as the first payload
		// int.
		buf[offset++] = intValue[0]; buf[offset++] = intValue[1];
		buf[offset++] = intValue[2]; buf[offset++] = intValue[3];

		/*
		 * operation code
		 */
		littleEndianIntger.setBigEndianValue(fnOpCode);
		intValue = littleEndianIntger.getLittleEndianBytes();
		buf[offset++] = intValue[0]; buf[offset++] = intValue[1];
		buf[offset++] = intValue[2]; buf[offset++] = intValue[3];

		/*
		 * Controller Index 
		 */
		littleEndianIntger.setBigEndianValue(fnControllerIndex);
		intValue = littleEndianIntger.getLittleEndianBytes();
		buf[offset++] = intValue[0]; buf[offset++] = intValue[1];
		buf[offset++] = intValue[2]; buf[offset++] = intValue[3];
		
		/*
		 * Controller Component
		 */
		littleEndianIntger.setBigEndianValue(fnSubcomponentIndex);
		intValue = littleEndianIntger.getLittleEndianBytes();
		buf[offset++] = intValue[0]; buf[offset++] = intValue[1];
		buf[offset++] = intValue[2]; buf[offset++] = intValue[3];

		/*
		 * Operation specific payload
		 */
		switch (fnOpCode) {
			// Writes four ints (16 bytes), bringing the payload to 32 of its 144 bytes. Any create
			// field never set on the array is sent as its default of -2.
			case OP_CREATE_LOGICAL_DRIVE:
				RaidPhysicalArray physicalArray = (RaidPhysicalArray) this.fObject;
				// RaidLevel
				littleEndianIntger.setBigEndianValue(physicalArray.getCreateRaidLevel());
				intValue = littleEndianIntger.getLittleEndianBytes();
				buf[offset++] = intValue[0]; buf[offset++] = intValue[1];
				buf[offset++] = intValue[2]; buf[offset++] = intValue[3];
				
				// RaidCapacity
				littleEndianIntger.setBigEndianValue(physicalArray.getCreateRaidCapacity());
				intValue = littleEndianIntger.getLittleEndianBytes();
				buf[offset++] = intValue[0]; buf[offset++] = intValue[1];
				buf[offset++] = intValue[2]; buf[offset++] = intValue[3];

				// StripeSize
				littleEndianIntger.setBigEndianValue(physicalArray.getCreateStripeSize());
				intValue = littleEndianIntger.getLittleEndianBytes();
				buf[offset++] = intValue[0]; buf[offset++] = intValue[1];
				buf[offset++] = intValue[2]; buf[offset++] = intValue[3];
				
				// Caching
				littleEndianIntger.setBigEndianValue(physicalArray.getCreateCachingState());
				intValue = littleEndianIntger.getLittleEndianBytes();
				buf[offset++] = intValue[0]; buf[offset++] = intValue[1];
				buf[offset++] = intValue[2]; buf[offset++] = intValue[3];
				break;

			case OP_CREATE_PHYSICAL_ARRAY:
				// This is an unchecked cast; a list element that is not an Integer fails with
				// ClassCastException when cast, and a null element fails with NullPointerException
				// on unboxing.
				ArrayList<Object> rgIdarray = (ArrayList<Object>)this.fObject;
				int idx = 0;
				while(idx < rgIdarray.size())
				{
					// The 16 leading bytes plus 32 ints of 4 bytes make exactly 144, so at most 32
					// ids fit. A list of 40 ids sends the first 32 and silently drops the rest.
					if (MAX_INT_ARGS == idx)
						break; // no room for more arguments in the payload
					
					// Convert this to Little Endian bytes
					littleEndianIntger.setBigEndianValue((Integer)rgIdarray.get(idx++));
					intValue = littleEndianIntger.getLittleEndianBytes();
					buf[offset++] = intValue[0]; buf[offset++] = intValue[1];
					buf[offset++] = intValue[2]; buf[offset++] = intValue[3];
				}
				break;
				
			// We don't have payload for the following types of operation
			case OP_GET_CONFIGURATION:
			case OP_RESCAN:
				break;
			
			// Mute, delete, hotspare and rebuild opcodes also add no ints: their payload is the 16
			// leading bytes followed by zeros, and the object is ignored.
			default: break;
		}
		
		/*
		 * Fill with zero bytes rest of payload  
		 */
		while(offset < buf.length)
			buf[offset++] = 0;
		
		// For example, creating a physical array from 3 ids writes 16 + 12 payload bytes, and the
		// remaining 116 are zero.
		return buf;
	}
}
