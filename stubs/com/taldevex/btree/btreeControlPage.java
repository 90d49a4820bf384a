// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.btree;

import com.taldevex.dpage.dpageDataPage;

/**
 * The control page of a btree index; its next page is the root page.
 */
public class btreeControlPage extends dpageDataPage
{
	protected int pages;
	protected int leafPages;

	public btreeControlPage(int pageId)
	{
		super(pageId);
	}

	public int getPages()
	{
		return pages;
	}

	public int getLeafPages()
	{
		return leafPages;
	}

	public String toString()
	{
		return "btreeControlPage " + pageId + " pages: " + pages + " leaf pages: " + leafPages;
	}
}
