// Stand-in for the database engine: a session, i.e. one connection of a user to a database.
// Users and roles are known by ids of one id space, handed out by name.
package com.taldevex.session;

import com.taldevex.database.database;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class session
{
	private static ArrayList<String> names = new ArrayList<String>();

	private database db;
	private Connection connection;
	private String userName;

	/** A session of the user on that connection (null connection: an in-process session). */
	public session(database db, Connection connection, String userName)
	{
		this.db = db;
		this.connection = connection;
		this.userName = userName;
	}

	/** The id of a user or role name; 0 for none. */
	public static synchronized int getId(String name)
	{
		if (name == null) return 0;
		int i = names.indexOf(name);
		if (i < 0) {
			names.add(name);
			i = names.size() - 1;
		}
		return i + 1;
	}

	/** The name of an id given by getId, or null. */
	public static synchronized String getName(int id)
	{
		return id > 0 && id <= names.size() ? names.get(id - 1) : null;
	}

	public database getDatabase()
	{
		return db;
	}

	public Connection getConnection()
	{
		return connection;
	}

	public int getUserId()
	{
		return getId(userName);
	}

	/** The id of the role set in the session; 0 for none. */
	public int getCurrentRoleId() throws SQLException
	{
		if (connection == null) return 0;
		Statement s = connection.createStatement();
		s.setEscapeProcessing(false);
		try {
			ResultSet r = s.executeQuery("VALUES CURRENT_ROLE");
			return r.next() ? getId(r.getString(1)) : 0;
		} finally {
			s.close();
		}
	}
}
