/*
 * Keeps one lazily created c3p0 pool, configured from DatabaseConfiguration's driver, URL, user
 * and password, and hands out connections from it to every caller.
 */
package com.seltelin.db;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.seltelin.db.framework.DatabaseConfiguration;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * The pool of JDBC connections to the SyAM database (c3p0). Closing a
 * connection returns it to the pool.
 */
public class ConnectionPool {

	private static ConnectionPool instance = null;

	private ComboPooledDataSource dataSource;

	private ConnectionPool() throws PropertyVetoException {
		DatabaseConfiguration config = DatabaseConfiguration.getInstance();
		dataSource = new ComboPooledDataSource();
		dataSource.setDriverClass(config.getDriver());
		dataSource.setJdbcUrl(config.getUrl());
		dataSource.setUser(config.getUser());
		dataSource.setPassword(config.getPassword());
	}

	/**
	 * Synchronized so that simultaneous first calls build a single pool; if setDriverClass rejects
	 * the driver, the exception leaves instance null and the next call tries again.
	 */
	public static synchronized ConnectionPool getInstance() throws PropertyVetoException {
		if (instance == null) {
			instance = new ConnectionPool();
		}
		return instance;
	}

	public Connection getConnection() throws SQLException {
		return dataSource.getConnection();
	}
}
