/*
 * Runs SmcLogGenerate in a child JVM whose working directory is a fresh temporary folder, with
 * arguments 10 and 5. It reads the counts the program prints, then checks the log file it wrote in
 * that folder against them: the records of each type, the last event number and the total length.
 */
package com.seltelin.test;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** Runs the log generator as its user does, in its own working directory. */
public class SmcLogGenerateTest {

	@Test
	public void generatesTheAnnouncedRecords() throws Exception {
		File work = Files.createTempDirectory("smclog").toFile();
		// The child must exit with 0; ChildJvm fails the test if it has not ended within its time
		// bound.
		String console = ChildJvm.run(work, 0, SmcLogGenerate.class.getName(), "10", "5");
		int small = count(console, "Small Entries:\\s+(\\d+)");
		int large = count(console, "Large Entries:\\s+(\\d+)");
		assertTrue(small > 0 && large > 0);

		// The file lands in the child's working directory, which is why the child is started in
		// work.
		String log = new String(Files.readAllBytes(new File(work, "generated_10_90_event_log.log").toPath()));
		assertEquals(small, occurrences(log, "<EventType>7</EventType>"));
		assertEquals(large, occurrences(log, "<EventType>5</EventType>"));
		// The check assumes numbering from 0, so 3 small and 4 large entries must end with
		// EventNumber 6.
		assertTrue(log.contains("<EventNumber>" + (small + large - 1) + "</EventNumber>"));
		// length() counts the characters of the file decoded with the default charset.
		assertEquals(count(console, "Chars in log:\\s+(\\d+)"), log.length());
	}

	private static int count(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		// Fails with the regex as its message when the console lacks that line.
		assertTrue(regex, m.find());
		return Integer.parseInt(m.group(1));
	}

	private static int occurrences(String text, String part) {
		int n = 0;
		// Searching again from i + 1 counts overlapping matches, so "aa" occurs twice in "aaa".
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) n++;
		return n;
	}
}
