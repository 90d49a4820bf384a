// Stand-in for the database engine: checkpoints of the current database (HSQLDB's CHECKPOINT).
package com.taldevex.ckpoint;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

public class ckpointManager
{
	private static ckpointManager manager = new ckpointManager();

	public static ckpointManager getCheckPointManager()
	{
		return manager;
	}

	/** Takes a checkpoint now (wait is always true: HSQLDB's CHECKPOINT returns when done). */
	public void checkPoint(boolean wait) throws dbexcpException
	{
		database db = sessionManager.getCurrentDatabase();
		if (db != null) db.execute("CHECKPOINT");
	}
}
