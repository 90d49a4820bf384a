/*
 * Checks how toolsMonitorAccess combines monitor snapshots. getValues(true) adds up the counters
 * saved at each resetMonitor together with the current ones, while getValues(false) gives only
 * what happened since the last reset. The database is created in a JUnit temporary directory, and
 * a separate connection runs the statements being counted.
 */
package com.taldevex.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
 * history view adds the figures saved at each reset, the delta view shows the current ones.
 */
@Timeout(60)
class toolsMonitorAccessTest
{
	@TempDir
	static Path home;

	static String oldHome;
	static String url;
	static Connection work;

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
	}

	@AfterAll
	static void close() throws Exception
	{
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

	/**
	 * Reads one counter from the values vector, where each figure is a Long at the index
	 * MonitorWindow names.
	 */
	private static long at(Vector v, int index)
	{
		return ((Long) v.elementAt(index)).longValue();
	}

	@Test
	void historyAddsTheFiguresSavedAtEachResetWhileDeltaShowsTheCurrentOnes() throws Exception
	{
		toolsMonitorAccess fresh = new toolsMonitorAccess(url, "PBPUBLIC", "PBPUBLIC");
		try {
			// Clears the counters before the first saved reset, so the setup statements do not
			// count.
			run("monitor reset");
			fresh.resetMonitor();
			run("select v from t where id = 1");
			run("select v from t where id = 2");
			fresh.resetMonitor();
			run("select v from t where id = 1");
			fresh.resetMonitor();
			run("select v from t where id = 3");

			// Since the last reset only the id = 3 query ran: one compilation and no reuse.
			// History adds the three periods, giving 2, 0 and 1 compilations and 0, 1 and 0
			// reuses.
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
