// Stand-in for the database engine: the write-ahead log, HSQLDB's .log file of the current database.
package com.taldevex.wal;

import com.taldevex.collxn.collxnVector;
import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.sessionManager;

public class walManager
{
	private static walManager manager = new walManager();

	public static walManager getWalManager()
	{
		return manager;
	}

	/** Starts a new log: HSQLDB's CHECKPOINT writes the script and empties the log. */
	public void switchLogFile() throws dbexcpException
	{
		database db = sessionManager.getCurrentDatabase();
		if (db != null) db.execute("CHECKPOINT");
	}

	/** Absolute names of the log files of the current database. */
	public collxnVector getAllLogFileNames()
	{
		database db = sessionManager.getCurrentDatabase();
		String[] names = db == null ? new String[0] : db.getLogFileNames();
		collxnVector v = new collxnVector(names.length);
		for (int i = 0; i < names.length; i++) {
			v.addElement(names[i]);
		}
		return v;
	}
}
