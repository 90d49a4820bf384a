package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Base bundle for the dialog that asks for the driver, URL, user and password before the console
 * connects to a database or creates one.
 */
public class resourceConnectUserDialog extends ListResourceBundle {

    /**
     * Returns the resource strings for the connect dialog in an array.
     * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
     */
    public Object [][] getContents() {
        // The same static array is returned on every call. The dialog looks its texts up by these
        // keys, and lookups are case-sensitive, so renaming a key here breaks the label that uses
        // it.
        return connectUserDialogContents;
    }

    // Default Contents
    static final Object [][] connectUserDialogContents = {
        // LOCALIZE THIS
        {"MAIN_TITLE_CONNECT", "Connect to Database"},
        {"MAIN_TITLE_NEW", "Create New Database"},
        {"LABEL_DRIVER", "Driver:"},
        {"LABEL_URL", "URL:"},
        {"LABEL_USER", "User:"},
        {"LABEL_PASSWORD", "Password:"},
        {"RADIO_connect", "Open"},
        {"RADIO_new", "New"},
        {"RADIO_force", "Force New"},
        {"BUTTON_OK", "OK"},
        {"BUTTON_CANCEL", "Cancel"}
        // END LOCALIZED
    };
}
