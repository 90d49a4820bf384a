// Stand-in for the database engine: a temporary file, deleted when the JVM ends.
package com.taldevex.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class fileTempFile extends RandomAccessFile
{
	public fileTempFile(File file, String mode) throws FileNotFoundException
	{
		super(file, mode);
	}

	/** A new empty temporary file whose name starts with prefix, in dir (null: the system's). */
	public static File constructTempFile(String prefix, File dir) throws IOException
	{
		File f = File.createTempFile(prefix, ".tmp", dir);
		f.deleteOnExit();
		return f;
	}

	public static FileOutputStream createFileOutputStream(File f) throws IOException
	{
		return new FileOutputStream(f);
	}
}
