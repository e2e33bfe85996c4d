/*
 * Maps one result-set row to a populated ManagedSystem. SYSTEMTYPE is passed to the constructor,
 * and the other columns fill the status, wake-on-LAN, power and capability fields. The BMC and AMT
 * objects are then fetched through ManagedSystemsManager, using the SQLRunner this handler was
 * built with. The returned object is what subclasses such as MSRowsToHashMap build on.
 */
package com.seltelin.db.managedsystems;

import com.seltelin.db.framework.RSHandler;
import com.seltelin.db.framework.SQLRunner;
import com.seltelin.smc.InvalidIPFormatException;
import com.seltelin.smc.ManagedSystem;

import java.sql.ResultSet;
import java.sql.SQLException;

public class MSRowHandler implements RSHandler {
	private SQLRunner runner = null;
	
	public SQLRunner getRunner() {
		return runner;
	}

	public MSRowHandler(SQLRunner runner) {
		this.runner = runner;
	}
	
	public Object handle(ResultSet rs) throws SQLException {
		ManagedSystem ms = new ManagedSystem(rs.getInt("SYSTEMTYPE"));
		
		ms.setSystemStatus(rs.getInt("OVERALLHEALTH"));
		ms.setSubsystemStatus(rs.getInt("SYSTEMHEALTH"));
		ms.setServerboardStatus(rs.getInt("HARDWAREHEALTH"));
		ms.setNetworkStatus(rs.getInt("NETWORKHEALTH"));
		ms.setStorageStatus(rs.getInt("STORAGEHEALTH"));
		ms.setSoftwareStatus(rs.getInt("SOFTWAREHEALTH"));
		ms.setWOLMacAddress(rs.getString("WOLMACADDRESS"));
		ms.setWOLIpAddress(rs.getString("WOLIPADDRESS"));
		// A mask that fails the IP-format check only prints a stack trace, and the row is still
		// converted and returned.
		try {
			ms.setSubnetMask(rs.getString("WOLIPMASK"));
		} catch (InvalidIPFormatException e) {
			e.printStackTrace();
		}
		ms.setSystemName(rs.getString("NAME"));
		ms.setSystemOs(rs.getString("OPERATINGSYSTEM"));
		ms.setIpAddress(rs.getString("IPADDRESS"));
		ms.setLocation(rs.getString("LOCATION"));
		ms.setFunction(rs.getString("SYSFUNCTION"));
		ms.setAgentVersion(rs.getInt("AGENTVERSION"));
		ms.setLastPowerEventState(rs.getInt("LASTPOWEREVENT"));
		ms.setLastPowerEventTS(rs.getLong("LASTPOWEREVENTTS"));
		
		ms.setSupportsBiosManagement(rs.getBoolean("SUPPORTSBIOSMGMT"));
		ms.setSupportsDash(rs.getBoolean("SUPPORTSDASH"));
		ms.setAgentKeys(rs.getInt("AGENT_KEYS"));
		// The ID is trimmed before it is stored, because the two lookups below read it back
		// through getManagedSystem_ID.
		ms.setManagedSystem_ID(rs.getString("ManagedSystem_ID").trim());

		// set bmc and amt objects
		ms.setBmc(
			ManagedSystemsManager.getInstance().getBmc(ms.getManagedSystem_ID(),
				runner));
		ms.setAmtFirmware(
			ManagedSystemsManager.getInstance().getAmt(ms.getManagedSystem_ID(),
				runner));
		
		return ms;
	}

}
