/*
 * Writes LocalAlertBO objects into the LocalAlerts table by building SQL text and running it
 * through SQLRunner. PersistLocalAlert first calls alertExists with the system id and the old
 * index, then chooses either the UPDATE path or the INSERT path. Both write paths derive three
 * extra columns from resourceMap and scale the two times by 1000. String values are embedded as
 * quoted literals after escapeSql doubles their single quotes. One shared instance is handed out
 * by getInstance, and the public static codes are the values resourceMap writes.
 */
package com.seltelin.localalert;

import com.seltelin.db.framework.DataAccessException;
import com.seltelin.db.framework.SQLRunner;
import com.seltelin.smc.CentralMonitor;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * 
 * Accesses the database layer for local alerts.
 * 
 *
 */

public class LocalAlertDAO {

    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static LocalAlertDAO instance = null;
    private static Logger log = Logger.getLogger(LocalAlertDAO.class);

    /**
     * AssetChange values written in resourceMap; 0 is also what any event outside the ev_type 5
     * branch keeps.
     */
    public static int NOT_ASSET_EVENT    = 0;
    public static int ASSET_ADDED_EVENT   = 1;
    public static int ASSET_REMOVED_EVENT = 2;

    /**
     * AssetType values written in resourceMap; an asset_type of 0 maps to 0, which matches neither
     * constant.
     */
    public static int ASSET_TYPE_HARDWARE = 1;
    public static int ASSET_TYPE_SOFTWARE = 2;
    
    // singleton to LocalAlertDAO
    public static LocalAlertDAO getInstance() {
        if (null == instance) {
            instance = new LocalAlertDAO();
        }
        return instance;
    }    

    /**
     * persist a business object to the database, updating the alert if it already exists
     * @param alertBO
     * @throws DataAccessException 
     */
    public void PersistLocalAlert(LocalAlertBO alertBO) throws DataAccessException {
        // The lookup uses the old index, so an alert whose index changed is still found under its
        // previous Idx and then rewritten with the new one.
        if(alertExists(alertBO.getGuid(), alertBO.getOldIdx())) {
            // update local alert
            PersistLocalAlertUpdate(alertBO);
        } else {
            // insert new local alert
            PersistLocalAlertNew(alertBO);
        }
    }

    /**
     * persist a new business object to the database
     * @param alertBO
     * @throws DataAccessException 
     */
    public void PersistLocalAlertNew(LocalAlertBO alertBO) throws DataAccessException {
        StringBuffer sql = new StringBuffer();
        sql.append("INSERT INTO LocalAlerts ");
        sql.append("(ManagedSystem_ID,Idx,Message,Flags,Status,EvTime,AckTime,AckUser,AckDomain,EvType,EvResType,EvCategory,AssetType,AssetChange) ");
        sql.append("VALUES(");
        sql.append("'" + escapeSql(alertBO.getGuid()) + "',");
        sql.append(alertBO.getIdx() + ",");
        sql.append("'" + escapeSql(alertBO.getMessage()) + "',");
        sql.append(alertBO.getFlags() + ",");
        sql.append(alertBO.getStatus() + ",");
        // The BO getter returns long, so the product is already long, for example 42 becomes
        // 42000.
        sql.append((long)(1000 * alertBO.getEvTime()) + ",");
        sql.append((long)(1000 * alertBO.getAckTime()) + ",");
        sql.append("'" + escapeSql(alertBO.getAckUser()) + "',");
        sql.append("'" + escapeSql(alertBO.getAckDomain()) + "',");
        sql.append(alertBO.getEvType() + ",");
        sql.append(alertBO.getEvResType() + ",");
        
        // resourceMap returns the category in slot 0, the asset change in slot 1 and the asset
        // type in slot 2. The column order here is EvCategory, AssetType, AssetChange, so the
        // slots are read as 0, 2, 1.
        int[] evDetails = resourceMap(
        		alertBO.getEvType(), 
        		alertBO.getEvResType(),
        		alertBO.getAssetType()
        	);
        
        sql.append(evDetails[0] + ",");
        sql.append(evDetails[2] + ",");
        sql.append(evDetails[1] + "");
        sql.append(")");

        SQLRunner runner = new SQLRunner();
        try {
            // Logging happens only after a successful update; an SQLException is rethrown wrapped
            // in DataAccessException.
            runner.execTransacUpdate(sql.toString());
            log.debug(sql.toString());
        } catch (SQLException e) {
            throw new DataAccessException("Unable to log event", e);
        }        
    }


    /**
     * persist an updated business object to the database
     */
    public void PersistLocalAlertUpdate(LocalAlertBO alertBO) throws DataAccessException {
        StringBuffer sql = new StringBuffer();
        sql.append("UPDATE LocalAlerts SET ");
        sql.append("Idx=" + alertBO.getIdx() + ",");
        sql.append("Message='" + escapeSql(alertBO.getMessage()) + "',");        
        sql.append("Flags=" + alertBO.getFlags() + ",");        
        sql.append("Status=" + alertBO.getStatus() + ",");
        sql.append("EvTime=" + (long)(1000 * alertBO.getEvTime()) + ",");        
        sql.append("AckTime=" + (long)(1000 * alertBO.getAckTime()) + ",");        
        sql.append("AckUser='" + escapeSql(alertBO.getAckUser()) + "',");        
        sql.append("AckDomain='" + escapeSql(alertBO.getAckDomain()) + "',");        
        sql.append("EvType=" + alertBO.getEvType() + ",");
        
        int[] evDetails = resourceMap(
        	alertBO.getEvType(), 
        	alertBO.getEvResType(),
        	alertBO.getAssetType()
        );
        sql.append("EvResType=" + alertBO.getEvResType() + ",");
        sql.append("EvCategory=" + evDetails[0] + ",");
        sql.append("AssetType=" + evDetails[2] + ",");
        
        sql.append("AssetChange=" + evDetails[1] + "");
        // SET writes the new Idx while WHERE matches the old one, so changing the index moves the
        // existing row instead of adding a new one.
        sql.append(" WHERE ManagedSystem_ID ='" + escapeSql(alertBO.getGuid()) + "' AND Idx=" + alertBO.getOldIdx());

        SQLRunner runner = new SQLRunner();
        try {
            runner.execTransacUpdate(sql.toString());
            log.debug(sql.toString());            
        } catch (SQLException e) {
            throw new DataAccessException("Unable to log event", e);
        }
    }    
    
    /**
     * Returns true as soon as one matching row is read; the loop stops after the first row. Any
     * exception is printed and gives false, which sends PersistLocalAlert down the insert path.
     */
    public boolean alertExists(String guid, int idx) {
        String sql = "SELECT * FROM LocalAlerts WHERE ManagedSystem_ID = '" + escapeSql(guid)
                + "' AND idx=" + idx;

        SQLRunner db = new SQLRunner();
        int ret = 0;

        try {
            db.dbOpen();
            ResultSet rs = db.dbQuery(sql);                

            while (rs.next()) {
                ret++;
                break;
            }
            db.dbClose();    
            if (ret > 0) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }    
    
    /**
     * Gives the largest Idx stored for the system, or -1 when it has no rows or the query fails.
     * MAX yields SQL NULL for no rows, which is checked both as a Java null and as the text
     * "null".
     */
    public int getMaxIdx(String guid) {    
        int retIdx = -1;

        String sql = "SELECT MAX(IDX) FROM LocalAlerts WHERE ManagedSystem_ID='" + escapeSql(guid) + "'";
        SQLRunner db = new SQLRunner();

        try {
            db.dbOpen();
            ResultSet rs = db.dbQuery(sql);
            if (rs.next()) {
                if( (rs.getString(1) != null) && !rs.getString(1).equals("null") ) {
                    retIdx = rs.getInt(1);
                }
            }
            db.dbClose();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retIdx;
    }    

    // double single quotes so values can be embedded in SQL string literals
    private static String escapeSql(String value) {
        // For example O'Brien becomes O''Brien, which the database reads back as the original
        // single quote.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * map parameters from local resource events to valid database resource event types
     */
    private int[] resourceMap(int ev_type, int ev_res_type, int asset_type) {

    	// Slot 0 is the category, slot 1 the asset change and slot 2 the asset type, and all three
    	// start at 0.
    	int[] retArr = new int[3];
    	retArr[0] = 0;
    	retArr[1] = 0;
    	retArr[2] = 0;
	
    	CentralMonitor.getInstance().getAlertMatrix();

        // asset_type 5 maps to software (2), any other nonzero value maps to hardware (1), and 0
        // stays 0.
        if(asset_type==5) {
            retArr[2] = ASSET_TYPE_SOFTWARE; 
        } else {
            if(asset_type!=0) {
                retArr[2] = ASSET_TYPE_HARDWARE;
            }
        }

    	// The branches are tested in order and the first match wins. ev_type 7 gives 10 whatever
    	// its resource type is. ev_type 3 with ev_res_type 4 hits the next test and gives 2.
    	if(ev_type==7) {
    		retArr[0] = 10;
    	} else if( (ev_type!=5) && ( (ev_res_type==1) || (ev_res_type==2) || (ev_res_type==3) ||
    		(ev_res_type==4) || (ev_res_type==5) || (ev_res_type==6) ||
    		(ev_res_type==513) || (ev_res_type==9) ) ) {
    		retArr[0] = 2;
                    
    	} else if(ev_res_type==1024 || ev_res_type==1280 || ev_res_type==1536 || ev_res_type==2048 || ev_type==6) {
    		retArr[0] = 4;

    	} else if(ev_res_type==1792) {
    		retArr[0] = 3;

    	} else if( (ev_res_type==256) || (ev_res_type==512) || (ev_res_type==768) ) {
    		retArr[0] = 5;

        } else if(ev_type==5) {

                // ev_type 5 with resource type 7 or 9 is a removal and 6 or 8 is an addition; any
                // other type leaves slot 1 at NOT_ASSET_EVENT. Earlier branches still take
                // precedence, so ev_type 5 with ev_res_type 1024 gets category 4, not 6.
                if( (ev_res_type==7) || (ev_res_type==9) ) {
                    retArr[1] = ASSET_REMOVED_EVENT;
                } else {
                    if( (ev_res_type==6) || (ev_res_type==8) ) {
                        retArr[1] = ASSET_ADDED_EVENT;
                    }                    
                }
                retArr[0] = 6;

    	} else if(ev_type==16) {
    		retArr[0] = 3;
    		
    	} else {
			// -1 marks events that matched none of the rules above.
			retArr[0] = -1;    		
    	}
        
        return retArr;
    }
    
}
