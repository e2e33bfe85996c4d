/*
 * Result-set handler that captures generated or queried IDs. handle stores the first column of the
 * first row as an int, and the ID stays -1 when there is no row. handle_ms similarly stores the
 * ManagedSystem_ID column.
 */
package com.seltelin.db.framework;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GetID implements RSHandler {


    public GetID() {
        super();
    }

    private int id = -1;
    public int getId(){
        return id;
    }
	
	private String ms_id;
	public String getMsId(){
		return ms_id;
	}


    public Object handle(ResultSet rs) throws SQLException {
        Integer out = null;
        if (rs.next()){
            out = new Integer(rs.getInt(1));
            id = out.intValue();
        }
       return out;
    }
    
    public Object handle_ms(ResultSet rs) throws SQLException {
        String out = null;
        if (rs.next())
        {
            out = new String(rs.getString("ManagedSystem_ID"));
            ms_id = out;
        }
       return out;
    }
}
