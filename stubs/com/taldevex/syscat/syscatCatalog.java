// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.syscat;

import com.taldevex.collxn.collxnVector;
import com.taldevex.dbexcp.dbexcpException;

/**
 * Base of the system catalog row classes. An instance is a cursor over the catalog's rows
 * (start, next) and selects rows into new instances (selectRowArray). The stand-in's page store
 * is empty, so every catalog has no rows.
 */
public abstract class syscatCatalog
{
	/**
	 * Returns the rows found through internal index indexNo with the key set on this object;
	 * 0 gives all rows.
	 */
	public collxnVector selectRowArray(int indexNo) throws dbexcpException
	{
		return new collxnVector(0);
	}

	public void start() throws dbexcpException
	{
	}

	public boolean next() throws dbexcpException
	{
		return false;
	}

	public void releaseResources()
	{
	}
}
