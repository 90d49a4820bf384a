// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.compile;

import com.taldevex.cindex.cindexCommand;

/**
 * Compiles one statement into its command. The stand-in compiles only CREATE INDEX, the one
 * statement the tools compile in-process.
 */
public class compileMain
{
	protected String sql;

	public compileMain(String sql)
	{
		this.sql = sql;
	}

	public Object compile()
	{
		return new cindexCommand(sql);
	}
}
