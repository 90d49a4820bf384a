package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Base bundle for the organize favorites dialog. "MSG_Header" breaks its lines with \n, so a
 * translation must supply its own breaks to stay readable.
 */
public class resourceOrganizeFavorites extends ListResourceBundle {

    /**
     * Returns the resource strings for the organize favorites dialog in an array.
     * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
     */
    public Object [][] getContents() {
        // Returns the shared static array itself.
        return organizeFavoritesContents;
    }

    // Default Contents
    static final Object [][] organizeFavoritesContents = {
        // LOCALIZE THIS
        {"Title_Organize_favorites", "Organize Favorites..."},
        {"MSG_Header", "To add the SQL, type the new SQL below \n and click add. To update any SQL, select \nthe item from the list, update the sql below \nand click update. To delete any SQL, select \nthe item in the list and click delete."},
        {"BUTTON_ADD", "Add"},
        {"BUTTON_UPDATE", "Update"},
        {"BUTTON_DELETE", "Delete"},
        {"BUTTON_CLOSE", "Close"},
        {"GUI_MSG_SelectSQL", "Select SQL"}       
        // END LOCALIZED
    };
}
