/*
 * Holds one user action as a record that cannot change after creation: the constructor sets each
 * field once, and the class offers only getters that read the values back.
 */
package com.seltelin.useraudit;

import java.util.Date;

/**
 * One user action on a managed system, as UserAuditDAO stores it.
 */
public class UserActionBO {
	private String userName;
	private String iPAddress;
	private String machineName;
	private Date dateStamp;
	/**
	 * The action kind is kept as a plain int code, and this class gives it no meaning or range
	 * check.
	 */
	private int actionType;

	public UserActionBO(String userName, String iPAddress, String machineName, Date dateStamp, int actionType) {
		this.userName = userName;
		this.iPAddress = iPAddress;
		this.machineName = machineName;
		this.dateStamp = dateStamp;
		this.actionType = actionType;
	}

	public String getUserName() {
		return userName;
	}

	public String getIPAddress() {
		return iPAddress;
	}

	public String getMachineName() {
		return machineName;
	}

	public Date getDateStamp() {
		return dateStamp;
	}

	public int getActionType() {
		return actionType;
	}
}
