// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.syscat;

/**
 * A row of the indexes catalog; the first page is the index's btree control page.
 */
public class syscatIndexes extends syscatCatalog
{
	protected int indexId;
	protected String indexName;
	protected int indexSchemaId;
	protected int tableId;
	protected int firstPage;
	protected int indexOrgType;
	protected int indexPageSize;
	/** 2 for a unique index. */
	protected int indexType;

	public int getIndexId()
	{
		return indexId;
	}

	public String getIndexName()
	{
		return indexName;
	}

	public int getIndexSchemaId()
	{
		return indexSchemaId;
	}

	public int getTableId()
	{
		return tableId;
	}

	public int getFirstPage()
	{
		return firstPage;
	}

	public int getIndexOrgType()
	{
		return indexOrgType;
	}

	public int getIndexPageSize()
	{
		return indexPageSize;
	}

	public int getIndexType()
	{
		return indexType;
	}
}
