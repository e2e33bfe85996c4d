/*
 * Builds an AmtFirmware from the current result-set row, then uses the SQLRunner given at
 * construction to run a second query for the module descriptions and versions stored under that
 * row's AMTCLIENT_ID, read through ModuleRowHandler.
 */
package com.seltelin.db.managedsystems.amt;

import com.seltelin.amt.AmtFirmware;
import com.seltelin.db.framework.RSHandler;
import com.seltelin.db.framework.SQLRunner;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Used to process result sets that contain AMT firmware and related module information.
 */
public class AmtRSHandler implements RSHandler {
	
	private SQLRunner runner = null;
	/**
	 * Each call to handle uses this runner, so a null runner fails there with a
	 * NullPointerException.
	 */
	public AmtRSHandler(SQLRunner runner){
		this.runner = runner;
	}
	@Override
	public Object handle(ResultSet rs) throws SQLException {
		
		AmtFirmware amtfw = new AmtFirmware();
		
		// AMT general bindings
		amtfw.setUserName(rs.getString("username"));
		amtfw.setPassword(rs.getString("password"));
		amtfw.setIPAddress(rs.getString("ipaddress"));
		amtfw.setIPStickiness(rs.getBoolean("STICKYIPADDRESS"));
		amtfw.setfoundAmt1HostInterface(rs.getBoolean("HOSTINTERFACE"));
		amtfw.setSecurityParams(rs.getInt("SECURITYPARAMETERS"));
		amtfw.setProvisioningState(rs.getInt("PROVISIONINGSTATE"));
		amtfw.setBiosVersion(rs.getString("biosversion"));
		amtfw.setAmtId(rs.getInt("AMTCLIENT_ID"));
		
		amtfw.setAmtKvmPossible(rs.getBoolean("kvmpossible"));
		
		// AMT FW module information retrieval and population
		ArrayList<String> modDescriptions = new ArrayList<String>();
		ArrayList<String> modVersions = new ArrayList<String>();
		// The id comes from getAmtId, so setAmtId must run first; the cast relies on the runner
		// returning a List of the AmtModuleRow objects ModuleRowHandler builds.
		List<AmtModuleRow> rows = (List<AmtModuleRow>) runner.executeQuery("SELECT * from AmtFwModules where AMTCLIENT_ID =" + amtfw.getAmtId(), new ModuleRowHandler());
		// Both lists grow in step, so index i pairs a description with its version; no module rows
		// gives two empty arrays.
		for ( AmtModuleRow row : rows ) {
			modDescriptions.add(row.getDescription());
			modVersions.add(row.getVersion());
		}
			
		// translate into String[] and set accordingly
		amtfw.setModuleDescriptions(modDescriptions.toArray(new String[modDescriptions.size()]));
		amtfw.setModuleVersions(modVersions.toArray(new String[modVersions.size()]));
		
		return amtfw;
	}


}
