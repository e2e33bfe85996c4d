/*
 * Records one user action as a row in UserAuditData, optionally tied to a managed system.
 * persistUserAuditData builds the INSERT text itself, passing the user name, IP address and
 * machine name through StringUtil.getSqlSafeValue before quoting them. It then runs the statement
 * with SQLRunner.execTransacUpdate. An SQLException is rethrown as DataAccessException.
 * getInstance hands out a single lazily created instance.
 */
package com.seltelin.useraudit;

import com.seltelin.db.framework.DataAccessException;
import com.seltelin.db.framework.SQLRunner;
import com.seltelin.smc.ManagedSystem;
import com.seltelin.utils.StringUtil;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class UserAuditDAO {
    private static UserAuditDAO instance = null;
    private static Logger log = Logger.getLogger(UserAuditDAO.class);

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserAuditDAO getInstance() {
        if (null == instance) {
            instance = new UserAuditDAO();
        }
        return instance;
    }

    public void persistUserAuditData(UserActionBO userActionBO, ManagedSystem managedSystem) throws DataAccessException {

        StringBuffer sqlAppender = new StringBuffer();
        sqlAppender.append("INSERT INTO UserAuditData(ManagedSystem_ID, UserName, IPAddress, MachineName, DateStamp, ActionType ) VALUES(");

        if (null != managedSystem) {
        sqlAppender.append("'" + managedSystem.getManagedSystem_ID() + "',");

        // Throwing here drops the partly built buffer, so no SQL runs for a managed system whose
        // ID equals the string "-1".
        if ("-1".equals(managedSystem.getManagedSystem_ID())) {
        throw new DataAccessException("Invalid ID -1 for managed system: " + managedSystem.getGuid());
        }
        } else {
        // Without a managed system the ManagedSystem_ID column gets SQL NULL rather than a quoted
        // value.
        sqlAppender.append("NULL,");
        }

        sqlAppender.append("'" + StringUtil.getSqlSafeValue(userActionBO.getUserName()) + "',");
        sqlAppender.append("'" + StringUtil.getSqlSafeValue(userActionBO.getIPAddress()) + "',");
        sqlAppender.append("'" + StringUtil.getSqlSafeValue(userActionBO.getMachineName()) + "',");
        // DateStamp is written as the unquoted number returned by getTime(), and ActionType below
        // is also unquoted.
        sqlAppender.append(userActionBO.getDateStamp().getTime() + ",");
        sqlAppender.append(userActionBO.getActionType() + ")");

        SQLRunner sqlRunner = new SQLRunner();

        try {
        sqlRunner.execTransacUpdate(sqlAppender);
        // The statement is logged only after the update returns without an exception.
        log.debug(sqlAppender);
        } catch (SQLException e) {
        throw new DataAccessException("Unable to log event", e);
        }

    }

}
