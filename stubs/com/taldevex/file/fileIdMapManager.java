// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.file;

import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;

/**
 * Knows the page files of the open database. The stand-in's page store is empty: it has no page
 * files.
 */
public class fileIdMapManager
{
	private static fileIdMapManager manager = new fileIdMapManager();

	private boolean recovery;

	public static fileIdMapManager getFileIdMapManager()
	{
		return manager;
	}

	public void setRecovery(boolean recovery)
	{
		this.recovery = recovery;
	}

	public int getNumberOfDatabaseFiles()
	{
		return 0;
	}

	public collxnIEnumerator getAllFileIdMapsEnum(boolean includeTemp)
	{
		return new collxnVector(0).elements();
	}
}
