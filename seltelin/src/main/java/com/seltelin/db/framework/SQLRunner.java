/*
 * Runs SQL on connections from the shared ConnectionPool. The one-shot methods borrow a connection
 * for one call and return it with auto-commit turned back on. The manual-transaction methods share
 * the con and st fields, so they must be called in order on one instance: beginManualTrans, then
 * execManualTransUpdate any number of times, then endManualTrans. dbOpen, dbQuery and dbClose use
 * the same fields without a transaction.
 */
package com.seltelin.db.framework;

import com.seltelin.db.ConnectionPool;

import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SQLRunner {
	static private Logger log = Logger.getLogger(SQLRunner.class);
	private ConnectionPool pool = null;
	Connection con = null;
	Statement st = null;

	/**
	 * If the pool cannot be created, the exception is only printed, and pool stays null for later
	 * calls.
	 */
	public SQLRunner() {
		try {
			pool = ConnectionPool.getInstance();
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}
	}

	public void beginManualTrans() throws SQLException{
		synchronized(this) {
			con = pool.getConnection();
			con.setAutoCommit(false);
			st = con.createStatement();		
		}
	}

	public boolean dbOpen() throws SQLException{
		try {
			con = pool.getConnection();
			st = con.createStatement();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			con.close();
			st.close();
			return false;
		}
	}
	
	public void dbClose() throws SQLException{
		try {
			con.setAutoCommit(true);
			con.close();
			st.close();
		} catch (Exception e) {
		e.printStackTrace();
		}
	}
	

	public ResultSet dbQuery(String sql) throws SQLException {

		try {
			return st.executeQuery(sql);
		} catch (Exception e) {
			throw new SQLException("SQL Error: "+e);
		}
	}

	/**
	 * The loop calls next before each handler call, so a handler here should read the current row
	 * without advancing it. The statement and connection are closed whatever happens, and errors
	 * while closing are ignored.
	 */
	public List executeQuery(String query, RSHandler handler) throws SQLException {
		List result = new ArrayList();
		Connection con = null;
		Statement st = null;

		try {
			con = pool.getConnection();
			st = con.createStatement();
			ResultSet rs = st.executeQuery(query);
			while (rs.next())
			{
				result.add(handler.handle(rs));
			}
			
		} finally {
			try {st.close();} catch(Exception e){}
			try{ con.setAutoCommit(true); con.close();} catch(Exception e){}
		}
		return result;
	}

	/** The first column of the query's first row as an int; 0 when there is no row. */
	public int queryInt(String query) throws SQLException {
		List result = executeQuery(query, new RSHandler() {
			public Object handle(ResultSet rs) throws SQLException {
				return Integer.valueOf(rs.getInt(1));
			}
		});
		// For example, a count query whose first row holds 12 returns 12. A query with no rows
		// returns 0, and any rows after the first are ignored.
		return result.isEmpty() ? 0 : ((Integer) result.get(0)).intValue();
	}

	// this variant passes the generated keys to the handler
	public void execManualTransUpdate(String query, RSHandler handler) throws SQLException{
		
		// Execute the SQL
		try {
			// Generated keys are requested so that the handler can read, for example, the new
			// row's ID.
			st.executeUpdate(query, Statement.RETURN_GENERATED_KEYS);
			
			ResultSet ret_val = st.getGeneratedKeys();
			handler.handle(ret_val);
		}
		catch (SQLException e){
			// This rollback undoes every earlier statement of the manual transaction, not just
			// this one, and the connection is closed before the exception is rethrown.
			con.rollback();
			con.setAutoCommit(true);
			con.close();
			throw e;
		}
	}	
	
	// this variant does not process the result set
	public void execManualTransUpdate(String query) throws SQLException{
		
		// Execute the SQL
		try {
			st.executeUpdate(query);
		}
		catch (SQLException e){
			con.rollback();
			con.setAutoCommit(true);
			con.close();
			throw e;
		}
	}
	
	/**
	 * If the commit fails, a rollback is attempted and the original exception is rethrown. The
	 * connection is closed only when st was set.
	 */
	public void endManualTrans() throws SQLException{
		try {
			if (con!=null)
			{
				con.commit();
			}
		} catch (SQLException e) {
			try {
				if (con!=null)
				{
					con.rollback();
				}
			} catch (SQLException e1) {
				log.error("Exception occurred while attempting to rollback manual transaction: " + e1);				
			}
			throw e;	
		} finally {
			if (st!=null)
			{
				st.close();
				if (con!=null)
				{		
					con.setAutoCommit(true);
					con.close();
				}	
			}		
		}
	}

	public int execTransacUpdate(StringBuffer query) throws SQLException {
		return execTransacUpdate(query.toString());
	}

	public int execTransacUpdate(String query) throws SQLException {
		return execTransacUpdate(query, Statement.NO_GENERATED_KEYS, null);
	}

	/**
	 * Commits before reading the generated keys. The handler is called only when autoKetType is
	 * RETURN_GENERATED_KEYS. Returns the affected row count, or on failure rolls back and
	 * rethrows.
	 */
	public int execTransacUpdate(String query, int autoKetType, RSHandler handler) throws SQLException{

		Connection con = null;
		Statement st = null;
		int update_items = 0;
		try {
			con = pool.getConnection();
			con.setAutoCommit(false);
			st = con.createStatement();
			update_items = st.executeUpdate(query, autoKetType);
			con.commit();
					
			if (autoKetType == Statement.RETURN_GENERATED_KEYS)
			{
				if (handler!=null && st!=null)
				{
					handler.handle(st.getGeneratedKeys());
				}	
			}
			
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			if (st!=null)
			{
				st.close();
				if (con!=null)
				{		
					con.setAutoCommit(true);
					con.close();
				}	
			}		
		}
		return update_items;
	}

	/**
	 * All statements run in one transaction. If the second of three fails, the rollback leaves
	 * none of them applied.
	 */
	public void execTransacUpdate(String[] query) throws SQLException{

		Connection con = null;
		Statement st = null;
		try {
			con = pool.getConnection();
			st = con.createStatement();
			con.setAutoCommit(false);
			for (int i = 0; i < query.length; i++){
				st.executeUpdate(query[i]);
			}
			con.commit();
		} catch (SQLException e) {
			con.rollback();
			throw e;
		} finally {
			if (st!=null)
			{
				st.close();
				if (con!=null)
				{		
					con.setAutoCommit(true);
					con.close();
				}	
			}		
		}
	}
}
