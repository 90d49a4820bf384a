// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.transxn;

/**
 * Commits the transaction of the current session. The stand-in keeps no pages and so has no
 * page-level transaction to commit; SQL transactions are committed through JDBC.
 */
public class transxnCommit
{
	public void execute()
	{
	}
}
