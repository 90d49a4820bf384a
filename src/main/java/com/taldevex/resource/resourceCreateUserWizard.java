/*
 * Supplies the English text for the create-user wizard: its title, intro and second-page
 * instructions, prompts for name, password and default role, a header and a completion message,
 * each read by key through ResourceBundle.
 */
package com.taldevex.resource;

/**
 * This class defines the resource strings for the user wizard screens
 */
public class resourceCreateUserWizard extends java.util.ListResourceBundle {
	/**
	 * ListResourceBundle calls this on the first lookup.
	 */
	public java.lang.Object[][] getContents() {
		// MSG_User_Created is returned with {0} intact, so formatting it with BOB gives "User BOB
		// Created, OK".
		return userWizardStrings;
	}

	// locale-specific resources
	static final Object[][] userWizardStrings ={

	{ "Main_Title_Wizard", "Create User Wizard..." },

	{ "R_Message",
		"This wizard will let you do the following:\n\n"
		+ "1) Specify the username that you wish to create.\n\n"
		+ "2) Specify the password for the user.\n\n"
		+ "3) Select the default role for the user" },

	{ "p2_Message",
		"Please specify a username and password. You have an option \n"
		+ "of selecting the default role for the user. The default role \n"
		+ "for the user is NONE" },

	{ "Specify_Name", "Specify Name" },

	{ "Specify_Password", "Specify Password" },

	{ "Select_Default_Role", "Select Default Role" },

    { "Select_Role", "Select Role"},

	{ "MSG_User_Created", "User {0} Created, OK" },

	{ "MSG_HEADER_CREATE_USER", "Create User..." },
	};
}
