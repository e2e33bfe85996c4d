/*
 * Defines int codes for health states and turns a code into a localized label. toDisplay loads the
 * resource bundle for the locale that LocaleKeys reports as current on every call, then picks a
 * message key by switch; codes without a case, such as EXPIRED (5) or any other number, get the
 * health_undefined text.
 */
package com.seltelin.health;

import com.seltelin.i18n.LocaleKeys;

import java.util.ResourceBundle;

public final class HealthStatus {

    public static final int UNMANAGED = -1;
    public static final int SHUTDOWN = 0;
    public static final int STOPPED = 1;
    public static final int SUSPENDED = 2;
    public static final int UNKNOWN = 3;
    public static final int NORMAL = 6;
    public static final int DEGRADED = 9;
    public static final int FAILED = 12;
    public static final int UNREACHABLE = 15;

    /*
     * Health expired.
     */
    public static final int EXPIRED = 5;

    private HealthStatus() {
    }

    public static String toDisplay(int status) {
        // Looked up again on each call, so a change of current locale shows in the next label; a
        // missing bundle or key raises MissingResourceException instead of returning null.
        ResourceBundle bundle = ResourceBundle.getBundle(
                "com/syam/i18n/Resources", 
                LocaleKeys.getInstance().getCurrentLocale());
        String retval = null;
        
        switch (status) {
        case HealthStatus.UNMANAGED:
            retval = bundle.getString("health_unmanaged");
            break;
        case HealthStatus.SHUTDOWN:
            retval = bundle.getString("health_shutdown");
            break;
        case HealthStatus.STOPPED:
            retval = bundle.getString("health_stopped");
            break;
        case HealthStatus.SUSPENDED:
            retval = bundle.getString("health_suspended");
            break;
        case HealthStatus.NORMAL:
            retval = bundle.getString("health_normal");
            break;
        case HealthStatus.DEGRADED:
            retval = bundle.getString("health_degraded");
            break;
        case HealthStatus.FAILED:
            retval = bundle.getString("health_critical");
            break;
        case HealthStatus.UNKNOWN:
            retval = bundle.getString("health_unknown");
            break;
        case HealthStatus.UNREACHABLE:
            retval = bundle.getString("health_reachable");
            break;
        // Reached by EXPIRED as well, since it has no case of its own.
        default:
            retval = bundle.getString("health_undefined");
            break;
        }
        return retval;
    }
}
