package com.taldevex.tools;

import javax.swing.JDialog;

/**
 * The main GUI for the Import dialog.
 */
public class toolsImportDialog extends JDialog
{
    private toolsConsole console;

    public toolsImportDialog(toolsConsole theConsole)
    {
        super(theConsole, true);
        console = theConsole;
    }
}
