/*
 * Runs once at web-app startup to read WEB-INF/syam.properties and WEB-INF/version.properties and
 * publish their settings as servlet context attributes for the rest of the app. These attributes
 * are SMC mode, tree and dashboard refresh rates, UI locale, release version, build date, RMI
 * port, IDE-R path and the app-utility flag. Missing or bad values fall back to defaults, mostly
 * with a warning. init must store rmiPort before it calls initDatabase, because initDatabase reads
 * that attribute back from the context. initDatabase then blocks startup while it polls the
 * Central Monitor's RMI service until the service answers or 20 tries fail.
 */
package com.seltelin.servlet;

import com.seltelin.i18n.LocaleKeys;
import com.seltelin.smc.SmcServiceInterface;

import java.io.File;
import java.io.FileInputStream;
import java.rmi.Naming;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

/**
 * A servlet for performing initialization after the app loads.
 *
 */
public class SyamStartupServlet extends HttpServlet {
    /** Default tree refresh rate */
    public static final int DEFAULT_TREE_REFRESH_RATE = 0;

    /** Default dashboard refresh rate */
    public static final int DEFAULT_DASHBOARD_REFRESH_RATE = 0;

    /**
     * Uses java.util.logging, unlike the log4j loggers elsewhere in the package.
     */
    private Logger logger = Logger.getLogger("com.seltelin.servlet.SyamStartupServlet");

    public void init() {
        boolean gotProperties = false;
        Properties props = null;
        FileInputStream propInputStream = null;
        FileInputStream propInputStream2 = null;
        // Standard RMI registry port, used unless syam.properties supplies rmi_port.
        int rmiPort = 1099;
        boolean bSmcMode = false;
        // A value of 0 is what the warnings below call "refresh disabled"; it stays 0 whenever the
        // property is missing or not an integer.
        int tree_refreshRate = DEFAULT_TREE_REFRESH_RATE;
        int dash_refreshRate = DEFAULT_DASHBOARD_REFRESH_RATE;
        // Kept as a string and published as-is, so any text in enable_app_util, not only "true" or
        // "false", reaches readers.
        String bEnableAppUtil = "true";

        ServletContext context = getServletContext();

        String propFilename =
                context.getRealPath("/") + File.separatorChar +
                "WEB-INF" + File.separatorChar + "syam.properties";

        String propFilename2 =
                context.getRealPath("/") + File.separatorChar +
                "WEB-INF" + File.separatorChar + "version.properties";

        // Make sure a temp directory is used that can be written
        String tmpDir = context.getRealPath("/") + File.separatorChar +
                        "WEB-INF" + File.separatorChar + "compiled_jsps";
        // System.setProperty changes the temp directory for the whole JVM, not just this web app.
        System.setProperty("java.io.tmpdir", tmpDir);

        // Read properties file.
        try {
            // Both files are opened before either is loaded, and props is only assigned
            // afterwards. If either file is missing, control jumps straight to the catch with
            // props still null, and every later setting takes its default.
            propInputStream = new FileInputStream(propFilename);
            propInputStream2 = new FileInputStream(propFilename2);

            props = new Properties();
            props.load(propInputStream);

            Properties versionProps = new Properties();
            versionProps.load(propInputStream2);

            // The match ignores case, so mode=SMC or mode=smc turns SMC mode on; any other value,
            // or no key, leaves it off.
            if( props.containsKey("mode")) {
                // Get this server's mode
                if( "smc".equalsIgnoreCase( props.getProperty("mode")) ) {
                    bSmcMode = true;
        	    }
            }
            context.setAttribute("bSmcMode", Boolean.valueOf(bSmcMode));

            // get the tree auto-refresh rate
            try {
                // A missing key gives parseInt(null), which throws NumberFormatException just as
                // "abc" would. The catch keeps the default of 0.
                tree_refreshRate =
                    Integer.parseInt(props.getProperty("tree_refresh"));
            }
            catch(Exception e) {
                logger.warning("Valid tree refresh rate not found. Refresh disabled.");
            }
            // get the dashboard auto-refresh rate
            try
            {
                dash_refreshRate =
                    Integer.parseInt(props.getProperty("dashboard_refresh"));
            }
            catch(Exception e) {
                logger.warning("Valid dashboard refresh rate not found. Refresh disabled.");
            }

            // get the locale for the UI
            Locale locale = null;
            // The configured locale string is handed to LocaleKeys to interpret and then read back
            // as a Locale object.
            if( props.containsKey("locale") ) {
                LocaleKeys key = LocaleKeys.getInstance();
                key.setCurrentLocale(props.getProperty("locale"));
                locale = key.getCurrentLocale();
            }
            else {
                locale = Locale.ENGLISH;
                logger.warning("Startup locale not found");
            }
            // Setting it again here makes the English fallback from the else branch reach
            // LocaleKeys too.
            LocaleKeys.getInstance().setCurrentLocale(locale);
            context.setAttribute("appLocale", locale);
            context.setAttribute("appTreeRefresh", new Integer(tree_refreshRate));
            context.setAttribute("appDashRefresh", new Integer(dash_refreshRate));

            // Marks that appLocale has been published, so the English fallback below runs only
            // when an exception struck before this point.
            gotProperties = true;

	        logger.info("Locale = "+ locale.toString() );

            if( versionProps.containsKey("release_version") ) {
                context.setAttribute("releaseVersion", versionProps.getProperty("release_version"));
            }
            else {
                // An empty string is stored rather than leaving the attribute unset, so readers
                // find a value even without release_version.
                context.setAttribute("releaseVersion", "");
                logger.warning("Release version not found.");
            }

            if( versionProps.containsKey("build_date") ) {
                context.setAttribute("buildDate", versionProps.getProperty("build_date"));
            }
            else {
                context.setAttribute("buildDate", "");
                logger.warning("Build date not found.");
            }
        }
        catch(Exception memEx) {
            logger.log(Level.WARNING, "Exception reading property files", memEx);
        }

        // Covers both a missing file and a failure while loading or reading the locale.
        if( !gotProperties ) {
            // use English as a default
            context.setAttribute("appLocale", Locale.ENGLISH);
            logger.warning("appLocale set to ENGLIGH default");
        }

        // The RMI port gets set in the syam.properties file.
        String propValue="";
        
        // props is null only when opening a file failed. A non-numeric rmi_port throws
        // NumberFormatException out of init here, so the remaining attributes and initDatabase are
        // skipped.
        if( null != props && props.containsKey("rmi_port") ) {
	        propValue = props.getProperty("rmi_port");
	        rmiPort = Integer.parseInt(propValue);
        }
    	logger.info("RMI registry port " + rmiPort);
    	// Stored as a string because initDatabase reads the attribute back with a String cast.
    	context.setAttribute("rmiPort", rmiPort+"");
    	
    	// Get the ider_path from the properties file (C:/Syam/...)
        if(null != props && props.containsKey("ider_path"))
        {
        	propValue = props.getProperty("ider_path");
        }
        else
        {
        	propValue="c:/syam/ider";
        }
    	// The block below sets the same attribute again, so the final value is the configured
    	// ider_path or, without one, the backslash default.
    	context.setAttribute("ider_path", propValue);
    	
    	// Get the ider_path from the properties file (C:\\syam\\...)
        if(null != props && props.containsKey("ider_path"))
        {
        	propValue = props.getProperty("ider_path");
        }
        else
        {
        	propValue="c:\\syam\\ider";
        }
    	context.setAttribute("ider_path", propValue);
    	
    	
    	
    	// Determine if 3rd party application utilities are to be displayed.
        if(null != props && props.containsKey("enable_app_util"))
        {
        	propValue = props.getProperty("enable_app_util");
        	// Default stays "true" when the key is absent or props is null.
        	bEnableAppUtil=propValue;
        }

        context.setAttribute("enable_app_util", bEnableAppUtil);

        // Must run after the rmiPort attribute is set; it reads that value to build the RMI URL.
        initDatabase();
    }

    /**
     * Get check that the Central Monitor is running and is able to provide
     * database information so that this app can successfully run hibernate code.
     */
    private void initDatabase() {
        boolean stillChecking = true;
        long sleepMs = 3000; // how long to sleep between retries
        int numRetries = 20;
        int count = 0;
        // Falls back to 1099 if the attribute is absent, for example when initDatabase runs
        // without init having stored it.
        String rmiPort = (String) getServletContext().getAttribute("rmiPort");
        if (null == rmiPort) {
            rmiPort = "1099";
        }
        // The host part is left empty, so java.rmi.Naming resolves the name on the local host;
        // with port 1099 the URL is "//:1099/SmcService".
        String rmiURL = "//:" +rmiPort+ "/SmcService";
        SmcServiceInterface smcService = null;

        // The loop leaves either on the first successful database query or after the 20th failure.
        // The worst case is 20 failures × 3000 ms, about 60 seconds blocking servlet
        // initialization.
        while( stillChecking ) {
            try {
                Object obj = Naming.lookup(rmiURL);
                smcService = (SmcServiceInterface) obj;
                // try to get database info
                smcService.getDatabaseConnectionData();
                // if We got here without an exception then we can bail
                stillChecking = false;
                // Success leaves the loop at once, without sleeping.
                logger.info("Connected to Central Monitor");
            }
            catch(Exception rmiEx) {
                count++;
                // Reaching the limit only logs a warning, so startup continues even though the
                // Central Monitor never answered. The sleep below still runs once more before the
                // loop exits.
                if( count == numRetries ) {
                    logger.log(Level.WARNING,
                        "Could not connect to Central Monitor to get database info",
                        rmiEx);
                    stillChecking = false;
                }
                // sleep before trying again
                try {
                    // An interrupt is swallowed and the loop carries on retrying.
                    Thread.sleep(sleepMs);
                }
                catch(InterruptedException ignore) {
                }
            }
        }
    }
}
