package com.taldevex.restore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.taldevex.tools.toolsRestore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** restoreLogs: a base backup and its log backups copied back into the database home, and the backups it refuses. */
class restoreLogsTest
{
	@TempDir
	static Path home;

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
		rfd("sample$0.rfd", 42, 0, 1, 2);
		file("sample.dbn", 1);
		file("sample.ctl", 2);
		file("sample$1.wal", 3);
	}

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
		rfd("sample$1.rfd", 43, 1, 3, 3);
		file("sample$1$3.wal", 5);

		SQLException e = assertThrows(SQLException.class, this::restore);
		assertTrue(e.getMessage().contains("Log backup does not belong to the base backup: sample$1.rfd"), e.getMessage());
	}

	@Test
	void copiesTheBaseBackupAndTheLogBackupsIntoTheHome() throws Exception
	{
		file("sample$2.wal", 4);
		rfd("sample$1.rfd", 42, 1, 3, 3);
		file("sample$1$3.wal", 5);

		String text = restore();

		assertTrue(text.contains("Found 1 log backups, restoring 1 log backups"), text);
		assertTrue(text.contains("Restore completed."), text);
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(home.resolve("sample.dbn")));
		assertArrayEquals(new byte[] { 2 }, Files.readAllBytes(home.resolve("sample.ctl")));
		assertArrayEquals(new byte[] { 4 }, Files.readAllBytes(home.resolve("sample$2.wal")));
		assertEquals(5, Files.readAllBytes(home.resolve("sample$3.wal"))[0]);
	}
}
