package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

/**
 * Instances of this class contain information about custom alerts configured on
 * agents.
 *
 * The custom alert detail objects are in the format:
 *
 * Common header and instanceID
 *
 * Alert Name: The custom alert name. Offset: 16d, length: 128d.
 *
 * Alert Type: The event type. Offset: 144d, length: 4d.
 *
 * Sys Name: Event Source field. Offset: 148d, length: 256d.
 *
 * Event ID: Event ID. Offset: 404d, length: 4d.
 *
 * Event Severity: Offset: 408d, length: 4d.
 *
 * Log Contain: Custom Event Message field. Offset: 412d, length: 128d.
 *
 * Event Percentage: Offset: 540d, length: 4d.
 *
 * Alert Options: Offset: 544d, length: 2d.
 *
 * Sample Period: Sample Period. Offset: 546d, length: 2d.
 *
 * Reset Period: Reset Period. Offset: 548d, length: 2d.
 *
 * Polling Cycle: Polling Cycle. Offset: 550d, length: 4d.
 *
 * OOB Action: Offset: 554d, length: 4d.
 *
 * OOB Action Data: Offset: 558d, length: 256d.
 *
 * Failures: Failures count before invoking the action. Offset: 814d, length: 4d.
 *
 * Fail Set State: Offset: 818d, length: 4d.
 *
 * Fail Send Alert: Offset: 822d, length: 1d.
 *
 * Fail Append: Offset: 823d, length: 1d.
 *
 * Fail Log: Log filename on failure. Offset: 824d, length: 256d.
 *
 * Alert Description: Custom alert description. Offset: 1080d, length: 256d.
 *
 * Alert Status: Offset: 1336d, length: 32d.
 *
 */
public class CustomAlert extends ResourceInstance {

    /**
     * ipAddress, guid, count and index are not in the parsed record. parse never sets them, so
     * only the setters fill them.
     */
    private String          ipAddress;

    private String          guid;

    private int             count;

    private int             index;

    /** Alert Name: Offset: 16, Length: 128; */
    private String          alertName;

    /**
     * Alert type. Offset: 144d, length: 4.
     */
    private int            alertType;

    /**
     * Sys Name: Event Source field. Offset: 148d, length: 256d.
     */
    private String         sysName;

    private int            eventId;

    private int            eventSeverity;

    /**
     * Custom Event Message. Offset: 412, length: 128.
     */
    private String         logContain;

    private int            eventPercent;

    /**
     * Alert options. Offset: 544, length: 2.
     */
    private short          alertOptions;

    /**
     * Sample Period. Offset: 546, length: 2.
     */
    private short          samplePeriod;

    /**
     * Reset Period. Offset: 548, length: 2.
     */
    private short          resetPeriod;

    /**
     * Polling Cycle. Offset: 550, length: 4.
     */
    private int            pollingCycle;

    /**
     * The type of action the alert should do. Offset: 554, length: 4.
     */
    private int            action;

    /**
     * Action data. Offset: 558, length: 256.
     */
    private String         actionData;

    /**
     * dwFailureCount: Failures count before invoking the action Offset: 814, length: 4
     */
    private int            failures;

    /**
     * Fail set state. Offset: 818, length: 4.
     */
    private int            failSetState;

    /**
     * Send alert on failure. Offset: 822, length: 1.
     */
    private String         failSendAlert;

    /**
     * Append to the log on failure. Offset: 823, length: 1.
     */
    private String         failAppend;

    private String         failLog;

    private String         description;

    /** Alert Status. Offset: 1336, length: 32. */
    private String         alertStatus;

    /**
     * @return the ipAddress
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * @param ipAddress the ipAddress to set
     */
    public void setIpAddress( String ipAddress ) {
        this.ipAddress = ipAddress;
    }

    /**
     * All fields stay null or zero until parse or a setter fills them.
     */
    public CustomAlert() {
        super();
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription( String description ) {
        this.description = description;
    }

    /**
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * @param guid the guid to set
     */
    public void setGuid( String guid ) {
        this.guid = guid;
    }

    /**
     * @return the count
     */
    public int getCount() {
        return count;
    }

    /**
     * @param count the count to set
     */
    public void setCount( int count ) {
        this.count = count;
    }

    /**
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * @param index the index to set
     */
    public void setIndex( int index ) {
        this.index = index;
    }

    /**
     * @return the alertName
     */
    public String getAlertName() {
        return alertName;
    }

    /**
     * @param alertName the alertName to set
     */
    public void setAlertName( String alertName ) {
        this.alertName = alertName;
    }

    /**
     * @return the alertType
     */
    public int getAlertType() {
        return alertType;
    }

    /**
     * @param alertType the alertType to set
     */
    public void setAlertType( int alertType ) {
        this.alertType = alertType;
    }

    /**
     * @return the sysName
     */
    public String getSysName() {
        return sysName;
    }

    /**
     * @param sysName the sysName to set
     */
    public void setSysName( String sysName ) {
        this.sysName = sysName;
    }

    /**
     * @return the eventId
     */
    public int getEventId() {
        return eventId;
    }

    /**
     * @param eventId the eventId to set
     */
    public void setEventId( int eventId ) {
        this.eventId = eventId;
    }

    /**
     * @return the eventSeverity
     */
    public int getEventSeverity() {
        return eventSeverity;
    }

    /**
     * @param eventSeverity the eventSeverity to set
     */
    public void setEventSeverity( int eventSeverity ) {
        this.eventSeverity = eventSeverity;
    }

    /**
     * @return the logContain
     */
    public String getLogContain() {
        return logContain;
    }

    /**
     * @param logContain the logContain to set
     */
    public void setLogContain( String logContain ) {
        this.logContain = logContain;
    }

    /**
     * @return the eventPercent
     */
    public int getEventPercent() {
        return eventPercent;
    }

    /**
     * @param eventPercent the eventPercent to set
     */
    public void setEventPercent( int eventPercent ) {
        this.eventPercent = eventPercent;
    }

    /**
     * @return the alertOptions
     */
    public short getAlertOptions() {
        return alertOptions;
    }

    /**
     * @param alertOptions the alertOptions to set
     */
    public void setAlertOptions( short alertOptions ) {
        this.alertOptions = alertOptions;
    }

    /**
     * @return the samplePeriod
     */
    @Override
    public short getSamplePeriod() {
        return samplePeriod;
    }

    /**
     * @param samplePeriod the samplePeriod to set
     */
    @Override
    public void setSamplePeriod( short samplePeriod ) {
        this.samplePeriod = samplePeriod;
    }

    /**
     * @return the resetPeriod
     */
    @Override
    public short getResetPeriod() {
        return resetPeriod;
    }

    /**
     * @param resetPeriod the resetPeriod to set
     */
    @Override
    public void setResetPeriod( short resetPeriod ) {
        this.resetPeriod = resetPeriod;
    }

    /**
     * @return the pollingCycle
     */
    public int getPollingCycle() {
        return pollingCycle;
    }

    /**
     * @param pollingCycle the pollingCycle to set
     */
    public void setPollingCycle( int pollingCycle ) {
        this.pollingCycle = pollingCycle;
    }

    /**
     * @return the action
     */
    public int getAction() {
        return action;
    }

    /**
     * @param action the action to set
     */
    public void setAction( int action ) {
        this.action = action;
    }

    /**
     * @return the actionData
     */
    public String getActionData() {
        return actionData;
    }

    /**
     * @param actionData the actionData to set
     */
    public void setActionData( String actionData ) {
        this.actionData = actionData;
    }

    /**
     * @return the failures
     */
    public int getFailures() {
        return failures;
    }

    /**
     * @param failures the failures to set
     */
    public void setFailures( int failures ) {
        this.failures = failures;
    }

    /**
     * @return the failSetState
     */
    public int getFailSetState() {
        return failSetState;
    }

    /**
     * @param failSetState the failSetState to set
     */
    public void setFailSetState( int failSetState ) {
        this.failSetState = failSetState;
    }

    /**
     * @return the failSendAlert
     */
    public String getFailSendAlert() {
        return failSendAlert;
    }

    /**
     * @param failSendAlert the failSendAlert to set
     */
    public void setFailSendAlert( String failSendAlert ) {
        this.failSendAlert = failSendAlert;
    }

    /**
     * @return the failAppend
     */
    public String getFailAppend() {
        return failAppend;
    }

    /**
     * @param failAppend the failAppend to set
     */
    public void setFailAppend( String failAppend ) {
        this.failAppend = failAppend;
    }

    /**
     * @return the failLog
     */
    public String getFailLog() {
        return failLog;
    }

    /**
     * @param failLog the failLog to set
     */
    public void setFailLog( String failLog ) {
        this.failLog = failLog;
    }

    /**
     * @return the alertStatus
     */
    public String getAlertStatus() {
        return alertStatus;
    }

    /**
     * @param alertStatus the alertStatus to set
     */
    public void setAlertStatus( String alertStatus ) {
        this.alertStatus = alertStatus;
    }


    /**
     * Sets the alert object from total byte representation of alert object at the given offset.
     *
     * @param response Byte array to parse into an alert object.
     * @param start Offset within the message bytes at which to start parsing the byte array.
     * @param length Passed on to the common header parsing.
     *
     * @return the offset just past the parsed alert.
     */
    @Override
    public int parse( byte[] response, int start, int length ) {
        // Set all common header attributes.
        start = super.parse( response, start, length );

        byte[] longContainer = new byte[4];

        try {
            // Get Alert name: Offset: 16 - 144
            ByteParser byteParser = new ByteParser( response );
            // ByteParser covers the whole response, so every offset here is absolute, starting
            // where super.parse left off. String reads pass an end of start + width - 1, e.g.
            // start + 127 for the 128-byte name. start still moves by the full width, keeping
            // later fields aligned.
            alertName = byteParser.getNullTermString( start, start + 127 );
            start += 128;

            // Get alert type: 4 bytes: Offset 144d ( setAlertType )
            alertType = byteParser.getLittleEndian( start );
            start += 4;

            // Get Sys Name: 256 bytes: Offset: 148
            sysName = byteParser.getNullTermString( start, start + 255 );
            start += 256;

            // Get Event ID: 4 bytes: offset: 404
            eventId = byteParser.getLittleEndian( start );
            start += 4;

            // get Event Severity: 4 bytes: Offset: 408
            eventSeverity = byteParser.getLittleEndian( start );
            start += 4;

            // get Log Contain: 128 bytes: Offset: 412
            logContain = byteParser.getNullTermString( start, start + 127 );
            start += 128;

            // Get Event Percentage: 4 bytes: 540
            eventPercent = byteParser.getLittleEndian( start );
            start += 4;

            // Get Alert options: 2 bytes: 544
            alertOptions = ( short ) byteParser.getLittleEndianShort( start );
            start += 2;

            // Get Sample Period: 2 bytes: 546
            samplePeriod = ( short ) byteParser.getLittleEndianShort( start );
            // getSamplePeriod, setSamplePeriod and the reset period pair are overridden to use
            // this class's fields.
            start += 2;

            // Get Reset Period: 2 bytes: 548
            resetPeriod = ( short ) byteParser.getLittleEndianShort( start );
            start += 2;

            // Get Polling Cycle: 4 bytes: Offset: 550
            pollingCycle = byteParser.getLittleEndian( start );
            start += 4;

            // Get OOB Action: 4 bytes: 554
            action = byteParser.getLittleEndian( start );
            start += 4;

            // Get OOB Action Data: 256 bytes: Offset: 558
            actionData = byteParser.getNullTermString( start, start + 255 );
            start += 256;

            // Get Failures: 4 bytes: Offset: 814
            failures = byteParser.getLittleEndian( start );
            start += 4;

            // Get Fail Set State: 4 bytes: 818
            failSetState = byteParser.getLittleEndian( start );
            start += 4;

            // Get Fail Send Alert: 1 byte: 822
            failSendAlert = byteParser.getNullTermString( start, start + 1 );
            start++;

            // Fail Append 1 byte: 823
            failAppend = byteParser.getNullTermString( start, start + 1 );
            start++;

            // Fail Log: 256 bytes: 824
            failLog = byteParser.getNullTermString( start, start + 255 );
            start += 256;

            // Alert Description: 256 bytes: 1080
            description = byteParser.getNullTermString( start, start + 255 );
            start += 256;

            // Get Alert Status: 32 bytes: 1336
            alertStatus = byteParser.getNullTermString( start, start + 31 );
            start += 32;

        } catch ( ArrayIndexOutOfBoundsException aioob ) {
            // If a read runs past the array and throws ArrayIndexOutOfBoundsException, parsing
            // stops at that field. Fields before it keep the parsed values and the rest keep their
            // earlier values. The returned start then points at the failed field rather than past
            // the record.
            aioob.printStackTrace();
        }
        // After a full parse with a 16-byte common header, this is 1368 bytes past the record
        // start, i.e. 1336 + 32.
        return start;
    }
}
