// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.syscat;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;

public class syscatHeaderPageStatic
{
	/**
	 * Reads the system catalog header, always page 3, through the cache.
	 */
	public static syscatHeaderPage getSyscatHeaderPage() throws dbexcpException
	{
		return (syscatHeaderPage) cacheManager.getCacheManager().getPage(3, new syscatHeaderPageFactory());
	}
}
