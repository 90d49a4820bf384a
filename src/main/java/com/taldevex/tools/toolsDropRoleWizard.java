package com.taldevex.tools;

import javax.swing.JDialog;

/**
 * The main GUI for the Drop Role Wizard.
 */
public class toolsDropRoleWizard extends JDialog
{
    private toolsConsole console;

    public toolsDropRoleWizard(toolsConsole theConsole)
    {
        super(theConsole, true);
        console = theConsole;
    }
}
