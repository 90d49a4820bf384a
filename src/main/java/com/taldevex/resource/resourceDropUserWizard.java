/*
 * Supplies the English text for the drop-user wizard: its title, intro, selection prompt, a
 * cascade-all option, a confirmation title, confirmation texts for a batch and for a single user,
 * five answer-button labels and a result message. Only the batch text mentions No All.
 */
package com.taldevex.resource;

/**
 * A resource bundle class, which has all the  resource strings
 * for DropUserWizard class. 
 */

public class resourceDropUserWizard extends java.util.ListResourceBundle {
	/**
	 * ListResourceBundle calls this when the bundle first needs a key.
	 */
	public java.lang.Object[][] getContents() {
		// Both confirmation texts take the user name as {0}. MSG_User_Dropped takes two arguments,
		// so A and B yield "User Dropped : A:B, Ready".
		return dropUserWizardStrings;
	}

	// locale-specific resources
	static final Object[][] dropUserWizardStrings ={

	{ "Main_Title_Wizard", "Drop User(s)" },

	{ "R_Message","This wizard will let you do the following:\n\n"
		+ "1) Select the list of User(s) you would like to drop\n\n"
		+ "2) Select if you would like to cascade all User(s)\n" },

	{ "GUI_MSG_SelectUsers", "Select User(s)..." },

	{ "MSG_Cascade_All",  "Cascade All Selected" },

	{ "MSG_Cascade_Confirmation_Title", "Cascade Confirmation..." },

	{ "MSG_Cascade_Confirmation", "The User {0} will be dropped with cascade option.\n"
		+ "Would you like to go ahead. Pressing No or No All will use \n  restrict option. Press cancel to abort this operation." },

	{ "MSG_Cascade_Single_Confirmation", "The User {0} will be dropped with cascade option.\n"
		+ "Would you like to go ahead. Pressing No will use \n  restrict option. Press cancel to abort this operation." },

	{ "YES_Label",  "Yes" },

	{ "YESAll_Label", "Yes All" },

	{ "No_Label", "No" },

	{ "NoAll_Label", "No All" },

	{ "Cancel_Label", "Cancel" },

	{ "MSG_User_Dropped", "User Dropped : {0}:{1}, Ready" }

	};
}
