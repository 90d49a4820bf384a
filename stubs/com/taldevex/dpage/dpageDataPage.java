// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.dpage;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A page linked into a chain of pages by its next and previous page ids.
 */
public class dpageDataPage extends cacheCorePage
{
	protected int nextPageId;
	protected int previousPageId;

	public dpageDataPage(int pageId)
	{
		super(pageId);
	}

	public int getNextPageId()
	{
		return nextPageId;
	}

	public int getPreviousPageId()
	{
		return previousPageId;
	}

	public dpageDataPage getNextPage(cacheIPageFactory factory) throws dbexcpException
	{
		return (dpageDataPage) cacheManager.getCacheManager().getPage(nextPageId, factory);
	}

	public dpageDataPage getPreviousPage(cacheIPageFactory factory) throws dbexcpException
	{
		return (dpageDataPage) cacheManager.getCacheManager().getPage(previousPageId, factory);
	}
}
