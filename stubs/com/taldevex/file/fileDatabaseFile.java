// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.file;

import com.taldevex.cache.cacheCorePage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A data file of the database, read and written a page at a time. The stand-in keeps no pages,
 * so no page is read or written.
 */
public class fileDatabaseFile extends RandomAccessFile
{
	public fileDatabaseFile(File file, String mode) throws IOException
	{
		super(file, mode);
	}

	public void readPage(cacheCorePage page) throws IOException
	{
		throw new IOException("The engine stand-in keeps no pages: page " + page.getPageId() + " cannot be read");
	}

	public void writePage(cacheCorePage page) throws IOException
	{
		throw new IOException("The engine stand-in keeps no pages: page " + page.getPageId() + " cannot be written");
	}
}
