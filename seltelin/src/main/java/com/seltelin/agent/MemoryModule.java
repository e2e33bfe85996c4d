/*
 * Holds one memory module's description as plain values filled once by the public constructor,
 * with a changeable database identifier beside them. Two switch lookups turn the numeric form
 * factor and type codes into display text. After construction only dbID changes, through its own
 * setter and clear method.
 */
package com.seltelin.agent;

public class MemoryModule {
    private int fnWidth = 0;
    private int fnSpeed = 0 /* MHz */;
    private int fnSize  = 0 /* MB */;
    private int fnType  = 0;
    private int fnFormfactor = 0;
    /**
     * Minus one marks that no database identifier is assigned. It is the starting value and what
     * cleardbID restores, so callers can test for it before setting one.
     */
    private int dbID = -1;
    private String fszLocation = null;
    private String fszLabel = null;
    private String fszSerialNumber = null;

    /**
     * Every field except dbID is fixed here and has no setter, so a module keeps the attributes it
     * was built with. String arguments are stored as given, null included.
     */
    public MemoryModule(int pnWidth,
                        int pnSpeed,
                        int pnSize,
                        int pnType,
                        int pnFormfactor,
                        String pszLocation,
                        String pszLabel,
                        String pszSerialNumber) {
        fnWidth  = pnWidth;
        fnSpeed  = pnSpeed;
        fnSize   = pnSize;
        fnType   = pnType;
        fnFormfactor = pnFormfactor;
        fszLocation = pszLocation;
        fszLabel    = pszLabel;
        fszSerialNumber = pszSerialNumber;
    }

    public int getWidth() { return fnWidth; }

    public int getSpeed() { return fnSpeed; }

    public int getSize() { return fnSize; }

    public int getType() { return fnType; }

    public int getFormfactor() { return fnFormfactor; }

    public int getdbID() {return dbID;}

    public void setdbID(int n) { dbID = n; }

    /**
     * Puts back the same -1 sentinel the field starts with, so getdbID reads as unassigned again.
     */
    public void cleardbID() { dbID = -1; }

    /**
     * Maps the form factor code to a name by exact value. Codes 1 through 23 and 1000 through 1009
     * each have a name, and anything else, including the default 0, gives "Unknown". For example 8
     * gives "DIMM", 1009 gives "LRDIMM" and 24 falls through to "Unknown". Case order does not
     * matter because each case matches one exact value. Every call builds a fresh String, so
     * compare results with equals.
     */
    public String getFormfactorString() {
        String szFormfactor = null;
        switch(getFormfactor()) {
            case 1:
                szFormfactor = new String("Other");
                break;
            case 2:
                szFormfactor = new String("SIP");
                break;
            case 3:
                szFormfactor = new String("DIP");
                break;
            case 4:
                szFormfactor = new String("ZIP");
                break;
            case 5:
                szFormfactor = new String("SOJ");
                break;
            case 6:
                szFormfactor = new String("Proprietary");
                break;
            case 7:
                szFormfactor = new String("SIMM");
                break;
            case 8:
                szFormfactor = new String("DIMM");
                break;
            case 9:
                szFormfactor = new String("TSOP");
                break;
            case 10:
                szFormfactor = new String("PGA");
                break;
            case 11:
                szFormfactor = new String("RIMM");
                break;
            case 12:
                szFormfactor = new String("SODIMM");
                break;
            case 13:
                szFormfactor = new String("SRIMM");
                break;
            case 14:
                szFormfactor = new String("SMD");
                break;
            case 15:
                szFormfactor = new String("SSMP");
                break;
            case 16:
                szFormfactor = new String("QFP");
                break;
            case 17:
                szFormfactor = new String("TQFP");
                break;
            case 18:
                szFormfactor = new String("SOIC");
                break;
            case 19:
                szFormfactor = new String("LCC");
                break;
            case 20:
                szFormfactor = new String("PLCC");
                break;
            case 21:
                szFormfactor = new String("BGA");
                break;
            case 22:
                szFormfactor = new String("FPBGA");
                break;
            case 23:
                szFormfactor = new String("LGA");
                break;
            case 1001:
                szFormfactor = new String("UDIMM");
                break;
            case 1000:
                szFormfactor = new String("RDIMM");
                break;
            case 1009:
                szFormfactor = new String("LRDIMM");
                break;
            case 1002:
                szFormfactor = new String("MICRODIMM");
                break;
            case 1003:
                szFormfactor = new String("MINIRDIMM");
                break;
            case 1004:
                szFormfactor = new String("MINIUDIMM");
                break;
            case 1005:
                szFormfactor = new String("MINICDIMM");
                break;
            case 1006:
                szFormfactor = new String("72SOUDIMM");
                break;
            case 1007:
                szFormfactor = new String("72SORDIMM");
                break;
            case 1008:
                szFormfactor = new String("72SOCDIMM");
                break;
            default:
                szFormfactor = new String("Unknown");
                break;
        }
        return szFormfactor;
    }

    /**
     * The type codes are single powers of two, but the switch matches exact values only, so a
     * combined value falls to "Unknown". For example 512 gives "EDO", yet 8 plus 512, which is
     * 520, gives "Unknown". Codes with no case, such as 0, 4 or 8192, also give "Unknown".
     */
    public String getTypeString() {
        String szType = null;
        switch(getType()) {
            case 1:
                szType = new String("Reserved");
                break;
            case 2:
                szType = new String("Other");
                break;
            case 8:
                szType = new String("Fast-paged");
                break;
            case 16:
                szType = new String("Static Column");
                break;
            case 32:
                szType = new String("Pseudo-static");
                break;
            case 64:
                szType = new String("RAMBUS");
                break;
            case 128:
                szType = new String("Synchronous");
                break;
            case 256:
                szType = new String("CMOS");
                break;
            case 512:
                szType = new String("EDO");
                break;
            case 1024:
                szType = new String("Window DRAM");
                break;
            case 2048:
                szType = new String("Cache DRAM");
                break;
            case 4096:
                szType = new String("Non-volatile");
                break;
            case 16777216:
                szType = new String("DDR2 SDRAM");
                break;
            case 33554432:
                szType = new String("DDR3 SDRAM");
                break;
            default:
                szType = new String("Unknown");
                break;
        }
        return szType;
    }


    public String getLocation() { return fszLocation; }

    public String getLabel() { return fszLabel; }

    public String getSerialNumber() { return fszSerialNumber; }

    /**
     * Being private, this constructor keeps callers outside the class from building a module
     * without the full set of values. A module built this way would keep zero and null defaults.
     */
    private MemoryModule() { }
}
