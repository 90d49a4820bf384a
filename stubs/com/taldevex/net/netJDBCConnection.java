// Stand-in for the database engine: a connection to a database on a server
// (jdbc:...:server://host[:port]/db), HSQLDB's hsql:// protocol. All behaviour is jdbcConnection's.
package com.taldevex.net;

import com.taldevex.jdbc.jdbcConnection;

import java.sql.SQLException;
import java.util.Properties;

public class netJDBCConnection extends jdbcConnection
{
	public netJDBCConnection(String url, String user, String password, Properties info,
		boolean bNew, boolean bExist, boolean flag) throws SQLException
	{
		super(url, user, password, info, bNew, bExist, flag);
	}
}
