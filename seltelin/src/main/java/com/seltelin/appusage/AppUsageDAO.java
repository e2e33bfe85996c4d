/*
 * Stores application-usage records for managed systems and skips duplicates. addAppUsageRecord
 * first selects a row matching the system, timestamp, user and application, and inserts the record
 * only when no such row exists. One lazily created instance is shared through getInstance.
 */
package com.seltelin.appusage;

import com.seltelin.db.framework.SQLRunner;
import com.seltelin.utils.StringUtil;

import java.sql.ResultSet;
import java.sql.SQLException;

public class AppUsageDAO
{
    private static AppUsageDAO _instance = null;

    public static AppUsageDAO getInstance()
    {
        if (_instance == null)
        {
            _instance = new AppUsageDAO();
        }

        return _instance;
    }

    /**
     * Opens a new SQLRunner on each call and closes the lookup connection on both branches.
     */
    public void addAppUsageRecord(AppUsageRecord r, String ManagedSystem_ID) throws SQLException
    {
        SQLRunner sr = new SQLRunner();
        String sql = "";

        sql = "SELECT * FROM ApplicationUsage WHERE ";
        sql += "ManagedSystem_Id='" + ManagedSystem_ID;
        // The timestamp is compared as an unquoted number, while the text columns are quoted.
        sql += "' AND DateStamp=" + r.getTimestamp();
        sql += " AND UserName='" + StringUtil.getSqlSafeValue(r.getUserName());
        sql += "' AND ApplicationName='" + StringUtil.getSqlSafeValue(r.getApplicationName());
        sql += "'";
        
        sr.dbOpen();
        ResultSet rs = sr.dbQuery(sql);

        if (!rs.next())
        {
            // The lookup connection is closed before the insert, which runs in its own manual
            // transaction begun and ended around the single update.
            sr.dbClose();

            sql = "INSERT INTO ApplicationUsage(ManagedSystem_ID,ApplicationName,UserName,DateStamp,MinutesRun,FrequencyOfUse) ";
            sql += "VALUES(";
            sql += "'" + ManagedSystem_ID + "','";
            sql += StringUtil.getSqlSafeValue(r.getApplicationName()) + "','";
            sql += StringUtil.getSqlSafeValue(r.getUserName()) + "',";
            sql += r.getTimestamp() + ",";
            sql += r.getTotalRunTime() + ",";
            sql += r.getFrequencyOfUse() + "";
            sql += ")";

            sr.beginManualTrans();
            sr.execManualTransUpdate(sql);
            sr.endManualTrans();
        }
        else
        {
            sr.dbClose();
        }
    }
}
