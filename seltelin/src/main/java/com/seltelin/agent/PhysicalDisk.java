/*
 * Decodes one physical disk record that follows the inherited ResourceInstance fields. The record
 * holds three or four fixed-width text fields, then six 4-byte little-endian integers. A static
 * helper formats megabyte counts for display.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

import java.text.DecimalFormat;

public class PhysicalDisk extends ResourceInstance {
	private String fszDeviceId 		   = null;
	private String fszVendor 		     = null;
	private String fszModel 		     = null;
	private String fszSerialNumber   = null;
	private int fnOperationalStatus = 0;
	private int fnSCSIId 			     = 0;
	private int fnBus            	 = 0;
	private int fnPort 				     = 0;
	private int fnLogicalUnit 		   = 0;
	private int fnSize 				     = 0;

	public String getDeviceId() { return fszDeviceId; }
	public String getVendor() { return fszVendor; }
	public String getModel() { return fszModel; }
	public String getSerialNumber() { return fszSerialNumber; }
	public int getOperationalStatus() { return fnOperationalStatus; }
	public int getSCSIId() { return fnSCSIId; }
	public int getBus() { return fnBus; }
	public int getPort() { return fnPort; }
	public int getLogicalUnit() { return fnLogicalUnit; }
	public int getSize() { return fnSize; }

	@Override
	public int parse(byte[] pBytes, int pnIndex, int pnUpperbound) {
		int nIndex = super.parse(pBytes, pnIndex, pnUpperbound);
		ByteParser byteParser = new ByteParser(pBytes);
    try {
      // The text slots are 32, 64 and 64 bytes, and the cursor moves by the full width of each.
      // With the serial slot the record takes 216 bytes past the base fields; without it, 184.
      fszDeviceId = byteParser.getNullTermString(nIndex, nIndex + 31);
      nIndex += 32;
      fszVendor = byteParser.getNullTermString(nIndex, nIndex + 63);
      nIndex += 64;
      fszModel = byteParser.getNullTermString(nIndex, nIndex + 63);
      nIndex += 64;
      // serial number field is present from agent version 0x00010001 on
      if (getAgentVersion() >= 65537) {
        fszSerialNumber =
          byteParser.getNullTermString(nIndex, nIndex + 31);
        nIndex += 32;
      }
      else {
        // Older agents get an empty string rather than null, so callers can use the serial without
        // testing for null.
        fszSerialNumber = "";
      }
      fnOperationalStatus = byteParser.getLittleEndian(nIndex);
      nIndex += 4;
      fnSCSIId = byteParser.getLittleEndian(nIndex);
      nIndex += 4;
      fnBus = byteParser.getLittleEndian(nIndex);
      nIndex += 4;
      fnPort = byteParser.getLittleEndian(nIndex);
      nIndex += 4;
      fnLogicalUnit = byteParser.getLittleEndian(nIndex);
      nIndex += 4;
      fnSize = byteParser.getLittleEndian(nIndex);
      nIndex += 4;
    }
    catch(IndexOutOfBoundsException pException) {
      pException.printStackTrace();
    }
		return nIndex;
	}

	/**
	 * Values above 1024 MB are shown in GB with two decimals: 1536 gives "1.50 GB" and 1048576
	 * gives "1,024.00 GB". Exactly 1024 is not above 1 GB and gives "1024 MB".
	 */
	public static String getStorageDisplay(int pnMEGABytes) {
		String szResult = "";
  		DecimalFormat numberFormat = new DecimalFormat("#,###.00");
		Integer objSize = new Integer(pnMEGABytes);
		double nSizeInGB =  objSize.doubleValue() / 1024.0;
		if(nSizeInGB > 1)
			szResult = numberFormat.format(nSizeInGB) + " GB";
		else
			szResult = pnMEGABytes + " MB";
		return szResult;
	}
}
