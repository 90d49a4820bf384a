// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.btree;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;

public class btreeControlPageFactory implements cacheIPageFactory
{
	public cacheCorePage makePage(int pageId)
	{
		return new btreeControlPage(pageId);
	}
}
