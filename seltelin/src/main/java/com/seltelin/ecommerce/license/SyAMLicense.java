package com.seltelin.ecommerce.license;

import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

/**
 * class SyAMLicense
 * <p>
 * Class for managing license key data.
 * <p>
 * Provides the capability to generate a Base64 encoded string 
 * representing the key data.
 * Upon instantiation with a Base64 encoded key, it will "decrypt" the
 * key and store all the component fields in object state. You can
 * then do conversions etc and generate a new encrypted-base64 encoded
 * key with encryptToBase64KeyStr().
 * <p>
 */
public class SyAMLicense
{
    /** Constant definitions */
    // Passwd and extended password size
    private static final int PASSWORD_SIZE = 16;    // 16 bytes
    private static final int KEY_DATA_SIZE = 96;    // bytes
    // For checking consistency of key, checksum is MD5 hash.
    // Offset of fields within binary data
    private static final int SYSID_OFFSET = 56;     // pos 56 to 71, 16 bytes
    private static final int SYSID_SIZE = 16;       // 16 bytes for system ID
    private static final int MSGDIGEST_OFFSET = 72; // pos 72 to 87, 16 bytes
    private static final int MSGDIGEST_SIZE = 16;   // 16 bytes for MD5 hash
    private static final int PADDING_OFFSET = 88;   // pos 88 to end, 8 bytes
    private static final int PADDING_SIZE = 8;      // 8 bytes for padding

    /** Constants for eval/license type **/
    private static final int LIC_TYPE_EVAL = 1;
    private static final int LIC_TYPE_RENTAL = 2;
    private static final int LIC_TYPE_PERPETUAL = 3;

    /** Aes encryptor/decryptor */
    private AesEncryptor aesEncryptor = null;

    /** Password used for enc-decryption, derived passwd */
    private byte[] passwdBytes = null;
    private byte[] derivedPasswdBytes = null;

    /** ##########################################################
     * Internal fields of key.
     ## ########################################################**/
    private int fnKeyVersion = -1;      // key version
    private int fnProductVersion = -1;  // product version in BCD.
    private int fnNumServers = -1;      // Maximum number of servers within organization - uint16 type
    private int fnNumDesktops = -1;     // Maximum number of IP endpoints - uint16 type
    private int fnLicenseType = -1; // License type 1=eval,2=rental,3=perpetual
    private int fnVendorID = -1;        // ID of vendor
    private int fnPartnerID = -1;       // ID of partner (if applicable)
    private int fnKeyID = -1;           // ID of key - for updates etc
    private int fnEvalPeriod = -1;      // Number of months of eval period
    private int fnEvalGenerationTime = -1;  // Start time of eval as UNIX time.
    private int fnEvalActivationTime = -1;  // Time of activation of eval.
    private int fnProdRentalPeriod = -1;    // Number of months for subscription
    private int fnProdSupportPeriod = -1;       // Number of months for support
    private int fnProdSerialNum = -1;           // Counter serial number for upgrades
    private int fnProdGenerationTime = -1;      // Time this product license was made
    private int fnProdActivationTime =-1;       // Time when key was activated.

    /** 16 bytes machine ID */
    private byte[] fSystemIDBytes = null;

    /** Footprint of the system */
    private String fszFootPrintStr = null;

    /** ##########################################################
     * Constructors
     ## ########################################################**/
    public SyAMLicense(String incomingKeyStr)  throws Exception
    {
        this(incomingKeyStr, false);
    }

    /**
     * Every step relies on the previous one: the key fields must be parsed before the footprint
     * can be built from the system ID they supply.
     */
    public SyAMLicense(String incomingKeyStr, boolean noValidityCheck) throws Exception
    {
        // The encryptor is shared and keeps whatever key was set last, so every method sets the
        // key bytes it needs right before it uses them.
        aesEncryptor = new AesEncryptor(noValidityCheck);
        // Base password bytes.
        passwdBytes = new byte[PASSWORD_SIZE];
        passwdBytes[0] = (byte)'K';
        passwdBytes[1] = (byte)'E';
        passwdBytes[2] = (byte)'Y';
        passwdBytes[3] = (byte)'_';
   
        passwdBytes[4] = (byte)'P';
        passwdBytes[5] = (byte)'L';
        passwdBytes[6] = (byte)'A';
        passwdBytes[7] = (byte)'C';

        passwdBytes[8] = (byte)'E';
        passwdBytes[9] = (byte)'H';
        passwdBytes[10] = (byte)'O';
        passwdBytes[11] = (byte)'L';  
   
        passwdBytes[12] = (byte)'D';
        passwdBytes[13] = (byte)'E';
        passwdBytes[14] = (byte)'R';
        passwdBytes[15] = (byte)'!'; 
                
        // Derive new passwd bytes to be used to exctracting base64 bytes
        derivedPasswdBytes = deriveNewPasswdBytes();
        // Decrypt key : sets up all the class fields.
        decryptBase64KeyStr(incomingKeyStr);
        // Generate footprint from this machine.
        fszFootPrintStr = generateFootPrintStr();
    }

    /** ##########################################################
     * Generate encrypted string, internal fields first!
     ## ########################################################**/
    public String encryptToBase64KeyStr() throws Exception
    {
        // The digest is embedded inside buildDataBytes, so any field changed after this call is
        // not covered by it.
        byte[] dataBytes = buildDataBytes();

        // First encrypt body of bytes with password bytes
        aesEncryptor.setKeyBytes(passwdBytes);
        // The two layers are removed in reverse order by decryptBase64KeyStr: derived bytes first,
        // then the base password. Swapping either side alone makes existing keys unreadable.
        byte[] encryptBodyBytes = aesEncryptor.encrypt(dataBytes);

        // Then encrypt the entire bytes again using derived password bytes
        aesEncryptor.setKeyBytes(derivedPasswdBytes);
        return aesEncryptor.encryptToBase64(encryptBodyBytes);
    }
    
    /** ##########################################################
     * Public update functions
     ## ########################################################**/
    public void convertEvalToPerpetual(int numServers, int numDesktops, int serialNum, int supportPeriod)
            throws Exception
    {
        // Only an eval key can be converted, so a second conversion of the same object throws.
        if (! isEvalLicense() )
            /* License must be eval licnese type to convert */
            throw new SyAMLicenseException("", SyAMLicenseException.EXC_WRONG_TYPE, this.getLicenseType());

        /* Change to perpetual */
        this.setLicenseType(LIC_TYPE_PERPETUAL);
        this.setNumServers(numServers);
        this.setNumDesktops(numDesktops);
        this.setProdSerialNumber(serialNum);
        this.setProdSupportPeriod(supportPeriod);
        // Only the product fields are set. The eval fields keep their values from the original
        // key.
        this.setProdGenerationTime(this.getIntTimeStamp());
    }
    /* Extends perpetual support period. Add the number of months to current support period */
    public void extendPerpetualSupportPeriod(int months) throws Exception
    {
        if (! isPerpetualLicense() )
            throw new SyAMLicenseException("", SyAMLicenseException.EXC_WRONG_TYPE, this.getLicenseType());
        
        int currentPeriod = this.getProdSupportPeriod();
        // A negative month count shortens the period, since nothing here checks the sign.
        currentPeriod += months;
        this.setProdSupportPeriod(currentPeriod);
    }
    /* For an eval system, set up the key to use rental */
    public void convertEvalToRental(int numServers, int numDesktops, int serialNum, int months)
            throws Exception
    {
        // Only an eval key can be converted, so a rental cannot later be turned into a rental or a
        // perpetual through this path.
        if (! isEvalLicense() )
            /* License must be eval licnese type to convert */
            throw new SyAMLicenseException("", SyAMLicenseException.EXC_WRONG_TYPE, this.getLicenseType());

        /* Change to rental */
        this.setLicenseType(LIC_TYPE_RENTAL);
        this.setNumServers(numServers);
        this.setNumDesktops(numDesktops);
        this.setProdSerialNumber(serialNum);
        // A rental starts with its support period equal to its rental period.
        this.setProdSupportPeriod(months);
        this.setProdRentalPeriod(months);
        this.setProdGenerationTime(this.getIntTimeStamp());
    }
    /* Extends a rental product period. */
    public void extendRentalPeriod(int months) throws Exception
    {
        if (! isRentalLicense() )
            throw new SyAMLicenseException("", SyAMLicenseException.EXC_WRONG_TYPE, this.getLicenseType());
        
        int currentPeriod = this.getProdRentalPeriod();
        currentPeriod += months;
        this.setProdRentalPeriod(currentPeriod);
        // The support period is overwritten with the new rental total, so any earlier difference
        // between the two is lost.
        this.setProdSupportPeriod(currentPeriod);
    }
    /* For a public system, this function reads a footprint string and compares to
     * this footprint
     */
    public boolean isMyFootPrint(String footPrint)
    {
        // A null argument throws NullPointerException, because equals is called on it.
        return footPrint.equals(this.getFootPrint());
    }

    /** ##########################################################
     * Public debugging functions
     ## ########################################################**/
    public void toDisplay()
    {
        System.out.println("Key data for " + this);
        System.out.println("Key version:         " + Integer.toHexString(getKeyVersion()).toUpperCase());
        System.out.println("Key version string:  " + getKeyVersionStr());
        System.out.println("Product version:     " + Integer.toHexString(getProductVersion()).toUpperCase());
        System.out.println("Prod version string: " + getProductVersionStr());
        System.out.println("License Type:        " + getLicenseType());
        System.out.println("Is Eval:             " + isEvalLicense());
        System.out.println("Is Rental:           " + isRentalLicense());
        System.out.println("Is Perpetual:        " + isPerpetualLicense());
        if (isEvalLicense())
        {
            System.out.println("Eval Period:          " + getEvalPeriod());
            System.out.println(formatIntTimeStamp("Eval Generation Time: ", getEvalGenerationTime()));
            System.out.println(formatIntTimeStamp("Eval Activation Time: ", getEvalActivationTime()));
        }
        else
        {
            System.out.println(formatIntTimeStamp("Prod Generation Time: ", getProdGenerationTime()));
            System.out.println(formatIntTimeStamp("Prod Activation Time: ", getProdActivationTime()));
            System.out.println("Support Period:       " + getProdSupportPeriod());
            System.out.println("Serial #:             " + getProdSerialNumber());
            if (isRentalLicense())
                System.out.println("Rental Period:        " + getProdRentalPeriod());
            else
                System.out.println("Perpetual License, no period.");
        }
        System.out.println("Vendor ID:           " + getVendorID());
        System.out.println("PartnerID:           " + getPartnerID());
        System.out.println("KeyID:               " + getKeyID());
        System.out.println("# Servers:           " + getNumServers());
        System.out.println("# Desktops:          " + getNumDesktops());

        // System ID
        System.out.print("System ID:           ");
        byte[] sysIDBytes = getSystemID();
        for(int i = 0; i < sysIDBytes.length; i++)
        {
            // The mask prints negative bytes as 00 to FF, for example (byte)-1 as FF. Leading
            // zeros are dropped, so 0x0A prints as "A".
            int tmp = sysIDBytes[i] & 0xFF;
            System.out.print(Integer.toHexString(tmp).toUpperCase() + " ");
        }
        System.out.println("\nFootprint:  " + getFootPrint());
    }

    /** ##########################################################
     * Public getters and setters for all fields.
     ## ########################################################**/
    public String getKeyVersionStr()
    {
        String s = "";
        // The major part is the high 16 bits and the minor part the low 16 bits, both in hex. For
        // example, 0x00010002 gives "1.2".
        s += Integer.toHexString(getKeyMajVersion()).toUpperCase();
        s += ".";
        s += Integer.toHexString(getKeyMinVersion()).toUpperCase();
        return s;
    }
    public int getKeyVersion()
    {
        return fnKeyVersion;
    }
    public int getKeyMajVersion()
    {
        // Masking after the shift keeps the result in 0 to 0xFFFF even if the top bit is set.
        return (fnKeyVersion >> 16) & 0xFFFF;
    }
    public int getKeyMinVersion()
    {
        return fnKeyVersion & 0xFFFF;
    }
    public void setKeyVersion(int keyVersion)
    {
        fnKeyVersion = keyVersion;
    }
    public String getProductVersionStr()
    {
        String s = "";
        // This is formatted the same way as the key version. For example, 0x00020010 gives "2.10".
        s += Integer.toHexString(getProductMajVersion()).toUpperCase();
        s += ".";
        s += Integer.toHexString(getProductMinVersion()).toUpperCase();
        return s;
    }

    public int getProductVersion()
    {
        return fnProductVersion;
    }

    public int getProductMajVersion()
    {
        return (fnProductVersion >> 16) & 0xFFFF;
    }

    public int getProductMinVersion()
    {
        return fnProductVersion & 0xFFFF;
    }

    public void setProductVersion(int prodVer)
    {
        fnProductVersion = prodVer;
    }
    public int getNumServers()
    {
        return fnNumServers;
    }

    /**
     * Only the low 16 bits survive encoding. For example, 70000 is written as 4464.
     */
    public void setNumServers(int num)
    {
        fnNumServers = num;
    }
    public int getNumDesktops()
    {
        return fnNumDesktops;
    }

    public void setNumDesktops(int num)
    {
        fnNumDesktops = num;
    }
    public int getLicenseType() {
        return fnLicenseType;
    }
    /**
     * Only 1, 2 and 3 are accepted here. A parsed key is not checked, so getLicenseType can return
     * any value from 0 to 255.
     */
    public void setLicenseType(int licType) throws SyAMLicenseException {
        switch(licType)
        {
	        case LIC_TYPE_EVAL:
	            break;
	        case LIC_TYPE_RENTAL:
	            break;
	        case LIC_TYPE_PERPETUAL:
	            break;
	        default:
	            throw new SyAMLicenseException("", SyAMLicenseException.EXC_INVALID_VALUE, licType);
        }
        fnLicenseType = licType;
    }
    public boolean isEvalLicense() {
        return getLicenseType() == LIC_TYPE_EVAL;
    }
    public boolean isRentalLicense() {
        return getLicenseType() == LIC_TYPE_RENTAL;
    }
    public boolean isPerpetualLicense() {
        return getLicenseType() == LIC_TYPE_PERPETUAL;
    }
    public int getVendorID()
    {
        return fnVendorID;
    }
    public void setVendorID(int vendorID) throws SyAMLicenseException
    {
        // The ID is stored in one byte of the key, hence the range 0 to 255.
        if ((vendorID > 255) || (vendorID < 0))
            throw new SyAMLicenseException("", SyAMLicenseException.EXC_INVALID_VALUE, vendorID);
        fnVendorID = vendorID;
    }
    public int getPartnerID() {
        return fnPartnerID;
    }
    public void setPartnerID(int partnerID) throws SyAMLicenseException
    {
        // The ID is stored in one byte of the key, hence the range 0 to 255.
        if ((partnerID > 255) || (partnerID < 0))
            throw new SyAMLicenseException("", SyAMLicenseException.EXC_INVALID_VALUE, partnerID);
        fnPartnerID = partnerID;
    }
    public int getKeyID()
    {
        return fnKeyID;
    }
    public void setKeyID(int keyID) throws SyAMLicenseException
    {
        // The ID is stored in one byte of the key, hence the range 0 to 255.
        if ((keyID > 255) || (keyID < 0))
            throw new SyAMLicenseException("", SyAMLicenseException.EXC_INVALID_VALUE, keyID);
        fnKeyID = keyID;
    }
    public int getEvalPeriod() {
        return fnEvalPeriod;
    }
    public void setEvalPeriod(int months) {
        fnEvalPeriod = months; 
    }
    public int getEvalGenerationTime() {
        return fnEvalGenerationTime;
    }
    public int getEvalActivationTime() {
        return fnEvalActivationTime;
    }
    public int getProdRentalPeriod() {
        return fnProdRentalPeriod;
    }

    public void setProdRentalPeriod(int months) {
        fnProdRentalPeriod = months;
    }
    public int getProdSupportPeriod() {
        return fnProdSupportPeriod;
    }
    public void setProdSupportPeriod(int months) {
        fnProdSupportPeriod = months;
    }
    public int getProdSerialNumber() {
        return fnProdSerialNum;
    }
    public void setProdSerialNumber(int serNum) {
        fnProdSerialNum = serNum;
    }
    public int getProdGenerationTime() {
        return fnProdGenerationTime;
    }
    public void setProdGenerationTime(int genTime) {
        fnProdGenerationTime = genTime;
    }
    public int getProdActivationTime() {
        return fnProdActivationTime;
    }
    public byte[] getSystemID()
    {
        return fSystemIDBytes;
    }
    public String getFootPrint()
    {
        return fszFootPrintStr;
    }

    /** ##########################################################
     * Private instance methods
     ## ########################################################**/
    private void decryptBase64KeyStr(String base64State) throws Exception {
        // Use the derived passwordBytes bytes.
        aesEncryptor.setKeyBytes(derivedPasswdBytes);
        // The outer layer must yield exactly the 96-byte block before the inner layer is removed.
        byte[] decryptBytes = aesEncryptor.decryptFromBase64(base64State);
        if (decryptBytes.length != KEY_DATA_SIZE) {
        	// Bad key!
        	throw new SyAMLicenseException("", SyAMLicenseException.EXC_BAD_KEY_LEN, 0);
        }

        // Use the normal passwordBytes bytes.
        aesEncryptor.setKeyBytes(passwdBytes);
        byte[] plainTextBytes = aesEncryptor.decrypt(decryptBytes);

        // Decrypted ok, now try to parse the bytes.
        parseDataBytes(plainTextBytes);
    }

    /**
     * The footprint uses the base password, not the derived one, so it never matches the outer
     * layer of the key string.
     */
    private String generateFootPrintStr() throws Exception
    {
        // Encrypt system ID as AES using the base password!
        aesEncryptor.setKeyBytes(passwdBytes);
        String encStr = aesEncryptor.encryptToBase64(getSystemID());
        return encStr;
    }

    private void parseDataBytes(byte[] parseBytes) throws Exception {
        // Check integrity of the message
        if (!doMessageIntegrity(parseBytes, true)) {
        	// Bad key!
        	throw new SyAMLicenseException("", SyAMLicenseException.EXC_CONSISTENCY_CHECK_FAILED, 0);
        }

        // Use byte parser to parse all parameters.
        ByteParser bp = new ByteParser(parseBytes);
        int srcidx = 0;

        /* Parse all integer params */
        fnKeyVersion = bp.getLittleEndian(srcidx);  srcidx += 4;
        fnProductVersion = bp.getLittleEndian(srcidx);  srcidx += 4;
        fnNumServers = (int)bp.getLittleEndianShort(srcidx); srcidx += 2;
        fnNumDesktops = (int)bp.getLittleEndianShort(srcidx); srcidx += 2;
        // Skip random bytes.
        srcidx += 8;
        /* Parse all byte (character) params, endianess is irrelevant. */
        fnLicenseType = (int) (0xFF & parseBytes[srcidx++]);
        fnVendorID = (int) (0xFF & parseBytes[srcidx++]);
        fnPartnerID = (int) (0xFF & parseBytes[srcidx++]);
        fnKeyID = (int) (0xFF & parseBytes[srcidx++]);
        /* Parse evaluation parameters */
        fnEvalPeriod = bp.getLittleEndian(srcidx);  srcidx += 4;
        fnEvalGenerationTime = bp.getLittleEndian(srcidx);  srcidx += 4;
        fnEvalActivationTime = bp.getLittleEndian(srcidx);  srcidx += 4;
        /* Parse production parameters */
        fnProdRentalPeriod = bp.getLittleEndian(srcidx);  srcidx += 4;
        fnProdSupportPeriod = bp.getLittleEndian(srcidx);  srcidx += 4;
        fnProdSerialNum = bp.getLittleEndian(srcidx);  srcidx += 4;
        fnProdGenerationTime = bp.getLittleEndian(srcidx);  srcidx += 4;
        // The index is not advanced past this last field, because the system ID is read from its
        // fixed offset at 56.
        fnProdActivationTime = bp.getLittleEndian(srcidx);
        // Get the SysID bytes
        fSystemIDBytes = new byte[SYSID_SIZE];
        System.arraycopy(parseBytes, SYSID_OFFSET, fSystemIDBytes, 0, SYSID_SIZE);
    }

    private byte[] buildDataBytes() {
        // Data 96 bytes long: 72 data + 16 MD5 + 8 padding
        byte dataBytes[] = new byte[KEY_DATA_SIZE];
        int destIdx = 0;
        // The layout is 0-55 fields, 56-71 system ID, 72-87 MD5 digest and 88-95 random padding,
        // giving 96 bytes, which is six 16-byte AES blocks.
        LittleEndianInteger bargintegr = null;
        LittleEndianShort barginshort = null;
        byte[] barr = null;
        // Random object
        Random rnd = new Random();

        bargintegr = new LittleEndianInteger();
        barginshort = new LittleEndianShort();

        // Bytes 0-3.
        bargintegr.setBigEndianValue(getKeyVersion());
        barr = bargintegr.getLittleEndianBytes();

        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];

        // Bytes 4-7.
        bargintegr.setBigEndianValue(getProductVersion());
        barr = bargintegr.getLittleEndianBytes();

        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];

        // Bytes 8-9.
        barginshort.setBigEndianValue((short)(getNumServers() & 0xFFFF));
        barr = barginshort.getLittleEndianBytes();

        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];

        // Bytes 10-11.
        barginshort.setBigEndianValue((short)(getNumDesktops() & 0xFFFF));
        barr = barginshort.getLittleEndianBytes();

        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];

        // Bytes 12-15.
        bargintegr.setBigEndianValue(rnd.nextInt());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];

        // Bytes 16-19
        bargintegr.setBigEndianValue(rnd.nextInt());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];

        // Byte 20 : License type
        dataBytes[destIdx++] = (byte)(getLicenseType() & 0xFF);
        // Byte 21 : Vendor ID
        dataBytes[destIdx++] = (byte)(getVendorID() & 0xFF);
        // Byte 22 : Partner ID
        dataBytes[destIdx++] = (byte)(getPartnerID() & 0xFF);
        // Byte 23 : Key ID
        dataBytes[destIdx++] = (byte)(getKeyID() & 0xFF);
        // Bytes 24-27 : Eval period
        bargintegr.setBigEndianValue(getEvalPeriod());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];
        // Bytes 28-31 : Eval Generation Time
        bargintegr.setBigEndianValue(getEvalGenerationTime());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];
        // Bytes 32-35 : Eval Activation Time
        bargintegr.setBigEndianValue(getEvalActivationTime());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];
        // Bytes 36-39 : Product Rental Period
        bargintegr.setBigEndianValue(getProdRentalPeriod());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];
        // Bytes 40-43 : Support Period
        bargintegr.setBigEndianValue(getProdSupportPeriod());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];
        // Bytes 44-47: Serial Number 
        bargintegr.setBigEndianValue(getProdSerialNumber());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];
        // Bytes 48-51: Product Generation Time
        bargintegr.setBigEndianValue(getProdGenerationTime());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];
        // Bytes 52-55: Product Activation Time
        bargintegr.setBigEndianValue(getProdActivationTime());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];
        // Bytes 56 to 71 are simply the SysID bytes.
        System.arraycopy(getSystemID(), 0, dataBytes, SYSID_OFFSET, SYSID_SIZE);
        // Random padding bytes at offset 88 and 92
        destIdx = PADDING_OFFSET;
        bargintegr.setBigEndianValue(rnd.nextInt());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];
        bargintegr.setBigEndianValue(rnd.nextInt());
        barr = bargintegr.getLittleEndianBytes();
        dataBytes[destIdx++] = barr[0];
        dataBytes[destIdx++] = barr[1];
        dataBytes[destIdx++] = barr[2];
        dataBytes[destIdx++] = barr[3];

        // Embed the message integrity
        doMessageIntegrity(dataBytes, false);
        // and done
        return dataBytes;
    }

    private byte[] deriveNewPasswdBytes() throws Exception {
        // MD5 always yields 16 bytes, so the derived key has the same size as the base password.
        return computeDigest(new LittleEndianInteger(19).getLittleEndianBytes(),
                                        new LittleEndianInteger(0x03000000).getLittleEndianBytes(),
                                        passwdBytes, null);
    }


    private boolean doMessageIntegrity(byte[] dataBytes, boolean doCheck) {
        byte[] digest = null;
        byte[] writedigest = null;
        boolean outResult;
        // Data 96 bytes long: 72 data + 16 MD5 + 8 padding
        if (dataBytes.length != KEY_DATA_SIZE) {
        	return false;
        }
        outResult = false;
        try {
        	// Get the embedded message digest
            writedigest = new byte[MSGDIGEST_SIZE];
            // The stored digest is saved before the region is overwritten, because the digest is
            // computed with the placeholder in its place.
            System.arraycopy(dataBytes, MSGDIGEST_OFFSET, writedigest,
                    	0, MSGDIGEST_SIZE);
            // write out a fixed index pattern into the message digest region.
            for (int i = 0; i < MSGDIGEST_SIZE; i++) {
            	// The bytes 0 to 15 stand in for the digest, so writer and checker hash the same
            	// 96 bytes.
            	dataBytes[MSGDIGEST_OFFSET + i] = (byte)(i & 0xFF);
            }
            // Compute the message digest.
            digest = computeDigest(dataBytes, null, null, null);

            if (doCheck) {
            	// digest and writedigest must match.
            	System.arraycopy(writedigest, 0, dataBytes, MSGDIGEST_OFFSET,
                    	MSGDIGEST_SIZE);
            	if (Arrays.equals(digest, writedigest)) {
                	outResult = true;
            	}
            }
            else {
            	// Goodie, write out the digest into storage.
            	System.arraycopy(digest, 0, dataBytes, MSGDIGEST_OFFSET,
                    	MSGDIGEST_SIZE);
            	// Done.
            	outResult = true;
            }
        }
        catch (Exception e) {
            // Any exception is only printed, and the method then returns false.
            e.printStackTrace();
        }
        return outResult;
        
    }

    /**
     * Null arguments are skipped, so the inputs are hashed in order: msg1, msg2, msg3 and msg4.
     */
    private byte[] computeDigest(byte[] msg1, byte[] msg2, byte[] msg3, byte[] msg4) throws Exception {
        MessageDigest md;
        // Use MD5
        md = MessageDigest.getInstance("MD5");
        // Digest the lot
        if (msg1 != null) {
            md.update(msg1);
        }
        if (msg2 != null) {
            md.update(msg2);
        }
        if (msg3 != null) {
            md.update(msg3);
        }
        if (msg4 != null) {
            md.update(msg4);
        }
        // Done.
        return md.digest();
    }

    private int getIntTimeStamp()
    {
        Date now = new Date();
        long nowTime = now.getTime();
        // Represent nowTime as seconds since 1 Jan ....
        nowTime /= 1000L;
        // The cast keeps only the low 32 bits of the seconds count.
        return (int)nowTime;
    }

    /** Returns formatted string of timestamp */
    private String formatIntTimeStamp(String s, int unixTimeStamp)
    {
        Date d = null;

        try {
            // The widening to long comes before the multiply. For example, 1,000,000,000 seconds
            // times 1000 overflows an int.
            d = new Date((long)unixTimeStamp * 1000L);
        }
        catch(Exception e) {}
        return s + unixTimeStamp + " - " + d;
    }
}
