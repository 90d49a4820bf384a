// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.file;

/**
 * The map of one database file. A page id holds the file id above its low 20 bits and the page
 * number in them; the page groups of a file start at its page 0 (group 0 is page zero, group 2
 * the free-list header).
 */
public class fileIdMap
{
	protected int fileId;

	public fileIdMap(int pageId)
	{
		fileId = pageId >> 20;
	}

	public int getFileId()
	{
		return fileId;
	}

	public int constructPSGroupPageIdFor(int group)
	{
		return (fileId << 20) | group;
	}
}
