/*
 * Reads and writes one 4-byte integer, idx, through an agent GET/SET exchange. The address
 * constructor sends a GetLocalNoteCtrlRequest and takes the offset returned by getSMCPHeader. If
 * the reply's packet id matches, it reads idx at that offset. processSetRequest hands this object
 * to a SetLocalNoteCtrlRequest, and getLittleEndianBytes encodes idx as the 4-byte payload.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import org.apache.log4j.Logger;

public class SystemLocalNoteCtrl extends SMCPResponse {

	private static Logger log = Logger.getLogger(SystemLocalNoteCtrl.class);
	public final static short PAYLOAD_SIZE = 4; // size in bytes of GET/SET
												// Payload
	private int idx = 0;

	public SystemLocalNoteCtrl(String address) throws Exception {
		super(address, new GetLocalNoteCtrlRequest());
		try {

			byte[] b = processGetRequest();
			int offset = getSMCPHeader();
		
			if (fnPacketId == fSMCPGetRequest.getPacketId()) {
				parseResponse(b, offset);
			}

		} catch (Exception e) {
			log.trace(e);
			throw e;
		}

	}

	public void processSetRequest() throws Exception {
		super.processSetRequest(new SetLocalNoteCtrlRequest(this));
	}

	private void parseResponse(byte[] b, int offset) {

		ByteParser byteParser = new ByteParser(b);
		int i = offset;
		idx = byteParser.getLittleEndian(i);
	}

	public byte[] getLittleEndianBytes() {

		byte[] b = new byte[PAYLOAD_SIZE];

		int i = 0;
		ByteParser byteParser = new ByteParser(b);
		LittleEndianInteger leInt = new LittleEndianInteger(0);
		leInt.setBigEndianValue(idx);

		byte[] leBytes = leInt.getLittleEndianBytes();
		b[i++] = leBytes[0];
		b[i++] = leBytes[1];
		b[i++] = leBytes[2];
		b[i++] = leBytes[3];

		return b;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getIdx() {
		return idx;
	}

}
