/*
 * Carries one driver's name, category, version, provider, date and image as text, plus an image
 * number and a status. Each is written through its own setter with no checking. Every field starts
 * as an empty string or zero, so a field that is never set holds that rather than null.
 */
package com.seltelin.drivers;

/**
 * One device driver installed on a managed system, as the agent reports it.
 */
public class DriverManagementBO {
	private String driverName = "";
	private String driverCategory = "";
	private String driverVersion = "";
	private String driverProvider = "";
	private String driverDate = "";
	private String driverImage = "";
	private int imageNum = 0;
	private int driverStatus = 0;

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public void setDriverCategory(String driverCategory) {
		this.driverCategory = driverCategory;
	}

	public void setDriverVersion(String driverVersion) {
		this.driverVersion = driverVersion;
	}

	public void setDriverProvider(String driverProvider) {
		this.driverProvider = driverProvider;
	}

	public void setDriverDate(String driverDate) {
		this.driverDate = driverDate;
	}

	public void setDriverImage(String driverImage) {
		this.driverImage = driverImage;
	}

	public void setImageNum(int imageNum) {
		this.imageNum = imageNum;
	}

	public void setDriverStatus(int driverStatus) {
		this.driverStatus = driverStatus;
	}
}
