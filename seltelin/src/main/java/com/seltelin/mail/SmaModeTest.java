/*
 * For each public field of ProductMode, runs SmaMail.main with "-" plus the mode's string and
 * checks that com.seltelin.mode then holds that string; any exception fails the test.
 */
package com.seltelin.mail;

import com.seltelin.smc.ProductMode;

import java.lang.reflect.Field;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * JUnit test for SmaMail
 */
public class SmaModeTest extends TestCase {

	public void testAllModes() {
		Class clazz;
		try {
			clazz = Class.forName("com.seltelin.smc.ProductMode");

			Field[] fields = clazz.getFields();

			for (int i = 0; i < fields.length; i++) {
				Object fieldType;

				try {
					fieldType = fields[i].get(null);

					// Each public field must be a static ProductMode; any other field throws here
					// and fails the test.
					ProductMode obj = (ProductMode) fieldType;
					SmaMail.main(new String[]{"-" + obj.stringVal()});

					Assert.assertEquals(obj.stringVal(), System.getProperty("com.seltelin.mode"));					
				} catch (Exception e) {
					e.printStackTrace();
					this.fail();
				}				
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			this.fail();
		}				
	}

}
