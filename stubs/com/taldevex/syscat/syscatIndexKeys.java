// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.syscat;

/**
 * A row of the index keys catalog: one column of an index at its 0-based key position.
 * putTableId and putIndexId set the key for selectRowArray(2).
 */
public class syscatIndexKeys extends syscatCatalog
{
	protected int tableId;
	protected int indexId;
	protected int columnId;
	protected int position;
	protected int sortDirection;

	public void putTableId(int tableId)
	{
		this.tableId = tableId;
	}

	public void putIndexId(int indexId)
	{
		this.indexId = indexId;
	}

	public int getColumnId()
	{
		return columnId;
	}

	public int getPosition()
	{
		return position;
	}

	public int getSortDirection()
	{
		return sortDirection;
	}
}
