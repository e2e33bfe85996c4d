package com.seltelin.agent;

/**
 * SetLocalNoteCtrlRequest
 *
 * 
 */
public class SetLocalNoteCtrlRequest extends SMCPRequest {
	public static final byte HEADER_TYPE = (byte) 0x2B;
	
	// The systemLocalNoteCtrl for this request
	private SystemLocalNoteCtrl systemLocalNoteCtrl = null;

	/**
	 * Constructor for the request object.  The payload is 4 bytes.
	 * 
	 * @param argSystemLocalNoteCtrl - system local note control configuration from the user for the agent in this packet.
	 */
	public SetLocalNoteCtrlRequest (SystemLocalNoteCtrl argSystemLocalNoteCtrl) {
		// The 4 here must equal the payload bytes copied in getLittleEndianBytes().
		super (HEADER_TYPE, (short) 4, fRandomPacketId.nextInt());
		systemLocalNoteCtrl = argSystemLocalNoteCtrl;
	}

	/**
	 * getLittleEndianBytes()
	 * 
	 * Method to return a byte array ready to be sent out as a SMCP packet in little endian format.  Combine
	 * the header and the payload as a return solution.
	 * 
	 * return - byte array with both the header and the payload integrated.
	 */
	public byte[] getLittleEndianBytes() {
		byte[] data = null;
		
		if (this.systemLocalNoteCtrl != null) {
			// 8 header bytes plus 4 payload bytes.
			data = new byte[8 + 4];

			// get the header for the packet and put that byte array at the front of the build buffer.
			byte[] temp = super.getLittleEndianBytes();
			int offset = 0;
			// Only the first 8 header bytes are copied. A shorter header array throws
			// ArrayIndexOutOfBoundsException.
			for (int j = 0; j < 8; j++) {
				data[offset] = temp[j];
				offset++;
			}
			
			// add the rest of the payload to the data object
			temp = systemLocalNoteCtrl.getLittleEndianBytes();
			// Only the first 4 payload bytes are sent. Extra bytes are dropped, and fewer throw
			// ArrayIndexOutOfBoundsException.
			for (int j = 0; j < 4; j++) {
				data[offset] = temp[j];
				offset++;
			}
		}

		return data;
	}

	private SetLocalNoteCtrlRequest () {}
}
