/*
 * Supplies the English user-interface text for the Create Trigger wizard as a
 * java.util.ListResourceBundle of key and message pairs. Callers ask for a message by key through
 * the ResourceBundle lookup methods. The bundle builds its lookup table from the single array that
 * getContents returns. The messages follow the wizard's order: a title, an introduction, one
 * instruction text per panel, then labels, button captions, tool tips and status messages.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds a bundle by its fully qualified class name, so this class and
 * package name form the base name callers use. A class of the same name with a locale suffix, such
 * as _de, would supply translated text under the same keys.
 */
public class resourceTriggerWizard extends ListResourceBundle {

	/*	getContents
		Method used to return the Trigger Wizard contents
		@return all Trigger Wizard contents as an array 
	*/
	public Object[][] getContents() {
		// The static array itself is handed over, not a copy. Any change made to it through this
		// reference would change the text seen by later lookups.
		return triggerWizardContents;
	}

	/**
	 * Each row holds a String key and its message. Keys are case-sensitive, and a key absent here
	 * makes getString throw MissingResourceException. R_Message separates its eight numbered steps
	 * with "\n\n" so a blank line appears between them. MSG_TRIGGER_Created_OK carries a {0} slot
	 * for the trigger name. Passed to MessageFormat.format with "S.T1", it yields "TRIGGER S.T1
	 * CREATED OK".
	 */
	static final Object[][] triggerWizardContents = {

		// START OF MESSAGES FOR TRIGGER WIZARD
		{ "Main_Title_Wizard", "Create Trigger Wizard..." },
		//Message Area in Information Panel
		{ "R_Message", "This wizard helps you to create a trigger" +
		"\n\n1) Select the Table Name." +
		"\n\n2) Specify the Trigger Name." +
		"\n\n3) Specify the Trigger Action Time." +
		"\n\n4) Specify the Trigger Event." +
		"\n\n5) Select the Columns for Trigger creation." +
		"\n\n6) Specify the Triggered Action." +
		"\n\n7) Specify aliases for new and old rows or statements." +
		"\n\n8) Specify Triggered Body." },
		//Message Area in Table Selection Panel
		{ "Table2_Message", "Please select the table you would like to create trigger on." +
					"\nSpecify Schema.Trigger Name below in the Trigger name text." +
					"\nPress Next to continue or press Cancel to abort this operation." },
		//Message Area in Options Panel
		{ "Table3_Message", "Select the Trigger Action Time. And also select the " +
					 "\nTrigger Event from the drop down lists below." +
					 "\nPress Next to continue or press Cancel to abort this operation." },
		{ "Table4_Message", "Select the columns that you would like to add to your trigger." +
					 "\nFor Insert and Update no columns will be displayed."+
					 "\nSelect the Triggered Action as For Each Row or For Each Statement."+
					 "\nPress Next to continue or press Cancel to abort this operation." },

		{ "Table5_Message", "Specify the old or new values alias for row or table below."+
											 "\nFor Before Statement Trigger adding alias(s) is disabled."+
											 "\nSpecify the when clause." +
											 "\nPress Next to continue or press Cancel to abort this operation." },
		{ "Table6_Message", "Specify the body for the trigger. Make sure statements are " +
											 "\nseperated with semicolon." +
											 "\nPress Next to continue or press Cancel to abort this operation." },
		{ "Table7_Message", "Below is the trigger that will be created. You can go ahead and " +
											 "\nand modify the trigger if you wish." +
													 "\nPress Finish to complete or press Cancel to abort this operation." },

 { "TABLE_Name", "Table Name" },
 { "Label_Trigger_Name", "Trigger Name:" },
 { "Title_Trigger_Action_Time", "Select Trigger Action Time" },
 { "Title_Trigger_Event", "Select Trigger Event" },
 { "Title_Trigger_Action", "Select Trigger Action" },
 { "SP_Parameters_Alias_Title", "Old or New Alias" },
 { "TableColNames_AliasType", "Alias Type" },
 { "TableColNames_AliasName", "Alias Name" },
 { "TableButton_Add", "Add" },
 { "TableButton_Delete", "Delete" },
 { "GeneratedList_Title", "Select Columns" },
 { "TableAliasType_Combo_ToolTip", "Click for Alias Types" },
 { "TableAliasType_Header_ToolTip", "Click Alias Type to see a list of choices" },
 { "MSG_Deleted_Sucessful", "Deleted::OK." },
 { "MSG_No_Rows_To_Delete", "No row to delete from the above table." },
 { "MSG_Please_Select_A_Row", "Please select a row from the table." },
 { "MSG_TRIGGER_Created_OK", "TRIGGER {0} CREATED OK" },
 { "MSG_HEADER_CREATE_TRIGGER", "CREATE TRIGGER" },
 { "Label_Trigger_When_Clause", "When Clause" },
 { "Label_Trigger_BeginAtomic", "SQL Statement(s)" },
 { "Label_Trigger_Final", "Complete Trigger Statement" }

	};

}
