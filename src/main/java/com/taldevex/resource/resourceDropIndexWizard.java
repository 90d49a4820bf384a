/*
 * Supplies the English text for the drop-index wizard: its title, two instruction pages, the
 * selection prompt, five answer-button labels and a per-index result message.
 */
package com.taldevex.resource;

/**
 * A resource bundle class, which has all the  resource strings
 * for DropIndexWizard class. 
 */

public class resourceDropIndexWizard extends java.util.ListResourceBundle {
	/**
	 * ListResourceBundle reads this on the first lookup.
	 */
	public java.lang.Object[][] getContents() {
		// MSG_INDEX_Dropped takes one argument, so S.T.IX yields "Index Dropped : S.T.IX, Ready".
		return dropIndexWizardStrings;
	}

	// locale-specific resources
	static final Object[][] dropIndexWizardStrings ={

	{ "Main_Title_Wizard", "Drop Index(s)" },

	{ "R_Message", "This wizard will let you do the following:\n\n"
		+ "1) Select the list of index(s) you would like to drop." },

	{ "R_Message2", "The index(s) are shown as \n<Schema_Name>.<Table_Name>.<Index_Name>. \n"
        + "Please select the index(s) that you wish to drop." },

	{ "GUI_MSG_SelectRoles", "Select Index(s)..." },

	{ "YES_Label",  "Yes" },

	{ "YESAll_Label", "Yes All" },

	{ "No_Label", "No" },

	{ "NoAll_Label", "No All" },

	{ "Cancel_Label", "Cancel" },

	{ "MSG_INDEX_Dropped", "Index Dropped : {0}, Ready" }

	};
}
