/*
 * Exercises FileCopy.CopyFile with JUnit 3. setUp writes "Hello world." into testfile.txt and
 * creates testdir, both in the working directory. The test copies the file into that directory and
 * checks that the copy exists, and tearDown deletes all three.
 */
package com.seltelin.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import junit.framework.TestCase;

/**
 * Tests the FileCopy class.
 */
public class FileCopyTest extends TestCase
{
	private File testFile, testDir, copiedFile;
	private final String TESTFILE_NAME = "testfile.txt";
	private final String TESTDIR_NAME = "testdir";

	/**
	 * Tests the FileCopy.CopyFile() method.
	 */
	public void testFileCopyToDir()
	{
		try
		{
			FileCopy.CopyFile(TESTFILE_NAME,TESTDIR_NAME +
					"/" + TESTFILE_NAME);
			// Only the existence of the copy is checked; its contents are not compared with the
			// source.
			copiedFile = new File(TESTDIR_NAME + "/" +
					TESTFILE_NAME);
			if (!copiedFile.exists())
			{
				fail();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			fail();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			fail();
		}
	}

	/**
	 * Creates a file for testing to use.
	 */
	private void createTestFile()
	{
		testFile = new File(TESTFILE_NAME);
		try
		{
			testFile.createNewFile();
			String contentString = "Hello world.";
			FileOutputStream output = new FileOutputStream(TESTFILE_NAME);
			output.write(contentString.getBytes());
			output.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	private void createTestDir()
	{
		testDir = new File(TESTDIR_NAME);
		testDir.mkdir();
	}

	@Override
	protected void setUp() throws Exception
	{
		// Both fixtures are created before super.setUp runs, so the test always starts with the
		// source file and the directory present.
		createTestFile();
		createTestDir();
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception
	{
		try
		{
			testFile.delete();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			// copiedFile is still null if CopyFile threw before it was assigned; the resulting
			// NullPointerException is caught and printed here.
			copiedFile.delete();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			// File.delete returns false for a directory that still holds files, so tearDown fails
			// when the copied file could not be removed first.
			if (!testDir.delete())
			{
				fail();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.tearDown();
	}

}
