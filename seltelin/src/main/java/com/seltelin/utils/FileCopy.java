package com.seltelin.utils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Implements a static class useful for copying the contents of a file.
 */
public class FileCopy
{
	/**
	 * Only static methods are offered, so no instance can be made.
	 */
	private FileCopy()
	{
	};

	/**
	 * CopyFile Method A static method to copy the contents of a file to
	 * another file.
	 *
	 * @param source
	 *            A String containing the name and path of the source file to
	 *            copy from.
	 * @param destination
	 *            A String containing the name and path of the destination
	 *            file that the source file will be copied to.
	 * @throws FileNotFoundException
	 *             If the source file could not be found, or if the
	 *             destination file could not be created, then this exception
	 *             will be thrown.
	 * @throws IOException
	 *             If the a source file exists, but cannot be read, then this
	 *             exception will be thrown.
	 */
	public static void CopyFile(String source, String destination)
			throws FileNotFoundException, IOException
	{
		// FileOutputStream creates the destination, or truncates it if it exists.
		FileChannel sourceChannel = new FileInputStream(source).getChannel();
		FileChannel destinationChannel = new FileOutputStream(destination)
				.getChannel();
		// The size is read once, so bytes appended to the source during the copy are not copied.
		long size = sourceChannel.size();
		long position = 0;
		// transferTo may move fewer bytes than asked, so the loop repeats until all are sent. An
		// empty source skips the loop and leaves an empty destination.
		while (position < size)
		{
			long transferred = sourceChannel.transferTo(position, size - position,
					destinationChannel);
			// A zero transfer counts as failure, so the loop cannot spin forever.
			if (transferred <= 0)
			{
				throw new IOException("Unable to copy the whole file: " + source);
			}
			position += transferred;
		}
		sourceChannel.close();
		destinationChannel.close();
	}

}
