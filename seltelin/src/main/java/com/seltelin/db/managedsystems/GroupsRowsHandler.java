/*
 * Groups query rows into named groups of managed systems. Each handle call reads the grouping
 * column chosen at construction and starts a new PersistedManagedGroup whenever that value differs
 * from the previous row's, then adds a ManagedSystem built from the row to the current group. Only
 * adjacent rows are compared, so rows must arrive ordered by the grouping column, or one value
 * yields several groups. handle itself returns null, and the groups are read through getGroups
 * once every row is handled.
 */
package com.seltelin.db.managedsystems;

import com.seltelin.db.framework.RSHandler;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.i18n.ModeResourceBundle;
import com.seltelin.smc.InvalidIPFormatException;
import com.seltelin.smc.ManagedSystem;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class GroupsRowsHandler implements RSHandler {
	private ModeResourceBundle rb = new ModeResourceBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
	
	private ArrayList groups = new ArrayList();
	/**
	 * Only compared once currentGroup exists, so this initial value never decides the first row's
	 * group.
	 */
	private String lastgroup = "none";
	private String thisgroup = "";
	private PersistedManagedGroup currentGroup = null;
	private int groupBy;
	
	public GroupsRowsHandler(int groupBy) {
		this.groupBy = groupBy;
	}

	public Object handle(ResultSet rs) throws SQLException {
		Object row = null;
		
		// 0 = operating system, 1 = location, 2 = function
		switch (groupBy) {
		case 0:
			thisgroup = rs.getString("OperatingSystem");			
			break;
		case 1:
			thisgroup = rs.getString("Location");
			break;
		case 2:
			thisgroup = rs.getString("SysFunction");			
			break;
		}
		
		if (currentGroup == null ||
			!thisgroup.equals(lastgroup)) {
			
			currentGroup = new PersistedManagedGroup();
			
			// An empty grouping value gets the localized admin_ungrouped label instead of a blank
			// name.
			if (thisgroup.equals("")) {
				currentGroup.setGroupName(rb.getString("admin_ungrouped"));
			} else {
				currentGroup.setGroupName(thisgroup);
			}
			
			groups.add(currentGroup);
		}

		lastgroup = thisgroup;
		
		// add the system
		ManagedSystem ms = new ManagedSystem(rs.getInt("SYSTEMTYPE"));
		
		ms.setManagedSystem_ID(rs.getString("ManagedSystem_ID"));
		ms.setSystemOs(rs.getString("OperatingSystem"));
		ms.setLocation(rs.getString("Location"));
		ms.setFunction(rs.getString("SysFunction"));
		ms.setAgentVersion(rs.getInt("AgentVersion"));
		ms.setSystemName(rs.getString("Name"));
		ms.setIpAddress(rs.getString("IPAddress"));

		ms.setWOLIpAddress(rs.getString("WOLIpAddress"));
		try {
			ms.setSubnetMask(rs.getString("WOLIpMask"));
		} catch (InvalidIPFormatException e) {
			e.printStackTrace();
		}
		ms.setWOLMacAddress(rs.getString("WOLMacAddress"));
		
		ms.setSystemStatus(rs.getInt("OverallHealth"));
		ms.setSubsystemStatus(rs.getInt("SystemHealth"));
		ms.setServerboardStatus(rs.getInt("HardwareHealth"));
		ms.setNetworkStatus(rs.getInt("NetworkHealth"));
		ms.setStorageStatus(rs.getInt("StorageHealth"));
		ms.setSoftwareStatus(rs.getInt("SoftwareHealth"));
		
		currentGroup.addSystem(ms);
		
		return row;
	}
	
	public ArrayList getGroups() {
		return groups;
	}
}
