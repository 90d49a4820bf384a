/*
 * Holds constants that classes implementing this interface share for the performance monitor:
 * slots 0 to 23 for its labels, a default refresh of 5 * 1000L, or 5000, milliseconds, resource
 * key prefixes, a bold 12-point label font, a default value format length of 10 and the monitor's
 * display name.
 */
package com.taldevex.tools;

import java.awt.Font;

/**
 * Constants used by the performance monitor.
 */


interface MonitorWindow {
    
    /*
     * LABEL IDX
     */

    public static final int ID_IDX = 0;
    /**
     * The label indices run without gaps from ID_IDX at 0 upward, so a new label takes the next
     * free number or every later index must shift.
     */
    public static final int SNAPSHOT_TIME_IDX = 1;
    public static final int CACHE_LOGICAL_READS_IDX = 2;
    public static final int CACHE_PHYSICAL_READS_IDX = 3;
    public static final int CACHE_PHYSICAL_WRITES_IDX = 4;
    public static final int CACHE_MAX_COUNT_IDX = 5;
    public static final int SQLCACHING_REUSE_IDX = 6;
    public static final int SQLCACHING_COMPILATIONS_IDX = 7;
    public static final int SQLCACHING_MAX_COUNT_IDX = 8;
    public static final int LOCKS_ESCALATION_IDX = 9;
    public static final int LOCKS_CUMULATIVE_IDX = 10;
    public static final int LOCKS_WAIT_IDX = 11;
    public static final int LOCKS_DEADLOCK_IDX = 12;
    public static final int LOCKS_WAIT_TIME_IDX = 13;
    public static final int LOCKS_TIMEOUT_IDX = 14;
    public static final int LOCKS_CURRENT_IDX = 15;
    public static final int SORT_MAX_MEMORY_IDX = 16;
    public static final int SORT_MIN_MEMORY_IDX = 17;
    public static final int SORT_COUNT_IDX = 18;
    public static final int SORT_EXTERNAL_IDX = 19;
    public static final int HASH_MAX_MEMORY_IDX = 20;
    public static final int HASH_MIN_MEMORY_IDX = 21;
    public static final int HASH_COUNT_IDX = 22;
    /**
     * As the highest index, 23, this makes any array indexed by these constants need 24 elements.
     */
    public static final int BASELINE_NAME_IDX = 23;
    
    /*
     * REFRESH INTERVAL
     */
    
    public static final long REFRESH_INTERVAL_DEFAULT = 5 * 1000L;

    /*
     * RESOURCE MARKERS
     */

    public static final String RES_MENU_PREFIX = "MENU_";
    /**
     * Every MENU_ITEM_ key also starts with RES_MENU_PREFIX, so a prefix test for menus alone
     * matches item keys too unless items are tested first.
     */
    public static final String RES_MENU_ITEM_PREFIX = "MENU_ITEM_";
    public static final String RES_LABEL_PREFIX = "LABEL_";
    public static final String RES_TITLE_PREFIX = "TITLE_";
    public static final String RES_BUTTON_PREFIX = "BUTTON_";

    /*
     * FONT
     */
    
    public static final Font LABEL_TEXT_FONT = 
        new Font("Courier new", Font.BOLD, 12);

    /*
     * VALUE FORMAT
     */
    
    public static final int VALUE_FORMAT_LENGTH_DEFAULT = 10;

    /*
     * NAME
     */
    
    public static final String MONITOR_NAME = "Performance Monitor";
}
