package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Base bundle for the monitor login dialog. getBundle locates it by this class name, and locale
 * subclasses fall back here for missing keys. Keys and values must be non-null.
 */
public class resourceMonitorLoginDialog extends ListResourceBundle {

/**
 * Returns the resource strings for the monitor login dialog in an array.
 * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
 */
    public Object [][] getContents() {
        return monitorLoginDialogContents;
    }

    // Default Contents
    static final Object [][] monitorLoginDialogContents = {
        // LOCALIZE THIS
        {"TITLE_Dialog", "PointBase Performance Monitor login"}, // title of login dialog
        {"LABEL_User_Name", "User Name"}, // user name label
        {"LABEL_Password", "Password"}, // password label
        {"LABEL_Url", "URL"}, // URL Label
        {"LABEL_Info_Msg", "Login Error"},  // info Label
        {"BUTTON_Ok", "OK"}, // OK button on login dialog
        {"BUTTON_Cancel", "Cancel"} // Cancel button on login dialog
        // END LOCALIZED
    };
}
