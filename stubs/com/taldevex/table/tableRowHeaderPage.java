// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.table;

import com.taldevex.dpage.dpageDataPage;

/**
 * A row header page of a table (internal page type 10), with its rows and extent range.
 */
public class tableRowHeaderPage extends dpageDataPage
{
	protected int numberOfRows;
	protected int firstExtentPageId;
	protected int lastExtentPageId;

	public tableRowHeaderPage(int pageId)
	{
		super(pageId);
		internalPageType = 10;
	}

	public int getNumberOfRows()
	{
		return numberOfRows;
	}

	public int getFirstExtentPageId()
	{
		return firstExtentPageId;
	}

	public int getLastExtentPageId()
	{
		return lastExtentPageId;
	}
}
