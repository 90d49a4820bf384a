package com.taldevex.tools;

import com.taldevex.cache.cacheManager;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.collxn.collxnVector;
import com.taldevex.i18n.i18nManager;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.session.sessionManager;
import com.taldevex.wal.walManager;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Compresses a database by unloading it to an SQL script, loading that script into a new database
 * named with tempSuffix, and then swapping files. The original files get backupSuffix appended,
 * and the temporary files lose tempSuffix and take the original names. Each step depends on the
 * one before it, so the order in execute must be kept.
 */
public class toolsDbCompress implements toolsConstants
{
	private static final String separatorLine = "*****************************************************************";
	private int maxNameLength = 0;
	private static String resourceBaseName = "com.taldevex.resource.resourcetoolsDbCompress";

	// Prefix for a Pointbase URL.
	private static final String urlPrefix = "jdbc:pointbase:";

	// The temporary suffix used for newly created files.
	private static final String tempSuffix = "_tmp";

	// The backup suffix used for backed up files.
	private static final String backupSuffix = ".bak";

	// The options used when creating a new database.
	private static final String createForceOption = ",create=force";

	// Instance variables.
	private boolean verbose = false;
	private String databaseUrl = null;
	private String databaseName = null;
	private String userName = null;
	private String password = null;
	private String unloadFolder = null;
	private String unloadFileName = null;
	private boolean failed = false;

	// Options and their default values.
	private static String[] defaultSettings = {
		"database", "sample",
		"user", "PBPUBLIC",
		"password", "PBPUBLIC",
		"unloadfolder", ".",
		"unloadfilename", "sample.sql"
	};

	/**
	 * Executes the script.
	 *
	 * @param argv Command-line arguments.
	 * @param defs Default arguments and their values.
	 */
	public void execute(String argv[], String[] defs) {
		// Create the properties from the default values.
		Properties props = new Properties();
		// defs holds key/value pairs, so its length must be even. maxNameLength records the
		// longest key so that printSettings can line up the values.
		for (int idx = 0; idx < defs.length; idx += 2) {
			String key = defs[idx];
			if (key.length() > maxNameLength) maxNameLength = key.length();
			props.put(key, defs[idx + 1]);
		}

		// Process the command-line.
		for (int idx = 0; idx < argv.length; idx++) {
			String par = argv[idx];
			if (par.equals("-?") || par.equals("?")) {
				printHelp(props, defs);
				return;
			} else if (par.charAt(0) == '-') {
				String key = par.substring(1);
				// Only keys that have a default value are accepted. Because every default is
				// non-null, a null here means the key is unknown.
				if (props.getProperty(key, null) == null) {
					System.out.println('\n' + separatorLine);
					System.out.println(i18nManager.getString(resourceBaseName, "MSG_Unknown_para") + key);
					System.out.println(separatorLine);
					printHelp(props, defs);
					return;
				}
				// The value is always the next argument. A trailing option with no value throws
				// ArrayIndexOutOfBoundsException, which main catches before printing the usage.
				props.put(key, argv[idx + 1]);
				idx += 1;
			}
		}

		// Print the parameters.
		System.out.println('\n' + separatorLine);
		printSettings(props, false, defs);
		System.out.println(separatorLine);

		// Get the instance variables from the properties.
		databaseName = props.getProperty("database");
		// For example, database "sample" gives the URL "jdbc:pointbase:sample".
		databaseUrl = urlPrefix + props.getProperty("database");
		userName = props.getProperty("user");
		password = props.getProperty("password");
		unloadFolder = props.getProperty("unloadfolder");
		unloadFileName = props.getProperty("unloadfilename");

		// Create the connections.
		Connection conn1 = null;
		Connection conn2 = null;
		try {
			System.out.println(i18nManager.getString(resourceBaseName, "MSG_OpenConnection", new Object[]{databaseName}));
			// checkBackupNotExists reads database.home from the session's current database, so it
			// runs only after this connection is open.
			conn1 = getConnection(databaseUrl, userName, password, true, false);

			// Check that the backup files don't exist.
			checkBackupNotExists();

			// Unload the database.
			System.out.println(i18nManager.getString(resourceBaseName, "MSG_Unloading", new Object[]{unloadFileName, unloadFolder}));
			// With the defaults, the script path is "./sample.sql". unloaddb relies on a separator
			// being present, so the path always has a parent folder.
			unloaddb(conn1, unloadFolder + File.separator + unloadFileName, true, true);

			// Close the first connection.
			conn1.close();

			System.out.println(i18nManager.getString(resourceBaseName, "MSG_CreateNewDatabase"));
			// For example, database "sample" gives "jdbc:pointbase:sample_tmp,create=force".
			conn2 = createTempConnection();

			System.out.println(i18nManager.getString(resourceBaseName, "MSG_Loading"));
			loadFile(conn2, unloadFolder + File.separator + unloadFileName);

			// The log switch and checkpoint run while conn2 is still open, so they act on the
			// temporary database before its files are renamed.
			System.out.println(i18nManager.getString(resourceBaseName, "MSG_CleanUp"));

			// Switch the log file and checkpoint the new database.
			switchLogAndCheckpoint();

			// Close the second connection.
			conn2.close();

			// Backup original database files.
			backupDatabaseFiles();

			// Replace the old files with new files (from second connection).
			restoreFilesFromTemp();

			// Delete the unloaded file.
			deleteUnloadFile();

			System.out.println(i18nManager.getString(resourceBaseName, "MSG_Complete"));
		} catch (Exception e) {
			// Failures in any step are printed and not rethrown; main then ends with exit status 1.
			// If this happens partway through the renames, some files may already carry new names.
			e.printStackTrace();
			failed = true;
		} finally {
			// On success both connections have already been closed above. They are closed again
			// here, and any SQLException is ignored.
			if (conn1 != null) {
				try {
					conn1.close();
				} catch (SQLException sqle) {
				}
			}

			if (conn2 != null) {
				try {
					conn2.close();
				} catch (SQLException sqle) {
				}
			}
		}
	}

	/**
	 * Checks that the backup files don't exist.
	 */
	private void checkBackupNotExists() throws Exception {
		// Verify that a backup of the database doesn't already exist.
		String dir = sessionManager.
			getCurrentDatabase().
			getDbProps().
			getStrValue("database.home");

		// Only the .dbn file is checked, for example "sample.dbn.bak" in database.home. Backup
		// copies of the other files are not looked for.
		File backupFile = new File(dir, databaseName +
			".dbn" + backupSuffix);

		if (backupFile.exists()) {
			throw new IOException(i18nManager.getString(
				resourceBaseName,
				"BackupDatabaseExists",
				new Object[]{databaseName, dir}));
		}
	}

	/**
	 * Forces a log switch and checkpoint.
	 */
	private void switchLogAndCheckpoint() throws Exception {
		// The log file is switched before the checkpoint is taken.
		walManager.getWalManager().switchLogFile();
		ckpointManager.getCheckPointManager().checkPoint(true);
	}

	/**
	 * Backups the original database files.
	 */
	private void backupDatabaseFiles() throws Exception {
		// Open a connection to the original database.
		Connection conn = getConnection(databaseUrl, userName, password, true, false);

		// Get an array of all cache and log files.
		String[] names = getDatabaseFileNames();

		// Close the connection.
		conn.close();

		// Rename the files to have the backup extension.
		renameFiles(names, true);
	}

	/**
	 * Open the temp database connection.
	 */
	private Connection openTempConnection() throws Exception {
		// Unlike createTempConnection, this passes no create option, so it opens the temporary
		// database that already exists.
		String tempName = databaseName + tempSuffix;
		return getConnection(urlPrefix + tempName, userName, password, false, true);
	}

	/**
	 * Returns an array of cache and log file names.
	 */
	private String[] getDatabaseFileNames() throws Exception {
		// The names come from the global cache and WAL managers. They therefore describe whichever
		// database the caller has just opened.
		collxnVector toolsCacheGroup = null;

		// Get a reference to the cache manager.
		cacheManager theCacheManager = cacheManager.getCacheManager();

		// Get all the database cache file names.
		toolsCacheGroup = theCacheManager.getAllDatabaseFileNames();

		// Get all the log file names.
		walManager theWalManager = walManager.getWalManager();
		collxnVector toolsWalGroup = theWalManager.getAllLogFileNames();

		// Get a union of all the cache file names and WAL names.
		toolsCacheGroup.addElements(toolsWalGroup);

		// Get toolsCacheGroup as array.
		Object[] cacheObjs = toolsCacheGroup.toArray();

		String[] cacheGroups = new String[cacheObjs.length];
		for (int idx = 0; idx < cacheObjs.length; idx++) {
			// Every element must be a String. Any other element makes this cast throw
			// ClassCastException.
			cacheGroups[idx] = (String)cacheObjs[idx];
		}

		return cacheGroups;
	}

	/**
	 * Restores the files from the tempoary database files.
	 */
	private void restoreFilesFromTemp() throws Exception {
		// Open a connection to the temp database.
		Connection conn = openTempConnection();

		// Get an array of all cache and log files.
		String[] names = getDatabaseFileNames();

		// Close the connection.
		conn.close();

		// Rename the files to replace the original files.
		renameFiles(names, false);
	}

	/**
	 * Renames the given files inside the folder of the first file.
	 * On backup, backupSuffix is appended to each name; otherwise
	 * the last tempSuffix occurrence is removed from each name.
	 *
	 * @param names array of filenames.
	 * @param backup change the extension to backupSuffix or removed tempSuffix?
	 */
	private void renameFiles(String[] names, boolean backup) throws Exception {
		// Create a file for each name.
		File[] files = new File[names.length];
		// An empty names array makes files[0] below throw. Every file is renamed inside the folder
		// of the first file.
		for (int idx = 0; idx < names.length; idx++)
			files[idx] = new File(names[idx]);

		// Get the path of the first file.
		String path = files[0].getParent();

		// For each of the files, rename.
		for (int idx = 0; idx < files.length; idx++) {
			// Get the file name.
			String name = files[idx].getName();
			// Only the bare name is kept and is resolved again against the first file's folder.
			File oldFile = new File(path, name);

			if (backup) {
				oldFile.renameTo(new File(path, name + backupSuffix));
			} else {
				// Remove the temporary suffix from the name.
        		String beforeTempSuffix = name.substring(0, name.lastIndexOf(tempSuffix));
        	    // The 4 is the length of tempSuffix. For example, "sample_tmp.dbn" becomes
        	    // "sample" + ".dbn" = "sample.dbn". A name without tempSuffix makes lastIndexOf return
        	    // -1, and the substring call above then throws.
        	    String afterTempSuffix = name.substring(name.lastIndexOf(tempSuffix) + 4, name.length());
				String finalName = beforeTempSuffix + afterTempSuffix;
				oldFile.renameTo(new File(path, finalName));
			}
		}
	}

	/**
	 * Deletes the unloaded (or flat) file.
	 */
	private void deleteUnloadFile() throws Exception {
		new File(unloadFolder + File.separator + unloadFileName).delete();
	}

	/**
	 * Creates a connection to a temporary database. This will
	 * be used to load the unloaded database data into.
	 */
	private Connection createTempConnection() throws Exception {
		String tempName = databaseName + tempSuffix;
		return getConnection(urlPrefix + tempName + createForceOption, userName, password, false, false);
	}

	/**
	 * Displays the help message.
	 *
	 * @param props The parameters to print.
	 * @param defs Default arguments and their values.
	 */
	protected void printHelp(Properties props, String[] defs) {
		System.out.println(i18nManager.getString(resourceBaseName, "MSG_Usage"));
		System.out.println("java " + getClass().getName() + " [options]");
		System.out.println(i18nManager.getString(resourceBaseName, "MSG_Options"));
		printSettings(props, true, defs);
	}

	/**
	 * Prints all of the parameters to stdout.
	 *
	 * @param props The parameters to print.
	 * @param defs Default arguments and their values.
	 */
	protected void printSettings(Properties props, boolean defaults, String[] defs) {
		for (int idx = 0; idx < defs.length; idx += 2) {
			String key = defs[idx];
			System.out.print('-' + key);
			// Each key is padded to maxNameLength + 1 columns. With "unloadfilename" (14
			// characters) as the longest key, "-user" is followed by 11 spaces.
			for (int space = key.length(); space < maxNameLength + 1; space++)
				System.out.print(' ');
			if (defaults)
				System.out.println("<value>  (default: " + defs[idx + 1] + ")");
			else if (key.equals("password"))
				System.out.println("********");
			else
				System.out.println(props.getProperty(key));
		}
	}

	/**
	 * Loads/executes the contents of a SQL script file.
	 *
	 * @param conn Connection to the database.
	 * @param input SQL script file.
	 */
	protected void loadFile(Connection conn, String input) throws Exception {
		// Execute the input script file.
		toolsCommander commander = new toolsCommander(conn, false);
		// The script runs with the connection's current auto-commit setting.
		commander.initialize(new toolsReaderWrapper(new FileReader(input), true),
				false, false, true, conn.getAutoCommit(), false);
		commander.setFlag("ECHO", verbose);
		commander.setFlag("OUTPUT", verbose);
		commander.go();
	}

	/**
	 * Unloads a database based on a connection to the database.
	 *
	 * @param conn Connection to the database.
	 * @param output SQL output script file.
	 */
	protected static void unloaddb(Connection conn, String output,
	    boolean preserve_column_names, boolean insert_data)
		throws SQLException {
		// Check if the path exists. If not then create it.
		File outputFile = new File(output);
		// getParent() is null for a bare file name, and this constructor would then fail. execute
		// always passes a folder and a name.
		File outputDir = new File(outputFile.getParent());
		if (!outputDir.exists()) outputDir.mkdirs();

		// Create the unload object.
		toolsSQLUnloader sqlUnloader = new toolsSQLUnloader(true);
		sqlUnloader.setPreserve(preserve_column_names);
		sqlUnloader.setUnloadData(insert_data);
		sqlUnloader.unloadDatabase(conn, new File(output));
	}

	/**
	 * Returns an instance of a connection to the database.
	 *
	 * @param url Database name.
	 * @param user User name.
	 * @param password Password.
	 */
	protected Connection getConnection(String url, String user, String password,
		boolean bNew, boolean bExist) throws Exception
	{
		// Get a connection.
		return new jdbcConnection(url, user, password, null, bNew, bExist, false);
	}

	/**
	 * Main executable method.
	 *
	 * @param argv Command-line arguments
	 */
	public static void main(String argv[]) {
		// An exception that reaches main can only come from argument parsing or printing, because
		// the work steps catch their own exceptions.
		toolsDbCompress tool = new toolsDbCompress();

		// Execute the tool.
		try {
			tool.execute(argv, defaultSettings);
			if (tool.failed)
				System.exit(1);
		} catch (Exception e) {
			System.out.println(
				'\n' + separatorLine +
				'\n' + e.getClass().getName() +
				'\n' + e.getMessage() +
				'\n' + i18nManager.getString(resourceBaseName, "MSG_Exception_Check") +
				'\n' + separatorLine);
			e.printStackTrace();

			// Print the usage.
			try {
				// After an error, the tool is run again with "-?" so that the usage is printed.
				String help[] = {"-" + "?"};
				tool.execute(help, defaultSettings);
			} catch (Exception e2) {
			}
		}
	}
}
