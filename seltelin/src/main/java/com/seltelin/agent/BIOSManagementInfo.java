/*
 * Fetches an agent's BIOS settings when constructed, and can send edited settings back to it. The
 * constructor sends a get request and decodes the reply's payload into the fields, but only if the
 * reply's packet id matches the request's. Callers change fields through the setters and then call
 * processSetRequest, which sends a set request built from this object under a new session
 * challenge. getLittleEndianBytes writes the payload in the same layout that
 * parseBIOSManagementInfo reads, so the two must change together.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

public class BIOSManagementInfo extends SMCPResponse {

	/**
	 * The layout adds up to 416 bytes: four status ints (16), three boot-device names (192), three
	 * selected-device ints (12), password (64), alarm spec (4), and alarm time plus CMOS date
	 * (128). getLittleEndianBytes fills this buffer exactly, so any layout change must also change
	 * this size.
	 */
	public final static short BIOS_PAYLOAD_SIZE = 416;

	/**
	 * Payload layout (offsets in hex, all integers little endian):
	 * 00: eIntelVirtualizationTechEnabled
	 * 04: eBootROMSetupEnabled
	 * 08: ePowerOnRestored
	 * 0c: eResumeAlarmEnabled
	 * 10: wszBootDevice1[64]: The boot device 1.
	 * 50: wszBootDevice2[64]: The boot device 2.
	 * 90: wszBootDevice3[64]: The boot device 3.
	 * d0: dwSelectedBootDevice1: Selected boot device 1.
	 * d4: dwSelectedBootDevice2: Selected boot device 2.
	 * d8: dwSelectedBootDevice3: Selected boot device 3.
	 * dc: wszUserPassword[64]: The system password.
	 * 11c: regAlarmSpec: alarm type.
	 * 120: szAlarmHHMM[64]: The RTC alarm time.
	 * 160: szCMOSdate[64]: The CMOS date.
	 */
	private int virtualzationTech = 0;

	private int bootROM = 0;

	private int pmeEvent = 0;

	private int resumeAlarm = 0;

	private String bootDev1 = "";

	private String bootDev2 = "";

	private String bootDev3 = "";

	private int setBootDev1 = 0;

	private int setBootDev2 = 0;

	private int setBootDev3 = 0;

	private String password = "";

	private int alarmSpec = 0;

	private String alarmTime = "";

	private String CMOSDate = "";

	public final static byte SET_BIOS_HEADER_TYPE = 0x29;

	public final static byte GET_BIOS_HEADER_TYPE = 0x7A;

	/**
	 * Constructor
	 *
	 * @param ipAddress String
	 * @throws Exception
	 */
	public BIOSManagementInfo(String ipAddress) throws Exception {
		// The request gets the get header type, and its packet id is what the reply's fnPacketId
		// is later checked against.
		super(ipAddress, new GetBIOSManagementInfoRequest(GET_BIOS_HEADER_TYPE));

		try {
			byte[] response = processGetRequest();
			getSMCPHeader();

			// A reply whose packet id differs is not parsed, so the fields keep their defaults of
			// 0 and empty strings.
			if (fnPacketId == fSMCPGetRequest.getPacketId()) {
				parseBIOSManagementInfo(response);
			}

		} catch (Exception e) {
			// The trace is printed and the exception rethrown, so a failed fetch never yields a
			// half-built object to the caller.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Default Constructor
	 */
	public BIOSManagementInfo() {
	}

	/**
	 * Send BIOS Management information to the agent
	 *
	 * @throws Exception
	 */
	public void processSetRequest() throws Exception {
		try {

			// Each set request gets its own SessionChallenge to the same address the data was read
			// from.
			SessionChallenge sessionChallange = new SessionChallenge(fszIPAddress);

			// The request is built from this object, so all setters must be called before this.
			super.processSetRequest(new SetBIOSManagementInfoRequest(this),
					sessionChallange);

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Writes each field at its fixed offset in a new 416-byte array, using the variable start as
	 * the write cursor. Ints go through LittleEndianInteger and are copied four bytes at a time,
	 * in the order returned. Strings go through ByteParser into fixed 64-byte slots.
	 */
	public byte[] getLittleEndianBytes(){
		ByteParser parser;
		byte[] output;
		int start = 0;

		output = new byte[BIOS_PAYLOAD_SIZE];

		 parser = new ByteParser( output );

		 // One LittleEndianInteger is reused for every int field, and setBigEndianValue replaces
		 // its value before each copy.
		 LittleEndianInteger intValue = new LittleEndianInteger( 0 );

		 /*virtualzationTech*/
		intValue.setBigEndianValue( virtualzationTech );
		 byte[] values = intValue.getLittleEndianBytes();
		 	output[start++] = values[0];
		 	output[start++] = values[1];
		 	output[start++] = values[2];
		 	output[start++] = values[3];

		 /*bootROM*/
		intValue.setBigEndianValue( bootROM );
		 values = intValue.getLittleEndianBytes();
		 	output[start++] = values[0];
		 	output[start++] = values[1];
		 	output[start++] = values[2];
		 	output[start++] = values[3];

		 /*pmeEvent*/
		intValue.setBigEndianValue( pmeEvent );
		 values = intValue.getLittleEndianBytes();
		 	output[start++] = values[0];
		 	output[start++] = values[1];
		 	output[start++] = values[2];
		 	output[start++] = values[3];

		 /*resumeAlarm*/
		intValue.setBigEndianValue( resumeAlarm );
		 values = intValue.getLittleEndianBytes();
		 	output[start++] = values[0];
		 	output[start++] = values[1];
		 	output[start++] = values[2];
		 	output[start++] = values[3];

		 /*bootDev1*/
		 parser.getNullTermStringBytes( bootDev1, output, start, 64 );
		 // The cursor skips the full 64-byte slot whatever the string's length, so bootDev2 always
		 // starts at 0x50 (80).
		 start+=64;



		 /*bootDev2*/
		 parser.getNullTermStringBytes( bootDev2, output, start, 64 );
		 start+=64;


		 /*bootDev3*/
		 parser.getNullTermStringBytes( bootDev3, output, start, 64 );
		 start+=64;


		 /*setBootDev1*/
			 intValue.setBigEndianValue( setBootDev1 );
			 values = intValue.getLittleEndianBytes();
			output[start++] = values[0];
			output[start++] = values[1];
			output[start++] = values[2];
			output[start++] = values[3];




		 /*setBootDev2*/
			 intValue.setBigEndianValue( setBootDev2 );
			 values = intValue.getLittleEndianBytes();
			output[start++] = values[0];
			output[start++] = values[1];
			output[start++] = values[2];
			output[start++] = values[3];

		 /*setBootDev3*/
			 intValue.setBigEndianValue( setBootDev3 );
			 values = intValue.getLittleEndianBytes();
			output[start++] = values[0];
			output[start++] = values[1];
			output[start++] = values[2];
			output[start++] = values[3];
		/* password */
		parser.getNullTermStringBytes( password, output, start, 64 );
		 start+=64;
		 /*alarmSpec*/
		 intValue.setBigEndianValue( alarmSpec );
		 values = intValue.getLittleEndianBytes();
		output[start++] = values[0];
		output[start++] = values[1];
		output[start++] = values[2];
		output[start++] = values[3];

		/* alarmTime */
		parser.getNullTermStringBytes( alarmTime, output, start, 64 );
		 start+=64;

		 /*CMOSDate*/
		 parser.getNullTermStringBytes( CMOSDate, output, start, 64 );
		  // The cursor ends at 352 + 64 = 416, the array length, so the layout has no unused tail.
		  start+=64;


		return output;
	}

	/**
	 * Processing get BIOS Response
	 *
	 * @param response byte[]
	 */
	private void parseBIOSManagementInfo( byte response[] ){
		int start = 8 + fnPayloadLength;
		ByteParser byteParser = new ByteParser( response );

		// Payload fields are read from offset 8 of the raw response, in the same order and widths
		// that getLittleEndianBytes writes from offset 0.
		start = 8;

		this.virtualzationTech = byteParser.getLittleEndian( start );
		start+=4;
		this.bootROM = byteParser.getLittleEndian( start );
		start+=4;
		this.pmeEvent = byteParser.getLittleEndian( start );
		start+=4;
		this.resumeAlarm = byteParser.getLittleEndian( start );
		start+=4;
		// Each name is read from a 64-byte slot, and the cursor then moves past the whole slot,
		// matching the writer.
		this.bootDev1 = byteParser.getNullTermString( start, start + 64 );
		start+=64;
		this.bootDev2 = byteParser.getNullTermString( start, start + 64 );
		start+=64;
		this.bootDev3 = byteParser.getNullTermString( start, start + 64 );
		start+=64;
		this.setBootDev1 = byteParser.getLittleEndian( start );
		start+=4;
		this.setBootDev2 = byteParser.getLittleEndian( start );
		start+=4;
		this.setBootDev3 = byteParser.getLittleEndian( start );
		start+=4;
		this.password = byteParser.getNullTermString( start, start + 64 );
		start+=64;
		this.alarmSpec = byteParser.getLittleEndian( start );
		start+=4;
		this.alarmTime = byteParser.getNullTermString( start, start + 64 );
		start+=64;
		this.CMOSDate = byteParser.getNullTermString( start, start + 64 );
		start+=64;
	}

	public int getVirtualzationTech() {
		return virtualzationTech;
	}

	public void setVirtualzationTech(int virtualzationTech) {
		this.virtualzationTech = virtualzationTech;
	}

	public int getBootROM() {
		return bootROM;
	}

	public void setBootROM(int bootROM) {
		this.bootROM = bootROM;
	}

	public int getPmeEvent() {
		return pmeEvent;
	}

	public void setPmeEvent(int pmeEvent) {
		this.pmeEvent = pmeEvent;
	}

	public int getResumeAlarm() {
		return resumeAlarm;
	}

	public void setResumeAlarm(int resumeAlarm) {
		this.resumeAlarm = resumeAlarm;
	}

	public String getBootDev1() {
		return bootDev1;
	}

	public void setBootDev1(String bootDev1) {
		this.bootDev1 = bootDev1;
	}

	public String getBootDev2() {
		return bootDev2;
	}

	public void setBootDev2(String bootDev2) {
		this.bootDev2 = bootDev2;
	}

	public String getBootDev3() {
		return bootDev3;
	}

	public void setBootDev3(String bootDev3) {
		this.bootDev3 = bootDev3;
	}

	public int getSetBootDev1() {
		return setBootDev1;
	}

	public void setSetBootDev1(int setBootDev1) {
		this.setBootDev1 = setBootDev1;
	}

	public int getSetBootDev2() {
		return setBootDev2;
	}

	public void setSetBootDev2(int setBootDev2) {
		this.setBootDev2 = setBootDev2;
	}

	public int getSetBootDev3() {
		return setBootDev3;
	}

	public void setSetBootDev3(int setBootDev3) {
		this.setBootDev3 = setBootDev3;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getAlarmSpec() {
		return alarmSpec;
	}

	public void setAlarmSpec(int alarmSpec) {
		this.alarmSpec = alarmSpec;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getCMOSDate() {
		return CMOSDate;
	}

	public void setCMOSDate(String cMOSDate) {
		CMOSDate = cMOSDate;
	}
}
