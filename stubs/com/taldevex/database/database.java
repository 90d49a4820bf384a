// Stand-in for the database engine: an open database. It stands for the HSQLDB database the
// driver opened (files <database.home>/<name>.*) and knows the connections open on it. While the
// database is shut, its database file <name>.dbn holds HSQLDB's files. It is its own cache
// manager (the tools cast the current database to cacheManager).
package com.taldevex.database;

import com.taldevex.cache.cacheManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.dbga.dbgaProcessIniProps;
import com.taldevex.file.fileDatabaseFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class database extends cacheManager
{
	/**
	 * Extensions of the data files: the engine's database file <name>.dbn (made with the
	 * database, its presence means the database exists), HSQLDB's data files, and its log file.
	 */
	static final String[] DATA_EXTENSIONS = { ".dbn", ".properties", ".script", ".data", ".backup", ".lobs" };
	/** HSQLDB's files that <name>.dbn holds, a zip with one entry each, named by the extension. */
	static final String[] HSQLDB_EXTENSIONS = { ".properties", ".script", ".data", ".lobs" };
	static final String LOG_EXTENSION = ".log";

	private String name;
	private File home;
	private ArrayList<Connection> connections = new ArrayList<Connection>();

	/** A database of the given name in the directory home (null for a database on a server). */
	database(String name, File home)
	{
		this.name = name;
		this.home = home;
	}

	public String getDatabaseName()
	{
		return name;
	}

	/** The process properties with database.home set to this database's directory. */
	public dbgaProcessIniProps getDbProps()
	{
		Hashtable props = dbgaMain.getTentativeIniProps(null);
		if (home != null) {
			props.put("database.home", home.getPath());
		}
		return new dbgaProcessIniProps(props);
	}

	/** The path of the database files without their extension. */
	public File getBaseFile()
	{
		return home == null ? null : new File(home, name);
	}

	/** Whether the files of the database are there. */
	public boolean exists()
	{
		File base = getBaseFile();
		return base != null && new File(base.getPath() + ".dbn").exists();
	}

	/** Makes the database file <name>.dbn of a new database. */
	public void createDbnFile() throws SQLException
	{
		try {
			new File(getBaseFile().getPath() + ".dbn").createNewFile();
		} catch (java.io.IOException e) {
			throw new SQLException(e.getMessage(), "58030", e);
		}
	}

	/** Writes HSQLDB's files back from <name>.dbn when none of them is there. */
	public void unpackDbnFile() throws SQLException
	{
		String base = getBaseFile().getPath();
		for (int i = 0; i < HSQLDB_EXTENSIONS.length; i++) {
			if (new File(base + HSQLDB_EXTENSIONS[i]).exists()) return;
		}
		try (ZipInputStream zip = new ZipInputStream(new FileInputStream(base + ".dbn"))) {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				Files.copy(zip, Paths.get(base + e.getName()));
			}
		} catch (java.io.IOException e) {
			throw new SQLException(e.getMessage(), "58030", e);
		}
	}

	/** Absolute names of the data files that exist now. */
	public String[] getDataFileNames()
	{
		ArrayList<String> names = new ArrayList<String>();
		File base = getBaseFile();
		for (int i = 0; base != null && i < DATA_EXTENSIONS.length; i++) {
			File f = new File(base.getAbsolutePath() + DATA_EXTENSIONS[i]);
			if (f.exists()) names.add(f.getAbsolutePath());
		}
		return names.toArray(new String[names.size()]);
	}

	/** Absolute names of the log files that exist now. */
	public String[] getLogFileNames()
	{
		File base = getBaseFile();
		if (base != null) {
			File f = new File(base.getAbsolutePath() + LOG_EXTENSION);
			if (f.exists()) return new String[] { f.getAbsolutePath() };
		}
		return new String[0];
	}

	public synchronized void addConnection(Connection c)
	{
		connections.add(c);
	}

	/** Closing the last connection shuts the database: HSQLDB's files are then written into <name>.dbn. */
	public synchronized void removeConnection(Connection c) throws SQLException
	{
		if (!connections.remove(c) || !connections.isEmpty() || !exists()) return;
		String base = getBaseFile().getPath();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(base + ".dbn"))) {
			for (int i = 0; i < HSQLDB_EXTENSIONS.length; i++) {
				File f = new File(base + HSQLDB_EXTENSIONS[i]);
				if (!f.exists()) continue;
				zip.putNextEntry(new ZipEntry(HSQLDB_EXTENSIONS[i]));
				Files.copy(f.toPath(), zip);
			}
		} catch (java.io.IOException e) {
			throw new SQLException(e.getMessage(), "58030", e);
		}
	}

	/** Runs a statement on one of the open connections; without one the database is shut. */
	public void execute(String sql) throws dbexcpException
	{
		Connection c = null;
		synchronized (this) {
			if (!connections.isEmpty()) c = connections.get(connections.size() - 1);
		}
		if (c == null) return;
		try {
			Statement s = c.createStatement();
			s.setEscapeProcessing(false);
			try {
				s.execute(sql);
			} finally {
				s.close();
			}
		} catch (SQLException e) {
			throw new dbexcpException(e.getErrorCode(), e.getMessage(), e.getSQLState(), e.getErrorCode());
		}
	}

	/** Closes the open connections; closing the last one shuts the database. */
	public void closeDb(boolean force) throws dbexcpException
	{
		Connection[] open;
		synchronized (this) {
			open = connections.toArray(new Connection[connections.size()]);
		}
		try {
			for (int i = open.length - 1; i >= 0; i--) {
				open[i].close();
			}
		} catch (SQLException e) {
			throw new dbexcpException(e.getErrorCode(), e.getMessage(), e.getSQLState(), e.getErrorCode());
		}
	}

	/** Deletes the files of the database. */
	public void deleteFiles()
	{
		File base = getBaseFile();
		if (base == null) return;
		String[] ext = { ".dbn", ".properties", ".script", ".data", ".backup", ".lobs", ".log", ".lck" };
		for (int i = 0; i < ext.length; i++) {
			new File(base.getPath() + ext[i]).delete();
		}
		deleteTree(new File(base.getPath() + ".tmp"));
	}

	private static void deleteTree(File f)
	{
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			deleteTree(children[i]);
		}
		f.delete();
	}

	/** The data file holding the page: the stand-in keeps no pages and so has no such file. */
	public fileDatabaseFile getDatabaseFile(int pageId) throws dbexcpException
	{
		throw new dbexcpException(25419, "The engine stand-in keeps no pages: no data file holds page " + pageId);
	}
}
