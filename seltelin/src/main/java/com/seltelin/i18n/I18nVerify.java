package com.seltelin.i18n;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/** This class will do a rudimentary verification of the Resources*.propertie files.
* <ul>
* <li>The same number of properties are in each file</li>
* <li>The names of the properties match up</li>
* <li>The substitutions in each value match the substitutions in the corresponding Resources.proerties value</li>
* <li>[TODO]The Resources*.properties files to match the base Resources.properties</li>
* </ul>
* 
* Please note I18Verify.locations Needs to point to the i18n files, even if looking for help files
* 
* Please note the supported supportedLanguages are read in on initialization, to change this 
* a new object must be created. 
*/
public class I18nVerify {
    Vector       m_PropertyFilesVec = new Vector();
    Logger       logger             = Logger.getLogger("com.seltelin.util.I18nVerify");
    String       location;
    String       prefix;
    String       supportedLang      = "";
    
    /**
    * Constructs an <code>I18nVerify</code>
    * 
    * <p>the logging level is set to OFF</p>
    * @param _location the location of the Resources Properties to be verified, NULL will load the default location
    * @param _prefix The name of Resources properties to be verified (Usally either Resources or ResourcesHelp).  
    * @param _lang The languages to be verified.  ex "en_US,de,ja"; NULL reads them from a system property
    */
    public I18nVerify( String _location,  String _prefix, String _lang) {
        logger.setLevel(Level.OFF);
        // Used only when _location is null; prefix has no such fallback and is always replaced by
        // _prefix.
        this.location = new String("bin/com/seltelin/i18n/");
        this.prefix = "Resources";
        this.supportedLang = "";
        if (null != _location ){
            // Adds the separator, so "src/i18n" becomes "src/i18n/" before file names are
            // appended.
            if( !_location.endsWith("/") && !_location.endsWith("\\")){
                this.location = _location+"/";
            }else{
                this.location = _location;
            }
        }
        
        this.supportedLang = _lang;
        // An empty property value yields no language tokens, so only the base file gets checked.
        if(null == this.supportedLang){
            this.supportedLang=System.getProperty("com.seltelin.test.I18nVerify.langs.supported","");
        }
        this.prefix = _prefix;
        initPropertyVec();
    }

    /**
     * The base file must be first: both tests treat index 0 as the reference. With prefix
     * "Resources" and langs "de,ja" the list is Resources.properties, Resources_de.properties,
     * Resources_ja.properties. Tokens are not trimmed, and empty tokens between commas are
     * skipped.
     */
    private void initPropertyVec() {
        String     supportedLangsStr = this.supportedLang;
        StringTokenizer tokenizer    = new StringTokenizer(supportedLangsStr,",");
        m_PropertyFilesVec.add(location+prefix+".properties");
        logger.info("Loading file:" + location+prefix+".properties");
        String     lang              = null;
        while(tokenizer.hasMoreTokens()){
            lang = tokenizer.nextToken();
            m_PropertyFilesVec.add(location+prefix+"_"+lang+".properties");
            logger.info(location+prefix+"_"+lang+".properties");
        }
    }

    /**
     * Run the generic verification tests.
     * </br>TOTAL Errors = keys which are missing in one of the files or new keys that are not in the Resources.properties
     * <p>
     * @return false if
     * <ul>
     *        <li>Resources.properties has different keys than any of the other Resources supportedLanguages files 
     *        <li>the FILE has a key which Resources.property does not </li>  
     *        <li>a file could not be read</li>
     *        </ul>
     */
    public boolean testNumProperties()  {
        long errorCntr=0;
        boolean bReturn =true;
        String[] f = new String[0];
        String[] files = (String[]) m_PropertyFilesVec.toArray(f);

        LinkedHashMap propMap = new LinkedHashMap(files.length);

        // Every file is loaded before any comparison, so one unreadable file returns false with no
        // key report.
        for(int i=0; i< files.length;i++){
            Properties propObj = new Properties();
            try {
                propObj.load(new FileInputStream(files[i]));
                propMap.put(files[i], propObj);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                System.out.println("Was looking for: " +
                        new File(files[i]).getAbsolutePath());
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }

        }


        Properties defaultProp = (Properties) propMap.get(files[0]);
        Vector defaultKeys = new Vector();
        Enumeration defaultKeyEnumeration = defaultProp.keys();
        while(defaultKeyEnumeration.hasMoreElements()) {
            defaultKeys.add(defaultKeyEnumeration.nextElement());
        }

        Properties currentProp;
        Vector currentKeys;
        Enumeration currentKeyEnumeration;
        // Starts at 1 to skip the base file. Each extra key and each missing key counts one error,
        // so a single renamed key counts two.
        for(int i=1; i< files.length;i++){

            System.out.println("slected file: " + files[i]);
            currentProp = (Properties) propMap.get(files[i]);
            currentKeys = new Vector();
            currentKeyEnumeration = currentProp.keys();
            while (currentKeyEnumeration.hasMoreElements()){
                currentKeys.add(currentKeyEnumeration.nextElement());
            }

            //Potential Extra Keys
            for(int counter =0; counter<currentKeys.size(); counter++){
                if(!defaultKeys.contains(currentKeys.get(counter))){
                    errorCntr++;
                    bReturn = false;
                    System.out.println("[?] Key: "+ "\"" + currentKeys.get(counter) + "\"" + " is in "+ files[i] + " but not the base: " + files[0]);
                }
            }

            //Missing Keys
            for(int counter =0; counter<defaultKeys.size(); counter++){
                if(!currentKeys.contains(defaultKeys.get(counter))) {
                    errorCntr++;
                    bReturn = false;
                    System.out.println("[MISSING] - Key: "+ "\"" + defaultKeys.get(counter)+ "\""+" is in the base file, but not: " + files[i] );                        
                }
            }           

        }
        System.out.println("[TOTAL] - Total Errors Found:" + errorCntr);
        return bReturn;        
    }

    /**
     * Counts the number of formatting substitutions {1} and verifies that it matches each language
     * <p>
     * @return false if
     *    <ul>
     *        <li>a mismatch has occured in a language file</li>
     *        <li>a file could not be read</li>
     *        </ul>
     */    
    public boolean testSubstitution()  {
        long errorCntr=0;
        boolean bReturn =true;
        String[] f = new String[0];
        String[] files = (String[]) m_PropertyFilesVec.toArray(f);
        LinkedHashMap propMap = new LinkedHashMap(files.length);
        for(int i=0; i< files.length;i++){
            Properties propObj = new Properties();
            try {
                propObj.load(new FileInputStream(files[i]));
                propMap.put(files[i], propObj);
            } catch (FileNotFoundException e) {
                e.printStackTrace();            
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        Properties defaultProp = (Properties) propMap.get(files[0]);
        Vector defaultKeys = new Vector();
        Enumeration defaultKeyEnumeration = defaultProp.keys();
        while(defaultKeyEnumeration.hasMoreElements()) {
            defaultKeys.add(defaultKeyEnumeration.nextElement());
        }

        Properties currentProp;
        Vector currentKeys;
        Enumeration currentKeyEnumeration;
        // Only keys present in both files are compared; missing or extra keys are left to
        // testNumProperties.
        for(int i=1; i< files.length;i++){
            System.out.println("slected file: " + files[i]);
            currentProp = (Properties) propMap.get(files[i]);
            currentKeys = new Vector();
            currentKeyEnumeration = currentProp.keys();
            while (currentKeyEnumeration.hasMoreElements()){
                currentKeys.add(currentKeyEnumeration.nextElement());
            }

            //For each Key compare the substitutions
            for(int counter =0; counter<defaultKeys.size(); counter++){
                if( currentKeys.contains(defaultKeys.get(counter))){
                    if (!compare((String)defaultProp.get(defaultKeys.get(counter)),(String)currentProp.get(defaultKeys.get(counter)))){
                        errorCntr++;
                        bReturn = false;
                        System.out.println("[MISMATCH] - The base text for key: "+ "\"" + defaultKeys.get(counter) +"\""+" does not match the file: " + files[i] );    
                    }
                }
            }

        }
        System.out.println("[TOTAL] - Total Errors Found:" + errorCntr);        
        return bReturn;   
    }

    /**
     * Returns true if both strings contain the same number of single-character {x} substitutions.
     */
    private boolean compare(String s1, String s2) {
        int f1=0;
        int f2=0;
        String part1 = new String(s1);
        String part2 = new String(s2);
        // Each pass removes the first match, which always shortens the text, so the loop ends once
        // no match is left.
        while(part1.trim().compareTo(part1.replaceFirst("\\{.\\}","").trim())!=0){
            part1=part1.replaceFirst("\\{.\\}","").trim();
            f1++;
        }       
        while(part2.trim().compareTo(part2.replaceFirst("\\{.\\}","").trim())!=0){
            part2=part2.replaceFirst("\\{.\\}","").trim();
            f2++;
        }
        if(f1!=f2){
            return false;
        }
        return true;

    }

}
