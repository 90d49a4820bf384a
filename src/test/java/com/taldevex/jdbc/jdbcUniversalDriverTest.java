/*
 * Tests of the universal driver's embedded URLs against a JUnit temporary directory used as the
 * database home: creating with create=true or create=force, refusing a missing database, two
 * connections sharing one database, licence reporting, and a server URL reaching an HSQLDB server.
 * Before any test, the database.home system property is pointed at that directory and the driver
 * class is loaded; after all tests the earlier property value is put back. Each test uses its own
 * database name, so the tests share the home directory but never each other's data.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldevex.net.netJDBCConnection;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hsqldb.server.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class jdbcUniversalDriverTest
{
	/**
	 * Tests append the database name and any options after a semicolon, as in "made;create=true";
	 * createForceStartsEmpty also uses the "//embedded/name,option" form.
	 */
	static final String URL = jdbcUniversalDriver.URL_PREFIX + "embedded:";

	@TempDir
	static Path home;

	/**
	 * Holds the property value from before setHome, or null when it was unset, so resetHome can
	 * restore it or clear it.
	 */
	static String oldHome;

	@BeforeAll
	static void setHome() throws Exception
	{
		oldHome = System.getProperty("database.home");
		System.setProperty("database.home", home.toString());
		// Loads and initialises the driver class before any DriverManager.getConnection call in
		// the tests.
		Class.forName("com.taldevex.jdbc.jdbcUniversalDriver");
	}

	@AfterAll
	static void resetHome()
	{
		if (oldHome == null) System.clearProperty("database.home");
		else System.setProperty("database.home", oldHome);
	}

	/**
	 * Returns the first column of the first row and expects at least one row; closing the
	 * statement also closes its result set, as JDBC requires.
	 */
	private static String queryOne(Connection c, String sql) throws SQLException
	{
		Statement s = c.createStatement();
		ResultSet r = s.executeQuery(sql);
		r.next();
		String v = r.getString(1);
		s.close();
		return v;
	}

	@Test
	void createMakesDatabaseWithStandardUsersAndSchema() throws Exception
	{
		Connection c = DriverManager.getConnection(URL + "made;create=true", "PBPUBLIC", "PBPUBLIC");
		assertTrue(c instanceof jdbcConnection);
		assertEquals("PBPUBLIC", queryOne(c, "VALUES CURRENT_SCHEMA"));
		// Both role names must be applicable to the connected user of the newly created database.
		assertEquals("2", queryOne(c, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.APPLICABLE_ROLES"
			+ " WHERE ROLE_NAME IN ('PBDBA', 'READALL')"));
		c.close();
		// closing the last connection shut the database and released its files
		assertFalse(new File(home.toFile(), "made.lck").exists());
		// The administrator account exists without any extra setup, so creation must have made it.
		Connection admin = DriverManager.getConnection(jdbcUniversalDriver.URL_PREFIX + "made", "pbsysadmin", "PBSYSADMIN");
		assertEquals("true", queryOne(admin, "SELECT IS_ADMIN FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS"
			+ " WHERE SESSION_ID = SESSION_ID()").toLowerCase());
		admin.close();
		// passwords are not case-sensitive: utilCheckIndex and utilDumpDb log in as pbpublic/pbpublic
		DriverManager.getConnection(jdbcUniversalDriver.URL_PREFIX + "made", "pbpublic", "pbpublic").close();
	}

	@Test
	void missingDatabaseWithoutCreateFails()
	{
		SQLException e = assertThrows(SQLException.class,
			() -> DriverManager.getConnection(URL + "missing", "PBPUBLIC", "PBPUBLIC"));
		// The driver's own error code for this case is checked, not only the exception type.
		assertEquals(50006, e.getErrorCode());
		// A failed open must not leave a new database's files behind.
		assertFalse(new File(home.toFile(), "missing.script").exists());
	}

	@Test
	void createForceStartsEmpty() throws Exception
	{
		Connection c = DriverManager.getConnection(URL + "forced;create=true", "PBPUBLIC", "PBPUBLIC");
		c.createStatement().execute("CREATE TABLE T (A INT)");
		c.close();
		// Forcing creation over the existing database drops table T, which the first connection
		// made.
		c = DriverManager.getConnection(jdbcUniversalDriver.URL_PREFIX + "//embedded/forced,create=force", "PBPUBLIC", "PBPUBLIC");
		assertFalse(c.getMetaData().getTables(null, "PBPUBLIC", "T", null).next());
		c.close();
	}

	@Test
	void secondConnectionInSameJvmSeesTheFirstOnesData() throws Exception
	{
		Connection c1 = DriverManager.getConnection(URL + "shared;create=true", "PBPUBLIC", "PBPUBLIC");
		c1.createStatement().execute("CREATE TABLE T (A INT)");
		c1.createStatement().execute("INSERT INTO T VALUES (7)");
		// Opened while c1 is still open; because the connections auto-commit, c2 sees the row c1
		// inserted.
		Connection c2 = DriverManager.getConnection(URL + "shared", "PBPUBLIC", "PBPUBLIC");
		assertEquals("7", queryOne(c2, "SELECT A FROM T"));
		c2.close();
		// Closing c2 while c1 remains open must not shut the database under c1.
		assertEquals("7", queryOne(c1, "SELECT A FROM T"));
		c1.close();
	}

	@Test
	void standInHasNoLicence() throws Exception
	{
		jdbcConnection c = (jdbcConnection) DriverManager.getConnection(URL + "licence;create=true",
			"PBPUBLIC", "PBPUBLIC");
		assertTrue(c.isEvaluation());
		assertFalse(c.isSizeRestricted());
		assertEquals("No licence is installed.", c.getLicenseInfo());
		c.close();
	}

	@Test
	void serverUrlReachesHsqldbServer() throws Exception
	{
		// Creates the database embedded and closes it, so its files are released before the server
		// opens them.
		DriverManager.getConnection(URL + "served;create=true", "PBPUBLIC", "PBPUBLIC").close();
		int port;
		// Port 0 asks the system for a free port; the socket is closed again before the server
		// binds to it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Server server = new Server();
		server.setLogWriter(null);
		server.setErrWriter(null);
		server.setAddress("127.0.0.1");
		server.setPort(port);
		server.setDatabaseName(0, "served");
		// The path names the database files without an extension, matching the embedded database
		// created above.
		server.setDatabasePath(0, "file:" + new File(home.toFile(), "served").getPath());
		server.setSilent(true);
		// Keeps the server's shutdown from calling System.exit and ending the test JVM.
		server.setNoSystemExit(true);
		server.start();
		try {
			Connection c = DriverManager.getConnection(jdbcUniversalDriver.URL_PREFIX + "server://127.0.0.1:" + port + "/served",
				"PBPUBLIC", "PBPUBLIC");
			assertTrue(c instanceof netJDBCConnection);
			assertEquals("PBPUBLIC", queryOne(c, "VALUES CURRENT_SCHEMA"));
			c.close();
		} finally {
			// Runs even when an assertion fails, so the server never outlives the test.
			server.shutdown();
		}
	}
}
