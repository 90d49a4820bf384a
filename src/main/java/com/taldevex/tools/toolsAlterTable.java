package com.taldevex.tools;

import javax.swing.JDialog;

/**
 * The main GUI for the Alter Table Wizard.
 */
public class toolsAlterTable extends JDialog
{
    private toolsConsole console;

    public toolsAlterTable(toolsConsole theConsole, String schemaName, String tableName, boolean addCombo)
    {
        super(theConsole, true);
        console = theConsole;
    }
}
