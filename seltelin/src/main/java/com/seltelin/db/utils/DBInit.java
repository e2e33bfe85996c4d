package com.seltelin.db.utils;

import com.seltelin.db.ConnectionPool;
import com.seltelin.db.framework.DataAccessException;
import com.seltelin.db.framework.DatabaseConfiguration;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.h2.tools.Server;

/**
 * Opens the SyAM database for the Central Monitor: starts the H2 TCP server
 * the configured URL names (so the web console's JVM reaches the same data)
 * and creates the schema from the script when VERSIONINFO is absent.
 */
public class DBInit {

	private static Logger log = Logger.getLogger(DBInit.class);

	/** Schema version the script creates, kept in VERSIONINFO. */
	public static final int SCHEMA_VERSION = 1;
	public static final String SCHEMA_SCRIPT = "classpath:/com/seltelin/db/utils/syam.sql";

	private static final String TCP_PREFIX = "jdbc:h2:tcp://";
	/**
	 * Set once per JVM. It stays non-null after the start, so later calls do not start a second
	 * server.
	 */
	private static Server tcpServer = null;

	/**
	 * Synchronized so that two callers cannot both start the server or both run the script.
	 */
	public static synchronized void initDatabase() throws DataAccessException {
		Connection con = null;
		try {
			startTcpServer(DatabaseConfiguration.getInstance().getUrl());
			con = ConnectionPool.getInstance().getConnection();
			Statement st = con.createStatement();
			// The names are upper case because H2 stores unquoted names in upper case.
			ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES "
					+ "WHERE TABLE_SCHEMA = 'SYAM' AND TABLE_NAME = 'VERSIONINFO'");
			rs.next();
			// The script runs only when VERSIONINFO is missing. An existing schema is not changed
			// here.
			if (rs.getInt(1) == 0) {
				log.info("Creating the database schema, version " + SCHEMA_VERSION);
				st.execute("RUNSCRIPT FROM '" + SCHEMA_SCRIPT + "'");
			}
			rs = st.executeQuery("SELECT MAX(VERSION) FROM SYAM.VERSIONINFO");
			rs.next();
			log.info("Database schema version " + rs.getInt(1));
			st.close();
		} catch (Exception e) {
			throw new DataAccessException("Could not initialize the database", e);
		} finally {
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					log.warn("Could not close connection", e);
				}
			}
		}
	}

	/** Starts the H2 TCP server on the port of a jdbc:h2:tcp:// URL, serving the working directory. */
	private static void startTcpServer(String url) throws SQLException {
		if (tcpServer != null || !url.startsWith(TCP_PREFIX)) {
			return;
		}
		String hostPort = url.substring(TCP_PREFIX.length(), url.indexOf('/', TCP_PREFIX.length()));
		int colon = hostPort.indexOf(':');
		String port = colon < 0 ? "9092" : hostPort.substring(colon + 1);
		// -ifNotExists lets a remote connection create the database under the working directory.
		tcpServer = Server.createTcpServer("-tcpPort", port, "-baseDir", ".", "-ifNotExists").start();
		log.info("Database server: " + tcpServer.getURL());
	}
}
