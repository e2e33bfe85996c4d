/*
 * Holds JDBC connection settings and opens connections from them, keeping only the most recent one
 * so that close can release it.
 */
package com.seltelin.dbdump;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DbConnection {
    private String driver;
    private String url;
    private String user;
    private String pass;
    private Connection con;

    DbConnection(String Driver, String Url, String User, String Pass) {
        this.driver = Driver;
        this.url = Url;
        this.user = User;
        this.pass = Pass;
    }

    /**
     * Closes any connection opened before, then loads the driver class and connects. If loading or
     * connecting fails, the stack trace is printed and null is returned, because con was already
     * cleared.
     */
    Connection getConnection() throws SQLException {
        if(con != null) { con.close(); con = null; }
        
        try {
            // Load the driver. 
            Class.forName(driver);

            // Connect to the database
            con = DriverManager.getConnection(url, user, pass);

        } catch (Exception e) {
            // Got some other type of exception.  Dump it.
            e.printStackTrace();
        }
        return con;
    }

    /**
     * Each call goes through getConnection, so it opens a new connection and closes the one behind
     * any statement handed out earlier.
     */
    Statement getStatement() throws SQLException {
        Statement stmt = getConnection().createStatement();
        return stmt;
    }

    void close() throws SQLException {
        if (con != null) {
            con.close();
        }
        con = null;
    }
}
