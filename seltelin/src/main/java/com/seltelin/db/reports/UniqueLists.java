package com.seltelin.db.reports;

import com.seltelin.db.SyAMDAO;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Encapsulates Locations, Functions, and Operating Systems that are known
 * to be present in the currently non-filtered set of systems. This information
 * is used to construct the filtering pre-canned list boxes.
 *
 */
public class UniqueLists {

	/**
	 * These are filled only by the constructor. The getters return these same lists, so changes by
	 * callers show here.
	 */
	private ArrayList fLocations = new ArrayList();
	private ArrayList fFunctions = new ArrayList();
	private ArrayList fOS = new ArrayList();
		
	/**
	 * Loads the distinct locations, functions and operating systems.
	 */
	public UniqueLists() throws Exception {

		SyAMDAO mLink = null;
		ResultSet rs = null;
		Connection conn = null;
		String errString = "";

		// There is no catch: any failure leaves the constructor after the finally has released
		// resources.
		try	{
			// Initialize DB connectivity
			mLink = new SyAMDAO();
			conn = mLink.getConnection( false );
			mLink.setStatementObject( conn.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY ) );

			//
			// by Location
			//
			String query = "SELECT DISTINCT(Location) from ManagedSystems ORDER BY Location";
			// These queries don't filter on ACTIVE, so values from inactive systems are listed
			// too.
			rs = mLink.executeSelect( query, "UniqueLists");
			while( rs.next() ) //Insert Locations into proper list
			{
				this.fLocations.add( rs.getString(1) );
			}
			// Closed before the next query; setting it to null leaves the finally to close only
			// the last result set.
			rs.close();
			rs = null;

			//
			// by SysFunction
			//
			query = "SELECT DISTINCT(SysFunction) from ManagedSystems ORDER BY SysFunction";
			rs = mLink.executeSelect( query, "UniqueLists");
			while( rs.next() ) //Insert Functions into proper list
			{
				this.fFunctions.add( rs.getString(1) );
			}
			rs.close();
			rs = null;

			//
			// by OperatingSystem
			//
			query = "SELECT DISTINCT(OperatingSystem) from ManagedSystems ORDER BY OperatingSystem";
			rs = mLink.executeSelect( query, "UniqueLists");
			while( rs.next() ) //Insert OS into proper list
			{
				this.fOS.add( rs.getString(1) );
			}

				
		}
		finally
		{
			// release the db resources via connection, statement, and resultset
			try {rs.close();}catch(Exception ex){}
			rs = null;
			// Each release is wrapped on its own, so one failing, or a null handle after an early
			// error, doesn't skip the others.
			try {mLink.closeConnection();}catch(Exception ex){}
			mLink = null;
			try {conn.close();}catch(Exception ex){}
		}
	}
	
	public ArrayList getLocations() {
		return fLocations;
	}
	public ArrayList getFunctions() {
		return fFunctions;
	}
	public ArrayList getOperatingSystems() {
		return fOS;
	}
}
