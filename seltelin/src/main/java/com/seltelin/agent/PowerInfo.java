/*
 * Fetches power and wattage history from the agent at the given address. The constructor sends the
 * get request, reads the SMCP header, and parses the reply only when its packet id matches the
 * request's. Parsing moves one cursor through the packet: three 4-byte little-endian counters,
 * then num_recs wattage records of 116 bytes each, then num_hrs power records of 32 bytes each.
 * The records fill two lists that the getters expose. Each count is checked against the bytes left
 * before its loop runs, and a negative or oversized count raises IllegalArgumentException.
 */
package com.seltelin.agent;

import com.seltelin.powerwattage.PowerRecord;
import com.seltelin.powerwattage.WattageHoursRecord;
import com.seltelin.utils.ByteParser;

import java.util.ArrayList;
import java.util.List;

public class PowerInfo extends SMCPResponse {

	public static final short PAYLOAD_SIZE = 6;
	
	private int num_recs = 0;
	private int num_hrs = 0;
	private int system_uptime = 0;
	
	private List<WattageHoursRecord> wattRecs = new ArrayList<WattageHoursRecord>();
	private List<PowerRecord> powerRecs = new ArrayList<PowerRecord>();
	
	/**
	 * Constructor
	 * @throws Exception
	 */
	public PowerInfo(String ipAddr) throws Exception {
		
		super(ipAddr, new GetPowerRecord() );
		
		byte[] payload = null;
		try
		{
			payload = processGetRequest();
			// Called before the packet-id test, which reads the inherited fnPacketId.
			getSMCPHeader();
			// On a mismatched id nothing is parsed, so both lists stay empty and the uptime stays
			// 0, with no exception.
			if (fnPacketId == fSMCPGetRequest.getPacketId()) {
				parsePowerInfo(payload);
			}
		}
		catch (Exception e)
		{
			// Re-throw the error to the caller
			throw e;
		}
	}
	
	private void parsePowerInfo(byte[] payload) {
		
		int offset = 8 + fnPayloadLength;
		ByteParser reader = new ByteParser(payload);
		int pos = 10; // record data begins at byte 10 of the packet
		
		//	numrecs (4 bytes)
		num_recs = reader.getLittleEndian(pos);
		pos += 4;

		//	numhours (4)
		num_hrs = reader.getLittleEndian(pos);
		pos += 4;
		
		//	system_uptime (4)
		system_uptime = reader.getLittleEndian(pos);
		pos += 4;

		// PowerWattsRecord (variable ... # in numrecs)
		// each record is month, day, year, 25 wattage values and wattage_idle (29 * 4 bytes)
		if (num_recs < 0 || num_recs > (payload.length - pos) / (29 * 4)) {
			throw new IllegalArgumentException("Invalid wattage record count: " + num_recs);
		}
		for (int i = 0; i < num_recs; i++) {
			WattageHoursRecord rec = new WattageHoursRecord();
			//		month  (4)
			rec.setMonth(reader.getLittleEndian(pos));
			pos += 4;
			
			//		day  (4)
			rec.setDay(reader.getLittleEndian(pos));
			pos += 4;
			
			//		year (4)
			rec.setYear(reader.getLittleEndian(pos));
			pos += 4;
			
			//		wattage (4 * 25) 
			int[] wattage = new int[25];
			// The 25 values are stored in the order they are read, the first read at index 0.
			for (int j = 0; j < 25; j++) {
				wattage[j] = reader.getLittleEndian(pos);
				pos += 4; 
			}
			rec.setWattage(wattage);
			
			//		wattage_idle (4)
			rec.setWattage_idle(reader.getLittleEndian(pos));
			pos += 4;
			wattRecs.add(rec);
		}

		// PowerRecord (variable ... # in numhrs)
		// each record holds eight 4-byte values
		if (num_hrs < 0 || num_hrs > (payload.length - pos) / (8 * 4)) {
			throw new IllegalArgumentException("Invalid power record count: " + num_hrs);
		}
		for (int i = 0; i < num_hrs; i++) {
			PowerRecord rec = new PowerRecord();
			//		month  (4)
			rec.setMonth(reader.getLittleEndian(pos));
			pos += 4;
			
			//		day  (4)
			rec.setDay(reader.getLittleEndian(pos));
			pos += 4;
			
			//		year (4)
			rec.setYear(reader.getLittleEndian(pos));
			pos += 4;
			
			//		user shutdown (4) 
			rec.setUser_shutdown(reader.getLittleEndian(pos));
			pos += 4;
			
			//		sch_shutdown  (4) 
			rec.setSch_shutdown(reader.getLittleEndian(pos));
			pos += 4;
			
			//		on (4)
			rec.setOn(reader.getLittleEndian(pos));
			pos += 4; 

			//		sleep  (4)
			rec.setSleep(reader.getLittleEndian(pos));
			pos += 4;
			
			//		unknown  (4)
			rec.setUnknown(reader.getLittleEndian(pos));
			pos += 4;
			
			powerRecs.add(rec);
		}
		
	}
	
	/**
	 * Returns the internal list itself, so a caller's changes to it show up in this object.
	 */
	public List<WattageHoursRecord> getWattageRecords() {
		return wattRecs;
	}
	
	public List<PowerRecord> getPowerRecords() {
		return powerRecs;
	}	
	
	public int getSystemUptime() {
		return system_uptime;
	}
	
}
