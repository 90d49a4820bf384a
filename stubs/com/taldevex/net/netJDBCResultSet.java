// Stand-in for the database engine: the result set type of server connections, HSQLDB's result
// set. HSQLDB's statements make their own result sets, so the console meets this type only by
// name and uses the plain ResultSet calls.
package com.taldevex.net;

import org.hsqldb.jdbc.JDBCConnection;
import org.hsqldb.jdbc.JDBCResultSet;
import org.hsqldb.result.Result;
import org.hsqldb.result.ResultMetaData;

public class netJDBCResultSet extends JDBCResultSet
{
	public netJDBCResultSet(JDBCConnection conn, Result r, ResultMetaData metaData)
	{
		super(conn, r, metaData);
	}
}
