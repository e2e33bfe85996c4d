/*
 * Value holder that pairs a managed system with a timestamp and a power state code; CSVPowerLogger
 * reads all three to write one CSV row.
 */
package com.seltelin.smc.log;

import com.seltelin.smc.ManagedSystem;

import java.util.Date;

public class PowerAuditLogEntry {

    private ManagedSystem ms;
    private Date date;
    private int powerState;

    public PowerAuditLogEntry(final ManagedSystem ms, final Date date,
        final int powerState) {
        this.ms = ms;
        this.date = date;
        this.powerState = powerState;
    }

    public ManagedSystem getManagedSytem() {
        return ms;
    }

    public Date getDate() {
        return date;
    }

    public int getPowerState() {
        return powerState;
    }
}
