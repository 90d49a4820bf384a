// Stand-in for the database engine: the place where the product's SQL is adapted to HSQLDB.
package com.taldevex.jdbc;

import java.sql.SQLException;

public class jdbcDialect
{
	/** Every statement text, plain and prepared, passes through here (jdbcConnection.nativeSQL). */
	static String adapt(jdbcConnection c, String sql) throws SQLException
	{
		return sql;
	}

	/** Called after each connection opens; created tells whether the database was just made. */
	static void connected(jdbcConnection c, boolean created) throws SQLException
	{
	}
}
