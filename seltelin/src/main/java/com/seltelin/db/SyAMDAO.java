package com.seltelin.db;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

/**
 * Plain query access for the report and event list classes: the caller takes
 * a connection, hands in a statement made on it and closes the connection itself.
 */
public class SyAMDAO {

	private static Logger log = Logger.getLogger(SyAMDAO.class);

	/**
	 * Set by setStatementObject before executeSelect; executeSelect on a fresh or closed object
	 * throws NullPointerException.
	 */
	private Statement statement = null;

	public Connection getConnection(boolean autoCommit) throws SQLException, PropertyVetoException {
		Connection con = ConnectionPool.getInstance().getConnection();
		con.setAutoCommit(autoCommit);
		return con;
	}

	public void setStatementObject(Statement statement) {
		this.statement = statement;
	}

	public ResultSet executeSelect(String sql, String caller) throws SQLException {
		log.debug(caller + ": " + sql);
		return statement.executeQuery(sql);
	}

	/** Closes the statement. */
	public void closeConnection() {
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				log.warn("Could not close statement", e);
			}
			// Nulled so a second call does nothing; the connection itself stays open for the
			// caller to close.
			statement = null;
		}
	}
}
