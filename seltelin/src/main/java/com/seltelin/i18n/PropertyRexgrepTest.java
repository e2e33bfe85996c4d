/*
 * Runs pattern rules against the Resources property files of one directory and fails when any rule
 * finds a match. The directory comes from a system property or a default; rules come from
 * ruleset.properties there, and each rule is checked against every file whose name Directory
 * matches to Resources*.properties.
 */
package com.seltelin.i18n;

import com.seltelin.utils.Directory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class PropertyRexgrepTest extends TestCase {
  private static final String DEFAULT_LOCATION = "./src/com/seltelin/i18n";

  private static Logger log = Logger.getLogger(PropertyRexgrepTest.class);

  /**
   *  Run the check.
   *  
   */
  public void testThatProperties() {
    final String location = System.getProperty("com.seltelin.i18n.PropertyFileTests.locatoin",
        DEFAULT_LOCATION);

    final String fileName = location + "/" + "ruleset.properties";
    Properties props = new Properties();
    try {
      log.debug("Loading rule file...");
      props.load(new FileInputStream(fileName));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      File f = new File("ruleset.properties");
      System.out.println("Was looking for: " + f.getAbsolutePath());
      fail();
    } catch (IOException e) {
      e.printStackTrace();
      fail();
    }

    Directory dirObj = new Directory(location);
    if (!dirObj.exists()) {
      log.debug("Could not find directory: " + new File(location).getAbsolutePath());
      fail();
    }
    File[] f = new File[0];
    File[] fileList = (File[]) dirObj.getRexDirFiles("^Resources.*\\.properties").toArray(f);
    for (Iterator iter = props.keySet().iterator(); iter.hasNext();) {
      String key = (String) iter.next();
      String rule = props.getProperty(key);
      log.debug("Running rule: rule:" + rule);
      String[] tmp = rule.split(",");
      for (int i = 0; i < fileList.length; i++) {
        propGrep(tmp[0], tmp[1], fileList[i].getAbsolutePath());
      }
    }
  }

  private void propGrep(String key, String value, String filePath) {
    int count = 1;
    Properties propObj = new Properties();
    try {
      propObj.load(new FileInputStream(filePath));
      for (Enumeration keys = propObj.keys(); keys.hasMoreElements();) {
        String tmp = (String) keys.nextElement();

        // String.matches needs the whole key and value to match, so .* is needed around partial
        // text.
        if (tmp.matches(key)) {
          if (propObj.getProperty(tmp).matches(value)) {
            System.out.println(filePath);
            System.out.println(tmp + ":");
            System.out.println(propObj.getProperty(tmp) + "\n-----------------------------");
            // The thrown assertion error is not caught by the IO handlers below, so the first hit
            // ends the whole test.
            fail();
          }

        }
      }
    } catch (FileNotFoundException e) {
      // A file that cannot be opened is reported and skipped without failing.
      System.out.println("File not found: " + filePath);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
