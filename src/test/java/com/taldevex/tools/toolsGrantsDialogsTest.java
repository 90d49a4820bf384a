package com.taldevex.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The grant, drop role, alter table, import and export dialogs, driven as a user drives them on a
 * console connected to a fresh database; each test checks the database afterwards.
 */
@Timeout(60)
class toolsGrantsDialogsTest
{
	@TempDir
	static Path home;

	static toolsConsole console;
	static Connection connection;

	@BeforeAll
	static void openConsole() throws Exception
	{
		System.setProperty("database.home", home.toString());
		String url = urlPrefix() + "grantsdb;create=true";
		SwingUtilities.invokeAndWait(() -> console = new toolsConsole(
			"com.taldevex.jdbc.jdbcUniversalDriver", url, null, "PBPUBLIC", "PBPUBLIC", new Properties(), true));
		connection = console.getConnection();
		connection.setAutoCommit(true);
	}

	@AfterAll
	static void closeConsole() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> console.dispose());
		if (connection != null)
			connection.close();
	}

	// ---- the dialogs

	@Test
	void dropRoleDropsTheCheckedRole() throws Exception
	{
		sql("create role DROPME");
		SwingUtilities.invokeLater(() -> new toolsDropRoleWizard(console));
		JDialog wizard = dialog("Drop Role");
		next(wizard);
		JList list = find(wizard, JList.class, l -> indexOf(l, "DROPME") >= 0);
		check(list, "DROPME");
		click(wizardButton(wizard, "finish"));
		// one role checked: Yes (CASCADE), No (RESTRICT), Cancel
		click(button(dialog("Cascade"), "No"));
		waitClosed(wizard);
		assertEquals(0, count("select count(*) from sysroles where rolename = ?", "DROPME"));
	}

	@Test
	void grantRoleFromTheCatalogGrantsItWithAdminOption() throws Exception
	{
		sql("create role GRANTEDROLE");
		sql("create user ROLEUSER password ROLEUSER");
		SwingUtilities.invokeLater(() -> new toolsGrantRoleWizard(console, "GRANTEDROLE"));
		JDialog wizard = dialog("Grant Role");
		next(wizard);
		click(checkBox(wizard, "WITH ADMIN OPTION"));
		next(wizard);
		check(find(wizard, JList.class, l -> indexOf(l, "ROLEUSER") >= 0), "ROLEUSER");
		next(wizard);
		next(wizard);
		String statement = onEdt(() -> search(wizard, JTextArea.class, a -> a.isEditable()).getText());
		assertTrue(statement.startsWith("GRANT GRANTEDROLE"), statement);
		click(wizardButton(wizard, "finish"));
		click(button(dialog("GRANT ROLE"), "OK"));
		waitClosed(wizard);
		assertEquals(1, count("select count(*) from sysroleprivileges p, sysroles r, sysusers u"
			+ " where p.roleid = r.roleid and p.granteeid = u.userid and r.rolename = ? and u.username = ?"
			+ " and p.hasadminoption = true", "GRANTEDROLE", "ROLEUSER"));
	}

	@Test
	void grantPrivilegeGrantsSelectOnTheNamedTable() throws Exception
	{
		sql("create table PRIVTABLE (A INTEGER)");
		sql("create user PRIVUSER password PRIVUSER");
		// as the console opens it from the catalog: quoted names, one object, tables only
		SwingUtilities.invokeLater(() -> new toolsGrantPrivilegeWizard(console, "\"PBPUBLIC\"", "\"PRIVTABLE\"", false, true));
		JDialog wizard = dialog("Grant Privilege");
		next(wizard);
		next(wizard);
		check(find(wizard, JList.class, l -> indexOf(l, "SELECT") >= 0), "SELECT");
		next(wizard);
		next(wizard);
		check(find(wizard, JList.class, l -> indexOf(l, "PRIVUSER") >= 0), "PRIVUSER");
		next(wizard);
		next(wizard);
		click(wizardButton(wizard, "finish"));
		click(button(dialog("GRANT PRIVILEGE"), "OK"));
		waitClosed(wizard);
		assertEquals(1, count("select count(*) from systableprivileges p, systables t, sysusers u"
			+ " where p.tableid = t.tableid and p.granteeid = u.userid and t.tablename = ? and u.username = ?"
			+ " and p.privilegetype = 'S'", "PRIVTABLE", "PRIVUSER"));
	}

	@Test
	void alterTableDropsAColumnAndAddsOne() throws Exception
	{
		sql("create table ALTERME (A INTEGER, B INTEGER)");
		// as the catalog opens it: bare names, the named table
		SwingUtilities.invokeLater(() -> new toolsAlterTable(console, "PBPUBLIC", "ALTERME", false));
		JDialog wizard = dialog("Alter Table");
		next(wizard);
		next(wizard);
		check(find(wizard, JList.class, l -> indexOf(l, "B") >= 0), "B");
		next(wizard);
		click(button(wizard, "Add"));
		JTable table = find(wizard, JTable.class, t -> true);
		onEdt(() -> {
			table.setValueAt("C", 0, 0);
			table.setValueAt("VARCHAR", 0, 1);
			table.setValueAt("10", 0, 2);
			return null;
		});
		for (int page = 4; page <= 8; page++)
			next(wizard);
		click(wizardButton(wizard, "finish"));
		waitClosed(wizard);
		assertEquals(List.of("A", "C"), columns("ALTERME"));
	}

	@Test
	void alterTableKeepsANewColumnWithoutTypeOnItsPage() throws Exception
	{
		sql("create table UNTYPED (A INTEGER)");
		SwingUtilities.invokeLater(() -> new toolsAlterTable(console, "PBPUBLIC", "UNTYPED", false));
		JDialog wizard = dialog("Alter Table");
		next(wizard);
		next(wizard);
		next(wizard);
		click(button(wizard, "Add"));
		JTable table = find(wizard, JTable.class, t -> true);
		onEdt(() -> {
			table.setValueAt("D", 0, 0);
			return null;
		});
		next(wizard);
		JDialog error = dialog("Error");
		assertEquals("No Column Type specified at row 1",
			onEdt(() -> ((JOptionPane) search(error, JOptionPane.class, o -> true)).getMessage()));
		click(button(error, "OK"));
		toolsWizard steps = find(wizard, toolsWizard.class, w -> true);
		assertEquals(3, (int) onEdt(() -> steps.getSelectedIndex()));
		click(steps.getCancelButton());
		waitClosed(wizard);
	}

	@Test
	void cancelOnTheLastPageLeavesTheTableAsItWas() throws Exception
	{
		sql("create table KEEPME (A INTEGER, B INTEGER)");
		SwingUtilities.invokeLater(() -> new toolsAlterTable(console, "PBPUBLIC", "KEEPME", false));
		JDialog wizard = dialog("Alter Table");
		next(wizard);
		next(wizard);
		check(find(wizard, JList.class, l -> indexOf(l, "B") >= 0), "B");
		for (int page = 3; page <= 8; page++)
			next(wizard);
		click(find(wizard, toolsWizard.class, w -> true).getCancelButton());
		waitClosed(wizard);
		assertEquals(List.of("A", "B"), columns("KEEPME"));
	}

	@Test
	void exportWritesTheRowsThatImportReadsBack() throws Exception
	{
		sql("create table EXPORTED (N INTEGER, S VARCHAR(20))");
		sql("insert into EXPORTED values (1, 'one, two'), (2, NULL)");
		sql("create table IMPORTED (N INTEGER, S VARCHAR(20))");
		File file = home.resolve("exported.dat").toFile();

		SwingUtilities.invokeLater(() -> new toolsExportDialog(console).setVisible(true));
		JDialog export = dialog("Export");
		onEdt(() -> {
			search(export, JTextArea.class, a -> true).setText("select * from EXPORTED order by N");
			search(export, JTextField.class, f -> true).setText(file.getPath());
			return null;
		});
		click(button(export, "OK"));
		click(button(dialog("Export", d -> d != export), "OK"));
		waitClosed(export);
		assertEquals(List.of("1,'one, two'", "2,NULL"), Files.readAllLines(file.toPath()));

		SwingUtilities.invokeLater(() -> new toolsImportDialog(console));
		JDialog importDialog = dialog("Import");
		onEdt(() -> {
			javax.swing.JComboBox tables = search(importDialog, javax.swing.JComboBox.class,
				c -> c.getItemCount() > 0 && String.valueOf(c.getItemAt(0)).indexOf('.') > 0);
			tables.setSelectedItem("\"PBPUBLIC\".\"IMPORTED\"");
			search(importDialog, JTextField.class, f -> true).setText(file.getPath());
			return null;
		});
		click(button(importDialog, "OK"));
		click(button(dialog("Import", d -> d != importDialog), "OK"));
		waitClosed(importDialog);
		assertEquals(1, count("select count(*) from IMPORTED where N = 1 and S = ?", "one, two"));
		assertEquals(1, count("select count(*) from IMPORTED where N = 2 and S is null"));
	}

	@Test
	void importFromAnotherDatabaseCopiesTheRowsOfItsQuery() throws Exception
	{
		String source = urlPrefix() + "sourcedb";
		try (Connection other = java.sql.DriverManager.getConnection(source + ";create=true", "PBPUBLIC", "PBPUBLIC");
			Statement stmt = other.createStatement())
		{
			stmt.execute("create table SOURCEROWS (N INTEGER, S VARCHAR(20))");
			stmt.execute("insert into SOURCEROWS values (7, 'seven'), (8, 'eight')");
		}
		sql("create table COPIED (N INTEGER, S VARCHAR(20))");

		SwingUtilities.invokeLater(() -> new toolsImportDialog(console));
		JDialog importDialog = dialog("Import");
		onEdt(() -> {
			search(importDialog, javax.swing.JComboBox.class,
				c -> c.getItemCount() > 0 && String.valueOf(c.getItemAt(0)).indexOf('.') > 0)
				.setSelectedItem("\"PBPUBLIC\".\"COPIED\"");
			search(importDialog, JTextField.class, f -> true).setText(source);
			return null;
		});
		click(button(importDialog, "OK"));
		JDialog input = dialog("Import from Database");
		onEdt(() -> {
			search(input, JTextArea.class, a -> true).setText("select N, S from SOURCEROWS");
			return null;
		});
		click(button(input, "OK"));
		click(button(dialog("Import", d -> d != importDialog && d != input), "OK"));
		waitClosed(importDialog);
		assertEquals(2, count("select count(*) from COPIED where N in (7, 8) and S in ('seven', 'eight')"));
	}

	// ---- database

	static String urlPrefix()
	{
		return toolsConstants.DEFAULT_DATABASE_URL.substring(0,
			toolsConstants.DEFAULT_DATABASE_URL.lastIndexOf(':') + 1);
	}

	static void sql(String statement) throws SQLException
	{
		try (Statement stmt = connection.createStatement())
		{
			stmt.execute(statement);
		}
	}

	static int count(String query, String... args) throws SQLException
	{
		try (PreparedStatement stmt = connection.prepareStatement(query))
		{
			for (int i = 0; i < args.length; i++)
				stmt.setString(i + 1, args[i]);
			try (ResultSet rs = stmt.executeQuery())
			{
				rs.next();
				return rs.getInt(1);
			}
		}
	}

	static List<String> columns(String table) throws SQLException
	{
		List<String> columns = new ArrayList<>();
		try (ResultSet rs = connection.getMetaData().getColumns(null, "PBPUBLIC", table, null))
		{
			while (rs.next())
				columns.add(rs.getString("COLUMN_NAME"));
		}
		return columns;
	}

	// ---- driving Swing

	interface EdtCall<T>
	{
		T call() throws Exception;
	}

	static <T> T onEdt(EdtCall<T> call) throws Exception
	{
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result[0] = call.call();
			}
			catch (Exception e)
			{
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	static JDialog dialog(String titlePart) throws Exception
	{
		return dialog(titlePart, d -> true);
	}

	/**
	 * Waits for a showing dialog whose title contains titlePart.
	 */
	static JDialog dialog(String titlePart, Predicate<JDialog> also) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			JDialog found = onEdt(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle() != null
						&& ((JDialog) w).getTitle().contains(titlePart) && also.test((JDialog) w))
						return (JDialog) w;
				return null;
			});
			if (found != null)
				return found;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + titlePart);
	}

	static void waitClosed(Window w) throws Exception
	{
		for (int i = 0; i < 200 && onEdt(() -> w.isShowing()); i++)
			Thread.sleep(50);
		assertFalse(onEdt(() -> w.isShowing()), "dialog still open");
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) throws Exception
	{
		T found = onEdt(() -> search(root, type, p));
		if (found == null)
			throw new AssertionError("no " + type.getSimpleName() + " in " + root);
		return found;
	}

	static <T extends Component> T search(Container root, Class<T> type, Predicate<T> p)
	{
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c) && c.isShowing() && p.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container)
			{
				T found = search((Container) c, type, p);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static JButton button(Container root, String text) throws Exception
	{
		return find(root, JButton.class, b -> text.equals(b.getText()));
	}

	static AbstractButton checkBox(Container root, String text) throws Exception
	{
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	static JButton wizardButton(JDialog dialog, String which) throws Exception
	{
		toolsWizard wizard = find(dialog, toolsWizard.class, w -> true);
		return which.equals("finish") ? wizard.getFinishButton() : wizard.getNextButton();
	}

	/**
	 * Presses a button later on the event thread: the press may open a modal dialog.
	 */
	static void click(AbstractButton b) throws Exception
	{
		SwingUtilities.invokeLater(() -> b.doClick());
		// let the press run
		onEdt(() -> null);
	}

	static void next(JDialog dialog) throws Exception
	{
		click(wizardButton(dialog, "next"));
	}

	static int indexOf(JList list, String text)
	{
		ListModel model = list.getModel();
		for (int i = 0; i < model.getSize(); i++)
			if (text.equals(String.valueOf(model.getElementAt(i))))
				return i;
		return -1;
	}

	/**
	 * Checks a row of a check list as the space bar does.
	 */
	static void check(JList list, String text) throws Exception
	{
		onEdt(() -> {
			list.setSelectedIndex(indexOf(list, text));
			KeyEvent space = new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_SPACE, ' ');
			for (KeyListener k : list.getKeyListeners())
				k.keyPressed(space);
			return null;
		});
	}
}
