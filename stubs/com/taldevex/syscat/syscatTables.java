// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.syscat;

/**
 * A row of the tables catalog.
 */
public class syscatTables extends syscatCatalog
{
	protected int tableId;
	protected String tableName;
	protected int schemaId;
	protected int firstPage;
	protected int tableType;
	protected int tableOrgType;

	public int getTableId()
	{
		return tableId;
	}

	public String getTableName()
	{
		return tableName;
	}

	public int getSchemaId()
	{
		return schemaId;
	}

	public int getFirstPage()
	{
		return firstPage;
	}

	public int getTableType()
	{
		return tableType;
	}

	public int getTableOrgType()
	{
		return tableOrgType;
	}
}
