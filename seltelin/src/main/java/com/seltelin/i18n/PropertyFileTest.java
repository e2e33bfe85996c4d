package com.seltelin.i18n;

import junit.framework.Assert;
import junit.framework.TestCase;

public class PropertyFileTest extends TestCase {

    private static final String DEFAULT_LANGS = "de,en_GB,es,es_AR,fr,ko,pt,pt_BR,ru,zh_CN";
    private String langs      = null;
    private static final String DEFAULT_LOCATION = "./src/com/seltelin/i18n/";
    private String location   = null;
    
    /**
     * To run e.g an autobuild for a different set of languages set these properties on the command line
     * <p>
     *     ie
     * java 
     * junit ... -Dcom.syam.i18n.PropertyFileTests.langs=ko,fr  
     * -Dcom.syam.i18n.PropertyFileTests.locatoin=/PATH/com/seltelin/i18n/
     * </p> 
     */
    public void testProperties(){            

        // _lang is passed as null so I18nVerify reads the language list that setUp stored in the
        // system property.
        I18nVerify props = new I18nVerify(location,"Resources",null);
        Assert.assertTrue(props.testNumProperties());
        Assert.assertTrue(props.testSubstitution());        
    }

    /**
     * To run e.g an autobuild for a different set of languages set these properties on the command line
     * <p>
     *     ie
     * java 
     * junit ... -Dcom.syam.i18n.PropertyFileTests.langs=ko,fr  
     * -Dcom.syam.i18n.PropertyFileTests.locatoin=/PATH/com/seltelin/i18n/
     * </p> 
     */    
    public void testHelpProperties(){
        I18nVerify i18nVal = new I18nVerify(location,"ResourcesHelp",null);
        assertTrue(i18nVal.testNumProperties());
        assertTrue(i18nVal.testSubstitution());        
    }
    
    /**
     * The misspelled property name "locatoin" must be used exactly as written. The default
     * location is resolved against the working directory. The system property set here lasts for
     * the rest of the JVM run.
     */
    public void setUp(){
        langs = System.getProperty("com.seltelin.i18n.PropertyFileTests.langs",DEFAULT_LANGS);
        System.setProperty("com.seltelin.test.I18nVerify.langs.supported",langs);
        location   = System.getProperty("com.seltelin.i18n.PropertyFileTests.locatoin",DEFAULT_LOCATION);
        
    }
}
