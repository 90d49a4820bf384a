package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Holds only "TITLE_Error". resourceMonitorFrame defines the same key with its own value, and
 * these are separate bundles.
 */
public class resourceMonitor extends ListResourceBundle {

/**
 * Returns the resource strings for the monitor in an array.
 * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
 */
    public Object [][] getContents() {
        return monitorContents;
    }

    // Default Contents
    static final Object [][] monitorContents = {

        //LOCALIZE THIS
        {"TITLE_Error", "Error"} // display title for generic error dialog
        // END LOCALIZED
    };
}
