/*
 * Holds English progress and error messages for unloading tables, as 14 key/value string pairs
 * with distinct keys that the ListResourceBundle base class loads and serves by key.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * All values but MSG_Continuing carry {n} placeholders in MessageFormat syntax. Formatting
 * MSG_Rows_Schema_Table_Unloaded with 5, "APP" and "ORDERS" fills {0}, {1} and {2} to give "5
 * Row(s) Unloaded. (APP.ORDERS)".
 */
public class resourceSQLUnloader extends ListResourceBundle {
    
    /**
     * Returns the resource strings for the SQL unloader in an array.
     * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
     */
    public Object [][] getContents() {
        // Returns the shared static array itself, not a copy, which the base class reads once on
        // the first key lookup.
        return sqlUnloaderContents;
    }

    // Default Contents
    static final Object [][] sqlUnloaderContents = {
        // LOCALIZE THIS            
        {"MSG_Rows_Schema_Table_Unloaded", "{0} Row(s) Unloaded. ({1}.{2})"},
        {"ERR_Unload_Database", "UNLOAD DATABASE ERROR: {0}"},
        {"MSG_Rows_Exported", "{0} Exported..."},
        {"MSG_Rows_Imported", "{0} Imported..."},
        {"MSG_Rows_Imported_Per_Second", "{0} Imported... Rows per Second: {1}"},
        {"MSG_Done_Rows_Imported", "Done, {0} Imported."},
        {"ERR_Unable_to_Unload", "ERROR: UNABLE TO UNLOAD TABLE: {0}"},        
        {"ERR_Reading_Stream", "ERROR: while reading stream: {0}"},
        {"ERR_Class_Instantiation", "Class Instantiation Error: {0}"},
        {"MSG_Err_Message", "--Error Message:  {0}"},
        {"MSG_SQLState", "--Error SQLState: {0}"},
        {"MSG_Err_Code", "--Error Code:     {0}"},
        {"MSG_Rows_Schema_Table_Not_Unloaded", "--SQL Exception occured unloading table {0}.{1}."},
        {"MSG_Continuing", "--Continuing to unload the remaining tables."}
        // END LOCALIZED
    };
}
