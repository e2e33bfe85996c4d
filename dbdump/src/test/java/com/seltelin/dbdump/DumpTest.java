/*
 * Starts a Derby network server on port 1527 in a fresh directory, fills an encrypted syamdb with
 * four SYAM tables, runs Dump as a separate JVM in another temporary directory and checks the
 * dump.sql it leaves there line by line. The expected lines fix the table order, the schema
 * header, a drop of VERSIONINFO in place of its row, doubled quotes inside strings, a lowercase
 * null for SQL NULL, and LONG VARCHAR and CLOB values written as quoted strings.
 */
package com.seltelin.dbdump;

import static org.junit.Assert.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.Test;

/** Exports a legacy syamdb served by Derby on localhost:1527, as Dump.main connects to it. */
public class DumpTest {

	@Test
	public void dumpsTablesInOrderWithoutVersionInfo() throws Exception {
		File home = Files.createTempDirectory("derby").toFile();
		// Set before the server starts so that the database it creates lands in the temporary
		// directory, not in the working directory.
		System.setProperty("derby.system.home", home.getPath());
		NetworkServerControl server = new NetworkServerControl(InetAddress.getByName("localhost"), 1527);
		server.start(null);
		try {
			// Waits up to 50 tries of 200 ms, about ten seconds, for the server to answer; if it
			// never does, the loop just ends and the connection below fails.
			for (int i = 0; i < 50; i++) {
				try { server.ping(); break; } catch (Exception e) { Thread.sleep(200); }
			}
			Class.forName("org.apache.derby.jdbc.ClientDriver");
			try (Connection c = DriverManager.getConnection("jdbc:derby://localhost:1527/syamdb;create=true;dataEncryption=true;bootPassword=<BOOT_PASSWORD>", "syam", "<DB_PASSWORD>");
					Statement s = c.createStatement()) {
				// The tables are created in a different order from the one the dump must show, so
				// the assertions check the dump's own table order, not creation order.
				s.execute("CREATE TABLE SYAM.EVENTRECORDS (ID INT, DETAILS VARCHAR(100))");
				s.execute("CREATE TABLE SYAM.MANAGEDSYSTEMS (ID INT, NAME VARCHAR(50), OS VARCHAR(50))");
				s.execute("CREATE TABLE SYAM.VERSIONINFO (VERSION VARCHAR(10))");
				s.execute("CREATE TABLE SYAM.LOCALALERTS (ID INT, MESSAGE LONG VARCHAR, NOTE CLOB)");
				s.execute("INSERT INTO SYAM.MANAGEDSYSTEMS VALUES (1, 'O''Neil', NULL)");
				s.execute("INSERT INTO SYAM.EVENTRECORDS VALUES (7, 'disk full')");
				s.execute("INSERT INTO SYAM.VERSIONINFO VALUES ('5.0')");
				s.execute("INSERT INTO SYAM.LOCALALERTS VALUES (3, 'fan 2 failed', 'seen twice')");
			}
			File work = Files.createTempDirectory("dump").toFile();
			// Runs Dump with this JVM and class path, and with work as its directory so that
			// dump.sql appears there; inherited IO puts its output in the test log.
			Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", System.getProperty("java.class.path"), Dump.class.getName())
					.directory(work).inheritIO().start();
			assertEquals(0, p.waitFor());

			List<String> lines = Files.readAllLines(new File(work, "dump.sql").toPath());
			assertEquals("SET SCHEMA SYAM;", lines.get(0));
			assertEquals("DROP TABLE IF EXISTS VERSIONINFO;", lines.get(1));
			assertEquals("INSERT INTO MANAGEDSYSTEMS(ID,NAME,OS) VALUES(1,'O''Neil',null);", lines.get(2));
			assertEquals("INSERT INTO EVENTRECORDS(ID,DETAILS) VALUES(7,'disk full');", lines.get(3));
			assertEquals("INSERT INTO LOCALALERTS(ID,MESSAGE,NOTE) VALUES(3,'fan 2 failed','seen twice');", lines.get(4));
			assertEquals(5, lines.size());
		} finally {
			// Stops the server even when an assertion fails, which frees port 1527.
			server.shutdown();
		}
	}
}
