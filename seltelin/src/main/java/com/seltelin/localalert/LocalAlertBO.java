/*
 * Holds one local alert as a mutable bean. The full constructor or the setters fill it, and
 * LocalAlertDAO reads it back through the getters to build its SQL. Every field starts as an empty
 * string or zero, so the no-argument constructor yields a blank alert.
 */
package com.seltelin.localalert;

/**
 * 
 * Business object for local alerts
 * 
 *
 */

public class LocalAlertBO {
	/**
	 * Written as the ManagedSystem_ID column and matched in every DAO lookup, so together with an
	 * index it identifies one alert row.
	 */
	private String guid = "";
	/**
	 * Index written to the Idx column on both insert and update.
	 */
	private int  	idx = 0;        
	/**
	 * Index the DAO uses to find an existing row, so an alert can be moved from oldidx to idx in a
	 * single update.
	 */
	private int     oldidx = 0;   
    private String 	message = "";
    private int 	flags = 0;
    private int 	status = 0;
    /**
     * Both times are multiplied by 1000 by the DAO before storage, for example 1700 becomes
     * 1700000.
     */
    private long	evtime = 0L;
    private long	acktime = 0L;
    private String 	ackuser = "";
    private String 	ackdomain = "";
    /**
     * These three codes are not stored as given; the DAO's resourceMap turns them into the
     * EvCategory, AssetType and AssetChange columns.
     */
    private int		ev_type = 0;
    private int		ev_res_type = 0;
    private int		asset_type = 0;

    /**
     * Copies each argument into its field; evtime and acktime arrive as int and are widened to the
     * long fields.
     */
    public LocalAlertBO(String guid,   
            int  idx,        
            int  oldidx,   
            String message,
            int flags,
            int status,
            int evtime,
            int acktime,
            String ackuser,
            String ackdomain,
            int    ev_type,
            int    ev_res_type,
            int    asset_type
            ) {
    	this.guid = guid;
    	this.idx = idx;
    	this.oldidx = oldidx;
        this.message = message;
        this.flags = flags;
        this.status = status;
		this.evtime = evtime;
		this.acktime = acktime;
		this.ackuser = ackuser;
		this.ackdomain = ackdomain;
		this.ev_type = ev_type;
		this.ev_res_type = ev_res_type;
		this.asset_type = asset_type;
    }

    /**
     * Leaves every field at its default of empty string or zero.
     */
    public LocalAlertBO() {

    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }    

    public int getOldIdx() {
        return oldidx;
    }

    public void setOldIdx(int oldidx) {
        this.oldidx = oldidx;
    }    

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getEvTime() {
        return evtime;
    }

    public void setEvTime(long evtime) {
        this.evtime = evtime;
    }

    public long getAckTime() {
        return acktime;
    }

    public void setAckTime(long acktime) {
        this.acktime = acktime;
    }

    public String getAckUser() {
        return ackuser;
    }

    public void setAckUser(String ackuser) {
        this.ackuser = ackuser;
    }        

    public String getAckDomain() {
        return ackdomain;
    }

    public void setAckDomain(String ackdomain) {
        this.ackdomain = ackdomain;
    }        

    public int getEvType() {
        return ev_type;
    }

    public void setEvType(int ev_type) {
        this.ev_type = ev_type;
    }        

    public int getEvResType() {
        return ev_res_type;
    }

    public void setEvResType(int ev_res_type) {
        this.ev_res_type = ev_res_type;
    }        

    public int getAssetType() {
        return asset_type;
    }

    public void setAssetType(int asset_type) {
        this.asset_type = asset_type;
    }        

}
