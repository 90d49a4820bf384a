// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.btree;

import com.taldevex.dpage.dpageDataPage;

/**
 * A node page of a btree index: root, middle or leaf, holding keys.
 */
public class btreePage extends dpageDataPage
{
	protected boolean leafPage;
	protected boolean rootPage;
	protected boolean endPage;
	protected btreeKey[] keys = new btreeKey[0];

	public btreePage(int pageId)
	{
		super(pageId);
	}

	public boolean getLeafPageFlag()
	{
		return leafPage;
	}

	public boolean getRootPageFlag()
	{
		return rootPage;
	}

	public boolean getEndPageFlag()
	{
		return endPage;
	}

	public int getNumberOfKeys()
	{
		return keys.length;
	}

	public btreeKey getKey(int position)
	{
		return keys[position];
	}
}
