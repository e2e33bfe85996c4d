/*
 * Extends MSRowHandler so that each converted row is also stored in a LinkedHashMap keyed by GUID,
 * in first-seen order. A repeated GUID replaces the stored system but keeps its original position.
 */
package com.seltelin.db.managedsystems;

import com.seltelin.db.framework.SQLRunner;
import com.seltelin.smc.ManagedSystem;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;

public class MSRowsToHashMap extends MSRowHandler {
	private LinkedHashMap lhm = new LinkedHashMap();
	
	public Object handle(ResultSet rs) throws SQLException {
		ManagedSystem ms = (ManagedSystem)super.handle(rs);
		
		lhm.put(ms.getGuid(), ms);
		
		return ms;
	}
	
	public MSRowsToHashMap(SQLRunner runner) {
		super(runner);
	}
	
	public LinkedHashMap getManagedSystems() {
		return lhm;
	}
}
