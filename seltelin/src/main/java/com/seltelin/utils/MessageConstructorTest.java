/*
 * JUnit 3 tests for MessageConstructor's text builders. They cover long and short forms of asset,
 * removable-device, temperature, power unit and voltage messages, and the static agent,
 * reachability, remote-management, event-log, mail-subject and notification texts. Most checks
 * only require a header and a message fragment to appear somewhere in the result. They do not
 * compare whole strings, which leaves room for the date that testStrings' failure output shows
 * between them.
 */
package com.seltelin.utils;

import junit.framework.Assert;
import junit.framework.TestCase;

public class MessageConstructorTest extends TestCase {
	
	
	/**
	 * For event type 5 in the long form, the second number selects the asset case: 1 logical CPUs,
	 * 2 CPU speed, 3 memory module, 6 added, 7 removed. The sixth argument is expected as the new
	 * value and the eighth as the old one.
	 */
	public void testLongAssetMessages(){
	
		MessageConstructor mc = new MessageConstructor();
		String expected, result;
		
		result = mc.makeLongMessage("Testhost", "127.0.0.1", 5, 1, "garbage", 1, 0, 2, 0,0,0,"");
		expected = "Asset Change - the number of logical CPUs is now 1, was 2";
		// The ": " prefix requires the text to follow a colon after the header, not merely appear
		// somewhere.
		Assert.assertTrue(testStrings("Testhost (127.0.0.1)", ": " + expected, result));
		
		result = mc.makeLongMessage("Testhost", "127.0.0.1", 5, 2, "garbage", 100, 0, 200,0,0,0,"");
		expected = "Asset Change - CPU speed is now 100, was 200";
		Assert.assertTrue(testStrings("Testhost (127.0.0.1)", ": " + expected, result));
	
		result = mc.makeLongMessage("Testhost", "127.0.0.1", 5, 3, "DIMM0", 512, 0, 1024,0,0,0,"");
		expected = "Asset Change - Memory module [ DIMM0 ] size is now 512, was 1024";
		// This expectation has no prefix. It checks that the long form names the module inside
		// brackets.
		Assert.assertTrue(testStrings("Testhost (127.0.0.1)", expected, result));
	
		result = mc.makeLongMessage("Testhost", "127.0.0.1", 5, 6, "DISK0", 512, 0, 1024,0,0,0,"");
		expected = "Asset Change - [ DISK0 ] has been added";
		// For added and removed assets, the expectation starts with a single space rather than ":
		// ".
		Assert.assertTrue(testStrings("Testhost (127.0.0.1)", " " + expected, result));
		
		result = mc.makeLongMessage("Testhost", "127.0.0.1", 5, 7, "DISK0", 512, 0, 1024,0,0,0,"");
		expected = "Asset Change - [ DISK0 ] has been removed";
		Assert.assertTrue(testStrings("Testhost (127.0.0.1)", " " + expected, result));
	}
	
	/**
	 * The short form takes an address but no host name, so its header is only the address in
	 * parentheses. Its new and old values come from the fifth and seventh arguments, for example 1
	 * and 2 giving "now 1, was 2".
	 */
	public void testShortAssetMessages(){
		MessageConstructor mc = new MessageConstructor();
		String expected, result;
		
		result = mc.makeShortMessage("127.0.0.1", 5, 1, "nothing", 1, 1, 2,0);
		expected = "Asset Change - the number of logical CPUs is now 1, was 2";
		Assert.assertTrue(testStrings("(127.0.0.1)", ": " + expected, result));
		
		// Subtype 5 is expected to name slot states in words rather than print the numbers passed
		// in.
		result = mc.makeShortMessage("127.0.0.1", 5, 5, "garbage", 0, 100, 1,0);
		expected = "Asset Change - Slot is now reserved, was other";
		Assert.assertTrue(testStrings("(127.0.0.1)", ": " + expected, result));
		
		result = mc.makeShortMessage("127.0.0.1", 5, 2, "garbage", 100, 100, 200,0);
		expected = "Asset Change - CPU speed is now 100, was 200";
		Assert.assertTrue(testStrings("(127.0.0.1)", ": " + expected, result));
	
		result = mc.makeShortMessage("127.0.0.1", 5, 3, "DIMM0", 512, 0, 1024,0);
		expected = "Asset Change - Memory module size is now 512, was 1024";
		// Unlike the long form, the short memory message leaves out the module name.
		Assert.assertTrue(testStrings("(127.0.0.1)", expected, result));
	
		result = mc.makeShortMessage("127.0.0.1", 5, 6, "DISK0", 0, 512, 1024,0);
		expected = "Asset Change - Asset has been added";
		// Short added and removed messages say "Asset" where the long form shows the bracketed
		// device name.
		Assert.assertTrue(testStrings("(127.0.0.1)", " " + expected, result));
		
		result = mc.makeShortMessage("127.0.0.1", 5, 7, "DISK0", 0, 512, 1024,0);
		expected = "Asset Change - Asset has been removed";
		Assert.assertTrue(testStrings("(127.0.0.1)", " " + expected, result));
	}

	/**
	 * For event type 6, the long form reports the hours passed as the eighth argument (10 here).
	 * The short form only says the device is still present.
	 */
	public void testRemDeviceLong(){
		MessageConstructor mc = new MessageConstructor();
		String expected, result;
		
		result = mc.makeLongMessage("TestHost", "127.0.0.1",6, 0, "FD0", 0,0,10,0,0,0,"");
		expected = "Removable device [ FD0 ] has been present for 10 hours";
		Assert.assertTrue(testStrings("TestHost (127.0.0.1)", ": " + expected, result));
		
		result = mc.makeShortMessage("127.0.0.1",6, 0, "FD0", 0,0,10,0);
		expected = "Removable device [ FD0 ] is still present";
		Assert.assertTrue(testStrings("(127.0.0.1)", ": " + expected, result));
	}

	/**
	 * Each check sets pass only when the header and the expected fragment both occur, then asserts
	 * it.
	 */
	public void testGenericLong() {

		MessageConstructor mc = new MessageConstructor();
		String header, expected, result;
		boolean pass = false;
		
		// temperature tests
		header = "TestHost (127.0.0.1)";
		// Event type 1, subtype 1 with reading 900 and threshold 100 is expected to print both
		// numbers as a warning-threshold breach.
		expected = ": Temperature [ HOTHOT ] 900 exceeded warning threshold 100";
		result =mc.makeLongMessage("TestHost", "127.0.0.1",1, 1, "HOTHOT", 900, 9, 100, 12,0,0,"");
		if (result.indexOf(header) != -1 && result.indexOf(expected) != -1) {
			pass = true;
		}
		Assert.assertTrue(pass);
		
		// pass is not reset here, so this check cannot fail once the previous one passed
		header = "TestHost (127.0.0.1)";
		expected = ": Temperature [ HOTHOT ] 900 exceeded warning threshold 100";
		// Event type 2 with the same readings is expected to produce the same warning wording.
		result =mc.makeLongMessage("TestHost", "127.0.0.1",2, 1024,"HOTHOT",  900, 9, 100, 12,0,0,"");
		if (result.indexOf(header) != -1 && result.indexOf(expected) != -1) {
			pass = true;
		}
		Assert.assertTrue(pass);
		
		// power unit tests
		pass = false;
		header = "TestHost (127.0.0.1)";
		expected = ": Power Unit [ HOTHOT ] health state is normal";
		// Event type 3, subtype 9 with these values is expected to report the power unit's health
		// state as normal.
		result =mc.makeLongMessage("TestHost", "127.0.0.1",3,9,"HOTHOT",100,6,100,12,0,0,"");
		if (result.indexOf(header) != -1 && result.indexOf(expected) != -1) {
			pass = true;
		}
		Assert.assertTrue(pass);
		
		
		// voltage tests
		pass = false;
		header = "TestHost (127.0.0.1)";
		expected = ": Voltage [ Within voltage ] 9.001 exceeded warning threshold 8.000";
		// Voltages are passed in thousandths. 9001 and 8000 are expected to print as 9.001 and
		// 8.000, with three decimal places.
		result =mc.makeLongMessage("TestHost", "127.0.0.1",1, 2, "Within voltage", 9001, 9, 8000, 12,0,0,"");
		if (result.indexOf(header) != -1 && result.indexOf(expected) != -1) {
			pass = true;
		}
		Assert.assertTrue(pass);
		
		pass = false;
		header = "TestHost (127.0.0.1)";
		expected = ": Voltage [ Within voltage ] 8.001 within critical threshold";
		// With event type 2, the voltage text changes to "within critical threshold" and no
		// threshold number is expected.
		result =mc.makeLongMessage("TestHost", "127.0.0.1",2, 2, "Within voltage", 8001, 9, 8000, 12,0,0,"");
		if (result.indexOf(header) != -1 && result.indexOf(expected) != -1) {
			pass = true;
		}
		Assert.assertTrue(pass);
	}
	
	/**
	 * Covers the static builders that need no instance. Remote-management codes 0, 1 and 2 are
	 * expected to give the shutdown, reset and Wake on LAN texts, in that order.
	 */
	public void testSmcMessages(){
		String expected;
		String result;
		String expected2;
		String expected3;
		String expected4;
		boolean pass;
		
	
		expected = "TestHost (127.0.0.1): Agent stopped";
		Assert.assertEquals(MessageConstructor.makeAgentStopMessage("TestHost", "127.0.0.1"), expected);
		
		expected3 =": Is unreachable";
		// The boolean argument affects the host name. The false case is checked only for the
		// parenthesised address, and the true case for the full host and address header.
		Assert.assertTrue(testStrings("(127.0.0.1)", expected3, MessageConstructor.makeUnreachMessage("TestHost", "127.0.0.1", false)));
		
		expected3 =": Is unreachable";
		Assert.assertTrue(testStrings("TestHost (127.0.0.1)", expected3, MessageConstructor.makeUnreachMessage("TestHost", "127.0.0.1",true)));

		
		// AssertionFailedError is an Error, so this catch turns only thrown Exceptions into
		// fail(). Failed assertions pass through unchanged.
		try {
			expected = "TestHost (127.0.0.1): Shutdown issued";
			expected2 = "TestHost (127.0.0.1): Wake on LAN issued";
			expected3 = "TestHost (127.0.0.1): Reset issued";
			
			Assert.assertEquals(MessageConstructor.makeRemoteMngMessage("TestHost", "127.0.0.1", 0), expected);
			
			Assert.assertEquals(MessageConstructor.makeRemoteMngMessage("TestHost", "127.0.0.1", 1), expected3);
			
			Assert.assertEquals(MessageConstructor.makeRemoteMngMessage("TestHost", "127.0.0.1", 2), expected2);

		}
		catch (Exception e){
			fail();
		}
		
		expected3 =": SMC Event Log is over 75% full";
		expected2 ="(";
		expected = ")";
		expected4 = " (";
		result = MessageConstructor.getShortEventLogWarn();
		// The short event-log text must contain "(" and ")" but no space before the opening
		// parenthesis, so no host name is placed ahead of the address.
		pass = result.indexOf(expected2) != -1 && result.indexOf(expected) != -1 && result.indexOf(expected4) == -1;
		Assert.assertTrue(pass);	
		
		expected3 =": DMC Event Log is over 75% full";
		expected2 =" (";
		expected = ")";
		result = MessageConstructor.getLongEventLogWarn();
		// The long event-log text must contain " (", which matches the host-then-address header.
		pass = result.indexOf(expected2) != -1 && result.indexOf(expected) != -1;
		Assert.assertTrue(pass);	
		
		expected3 =": DMC Event Log has been rotated";
		expected2 ="(";
		expected = ")";
		expected4 = " (";
		result = MessageConstructor.getShortEventLogRoll();
		pass = result.indexOf(expected2) != -1 && result.indexOf(expected) != -1 && result.indexOf(expected4) == -1;
		Assert.assertTrue(pass);	
		
		expected3 =": DMC Event Log has been rotated";
		expected2 =" (";
		expected = ")";
		result = MessageConstructor.getLongEventLogRoll();
		pass = result.indexOf(expected2) != -1 && result.indexOf(expected) != -1;
		Assert.assertTrue(pass);	
		
		
		
		// Mail subjects and the notification text are compared exactly, not by substring.
		result = MessageConstructor.getSmcMailSubject();
		expected = "System Area Manager Alert";
		Assert.assertEquals(expected, result);
		
		result = MessageConstructor.getSmlMailSubject();
		expected = "Server Monitor Local";
		Assert.assertEquals(expected, result);		
	
		result = MessageConstructor.getNotificationIssued();
		expected = "Notifications test issued";
		Assert.assertEquals(expected, result);
	
		
	}
	
	/**
	 * For short generic messages, the expected text gives the level (warning, critical or normal)
	 * and the reading, but no threshold. Voltage again prints in thousandths, so 9001 becomes
	 * 9.001.
	 */
	public void testGenericShort() {

		MessageConstructor mc = new MessageConstructor();
		String header, expected, result;
		boolean pass;

		// temperature tests
		pass = false;
		header = "(127.0.0.1)";
		expected = ": Temperature [ HOTHOT ] warning: 900";
		result = mc.makeShortMessage("127.0.0.1",1, 1, "HOTHOT", 900, 9, 12, 100);
		if (result.indexOf(header) != -1 && result.indexOf(expected) != -1) {
			pass = true;
		}
		Assert.assertTrue(pass);		
	
		// power unit tests
		pass = false;
		header = "(127.0.0.1)";
		expected = ": Power Unit [ HOTHOT ] normal";
		result = mc.makeShortMessage("127.0.0.1",3, 9, "HOTHOT", 100, 6, 12, 100);
		if (result.indexOf(header) != -1 && result.indexOf(expected) != -1) {
			pass = true;
		}
		Assert.assertTrue(pass);
		
		
		// voltage tests
		pass = false;
		header = "(127.0.0.1)";
		expected = ": Voltage [ HOTHOT ] warning: 9.001";
		result = mc.makeShortMessage("127.0.0.1",1, 2, "HOTHOT", 9001, 9, 12, 100);
		if (result.indexOf(header) != -1 && result.indexOf(expected) != -1) {
			pass = true;
		}
		Assert.assertTrue(pass);		
		
		pass = false;
		header = "(127.0.0.1)";
		expected = ": Voltage [ HOTHOT ] critical: 9.001";
		// Event type 2 is expected to say critical where event type 1 said warning, with the same
		// reading.
		result = mc.makeShortMessage("127.0.0.1",2, 2, "HOTHOT", 9001, 9, 12, 12);
		if (result.indexOf(header) != -1 && result.indexOf(expected) != -1) {
			pass = true;
		}
		Assert.assertTrue(pass);	
	}
	
	/**
	 * Returns true when both header and message occur anywhere in result, in any order. On failure
	 * it prints the result next to header + "[date]" + message so the expected shape appears on
	 * the console. A null result throws NullPointerException.
	 */
	private boolean testStrings(String header, String message, String result) {

		boolean pass = (result.indexOf(header) != -1 && result.indexOf(message ) != -1);
		if (pass==false){
			System.out.println("Failure:\n\tResult:" + result + "\n\tExpected:" +
				header + "[date]" + message);
		}
		return pass;
	}
}
