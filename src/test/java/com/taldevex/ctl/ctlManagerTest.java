/*
 * Checks that the control file keeps only the newest log directory. One ctlManager writes two
 * paths and is closed, then a fresh manager on the same database must read back the second path.
 * database.home points to a temporary directory for the whole class.
 */
package com.taldevex.ctl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldevex.database.database;
import com.taldevex.database.databaseManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The control file: log directories written by ctlManager.optWrite and read back by getWalDir. */
class ctlManagerTest
{
	@TempDir
	static Path home;

	@BeforeAll
	static void setHome()
	{
		// Set before any test opens the database so that its files, including the control file, go
		// under the temporary directory. It is cleared afterwards.
		System.setProperty("database.home", home.toString());
	}

	@AfterAll
	static void clearHome()
	{
		System.clearProperty("database.home");
	}

	@Test
	void readsBackTheLastLogDirectoryWritten() throws Exception
	{
		database db = databaseManager.getDatabaseManager().getDatabase("Sample");
		String first = home.resolve("first-log-directory").toString();
		String second = home.resolve("second-log-directory-with-a-longer-name").toString();

		ctlManager writer = new ctlManager(db);
		writer.optWrite(first);
		writer.optWrite(second);
		writer.close();

		// The writer is closed first, and the control file for the database Sample must then exist
		// directly under database.home as sample.ctl.
		assertTrue(Files.exists(home.resolve("sample.ctl")));
		assertEquals(second, new ctlManager(db).getWalDir());
	}
}
