/*
 * Models one hardware sensor on top of ResourceInstance: its address, number, health status,
 * description, a translated type name and a map of threshold values keyed by type ID 0 to 7. parse
 * reads the base fields through the superclass, then a fixed 68-byte block, and keeps only the
 * thresholds whose bit is set in an availability byte. getLittleEndianBytes goes the other way for
 * a subset, appending four of those thresholds after the superclass bytes. reset asks for a reset
 * of this sensor by constructing ResetSensor with the stored address and number.
 */
package com.seltelin.agent;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.ByteParser;
import com.seltelin.utils.LittleEndianInteger;

import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public abstract class Sensor extends ResourceInstance {

	/**
	 * Four thresholds at four bytes each, which is exactly the number of bytes
	 * getLittleEndianBytes appends after the base bytes.
	 */
	public static final short PAYLOAD_SIZE = 16;
	// Instrumentation Values
	private String fszIPAddress = null;
	private int fnSensorNumber = 0;
	private int fnHealthStatus = 3;
	private String fszDescription = null;
	/**
	 * Raw map from Integer type ID to Integer value; putting the same ID twice keeps only the
	 * later value, and an absent ID reads back as null.
	 */
	private HashMap fThresholdMap = new HashMap();
	
    private String fszSensorType = "UNKNOWN";
    private int fnSensorType;
    private String value = null;
    
	private static Logger log = Logger.getLogger(Sensor.class);
	
	protected Sensor() {
		// Default Constructor
	}
	
	protected Sensor(String szIPAddress, int nSensorNumber, int nHealthStatus, String szDescription) {
		setIPAddress(szIPAddress);
		setSensorNumber(nSensorNumber);
		setHealthStatus(nHealthStatus);
		fszDescription = szDescription;
	}
	
    public void setSensorValue(String value) {
        this.value = value;
    }

    public String getSensorValue() {
        return value;
    }

	public String getIPAddress() {
		return fszIPAddress;
	}
	public void setIPAddress(String fszIPAddress) {
		this.fszIPAddress = fszIPAddress;
	}
	public int getSensorNumber() {
		return fnSensorNumber;
	}
	public void setSensorNumber(int fnSensorNumber) {
		this.fnSensorNumber = fnSensorNumber;
	}
	public int getHealthStatus() {
		return fnHealthStatus;
	}
	public void setHealthStatus(int fnHealthStatus) {
		this.fnHealthStatus = fnHealthStatus;
	}
	public String getDescription() {
		return fszDescription;
	}
    public String getSensorType()
    {
        return fszSensorType;
    }
    /**
     * A null argument throws NullPointerException because of the trim. The bundle lookup below
     * sits outside the try, so only a missing key is absorbed: the warning is logged and the
     * trimmed, untranslated text is kept, for example " FAN " becomes "FAN" when the bundle has no
     * key FAN.
     */
    public void setSensorType(String fszSensorType)
    {
    	// trim the string
    	String trimSensorType = fszSensorType.trim();
    	
    	ResourceBundle bundle = ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
    	
    	// translate the string
    	try {
    		trimSensorType = bundle.getString(trimSensorType);
    	
    	} catch(MissingResourceException ex) {
    		log.warn(ex);
    		
    	}
    	// assign the translation
        this.fszSensorType = trimSensorType;
    }
    

	public int getSensorTypeInt()
    {
        return fnSensorType;
    }
    public void setSensorTypeInt(int fnSensorType)
    {
        this.fnSensorType = fnSensorType;
    }

	/**
	 * Returns true when constructing ResetSensor for this address and number throws nothing; any
	 * exception is printed and yields false.
	 */
	public boolean reset() {
		boolean bResult = false;
		
		try { 		
			@SuppressWarnings("unused")
			ResetSensor fanSensor = new ResetSensor(fszIPAddress, fnSensorNumber);
			
			bResult = true;
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return bResult;
	}

	// Thresholds Methods
	public void addThreshold(int nTypeID, int nValue) {
		fThresholdMap.put(new Integer(nTypeID), new Integer(nValue));
	}
	
	public Integer getThreshold(int nTypeID) {
		return (Integer) fThresholdMap.get(new Integer(nTypeID));
	}
	
	/**
	 * The fixed getters below read keys 0 to 7 in this order: LowNC, LowCR, LowNR, HighNC, HighCR,
	 * HighNR, Nominal, Current, matching the bit positions parse uses.
	 */
	public Integer getLowNC() {
		return (Integer) fThresholdMap.get(new Integer(0));
	}
	public Integer getLowCR() {
		return (Integer) fThresholdMap.get(new Integer(1));
	}
	public Integer getLowNR() {
		return (Integer) fThresholdMap.get(new Integer(2));
	}
	public Integer getHighNC() {
		return (Integer) fThresholdMap.get(new Integer(3));
	}
	public Integer getHighCR() {
		return (Integer) fThresholdMap.get(new Integer(4));
	}
	public Integer getHighNR() {
		return (Integer) fThresholdMap.get(new Integer(5));
	}
	public Integer getNominal() {
		return (Integer) fThresholdMap.get(new Integer(6));
	}
	public Integer getCurrent() {
		return (Integer) fThresholdMap.get(new Integer(7));
	}
	
	/**
	 * Returns the map itself, so changes a caller makes show up in this sensor.
	 */
	public Map getThresholds() {
		return fThresholdMap;
	}
	
	// Create little endian array of object data
	@Override
	public byte[] getLittleEndianBytes() {
		// The base bytes are copied first, then LowNC, LowCR, HighNC and HighCR as four-byte
		// little-endian values; LowNR, HighNR, Nominal and Current are not written. With 12 base
		// bytes the result is 28 bytes long.
		byte[] resBaseClass = super.getLittleEndianBytes();
		byte[] resSubClass = new byte[resBaseClass.length+PAYLOAD_SIZE];
		int pos = 0;
		LittleEndianInteger leiValue = null;
		byte[] nValueBytes = null;
		Integer iThreshold = null;
		
		for(int i=0; i<resBaseClass.length; i++) {
			resSubClass[pos++] = resBaseClass[i];
		}
		
		// fLowNC
		iThreshold = getLowNC();
		// A threshold that was never set is written as 0, so an absent value and a real 0 look the
		// same in the output bytes.
		if(iThreshold == null) {
			leiValue = new LittleEndianInteger(0);
		} else {
			leiValue = new LittleEndianInteger(iThreshold.intValue());
		}
		nValueBytes = leiValue.getLittleEndianBytes();
		resSubClass[pos++] = nValueBytes[0];
		resSubClass[pos++] = nValueBytes[1];
		resSubClass[pos++] = nValueBytes[2];
		resSubClass[pos++] = nValueBytes[3];
		
		// fnLowCR
		iThreshold = getLowCR();
		if(iThreshold == null) {
			leiValue = new LittleEndianInteger(0);
		} else {
			leiValue = new LittleEndianInteger(iThreshold.intValue());
		}
		nValueBytes = leiValue.getLittleEndianBytes();
		resSubClass[pos++] = nValueBytes[0];
		resSubClass[pos++] = nValueBytes[1];
		resSubClass[pos++] = nValueBytes[2];
		resSubClass[pos++] = nValueBytes[3];
		
		// fnHighNC
		iThreshold = getHighNC();
		if(iThreshold == null) {
			leiValue = new LittleEndianInteger(0);
		} else {
			leiValue = new LittleEndianInteger(iThreshold.intValue());
		}
		nValueBytes = leiValue.getLittleEndianBytes();
		resSubClass[pos++] = nValueBytes[0];
		resSubClass[pos++] = nValueBytes[1];
		resSubClass[pos++] = nValueBytes[2];
		resSubClass[pos++] = nValueBytes[3];
		
		// fnHighCR
		iThreshold = getHighCR();
		if(iThreshold == null) {
			leiValue = new LittleEndianInteger(0);
		} else {
			leiValue = new LittleEndianInteger(iThreshold.intValue());
		}
		nValueBytes = leiValue.getLittleEndianBytes();
		resSubClass[pos++] = nValueBytes[0];
		resSubClass[pos++] = nValueBytes[1];
		resSubClass[pos++] = nValueBytes[2];
		resSubClass[pos++] = nValueBytes[3];
		
		return resSubClass;
	}
	
	/**
	 * Consumes 68 bytes after the superclass fields: eight four-byte little-endian values, one
	 * availability byte, three padding bytes and a 32-byte description. It returns the position
	 * just past them.
	 */
	@Override
	public int parse(byte[] nReceiveBytes, int nReceiveBytesLength, int nCurrentPos) {
		int nPreviousPos = nCurrentPos;
		nPreviousPos = super.parse(nReceiveBytes, nReceiveBytesLength, nCurrentPos);
		nCurrentPos = nPreviousPos;
		
		ByteParser bp = new ByteParser(nReceiveBytes);
		
		int nLowNC  = -1;
		int nLowCR  = -1; 
		int nLowNR  = -1; 	
		int nHighNC = -1; 
		int nHighCR = -1; 	
		int nHighNR = -1; 	
		int nNominal = -1; 	
		int nCurrent = 0; 	
		byte nAvailable = 0;
		
		//unsigned			4			LowNC
		nLowNC = bp.getLittleEndian(nCurrentPos);
		nCurrentPos += 4;
		//unsigned			4			LowCR
		nLowCR = bp.getLittleEndian(nCurrentPos);
		nCurrentPos += 4;
		//unsigned			4			LowNR
		nLowNR = bp.getLittleEndian(nCurrentPos);
		nCurrentPos += 4;
		//unsigned			4			HighNC
		nHighNC = bp.getLittleEndian(nCurrentPos);
		nCurrentPos += 4;
		//unsigned			4			HighCR
		nHighCR = bp.getLittleEndian(nCurrentPos);
		nCurrentPos += 4;
		//unsigned			4			HighNR
		nHighNR = bp.getLittleEndian(nCurrentPos);
		nCurrentPos += 4;
		//unsigned			4			Nominal
		nNominal = bp.getLittleEndian(nCurrentPos);
		nCurrentPos += 4;
		//signed			4			Current
		nCurrent = bp.getLittleEndian(nCurrentPos);
		nCurrentPos += 4;
		
		// fnAvailable, are the available fields valid?
		nAvailable = nReceiveBytes[nCurrentPos++];

		// Skip Padding (3 bytes)
		nCurrentPos += 3;
		
		// fnDEscription is 32 bytes, up to a NULL
		int nStart = nCurrentPos;
		// The position always advances the full 32 bytes, even when the string ends earlier at a
		// NULL.
		nCurrentPos += 32;
		fszDescription = bp.getNullTermString(nStart, nCurrentPos);
		
		// Assign the thresholds to the map
		
		if( (nAvailable & 0x01) != 0) {
			// Each availability bit gates one threshold: for example, an availability byte of 0x09
			// stores only LowNC under key 0 and HighNC under key 3, leaving the other six absent.
			addThreshold(0, nLowNC);
		}
		if( (nAvailable & 0x02) != 0) {
			addThreshold(1, nLowCR);
		}
		if( (nAvailable & 0x04) != 0) {
			addThreshold(2, nLowNR);
		}
		if( (nAvailable & 0x08) != 0) {
			addThreshold(3, nHighNC);
		}
		if( (nAvailable & 0x10) != 0) {
			addThreshold(4, nHighCR);
		}
		if( (nAvailable & 0x20) != 0) {
			addThreshold(5, nHighNR);
		}
		if( (nAvailable & 0x40) != 0) {
			addThreshold(6, nNominal);
		}
		if( (nAvailable & 0x80) != 0) {
			addThreshold(7, nCurrent);
		}

		return nCurrentPos;
	}
}
