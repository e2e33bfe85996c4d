/*
 * Batch job that removes many managed systems at once. Callers set one selector (an IP range,
 * function, location or date) through the setters, and execute() turns it into a list of GUIDs and
 * asks CentralMonitor to remove each one. The state field reports progress through getState(), and
 * stopJob() asks the removal loop to end early.
 */
package com.seltelin.smc.jobs;

import com.seltelin.db.managedsystems.ManagedSystemsManager;
import com.seltelin.smc.CentralMonitor;
import com.seltelin.smc.InvalidIPAddressRangeException;
import com.seltelin.utils.IpIterator;
import com.seltelin.utils.batch.Job;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A Job that removes all agents selected via the properties of this class.
 */
public class BulkRemoveJob extends Job implements  Serializable {

    private static final long serialVersionUID = 1L;

    private String function, location, date, startIp, endIp;

    private static Logger log = Logger.getLogger(BulkRemoveJob.class);

    /**
     * Starts as NOT_RUNNING; execute() sets ACTIVE while working and NOT_RUNNING when done, and
     * stopJob() sets STOPPING in between.
     */
    private int state = NOT_RUNNING;
    /**
     * Read only after a removal that did not throw; only stopJob() sets it.
     */
    private boolean halt;


    public static final int ACTIVE = 1;
    public static final int NOT_RUNNING = 2;
    public static final int STOPPING = 4;

    /**
     * Gets the guids of the ips to delete if the
     * ip range is set, otherwise, call the manangedsystems manager
     * with the relevant function.
     *
     * Goes through the guids and removes them via the centralmonitor.
     */
    public void execute() {
        state = ACTIVE;

        List<String> guids = new ArrayList<String>();

        // Only the first non-null selector is used, in the order start IP, function, location,
        // date. With none set, the list stays empty and nothing is removed.
        if(startIp!=null) {
            guids = getIpsFromRange();
        }
        else if(function!=null)
            guids = ManagedSystemsManager.getInstance().getAllGuidsByFunction(function);
        else if(location!=null)
            guids = ManagedSystemsManager.getInstance().getAllGuidsByLocation(location);
        else if(date!=null)
            guids = ManagedSystemsManager.getInstance().getAllGuidsByDate(date);
        // A null list can only come from one of the ManagedSystemsManager lookups, because the
        // IP-range path always returns a list.
        if(guids!=null)
            for(String guid : guids) {
                try {
                    log.info("Removing " + guid);
                    CentralMonitor.getInstance().removeManagedSystem(guid);

                    // Stopping is cooperative: a removal that has already started, or is about to
                    // start, still runs before the loop breaks.
                    if(halt) break;
                } catch (Exception e) {
                    // A failure on one GUID is printed, and the loop goes on to the next GUID.
                    e.printStackTrace();
                }
            }
        else log.debug("Could not bulk delete managed systems.");
        state = NOT_RUNNING;
    }

    public int getState(){
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    /**
     * Looks up the GUID for each address from startIp through endIp. An address whose lookup
     * throws SQLException is skipped, and an invalid range is printed and returns whatever was
     * collected, which is empty when the iterator cannot be built.
     */
    private List<String> getIpsFromRange() {
        List<String> guids = new ArrayList<String>();

        IpIterator iter = null;
        try {
            iter = new IpIterator(startIp, endIp);
            while(iter.hasNext())
                try {
                    String ip = iter.next();
                   guids.add(ManagedSystemsManager.getInstance().getGuidByIp(ip));
                } catch (SQLException e) {
                    e.printStackTrace();
                }

        } catch (InvalidIPAddressRangeException e) {
            e.printStackTrace();
        }
        return guids;
    }

    public String getLocation() {
        return location;
    }

    public String getDate() {
        return date;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartIp() {
        return startIp;
    }

    public void setStartIp(String startIp) {
        this.startIp = startIp;
    }

    public String getEndIp() {
        return endIp;
    }

    public void setEndIp(String endIp) {
        this.endIp = endIp;
    }
    
    public String getFunction(){
    	return function;
    }

    /**
     * Only sets flags; execute() resets state to NOT_RUNNING once its loop exits.
     */
    public void stopJob() {
        state = STOPPING;
        halt = true;
    }
}
