/*
 * Holds a physical array's disk count, its available capacity for each RAID level and its delete
 * permission, together with the parameters chosen for a logical drive to be created on it. The
 * create fields start at -2 and are filled through setters. RaidOperationRequest reads them
 * through the getters when it encodes OP_CREATE_LOGICAL_DRIVE.
 */
package com.seltelin.agent;

import com.seltelin.i18n.LocaleKeys;

import java.util.ResourceBundle;

/**
 * Class representing a RAID Physical Array
 */
public class RaidPhysicalArray {
	private int fnNumPhysicalDisks;
	private int[] fnAvailableCapacities;
	private boolean fnCanDelete;

	/**
	 * -2 marks a value that was never set; it is sent as is if the request is built before the
	 * setter is called.
	 */
	private int fnCreateRaidLevel = -2;
	private int fnCreateRaidCapacity = -2;
	private int fnCreateStripeSize = -2;
	private int fnCreateCachingState = -2;
	
	/**
	 * Constructor
	 * 
	 * @param nNumPhysicalDisks
	 * @param rgnAvailableCapacities
	 * @param nFlags
	 */
	public RaidPhysicalArray(int nNumPhysicalDisks, int[] rgnAvailableCapacities, int nFlags)
	{
		this.fnNumPhysicalDisks = nNumPhysicalDisks;
		// Copies exactly RAID_LEVELS (15) entries, indexed by the RaidLogicalDrive RAID_*
		// constants. A shorter input array throws ArrayIndexOutOfBoundsException, and entries
		// beyond 15 are ignored.
		this.fnAvailableCapacities = new int[RaidLogicalDrive.RAID_LEVELS];
		for (int idx = 0; idx < RaidLogicalDrive.RAID_LEVELS; idx++)
			this.fnAvailableCapacities[idx] = rgnAvailableCapacities[idx];
		// Any non-zero flags value allows deletion, unlike RaidLogicalDrive, which tests only bit
		// 0.
		this.fnCanDelete = (0 != nFlags);
	}

	public int getNumPhysicalDisks() { return this.fnNumPhysicalDisks; }
	
	/**
	 * Returns the internal array itself, so writes by a caller change this object's capacities.
	 */
	public int[] getAvailableCapacities() { return this.fnAvailableCapacities; }
	
	public boolean canDelete() { return this.fnCanDelete; }

	/**
	 * Sets the Raid Level to be created.
	 * @param idx
	 */
	public void setCreateRaidLevel(int idx) { this.fnCreateRaidLevel = idx; }
	
	/**
	 * Gets the Raid Level to be created.
	 * @return
	 */
	public int getCreateRaidLevel() { return this.fnCreateRaidLevel; }

	public void setCreateRaidCapacity(int nCapacity) { this.fnCreateRaidCapacity = nCapacity; }
	
	public int getCreateRaidCapacity() { return this.fnCreateRaidCapacity; }

	public void setCreateStripeSize(int siz) { this.fnCreateStripeSize = siz; }
	
	public int getCreateStripeSize() { return this.fnCreateStripeSize; }

	public void setCreateCachingState(int idx) { this.fnCreateCachingState = idx; }
	public int getCreateCachingState() { return this.fnCreateCachingState; }
	public String getCreateCachingStateText() {
		ResourceBundle bundle = ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
		String	szCachingState = "";
		// 0 maps to disabled text and 1 to enabled text; the -2 default and any other value give
		// an empty string.
		switch (this.getCreateCachingState()) {
		case 0:
			szCachingState = bundle.getString("admin_disabled");
			break;
		case 1: 
			szCachingState = bundle.getString("admin_enabled");
			break;
		}
		return szCachingState;
	}
}
