// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.syscat;

import com.taldevex.dpage.dpageDataPage;

/**
 * The system catalog header page (page 3): the last catalog id given out and the internal
 * control page of each of the 33 catalog btrees.
 */
public class syscatHeaderPage extends dpageDataPage
{
	protected int lastSystemCatalogId;
	protected int[] internalPageIds = new int[34];

	public syscatHeaderPage(int pageId)
	{
		super(pageId);
	}

	public int getLastSystemCatalogId()
	{
		return lastSystemCatalogId;
	}

	public void updateLastSystemCatalogId(int id)
	{
		lastSystemCatalogId = id;
	}

	public int getSystemCatalogInternalPageId(int slot)
	{
		return internalPageIds[slot];
	}
}
