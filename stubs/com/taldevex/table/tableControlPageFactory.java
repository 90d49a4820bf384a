// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.table;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;

public class tableControlPageFactory implements cacheIPageFactory
{
	public cacheCorePage makePage(int pageId)
	{
		return new tableControlPage(pageId);
	}
}
