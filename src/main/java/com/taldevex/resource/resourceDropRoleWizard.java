/*
 * Supplies the English text for the drop-role wizard: its title, intro, selection prompt, a
 * cascade-all option, a confirmation title and the five answer-button labels. There are two
 * confirmation texts: the batch text mentions No All and the single-role text does not. Both end
 * with a line break followed by two spaces.
 */
package com.taldevex.resource;

/**
 * A resource bundle class, which has all the  resource strings
 * for DropRoleWizard class. 
 */

public class resourceDropRoleWizard extends java.util.ListResourceBundle {
	/**
	 * ListResourceBundle calls this when the bundle first needs a key.
	 */
	public java.lang.Object[][] getContents() {
		// MSG_ROLE_Dropped takes two arguments joined by a colon, so formatting it with A and B
		// gives "Role Dropped : A:B, Ready".
		return dropRoleWizardStrings;
	}

	// locale-specific resources
	static final Object[][] dropRoleWizardStrings ={

	{ "Main_Title_Wizard", "Drop Role(s)" },

	{ "R_Message","This wizard will let you do the following:\n\n"
		+ "1) Select the list of role(s) you would like to drop\n\n"
		+ "2) Select if you would like to cascade all role(s)\n" },

	{ "GUI_MSG_SelectRoles", "Select role(s)..." },

	{ "MSG_Cascade_All",  "Cascade All Selected" },

	{ "MSG_Cascade_Confirmation_Title", "Cascade Confirmation..." },

	{ "MSG_Cascade_Confirmation", "The role {0} will be dropped with cascade option.\n"
		+ "Would you like to go ahead. Pressing No or No All will use \n  restrict option. Press cancel to abort this operation." },

	{ "MSG_Cascade_Single_Confirmation", "The role {0} will be dropped with cascade option.\n"
		+ "Would you like to go ahead. Pressing No will use \n  restrict option. Press cancel to abort this operation." },

	{ "YES_Label",  "Yes" },

	{ "YESAll_Label", "Yes All" },

	{ "No_Label", "No" },

	{ "NoAll_Label", "No All" },

	{ "Cancel_Label", "Cancel" },

	{ "MSG_ROLE_Dropped", "Role Dropped : {0}:{1}, Ready" }

	};
}
