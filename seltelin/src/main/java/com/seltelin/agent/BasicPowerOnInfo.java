/*
 * Reads an agent's scheduled power-on operations when constructed, and can send a changed schedule
 * back. The constructor sends a get request, checks that the reply's packet id matches, and parses
 * the reply from the offset getSMCPHeader returns. The parsed values are the agent version, a
 * count and 16-byte records, each of which becomes a ScheduledOperation. processSetRequest sends a
 * set request built from this object under a new session challenge, and getLittleEndianBytes
 * writes the API version, the count and the same records.
 */
package com.seltelin.agent;

import com.seltelin.utils.ApiVersion;
import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 *  BasicPowerOnInfo class designed to get Basic power on info from an agent.
 *  This class Extends from SMCPResponse.
 *  Through this class we can set ScheduledOperations.
 *
 *   Response: agent version, number of scheduled operations, then for each
 *   operation: operation, day, hour and minute (4 bytes each, little endian).
 *   Set request: API version, followed by the same count and operations.
 *
 */
public class BasicPowerOnInfo extends SMCPResponse {

	private int fnAgentVersion;

	/**
	 * Raw list whose elements are cast to ScheduledOperation during serialization, so any other
	 * element type fails there; the getter returns this same list, so edits made through it are
	 * sent.
	 */
	private ArrayList fScheduledOperations = new ArrayList();

	public final static short PAYLOAD_SIZE = 128;

	private static Logger log = Logger.getLogger( BasicPowerOnInfo.class );


	public BasicPowerOnInfo( String ipAddress ) throws Exception {
		super( ipAddress, new GetBasicPowerOnInfoRequest() );

		try {

			byte[] response = processGetRequest();
			// Unlike a fixed offset, parsing starts wherever getSMCPHeader reports the payload
			// begins.
			int payloadStart = getSMCPHeader();

			if ( fnPacketId == fSMCPGetRequest.getPacketId() ) {
				parseBasicPowerOnInfo( response, payloadStart );
			}

		} catch ( Exception e ) {
			throw e;
		}
	}

	private BasicPowerOnInfo() {
	}

	public ArrayList getScheduledOperations() {
		return fScheduledOperations;
	}

	public void setScheduledOperations( ArrayList operations ) {
		fScheduledOperations = operations;
	}

	public void processSetRequest() throws Exception {

		try {

			SessionChallenge sessionChallange = new SessionChallenge( fszIPAddress );

			super.processSetRequest( new SetBasicPowerOnInfoRequest( this ), sessionChallange );

		} catch ( Exception e ) {
			throw e;
		}
	}

	public byte[] getLittleEndianBytes() {
		ByteParser parser;
		byte[] output;
		int start = 0;

		// The buffer is sized by fnPayloadLength, and writing needs 8 + 16 × count bytes, for
		// example 56 bytes for three operations; a smaller buffer ends in
		// ArrayIndexOutOfBoundsException.
		output = new byte[this.fnPayloadLength];

		 parser = new ByteParser( output );

		 LittleEndianInteger intValue = new LittleEndianInteger(0);

		 /*apiVersion*/
		 byte[] values = ApiVersion.getLittleEndianBytes();

		 output[start++] = values[0];
		 output[start++] = values[1];
		 output[start++] = values[2];
		 output[start++] = values[3];

		 /*Schedule operations*/
		 intValue.setBigEndianValue( this.fScheduledOperations.size() );
		 values = intValue.getLittleEndianBytes();

		 output[start++] = values[0];
		 output[start++] = values[1];
		 output[start++] = values[2];
		 output[start++] = values[3];

		 ScheduledOperation scheduledOperation;

		 // Each record is four 4-byte ints in the order operation, day, hour, minute, the same
		 // order the parser reads.
		 for ( int index = 0 ; index < this.fScheduledOperations.size() ; index++ ) {
		 	scheduledOperation = ( ScheduledOperation ) fScheduledOperations.get( index );

		 	intValue.setBigEndianValue( scheduledOperation.getOperation() );
		 	values = intValue.getLittleEndianBytes();
		 	output[start++] = values[0];
		 	output[start++] = values[1];
		 	output[start++] = values[2];
		 	output[start++] = values[3];

		 	intValue.setBigEndianValue( scheduledOperation.getDay() );
		 	values = intValue.getLittleEndianBytes();
		 	output[start++] = values[0];
		 	output[start++] = values[1];
		 	output[start++] = values[2];
		 	output[start++] = values[3];

		 	intValue.setBigEndianValue( scheduledOperation.getHour() );
		 	values = intValue.getLittleEndianBytes();
		 	output[start++] = values[0];
		 	output[start++] = values[1];
		 	output[start++] = values[2];
		 	output[start++] = values[3];

		 	intValue.setBigEndianValue( scheduledOperation.getMinute() );
		 	values = intValue.getLittleEndianBytes();
		 	output[start++] = values[0];
		 	output[start++] = values[1];
		 	output[start++] = values[2];
		 	output[start++] = values[3];
		}

		return output;
	}

	/**
	 * Processing Basic Power On Info Response
	 *
	 * @param response
	 * @param start
	 */
	private void parseBasicPowerOnInfo( byte response[], int start  ) {

		ByteParser byteParser = new ByteParser( response );
		int scheduledOperationsCount = 0;
		int pollingIndex = 0;

		// agent version and scheduled operation count
		this.fnAgentVersion = byteParser.getLittleEndian( start );
		start+=4;

		scheduledOperationsCount = byteParser.getLittleEndian( start );
		start+=4;

		// each operation takes 16 bytes; only read what the response holds
		int availableOperations = Math.max( 0, ( response.length - start ) / 16 );
		if ( scheduledOperationsCount < 0 || scheduledOperationsCount > availableOperations ) {
			log.warn( "Scheduled operation count " + scheduledOperationsCount
					+ " exceeds response size, reading " + availableOperations );
			scheduledOperationsCount = availableOperations;
		}

		for ( ; pollingIndex < scheduledOperationsCount ; pollingIndex++ ) {
			int operation = 0;
			int day = 0;
			int hour = 0;
			int minute = 0;

			operation = byteParser.getLittleEndian( start );
			start+=4;
			day = byteParser.getLittleEndian( start );
			start+=4;
			hour = byteParser.getLittleEndian( start );
			start+=4;
			minute = byteParser.getLittleEndian( start );
			start+=4;

			// Records are appended to the existing list, which is empty when called from the
			// constructor.
			this.fScheduledOperations.add( new ScheduledOperation( operation, day, hour, minute ) );
		}
	}
}
