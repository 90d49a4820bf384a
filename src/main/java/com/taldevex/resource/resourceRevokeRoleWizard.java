/*
 * Supplies the English text for a revoke role wizard as a ListResourceBundle, exposing one static
 * table of 19 key/value string pairs with distinct keys that the base class loads into its lookup
 * map. Its keys match the grant role bundle's key for key. Names such as MSG_ROLE_GRANTED_OK and
 * MSG_HEADER_GRANT_ROLE therefore resolve here to revoke wording like "ROLE REVOKED OK" and
 * "REVOKE ROLE...".
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Unlike the grant role prompts, Table2_Message_Role and Table2_Message_Roles add a note on ADMIN
 * OPTION FOR. Table5_Message introduces the final editable statement and also explains RESTRICT
 * and the CASCADE default, which makes it the longest text in the table.
 */
public class resourceRevokeRoleWizard extends ListResourceBundle {

    /**
    * Returns the resource strings for the revoke role wizard in an array.
    * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
    */
    public Object [][] getContents() {
        // Returns the static array itself on every call; the base class reads it once on first
        // lookup, and an unlisted key makes getString throw MissingResourceException.
        return revokeRoleWizardContents;
    }

    // Default Contents
    static final Object [][] revokeRoleWizardContents = {
        // LOCALIZE THIS
        {"Main_Title_Wizard", "Revoke Role Wizard..."},
        {"R_Message", "This wizard helps you to revoke Role(s)\n\n1) Select the Role Name(s).\n\n2) Select the Grantee(s).\n\n3) Select the Grantor."},
        {"Table2_Message_Role", "Please Specify the role you wish to revoke.\nIf ADMIN OPTION FOR is specified, then only the\nadmin option for the role is revoked.\nNOTE:You may only revoke roles, which you have granted."},
        {"Table2_Message_Roles", "Please select the role(s) you wish to revoke.\nIf ADMIN OPTION FOR is specified, then only the\nadmin option for the role is revoked.\nNOTE:You may only revoke roles, which you have granted."},
        {"Table3_Message", "Please select the Grantee(s) Users/Roles you wish to revoke the selected\nrole(s) from. A role can be revoked from users or other roles. You cannot\nrevoke a role from itself. Revoke from PUBLIC revokes the role\nfrom users/roles that was granted the roles using PUBLIC"},
        {"Table4_Message", "Please Specify the Grantor. If you do not specify <grantor>, then the\ngrantor is the CURRENT_USER. If you specify CURRENT_ROLE, then the current \nrole must not be NULL."},
        {"Table4_Message2", "You must select Explicit User/Role only if you must are a PBSYSADMIN\nor the database owner. Or, you must either have the PBDBA role, or\nyou must have admin option for every role that they grant. A <grantor>\nof user_name is not ANSI standard. Only the PBSYSADMIN, database owner,\nor someone in the PBDBA role can specify a <grantor> of user name."},
        {"Table5_Message", "Below is the Revoke Role that will be executed. You can go ahead and \nand modify the statement if you wish. If you specify the RESTRICT, only\nthe role granted by you, will be revoked from the specified <grantee>.\nIf the specified <grantee> had the ADMIN OPTION and granted the same \nprivilege to other users, they will retain the privilege. PointBase uses\nCASCADE by default, which means only the role granted by you, will be \nrevoked from the specified <grantee> and any other roles dependent on \nyour grant.Press Finish to complete or press Cancel to abort this operation."},

        {"Role_Name", "Specify Role Name"},
        {"Role_Names", "Select Role Names"},
        {"Title_Roles", "Select Role(s)"},
        {"Title_Users", "Select User(s)"},

        {"GeneratedList_Title", "Select Explicit User/Role"},
        {"MSG_ROLE_GRANTED_OK", "ROLE REVOKED OK"},
        {"MSG_HEADER_GRANT_ROLE", "REVOKE ROLE..."},
        {"Select_current_Title", "Select Current User/Role"},
        {"Select_explicit_Title", "Select Explicit User/Role Name"},
        {"Select_User", "Select a User/Role"},
        {"Label_GrantRole_Final", "Final Revoke Role Statement"}
        // END LOCALIZED
    };
}
