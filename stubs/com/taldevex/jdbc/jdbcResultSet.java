// Stand-in for the database engine: the driver's result set type, HSQLDB's result set. HSQLDB's
// statements make their own result sets, so the console meets this type only by name and uses
// the plain ResultSet calls. The driver's statements hand those result sets out through a proxy
// (handOut) that reads character columns as byte streams the way the engine does, and takes a
// deleted row out of the cursor's numbering, as the engine does (HSQLDB leaves a hole).
package com.taldevex.jdbc;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;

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

	/**
	 * The statement s, whose result sets answer getUnicodeStream, and getBinaryStream of a
	 * character column, with the UTF-8 bytes of the text, as the engine does (HSQLDB gives two
	 * bytes a character for the first and refuses the second).
	 */
	static <T extends Statement> T handOut(final T s, Class<T> type)
	{
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
			{
				if (m.getName().equals("equals")) return proxy == args[0];
				Object r = call(s, m, args);
				if (r instanceof ResultSet && !m.getName().equals("unwrap"))
					return resultSet((ResultSet) r, (Statement) proxy);
				return r;
			}
		}));
	}

	private static ResultSet resultSet(final ResultSet rs, final Statement statement)
	{
		return (ResultSet) Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class[] { ResultSet.class },
			new InvocationHandler() {
				// the positions of the deleted rows in HSQLDB's numbering, in ascending order
				final java.util.TreeSet<Integer> deleted = new java.util.TreeSet<Integer>();

				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
				{
					String n = m.getName();
					if (n.equals("equals")) return proxy == args[0];
					if (n.equals("deleteRow")) deleted.add(rs.getRow());
					if (n.equals("absolute") && (Integer) args[0] > 0) {
						int row = (Integer) args[0];
						for (int d : deleted)
							if (d <= row) row++;
						args[0] = row;
					}
					if (n.equals("getStatement")) return statement;
					if ((n.equals("getUnicodeStream") || n.equals("getBinaryStream")) && args.length == 1) {
						int col = args[0] instanceof String ? rs.findColumn((String) args[0]) : (Integer) args[0];
						if (n.equals("getUnicodeStream") || isText(rs.getMetaData().getColumnType(col))) {
							String v = rs.getString(col);
							return v == null ? null : new ByteArrayInputStream(v.getBytes(StandardCharsets.UTF_8));
						}
					}
					return call(rs, m, args);
				}
			});
	}

	private static boolean isText(int type)
	{
		return type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR || type == Types.CLOB;
	}

	private static Object call(Object target, Method m, Object[] args) throws Throwable
	{
		try {
			return m.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
