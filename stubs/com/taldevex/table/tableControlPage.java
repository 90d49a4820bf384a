// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.table;

import com.taldevex.dpage.dpageDataPage;

/**
 * The control page of a table: row and page counts and the starts of its extent and LOB chains.
 */
public class tableControlPage extends dpageDataPage
{
	protected int numberOfRows;
	protected int numberOfPages;
	protected int firstExtendPageId;
	protected int firstLobPageId;

	public tableControlPage(int pageId)
	{
		super(pageId);
	}

	public int getNumberOfRows()
	{
		return numberOfRows;
	}

	public int getNumberOfPages()
	{
		return numberOfPages;
	}

	public int getFirstExtendPageId()
	{
		return firstExtendPageId;
	}

	public int getFirstLobPageId()
	{
		return firstLobPageId;
	}
}
