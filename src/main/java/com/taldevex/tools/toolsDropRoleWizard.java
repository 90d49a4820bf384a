package com.taldevex.tools;

/**
 * The main GUI for the the Drop Role Wizard. It is the Drop User Wizard over roles: the same two
 * pages and per-role confirmations, listing the roles of sysroles and dropping each one with
 * drop Role <n> CASCADE|RESTRICT.
 */
public class toolsDropRoleWizard extends toolsDropUserWizard
{
    /**
     * Builds both panels and then shows the dialog. Because the dialog is modal, the constructor
     * returns only after the wizard is disposed.
     */
    public toolsDropRoleWizard(toolsConsole theConsole)
    {
        // Role names come back under the column name USERNAME. The last argument is the object
        // word used in the drop statement.
        super(theConsole, "com.taldevex.resource.resourceDropRoleWizard", "GUI_MSG_SelectRoles",
            "MSG_ROLE_Dropped", "select rolename as USERNAME from sysroles", "Role");
    }
}
