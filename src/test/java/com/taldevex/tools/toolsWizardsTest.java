package com.taldevex.tools;

import static com.taldevex.tools.GuiDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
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
}
