package com.seltelin.usercontrol;

/**
 * A user group (UC_GROUPS); sent to the page as JSON, so the field names are its keys.
 */
public class Group {

	private int id;
	private String name;

	/**
	 * Values are kept as passed; nothing is checked.
	 */
	public Group(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
