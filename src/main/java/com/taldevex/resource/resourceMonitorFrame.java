package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Base bundle for the performance monitor frame. Its "TITLE_Error" differs from the one in
 * resourceMonitor, so the text shown depends on which bundle the caller loads. Several labels
 * share the same text under distinct keys: "Hit Ratio", "Max Memory", "Min Memory" and "% Hits".
 * Each can therefore be translated separately without touching the others.
 */
public class resourceMonitorFrame extends ListResourceBundle {

    /**
    * Returns the resource strings for performance monitor frame in an array.
    * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
    */
    public Object [][] getContents() {
        // Returns the static array directly. "MSG_Reset" expects one argument at {0}, and a
        // translation must keep that placeholder. ListResourceBundle reads the entries once, on
        // first lookup, so editing this array after that does not change what getString returns.
        return monitorFrameContents;
    }

    // Default Contents
    static final Object [][] monitorFrameContents = {
        // LOCALIZE THIS
        {"MENU_File", "File"}, // menu title for file
        {"MENU_View", "View"}, // menu title for view
        {"MENU_Options", "Options"}, // menu title for options
        {"MENU_Help", "Help"}, // menu title for help
        {"MENU_ITEM_Disconnect", "Disconnect"}, // menu item for disconnecting
        {"MENU_ITEM_Exit", "Exit"}, // menu item for exiting the monitor
        {"MENU_ITEM_Refresh", "Refresh"}, // menu item for refreshing monitor data
        {"MENU_ITEM_Delta", "Delta"}, // menu item for delta data mode
        {"MENU_ITEM_History", "History"}, // menu item for history data mode
        {"MENU_ITEM_Reset", "Reset"}, // menu item for reseting the data
        {"MENU_ITEM_About", "About"}, // menu item for showing the about dialog
        {"TITLE_Error", "Performance Monitor Error"}, // display title for generic error dialog
        {"TITLE_About", "About"}, // title for about dialog
        {"TITLE_Cache", "Cache Usage"}, // title for cache usage
        {"TITLE_Sql_Cache", "SQL Cache Usage"}, // title for SQL cache usage
        {"TITLE_Lock", "Locks"}, // title for locks
        {"TITLE_Sort", "Sorts"}, // title for sorts
        {"TITLE_Hash_Join", "Hash Joins"}, // title for hash joins
        {"TITLE_Cache_History", "Cache Hit Ratio History"}, // display title for cache history mode
        {"TITLE_Sql_Cache_History", "SQL Cache Hit Ratio History"}, // display title for SQL cache history mode
        {"TITLE_Y_Axis_Cache_History", "% Hits"}, // display title for cache history mode y-axis data
        {"TITLE_Y_Axis_Sql_Cache_History", "% Hits"}, // display title for SQL cache history mode y-axis data
        {"LABEL_Cache_Hit_Ratio", "Hit Ratio"}, // display label for cache hit ratio
        {"LABEL_Cache_Logical_Reads", "Logical Reads"}, // display label for cache logical reads
        {"LABEL_Cache_Physical_Reads", "Physical Reads"}, // display label for cache physical reads
        {"LABEL_Cache_Physical_Writes", "Physical Writes"}, // display label for cache physical writes
        {"LABEL_Cache_Max_Count", "Max Count"}, // display label for cache max count
        {"LABEL_Sql_Cache_Hit_Ratio", "Hit Ratio"}, // display label for SQL cache hit ratio
        {"LABEL_Sql_Cache_Reused", "Reused"}, // display label for SQL cache reused
        {"LABEL_Sql_Cache_Compilations", "Compilations"}, // display label for SQL cache compilations
        {"LABEL_Sql_Cache_Total_Requests", "Total Requests"}, // display label for SQL cache total requests
        {"LABEL_Sql_Cache_Max_Count", "Max Count"}, // display label for SQL cache max count
        {"LABEL_Lock_Escalations", "Escalations"}, // display label for lock escalations
        {"LABEL_Lock_Cumulative", "Cumulative"}, // display label for lock cumulative
        {"LABEL_Lock_Waits", "Waits"}, // display label for lock waits
        {"LABEL_Lock_Deadlocks", "Deadlocks"}, // display label for lock deadlocks
        {"LABEL_Lock_Wait_Time", "Wait Time"}, // display label for lock wait time
        {"LABEL_Lock_Timeouts", "Timeouts"}, // display label for lock timeouts
        {"LABEL_Lock_Current", "Current"}, // display label for current locks
        {"LABEL_Sort_Max_Memory", "Max Memory"}, // display label for max memory used by sorts
        {"LABEL_Sort_Min_Memory", "Min Memory"}, // display label for min memory used by sorts
        {"LABEL_Sort_Total", "Total Sorts"}, // display label for total sorts
        {"LABEL_Sort_External_Sorts", "External Sorts"}, // display label for number of sorts on disk
        {"LABEL_Hash_Join_Max_Memory", "Max Memory"}, // display label for max memory used by hash joins
        {"LABEL_Hash_Join_Min_Memory", "Min Memory"}, // display label for min memory used by hash joins
        {"LABEL_Hash_Join_Total", "Total Hash Joins"}, // display label for total hash joins
        {"MSG_Connected", "Connected."}, // text for status bar connection status
        {"MSG_Reset", "Reset done at {0}."} // text for status bar reset message
        // END LOCALIZED
    };
}
