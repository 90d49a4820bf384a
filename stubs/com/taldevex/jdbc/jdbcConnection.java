// Stand-in for the database engine: a connection of the driver, an HSQLDB connection. Every
// statement text HSQLDB runs passes through nativeSQL, where jdbcDialect adapts the product's
// SQL. The stand-in's own statements turn escape processing off, so that HSQLDB runs them
// without nativeSQL. The stand-in has no licence.
package com.taldevex.jdbc;

import com.taldevex.database.database;
import com.taldevex.i18n.i18nManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.hsqldb.SessionInterface;
import org.hsqldb.jdbc.JDBCConnection;
import org.hsqldb.result.Result;

public class jdbcConnection extends JDBCConnection implements jdbcInfoConnection
{
	/** The product name the tools compare getDatabaseProductName() with. */
	public static final String PRODUCT_NAME = "PointBase";

	private String url;
	private String user;
	private database db;

	/**
	 * Opens the URL for the user. info may be null. The three flags of the tools (new, exist and
	 * a third) are taken as given; the URL's create option decides whether a database is made.
	 */
	public jdbcConnection(String url, String user, String password, Properties info,
		boolean bNew, boolean bExist, boolean flag) throws SQLException
	{
		super(jdbcUniversalDriver.openProperties(url, user, password, info));
		this.url = url;
		this.user = jdbcUniversalDriver.userName(user);
		this.db = jdbcUniversalDriver.connectionOpened(this);
		countRowsRead();
	}

	/**
	 * Wraps HSQLDB's session where JDBCConnection keeps it, so that the rows of each result it
	 * hands this connection count as rows read for the monitor (jdbcDialect.rowsRead).
	 */
	private void countRowsRead() throws SQLException
	{
		try {
			Field f = JDBCConnection.class.getDeclaredField("sessionProxy");
			f.setAccessible(true);
			final SessionInterface session = (SessionInterface) f.get(this);
			f.set(this, Proxy.newProxyInstance(SessionInterface.class.getClassLoader(),
				new Class[] { SessionInterface.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
					{
						Object r;
						try {
							r = m.invoke(session, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						if (r instanceof Result && ((Result) r).isData()) {
							jdbcDialect.rowsRead(jdbcConnection.this, ((Result) r).getNavigator().getSize());
						}
						return r;
					}
				}));
		} catch (ReflectiveOperationException e) {
			throw new SQLException(e);
		}
	}

	public String getURL()
	{
		return url;
	}

	public String getUser()
	{
		return user;
	}

	/** Set while the metadata proxy runs getProcedures or getProcedureColumns on this thread. */
	private static final ThreadLocal<Boolean> routineMetadata = new ThreadLocal<Boolean>();

	public String nativeSQL(String sql) throws SQLException
	{
		if (routineMetadata.get() != null) sql = jdbcCatalog.routineMetadata(sql);
		return super.nativeSQL(jdbcDialect.adapt(this, sql));
	}

	/** Statements of the tools hand out result sets that read text as the engine does (jdbcResultSet.handOut). */
	public synchronized Statement createStatement() throws SQLException
	{
		return jdbcResultSet.handOut(super.createStatement(), Statement.class);
	}

	public synchronized PreparedStatement prepareStatement(String sql) throws SQLException
	{
		return jdbcResultSet.handOut(super.prepareStatement(sql), PreparedStatement.class);
	}

	public synchronized void close() throws SQLException
	{
		try {
			super.close();
		} finally {
			if (db != null) db.removeConnection(this);
		}
	}

	/** The stand-in has no licence: it runs as an evaluation copy. */
	public final boolean isEvaluation()
	{
		return true;
	}

	public final boolean isSizeRestricted()
	{
		return false;
	}

	public final String getLicenseInfo()
	{
		return i18nManager.getString(jdbcUniversalDriver.resourceName, "NoLicence");
	}

	/** Starts a new log file: HSQLDB's CHECKPOINT writes the data and empties the log. */
	public void switchLogFile() throws SQLException
	{
		Statement s = createStatement();
		s.setEscapeProcessing(false);
		try {
			s.execute("CHECKPOINT");
		} finally {
			s.close();
		}
	}

	/** The sessions of the database and their transaction state and waits, one line each. */
	public String showLocks() throws SQLException
	{
		Statement s = createStatement();
		s.setEscapeProcessing(false);
		try {
			ResultSet r = s.executeQuery("SELECT SESSION_ID, USER_NAME, TRANSACTION,"
				+ " TRANSACTION_SIZE, WAITING_FOR_THIS, THIS_WAITING_FOR, CURRENT_STATEMENT"
				+ " FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS ORDER BY SESSION_ID");
			ResultSetMetaData m = r.getMetaData();
			StringBuffer b = new StringBuffer();
			for (int i = 1; i <= m.getColumnCount(); i++) {
				if (i > 1) b.append('\t');
				b.append(m.getColumnLabel(i));
			}
			while (r.next()) {
				b.append(System.lineSeparator());
				for (int i = 1; i <= m.getColumnCount(); i++) {
					if (i > 1) b.append('\t');
					b.append(r.getString(i));
				}
			}
			return b.toString();
		} finally {
			s.close();
		}
	}

	/**
	 * HSQLDB has no scroll-sensitive result sets and makes such a request read-only; the console's
	 * Updatable Output asks for a scroll-sensitive updatable one, so it gets a scroll-insensitive
	 * one, which HSQLDB can update.
	 */
	public synchronized java.sql.Statement createStatement(int type, int concurrency, int holdability)
		throws SQLException
	{
		if (type == java.sql.ResultSet.TYPE_SCROLL_SENSITIVE)
			type = java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE;
		return jdbcResultSet.handOut(super.createStatement(type, concurrency, holdability), Statement.class);
	}

	/**
	 * HSQLDB's metadata, except that the product name is the one the tools expect, the URL is
	 * the one the connection was opened with, quoted name patterns lose their quotes, in
	 * getProcedureColumns an empty pattern matches all, and getProcedures and getProcedureColumns
	 * answer for functions too (jdbcCatalog.routineMetadata).
	 */
	public synchronized DatabaseMetaData getMetaData() throws SQLException
	{
		final DatabaseMetaData meta = super.getMetaData();
		return (DatabaseMetaData) Proxy.newProxyInstance(DatabaseMetaData.class.getClassLoader(),
			new Class[] { DatabaseMetaData.class }, new InvocationHandler() {
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
				{
					if (m.getName().equals("getDatabaseProductName") && args == null) {
						return PRODUCT_NAME;
					}
					if (m.getName().equals("getURL") && args == null) {
						return url;
					}
					boolean procedureColumns = m.getName().equals("getProcedureColumns");
					for (int i = 0; args != null && i < args.length; i++) {
						if (!(args[i] instanceof String)) continue;
						String a = (String) args[i];
						if (procedureColumns && a.length() == 0) {
							args[i] = null;
						} else if (a.length() >= 2 && a.startsWith("\"") && a.endsWith("\"")) {
							args[i] = a.substring(1, a.length() - 1).replace("\"\"", "\"");
						}
					}
					if (procedureColumns || m.getName().equals("getProcedures")) routineMetadata.set(Boolean.TRUE);
					try {
						return m.invoke(meta, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					} finally {
						routineMetadata.remove();
					}
				}
			});
	}
}
