/*
 * Holds one RAID logical drive as reported by the agent and turns its numeric codes into localized
 * text. The constructor copies every value as given, except the stripe size, which becomes -1 when
 * it falls outside the STRIPE_* range; the class has no setters after that. The STATUS_*, RAID_*
 * and STRIPE_* constants are the index values that the static text methods switch on. Each text
 * method loads the resource bundle for the locale that is current at call time, so the same index
 * can render differently after a locale change. Permission to delete is read from bit 0 of the
 * flags word.
 */
package com.seltelin.agent;

import com.seltelin.i18n.LocaleKeys;

import java.util.ResourceBundle;

/**
 * Class representing a RAID Logical Drive
 */
public class RaidLogicalDrive {
	//
	// Logical Drive Status
	//
	static public final int STATUS_NORMAL	= 0;
	static public final int STATUS_DEGRADED	= 1;
	static public final int STATUS_FAILED	= 2;
	static public final int STATUS_BUILDING	= 3;
	static public final int STATUS_UNKNOWN	= 4;
	
	//
	// Raid Levels
	//
	static public final int RAID_S		= 0;
    static public final int RAID_C		= 1;
    static public final int RAID_0		= 2;
    static public final int RAID_1		= 3;
    static public final int RAID_1H		= 4;
    static public final int RAID_2		= 5;
    static public final int RAID_3		= 6;
    static public final int RAID_4		= 7;
    static public final int RAID_4H		= 8;
    static public final int RAID_5		= 9;
    static public final int RAID_5H		= 10;
    static public final int RAID_6		= 11;
    static public final int RAID_10		= 12;
    static public final int RAID_10H	= 13;
    static public final int RAID_50		= 14;
    /**
     * RAID_LEVELS is the count of the level constants 0 to 14; RaidPhysicalArray uses it as the
     * size of its per-level capacity array, so adding a level here changes that array too.
     */
    static public final int RAID_LEVELS = 15;

    //
    // Stripe Sizes
    //
    static public final int STRIPE_512B 	= 0;
    static public final int STRIPE_1K		= 1;
    static public final int STRIPE_2K		= 2;
    static public final int STRIPE_4K		= 3;
    static public final int STRIPE_8K		= 4;
    static public final int STRIPE_16K		= 5;
    static public final int STRIPE_32K		= 6;
    static public final int STRIPE_64K		= 7;
    static public final int STRIPE_128K		= 8;
    static public final int STRIPE_256K		= 9;
    static public final int STRIPE_512K		= 10;
    static public final int STRIPE_1024K	= 11;
    /**
     * STRIPE_SIZES is one past the last stripe index, and the constructor uses it as the exclusive
     * upper bound of the valid range.
     */
    static public final int STRIPE_SIZES	= 12;
    
	private int fnPhysicalArrayIndex = 0;
	private int fnRaidLevel = 0;
	private int fnCapacity = 0;
	private int fnNumberPhysicalDrives = 0;
	/**
	 * Bit field from the agent; only bit 0, tested through CAN_DELETE, is read in this class.
	 */
	private int fnFlags = 0;
	/**
	 * Read by getCachingStateText as 0 for disabled and 1 for enabled; any other value renders as
	 * an empty string.
	 */
	private int fnCachingState;
	/**
	 * Either a STRIPE_* index or -1 after the constructor's range check.
	 */
	private int fnStripeSize;
	
	private int fnStatus = 0;
	private int fnHealth = 0;
	private int fnInitCompletion = 0;
	private int fnBuildCompletion = 0;
	private int fnCCheckCompletion = 0;
	
	private static final int CAN_DELETE = 0x01;  // bit 0
	
	/**
	 * Constructor
	 * 
	 * @param nPhysicalArrayIndex
	 * @param nRaidLevel
	 * @param nCapacity
	 * @param nNumberPhysicalDrives
	 * @param nFlags
	 * @param nCacheState
	 * @param nStripeSize
	 * @param nStatus
	 * @param nHealth
	 * @param nBuildCompletion
	 * @param nInitCompletion
	 * @param nCCheckCompletion
	 */
	 public RaidLogicalDrive(
			 int nPhysicalArrayIndex,
			 int nRaidLevel,
			 int nCapacity,
			 int nNumberPhysicalDrives,
			 int nFlags,
			 int nCacheState,
			 int nStripeSize,
		 	 int nStatus,
			 int nHealth,
			 int nBuildCompletion,
			 int nInitCompletion,
			 int nCCheckCompletion)
	 {
		 fnPhysicalArrayIndex = nPhysicalArrayIndex;
		 fnRaidLevel = nRaidLevel;
		 fnCapacity = nCapacity;
		 fnNumberPhysicalDrives = nNumberPhysicalDrives;
		 // Flags are stored whole so that canDelete can mask out bit 0 later.
		 fnFlags = nFlags;

		 fnCachingState = nCacheState;
		 fnStripeSize = nStripeSize;
		 // Anything below 0 or at or above STRIPE_SIZES becomes -1. For example, 12 becomes -1,
		 // while 7 stays as the 64K index; getStripeSizeText then returns an empty string for -1.
		 if ((0 > fnStripeSize) || (STRIPE_SIZES <= fnStripeSize))
			 fnStripeSize = -1;

		 fnStatus = nStatus;
		 fnHealth = nHealth;
		 fnInitCompletion = nInitCompletion;
		 // nBuildCompletion comes before nInitCompletion in the parameter list, so callers must
		 // pass the build value first even though the fields are listed in the other order.
		 fnBuildCompletion = nBuildCompletion;
		 fnCCheckCompletion = nCCheckCompletion;
	 }

	 /**
	  * Gets the Physical Array index for this Logical Drive.
	  * @return
	  */
	 public int getPhysicalArrayIndex() { return this.fnPhysicalArrayIndex; }
	 
	 /**
	  * Gets the Raid Level index.
	  * @return
	  */
	 public int getRaidLevel() { return this.fnRaidLevel; }
	 
	 /**
	  * Gets the localized text for the RAID level.
	  * @return
	  */
	 public String getRaidLevelText() { return RaidLogicalDrive.getRaidLevelText( getRaidLevel() ); }
	 
	 /**
	  * Gets the localized text for the given RAID level.
	  * @param index
	  * @return
	  */
	 public static String getRaidLevelText(int index) {
			// The bundle is looked up again on every call; if a key is absent,
			// ResourceBundle.getString throws MissingResourceException rather than returning empty
			// text.
			ResourceBundle bundle = ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
			String szText = "";
			
			switch (index) {
			case RAID_S:
				szText = bundle.getString("raid_level_raid_s");
				break;
			case RAID_0:
				szText = bundle.getString("raid_level_raid_0");
				break;
			case RAID_1:
				szText = bundle.getString("raid_level_raid_1");
				break;
			case RAID_1H:
				szText = bundle.getString("raid_level_raid_1h");
				break;
			case RAID_4:
				szText = bundle.getString("raid_level_raid_4");
				break;
			case RAID_4H:
				szText = bundle.getString("raid_level_raid_4h");
				break;
			case RAID_5:
				szText = bundle.getString("raid_level_raid_5");
				break;
			case RAID_5H:
				szText = bundle.getString("raid_level_raid_5h");
				break;
			case RAID_6:
				szText = bundle.getString("raid_level_raid_6");
				break;
			case RAID_10:
				szText = bundle.getString("raid_level_raid_10");
				break;
			case RAID_10H:
				szText = bundle.getString("raid_level_raid_10h");
				break;
			case RAID_50:
				szText = bundle.getString("raid_level_raid_50");
				break;
			case RAID_C:
				szText = bundle.getString("raid_level_raid_c");
				break;
			// RAID_2, RAID_3 and any value outside 0 to 14 have no case of their own and land
			// here, showing the unknown-level text.
			default:
				szText = bundle.getString("raid_level_unknown");
				break;
			}
			
			return szText;
	 }  

	 /**
	  * Gets the capacity of this Logical Drive.
	  * @return
	  */
	 public int getCapacity() { return this.fnCapacity; }

	 /**
	  * Gets the Number of Physical Drive used in this Logical Disk.
	  * @return
	  */
	 public int getNumberPhysicalDrives() { return this.fnNumberPhysicalDrives; }

	 /**
	  * Specifies whether or not this Logical Drive can be deleted. 
	  * @return
	  */
	 public boolean canDelete() { return (0 != (this.fnFlags & CAN_DELETE) ); }

	 public int getCachingState() { return this.fnCachingState; }
	 
	 /**
	  * Only 0 and 1 map to text; every other value, including negative ones, returns the empty
	  * string set before the switch.
	  */
	 public static String getCachingStateText(int index) {
			ResourceBundle bundle = ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
			String	szCachingState = "";
			switch (index) {
			case 0:
				szCachingState = bundle.getString("admin_disabled");
				break;
			case 1: 
				szCachingState = bundle.getString("admin_enabled");
				break;
			}
			return szCachingState;
	 }
	 
	 public int getStripeSize() { return this.fnStripeSize; }
	 
	 /**
	  * There is no default case, so -1 (set by the constructor for out-of-range sizes) and any
	  * other unlisted index return an empty string.
	  */
	 public static String getStripeSizeText(int index) {
			ResourceBundle bundle = ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
			String	szStripeSize = "";
			switch (index) {
			case STRIPE_512B:
				szStripeSize = bundle.getString("raid_stripe_size_512b");
				break;
			case STRIPE_1K:
				szStripeSize = bundle.getString("raid_stripe_size_1k");
				break;
			case STRIPE_2K:
				szStripeSize = bundle.getString("raid_stripe_size_2k");
				break;
			case STRIPE_4K:
				szStripeSize = bundle.getString("raid_stripe_size_4k");
				break;
			case STRIPE_8K:
				szStripeSize = bundle.getString("raid_stripe_size_8k");
				break;
			case STRIPE_16K:
				szStripeSize = bundle.getString("raid_stripe_size_16k");
				break;
			case STRIPE_32K:
				szStripeSize = bundle.getString("raid_stripe_size_32k");
				break;
			case STRIPE_64K:
				szStripeSize = bundle.getString("raid_stripe_size_64k");
				break;
			case STRIPE_128K:
				szStripeSize = bundle.getString("raid_stripe_size_128k");
				break;
			case STRIPE_256K:
				szStripeSize = bundle.getString("raid_stripe_size_256k");
				break;
			case STRIPE_512K:
				szStripeSize = bundle.getString("raid_stripe_size_512k");
				break;
			case STRIPE_1024K:
				szStripeSize = bundle.getString("raid_stripe_size_1024k");
				break;
			}
			return szStripeSize;
	 }

	 public int getInitCompletion() { return this.fnInitCompletion; }

	 public int getBuildCompletion() { return this.fnBuildCompletion; }
	 
	 /**
	  * The completion values are stored exactly as passed; this class applies no range check or
	  * scaling to them.
	  */
	 public int getConsistencyCheckCompletion() { return this.fnCCheckCompletion; }
	 
	 public int getStatus() { return this.fnStatus; }

	 public static String getStatusText(int idx)
	 {
			ResourceBundle bundle = ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
			String szStatus = "";
			switch (idx)
			{
			// Default is placed together with STATUS_UNKNOWN, so any unlisted value, such as 9 or
			// -1, shows the unknown-status text instead of an empty string.
			default:
			case STATUS_UNKNOWN:
				szStatus = bundle.getString("raid_status_unknown");
				break;
			case STATUS_NORMAL:
				szStatus = bundle.getString("raid_status_normal");
				break;
			case STATUS_DEGRADED:
				szStatus = bundle.getString("raid_status_degraded");
				break;
			case STATUS_BUILDING:
				szStatus = bundle.getString("raid_status_building");
				break;
			case STATUS_FAILED:
				szStatus = bundle.getString("raid_status_failed");
				break;
			}
			return szStatus;
	 }
	 
	 /**
	  * Health is stored as given and has no text mapping in this class.
	  */
	 public int getHealth() { return this.fnHealth; }
}
