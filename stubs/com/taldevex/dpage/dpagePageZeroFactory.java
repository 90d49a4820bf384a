// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.dpage;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheIPageFactory;

public class dpagePageZeroFactory implements cacheIPageFactory
{
	public cacheCorePage makePage(int pageId)
	{
		return new dpagePageZero(pageId);
	}
}
