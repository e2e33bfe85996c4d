/*
 * Holds one storage controller's description and manufacturer, which StorageInfo parses from two
 * 64-byte fields; both are null when the no-argument constructor is used.
 */
package com.seltelin.agent;

public class StorageController
{
    private String fszDescription       = null;
    private String fszManufacturer      = null;

    public StorageController()
    {

    }

    public StorageController(String pszDescription, String pszManufacturer)
    {
        fszDescription = pszDescription;
        fszManufacturer = pszManufacturer;
    }

    public String getDescription()
    {
        return fszDescription;
    }

    public String getManufacturer()
    {
        return fszManufacturer;
    }
}
