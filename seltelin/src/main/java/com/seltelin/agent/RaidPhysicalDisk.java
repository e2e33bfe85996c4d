/*
 * Describes one physical disk behind a RAID controller: its position (channel, target, LUN),
 * owning array, capacity, status code, model and vendor, plus a flag marking it for creation.
 * Every value except that flag is fixed at construction. Status codes render as localized text
 * through either the instance or the static getDiskStatusText, and both use the same mapping.
 */
package com.seltelin.agent;

import com.seltelin.i18n.LocaleKeys;

import java.util.ResourceBundle;

/**
 * Class representing a RAID Physical Disk
 */
public class RaidPhysicalDisk {
	/**
	 * Disk Status
	 */
	public static final int STATUS_FREE		= 0;
	public static final int STATUS_USED		= 1;
	public static final int STATUS_FULL		= 2;
	public static final int STATUS_UNKNOWN	= 3;
	public static final int STATUS_HOTSPARE	= 4;
	public static final int STATUS_FAILED	= 5;
	public static final int STATUS_OFFLINE	= 6;
	public static final int STATUS_REBUILDING = 7;
	
	private int fnStatus;
	private int fnPhysicalDiskIndex;
	private int fnPhysicalArrayIndex;
	private int fnChannel;
	private int fnTarget;
	/**
	 * Derived from channel and target in the constructor rather than passed in.
	 */
	private int fnUniqueDiskID;
	private int fnLun;
	private int fnCapacity;
	
	/**
	 * False until markForCreate is called, and the class offers no way to clear it.
	 */
	private boolean fnMarkedForCreate;
	private String fszVendor;
	private String fszModel;
	
	/**
	 * Constructor.
	 * 
	 * @param nPhysicalDiskIndex
	 * @param nPhysicalArrayIndex
	 * @param nCapacity
	 * @param nState
	 * @param nChannel
	 * @param nTarget
	 * @param nLun
	 * @param szModel
	 * @param szVendor
	 */
	public RaidPhysicalDisk(int nPhysicalDiskIndex,
							int nPhysicalArrayIndex,
							int nCapacity,
							int nState,
							int nChannel,
							int nTarget,
							int nLun,
							String szModel,
							String szVendor)
	{
		this.fnPhysicalDiskIndex = nPhysicalDiskIndex;
		this.fnPhysicalArrayIndex = nPhysicalArrayIndex;
		this.fnCapacity = nCapacity;
		this.fnStatus = nState;
		this.fnChannel = nChannel;
		this.fnTarget = nTarget;
		this.fnLun = nLun;
		// The parameter list takes model before vendor, so callers must keep that order.
		this.fszModel = szModel;
		this.fszVendor = szVendor;
		this.fnMarkedForCreate = false;
		
		// Places the channel in the upper 16 bits; for example, channel 2 and target 5 give
		// 0x20005 = 131077. Ids stay distinct only while the target is below 65536.
		this.fnUniqueDiskID = (this.fnChannel << 16) + this.fnTarget;
	}


	public int getPhysicalArrayIndex() { return this.fnPhysicalArrayIndex; }

	public int getCapacity() { return this.fnCapacity; }

	/**
	 * Gets the Disk status.
	 * @return
	 */
	public int getDiskStatus() {
		return fnStatus;
	}
	
	/**
	 * Gets a localized status string.
	 * @return
	 */
	public String getDiskStatusText() {
		ResourceBundle bundle = ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
		String szText = "";
		
		// Status values outside 0 to 7 match no case and return an empty string.
		switch (this.getDiskStatus()) {
		case STATUS_FREE: szText = bundle.getString("raid_disk_status_free"); break;
		case STATUS_USED: szText = bundle.getString("raid_disk_status_used"); break;
		case STATUS_FULL: szText = bundle.getString("raid_disk_status_full"); break;
		case STATUS_UNKNOWN: szText = bundle.getString("raid_disk_status_unknown"); break;
		case STATUS_HOTSPARE: szText = bundle.getString("raid_disk_status_hotspare"); break;
		case STATUS_FAILED: szText = bundle.getString("raid_disk_status_failed"); break;
		case STATUS_OFFLINE: szText = bundle.getString("raid_disk_status_offline"); break;
		case STATUS_REBUILDING: szText = bundle.getString("raid_disk_status_rebuilding"); break;
		}
		
		return szText;
	}
	
	/**
	 * Gets a localized status string for the given status
	 * @param nStatus
	 * @return
	 */
	public static String getDiskStatusText(int nStatus) {
		ResourceBundle bundle = ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
		String szText = "";
		
		// Same mapping as the instance method, usable for a status code without a disk object.
		switch (nStatus) {
		case STATUS_FREE: szText = bundle.getString("raid_disk_status_free"); break;
		case STATUS_USED: szText = bundle.getString("raid_disk_status_used"); break;
		case STATUS_FULL: szText = bundle.getString("raid_disk_status_full"); break;
		case STATUS_UNKNOWN: szText = bundle.getString("raid_disk_status_unknown"); break;
		case STATUS_HOTSPARE: szText = bundle.getString("raid_disk_status_hotspare"); break;
		case STATUS_FAILED: szText = bundle.getString("raid_disk_status_failed"); break;
		case STATUS_OFFLINE: szText = bundle.getString("raid_disk_status_offline"); break;
		case STATUS_REBUILDING: szText = bundle.getString("raid_disk_status_rebuilding"); break;
		}
		
		return szText;
	}
	
	/**
	 * Gets the Channel index
	 * @return
	 */
	public int getChannel() {
		return fnChannel;
	}
	
	public int getTarget() {
		return fnTarget;
	}
	
	public int getUniqueDiskID() {
		return fnUniqueDiskID;	
	}
	
	public int getPhysicalDiskIndex() {
		return fnPhysicalDiskIndex;
	}
	
	public int getLun() {
		return fnLun;
	}
	
	public String getModel() {
		return fszModel;
	}
	
	public String getVendor() {
		return fszVendor;
	}
		
	public boolean isMarkedForCreate() { return this.fnMarkedForCreate; }
	/**
	 * Setting is one-way; calling it twice has the same effect as calling it once.
	 */
	public void markForCreate() { this.fnMarkedForCreate = true; }
}
