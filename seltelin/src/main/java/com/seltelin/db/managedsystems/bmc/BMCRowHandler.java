/*
 * Reads the current result-set row into a Bmc: the ids, version numbers, credentials and address
 * go to the constructor, and BMC_ID is set afterwards with setBmcId.
 */
package com.seltelin.db.managedsystems.bmc;

import com.seltelin.db.framework.RSHandler;
import com.seltelin.ipmi.Bmc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * handles the rows populating a Bmc object.
 */
public class BMCRowHandler implements RSHandler {

	@Override
	public Object handle(ResultSet rs) throws SQLException {
		// getInt returns 0 for a SQL NULL, so a missing id or version reads as 0 rather than
		// failing.
		int fBmcId = rs.getInt("BMC_ID");
		int manufacturersId = rs.getInt("MANUFACTURERSID");
		int productId = rs.getInt("PRODUCTID");
		int deviceId = rs.getInt("DEVICEID");
		int deviceRevision = rs.getInt("DEVICEREVISION");
		int fwVersionMajor = rs.getInt("FWVERSIONMAJOR");
		int fwVersionMinor = rs.getInt("FWVERSIONMINOR");
		int ipmiVersionMajor = rs.getInt("IPMIVERSIONMAJOR");
		int ipmiVersionMinor = rs.getInt("IPMIVERSIONMINOR");
		String username = rs.getString("USERNAME");
		String password = rs.getString("PASSWORD");
		String ipaddress = rs.getString("IPADDRESS");		
		// Arguments are positional and mostly int, so a reordering would still compile but fill
		// the wrong fields.
		Bmc bmc = new Bmc(manufacturersId,productId,deviceId,deviceRevision,fwVersionMajor,fwVersionMinor,ipmiVersionMajor,ipmiVersionMinor,username,password,ipaddress);
		bmc.setBmcId(fBmcId);
		return bmc;
	}

}
