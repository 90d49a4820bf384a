/*
 * Supplies the English text for a grant privilege wizard as a ListResourceBundle. getContents
 * hands the base class one static table of key/value string pairs, and the base class turns that
 * table into the lookup map that getString and getObject read. Multi-line prompts carry embedded
 * \n breaks, so their line layout is fixed here rather than by the display. The step prompts use
 * keys with a TableN prefix, while titles, button labels and result messages have their own keys.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * The class has no locale suffix, so ResourceBundle.getBundle can use it as the base-name fallback
 * for any locale without a more specific bundle. A translated variant would be a sibling class
 * with a suffix such as _fr that returns the same keys. The table holds 29 pairs but only 27
 * distinct keys, because Title_Privilege and Title_Select_Columns each appear twice.
 */
public class resourceGrantPrivilegeWizard extends ListResourceBundle {

    /**
    * Returns the resource strings for the grant privilege wizard in an array.
    * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
    */
    public Object [][] getContents() {
        // Returns the shared static array itself on every call, with no copy. The base class reads
        // it once, lazily, on the first lookup and puts the pairs into a map in array order, so
        // for a repeated key the later pair wins. For example, getString("Title_Select_Columns")
        // yields "Select Columns", not "Select Column(s)". A null key or value would make that
        // load throw NullPointerException, and an unlisted key makes getString throw
        // MissingResourceException.
        return grantPrivilegeWizardContents;
    }

    // Default Contents
    static final Object [][] grantPrivilegeWizardContents = {
        // LOCALIZE THIS
        {"Main_Title_Wizard", "Grant Privilege Wizard..."},
        {"R_Message", "This wizard helps you to grant Privileges\n\n1) Select the Database object, Tables/Routines.\n\n2) Select the database object name, TableName/RoutineName.\n\n3) Select the Privilege(s).\n\n4) Select the column(s).\n\n5) Select Grantee, User(s)/Role(s).\n\n6) Select Grantor, User/Role."},
        {"Table2_Message_Objects", "Please select the database object, Routine or Table.\nBy default table is selected and a list of tables \nis displayed. Select the table you wish to grant privilege(s)"},
        {"Table2_Message_Object", "Please specify the database Object"},
        {"Table3_Message", "Please select the privilege(s) you wish to grant to the table or routine \nthat you selected. For routine there is only one privilege that can be \ngranted called \"execute \". You can also select \"ALL PRIVILEGES\" if \nyou wish to grant all privileges."},
        {"Table4_Message", "Please select the columns by clicking on the table column \"Select Columns\".\nColumn selection is only allowed for privileges named \"Select\", \"Insert\",\n\"Update\", \"References\", \"Trigger\". If you do not wish to select column for\nprivileges you have selected than the GRANT is a table-level grant that allows\naccess to all present and future columns of the table. If you don't have \nthe right to grant the selected privilege(s) , then PointBase raises an error."},
        {"Table5_Message", "Please select the Grantee(s) Users/Roles you wish to grant the selected\nprivilege(s) to. If you do not specify WITH GRANT OPTION, the user cannot\npass the same privilege on to other users. However, if you do specify \nWITH GRANT OPTION, you have given the user permission to pass on the \nprivilege to other users. Granting a privilege to PUBLIC grants the \nprivilege to all present and future users. PUBLIC is a keyword, \nrepresenting all users in the database."},
        {"Table6_Message", "Please Specify the Grantor. If you do not specify <grantor>, then the\ngrantor is the CURRENT_USER. If you specify CURRENT_ROLE, then the current \nrole must not be NULL."},
        {"Table6_Message2", "You must select Explicit User/Role only if you must are a PBSYSADMIN\nor the database owner. Or, you must either have the PBDBA role, or\nyou must have admin option for every role that they grant. A <grantor>\nof user_name is not ANSI standard. Only the PBSYSADMIN, database owner,\nor someone in the PBDBA role can specify a <grantor> of user name."},
        {"Table7_Message", "Below is the Grant Privilege that will be executed. You can go ahead and \nand modify the statement if you wish.\nPress Finish to complete or press Cancel to abort this operation."},

        {"Object_Name", "Specify Object Name"},
        {"Object_Names", "Select Object Name"},
        {"ObjectType_Names", "Select Object Type"},
        {"Title_Privilege", "Select Privilege(s)"},
        {"Title_Users", "Select User(s)"},

        
        {"GeneratedList_Title", "Select Explicit User/Role"},
        {"MSG_PRIVILEGE_GRANTED_OK", "PRIVILEGE GRANTED OK"},
        {"MSG_HEADER_GRANT_PRIVILEGE", "GRANT PRIVILEGE..."},
        {"Select_current_Title", "Select Current User/Role"},
        {"Select_explicit_Title", "Select Explicit User/Role Name"},
        {"Select_User", "Select a User/Role"},
        {"Label_GrantPrivilege_Final", "Final Grant Privilege Statement"},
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
