/*
 * Collects the agent's installed drivers by repeating the get request and parsing each reply. Each
 * reply begins with a 4-byte count, followed by fixed 660-byte records: four 128-byte strings, an
 * 11-byte date, a 129-byte image string and two integers. Every record becomes a
 * DriverManagementBO appended to drivers. Requests repeat while a reply's count equals 30.
 */
package com.seltelin.agent;

import com.seltelin.drivers.DriverManagementBO;
import com.seltelin.utils.ByteParser;

import java.util.ArrayList;

public class DriverManagementInfo extends SMCPResponse {
	private ArrayList drivers = new ArrayList();
	private String driverName = "";
	private String driverCategory = "";
	private String driverVersion = "";
	private String driverDate = "";
	private String driverProvider = "";
	private String driverImage;
	/**
	 * These fields hold only the most recent record parsed; each record overwrites them before a
	 * new BO is built from them.
	 */
	private int imageNum = 0;
	private int driverStatus = 0;
	
	public static final byte GET_DRIVER_HEADER_TYPE = 0x7C;
	public static final short DRIVER_PAYLOAD_SIZE = 659;
	static short nIter = 1;
	
	private int totalNum = 0;
	/**
	 * currentNum is the count from the latest reply and controls the loop; totalNum counts records
	 * added across all replies.
	 */
	private int currentNum = 0;
	
	public DriverManagementInfo(String ip) throws Exception{
		super(ip, new GetDriverManagementInfoRequest(GET_DRIVER_HEADER_TYPE));
		try{
			byte[] byteResult;
			int offset;
			
			// keep requesting while a full batch of 30 drivers comes back
			do{

				byteResult = processGetRequest();
				// The returned offset marks where the payload's count field starts.
				offset = getSMCPHeader();
				
				if (fnPacketId == fSMCPGetRequest.getPacketId()){

					parseDriverManagementInfo(byteResult, offset);
				}
			}while(currentNum == 30);
			
		}catch (Exception e){
			e.printStackTrace();
			throw e;
		}
	}
	
	public DriverManagementInfo() {}
	
	private void parseDriverManagementInfo(byte[] rawData, int offset){
		int temp, i;
		int length = 8 + fnPayloadLength;
		
		ByteParser p = new ByteParser(rawData);
		
		// number of drivers in this response
		currentNum = p.getLittleEndian(offset);
		offset += 4;
		
		for (i = 0; i < currentNum; i++) {
			// Stops when offset reaches the end of the payload (8 + fnPayloadLength), so a count
			// larger than the records actually sent does not read past the data.
			if (offset >= length) 
				break;
			
			// temp keeps the slot start while offset moves to the slot end; the pair bounds the
			// string read.
			temp = offset;
			offset += 128;
			
			driverName = p.getNullTermString(temp, offset);
			
			temp = offset;
			offset += 128;
			
			driverCategory = p.getNullTermString(temp, offset);
			
			temp = offset;
			offset += 128;
			
			driverVersion = p.getNullTermString(temp, offset);
			
			temp = offset;
			offset += 128;
			
			driverProvider = p.getNullTermString(temp, offset);
			
			temp = offset;
			offset += 11;
			
			driverDate = p.getNullTermString(temp, offset);
			
			temp = offset;
			offset += 129;
			
			driverImage = p.getNullTermString(temp, offset);
			
			// The two integers follow the 129-byte image slot directly; after them offset is 660
			// bytes past the record start.
			imageNum = p.getLittleEndian(offset);
			offset += 4;
			
			driverStatus = p.getLittleEndian(offset);
			offset += 4;
			
			DriverManagementBO driver = new DriverManagementBO();
			driver.setDriverCategory(driverCategory);
			driver.setDriverDate(driverDate);
			driver.setDriverImage(driverImage);
			driver.setDriverName(driverName);
			driver.setDriverProvider(driverProvider);
			driver.setDriverStatus(driverStatus);
			driver.setDriverVersion(driverVersion);
			driver.setImageNum(imageNum);
			
			this.drivers.add(driver);
			this.totalNum++;
			
		}
	}

	public ArrayList getDrivers() {
		return drivers;
	}

	public void setDrivers(ArrayList drivers) {
		this.drivers = drivers;
	}
}
