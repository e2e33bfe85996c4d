/*
 * Checks that DBInit creates 35 tables in schema SYAM and a version row equal to SCHEMA_VERSION,
 * and that calling initDatabase again on the existing database adds no tables, no second version
 * row and keeps existing data.
 */
package com.seltelin.db.utils;

import static org.junit.Assert.assertEquals;

import com.seltelin.db.TestDatabase;

import org.junit.Test;

public class DBInitTest {

	@Test
	public void scriptCreatesSchemaOnceAndInitKeepsData() throws Exception {
		TestDatabase.fresh();
		int tables = TestDatabase.count("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'SYAM'");
		assertEquals(35, tables);
		assertEquals(DBInit.SCHEMA_VERSION, TestDatabase.count("SELECT VERSION FROM VERSIONINFO"));

		// A row inserted before the second init shows whether that init drops or keeps data.
		TestDatabase.execute("INSERT INTO UnwelcomeSystems(Guid) VALUES('A')");
		DBInit.initDatabase();
		assertEquals(tables, TestDatabase.count("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'SYAM'"));
		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM VERSIONINFO"));
		assertEquals(1, TestDatabase.count("SELECT COUNT(*) FROM UnwelcomeSystems"));
	}
}
