/*
 * Opens each console wizard the way a user does, from its DBA menu item or through the console
 * method a catalog popup calls, fills its pages and finishes or cancels it. Every test follows the
 * same order: find the dialog by its bundle and title key, go through the pages with next, finish,
 * dismiss the result message with answer, wait for the dialog to close and then read the catalog
 * through the console's connection. All tests share one console started for the class, so each
 * creates objects with names of its own. The list entries the wizards show are quoted the way
 * toolsUtilities.getTables builds them, such as "PBPUBLIC"."OLDSTUFF".
 */
package com.taldevex.tools;

import static com.taldevex.tools.GuiDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.taldevex.i18n.i18nManager;

/**
 * Each wizard of the console, opened from its menu item (or its catalog popup item), driven
 * through its pages with its own buttons; the database is checked afterwards.
 */
@Timeout(60)
class toolsWizardsTest
{
	/**
	 * Started before the first test and stopped after the last; every wizard opens on it.
	 */
	static toolsConsole console;

	@BeforeAll
	static void start() throws Exception
	{
		console = startConsole("wizards");
	}

	@AfterAll
	static void stop() throws Exception
	{
		stopConsole(console);
	}

	/**
	 * Runs a query through the console's own connection and gives its values as strings, compared
	 * with List.of in the tests.
	 */
	static List<String> sql(String query) throws Exception
	{
		return query(console.getConnection(), query);
	}

	@Test
	void createUserWithADefaultRole() throws Exception
	{
		String b = "com.taldevex.resource.resourceCreateUserWizard";
		click(menuItem(console, "MENU_DBA", "MENU_CREATE", "MENU_ITEM_User"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		// Finish stays disabled until a user name is typed on this page.
		assertFalse(onEdt(() -> wizard(d).getFinishButton().isEnabled()), "Finish with no name");
		type(showing(d, JTextField.class, 0), "CLERK");
		// A password with a space in it, used again for the login at the end.
		type(showing(d, JPasswordField.class, 0), "two words");
		click(showing(d, JCheckBox.class, 0));
		JComboBox roles = showing(d, JComboBox.class, 0);
		run(() -> roles.setSelectedItem("READALL"));
		finish(d);
		assertEquals(i18nManager.getString(b, "MSG_User_Created", new Object[] { "CLERK" }), answer(null));
		waitClosed(d);
		assertEquals(List.of("READALL"), sql("select defaultrolename from sysusers where username = 'CLERK'"));
		// DriverManager.getConnection throws when the credentials are refused, so opening and
		// closing the connection is the check that the password was set.
		DriverManager.getConnection(console.getConnection().getMetaData().getURL(), "CLERK", "two words").close();
	}

	static void exec(String statement) throws Exception
	{
		update(console.getConnection(), statement);
	}

	static String text(String bundle, String key, Object... args)
	{
		return i18nManager.getString(bundle, key, args);
	}

	/** The text of the last text area of the page shown (the statement preview of a final page). */
	static String preview(JDialog d) throws Exception
	{
		// Takes the last text area of the shown page, which on a final page is the statement
		// preview.
		List<JTextArea> areas = showing(d, JTextArea.class);
		return onEdt(() -> areas.get(areas.size() - 1).getText());
	}

	@Test
	void createRoleWithAdminCurrentUser() throws Exception
	{
		String b = "com.taldevex.resource.resourceCreateRoleWizard";
		click(menuItem(console, "MENU_DBA", "MENU_CREATE", "MENU_ITEM_Role"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		assertFalse(onEdt(() -> wizard(d).getFinishButton().isEnabled()), "Finish with no name");
		type(showing(d, JTextField.class, 0), "AUDITORS");
		List<JRadioButton> radios = showing(d, JRadioButton.class);
		click(radios.get(1));
		finish(d);
		assertEquals(text(b, "MSG_Role_Created", "AUDITORS"), answer(null));
		waitClosed(d);
		assertEquals(List.of("AUDITORS"), sql("select rolename from sysroles where rolename = 'AUDITORS'"));
	}

	@Test
	void alterUserPasswordFromTheMenu() throws Exception
	{
		String b = "com.taldevex.resource.resourceAlterUserWizard";
		exec("create user TELLER password first");
		click(menuItem(console, "MENU_DBA", "MENU_ALTER", "MENU_ITEM_User"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		JComboBox users = showing(d, JComboBox.class, 0);
		run(() -> users.setSelectedItem("TELLER"));
		type(showing(d, JPasswordField.class, 0), "second one");
		finish(d);
		assertEquals(text(b, "MSG_User_Altered", "TELLER"), answer(null));
		waitClosed(d);
		String url = console.getConnection().getMetaData().getURL();
		Connection c = DriverManager.getConnection(url, "TELLER", "second one");
		c.close();
	}

	@Test
	void dropUserAfterConfirmation() throws Exception
	{
		String b = "com.taldevex.resource.resourceDropUserWizard";
		exec("create user LEAVER password gone");
		click(menuItem(console, "MENU_DBA", "MENU_DROP", "MENU_ITEM_User"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		assertFalse(onEdt(() -> wizard(d).getFinishButton().isEnabled()), "Finish with nothing checked");
		check(showing(d, JList.class, 0), "LEAVER");
		finish(d);
		// The confirmation is answered with the bundle's YES label, and the text it showed must be
		// the single-user cascade question for LEAVER.
		assertEquals(text(b, "MSG_Cascade_Single_Confirmation", "LEAVER"), answer(text(b, "YES_Label")));
		waitClosed(d);
		assertEquals(List.of(), sql("select username from sysusers where username = 'LEAVER'"));
	}

	@Test
	void dropTableWithCascadeAll() throws Exception
	{
		String b = "com.taldevex.resource.resourceDropTableWizard";
		exec("create table OLDSTUFF (ID INTEGER)");
		click(menuItem(console, "MENU_DBA", "MENU_DROP", "MENU_ITEM_Table"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		// The entry is the schema and table each in double quotes, joined by a dot.
		check(showing(d, JList.class, 0), "\"PBPUBLIC\".\"OLDSTUFF\"");
		click(showing(d, JCheckBox.class, 0));
		finish(d);
		waitClosed(d);
		assertEquals(List.of(), sql("select tablename from systables where tablename = 'OLDSTUFF'"));
	}

	@Test
	void dropIndex() throws Exception
	{
		String b = "com.taldevex.resource.resourceDropIndexWizard";
		exec("create table INDEXED (ID INTEGER, NAME VARCHAR(10))");
		exec("create index IX_INDEXED_NAME on INDEXED (NAME)");
		click(menuItem(console, "MENU_DBA", "MENU_DROP", "MENU_ITEM_Index"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		// Index entries add the index name as a third quoted part after schema and table.
		check(showing(d, JList.class, 0), "\"PBPUBLIC\".\"INDEXED\".\"IX_INDEXED_NAME\"");
		finish(d);
		waitClosed(d);
		assertEquals(List.of(), sql("select indexname from sysindexes where indexname = 'IX_INDEXED_NAME'"));
	}

	@Test
	void dropTriggerAfterConfirmation() throws Exception
	{
		String b = "com.taldevex.resource.resourceDropTriggerWizard";
		exec("create table WATCHED (ID INTEGER, N INTEGER)");
		exec("create trigger TR_WATCHED before insert on WATCHED referencing new row as R for each row"
			+ " begin atomic set R.N = 1; end");
		click(menuItem(console, "MENU_DBA", "MENU_DROP", "MENU_ITEM_Trigger"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		check(showing(d, JList.class, 0), "\"PBPUBLIC\".\"TR_WATCHED\"");
		finish(d);
		answer(text(b, "YES_Label"));
		waitClosed(d);
		assertEquals(List.of(), sql("select triggername from systriggers where triggername = 'TR_WATCHED'"));
	}

	@Test
	void dropRoutineAfterConfirmation() throws Exception
	{
		String b = "com.taldevex.resource.resourceDropRoutineWizard";
		// Two functions named MAGNITUDE are created, one in PBPUBLIC and one in schema SPARE with
		// a DOUBLE parameter, to show that each gets its own list entry.
		exec("create function MAGNITUDE (IN X INTEGER) RETURNS INTEGER LANGUAGE JAVA"
			+ " EXTERNAL NAME \"java.lang.Math.abs\" PARAMETER STYLE SQL");
		exec("create schema SPARE");
		exec("create function SPARE.MAGNITUDE (IN X DOUBLE) RETURNS DOUBLE LANGUAGE JAVA"
			+ " EXTERNAL NAME \"java.lang.Math.abs\" PARAMETER STYLE SQL");
		click(menuItem(console, "MENU_DBA", "MENU_DROP", "MENU_ITEM_Routine"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		JList routines = showing(d, JList.class, 0);
		// The supplier gives null until the list holds a MAGNITUDE entry, so waitFor keeps polling
		// while the list is being filled.
		List<String> entries = waitFor(() -> {
			List<String> found = new java.util.ArrayList<String>();
			for (String item : items(routines))
				if (item.contains("MAGNITUDE"))
					found.add(item);
			return found.isEmpty() ? null : found;
		}, "MAGNITUDE in the list");
		// a routine of the same name in another schema is an entry of its own
		String entry = "FUNCTION \"PBPUBLIC\".\"MAGNITUDE\"( INTEGER)";
		assertEquals(List.of(entry, "FUNCTION \"SPARE\".\"MAGNITUDE\"( DOUBLE)"), entries);
		check(routines, entry);
		finish(d);
		answer(text(b, "YES_Label"));
		waitClosed(d);
		// Exactly one MAGNITUDE row is left, the SPARE function, so only the checked entry was
		// dropped.
		assertEquals(List.of("MAGNITUDE"), sql("select routinename from sysroutines where routinename = 'MAGNITUDE'"));
	}

	@Test
	void createTableWithKeysDefaultsIdentityAndCheck() throws Exception
	{
		String b = "com.taldevex.resource.resourceCreateTable";
		// CUSTOMERS with its primary key on ID is the table the foreign key will reference; the
		// preview must show that key as "( ID)".
		exec("create table CUSTOMERS (ID INTEGER NOT NULL PRIMARY KEY)");
		click(menuItem(console, "MENU_DBA", "MENU_CREATE", "MENU_ITEM_Table"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		JComboBox schemas = showing(d, JComboBox.class, 0);
		run(() -> schemas.setSelectedItem("PBPUBLIC"));
		// A misspelled name is typed first; the test later goes back to this page and mends it.
		type(showing(d, JTextField.class, 0), "ORDRES");
		next(d);
		JButton add = button(d, text(b, "TableButton_Add"));
		JTable columns = showing(d, JTable.class, 0);
		click(add);
		editCell(columns, 0, 0, "ID");
		editCell(columns, 0, 1, "INTEGER");
		editCell(columns, 0, 4, false);
		editCell(columns, 0, 6, true);
		click(add);
		editCell(columns, 1, 0, "QTY");
		editCell(columns, 1, 1, "INTEGER");
		// Column 5 holds the default: QTY gets 1 and NOTE gets 'none', which the selects after the
		// insert read back.
		editCell(columns, 1, 5, "1");
		click(add);
		editCell(columns, 2, 0, "CUSTOMER_ID");
		editCell(columns, 2, 1, "INTEGER");
		click(add);
		editCell(columns, 3, 0, "NOTE");
		editCell(columns, 3, 1, "VARCHAR");
		editCell(columns, 3, 2, "20");
		editCell(columns, 3, 5, "none");
		// the name as mended on the way back is the one used
		click(wizard(d).getPreviousButton());
		waitFor(() -> wizard(d).getSelectedIndex() == 1, "name page");
		type(showing(d, JTextField.class, 0), "ORDERS");
		next(d);
		hover(wizard(d).getComponentAt(2));
		next(d);
		// keys: a primary key on ID only
		type(showing(d, JTextField.class, 1), "PK_ORDERS");
		JTable keyColumns = showing(d, JTable.class, 0);
		// Rows 1 to 3 of the key table are set to <NONE>, so the primary key keeps only ID from
		// row 0.
		for (int row = 1; row < 4; row++)
			editCell(keyColumns, row, 0, "<NONE>");
		click(button(d, text(b, "BUTTON_ADD")));
		// relationship: CUSTOMER_ID references the customers' key
		JTabbedPane tabs = showing(d, JTabbedPane.class, 0);
		run(() -> tabs.setSelectedIndex(1));
		type(showing(d, JTextField.class, 1), "FK_CUSTOMER");
		JComboBox primaryTables = showing(d, JComboBox.class, 1);
		// The referenced-table combo is filled after the tab is shown, so the test waits for more
		// than one item before picking CUSTOMERS.
		waitFor(() -> primaryTables.getItemCount() > 1, "primary tables");
		click(() -> primaryTables.setSelectedItem("\"PBPUBLIC\".\"CUSTOMERS\""));
		editCell(showing(d, JTable.class, 1), 0, 0, "CUSTOMER_ID");
		click(button(d, text(b, "BUTTON_ADD")));
		// check constraint
		run(() -> tabs.setSelectedIndex(2));
		type(showing(d, JTextField.class, 1), "QTY_POSITIVE");
		type(showing(d, JTextArea.class, 0), "QTY > 0");
		click(button(d, text(b, "BUTTON_ADD")));
		next(d);
		next(d);
		next(d);
		String statement = preview(d);
		assertTrue(statement.contains("REFERENCES \"PBPUBLIC\".\"CUSTOMERS\"( ID)"), statement);
		finish(d);
		assertEquals(text(b, "MSG_TABLE_Created_OK", "\"PBPUBLIC\".\"ORDERS\""), answer(null));
		waitClosed(d);
		// Only CUSTOMER_ID is given, and as NULL; ID, QTY and NOTE must get their values from the
		// table's definition for this insert to pass.
		exec("insert into ORDERS (CUSTOMER_ID) values (NULL)");
		assertEquals(List.of("1"), sql("select QTY from ORDERS"));
		assertEquals(List.of("none"), sql("select NOTE from ORDERS"));
		assertEquals(List.of("FK_CUSTOMER", "PK_ORDERS", "QTY_POSITIVE"), sql("select constraintname from"
			+ " systableconstraints c, systables t where c.tableid = t.tableid and t.tablename = 'ORDERS'"
			+ " order by constraintname"));
		// QTY 0 breaks the QTY_POSITIVE check, so the insert must throw.
		assertThrows(java.sql.SQLException.class, () -> exec("insert into ORDERS (QTY) values (0)"));
	}

	@Test
	void createIndexFromTheMenu() throws Exception
	{
		String b = "com.taldevex.resource.resourceCreateIndexWizard";
		exec("create table ITEMS (ID INTEGER, NAME VARCHAR(20), PRICE INTEGER)");
		click(menuItem(console, "MENU_DBA", "MENU_CREATE", "MENU_ITEM_Index"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		JComboBox tables = showing(d, JComboBox.class, 0);
		run(() -> tables.setSelectedItem("\"PBPUBLIC\".\"ITEMS\""));
		type(showing(d, JTextField.class, 0), "IX_ITEMS");
		next(d);
		JList columns = showing(d, JList.class, 0);
		assertEquals(List.of("\"ID\"", "\"NAME\"", "\"PRICE\""), items(columns));
		check(columns, "\"NAME\"");
		check(columns, "\"PRICE\"");
		next(d);
		// Row 1 is PRICE; the final query shows TRUE for NAME, left as it was, and FALSE for
		// PRICE, set to DESCENDING.
		editCell(showing(d, JTable.class, 0), 1, 1, "DESCENDING");
		next(d);
		finish(d);
		assertEquals(text(b, "MSG_INDEX_Created_OK", "IX_ITEMS"), answer(null));
		waitClosed(d);
		assertEquals(List.of("NAME TRUE", "PRICE FALSE"), sql("select c.columnname || ' ' || k.sortdirection"
			+ " from sysindexes i, sysindexkeys k, syscolumns c where i.indexname = 'IX_ITEMS'"
			+ " and k.indexid = i.indexid and c.tableid = k.tableid and c.columnid = k.columnid"
			+ " order by k.ordinalposition"));
	}

	@Test
	void createUpdateTriggerOnColumnsFromTheCatalog() throws Exception
	{
		String b = "com.taldevex.resource.resourceTriggerWizard";
		exec("create table STOCK (ID INTEGER, NAME VARCHAR(20), PRICE INTEGER)");
		// Opened through the console method a catalog popup uses, with schema and table given;
		// later lets the test go on while the dialog shows.
		later(() -> console.promptCreateTrigger("PBPUBLIC", "STOCK", false));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		List<JTextField> fields = showing(d, JTextField.class);
		// The table page is filled in from the arguments, quoted as "PBPUBLIC"."STOCK".
		assertEquals("\"PBPUBLIC\".\"STOCK\"", onEdt(() -> fields.get(0).getText()));
		type(fields.get(1), "TR_STOCK");
		next(d);
		JComboBox time = showing(d, JComboBox.class, 0);
		JComboBox event = showing(d, JComboBox.class, 1);
		run(() -> {
			time.setSelectedItem("BEFORE");
			event.setSelectedItem("UPDATE");
		});
		next(d);
		JList columns = showing(d, JList.class, 0);
		assertEquals(List.of("\"ID\"", "\"NAME\"", "\"PRICE\""), items(columns));
		// Only PRICE is checked, so the trigger fires on updates of PRICE: updating NAME to 'b'
		// keeps 'b', updating PRICE sets NAME to 'repriced'.
		check(columns, "\"PRICE\"");
		next(d);
		click(button(d, text(b, "TableButton_Add")));
		JTable aliases = showing(d, JTable.class, 0);
		// The alias N named here is the one the trigger body uses in SET N.NAME.
		editCell(aliases, 0, 0, "NEW ROW AS");
		editCell(aliases, 0, 1, "N");
		next(d);
		type(showing(d, JTextArea.class).get(1), "SET N.NAME = 'repriced';");
		next(d);
		finish(d);
		assertEquals(text(b, "MSG_TRIGGER_Created_OK", "TR_STOCK"), answer(null));
		waitClosed(d);
		exec("insert into STOCK values (1, 'a', 5)");
		exec("update STOCK set NAME = 'b'");
		assertEquals(List.of("b"), sql("select NAME from STOCK"));
		exec("update STOCK set PRICE = 6");
		assertEquals(List.of("repriced"), sql("select NAME from STOCK"));
	}

	@Test
	void createFunctionFromTheMenu() throws Exception
	{
		String b = "com.taldevex.resource.resourceCreateRoutine";
		click(menuItem(console, "MENU_DBA", "MENU_CREATE", "MENU_ITEM_Routine"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		// The second radio button of the first page picks a function, as the created-function
		// message and the final call show.
		click(showing(d, JRadioButton.class, 1));
		next(d);
		List<JTextField> names = showing(d, JTextField.class);
		type(names.get(0), "ABSOLUTE");
		type(names.get(1), "java.lang.Math.abs");
		next(d);
		JComboBox returnType = showing(d, JComboBox.class, 0);
		run(() -> returnType.setSelectedItem("INTEGER"));
		next(d);
		click(button(d, text(b, "TableButton_Add")));
		JTable parameters = showing(d, JTable.class, 0);
		editCell(parameters, 0, 0, "X");
		editCell(parameters, 0, 1, "INTEGER");
		next(d);
		finish(d);
		assertEquals(text(b, "MSG_Function_Created_OK", "ABSOLUTE"), answer(null));
		waitClosed(d);
		// The function runs java.lang.Math.abs, so ABSOLUTE(-7) gives 7.
		assertEquals(List.of("7"), sql("values ABSOLUTE(-7)"));
	}

	@Test
	void revokeRoleOpenedWithARoleName() throws Exception
	{
		String b = "com.taldevex.resource.resourceRevokeRoleWizard";
		exec("create role CASHIERS");
		exec("create user CASHIER1 password c1");
		exec("grant CASHIERS to CASHIER1");
		later(() -> console.openRevokeRoleWizard("CASHIERS"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		// The role page is filled in from the name given to openRevokeRoleWizard.
		assertEquals("CASHIERS", onEdt(() -> showing(d, JTextField.class, 0).getText()));
		next(d);
		List<JList> lists = showing(d, JList.class);
		check(lists.get(1), "CASHIER1");
		next(d);
		next(d);
		String statement = preview(d);
		assertTrue(statement.startsWith("REVOKE CASHIERS"), statement);
		finish(d);
		// The revoke ends with the bundle's MSG_ROLE_GRANTED_OK text.
		assertEquals(text(b, "MSG_ROLE_GRANTED_OK"), answer(null));
		waitClosed(d);
		assertEquals(List.of(), sql("select r.rolename from sysroleprivileges p, sysroles r, sysusers u"
			+ " where p.roleid = r.roleid and p.granteeid = u.userid and u.username = 'CASHIER1'"));
	}

	@Test
	void revokeTablePrivilegeFromTheCatalog() throws Exception
	{
		String b = "com.taldevex.resource.resourceRevokePrivilegeWizard";
		exec("create table PRICES (ID INTEGER, AMOUNT INTEGER)");
		exec("create user READER password r1");
		exec("grant SELECT, UPDATE on PRICES to READER");
		// READER holds SELECT and UPDATE on PRICES; only UPDATE is checked for revoking, so the
		// one row left, S, is the SELECT grant.
		later(() -> console.openRevokePrivilegeWizard("PBPUBLIC", "PRICES", false, true));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		next(d);
		check(showing(d, JList.class, 0), "UPDATE");
		next(d);
		next(d);
		check(showing(d, JList.class).get(1), "READER");
		next(d);
		next(d);
		finish(d);
		assertEquals(text(b, "MSG_PRIVILEGE_GRANTED_OK"), answer(null));
		waitClosed(d);
		assertEquals(List.of("S"), sql("select p.privilegetype from systableprivileges p, systables t,"
			+ " sysusers u where p.tableid = t.tableid and t.tablename = 'PRICES' and p.granteeid = u.userid"
			+ " and u.username = 'READER'"));
	}

	@Test
	void cancelLeavesTheDatabaseAlone() throws Exception
	{
		String b = "com.taldevex.resource.resourceCreateRoleWizard";
		click(menuItem(console, "MENU_DBA", "MENU_CREATE", "MENU_ITEM_Role"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		type(showing(d, JTextField.class, 0), "NEVER");
		// Cancel after a name was typed must leave no role behind.
		click(wizard(d).getCancelButton());
		waitClosed(d);
		assertEquals(List.of(), sql("select rolename from sysroles where rolename = 'NEVER'"));
	}

	@Test
	void aPrimaryKeyOnANullableColumnIsRefused() throws Exception
	{
		String b = "com.taldevex.resource.resourceCreateTable";
		click(menuItem(console, "MENU_DBA", "MENU_CREATE", "MENU_ITEM_Table"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		type(showing(d, JTextField.class, 0), "LOOSE");
		next(d);
		click(button(d, text(b, "TableButton_Add")));
		JTable columns = showing(d, JTable.class, 0);
		editCell(columns, 0, 0, "CODE");
		editCell(columns, 0, 1, "INTEGER");
		hover(wizard(d).getComponentAt(2));
		next(d);
		type(showing(d, JTextField.class, 1), "PK_LOOSE");
		click(button(d, text(b, "BUTTON_ADD")));
		// A message broken into lines at spaces, as wrapString does with breakAtSpace, becomes its
		// one-line text again when each '\n' is turned back into a space.
		assertEquals(text(b, "MSG_Primarykey_NullsAllowedSelected", "CODE"), answer(null).replace('\n', ' '));
		for (int page = 3; page < 6; page++)
			next(d);
		// The refused key must not reach the statement preview; the wizard is then cancelled, so
		// no LOOSE table is created.
		assertFalse(preview(d).contains("PK_LOOSE"), preview(d));
		click(wizard(d).getCancelButton());
		waitClosed(d);
		assertEquals(List.of(), sql("select tablename from systables where tablename = 'LOOSE'"));
	}
}
