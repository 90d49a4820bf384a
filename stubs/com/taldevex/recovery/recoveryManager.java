// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.recovery;

/**
 * Rolls the open database forward from its log. HSQLDB recovers its own database when it opens
 * it, and the stand-in keeps no pages, so there is nothing to roll forward here.
 */
public class recoveryManager
{
	private static recoveryManager manager = new recoveryManager();

	public static recoveryManager getRecoveryManager()
	{
		return manager;
	}

	public void recovery()
	{
	}
}
