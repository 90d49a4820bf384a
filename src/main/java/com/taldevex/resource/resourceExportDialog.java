/*
 * Supplies the English text for the export-data dialog: checkbox and field labels, buttons, a
 * file-chooser filter name, result messages and an overwrite prompt. The result message comes in
 * two forms, one with an elapsed-time argument and one without.
 */
package com.taldevex.resource;

/**
 * Export Data dialog (GUI resource/text of strings)
 *
 */
public class resourceExportDialog extends java.util.ListResourceBundle {
    /**
     * ListResourceBundle reads this on the first lookup.
     */
    public java.lang.Object[][] getContents() {
        // MSG_Rows_Exported_TimingOn with 120 and 1.5 gives "120 Rows Exported. (Time: 1.5
        // seconds.)". MSG_fileAlreadyExists puts the file name inside literal double quotes.
        return exportDialogStrings;
    }

    // locale-specific resources
    static final Object[][] exportDialogStrings =
    {    
        { "CheckBox_BulkMode", "Bulk Mode: " },    
        { "CheckBox_QuoteStringData", "Quote String Data: " },
        { "Main_Title", "Export Data..." },
        { "Button_Cancel", "Cancel" },
        { "Button_Ok", "OK" },
        { "MSG_Title_Export", "Export data from a query to a file." },
        { "ComboLabel_Delimiter", "Delimiter: " },
        { "OutputFile_Label", "Output File: " },
        { "Button_Browse", "Browse..." },    
        { "JFileChooser_Filter", "Data Files" },
        { "MSG_Rows_Exported_TimingOn", "{0} Rows Exported. (Time: {1} seconds.)" },
        { "MSG_Rows_Exported_TimingOff", "{0} Rows Exported." },    
        { "MSG_Rows_Exported_JOptionPane", "SUCCEEDED {0} Rows Exported" },
        { "JOptionTitle_Export", "Export" },
        { "JOptionTitle_Error", "ERROR" },
        { "MSG_fileAlreadyExists", "\"{0}\" already exists. Do you wish to overwrite" },
        { "Title_fileAlreadyExists", "File already exists..." },
    };
}
