/*
 * Checks six translation property files for consistency. The constructor lists the files under a
 * base directory, merges all their keys into one map, and then runs two checks. The first reports,
 * for each file, every key from the merged set that the file lacks. The second checks that each
 * key a file defines has as many single-character brace placeholders as the merged value. Each
 * check reloads the files itself and prints its findings.
 */
package com.seltelin.test;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class I18nTest {

    Vector m_PropertyFilesVec = new Vector();
    HashMap m_hAllProperties = new HashMap();
    /**
     * File names are appended directly, so a location passed in must end with a path separator;
     * the default is relative to the working directory.
     */
    String m_szLocation = new String("bin/com/seltelin/i18n/");

    public I18nTest(boolean bTest, String szLocation){

	if(null != szLocation)
	    m_szLocation = szLocation;

	// Order matters: populateFiles reads the file list built here, and both tests rely on the
	// merged map it fills.
	initPropertyVec();
	populateFiles();
	if(bTest){
	    testNumProperties();
	    testSubstatution();
	}

    }

    private void initPropertyVec(){

	m_PropertyFilesVec.add(m_szLocation + "Resources.properties");
	m_PropertyFilesVec.add(m_szLocation + "Resources_cn.properties");
	m_PropertyFilesVec.add(m_szLocation + "Resources_de.properties");
	m_PropertyFilesVec.add(m_szLocation + "Resources_pt.properties");
	m_PropertyFilesVec.add(m_szLocation + "Resources_ru.properties");
	m_PropertyFilesVec.add(m_szLocation + "Resources_uk.properties");

    }

    private boolean populateFiles(){

	boolean bSuccess = false;

	System.out.println("Loading Property Data...");

	try {
	    for(int i = 0; i < m_PropertyFilesVec.size(); i++){

		Properties prop = new Properties();
		prop.load(new FileInputStream((String)m_PropertyFilesVec.get(i)));
		Enumeration e = prop.propertyNames();
		while(e.hasMoreElements()){

		    Object key = e.nextElement();
		    // When several files share a key, the later file's value overwrites the earlier one,
		    // so a key's reference text comes from the last file in the list that defines it. An
		    // unreadable file stops loading at that point.
		    m_hAllProperties.put(key, prop.get(key));

		}
	    }
	} catch (FileNotFoundException ex) {

	    ex.printStackTrace();

	    bSuccess = false;

	} catch (IOException ex) {

	    ex.printStackTrace();

	    bSuccess = false;
	}

	return bSuccess;
    }

    public boolean testNumProperties(){

	System.out.println("\nLooking for missing properties...");

	boolean bPass = true;

	for(int i = 0; i < m_PropertyFilesVec.size(); i++){

	    System.out.println("File: " + (String)m_PropertyFilesVec.get(i));

	    Properties prop = new Properties();
	    try {
		prop.load(new FileInputStream((String)m_PropertyFilesVec.get(i)));
	    } catch (FileNotFoundException ex) {
		// A file that cannot be read ends the check at once with false, and the pass/fail line is
		// not printed.
		return false;
	    } catch (IOException ex) {
		return false;
	    }
	    Vector keys = new Vector();
	    Enumeration e = prop.propertyNames();
	    while(e.hasMoreElements()){

		keys.add(e.nextElement());

	    }

	    Iterator it = m_hAllProperties.keySet().iterator();
	    while(it.hasNext()){

		Object key = it.next();

		if(!keys.contains(key)){
		    System.out.println("\tMissing: " + key);
		    bPass = false;
		}
	    }
	}

	if(bPass)
	    System.out.println("Test Passed");
	else
	    System.out.println("Test Failed");

	return bPass;
    }

    public boolean testSubstatution(){

	System.out.println("\n\nTesting substatution...");

	boolean bPass = true;

	for(int i = 0; i < m_PropertyFilesVec.size(); i++){

	    System.out.println("\nFile: " + (String)m_PropertyFilesVec.get(i));

	    Properties prop = new Properties();
	    try {
		prop.load(new FileInputStream((String)m_PropertyFilesVec.get(i)));
	    } catch (FileNotFoundException ex) {
		return false;
	    } catch (IOException ex) {
		return false;
	    }

	    Iterator it = m_hAllProperties.keySet().iterator();
	    while(it.hasNext()){

		Object key = it.next();

		// Keys absent from this file are skipped here; testNumProperties reports them.
		if(null != prop.getProperty((String)key))
		    if(!compare((String)m_hAllProperties.get(key), prop.getProperty((String)key), key))
			bPass = false;
	    }
	}

	if(bPass)
	    System.out.println("Test Passed");
	else
	    System.out.println("Test Failed");

	return bPass;
    }

    private boolean compare(String str1, String str2, Object key){

	int iCompare1 = 1;
	int iCompare2 = 1;
	int iCount1 = 0;
	int iCount2 = 0;

	// The count is one more than the number of placeholders, because the pass that finds nothing
	// to remove still counts: "Hi {0} and {1}" gives 3 and "Hi {0}" gives 2, a mismatch. Only
	// counts are compared, not which numbers appear, and "{10}" is not matched by the
	// one-character pattern.
	String str1Tmp = new String(str1);
	String str2Tmp = new String(str2);

	// Strip "{n}" placeholders one at a time until none are left, counting the passes
	while(0 != iCompare1){

	    iCompare1 = str1Tmp.compareTo(str1Tmp.replaceFirst("\\{.\\}", ""));
	    str1Tmp = str1Tmp.replaceFirst("\\{.\\}", "");

	    iCount1++;
	}

	while(0 != iCompare2){

	    iCompare2 = str2Tmp.compareTo(str2Tmp.replaceFirst("\\{.\\}", ""));
	    str2Tmp = str2Tmp.replaceFirst("\\{.\\}", "");

	    iCount2++;
	}

	if(iCount1 != iCount2){

	    System.out.println("Mismatch in " + key +  " : " + str1 + " ||| " + str2);

	    return false;
	}

	return true;
    }

    public static void main(String[] args){

	if(args.length > 0){

	    I18nTest Test = new I18nTest(true, args[0]);
	}
	else{

	    // No location given: use the default one
	    I18nTest Test = new I18nTest(true, null);
	}
    }
}
