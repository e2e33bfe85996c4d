package com.seltelin.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads properties from the filesystem, falling back to the classpath.
 * 
 * @see SyamProperties.
 */
public class FilesystemSyamProperties implements SyamProperties
{
    /**
     * Both paths are relative, so they resolve against the process working directory.
     * AGENT_LOCATION is the same file seen from one directory deeper.
     */
    public static final String LOCATION = "../jetty/webapps/syam/WEB-INF/syam.properties";
    public static final String AGENT_LOCATION = "../../jetty/webapps/syam/WEB-INF/syam.properties";

    private Properties properties = new Properties();

    /**
     * Pull the syam.properties file (if one can be found) from the filesystem. If it
     * cannot be found, pull the file from the classpath instead.
     * 
     * @throws RuntimeException if the syam.properties file cannot be read
     */
    public FilesystemSyamProperties()
    {
        super();

        // Checked in this order: LOCATION, then AGENT_LOCATION, then the classpath. The first
        // source found is the only one loaded.
        File propertiesFile = new File(LOCATION);

        // if the properties file cannot be found, try one more path
        if (propertiesFile.exists() == false)
        {
            propertiesFile = new File(AGENT_LOCATION);
        }

        // found the properties file - let's try to use it
        if (propertiesFile.exists() == true)
        {
            try
            {
                // load the file
                properties.load(new FileInputStream(propertiesFile));
            }
            catch (IOException e)
            {
                // The message names the filesystem path only. A file that exists but cannot be
                // read is not retried from the classpath.
                throw new RuntimeException("Could not load syam.properties from " + propertiesFile.getAbsolutePath()
                        + " or the classpath", e);
            }
        }
        // never found a filesystem-based properties file, resort to pulling from the classpath
        else
        {
            try
            {
                InputStream inputStream = FilesystemSyamProperties.class.getClassLoader()
                        .getResourceAsStream("syam.properties");

                // With no file and no classpath resource, properties stays empty. Every
                // getProperty call then returns null, and no exception is thrown.
                if (inputStream != null)
                {
                    properties.load(inputStream);
                }
            }
            catch (IOException e)
            {
                throw new RuntimeException("Could not load syam.properties from the classpath", e);
            }
        }
    }

    /**
     * @see com.seltelin.config.SyamProperties#getProperties()
     */
    @Override
    public Properties getProperties()
    {
        // Returns the live object, so changes made by a caller show up in later getProperty calls.
        return this.properties;
    }

    /**
     * @see com.seltelin.config.SyamProperties#getProperty(java.lang.String)
     */
    @Override
    public String getProperty(String key)
    {
        return this.properties.getProperty(key);
    }
}
