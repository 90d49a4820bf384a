// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.syscat;

/**
 * A row of the schemata catalog.
 */
public class syscatSchemata extends syscatCatalog
{
	protected int schemaId;
	protected String schemaName;

	public int getSchemaId()
	{
		return schemaId;
	}

	public String getSchemaName()
	{
		return schemaName;
	}
}
