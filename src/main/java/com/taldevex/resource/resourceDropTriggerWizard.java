/*
 * Supplies the English text for the drop-trigger wizard: its title, intro, selection prompt, a
 * cascade-all option, a confirmation title, confirmation texts for a batch and for a single
 * trigger, five answer labels and a result message. Only the batch text mentions No All, and both
 * texts indent their second line with two spaces.
 */
package com.taldevex.resource;

/**
 * A resource bundle class, which has all the  resource strings
 * for DropTriggerWizard class. 
 */

public class resourceDropTriggerWizard extends java.util.ListResourceBundle {
	/**
	 * ListResourceBundle calls this when the bundle first needs a key.
	 */
	public java.lang.Object[][] getContents() {
		// MSG_Trigger_Dropped takes two arguments joined by a colon, so formatting it with A and B
		// gives "Trigger Dropped : A:B, Ready".
		return dropTriggerWizardStrings;
	}

	// locale-specific resources
	static final Object[][] dropTriggerWizardStrings ={

	{ "Main_Title_Wizard", "Drop Trigger(s)" },

	{ "R_Message","This wizard will let you do the following:\n\n"
		+ "1) Select the list of Trigger(s) you would like to drop\n\n"
		+ "2) Select if you would like to cascade all Trigger(s)\n" },

	{ "GUI_MSG_SelectTriggers", "Select Trigger(s)..." },

	{ "MSG_Cascade_All",  "Cascade All Selected" },

	{ "MSG_Cascade_Confirmation_Title", "Cascade Confirmation..." },

	{ "MSG_Cascade_Confirmation", "The Trigger {0} will be dropped with cascade option.\n"
		+ "Would you like to go ahead. Pressing No or No All will use\n  restrict option. Press cancel to abort this operation." },

	{ "MSG_Cascade_Single_Confirmation", "The Trigger {0} will be dropped with cascade option.\n"
		+ "Would you like to go ahead. Pressing No will use\n  restrict option. Press cancel to abort this operation." },

	{ "YES_Label",  "Yes" },

	{ "YESAll_Label", "Yes All" },

	{ "No_Label", "No" },

	{ "NoAll_Label", "No All" },

	{ "Cancel_Label", "Cancel" },

	{ "MSG_Trigger_Dropped", "Trigger Dropped : {0}:{1}, Ready" }

	};
}
