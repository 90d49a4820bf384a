// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.syscat;

/**
 * A row of the columns catalog; putTableId sets the key for selectRowArray(1).
 */
public class syscatColumns extends syscatCatalog
{
	protected int tableId;
	protected int columnId;
	protected int columnType;

	public void putTableId(int tableId)
	{
		this.tableId = tableId;
	}

	public int getColumnId()
	{
		return columnId;
	}

	public int getColumnType()
	{
		return columnType;
	}
}
