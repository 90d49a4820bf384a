package com.taldevex.resource;

/**
 * A resource bundle class, which has all the resource strings
 * for the toolsWizard class: the labels of its buttons.
 */

public class resourceWizard extends java.util.ListResourceBundle {
	/**
	 * Button_Back and Button_Next carry their arrows in the text, so translations should keep
	 * them.
	 */
	public java.lang.Object[][] getContents() {
		return wizardStrings;
	}

	// locale-specific resources
	static final Object[][] wizardStrings = {

	{ "Button_Back", "< Back" },

	{ "Button_Next", "Next >" },

	{ "Button_Finish", "Finish" },

	{ "Button_Cancel", "Cancel" },

	{ "Button_Help", "Help" },
	};
}
