package com.taldevex.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The monitor's access to `monitor getsnapshot` / `monitor reset` on the engine stand-in: the
 * figures of another connection's statements, and the delta and history views around resets.
 */
@Timeout(60)
class toolsMonitorAccessTest
{
	@TempDir
	static Path home;

	static String oldHome;
	static String url;
	static Connection work;
	static toolsMonitorAccess access;

	@BeforeAll
	static void openDatabase() throws Exception
	{
		oldHome = System.getProperty("database.home");
		System.setProperty("database.home", home.toString());
		String sample = toolsConstants.DEFAULT_DATABASE_URL;
		url = sample.substring(0, sample.lastIndexOf(':') + 1) + "mon";
		Class.forName(toolsConstants.DEFAULT_DRIVER);
		work = DriverManager.getConnection(url + ";create=true", "PBPUBLIC", "PBPUBLIC");
		Statement s = work.createStatement();
		s.execute("create table t (id int primary key, v varchar(10))");
		s.execute("insert into t values (1, 'b'), (2, 'a')");
		access = new toolsMonitorAccess(url, "PBPUBLIC", "PBPUBLIC");
	}

	@AfterAll
	static void close() throws Exception
	{
		access.close();
		work.close();
		if (oldHome == null) System.clearProperty("database.home");
		else System.setProperty("database.home", oldHome);
	}

	private static void run(String sql) throws Exception
	{
		Statement s = work.createStatement();
		s.execute(sql);
		s.close();
	}

	private static long at(Vector v, int index)
	{
		return ((Long) v.elementAt(index)).longValue();
	}

	@Test
	void snapshotShowsTheStatementsRunSinceTheReset() throws Exception
	{
		access.resetMonitor();
		Vector before = access.getValues(false);
		assertEquals(24, before.size());
		for (int i = 2; i <= 22; i++) {
			assertTrue(before.elementAt(i) instanceof Long, "column " + i);
		}
		assertEquals(0, at(before, MonitorWindow.SQLCACHING_COMPILATIONS_IDX));

		run("select * from t order by v");
		run("select * from t order by v");
		run("select * from t a, t b where a.id = b.id");

		Vector after = access.getValues(false);
		assertEquals(1, at(after, MonitorWindow.SQLCACHING_REUSE_IDX));
		assertEquals(2, at(after, MonitorWindow.SQLCACHING_COMPILATIONS_IDX));
		assertEquals(2, at(after, MonitorWindow.SORT_COUNT_IDX));
		assertEquals(1, at(after, MonitorWindow.HASH_COUNT_IDX));
	}

	@Test
	void historyAddsTheFiguresSavedAtEachResetWhileDeltaShowsTheCurrentOnes() throws Exception
	{
		toolsMonitorAccess fresh = new toolsMonitorAccess(url, "PBPUBLIC", "PBPUBLIC");
		try {
			run("monitor reset");
			fresh.resetMonitor();
			run("select v from t where id = 1");
			run("select v from t where id = 2");
			fresh.resetMonitor();
			run("select v from t where id = 1");
			fresh.resetMonitor();
			run("select v from t where id = 3");

			Vector delta = fresh.getValues(false);
			Vector history = fresh.getValues(true);
			assertEquals(1, at(delta, MonitorWindow.SQLCACHING_COMPILATIONS_IDX));
			assertEquals(0, at(delta, MonitorWindow.SQLCACHING_REUSE_IDX));
			assertEquals(2 + 0 + 1, at(history, MonitorWindow.SQLCACHING_COMPILATIONS_IDX));
			assertEquals(0 + 1 + 0, at(history, MonitorWindow.SQLCACHING_REUSE_IDX));
			// Current locks are taken from the newest row, not added up.
			assertEquals(at(delta, MonitorWindow.LOCKS_CURRENT_IDX), at(history, MonitorWindow.LOCKS_CURRENT_IDX));
		} finally {
			fresh.close();
		}
	}
}
