package com.seltelin.utils;

import java.io.File;
import java.util.ArrayList;

/**
 * Provides extended file functionality
 */
public class Directory extends File
{
	/**
	 * Constructor - File wrapper for standard Java File
	 * @param dir
	 */
	public Directory(File dir)
	{
		// The absolute path is taken now, so a relative path is resolved against the current
		// directory at construction.
		super(dir.getAbsolutePath());
	}

	/**
	 * Constructor - Takes the pathname to create
	 * @param path
	 */
	public Directory(String path)
	{
		super(path);
	}

	/**
	 * Extends the exists function to be smart meaning the path has to exist
	 * and be a directory
	 */
	@Override
	public boolean exists()
	{
		// Returns false when the path exists but is a regular file.
		if (super.exists() && super.isDirectory())
		{
			return true;
		}
		else
			return false;
	}

	/**
	 * Lists the names of the files in this directory
	 *
	 * @return The names of the files in this directory
	 */
	public String[] getDirList()
	{
		return list();
	}

	/**
	 * Lists the files in this directory and returns them as an arraylist of
	 * File objects.
	 *
	 * @return The list of Files in this directory
	 */
	public ArrayList getDirFiles()
	{
		// list() returns null when the path is not a readable directory, so this needs an existing
		// directory.
		String[] list = list();
		ArrayList<File> fileList = new ArrayList(list.length);

		for (int i = 0; i < list.length; i++)
		{
			fileList.add(new File(getAbsolutePath() + "/" + list[i]));
		}
		return fileList;
	}

	/**
	 * Lists the files in this directory and returns them as an arraylist of
	 * File objects. Must pass in a pattern to match against the files
	 *
	 * @param pattern
	 *            to match against
	 * @return The list of Files in this directory
	 */
	public ArrayList getRexDirFiles(String pattern)
	{
		String[] list = list();
		ArrayList fileList = new ArrayList();

		for (int i = 0; i < list.length; i++)
		{
			// The pattern is a regular expression matched against the whole name. A glob like
			// "*.txt" must be written ".*\\.txt".
			if (list[i].matches(pattern))
				fileList.add(new File(getAbsolutePath() + "/" + list[i]));
		}
		return fileList;
	}

}
