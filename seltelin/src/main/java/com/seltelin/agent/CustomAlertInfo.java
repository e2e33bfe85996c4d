/*
 * Reads and writes an agent's custom alert settings over SMCP. The (int, String) constructor sends
 * a GetCustomAlertInfoRequest for one alert index. If the reply's packet id matches the request's,
 * it decodes the fixed-layout payload into the fields. The String constructor first fetches index
 * -1 only to learn the count, then fetches each index from 0 to count-1 and copies the fields into
 * CustomAlert objects. getLittleEndianBytes writes the fields back in the same order and widths
 * that parseCustomAlertInfo reads them. processSetRequest sends that data through a
 * SetCustomAlertInfoRequest, using a SessionChallenge opened against ipAddress.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import java.util.ArrayList;

public class CustomAlertInfo extends SMCPResponse{
	/**
	 * Length of the buffer getLittleEndianBytes returns. The fields it writes end at byte 1362, so
	 * the last two bytes are always left zero.
	 */
	public static final short CONFALERT_PAYLOAD_SIZE = 1364;
	/**
	 * count and index are the first two 4-byte integers of the payload. The String constructor
	 * uses count, taken from the index -1 reply, as the number of indexes to fetch.
	 */
	private int count;
	private int index;
	private String ipAddress = "";
	private String description = "";
	/**
	 * Raw list of CustomAlert objects. Only the String constructor fills it; the other
	 * constructors leave it empty.
	 */
	private ArrayList alerts = new ArrayList();
	private String guid = "";
	private String alertName = "";
	private int alertType;
	private String sysName = "";
	private int eventId;
	private int eventSeverity;
	private String logContain = "";
	private int eventPercent;
	private short alertOptions;
	private short samplePeriod;
	private short resetPeriod;
	private int pollingCycle;
	private int action;
	private String actionData = "";
	private int failures;
	private int failSetState;
	private String failSendAlert = "";
	private String failAppend = "";
	private String failLog = "";
	private String alertStatus = "";
	
	
	public static final byte SET_CONFALERT_HEADER_TYPE = 0x28;
	/**
	 * Header type that GetCustomAlertInfoRequest passes to its base constructor for every
	 * single-alert read.
	 */
	public static final byte GET_EXTENDED_HEADER_TYPE = 0x77;
	/**
	 * Same value as the extended type that GetCustomAlertInfoRequest writes as a literal 3 at the
	 * start of its payload.
	 */
	public static final byte EXTENDED_TYPE_GETCONFALERT = 3;
		
	/**
	 * Makes no agent request: strings stay empty and numbers zero until setters fill them.
	 * ipAddress must be set before processSetRequest, because that method opens its session
	 * against it.
	 */
	public CustomAlertInfo() {}
	
	/**
	 * Reads every configured alert from the agent and collects the named ones
	 * as CustomAlert objects.
	 */
	public CustomAlertInfo(String ipAddress) throws Exception{		
		
		// This throwaway instance exists only for its count. If its reply's packet id does not
		// match, count stays 0 and the loop below fetches nothing.
		int count = (new CustomAlertInfo(-1, ipAddress)).getCount();
		
		// Each pass is a separate request and reply. An exception at any index comes out of this
		// constructor, so the alerts already collected are not returned.
		for (int i=0; i < count; i++){
			CustomAlertInfo cm = new CustomAlertInfo(i, ipAddress);
			
			CustomAlert alert = new CustomAlert();
			
			alert.setCount(cm.getCount());
			alert.setIndex(cm.getIndex());
			alert.setAlertName(cm.getAlertName());
			alert.setAlertType(cm.getAlertType());
			alert.setSysName(cm.getSysName());
			alert.setEventId(cm.getEventId());
			alert.setEventSeverity(cm.getEventSeverity());
			alert.setLogContain(cm.getLogContain());
			alert.setEventPercent(cm.getEventPercent());
			alert.setAlertOptions(cm.getAlertOptions());
			alert.setSamplePeriod(cm.getSamplePeriod());
			alert.setResetPeriod(cm.getResetPeriod());
			alert.setPollingCycle(cm.getPollingCycle());
			alert.setAction(cm.getAction());
			alert.setActionData(cm.getActionData());
			alert.setFailures(cm.getFailures());
			alert.setFailSetState(cm.getFailSetState());
			alert.setFailSendAlert(cm.getFailSendAlert());
			alert.setFailAppend(cm.getFailAppend());
			alert.setFailLog(cm.getFailLog());
			alert.setDescription(cm.getDescription());
			alert.setAlertStatus(cm.getAlertStatus());
			
			// Entries whose name is empty are dropped, so alerts can be shorter than count. For
			// example, count 5 with two unnamed entries gives 3 alerts.
			if (alert.getAlertName().length() > 0 )
				alerts.add(alert);
		}
	}
	
	/**
	 * Fetches one alert. The number is sent as the index in the request payload, and -1 is how the
	 * String constructor asks for the count alone.
	 */
	public CustomAlertInfo(int number, String ip) throws Exception{
		super(ip, new GetCustomAlertInfoRequest(number));
		this.ipAddress = ip;
		
		try{
			byte[] resultByte;
			resultByte = processGetRequest();
			// The header is read before fnPacketId is compared, and parseCustomAlertInfo later
			// uses fnPayloadLength.
			getSMCPHeader();
			
			// A reply whose packet id differs from the request's is ignored without an error, and
			// the object keeps its default values.
			if (this.fnPacketId == this.fSMCPGetRequest.getPacketId()){
				parseCustomAlertInfo(resultByte);
				
			}		
		}
		catch (Exception e){
			// The trace is printed, then the same exception is rethrown so the caller still sees
			// the failure.
			e.printStackTrace();
			throw e;
		}
	}
		
	public void processSetRequest() throws Exception {
		try {
			// A new SessionChallenge is created against the stored ipAddress for every set call.
			SessionChallenge sess = new SessionChallenge(ipAddress);
			super.processSetRequest(new SetCustomAlertInfoRequest(this),sess);
		}
		catch(Exception e){
			throw e;
		}
	}	
	
	/**
	 * Lays out the alert as little-endian integers and fixed-width string slots. Offsets advance
	 * by the full slot width even when a string is skipped, which keeps every later field at its
	 * fixed position.
	 */
	public byte[] getLittleEndianBytes(){
		byte[] array = new byte[CONFALERT_PAYLOAD_SIZE];
		int offset = 0;
		ByteParser p = new ByteParser(array);
		// One encoder is reused for every numeric field. Each field sets its value first, then
		// copies 4 bytes, or 2 bytes for the short fields.
		LittleEndianInteger lei = new LittleEndianInteger(0);
		byte[] temp;
				
		lei.setBigEndianValue(this.count);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		array[offset++] = temp[2];
		array[offset++] = temp[3];
		
		lei.setBigEndianValue(this.index);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		array[offset++] = temp[2];
		array[offset++] = temp[3];
		
		// A null or empty name is not written, so its 128-byte slot stays all zero bytes.
		if (this.alertName != null && this.alertName.length() > 0) 
			p.getNullTermStringBytes(this.alertName, array, offset, 128);
		offset += 128;
				
		lei.setBigEndianValue(this.alertType);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		array[offset++] = temp[2];
		array[offset++] = temp[3];
		
		if (this.sysName != null && this.sysName.length() > 0) 
			p.getNullTermStringBytes(this.sysName, array, offset, 256);
		offset += 256;
		
		lei.setBigEndianValue(this.eventId);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		array[offset++] = temp[2];
		array[offset++] = temp[3];
		
		lei.setBigEndianValue(this.eventSeverity);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		array[offset++] = temp[2];
		array[offset++] = temp[3];
		
		if (this.logContain != null && this.logContain.length() > 0) 
			p.getNullTermStringBytes(this.logContain, array, offset, 128);
		offset += 128;
		
		lei.setBigEndianValue(this.eventPercent);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		array[offset++] = temp[2];
		array[offset++] = temp[3];
		
		// The shorts go through the 4-byte encoder and only the first two little-endian bytes are
		// copied, which are the low-order ones. For example, samplePeriod 300 (0x012C) becomes 2C
		// 01.
		lei.setBigEndianValue(this.alertOptions);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		
		lei.setBigEndianValue(this.samplePeriod);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		
		lei.setBigEndianValue(this.resetPeriod);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		
		// resetPeriod takes 4 bytes in the payload; skip the remaining 2
		offset += 2;
		
		lei.setBigEndianValue(this.pollingCycle);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		array[offset++] = temp[2];
		array[offset++] = temp[3];
		
		lei.setBigEndianValue(this.action);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		array[offset++] = temp[2];
		array[offset++] = temp[3];
		
		if (this.actionData != null && this.actionData.length() > 0) 
			p.getNullTermStringBytes(this.actionData, array, offset, 256);
		offset += 256;
		
		lei.setBigEndianValue(this.failures);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		array[offset++] = temp[2];
		array[offset++] = temp[3];
		
		lei.setBigEndianValue(this.failSetState);
		temp = lei.getLittleEndianBytes();
		array[offset++] = temp[0];
		array[offset++] = temp[1];
		array[offset++] = temp[2];
		array[offset++] = temp[3];
		
		if (this.failSendAlert != null && this.failSendAlert.length() > 0) 
			p.getNullTermStringBytes(this.failSendAlert, array, offset, 2);
		// failSendAlert occupies a single-byte slot, so offset moves by 1.
		offset += 1;
		
		// Unlike the earlier strings, failAppend and failLog are written even when empty; only
		// null skips them.
		if (this.failAppend != null) 
			p.getNullTermStringBytes(this.failAppend, array, offset, 2);
		offset += 1;
		
		if (this.failLog != null) 
			p.getNullTermStringBytes(this.failLog, array, offset, 256);
		offset += 256;
		
		if (this.description != null && this.description != null) 
			p.getNullTermStringBytes(this.description, array, offset, 256);
		offset += 256;
		
		if (this.alertStatus != null && this.alertStatus != null) 
			p.getNullTermStringBytes(this.alertStatus, array, offset, 32);
		offset += 32;
		
		// The returned buffer is CONFALERT_PAYLOAD_SIZE bytes, with the string slots padded by
		// whatever getNullTermStringBytes leaves past each string.
		return array;
	}
	
	/**
	 * Reads the alert fields from the response payload that follows the 8-byte header.
	 */
	private void parseCustomAlertInfo(byte[] rawData){
		// The fields start right after the 8-byte SMCP header in rawData.
		int offset = 8;
		int length = fnPayloadLength + offset;
		
		ByteParser p = new ByteParser(rawData);
		
		count = p.getLittleEndian(offset);
		offset += 4;
		
		index = p.getLittleEndian(offset);
		offset += 4;
		
		// Each string is read within its slot's start and end offsets, so an unterminated string
		// cannot run into the next field.
		alertName =  p.getNullTermString(offset, offset + 128);
		offset += 128;
		
		alertType = p.getLittleEndian(offset);
		offset += 4;
		
		sysName = p.getNullTermString(offset, offset + 256);
		offset += 256;
		
		eventId = p.getLittleEndian(offset);
		offset +=4;
		
		eventSeverity = p.getLittleEndian(offset);
		offset +=4;
		
		
		logContain =  p.getNullTermString(offset, offset + 128);
		offset += 128;
		
		eventPercent = p.getLittleEndian(offset);
		offset +=4;
		
		// The 2-byte values are read as ints and narrowed to short, so values at or above 0x8000
		// become negative.
		alertOptions = (short) p.getLittleEndianShort(offset);
		offset += 2;
		
		samplePeriod = (short) p.getLittleEndianShort(offset);
		offset += 2;
		
		// resetPeriod is read from 2 bytes but its slot is 4 wide, matching the 2 padding bytes
		// that getLittleEndianBytes skips.
		resetPeriod = (short) p.getLittleEndianShort(offset);
		offset +=4;
		
		pollingCycle = p.getLittleEndian(offset);
		offset +=4;
		
		action = p.getLittleEndian(offset);
		offset +=4;
		
		actionData = p.getNullTermString(offset, offset + 256);
		offset += 256;
		
		failures = p.getLittleEndian(offset);
		offset +=4;
		
		failSetState = p.getLittleEndian(offset);
		offset +=4;
		
		// failSendAlert and failAppend each span one byte, read as strings.
		failSendAlert = p.getNullTermString(offset, offset + 1);
		offset +=1;
		
		failAppend = p.getNullTermString(offset, offset + 1);
		offset +=1;
		
		failLog = p.getNullTermString(offset, offset + 256);
		offset += 256;
		
		description = p.getNullTermString(offset, offset + 256);
		offset += 256;
		
		alertStatus = p.getNullTermString(offset, offset + 32);
		offset += 32;
		
	}

	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}

	public String getIpAddress() {
		return ipAddress;
	}
	
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	

	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getAlertName() {
		return alertName;
	}

	public void setAlertName(String alertName) {
		this.alertName = alertName;
	}

	public int getAlertType() {
		return alertType;
	}

	public void setAlertType(int alertType) {
		this.alertType = alertType;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public int getEventSeverity() {
		return eventSeverity;
	}

	public void setEventSeverity(int eventSeverity) {
		this.eventSeverity = eventSeverity;
	}

	public String getLogContain() {
		return logContain;
	}

	public void setLogContain(String logContain) {
		this.logContain = logContain;
	}

	public int getEventPercent() {
		return eventPercent;
	}

	public void setEventPercent(int eventPercent) {
		this.eventPercent = eventPercent;
	}

	public short getAlertOptions() {
		return alertOptions;
	}

	public void setAlertOptions(short alertOptions) {
		this.alertOptions = alertOptions;
	}

	public short getSamplePeriod() {
		return samplePeriod;
	}

	public void setSamplePeriod(short samplePeriod) {
		this.samplePeriod = samplePeriod;
	}

	public short getResetPeriod() {
		return resetPeriod;
	}

	public void setResetPeriod(short resetPeriod) {
		this.resetPeriod = resetPeriod;
	}

	public int getPollingCycle() {
		return pollingCycle;
	}

	public void setPollingCycle(int pollingCycle) {
		this.pollingCycle = pollingCycle;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getActionData() {
		return actionData;
	}

	public void setActionData(String actionData) {
		this.actionData = actionData;
	}

	public int getFailures() {
		return failures;
	}

	public void setFailures(int failures) {
		this.failures = failures;
	}

	public int getFailSetState() {
		return failSetState;
	}

	public void setFailSetState(int failSetState) {
		this.failSetState = failSetState;
	}

	public String getFailSendAlert() {
		return failSendAlert;
	}

	public void setFailSendAlert(String failSendAlert) {
		this.failSendAlert = failSendAlert;
	}

	public String getFailAppend() {
		return failAppend;
	}

	public void setFailAppend(String failAppend) {
		this.failAppend = failAppend;
	}

	public String getFailLog() {
		return failLog;
	}

	public void setFailLog(String failLog) {
		this.failLog = failLog;
	}

	public String getAlertStatus() {
		return alertStatus;
	}

	public void setAlertStatus(String alertStatus) {
		this.alertStatus = alertStatus;
	}

	/**
	 * Returns the list itself, not a copy, so changes made by the caller show up in this object.
	 */
	public ArrayList getAlerts() {
		return alerts;
	}

	public void setAlerts(ArrayList alerts) {
		this.alerts = alerts;
	}
}
