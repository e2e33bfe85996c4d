/*
 * Describes one logical disk decoded from a byte record that follows the superclass's own fields.
 * The class also classifies the drive type and formats capacities for display. parse lets the
 * superclass consume its part, then reads fixed-width fields: a 64-byte device id, a 64-byte
 * volume name, a 32-byte file system type and five 4-byte integers. That is 180 bytes in total,
 * and it returns the index just past them.
 */
package com.seltelin.agent;

import com.seltelin.utils.ByteParser;

import java.text.DecimalFormat;

/**
 * Class - LogicalDisk
 * <p>
 */
public class LogicalDisk extends ResourceInstance {

    // class constants
    public static final int DRIVE_TYPE_UKNOWN = 0;
    public static final int DRIVE_TYPE_NO_ROOT_DIR = 1;
    public static final int DRIVE_TYPE_REMOVABLE = 2;
    public static final int DRIVE_TYPE_FIXED = 3;
    public static final int DRIVE_TYPE_REMOTE = 4;
    public static final int DRIVE_TYPE_OPTICAL = 5;
    public static final int DRIVE_TYPE_RAM_DISK = 6;

    // class members
    private String fszDeviceId = null;
    private String fszVolumeName = null;
    private String fszFileSystemType = null;
    private int fnCapacityTotal = 0;
    private int fnCapacityUsed = 0;
    private int fnCapacityAvailable = 0;
    private int fnUtilization = 0;
    /**
     * -1 until parsed, which matches none of the DRIVE_TYPE constants, so all three predicates
     * return false.
     */
    private int fnDriveType = -1;

    /**
     * accessors and mutators
     */

    public String getDeviceId() {
        return fszDeviceId;
    }

    public String getVolumeName() {
        return fszVolumeName;
    }

    public String getFileSystemType() {
        return fszFileSystemType;
    }

    public int getCapacityTotal() {
        return fnCapacityTotal;
    }

    public int getCapacityUsed() {
        return fnCapacityUsed;
    }

    public int getCapacityAvailable() {
        return fnCapacityAvailable;
    }

    public int getUtilization() {
        return fnUtilization;
    }

    public int getDriveType() {
        return fnDriveType;
    }


    /**
     * check to determine if this is an aleratable drive
     */
    public boolean isAleratable() {
        // Only fixed drives are alertable, the same test that isFixed applies.
        boolean retVal = false;

        if (getDriveType() == DRIVE_TYPE_FIXED) retVal = true;

        return (retVal);
    }

    public boolean isFixed() {
        if (getDriveType() == DRIVE_TYPE_FIXED) return (true);
        return (false);
    }

    public boolean isRemovable() {
        int dt = getDriveType();
        // Optical drives count as removable along with removable ones; remote and RAM disks do
        // not.
        if (dt == DRIVE_TYPE_REMOVABLE ||
                dt == DRIVE_TYPE_OPTICAL) return true;
        return false;
    }

    /**
     * overridden: process bytes
     */
    public int parse(byte[] bytes, int offset, int len) {
        byte[] bArray;
        // The superclass returns the index where this class's fields begin.
        int ix = super.parse(bytes, offset, len);

        bArray = new byte[4];

        try {
            // Each string read is bounded by an inclusive end index, which keeps it inside its
            // field. Relative to the starting index, the fields sit at: device id 0, volume 64,
            // file system 128, total 160, used 164, available 168, utilization 172, drive type
            // 176, ending at 180.
            ByteParser parser = new ByteParser(bytes);
            int offset2 = 0;

            // parse device id
            fszDeviceId = parser.getNullTermString(ix, ix + 64 - 1);
            ix += 64;
             // parse volume name
            fszVolumeName = parser.getNullTermString(ix, ix + 64 - 1);
            ix += 64;

              // parse file type system
            fszFileSystemType = parser.getNullTermString(ix, ix + 32 - 1);
            ix += 32;

              // parse capacity_total
            fnCapacityTotal = (int) parser.getLittleEndian(ix);
            ix += 4;

                // parse capacity_used
            fnCapacityUsed = (int) parser.getLittleEndian(ix);
            ix += 4;

                // parse capacity_avail
            fnCapacityAvailable = (int) parser.getLittleEndian(ix);
            ix += 4;

                // parse utilization
            fnUtilization = (int) parser.getLittleEndian(ix);
            ix += 4;

                // parse drive_type
            fnDriveType = (int) parser.getLittleEndian(ix);
            ix += 4;

        } catch (ArrayIndexOutOfBoundsException oob) {
            // After an out-of-bounds read, fields parsed before the failure keep their values. The
            // returned index points at the start of the field that failed.
            oob.printStackTrace();
        }

        return (ix);
    }


    /**
     * Converts a size in megabytes. Values above 1024 MB show as gigabytes with two decimals and
     * digit grouping; everything else shows as whole megabytes. For example, 1536 gives "1.50 GB",
     * 1024 gives "1024 MB" because 1.0 is not above 1.0, and 2048000 gives "2,000.00 GB".
     */
    public static String getStorageDisplay(int capacityMB) {
        String szRetVal = "";
        DecimalFormat df = new DecimalFormat("#,###.00");
        double d = new Integer(capacityMB).doubleValue() / 1024.0;
        if (d > 1.0) {
            szRetVal = df.format(d) + " GB";
        } else {
            szRetVal = capacityMB + " MB";
        }
        return szRetVal;
    }
}
