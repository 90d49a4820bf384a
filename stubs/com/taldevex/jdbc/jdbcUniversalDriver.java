// Stand-in for the database engine: the JDBC driver. It maps the product's URLs to HSQLDB:
//   jdbc:<product>:<db>, jdbc:<product>:embedded:<db>, jdbc:<product>://embedded/<db>
//     -> the HSQLDB file database <database.home>/<db> (shut when its last connection closes;
//        its files are then kept in <db>.dbn too, and written back from it when they are missing);
//   jdbc:<product>:server://host[:port]/<db>, jdbc:<product>://host[:port]/<db>
//     -> HSQLDB's server protocol, jdbc:hsqldb:hsql://host:port/<db> (port 9092 by default).
// Options follow ';' or ',': create=true (or new) makes a missing database, create=force deletes
// and makes it again; other options are accepted and ignored. Database names are lower-cased.
package com.taldevex.jdbc;

import com.taldevex.database.database;
import com.taldevex.database.databaseManager;
import com.taldevex.i18n.i18nManager;
import com.taldevex.net.netJDBCConnection;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import org.hsqldb.DatabaseURL;
import org.hsqldb.persist.HsqlProperties;

public class jdbcUniversalDriver implements Driver
{
	static final String URL_PREFIX = "jdbc:" + jdbcConnection.PRODUCT_NAME.toLowerCase() + ":";
	static final int DEFAULT_PORT = 9092;
	static final String resourceName = "com.taldevex.resource.resourceEngine";

	/** The database and whether it is new, from openProperties to connectionOpened. */
	private static ThreadLocal<Object[]> pending = new ThreadLocal<Object[]>();

	static {
		if (System.getProperty("hsqldb.method_class_names") == null) {
			System.setProperty("hsqldb.method_class_names", classPathNames());
		}
		try {
			DriverManager.registerDriver(new jdbcUniversalDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * HSQLDB calls as Java routines only java.lang.Math and the methods that the system property
	 * hsqldb.method_class_names names (read once, when HSQLDB opens its first database in the
	 * JVM), and it cannot even reopen a database holding another routine. The engine's routines
	 * call any class on the class path, so unless the property is set this gives every top-level
	 * package and class of the class path ("com.*;Demo.*").
	 */
	private static String classPathNames()
	{
		java.util.TreeSet<String> names = new java.util.TreeSet<String>();
		for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
			File f = new File(entry);
			String[] list = f.list();
			for (int i = 0; list != null && i < list.length; i++) {
				names.add(list[i].replaceFirst("\\.class$", ""));
			}
			if (!f.isFile()) continue;
			try (java.util.jar.JarFile jar = new java.util.jar.JarFile(f)) {
				for (java.util.Enumeration<java.util.jar.JarEntry> e = jar.entries(); e.hasMoreElements();) {
					names.add(e.nextElement().getName().replaceFirst("(/.*|\\.class)$", ""));
				}
			} catch (java.io.IOException e) {
				// not a jar: no classes
			}
		}
		StringBuffer b = new StringBuffer();
		for (String name : names) {
			if (name.matches("[A-Za-z_$][A-Za-z0-9_$]*")) b.append(b.length() > 0 ? ";" : "").append(name).append(".*");
		}
		return b.toString();
	}

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url)) return null;
		String user = info == null ? null : info.getProperty("user");
		String password = info == null ? null : info.getProperty("password");
		if (isServerURL(url)) {
			return new netJDBCConnection(url, user, password, info, false, false, false);
		}
		return new jdbcConnection(url, user, password, info, false, false, false);
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length());
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return new org.hsqldb.jdbc.JDBCDriver().getMajorVersion();
	}

	public int getMinorVersion()
	{
		return new org.hsqldb.jdbc.JDBCDriver().getMinorVersion();
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}

	/** The URL without prefix and options. */
	private static String target(String url)
	{
		String rest = url.substring(URL_PREFIX.length());
		int cut = optionStart(rest);
		return cut < 0 ? rest : rest.substring(0, cut);
	}

	private static int optionStart(String rest)
	{
		int semi = rest.indexOf(';');
		int comma = rest.indexOf(',');
		if (semi < 0) return comma;
		if (comma < 0) return semi;
		return Math.min(semi, comma);
	}

	static boolean isServerURL(String url)
	{
		String t = target(url);
		if (t.regionMatches(true, 0, "server:", 0, 7)) return true;
		return t.startsWith("//") && !t.regionMatches(true, 2, "embedded/", 0, 9);
	}

	/** The value of the create option: "true", "force" or null. */
	private static String createOption(String url)
	{
		String rest = url.substring(URL_PREFIX.length());
		int cut = optionStart(rest);
		String create = null;
		if (cut < 0) return null;
		String[] options = rest.substring(cut + 1).split("[;,]");
		for (int i = 0; i < options.length; i++) {
			String o = options[i].trim();
			int eq = o.indexOf('=');
			if (eq < 0 && o.equalsIgnoreCase("new")) {
				create = "true";
			} else if (eq > 0 && o.substring(0, eq).trim().equalsIgnoreCase("create")) {
				String v = o.substring(eq + 1).trim().toLowerCase();
				create = v.equals("true") || v.equals("force") ? v : null;
			}
		}
		return create;
	}

	/** A user name as the database knows it: upper case unless it is quoted. */
	static String userName(String user)
	{
		if (user == null) return null;
		user = user.trim();
		if (user.length() >= 2 && user.startsWith("\"") && user.endsWith("\"")) {
			return user.substring(1, user.length() - 1);
		}
		return user.toUpperCase();
	}

	/** Prepares opening the URL: creates or deletes files as asked and gives HSQLDB's properties. */
	static HsqlProperties openProperties(String url, String user, String password, Properties info)
		throws SQLException
	{
		pending.remove();
		if (url == null || !url.regionMatches(true, 0, URL_PREFIX, 0, URL_PREFIX.length())) {
			throw new SQLException(i18nManager.getString(resourceName, "NotAURL", new Object[] { url }),
				"08001");
		}
		String t = target(url);
		boolean server = isServerURL(url);
		String host = "localhost";
		int port = DEFAULT_PORT;
		String name;
		if (t.regionMatches(true, 0, "server:", 0, 7)) {
			t = t.substring(7);
		}
		if (t.startsWith("//")) {
			int slash = t.indexOf('/', 2);
			String hostPort = slash < 0 ? t.substring(2) : t.substring(2, slash);
			name = slash < 0 ? "" : t.substring(slash + 1);
			int colon = hostPort.indexOf(':');
			if (colon >= 0) {
				try {
					port = Integer.parseInt(hostPort.substring(colon + 1));
				} catch (NumberFormatException e) {
					throw new SQLException(i18nManager.getString(resourceName, "NotAURL",
						new Object[] { url }), "08001");
				}
				hostPort = hostPort.substring(0, colon);
			}
			if (hostPort.length() > 0) host = hostPort;
		} else if (t.regionMatches(true, 0, "embedded:", 0, 9)) {
			name = t.substring(9);
		} else {
			name = t;
		}
		name = name.trim().toLowerCase();
		if (name.length() == 0) {
			throw new SQLException(i18nManager.getString(resourceName, "NotAURL", new Object[] { url }),
				"08001");
		}

		database db;
		boolean created = false;
		HsqlProperties props;
		if (server) {
			db = databaseManager.lookup(name, null);
			props = DatabaseURL.parseURL("jdbc:hsqldb:hsql://" + host + ":" + port + "/" + name, true, false);
		} else {
			File home = databaseManager.getDatabaseHome();
			db = databaseManager.lookup(name, home);
			String create = createOption(url);
			if ("force".equals(create)) {
				try {
					db.closeDb(true);
				} catch (Exception e) {
					// the files are deleted in any case
				}
				db.deleteFiles();
			}
			boolean exists = db.exists();
			if (!exists && create == null) {
				throw new SQLException(i18nManager.getString(resourceName, "DatabaseNotFound",
					new Object[] { name, home.getPath() }), "08001", 50006);
			}
			if (exists) db.unpackDbnFile();
			created = !exists;
			props = DatabaseURL.parseURL("jdbc:hsqldb:file:" + db.getBaseFile().getPath(), true, false);
			props.setProperty("shutdown", "true");
			if (!created) props.setProperty("ifexists", "true");
		}
		if (props == null) {
			throw new SQLException(i18nManager.getString(resourceName, "NotAURL", new Object[] { url }),
				"08001");
		}
		if (user != null) props.setProperty("user", userName(user));
		if (password != null) props.setProperty("password", password.toUpperCase());
		pending.set(new Object[] { db, Boolean.valueOf(created) });
		return props;
	}

	/**
	 * Called by a connection once HSQLDB has opened it: makes its database and session current,
	 * gives a new database its users, roles and schema, and tells jdbcDialect.
	 */
	static database connectionOpened(jdbcConnection c) throws SQLException
	{
		Object[] p = pending.get();
		pending.remove();
		database db = (database) p[0];
		boolean created = ((Boolean) p[1]).booleanValue();
		db.addConnection(c);
		databaseManager.setCurrentDatabase(db);
		sessionManager.setCurrentSession(new session(db, c, c.getUser()));
		try {
			if (created) {
				setUpNewDatabase(c);
				db.createDbnFile();
			}
			jdbcDialect.connected(c, created);
		} catch (SQLException e) {
			try {
				c.close();
			} catch (SQLException e2) {
				// the first error is the one to report
			}
			throw e;
		}
		return db;
	}

	/**
	 * Users PBPUBLIC and PBSYSADMIN (password = name), both admins, since the tools connect as
	 * PBPUBLIC to create users and schemas; roles PBDBA (an admin role) and READALL; schema
	 * PBPUBLIC as PBPUBLIC's default schema. The user that created the database is its first
	 * admin already.
	 */
	private static void setUpNewDatabase(jdbcConnection c) throws SQLException
	{
		String creator = c.getUser();
		Statement s = c.createStatement();
		s.setEscapeProcessing(false);
		try {
			if (!"PBSYSADMIN".equals(creator)) {
				s.execute("CREATE USER PBSYSADMIN PASSWORD 'PBSYSADMIN' ADMIN");
			}
			if (!"PBPUBLIC".equals(creator)) {
				s.execute("CREATE USER PBPUBLIC PASSWORD 'PBPUBLIC' ADMIN");
			}
			s.execute("CREATE ROLE PBDBA");
			s.execute("GRANT DBA TO PBDBA");
			s.execute("CREATE ROLE READALL");
			s.execute("CREATE SCHEMA PBPUBLIC AUTHORIZATION PBPUBLIC");
			s.execute("ALTER USER PBPUBLIC SET INITIAL SCHEMA PBPUBLIC");
			if ("PBPUBLIC".equals(creator)) {
				s.execute("SET SCHEMA PBPUBLIC");
			}
		} finally {
			s.close();
		}
	}
}
