/*
 * Runs a SQL console over JDBC, either interactively on standard input or from a script file. main
 * gathers connection options from the arguments or from prompts, a constructor registers the
 * driver and connects, and go() sets autocommit and hands control to runCommands. runCommands
 * takes one statement at a time from readStatementText, which reads the reader on top of
 * readerStack. dispatchCommand handles console commands; other text is prepared and executed, and
 * a statement with ? markers is run once per row of a following {} block. Output goes to outWriter
 * and, while the SPOOL setting is ON, to spoolWriter as well; the settings table holds the
 * switches that isOptionOn reads. Named connections live in the connections table, WAIT and NOTIFY
 * share a static table of per-event monitors, and go() closes every connection at the end.
 */
package com.taldevex.tools;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.file.fileTempFile;
import com.taldevex.file.fileTempFileInputStream;
import com.taldevex.i18n.i18nManager;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.jdbc.jdbcInfoConnection;
import com.taldevex.net.netJDBCConnection;
import com.taldevex.transxn.transxnManager;
import com.taldevex.util.utilBlobReader;
import com.taldevex.util.utilFindClass;
import com.taldevex.util.utilReflection;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class toolsCommander
	implements toolsConstants, toolsIObserver {

	/**
	 * Bundle name passed with every message key to i18nManager, so a message key exists only as an
	 * entry in this bundle.
	 */
	private static String resourceName = "com.taldevex.resource.resourceCommander";

	/**
	 * Length of the longest option key in defaultOptions, computed in main and used by
	 * printOptions to line values up; "autocommit" makes it 10.
	 */
	private static int maxKeyWidth = 0;

	private static final String separatorLine =
		"*****************************************************************";

	/**
	 * Entry value that NOTIFY stores when no one has waited on an event yet, telling a later
	 * awaitSignal to return without blocking.
	 */
	private static final int unsetMarker = -1;
	/**
	 * Value of the entry that awaitSignal creates for an event that has no entry yet; anything
	 * other than unsetMarker makes the caller block.
	 */
	private static final int zeroCount = 0;

	/**
	 * Spool file that enableSpool reopens when SET SPOOL gives no file name; a name given there
	 * replaces it, and openSpoolFile does not change it.
	 */
	private String spoolFileName = "Commander.spl";

	/**
	 * Reader given at construction; RUN replaces it with the raw FileReader of the script, and
	 * runClass passes whatever it holds to the loaded class.
	 */
	private Reader inputReader;
	/**
	 * Holds toolsReaderWrapper objects with the current input on top; RUN pushes a file reader and
	 * readStatementText pops one when it reaches its end.
	 */
	private Stack readerStack;
	/**
	 * Connection that statements and commands run on; connect and USE replace it, and
	 * closeAllConnections sets it to null.
	 */
	private Connection connection;
	/**
	 * Upper-cased identity name mapped to its Connection; connect adds entries, disconnect removes
	 * them, and SHOW CONNECTIONS lists them.
	 */
	private Hashtable connections = new Hashtable();
	/**
	 * Set by the redirectOutput methods so that go() closes outWriter at the end; the System.out
	 * writer built by initialize is left open.
	 */
	private boolean ownsOutput = false;

	/**
	 * True while readStatementText is inside a {} block of bound values. It outlives a single
	 * call, so the next read starts in the block state and the binding loop in runCommands keeps
	 * reading rows.
	 */
	private boolean inBraceBlock = false;

	/**
	 * Console writer built with autoflush by initialize, or replaced by a redirectOutput method.
	 */
	private PrintWriter outWriter;
	/**
	 * Spool writer, created only by openSpoolFile or enableSpool; the code writes to it only when
	 * isOptionOn("SPOOL") is true.
	 */
	private PrintWriter spoolWriter;
	/**
	 * Setting name mapped to its string value. isOptionOn calls equalsIgnoreCase on the stored
	 * value, so it expects the key to be present; initialize seeds each key this class asks about.
	 */
	private Hashtable settings;

	/**
	 * Text shown in place of binary column values, and also counted into that column's display
	 * width.
	 */
	private static final String BLOB_MARKER = "<BLOB>";
	/**
	 * Text shown in place of character large object values, counted into that column's display
	 * width the same way.
	 */
	private static final String CLOB_MARKER = "<CLOB>";

	/**
	 * Classes loaded by RUNCLASS, keyed by class name, so each one is loaded once per commander
	 * while a new instance is made on every call.
	 */
	private Hashtable loadedClasses;

	/**
	 * Event name mapped to the Integer monitor used by WAIT and NOTIFY. It is static, so all
	 * commanders in the JVM share it; it is created lazily under the classCache lock and
	 * resetWaitTable drops it.
	 */
	private static Hashtable waitSignals;

	/**
	 * Set when the URL contains any '/'; WAIT and NOTIFY act only when it is set, and the banner
	 * uses it to pick its mode word.
	 */
	private boolean isServerUrl = false;
	/**
	 * Set when the URL matches the fixed token sequence checked in the constructor; the banner
	 * prefers it over isServerUrl.
	 */
	private boolean isEmbeddedUrl = false;
	/**
	 * Set by readStatementText when a ? is read outside quotes and comments, and reset at the
	 * start of every read; it sends runCommands to the row-binding path.
	 */
	private boolean hasPlaceholders = false;
	/**
	 * When true, go() closes the main connection at the end even though it is not in the
	 * connections table.
	 */
	private boolean ownsConnection = false;
	/**
	 * Decided per statement on the row-binding path: INSERT rows run through executeUpdate, and
	 * all other statements through execute.
	 */
	private boolean isInsertStatement = false;

	/**
	 * Substitution table for %KEY% tokens, loaded by loadScriptProperties from the file named in
	 * settings. It is static, and each load adds to it without clearing it.
	 */
	private static Properties scriptProperties = new Properties();
	/**
	 * One SQLStat per executed statement while STATISTICS is ON; SHOW STATISTICS prints and
	 * averages them.
	 */
	private Vector statistics = new Vector();

	/**
	 * Read from the two known connection classes in the constructor; either flag adds a label and
	 * contact lines to the banner.
	 */
	private boolean isEvaluation = false;
	private boolean isSizeRestricted = false;

	/**
	 * Warning chain captured by the last connect, shown framed by headers in the interactive
	 * banner.
	 */
	private SQLWarning startupWarning = null;

	/**
	 * Streams over temp files for oversized {} values, in the order of their X'FILE' markers in
	 * the current row. The binding loop takes them by lobIndex and closes them after each row.
	 */
	private Vector pendingLobStreams = new Vector();

	/**
	 * Flat key/value pairs: even slots hold option names and odd slots their defaults. main seeds
	 * resolvedOptions from it and accepts a "-key value" argument only when the key appears here.
	 */
	private static String[] defaultOptions =
			new String[] {
			"driver",
			"com.taldevex.jdbc.jdbcUniversalDriver",
			"url",
			"jdbc:pointbase:embedded:sample",
			"script",
			"<none>",
			"user",
			"PBPUBLIC",
			"password",
			"PBPUBLIC",
			"autocommit",
			"true",
			"prompt2",
			"true",
			"spoolfile",
			"<none>",
			"silent",
			"false" };

	// cached class object, used as the lock in awaitSignal and sendSignal
	static Class classCache;

	/**
	 * Wraps an existing connection without calling initialize, so settings, writers and
	 * readerStack stay null. initialize must run before go(), since go() and every output path
	 * read settings. This connection is never added to the connections table.
	 */
	public toolsCommander(Connection connection, boolean ownsConnection) {
		this.connection = connection;
		this.ownsConnection = ownsConnection;
	}

	public toolsCommander(
		String driverClassName,
		toolsReaderWrapper inReader,
		String url,
		String user,
		String password,
		boolean localEcho,
		boolean autoCommit,
		boolean prompt2Value,
		String spoolFileName) {
		this(
			driverClassName,
			inReader,
			url,
			user,
			password,
			localEcho,
			autoCommit,
			prompt2Value);
		// Runs after the connect attempt, so messages printed by a failed connect are not spooled:
		// SPOOL is still OFF at that point.
		openSpoolFile(spoolFileName);
	}

	/**
	 * Registers the driver class by name, classifies the URL, connects under identity DEFAULT and
	 * reads the product flags. Reflection failures are only printed and the constructor returns. A
	 * SQLException ends the process unless the recovery keyword path reconnects.
	 */
	public toolsCommander(
		String driverClassName,
		toolsReaderWrapper inReader,
		String url,
		String user,
		String password,
		boolean localEcho,
		boolean autoCommit,
		boolean prompt2Value) {

		// Must come first, because the catch blocks below call isOptionOn and print through
		// outWriter. localEcho becomes INTERACTIVE, while ECHO and DATA start ON.
		initialize(
			inReader,
			/*is this an interactive session*/
			localEcho == true ? true : false,
			/*echo is on by default*/
			true,
			/*Data is on by default*/
			true,
			autoCommit,
			prompt2Value);

		// Message arguments for i18nManager; only slot 0 is filled in this constructor.
		Object bindingargs[] = new Object[5];
		try {
			// newInstance creates the driver so it can be registered with DriverManager; each
			// reflection failure lands in its own catch block below.
			DriverManager.registerDriver(
				(Driver) Class.forName(driverClassName).newInstance());

			if (url.indexOf('/') != -1) {
				// assuming it is server mode
				isServerUrl = true;
			}
			// Delimiters are returned as tokens, so the chain compares a word, ':', a word, ':',
			// '/', '/', and a final word in sequence. Each hasMoreTokens guards the next nextToken
			// call, and && stops at the first mismatch, leaving isEmbeddedUrl false.
			StringTokenizer tokens = new StringTokenizer(url, ":/", true);
			if (tokens.hasMoreTokens()
				&& tokens.nextToken().equalsIgnoreCase("JDBC")
				&& tokens.hasMoreTokens()
				&& tokens.nextToken().equalsIgnoreCase(":")
				&& tokens.hasMoreTokens()
				&& tokens.nextToken().equalsIgnoreCase("PointBase")
				&& tokens.hasMoreTokens()
				&& tokens.nextToken().equalsIgnoreCase(":")
				&& tokens.hasMoreTokens()
				&& tokens.nextToken().equalsIgnoreCase("/")
				&& tokens.hasMoreTokens()
				&& tokens.nextToken().equalsIgnoreCase("/")
				&& tokens.hasMoreTokens()
				&& tokens.nextToken().equalsIgnoreCase("embedded")) {
				isEmbeddedUrl = true;
			}
			// connect stores the connection under DEFAULT, records READONLY from it and captures
			// its startup warnings.
			connect(url, user, password, "DEFAULT");

			// Only the two known connection classes report these flags; with any other driver both
			// stay false.
			if (connection instanceof jdbcConnection) {
				isEvaluation = ((jdbcConnection) connection).isEvaluation();
				isSizeRestricted =
					((jdbcConnection) connection).isSizeRestricted();
			} else if (connection instanceof netJDBCConnection) {
				isEvaluation = ((netJDBCConnection) connection).isEvaluation();
				isSizeRestricted =
					((netJDBCConnection) connection).isSizeRestricted();
			}

			// without an input reader there is nothing to run
			if (inReader == null) {
				System.exit(0);
			}

		} catch (IllegalAccessException iae) {
			// A failed driver load leaves connection null, so go() skips the session because it
			// checks connection before running.
			if (isOptionOn("OUTPUT"))
				outWriter.println(iae);
			if (isOptionOn("SPOOL"))
				spoolWriter.println(iae);

		} catch (InstantiationException ie) {
			if (isOptionOn("OUTPUT"))
				outWriter.println(ie);
			if (isOptionOn("SPOOL"))
				spoolWriter.println(ie);

		} catch (ClassNotFoundException cnfe) {
			if (isOptionOn("OUTPUT"))
				outWriter.println(cnfe);
			if (isOptionOn("SPOOL"))
				spoolWriter.println(cnfe);

		} catch (SQLException se) {
			// The trimmed driver message is printed before the SQLState is checked.
			if (isOptionOn("OUTPUT"))
				outWriter.println(se.getMessage().trim());
			if (isOptionOn("SPOOL"))
				spoolWriter.println(se.getMessage().trim());

			// A SQLState of ZA005 opens the unload dialog below. Any other state falls through to
			// exit with -1 at the end of this block.
			if (se.getSQLState().equals("ZA005")) {

				// With "//" in the URL the dialog is not offered: the message is printed and the
				// process exits with -1.
				if (url.indexOf("//") != -1) {
					outWriter.println(
						i18nManager.getString(
							resourceName,
							"MSG_For_ZA005"));
					if (isOptionOn("SPOOL"))
						spoolWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_For_ZA005"));
					System.exit(-1);
				}

				try {
					if (isOptionOn("OUTPUT")) {
						outWriter.println();
						outWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Unload_And_Preserve"));
					}
					if (isOptionOn("SPOOL")) {
						spoolWriter.println();
						spoolWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Unload_And_Preserve"));
					}
					// The answer is read straight from System.in, not from the script reader, so
					// it has to be typed even when a script was given.
					BufferedReader fc =
						new BufferedReader(
							new InputStreamReader(System.in),
							iBUFFERSIZE);
					String ans = fc.readLine().trim();
					// An answer matching the fixed keyword reconnects as the internal
					// administrator and returns, leaving the commander usable.
					if (ans.length() != 0
						&& ans.equalsIgnoreCase("<RECOVERY_KEYWORD>")) {
						connect(
							url,
							"INTERNAL_SYSTEM_ADMINISTRATOR",
							"<ADMIN_PASSWORD>",
							"DEFAULT");
						return;

					} else {

						// An empty answer, or one not starting with Y or y, exits with -1. A yes
						// reconnects as administrator, unloads the database, closes the connection
						// and then reaches the exit at the end of this block.
						if (ans.length() == 0
							|| !(ans.startsWith("Y") || ans.startsWith("y"))) {
							System.exit(-1);
						}

						// reconnect as the internal administrator
						connect(
							url,
							"INTERNAL_SYSTEM_ADMINISTRATOR",
							"<ADMIN_PASSWORD>",
							"DEFAULT");
						// unload the database into <url>.unl
						String scriptName =
							"UNLOAD DATABASE "
								+ url.toLowerCase().replace(':', '-')
								+ ".unl";
						// The unload file name is the URL lower-cased with ':' turned into '-',
						// e.g. "jdbc:a:b" gives "UNLOAD DATABASE jdbc-a-b.unl". The UNLOAD branch
						// of dispatchCommand only needs a length of at least 6 and text starting
						// with UNLOAD, so the fixed length 15 is enough.
						dispatchCommand(
							scriptName,
							15,
							scriptName);
						connection.close();
					}
				} catch (Exception ex) {
					// The message reported is that of the original SQLException se, not of the
					// exception ex that ended the unload.
					bindingargs[0] = se.getMessage().trim();
					if (isOptionOn("OUTPUT"))
						outWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Unload_Got_Err",
								bindingargs));
					if (isOptionOn("SPOOL"))
						spoolWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Unload_Got_Err",
								bindingargs));
				}
			}
			// Each SQLException path that gets here ends the process with -1, including one where
			// the unload succeeded.
			System.exit(-1);
		}
	}

	/**
	  * Command-line entry point. Connection options come from the
	  * arguments or, without arguments, from interactive prompts.
	  */
	public static void main(String[] args) {
		// Declared outside the try so the catch block can force-disconnect DEFAULT if the session
		// fails after construction.
		toolsCommander commander = null;
		Object msgArgs[] = new Object[5];
		try {

			// More than one argument means option mode; exactly one prints usage and exits; none
			// starts the interactive prompts.
			if (args.length > 1) {
				Properties resolvedOptions = new Properties();

				// populate the default options.
				for (int counter = 0;
					counter < defaultOptions.length;
					counter = counter + 2) {
					// Loops over even indices, so each key is paired with the default in the next
					// slot.
					String key = defaultOptions[counter];
					if (key.length() > maxKeyWidth) {
						maxKeyWidth = key.length();
					}
					resolvedOptions.put(key, defaultOptions[counter + 1]);
				}

				String arg;
				for (int counter = 0; counter < args.length; counter++) {
					arg = args[counter];

					// Either "-?" or "?" anywhere in the arguments prints usage and exits with -1.
					if ((arg.equals("-?")) || (arg.equals("?"))) {
						System.err.println();
						System.err.println(
							i18nManager.getString(resourceName, "MSG_Usage"));
						System.err.println();
						System.exit(-1);
					} else if (arg.charAt(0) == '-') {
						String key = arg.substring(1);
						String value = resolvedOptions.getProperty(key, null);

						if (value == null) {
							System.out.println(
								"\n" + separatorLine);
							System.out.println(
								i18nManager.getString(
									resourceName,
									"MSG_Unknown_para")
									+ key);
							System.out.println(separatorLine);
							System.err.println();
							System.exit(-1);
						}
						resolvedOptions.put(key, args[counter + 1]);
						counter++;
					} else {
						if (args.length == 2) {
							if (counter == 0) {
								resolvedOptions.put("driver", args[0]);
							} else if (counter == 1) {
								resolvedOptions.put("url", args[1]);
							}
						} else if (args.length == 3) {
							if (counter == 0) {
								resolvedOptions.put("driver", args[0]);
							} else if (counter == 1) {
								resolvedOptions.put("url", args[1]);
							} else if (counter == 2) {
								resolvedOptions.put("script", args[2]);
							}
						} else if (args.length == 4) {
							if (counter == 0) {
								resolvedOptions.put("driver", args[0]);
							} else if (counter == 1) {
								resolvedOptions.put("url", args[1]);
							} else if (counter == 2) {
								resolvedOptions.put("user", args[2]);
							} else if (counter == 3) {
								resolvedOptions.put("password", args[3]);
							}
						} else if (args.length == 5) {
							if (counter == 0) {
								resolvedOptions.put("driver", args[0]);
							} else if (counter == 1) {
								resolvedOptions.put("url", args[1]);
							} else if (counter == 2) {
								resolvedOptions.put("script", args[2]);
							} else if (counter == 3) {
								resolvedOptions.put("user", args[3]);
							} else if (counter == 4) {
								resolvedOptions.put("password", args[4]);
							}
						}
					}
				}

				// print options unless "silent" option is set.
				if (!Boolean
					.valueOf(resolvedOptions.getProperty("silent"))
					.booleanValue()) {
					// Prints the options that were resolved unless silent is true, with key names
					// aligned by printOptions.
					System.out.println(
						"\n" + separatorLine);
					printOptions(resolvedOptions, false, defaultOptions);
					System.out.println(separatorLine);
				}

				try {

					// With a script file, the reader wrapper is created with true and localEcho is
					// false, so INTERACTIVE is OFF. Without one, standard input is wrapped with
					// false and the session is interactive.
					commander =
						new toolsCommander(
							resolvedOptions.getProperty("driver"),
							!resolvedOptions.getProperty("script").equals(
								"<none>")
								? new toolsReaderWrapper(
									new FileReader(
										resolvedOptions.getProperty("script")),
									true)
								: new toolsReaderWrapper(
									new InputStreamReader(System.in),
									false),
							resolvedOptions.getProperty("url"),
							resolvedOptions.getProperty("user"),
							resolvedOptions.getProperty("password"),
							resolvedOptions.getProperty("script").equals(
								"<none>"),
							Boolean
								.valueOf(
									resolvedOptions.getProperty("autocommit"))
								.booleanValue(),
							Boolean
								.valueOf(resolvedOptions.getProperty("prompt2"))
								.booleanValue(),
							resolvedOptions.getProperty("spoolfile"));

				} catch (FileNotFoundException fnfe) {

					// A script file that cannot be opened falls back to an interactive session on
					// standard input with the same options.
					commander =
						new toolsCommander(
							resolvedOptions.getProperty("driver"),
							new toolsReaderWrapper(
								new InputStreamReader(System.in),
								false),
							resolvedOptions.getProperty("url"),
							resolvedOptions.getProperty("user"),
							resolvedOptions.getProperty("password"),
							true,
							Boolean
								.valueOf(
									resolvedOptions.getProperty("autocommit"))
								.booleanValue(),
							Boolean
								.valueOf(resolvedOptions.getProperty("prompt2"))
								.booleanValue(),
							resolvedOptions.getProperty("spoolfile"));
				}
			} else if (args.length == 1) {

				System.err.println();
				System.err.println(
					i18nManager.getString(resourceName, "MSG_Usage"));
				System.err.println();
				System.exit(-1);

			} else {
				// Prompt mode: each question is answered on standard input, and an empty answer
				// takes the default shown in the prompt.
				String driverClassName, propertyFileName, url, user, password;
				driverClassName =
					propertyFileName = url = user = password = null;
				System.out.print(
					i18nManager.getString(resourceName, "MSG_Argument_Prompt1"));
				BufferedReader ad_fc =
					new BufferedReader(new InputStreamReader(System.in), iBUFFERSIZE);
				String ad_ans = ad_fc.readLine().trim();
				String createModifier = "";
				// Answering Y or yes asks a second question: Y there selects ";CREATE=FORCE" and
				// any other answer ";CREATE=TRUE". The chosen text is appended to the URL when the
				// commander is built.
				if (ad_ans.length() != 0
					&& (ad_ans.equalsIgnoreCase("Y")
						|| ad_ans.equalsIgnoreCase("yes"))) {
					System.err.print(
						i18nManager.getString(resourceName, "MSG_Argument_Prompt7"));
					BufferedReader ad_fc1 =
						new BufferedReader(new InputStreamReader(System.in), iBUFFERSIZE);
					String ad_ans1 = ad_fc1.readLine().trim();
					if (ad_ans1.length() != 0
						&& ad_ans1.equalsIgnoreCase("Y")) {
						createModifier = ";CREATE=FORCE";
					} else {
						createModifier = ";CREATE=TRUE";
					}
				}
				System.err.print(
					i18nManager.getString(resourceName, "MSG_Argument_Prompt2"));
				BufferedReader fc =
					new BufferedReader(new InputStreamReader(System.in), iBUFFERSIZE);
				String ans1 = fc.readLine().trim();
				// N or S picks the server questions, M asks for driver and URL as typed, and any
				// other answer takes the embedded path.
				if (ans1.equalsIgnoreCase("N") || ans1.equalsIgnoreCase("S")) {
					// Server database
					msgArgs[0] = "com.taldevex.jdbc.jdbcUniversalDriver";
					System.err.print(
						i18nManager.getString(
							resourceName,
							"MSG_Enter_Driver_To_Use",
							msgArgs));
					BufferedReader d_fc =
						new BufferedReader(
							new InputStreamReader(System.in),
							iBUFFERSIZE);
					// get driver
					driverClassName = d_fc.readLine().trim();
					if (driverClassName.length() == 0)
						driverClassName = "com.taldevex.jdbc.jdbcUniversalDriver";

					msgArgs[0] = "jdbc:pointbase:server://localhost/sample";
					// get the URL and connect
					System.err.print(
						i18nManager.getString(
							resourceName,
							"MSG_Enter_URL_To_Use",msgArgs));
					BufferedReader in =
						new BufferedReader(
							new InputStreamReader(System.in),
							iBUFFERSIZE);
					// Empty input takes the default server URL. Input starting with "//" gets the
					// server prefix. Input without ':' is treated as a database name on localhost,
					// e.g. "mydb" ends in "//localhost/mydb" and is echoed. Anything else is used
					// as typed.
					url = in.readLine().trim();
					if (url.length() == 0) {
						url = "jdbc:pointbase:server://localhost/sample";
					} else if (url.startsWith("//"))  {
						// //localhost/sample
						url = "jdbc:pointbase:server:" + url;
					} else if (url.indexOf(':') == -1) {
						url = "jdbc:pointbase:server://localhost/" + url;
						msgArgs[0] = url;
						System.err.println(
							i18nManager.getString(
								resourceName,
								"MSG_Using_Url",
								msgArgs));
					} 

				} else if (ans1.equalsIgnoreCase("M")) {
					// Manual
					msgArgs[0] = "com.taldevex.jdbc.jdbcUniversalDriver";
					System.err.print(
						i18nManager.getString(
							resourceName,
							"MSG_Argument_Prompt3", msgArgs));
					BufferedReader dd_fc =
						new BufferedReader(
							new InputStreamReader(System.in),
							iBUFFERSIZE);
					// get driver
					driverClassName = dd_fc.readLine().trim();
					if (driverClassName.length() == 0)
						driverClassName = "com.taldevex.jdbc.jdbcUniversalDriver";

					// get the URL and connect
					msgArgs[0] = "jdbc:pointbase:sample";

					System.err.print(
						i18nManager.getString(
							resourceName,
							"MSG_Argument_Prompt4",
							msgArgs));
					BufferedReader in =
						new BufferedReader(
							new InputStreamReader(System.in),
							iBUFFERSIZE);
					// Empty input takes the default. Input without ':', or starting with "//",
					// gets the "jdbc:" driver prefix and is echoed. Other input is used as typed.
					url = in.readLine().trim();
					if (url.length() == 0) {
						url = "jdbc:pointbase:sample";
					} else if (url.indexOf(':') == -1 || url.startsWith("//")) {
						url = "jdbc:pointbase:" + url;
						msgArgs[0] = url;
						System.err.println(
							i18nManager.getString(
								resourceName,
								"MSG_Using_Url",msgArgs));
					} 
				} else {
					// Embedded database 
					msgArgs[0] = "com.taldevex.jdbc.jdbcUniversalDriver";
					System.err.print(
						i18nManager.getString(
							resourceName,
							"MSG_Enter_Driver_To_Use",
							msgArgs));
					BufferedReader d_fc =
						new BufferedReader(
							new InputStreamReader(System.in),
							iBUFFERSIZE);
					// get driver
					driverClassName = d_fc.readLine().trim();
					if (driverClassName.length() == 0)
						driverClassName = "com.taldevex.jdbc.jdbcUniversalDriver";

					msgArgs[0] = "jdbc:pointbase:embedded:sample";
					// get the URL and connect
					System.err.print(
						i18nManager.getString(
							resourceName,
							"MSG_Enter_URL_To_Use",msgArgs));
					BufferedReader in =
						new BufferedReader(
							new InputStreamReader(System.in),
							iBUFFERSIZE);
					// Empty input takes the default embedded URL. A bare name without ':' gets the
					// embedded prefix and is echoed. Input containing ':' is used unchanged.
					url = in.readLine().trim();
					if (url.length() == 0) {
						url = "jdbc:pointbase:embedded:sample";
					} else if (url.indexOf(':') == -1) {
						url = "jdbc:pointbase:embedded:" + url;
						msgArgs[0] = url;
						System.err.println(
							i18nManager.getString(
								resourceName,
								"MSG_Using_Url",
								msgArgs));
					}
				}

				// get user and password
				msgArgs[0] = "PBPUBLIC";
				System.err.print(
					i18nManager.getString(
						resourceName,
						"MSG_Argument_Prompt5",msgArgs));
				BufferedReader fuser =
					new BufferedReader(
						new InputStreamReader(System.in),
						iBUFFERSIZE);

				// Empty answers for user and for password take the default account shown in the
				// prompts.
				user = fuser.readLine().trim();

				if (user.length() == 0)
					user = "PBPUBLIC";
				msgArgs[0] = "PBPUBLIC";
				System.err.print(
					i18nManager.getString(resourceName, "MSG_Argument_Prompt6",msgArgs));
				BufferedReader fpw =
					new BufferedReader(
						new InputStreamReader(System.in),
						iBUFFERSIZE);
				password = fpw.readLine().trim();
				if (password.length() == 0)
					password = "PBPUBLIC";
				// Go ahead with commander now since we got all the info needed
				System.err.println();
				// Prompt-mode sessions are always interactive, with autocommit and the
				// continuation prompt on and no spool file.
				commander =
					new toolsCommander(
						driverClassName,
						new toolsReaderWrapper(new InputStreamReader(System.in), false),
						url + createModifier,
						user,
						password,
						true,
						true,
						true,
						null); // we know that there is no spool file yet.
			}
			// go() runs the whole session and closes the connections before returning.
			commander.go();

		} catch (Exception ex) {
			// Any exception that escapes gets a stack trace and, if a commander exists, a forced
			// close of its DEFAULT connection.
			ex.printStackTrace();
			if (commander != null) {
				try {
					commander.disconnect("DEFAULT", true);
				} catch (SQLException se) {
					System.err.println(se);
				}
			}
		}
	}

	/**
	 * Resets the per-session state: ie, ae and de become INTERACTIVE, ECHO and DATA. outWriter is
	 * replaced with an autoflush writer on System.out, so a redirectOutput call has to come after
	 * this one.
	 */
	public void initialize(
		toolsReaderWrapper i,
		boolean ie,
		boolean ae,
		boolean de,
		boolean autocommit,
		boolean prompt2Value) {

		this.inputReader = i;
		this.readerStack = new Stack();
		this.loadedClasses = new Hashtable();
		this.outWriter = new PrintWriter(System.out, true);

		// Default toolsCommander settings.
		this.settings = new Hashtable();
		// Every key that isOptionOn is asked about in this class is seeded here, so lookups find a
		// value; SET may add further keys.
		this.settings.put(
			"SCREENWIDTH",
			Integer.toString(DEFAULT_SCREEN_WIDTH));
		// A height of 0 turns off paging in printResultSet, which pauses only when the height is
		// above 0.
		this.settings.put("SCREENHEIGHT", "0");
		this.settings.put("TIMING", "OFF");
		this.settings.put("STATISTICS", "OFF");
		this.settings.put("PAUSE", "OFF");
		this.settings.put("INTERACTIVE", ie ? "ON" : "OFF");
		// Text printed for SQL NULL values in result rows when DATA is ON.
		this.settings.put("NULLS", "NULL");
		this.settings.put("ECHO", ae ? "ON" : "OFF");
		this.settings.put("NUMBERING", "OFF");
		this.settings.put("AUTOCOMMIT", autocommit ? "ON" : "OFF");
		this.settings.put("BULK", "OFF");
		this.settings.put("PLANONLY", "OFF");
		this.settings.put("READONLY", "OFF");
		this.settings.put("INDEXONLY", "ON");
		this.settings.put("DATALOG", "ON");
		this.settings.put("DATA", de ? "ON" : "OFF");
		// The value "NULL" turns off %KEY% substitution in applyProperties; SET changes it to a
		// file name.
		this.settings.put("POINTBASE_PROPERTIES", "NULL");
		this.settings.put("POINTBASE_PARSEAGAIN", "FALSE");
		this.settings.put("OUTPUT", "ON");
		this.settings.put("PROMPT2", prompt2Value ? "ON" : "OFF");
		this.settings.put("STOP_ON_ERROR", "OFF");
		this.settings.put("DISPLAY_RAW", "OFF");
		this.settings.put("SPOOL", "OFF");
	}

	/**
	 * Does nothing when connect failed and left connection null; otherwise runs the loop and
	 * always tears down in finally.
	 */
	public void go() {
		try {
			if (connection != null) {
				// Applies the setting once at start; runCommands applies it again before every SQL
				// statement, since SET AUTOCOMMIT only changes the setting.
				connection.setAutoCommit(isOptionOn("AUTOCOMMIT"));
				runCommands();
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			reportError(sqle, null);
		} catch (Exception ex) {
			// Exceptions other than SQLException also close the current connection before the
			// finally block runs.
			ex.printStackTrace();
			try {
				connection.close();
			} catch (SQLException sqle) {
				reportError(sqle, null);
			}
		} finally {
			// closeAllConnections() clears the field, so keep the main connection
			Connection mainConnection = connection;
			try {
				// Closes every identity in the table. A connection given to the two-argument
				// constructor is not in the table, so it is closed separately, and only when
				// ownsConnection is set.
				closeAllConnections();
				// close the main connection too if owned.
				if (ownsConnection)
					mainConnection.close();
			} catch (SQLException sqle) {
			}
			// Only writers that the commander created itself are closed; System.out stays open.
			if (ownsOutput)
				outWriter.close();
			// the spool file keeps what was written since its last flush
			if (spoolWriter != null)
				spoolWriter.close();
		}
	}

	/**
	 * Empty; nothing in this class refreshes a display.
	 */
	public void updateDisplay() {
	}

	/**
	 * Shows the message with the SQL> prefix on the console and, while SPOOL is ON, in the spool
	 * file.
	 */
	public void setStatusMessage(String message) {
		if (isOptionOn("OUTPUT"))
			outWriter.println("SQL> " + message);
		if (isOptionOn("SPOOL"))
			spoolWriter.println("SQL> " + message);
	}

	/**
	 * Main read-execute loop. For each statement it handles STOP_ON_ERROR skipping, trigger
	 * bodies, %KEY% substitution and RUN, then dispatchCommand. Anything that is not a command is
	 * prepared, executed and printed. The loop returns when readStatementText yields null, or
	 * breaks when the connection is closed.
	 */
	void runCommands() {
		Object bindingargs[] = new Object[5];

		if (isOptionOn("INTERACTIVE") == true) {
			String mode;
			String prod_type = " ";

			// The version label goes into the console banner only; the spool banner is printed
			// without it.
			if (isEvaluation) {
				prod_type = " evaluation version ";
			} else if (isSizeRestricted) {
				prod_type = " size restricted version ";
			}

			// The embedded match wins over a '/' in the URL, and a URL matching neither is also
			// shown as EMBEDDED.
			if (isEmbeddedUrl) {
				mode = "EMBEDDED";
			} else if (isServerUrl) {
				mode = "SERVER";
			} else {
				mode = "EMBEDDED";
			}
			if (isOptionOn("OUTPUT")) {
				outWriter.println();
				outWriter.print("PointBase Commander 5.7" + prod_type + mode);
				outWriter.println(
					"\n\nInteractive SQL command language. "
						+ System.getProperty(("os.name"))
						+ "/"
						+ System.getProperty("os.version"));
				outWriter.println();
				outWriter.println(COPYRIGHT);
				outWriter.println();

				outWriter.println(getLicenseInfo2());
			}
			if (isOptionOn("SPOOL")) {
				spoolWriter.println();
				spoolWriter.print("PointBase Commander 5.7 " + mode);
				spoolWriter.println(
					"\n\nInteractive SQL command language. "
						+ System.getProperty(("os.name"))
						+ "/"
						+ System.getProperty("os.version"));
				spoolWriter.println();
				spoolWriter.println(COPYRIGHT);
				spoolWriter.println();

				spoolWriter.println(getLicenseInfo2());
			}

			// Print the Evaluation Message.
			if (isEvaluation == true || isSizeRestricted == true) {
				if (isOptionOn("OUTPUT")) {
					outWriter.println(CONTACT_MESSAGE);
					outWriter.println(CONTACT_WWW);
					outWriter.println(CONTACT_TOLL_FREE);
					outWriter.println(CONTACT_WEBSITE);
				}
				if (isOptionOn("SPOOL")) {
					spoolWriter.println(CONTACT_MESSAGE);
					spoolWriter.println(CONTACT_WWW);
					spoolWriter.println(CONTACT_TOLL_FREE);
					spoolWriter.println(CONTACT_WEBSITE);
				}
			}

			if (isOptionOn("OUTPUT"))
				outWriter.println();
			if (isOptionOn("SPOOL"))
				spoolWriter.println();

			// Warnings from connect are shown once, between two header messages.
			if (startupWarning != null) {
				if (isOptionOn("OUTPUT")) {
					outWriter.println(i18nManager.getString(resourceName, 
						"MSG_Important_Msg_Hdr_1"));
					outWriter.println();
					outWriter.println(startupWarning.getMessage());
					outWriter.println();
					outWriter.println(i18nManager.getString(resourceName, 
						"MSG_Important_Msg_Hdr_2"));
					outWriter.println();
				}
				if (isOptionOn("SPOOL")) {
					spoolWriter.println(i18nManager.getString(resourceName, 
						"MSG_Important_Msg_Hdr_1"));
					spoolWriter.println();
					spoolWriter.println(startupWarning.getMessage());
					spoolWriter.println();
					spoolWriter.println(i18nManager.getString(resourceName, 
						"MSG_Important_Msg_Hdr_2"));
					spoolWriter.println();
				}
			}

			if (isOptionOn("OUTPUT"))
				outWriter.print("SQL> ");
			// Flushed even when OUTPUT is OFF, so any pending console text appears before input is
			// read.
			outWriter.flush();

			if (isOptionOn("SPOOL")) {
				spoolWriter.print("SQL> ");
				spoolWriter.flush();
			}
		}
		// noOfTest counts statements for NUMBERING. explainFlag is 1 while an EXPLAIN runs, and
		// explainPlanOn restores server PLANONLY after it.
		int noOfTest = 0;
		boolean explainPlanOn = false;
		int explainFlag = 0;
		// The initial reader goes on the stack here; readStatementText pops readers at end of
		// input, and the loop ends once the stack is empty.
		readerStack.push(inputReader);
		boolean skipStmtExec = false;

		PreparedStatement stmt = null;
		while (true) {
			// Receives the text as typed, which is echoed for statements read from a file unless
			// property substitution rewrote the statement.
			StringBuffer ssql = new StringBuffer(200);
			String statement = readStatementText(ssql);
			if (statement == null) {
				return;
			} else if (statement.length() == 0) {
				continue;
			}

			// Upper-cased prefix of at most 20 characters; for example "select * from t" gives
			// "SELECT * FROM T" with len 15. All prefix tests and dispatchCommand use it.
			int len = Math.min(20, statement.length());
			String upSql = statement.substring(0, len).toUpperCase();

			// After an error under STOP_ON_ERROR, statements from file readers are dropped. The
			// first statement read from a non-file reader, or with an empty stack, clears the
			// flag, but that statement is dropped too because of the continue.
			if (isOptionOn("STOP_ON_ERROR") && skipStmtExec == true) {
				String currentFileName = "";

				try {
					toolsReaderWrapper reader =
						(toolsReaderWrapper) readerStack.peek();
					if (reader.fromFile() == false) {
						skipStmtExec = false;
					}
				} catch (EmptyStackException e1) {
					skipStmtExec = false;
				}
				continue;
			}

			// "CREATE TRIGGER" is exactly 14 characters, so shorter CREATE statements skip this
			// look at the second word.
			if (len >= 14 && upSql.startsWith("CREATE")) {
				try {
					StringTokenizer tok = new StringTokenizer(statement);
					tok.nextToken();
					String trigOrSp = tok.nextToken();
					// a trigger with BEGIN ATOMIC spans several ';' separated
					// parts, read them up to the closing END.
					if (trigOrSp.equalsIgnoreCase("TRIGGER")
						&& statement.toUpperCase().indexOf("BEGIN ATOMIC") != -1) {
						String pseudo;
						// Each part is the text up to the next ';'. Parts are joined back with ";
						// " in statement and ';' in ssql until a part ends with END or input runs
						// out, e.g. "... BEGIN ATOMIC UPDATE a SET x=1" and "END" give "...x=1;
						// END".
						do {
							StringBuffer sbuff = new StringBuffer();
							pseudo = readStatementText(sbuff);
							if (pseudo == null) {
								break;
							}
							// append the text to the statement
							statement = statement + "; " + pseudo;
							ssql.append(';').append(sbuff);
						} while (!pseudo.toUpperCase().trim().endsWith("END"));
					}
				} catch (Exception e) {
					// ignore this error, as we will anyway most probably
					// fail while creating the trigger.
				}
			}

			try {
				// A reference comparison: any string built by substituteProperties counts as
				// rewritten, even when its text equals the input.
				String tmpStmt = applyProperties(statement);

				// whenever this value changes, we will need to print the 
				// statement that was modified.
				boolean printModifiedStmt = false;
				if (tmpStmt != statement) {
					printModifiedStmt = true;
					statement = tmpStmt;
				}

				// Substitution can leave nothing, for example when every token was an unknown
				// %KEY%.
				if (statement.length() == 0) {
					continue;
				} else if (
					len >= 3 && upSql.startsWith("RUN")) {
					StringTokenizer tok = new StringTokenizer(statement);
					String firstWord = tok.nextToken();

					if (firstWord.equalsIgnoreCase("RUN")) {
						// we have a RUN file command
						String filename = "Unknown";
						try {
							// Backslashes become '/' and a name wrapped in matching quotes is
							// unwrapped, e.g. 'sql\init.sql' becomes sql/init.sql. Only the second
							// whitespace token is used, so a name with spaces is cut at the first
							// space.
							filename = tok.nextToken().replace('\\', '/');
							char quote = filename.charAt(0);
							if (quote == '\'' || quote == '\"') {
								int nameLength = filename.length();
								if (filename.charAt(nameLength - 1) == quote)
									filename =
										new String(
											filename.substring(1, nameLength - 1));
							}
							File newFile = new File(filename);
							inputReader = new FileReader(newFile);

							toolsReaderWrapper stdReader =
								new toolsReaderWrapper(inputReader, true);
							// The next read comes from this file; at its end readStatementText
							// pops it and reading resumes from the reader below.
							readerStack.push(stdReader);

						} catch (IOException ex) {
							if (isOptionOn("OUTPUT")) {
								bindingargs[0] = ex;
								outWriter.println(
									"SQL> "
										+ i18nManager.getString(
											resourceName,
											"ERR_Error_Hdr",
											bindingargs));
							}
							if (isOptionOn("SPOOL")) {
								bindingargs[0] = ex;
								spoolWriter.println(
									"SQL> "
										+ i18nManager.getString(
											resourceName,
											"ERR_Error_Hdr",
											bindingargs));
							}
							// Under STOP_ON_ERROR, a RUN that fails starts skipping file
							// statements just like a failed SQL statement.
							if (isOptionOn("STOP_ON_ERROR"))
								skipStmtExec = true;

						} catch (NoSuchElementException ex) {
							if (isOptionOn("OUTPUT"))
								outWriter.println(
									"SQL> "
										+ i18nManager.getString(
											resourceName,
											"ERR_Bad_Filename"));
							if (isOptionOn("SPOOL"))
								spoolWriter.println(
									"SQL> "
										+ i18nManager.getString(
											resourceName,
											"ERR_Bad_Filename"));
							if (isOptionOn("STOP_ON_ERROR"))
								skipStmtExec = true;
						}

						// RUN always prints an empty SQL> line and a fresh prompt, even when the
						// session is not interactive.
						if (isOptionOn("OUTPUT")) {
							outWriter.println("SQL> ");
							// Prompt for next input
							outWriter.print("SQL> ");
							outWriter.flush();
						}

						if (isOptionOn("SPOOL")) {
							spoolWriter.println("SQL> ");
							// Prompt for next input
							spoolWriter.print("SQL> ");
							spoolWriter.flush();
						}

						continue;
					}
				}

				// dispatchCommand returning true means the console handled the text; a connection
				// found closed afterwards also prevents sending it to the database.
				boolean isCmdorExec = false;
				//Execute other commands. Checks to see the statement is a Cmd.
				isCmdorExec =
					dispatchCommand(statement, len, upSql)
						|| connection.isClosed();
				if (isCmdorExec == false) {
					// Interactive sessions echo only statements read from files, and only while
					// ECHO is ON. Non-interactive sessions always echo with a SQL> prefix. A
					// rewritten statement is echoed instead of the typed text.
					if (isOptionOn("INTERACTIVE")) {
						// echo statements that come from a file
						if (isOptionOn("ECHO")
							&& ((toolsReaderWrapper) readerStack
								.peek())
									.fromFile() == true) {
							if (printModifiedStmt) {
								if (isOptionOn("OUTPUT")) {
									outWriter.print(statement);
									outWriter.println(';');
								}
								if (isOptionOn("SPOOL")) {
									spoolWriter.print(statement);
									spoolWriter.println(';');
								}
							} else {
								if (isOptionOn("OUTPUT")) {
									outWriter.print(ssql.toString());
									outWriter.println(';');
								}
								if (isOptionOn("SPOOL")) {
									spoolWriter.print(ssql.toString());
									spoolWriter.println(';');
								}
							}
						}
					} else {
						if (printModifiedStmt) {
							if (isOptionOn("OUTPUT")) {
								outWriter.print("SQL> ");
								outWriter.print(statement);
								outWriter.println(';');
							}
							if (isOptionOn("SPOOL")) {
								spoolWriter.print("SQL> ");
								spoolWriter.print(statement);
								spoolWriter.println(';');
							}
						} else {
							if (isOptionOn("OUTPUT")) {
								outWriter.print("SQL> ");
								outWriter.print(ssql);
								outWriter.println(';');
							}
							if (isOptionOn("SPOOL")) {
								spoolWriter.print("SQL> ");
								spoolWriter.print(ssql);
								spoolWriter.println(';');
							}
						}
					}

					ResultSet rs = null;

					// PAUSE waits for Enter on standard input before each SQL statement is
					// prepared.
					if (isOptionOn("PAUSE")) {
						waitForKey();
					}
					connection.setAutoCommit(isOptionOn("AUTOCOMMIT"));

					// NOT cmd.
					if (len >= "EXPLAIN".length()
						&& upSql.startsWith("EXPLAIN")) {
						// EXPLAIN is removed from the text. The plan tables are cleared, with
						// errors ignored in case they are missing, and SET PLANONLY ON is executed
						// before the rest of the statement is prepared. The plan branch further
						// down then reads PLAN_TABLE instead of executing it.
						statement =
							statement.substring("EXPLAIN".length());
						explainFlag = 1;
						try {
							stmt =
								connection.prepareStatement(
									"DELETE FROM PLAN_TABLE");
							stmt.execute();
							stmt =
								connection.prepareStatement(
									"DELETE FROM PLAN_QUERIES");
							stmt.execute();
						} catch (SQLException ex) {
							// ignore if table doesn't exist 
						}
						stmt =
							connection.prepareStatement(
								"SET PLANONLY ON");
						stmt.execute();
					}

					// timestampThen is taken before prepare, and the end time after results are
					// printed, so TIMING and STATISTICS include prepare and printing.
					long timestampThen = 0, timestampNow = 0, prepareTime = 0;

					// Set the timestampThen value
					timestampThen = System.currentTimeMillis();

					// Statements of 65535 characters or more are refused before prepare; the
					// SQLException is reported by the catch block at the end of the loop.
					if (statement.length() >= 65535) {
						throw new SQLException("The SQL Statement is longer than 65535");
					}

					stmt = null;

					stmt = connection.prepareStatement(statement);
					// Print any warnings
					printWarnings();

					// prepareTime is only computed when TIMING or STATISTICS is ON; otherwise it
					// stays 0.
					if (isOptionOn("TIMING")
						|| isOptionOn("STATISTICS")) {
						prepareTime = System.currentTimeMillis() - timestampThen;
					}

					boolean isResultSet = false;
					rs = null;

					int updateCount = 0;

					// Executes unless an EXPLAIN is running, or PLANONLY is ON and the statement
					// is not a SET. Both of those cases go to the plan branch.
					if (explainFlag == 0
						&& (!isOptionOn("PLANONLY")
							|| upSql.startsWith("SET"))) {
						// The statement is executed once for each row read from the {} block that
						// follows it. updateCount adds up over all the rows.
						if (hasPlaceholders) {
							isInsertStatement =
								len >= "INSERT".length()
									&& upSql.startsWith("INSERT");
							String tokens;
							// Clears streams left from earlier rows; readStatement adds new ones
							// while it reads each row.
							pendingLobStreams.removeAllElements();
							// Each readStatement call returns one line of the block as a row of
							// values. The loop stops at the first read made after '}' cleared
							// inBraceBlock; the text of that read is not bound.
							while (((tokens = readStatement()) != null)
								&& this.inBraceBlock) {
									
								// lobIndex indexes pendingLobStreams in marker order. counter is
								// the 1-based JDBC parameter index and advances once per value.
								int lobIndex = 0;
								// A blank line binds nothing and executes nothing.
								if (tokens.length() >= 1) {
									// tokenize splits on commas outside quotes, decodes backslash
									// escapes, returns null for an empty or unquoted null value,
									// and strips DATE, TIME and TIMESTAMP literals down to their
									// quoted text.
									Enumeration values = tokenize(tokens);
									int counter = 1;
									while (values.hasMoreElements()) {
										String arg = (String) values.nextElement();
										boolean nullValue = false;
										if (arg == null) {
											nullValue = true;
										}

										// Values starting with $$ or X' are binary. X'FILE'<n>
										// stands for a value spilled to a temp file whose stream
										// is the next entry in pendingLobStreams, e.g.
										// X'FILE'12000000 binds that stream with length 12000000.
										if (nullValue == false
											&& (arg.startsWith("$$")
												|| arg.startsWith("X'"))) {
											// if the argument is a LOB
											if (arg.startsWith("X'FILE'")) {
												int binLen =
													Integer.parseInt(
														arg.substring("X'FILE'".length()));
												Object LOBObj =
													pendingLobStreams
														.elementAt(
														lobIndex++);

												// Spilled binary values are queued as InputStreams
												// and text values as Readers, so the entry type
												// chooses the setter.
												if (LOBObj instanceof InputStream) {
													stmt.setBinaryStream(
														counter++,
														(InputStream) LOBObj,
														binLen);
												} else {
													stmt.setCharacterStream(
														counter++,
														(Reader) LOBObj,
														binLen);
												}
											} else {
												// Inline hex: parsing starts after the two-character
												// prefix, a trailing quote is excluded, and each
												// pair of hex digits is one byte. For example
												// X'0A0B' has length 7, trimmed to 6, and i = 2 and
												// 4 give bytes 0x0A and 0x0B bound with length 2.
												int length = arg.length();

												if (arg.endsWith("'")) {
													length = length - 1;
												}

												try {
													ByteArrayOutputStream bao =
														new ByteArrayOutputStream();
													DataOutputStream dos =
														new DataOutputStream(
															bao);

													for (int i = "X'".length();
														i < length;
														i = i + 2) {
														dos.writeByte(
															parseHex(
																arg,
																i,
																2));
													}
													ByteArrayInputStream bais =
														new ByteArrayInputStream(
															bao.toByteArray());

													stmt.setBinaryStream(
														counter++,
														bais,
														bao.size());
												} catch (IOException ioe) {
													outWriter.println(ioe.toString());
													spoolWriter.println(ioe.toString());
												}
											}
										} else {
											// Nulls are bound as VARCHAR nulls; every other value
											// is bound as a string and left to the driver to
											// convert.
											if (nullValue) {
												stmt.setNull(
													counter++,
													Types.VARCHAR);
											} else {
												stmt.setString(
													counter++,
													arg);
											}
										}
									}
									// Each row runs at once. A failing row is reported with its
									// values as the statement text, and the loop moves on to the
									// next row.
									try {
										if (isInsertStatement) {
											updateCount +=
												stmt.executeUpdate();
											// Print any warnings
											printWarnings();
											isResultSet = false;
										} else {
											// For non-INSERT statements the result set of each row
											// is fetched and not kept. isResultSet from the last
											// row decides what is printed after the loop.
											isResultSet = stmt.execute();
											// Print any warnings
											printWarnings();

											if (isResultSet) {
												stmt.getResultSet();
											} else {
												updateCount +=
													stmt.getUpdateCount();
											}
										}
									} catch (SQLException sqle) {
										reportError(sqle, tokens);
									}

									// Progress goes to System.err at every multiple of 1000 rows.
									// The rate is rows per elapsed millisecond times 1000, plus
									// 0.5: 1000 rows after 2000 ms gives 500.5.
									if (isOptionOn("INTERACTIVE")
										&& (updateCount > 0)
										&& (updateCount % 1000 == 0)) {
										// rows per second so far
										double rate =
											0.5
												+ ((double) updateCount)
													/ (System.currentTimeMillis()
														- timestampThen)
												* 1000.0;

										// two substitutions: update count, input rate
										bindingargs[0] =
											new Integer(updateCount).toString();
										bindingargs[1] = new Double(rate);
										System.err.println(
											i18nManager.getString(
												resourceName,
												"MSG_Rows_Timed",
												bindingargs));
									}
								}

								// close the temp LOB streams of this row
								for (int c = 0;
									c < pendingLobStreams.size();
									c++) {
									try {
										Object inStream =
											pendingLobStreams.elementAt(c);
										// Each entry is an InputStream or a Reader depending on
										// how readStatementText queued it, so it is closed through
										// the matching type.
										if (inStream instanceof InputStream) {
											((InputStream)inStream).close();
										} else {
											((Reader)inStream).close();
										}
									} catch (IOException ioe) {
									}
								}

								// clear the vector now
								pendingLobStreams.removeAllElements();
							}
						} else {
							// A statement without placeholders runs exactly once; its update count
							// is -1 when it produced a result set.
							isResultSet = stmt.execute();
							// Print any warnings
							printWarnings();

							updateCount = stmt.getUpdateCount();
						}
					} else {
						// Plan branch: server PLANONLY is turned off before PLAN_TABLE is read.
						// explainPlanOn notes whether the PLANONLY setting is ON so it can be
						// turned back on after printing.
						stmt =
							connection.prepareStatement(
								"SET PLANONLY OFF");
						stmt.execute();
						explainPlanOn = isOptionOn("PLANONLY");
						explainFlag = 0;
						stmt =
							connection.prepareStatement(
								"SELECT * FROM PLAN_TABLE ORDER BY QUERY DESC, BLOCK, STEP");

						isResultSet = stmt.execute();
					}

					// After an autocommitted statement or a COMMIT, the DATALOG setting goes back
					// to ON.
					if (isOptionOn("AUTOCOMMIT")
						|| (len >= "COMMIT".length()
							&& upSql.startsWith("COMMIT"))) {
						// reset the datalog flag
						setOption("DATALOG", "ON");
					}

					// Every result set is printed in turn through getMoreResults. updateCount
					// becomes the row count of the last one, which is what STATISTICS records.
					if (isResultSet == true) {
						// While we have resultsets, print them
						while (true) {
							rs = stmt.getResultSet();
							if (rs != null) {
								updateCount = printResultSet(rs);
								rs.close();
							}
							if (!stmt.getMoreResults()) {
								break;
							}
						}
					} else {
						// A positive count prints the rows-affected message; zero, or -1 from DDL,
						// prints OK.
						if (updateCount > 0) {
							bindingargs[0] =
								new Integer(updateCount).toString();
							if (isOptionOn("OUTPUT"))
								outWriter.print(
									i18nManager.getString(
										resourceName,
										"MSG_Rows_Affected",bindingargs));
							outWriter.flush();
							if (isOptionOn("SPOOL")) {
								spoolWriter.print(
									i18nManager.getString(
										resourceName,
										"MSG_Rows_Affected",bindingargs));
								spoolWriter.flush();
							}
						} else {
							if (isOptionOn("OUTPUT"))
								outWriter.print("OK");
							outWriter.flush();
							if (isOptionOn("SPOOL")) {
								spoolWriter.print("OK");
								spoolWriter.flush();
							}
						}
					}

					// are we timing?
					if (isOptionOn("TIMING")) {
						// Set the timestampNow value
						timestampNow = System.currentTimeMillis();

						// substitutions: start of the statement, total time, prepare time
						if (statement.length() == 0) {
							// The bind path can leave an empty statement, so the label "binding"
							// is used instead.
							statement = "binding";
						}
						// Message arguments: the first 18 characters of the statement, then total
						// and prepare time in seconds, e.g. 1500 ms gives 1.5.
						bindingargs[0] =
							statement.substring(0, Math.min(statement.length(), 18));
						bindingargs[1] =
							new Double(
								((double) (timestampNow - timestampThen)) / 1000);
						bindingargs[2] =
							new Double(((double) prepareTime) / 1000);
						if (isOptionOn("OUTPUT"))
							outWriter.println(
								i18nManager.getString(
									resourceName,
									"MSG_Request_Timed",bindingargs));
						if (isOptionOn("SPOOL"))
							spoolWriter.println(
								i18nManager.getString(
									resourceName,
									"MSG_Request_Timed",bindingargs));
					}

					// are we storing statistics?
					if (isOptionOn("STATISTICS")) {
						// set the timestampNow Value
						timestampNow = System.currentTimeMillis();
						// Each entry keeps the statement text, the row count and the elapsed
						// milliseconds measured from before prepare.
						statistics.addElement(
							new SQLStat(
								statement,
								updateCount,
								timestampNow - timestampThen));
					}

					// After an EXPLAIN, server PLANONLY is turned back on if the local setting was
					// ON.
					if (explainPlanOn) {
						stmt =
							connection.prepareStatement("SET PLANONLY ON");
						stmt.execute();
						explainPlanOn = false;
					}

					// print a running test number
					if (isOptionOn("NUMBERING")) {
						// The counter only grows while NUMBERING is ON, so numbers restart from
						// where they stopped.
						noOfTest++;
						bindingargs[0] = "*** TEST ";
						bindingargs[1] = new Integer(noOfTest).toString();
						if (isOptionOn("OUTPUT"))
							outWriter.println(
								i18nManager.getString(
									resourceName,
									"MSG_Numbering",bindingargs));
						if (isOptionOn("SPOOL"))
							spoolWriter.println(
								i18nManager.getString(
									resourceName,
									"MSG_Numbering",bindingargs));
					}

					if (isOptionOn("OUTPUT")) {
						outWriter.println();
						outWriter.println();
					}
					if (isOptionOn("SPOOL")) {
						spoolWriter.println();
						spoolWriter.println();
					}
					// IF we're reading from terminal need a prompt
					if (isOptionOn("INTERACTIVE")) {
						// Prompt for next input
						outWriter.print("SQL> ");
						outWriter.flush();
						if (isOptionOn("SPOOL")) {
							spoolWriter.print("SQL> ");
							spoolWriter.flush();
						}
					}
				}
			} catch (SQLException ex) {
				// Rolls back under autocommit and prints the error with a caret when the message
				// gives a position.
				reportError(ex, statement);
				// If EXPLAIN failed halfway, server PLANONLY is turned off again and explainFlag
				// is reset so the next statement runs normally.
				if (explainFlag != 0) {
					try {
						stmt =
							connection.prepareStatement(
								"SET PLANONLY OFF");
						stmt.execute();
					} catch (SQLException ex1) {
					}
					explainFlag = 0;
				}
				if (isOptionOn("STOP_ON_ERROR"))
					skipStmtExec = true;
			} finally {
				// Runs on every path, even after continue: a closed connection ends the loop, and
				// otherwise the last prepared statement is closed.
				try {
					if (connection.isClosed())
						break;

					if (stmt != null) {
						stmt.close();
					}
				} catch (SQLException sqle) {
					reportError(sqle, statement);
				}
			}
		}
	}

	/**
	 * Runs a Commander command. Returns false if the statement is not a
	 * command and has to be sent to the database.
	 */
	boolean dispatchCommand(String statement, int upSqlLength, String upSql)
		throws SQLException {
		// upSql is the upper-cased prefix of at most 20 characters and upSqlLength its length. EXIT,
		// QUIT, SHOW MEMORY, SHOW SYSTEM and HELP must be the whole statement. The other commands
		// match as prefixes, so branch order decides between them.
		Object bindingargs[] = new Object[5];
		// The branches below test upSql in order, and the first prefix that matches wins.
		int screenWidth = DEFAULT_SCREEN_WIDTH;
		try {
			Integer.parseInt((String) settings.get("SCREENWIDTH"));
		} catch (Exception e) {
			// Ignore the exception
		}

		// Age in days since SYSTABLES was created: for example 172800000 ms gives 172800 s,
		// divided by 86400, which is 2.0.
		if ((upSqlLength >= "SHOW AGE".length() && upSql.startsWith("SHOW AGE"))) {
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}

			Statement sqlStatement = connection.createStatement();
			// The query is expected to return a row; executeForResult returns null when it does
			// not produce a result set.
			ResultSet rs =
				executeForResult(
					sqlStatement,
					"select tablecreation from systables where tablename = 'SYSTABLES'");
			rs.next();
			Timestamp systimestamp = rs.getTimestamp(1);
			rs.close();
			sqlStatement.close();
			double showage =
				(System.currentTimeMillis() - systimestamp.getTime()) / 1000.0;
			bindingargs[0] =
				new Double(showage / (24 * 60 * 60));
			if (isOptionOn("OUTPUT"))
				outWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"MSG_Show_Age",bindingargs));
			if (isOptionOn("SPOOL"))
				spoolWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"MSG_Show_Age",bindingargs));
		}else if ((upSqlLength >= "USE".length()
			&& upSql.startsWith("USE"))) {
			// USE <ID>
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");

			}
			// USE takes the second word, upper-cased, as the identity. An unknown or missing
			// identity prints the usage text; a known one becomes the current connection without
			// closing the old one.
			StringTokenizer tokens = new StringTokenizer(statement);
			tokens.nextElement();
			try {
				String webIdentity =
					((String) tokens.nextElement()).toUpperCase();
				Connection newConnection =
					(Connection) connections.get(webIdentity);

				if (newConnection == null)
					throw new NoSuchElementException();

				this.connection = newConnection;
				bindingargs[0] = webIdentity;
				if (isOptionOn("OUTPUT"))
					outWriter.println(
						"SQL> "
							+ i18nManager.getString(
								resourceName,
								"MSG_OK_Identity",bindingargs));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> "
							+ i18nManager.getString(
								resourceName,
								"MSG_OK_Identity",bindingargs));
			} catch (NoSuchElementException nsee) {
				if (isOptionOn("OUTPUT"))
					outWriter.println(
						i18nManager.getString(
							resourceName,
							"MSG_Use_Usage"));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						i18nManager.getString(
							resourceName,
							"MSG_Use_Usage"));
			}

		} else if ((upSqlLength >= "WAIT".length() && upSql.startsWith("WAIT"))) {
			// WAIT <event>
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}
			// WAIT and NOTIFY only echo when the URL has no '/'. With a server URL, WAIT blocks
			// the calling thread until another session notifies the same event name.
			if (isServerUrl) {

				StringTokenizer tokens = new StringTokenizer(statement);
				tokens.nextElement();
				Object event = tokens.nextElement();
				awaitSignal(event.toString());
			}
		} else if ((upSqlLength >= "NOTIFY".length()
			&& upSql.startsWith("NOTIFY"))) {
			// NOTIFY <event>
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}
			if (isServerUrl) {

				StringTokenizer tokens = new StringTokenizer(statement);
				tokens.nextElement();
				Object event = tokens.nextElement();
				sendSignal(event.toString());
			}
		} else if ((upSqlLength >= "SLEEP".length()
			&& upSql.startsWith("SLEEP"))) {
			// SLEEP <millisecond>
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}
			// SLEEP pauses for the given milliseconds; a value that is not a number, or an
			// interrupt, ends the pause silently.
			StringTokenizer tokens = new StringTokenizer(statement);
			tokens.nextElement();
			String msecs = tokens.nextElement().toString();
			if (msecs != null) {
				try {
					Thread.sleep(new Long(msecs).longValue());
				} catch (NumberFormatException nfe) {
				} catch (InterruptedException ie) {
				}
			}
		} else if ((upSqlLength >= "SHOW CONNECTIONS".length()
			&& upSql.startsWith("SHOW CONNECTIONS"))) {
			// SHOW CONNECTIONS
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}
			// Iterate through enumeration
			Enumeration identity = connections.keys();
			// Listed in hashtable order. The current connection is marked, and each stored
			// connection is cast to jdbcInfoConnection to read its URL and user.
			while (identity.hasMoreElements()) {
				String identityString = (String) identity.nextElement();
				Connection thisConnection =
					(Connection) connections.get(identityString);
				bindingargs[0] = identityString;
				bindingargs[1] =
					(thisConnection.equals(this.connection))
						? " **CURRENT**, "
						: ", ";
				bindingargs[2] = ((jdbcInfoConnection) thisConnection).getURL();
				bindingargs[3] = ((jdbcInfoConnection) thisConnection).getUser();

				if (isOptionOn("OUTPUT"))
					outWriter.println(
						i18nManager.getString(
							resourceName,
							"MSG_Identity",bindingargs));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						i18nManager.getString(
							resourceName,
							"MSG_Identity",bindingargs));
			}
			if (isOptionOn("OUTPUT"))
				outWriter.println();
			if (isOptionOn("SPOOL"))
				spoolWriter.println();
		} else if ((upSqlLength >= "TYPE".length() && upSql.startsWith("TYPE"))) {
			// TYPE <FILENAME>
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}
			String line = null;

			try {
				// The file name is everything after "TYPE " (substring from 5), so spaces inside
				// it are kept. Each line is printed with a SQL> prefix, and an IOException is
				// rethrown as a SQLException.
				String filename = statement.substring("TYPE".length() + 1);
				File typeFile = new File(filename);
				BufferedReader bf =
					new BufferedReader(new FileReader(typeFile), iBUFFERSIZE);
				while ((line = bf.readLine()) != null) {
					if (isOptionOn("OUTPUT"))
						outWriter.println("SQL> " + line);
					if (isOptionOn("SPOOL"))
						spoolWriter.println("SQL> " + line);
				}
			} catch (IOException ioex) {
				throw new SQLException(ioex.toString());
			}

		} else if (
			(upSqlLength == "EXIT".length() && upSql.equals("EXIT"))
				|| (upSqlLength == "QUIT".length() && upSql.equals("QUIT"))) {
			// QUIT, EXIT
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}
			// Closes every identity, then System.exit ends the JVM, so the finally block in go()
			// is not reached.
			closeAllConnections();

			System.exit(0);

		} else if ((upSqlLength >= "SHOW STATISTICS".length()
			&& upSql.startsWith("SHOW STATISTICS"))) {
			// SHOW STATISTICS

			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}
			// Header: URL, driver, version, user, isolation level and the cache.size value from
			// the process ini properties, followed by column titles.
			DatabaseMetaData dmd = connection.getMetaData();
			if (isOptionOn("OUTPUT")) {
				outWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Connect_To",
						new Object[] { dmd.getURL()}));
				outWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Driver",
						new Object[] { dmd.getDriverName()}));
				outWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Version",
						new Object[] { dmd.getDriverVersion()}));
				outWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_User",
						new Object[] { dmd.getUserName()}));
				int level = connection.getTransactionIsolation();
				String levelString = isolationName(level);
				outWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Isolation",
						new Object[] { levelString }));
				// get the cache size from process.ini
				bindingargs[0] =
					new Integer(
						dbgaMain.getProcessIniProps().getIntValue(
							"cache.size")).toString();
				outWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Cache_Size",
						bindingargs));
				outWriter.println();

				outWriter.println(
					padRight(i18nManager.getString(resourceName, "MSG_MS_Time"), 12)
						+ padRight(i18nManager.getString(resourceName, "MSG_MS_Row"), 10)
						+ i18nManager.getString(resourceName, "MSG_Command"));
			}

			if (isOptionOn("SPOOL")) {
				spoolWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Connect_To",
						new Object[] { dmd.getURL()}));
				spoolWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Driver",
						new Object[] { dmd.getDriverName()}));
				spoolWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Version",
						new Object[] { dmd.getDriverVersion()}));
				spoolWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_User",
						new Object[] { dmd.getUserName()}));
				int level = connection.getTransactionIsolation();
				String levelString = isolationName(level);
				spoolWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Isolation",
						new Object[] { levelString }));
				// get the cache size from process.ini
				bindingargs[0] =
					new Integer(
						dbgaMain.getProcessIniProps().getIntValue(
							"cache.size")).toString();
				spoolWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Cache_Size",
						bindingargs));
				spoolWriter.println();

				spoolWriter.println(
					padRight(i18nManager.getString(resourceName, "MSG_MS_Time"), 12)
						+ padRight(i18nManager.getString(resourceName, "MSG_MS_Row"), 10)
						+ i18nManager.getString(resourceName, "MSG_Command"));
			}

			// Per-row totals are cut to a whole number after each addition, so 1.7 then 2.6 give 1
			// then 3.
			long totalTime = 0, totalPerRowTime = 0;
			String statTime = null, statPerRowTime = null;
			Enumeration statEntries = statistics.elements();
			while (statEntries.hasMoreElements()) {
				SQLStat stat = (SQLStat) statEntries.nextElement();
				statTime = Long.toString(stat.getTime());
				statPerRowTime = Double.toString(stat.getPerRowTime());
				totalTime = totalTime + stat.getTime();
				totalPerRowTime = (long) (totalPerRowTime + stat.getPerRowTime());

				bindingargs[0] = padRight(statTime, 12);
				bindingargs[1] = padRight(statPerRowTime, 10);
				// Only the first 45 characters of each statement are shown.
				bindingargs[2] =
					stat.getSQL().substring(
						0,
						Math.min(45, stat.getSQL().length()));
				if (isOptionOn("OUTPUT"))
					outWriter.println(
						i18nManager.getString(
							resourceName,
							"MSG_SQL_Out",bindingargs));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						i18nManager.getString(
							resourceName,
							"MSG_SQL_Out",bindingargs));
			}

			// Averages are printed only when entries exist, which avoids dividing by a zero count.
			if (statistics.size() > 0) {
				if (isOptionOn("OUTPUT")) {
					outWriter.println();
					outWriter.println(
						padRight(
							i18nManager.getString(resourceName, "MSG_MS_Avg"),
							12)
							+ padRight(
								i18nManager.getString(
									resourceName,
									"MSG_MS_Avg_Row"), 10));
					outWriter.println(
						padRight(Double.toString(1.0 * totalTime / statistics.size()), 12)
							+ padRight(Double.toString(1.0 * totalPerRowTime / statistics.size()), 10));
				}

				if (isOptionOn("SPOOL")) {
					spoolWriter.println();
					spoolWriter.println(
						padRight(
							i18nManager.getString(resourceName, "MSG_MS_Avg"),
							12)
							+ padRight(
								i18nManager.getString(
									resourceName,
									"MSG_MS_Avg_Row"), 10));
					spoolWriter.println(
						padRight(Double.toString(1.0 * totalTime / statistics.size()), 12)
							+ padRight(Double.toString(1.0 * totalPerRowTime / statistics.size()), 10));
				}
			}

			if (isOptionOn("OUTPUT")) {
				outWriter.println();
				outWriter.println(
					padRight(i18nManager.getString(resourceName, "MSG_MS_Total"), 12));
				outWriter.println(padRight(Double.toString(totalTime), 12));
			}

			if (isOptionOn("SPOOL")) {
				spoolWriter.println();
				spoolWriter.println(
					padRight(i18nManager.getString(resourceName, "MSG_MS_Total"), 12));
				spoolWriter.println(padRight(Double.toString(totalTime), 12));
			}

		} else if (
			(upSqlLength >= "UNLOAD".length() && upSql.startsWith("UNLOAD"))) {
			// UNLOAD TABLE <table> <file> / UNLOAD DATABASE <file> ...
			if (isOptionOn("ECHO")) {
				outWriter.println("SQL> " + statement + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println("SQL> " + statement + ";");
			}

			try {
				StringTokenizer tok = new StringTokenizer(statement);
				tok.nextElement();
				String filename = null;

				try {
					String type = (String) tok.nextElement();
					if (type.equalsIgnoreCase("TABLE")) {
						int rowCount = 0;
						String tableName = (String) tok.nextElement();
						filename = (String) tok.nextElement();
						toolsSQLUnloader unloader = new toolsSQLUnloader(this);
						if (tok.hasMoreElements()) {
							String ddlOnly = (String) tok.nextElement();
							if (ddlOnly.equalsIgnoreCase("DDL_ONLY"))
								unloader.setUnloadData(false);
							else
								throw new NoSuchElementException();
						}

						// normalizeName keeps the case of a double-quoted table name and
						// upper-cases any other.
						rowCount =
							unloader.unloadTable(
								connection,
								toFile(filename),
								normalizeName(tableName));

						bindingargs[0] = new Integer(rowCount).toString();
						if (isOptionOn("OUTPUT"))
							outWriter.println(
								"SQL> "
									+ i18nManager.getString(
										resourceName,
										"MSG_Row_Unloaded",bindingargs));
						if (isOptionOn("SPOOL"))
							spoolWriter.println(
								"SQL> "
									+ i18nManager.getString(
										resourceName,
										"MSG_Row_Unloaded",bindingargs));
					} else if (type.equalsIgnoreCase("DATABASE")) {
						int tableCount = 0;

						filename = (String) tok.nextElement();
						File outputFile = toFile(filename);

						// Options are applied to the unloader before unloadDatabase runs, and the
						// number of tables it reports is printed.
						toolsSQLUnloader unloader = new toolsSQLUnloader(this);
						//check to see if we have any more tokens
						if (tok.hasMoreTokens()) {
							//we have a token, check to see if it is DDL_ONLY or PRESERVE
							String nodataOrPreserve = (String) tok.nextElement();

							if (nodataOrPreserve
								.equalsIgnoreCase("PRESERVE")) {
								unloader.setPreserve(true);
								//check to see if we have another token
								if (tok.hasMoreTokens()) {
									String ddlOnly = (String) tok.nextElement();
									if (ddlOnly
										.equalsIgnoreCase("DDL_ONLY"))
										unloader.setUnloadData(false);
									else
										throw new NoSuchElementException();
								}
							} else if (
								nodataOrPreserve.equalsIgnoreCase(
									"DDL_ONLY")) {
								unloader.setUnloadData(false);
							} else {
								throw new NoSuchElementException();
							}
						}

						tableCount =
							unloader.unloadDatabase(connection, outputFile);

						bindingargs[0] = new Integer(tableCount).toString();
						if (isOptionOn("OUTPUT"))
							outWriter.println(
								"SQL> "
									+ i18nManager.getString(
										resourceName,
										"MSG_Table_Unloaded",bindingargs));
						if (isOptionOn("SPOOL"))
							spoolWriter.println(
								"SQL> "
									+ i18nManager.getString(
										resourceName,
										"MSG_Table_Unloaded",bindingargs));
					} else {
						if (isOptionOn("OUTPUT"))
							outWriter.println(
								i18nManager.getString(
									resourceName,
									"MSG_Unload_Syntax_Error"));
						if (isOptionOn("SPOOL"))
							spoolWriter.println(
								i18nManager.getString(
									resourceName,
									"MSG_Unload_Syntax_Error"));
					}

				} catch (NoSuchElementException nsee) {
					if (isOptionOn("OUTPUT"))
						outWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Unload_Syntax_Error"));
					if (isOptionOn("SPOOL"))
						spoolWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Unload_Syntax_Error"));
				}
			} catch (IOException ioe) {
				bindingargs[0] = ioe;
				if (isOptionOn("OUTPUT"))
					outWriter.println(
						i18nManager.getString(
							resourceName,
							"ERR_Unloading",bindingargs));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						i18nManager.getString(
							resourceName,
							"ERR_Unloading",bindingargs));
			}

		} else if (
			(upSqlLength >= "EXPORT".length() && upSql.startsWith("EXPORT"))) {
			// EXPORT TABLE...
			if (isOptionOn("ECHO")) {
				outWriter.println("SQL> " + statement + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println("SQL> " + statement + ";");
			}

			try {
				StringTokenizer tok = new StringTokenizer(statement);
				tok.nextElement();
				String filename = null;

				try {
					String type = (String) tok.nextElement();
					if (type.equalsIgnoreCase("TABLE")) {
						int rowCount = 0;
						String tableName = (String) tok.nextElement();
						filename = (String) tok.nextElement();
						char deliniter = ',';
						String delimChar = COMMA;
						int unloadCache = 100;
						if (tok.hasMoreElements()) {
							String switchcmd = (String) tok.nextElement();
							if (switchcmd.equalsIgnoreCase("d")) {
								if (tok.hasMoreElements()) {
									delimChar = (String) tok.nextElement();
								} else {
									throw new NoSuchElementException();
								}
								if (delimChar.equals("','"))
									deliniter = ',';
								else if (delimChar.equals("'\\t'"))
									deliniter = '\t';
								else if (delimChar.equals("'|'"))
									deliniter = '|';
								else
									throw new NoSuchElementException();
							} else
								throw new NoSuchElementException();
						}
						if (tok.hasMoreElements())
							throw new NoSuchElementException();

						// The table name is put into the SELECT exactly as typed, without
						// normalizeName.
						String selStatement = "SELECT * FROM " + tableName;

						FileWriter fw = new FileWriter(toFile(filename));
						PrintWriter output = new PrintWriter(fw);
						Statement sqlStatement = connection.createStatement();
						ResultSet rs = sqlStatement.executeQuery(selStatement);
						toolsSQLUnloader unloader = new toolsSQLUnloader(this);
						// The rows go to the file as delimited text, with the header flag true and
						// 100 passed as the unloader's last argument; the count returned is
						// printed.
						rowCount =
							unloader.unloadResultSet(
								rs,
								output,
								true,
								deliniter,
								unloadCache);

						output.close();
						sqlStatement.close();

						bindingargs[0] = new Integer(rowCount).toString();
						if (isOptionOn("OUTPUT"))
							outWriter.println(
								"SQL> "
									+ i18nManager.getString(
										resourceName,
										"MSG_Row_Unloaded",bindingargs));
						if (isOptionOn("SPOOL"))
							spoolWriter.println(
								"SQL> "
									+ i18nManager.getString(
										resourceName,
										"MSG_Row_Unloaded",bindingargs));
					} else {
						if (isOptionOn("OUTPUT"))
							outWriter.println(
								i18nManager.getString(
									resourceName,
									"MSG_Unload_Syntax_Error"));
						if (isOptionOn("SPOOL"))
							spoolWriter.println(
								i18nManager.getString(
									resourceName,
									"MSG_Unload_Syntax_Error"));
					}
				} catch (NoSuchElementException nsee) {
					if (isOptionOn("OUTPUT"))
						outWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Unload_Syntax_Error"));
					if (isOptionOn("SPOOL"))
						spoolWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Unload_Syntax_Error"));
				}
			} catch (IOException ioe) {
				bindingargs[0] = ioe;
				if (isOptionOn("OUTPUT"))
					outWriter.println(
						i18nManager.getString(
							resourceName,
							"ERR_Unloading",bindingargs));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						i18nManager.getString(
							resourceName,
							"ERR_Unloading",bindingargs));

			}

		} else if (
			(upSqlLength >= "IMPORT".length() && upSql.startsWith("IMPORT"))) {
			// IMPORT TABLE...
			if (isOptionOn("ECHO")) {
				outWriter.println("SQL> " + statement + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println("SQL> " + statement + ";");
			}
			StringTokenizer tok = new StringTokenizer(statement);
			tok.nextElement();
			String filename = null;

			try {
				String type = (String) tok.nextElement();
				// IMPORT TABLE takes the same switch syntax as EXPORT. A SELECT supplies column
				// metadata, unloadInsertStatement builds the INSERT text in memory, and
				// loadDataFromURL reads "file:" plus the name given.
				if (type.equalsIgnoreCase("TABLE")) {
					String tableName = (String) tok.nextElement();
					filename = (String) tok.nextElement();
					char deliniter = ',';
					String delimChar = COMMA;
					int unloadCache = 1000;
					if (tok.hasMoreElements()) {
						String switchcmd = (String) tok.nextElement();
						if (switchcmd.equalsIgnoreCase("d")) {
							if (tok.hasMoreElements()) {
								delimChar = (String) tok.nextElement();
							} else {
								throw new NoSuchElementException();
							}
							if (delimChar.equals("','"))
								deliniter = ',';
							else if (delimChar.equals("'\\t'"))
								deliniter = '\t';
							else if (delimChar.equals("'|'"))
								deliniter = '|';
							else
								throw new NoSuchElementException();
						} else
							throw new NoSuchElementException();
					}
					if (tok.hasMoreElements())
						throw new NoSuchElementException();

					toolsSQLUnloader unloader = new toolsSQLUnloader(this);

					// query the table to get its column metadata
					ByteArrayOutputStream bao = new ByteArrayOutputStream(500);
					PrintWriter output = new PrintWriter(bao);

					Statement sqlStatement = connection.createStatement();
					ResultSet rs =
						sqlStatement.executeQuery(
							"select * from " + tableName);

					ResultSetMetaData metaData = rs.getMetaData();

					// This is the actual insert statement
					unloader.unloadInsertStatement(
						connection,
						output,
						metaData);

					output.flush();

					String insertStatement = bao.toString();

					// cut the insert statement at the first semicolon
					int idx = -1;
					// Only the text before the first ';' is kept, so the INSERT is passed without
					// its terminator.
					if ((idx = insertStatement.indexOf(';')) != -1) {
						insertStatement = insertStatement.substring(0, idx);
					}
					unloader.loadDataFromURL(
						connection,
						insertStatement,
						"file:" + filename,
						deliniter,
						unloadCache,
						false);

					sqlStatement.close();
				} else {
					if (isOptionOn("OUTPUT"))
						outWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Unload_Syntax_Error"));
					if (isOptionOn("SPOOL"))
						spoolWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Unload_Syntax_Error"));
				}
			} catch (NoSuchElementException nsee) {
				if (isOptionOn("OUTPUT"))
					outWriter.println(
						i18nManager.getString(
							resourceName,
							"MSG_Unload_Syntax_Error"));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						i18nManager.getString(
							resourceName,
							"MSG_Unload_Syntax_Error"));
			}

		} else if (
			(upSqlLength == "SHOW MEMORY".length() && upSql.equals("SHOW MEMORY"))) {
			// SHOW MEMORY
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}
			// Reports Runtime.totalMemory, the heap currently reserved by the JVM, not the part in
			// use.
			bindingargs[0] =
				new Long(Runtime.getRuntime().totalMemory());
			if (isOptionOn("OUTPUT"))
				outWriter.println(
					i18nManager.getString(resourceName, "MSG_Memory", bindingargs));
			if (isOptionOn("SPOOL"))
				spoolWriter.println(
					i18nManager.getString(resourceName, "MSG_Memory", bindingargs));
		} else if (
			(upSqlLength >= "DESCRIBE".length() && upSql.startsWith("DESCRIBE"))) {
			// DESCRIBE TABLE/SYNONYMS
			if (isOptionOn("ECHO")) {
				// The statement is trimmed only when ECHO is ON.
				statement = statement.trim();
				outWriter.println(
					"SQL> " + statement + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement + ";");
			}

			StringTokenizer tok = new StringTokenizer(statement);
			tok.nextToken();

			try {
				String fullyQualifiedTableName = (String) tok.nextElement();
				String tableName = fullyQualifiedTableName;
				String schemaName = null;
				DatabaseMetaData dmd = connection.getMetaData();

				// A name wrapped in double quotes keeps its case; any other name is upper-cased.
				if (!fullyQualifiedTableName.startsWith("\"")
					|| !fullyQualifiedTableName.endsWith("\"")) {
					tableName = tableName.toUpperCase();
				}

				// Splits at the first dot, e.g. "app.orders" gives schema APP and table ORDERS;
				// without a dot the schema is null and matches any schema.
				int dotOffset = tableName.indexOf('.');
				if (dotOffset != -1) {
					schemaName = tableName.substring(0, dotOffset);
					tableName =
						tableName.substring(
							dotOffset + 1,
							tableName.length());
				}

				ResultSet rsc =
					dmd.getColumns(null, schemaName, tableName, "%");
				if (isOptionOn("OUTPUT"))
					outWriter.println(fullyQualifiedTableName.toUpperCase());
				if (isOptionOn("SPOOL"))
					spoolWriter.println(fullyQualifiedTableName.toUpperCase());

				String outputline = null;

				// getColumns columns 4, 6, 7 and 18 are the column name, type name, size and
				// nullability. For example ID padded to 30 then VARCHAR(20), followed by the
				// nullable text.
				while (rsc.next()) {
					outputline =
						padRight(rsc.getString(4), 30) + rsc.getString(6);
					if (rsc.getInt(7) > 0) {
						outputline =
							outputline
								+ ("("
									+ rsc.getString(7)
									+ ")");
					}
					outputline =
						outputline
							+ (i18nManager.getString(
								resourceName,
								"MSG_Nullable")
								+ rsc.getString(18));
					if (isOptionOn("OUTPUT"))
						outWriter.println("  " + outputline);
					if (isOptionOn("SPOOL"))
						spoolWriter.println("  " + outputline);
				}

				// Column 4 of getPrimaryKeys is the key column name; one line is printed per key
				// column.
				ResultSet rs =dmd.getPrimaryKeys(null, schemaName, tableName);
				while (rs.next()) {
					bindingargs[0] = rs.getString(4);
					if (isOptionOn("OUTPUT"))
						outWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Primary_Key",bindingargs));
					if (isOptionOn("SPOOL"))
						spoolWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Primary_Key",bindingargs));
				}

				// Foreign keys are grouped by key name (column 12). Columns 8 and 4 add the local
				// and referenced column names, and columns 2 and 3 give the referenced schema and
				// table. Rows FK1/a/x, FK1/b/y, FK2/c/z print FK1 with " a b " and " x y ", then
				// FK2.
				rs = dmd.getImportedKeys(null, schemaName, tableName);
				int nCount = 0;
				String sourceColumns = " ";
				String refColumns = " ";
				String keyname = null;

				while (rs.next()) {
					// a new key name ends the previous foreign key
					if (nCount != 0
						&& (keyname == null
							? rs.getString(12) != null
							: !keyname.equals(rs.getString(12)))) {
						bindingargs[0] = sourceColumns;
						bindingargs[3] = refColumns;
						if (isOptionOn("OUTPUT"))
							outWriter.println(
								i18nManager.getString(
									resourceName,
									"MSG_Foreign_Key",bindingargs));
						if (isOptionOn("SPOOL"))
							spoolWriter.println(
								i18nManager.getString(
									resourceName,
									"MSG_Foreign_Key",bindingargs));

						nCount = 0;
						sourceColumns = " ";
						refColumns = " ";
						keyname = rs.getString(12);
					}
					if (nCount == 0) {
						keyname = rs.getString(12);
						bindingargs[1] = rs.getString(2);
						bindingargs[2] = rs.getString(3);
					}
					sourceColumns = sourceColumns + rs.getString(8) + " ";
					refColumns = refColumns + rs.getString(4) + " ";
					nCount = nCount + 1;
				}

				// The last group is printed after the loop, since no further row arrives to
				// trigger it.
				if (keyname != null) {
					bindingargs[0] = sourceColumns;
					bindingargs[3] = refColumns;
					if (isOptionOn("OUTPUT"))
						outWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Foreign_Key",bindingargs));
					if (isOptionOn("SPOOL"))
						spoolWriter.println(
							i18nManager.getString(
								resourceName,
								"MSG_Foreign_Key",bindingargs));
				}

			} catch (NoSuchElementException nsee) {
				if (isOptionOn("OUTPUT"))
					outWriter.println(
						i18nManager.getString(
							resourceName,
							"MSG_Descript_Syntax_Error"));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						i18nManager.getString(
							resourceName,
							"MSG_Descript_Syntax_Error"));
			}

		} else if (
			(upSqlLength == "SHOW SYSTEM".length() && upSql.equals("SHOW SYSTEM"))) {
			// SHOW SYSTEM
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}

			showSystemTables();
		} else if (
			(upSqlLength == "HELP".length() && upSql.equals("HELP"))) {
			// HELP
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}

			if (isOptionOn("OUTPUT"))
				outWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Commander_Summary"));
			outWriter.flush();
			if (isOptionOn("SPOOL")) {
				spoolWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Commander_Summary"));
				spoolWriter.flush();
			}

		} else if ((upSqlLength >= "SET".length() && upSql.startsWith("SET"))) {
			// SET <key> ['value']

			StringTokenizer tokens = new StringTokenizer(statement);
			tokens.nextElement();
			try {
				String key =
					((String) tokens.nextElement()).toUpperCase();
				// These SET forms are not console settings: false sends the statement to the
				// database unchanged.
				if (key.equalsIgnoreCase("PATH")
					|| key.equalsIgnoreCase("ROLE")
					|| key.equalsIgnoreCase("CONSTRAINT")
					|| key.equalsIgnoreCase("INI")
					|| key.equalsIgnoreCase("ROLLFORWARD"))
					return false;

				String newValue = null;
				String oldValue = null;

				try {
					// After SET SPOOL the next nextElement call finds no word left and throws, so
					// the no-value branch below prints the new SPOOL value.
					if (key.equalsIgnoreCase("SPOOL")) {
						String onOff = (String) tokens.nextElement();
						try {
							// the spool file name is optional
							newValue = (String) tokens.nextElement();
							enableSpool(onOff, newValue);
						} catch (NoSuchElementException nsee) {
							enableSpool(onOff, null);
						}
					}

					if (key.equalsIgnoreCase("PATH")) {
						newValue =
							statement
								.substring(
									statement.toUpperCase().indexOf("PATH")
										+ "PATH".length())
								.trim()
								.toUpperCase();
					} else {
						// The value is the next whitespace-separated word, upper-cased and stored
						// as typed, quotes included; "SET nulls none" stores NONE under NULLS.
						newValue = (String) tokens.nextElement();
						newValue = newValue.toUpperCase();
					}

					// A SCREENWIDTH that is not a number is refused only while OUTPUT is ON,
					// because printResultSet parses it later.
					if (key.equalsIgnoreCase("SCREENWIDTH")) {
						try {
							Integer.parseInt(newValue);
						} catch (NumberFormatException nfe) {
							if (isOptionOn("OUTPUT"))
								throw new SQLException(nfe.toString());
						}
					}

					// Any key is accepted, and a new one simply adds an entry that SET lists from
					// then on.
					oldValue = (String) settings.get(key);
					settings.put(key, newValue);

					if (isOptionOn("ECHO")) {
						outWriter.println(
							"SQL> " + statement.toUpperCase() + ";");
						if (isOptionOn("SPOOL"))
							spoolWriter.println(
								"SQL> " + statement.toUpperCase() + ";");
					}

					bindingargs[0] = key;
					bindingargs[1] = (oldValue);
					bindingargs[2] = (newValue);
					if (isOptionOn("OUTPUT"))
						outWriter.println(
							"SQL> "
								+ i18nManager.getString(
									resourceName,
									"MSG_Set_Key_Value",bindingargs));
					if (isOptionOn("SPOOL"))
						spoolWriter.println(
							"SQL> "
								+ i18nManager.getString(
									resourceName,
									"MSG_Set_Key_Value",bindingargs));

					// READONLY is also applied to the current connection, since connect only
					// copies the connection's state into the setting.
					if (key.equalsIgnoreCase("READONLY")) {
						connection.setReadOnly(
							(newValue.equalsIgnoreCase("ON")
								? true
								: false));
					}

					// These settings change locally and then return false, so the same SET
					// statement also goes to the database.
					if (key.equalsIgnoreCase("PLANONLY")
						|| key.equalsIgnoreCase("DATALOG")
						|| key.equalsIgnoreCase("INDEXONLY"))

						return false;

					if (isOptionOn("OUTPUT"))
						outWriter.println("SQL> ");

					if (isOptionOn("SPOOL"))
						spoolWriter.println("SQL> ");

				} catch (NoSuchElementException nsee) {
					// A key with no value prints its current value, which is null for a key that
					// was never set.
					String value = (String) settings.get(key);

					if (isOptionOn("ECHO")) {
						outWriter.println(
							"SQL> " + statement.toUpperCase() + ";");
						if (isOptionOn("SPOOL"))
							spoolWriter.println(
								"SQL> " + statement.toUpperCase() + ";");
					}

					if (isOptionOn("OUTPUT")) {
						outWriter.println(
							"SQL> " + key + " is " + value);
					outWriter.println("SQL> ");
					}
					
					if (isOptionOn("SPOOL")) {					
					spoolWriter.println(
						"SQL> " + key + " is " + value);					
						spoolWriter.println("SQL> ");
					}
				}
			} catch (NoSuchElementException nsee) {
				if (isOptionOn("ECHO")) {
					outWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
					if (isOptionOn("SPOOL"))
						spoolWriter.println(
							"SQL> " + statement.toUpperCase() + ";");
				}

				// Iterate through Enumeration
				Enumeration settingKeys = settings.keys();
				String settingKey = null;

				// A bare SET lists every setting in hashtable order.
				while (settingKeys.hasMoreElements()) {
					settingKey = (String) settingKeys.nextElement();
					bindingargs[0] = settingKey;
					bindingargs[1] = settings.get(settingKey);

					if (isOptionOn("OUTPUT")) {
						outWriter.println(
							"SQL> "
								+ i18nManager.getString(
									resourceName,
									"MSG_Key_Value",bindingargs));
						outWriter.println("SQL> ");
					}
					if (isOptionOn("SPOOL")) {
						spoolWriter.println(
							"SQL> "
								+ i18nManager.getString(
									resourceName,
									"MSG_Key_Value",bindingargs));

						spoolWriter.println("SQL> ");
					}
				}
			}

		} else if (
			(upSqlLength >= "RUNJDBCMETA".length() && upSql.startsWith("RUNJDBCMETA"))) {
			runJdbcMeta(statement);

		} else if (
			(upSqlLength >= "RUNCLASS".length() && upSql.startsWith("RUNCLASS"))) {
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement + ";");
			}
			runClass(statement);

		} else if (
			(upSqlLength >= "SWITCHLOGFILE".length()
				&& upSql.startsWith("SWITCHLOGFILE"))) {
			// SWITCHLOGFILE
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement.toUpperCase() + ";");
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> " + statement.toUpperCase() + ";");
			}

			// The log switch runs only on the four named connection classes, through a reflective
			// call with no arguments; any failure prints a message and a stack trace.
			String name = connection.getClass().getName();
			if ((name.equals("com.taldevex.jdbc.jdbcConnection")
				|| name.equals("com.taldevex.jdbc.jdbcConnection30")
				|| name.equals("com.taldevex.net.netJDBCConnection")
				|| name.equals("com.taldevex.net.netJDBCConnection30"))
				== false) {
				if (isOptionOn("OUTPUT"))
					outWriter.println(
						i18nManager.getString(
							resourceName,
							"ERR_Non_PB_Connection"));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						i18nManager.getString(
							resourceName,
							"ERR_Non_PB_Connection"));
			} else {
				try {
					Method m =
						connection.getClass().getMethod(
							"switchLogFile",
							null);
					m.invoke(connection, null);
				} catch (Exception e) {
					if (isOptionOn("OUTPUT")) {
						outWriter.println(
							i18nManager.getString(
								resourceName,
								"ERR_Executing_SwitchLogFile"));
						e.printStackTrace(outWriter);
					}
					if (isOptionOn("SPOOL")) {
						spoolWriter.println(
							i18nManager.getString(
								resourceName,
								"ERR_Executing_SwitchLogFile"));
						e.printStackTrace(spoolWriter);
					}
				}
			}
		} else if (
			(upSqlLength >= "SYNCINITIALIZE".length()
				&& upSql.startsWith("SYNCINITIALIZE"))) {
			// SYNCINITIALIZE is accepted and ignored
			if (isOptionOn("ECHO")) {
				outWriter.println(
					"SQL> " + statement + ";");
			}
			if (isOptionOn("SPOOL"))
				spoolWriter.println(
					"SQL> " + statement + ";");

			// The statement is echoed and accepted. Returning here skips the prompt printed at the
			// end of this method.
			StringTokenizer tok = new StringTokenizer(statement, " ,()", false);
			String stmtName = tok.nextToken();
			return true;
		} else if (
			(upSqlLength >= "SHOW_XATRANSACTIONS".length()
				&& upSql.startsWith("SHOW_XATRANSACTIONS"))) {
			// SHOW_XATRANSACTIONS
			if (isOptionOn("OUTPUT"))
				outWriter.println(
					transxnManager.getTxnManager().getXAManager().toString());
			// Prints the text form of the transaction manager's XA manager.
			if (isOptionOn("SPOOL"))
				spoolWriter.println(
					transxnManager.getTxnManager().getXAManager().toString());
		} else if (
			(upSqlLength >= "SHOW_LOCKS".length()
				&& upSql.startsWith("SHOW_LOCKS"))) {
			// SHOW_LOCKS
			String name = connection.getClass().getName();
			// SHOW_LOCKS calls showLocks reflectively on the known connection classes and prints
			// the returned text; on any other connection it prints nothing.
			if ("com.taldevex.jdbc.jdbcConnection".equals(name)
				|| "com.taldevex.jdbc.jdbcConnection30".equals(name)
				|| "com.taldevex.net.netJDBCConnection".equals(name)
				|| "com.taldevex.net.netJDBCConnection30".equals(name)) {
				try {
					Method m =
						connection.getClass().getMethod(
							"showLocks",
							null);

					String retString = (String) m.invoke(connection, null);

					if (isOptionOn("OUTPUT")) {
						outWriter.println(retString);
						outWriter.println();
					}
					if (isOptionOn("SPOOL")) {
						spoolWriter.println(retString);
						spoolWriter.println();
					}
				} catch (Exception e) {
					if (isOptionOn("OUTPUT")) {
						outWriter.println(
							i18nManager.getString(
								resourceName,
								"ERR_Executing_Show_locks"));
						e.printStackTrace(outWriter);
					}
					if (isOptionOn("SPOOL")) {
						spoolWriter.println(
							i18nManager.getString(
								resourceName,
								"ERR_Executing_Show_locks"));
						e.printStackTrace(spoolWriter);
					}
				}
			}
		} else {
			// Unrecognised text goes back to runCommands to be prepared as SQL.
			return false;
		}

		// IF we're reading from terminal need a prompt
		if (isOptionOn("INTERACTIVE")) {
			// Prompt for next input
			outWriter.print("SQL> ");
			outWriter.flush();
			if (isOptionOn("SPOOL")) {
				spoolWriter.print("SQL> ");
				spoolWriter.flush();
			}
		}

		// Flushed even when OUTPUT is OFF.
		outWriter.flush();
		return true;
	}

	String readStatement() {
		// Used by the row-binding loop, which needs no typed text.
		return readStatementText(null);
	}

	/**
	 * Reads the next statement from the reader on top of the stack.
	 * Comments are dropped except optimizer hints; inside a {} block each
	 * line is returned as one row of bound values. If typedText is given it
	 * receives the text as it was typed.
	 */
	String readStatementText(StringBuffer typedText) {
		Object bindingargs[] = new Object[5];
		StringBuffer buf = new StringBuffer(200);

		// An empty stack returns null, which ends runCommands.
		if (readerStack.size() > 0) {
			toolsReaderWrapper reader =
				((toolsReaderWrapper) readerStack.peek());

			int state = 0;
			boolean isEscaped = false;
			if (this.inBraceBlock) {
				state = 6;
			}
			boolean instring = false;
			// inside {}: true until the first character of a value is seen
			boolean valueStart = true;
			// inside {}: offset in buf where the current value begins
			int valueOffset = 0;
			// These hold the spill of an oversized block value: bytes written so far, the temp
			// file and its streams, and whether the value began with X' or $$.
			long fileLength = 0;
			File tmpFile = null;
			FileOutputStream fos = null;
			OutputStreamWriter fosw = null;
			boolean isBinary = false;
			char quoteChar = 0;

			try {
				// true when c already holds the next character to process
				boolean charPending = true;
				// set when the statement starts with a DML or CREATE keyword
				int dmlStart = 0;
				// set while inside an optimizer hint comment
				boolean incomment = false;
				boolean foundDataType = false;
				hasPlaceholders = false;

				// Leading whitespace is skipped. The first other character is kept pending so the
				// loop handles it without reading again.
				int c = skipWhitespace(reader, typedText, false);
				while (true) {
					if (!charPending) {
						c = reader.read();
					} else {
						charPending = false;
					}

					// end of input
					if (c == -1) {
						// The finished reader is popped and "" is returned so the caller reads on
						// from the reader below. Text gathered without a terminating ';' is not
						// returned.
						readerStack.pop();
						return "";
					}

					// A backslash is copied, and the next character goes to the escape handling
					// after the switch without entering the state machine.
					if (isEscaped == false) {
						if (c == '\\') { // a backslash is an escape
							buf.append('\\');
							if (typedText != null) {
								typedText.append('\\');
							}
							isEscaped = true;
							continue;
						}

						char ch = (char) c;
						switch (state) {
							case 0 : // we are in nothing
								// While typing interactively, each newline inside an unfinished
								// statement shows the "> " continuation prompt if PROMPT2 is ON.
								if (ch == '\n'
									&& isOptionOn("INTERACTIVE")
									&& !reader.fromFile()) {
									if (isOptionOn("PROMPT2")) {
										outWriter.print("> ");
										outWriter.flush();
									}
									if (isOptionOn("SPOOL")) {
										spoolWriter.print("> ");
										spoolWriter.flush();
									}
								}
								// Inside quotes, every character is copied unchanged until the
								// matching quote, so a ';' there does not end the statement.
								if (instring) {
									if (quoteChar == ch && quoteChar != '\\') {
										quoteChar = 0;
										instring = false;
									}
									if (quoteChar == '\\') {
										instring = false;
									}
									buf.append(ch);
									if (typedText != null)
										typedText.append(ch);
									continue;
								}
								switch (ch) {
									case '\b' :
									case '\t' :
									case '\n' :
									case '\f' :
									case '\r' :
										// Outside a {} block a newline always becomes a space.
										// When dmlStart is set, tabs, CR and form feeds become spaces
										// too, so the text sent to the driver is a single line.
										if (dmlStart == 0
											&& (this.inBraceBlock || ch != '\n'))
											buf.append(ch);
										else
											buf.append(' ');
										if (typedText != null)
											typedText.append(ch);
										continue;

									case ' ' : // SPACE
										buf.append(ch);
										if (typedText != null)
											typedText.append(ch);
										continue;

									case '"' : // double quote
									case '\'' : // single quote
										quoteChar = ch;
										instring = true;
										buf.append(ch);
										if (typedText != null)
											typedText.append(ch);
										continue;

									case '-' : // dash (probably -- comment)
										state = 1;
										continue;

									case '/' : // slash (probably /* comment)
										state = 3;
										continue;

									// The ';' ends the statement and is not part of the returned
									// text.
									case ';' : // semicolon
										if (instring) {
											buf.append(ch);
											if (typedText != null)
												typedText.append(ch);
											continue;
										}
										return buf.toString();

									// A parameter marker makes runCommands bind rows from the {}
									// block that follows.
									case '?' : // parameter marker
										buf.append(ch);
										if (typedText != null)
											typedText.append(ch);
										hasPlaceholders = true;
										continue;

									case '\\' :
										quoteChar = ch;
										instring = true;
										continue;

									// The '{' itself is not kept. The statement text is returned
									// at the first newline read in state 6, so no ';' is needed
									// before a block.
									case '{' : // start of a block of bound values
										state = 6;
										this.inBraceBlock = true;
										dmlStart = 0;
										continue;

									default :
										buf.append(ch);
										if (typedText != null)
											typedText.append(ch);
										// check the first word for SELECT, DELETE, UPDATE,
										// INSERT, EXPLAI(N) or CREATE
										if (foundDataType == false) {
											// The keyword check runs once, on the first character
											// kept in buf. It reads up to five more characters
											// straight from the reader and compares each letter in
											// either case. For example "select" or "SeLeCt" sets
											// dmlStart and "sel" does not. A word that only begins with
											// the keyword, such as SELECTED, also sets it. The
											// first character that does not match stays in c and
											// is processed next through charPending.
											char lowerWord[] = new char[6];
											char upperWord[] = new char[6];
											boolean check4insert = true;
											switch (ch) {
												case 's' :
												case 'S' :
													lowerWord[0] = 's';
													lowerWord[1] = 'e';
													lowerWord[2] = 'l';
													lowerWord[3] = 'e';
													lowerWord[4] = 'c';
													lowerWord[5] = 't';
													upperWord[0] = 'S';
													upperWord[1] = 'E';
													upperWord[2] = 'L';
													upperWord[3] = 'E';
													upperWord[4] = 'C';
													upperWord[5] = 'T';
													break;
												case 'd' :
												case 'D' :
													lowerWord[0] = 'd';
													lowerWord[1] = 'e';
													lowerWord[2] = 'l';
													lowerWord[3] = 'e';
													lowerWord[4] = 't';
													lowerWord[5] = 'e';
													upperWord[0] = 'D';
													upperWord[1] = 'E';
													upperWord[2] = 'L';
													upperWord[3] = 'E';
													upperWord[4] = 'T';
													upperWord[5] = 'E';
													break;
												case 'u' :
												case 'U' :
													lowerWord[0] = 'u';
													lowerWord[1] = 'p';
													lowerWord[2] = 'd';
													lowerWord[3] = 'a';
													lowerWord[4] = 't';
													lowerWord[5] = 'e';
													upperWord[0] = 'U';
													upperWord[1] = 'P';
													upperWord[2] = 'D';
													upperWord[3] = 'A';
													upperWord[4] = 'T';
													upperWord[5] = 'E';
													break;
												case 'i' :
												case 'I' :
													lowerWord[0] = 'i';
													lowerWord[1] = 'n';
													lowerWord[2] = 's';
													lowerWord[3] = 'e';
													lowerWord[4] = 'r';
													lowerWord[5] = 't';
													upperWord[0] = 'I';
													upperWord[1] = 'N';
													upperWord[2] = 'S';
													upperWord[3] = 'E';
													upperWord[4] = 'R';
													upperWord[5] = 'T';
													break;
												case 'e' :
												case 'E' :
													lowerWord[0] = 'e';
													lowerWord[1] = 'x';
													lowerWord[2] = 'p';
													lowerWord[3] = 'l';
													lowerWord[4] = 'a';
													lowerWord[5] = 'i';
													upperWord[0] = 'E';
													upperWord[1] = 'X';
													upperWord[2] = 'P';
													upperWord[3] = 'L';
													upperWord[4] = 'A';
													upperWord[5] = 'I';
													break;
												case 'c' :
												case 'C' :
													lowerWord[0] = 'c';
													lowerWord[1] = 'r';
													lowerWord[2] = 'e';
													lowerWord[3] = 'a';
													lowerWord[4] = 't';
													lowerWord[5] = 'e';
													upperWord[0] = 'C';
													upperWord[1] = 'R';
													upperWord[2] = 'E';
													upperWord[3] = 'A';
													upperWord[4] = 'T';
													upperWord[5] = 'E';
													break;
												default :
													check4insert = false;
													break;
											}
											if (check4insert) {
												charPending = true;
												int i = 1;
												c = reader.read();
												for (char nextChar = (char) c;
													i <= 5
														&& (nextChar == lowerWord[i]
															|| nextChar == upperWord[i]);
													nextChar = (char) c, i++) {
													buf.append(nextChar);
													if (typedText != null) {
														typedText.append(nextChar);
													}
													c = reader.read();
												}
												// i reaches 6 only when all five letters after the
												// first one matched.
												if (i == 6) {
													dmlStart = 1;
												}
											}
											foundDataType = true;
										}
										continue;
								}

							case 1 : // had only one dash
								if (ch == '-') { // second dash: double dash comment
									state = 2;
									if (dmlStart != 0) {
										charPending = true;
										c = reader.read();
										if ((char) c == '+') {
											incomment = true;
											buf.append("/*");
										} else {
											buf.append(' ');
										}
									} else if (buf.length() != 0) {
										// Outside DML, a comment after some text becomes one
										// space, while a leading comment leaves nothing in buf.
										buf.append(' ');
									}
									if (typedText != null)
										typedText.append("--");
									continue;
								}
								// it wasn't a comment
								if (this.inBraceBlock) {
									// This was not a comment, so the held '-' and this character
									// are both emitted. Under dmlStart a control character is turned
									// into a space.
									state = 6;
								} else {
									state = 0;
								}
								buf.append('-');
								if (dmlStart != 0
									&& !this.inBraceBlock
									&& (ch == '\b'
										|| ch == '\f'
										|| ch == '\r'
										|| ch == '\n'
										|| ch == '\t')) {
									buf.append(' ');
								} else {
									buf.append(ch);
								}
								if (typedText != null) {
									typedText.append('-');
									typedText.append(ch);
								}
								continue;

							case 2 : // within a -- comment
								// The newline ends the comment. Inside a block it also ends the
								// current row.
								if (ch == '\n') { // comment terminator
									if (incomment) {
										// close the optimizer hint
										buf.append("*/ ");
										incomment = false;
									}
									if (this.inBraceBlock) {
										state = 6;
										return buf.toString();
									}
									state = 0;
									if (typedText != null) {
										typedText.append(ch);
									}
									// nothing read yet, swallow following white space
									if (buf.length() == 0) {
										c = skipWhitespace(reader, typedText, true);
										charPending = true;
									}
									continue;
								}
								// Hint text is copied with control characters turned into spaces;
								// '*' and '/' are dropped so the text cannot close the hint early.
								if (incomment && ch != '*' && ch != '/') {
									if (ch != '\b'
										&& ch != '\f'
										&& ch != '\r'
										&& ch != '\t') {
										buf.append(ch);
									} else {
										buf.append(' ');
									}
									if (typedText != null)
										typedText.append(ch);
									continue;
								}
								if (typedText != null)
									typedText.append(ch);
								continue;

							case 3 : // had only one slash
								if (ch == '*') { // start of a C comment
									state = 4;
									if (typedText != null)
										typedText.append("/*");
									if (dmlStart != 0) {
										charPending = true;
										c = reader.read();
										if ((char) c == '+') {
											incomment = true;
											buf.append("/*");
											continue;
										}
										buf.append(' ');
										continue;
									}
									if (buf.length() != 0)
										buf.append(' ');
									continue;
								}
								// it wasn't a comment
								if (this.inBraceBlock) {
									state = 6;
								} else {
									state = 0;
								}
								buf.append('/');
								if (dmlStart != 0
									&& !this.inBraceBlock
									&& (ch == '\b'
										|| ch == '\f'
										|| ch == '\r'
										|| ch == '\n'
										|| ch == '\t')) {
									buf.append(' ');
								} else {
									buf.append(ch);
								}
								if (typedText != null) {
									typedText.append('/');
									typedText.append(ch);
								}
								continue;

							case 4 : // within a C comment
								if (ch == '*')
									state = 5; // first asterisk
								// Only hint text is copied; the text of an ordinary comment is
								// dropped.
								if (incomment) {
									if (ch != '\b'
										&& ch != '\f'
										&& ch != '\r'
										&& ch != '\n'
										&& ch != '\t')
										buf.append(ch);
									else
										buf.append(' ');
								}
								if (typedText != null)
									typedText.append(ch);
								continue;

							case 5 : // within a C comment, had one asterisk
								if (ch == '/') { // end of C comment
									if (this.inBraceBlock) {
										state = 6;
									} else {
										state = 0;
									}
									if (incomment) {
										buf.append(ch);
										incomment = false;
									}
									if (typedText != null)
										typedText.append(ch);
									// nothing read yet, swallow following white space
									if (buf.length() == 0) {
										c = skipWhitespace(reader, typedText, true);
										charPending = true;
									}
									continue;
								}
								// not a comment terminator
								state = 4;
								if (incomment) {
									if (ch != '\b'
										&& ch != '\f'
										&& ch != '\r'
										&& ch != '\n'
										&& ch != '\t')
										buf.append(ch);
									else
										buf.append(' ');
								}
								if (typedText != null)
									typedText.append(ch);
								continue;

							case 6 : // inside a {} block of bound values
								// Once the current value reaches 9999998 characters, it is written
								// to a temp file through writeChunk and removed from buf; e.g. a
								// 25,000,000-character value spills twice and the rest is written
								// when the value ends.
								if (buf.length() - valueOffset >= 9999998) {
									// move a large value to a temporary file
									if (tmpFile == null) {
										tmpFile =
											fileTempFile.constructTempFile("net", null);
										fos = fileTempFile.createFileOutputStream(tmpFile);
										if (!isBinary) {
											fosw = new OutputStreamWriter(fos);
										}
									}
									fileLength +=
										writeChunk(
											isBinary,
											tmpFile,
											fos,
											fosw,
											buf.substring(valueOffset));
									buf.delete(valueOffset, buf.length());
								}
								// At the start of a value its offset is recorded. X or $ looks at
								// the next character: X' or $$ marks the value binary. Leading
								// spaces and tabs are skipped.
								if (valueStart) {
									valueOffset = buf.length();
									if (ch == 'X' || ch == '$') {
										buf.append(ch);
										c = reader.read();
										if (ch == 'X' && (char) c == '\''
											|| ch == '$' && (char) c == '$') {
											isBinary = true;
										} else {
											isBinary = false;
										}
										ch = (char) c;
									}
									if (ch == ' ' || ch == '\t') {
										continue;
									}
									valueStart = false;
								}
								// Quoted text is copied unchanged; for X' the quote opens a
								// string, so the hex digits pass through up to the closing quote.
								if (instring) {
									if (quoteChar == ch) {
										quoteChar = 0;
										instring = false;
									}
									buf.append(ch);
									if (typedText != null)
										typedText.append(ch);
									continue;
								}
								switch (ch) {
									// The newline ends the row. A spilled value gets its last
									// chunk written and a stream over its temp file queued, and
									// buf receives the marker X'FILE' followed by the total
									// length.
									case '\n' : // end of a row of values
										if (tmpFile != null) {
											long totalLength =
												fileLength
													+ writeChunk(
														isBinary,
														tmpFile,
														fos,
														fosw,
														buf.substring(valueOffset));
											buf.delete(valueOffset, buf.length());
											if (isBinary) {
												pendingLobStreams.addElement(
													new fileTempFileInputStream(
														new fileTempFile(tmpFile, "r")));
											} else {
												pendingLobStreams.addElement(
													new InputStreamReader(
														new fileTempFileInputStream(
															new fileTempFile(tmpFile, "r"))));
											}
											fos.close();
											buf.append("X'FILE'" + totalLength);
											if (typedText != null)
												typedText.append("X'FILE'");
										}
										return buf.toString();

									// CR is dropped so files with CR LF line ends give the same
									// rows.
									case '\r' : // ignore CR
										continue;

									case '"' :
									case '\'' :
										quoteChar = ch;
										instring = true;
										buf.append(ch);
										if (typedText != null)
											typedText.append(ch);
										continue;

									// Same finishing steps as at the end of a row, plus a reset of
									// the temp state so the next value gets its own file. The
									// comma stays in buf for tokenize.
									case ',' : // end of a value
										valueStart = true;
										if (tmpFile != null) {
											long totalLength =
												fileLength
													+ writeChunk(
														isBinary,
														tmpFile,
														fos,
														fosw,
														buf.substring(valueOffset));
											buf.delete(valueOffset, buf.length());
											if (isBinary) {
												pendingLobStreams.addElement(
													new fileTempFileInputStream(
														new fileTempFile(tmpFile, "r")));
											} else {
												pendingLobStreams.addElement(
													new InputStreamReader(
														new fileTempFileInputStream(
															new fileTempFile(tmpFile, "r"))));
											}
											tmpFile = null;
											fos.close();
											fos = null;
											fosw = null;
											buf.append("X'FILE'" + totalLength);
											if (typedText != null)
												typedText.append("X'FILE'");
											fileLength = 0;
										}
										buf.append(ch);
										if (typedText != null)
											typedText.append(ch);
										continue;

									// "--" starts a comment inside the block. Any other character
									// after '-' is copied with it, so "-5" survives.
									case '-' :
										c = reader.read();
										if ((char) c == '-') {
											state = 2;
											if (typedText != null)
												typedText.append("--");
											continue;
										}
										buf.append(ch);
										buf.append((char) c);
										if (typedText != null) {
											typedText.append(ch);
											typedText.append((char) c);
										}
										continue;

									case '/' :
										c = reader.read();
										if ((char) c == '*') {
											state = 4;
											if (typedText != null)
												typedText.append("/*");
											continue;
										}
										buf.append(ch);
										buf.append((char) c);
										if (typedText != null) {
											typedText.append(ch);
											typedText.append((char) c);
										}
										continue;

									// '}' is dropped and ends the block; reading continues in
									// state 0 until the next ';'.
									case '}' : // ends the block
										state = 0;
										this.inBraceBlock = false;
										continue;

									default :
										buf.append(ch);
										if (typedText != null)
											typedText.append(ch);
										continue;
								}

							default :
								throw new RuntimeException(
									i18nManager.getString(
										resourceName,
										"ERR_Unknown_State"));
						}
					}

					// Unicode, e.g. \uABCD
					if (c == 'u') {
						// need to read in the next 4 chars
						char[] wchars = new char[4];
						// Reads the four hex characters, topping up short reads one character at a
						// time. End of input returns "" and discards the statement.
						int bytesRead = reader.read(wchars);

						if (bytesRead == -1) {
							buf.append((char) c);
							if (typedText != null)
								typedText.append((char) c);
							return "";
						}

						while (bytesRead != wchars.length) {
							int tmpc = reader.read();
							if (tmpc == -1) {
								buf.append((char) c);
								if (typedText != null)
									typedText.append((char) c);
								for (int x = 0; x < bytesRead; x++) {
									char chars = wchars[x];
									if (chars == ';') {
										// are we done with this statement.
										return buf.toString();
									} else {

										buf.append(chars);

										if (typedText != null)
											typedText.append(chars);
									}
								}
								return "";
							} else
								wchars[bytesRead++] = (char) tmpc;
						}

						char newChar;
						try {
							// Decodes the four characters as hex, e.g. "0041" gives 'A'; the
							// backslash already in buf is then replaced by the decoded character.
							newChar = (char) parseHexChars(wchars, 0, 4);
						} catch (Exception ex) {
							// not a valid unicode escape, keep the text as is
							isEscaped = false;
							// Not valid hex: 'u' and the four characters are kept as typed after
							// the backslash, and a ';' among them still ends the statement there.
							buf.append((char) c);
							if (typedText != null)
								typedText.append((char) c);

							for (int x = 0; x < bytesRead; x++) {
								char chars = wchars[x];
								if (chars == ';') {
									// are we done with this statement.
									return buf.toString();
								} else {
									buf.append(chars);

									if (typedText != null)
										typedText.append(chars);
								}
							}

							continue;
						}

						// replace the backslash with the decoded char
						buf.setLength(buf.length() - 1);
						buf.append(newChar);
						if (typedText != null) {
							typedText.setLength(typedText.length() - 1);
							typedText.append(newChar);
						}
						isEscaped = false;
					} else if (c == '{') {
						// An escaped brace replaces the backslash, so "\{" and "\}" stay literal
						// and neither opens nor closes a block.
						buf.setLength(buf.length() - 1);
						buf.append((char) c);
						if (typedText != null)
							typedText.append((char) c);
						isEscaped = false;
					} else if (c == '}') {
						buf.setLength(buf.length() - 1);
						buf.append((char) c);
						if (typedText != null)
							typedText.append((char) c);
						isEscaped = false;
					} else {
						// Any other escaped character keeps both the backslash and the character;
						// for example "\'" does not start a string.
						buf.append((char) c);
						if (typedText != null)
							typedText.append((char) c);

						isEscaped = false;
					}
				}
			} catch (FileNotFoundException fnfe) {
				bindingargs[0] = inputReader;
				if (isOptionOn("OUTPUT"))
					outWriter.println(
						i18nManager.getString(
							resourceName,
							"ERR_Could_Not_Open_File",bindingargs));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						i18nManager.getString(
							resourceName,
							"ERR_Could_Not_Open_File",bindingargs));
			} catch (Exception ioex) {
				// Any other failure prints a message and returns null, which ends runCommands.
				if (isOptionOn("OUTPUT"))
					outWriter.println(
						i18nManager.getString(
							resourceName,
							"ERR_IOException_Thrown"));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						i18nManager.getString(
							resourceName,
							"ERR_IOException_Thrown"));
			}
			return null;
		}
		return null;
	}

	/**
	 * Display width of a column. LOB columns are shown as a marker,
	 * a dot and the column label.
	 */
	static int getDisplayWidth(ResultSetMetaData md, int columnNum)
		throws SQLException {
		// LOB columns are sized for the marker text, e.g. a BLOB labelled PHOTO takes 6 + 1 + 5 =
		// 12; other columns use the driver's display size.
		switch (md.getColumnType(columnNum)) {
			case Types.LONGVARBINARY :
			case Types.BLOB :
			case Types.VARBINARY :
			case Types.BINARY :
				return BLOB_MARKER.length()
					+ 1
					+ md.getColumnLabel(columnNum).length();
			case Types.LONGVARCHAR :
			case Types.CLOB :
				return CLOB_MARKER.length()
					+ 1
					+ md.getColumnLabel(columnNum).length();
			default :
				return md.getColumnDisplaySize(columnNum);
		}
	}

	/**
		 * Get the column text value. LOB columns return a marker text,
		 * the stream fetched for them is closed here.
		 */
	static String getColumnText(ResultSet rs, int columnNum)
		throws SQLException {
		ResultSetMetaData md = rs.getMetaData();

		switch (md.getColumnType(columnNum)) {
			case Types.LONGVARBINARY :
			case Types.BLOB :
			case Types.VARBINARY :
			case Types.BINARY :
				// The stream is only fetched to test for NULL and is then closed. printLobValues
				// fetches the column again to print its content.
				InputStream is = rs.getBinaryStream(columnNum);
				if (is == null)
					return "NULL";
				try {
					is.close();
				} catch (Exception e) {
				}
				
				return BLOB_MARKER
					+ "."
					+ md.getColumnLabel(columnNum);
			case Types.LONGVARCHAR :
			case Types.CLOB :
				is = rs.getUnicodeStream(columnNum);
				if (is == null)
					return "NULL";
				try {
					is.close();
				} catch (Exception e) {
				}
				return CLOB_MARKER
					+ "."
					+ md.getColumnLabel(columnNum);
			default :
				return rs.getString(columnNum);
		}
	}

	int printResultSet(ResultSet rs) throws SQLException {
		// With DATA OFF, headers are printed and rows are counted, but no row values are shown.
		boolean fDataMode = isOptionOn("DATA");

		// Display size of window.
		int sw = Integer.parseInt((String) settings.get("SCREENWIDTH"));
		// Both parse calls expect numbers; SET checks SCREENWIDTH when OUTPUT is ON, and
		// initialize seeds both keys.
		int sh = Integer.parseInt((String) settings.get("SCREENHEIGHT"));

		ResultSetMetaData resultsetMD = rs.getMetaData();
		int nColumns = resultsetMD.getColumnCount();

		// Make a first pass through the column headers and
		// calculate maximum display size of each column
		// Also get total width of columns

		int requiredWidth = 0;

		int nLooper = 0;
		final int cSpace = 3;
		int nMinWidth = 0;
		// Each column needs at least 10 characters, plus 3 for spacing except after the last. An
		// 11-wide column and a 4-wide one need 11 + 3 + 10 = 24.
		for (int i = 1; i <= nColumns; i += 1) {

			nMinWidth = Math.max(getDisplayWidth(resultsetMD, i), 10);

			if (i < nColumns) {
				// add the column spacing to every column
				// except the last column
				nMinWidth = nMinWidth + cSpace;
			}

			// Calculate total width required for columns
			requiredWidth += nMinWidth;
		}

		// Use width of screen if query returns more columns
		// than can fit in.
		int tw = Math.min(requiredWidth, sw);

		// The line width is the smaller of the needed width and the screen width, and it caps
		// every line built below.
		StringBuffer line = new StringBuffer(tw);
		StringBuffer dashes = new StringBuffer(tw);

		// reset the requiredWidth, it now counts the header width
		requiredWidth = 0;

		// Print out the headers
		int len = 0;
		// Headers are padded to their column width but clipped at tw. The loop stops when fewer
		// than 3 characters remain or tw is reached, so columns past the screen edge are left out.
		for (int i = 1; i <= nColumns; i += 1) {
			len =
				appendPadded(
					resultsetMD.getColumnLabel(i),
					getDisplayWidth(resultsetMD, i),
					line,
					tw);

			requiredWidth += len;

			// print out right number of dashes under each column header
			for (int j = 0; j < len; j++) {
				dashes.append('-');
			}

			if ((tw - requiredWidth) < cSpace)
				break;

			if (i < nColumns) {
				// Print out the right number of spaces between
				// all columns except the last one
				for (int j = 0; j < cSpace; j++) {
					line.append(' ');
				}
				for (int j = 0; j < cSpace; j++) {
					dashes.append(' ');
				}

				requiredWidth += cSpace;
			}

			if (requiredWidth >= tw) {
				break;
			}
		}

		// print the column label and the underline
		if (isOptionOn("OUTPUT")) {
			outWriter.println();
			outWriter.println();
		}
		if (isOptionOn("SPOOL")) {
			spoolWriter.println();
			spoolWriter.println();
		}
		String outbuff = null;

		if (isOptionOn("OUTPUT")) {
			outbuff = line.toString();
			outWriter.println(outbuff);
		}
		if (isOptionOn("SPOOL")) {
			if (outbuff == null) {
				outbuff = line.toString();
			}
			spoolWriter.println(outbuff);
		}
		outbuff = null;
		if (isOptionOn("OUTPUT")) {
			outbuff = dashes.toString();
			outWriter.println(outbuff);
		}
		if (isOptionOn("SPOOL")) {
			if (outbuff == null) {
				outbuff = dashes.toString();
			}
			spoolWriter.println(outbuff);
		}

		if (fDataMode == false) {
			// Output a message that data won't be printed out since
			// Data is being set off
			if (isOptionOn("OUTPUT"))
				outWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Data_Not_Shown_In_DataOff_Mode"));

			if (isOptionOn("SPOOL"))
				spoolWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Data_Not_Shown_In_DataOff_Mode"));
		}

		int nRows = 0;

		// Warnings are printed for each row, and the line buffer is reused from row to row.
		while (rs.next()) {
			printWarnings();
			line.setLength(0);

			// reset the requiredWidth
			requiredWidth = 0;
			// Print out the values
			for (int i = 1; i <= nColumns; i += 1) {
				String val;

				val = getColumnText(rs, i);

				// if data mode is on.
				if (fDataMode == true) {
					// The NULLS setting is shown for SQL NULL, and DISPLAY_RAW encodes control
					// characters before padding.
					if (val == null)
						val = getNullDisplay();
					if (isOptionOn("DISPLAY_RAW"))
						val = toolsSQLUnloader.encodeControlChars(val, true);
					len =
						appendPadded(
							val,
							getDisplayWidth(resultsetMD, i),
							line,
							tw);

					requiredWidth += len;
					// Row values stop at the same width limit as the headers, so a row never runs
					// past tw.
					if ((tw - requiredWidth) < cSpace)
						break;
					if (i < nColumns) {
						for (int j = 0; j < cSpace; j++) {
							line.append(' ');
						}
						requiredWidth += cSpace;
					}

					if (requiredWidth >= tw) {
						break;
					}
				}
			}

			if (fDataMode == true) {
				outbuff = null;
				if (isOptionOn("OUTPUT")) {
					outbuff = line.toString();
					outWriter.println(outbuff);
				}
				if (isOptionOn("SPOOL")) {
					if (outbuff == null) {
						outbuff = line.toString();
					}
					spoolWriter.println(outbuff);
				}
			}

			nRows = nRows + 1;

			// LOB contents are printed after the row line, each between braces.
			printLobValues(rs, sw, fDataMode, nColumns);

			// Paging: with a height of 20 the output pauses after rows 20, 40 and so on.
			if (sh > 0 && nRows % sh == 0) {
				waitForKey();
			}
		}

		if (isOptionOn("OUTPUT"))
			outWriter.println();
		if (isOptionOn("SPOOL"))
			spoolWriter.println();
		if (nRows == 1) {
			if (isOptionOn("OUTPUT"))
				outWriter.print(
					i18nManager.getString(resourceName, "MSG_1_Row_Selected"));
			outWriter.flush();
			if (isOptionOn("SPOOL")) {
				spoolWriter.print(
					i18nManager.getString(resourceName, "MSG_1_Row_Selected"));
				spoolWriter.flush();
			}
		} else {
			if (isOptionOn("OUTPUT"))
				outWriter.print(
					i18nManager.getString(
						resourceName,
						"MSG_Rows_Selected",
						new Object[] { new Integer(nRows)}));
			outWriter.flush();
			if (isOptionOn("SPOOL")) {
				spoolWriter.print(
					i18nManager.getString(
						resourceName,
						"MSG_Rows_Selected",
						new Object[] { new Integer(nRows)}));
				spoolWriter.flush();
			}
		}
		return nRows;
	}

	void printLobValues(
		ResultSet rs,
		int lineWidth,
		boolean fDataMode,
		int nColumns)
		throws SQLException {
		// lineWidth is the screen width, passed on to getLobReader. Each non-null LOB value is printed
		// between "{" and "}".
		Object bindingargs[] = new Object[5];

		BufferedReader brdr = null;

		for (int i = 1; i <= nColumns; i += 1) {
			// getLobReader returns null for non-LOB columns and for NULL values, so only present
			// LOB values get braces.
			if ((brdr = getLobReader(rs, i, lineWidth)) != null) {
				if (isOptionOn("OUTPUT"))
					outWriter.println("{");
				if (isOptionOn("SPOOL"))
					spoolWriter.println("{");

				try {
					if (fDataMode) {
						// Raw mode for character LOBs encodes control characters in 1024-character
						// chunks. Other LOBs print line by line; binary ones come already
						// formatted by utilBlobReader at the screen width.
						if (isOptionOn("DISPLAY_RAW")
							&& (rs.getMetaData().getColumnType(i)
								== Types.CLOB
								|| rs.getMetaData().getColumnType(i)
									== Types.LONGVARCHAR)) {

							char[] val = new char[1024];
							int counter = 0;
							int c;
							while ((c = brdr.read()) != -1) {
								val[counter++] = (char) c;
								if (counter == 1024) {
									if (isOptionOn("OUTPUT"))
										outWriter.print(
											toolsSQLUnloader.encodeControlChars(
												new String(val),
												true));
									if (isOptionOn("SPOOL"))
										spoolWriter.print(
											toolsSQLUnloader.encodeControlChars(
												new String(val),
												true));
									counter = 0;
								}
							}
							if (counter > 0) {
								if (isOptionOn("OUTPUT"))
									outWriter.print(
										toolsSQLUnloader.encodeControlChars(
											new String(val, 0, counter),
											true));
								if (isOptionOn("SPOOL"))
									spoolWriter.print(
										toolsSQLUnloader.encodeControlChars(
											new String(val, 0, counter),
											true));
							}
							if (isOptionOn("OUTPUT"))
								outWriter.println();
							if (isOptionOn("SPOOL"))
								spoolWriter.println();
						} else {
							String s;
							while ((s = brdr.readLine()) != null) {
								if (isOptionOn("OUTPUT"))
									outWriter.println(s);
								if (isOptionOn("SPOOL"))
									spoolWriter.println(s);
							}
						}
					} else {
						// With DATA OFF, the stream is read to its end without output.
						while (brdr.read() >= 0)
							;
					}
				} catch (IOException e) {
					bindingargs[0] = e;
					if (isOptionOn("OUTPUT"))
						outWriter.print(
							"SQL> "
								+ i18nManager.getString(
									resourceName,
									"ERR_Reading_Stream",bindingargs));
					outWriter.flush();
					if (isOptionOn("SPOOL")) {
						spoolWriter.print(
							"SQL> "
								+ i18nManager.getString(
									resourceName,
									"ERR_Reading_Stream",bindingargs));

						spoolWriter.flush();
					}
				} finally {
					if (brdr != null) {
						try {
							brdr.close();
						} catch (Exception ex) {
						}
					}
				}
				if (isOptionOn("OUTPUT"))
					outWriter.println("}");
				if (isOptionOn("SPOOL"))
					spoolWriter.println("}");
			}
		}
	}

	static BufferedReader getLobReader(ResultSet rs, int column, int lineWidth)
		throws SQLException {
		InputStream u = null;
		switch (rs.getMetaData().getColumnType(column)) {
			case Types.LONGVARBINARY :
			case Types.BLOB :
			case Types.VARBINARY :
			case Types.BINARY :
				// Binary values are read as text through utilBlobReader, which is given the screen
				// width.
				u = rs.getBinaryStream(column);
				if (u == null)
					return null;
				return new BufferedReader(
					new utilBlobReader(u, lineWidth),
					iBUFFERSIZE);

			case Types.LONGVARCHAR :
			case Types.CLOB :
				try {
					// Character LOBs are read through getUnicodeStream and decoded as UTF-8. A
					// missing UTF8 charset becomes a dbexcpException with code 75001, thrown as a
					// SQLException.
					u = rs.getUnicodeStream(column);
					if (u == null)
						return null;
					return new BufferedReader(
						new InputStreamReader(u, "UTF8"),
						iBUFFERSIZE);
				} catch (UnsupportedEncodingException uee) {
					throw new dbexcpException(75001, new Object[] { "UTF8" })
						.getSQLException();
				}
			default :
				return null;
		}
	}

	void connect(
		String url,
		String user,
		String password,
		String identity)
		throws SQLException {

		// Identities are stored upper-cased, so USE and disconnect match them in any case.
		identity = identity.toUpperCase();
		// The new connection becomes current, and an older entry under the same identity is
		// replaced in the table.
		connection = DriverManager.getConnection(url, user, password);
		connections.put(identity, connection);
		setFlag("READONLY", connection.isReadOnly());
		// The warnings are saved for the banner and then cleared, so printWarnings does not print
		// them again.
		startupWarning = connection.getWarnings();
		connection.clearWarnings();
	}

	void disconnect(String identity, boolean force) throws SQLException {

		identity = identity.toUpperCase();
		Connection thisConnection = (Connection) connections.get(identity);
		if (thisConnection != null) {
			// Without force, the current connection is refused, and an unknown identity is an
			// error either way.
			if (!force && thisConnection.equals(connection))
				throw new SQLException(
					i18nManager.getString(
						resourceName,
						"ERR_Cannot_Disconnect"));
			thisConnection.close();
			connections.remove(identity);
		} else {
			throw new SQLException(
				i18nManager.getString(resourceName, "ERR_No_Such_Identity"));
		}
	}

	void closeConnection() throws SQLException {
		connection.close();
	}

	void closeAllConnections() {
		try {
			// Works only while the current connection is open. Each identity is closed with force,
			// and connection is set to null at the end.
			if (!connection.isClosed()) {
				Enumeration identity = connections.keys();

				while (identity.hasMoreElements()) {
					String identityString = (String) identity.nextElement();
					disconnect(identityString, true);
				}
				connection = null;
			}
		} catch (SQLException sqle) {
			reportError(sqle, null);
		}
	}

	String getDriverVersion2() {
		try {
			DatabaseMetaData metadata = connection.getMetaData();
			return metadata.getDriverVersion();
		} catch (SQLException unused) {
			return null;
		}
	}

	static String padRight(String str, int size) {
		// Sizes below 10 count as 10. Longer text is cut and shorter text padded, e.g.
		// padRight("abc", 12) gives "abc" and 9 spaces, and an 11-character text with size 5 keeps
		// its first 10.
		if (size < 10)
			size = 10;
		int padding = size - str.length();
		if (padding == 0)
			return str;
		if (padding < 0)
			return str.substring(0, size);

		StringBuffer sb = new StringBuffer(str);
		for (int i = 0; i < padding; i++)
			sb.append(' ');
		return sb.toString();
	}

	// appends str padded to size, never past maxlimit; returns the width used
	static int appendPadded(
		String str,
		int size,
		StringBuffer sb,
		int maxlimit) {

		// size is raised to 10 and clipped to the room left before maxlimit. Text that does not
		// fit is cut; shorter text gets padding only when the padding stays below maxlimit.
		if (size < 10)
			size = 10;

		int len1 = sb.length();
		if ((len1 + size) > maxlimit) {
			size = maxlimit - len1;
		}

		int len2 = str.length();
		int len3 = size - len2;

		if (len3 < 0) {
			sb.append(str.substring(0, size));
			return size;
		} else if (len3 == 0) {
			sb.append(str);
			return len2;
		}

		sb.append(str);
		len1 = len1 + len2;
		len2 = len2 + len3;
		// For example, with 75 characters already present, a size of 11 and maxlimit 80, size
		// becomes 5, "NAME" is appended, 79 + 1 is not below 80 so no space is added, and 5 is
		// returned.
		if ((len1 + len3) < maxlimit) {
			for (int i = 0; i < len3; i++)
				sb.append(' ');
		}
		return len2;
	}

	void setFlag(String key, boolean status) {
		// Flags are stored as the strings ON and OFF, which isOptionOn reads back.
		settings.put(key, status == true ? "ON" : "OFF");
	}

	void setOption(String key, String status) {
		settings.put(key, status);
	}

	boolean isOptionOn(String key) {
		String value = (String) settings.get(key);
		// The comparison ignores case, so a value stored as "on" counts as ON.
		return (value.equalsIgnoreCase("ON") ? true : false);
	}

	String getNullDisplay() {
		// Text printed for SQL NULL; it is whatever SET NULLS stored, upper-cased.
		return (String) settings.get("NULLS");
	}

	void waitForKey() {
		try {
			if (isOptionOn("OUTPUT"))
				outWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Enter_Key_To_Continue"));
			if (isOptionOn("SPOOL"))
				spoolWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Enter_Key_To_Continue"));

			// The keypress is read from System.in, not from the script reader.
			BufferedReader in =
				new BufferedReader(new InputStreamReader(System.in), iBUFFERSIZE);
			in.readLine();
		} catch (IOException ioe) {
			if (isOptionOn("OUTPUT"))
				outWriter.println(ioe);
			if (isOptionOn("SPOOL"))
				spoolWriter.println(ioe);
		}
	}

	static void printOptions(
		Properties resolvedOptions,
		boolean defaultsOnly,
		String[] defaultOptions) {
		String key;
		for (int counter = 0; counter < defaultOptions.length; counter += 2) {
			key = defaultOptions[counter];
			System.out.print("-" + key);

			int tempWidth = maxKeyWidth;
			int keyLength = key.length();
			// Pads each "-key" to maxKeyWidth + 1 columns: "-url" gets 8 spaces and "-autocommit"
			// 1, so values start in the same column.
			for (int counter1 = keyLength;
				counter1 < (tempWidth + 1);
				counter1++) {
				System.out.print(' ');
			}

			if (defaultsOnly) {
				System.out.println(
					"<value>  (default: "
						+ defaultOptions[counter + 1]
						+ ")");
			} else {
				System.out.println(resolvedOptions.getProperty(key));
			}
		}
	}

	void redirectOutputToFile(String fileName) throws IOException {
		ownsOutput = true;
		outWriter = new PrintWriter(new FileWriter(fileName), true);
		// Also stores the file name in a system property whose name comes from toolsCrashTest.
		System.setProperty(
			toolsCrashTest.m_EnvOutputFileName,
			fileName);
	}

	void redirectOutputToStream(OutputStream os) throws IOException {
		ownsOutput = true;
		outWriter = new PrintWriter(os, true);
	}

	void redirectOutputToWriter(Writer wr) throws IOException {
		ownsOutput = true;
		outWriter = new PrintWriter(wr, true);
	}

	static Enumeration tokenize(String str) {
		// Splits a row of bound values at commas.
		return tokenizeArguments(str, ',');
	}

	static Enumeration tokenizeArguments(String str, char separator) {
		Vector v = new Vector();
		// The extra separator ends the last value through the same branch as the others. For
		// example "1, 'a,b', null,,x" gives "1", "a,b", null, null and "x".
		String text = str + separator;
		int currentState = 1; // 1: between values, 2: inside a value
		char quoteChar = 0;
		boolean quotedString = false;
		// set once the closing quote of a quoted value has been seen
		boolean quotedIdentifier = false;
		// set after a backslash, the next character is escaped
		boolean enclosedQuotedString = false;
		StringBuffer buf = null;
		int fromOffset = 0;
		int length = 0;
		char[] unicodeInput = new char[4];


		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (currentState) {
				case 1 : // reset state
					quoteChar = 0;
					quotedString = false;
					quotedIdentifier = false;
					enclosedQuotedString = false;

					// Whitespace other than the separator is skipped before a value starts.
					if (Character.isWhitespace(c) && c != separator)
						break; // skip it

					fromOffset = i;

					// now we have something, we know we aren't done with the buffer
					currentState = 2;

					if (c == '\'' || c == '"') { // normal quoted string
						quoteChar = c;
						quotedString = true;
						fromOffset++;
					} else if (c == '\\') { // escaped character
						enclosedQuotedString = true;
					} else if (c == separator) { // no token here
						// A separator right at the start of a value means an empty field, which is
						// stored as null.
						v.addElement(null);
						currentState = 1;
					} else {
						length++;
					}
					break;

				case 2 : // appending until a delimiter
					if (enclosedQuotedString && quotedIdentifier == false) {
						// it is an escaped character
						if (buf == null) {
							buf = new StringBuffer();
							buf.append(
								text.substring(
									fromOffset,
									fromOffset + length));
							length = 0;
						}

						switch (c) {
							case 'n':
								buf.append('\n');
								break;
							case 'r' : // CR
								buf.append('\r');
								break;

							case 't' : // tab
								buf.append('\t');
								break;

							case 'u' : // Unicode, e.g. \uABCD
								{
									// need to read in the next 4 chars
									int temp = i;
									int x;
									for (x = 0; x < unicodeInput.length; x++) {
										temp++;
										if (temp < text.length()) {
											unicodeInput[x] = text.charAt(temp);
										}
									}

									if (x < unicodeInput.length) {
										buf.append("\\u");
										break;
									}
									// The four characters after u are decoded as hex, and i moves
									// past them.
									buf.append((char) parseHexChars(unicodeInput, 0, 4));
									i = temp;
									break;
								}
							default :
								// insert the character as is
								buf.append(c);
								break;
						}
						// turn escaping back off
						enclosedQuotedString = false;
						break;
					}

					if (c == '\\' && quotedIdentifier == false) {
						// start escaping
						enclosedQuotedString = true;
						break;
					}
					// After the closing quote, characters up to the separator are ignored, e.g.
					// 'ab'cd gives ab.
					if (c == quoteChar) { // end delimited string
						quoteChar = 0;
						quotedIdentifier = true;
						break;
					}
					// A separator outside quotes ends the value. Unquoted text is checked for a
					// temporal literal and loses trailing whitespace, and unquoted null in any
					// case becomes Java null.
					if (c == separator && quoteChar == 0) {
						String token;
						if (buf == null) {
							token = null;
							if (quotedString == false) {
								token =
									parseTemporalLiteral(
										text,
										fromOffset,
										fromOffset + length);
							}
							if (token == null) {
								int end = fromOffset + length - 1;
								if (quotedString == false) {
									// drop trailing white space
									while (Character.isWhitespace(text.charAt(end--))) {
										length--;
									}
								}
								token = text.substring(fromOffset, fromOffset + length);
							}
						} else {
							String newString = buf.toString();
							int newLength = newString.length();
							token = null;
							if (quotedString == false) {
								token =
									parseTemporalLiteral(
										newString,
										0,
										newLength);
							}
							if (token == null) {
								int end = newLength - 1;
								if (quotedString == false) {
									// drop trailing white space
									while (Character.isWhitespace(newString.charAt(end--))) {
										newLength--;
									}
								}
								token = newString.substring(0, newLength);
							}
							buf = null;
						}
						if (quotedString == false
							&& token.equalsIgnoreCase("null")) {
							token = null;
						}
						v.addElement(token);
						length = 0;
						currentState = 1;
						break;
					}
					// An ordinary character is only counted while the value is read in place; once
					// buf exists it is appended there.
					if (quotedIdentifier == false) {
						if (buf == null) {
							length++;
							break;
						}
						buf.append(c);
					}
					break;

				default :
					// do nothing, all done
					break;
			} // end switch
		} // end for
		return v.elements();
	}

	void reportError(SQLException sqle, String statement) {
		try {
			// Under autocommit the connection is rolled back before the error is shown.
			if (connection != null && connection.getAutoCommit())
				connection.rollback();
		} catch (SQLException ex) {
		}

		Object bindingargs[] = new Object[5];
		// Nothing is printed unless ECHO is ON.
		if (isOptionOn("ECHO")) {
			String sqlerrmsg = sqle.getMessage();
			String sqlState = sqle.getSQLState();

			if (sqlerrmsg != null)
				sqlerrmsg = sqlerrmsg.trim();
			if (sqlState != null)
				sqlState = sqlState.trim();

			if (statement != null && sqlerrmsg != null) {
				// If the message contains the word POSITION followed by a number, a caret is
				// printed that many spaces after the SQL> prefix, e.g. position 8 gives 8 spaces
				// then '^'.
				StringTokenizer tok =
					new StringTokenizer(
						sqlerrmsg,
						" ,.:\t\r\n");
				boolean foundPosition = false;
				while (tok.hasMoreTokens()) {
					if (tok.nextToken().equalsIgnoreCase("POSITION")) {
						foundPosition = true;
						break;
					}
				}
				// mark the error position under the statement
				if (foundPosition) {
					int position = Integer.parseInt(tok.nextToken(), 10);
					if (position > 0 && position <= statement.length()) {
						if (isOptionOn("OUTPUT"))
						outWriter.print("SQL> ");
						outWriter.flush();

						if (isOptionOn("SPOOL")) {
							spoolWriter.print("SQL> ");
							spoolWriter.flush();
						}

						for (int i = 0; i < position; i++) {
							if (isOptionOn("OUTPUT"))
								outWriter.print(' ');
							if (isOptionOn("SPOOL"))
								spoolWriter.print(' ');
						}
						if (isOptionOn("OUTPUT"))
							outWriter.println('^');
						if (isOptionOn("SPOOL"))
							spoolWriter.println('^');
					}
				}
			}

			if (isOptionOn("OUTPUT")) {
				outWriter.println("SQL> ");
				bindingargs[0] = sqlerrmsg;
				outWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"MSG_Err_Message",bindingargs));
				bindingargs[0] = sqlState;
				outWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"MSG_SQLState",bindingargs));
				bindingargs[0] = new Integer(sqle.getErrorCode()).toString();
				outWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"MSG_Err_Code",bindingargs));
				outWriter.println("SQL> ");
			}
			if (isOptionOn("SPOOL")) {
				spoolWriter.println("SQL> ");
				bindingargs[0] = sqlerrmsg;
				spoolWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"MSG_Err_Message",bindingargs));
				bindingargs[0] = sqlState;
				spoolWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"MSG_SQLState",bindingargs));
				bindingargs[0] = new Integer(sqle.getErrorCode()).toString();
				spoolWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"MSG_Err_Code",bindingargs));
				spoolWriter.println("SQL> ");
			}
			// A new prompt follows in interactive sessions, since the failed statement printed
			// none.
			if (isOptionOn("INTERACTIVE")) {
				outWriter.print("SQL> ");
				outWriter.flush();

				if (isOptionOn("SPOOL")) {
					spoolWriter.print("SQL> ");
					spoolWriter.flush();
				}
			}
		}
	}

	/**
	 * Prints connection details, then every table that getTables returns as schema.name.
	 */
	void showSystemTables() throws SQLException {
		Object bindingargs[] = new Object[5];
		DatabaseMetaData dmd = connection.getMetaData();

		if (isOptionOn("OUTPUT")) {
			bindingargs[0] = dmd.getURL();
			outWriter.println(
				i18nManager.getString(
					resourceName,
					"MSG_Connected_To",bindingargs));
			bindingargs[0] = dmd.getDriverName();
			outWriter.println(
				i18nManager.getString(resourceName, "MSG_Driver", bindingargs));
			bindingargs[0] = dmd.getDriverVersion();
			outWriter.println(
				i18nManager.getString(
					resourceName,
					"MSG_Version",bindingargs));
			bindingargs[0] = dmd.getUserName();
			outWriter.println(
				i18nManager.getString(resourceName, "MSG_User", bindingargs));
			int level = connection.getTransactionIsolation();
			String levelString = isolationName(level);
			bindingargs[0] = levelString;
			outWriter.println(
				i18nManager.getString(
					resourceName,
					"MSG_Isolation",bindingargs));
			outWriter.println();
			outWriter.println(i18nManager.getString(resourceName, "MSG_Tables"));
		}

		if (isOptionOn("SPOOL")) {
			bindingargs[0] = dmd.getURL();
			spoolWriter.println(
				i18nManager.getString(
					resourceName,
					"MSG_Connected_To",bindingargs));
			bindingargs[0] = dmd.getDriverName();
			spoolWriter.println(
				i18nManager.getString(resourceName, "MSG_Driver", bindingargs));
			bindingargs[0] = dmd.getDriverVersion();
			spoolWriter.println(
				i18nManager.getString(
					resourceName,
					"MSG_Version",bindingargs));
			bindingargs[0] = dmd.getUserName();
			spoolWriter.println(
				i18nManager.getString(resourceName, "MSG_User", bindingargs));
			int level = connection.getTransactionIsolation();
			String levelString = isolationName(level);
			bindingargs[0] = levelString;
			spoolWriter.println(
				i18nManager.getString(
					resourceName,
					"MSG_Isolation",bindingargs));
			spoolWriter.println();
			spoolWriter.println(i18nManager.getString(resourceName, "MSG_Tables"));
		}

		ResultSet tablesRS = dmd.getTables(null, null, "%", null);
		while (tablesRS.next()) {
			if (isOptionOn("OUTPUT"))
				outWriter.println(
					tablesRS.getString("TABLE_SCHEM")
						+ "."
						+ tablesRS.getString("TABLE_NAME"));
			if (isOptionOn("SPOOL"))
				spoolWriter.println(
					tablesRS.getString("TABLE_SCHEM")
						+ "."
						+ tablesRS.getString("TABLE_NAME"));
		}
		tablesRS.close();

		if (isOptionOn("OUTPUT"))
			outWriter.println();
		if (isOptionOn("SPOOL"))
			spoolWriter.println();
	}

	// SQL convenience methods
	ResultSet executeForResult(Statement stmt, String sql)
		throws SQLException {
		ResultSet rs = null;

		// Returns null when the SQL does not produce a result set.
		if (stmt.execute(sql)) {
			rs = stmt.getResultSet();
		}
		return rs;
	}

	/**
	 * Drops every event entry, including markers left by NOTIFY calls no one waited for.
	 */
	static synchronized void resetWaitTable() {
		waitSignals = null;
	}

	void openSpoolFile(String spoolFileName) {

		// Turns SPOOL ON and opens the file for appending; spoolFileName is not changed.
		if (spoolFileName != null && spoolFileName.equals("<none>") == false) {
			settings.put("SPOOL", "ON");
			try {
				spoolWriter =
					new PrintWriter(new FileWriter(spoolFileName, true));
			} catch (IOException ioe) {
				if (isOptionOn("OUTPUT"))
					outWriter.println(ioe);
			}
		}
	}

	private void enableSpool(String onOff, String spoolFileName) {
		// The value is stored as typed, and isOptionOn ignores case, so "on" works.
		settings.put("SPOOL", onOff);
		if (spoolFileName != null
			&& spoolFileName.length() > 0
			&& spoolFileName.equals("<none>") == false) {
			this.spoolFileName = spoolFileName;
		}

		try {
			// Reopened in append mode on every call; the previous writer is closed first.
			if (spoolWriter != null)
				spoolWriter.close();
			spoolWriter = new PrintWriter(new FileWriter(this.spoolFileName, true));
		} catch (IOException ioe) {
			if (isOptionOn("OUTPUT"))
				outWriter.println(ioe);
			if (isOptionOn("SPOOL"))
				spoolWriter.println(ioe);
		}
	}

	private String normalizeName(String name) {
		String newString = null;
		if (name != null) {
			name = name.trim();
			// A quoted name has its quotes replaced by spaces and is trimmed, e.g. "My Table"
			// keeps its case; any other name is upper-cased.
			if (name.startsWith("\"") && name.endsWith("\"")) {
				newString = name.replace('"', ' ').trim();
			} else {
				newString = name.toUpperCase();
			}
		}
		return newString;
	}

	private String sqlTypeName(int sqlType) {
		// Maps JDBC type codes to SQL type names, with the literal codes 9, 30 and 40 for BIGINT
		// and the two large object names; any other code gives an empty string.
		switch (sqlType) {
			case Types.CHAR :
				return "CHARACTER";
			case Types.NUMERIC :
				return "NUMERIC";
			case Types.DECIMAL :
				return "DECIMAL";
			case Types.INTEGER :
				return "INTEGER";
			case Types.SMALLINT :
				return "SMALLINT";
			case Types.FLOAT :
				return "FLOAT";
			case Types.REAL :
				return "REAL";
			case Types.DOUBLE :
				return "DOUBLE PRECISION";
			case 9 :
				return "BIGINT";
			case Types.VARCHAR :
				return "VARCHAR";
			case Types.BOOLEAN :
				return "BOOLEAN";
			case 30 :
				return "BINARY LARGE OBJECT";
			case 40 :
				return "CHARACTER LARGE OBJECT";
			case Types.DATE :
				return "DATE";
			case Types.TIME :
				return "TIME";
			case Types.TIMESTAMP :
				return "TIMESTAMP";
			default :
				return new String("");
		}
	}

	// runs a DatabaseMetaData method by name with string arguments
	private void runJdbcMeta(String strStatement) {
		Object[] bindingargs = new Object[5];

		try {

			// Space, colon, parentheses and commas all separate words, so "RUNJDBCMETA
			// getSchemas()" calls getSchemas with no arguments.
			StringTokenizer tokenizer = new StringTokenizer(strStatement, " :(,)", false);
			tokenizer.nextElement();
			String nameOfMethod = tokenizer.nextToken();

			// add any arguments to this method in a vector
			Vector argVector = new Vector();

			while (tokenizer.hasMoreTokens()) {
				argVector.addElement(tokenizer.nextToken());
			}

			// find the method that matches the argument types
			Object args[] = new Object[argVector.size()];
			Class[] paramList = new Class[args.length];
			// Arguments are passed as the string tokens. utilFindClass supplies their classes, and
			// utilReflection picks the DatabaseMetaData method from them.
			for (int i = 0; i < args.length; i++) {
				args[i] = argVector.elementAt(i);
				paramList[i] = utilFindClass.findArgumentClass(args[i]);
			}

			DatabaseMetaData driverM = connection.getMetaData();
			Method method =
				utilReflection.findMethod(
					driverM,
					nameOfMethod,
					0,
					paramList);

			Object retval = method.invoke(driverM, args);

			// print the results here
			if (retval instanceof ResultSet) {
				// A ResultSet is printed as a table; any other return value is printed with
				// toString.
				printResultSet((ResultSet) retval);

			} else {
				if (isOptionOn("OUTPUT"))
					outWriter.print(retval.toString());
				if (isOptionOn("SPOOL"))
					spoolWriter.print(retval.toString());
			}

			if (isOptionOn("OUTPUT"))
				outWriter.println();
			outWriter.flush();

			if (isOptionOn("SPOOL")) {
				spoolWriter.println();
				spoolWriter.flush();
			}
		} catch (InvocationTargetException info) {

			// report the exception thrown by the invoked method
			Throwable e = info.getTargetException();
			// An error thrown by the metadata method itself is printed; other failures print the
			// statement and a stack trace.
			if (isOptionOn("OUTPUT"))
				outWriter.println("SQL> " + e);
			if (isOptionOn("SPOOL"))
				spoolWriter.println("SQL> " + e);

		} catch (Exception e) {

			bindingargs[0] = strStatement;
			bindingargs[1] = e;
			if (isOptionOn("OUTPUT")) {
				outWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"ERR_Executing_Exception",bindingargs));
				e.printStackTrace(outWriter);
			}
			if (isOptionOn("SPOOL")) {
				spoolWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"ERR_Executing_Exception",bindingargs));
				e.printStackTrace(spoolWriter);
			}
		}
	}

	private void runClass(String strStatement) {

		Object[] bindingargs = new Object[5];

		try {

			StringTokenizer tokenizer = new StringTokenizer(strStatement);
			tokenizer.nextElement();
			String className = tokenizer.nextToken();
			// Classes are loaded once and cached, but a new instance is made on every call.
			Class loadedClass = (Class) loadedClasses.get(className);

			if (loadedClass == null) {
				// load and store the class if you haven't done so 
				loadedClass = Class.forName(className);
				loadedClasses.put(className, loadedClass);
			}

			// instantiate the class
			Object cObject = loadedClass.newInstance();
			// The class must implement toolsIRunInterface. It gets the current connection, the raw
			// input reader, the console writer and the remaining words, then go() runs and OK is
			// printed.
			if (cObject instanceof toolsIRunInterface) {
				// cast the object to the interface object,
				toolsIRunInterface ri = (toolsIRunInterface) cObject;

				// add any arguments to this method in a vector
				Vector argVector = new Vector();

				while (tokenizer.hasMoreElements()) {
					argVector.addElement(tokenizer.nextElement());
				}

				ri.init(
					connection,
					inputReader,
					outWriter,
					argVector);
				ri.go();
				if (isOptionOn("OUTPUT"))
					outWriter.println("OK");
				outWriter.flush();

			} else {
				bindingargs[0] = className;
				if (isOptionOn("OUTPUT"))
					outWriter.println(
						"SQL> "
							+ i18nManager.getString(
								resourceName,
								"ERR_Class_Not_Implement",bindingargs));
				if (isOptionOn("SPOOL"))
					spoolWriter.println(
						"SQL> "
							+ i18nManager.getString(
								resourceName,
								"ERR_Class_Not_Implement",bindingargs));
			}

		} catch (Exception e) {

			bindingargs[0] = strStatement;
			bindingargs[1] = e;
			if (isOptionOn("OUTPUT")) {
				outWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"MSG_ERR_Executing_Exception",bindingargs));
				e.printStackTrace(outWriter);
			}
			if (isOptionOn("SPOOL")) {
				spoolWriter.println(
					"SQL> "
						+ i18nManager.getString(
							resourceName,
							"MSG_ERR_Executing_Exception",bindingargs));
				e.printStackTrace(spoolWriter);
			}
		}
	}

	private static void awaitSignal(String eventname) {
		final String classname = "com.taldevex.tools.toolsCommander";
		Object mutex;

		// The Class object is looked up once and cached, and serves as the lock for creating and
		// reading waitSignals.
		final Class clazz =
			(null != classCache) ? classCache : classForName(classname);
		classCache = clazz;

		synchronized (clazz) {
			if (waitSignals == null) {
				waitSignals = new Hashtable();
			}

			// An event seen for the first time gets a fresh Integer entry, which the caller then
			// waits on.
			mutex = waitSignals.get(eventname);

			// if the mutex doesn't exist, create one.
			if (mutex == null) {
				mutex = new Integer(zeroCount);
				waitSignals.put(eventname, mutex);
			}
		}

		try {
			synchronized (mutex) {
				// An entry left by an earlier NOTIFY returns at once. That entry is never reset,
				// so every later WAIT on the event returns at once too.
				if (((java.lang.Integer) mutex).intValue() != unsetMarker) {
					mutex.wait();
				}
			}
		} catch (InterruptedException ie) {
			System.out.println(
				Thread.currentThread().getName() + " : " + ie);
		}

	}

	private static void sendSignal(String eventname) {
		final String classname = "com.taldevex.tools.toolsCommander";
		Object mutex;

		final Class clazz =
			(null != classCache) ? classCache : classForName(classname);
		classCache = clazz;

		synchronized (clazz) {
			if (waitSignals == null) {
				waitSignals = new Hashtable();
			}

			// If no one has waited yet, the marker is stored and nothing is notified.
			mutex = waitSignals.get(eventname);

			// if the mutex doesn't exist, put an entry
			// in the hashtable to imply that the signal was
			// sent. So when a wait on this signal is sent,
			// the waiter should not wait.
			if (mutex == null) {
				mutex = new Integer(unsetMarker);
				waitSignals.put(eventname, mutex);
				return;
			}
		}

		// Otherwise one thread waiting on this event's monitor is woken, e.g. WAIT A in one
		// session and then NOTIFY A in another.
		synchronized (mutex) {
			mutex.notify();
		}
	}

	private static void loadScriptProperties(String pty_file) {

		try {
			// Read the script property file and load the properties in memory
			BufferedReader in =
				new BufferedReader(
					new InputStreamReader(new FileInputStream(pty_file)),
					iBUFFERSIZE);

			String linetokens = null;

			// Each line is KEY=VALUE; lines starting with -- are skipped, and keys are upper-cased
			// and trimmed.
			while ((linetokens = in.readLine()) != null) {
				// Ignore lines with '--' comment symbol
				if (linetokens.startsWith("--") == true) {
					continue;
				}
				StringTokenizer ptokenizer =
					new StringTokenizer(linetokens, "=", false);
				String key = ptokenizer.nextToken();
				String value = ptokenizer.nextToken();
				// Now populate the built-in (in-memory) lookup table
				scriptProperties.put(
					key.toUpperCase().trim(),
					value.trim());
			}
			in.close();

		} catch (IOException ioex) {
			// A file that cannot be read ends the process with -1.
			System.out.println(ioex.toString());
			System.exit(-1);
		}
	}

	/**
	 * Only the two known connection classes provide license text; other drivers give an empty
	 * string.
	 */
	private String getLicenseInfo2() {
		String result = new String();
		if (this.connection instanceof jdbcConnection) {
			result = ((jdbcConnection) this.connection).getLicenseInfo();
		} else if (this.connection instanceof netJDBCConnection) {
			result = ((netJDBCConnection) this.connection).getLicenseInfo();
		}
		return result;
	}

	private String substituteProperties(String statement) {

		Object[] bindingargs = new Object[5];
		String replacedString = new String();
		boolean theresAReplacement = false; // If there is at least 1 substitution

		// Delimiters are returned as tokens, so spacing and punctuation survive in the rebuilt
		// text.
		StringTokenizer sqltokenizer =
			new StringTokenizer(statement, " ,;()", true);

		while (sqltokenizer.hasMoreTokens()) {
			String token = sqltokenizer.nextToken();

			// Ok, we have a token. Find out if it starts and ends with `%'
			if (token.startsWith("%") && token.endsWith("%")) {
				// read all delimiters and extract keyword
				String keyword = token.replace('%', ' ').trim().toUpperCase();

				// lookup keyword (symbol) from memory
				String value = scriptProperties.getProperty(keyword);

				// If match is found, do substitution
				if (value != null) {
					// For example, with T=ORDERS loaded, "select * from %t%" becomes "select *
					// from ORDERS".
					replacedString = replacedString + value;
					if (theresAReplacement == false) {
						theresAReplacement = true;
					}
				} else {
					// An unknown key prints an error and its token is left out of the result.
					bindingargs[0] = keyword;
					System.out.println(
						"SQL> "
							+ i18nManager.getString(
								resourceName,
								"ERR_Key_Not_Recognised",bindingargs));
				}

			} else {
				replacedString = replacedString + token;
			}
		}

		bindingargs[0] = replacedString;
		// If there's a substitution, print new SQL statement out
		if (theresAReplacement == true) {
			if (isOptionOn("OUTPUT"))
				outWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Request",bindingargs));
			if (isOptionOn("SPOOL"))
				spoolWriter.println(
					i18nManager.getString(
						resourceName,
						"MSG_Request",bindingargs));

		}
		if (isOptionOn("OUTPUT"))
			outWriter.println(
				i18nManager.getString(resourceName, "MSG_Request", bindingargs));
		if (isOptionOn("SPOOL"))
			spoolWriter.println(
				i18nManager.getString(resourceName, "MSG_Request", bindingargs));
		return replacedString;
	}

	private String applyProperties(String statement) {
		// "NULL" turns substitution off. A loaded table is reused unless the re-parse setting is
		// TRUE; otherwise the file is read, adding to the static table, and the re-parse setting
		// goes back to FALSE.
		if (settings.get("POINTBASE_PROPERTIES").equals("NULL")) {
			return statement;
		} else if (
			(scriptProperties.isEmpty() == false)
				&& (settings.get("POINTBASE_PARSEAGAIN").equals("TRUE") == false)) {
			return substituteProperties(statement);
		} else {
			loadScriptProperties(
				(String) settings.get("POINTBASE_PROPERTIES"));
			settings.put("POINTBASE_PARSEAGAIN", "FALSE");
			return substituteProperties(statement);
		}
	}

	private String isolationName(int level) {

		Object[] bindingargs = new Object[5];
		String levelString = null;

		// Print isolation level
		switch (level) {
			case Connection
				.TRANSACTION_READ_UNCOMMITTED :
				levelString = new String("TRANSACTION_READ_UNCOMMITTED");
				break;

			case Connection
				.TRANSACTION_READ_COMMITTED :
				levelString = new String("TRANSACTION_READ_COMMITTED");
				break;

			case Connection
				.TRANSACTION_REPEATABLE_READ :
				levelString = new String("TRANSACTION_REPEATABLE_READ");
				break;

			case Connection.TRANSACTION_SERIALIZABLE :
				levelString = new String("TRANSACTION_SERIALIZABLE");
				break;

			// Unknown levels show their number inside a localized message.
			default :
				bindingargs[0] = new Integer(level).toString();
				levelString =
					new String(
						i18nManager.getString(
							resourceName,
							"MSG_Tr_Isolation_Level_Unknown",bindingargs));
				break;
		}

		return levelString;
	}

	private File toFile(String filename) throws IOException {
		// Both separators become the platform's separator, e.g. out\t.unl becomes out/t.unl where
		// '/' is the separator.
		String newfilename = filename.replace('\\', File.separatorChar).replace('/', File.separatorChar);
	
		return new File(newfilename);
	}

	/** writes out to os or wr depending on what was passed in. */
	private int writeChunk(
		boolean isBinary,
		File tmpFile,
		OutputStream os,
		Writer wr,
		String chunk)
		throws IOException, dbexcpException {

		// The first chunk of a value reaches an empty file and still starts with the X' or $$
		// prefix, or a text value's quote, so the prefix is skipped.
		int prefixLength = 0;
		// writeChunk returns a byte count for binary chunks and a character count for text chunks,
		// and readStatementText adds these up into the length of the X'FILE' marker.
		int bw = 0;
		// the first chunk still starts with the X' or $$ prefix
		if (tmpFile.length() == 0)
			prefixLength = 2;

		// Binary chunks are written as decoded bytes, and a trailing closing quote is dropped. For
		// example the first chunk "X'0A0B'" writes 2 bytes and returns 2. Text chunks return the
		// count of characters written.
		if (isBinary == true) {
			int chunkLen1 = chunk.length();
			if (chunk.charAt(chunkLen1 - 1) == '\'')
				chunkLen1--;

			// Two hex digits make one byte, starting after the prefix on the first chunk only.
			for (int x = prefixLength; x < chunkLen1; x = x + 2) {
				os.write(parseHex(chunk, x, 2));
				bw++;
			}
		} else {
			// As an inline text value is bound, the first chunk's opening quote and a closing
			// quote ending a chunk are dropped, e.g. the chunks "'ab" and "c'" write "abc". Each
			// chunk is flushed, so the file holds it all when the value ends and fos is closed.
			int from = prefixLength > 0 && (chunk.startsWith("'") || chunk.startsWith("\"")) ? 1 : 0;
			int to = chunk.length();
			if (to > from && (chunk.endsWith("'") || chunk.endsWith("\"")))
				to--;
			wr.write(chunk, from, to - from);
			wr.flush();
			bw = to - from;
		}
		return bw;
	}

	private void printWarnings() {
		try {
			SQLWarning sqlWarning = connection.getWarnings();
			if (sqlWarning != null) {
				// Prints each warning in the chain, then clears them so each one is shown only
				// once; a failure to read warnings is ignored.
				do {
					if (isOptionOn("OUTPUT"))
						outWriter.println(sqlWarning);
					if (isOptionOn("SPOOL"))
						spoolWriter.println(sqlWarning);
				} while ((sqlWarning = sqlWarning.getNextWarning()) != null);
				connection.clearWarnings();
			}
		} catch (SQLException x) {
		}
	}

	/** returns the non space that occured while doing the skip */
	private int skipWhitespace(
		toolsReaderWrapper reader,
		StringBuffer typedText,
		boolean waitForCRLF)
		throws Exception {
		// With typedText and waitForCRLF, the first character is read without skipping CR LF pairs.
		// Otherwise leading CR LF pairs are discarded.
		int c;

		if (typedText != null && waitForCRLF)
			c = reader.read();
		else {
			while ((c = reader.read()) == '\r') {
				if ((c = reader.read()) != '\n') {
					break;
				}
				// else throw away the CR and read the new text
			}
		}

		// Skips every character up to ' ', recording it in typedText, and returns the first later
		// character or -1 at end of input.
		boolean white = true;
		while (white) {
			// Every character from 0 to the space, control characters included, counts as
			// whitespace here.
			if (c <= ' ' && c >= 0) {
				if (typedText != null)
					typedText.append((char) c);
				c = reader.read();
			} else
				white = false;
		}
		return c;
	}

	/** converts hex-chars to numeric equivalents */
	private static int parseHex(String hex, int start, int len)
		throws NumberFormatException {
		int result;
		char c;

		c = hex.charAt(start);
		result = Character.digit(c, 16);
		if (result < 0)
			throw new NumberFormatException(hex.substring(start, start + len));

		for (int i = 1; i < len; i++) {
			c = hex.charAt(start + i);
			int digit = Character.digit(c, 16);
			if (digit < 0)
				throw new NumberFormatException(
					hex.substring(start, start + len));
			// Each digit shifts the result by 4 bits; for example "0A" gives 0 * 16 + 10 = 10, and
			// a non-hex character throws NumberFormatException with that slice.
			result = (result << 4) + digit;
		}
		return result;
	}

	/** converts hex-chars to numeric equivalents */
	private static int parseHexChars(char[] hex, int start, int len)
		throws NumberFormatException {
		int result;
		char c;

		c = hex[start];
		result = Character.digit(c, 16);
		if (result < 0)
			throw new NumberFormatException(new String(hex));

		// Same hex decoding over a char array, e.g. "0041" gives 65; a bad digit throws with all
		// four characters.
		for (int i = 1; i < len; i++) {
			c = hex[start + i];
			int digit = Character.digit(c, 16);
			if (digit < 0)
				throw new NumberFormatException(new String(hex));
			result = (result << 4) + digit;
		}
		return result;
	}

	private static String parseTemporalLiteral(
		String statement,
		int start,
		int end) {
		char[] date = new char[4];
		char[] time = new char[4];
		int length = end - start;

		boolean temporalLiteral = false;
		int closeOffset = "TIME".length();
		date[0] = 'D';
		date[1] = 'A';
		date[2] = 'T';
		date[3] = 'E';
		time[0] = 'T';
		time[1] = 'I';
		time[2] = 'M';
		time[3] = 'E';
		// DATE and TIME literals need at least 11 characters, and TIMESTAMP at least 16. Each
		// keyword letter may be upper or lower case on its own, so DaTe also matches.
		if (length < date.length + 7) {
			// too small means not a temporal literal
		} else if (
			(statement.charAt(start) == date[0]
				|| statement.charAt(start) == 'd')
				&& (statement.charAt(start + 1) == date[1]
					|| statement.charAt(start + 1) == 'a')
				&& (statement.charAt(start + 2) == date[2]
					|| statement.charAt(start + 2) == 't')
				&& (statement.charAt(start + 3) == date[3]
					|| statement.charAt(start + 3) == 'e')) {
			// this means its a DATE literal
			temporalLiteral = true;
		} else if (
			(statement.charAt(start) == time[0]
				|| statement.charAt(start) == 't')
				&& (statement.charAt(start + 1) == time[1]
					|| statement.charAt(start + 1) == 'i')
				&& (statement.charAt(start + 2) == time[2]
					|| statement.charAt(start + 2) == 'm')
				&& (statement.charAt(start + 3) == time[3]
					|| statement.charAt(start + 3) == 'e')) {
			// this means its a TIME literal
			temporalLiteral = true;

			char[] timestamp = new char[9];
			timestamp[0] = 'S';
			timestamp[1] = 'T';
			timestamp[2] = 'A';
			timestamp[3] = 'M';
			timestamp[4] = 'P';
			// A TIME match becomes TIMESTAMP when STAMP follows, which moves the text offset from
			// 4 to 9.
			if (length < timestamp.length + 7) {
				// too small means not a TIMESTAMP literal
			} else if (
				(statement.charAt(start + 4) == timestamp[0]
					|| statement.charAt(start + 4) == 's')
					&& (statement.charAt(start + 5) == timestamp[1]
						|| statement.charAt(start + 5) == 't')
					&& (statement.charAt(start + 6) == timestamp[2]
						|| statement.charAt(start + 6) == 'a')
					&& (statement.charAt(start + 7) == timestamp[3]
						|| statement.charAt(start + 7) == 'm')
					&& (statement.charAt(start + 8) == timestamp[4]
						|| statement.charAt(start + 8) == 'p')) {
				// we have a TIMESTAMP literal
				closeOffset = "TIMESTAMP".length();
			}
		}

		if (temporalLiteral) {
			String temporal =
				statement
					.substring(start + closeOffset, end)
					.trim();
			// Only quoted text is taken, e.g. TIME '10:00:00' gives 10:00:00; anything else
			// returns null, and the value is used as typed.
			if (temporal.charAt(0) == '\''
				&& temporal.charAt(temporal.length() - 1) == '\'') {
				temporal =
					temporal.substring(
						1,
						temporal.length() - 1);
				return temporal;

			} else {

				return null;
			}
		}
		return null;
	}

	   static Class classForName(String classname) {
			try {
				try {
					return Class.forName(classname);
				} catch (ClassNotFoundException e) {
					// A missing class becomes a NoClassDefFoundError with the original cause
					// attached.
					throw (NoClassDefFoundError) new NoClassDefFoundError()
													 .initCause(e);
				}
			} catch (Throwable t) {
				// rethrow lets any Throwable leave without a throws clause; its return type only
				// allows the throw expression.
				throw rethrow(t);
			}
		}

		private static <T extends Throwable> RuntimeException rethrow(Throwable t)
		throws T {
			// The cast is unchecked, so the throwable leaves as it is, without being wrapped.
			throw (T)t;
		}
}
