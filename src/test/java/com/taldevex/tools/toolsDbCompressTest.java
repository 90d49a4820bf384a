/*
 * Runs toolsDbCompress against small databases kept in a temporary database.home and compares what
 * the database holds before and after. describe reads the PBPUBLIC tables, indexes, constraints
 * and the rows of DEPT and EMP, sorting each query's rows and masking the digits of system-made
 * names, so two databases with the same content give equal lists. The first test also checks the
 * .bak copies and that a second compress, run in its own JVM, ends with exit status 1 and leaves
 * the backup untouched. The second test checks that a database whose name holds "_tmp" keeps its
 * name.
 */
package com.taldevex.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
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
 * toolsDbCompress on a small database of the engine stand-in: the same rows and objects under the
 * same name afterwards, the old files kept as .bak, and no second compress while they are there.
 */
@Timeout(60)
class toolsDbCompressTest
{
	/**
	 * One folder for the whole class; both databases and the backups live in it.
	 */
	@TempDir
	static Path home;

	/**
	 * The previous database.home value, put back by resetHome, or cleared when it was null.
	 */
	static String oldHome;
	static String prefix;

	@BeforeAll
	static void setHome() throws Exception
	{
		oldHome = System.getProperty("database.home");
		System.setProperty("database.home", home.toString());
		String sample = toolsConstants.DEFAULT_DATABASE_URL;
		// The URL up to its last ':' inclusive, so a database name can be appended: for a URL
		// a:b:c the prefix is a:b:.
		prefix = sample.substring(0, sample.lastIndexOf(':') + 1);
		// Loading the driver class lets DriverManager.getConnection find it.
		Class.forName(toolsConstants.DEFAULT_DRIVER);
	}

	@AfterAll
	static void resetHome()
	{
		if (oldHome == null) System.clearProperty("database.home");
		else System.setProperty("database.home", oldHome);
	}

	/** The tables, indexes, constraints and rows of the PBPUBLIC schema, system-made names masked. */
	static List<String> describe(String db) throws Exception
	{
		List<String> out = new ArrayList<String>();
		Connection c = DriverManager.getConnection(prefix + db, "PBPUBLIC", "PBPUBLIC");
		try {
			Statement s = c.createStatement();
			String[] queries = {
				"select t.tablename, t.tabletype from systables t, sysschemata s"
					+ " where t.schemaid = s.schemaid and s.schemaname = 'PBPUBLIC' order by 1",
				"select t.tablename, i.indexname, i.indextype from sysindexes i, systables t, sysschemata s"
					+ " where i.tableid = t.tableid and t.schemaid = s.schemaid and s.schemaname = 'PBPUBLIC'",
				"select t.tablename, c.constraintname, c.type from systableconstraints c, systables t, sysschemata s"
					+ " where c.tableid = t.tableid and t.schemaid = s.schemaid and s.schemaname = 'PBPUBLIC'",
				"select * from dept order by id",
				"select * from emp order by id" };
			for (String q : queries) {
				ResultSet r = s.executeQuery(q);
				int n = r.getMetaData().getColumnCount();
				List<String> rows = new ArrayList<String>();
				while (r.next()) {
					StringBuffer b = new StringBuffer();
					for (int i = 1; i <= n; i++) b.append(r.getString(i)).append('|');
					// Masks the number after a system-made name, so SYS_IDX_42 becomes SYS_IDX and
					// names the engine makes anew during the compress still compare equal.
					rows.add(b.toString().replaceAll("SYS_([A-Z]+)_\\d+", "SYS_$1"));
				}
				// Each query's rows are sorted on their own, so catalog order does not matter
				// while the order of the queries is kept.
				java.util.Collections.sort(rows);
				out.addAll(rows);
			}
		} finally {
			c.close();
		}
		return out;
	}

	@Test
	void compressKeepsRowsAndObjectsAndBacksUpTheOldFiles() throws Exception
	{
		Connection c = DriverManager.getConnection(prefix + "cmp;create=true", "PBPUBLIC", "PBPUBLIC");
		Statement s = c.createStatement();
		s.execute("create table dept (id int primary key, name varchar(30) not null unique)");
		s.execute("create table emp (id int primary key, dept int references dept(id), name varchar(40), sal decimal(10,2))");
		s.execute("create index emp_name on emp(name)");
		s.execute("insert into dept values (1, 'D1'), (2, 'D2')");
		java.sql.PreparedStatement p = c.prepareStatement("insert into emp values (?, ?, ?, ?)");
		// i % 2 puts even IDs in department 1 and odd ones in department 2; the delete below then
		// leaves only IDs 1 to 10.
		for (int i = 1; i <= 20; i++) {
			p.setInt(1, i);
			p.setInt(2, 1 + i % 2);
			p.setString(3, "E" + i);
			p.setBigDecimal(4, new java.math.BigDecimal(i * 10.5));
			p.execute();
		}
		s.execute("delete from emp where id > 10");
		// Closed before describe and the compress open their own connections.
		c.close();
		List<String> before = describe("cmp");

		toolsDbCompress.main(new String[] { "-database", "cmp", "-user", "PBPUBLIC", "-password", "PBPUBLIC",
			"-unloadfolder", home.toString() });

		assertEquals(before, describe("cmp"));
		// Makes sure the index EMP_NAME is among the objects compared, so the equality above
		// covers it.
		assertTrue(before.contains("EMP|EMP_NAME|3|"), before.toString());
		assertTrue(new File(home.toFile(), "cmp.script.bak").exists());
		assertFalse(new File(home.toFile(), "cmp_tmp.script").exists());
		assertFalse(new File(home.toFile(), "sample.sql").exists());

		// while the .bak copies are there, a second compress is refused, ends with exit status 1
		// and leaves them alone
		assertTrue(new File(home.toFile(), "cmp.dbn.bak").exists());
		byte[] bak = java.nio.file.Files.readAllBytes(home.resolve("cmp.script.bak"));
		c = DriverManager.getConnection(prefix + "cmp", "PBPUBLIC", "PBPUBLIC");
		// A row added after the first compress, so the database differs from the backup when the
		// second compress is tried.
		c.createStatement().execute("insert into dept values (3, 'D3')");
		c.close();
		// A separate JVM with the same class path and database.home is used because the refusal is
		// seen through the exit status, read by waitFor.
		Process second = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-Ddatabase.home=" + home, "-cp", System.getProperty("java.class.path"), toolsDbCompress.class.getName(),
			"-database", "cmp", "-user", "PBPUBLIC", "-password", "PBPUBLIC", "-unloadfolder", home.toString())
			.inheritIO().start();
		assertEquals(1, second.waitFor());
		assertTrue(java.util.Arrays.equals(bak, java.nio.file.Files.readAllBytes(home.resolve("cmp.script.bak"))));
	}

	@Test
	void compressKeepsTheNameOfADatabaseThatHoldsTheTemporarySuffix() throws Exception
	{
		// The name holds "_tmp" yet must survive the compress unchanged.
		Connection c = DriverManager.getConnection(prefix + "old_tmpdb;create=true", "PBPUBLIC", "PBPUBLIC");
		c.createStatement().execute("create table dept (id int primary key, name varchar(30))");
		c.createStatement().execute("create table emp (id int)");
		c.createStatement().execute("insert into dept values (1, 'D1')");
		c.close();
		List<String> before = describe("old_tmpdb");

		toolsDbCompress.main(new String[] { "-database", "old_tmpdb", "-user", "PBPUBLIC", "-password", "PBPUBLIC",
			"-unloadfolder", home.toString() });

		assertEquals(before, describe("old_tmpdb"));
	}
}
