/*
 * Decodes a local-alert record datagram into plain fields. The constructor passes the packet to
 * SMCPMessage, then parsePayload reads a fixed sequence of ints and fixed-width strings from
 * offset 16 using the inherited parseInt and parseString. Fields are read in order and any
 * exception is logged as a warning. A short payload therefore leaves the later fields at their
 * initial values of 0 or an empty string. The getters and setters give direct access to the fields
 * after parsing, and a setter overwrites a parsed value.
 */
package com.seltelin.smcp;

import java.net.DatagramPacket;

import org.apache.log4j.Logger;

public class SMCPLocalAlertData extends SMCPMessage {
    
    private Logger log = Logger.getLogger ( SMCPLocalAlertData.class );
    
    // Idx of the alert received
    private int idx = 0;
    
    // Old index
    private int oldidx = 0;
    
    // Message received
    private String message = "";
    
    // Alert flags
    private int flags = 0;
    
    // Health status
    private int status = 0;
    
    // Event time
    private int evtime = 0;
    
    // Ack time
    private int acktime = 0;
    
    // Ack user
    private String ackuser = "";
    
    // Ack domain
    private String ackdomain = "";
    
    // Event type
    private int ev_type = 0;
    
    // Event resource type
    private int ev_res_type = 0;
    
    // Asset type
    private int asset_type = 0;
    
	/**
	 * Declares Exception, but parsePayload catches its own exceptions, so a parse problem does not
	 * escape the constructor.
	 */
	public SMCPLocalAlertData(DatagramPacket packet) throws SMCPVersionException, Exception
	{
		super(packet);
		parsePayload ();
	}
	
    /**
     * The layout after the 16-byte header is idx at 16, oldidx at 20 and a 1024-byte message at
     * 24. Four ints follow at 1048, 1052, 1056 and 1060, then 256-byte user and domain strings at
     * 1064 and 1320. Three final ints sit at 1576, 1580 and 1584, ending at 1588.
     */
    private void parsePayload() throws Exception {
        
        
        log.debug ( "RECEIVED LOCAL ALERT DATA -- Payload Size: " + getPayloadLength() );
        
        try {
            
            // Idx
            int pos = 0;	
            // Every later offset is the running sum of the widths before it, so changing one width
            // or inserting a field shifts every field after it.
            pos+=16;
            
            idx = this.parseInt(pos);
            pos+=4;
            
            // Old Idx
            oldidx = this.parseInt(pos);
            pos+=4;
            
            // Message
            message = this.parseString(pos, 1024);
            pos+=1024;
            
            // Flags
            flags = this.parseInt(pos);
            pos+=4;
            
            // Status
            status = this.parseInt(pos);
            pos+=4;
            
            // Ev time
            evtime = this.parseInt(pos);
            pos+=4;
            
            // Ack time
            acktime = this.parseInt(pos);
            pos+=4;
            
            // Ack user
            ackuser = this.parseString(pos, 256);
            pos+=256;
            
            // Ack domain
            ackdomain = this.parseString(pos, 256);
            pos+=256;
            
            // Ev Type
            ev_type = this.parseInt(pos);
            pos+=4;
            
            // Ev Res Type
            ev_res_type = this.parseInt(pos);
            pos+=4; 
            
            // Asset Type
            asset_type = this.parseInt(pos);
            pos+=4;    
            
            // Log debug
            log.debug ( "\tidx: " + idx );
            log.debug ( "\toldidx: " + oldidx );
            log.debug ( "\tmessage: " + message );
            log.debug ( "\tflags: " + flags );
            log.debug ( "\tstatus: " + status );
            log.debug ( "\tevtime: " + evtime );
            log.debug ( "\tacktime: " + acktime );
            log.debug ( "\tackuser: " + ackuser );
            log.debug ( "\tackdomain: " + ackdomain );
            log.debug ( "\tev_type: " + ev_type );
            log.debug ( "\tev_res_type: " + ev_res_type );
            log.debug ( "\tasset_type: " + asset_type );        
            
        } catch ( Exception e ) {
            
            // Log warning
            log.warn ( e );
            
        }
        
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

    public int getEvTime() {
        return evtime;
    }

    public void setEvTime(int evtime) {
        this.evtime = evtime;
    }

    public int getAckTime() {
        return acktime;
    }

    public void setAckTime(int acktime) {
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
