/*
 * Defines consecutive int codes 0 through 5 for connection and operational states and maps a code
 * to a localized label with keys under the network_status_ prefix.
 */
package com.seltelin.health;

import com.seltelin.i18n.LocaleKeys;

import java.util.ResourceBundle;

public final class OperationalStatus {

    public static final int NONOPERATIONAL = 0;
    public static final int UNREACHABLE = 1;
    public static final int DISCONNECTED = 2;
    public static final int CONNECTING = 3;
    public static final int CONNECTED = 4;
    public static final int OPERATIONAL = 5;

    private OperationalStatus() {
    }

    public static String toDisplay(int status) {
        // Fetched per call with the locale LocaleKeys currently reports, so the label follows
        // locale changes; an absent key or bundle throws MissingResourceException.
        ResourceBundle bundle = ResourceBundle.getBundle(
                "com/syam/i18n/Resources", 
                LocaleKeys.getInstance().getCurrentLocale());
        String retval = null;
        
        // The result always comes from the bundle, so retval is never left null once the switch
        // ends.
        switch (status) {
        case OperationalStatus.NONOPERATIONAL:
            retval = bundle.getString("network_status_nonoperational");
            break;
        case OperationalStatus.UNREACHABLE:
            retval = bundle.getString("network_status_unreachable");
            break;
        case OperationalStatus.DISCONNECTED:
            retval = bundle.getString("network_status_disconnected");
            break;
        case OperationalStatus.CONNECTING:
            retval = bundle.getString("network_status_connecting");
            break;
        case OperationalStatus.CONNECTED:
            retval = bundle.getString("network_status_connected");
            break;
        case OperationalStatus.OPERATIONAL:
            retval = bundle.getString("network_status_operational");
            break;
        // Any code outside 0 to 5, for example -1 or 6, yields the network_status_undefined text.
        default:
            retval = bundle.getString("network_status_undefined");
            break;
        }
        return retval;
    }
}
