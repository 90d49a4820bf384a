// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.cindex;

import com.taldevex.dbexcp.dbexcpException;

/**
 * A compiled CREATE INDEX. With the fix flag set it rebuilds the pages of the existing index of
 * that name; the stand-in keeps no pages, so there is none to rebuild.
 */
public class cindexCommand
{
	protected String sql;
	protected boolean fix;

	public cindexCommand(String sql)
	{
		this.sql = sql;
	}

	public void setFixFlag()
	{
		fix = true;
	}

	public void execute() throws dbexcpException
	{
		throw new dbexcpException(25419, "The engine stand-in keeps no pages: no index pages to build for " + sql);
	}
}
