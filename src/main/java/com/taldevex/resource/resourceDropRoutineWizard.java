/*
 * Supplies the English text for the drop-routine wizard: its title, intro, selection prompt, a
 * cascade-all option, a confirmation title, batch and single confirmation texts, five answer
 * labels and a result message. Unlike the sibling drop bundles, both confirmation texts here end
 * with a trailing space.
 */
package com.taldevex.resource;

/**
 * A resource bundle class, which has all the  resource strings
 * for DropRoutineWizard class. 
 */

public class resourceDropRoutineWizard extends java.util.ListResourceBundle {
	/**
	 * ListResourceBundle calls this when the bundle first needs a key.
	 */
	public java.lang.Object[][] getContents() {
		// MSG_Cascade_Confirmation is built from three joined literals, and the break before
		// "restrict" comes from the third one. MSG_Routine_Dropped with A and B yields "Routine
		// Dropped : A:B, Ready".
		return dropRoutineWizardStrings;
	}

	// locale-specific resources
	static final Object[][] dropRoutineWizardStrings ={

	{ "Main_Title_Wizard", "Drop Routine(s)" },

	{ "R_Message","This wizard will let you do the following:\n\n"
		+ "1) Select the list of Routine(s) you would like to drop\n\n"
		+ "2) Select if you would like to cascade all Routine(s)\n" },

	{ "GUI_MSG_SelectRoutines", "Select Routine(s)..." },

	{ "MSG_Cascade_All",  "Cascade All Selected" },

	{ "MSG_Cascade_Confirmation_Title", "Cascade Confirmation..." },

	{ "MSG_Cascade_Confirmation", "The Routine {0} will be dropped with cascade option.\n"
		+ "Would you like to go ahead. Pressing No or No All will use"
		+ "\n  restrict option. Press cancel to abort this operation. " },

	{ "MSG_Cascade_Single_Confirmation", "The Routine {0} will be dropped with cascade option.\n"
		+ "Would you like to go ahead. Pressing No will use \n  restrict option. Press cancel to abort this operation. " },

	{ "YES_Label",  "Yes" },

	{ "YESAll_Label", "Yes All" },

	{ "No_Label", "No" },

	{ "NoAll_Label", "No All" },

	{ "Cancel_Label", "Cancel" },

	{ "MSG_Routine_Dropped", "Routine Dropped : {0}:{1}, Ready" }

	};
}
