// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.btree;

import com.taldevex.cache.cacheManager;
import com.taldevex.collxn.collxnIEnumerator;
import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * A btree index given by its control page.
 */
public class btreeIndex
{
	protected int controlPageId;

	public btreeIndex(int controlPageId)
	{
		this.controlPageId = controlPageId;
	}

	/**
	 * Enumerates the index rows, starting from the control page. The stand-in's cache holds no
	 * pages, so the read of the control page throws.
	 */
	public collxnIEnumerator elements(Object startKey) throws dbexcpException
	{
		btreeControlPage control = (btreeControlPage) cacheManager.getCacheManager().getPage(controlPageId, new btreeControlPageFactory());
		control.releasePage();
		return new collxnVector(0).elements();
	}
}
