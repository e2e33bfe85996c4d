package com.seltelin.powerwattage;

import com.seltelin.db.framework.SQLRunner;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * PowerWattageDAO
 *
 * Class to control access to power and wattage DB records
 *
 *
 */
public class PowerWattageDAO {

	/**
	 * Created lazily on the first getInstance call.
	 */
	static private PowerWattageDAO instance = null;

	static public PowerWattageDAO getInstance(){
		if (instance == null){
			instance = new PowerWattageDAO();
		}
		return instance;
	}


	/**
	 * Loops through the 25 values in a WattageHoursRecord and checks the DB for each record,
	 * using the timestamp of the slot's hour.
	 *
	 * <p>for each of those, a db record will be checked and if it does not exist, a record
	 * will be inserted
	 *
	 * @param wattRecord - the wattage for the 25 slots
	 * @param managedSystem_id
	 * @throws SQLException
	 */
	public void addWattageRecord(WattageHoursRecord wattRecord, String managedSystem_id) throws SQLException{
		ResultSet rs = null;
		SQLRunner sql = new SQLRunner();

		try{
			// All 25 slot checks and inserts share one manual transaction. It is ended in the
			// finally block even when a query throws.
			sql.beginManualTrans();
			// The record has 25 slots, indexed 0 to 24.
			for (int hour=0;hour < 25;hour++){
				// A slot whose timestamp already has a row is skipped. Existing watts are never
				// overwritten, and repeating the call with the same record inserts nothing.
				String query = "SELECT * FROM PWR_WattageRecords WHERE ManagedSystem_id='"+managedSystem_id+"' AND " +
					"Timestamp="+wattRecord.getTimestampOfHour(hour);
				rs = sql.dbQuery(query);
				if (! rs.next()){
					query = "INSERT INTO PWR_WattageRecords(ManagedSystem_ID,Timestamp,Watts) " +
						"VALUES("+
						"'"+managedSystem_id+"',"+
						wattRecord.getTimestampOfHour(hour)+","+
						wattRecord.getWattage(hour)+""+
						")";
					sql.execManualTransUpdate(query);
				}
			}
		} finally{
			sql.endManualTrans();
		}
	}

	/**
	 * Adds a power record for a day, if one does not exist
	 *
	 * @param powerRecord
	 * @throws SQLException
	 */
	public void addPowerRecord(PowerRecord powerRecord, String managedSystem_id) throws SQLException{
		ResultSet rs = null;
		SQLRunner sql = new SQLRunner();
		// There is one power row per system and timestamp. If that row already exists, it is left
		// unchanged.
		String query = "SELECT * FROM PWR_PowerRecords WHERE ManagedSystem_Id='"+managedSystem_id+"' AND " +
				"Timestamp="+powerRecord.getTimestamp();

		sql.dbOpen();
		rs = sql.dbQuery(query);
		if (! rs.next()){
			// The read connection is closed on both branches, and here it is closed before the
			// insert's own transaction begins.
			sql.dbClose();
			query = "INSERT INTO PWR_PowerRecords(ManagedSystem_ID,Timestamp,TimeUserShutdown," +
					"TimeSchShutdown,TimeOn,TimeSleep,TimeUnknown) " +
					"VALUES("+
					"'"+managedSystem_id+"',"+
					powerRecord.getTimestamp()+","+
					powerRecord.getUser_shutdown()+","+
					powerRecord.getSch_shutdown()+","+
					powerRecord.getOn()+","+
					powerRecord.getSleep()+","+
					powerRecord.getUnknown()+""+
					")";
			try{
				sql.beginManualTrans();
				sql.execManualTransUpdate(query);
			} finally{
				sql.endManualTrans();
			}
		} else{
			sql.dbClose();
		}
	}

	/**
	 * Gets a list of WattageHoursRecords for a timespan (based on intervals of MS)
	 *
	 * @param managedSystemId
	 * @param startMillis
	 * @param endMillis
	 * @return a List<WattageHoursRecord>
	 * @throws SQLException
	 */
	public List<WattageHoursRecord> getWattageRecords(String managedSystemId, long startMillis,long endMillis) throws SQLException{
		List<WattageHoursRecord> watts = new ArrayList<WattageHoursRecord>();
		Map<Long,WattageHoursRecord> recordMap = new HashMap<Long,WattageHoursRecord>();
		try{
			SQLRunner sql = new SQLRunner();
			ResultSet rs = null;
			WattageHoursRecord currentRec = null;
			// Only a base value. Year, month and date are overwritten for each row, and the time
			// of day stays at midnight, so every row from one calendar day maps to the same key.
			Calendar dateToBreakDown = new GregorianCalendar(0,0,0);
			Calendar compareDate = new GregorianCalendar(0,0,0);

				String query = "SELECT * FROM PWR_WattageRecords WHERE ManagedSystem_Id='"+managedSystemId+"' AND " +
					"Timestamp >= "+startMillis+" AND Timestamp <= "+endMillis;

				sql.dbOpen();
				rs = sql.dbQuery(query);
				while (rs.next()){
					dateToBreakDown.setTimeInMillis(rs.getLong("Timestamp"));
					compareDate.set(Calendar.DATE, dateToBreakDown.get(Calendar.DATE));
					compareDate.set(Calendar.MONTH, dateToBreakDown.get(Calendar.MONTH));
					compareDate.set(Calendar.YEAR, dateToBreakDown.get(Calendar.YEAR));
					// create a currentRec of WHR or fill existing with same date
					long currentDate = compareDate.getTimeInMillis();
					currentRec = null;
					if (recordMap.containsKey(currentDate)){
						currentRec = recordMap.get(currentDate);
					} else {
						currentRec = new WattageHoursRecord();
						currentRec.setDay(compareDate.get(Calendar.DAY_OF_MONTH));
						// This is Calendar's zero-based month.
						currentRec.setMonth(compareDate.get(Calendar.MONTH));
						currentRec.setYear(compareDate.get(Calendar.YEAR));
					}
					// set wattage for the hour of the timestamp
					currentRec.setWattage(dateToBreakDown.get(Calendar.HOUR_OF_DAY), rs.getInt("Watts"));
					recordMap.put(currentDate, currentRec);
				}
				sql.dbClose();

				// The list follows HashMap iteration order, not date order.
				for (WattageHoursRecord rec:recordMap.values()){
					watts.add(rec);
					System.out.println("day: "+rec.getDay());
					System.out.println("month: "+rec.getMonth());
					System.out.println("year: "+rec.getYear());
					for (int i=0;i<25;i++){
						System.out.print(rec.getWattage(i)+" ");
					}
					System.out.println("");
				}


		} catch (SQLException e){
			// SQL errors propagate. Any other exception is printed, and the records gathered so
			// far are returned.
			throw e;
		} catch (Exception e){
			e.printStackTrace();
		}
		return watts;
	}

	/**
	 * Returns a sum total wattage for a node between two dates
	 * @param managedSystemId
	 * @param startMillis
	 * @param endMillis
	 * @return int total of all wattage
	 * @throws SQLException
	 */
	public int getWattageTotal(String managedSystemId, long startMillis,long endMillis) throws SQLException{
		SQLRunner sql = new SQLRunner();
		int totalWattage = 0;
		try{
			ResultSet rs = null;

			String query = "SELECT Watts FROM PWR_WattageRecords WHERE ManagedSystem_Id='"+managedSystemId+"' AND " +
				"Timestamp >= "+startMillis+" AND Timestamp <= "+endMillis;
			sql.dbOpen();
			rs = sql.dbQuery(query);
			while (rs.next()){
				totalWattage += rs.getInt("Watts");
			}

		} catch (SQLException e){
			throw e;
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			// The connection is closed even when the query fails.
			sql.dbClose();
		}
		return totalWattage;
	}

	/**
	 * Gets the power data for this machine.
	 * <p>Hours is stored as seconds and returned as calculated hours
	 * <p>
	 * totalOff - TimeUserShutdown+TimeSchShutdown (in hours)
	 * <p>
	 * percentusershut / percentclientshut - share of user and scheduled shutdowns in totalOff
	 *
	 * @param managedSystem_id
	 * @param fromEpoch
	 * @param toEpoch
	 * @return map of power data
	 * @throws SQLException
	 */
	public Map<String,Integer> getPowerData(String managedSystem_id, long fromEpoch, long toEpoch) throws SQLException{
		SQLRunner sql = new SQLRunner();
		Integer totalUserShutdown = 0;
		Integer totalSchShutdown = 0;
		Integer totalOff = 0;
		Integer totalOn = 0;
		Integer totalSleep = 0;
		Integer totalUnknown = 0;
		Integer percentUserShut = 0;
		Integer percentClientShut = 0;
		Map<String,Integer> data = new HashMap<String,Integer>();
		ResultSet rs = null;
		try{
			String query = "SELECT TimeUserShutdown,TimeSchShutdown,TimeOn,TimeSleep,TimeUnknown FROM " +
				"PWR_PowerRecords WHERE ManagedSystem_Id='"+managedSystem_id+"' " +
				"AND Timestamp >= "+fromEpoch+" AND Timestamp <= "+toEpoch;

			sql.dbOpen();
			rs = sql.dbQuery(query);
			while (rs.next()){
				totalUserShutdown += rs.getInt("TimeUserShutdown");
				totalSchShutdown += rs.getInt("TimeSchShutdown");
				totalOn += rs.getInt("TimeOn");
				totalSleep += rs.getInt("TimeSleep");
				totalUnknown += rs.getInt("TimeUnknown");

			}

			// The stored times are seconds. The percentages are shares of user plus scheduled
			// shutdown only, not of total time.
			totalOff = totalUserShutdown+totalSchShutdown;
			if (totalOff == 0){
				percentClientShut = 0;
				percentUserShut = 0;
			} else {
				// Example: user 5400 s and scheduled 1800 s give off 7200 s, with 75 and 25
				// percent.
				double percentUserPC = ((double)totalUserShutdown / totalOff);
				double percentAutoPC = ((double)totalSchShutdown / totalOff);

				percentUserShut = (int) StrictMath.round((percentUserPC)*100);
				percentClientShut = (int) StrictMath.round((percentAutoPC)*100);
			}

			// Each total is rounded to hours on its own. With the figures above, the user total is
			// 2 h, scheduled is 1 h and off is 2 h, so the parts need not add up.
			data.put("totalusershutdown", (int) StrictMath.round((double)totalUserShutdown/3600));
			data.put("totalschshutdown", (int) StrictMath.round((double)totalSchShutdown/3600));
			data.put("totaloff", (int) StrictMath.round((double)totalOff/3600));
			data.put("totalon", (int) StrictMath.round((double)totalOn/3600));
			data.put("totalsleep", (int) StrictMath.round((double)totalSleep/3600));
			data.put("totalunknown", (int) StrictMath.round((double)totalUnknown/3600));
			data.put("percentusershut", percentUserShut);
			data.put("percentclientshut", percentClientShut);

		} catch (SQLException e){
			throw e;
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			sql.dbClose();
		}
		// After a non-SQL exception the map may be empty or only partly filled.
		return data;
	}





}
