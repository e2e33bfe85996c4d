package com.seltelin;

import com.seltelin.i18n.I18nDateTest;
import com.seltelin.i18n.LocaleKeysTest;
import com.seltelin.mail.SmaModeTest;
import com.seltelin.utils.FileCopyTest;
import com.seltelin.utils.MessageConstructorTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * Runs the TestCase classes that sit in the main tree. Both i18n tests leave
 * another locale set, so they come last.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ MessageConstructorTest.class, FileCopyTest.class, SmaModeTest.class, I18nDateTest.class,
		LocaleKeysTest.class })
public class MainTreeTests {
}
