package com.taldevex.tools;

import static com.taldevex.tools.GuiDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import java.sql.Connection;
import java.sql.DriverManager;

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
		assertFalse(onEdt(() -> wizard(d).getFinishButton().isEnabled()), "Finish with no name");
		type(showing(d, JTextField.class, 0), "CLERK");
		type(showing(d, JPasswordField.class, 0), "secret");
		click(showing(d, JCheckBox.class, 0));
		JComboBox roles = showing(d, JComboBox.class, 0);
		run(() -> roles.setSelectedItem("READALL"));
		finish(d);
		assertEquals(i18nManager.getString(b, "MSG_User_Created", new Object[] { "CLERK" }), answer(null));
		waitClosed(d);
		assertEquals(List.of("READALL"), sql("select defaultrolename from sysusers where username = 'CLERK'"));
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
		type(showing(d, JPasswordField.class, 0), "second");
		finish(d);
		assertEquals(text(b, "MSG_User_Altered", "TELLER"), answer(null));
		waitClosed(d);
		String url = console.getConnection().getMetaData().getURL();
		Connection c = DriverManager.getConnection(url, "TELLER", "second");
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
		exec("create function MAGNITUDE (IN X INTEGER) RETURNS INTEGER LANGUAGE JAVA"
			+ " EXTERNAL NAME \"java.lang.Math.abs\" PARAMETER STYLE SQL");
		click(menuItem(console, "MENU_DBA", "MENU_DROP", "MENU_ITEM_Routine"));
		JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		JList routines = showing(d, JList.class, 0);
		String entry = waitFor(() -> {
			for (String item : items(routines))
				if (item.contains("MAGNITUDE"))
					return item;
			return null;
		}, "MAGNITUDE in the list");
		assertEquals("FUNCTION \"PBPUBLIC\".\"MAGNITUDE\"( INTEGER)", entry);
		check(routines, entry);
		finish(d);
		answer(text(b, "YES_Label"));
		waitClosed(d);
		assertEquals(List.of(), sql("select routinename from sysroutines where routinename = 'MAGNITUDE'"));
	}
}
