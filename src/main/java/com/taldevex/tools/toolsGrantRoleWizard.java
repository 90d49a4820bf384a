package com.taldevex.tools;

import javax.swing.JDialog;

/**
 * The main GUI for the Grant Role Wizard.
 */
public class toolsGrantRoleWizard extends JDialog
{
    private toolsConsole console;

    public toolsGrantRoleWizard(toolsConsole theConsole, String roleName)
    {
        super(theConsole, true);
        console = theConsole;
    }
}
