package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Base bundle for the dialog that asks for the source database driver, user, password and query
 * of an import from another database (toolsSQLInput).
 */
public class resourceSQLInput extends ListResourceBundle {

    /**
     * Returns the resource strings for the source database dialog in an array.
     * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
     */
    public Object [][] getContents() {
        // These keys use mixed case, unlike most other bundles. Lookups are case-sensitive, so a
        // key must match the one the dialog asks for exactly.
        return sqlInputContents;
    }

    static final Object [][] sqlInputContents = {
        {"Main_Title_Header", "Import data from a query on another database."},
        {"Border_Title_Source_Database_Driver", "Source Database Driver"},
        {"Border_Title_Source_Database_User", "Source Database User"},
        {"Border_Title_Source_Database_Password", "Source Database Password"},
        {"Border_Title_Query", "Query"},
        {"Button_Cancel", "Cancel"},
        {"Button_Ok", "OK"}
    };
}
