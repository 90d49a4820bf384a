// Stand-in for the database engine: the page cache. HSQLDB keeps no pages of this engine, so
// the cache is empty; it answers for the files of the current database.
package com.taldevex.cache;

import com.taldevex.collxn.collxnVector;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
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
}
