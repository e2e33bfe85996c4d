package com.seltelin.config;

import java.util.Properties;

/**
 * Responsible for reading properties for Syam.
 */
public interface SyamProperties
{
    /**
     * Gives the loaded configuration either as a whole or one value by key.
     */
    public Properties getProperties();

    public String getProperty(String key);
}
