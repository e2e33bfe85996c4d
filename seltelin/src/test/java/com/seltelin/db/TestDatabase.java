package com.seltelin.db;

import com.seltelin.db.utils.DBInit;
import com.seltelin.smc.ManagedSystem;

import java.sql.Connection;
import java.sql.ResultSet;

/**
 * Test helper: empties the test database (src/test/resources/syam.properties) and creates the schema anew.
 */
public final class TestDatabase {

	private TestDatabase() {
	}

	public static void fresh() throws Exception {
		// Every object is dropped before DBInit rebuilds the schema, so each caller starts from
		// empty tables.
		Connection con = ConnectionPool.getInstance().getConnection();
		try {
			con.createStatement().execute("DROP ALL OBJECTS");
		} finally {
			con.close();
		}
		DBInit.initDatabase();
	}

	/** Runs one statement on the test database. */
	public static void execute(String sql) throws Exception {
		Connection con = ConnectionPool.getInstance().getConnection();
		try {
			con.createStatement().execute(sql);
		} finally {
			con.close();
		}
	}

	/** The first column of the query's first row, as text (null when there is no row). */
	public static String query(String sql) throws Exception {
		Connection con = ConnectionPool.getInstance().getConnection();
		try {
			ResultSet rs = con.createStatement().executeQuery(sql);
			// Only the first column of the first row is read; any other rows are ignored.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}

	/** A server running Linux, as the tests add it to the database. */
	public static ManagedSystem system(String guid, String name, String ip) {
		ManagedSystem ms = new ManagedSystem(1);
		ms.setGuid(guid);
		ms.setSystemName(name);
		ms.setIpAddress(ip);
		ms.setSubnetMask();
		ms.setSystemOs("Linux");
		ms.setLocation("Lab");
		ms.setFunction("Web");
		ms.setSystemStatus(0);
		return ms;
	}

	/** The first column of the query's first row, as a number. */
	public static int count(String sql) throws Exception {
		// Meant for COUNT queries, which always return one row; a query with no row yields null,
		// and Integer.parseInt(null) throws NumberFormatException.
		return Integer.parseInt(query(sql));
	}
}
