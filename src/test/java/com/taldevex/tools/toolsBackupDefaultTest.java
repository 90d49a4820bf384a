/*
 * Tests toolsBackupDefault.copyDatabaseFiles on two small files written into a JUnit temporary
 * folder. With a null destination, the files land byte for byte in a backup folder beside them.
 * With a destination that already holds one of the names, the call throws and does not copy the
 * other file either.
 */
package com.taldevex.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** toolsBackupDefault: the database files copied into a backup folder, and a folder that already holds one refused. */
class toolsBackupDefaultTest
{
	@TempDir
	Path dir;

	private String[] databaseFiles() throws Exception
	{
		Path dbn = Files.write(dir.resolve("sample.dbn"), new byte[] { 1, 2, 3, 4, 5 });
		Path wal = Files.write(dir.resolve("sample$1.wal"), new byte[] { 9, 8, 7 });
		return new String[] { dbn.toString(), wal.toString() };
	}

	@Test
	void copiesTheFilesIntoTheDefaultBackupFolder() throws Exception
	{
		new toolsBackupDefault().copyDatabaseFiles(databaseFiles(), null);

		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, Files.readAllBytes(dir.resolve("backup/sample.dbn")));
		assertArrayEquals(new byte[] { 9, 8, 7 }, Files.readAllBytes(dir.resolve("backup/sample$1.wal")));
	}

	@Test
	void refusesAFolderThatAlreadyHoldsAFile() throws Exception
	{
		String[] files = databaseFiles();
		Path dest = Files.createDirectory(dir.resolve("dest"));
		// Only the second file in the array is placed ahead of time, so the assertion on
		// sample.dbn shows that the call checks every name before it copies the first one.
		Files.write(dest.resolve("sample$1.wal"), new byte[] { 0 });

		Exception e = assertThrows(Exception.class,
			() -> new toolsBackupDefault().copyDatabaseFiles(files, dest.toString()));
		assertTrue(e.getMessage().contains("already contains"), e.getMessage());
		assertTrue(!new File(dest.toFile(), "sample.dbn").exists());
	}
}
