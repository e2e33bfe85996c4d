/*
 * Holds one system event log record in fields set only by the constructor, and turns its raw
 * sensor type and event bytes into readable text. getSensorTypeString maps the sensor type byte to
 * a name through a fixed table. whatHappened combines three values into one sentence: the high bit
 * of the event direction byte, its low seven bits, and the low nibble of the first event data
 * byte. The getters return the stored values unchanged; nothing here parses packets, so callers
 * must pass in values that are already decoded.
 */
package com.seltelin.agent;

public class SystemEventLogEntry {
	
	/**
	 * Every field starts at -1 or null, so an instance built through the private constructor reads
	 * as not filled in; the public constructor overwrites all of them.
	 */
	private int fnId=-1;
	private byte fnType=-1;
	private long fnTimestamp = -1;
	private short fnGenId=-1;
	private byte fnRev=-1;
	private byte fnSnsrType=-1;
	private int fnSnsrNumber=-1;
	private byte fnEvDir=-1;
	/**
	 * Holds the caller's array reference, with no copy made; whatHappened reads only its first
	 * byte.
	 */
	private byte[] fnEvData=null;
	private String fszSnsrDesc = null;
	
	/**
	 * Assigns each argument to its field without checks, so null event data or a null description
	 * is accepted here; null event data only fails later, when whatHappened indexes the array.
	 */
	public SystemEventLogEntry(int nId, byte nType, long nTimestamp, short nGenId,
						byte nRev, byte nSnsrType, int nSnsrNumber, byte nEvDir, 
						byte[] nEvData, String szSnsrDesc) {
		
		fnId=nId;
		fnType=nType;
		fnTimestamp=nTimestamp;
		fnGenId=nGenId;
		fnRev=nRev;
		fnSnsrType=nSnsrType;
		fnSnsrNumber=nSnsrNumber;
		fnEvDir=nEvDir;
		fnEvData=nEvData;
		fszSnsrDesc=szSnsrDesc;
	
	}
	
	public int getRecordId() {
		return fnId;
	}
	
	public byte getRecordType() {
		return fnType;
	}

	public long getRecordTimestamp() {
		return fnTimestamp;
	}

	public short getGeneratedId() {
		return fnGenId;
	}
	
	/**
	 * Returns fnRev, the value passed to the constructor as nRev.
	 */
	public byte getFormat() {
		return fnRev;
	}

	public byte getSensorType() {
		return fnSnsrType;
	}
	
	/**
	 * Maps the sensor type byte through a fixed table of codes 0x01 to 0x2c. A Java byte is
	 * signed, so a stored type of 0x80 or above is negative; like 0x00 and 0x2d to 0x7f, it falls
	 * to the default text. For example, 0x07 gives "Processor" and 0x2d gives "Unknown Sensor
	 * Type".
	 */
	public String getSensorTypeString() {
		switch (getSensorType()) {
			case 0x01:
			return "Temperature";
			
			case 0x02:
			return "Voltage";
			
			case 0x03:
			return "Current";
			
			case 0x04:
			return "Fan";
			
			case 0x05:
			return "Physical Security";
			
			case 0x06:
			return "Platform Security";
			
			case 0x07:
			return "Processor";
			
			case 0x08:
			return "Power Supply";
			
			case 0x09:
			return "Power Unit";
			
			case 0x0a:
			return "Cooling Device";
			
			case 0x0b:
			return "Units-Based Sensor";
			
			case 0x0c:
			return "Memory";
			
			case 0x0d:
			return "Drive Slot";
			
			case 0x0e:
			return "POST Memory Resize";
			
			case 0x0f:
			return "System Firmware Progress";
			
			case 0x10:
			return "Event Log Disabled";
			
			case 0x11:
			return "Watchdog 1";
			
			case 0x12:
			return "System Event";
			
			case 0x13:
			return "Critical Interrupt";

			case 0x14:
			return "Button/Switch";
			
			case 0x15:
			return "Module/Board";
						
			case 0x16:
			return "Minicontroller/Coprocessor";
			
			case 0x17:
			return "Add-in Card";
			
			case 0x18:
			return "Chassis";

			case 0x19:
			return "Chip Set";

			case 0x1a:
			return "Other FRU";

			case 0x1b:
			return "Cable/Interconnect";
			
			case 0x1c:
			return "Terminator";
			
			case 0x1d:
			return "System Boot Initiated";
			
			case 0x1e:
			return "Boot Error";

			case 0x1f:
			return "OS Boot";

			case 0x20:
			return "OS Critical Stop";

			case 0x21:
			return "Slot/Connector";

			case 0x22:
			return "System ACPI Power State";

			case 0x23:
			return "Watchdog 2";
			
			case 0x24:
			return "Platform Alert";
			
			case 0x25:
			return "Entity Presence";
			
			case 0x26:
			return "Monitor ASIC"; 
			
			case 0x27:
			return "LAN";

			case 0x28:
			return "Management Subsystem Health";

			case 0x29:
			return "Battery";

			case 0x2a:
			return "Session Audit";

			case 0x2b:
			return "Version Change";

			case 0x2c:
			return "FRU State";

			default:
			return "Unknown Sensor Type";
		}
	}
	
	public int getSensorNumber() {
		return fnSnsrNumber;
	}
	
	public byte getEventDirection() {
		return fnEvDir;
	}
	
	public byte[] getEventData() {
		return fnEvData;
	}
	
	/**
	 * Builds a one-line description of the event from three parts: a prefix from bit 7 of the
	 * event direction byte, then text chosen by the event type in its low seven bits and by the
	 * offset in the low four bits of event data byte 0. Example: direction 0x81 and data byte 0x57
	 * give the prefix "Deasserted: ", type 0x01 and offset 7, so the result is "Deasserted: Upper
	 * Non-critical threshold going high".
	 */
	public String whatHappened() {
		String sz2Return = "";
		// The byte is sign-extended to int before masking, but & 0x80 still tests only bit 7, so a
		// negative byte gives the same answer.
		if ((getEventDirection() & 0x80) != 0)
			sz2Return = "Deasserted: ";
		else
			sz2Return = "Asserted: ";
		
		// Throws NullPointerException if the event data is null and ArrayIndexOutOfBoundsException
		// if it is empty; the upper nibble of byte 0 is dropped, so offsets range from 0 to 15.
		int nEvData = getEventData()[0] & 0x0F;

		// An event type with no case, or an offset with no inner case, appends nothing, so the
		// result is then only the "Asserted: " or "Deasserted: " prefix.
		switch (getEventDirection() & 0x7f) {
			case 0x01:
				switch (nEvData) {
						case 0x00:
							sz2Return += "Lower Non-critical threshold going low";
							break;
						case 0x01:
							sz2Return += "Lower Non-critical threshold going high";
							break;
						case 0x02:
							sz2Return += "Lower Critical threshold going low";
							break;
						case 0x03:
							sz2Return += "Lower Critical threshold going high";
							break;
						case 0x04:
							sz2Return += "Lower Nonrecoverable threshold going low";
							break;
						case 0x05:
							sz2Return += "Lower Nonrecoverable threshold going high";
							break;
						case 0x06:
							sz2Return += "Upper Non-critical threshold going low";
							break;
						case 0x07:
							sz2Return += "Upper Non-critical threshold going high";
							break;
						case 0x08:
							sz2Return += "Upper Critical threshold going low";
							break;
						case 0x09:
							sz2Return += "Upper Critical threshold going high";
							break;
						case 0x0a:
							sz2Return += "Upper Nonrecoverable threshold going low";
							break;
						case 0x0b:
							sz2Return += "Upper Nonrecoverable threshold going high";
							break;
					}
						break;
			case 0x02:
				switch (nEvData) {
						case 0x00:
							sz2Return += "Transition to Idle   ";
							break;
						case 0x01:
							sz2Return += "Transition to Active ";
							break;
						case 0x02:
							sz2Return += "Transition to Busy   ";
							break;
					}
						break;
			case 0x03:
				switch (nEvData) {
						case 0x00:
							sz2Return += "State Deasserted ";
							break;
						case 0x01:
							sz2Return += "State Asserted   ";
							break;
					}
						break;
			case 0x04:
				switch (nEvData) {
						case 0x00:
							sz2Return += "Predictive Failure Deasserted ";
							break;
						case 0x01:
							sz2Return += "Predictive Failure Asserted ";
							break;
					}
						break;
			case 0x05:
				switch (nEvData) {
						case 0x00:
							sz2Return += "Limit Not Exceeded";
							break;
						case 0x01:
							sz2Return += "Limit Exceeded";
							break;
					}
						break;
			case 0x06:
				switch (nEvData) {
						case 0x00:
							sz2Return += "Performance Met";
							break;
						case 0x01:
							sz2Return += "Performance Lags";
							break;
					}
						break;
			case 0x07:
				switch (nEvData) {
						case 0x00:
							sz2Return += "Transition to OK ";
							break;
						case 0x01:
							sz2Return += "Transition to Non-critical from OK";
							break;
						case 0x02:
							sz2Return += "Transition to Critical from less severe";
							break;
						case 0x03:
							sz2Return += "Transition to Non-recoverable from less severe";
							break;
						case 0x04:
							sz2Return += "Transition to Non-critical from more severe";
							break;
						case 0x05:
							sz2Return += "Transition to Critical from Non-recoverable";
							break;
						case 0x06:
							sz2Return += "Transition to Non-recoverable";
							break;
						case 0x07:
							sz2Return += "Monitor";
							break;
						case 0x08:
							sz2Return += "Informational";
							break;
					}
						break;
			case 0x08:
				switch (nEvData) {
						case 0x00:
							sz2Return += "Device Removed/Absent";
							break;
						case 0x01:
							sz2Return += "Device Inserted/Present";
							break;
					}
						break;
			case 0x09:
				switch (nEvData) {
						case 0x00:
							sz2Return += "Device Disabled";
							break;
						case 0x01:
							sz2Return += "Device Enabled";
							break;
					}
						break;
			case 0x0a:
				switch (nEvData) {
						case 0x00:
							sz2Return += "Transition to Running";
							break;
						case 0x01:
							sz2Return += "Transition to In Test";
							break;
						case 0x02:
							sz2Return += "Transition to Power Off";
							break;
						case 0x03:
							sz2Return += "Transition to On Line";
							break;
						case 0x04:
							sz2Return += "Transition to Off Line";
							break;
						case 0x05:
							sz2Return += "Transition to Off Duty";
							break;
						case 0x06:
							sz2Return += "Transition to Degraded";
							break;
						case 0x07:
							sz2Return += "Transition to Power Save";
							break;
						case 0x08:
							sz2Return += "Install Error";
							break;
					}
							break;
			case 0x0b:
				switch (nEvData) {
						case 0x00:
							sz2Return += "Fully Redundant";
							break;
						case 0x01:
							sz2Return += "Redundancy Lost";
							break;
						case 0x02:
							sz2Return += "Redundancy Degraded";
							break;
						case 0x03:
							sz2Return += "Non-Red: Sufficient resources from Redundant";
							break;
						case 0x04:
							sz2Return += "Non-Red: Sufficient resources from insufficient";
							break;
						case 0x05:
							sz2Return += "Non-Redundant: Insufficient Resources";
							break;
						case 0x06:
							sz2Return += "Redundancy Degraded from Fully Redundant";
							break;
						case 0x07:
							sz2Return += "Redundancy Degraded from Non-Redundant";
							break;
					}
							break;
			case 0x0c:
				switch (nEvData) {
						case 0x00:
							sz2Return += "D0 Power State";
							break;
						case 0x01:
							sz2Return += "D1 Power State";
							break;
						case 0x02:
							sz2Return += "D2 Power State";
							break;
						case 0x03:
							sz2Return += "D3 Power State";
							break;
					}
							break;
			// Type 0x6f ignores the offset and appends a fixed label, so every offset gives the
			// same text.
			case 0x6f:
				sz2Return += "Discrete/Sensor Type-Specific";
					break;
		}
		return sz2Return;
	}
	
	public String getSensorDescription() {
		return fszSnsrDesc;
	}
	
	
	/**
	 * Leaves every field at its -1 or null marker; only code inside this class can call it.
	 */
	private SystemEventLogEntry() { }

} // end class
