package com.taldevex.tools;

/**
 * The <code>toolsGrantPrivilegeWizard</code> provides a convenient way for a user to grant privileges 
 * on Database Objects to a "User" or "Role". It is the grant side of toolsRevokePrivilegeWizard,
 * whose pages it shares: GRANT privileges ON object TO grantees [WITH GRANT OPTION] GRANTED BY grantor.
 */
public class toolsGrantPrivilegeWizard extends toolsRevokePrivilegeWizard {

    /**
     * Constructs a toolsGrantPrivilegeWizard object
     * @param parent Specifies the dialog's parent dialog
     * @param schemaName  Specifies the schema name
     * @param objectName  Specifies the object name
     * @param multipleObjects  Are multiple objects involved?
     * @param tablesOnly  Are only tables involved?
     */
    public toolsGrantPrivilegeWizard(toolsConsole parent, String schemaName,
            String objectName, boolean multipleObjects, boolean tablesOnly) {
        // The final true selects the grant form of the shared pages and statement. The bundle
        // supplies the grant wording.
        super(parent, schemaName, objectName, multipleObjects, tablesOnly,
                "com.taldevex.resource.resourceGrantPrivilegeWizard", true);
    }
}
