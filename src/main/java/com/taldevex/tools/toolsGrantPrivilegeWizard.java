package com.taldevex.tools;

import javax.swing.JDialog;

/**
 * The main GUI for the Grant Privilege Wizard.
 */
public class toolsGrantPrivilegeWizard extends JDialog
{
    private toolsConsole console;

    public toolsGrantPrivilegeWizard(toolsConsole theConsole, String schemaName, String objectName, boolean multipleObjects, boolean tablesOnly)
    {
        super(theConsole, true);
        console = theConsole;
    }
}
