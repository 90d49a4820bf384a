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

	static final String DRIVER = "com.taldevex.jdbc.jdbcUniversalDriver";
	static final String EMBEDDED = "jdbc:pointbase:embedded:";

	@TempDir
	static Path home;

	static String oldHome;

	@BeforeAll
	static void setHome() {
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

	static String file(String name, String text) throws Exception {
		Path p = home.resolve(name);
		Files.writeString(p, text);
		return p.toString();
	}

	static Process start(String... args) throws Exception {
		List<String> cmd = new java.util.ArrayList<>(List.of(
			System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
			"-Ddatabase.home=" + home, "-cp", System.getProperty("java.class.path"),
			"com.taldevex.tools.toolsCommander"));
		cmd.addAll(List.of(args));
		return new ProcessBuilder(cmd).redirectErrorStream(true).start();
	}

	/** Reads the process output until it has shown the text count times. */
	static void waitFor(InputStream in, StringBuilder seen, String text, int count) throws Exception {
		while (seen.toString().split(java.util.regex.Pattern.quote(text), -1).length - 1 < count) {
			int c = in.read();
			if (c < 0)
				throw new AssertionError("ended before \"" + text + "\": " + seen);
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
			waitFor(in, seen, "]: ", i + 1);
			w.write((answers[i] + "\n").getBytes());
			w.flush();
		}
		waitFor(in, seen, "SQL> ", 1);
		w.write("CREATE TABLE P (A INT);\nINSERT INTO P VALUES (7);\nSELECT * FROM P;\nEXIT;\n".getBytes());
		w.flush();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		String all = seen + new String(in.readAllBytes());
		assertEquals(0, p.exitValue(), all);
		assertTrue(all.contains("Using URL: " + EMBEDDED + "prompted"), all);
		assertTrue(all.contains("1 Row Selected"), all);
		assertTrue(all.contains("-----------\n7"), all);
	}

	@Test
	void optionsRunScriptUsageAndUnknownName() throws Exception {
		String script = file("start.sql", "CREATE TABLE S (A INT);\nINSERT INTO S VALUES (42);\nSELECT * FROM S;\n");
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			toolsCommander.main(new String[] { "-url", EMBEDDED + "started;create=true",
				"-user", "PBPUBLIC", "-password", "PBPUBLIC", "-script", script });
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString().contains("-script     " + script), out.toString());
		assertTrue(out.toString().contains("42"), out.toString());
		assertTrue(out.toString().contains("1 Row Selected"), out.toString());

		Process usage = start("-?");
		String text = new String(usage.getInputStream().readAllBytes());
		assertTrue(usage.waitFor(60, TimeUnit.SECONDS));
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
		String out = run(EMBEDDED + "rows;create=true",
			"CREATE TABLE T (ID INT, NAME VARCHAR(20), B VARBINARY(8));\n"
			+ "INSERT INTO T VALUES(?, ?, ?);\n{\n1, 'text, with comma', X'4142'\n2, null, $$0A0B\n};\n"
			+ "SELECT * FROM T ORDER BY ID;\n"
			+ "SELECT * FROM NO_SUCH_TABLE;\n"
			+ "SELECT COUNT(*) FROM T WHERE NAME IS NULL;\n");
		assertTrue(out.contains("2 Row(s) Affected"), out);
		String[] lines = out.split("\n");
		int header = 0;
		while (!lines[header].startsWith("ID "))
			header++;
		int nameCol = lines[header].indexOf("NAME");
		int bCol = lines[header].indexOf(" B") + 1;
		assertTrue(lines[header + 1].startsWith("-----"), out);
		assertEquals(nameCol, lines[header + 2].indexOf("text, with comma"), out);
		assertEquals(bCol, lines[header + 2].indexOf("<BLOB>.B"), out);
		assertEquals("4142", lines[header + 4].trim(), out);
		assertEquals(nameCol, lines[header + 6].indexOf("NULL"), out);
		assertEquals("0A0B", lines[header + 8].trim(), out);
		assertTrue(out.contains("2 Rows Selected"), out);
		assertTrue(out.contains("Error Message:  ") && out.contains("NO_SUCH_TABLE"), out);
		assertTrue(out.contains("Error SQLState: 42501"), out);
		assertTrue(out.contains("Error Code:     "), out);
		// the statement after the failing one still runs
		assertTrue(out.substring(out.indexOf("Error Code")).contains("1 Row Selected"), out);
	}
}
