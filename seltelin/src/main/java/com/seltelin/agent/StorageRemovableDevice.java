/*
 * Holds a removable storage device's name and description, which StorageInfo fills from the
 * cartridge label and drive description fields; both are null with the no-argument constructor.
 */
package com.seltelin.agent;

public class StorageRemovableDevice
{
    private String fszName              = null;
    private String fszDescription       = null;

    public StorageRemovableDevice()
    {

    }

    public StorageRemovableDevice(String pszName, String pszDescription)
    {
        fszName = pszName;
        fszDescription = pszDescription;
    }

    public String getName()
    {
        return fszName;
    }

    public String getDescription()
    {
        return fszDescription;
    }
}
