// Stand-in for the database engine: the page cache. HSQLDB keeps no pages of this engine, so
// the cache is empty; it answers for the files of the current database.
package com.taldevex.cache;

import com.taldevex.collxn.collxnVector;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpagePageZeroFactory;
import com.taldevex.session.sessionManager;

public class cacheManager
{
	private static cacheManager noDatabase = new cacheManager();

	protected cacheManager()
	{
	}

	/** The cache of the current database (the database is its own cache manager). */
	public static cacheManager getCacheManager()
	{
		database db = sessionManager.getCurrentDatabase();
		return db != null ? db : noDatabase;
	}

	/** Absolute names of the data files of the current database. */
	public collxnVector getAllDatabaseFileNames()
	{
		database db = sessionManager.getCurrentDatabase();
		String[] names = db == null ? new String[0] : db.getDataFileNames();
		collxnVector v = new collxnVector(names.length);
		for (int i = 0; i < names.length; i++) {
			v.addElement(names[i]);
		}
		return v;
	}

	/** Writes the changed pages: the cache holds none. */
	public void writeAllBuffers() throws dbexcpException
	{
	}

	/** Forces the data pages to disk: the cache holds none. */
	public void syncDataPages() throws dbexcpException
	{
	}

	/** Reads a page through the cache: the stand-in keeps no pages, so every read throws. */
	public cacheCorePage getPage(int pageId, cacheIPageFactory factory) throws dbexcpException
	{
		throw new dbexcpException(25419, "The engine stand-in keeps no pages: page " + pageId + " cannot be read");
	}

	/** Reads page zero of a file, creating it in an empty file: the stand-in keeps no pages. */
	public cacheCorePage getPageZero(int pageId, dpagePageZeroFactory factory, boolean create) throws dbexcpException
	{
		return getPage(pageId, factory);
	}

	/** Writes the page to disk at once: the cache holds none. */
	public void forceWrite(cacheCorePage page) throws dbexcpException
	{
	}
}
