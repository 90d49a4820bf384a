// Stand-in for the database engine: the driver's result set type, HSQLDB's result set. HSQLDB's
// statements make their own result sets, so the console meets this type only by name and uses
// the plain ResultSet calls.
package com.taldevex.jdbc;

import org.hsqldb.jdbc.JDBCConnection;
import org.hsqldb.jdbc.JDBCResultSet;
import org.hsqldb.result.Result;
import org.hsqldb.result.ResultMetaData;

public class jdbcResultSet extends JDBCResultSet
{
	public jdbcResultSet(JDBCConnection conn, Result r, ResultMetaData metaData)
	{
		super(conn, r, metaData);
	}
}
