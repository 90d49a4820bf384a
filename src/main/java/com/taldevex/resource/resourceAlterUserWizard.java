/*
 * English text for an alter-user wizard, stored as key/value rows: the introduction, prompts for
 * the user name, password and default role, and a completion message whose {0} is filled with the
 * altered user's name.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceAlterUserWizard extends ListResourceBundle
{
	/**
	 * Returns the static array itself; ListResourceBundle reads it when the bundle is first used.
	 */
	public Object[][] getContents()
	{
		return alterUserWizardContents;
	}
    
	/**
	 * Select_Default_Role and Select_Role hold the same text under two keys. The trailing comma
	 * after the last row is allowed in an array initializer.
	 */
	static final Object[][] alterUserWizardContents =
	{
		{ "Main_Title_Wizard", "Alter User Wizard..." },
		{ "R_Message", "This wizard will let you do the following:\n\n1) Select the username that you wish to alter.\n\n2) Specify the password for the user.\n\n3) or Select the default role for the user" },
		{ "p2_Message", "Please specify the username and the password.\nYou also have an option of selecting the default role for \nthe user." },
		{ "p2_Message2", "Please select the username and specify the password.\nYou also have an option of selecting the default role for \nthe user." },
		{ "Specify_Name", "Select Name" },

		{ "Specify_Password", "Specify New Password" },
		{ "Select_Default_Role", "Select New Default Role" },

		{ "Select_Role", "Select New Default Role" },
		{ "Select_Name", "Select UserName" },

		{ "MSG_User_Altered", "User {0} Altered, OK" },
		{ "MSG_HEADER_ALTER_USER", "Alter User..." },		
	};
    
}
