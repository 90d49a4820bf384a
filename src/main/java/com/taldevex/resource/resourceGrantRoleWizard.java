/*
 * Supplies the English text for a grant role wizard through the ListResourceBundle mechanism.
 * getContents exposes one static table of 19 key/value string pairs, each with a distinct key,
 * which the base class loads into its lookup map. The three steps that R_Message announces line up
 * with the Table2 to Table4 prompts. Table5_Message introduces the final statement, which the user
 * may edit before pressing Finish.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Its key set matches the revoke role bundle's key for key. A caller asking for
 * MSG_ROLE_GRANTED_OK or Label_GrantRole_Final therefore gets grant wording from this class and
 * revoke wording from that one.
 */
public class resourceGrantRoleWizard extends ListResourceBundle {

    /**
    * Returns the resource strings for the grant role wizard in an array.
    * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
    */
    public Object [][] getContents() {
        // Returns the static array itself rather than a copy. The base class reads it once on
        // first lookup, and a key not listed here makes getString throw MissingResourceException.
        return grantRoleWizardContents;
    }

    // Default Contents
    static final Object [][] grantRoleWizardContents = {
        // LOCALIZE THIS
        {"Main_Title_Wizard", "Grant Role Wizard..."},
        {"R_Message", "This wizard helps you to grant a Role\n\n1) Select the Role Name(s).\n\n2) Select the Grantee(s).\n\n3) Select the Grantor."},
        {"Table2_Message_Role", "Please Specify the role you wish to grant."},
        {"Table2_Message_Roles", "Please select the role(s) you wish to grant."},
        {"Table3_Message", "Please select the Grantee(s) Users/Roles you wish to grant the selected\nrole(s) to. A role can be granted to users or other roles. You cannot\ngrant a role to itself. Granting to PUBLIC grants the role to all present\nand future roles. If WITH ADMIN OPTION is specified, then the <grantee> \ncan grant the role to other users or roles. It also gives the <grantee> \nthe right to drop the role."},
        {"Table4_Message", "Please Specify the Grantor. If you do not specify <grantor>, then the\ngrantor is the CURRENT_USER. If you specify CURRENT_ROLE, then the current \nrole must not be NULL."},
        {"Table4_Message2", "You must select Explicit User/Role only if you must are a PBSYSADMIN\nor the database owner. Or, you must either have the PBDBA role, or\nyou must have admin option for every role that they grant. A <grantor>\nof user_name is not ANSI standard. Only the PBSYSADMIN, database owner,\nor someone in the PBDBA role can specify a <grantor> of user name."},
        {"Table5_Message", "Below is the Grant Role that will be executed. You can go ahead and \nand modify the statement if you wish.\nPress Finish to complete or press Cancel to abort this operation."},
        
        {"Role_Name", "Specify Role Name"},
        {"Role_Names", "Select Role Names"},
        {"Title_Roles", "Select Role(s)"},
        {"Title_Users", "Select User(s)"},
        

        {"GeneratedList_Title", "Select Explicit User/Role"},
        {"MSG_ROLE_GRANTED_OK", "ROLE GRANTED OK"},
        {"MSG_HEADER_GRANT_ROLE", "GRANT ROLE..."},
        {"Select_current_Title", "Select Current User/Role"},
        {"Select_explicit_Title", "Select Explicit User/Role Name"},
        {"Select_User", "Select a User/Role"},
        {"Label_GrantRole_Final", "Final Grant Role Statement"}
        // END LOCALIZED
    };
}
