/*
 * Supplies the English text for a revoke privilege wizard as a ListResourceBundle; getContents
 * hands the base class a static table of key/value string pairs that becomes the map read by
 * getString. The keys are the same, and in the same order, as in the grant privilege bundle,
 * including names such as MSG_PRIVILEGE_GRANTED_OK and Label_GrantPrivilege_Final. The values
 * carry revoke wording instead, so one key name resolves to grant or revoke text depending on
 * which bundle is loaded.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * R_Message lists six steps, and the prompts keyed Table2_Message_Objects through Table7_Message
 * follow that order, with Table7_Message introducing the final editable statement. The \t in
 * R_Message indents the object name line. Of the 29 pairs, only 27 keys are distinct, because
 * Title_Privilege and Title_Select_Columns are each listed twice.
 */
public class resourceRevokePrivilegeWizard extends ListResourceBundle {

    /**
    * Returns the resource strings for the revoke privilege wizard in an array.
    * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
    */
    public Object [][] getContents() {
        // Returns the same static array on each call, not a copy. The base class loads it lazily
        // on the first lookup, in array order, so a repeated key keeps its last value.
        // Title_Privilege is "Select Privilege(s)" either way, while Title_Select_Columns ends up
        // as "Select Columns". A null in any pair would make that load throw NullPointerException.
        return revokePrivilegeWizardContents;
    }

    // Default Contents
    static final Object [][] revokePrivilegeWizardContents = {
        // LOCALIZE THIS
        {"Main_Title_Wizard", "Revoke Privilege Wizard..."},
        {"R_Message", "This wizard helps you to revoke Privilege(s)\n\n1) Select the Database object, Tables/Routines.\n\n2) Select the database object name, \n\t<Table_Name>/<Routine_Name>.\n\n3) Select the Privilege(s).\n\n4) Select the column(s).\n\n5) Select Grantee, User(s)/Role(s).\n\n6) Select Grantor, User/Role."},
        {"Table2_Message_Objects", "Please select the database object, Routines or Tables.\nBy default table is selected and a list of tables \nis displayed. Select the table you wish to revoke privilege(s) on"},
        {"Table2_Message_Object", "Please specify the database Object"},
        {"Table3_Message", "Please select the privilege(s) you wish to revoke from the table or routine \nthat you selected. For routine there is only one privilege that can be \ngranted called \"execute \". You can also select \"ALL PRIVILEGES\" if \nyou wish to grant all privileges."},
        {"Table4_Message", "Please select the columns by clicking on the table column \n\"Select Columns\".Column selection is only allowed for \nprivileges named \"Select\", \"Insert\",\"Update\", \"References\", \n\"Trigger\". If you do not wish to select column(s) for\nprivileges you have selected than the REVOKE is a table-level\nrevoke that won't allows access to all present and future \ncolumns of the table. If you don't have the right to revoke \nthe selected privilege(s) , then PointBase raises an error."},
        {"Table5_Message", "Please select the Grantee(s) Users/Roles you wish to revoke the selected\nprivilege(s) from. If the optional GRANT OPTION FOR clause is used, the \nWITH GRANT OPTION right is revoked, but the actual privilege itself is \nnot revoked. Granting a privilege to PUBLIC revoke the \nprivilege(s) from all users granted these privileges as PUBLIC. PUBLIC \nis a keyword, representing all users in the database."},
        {"Table6_Message", "Please Specify the Grantor. If you do not specify <grantor>, then the\ngrantor is the CURRENT_USER. If you specify CURRENT_ROLE, then the current \nrole must not be NULL."},
        {"Table6_Message2", "You must select Explicit User/Role only if you must are a PBSYSADMIN\nor the database owner. Or, you must either have the PBDBA role, or\nyou must have admin option for every role that they grant. A <grantor>\nof user_name is not ANSI standard. Only the PBSYSADMIN, database owner,\nor someone in the PBDBA role can specify a <grantor> of user name."},
        {"Table7_Message", "Below is the Revoke Privilege statement that will be executed. You can go \nahead and and modify the statement if you wish.\nPress Finish to complete or press Cancel to abort this operation."},

        {"Object_Name", "Specify Object Name"},
        {"Object_Names", "Select Object Name"},
        {"ObjectType_Names", "Select Object Type"},
        {"Title_Privilege", "Select Privilege(s)"},
        {"Title_Users", "Select User(s)"},

        {"GeneratedList_Title", "Select Explicit User/Role"},
        {"MSG_PRIVILEGE_GRANTED_OK", "PRIVILEGE REVOKED OK"},
        {"MSG_HEADER_GRANT_PRIVILEGE", "REVOKE PRIVILEGE..."},
        {"Select_current_Title", "Select Current User/Role"},
        {"Select_explicit_Title", "Select Explicit User/Role Name"},
        {"Select_User", "Select a User/Role"},
        {"Label_GrantPrivilege_Final", "Final Revoke Privilege Statement"},
        {"Title_Privilege", "Select Privilege(s)"},
        {"Title_Select_Columns", "Select Column(s)"},
        {"Title_Roles", "Select Role(s)"},
        {"OK_Button", "Ok"},
        {"Cancel_Button", "Cancel"},
        {"Title_Select_Columns", "Select Columns"},
        {"Title_Main_ColumnDialog", "Column Selection Dialog..."}
        // END LOCALIZED
    };
}
