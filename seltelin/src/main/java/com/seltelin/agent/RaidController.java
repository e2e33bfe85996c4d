package com.seltelin.agent;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.ByteParser;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 *
 *	This class represents a Raid Controller card.  It inherits from ResourceInstance and adds more
 *	data that is specific to the profile.
 */
public class RaidController extends ResourceInstance
{
	private static Logger log = Logger.getLogger(RaidController.class);

	// BBU states
	public static final int BBU_NONE = 0;
	public static final int BBU_NORMAL = 1;
	public static final int BBU_FEATURE_MISSING = 2;
	public static final int BBU_MODULE_MISSING = 3;
	public static final int BBU_UNKNOWN = 4;

	// Caching states
	public static final int CACHING_DISABLED = 0;
	public static final int CACHING_ENABLED = 1;
	public static final int CACHING_SELECTABLE = 2;

	// Some indices that don't make sense to extract from the profile
	public static final int RAID_IGNORE_VALUE = -1;

	/**
	 * Bits of fnFlags as decoded in parse. The stripe bits are not contiguous: 2..128 use
	 * 0x00010000..0x00400000, and 256..1024 use 0x20000000..0x80000000. When both are set,
	 * FLG_CHANGE_CACHE outranks FLG_CACHING.
	 */
	private static final int	FLG_MUTE			= 0x00000001;
	private static final int	FLG_CHAINING		= 0x00000002;
	private static final int	FLG_SINGLE			= 0x00000004;
	private static final int	FLG_RAID_0			= 0x00000008;
	private static final int	FLG_RAID_1			= 0x00000010;
	private static final int	FLG_RAID_1H			= 0x00000020;
	private static final int	FLG_RAID_2			= 0x00000040;
	private static final int	FLG_RAID_3			= 0x00000080;
	private static final int	FLG_RAID_4			= 0x00000100;
	private static final int	FLG_RAID_4H			= 0x00000200;
	private static final int	FLG_RAID_5			= 0x00000400;
	private static final int	FLG_RAID_5H			= 0x00000800;
	private static final int	FLG_RAID_6			= 0x00001000;
	private static final int	FLG_RAID_10			= 0x00002000;
	private static final int	FLG_RAID_10H		= 0x00004000;
	private static final int	FLG_RAID_50			= 0x00008000;
	private static final int	FLG_STRIPE_2		= 0x00010000;
	private static final int	FLG_STRIPE_4		= 0x00020000;
	private static final int	FLG_STRIPE_8		= 0x00040000;
	private static final int	FLG_STRIPE_16		= 0x00080000;
	private static final int	FLG_STRIPE_32		= 0x00100000;
	private static final int	FLG_STRIPE_64		= 0x00200000;
	private static final int	FLG_STRIPE_128		= 0x00400000;
	private static final int	FLG_STRIPE_256		= 0x20000000;
	private static final int	FLG_STRIPE_512		= 0x40000000;
	/**
	 * 0x80000000 is the int sign bit. The (fnFlags & flag) != 0 tests still work, but a > 0 test
	 * would miss it.
	 */
	private static final int	FLG_STRIPE_1024		= 0x80000000;
	private static final int	FLG_CACHING			= 0x00800000;
	private static final int	FLG_CHANGE_CACHE	= 0x01000000;
	private static final int	FLG_ADD_HOTSPARE	= 0x02000000;
	private static final int	FLG_REBUILD			= 0x08000000;
	private static final int	FLG_RESCAN			= 0x10000000;

	private String fszModel = null;
	private String fszFwRev = null;
	private String fszBiosRev = null;
	private int fnAgentVersion = 0;
	private int fnNumber = 0;
	private int fnChannels = 0;
	private int fnDevsPerChannel = 0;
	private int fnCacheSize = 0;
	private int fnBBUState = 0;
	private int fnFlags = 0;

	// Derived from bit flags
	private int fnCachingState = 0;

	// Permissions
	private boolean fbCanMute = false;
	private boolean fbCanAddGlobalHotSpare = false;
	private boolean fbCanRescan = false;
	private boolean fbCanRebuild = false;

	// Communication status and time stamp
	private int fnCommStatus = 0;
	private int fnCommTimeStamp = 0;

	// Available stripe sizes, RAID_IGNORE_VALUE where not supported
	private int[] fnAvailableStripeSizes = null;

	/**
	 * Logical drives are filled by parse, and disks and arrays by getConfigurationDetails. The
	 * operation methods take indices into these lists.
	 */
	private ArrayList fLogicalDrives = new ArrayList();		// of RaidLogicalDrive
	private ArrayList fPhysicalDisks = new ArrayList();		// of RaidPhysicalDisk ...
	private ArrayList fPhysicalArrays = new ArrayList();	// of RaidPhysicalArray ...


	public RaidController()
	{
	}


	// ------ accessors ... -----
	public String getModel()	{ return fszModel; }
	public String getFwRev()	{ return fszFwRev; }
	public String getBiosRev()	{ return fszBiosRev; }
	@Override
	public int getAgentVersion()		{ return fnAgentVersion; }
	public int getNumber()			{ return fnNumber; }
	public int getChannels()		{ return fnChannels; }
	public int getDevsPerChannel()	{ return fnDevsPerChannel; }
	public int getCacheSize()		{ return fnCacheSize; }
	public int getBBUState()		{ return fnBBUState; }

	/**
	 * Any state other than normal, feature missing or module missing, including BBU_NONE and
	 * BBU_UNKNOWN, yields the unknown text. The bundle is loaded for the current locale on each
	 * call.
	 */
	public String getBBUStateText()
	{
		// Get current locale and load corresponding resource bundle
		ResourceBundle rbResources = ResourceBundle.getBundle("com/syam/i18n/Resources",
				LocaleKeys.getInstance().getCurrentLocale());
		String bbuText = "";

		// Retrieve BBU state
		switch(getBBUState())
		{
			case BBU_NORMAL:            bbuText = rbResources.getString("raid_controller_bbu_normal"); break;
			case BBU_FEATURE_MISSING:   bbuText = rbResources.getString("raid_controller_bbu_feature_missing"); break;
			case BBU_MODULE_MISSING:    bbuText = rbResources.getString("raid_controller_bbu_module_missing"); break;
			case BBU_NONE:
			default:                    bbuText = rbResources.getString("raid_controller_bbu_unknown"); break;
		}

		// Return retrieved BBU state text
		return bbuText;
	}

	public int getCachingState()		{ return fnCachingState; }
	public int getFlags()				{ return fnFlags; }
	public int[] getAvailableStripeSizes()	{ return fnAvailableStripeSizes; }

	public ArrayList getLogicalDrives()		{ return fLogicalDrives; }
	public ArrayList getPhysicalDisks()		{ return fPhysicalDisks; }
	public ArrayList getPhysicalArrays()	{ return fPhysicalArrays; }

	public boolean canMute() { return fbCanMute; }
	public boolean canAddGlobalHotSpare() { return fbCanAddGlobalHotSpare; }
	public boolean canRescan() { return fbCanRescan; }
	public boolean canRebuild() { return fbCanRebuild; }


	/**
	 * Reads the controller fields after the container part handled by super.parse and returns the
	 * offset after the last byte read. The layout is 7 ints (28 bytes), comm status and time
	 * stamp, 32 reserved bytes, three 64-byte strings, then the logical drive count and records.
	 * An IndexOutOfBoundsException is printed and the offset reached so far is returned, so later
	 * fields keep their previous values. Drives are appended to fLogicalDrives; the list is not
	 * cleared here.
	 */
	@Override
	public int parse(byte[] pnBytes, int pnOffset, int pnLen)
	{
		// Parse the container
		int nOfs = super.parse(pnBytes, pnOffset, pnLen);
		ByteParser bpV = new ByteParser(pnBytes);

		try
		{
			// Agent version of the controller
			fnAgentVersion = bpV.getLittleEndian(nOfs);
			nOfs += 0x04;

			// Number of this controller ...
			fnNumber = bpV.getLittleEndian(nOfs);
			nOfs += 0x04;

			// Channels and devices per channel ...
			fnChannels = bpV.getLittleEndian(nOfs);
			nOfs += 0x04;
			fnDevsPerChannel = bpV.getLittleEndian(nOfs);
			nOfs += 0x04;

			// Cache size
			fnCacheSize = bpV.getLittleEndian(nOfs);
			nOfs += 0x04;

			// BBU state
			fnBBUState = bpV.getLittleEndian(nOfs);
			nOfs += 0x04;

			// Capability flags
			fnFlags = bpV.getLittleEndian(nOfs);
			nOfs += 0x04;

			// Permissions
			fbCanMute = (fnFlags & FLG_MUTE) != 0;
			fbCanAddGlobalHotSpare = (fnFlags & FLG_ADD_HOTSPARE) != 0;
			fbCanRescan = (fnFlags & FLG_RESCAN) != 0;
			fbCanRebuild = (fnFlags & FLG_REBUILD) != 0;

			// Caching
			if ((fnFlags & FLG_CHANGE_CACHE) != 0)
				fnCachingState = CACHING_SELECTABLE;
			else if ((fnFlags & FLG_CACHING) != 0)
				fnCachingState = CACHING_ENABLED;
			else
				fnCachingState = CACHING_DISABLED;

			// Available Stripe sizes
			fnAvailableStripeSizes = new int[12];
			// Slots are indexed by stripe-size code and start at RAID_IGNORE_VALUE. A supported
			// size is set to 0. FLG_STRIPE_2 maps to slot 2 and FLG_STRIPE_1024 to slot 11. Slots
			// 0 and 1 are never set.
			for(int i = 0; i < 12; i++)
				fnAvailableStripeSizes[i] = RAID_IGNORE_VALUE;
			if ((fnFlags & FLG_STRIPE_2) != 0) fnAvailableStripeSizes[0x02] = 0;
			if ((fnFlags & FLG_STRIPE_4) != 0) fnAvailableStripeSizes[0x03] = 0;
			if ((fnFlags & FLG_STRIPE_8) != 0) fnAvailableStripeSizes[0x04] = 0;
			if ((fnFlags & FLG_STRIPE_16) != 0) fnAvailableStripeSizes[0x05] = 0;
			if ((fnFlags & FLG_STRIPE_32) != 0) fnAvailableStripeSizes[0x06] = 0;
			if ((fnFlags & FLG_STRIPE_64) != 0) fnAvailableStripeSizes[0x07] = 0;
			if ((fnFlags & FLG_STRIPE_128) != 0) fnAvailableStripeSizes[0x08] = 0;
			if ((fnFlags & FLG_STRIPE_256) != 0) fnAvailableStripeSizes[0x09] = 0;
			if ((fnFlags & FLG_STRIPE_512) != 0) fnAvailableStripeSizes[0x0A] = 0;
			if ((fnFlags & FLG_STRIPE_1024) != 0) fnAvailableStripeSizes[0x0B] = 0;

			// Comm status and time stamp
			fnCommStatus = bpV.getLittleEndian(nOfs);
			nOfs += 0x04;
			fnCommTimeStamp = bpV.getLittleEndian(nOfs);
			nOfs += 0x04;

			// Skip reserved data
			nOfs += 0x20;

			// Model, and following
			int nFrom = nOfs;
			nOfs += 0x40;
			fszModel = bpV.getNullTermString(nFrom, nOfs);

			nFrom = nOfs;
			nOfs += 0x40;
			fszFwRev = bpV.getNullTermString(nFrom, nOfs);

			nFrom = nOfs;
			nOfs += 0x40;
			fszBiosRev = bpV.getNullTermString(nFrom, nOfs);


			//
			//	Logical Drives ...
			//
			int nCount = bpV.getLittleEndian(nOfs);		// Number of Logical Drives
			nOfs += 0x04;

			// For each Logical Drive, parse following fields
			for(int i = 0; i < nCount; i++)
			{
				// Each logical drive record is 80 bytes: 11 ints (44), 32 skipped disk-UID bytes,
				// then 4 single bytes. For example, 3 drives use 4 + 240 bytes after the count.
				int nLogDrvNumber	= bpV.getLittleEndian(nOfs);	// Logical Drive number
				nOfs += 0x04;
				int nCapacity		= bpV.getLittleEndian(nOfs);	// Capacity
				nOfs += 0x04;
				int nRaidLevel		= bpV.getLittleEndian(nOfs);	// RAID Level
				nOfs += 0x04;
				int nState			= bpV.getLittleEndian(nOfs);	// State
				nOfs += 0x04;
				// Three fields that are read but not used
				bpV.getLittleEndian(nOfs);
				nOfs += 0x04;
				bpV.getLittleEndian(nOfs);
				nOfs += 0x04;
				bpV.getLittleEndian(nOfs);
				nOfs += 0x04;
				int nLun			= bpV.getLittleEndian(nOfs);
				nOfs += 0x04;
				int nCacheState		= bpV.getLittleEndian(nOfs);
				nOfs += 0x04;
				int nDeviceID		= bpV.getLittleEndian(nOfs);
				nOfs += 0x04;
				int nCtlrID			= bpV.getLittleEndian(nOfs);
				nOfs += 0x04;
				nOfs += 0x20;					// chDiskUIDs
				int nInitStatus		= bpV.getLittleEndianByte(nOfs); // initStatus
				nOfs += 0x01;
				int nOpStatus			= bpV.getLittleEndianByte(nOfs); // opStatus
				nOfs += 0x01;
				int nRebuildProgress	= bpV.getLittleEndianByte(nOfs); // rebuildProgress
				nOfs += 0x01;
				int nSnapshotSchCount	= bpV.getLittleEndianByte(nOfs); // snapshotSchCount
				nOfs += 0x01;

				// Add the new Logical Drive instance:
				fLogicalDrives.add(
										new RaidLogicalDrive(
																nLogDrvNumber, nCapacity,
																nRaidLevel, nState,
																nDeviceID, nLun,
																nCtlrID, nCacheState,
																nInitStatus, nOpStatus,
																nRebuildProgress, nSnapshotSchCount
															)
									);
			}
		}
		catch(IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}

		return nOfs;
	}


	/**
	 * Sends operation 1 for this controller and rebuilds the disk and array lists from the reply.
	 * Both lists are cleared first, so earlier indices become invalid. Logical drives are left
	 * untouched.
	 */
	public void getConfigurationDetails(String pszSessionID) throws Exception
	{
		// Send get configuration request
		RaidOperation raidOp = null;
		try
		{
			raidOp = new RaidOperation(pszSessionID, 1,
			                           this.getInstanceId(), this.RAID_IGNORE_VALUE, null);
		}
		catch (Exception e) { throw e; }

		// Check completion codes
		checkCompletionCodes(raidOp);

		// Now parse the response ...
		fPhysicalArrays.clear();
		fPhysicalDisks.clear();
		ByteParser bpV = new ByteParser(raidOp.getResponseBytes());

		// The counts start at byte 28 of the reply: the disk count, then the array count.
		int nOfs = 28;	// Move ahead of the header fields
		int nCount = bpV.getLittleEndian(nOfs);		// Number of Physical Disks
		nOfs += 0x04;
		int nPACount = bpV.getLittleEndian(nOfs);		// Number of Physical Arrays
		nOfs += 0x04;

		// The contained data is for multiple Physical Devices
		for(int i = 0; i < nCount; i++)
		{
			// Each disk record is 168 bytes: 6 ints (24), 16 reserved, a 64-byte model and a
			// 64-byte firmware string. The list position i is stored as the disk index.
			int nDiskID = bpV.getLittleEndian(nOfs);				// Physical DiskID
			nOfs += 0x04;
			int nStatus = bpV.getLittleEndian(nOfs);				// Status
			nOfs += 0x04;
			int nConfiguredSize = bpV.getLittleEndian(nOfs);		// Configured Size
			nOfs += 0x04;
			int nUnConfiguredSize = bpV.getLittleEndian(nOfs);		// Unconfigured Size
			nOfs += 0x04;
			int nPhysicalArrayIndex = bpV.getLittleEndian(nOfs);	// Physical Array Index
			nOfs += 0x04;
			int nSnapshotType = bpV.getLittleEndian(nOfs);			// Snapshot Type
			nOfs += 0x04;
			nOfs += 0x10;						// Reserved
			int nFrom = nOfs;
			nOfs += 0x40;
			String pszModel = bpV.getNullTermString(nFrom, nOfs);	// Description
			nFrom = nOfs;
			nOfs += 0x40;
			String pszFirmware = bpV.getNullTermString(nFrom, nOfs); // Firmware Version

			// Add the new Disk instance:
			fPhysicalDisks.add(	new RaidPhysicalDisk(	i, nDiskID, nStatus, nConfiguredSize, nUnConfiguredSize, nPhysicalArrayIndex,
														nSnapshotType, pszFirmware, pszModel ));
		}

		// Now the configured arrays:
		int[] anDiskIDs = new int[15]; // Disk IDs of the array
		// Each array record is 76 bytes: capacity 4, reserved 8, array index 4, then 15 disk UIDs
		// of 4 bytes (60).
		for(int i = 0; i < nPACount; i++)
		{
			int nCapacity = bpV.getLittleEndian(nOfs);			// Capacity
			nOfs += 0x04;
			nOfs += 0x08;		// Skip reserved
			int nPA = bpV.getLittleEndian(nOfs);				// Physical Array (index) 
			nOfs += 0x04;
			for(int j = 0; j < 15; j++)
			{
				anDiskIDs[j] = bpV.getLittleEndian(nOfs);	// Disk UID
				nOfs += 0x04;
			}

			// Add the new Array instance:
			fPhysicalArrays.add (	new RaidPhysicalArray( nPA, anDiskIDs, nCapacity) );
		}
	}

	/**
	 * Needs getConfigurationDetails to have filled the lists and every create value to be set,
	 * since -2 marks an unset value. Any disk in the array is enough, and the first match is sent.
	 * A bad index or other failure becomes AgentNoSuchInstanceException; AgentConfigureException
	 * passes through unchanged.
	 */
	public void createLogicalDrive(String pszSessionID, int nPhysicalArrayIndex) throws AgentNoSuchInstanceException, AgentConfigureException, Exception
	{
		// See which physical array is requested:
		RaidPhysicalArray rpa = null;
		int nDiskID = -1;
		try
		{
			rpa = (RaidPhysicalArray) fPhysicalArrays.get(nPhysicalArrayIndex);

			// Make sure all input values are available:
			if (-2 == rpa.getCreateRaidLevel() || -2 == rpa.getCreateRaidCapacity() ||
				-2 == rpa.getCreateStripeSize() || -2 == rpa.getCreateCachingState())
				throw new AgentConfigureException();

			// Just get a disk ID that is in the requested array
			for(int i = 0; i < fPhysicalDisks.size(); i++)
			{
				RaidPhysicalDisk rpd = (RaidPhysicalDisk) fPhysicalDisks.get(i);
				if (nPhysicalArrayIndex == rpd.getPhysicalArrayIndex())
				{
					nDiskID = rpd.getUniqueDiskID();
					break;
				}
			}
			if (-1 == nDiskID)
			{
				log.warn("Cannot find a disk in PA " + nPhysicalArrayIndex);
				throw new AgentConfigureException();
			}
		}
		catch (AgentConfigureException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new AgentNoSuchInstanceException();
		}

		// Send create LD request
		RaidOperation raidOp = null;
		try
		{
			raidOp = new RaidOperation(pszSessionID, 5, this.getInstanceId(), nDiskID, rpa);
		}
		catch (Exception e) { throw e; }

		// Check completion codes
		checkCompletionCodes(raidOp);
	}


	/**
	 * The get only proves the index is in range. The list index itself is sent as the operation
	 * target.
	 */
	public void deleteLogicalDrive(String pszSessionID, int nLDIndex) throws AgentNoSuchInstanceException, AgentConfigureException, Exception
	{
		// Just make sure the LD exists
		try
		{
			RaidLogicalDrive rld = (RaidLogicalDrive) fLogicalDrives.get(nLDIndex);
		}
		catch (Exception e)
		{
			throw new AgentNoSuchInstanceException();
		}

		// Send delete LD request
		RaidOperation raidOp = null;
		try
		{
			raidOp = new RaidOperation(pszSessionID, 6, this.getInstanceId(), nLDIndex, null);
		}
		catch (Exception e) { throw e; }

		// Check completion codes
		checkCompletionCodes(raidOp);
	}


	/**
	 * Translates the list index into the disk's unique id before sending. An out-of-range index
	 * becomes AgentNoSuchInstanceException.
	 */
	public void addGlobalHotSpare(String pszSessionID, int nPIndex) throws AgentNoSuchInstanceException, Exception
	{
		// See which physical disk is requested:
		RaidPhysicalDisk rpd = null;
		int nDiskID = 0;
		try
		{
			rpd = (RaidPhysicalDisk) fPhysicalDisks.get(nPIndex);
			nDiskID = rpd.getUniqueDiskID();
		}
		catch (Exception e)
		{
			throw new AgentNoSuchInstanceException();
		}

		// Send add hot spare request
		RaidOperation raidOp = null;
		try
		{
			raidOp = new RaidOperation(pszSessionID, 8, this.getInstanceId(), nDiskID, null);
		}
		catch (Exception e) { throw e; }

		// Check completion codes
		checkCompletionCodes(raidOp);
	}


	public void removeGlobalHotSpare(String pszSessionID, int nPIndex) throws AgentNoSuchInstanceException, Exception
	{
		// See which physical disk is requested:
		RaidPhysicalDisk rpd = null;
		int nDiskID = 0;
		try
		{
			rpd = (RaidPhysicalDisk) fPhysicalDisks.get(nPIndex);
			nDiskID = rpd.getUniqueDiskID();
		}
		catch (Exception e)
		{
			throw new AgentNoSuchInstanceException();
		}

		// Send remove hot spare request
		RaidOperation raidOp = null;
		try
		{
			raidOp = new RaidOperation(pszSessionID, 10, this.getInstanceId(), nDiskID, null);
		}
		catch (Exception e) { throw e; }

		// Check completion codes
		checkCompletionCodes(raidOp);
	}


	public void startRebuild(String pszSessionID, int nPIndex) throws AgentNoSuchInstanceException, Exception
	{
		// See which physical disk is requested:
		RaidPhysicalDisk rpd = null;
		int nDiskID = 0;
		try
		{
			rpd = (RaidPhysicalDisk) fPhysicalDisks.get(nPIndex);
			nDiskID = rpd.getUniqueDiskID();
		}
		catch (Exception e)
		{
			throw new AgentNoSuchInstanceException();
		}

		// Send rebuild request
		RaidOperation raidOp = null;
		try
		{
			raidOp = new RaidOperation(pszSessionID, 9, this.getInstanceId(), nDiskID, null);
		}
		catch (Exception e) { throw e; }

		// Check completion codes
		checkCompletionCodes(raidOp);
	}


	/**
	 * Sends the UIDs of every disk marked for create, together with their count. With no marked
	 * disks the request still goes out, with a count of 0.
	 */
	public void createPhysicalArray(String pszSessionID) throws Exception
	{
		// See which (if any) physical disks were marked for create
		ArrayList phyDisks = getPhysicalDisks();
		ArrayList diskIDs = new ArrayList();
		for(int i = 0; i < phyDisks.size(); i++)
		{
			RaidPhysicalDisk rpd = (RaidPhysicalDisk) phyDisks.get(i);
			if (rpd.isMarkedForCreate())
			{
				// get the UID and add to the list
				int nUID = rpd.getUniqueDiskID();
				diskIDs.add(new Integer(nUID));
				log.debug("Adding Disk index " + i + " UID " + nUID);
			}
		}

		// Send create PA request
		RaidOperation raidOp = null;
		try
		{
			raidOp = new RaidOperation(pszSessionID, 3, this.getInstanceId(), diskIDs.size(), diskIDs);
		}
		catch (Exception e) { throw e; }

		// Check completion codes
		checkCompletionCodes(raidOp);
	}


	/**
	 * The array's list index itself is sent as the operation target.
	 */
	public void deletePhysicalArray(String pszSessionID, int nPAIndex) throws AgentNoSuchInstanceException, Exception
	{
		// Just check the requested PA exists
		try
		{
			RaidPhysicalArray rpa = (RaidPhysicalArray) fPhysicalArrays.get(nPAIndex);
		}
		catch (Exception e)
		{
			throw new AgentNoSuchInstanceException();
		}

		// Send delete PA request
		RaidOperation raidOp = null;
		try
		{
			raidOp = new RaidOperation(pszSessionID, 4, this.getInstanceId(), nPAIndex, null);
		}
		catch (Exception e) { throw e; }

		// Check completion codes
		checkCompletionCodes(raidOp);
	}


	public void mute(String pszSessionID) throws Exception
	{
		// Send RAID request
		RaidOperation raidOp = null;
		try
		{
			raidOp = new RaidOperation(pszSessionID, 2, this.getInstanceId(), this.RAID_IGNORE_VALUE, null);
		}
		catch (Exception e) { throw e; }

		// Check completion codes
		checkCompletionCodes(raidOp);
	}


	public void rescan(String pszSessionID) throws Exception
	{
		// Send RAID request
		RaidOperation raidOp = null;
		try
		{
			raidOp = new RaidOperation(pszSessionID, 7, this.getInstanceId(), this.RAID_IGNORE_VALUE, null);
		}
		catch (Exception e) { throw e; }

		// Check completion codes
		checkCompletionCodes(raidOp);
	}


	/**
	 * The locked check (specific code 0xFF00) runs first, so a locked controller is reported
	 * whatever the completion code. Then 4 means no such instance, 16 means authentication
	 * failure, and any other nonzero value means a configure error. A completion code of 0 returns
	 * normally.
	 */
	private void checkCompletionCodes(RaidOperation pRaidOp) throws AgentNoSuchInstanceException,
	AgentConfigureException, AgentAuthenticationException, RaidControllerLockedException
	{
		// Check for a locked controller first
		if (0xFF00 == pRaidOp.getSpecificCode())
		{
			throw new RaidControllerLockedException();
		}
		else if (4 == pRaidOp.getCompletionCode())
		{
			throw new AgentNoSuchInstanceException();
		}
		else
		{
			// Authentication failure
			if (16 == pRaidOp.getCompletionCode())
				throw new AgentAuthenticationException();
			// Check if anything else went wrong
			else if (0 != pRaidOp.getCompletionCode())
				throw new AgentConfigureException();
		}
	}

}
