// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.backup;

import com.taldevex.session.sessionManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Backups of the open database.
 */
public class backupManager
{
	private static backupManager manager = new backupManager();

	private boolean rollforwardBackup = true;

	public static backupManager getBackupManager()
	{
		return manager;
	}

	/**
	 * Stops writing log backups for the database.
	 */
	public void disableRollforwardBackup()
	{
		rollforwardBackup = false;
	}

	/**
	 * Copies src to dst, replacing dst, bufSize bytes at a time.
	 */
	public void copyFile(File src, File dst, int bufSize) throws IOException
	{
		FileInputStream in = new FileInputStream(src);
		try {
			FileOutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[bufSize];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
				out.getFD().sync();
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Name of the .rfd file of log backup logNo of the current database, e.g. "sample$2.rfd".
	 */
	public static String getRFDName(int logNo)
	{
		return sessionManager.getCurrentDatabase().getDatabaseName() + "$" + logNo + ".rfd";
	}
}
