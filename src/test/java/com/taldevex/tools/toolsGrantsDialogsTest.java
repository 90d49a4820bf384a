/*
 * Drives the grant-role, grant-privilege, drop-role, alter-table, import and export dialogs
 * through their pages on one console shared by all tests, then checks the outcome with SQL on the
 * console's connection. Each dialog is found from its resource bundle name and a title key, and
 * each step is a GuiDriver helper call. Questions the dialogs raise are answered before the test
 * waits for the dialog to close. The database lasts for the whole class, so every test creates
 * roles, users and tables with names of its own. The helpers at the end run SQL and read counts
 * and column lists for the assertions.
 */
package com.taldevex.tools;

import static com.taldevex.tools.GuiDriver.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The grant, drop role, alter table, import and export dialogs, driven as a user drives them on a
 * console connected to a fresh database; each test checks the database afterwards.
 */
@Timeout(60)
class toolsGrantsDialogsTest
{
	/**
	 * Resource bundle names, passed with a title key to dialog() to pick out the dialog now open.
	 */
	static final String GRANT_ROLE = "com.taldevex.resource.resourceGrantRoleWizard";
	static final String GRANT_PRIVILEGE = "com.taldevex.resource.resourceGrantPrivilegeWizard";
	static final String DROP_ROLE = "com.taldevex.resource.resourceDropRoleWizard";
	static final String ALTER_TABLE = "com.taldevex.resource.resourceAlterTable";
	static final String EXPORT = "com.taldevex.resource.resourceExportDialog";
	static final String IMPORT = "com.taldevex.resource.resourceImportDialog";
	/**
	 * Title key of the SQL input dialog that import raises when its source is another database.
	 */
	static final String SQL_INPUT_TITLE_KEY = "Dialog_Title";

	/**
	 * Started once in openConsole and shared by all tests. connection is its connection, used for
	 * setup and for checks.
	 */
	static toolsConsole console;
	static Connection connection;

	@BeforeAll
	static void openConsole() throws Exception
	{
		// The console is built on the event thread, and its connection is read afterwards on the
		// test thread.
		onEdt(() -> console = startConsole("grantsdb"));
		connection = console.getConnection();
	}

	@AfterAll
	static void closeConsole() throws Exception
	{
		stopConsole(console);
	}

	@Test
	void dropRoleDropsTheCheckedRole() throws Exception
	{
		sql("create role DROPME");
		// The menu item is found through its key path: DBA, then Drop, then Role.
		click(menuItem(console, "MENU_DBA", "MENU_DROP", "MENU_ITEM_Role"));
		JDialog wizard = dialog(DROP_ROLE, "Main_Title_Wizard");
		next(wizard);
		check(showing(wizard, JList.class, 0), "DROPME");
		finish(wizard);
		// one role checked: Yes (CASCADE), No (RESTRICT), Cancel
		answer("No");
		waitClosed(wizard);
		// A count of zero shows that the role was dropped.
		assertEquals(0, count("select count(*) from sysroles where rolename = ?", "DROPME"));
	}

	@Test
	void grantRoleFromTheCatalogGrantsItWithAdminOption() throws Exception
	{
		sql("create role GRANTEDROLE");
		sql("create user ROLEUSER password ROLEUSER");
		// as the catalog opens it, with the role's name
		click(() -> new toolsGrantRoleWizard(console, "GRANTEDROLE"));
		JDialog wizard = dialog(GRANT_ROLE, "Main_Title_Wizard");
		next(wizard);
		// The checkbox is found by its text on the event thread. Checking it is what the final
		// query reads back as hasadminoption = true.
		click(onEdt(() -> all(wizard, javax.swing.JCheckBox.class,
			b -> "WITH ADMIN OPTION".equals(b.getText())).get(0)));
		next(wizard);
		// The second showing list, index 1, holds the grantees.
		check(showing(wizard, JList.class, 1), "ROLEUSER");
		next(wizard);
		next(wizard);
		// The statement preview is the editable text area now showing. Its start is checked before
		// Finish runs it.
		String statement = onEdt(() -> all(wizard, JTextArea.class, a -> a.isShowing() && a.isEditable()).get(0).getText());
		assertTrue(statement.startsWith("GRANT GRANTEDROLE"), statement);
		finish(wizard);
		answer("OK");
		waitClosed(wizard);
		// Joins the role grant to its role and grantee by id and counts the one grant made with
		// admin option.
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
		click(() -> new toolsGrantPrivilegeWizard(console, "\"PBPUBLIC\"", "\"PRIVTABLE\"", false, true));
		JDialog wizard = dialog(GRANT_PRIVILEGE, "Main_Title_Wizard");
		next(wizard);
		next(wizard);
		// SELECT is picked among the privilege types, which the check below reads as privilegetype
		// 'S'.
		check(showing(wizard, JList.class, 0), "SELECT");
		next(wizard);
		next(wizard);
		check(showing(wizard, JList.class, 1), "PRIVUSER");
		next(wizard);
		next(wizard);
		finish(wizard);
		answer("OK");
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
		click(() -> new toolsAlterTable(console, "PBPUBLIC", "ALTERME", false));
		JDialog wizard = dialog(ALTER_TABLE, "Main_Title_Wizard");
		next(wizard);
		next(wizard);
		// Marks column B on the page that lists the existing columns.
		check(showing(wizard, JList.class, 0), "B");
		next(wizard);
		// Add puts a new row in the column table, whose first three cells are name, type and
		// length.
		click(button(wizard, "Add"));
		JTable table = showing(wizard, JTable.class, 0);
		editCell(table, 0, 0, "C");
		editCell(table, 0, 1, "VARCHAR");
		editCell(table, 0, 2, "10");
		// Five Next clicks, for pages 4 to 8, reach the last page before Finish.
		for (int page = 4; page <= 8; page++)
			next(wizard);
		finish(wizard);
		waitClosed(wizard);
		// B was dropped and C added, listed in column order.
		assertEquals(List.of("A", "C"), columns("ALTERME"));
	}

	@Test
	void alterTableKeepsANewColumnWithoutTypeOnItsPage() throws Exception
	{
		sql("create table UNTYPED (A INTEGER)");
		click(() -> new toolsAlterTable(console, "PBPUBLIC", "UNTYPED", false));
		JDialog wizard = dialog(ALTER_TABLE, "Main_Title_Wizard");
		next(wizard);
		next(wizard);
		next(wizard);
		click(button(wizard, "Add"));
		editCell(showing(wizard, JTable.class, 0), 0, 0, "D");
		// Next is pressed with no type given for the new column. It raises a message and does not
		// leave the page.
		click(wizard(wizard).getNextButton());
		// answer returns the text of the message it closed, here the validation error for row 1.
		assertEquals("No Column Type specified at row 1", answer("OK"));
		toolsWizard steps = wizard(wizard);
		// Three Next clicks from index 0 led to index 3, and the wizard must stay there.
		waitFor(() -> steps.getSelectedIndex() == 3, "the columns page");
		click(steps.getCancelButton());
		waitClosed(wizard);
		// Cancel added no D column.
		assertEquals(List.of("A"), columns("UNTYPED"));
	}

	@Test
	void cancelOnTheLastPageLeavesTheTableAsItWas() throws Exception
	{
		sql("create table KEEPME (A INTEGER, B INTEGER)");
		click(() -> new toolsAlterTable(console, "PBPUBLIC", "KEEPME", false));
		JDialog wizard = dialog(ALTER_TABLE, "Main_Title_Wizard");
		next(wizard);
		next(wizard);
		check(showing(wizard, JList.class, 0), "B");
		// Six Next clicks, for pages 3 to 8, reach the last page with B still marked. Cancel there
		// must still change nothing.
		for (int page = 3; page <= 8; page++)
			next(wizard);
		click(wizard(wizard).getCancelButton());
		waitClosed(wizard);
		assertEquals(List.of("A", "B"), columns("KEEPME"));
	}

	@Test
	void exportWritesTheRowsThatImportReadsBack() throws Exception
	{
		sql("create table EXPORTED (N INTEGER, S VARCHAR(20))");
		// A value containing a comma and a NULL test the quoting in both directions.
		sql("insert into EXPORTED values (1, 'one, two'), (2, NULL)");
		sql("create table IMPORTED (N INTEGER, S VARCHAR(20))");
		// createTempFile already creates the file, which is why the export asks below whether to
		// overwrite it.
		File file = Files.createTempFile("exported", ".dat").toFile();

		click(menuItem(console, "MENU_File", "MENU_ITEM_Export"));
		JDialog export = dialog(EXPORT, "Main_Title");
		type(showing(export, JTextArea.class, 0), "select * from EXPORTED order by N");
		type(showing(export, JTextField.class, 0), file.getPath());
		click(button(export, "OK"));
		// the file exists already: overwrite it
		answer("Yes");
		answer("OK");
		waitClosed(export);
		// One line per row: quotes keep the comma inside the string, and the null is written as
		// NULL.
		assertEquals(List.of("1,'one, two'", "2,NULL"), Files.readAllLines(file.toPath()));

		click(menuItem(console, "MENU_File", "MENU_ITEM_Import"));
		JDialog importDialog = dialog(IMPORT, "Main_Title");
		JComboBox tables = showing(importDialog, JComboBox.class, 0);
		// The target table is chosen by its quoted, schema-qualified name, as the combo box lists
		// it.
		run(() -> tables.setSelectedItem("\"PBPUBLIC\".\"IMPORTED\""));
		type(showing(importDialog, JTextField.class, 0), file.getPath());
		click(button(importDialog, "OK"));
		answer("OK");
		waitClosed(importDialog);
		// Both rows came back: the quoted string in one piece, and NULL as an SQL null rather than
		// as text.
		assertEquals(1, count("select count(*) from IMPORTED where N = 1 and S = ?", "one, two"));
		assertEquals(1, count("select count(*) from IMPORTED where N = 2 and S is null"));
	}

	@Test
	void importFromAnotherDatabaseCopiesTheRowsOfItsQuery() throws Exception
	{
		// Same database directory, another name: the default URL up to its last colon, followed by
		// sourcedb.
		String source = toolsConstants.DEFAULT_DATABASE_URL.substring(0,
			toolsConstants.DEFAULT_DATABASE_URL.lastIndexOf(':') + 1) + "sourcedb";
		// A separate connection creates the source database and its rows and is closed before the
		// console reads from it.
		try (Connection other = DriverManager.getConnection(source + ";create=true", "PBPUBLIC", "PBPUBLIC");
			Statement stmt = other.createStatement())
		{
			stmt.execute("create table SOURCEROWS (N INTEGER, S VARCHAR(20))");
			stmt.execute("insert into SOURCEROWS values (7, 'seven'), (8, 'eight')");
		}
		sql("create table COPIED (N INTEGER, S VARCHAR(20))");

		click(menuItem(console, "MENU_File", "MENU_ITEM_Import"));
		JDialog importDialog = dialog(IMPORT, "Main_Title");
		JComboBox tables = showing(importDialog, JComboBox.class, 0);
		run(() -> tables.setSelectedItem("\"PBPUBLIC\".\"COPIED\""));
		// A URL in the file field, rather than a path, makes import ask for a query in the SQL
		// input dialog below.
		type(showing(importDialog, JTextField.class, 0), source);
		click(button(importDialog, "OK"));
		JDialog input = dialog(IMPORT, SQL_INPUT_TITLE_KEY);
		type(showing(input, JTextArea.class, 0), "select N, S from SOURCEROWS");
		click(button(input, "OK"));
		answer("OK");
		waitClosed(importDialog);
		assertEquals(2, count("select count(*) from COPIED where N in (7, 8) and S in ('seven', 'eight')"));
	}

	static void sql(String statement) throws SQLException
	{
		try (Statement stmt = connection.createStatement())
		{
			stmt.execute(statement);
		}
	}

	/**
	 * Binds each arg as a string parameter in order and returns the first column of the first row,
	 * so the query must yield at least one row.
	 */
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

	/**
	 * Column names of a PBPUBLIC table from the driver's metadata, which JDBC orders by ordinal
	 * position. The table name is matched as a pattern, so it must be written as stored.
	 */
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
}
