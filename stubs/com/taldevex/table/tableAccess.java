// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.table;

import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dpage.dpageDataPageFactory;

/**
 * Reads the rows of a table given by its control page. Pages come from the cache, which in the
 * stand-in holds none, so every read throws.
 */
public class tableAccess
{
	protected int tableFirstPage;

	public tableAccess(int tableFirstPage)
	{
		this.tableFirstPage = tableFirstPage;
	}

	public int getNumberOfRows() throws dbexcpException
	{
		tableControlPage control = (tableControlPage) cacheManager.getCacheManager().getPage(tableFirstPage, new tableControlPageFactory());
		try {
			return control.getNumberOfRows();
		} finally {
			control.releasePage();
		}
	}

	/**
	 * Reads the row the pointer gives into row; false when the page holds no such row.
	 */
	public boolean getRow(tableRowPointer pointer, tableRow row) throws dbexcpException
	{
		cacheCorePage page = cacheManager.getCacheManager().getPage(pointer.getPageId(), new dpageDataPageFactory());
		page.releasePage();
		return false;
	}

	public void releaseResources()
	{
	}
}
