// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.cache;

import com.taldevex.dbexcp.dbexcpException;

/**
 * Makes the page object of one page type for a page id.
 */
public interface cacheIPageFactory
{
	public cacheCorePage makePage(int pageId) throws dbexcpException;
}
