/*
 * Tests toolsCommander end to end against embedded databases kept in a temporary database.home.
 * Some tests start it as a separate JVM and talk to its prompts through the process streams;
 * others build it in process with a script held in a string and read its output from a buffer. The
 * scripts cover bound rows and the result grid, errors that do not stop a script, the Commander's
 * own commands, WAIT and NOTIFY between two Commanders over an HSQLDB server, unload and reload,
 * and export and import. Each test appends its own database name to the embedded URL prefix, so
 * tests share only the home folder.
 */
package com.taldevex.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.hsqldb.server.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the Commander as main builds it: the driver, a script reader, the URL, PBPUBLIC, and
 * the output on System.out.
 */
@Timeout(120)
class toolsCommanderTest {

	/**
	 * This class name is passed as the driver to every Commander built here.
	 */
	static final String DRIVER = "com.taldevex.jdbc.jdbcUniversalDriver";
	/**
	 * The default URL with "sample" removed, so that appending a name such as "rows" selects that
	 * database instead; tests add ";create=true" on first use.
	 */
	static final String EMBEDDED = toolsConstants.DEFAULT_EMBEDDED_DATABASE_URL.replace("sample", "");

	/**
	 * The field is static so one folder serves all tests and the child JVMs, which receive it as
	 * -Ddatabase.home.
	 */
	@TempDir
	static Path home;

	static String oldHome;

	@BeforeAll
	static void setHome() {
		// The previous value is kept so that resetHome can restore it, or clear the property,
		// after the class.
		oldHome = System.getProperty("database.home");
		System.setProperty("database.home", home.toString());
	}

	@AfterAll
	static void resetHome() {
		if (oldHome == null)
			System.clearProperty("database.home");
		else
			System.setProperty("database.home", oldHome);
	}

	/** Builds a Commander reading the script and returns it with its output buffer. */
	static toolsCommander build(String url, String script, ByteArrayOutputStream out) {
		// System.out points at the buffer only while the constructor runs. run calls go after it
		// is restored and still finds the output in the buffer, so the Commander writes to the
		// stream it saw at construction.
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			return new toolsCommander(DRIVER, new toolsReaderWrapper(new StringReader(script), true),
				url, "PBPUBLIC", "PBPUBLIC", false, true, true, null);
		} finally {
			System.setOut(old);
		}
	}

	static String run(String url, String script) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		build(url, script, out).go();
		return out.toString();
	}

	/**
	 * Writes the text into the home folder and returns the full path, for use with RUN, TYPE or
	 * -script.
	 */
	static String file(String name, String text) throws Exception {
		Path p = home.resolve(name);
		Files.writeString(p, text);
		return p.toString();
	}

	static Process start(String... args) throws Exception {
		// The child JVM comes from the same Java home and class path as the tests and runs the
		// Commander's main, with database.home pointing at the test folder.
		List<String> cmd = new java.util.ArrayList<>(List.of(
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-Ddatabase.home=" + home, "-cp", System.getProperty("java.class.path"),
			"com.taldevex.tools.toolsCommander"));
		cmd.addAll(List.of(args));
		// Standard error is merged into the output, so one reader sees prompts, results and errors
		// in the order they were written.
		return new ProcessBuilder(cmd).redirectErrorStream(true).start();
	}

	/** Reads the process output until it has shown the text count times. */
	static void waitFor(InputStream in, StringBuilder seen, String text, int count) throws Exception {
		// Occurrences are counted by splitting on the quoted text with limit -1, which keeps
		// trailing empty pieces. For example, "a]: b]: " splits into "a", "b" and "", giving 3 - 1
		// = 2.
		while (seen.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1 < count) {
			int c = in.read();
			if (c < 0)
				throw new AssertionError("ended before \"" + text + "\": " + seen);
			// One byte is read at a time and appended as one char, so the wait ends as soon as the
			// needed text has arrived instead of blocking on a larger read.
			seen.append((char) c);
		}
	}

	// 1: start-up

	@Test
	void promptsCreateDatabaseAndReachSqlPrompt() throws Exception {
		Process p = start();
		InputStream in = p.getInputStream();
		OutputStream w = p.getOutputStream();
		StringBuilder seen = new StringBuilder();
		// create? overwrite? mode, driver, URL, user, password: each prompt ends with "]: "
		String[] answers = { "y", "n", "", "", "prompted", "", "" };
		for (int i = 0; i < answers.length; i++) {
			// seen keeps all output so far, so this waits for the (i+1)th prompt ending in total,
			// not for one that is new since the last answer.
			waitFor(in, seen, "]: ", i + 1);
			w.write((answers[i] + "\n").getBytes());
			w.flush();
		}
		waitFor(in, seen, "SQL> ", 1);
		// Once the SQL prompt shows, the statements and EXIT are all sent together.
		w.write("CREATE TABLE P (A INT);\nINSERT INTO P VALUES (7);\nSELECT * FROM P;\nEXIT;\n".getBytes());
		w.flush();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		// The full output is what was already read, plus whatever the process wrote after the last
		// wait.
		String all = seen + new String(in.readAllBytes());
		assertEquals(0, p.exitValue(), all);
		// The fifth answer, "prompted", becomes the database name on the default embedded URL.
		assertTrue(all.contains("Using URL: " + EMBEDDED + "prompted"), all);
		assertTrue(all.contains("1 Row Selected"), all);
		// The dash line under the column header is followed directly by the inserted value.
		assertTrue(all.contains("-----------\n7"), all);
	}

	@Test
	void optionsRunScriptUsageAndUnknownName() throws Exception {
		String script = file("start.sql", "CREATE TABLE S (A INT);\nINSERT INTO S VALUES (42);\nSELECT * FROM S;\n");
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			// main is called in process here, with System.out redirected, so its output can be
			// checked without a child JVM.
			toolsCommander.main(new String[] { "-url", EMBEDDED + "started;create=true",
				"-user", "PBPUBLIC", "-password", "PBPUBLIC", "-script", script,
				"-spoolfile", home.resolve("start.spl").toString() });
		} finally {
			System.setOut(old);
		}
		// The echoed option list shows the script path in a padded column.
		assertTrue(out.toString().contains("-script     " + script), out.toString());
		assertTrue(out.toString().contains("42"), out.toString());
		assertTrue(out.toString().contains("1 Row Selected"), out.toString());
		String spooled = Files.readString(home.resolve("start.spl"));
		// The spool file receives the statements as well as their results, and it ends with the
		// last result line and a blank line.
		assertTrue(spooled.contains("SELECT * FROM S;") && spooled.endsWith("1 Row Selected\n\n"), spooled);

		Process usage = start("-?");
		String text = new String(usage.getInputStream().readAllBytes());
		assertTrue(usage.waitFor(60, TimeUnit.SECONDS));
		// Both the usage request and an unknown option end with exit status 255, and the unknown
		// one stops before any SQL prompt.
		assertEquals(255, usage.exitValue());
		assertTrue(text.contains("Usage: java com.taldevex.tools.toolsCommander"), text);

		Process unknown = start("-colour", "red");
		text = new String(unknown.getInputStream().readAllBytes());
		assertTrue(unknown.waitFor(60, TimeUnit.SECONDS));
		assertEquals(255, unknown.exitValue());
		assertTrue(text.contains("Unknown argument: colour"), text);
		assertFalse(text.contains("SQL>"), text);
	}

	// 2: SQL, bound rows, result grid, errors

	@Test
	void boundRowsGridAndErrors() {
		// Rows inside braces are bound in turn to the INSERT's markers. A quoted string keeps its
		// comma, null binds NULL, and the VARBINARY column is given X'4142' once and $$0A0B once.
		String out = run(EMBEDDED + "rows;create=true",
			"CREATE TABLE T (ID INT, NAME VARCHAR(20), B VARBINARY(8));\n"
			+ "INSERT INTO T VALUES(?, ?, ?);\n{\n1, 'text, with comma', X'4142'\n2, null, $$0A0B\n};\n"
			+ "SELECT * FROM T ORDER BY ID;\n"
			+ "SELECT * FROM NO_SUCH_TABLE;\n"
			+ "SELECT COUNT(*) FROM T WHERE NAME IS NULL;\n"
			+ "EXPLAIN SELEC * FROM T;\nSELECT ID FROM T WHERE ID = 2;\n");
		assertTrue(out.contains("2 Row(s) Affected"), out);
		String[] lines = out.split("\n");
		int header = 0;
		// The grid header is the first line starting with its first column, ID, followed by a
		// space.
		while (!lines[header].startsWith("ID "))
			header++;
		int nameCol = lines[header].indexOf("NAME");
		// Searching for " B" with its space finds the B column header rather than a B inside
		// another name, and adding one moves to the letter itself.
		int bCol = lines[header].indexOf(" B") + 1;
		assertTrue(lines[header + 1].startsWith("-----"), out);
		// Values must start in the same character column as their headers. The binary value is
		// expected on its own line two lines below its row, as the offsets 2 and 4, then 6 and 8,
		// show.
		assertEquals(nameCol, lines[header + 2].indexOf("text, with comma"), out);
		assertEquals(bCol, lines[header + 2].indexOf("<BLOB>.B"), out);
		assertEquals("4142", lines[header + 4].trim(), out);
		assertEquals(nameCol, lines[header + 6].indexOf("NULL"), out);
		assertEquals("0A0B", lines[header + 8].trim(), out);
		assertTrue(out.contains("2 Rows Selected"), out);
		assertTrue(out.contains("Error Message:  ") && out.contains("NO_SUCH_TABLE"), out);
		// A missing table is reported with SQLState 42501, together with the message and code
		// lines.
		assertTrue(out.contains("Error SQLState: 42501"), out);
		assertTrue(out.contains("Error Code:     "), out);
		// the statement after the failing one still runs
		assertTrue(out.substring(out.indexOf("Error Code")).contains("1 Row Selected"), out);
		// an EXPLAIN of a statement that does not compile reports the error and leaves PLANONLY off
		String explained = out.substring(out.indexOf("EXPLAIN SELEC *"));
		assertTrue(explained.contains("Error Message:  unexpected token: SELEC"), explained);
		assertTrue(explained.contains("1 Row Selected") && !explained.contains("QUERY"), explained);
		// a text value too long for the row text goes through a temporary file, without its quotes
		out = run(EMBEDDED + "rows", "CREATE TABLE L (C CLOB(20M));\nINSERT INTO L VALUES(?);\n{\n'"
			+ "a".repeat(9999999) + "z'\n};\nSELECT CHAR_LENGTH(C) || CAST(SUBSTRING(C FROM 1 FOR 1) AS"
			+ " VARCHAR(1)) || CAST(SUBSTRING(C FROM CHAR_LENGTH(C)) AS VARCHAR(1)) AS V FROM L;\n");
		// On failure, only the first 2,000 characters of the huge output go into the message.
		assertTrue(out.contains("10000000az"), out.substring(0, Math.min(out.length(), 2000)));
	}

	// 3: Commander commands

	@Test
	void settingsSpoolDescribeShowTypeRunAndMeta() throws Exception {
		String spool = home.resolve("out.spl").toString();
		String inner = file("inner.sql", "SELECT 'INNER' FROM D;\n");
		String outer = file("outer.sql", "SELECT 'OUTER' FROM D;\nRUN " + inner + ";\n");
		String typed = file("typed.txt", "first line\nsecond line\n");
		long start = System.currentTimeMillis();
		String out = run(EMBEDDED + "commands;create=true",
			"CREATE TABLE D (ID INT PRIMARY KEY, NAME VARCHAR(10));\n"
			+ "CREATE TABLE E (EID INT PRIMARY KEY, DID INT, CONSTRAINT FK_D FOREIGN KEY (DID) REFERENCES D(ID));\n"
			+ "INSERT INTO D VALUES (1, NULL);\n"
			+ "SET;\n"
			+ "SET SPOOL ON " + spool + ";\nSET TIMING ON;\nSET STATISTICS ON;\nSET SCREENWIDTH 20;\nSET NULLS none;\n"
			+ "SELECT * FROM D;\n"
			+ "SET SPOOL OFF;\nSET TIMING OFF;\n"
			+ "DESCRIBE E;\nSHOW SYSTEM;\nSHOW CONNECTIONS;\nSHOW MEMORY;\nSHOW STATISTICS;\nHELP;\n"
			+ "TYPE " + typed + ";\nRUN " + outer + ";\n"
			+ "RUNJDBCMETA getSchemas();\nSWITCHLOGFILE;\nSHOW_LOCKS;\nSHOW_XATRANSACTIONS;\nSLEEP 300;\n"
			+ "SHOW AGE;\nEXPLAIN SELECT NAME FROM D WHERE ID = 1;\n"
			+ "SET PLANONLY ON;\nSELECT EID FROM E WHERE DID = 1;\nSET PLANONLY OFF;\n"
			+ "CREATE INDEX D_NAME ON D(NAME);\n"
			+ "RUNCLASS com.taldevex.util.utilCheckIndex commands -n PBPUBLIC.D.D_NAME;\n");
		// SLEEP 300 in the script makes the whole run take at least 300 ms.
		assertTrue(System.currentTimeMillis() - start >= 300);
		// The bare SET lists the settings before any of them change, so TIMING shows OFF and NULLS
		// shows NULL.
		assertTrue(out.contains("SQL> TIMING is OFF\n") && out.contains("SQL> NULLS is NULL\n"), out);
		// Changing SCREENWIDTH reports the old value, 75, alongside the new one.
		assertTrue(out.contains("SQL> SCREENWIDTH was 75, now is 20"), out);
		String spooled = Files.readString(Path.of(spool));
		// the grid with the NULLS text, cut at the screen width, and the timing line
		assertTrue(spooled.contains("1             NONE\n"), spooled);
		assertTrue(spooled.contains("-----------   ------\n"), spooled);
		assertTrue(spooled.contains("Request \"SELECT * FROM D\" took "), spooled);
		// DESCRIBE came after SET SPOOL OFF, so it must not reach the spool file.
		assertFalse(spooled.contains("DESCRIBE"), spooled);
		// DESCRIBE lists each column with type, size and nullability, then the primary key and
		// each foreign key with its referenced table and column.
		assertTrue(out.contains("  EID                           INTEGER(32) Nullable: NO\n"), out);
		assertTrue(out.contains("Primary key column: EID"), out);
		assertTrue(out.contains("Foreign key ( DID ) references PBPUBLIC.D ( ID )"), out);
		assertTrue(out.contains("Tables:\n") && out.contains("\nPBPUBLIC.E\n"), out);
		// SHOW CONNECTIONS marks the one connection as DEFAULT and current, with its URL and user.
		assertTrue(out.contains("DEFAULT **CURRENT**, URL: " + EMBEDDED + "commands;create=true, User: PBPUBLIC"), out);
		assertTrue(out.contains("Total memory: "), out);
		// SHOW STATISTICS prints a line holding a whole number, a decimal number and the statement
		// text, here for the SELECT run earlier.
		assertTrue(out.matches("(?s).*\n[0-9]+ +[0-9.]+ +SELECT \\* FROM D\n.*"), out);
		assertTrue(out.contains("RUNJDBCMETA <method>"), out);
		assertTrue(out.contains("SQL> first line\nSQL> second line"), out);
		// The outer script's own SELECT comes before the output of the script it starts with RUN.
		assertTrue(out.indexOf("OUTER") < out.indexOf("INNER") && out.contains("INNER"), out);
		assertTrue(out.contains("TABLE_SCHEM") && out.contains("\nPBPUBLIC\n"), out);
		// The database was created in this run, so its age is zero days, with or without decimals.
		assertTrue(out.matches("(?s).*SQL> The database is 0(\\.0*)? day\\(s\\) old\\..*"), out);
		String explained = out.substring(out.indexOf("EXPLAIN SELECT"), out.indexOf("SET PLANONLY ON"));
		assertTrue(explained.contains("QUERY") && explained.contains(" Rows Selected"), explained);
		String planOnly = out.substring(out.indexOf("SELECT EID FROM E"), out.indexOf("SET PLANONLY OFF"));
		// Under PLANONLY, the SELECT shows its plan but no result header for EID.
		assertTrue(planOnly.contains("QUERY") && !planOnly.contains("EID\n---"), planOnly);
		// utilCheckIndex runs with the Commander's connection and writer; the stand-in keeps no pages
		String checked = out.substring(out.indexOf("SQL> RUNCLASS"));
		assertTrue(checked.contains("Not Found") && checked.contains("\nOK\n"), checked);
		// No command in the script may report an error.
		assertFalse(out.contains("Error Message") || out.contains("ERROR while") || out.contains("ERROR executing"), out);
	}

	@Test
	void waitAndNotifyBetweenTwoCommandersOnServer() throws Exception {
		// An embedded run first creates the database and its table; the server below then serves
		// the same folder.
		run(EMBEDDED + "served;create=true", "CREATE TABLE W (A INT);\n");
		int port;
		// Port 0 lets the system pick a free port, and the socket is closed so the server can bind
		// that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		Server server = new Server();
		server.setLogWriter(null);
		server.setErrWriter(null);
		server.setAddress("127.0.0.1");
		server.setPort(port);
		server.setDatabaseName(0, "served");
		server.setDatabasePath(0, "file:" + home.resolve("served"));
		server.setSilent(true);
		// With no system exit, shutting the server down in the finally block does not end the test
		// JVM.
		server.setNoSystemExit(true);
		server.start();
		try {
			// The host and database part of the default network URL are replaced by the local
			// address, the chosen port and the served database.
			String url = toolsConstants.DEFAULT_NET_DATABASE_URL.replace("localhost/sample", "127.0.0.1:" + port + "/served");
			ByteArrayOutputStream waiterOut = new ByteArrayOutputStream();
			ByteArrayOutputStream notifierOut = new ByteArrayOutputStream();
			// The waiter stops at WAIT loaded until the notifier sends NOTIFY loaded after its
			// insert. The notifier's 500 ms sleep gives the waiter time to reach WAIT first.
			toolsCommander waiter = build(url, "WAIT loaded;\nSELECT COUNT(*) FROM W;\n", waiterOut);
			toolsCommander notifier = build(url,
				"SLEEP 500;\nINSERT INTO W VALUES (1);\nNOTIFY loaded;\n", notifierOut);
			// The waiter runs on its own thread while the notifier runs on the test thread. join
			// is bounded at 30 seconds, and isAlive then shows whether the waiter finished.
			Thread t = new Thread(waiter::go);
			t.start();
			notifier.go();
			t.join(30000);
			assertFalse(t.isAlive());
			// the waiter counted only after the notifier's insert
			assertTrue(waiterOut.toString().contains("--------------------\n1"), waiterOut.toString());
		} finally {
			server.shutdown();
		}
	}

	// 4: unload and reload

	@Test
	void unloadDatabaseRunIntoNewDatabaseUnloadsTheSame() throws Exception {
		String f = home.resolve("f.sql").toString();
		String g = home.resolve("g.sql").toString();
		String ddl = home.resolve("ddl.sql").toString();
		// The schema exercises what UNLOAD DATABASE has to write: primary, unique, foreign key and
		// check constraints, an index, a view, a trigger with WHEN, a user, a role, grants, a Java
		// function, and rows with commas, nulls and LOB values.
		String out = run(EMBEDDED + "unloaded;create=true",
			"CREATE TABLE DEPT (ID INT, NAME VARCHAR(20) NOT NULL, BUDGET DECIMAL(10,2) DEFAULT 0, "
			+ "CONSTRAINT PK_DEPT PRIMARY KEY (ID), CONSTRAINT UQ_NAME UNIQUE (NAME));\n"
			+ "CREATE TABLE EMP (EID INT PRIMARY KEY, DID INT, CODE CHAR(4) UNIQUE, NOTE CLOB, PHOTO BLOB, "
			+ "CONSTRAINT FK_DEPT FOREIGN KEY (DID) REFERENCES DEPT(ID), CHECK (EID > 0));\n"
			+ "CREATE TABLE AUDIT (EID INT, WHAT VARCHAR(20), UNIQUE (EID, WHAT));\n"
			+ "CREATE INDEX EMP_DID ON EMP(DID);\n"
			+ "CREATE VIEW RICH AS SELECT ID, NAME FROM DEPT WHERE BUDGET > 5;\n"
			+ "CREATE TRIGGER EMP_INS AFTER INSERT ON EMP REFERENCING NEW ROW AS N FOR EACH ROW "
			+ "WHEN (N.EID > 0) INSERT INTO AUDIT VALUES (N.EID, 'insert');\n"
			+ "CREATE USER BOB PASSWORD 'bobpw';\nCREATE ROLE CLERK;\n"
			+ "GRANT SELECT ON DEPT TO CLERK;\nGRANT CLERK TO BOB;\nGRANT INSERT ON EMP TO BOB;\n"
			+ "CREATE FUNCTION F_ABS(IN X DOUBLE) RETURNS DOUBLE LANGUAGE JAVA EXTERNAL NAME \"java.lang.Math.abs\""
			+ " PARAMETER STYLE SQL;\nGRANT EXECUTE ON FUNCTION F_ABS(DOUBLE) TO BOB;\n"
			+ "INSERT INTO DEPT VALUES(?, ?, ?);\n{\n1, 'Sales, North', 10.5\n2, 'R&D', null\n};\n"
			+ "INSERT INTO EMP VALUES(?, ?, ?, ?, ?);\n{\n10, 1, 'A1', 'note one', X'00FF10'\n11, 2, null, null, null\n};\n"
			+ "UNLOAD DATABASE " + f + ";\n"
			+ "UNLOAD TABLE DEPT " + ddl + " DDL_ONLY;\n");
		// The three tables DEPT, EMP and AUDIT are unloaded.
		assertTrue(out.contains("3 Table(s) Unloaded."), out);
		// The unload script is run in a fresh database, which is then unloaded again for
		// comparison.
		out = run(EMBEDDED + "reloaded;create=true", "RUN " + f + ";\nUNLOAD DATABASE " + g + ";\n");
		assertFalse(out.contains("Error Message"), out);
		String unloaded = Files.readString(Path.of(f));
		for (String part : new String[] { "CREATE USER BOB", "CREATE ROLE CLERK", "FOREIGN KEY", "UNIQUE",
				"INDEX \"PBPUBLIC\".\"EMP_DID\"", "GRANT SELECT", "GRANT INSERT", "GRANT CLERK TO BOB", "RETURNS DOUBLE",
				"GRANT EXECUTE ON FUNCTION \"PBPUBLIC\".\"F_ABS\"(DOUBLE PRECISION) TO BOB", "X'00FF10'", "'Sales, North'",
				"'note one'", "\"CODE\" CHARACTER(4) UNIQUE", "PRIMARY KEY ( \"EID\" )", "UNIQUE ( \"EID\", \"WHAT\" )", "CHECK (",
				"CREATE VIEW \"PBPUBLIC\".\"RICH\"", "CREATE TRIGGER \"PBPUBLIC\".\"EMP_INS\"", " WHEN ( " })
			assertTrue(unloaded.contains(part), part + " in " + unloaded);
		// The two unload files must be identical text, which shows the script rebuilds the
		// database without loss.
		assertEquals(unloaded, Files.readString(Path.of(g)));
		String ddlText = Files.readString(Path.of(ddl));
		assertTrue(ddlText.contains("CREATE TABLE \"PBPUBLIC\".\"DEPT\""), ddlText);
		// DDL_ONLY leaves out both the INSERT and the braces of bound rows.
		assertFalse(ddlText.contains("INSERT INTO \"PBPUBLIC\".\"DEPT\"") || ddlText.contains("{"), ddlText);
	}

	// 5: export and import

	@Test
	void exportThenImportCopiesRows() {
		String f = home.resolve("t.txt").toString();
		// One name holds "|", the chosen delimiter, another a comma, and one is null, so the join
		// below counts 3 only if these values survive the round trip.
		String out = run(EMBEDDED + "exported;create=true",
			"CREATE TABLE T (ID INT, NAME VARCHAR(20));\n"
			+ "INSERT INTO T VALUES(?, ?);\n{\n1, 'a|b'\n2, null\n3, 'c, d'\n};\n"
			+ "CREATE TABLE T2 (ID INT, NAME VARCHAR(20));\n"
			+ "EXPORT TABLE T " + f + " d '|';\n"
			+ "IMPORT TABLE T2 " + f + " d '|';\n"
			+ "SELECT COUNT(*) FROM T2 JOIN T ON T.ID = T2.ID "
			+ "AND (T.NAME = T2.NAME OR T.NAME IS NULL AND T2.NAME IS NULL);\n");
		// Three rows are written to the export file.
		assertTrue(out.contains("3 Row(s) Unloaded."), out);
		// The join matches rows by ID and by equal or both-null NAME, so a count of 3 means every
		// row came back unchanged.
		assertTrue(out.contains("--------------------\n3"), out);
	}
}
