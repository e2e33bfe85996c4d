package com.seltelin.i18n;

import com.seltelin.smc.ProductMode;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *  This CLASS is just a simple wrapper which knows how to go into the appropriate Resources*.properties file and 
 *  returns the Product specific String 

 TODO a function which return the other String if other prodcuts are requested.  :)
 */
public class ModeResourceBundle {

    ResourceBundle instance = null;

    /**
     * Throws MissingResourceException when no bundle exists for the name.
     */
    public ModeResourceBundle(final String name, final Locale currLocale) {
        instance = ResourceBundle.getBundle(name, currLocale);
    }


    public Enumeration getKeys() {
        return null;
    }

    protected Object handleGetObject(final String key) {
        return null;        
    }

    /**
     * Looks up the key prefixed with the given mode.
     * 
     * @param key
     * @return the correct String
     */
    public String getString(final ProductMode currMode, final String key) {
        try{
            return instance.getString(currMode.stringVal()+"_"+key);
        }catch( MissingResourceException mre ){
            throw new MissingResourceException (
                    "Can't find bundle "+"com.seltelin.i18n.ModeResourceBundle "+      currMode.stringVal()+"_"+key,
                    "com.seltelin.i18n.ModeResourceBundle", currMode.stringVal()+"_"+key);
        }
    }


    /**
     * This will always look for the default mode product String
     */
    public String getDefaultModeString(final String key) {
        // Reads the current mode on every call, so a mode change applies right away.
        return getString(ProductMode.getCurrentMode(), key);
    }
    
    
    /**
    * Non-Mode specific String
    */
   public String getString(final String key){
       return instance.getString(key);
   }
    /**
     * Returns false if the current mode's String for the key is blank.
     */
    public boolean isForDefaultDisplay(final String key) {   
        boolean bForDisplay = true;
        if(getDefaultModeString(key).trim().equals("")){
            bForDisplay=false;
        }else{
            bForDisplay=true;
        }
        return bForDisplay;
    }


}
