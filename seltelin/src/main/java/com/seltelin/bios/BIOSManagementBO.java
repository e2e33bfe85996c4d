/*
 * Plain JavaBean that carries BIOS settings for one system, identified by IP address and GUID,
 * with no logic beyond getters and setters. Int fields default to 0 and string fields to null
 * until set.
 */
package com.seltelin.bios;

public class BIOSManagementBO
{
    private int virtualzationTech;
    private int bootROM;
    private int pmeEvent;
    private int resumeAlarm;
    private String bootDev1;
    private String bootDev2;
    private String bootDev3;
    /**
     * The int setBootDev fields are separate from the string bootDev fields, and nothing here
     * keeps the two sets in step.
     */
    private int setBootDev1;
    private int setBootDev2;
    private int setBootDev3;
    /**
     * Every value is stored as given; the bean does no checking or formatting.
     */
    private String password;
    private int alarmSpec;
    private String alarmTime;
    private String CMOSDate;
    private String ipAddress;
    private String guid;

    public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public int getVirtualzationTech() {
		return virtualzationTech;
	}

	public void setVirtualzationTech(int virtualzationTech) {
		this.virtualzationTech = virtualzationTech;
	}

	public int getBootROM() {
		return bootROM;
	}

	public void setBootROM(int bootROM) {
		this.bootROM = bootROM;
	}

	public int getPmeEvent() {
		return pmeEvent;
	}

	public void setPmeEvent(int pmeEvent) {
		this.pmeEvent = pmeEvent;
	}

	public int getResumeAlarm() {
		return resumeAlarm;
	}

	public void setResumeAlarm(int resumeAlarm) {
		this.resumeAlarm = resumeAlarm;
	}

	public String getBootDev1() {
		return bootDev1;
	}

	public void setBootDev1(String bootDev1) {
		this.bootDev1 = bootDev1;
	}

	public String getBootDev2() {
		return bootDev2;
	}

	public void setBootDev2(String bootDev2) {
		this.bootDev2 = bootDev2;
	}

	public String getBootDev3() {
		return bootDev3;
	}

	public void setBootDev3(String bootDev3) {
		this.bootDev3 = bootDev3;
	}

	/**
	 * Bean property names follow the field names, so these accessors read setBootDev1 to
	 * setBootDev3 and do not set anything.
	 */
	public int getSetBootDev1() {
		return setBootDev1;
	}

	public void setSetBootDev1(int setBootDev1) {
		this.setBootDev1 = setBootDev1;
	}

	public int getSetBootDev2() {
		return setBootDev2;
	}

	public void setSetBootDev2(int setBootDev2) {
		this.setBootDev2 = setBootDev2;
	}

	public int getSetBootDev3() {
		return setBootDev3;
	}

	public void setSetBootDev3(int setBootDev3) {
		this.setBootDev3 = setBootDev3;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getAlarmSpec() {
		return alarmSpec;
	}

	public void setAlarmSpec(int alarmSpec) {
		this.alarmSpec = alarmSpec;
	}

	public String getAlarmTime() {
		return alarmTime;
	}

	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	/**
	 * The first two letters after "get" are upper case, so JavaBeans introspection names this
	 * property CMOSDate, not cMOSDate.
	 */
	public String getCMOSDate() {
		return CMOSDate;
	}

	public void setCMOSDate(String cmosDate) {
		CMOSDate = cmosDate;
	}
}
