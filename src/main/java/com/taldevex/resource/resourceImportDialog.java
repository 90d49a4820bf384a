/*
 * Holds the English labels, titles and result messages for an import data dialog as one static
 * table of 22 key/value string pairs, each with a distinct key, which the ListResourceBundle base
 * class loads and serves by key.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * The MSG_ values carry placeholders in MessageFormat syntax. Formatting
 * MSG_Rows_Imported_TimingOn with 120 and 3 gives "120 Rows Imported. (Time: 3 seconds.)".
 */
public class resourceImportDialog extends ListResourceBundle {

    /**
     * Returns the resource strings for import dialog in an array.
     * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
     */
    public Object [][] getContents() {
        // Returns the shared static array with no copy; the base class reads it once, on the first
        // key lookup.
        return importDialogContents;
    }

    // Default Contents
    static final Object [][] importDialogContents = {
        // LOCALIZE THIS
        {"CheckBox_BulkMode", "Bulk Mode: "},
        {"CheckBox_QuotedStringData", "Quoted String Data: "},
        {"Main_Title", "Import Data..."},
        {"Dialog_Header_Title", "Import Data..."},
        {"Dialog_labelPickTable", "Pick Table to Import Into:"},
        {"Button_Cancel", "Cancel"},
        {"Button_Ok", "OK"},
        {"Main_Title_Header", "Import data from a file."},
        {"Label_Delimiter", "Delimiter: "},
        {"Label_SourceURL", "Source URL: "},
        {"Button_Browse", "Browse..."},
        {"JFileChooser_Filter_DataFiles", "Data Files"},
        {"Dialog_Title", "Import from Database..."},
        {"MSG_Rows_Imported_TimingOn", "{0} Rows Imported. (Time: {1} seconds.)"},
        {"MSG_Rows_Imported_TimingOff", "{0} Rows Imported."},
        {"MSG_Rows_Imported_JOptionPane", "SUCCEEDED {0} Rows Imported"},
        {"MSG_File_Not_Exists", "The File \"{0} \" Does not exist."},
        {"JOptionTitle_Import", "Import"},
        {"JOptionTitle_Error", "ERROR"},
        {"JOptionTitle_SQLError", "SQL ERROR"},
        {"Title_Import_from_Database", "Import data from a Database."},
        {"MSG_No_TableFound_Create", "No table was found in the database. Please create a table first."}

        // END LOCALIZED
    };
}
