package com.seltelin.webservice.BO;

/**
 * The GUIDs of a reimaged system: the one it had and the one it has now.
 */
public class ReimageMSInfoBO {
	private String oldManagedSystemId;
	private String newManagedSystemId;

	public ReimageMSInfoBO() {
	}

	/**
	 * Both values are stored as given, and null is accepted.
	 */
	public ReimageMSInfoBO(String oldManagedSystemId, String newManagedSystemId) {
		this.oldManagedSystemId = oldManagedSystemId;
		this.newManagedSystemId = newManagedSystemId;
	}
}
