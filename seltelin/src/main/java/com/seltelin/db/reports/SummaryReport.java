package com.seltelin.db.reports;

import com.seltelin.db.SyAMDAO;
import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.XmlUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Create summary reports for the current system status tied to ManagedSystems.
 * 
 */
public class SummaryReport
{

	// logger instance
	private static Logger log = Logger.getLogger(SummaryReport.class);
	
	
	/**
	 * Generate a Health Summary for current systems in the given where clause.
	 * 
	 * @param pWhereClause
	 *            to use in the WHERE of the health query
	 * @return a String characterizing current overall system health
	 */
	public String getHealthSummary(String pWhereClause) throws SQLException, Exception
	{
		// One counter per OverallHealth code: 0, 1, 2, 3, 6, 9, 12 and 15.
		int OK = 0;
		int WARN = 0;
		int MINCRITICAL = 0;
		int MAJCRITICAL = 0;
		int UNKNOWN = 0;
		int ERR1 = 0;
		int ERR2 = 0;
		int ERR3 = 0;

		// Connection info
		SyAMDAO managedsystems = null;
		ResultSet rs = null;
		Connection conn = null;

		String connType = "";
		String errString = "";

		//
		// now, to do some work, grab all our database access stuff
		//
		try
		{
			managedsystems = new SyAMDAO();
			conn = managedsystems.getConnection(false);
		} catch (Exception e)
		{
			// On failure the empty string is returned, so callers must treat "" as no data.
			return errString;
		}

		try
		{
			// Forward-only is enough because the rows are read once, in order.
			managedsystems.setStatementObject(conn.createStatement(
					ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY));
			String query = "SELECT M.* from ManagedSystems M WHERE ACTIVE = 1";

			// if we're only getting specified systems...
			if (pWhereClause != "")
			{
				// The clause is appended right after "ACTIVE = 1", so it must begin with a
				// connector such as " AND ...", as getHealthSummaryByGroup passes.
				query = query + pWhereClause;
			}

			rs = managedsystems.executeSelect(query, "getHealthSummary");
		} catch (SQLException sqle)
		{
			managedsystems.closeConnection();
			log.warn("getHealthSummary SQLException: ", sqle);
			return errString;
		} catch (Exception e)
		{
			managedsystems.closeConnection();
			log.warn("getHealthSummary Exception: ", e);
			return errString;
		}

		// Count the systems by overall health state
		while (rs.next())
		{

			// Codes not listed are counted nowhere and are left out of the total.
			switch (rs.getInt("OverallHealth"))
			{
			case 0:
				OK++;
				break;
			case 1:
				WARN++;
				break;
			case 2:
				MINCRITICAL++;
				break;
			case 3:
				MAJCRITICAL++;
				break;
			case 6:
				ERR1++;
				break;
			case 9:
				ERR2++;
				break;
			case 12:
				ERR3++;
				break;
			case 15:
				UNKNOWN++;
				break;
			}
		}

		//
		// release the DB resources we're using
		//

		// release each handle individually to ensure releasing the database
		// connection to the minimum extent possible.
		managedsystems.closeConnection();
		try
		{
			conn.close();
		} catch (Exception e)
		{
		}

		// Return the text
		errString = OK + MAJCRITICAL + WARN + MINCRITICAL + ERR1 + ERR2
				+ ERR3 + UNKNOWN + "!";
		// The leading sum is computed as int arithmetic before "!" is appended, so the string
		// opens with the total. Then come code,count! entries in the order 6, 9, 12, 15, 0, 1, 2,
		// 3. For example, 3 OK and 1 WARN give "4!6,0!9,0!12,0!15,0!0,3!1,1!2,0!3,0!".
		errString = errString + "6," + ERR1 + "!";
		errString = errString + "9," + ERR2 + "!";
		errString = errString + "12," + ERR3 + "!";
		errString = errString + "15," + UNKNOWN + "!";
		errString = errString + "0," + OK + "!";
		errString = errString + "1," + WARN + "!";
		errString = errString + "2," + MINCRITICAL + "!";
		errString = errString + "3," + MAJCRITICAL + "!";
		return errString;

	}

	/**
	 * Generate a Summary of the 10 latest event records in the database.
	 * 
	 * @return a String of "::", "##" separated data.
	 */
	public String getEventSummary() throws SQLException, Exception
	{
		// Connection info
		SyAMDAO managedsystems = null;
		ResultSet rs = null;
		Connection conn = null;	
		String errString = "";
		StringBuffer sb = new StringBuffer();

		//
		// now, to do some work, grab all our database access stuff
		//
		try
		{
			managedsystems = new SyAMDAO();
			conn = managedsystems.getConnection( false );
		}
		catch (Exception e)
		{
			try
			{
				conn.close();
			} catch(Exception ex) {}
			return errString;
		}

		try
		{
			managedsystems.setStatementObject( conn.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY ) );
			//
			// Get 10 latest event records and ip & name for displayed events
			//
			String query = "SELECT E.EventRecord_ID, E.EventDescription, M.IPAddress, M.Name, M.ManagedSystem_ID, E.EventType, E.EventTS FROM EventRecords E LEFT JOIN ManagedSystems M on M.ManagedSystem_ID = E.ManagedSystem_ID WHERE M.ACTIVE IS NULL OR M.ACTIVE = 1 ORDER BY EventRecord_ID DESC LIMIT 10";
			rs = managedsystems.executeSelect( query, "getEventSummary" );
		} catch (SQLException sqle)
		{
			managedsystems.closeConnection();
			try
			{
				conn.close();
			} catch(Exception ex) {}
			log.warn(sqle);
			return errString;
		} catch (Exception e)
		{
			managedsystems.closeConnection();
			try
			{
				conn.close();
			} catch(Exception ex) {}
			log.warn(e);
			return errString;
		}


		// Iterate across our "top 10"
		for (int i = 0; i < 10; ++i )
		{
			// An SQLException on one row is logged and the loop moves on. When fewer than 10 rows
			// exist, the remaining passes add nothing.
			try
			{
				if ( rs.next() )
				{
					String managedSystemId = rs.getString("ManagedSystem_ID");
					String location = "", ip = "", desc = "";
					
					// If event against unknown system...
					if( rs.wasNull() )
					{
						managedSystemId = "";
						location = "";
						ip = "";
						desc = rs.getString("EventDescription");
					}
					else
					{
						location = rs.getString("Name");
						ip = rs.getString("IPAddress");
						// For a known system, the text up to and including the first ": " is
						// dropped, so "Fan: stopped" becomes "stopped". With no ": ", indexOf
						// gives -1 and only the first character is dropped.
						desc = rs.getString("EventDescription").substring( rs.getString("EventDescription").indexOf(": ") + 2 );
					}
					
					// Each event becomes id##name##ip##timestamp##description::, with empty fields
					// for an unknown system.
					sb.append( managedSystemId ).append("##").append( location ).append("##").append( ip ).append("##");
					sb.append( rs.getString("EventTs") ).append("##");
					sb.append( XmlUtil.Clean( XmlUtil.prudentlyScrubCharacterData( desc ) ));
					sb.append("::");
				}
					
			} catch (SQLException sqle) { log.warn(sqle); }	
		}
	
		// release each handle individually to ensure releasing the database
		// connection to the minimum extent possible.
		managedsystems.closeConnection();
		try
		{
			conn.close();
		} catch(Exception ex) {}
		
		return sb.toString();
	}

	/**
	 * Generates a health summary organized by a particular group
	 * Requires a single group column to be passed in, eg/Location.
	 * An <b>&&&</b> string of delimited summaries is returned, wherein
	 * Each summary takes the form: <br>
	 * <code>[Grouping Value] &#64&#64 [Health Summary for this Grouping Value]</code><br>
	 * <br>
	 * @param pColumn the column of ManagedSystems to group by
	 * @return the delimited group summaries, or an empty String on failure
	 * @throws SQLException
	 * @throws Exception
	 */
	public String getHealthSummaryByGroup(String pColumn) throws SQLException, Exception
	{
		// Collected group summaries
		String errString = "";

		// Connection info
		SyAMDAO managedsystems = null;
		ResultSet rs = null;
		Connection conn = null;

		//
		// now, to do some work, grab all our database access stuff
		//
		try
		{
			managedsystems = new SyAMDAO();
			conn = managedsystems.getConnection( false );
		}
		catch (Exception e)
		{
			try
			{
				conn.close();
			} catch(Exception ex) {}
			return errString;
		}

		try
		{
			managedsystems.setStatementObject( conn.createStatement( ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY ) );
			// pColumn must name a ManagedSystems column; it is also used to read each row below.
			String query = "SELECT DISTINCT(" + pColumn + ") from ManagedSystems WHERE ACTIVE = 1 ORDER BY " + pColumn + " asc";

			rs = managedsystems.executeSelect( query, "getHealthSummaryByGroup" );
		}
		catch (SQLException sqle)
		{
			managedsystems.closeConnection();
			try
			{
				conn.close();
			} catch(Exception ex) {}
			log.warn("SummaryReport SQLException: ", sqle);
			return errString;
		}
		catch (Exception e)
		{
			managedsystems.closeConnection();
			try
			{
				conn.close();
			} catch(Exception ex) {}
			log.warn("SummaryReport SQLException(b): ", e);
			return errString;
		}

		while (rs.next())
		{
			String group = rs.getString( pColumn );
			
			// empty groups get the translated "ungrouped" label
			if( group.equals("") )
				group = ResourceBundle.getBundle( "com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale() ).getString("admin_ungrouped");
			
			// Each group runs a full getHealthSummary on its own connection. Quotes are doubled
			// for the SQL literal, so O'Hare becomes 'O''Hare'. Each entry ends in "&&&", and a
			// failed inner summary yields "group@@&&&".
			errString += group +  "@@" +
						 getHealthSummary( " AND " + pColumn + " = '" + rs.getString( pColumn ).replaceAll("'", "''") + "'" ) + "&&&";
		}

		// release each handle individually to ensure releasing the database
		// connection to the minimum extent possible.
		managedsystems.closeConnection();
		try
		{
			conn.close();
		} catch(Exception ex) {}

		return errString;
	}

}
