/*
 * Holds one row of the AmtFwModules table as a mutable bean of two strings, description and
 * version, each null until its setter is called.
 */
package com.seltelin.db.managedsystems.amt;

/**
 * One row of the AmtFwModules table.
 */
public class AmtModuleRow {

	private String description;
	private String version;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
