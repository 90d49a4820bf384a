// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.spmgr;

import com.taldevex.dpage.dpageDataPage;

/**
 * A free-list header page of a database file.
 */
public class spmgrFreeListHeaderPage extends dpageDataPage
{
	public spmgrFreeListHeaderPage(int pageId)
	{
		super(pageId);
	}
}
