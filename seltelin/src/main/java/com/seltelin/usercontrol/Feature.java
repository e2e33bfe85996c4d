package com.seltelin.usercontrol;

/**
 * One feature of the console that a group's permission ("modify" or "view") is given for;
 * the name is the permission key stored in UC_PERMISSIONS.
 */
public class Feature {

	private String heading;
	private String subHeading;
	private String name;
	private String description;

	/**
	 * All four values are kept as passed; nothing is checked for null or empty.
	 */
	public Feature(String heading, String subHeading, String name, String description) {
		this.heading = heading;
		this.subHeading = subHeading;
		this.name = name;
		this.description = description;
	}

	public String getHeading() {
		return heading;
	}

	public String getSubHeading() {
		return subHeading;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
