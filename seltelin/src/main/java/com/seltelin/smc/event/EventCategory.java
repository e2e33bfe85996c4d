/*
 * Holds the alert delivery settings for one event category: five on/off flags for mail, short-mail
 * and SNMP channels plus a numeric category id, which the EV_CAT_ constants enumerate. Instances
 * are serializable, compare equal on all six values, and can be flattened to a comma-separated
 * flag string.
 */
package com.seltelin.smc.event;

import java.io.Serializable;

public class EventCategory implements Serializable{
	private static final long serialVersionUID = -8675575721997939099L;
	
	private boolean mail1 = false;
	private boolean mail2 = false;
	private boolean shortMail1 = false;
	private boolean shortMail2 = false;
	private boolean snmp = false;
	private int id = 0;
	
	/**
	 * Category codes; EventLogEntry's name lookup has labels for 1 to 8, 10 and 12 but not 11.
	 */
	public static final int EV_CAT_PET = 1;
	public static final int EV_CAT_HARDWARE = 2;
	public static final int EV_CAT_NETWORK = 3;
	public static final int EV_CAT_STORAGE = 4;
	public static final int EV_CAT_PERFORMANCE = 5;
	public static final int EV_CAT_ASSET = 6;
	public static final int EV_CAT_ABSENT = 7;
	public static final int EV_CAT_OPERATOR = 8;
	public static final int EV_CAT_ADVPOWER = 10;
	public static final int EV_CAT_SITE_MANAGER_ERROR = 11;
	public static final int EV_CAT_CONFALERT = 12;
	
	/**
	 * Arguments map in order: m1 to mail1, m2 to mail2, m3 to shortMail1, m4 to shortMail2 and s
	 * to snmp; the id has no setter, so it is fixed for the object's life.
	 */
	public EventCategory(boolean m1, boolean m2, boolean m3, boolean m4,
			boolean s, final int id) {
		
		this.setMail1(m1);
		this.setMail2(m2);
		this.setShortMail1(m3);
		this.setShortMail2(m4);
		this.setSnmp(s);
		this.id = id;
	}
	
	public int getId() {
		return this.id;
	}
	
	public boolean isMail1() {
		return mail1;
	}
	public void setMail1(boolean mail1) {
		this.mail1 = mail1;
	}
	public boolean isMail2() {
		return mail2;
	}
	public void setMail2(boolean mail2) {
		this.mail2 = mail2;
	}
	public boolean isShortMail1() {
		return shortMail1;
	}
	public void setShortMail1(boolean shortMail1) {
		this.shortMail1 = shortMail1;
	}
	public boolean isShortMail2() {
		return shortMail2;
	}
	public void setShortMail2(boolean shortMail2) {
		this.shortMail2 = shortMail2;
	}
	public boolean isSnmp() {
		return snmp;
	}
	public void setSnmp(boolean snmp) {
		this.snmp = snmp;
	}

	/**
	 * Writes the five flags in constructor order without the id, so mail1 and snmp on gives
	 * "true,false,false,false,true"; a null argument throws NullPointerException.
	 */
	public static String EventCategoryToString(EventCategory ec) {
		
		StringBuilder sb = new StringBuilder();
		sb.append(Boolean.toString(ec.isMail1())).append(",")
		.append(Boolean.toString(ec.isMail2())).append(",")
		.append(Boolean.toString(ec.isShortMail1())).append(",")
		.append(Boolean.toString(ec.isShortMail2())).append(",")
		.append(Boolean.toString(ec.isSnmp()));

		return sb.toString();
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// instanceof is false for null, so a null argument returns false here.
		if(!(obj instanceof EventCategory)){ return false; }
		EventCategory ec = (EventCategory)obj;

		if(this.mail1 != ec.isMail1()){ return false; }
		if(this.mail2 != ec.isMail2()){ return false; }
		if(this.shortMail1 != ec.isShortMail1()){ return false; }
		if(this.shortMail2 != ec.isShortMail2()){ return false; }
		if(this.snmp != ec.isSnmp()){ return false; }
		if(this.id != ec.getId()){ return false; }
		
		return true;
	}

	public boolean requiresProcessList()
	{
		// Only the performance category (id 5) asks for a process list.
		return (this.getId() == EventCategory.EV_CAT_PERFORMANCE);
	}
}
