/*
 * Holds a slot's width, current-use code, name and description. The constructor turns the raw
 * width code into a label such as "x4", and getCurrentUseString turns the use code into a message
 * from the resource bundle for the current locale.
 */
package com.seltelin.agent;

import com.seltelin.i18n.LocaleKeys;

import java.util.ResourceBundle;

public class Slot
{
    private int fnWidth             = 0;
    private byte fnCurrentUse       = 0;
    private String fszName          = null;
    private String fszDescription   = null;
    private String fszWidth         = "0";

    public static String getCurrentUseString(int pnCurrentUse)
    {
        String oszCurrentUse = null;

        ResourceBundle messages = ResourceBundle.getBundle("com/syam/i18n/Resources",
            LocaleKeys.getInstance().getCurrentLocale());
        
        // Codes 0, 1, 3 and 4 have their own messages; any other value, including 2 or a negative
        // byte widened to int, falls to slot_unknown.
        switch (pnCurrentUse)
        {
            case 0x00:
                oszCurrentUse = messages.getString("slot_reserved");
                break;
            case 0x03:
                oszCurrentUse = messages.getString("slot_available");
                break;
            case 0x04:
                oszCurrentUse = messages.getString("slot_in_use");
                break;
            case 0x01:
                oszCurrentUse = messages.getString("slot_other");
                break;
            default:
                oszCurrentUse = messages.getString("slot_unknown");
        }

        return oszCurrentUse;
    }

    public Slot(int pnWidth, byte pnCurrentUse, String pszName, String pszDescription)
    {
        // Recognised width codes are single bits from 0x0100 to 0x4000. Any other value, such as
        // 0x0300, is shown as its decimal number, here "768".
        switch (pnWidth)
        {
            case 0x0100:
                fszWidth = "x1";
                break;
            case 0x0200:
                fszWidth = "x2";
                break;
            case 0x0400:
                fszWidth = "x4";
                break;
            case 0x0800:
                fszWidth = "x8";
                break;
            case 0x1000:
                fszWidth = "x12";
                break;
            case 0x2000:
                fszWidth = "x16";
                break;
            case 0x4000:
                fszWidth = "x32";
                break;
            default:
                fszWidth = new Integer(pnWidth).toString();
        }

        fnWidth = pnWidth;
        fnCurrentUse = pnCurrentUse;
        fszName = pszName;
        fszDescription = pszDescription;
    }

    public String getWidth()
    {
        return fszWidth;
    }

    /**
     * The stored byte is sign-extended, so a code of (byte)0x84 is returned as -124 rather than
     * 132.
     */
    public int getCurrentUse()
    {
        return fnCurrentUse;
    }

    public String getCurrentUseString()
    {
        return Slot.getCurrentUseString(getCurrentUse());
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
