/*
 * Runs four command-line mains in child JVMs and checks what they print. SyAMLicenseTest gets key
 * files built from zero bytes, XmlLicense runs under a log4j setup that prints bare messages,
 * I18nTest gets a folder with a base bundle and a cn bundle, and LoadPendingJobsTest only has to
 * end. Every input file lives in the TemporaryFolder rule's folder.
 */
package com.seltelin.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.seltelin.servlet.XmlLicense;
import com.seltelin.webservice.test.LoadPendingJobsTest;

/** The command-line tools' mains, each in a child JVM as its users run it */
public class ToolMainsTest
{
	/**
	 * JUnit gives each test a new folder and deletes it after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void write(File f, String text) throws Exception
	{
		// Replaces any earlier content; the text is written as UTF-8.
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}

	/** SML key file whose key is the given bytes; none of them is a licence */
	private String keyFile(byte[] key) throws Exception
	{
		File f = tmp.newFile();
		// Base64 of the given bytes as the key, with a fixed footprint.
		write(f, "<saml>\n\t<key>\n\t\t" + Base64.getEncoder().encodeToString(key) + "\n\t</key>\n\t<footprint>AAAA</footprint>\n</saml>\n");
		return f.getPath();
	}

	@Test
	public void syamLicenseTestRefusesKeyThatIsNoLicence() throws Exception
	{
		// Start of the printed stack trace: the exception class, then its first frame in
		// SyAMLicense; the method name added after it shows which step refused the key.
		String refused = "com.seltelin.ecommerce.license.SyAMLicenseException\n\tat com.seltelin.ecommerce.license.SyAMLicense.";
		// whole key size, but the consistency check fails
		String out = ChildJvm.run(null, 0, SyAMLicenseTest.class.getName(), keyFile(new byte[96]), "-m");
		// Exit code 0 together with this trace means the main prints the refusal and still ends
		// normally.
		assertTrue(out, out.contains(refused + "parseDataBytes"));
		assertFalse(out, out.contains("Key data for"));
		// two blocks: wrong key length
		out = ChildJvm.run(null, 0, SyAMLicenseTest.class.getName(), keyFile(new byte[32]));
		assertTrue(out, out.contains(refused + "decryptBase64KeyStr"));
	}

	@Test
	public void xmlLicenseRoundTrip() throws Exception
	{
		File conf = tmp.newFile("log4j.properties");
		// %m%n reduces each log line to the bare message and a line break.
		write(conf, "log4j.rootLogger=DEBUG, c\nlog4j.appender.c=org.apache.log4j.ConsoleAppender\n"
				+ "log4j.appender.c.layout=org.apache.log4j.PatternLayout\nlog4j.appender.c.layout.ConversionPattern=%m%n\n");
		String xml = new XmlLicense("the key", "a footprint").toXML();
		// Expects the XML logged twice, each followed by "\n", which is what %n gives where the
		// line separator is "\n".
		assertEquals(xml + "\n" + xml + "\n", ChildJvm.run(null, 0, "-Dlog4j.configuration=" + conf.toURI(), XmlLicense.class.getName()));
	}

	@Test
	public void i18nTestReportsMissingKeyAndPlaceholderMismatch() throws Exception
	{
		File dir = tmp.newFolder();
		// The base bundle gives key a a {0} placeholder and also has key b.
		write(new File(dir, "Resources.properties"), "a=one {0}\nb=two\n");
		// The cn bundle has key a without the placeholder and lacks key b.
		write(new File(dir, "Resources_cn.properties"), "a=one\n");
		String out = ChildJvm.run(null, 0, I18nTest.class.getName(), dir.getPath() + "/");
		// Each file's report starts with its name; each missing key follows on a tab-indented
		// line.
		assertTrue(out, out.contains("Resources_cn.properties\n\tMissing: b\n"));
		// Key a exists in cn, so it is not reported missing even though its text differs.
		assertFalse(out, out.contains("Missing: a"));
		// A mismatch line shows the translated text, then "|||", then the base text.
		assertTrue(out, out.contains("Mismatch in a : one ||| one {0}"));
	}

	@Test
	public void loadPendingJobsTestEndsOnceItsJobIsStopped() throws Exception
	{
		// ChildJvm fails when the program has not ended within its bound
		ChildJvm.run(null, 0, LoadPendingJobsTest.class.getName());
	}
}
