/*
 * Opens one console for the whole class on a database created in a temporary directory, then
 * drives it from the test thread. Each test writes text into the query editor, clicks a menu item
 * through the event thread, and polls until the result grid, a dialog or the database shows the
 * expected outcome. The static console, its connection and the database.home property are shared
 * by every test, so each test gives its tables a name of its own. Swing calls go through
 * invokeAndWait or invokeLater, and waitFor ends with an empty invokeAndWait so queued UI work is
 * done before assertions read the grid. One test starts a second console with no user, so that it
 * can drive the connect dialog.
 */
package com.taldevex.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Starts the console on a new database in a temporary directory and works it through its menu
 * items, as a user would.
 */
@Timeout(60)
class toolsConsoleTest
{
	/**
	 * Set as database.home before the console connects, so the databases these tests create keep
	 * their files here, as the connect-dialog test checks with dialogdb.script.
	 */
	static File home;
	/**
	 * Shared by every test: created once in startConsole and disposed in stopConsole, so no test
	 * may close its connection.
	 */
	static toolsConsole console;

	@BeforeAll
	static void startConsole() throws Exception
	{
		home = Files.createTempDirectory("console").toFile();
		System.setProperty("database.home", home.getPath());
		// The console's own default embedded URL, pointed at a new database.
		Field f = toolsConsole.class.getDeclaredField("defaultArgs");
		// defaultArgs is private, so reflection reads it, and it is static, hence get(null).
		f.setAccessible(true);
		String[] defaults = (String[]) f.get(null);
		String url = null;
		// defaultArgs holds name/value pairs, so the loop steps by two and takes the entry after
		// "url". An example URL ending in "sample" becomes one ending in
		// "consoletest;create=true". If no "url" name is present, url stays null.
		for (int i = 0; i < defaults.length; i += 2)
			if (defaults[i].equals("url"))
				url = defaults[i + 1].replace("sample", "consoletest;create=true");
		// The last argument is the plugin flag: no System.exit on cancel or exit.
		console = new toolsConsole("com.taldevex.jdbc.jdbcUniversalDriver", url, null, "PBPUBLIC", "PBPUBLIC",
			new Properties(), true);
		// Every test below works through this connection.
		assertNotNull(console.getConnection());
	}

	@AfterAll
	static void stopConsole() throws Exception
	{
		// Disposal runs on the event thread, and the shared connection is closed after it.
		SwingUtilities.invokeAndWait(() -> console.dispose());
		console.getConnection().close();
	}

	/**
	 * Runs setup SQL straight on the console's own connection, so what it creates is visible to
	 * statements the console runs later from the editor.
	 */
	static void run(String sql) throws Exception
	{
		Statement s = console.getConnection().createStatement();
		s.execute(sql);
		s.close();
	}

	/**
	 * Replaces the editor text and places the caret on the event thread. The caret decides which
	 * statement Execute picks, as the first test shows.
	 */
	static void edit(String text, int caret) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JTextArea editor = toolsConsole.getQueryArea(console);
			editor.setText(text);
			editor.setCaretPosition(caret);
		});
	}

	/**
	 * doClick fires the item's action listeners on the event thread. Any work the action hands off
	 * still has to be awaited with waitFor.
	 */
	static void click(AbstractButton item) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> item.doClick());
	}

	/**
	 * Polls every 50 ms with no limit of its own, so the class-level 60-second timeout is what
	 * ends a condition that never holds.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception
	{
		while (!condition.getAsBoolean())
			Thread.sleep(50);
		// let the event thread finish what it has queued
		SwingUtilities.invokeAndWait(() -> {});
	}

	static JTable grid()
	{
		return toolsConsole.getResultTable(console);
	}

	/** The modal dialog showing now, or null. */
	static JDialog dialog()
	{
		// If more than one dialog is showing, the first in getWindows order is returned.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return (JDialog) w;
		return null;
	}

	/**
	 * Depth-first search of the component tree for a button whose text equals the given text
	 * exactly. It returns the first match, or null.
	 */
	static AbstractButton button(Container c, String text)
	{
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/**
	 * Concatenates, depth first, the text of every text component and label under c, one per line.
	 * Assertions can then find an error message wherever the dialog lays it out.
	 */
	static String texts(Container c)
	{
		StringBuilder sb = new StringBuilder();
		for (Component child : c.getComponents()) {
			if (child instanceof javax.swing.text.JTextComponent)
				sb.append(((javax.swing.text.JTextComponent) child).getText()).append('\n');
			if (child instanceof javax.swing.JLabel)
				sb.append(((javax.swing.JLabel) child).getText()).append('\n');
			if (child instanceof Container)
				sb.append(texts((Container) child));
		}
		return sb.toString();
	}

	@Test
	void executeRunsTheStatementAtTheCaretIntoTheGrid() throws Exception
	{
		run("CREATE TABLE GRID1 (ID INT, NAME VARCHAR(20))");
		run("INSERT INTO GRID1 VALUES (2, 'b')");
		run("INSERT INTO GRID1 VALUES (10, 'a')");
		String text = "SELECT COUNT(*) FROM GRID1;\nSELECT ID, NAME FROM GRID1 ORDER BY NAME;\n";
		// The caret sits at the start of the second statement, so Execute runs only SELECT ID,
		// NAME and not the COUNT(*) before it. The grid then holds 2 rows and 2 columns.
		edit(text, text.indexOf("SELECT ID"));
		click(console.executeOutputItem);
		waitFor(() -> grid().getRowCount() == 2 && grid().getColumnCount() == 2);
		// Ordered by NAME, 'a' (ID 10) comes before 'b' (ID 2).
		assertEquals("10", grid().getValueAt(0, 0));
		assertEquals("a", grid().getValueAt(0, 1));

		// a click on the ID header sorts the rows by value, not as text
		SwingUtilities.invokeAndWait(() -> {
			// The header's own listeners are called directly with a synthetic click two pixels
			// inside the first header cell, since no real mouse takes part.
			javax.swing.table.JTableHeader header = grid().getTableHeader();
			java.awt.Rectangle r = header.getHeaderRect(0);
			java.awt.event.MouseEvent click = new java.awt.event.MouseEvent(header, java.awt.event.MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false, java.awt.event.MouseEvent.BUTTON1);
			for (java.awt.event.MouseListener l : header.getMouseListeners())
				l.mouseClicked(click);
		});
		// A numeric ascending sort puts 2 before 10. A text sort would compare '1' with '2' and
		// put 10 first.
		assertEquals("2", grid().getValueAt(0, 0));
		assertEquals("10", grid().getValueAt(1, 0));
	}

	@Test
	void executeAllRunsTheWholeEditorAsAScript() throws Exception
	{
		// Three statements separated by semicolons. The caret at 0 plays no part for Execute All.
		edit("CREATE TABLE SCRIPT1 (A INT);\nINSERT INTO SCRIPT1 VALUES (7);\nINSERT INTO SCRIPT1 VALUES (8);\n", 0);
		click(console.executeAllItem);
		// Until CREATE TABLE has run, the query throws and the condition is false. The wait ends
		// only once both INSERTs are in and the count reaches 2.
		waitFor(() -> {
			try {
				Statement s = console.getConnection().createStatement();
				ResultSet rs = s.executeQuery("SELECT COUNT(*) FROM SCRIPT1");
				rs.next();
				return rs.getInt(1) == 2;
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	void aFailingStatementShowsItsErrorAndTheConsoleGoesOn() throws Exception
	{
		edit("SELECT * FROM NO_SUCH_TABLE;", 0);
		click(console.executeOutputItem);
		// The error appears as a dialog, and its text must name the missing table.
		waitFor(() -> dialog() != null);
		JDialog error = dialog();
		assertTrue(texts(error.getContentPane()).contains("NO_SUCH_TABLE"), texts(error.getContentPane()));
		// Once the dialog is closed with OK, the console must still run the next statement.
		SwingUtilities.invokeAndWait(() -> button(error.getContentPane(), "OK").doClick());
		waitFor(() -> dialog() == null);

		edit("VALUES (42);", 0);
		click(console.executeOutputItem);
		// VALUES (42) yields one row. Reading 42 shows that the grid holds the new result and not
		// one left from before.
		waitFor(() -> grid().getRowCount() == 1 && "42".equals(grid().getValueAt(0, 0)));
	}

	/**
	 * Waits for a dialog that carries a button with this text, clicks it on the event thread, then
	 * waits until that dialog is no longer the one returned. A different dialog may take its
	 * place.
	 */
	static void answer(String buttonText) throws Exception
	{
		waitFor(() -> dialog() != null && button(dialog().getContentPane(), buttonText) != null);
		JDialog d = dialog();
		SwingUtilities.invokeAndWait(() -> button(d.getContentPane(), buttonText).doClick());
		waitFor(() -> dialog() != d);
	}

	/**
	 * Joins the grid's column names, each followed by a space; a one-column NAME result gives
	 * "NAME ".
	 */
	static String columns()
	{
		StringBuilder sb = new StringBuilder();
		for (int c = 0; c < grid().getColumnCount(); c++)
			sb.append(grid().getColumnName(c)).append(' ');
		return sb.toString();
	}

	@Test
	void optimizerAnalysisModeShowsThePlanInsteadOfTheRows() throws Exception
	{
		run("CREATE TABLE PLAN1 (ID INT PRIMARY KEY, NAME VARCHAR(20))");
		run("INSERT INTO PLAN1 VALUES (1, 'a')");
		// switching on asks whether to delete the old plans
		SwingUtilities.invokeLater(() -> console.planOnlyItem.doClick());
		answer("Yes");
		edit("SELECT NAME FROM PLAN1 WHERE ID = 1;", 0);
		click(console.executeOutputItem);
		// In plan-only mode the grid shows plan rows, with a column whose name contains QUERY, in
		// place of the NAME value.
		waitFor(() -> columns().contains("QUERY") && grid().getRowCount() > 0);
		// No error dialog was raised by the run.
		assertTrue(dialog() == null);

		// switching off asks whether to drop the plan tables; the rows show again
		SwingUtilities.invokeLater(() -> console.planOnlyItem.doClick());
		// No keeps the plan tables; with the mode off, the next run shows the rows again.
		answer("No");
		// The editor still holds the SELECT from above, so the same query runs again.
		click(console.executeOutputItem);
		waitFor(() -> columns().trim().equals("NAME") && grid().getRowCount() == 1);
		assertEquals("a", grid().getValueAt(0, 0));
	}

	@Test
	void withoutUserTheConnectDialogOpensAndNewCreatesTheDatabase() throws Exception
	{
		// the dialog keeps its URL history in the working directory
		File urls = new File("URLs.dat");
		// The file is saved here and restored in finally, so the working directory's history ends
		// as it began. A null value means the file did not exist, and it is deleted afterwards.
		byte[] before = urls.exists() ? Files.readAllBytes(urls.toPath()) : null;
		// Keeps the default URL up to and including its last colon and puts the new database name
		// after it.
		String url = toolsConstants.DEFAULT_DATABASE_URL.substring(0,
			toolsConstants.DEFAULT_DATABASE_URL.lastIndexOf(':') + 1) + "dialogdb";
		toolsConsole[] started = new toolsConsole[1];
		// With null user and password, the constructor opens its modal connect dialog and does not
		// return until the dialog closes. It therefore runs on its own thread while this one
		// drives the dialog.
		Thread starter = new Thread(() -> started[0] = new toolsConsole("com.taldevex.jdbc.jdbcUniversalDriver",
			toolsConstants.DEFAULT_DATABASE_URL, null, null, null, new Properties(), true));
		starter.start();
		try {
			// The OK button shows that the dialog's content has been built.
			waitFor(() -> dialog() != null && button(dialog().getContentPane(), "OK") != null);
			JDialog connect = dialog();
			// New, the URL, the password and OK all go in one event-thread task, so no other event
			// runs between them.
			SwingUtilities.invokeAndWait(() -> {
				button(connect.getContentPane(), "New").doClick();
				javax.swing.JComboBox urlBox = find(connect.getContentPane(), javax.swing.JComboBox.class);
				urlBox.setSelectedItem(url);
				find(connect.getContentPane(), javax.swing.JPasswordField.class).setText("PBPUBLIC");
				button(connect.getContentPane(), "OK").doClick();
			});
			// Waits up to 30 seconds for the constructor to return. If it has not returned,
			// started[0] is still null and the check below fails.
			starter.join(30000);
			assertNotNull(started[0].getConnection());
			// The new database's file appears under home, the database.home set in startConsole.
			assertTrue(new File(home, "dialogdb.script").exists());
		} finally {
			if (started[0] != null) {
				SwingUtilities.invokeAndWait(() -> started[0].dispose());
				started[0].getConnection().close();
			}
			if (before == null)
				urls.delete();
			else
				Files.write(urls.toPath(), before);
		}
	}

	/**
	 * Depth-first search for the first component of the given type. type.cast returns it typed
	 * without an unchecked cast.
	 */
	static <T extends Component> T find(Container c, Class<T> type)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
