/*
 * Tests restoreLogs on a backup directory rebuilt for each test, holding a base backup header
 * (.rfd), .dbn and .ctl files, and log files whose names carry $ sequence numbers. Two tests make
 * the restore fail, once for a missing log file and once for a log backup whose signature differs
 * from the base backup's, and check the messages. The third test creates a real database through
 * the default driver URL, copies its .dbn into the backup, changes a row, adds a matching log
 * backup and runs toolsRestore.main. It then checks that the log file was restored and that the
 * row holds its backed-up value again.
 */
package com.taldevex.restore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldevex.tools.toolsBackupDefault;
import com.taldevex.tools.toolsConstants;
import com.taldevex.tools.toolsRestore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** restoreLogs: a base backup and its log backups restored into the database home, and the backups it refuses. */
class restoreLogsTest
{
	/**
	 * Shared by all tests, so every test restores into the same database home.
	 */
	@TempDir
	static Path home;

	/**
	 * An instance field, so JUnit gives each test a fresh backup directory.
	 */
	@TempDir
	Path backup;

	@BeforeAll
	static void setHome()
	{
		System.setProperty("database.home", home.toString());
	}

	@AfterAll
	static void clearHome()
	{
		System.clearProperty("database.home");
	}

	/** Writes an .rfd file: the stand-in's five-int header, then no page records. */
	private void rfd(String name, int signature, int seqNo, int firstLog, int lastLog) throws Exception
	{
		// DataOutputStream writes each int big-endian, so the header is twenty bytes.
		try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(backup.resolve(name)))) {
			out.writeInt(signature);
			out.writeInt(seqNo);
			out.writeInt(firstLog);
			out.writeInt(lastLog);
			out.writeInt(0);
		}
	}

	private void file(String name, int content) throws Exception
	{
		Files.write(backup.resolve(name), new byte[] { (byte) content });
	}

	@BeforeEach
	void baseBackup() throws Exception
	{
		// Signature 42, sequence 0, logs 1 to 2; only sample$1.wal is written, so a test that adds
		// no sample$2.wal fails on it.
		rfd("sample$0.rfd", 42, 0, 1, 2);
		file("sample.dbn", 1);
		file("sample.ctl", 2);
		file("sample$1.wal", 3);
	}

	/**
	 * Runs restoreLogs directly with the tool's fields set, returning everything it printed.
	 */
	private String restore() throws Exception
	{
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		toolsRestore tool = new toolsRestore();
		tool.m_Url = "sample";
		tool.m_BackupDir = backup.toString();
		tool.m_Out = new PrintStream(text, true);
		new restoreLogs(tool).restore();
		return text.toString();
	}

	@Test
	void refusesABaseBackupWithAMissingLogFile()
	{
		SQLException e = assertThrows(SQLException.class, this::restore);
		assertTrue(e.getMessage().contains("sample$2.wal not found"), e.getMessage());
	}

	@Test
	void refusesALogBackupOfAnotherBaseBackup() throws Exception
	{
		file("sample$2.wal", 4);
		// Signature 43 does not match the base backup's 42; logs 3 to 3 follow the base's last
		// log, 2.
		rfd("sample$1.rfd", 43, 1, 3, 3);
		file("sample$1$3.wal", 5);

		SQLException e = assertThrows(SQLException.class, this::restore);
		assertTrue(e.getMessage().contains("Log backup does not belong to the base backup: sample$1.rfd"), e.getMessage());
	}

	/** A database backed up as README shows, changed, then restored with a log backup: the backed-up rows come back. */
	@Test
	void restoresTheBackedUpRowsOverTheChangedDatabase() throws Exception
	{
		Class.forName(toolsConstants.DEFAULT_DRIVER);
		String url = toolsConstants.DEFAULT_DATABASE_URL;
		try (Connection c = DriverManager.getConnection(url + ";create=force", "PBPUBLIC", "PBPUBLIC")) {
			c.createStatement().execute("create table t (name varchar(20))");
			c.createStatement().execute("insert into t values ('before')");
		}
		// Removes the one-byte .dbn so the copy puts the real database file in its place.
		Files.delete(backup.resolve("sample.dbn"));
		new toolsBackupDefault().copyDatabaseFiles(new String[] { home.resolve("sample.dbn").toString() }, backup.toString());
		try (Connection c = DriverManager.getConnection(url, "PBPUBLIC", "PBPUBLIC")) {
			c.createStatement().execute("update t set name = 'after'");
		}
		file("sample$2.wal", 4);
		// Matches the base backup's signature 42, so this log backup is accepted and log 3 is
		// restored.
		rfd("sample$1.rfd", 42, 1, 3, 3);
		file("sample$1$3.wal", 5);

		toolsRestore.main(new String[] { "-url", "sample", "-backupDir", backup.toString() });

		assertArrayEquals(new byte[] { 5 }, Files.readAllBytes(home.resolve("sample$3.wal")));
		try (Connection c = DriverManager.getConnection(url, "PBPUBLIC", "PBPUBLIC")) {
			ResultSet r = c.createStatement().executeQuery("select name from t");
			assertTrue(r.next());
			// The update made after the backup is gone: the row reads 'before', not 'after'.
			assertEquals("before", r.getString(1));
		}
	}
}
