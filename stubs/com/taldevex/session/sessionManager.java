// Stand-in for the database engine: the sessions of this JVM. The current session is the one of
// the connection the driver opened last, or the in-process one addSession made.
package com.taldevex.session;

import com.taldevex.database.database;
import com.taldevex.database.databaseManager;

public class sessionManager
{
	private static sessionManager manager = new sessionManager();
	private static session current;

	public static sessionManager getSessionManager()
	{
		return manager;
	}

	/** Starts an in-process session on the named database and makes it current. */
	public void addSession(String dbName)
	{
		database db = databaseManager.getDatabaseManager().getDatabase(dbName);
		databaseManager.setCurrentDatabase(db);
		setCurrentSession(new session(db, null, null));
	}

	/** Ends the current session. */
	public void deleteSession()
	{
		setCurrentSession(null);
	}

	public static synchronized void setCurrentSession(session s)
	{
		current = s;
	}

	public static synchronized session getCurrentSession()
	{
		return current;
	}

	public static database getCurrentDatabase()
	{
		return databaseManager.getCurrentDatabase();
	}
}
