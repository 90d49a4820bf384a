// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.dpage;

import com.taldevex.cache.cacheCorePage;

/**
 * Page zero of a database file.
 */
public class dpagePageZero extends cacheCorePage
{
	public dpagePageZero(int pageId)
	{
		super(pageId);
	}
}
