/*
 * Copies the MODULEDESCRIPTION and MODULEVERSION columns of the current row into a new
 * AmtModuleRow; AmtRSHandler passes it to its runner when reading AmtFwModules.
 */
package com.seltelin.db.managedsystems.amt;

import com.seltelin.db.framework.RSHandler;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handles the rows containing AMT modules
 */
public class ModuleRowHandler implements RSHandler {

	@Override
	public Object handle(ResultSet rs) throws SQLException {
		AmtModuleRow module = new AmtModuleRow();
		module.setDescription(rs.getString("MODULEDESCRIPTION"));
		module.setVersion(rs.getString("MODULEVERSION"));		
		return module;
	}

}
