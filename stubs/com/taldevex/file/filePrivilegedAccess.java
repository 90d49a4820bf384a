// Stand-in for the database engine: the engine's file operations (done with the caller's rights).
package com.taldevex.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;

public class filePrivilegedAccess
{
	public static boolean exists(File f) throws IOException
	{
		return f.exists();
	}

	public static boolean canWrite(File f) throws IOException
	{
		return f.canWrite();
	}

	public static boolean isDirectory(File f) throws IOException
	{
		return f.isDirectory();
	}

	public static long length(File f) throws IOException
	{
		return f.length();
	}

	public static void delete(File f) throws IOException
	{
		if (f.exists() && !f.delete()) {
			throw new IOException(f.getPath());
		}
	}

	public static void mkdirs(File f) throws IOException
	{
		f.mkdirs();
	}

	public static boolean createNewFile(File f) throws IOException
	{
		return f.createNewFile();
	}

	public static RandomAccessFile createRandomAccessFile(File f, String mode) throws IOException
	{
		return new RandomAccessFile(f, mode);
	}

	public static FileInputStream createInputStream(File f) throws IOException
	{
		return new FileInputStream(f);
	}

	public static File[] listFiles(File dir, FilenameFilter filter) throws IOException
	{
		File[] files = dir.listFiles(filter);
		return files == null ? new File[0] : files;
	}

	public static String[] list(File dir, FilenameFilter filter) throws IOException
	{
		String[] names = dir.list(filter);
		return names == null ? new String[0] : names;
	}
}
