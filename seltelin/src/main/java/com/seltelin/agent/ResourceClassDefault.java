/*
 * Holds the settings of one class of monitored resource and its list of resource instances, and
 * converts them to and from a little-endian byte layout. The settings cover threshold, alert
 * counts, sample and reset periods and health. parse reads fields in the same order that
 * getLittleEndianBytes writes them, then reads one instance record per count, choosing the
 * instance kind from the parsed type. Periods are held in seconds, with overloads that convert to
 * and from minutes. getTypeDisplay maps a numeric type code to a localized label.
 */
package com.seltelin.agent;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.utils.ApiVersion;
import com.seltelin.utils.LittleEndianInteger;
import com.seltelin.utils.LittleEndianShort;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class ResourceClassDefault
{
    /**
     * Size of the fixed part of the record: three 4-byte ints, four 2-byte shorts, and four single
     * bytes (health, major version, minor version, trailing zero), giving 12 + 8 + 4 = 24.
     * Instance bytes follow it.
     */
    public static final short PAYLOAD_SIZE = 24;

    /**
     * -1 in these fields marks a value not yet set or not present in parsed data. A type of -1
     * maps to the unknown label.
     */
    protected int fnType = -1;
    protected int fnThreshold = -1;
    protected short fnWarningAlerts = -1;
    protected short fnCriticalAlerts = -1;
    protected short fnSamplePeriod = -1;
    protected short fnResetPeriod = -1;
    protected byte fnHealth = -1;
    protected int fnAgentVersion = 0;

    /**
     * Raw list whose elements are cast to ResourceInstance when serialized, so only
     * ResourceInstance objects may be added. The getter returns this live list, not a copy.
     */
    protected ArrayList fRIs = new ArrayList();

    public int getType()
    {
        return fnType;
    }

    public String getTypeDisplay()
    {
        return getTypeDisplay(fnType);
    }
    
    /**
     * Looks up the label in the bundle for the current locale on every call, so a locale change
     * shows on the next call. Any code without a case, including the unset -1, gets the unknown
     * label.
     */
    public static String getTypeDisplay(int type)
    {
        String display = "";
        //Creates display for the sensor based on the sensor type.

        ResourceBundle r = ResourceBundle.getBundle("com/syam/i18n/Resources", LocaleKeys.getInstance().getCurrentLocale());
        switch (type)
        {
            case 0x00c0:
                display = r.getString("resource_class_default_type_sensor_discrete_temp");
                break;
            case 0x00f1:
                display = r.getString("resource_class_default_type_sensor_ipmi_discrete");
                break;
            case 0x0001:
                display = r.getString("resource_class_default_type_sensor_temperature");
                break;
            case 0x0002:
                display = r.getString("resource_class_default_type_sensor_voltage");
                break;
            case 0x0004:
                display = r.getString("resource_class_default_type_sensor_fan");
                break;
            case 0x0005:
                display = r.getString("resource_class_default_type_sensor_physical_security");
                break;
            case 0x0006:
                display = r.getString("resource_class_default_type_sensor_thermal_fan");
                break;
            case 0x0009:
                display = r.getString("resource_class_default_type_sensor_power_unit");
                break;
            case 0x0100:
                display = r.getString("resource_class_default_type_utilization_cpu");
                break;
            case 0x0200:
                display = r.getString("resource_class_default_type_utilization_memory");
                break;
            case 0x0201:
                display = r.getString("resource_class_default_type_utilization_memory_error");
                break;
            case 0x0400:
                display = r.getString("resource_class_default_type_logical_disk");
                break;
            case 0x0500:
                display = r.getString("resource_class_default_type_physical_disk");
                break;
            case 0x0700:
                display = r.getString("resource_class_default_type_network_adapter");
                break;
            case 0x0800:
                display = r.getString("resource_class_default_type_raid_controller");
                break;
            case 0x0900:
                display = r.getString("resource_class_default_type_hardware_change");
                break;
            case 0x1000:
                display = r.getString("resource_class_default_type_software_change");
                break;
            case 0x2000:
                display = r.getString("resource_class_default_type_conf_alert_svc");
                break;
            case 0x3000:
                display = r.getString("resource_class_default_type_conf_alert_proc");
                break;
            case 0x4000:
                display = r.getString("resource_class_default_type_conf_alert_txt_log");
                break;
            case 0x5000:
                display = r.getString("resource_class_default_type_conf_alert_ev_log");
                break;
            case 0x00f0:
                display = r.getString("resource_class_default_type_wattage_utilization");
                break;
            default:
                //display "Unknown Type"
                display = r.getString("resource_class_default_type_sensor_unknown");
                break;
        }
        return display;
    }

    public int getThreshold()
    {
        return fnThreshold;
    }

    public void setThreshold(int threshold)
    {
        fnThreshold = threshold;
    }

    public short getWarningAlerts()
    {
        return fnWarningAlerts;
    }

    public void setWarningAlerts(short warningAlerts)
    {
        fnWarningAlerts = warningAlerts;
    }

    public short getCriticalAlerts()
    {
        return fnCriticalAlerts;
    }

    public void setCriticalAlerts(short criticalAlerts)
    {
        fnCriticalAlerts = criticalAlerts;
    }

    public short getSamplePeriod()
    {
        return getSamplePeriod(false);
    }
    /**
     * Minutes come from integer division, so 150 seconds reads back as 2 minutes and anything
     * under 60 seconds as 0.
     */
    public short getSamplePeriod(boolean minutes)
    {
        Integer temp = new Integer(fnSamplePeriod);
        if (minutes)
        {
            temp = new Integer(fnSamplePeriod/60);
        }

        return temp.shortValue();
    }

    public void setSamplePeriod(short samplePeriod)
    {
        setSamplePeriod(samplePeriod,false);
    }
    /**
     * Minutes are multiplied by 60 and narrowed to short. Up to 546 minutes (32760 seconds) fits,
     * but 547 minutes gives 32820, which wraps to a negative value.
     */
    public void setSamplePeriod(short samplePeriod, boolean minutes)
    {
        if (minutes)
            fnSamplePeriod = (new Integer(samplePeriod*60)).shortValue();
        else fnSamplePeriod = samplePeriod;
    }

    public short getResetPeriod()
    {
        return getResetPeriod(false);
    }

    public short getResetPeriod(boolean minutes)
    {
        Integer temp = new Integer(fnResetPeriod);
        if (minutes)
        {
            temp = new Integer(fnResetPeriod/60);
        }

        return temp.shortValue();
    }

    public void setResetPeriod(short resetPeriod)
    {
        setResetPeriod(resetPeriod, false);
    }

    /**
     * Same conversion as setSamplePeriod, with the same 546-minute limit before narrowing wraps.
     */
    public void setResetPeriod(short resetPeriod, boolean minutes)
    {
        if (minutes)
            fnResetPeriod = (new Integer(resetPeriod * 60)).shortValue();
        else fnResetPeriod = resetPeriod;
    }


    public byte getHealth()
    {
        return fnHealth;
    }

    public void setHealth(byte health)
    {
        fnHealth = health;
    }

    public int getAgentVersion()
    {
        return fnAgentVersion;
    }

    public ArrayList getResourceInstances()
    {
        return fRIs;
    }

    /**
     * Serializes the instances first to learn their total size, so the buffer is allocated once as
     * 24 plus that size. For example, two 10-byte instances give a 44-byte array.
     */
    public byte [] getLittleEndianBytes()
    {
        LittleEndianInteger leL = null;
        LittleEndianShort leS = null;
        byte[] tempBytes = null;
        int pos = 0;
        ArrayList arrayListBytes = new ArrayList();

        for (int i = 0; i < fRIs.size(); ++i)
        {
            byte[] value = ((ResourceInstance )fRIs.get(i)).getLittleEndianBytes();
            for (int j=0; j < value.length; ++j)
            {
                Byte temp = new Byte(value[j]);
                arrayListBytes.add(temp);
            }
        }

        byte [] data = new byte[PAYLOAD_SIZE + arrayListBytes.size()];

        leL = new LittleEndianInteger(fnType);
        tempBytes = leL.getLittleEndianBytes();
        data[pos++] = tempBytes[0];
        data[pos++] = tempBytes[1];
        data[pos++] = tempBytes[2];
        data[pos++] = tempBytes[3];

        // The count is taken from the list size rather than a stored field, so it always matches
        // the instance bytes appended at the end.
        leL = new LittleEndianInteger(fRIs.size());
        tempBytes = leL.getLittleEndianBytes();
        data[pos++] = tempBytes[0];
        data[pos++] = tempBytes[1];
        data[pos++] = tempBytes[2];
        data[pos++] = tempBytes[3];

        leL = new LittleEndianInteger(fnThreshold);
        tempBytes = leL.getLittleEndianBytes();
        data[pos++] = tempBytes[0];
        data[pos++] = tempBytes[1];
        data[pos++] = tempBytes[2];
        data[pos++] = tempBytes[3];

        leS = new LittleEndianShort(fnWarningAlerts);
        tempBytes = leS.getLittleEndianBytes();
        data[pos++] = tempBytes[0];
        data[pos++] = tempBytes[1];

        leS = new LittleEndianShort(fnCriticalAlerts);
        tempBytes = leS.getLittleEndianBytes();
        data[pos++] = tempBytes[0];
        data[pos++] = tempBytes[1];


        leS = new LittleEndianShort(fnSamplePeriod);
        tempBytes = leS.getLittleEndianBytes();
        data[pos++] = tempBytes[0];
        data[pos++] = tempBytes[1];

        leS = new LittleEndianShort(fnResetPeriod);
        tempBytes = leS.getLittleEndianBytes();
        data[pos++] = tempBytes[0];
        data[pos++] = tempBytes[1];

        //health byte
        data[pos++] = fnHealth;

        //agent version
        data[pos++] = ApiVersion.getVersionMajor();
        // Both version bytes come from ApiVersion rather than fnAgentVersion, so serializing a
        // parsed object reports this side's version, not the parsed one.
        data[pos++] = ApiVersion.getVersionMinor();

        //trailing byte, always 0
        data[pos++] = 0;

        //resources
        for (int i = 0; i < arrayListBytes.size(); ++i)
        {
            Byte temp = (Byte)arrayListBytes.get(i);
            data[pos++] = temp.byteValue();
        }

        return data;
    }

    /**
     * Reads fields starting at pos without reading at or past maxoffset. A field is read only when
     * all its bytes fit; one that does not fit keeps its previous value and the offset does not
     * advance. Returns the offset after the last byte consumed, so the caller can continue with
     * the next record.
     */
    public int parse(byte [] data, int pos, int maxoffset)
    {
        int currentOffset = pos;

        //byte array for building litteleendian long values
        byte[] testULong = new byte[4];
        LittleEndianInteger leUl = new LittleEndianInteger();
        byte[] testUShort = new byte[2];
        LittleEndianShort leUs = new LittleEndianShort();

        byte trailingByte;
        int instanceCount = -1;

        //ULong
        if ( (currentOffset + 4) <= maxoffset )
        {
            testULong[0] = data[currentOffset++];
            testULong[1] = data[currentOffset++];
            testULong[2] = data[currentOffset++];
            testULong[3] = data[currentOffset++];

            leUl.setLittleEndianBytes(testULong);
            fnType = leUl.getBigEndianValue();
        }

        //ULong
        instanceCount = 0;
        // With fewer than four bytes left the count stays 0, so no instances are parsed.
        if ( (currentOffset + 4) <= maxoffset )
        {
            testULong[0] = data[currentOffset++];
            testULong[1] = data[currentOffset++];
            testULong[2] = data[currentOffset++];
            testULong[3] = data[currentOffset++];

            leUl.setLittleEndianBytes(testULong);
            instanceCount = leUl.getBigEndianValue();
        }
        //Long
        if ( (currentOffset + 4) <= maxoffset )
        {
            testULong[0] = data[currentOffset++];
            testULong[1] = data[currentOffset++];
            testULong[2] = data[currentOffset++];
            testULong[3] = data[currentOffset++];

            leUl.setLittleEndianBytes(testULong);
            setThreshold(leUl.getBigEndianValue());
        }

        //UShort
        if ( (currentOffset + 2) <= maxoffset )
        {
            testUShort[0] = data[currentOffset++];
            testUShort[1] = data[currentOffset++];
            leUs.setLittleEndianBytes(testUShort);
            setWarningAlerts(leUs.getBigEndianValue());
        }
        if ( (currentOffset + 2) <= maxoffset )
        {
            testUShort[0] = data[currentOffset++];
            testUShort[1] = data[currentOffset++];
            leUs.setLittleEndianBytes(testUShort);
            setCriticalAlerts(leUs.getBigEndianValue());
        }
        if ( (currentOffset + 2) <= maxoffset )
        {
            testUShort[0] = data[currentOffset++];
            testUShort[1] = data[currentOffset++];
            leUs.setLittleEndianBytes(testUShort);
            // The period is stored as sent, in seconds, through the overload that does no minute
            // conversion.
            setSamplePeriod(leUs.getBigEndianValue());
        }
        if ( (currentOffset + 2) <= maxoffset )
        {
            testUShort[0] = data[currentOffset++];
            testUShort[1] = data[currentOffset++];
            leUs.setLittleEndianBytes(testUShort);
            setResetPeriod(leUs.getBigEndianValue());
        }

        //set the health
        if ( (currentOffset < maxoffset) )
        {
            fnHealth = data[currentOffset++];
        }
        
        //set the agent version: major into byte 2, minor into byte 0
        testULong[3] = 0;
        // The buffer still holds bytes from earlier fields, so every position is cleared first. A
        // version byte missing from the data then counts as 0.
        testULong[2] = 0;
        testULong[1] = 0;
        testULong[0] = 0;

        if ( (currentOffset < maxoffset) )
        {
            testULong[2] = data[currentOffset++];
        }
        if ( (currentOffset < maxoffset) )
        {
            testULong[0] = data[currentOffset++];
        }
        // Read back as a little-endian int, major 2 and minor 5 give 0x00020005, that is 131077.
        leUl.setLittleEndianBytes(testULong);
        fnAgentVersion = leUl.getBigEndianValue();
        //skip the trailing byte
        if ( (currentOffset < maxoffset) )
        {
            trailingByte = data[currentOffset++];
        }

        //Now let's pull the instances
        //it looks like we pull instances based on the type

        //reset out ArrayList of added Resources
        fRIs.clear();
        // The list was emptied just above, so reparsing replaces instances rather than appending.
        // The loop also stops at maxoffset, so fewer than instanceCount instances may be added.
        for (int i = 0; i < instanceCount; ++i)
        {
            //stop loading stuff if we're over the end of the buffer
            if ( (currentOffset >= maxoffset) )
            {
                break;
            }

            // Each instance kind is chosen from the type parsed above. Its own parse returns the
            // offset where the next instance starts.
            ResourceInstance ri = ResourceInstance.getResourceInstance(getType());
            currentOffset = ri.parse(data, currentOffset, maxoffset);
            fRIs.add(ri);
       }
       return currentOffset;
    }
}
