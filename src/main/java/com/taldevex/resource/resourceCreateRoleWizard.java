/*
 * Supplies the English text for the create-role wizard as key/value pairs: window and dialog
 * titles, two page instructions, field prompts and a completion message. Java's ResourceBundle
 * machinery calls getContents to build its lookup, and callers then fetch each string by its key.
 */
package com.taldevex.resource;

/**
 * This class defines the resource strings for the role wizard screens
 */
public class resourceCreateRoleWizard extends java.util.ListResourceBundle {
	/**
	 * ListResourceBundle calls this when the bundle first needs a key and then answers later
	 * lookups from its own table.
	 */
	public java.lang.Object[][] getContents() {
		// MSG_Role_Created comes back with {0} intact, so formatting it with the name SALES yields
		// "Role SALES Created, OK".
		return roleWizardStrings;
	}

	// locale-specific resources
	static final Object[][] roleWizardStrings ={

	{ "Main_Title_Wizard", "Create Role Wizard..." },

	{ "p1_Message",
		"This wizard will let you do the following:\n\n"
		+ "1) Specify the rolename that you wish to create.\n\n"
		+ "2) Specify the grantor for the role." },

	{ "p2_Message",
		"Please specify a rolename. Please Specify the Grantor. If you do not\n"
		+ "specify <grantor>, then the grantor is the CURRENT_USER. If you specify\n"
		+ "CURRENT_ROLE, then the current role must not be NULL. You must select \n"
		+ "Explicit User/Role only if you are a PBSYSADMIN or the database owner.\n"
		+ "Or, you must either have the PBDBA role."
	},

	{ "Specify_Name", "Specify Role Name" },

	{ "Specify_Grantor", "Specify Grantor" },

	{ "MSG_Role_Created", "Role {0} Created, OK" },

	{"MSG_HEADER_CREATE_ROLE", "Create Role..." },

    { "Select_explicit_Title", "Select Explicit User/Role Name"},

    { "GeneratedList_Title", "Select Explicit User/Role" },

    { "Select_current_Title", "Select Current User/Role"},
    };
}
