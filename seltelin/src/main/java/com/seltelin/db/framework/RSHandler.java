/*
 * Callback that converts a JDBC result set into a single value.
 */
package com.seltelin.db.framework;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface RSHandler {
    public Object handle(ResultSet rs)throws SQLException;
}
