/*
 * Holds the four JDBC settings that ConnectionPool uses, read from the properties on the first
 * getInstance call and kept for the life of the class.
 */
package com.seltelin.db.framework;

import com.seltelin.config.FilesystemSyamProperties;
import com.seltelin.config.SyamProperties;

import java.io.Serializable;

/**
 * JDBC connection data of the SyAM database, read once from syam.properties
 * (keys db_driver, db_url, db_user, db_password), with defaults for the H2
 * database that the Central Monitor serves over TCP.
 */
public class DatabaseConfiguration implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String DEFAULT_DRIVER = "org.h2.Driver";
	/**
	 * H2 runs the INIT commands on each connection; the escaped semicolon separates them inside
	 * the one URL parameter, so schema SYAM exists and is the default.
	 */
	public static final String DEFAULT_URL = "jdbc:h2:tcp://localhost:9092/syamdb;INIT=CREATE SCHEMA IF NOT EXISTS SYAM\\;SET SCHEMA SYAM";
	public static final String DEFAULT_USER = "syam";
	public static final String DEFAULT_PASSWORD = "syam";

	private static DatabaseConfiguration instance = null;

	private String driver;
	private String url;
	private String user;
	private String password;

	/**
	 * The properties are read only on the first call; later edits to the file are not seen.
	 */
	public static synchronized DatabaseConfiguration getInstance() {
		if (instance == null) {
			instance = new DatabaseConfiguration(new FilesystemSyamProperties());
		}
		return instance;
	}

	private DatabaseConfiguration(SyamProperties props) {
		driver = read(props, "db_driver", DEFAULT_DRIVER);
		url = read(props, "db_url", DEFAULT_URL);
		user = read(props, "db_user", DEFAULT_USER);
		password = read(props, "db_password", DEFAULT_PASSWORD);
	}

	private static String read(SyamProperties props, String key, String defaultValue) {
		String value = props.getProperty(key);
		// A key that is present is trimmed and kept even when blank: a value made only of spaces
		// becomes an empty string, not the default.
		return value == null ? defaultValue : value.trim();
	}

	public String getDriver() {
		return driver;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
