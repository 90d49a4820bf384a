// Stand-in for the database engine: the databases of this JVM. The current database is the one
// the driver opened last (or that openDatabase named last).
package com.taldevex.database;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;

import java.io.File;
import java.util.Hashtable;

public class databaseManager
{
	private static databaseManager manager = new databaseManager();
	private static Hashtable<String, database> databases = new Hashtable<String, database>();
	private static database current;

	public static databaseManager getDatabaseManager()
	{
		return manager;
	}

	/** The database directory from the engine properties (database.home, else the working directory). */
	public static File getDatabaseHome()
	{
		String home = dbgaMain.getProcessIniProps().getStrValue("database.home");
		return new File(home == null || home.equals("") ? "." : home).getAbsoluteFile();
	}

	/** The embedded database of that name in the current database directory. */
	public synchronized database getDatabase(String name)
	{
		return lookup(name.toLowerCase(), getDatabaseHome());
	}

	/** The database of that name in that directory (home null: on a server). */
	public static synchronized database lookup(String name, File home)
	{
		String key = (home == null ? "//" : home.getPath() + File.separator) + name;
		database db = databases.get(key);
		if (db == null) {
			db = new database(name, home);
			databases.put(key, db);
		}
		return db;
	}

	/** Makes the database current, as the driver does when it opens a connection. */
	public static synchronized void setCurrentDatabase(database db)
	{
		current = db;
	}

	public static synchronized database getCurrentDatabase()
	{
		return current;
	}

	/** Makes the named database of the current directory current. */
	public static void openDatabase(String name, boolean doRecovery) throws dbexcpException
	{
		setCurrentDatabase(manager.getDatabase(name));
	}

	/** Deletes the files of the named database. */
	public static void deleteDatabase(String name) throws dbexcpException
	{
		manager.getDatabase(name).deleteFiles();
	}
}
