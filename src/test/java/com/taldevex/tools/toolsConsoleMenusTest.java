/*
 * Drives the console's non-SQL menu items through their own handlers and checks what they leave
 * behind: the editor text, the result grid, files written to a temporary folder, the database, the
 * menus and the saved preferences. One console is started for the whole class and every test works
 * on it, so each test uses table names of its own (SAVED, UPD, UNLOADED). The helpers find dialogs
 * by scanning Window.getWindows() inside waitFor, whose supplier returns null, or false, until the
 * wanted window or state is there. The favorites test builds a second console and restores the
 * console's config file afterwards.
 */
package com.taldevex.tools;

import static com.taldevex.tools.GuiDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The console's menu items other than those that execute SQL, each through its own handler as a
 * user reaches it.
 */
@Timeout(60)
class toolsConsoleMenusTest
{
	/**
	 * Shared by every test; the stop hook closes it only while it is still displayable, so a test
	 * that closed it leaves nothing to stop.
	 */
	static toolsConsole console;
	static File dir;

	@BeforeAll
	static void start() throws Exception
	{
		console = startConsole("menus");
		// a folder whose name has a dot: a name without one still gets the default extension
		dir = Files.createTempDirectory("menus.").toFile();
	}

	@AfterAll
	static void stop() throws Exception
	{
		if (console.isDisplayable())
			stopConsole(console);
	}

	/**
	 * Goes through the toolsConsole static accessor each time, so the text area is the one the
	 * shared console holds when the helper is called.
	 */
	static JTextArea editor()
	{
		return toolsConsole.getQueryArea(console);
	}

	static JTable grid()
	{
		return toolsConsole.getResultTable(console);
	}

	static void edit(String text) throws Exception
	{
		run(() -> {
			editor().setText(text);
			editor().setCaretPosition(0);
		});
	}

	/** Picks a file in the showing file chooser and approves it. */
	static void choose(File file) throws Exception
	{
		// The supplier takes the first JFileChooser found in any showing JDialog, so only one
		// chooser is expected to be open at a time.
		JFileChooser chooser = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					List<JFileChooser> c = all((JDialog) w, JFileChooser.class, x -> true);
					if (!c.isEmpty())
						return c.get(0);
				}
			return null;
		}, "file chooser");
		// The file is selected before approveSelection, so the approval carries this file rather
		// than whatever the chooser held before.
		run(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	static String read(File f) throws Exception
	{
		// Waits until the file exists and is not empty, since the write happens after the chooser
		// closes; a file that stays empty keeps it waiting.
		return waitFor(() -> f.exists() && f.length() > 0 ? new String(Files.readAllBytes(f.toPath())) : null,
			"file " + f);
	}

	/** The file's text now ("" while it is missing). */
	static String text(File f) throws Exception
	{
		// Returns at once, for use inside waitFor conditions where the file may be missing or
		// still hold an earlier save.
		return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
	}

	static void execute(String sql) throws Exception
	{
		edit(sql);
		// executeOutputItem is the plain, non-updatable output, so the grid is read-only here.
		click(console.executeOutputItem);
	}

	@Test
	void saveOpenAndSaveTheOutput() throws Exception
	{
		File script = new File(dir, "in.sql");
		edit("VALUES (1);\nVALUES (2);\n");
		click(console.saveItem);
		choose(script);
		assertEquals("VALUES (1);\nVALUES (2);\n", read(script));

		// Save again goes to the same file without asking
		edit("VALUES (3);\n");
		click(console.saveItem);
		// read would return the first save's text at once because the file is already non-empty,
		// so the wait polls text until it equals the new content.
		waitFor(() -> text(script).equals("VALUES (3);\n"), "second save");

		// Clear Input empties the editor, Open reads the file back
		click(console.clearInputItem);
		assertEquals("", onEdt(() -> editor().getText()));
		click(console.openItem);
		choose(script);
		waitFor(() -> editor().getText().equals("VALUES (3);\n"), "opened script");

		// Save As > Output writes the grid as HTML
		update(console.getConnection(), "CREATE TABLE SAVED (ID INT, NAME VARCHAR(10))");
		update(console.getConnection(), "INSERT INTO SAVED VALUES (5, 'five')");
		execute("SELECT * FROM SAVED;");
		waitFor(() -> grid().getRowCount() == 1, "grid");
		click(console.saveAsOutputItem);
		// The output-type dialog is told apart from other dialogs as the showing one that holds a
		// combo box.
		JDialog type = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JComboBox.class, x -> true).isEmpty())
					return (JDialog) w;
			return null;
		}, "output type");
		run(() -> all(type, JComboBox.class, x -> true).get(0).setSelectedItem("HTML"));
		click(button(type, "OK"));
		// The name "out" has no dot although the folder's name has one, so the saved file is
		// expected as out.html.
		choose(new File(dir, "out"));
		String html = read(new File(dir, "out.html"));
		assertTrue(html.contains("<th>NAME</th>") && html.contains("<td>five</td>"), html);
	}

	@Test
	void undoRedoAndToolBar() throws Exception
	{
		edit("");
		run(() -> editor().append("SELECT 1"));
		click(console.undoItem);
		assertEquals("", onEdt(() -> editor().getText()));
		click(console.redoItem);
		assertEquals("SELECT 1", onEdt(() -> editor().getText()));

		// Component 0 of the content pane is taken as the tool bar; each click of toolBarItem
		// flips its visibility, so two clicks end where the test started.
		assertTrue(onEdt(() -> console.getContentPane().getComponent(0).isVisible()));
		click(console.toolBarItem);
		assertFalse(onEdt(() -> console.getContentPane().getComponent(0).isVisible()));
		click(console.toolBarItem);
		assertTrue(onEdt(() -> console.getContentPane().getComponent(0).isVisible()));
	}

	@Test
	void updatableOutputInsertsUpdatesAndDeletesRows() throws Exception
	{
		update(console.getConnection(), "CREATE TABLE UPD (ID INT PRIMARY KEY, NAME VARCHAR(10))");
		update(console.getConnection(), "INSERT INTO UPD VALUES (1, 'one')");
		update(console.getConnection(), "INSERT INTO UPD VALUES (2, 'two')");
		edit("SELECT ID, NAME FROM UPD;");
		click(console.executeUpdatableItem);
		// Waiting for toolsResultSetDataModel2 as well as the row count keeps an earlier grid with
		// two rows from passing the wait.
		waitFor(() -> grid().getRowCount() == 2 && grid().getModel() instanceof toolsResultSetDataModel2, "grid");

		// Insert New Empty Row, fill it in, Insert
		JButton insert = button(console, i18n("Updatable_Output_Button_InsertNewRow"));
		click(insert);
		// The new empty row is appended as row 2 after the rows for ID 1 and 2, and its cells 0
		// and 1 are filled before Insert.
		waitFor(() -> grid().getRowCount() == 3, "new row");
		editCell(grid(), 2, 0, "3");
		editCell(grid(), 2, 1, "three");
		click(button(console, i18n("Updatable_Output_Button_Insert")));
		waitFor(() -> query(console.getConnection(), "SELECT NAME FROM UPD WHERE ID = 3").equals(Arrays.asList("three")),
			"inserted row");

		// Update Row
		editCell(grid(), 0, 1, "uno");
		// Update and Delete act on the selected row, so each click is preceded by a selection.
		run(() -> grid().setRowSelectionInterval(0, 0));
		click(button(console, i18n("Updatable_Output_Button_Update")));
		waitFor(() -> query(console.getConnection(), "SELECT NAME FROM UPD WHERE ID = 1").equals(Arrays.asList("uno")),
			"updated row");

		// Delete Row
		run(() -> grid().setRowSelectionInterval(1, 1));
		click(button(console, i18n("Updatable_Output_Button_Delete")));
		waitFor(() -> query(console.getConnection(), "SELECT ID FROM UPD ORDER BY ID").equals(Arrays.asList("1", "3")),
			"deleted row");

		// A pending edit to NULL moves up with its row when an earlier row is deleted, and is written
		click(console.executeUpdatableItem);
		// After the requery the grid holds IDs 1 and 3, with "three" in row 1; row 1's name is
		// then edited to "null", row 0 is deleted, and the edited row, now row 0, must still write
		// NULL for ID 3.
		waitFor(() -> grid().getRowCount() == 2 && "three".equals(onEdt(() -> grid().getValueAt(1, 1))), "requery");
		editCell(grid(), 1, 1, "null");
		run(() -> grid().setRowSelectionInterval(0, 0));
		click(button(console, i18n("Updatable_Output_Button_Delete")));
		waitFor(() -> grid().getRowCount() == 1, "deleted first row");
		run(() -> grid().setRowSelectionInterval(0, 0));
		click(button(console, i18n("Updatable_Output_Button_Update")));
		waitFor(() -> query(console.getConnection(), "SELECT COUNT(*) FROM UPD WHERE ID = 3 AND NAME IS NULL")
			.equals(Arrays.asList("1")), "row updated to NULL");
	}

	static String i18n(String key)
	{
		return com.taldevex.i18n.i18nManager.getString(CONSOLE_BUNDLE, key);
	}

	static JMenu history(toolsConsole c) throws Exception
	{
		return (JMenu) menuItem(c, "MENU_FAVORITES", "MENU_History");
	}

	static JMenu favorites(toolsConsole c) throws Exception
	{
		return (JMenu) menuItem(c, "MENU_FAVORITES", "MENU_View_Favorites");
	}

	static String menuTexts(JMenu menu) throws Exception
	{
		// JMenu.getItem gives null for entries that are not menu items, such as separators, so
		// those are skipped; the texts are joined with '|'.
		return onEdt(() -> {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < menu.getItemCount(); i++)
				if (menu.getItem(i) != null)
					sb.append(menu.getItem(i).getText()).append('|');
			return sb.toString();
		});
	}

	@Test
	void organizeFavoritesAddsAStatementAndClosesForGood() throws Exception
	{
		String b = "com.taldevex.resource.resourceOrganizeFavorites";
		click(console.organizeFavoritesItem);
		JDialog d = dialog(b, "Title_Organize_favorites");
		type(onEdt(() -> all(d, JTextArea.class, JTextArea::isEditable).get(0)), "VALUES (21)");
		click(button(d, com.taldevex.i18n.i18nManager.getString(b, "BUTTON_ADD")));
		click(button(d, com.taldevex.i18n.i18nManager.getString(b, "BUTTON_CLOSE")));
		waitFor(() -> menuTexts(favorites(console)).contains("VALUES (21)"), "favorite");
		// isDisplayable is false once the dialog is disposed, which tells a closed dialog apart
		// from one that is only hidden.
		assertFalse(onEdt(d::isDisplayable), "closed dialog packed again");
	}

	@Test
	void favoritesAndHistoryAreKeptAcrossARestart() throws Exception
	{
		File rc = new File(toolsConsole.CONFIG_FILE_NAME);
		// The config file's bytes are kept so that the finally block can write them back, or
		// delete the file when there was none.
		byte[] before = rc.exists() ? Files.readAllBytes(rc.toPath()) : null;
		toolsConsole first = startConsole("favorites");
		// The URL keeps the default URL up to its last ':' and puts "favorites" after it.
		String url = toolsConstants.DEFAULT_DATABASE_URL.substring(0,
			toolsConstants.DEFAULT_DATABASE_URL.lastIndexOf(':') + 1) + "favorites";
		toolsConsole second = null;
		try {
			run(() -> toolsConsole.getQueryArea(first).setText("VALUES (11);"));
			click(first.executeOutputItem);
			waitFor(() -> menuTexts(history(first)).contains("VALUES (11)"), "history");
			run(() -> {
				toolsConsole.getQueryArea(first).setText("VALUES (12);");
				toolsConsole.getQueryArea(first).setCaretPosition(0);
			});
			click(first.addFavoriteItem);
			waitFor(() -> menuTexts(favorites(first)).contains("VALUES (12)"), "favorite");
			// Exit asks, saves the preferences and closes (no System.exit: plugin flag)
			click(first.exitItem);
			answer("Yes");
			waitFor(() -> !first.isDisplayable(), "console closed");

			Properties saved = new Properties();
			saved.load(new java.io.FileInputStream(rc));
			// The second console is built from the Properties the first one saved on exit, so its
			// menus can only hold the two statements if exit wrote them.
			toolsConsole next = new toolsConsole("com.taldevex.jdbc.jdbcUniversalDriver", url, null, "PBPUBLIC",
				"PBPUBLIC", saved, true);
			second = next;
			assertTrue(menuTexts(history(next)).contains("VALUES (11)"), menuTexts(history(next)));
			assertTrue(menuTexts(favorites(next)).contains("VALUES (12)"), menuTexts(favorites(next)));
			// picking the favorite runs it
			JMenu picked = favorites(next);
			click(onEdt(() -> picked.getItem(0)));
			JTable nextGrid = toolsConsole.getResultTable(next);
			waitFor(() -> nextGrid.getRowCount() == 1 && "12".equals(nextGrid.getValueAt(0, 0)), "favorite run");
		} finally {
			// Only the second console is stopped here; the first was already closed through Exit.
			if (second != null)
				stopConsole(second);
			if (before == null)
				rc.delete();
			else
				Files.write(rc.toPath(), before);
		}
	}

	@Test
	void createSchemaDatabasePropertiesAndUnload() throws Exception
	{
		click(console.createSchemaItem);
		// The schema-name prompt is found as the showing dialog that holds a text field.
		JDialog ask = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JTextField.class, x -> true).isEmpty())
					return (JDialog) w;
			return null;
		}, "schema name dialog");
		type(all(ask, JTextField.class, x -> true).get(0), "SALES");
		click(button(ask, "OK"));
		answer("OK");
		assertEquals(Arrays.asList("SALES"),
			query(console.getConnection(), "SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = 'SALES'"));

		// the properties file the engine reads is named by a system property
		java.lang.reflect.Field key = com.taldevex.dbga.dbgaMain.class.getDeclaredField("INI_PROPERTY");
		key.setAccessible(true);
		File ini = new File(dir, "db.ini");
		// database.logdir is written first so the last assertion can show that saving cache.size
		// kept the existing entry.
		Files.write(ini.toPath(), "database.logdir=/tmp\n".getBytes());
		System.setProperty((String) key.get(null), ini.getPath());
		try {
			click(console.databasePropItem);
			JDialog props = waitFor(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof toolsConfigure && w.isShowing())
						return (JDialog) w;
				return null;
			}, "properties dialog");
			JTable table = all(props, JTable.class, x -> true).get(0);
			// The cache.size row is found by scanning column 0; -1 comes back when the table has
			// no such row.
			int row = onEdt(() -> {
				for (int r = 0; r < table.getRowCount(); r++)
					if ("cache.size".equals(table.getValueAt(r, 0)))
						return r;
				return -1;
			});
			editCell(table, row, 1, "500");
			click(button(props, i18n("Title_Save")));
			waitClosed(props);
			Properties p = new Properties();
			p.load(new java.io.FileInputStream(ini));
			assertEquals("500", p.getProperty("cache.size"));
			assertEquals("/tmp", p.getProperty("database.logdir"));
		} finally {
			// The property is cleared even when the dialog part fails, so no later code reads the
			// temporary db.ini.
			System.clearProperty((String) key.get(null));
		}

		update(console.getConnection(), "CREATE TABLE UNLOADED (ID INT)");
		click(console.unloadItem);
		File script = new File(dir, "unload.sql");
		choose(script);
		// The unload script is polled until it names the new table and holds a CREATE TABLE.
		waitFor(() -> text(script).contains("UNLOADED") && text(script).contains("CREATE TABLE"), "unload script");
	}

	@Test
	void helpTopicsShowsTheHelpPage() throws Exception
	{
		click(console.helpTopicsItem);
		toolsHtmlFrame help = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof toolsHtmlFrame && w.isShowing())
					return (toolsHtmlFrame) w;
			return null;
		}, "help frame");
		JEditorPane page = waitFor(() -> all(help, JEditorPane.class, x -> true).stream().findFirst().orElse(null),
			"help page pane");
		waitFor(() -> page.getText().contains("Execute All"), "help text");
		// The help frame is disposed so that it does not stay open for the later tests.
		run(() -> help.dispose());
	}

	@Test
	void printWithoutAPrinterIsReportedAndTheConsoleGoesOn() throws Exception
	{
		edit("VALUES (1);");
		click(console.printItem);
		// answer returns the text of the message it dismisses; running a statement afterwards
		// shows the console still works after the failed print.
		assertTrue(answer("OK").contains(i18n("MSG_No_Printer")));
		execute("VALUES (7);");
		waitFor(() -> grid().getRowCount() == 1 && "7".equals(grid().getValueAt(0, 0)), "grid after print");
	}
}
