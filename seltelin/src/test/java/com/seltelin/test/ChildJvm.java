package com.seltelin.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helper: runs a program's main in a child JVM on the test class path, as its users run it. */
public final class ChildJvm {

	private ChildJvm() {
	}

	/**
	 * Runs java with args in dir (null: this one), checks its exit code (null: any) and returns what it wrote
	 * on standard output and error.
	 */
	public static String run(File dir, Integer exitCode, String... args) throws Exception {
		// The child uses the same java binary and class path as the test JVM.
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		File out = File.createTempFile("childjvm", ".out");
		out.deleteOnExit();
		// Standard error is merged into standard output and written to a file, so the child never
		// blocks on a full pipe.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		// A child still running after 60 s is killed, and the test fails.
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly();
			fail("timed out: " + cmd);
		}
		String text = new String(Files.readAllBytes(out.toPath()), "UTF-8");
		if (exitCode != null)
			assertEquals(text, exitCode.intValue(), p.exitValue());
		return text;
	}
}
