/*
 * Checks the command-line unload and load entry points against real databases in a JUnit temporary
 * directory, which serves as database.home for the class and is replaced by the old value
 * afterwards. One test unloads a single table to a script and loads it into a new database, then
 * compares the rows. The other gives load an unknown option and reads the usage text captured from
 * System.out.
 */
package com.taldevex.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command-line unload and load starts (toolsUnload, toolsLoad over toolsLoadBase) on the
 * engine stand-in.
 */
@Timeout(60)
class toolsLoadTest
{
	@TempDir
	static Path home;

	/**
	 * The database.home value before the tests, or null; resetHome puts it back.
	 */
	static String oldHome;
	/**
	 * The default URL up to and including its last colon, with database names appended after it.
	 */
	static String prefix;

	@BeforeAll
	static void setHome() throws Exception
	{
		oldHome = System.getProperty("database.home");
		System.setProperty("database.home", home.toString());
		String sample = toolsConstants.DEFAULT_DATABASE_URL;
		prefix = sample.substring(0, sample.lastIndexOf(':') + 1);
		// Loads the driver class so that DriverManager can find it.
		Class.forName(toolsConstants.DEFAULT_DRIVER);
	}

	@AfterAll
	static void resetHome()
	{
		if (oldHome == null) System.clearProperty("database.home");
		else System.setProperty("database.home", oldHome);
	}

	/**
	 * Each row becomes its column strings, each followed by '|'. A row (1, 'a') gives "1|a|", and
	 * an SQL null gives "null".
	 */
	static List<String> rows(String url, String sql) throws Exception
	{
		List<String> out = new ArrayList<String>();
		Connection c = DriverManager.getConnection(url, "PBPUBLIC", "PBPUBLIC");
		try {
			ResultSet r = c.createStatement().executeQuery(sql);
			int n = r.getMetaData().getColumnCount();
			while (r.next()) {
				StringBuffer b = new StringBuffer();
				for (int i = 1; i <= n; i++) b.append(r.getString(i)).append('|');
				out.add(b.toString());
			}
		} finally {
			c.close();
		}
		return out;
	}

	@Test
	void unloadOfOneTableLoadsIntoANewDatabaseWithTheSameRows() throws Exception
	{
		Connection c = DriverManager.getConnection(prefix + "src;create=true", "PBPUBLIC", "PBPUBLIC");
		Statement s = c.createStatement();
		s.execute("create table item (id int primary key, name varchar(20), price decimal(8,2), added date)");
		s.execute("create table other (id int)");
		s.execute("insert into item values (1, 'one', 1.50, DATE '2020-01-02'), (2, 'it''s', null, null)");
		c.close();
		File script = new File(home.toFile(), "item.sql");

		PrintStream old = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// System.out is captured to check that the password is not echoed. The finally block
		// restores it even if unload throws.
		System.setOut(new PrintStream(text, true));
		try {
			// Only ITEM is unloaded. The check on OTHER below shows that -table limits the script
			// to that table.
			toolsUnload.main(new String[] { "-url", prefix + "src", "-file", script.getPath(), "-table", "ITEM",
				"-password", "pbpublic" });
		} finally {
			System.setOut(old);
		}
		assertFalse(text.toString().contains("pbpublic"), text.toString());
		// create=true makes load start a new database for the script.
		toolsLoad.main(new String[] { "-url", prefix + "copy;create=true", "-file", script.getPath() });

		String query = "select * from item order by id";
		List<String> loaded = rows(prefix + "copy", query);
		assertEquals(rows(prefix + "src", query), loaded);
		assertEquals(2, loaded.size());
		assertTrue(rows(prefix + "copy", "select tablename from systables where tablename = 'OTHER'").isEmpty());
	}

	@Test
	void unknownOptionIsRefusedWithTheUsage() throws Exception
	{
		PrintStream old = System.out;
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		System.setOut(new PrintStream(text, true));
		try {
			toolsLoad.main(new String[] { "-file", "x.sql", "-bogus", "1" });
		} finally {
			System.setOut(old);
		}
		String out = text.toString();
		assertTrue(out.contains("Unknown parameter: bogus"), out);
		assertTrue(out.contains("-log"), out);
		// With no "Loading with" line, load stopped before loading anything.
		assertFalse(out.contains("Loading with"), out);
	}
}
