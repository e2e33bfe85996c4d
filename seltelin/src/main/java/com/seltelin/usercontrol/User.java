package com.seltelin.usercontrol;

/**
 * A console user (UC_USERS) and the group it belongs to; sent to the page as JSON, so the field names are its keys.
 */
public class User {

	private int id;
	/**
	 * The underscore stays because the field name is the JSON key; renaming the field changes what
	 * the page reads.
	 */
	private int group_id;
	private String name;

	public User(int id, int group_id, String name) {
		this.id = id;
		this.group_id = group_id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public int getGroup_id() {
		return group_id;
	}

	public String getName() {
		return name;
	}
}
