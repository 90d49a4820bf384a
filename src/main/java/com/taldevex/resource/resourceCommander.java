/*
 * Gives the Commander its default texts as key/value pairs. ListResourceBundle looks a key up in
 * the array that getContents returns and hands back its string. Texts without placeholders are
 * printed as they stand or have a value appended by the caller, which is why MSG_Unknown_para ends
 * with a space and MSG_Nullable both starts and ends with one. The long usage and command summary
 * texts are each one string joined at compile time, with \n and \t laying out their lines and
 * columns.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Base bundle for the Commander (command-line SQL shell). Keys used with arguments are
 * MessageFormat patterns, so a single quote is written as two.
 */
public class resourceCommander extends ListResourceBundle {

    /**
     * Returns the resource strings for the Commander in an array.
     * @return <code>java.lang.Object [][]</code> - Returns a <code>java.lang.String [][]</code> of name/value pairs.
     */
    public Object [][] getContents() {
        // ListResourceBundle calls this to build its key table, so every key the Commander asks
        // for must appear in the array; ResourceBundle.getString throws MissingResourceException
        // for a key that is absent. Several keys carry the same text, such as MSG_Connect_To and
        // MSG_Connected_To, or MSG_Argument_Prompt3 and MSG_Enter_Driver_To_Use. Each caller
        // therefore keeps its own key, and the matching texts must be changed together.
        return commanderContents;
    }

    // Default Contents
    static final Object [][] commanderContents = {
        // LOCALIZE THIS
        {"MSG_For_ZA005", "The database must be unloaded and reloaded before it can be used. Connect to it embedded (not through a server URL) to do this."},
        {"MSG_Unload_And_Preserve", "The database must be unloaded and reloaded before it can be used. Unload it now and reload it, keeping its data? (Y/N): "},
        {"MSG_Unload_Got_Err", "Could not unload and reload the database: {0}"},
        {"MSG_Usage",
"Usage: java com.taldevex.tools.toolsCommander [-driver <driver_name>] [-url <database URL>] [-script <input script file>] [-user <user_name>] [-password <password>] [-autocommit <true/false>] [-prompt2 <true/false>] [-spoolfile <spool file>] [-silent <true/false>]\n"
+ "   or: java com.taldevex.tools.toolsCommander <driver> <url> [<script>] [<user> <password>]\n"
+ "   or: java com.taldevex.tools.toolsCommander   (prompts for each connection detail)\n\n"
+ "\t-driver\t\t<driver_name>\tJDBC driver class (default com.taldevex.jdbc.jdbcUniversalDriver)\n"
+ "\t-url\t\t<database URL>\tembedded: jdbc:<product>:embedded:<database>[;create=<true/force>]\n"
+ "\t\t\t\t\tserver:   jdbc:<product>:server://<hostname>[:<port>]/<database>\n"
+ "\t-script\t\t<file>\t\tSQL script to run; without it statements are read from the console\n"
+ "\t-user\t\t<user_name>\t(default PBPUBLIC)\n"
+ "\t-password\t<password>\t(default PBPUBLIC)\n"
+ "\t-autocommit\t<true/false>\tcommit after each statement (default true)\n"
+ "\t-prompt2\t<true/false>\tshow the continuation prompt (default true)\n"
+ "\t-spoolfile\t<file>\t\tcopy the output to this file\n"
+ "\t-silent\t\t<true/false>\tdo not print the arguments used (default false)"},
        {"MSG_Unknown_para", "Unknown argument: "},
        {"MSG_Argument_Prompt1", "Do you wish to create a new database? (Y/N) [default: N]: "},
        {"MSG_Argument_Prompt7", "Overwrite the database if it already exists? (Y/N) [default: N]: "},
        {"MSG_Argument_Prompt2", "Select server (S), embedded (E) or manual (M) connection [default: E]: "},
        {"MSG_Enter_Driver_To_Use", "Enter the driver to use [default: {0}]: "},
        {"MSG_Enter_URL_To_Use", "Enter the database URL [default: {0}]: "},
        {"MSG_Using_Url", "Using URL: {0}"},
        {"MSG_Argument_Prompt3", "Enter the driver to use [default: {0}]: "},
        {"MSG_Argument_Prompt4", "Enter the database URL [default: {0}]: "},
        {"MSG_Argument_Prompt5", "Enter the user name [default: {0}]: "},
        {"MSG_Argument_Prompt6", "Enter the password [default: {0}]: "},
        {"MSG_Important_Msg_Hdr_1", "***************************** IMPORTANT MESSAGE *****************************"},
        {"MSG_Important_Msg_Hdr_2", "*****************************************************************************"},
        {"ERR_Error_Hdr", "ERROR: {0}"},
        {"ERR_Bad_Filename", "ERROR: a file name is expected."},
        {"MSG_Rows_Timed", "{0} row(s) processed, {1} rows per second"},
        {"MSG_Rows_Affected", "{0} Row(s) Affected"},
        {"MSG_Request_Timed", "\nRequest \"{0}\" took {1} seconds (prepare: {2} seconds)"},
        {"MSG_Numbering", "\n{0}{1}"},
        {"MSG_Show_Age", "The database is {0} day(s) old."},
        {"MSG_OK_Identity", "OK, now using connection {0}"},
        {"MSG_Use_Usage", "Usage: USE <connection identity>"},
        {"MSG_Identity", "{0}{1}URL: {2}, User: {3}"},
        {"MSG_Connect_To", "Connected to:   {0}"},
        {"MSG_Driver", "Driver:         {0}"},
        {"MSG_Version", "Version:        {0}"},
        {"MSG_User", "User:           {0}"},
        {"MSG_Isolation", "Isolation:      {0}"},
        {"MSG_Cache_Size", "Cache size:     {0}"},
        {"MSG_MS_Time", "ms"},
        {"MSG_MS_Row", "ms/row"},
        {"MSG_Command", "Statement"},
        {"MSG_SQL_Out", "{0}{1}{2}"},
        {"MSG_MS_Avg", "avg ms"},
        {"MSG_MS_Avg_Row", "avg ms/row"},
        {"MSG_MS_Total", "total ms"},
        {"MSG_Row_Unloaded", "{0} Row(s) Unloaded."},
        {"MSG_Table_Unloaded", "{0} Table(s) Unloaded."},
        {"MSG_Unload_Syntax_Error",
"Syntax error. Usage:\n"
+ "   UNLOAD TABLE <table> <file> [DDL_ONLY]\n"
+ "   UNLOAD DATABASE <file> [PRESERVE] [DDL_ONLY]\n"
+ "   EXPORT TABLE <table> <file> [d ',' | d '\\t' | d '|']\n"
+ "   IMPORT TABLE <table> <file> [d ',' | d '\\t' | d '|']"},
        {"ERR_Unloading", "ERROR while unloading: {0}"},
        {"MSG_Memory", "Total memory: {0} bytes"},
        {"MSG_Nullable", " Nullable: "},
        {"MSG_Primary_Key", "Primary key column: {0}"},
        {"MSG_Foreign_Key", "Foreign key ({0}) references {1}.{2} ({3})"},
        {"MSG_Descript_Syntax_Error", "Syntax error. Usage: DESCRIBE [<schema>.]<table>"},
        {"MSG_Commander_Summary",
"Commands (a statement ends with ';'; anything else is sent to the database as SQL):\n"
+ "  HELP                                   this list\n"
+ "  EXIT | QUIT                            leave the Commander\n"
+ "  RUN <file>                             run the statements in a script file\n"
+ "  TYPE <file>                            show a file\n"
+ "  SET                                    list the settings\n"
+ "  SET <name> [<value>]                   show or change a setting (e.g. TIMING, ECHO, OUTPUT,\n"
+ "                                         DATA, NULLS, SCREENWIDTH, SCREENHEIGHT, PAUSE,\n"
+ "                                         NUMBERING, STATISTICS, STOP_ON_ERROR, DISPLAY_RAW,\n"
+ "                                         AUTOCOMMIT, PLANONLY, READONLY)\n"
+ "  SET SPOOL ON|OFF [<file>]              copy the output to a file\n"
+ "  EXPLAIN <statement>                    show the plan of a statement\n"
+ "  DESCRIBE [<schema>.]<table>            show the columns and keys of a table\n"
+ "  SHOW SYSTEM                            show the connection and the tables\n"
+ "  SHOW CONNECTIONS                       list the connections\n"
+ "  SHOW STATISTICS                        show the times of the statements run\n"
+ "  SHOW MEMORY                            show the memory in use\n"
+ "  SHOW AGE                               show the age of the database\n"
+ "  SHOW_LOCKS                             show the locks held\n"
+ "  SHOW_XATRANSACTIONS                    show the XA transactions\n"
+ "  SWITCHLOGFILE                          switch to a new log file\n"
+ "  USE <identity>                         make another connection the current one\n"
+ "  UNLOAD TABLE <table> <file> [DDL_ONLY]\n"
+ "  UNLOAD DATABASE <file> [PRESERVE] [DDL_ONLY]\n"
+ "                                         write a script that rebuilds the table/database\n"
+ "  EXPORT TABLE <table> <file> [d '<delimiter>']  write the rows to a delimited file\n"
+ "  IMPORT TABLE <table> <file> [d '<delimiter>']  insert the rows of a delimited file\n"
+ "  RUNJDBCMETA <method>(<arguments>)      call a DatabaseMetaData method\n"
+ "  RUNCLASS <class> [<arguments>]         run a class that implements toolsIRunInterface\n"
+ "  SLEEP <milliseconds>                   pause\n"
+ "  WAIT <event> | NOTIFY <event>          wait for / signal an event (server URLs)\n"
+ "  INSERT ... VALUES(?, ...); { <row> ... }  insert the rows of the block, one per line"},
        {"MSG_Set_Key_Value", "{0} was {1}, now is {2}"},
        {"MSG_Key_Value", "{0} is {1}"},
        {"ERR_Non_PB_Connection", "ERROR: this command needs a connection of the database's own driver."},
        {"ERR_Executing_SwitchLogFile", "ERROR while switching the log file:"},
        {"ERR_Executing_Show_locks", "ERROR while showing the locks:"},
        {"ERR_Unknown_State", "Internal error: unknown state while reading the statement."},
        {"ERR_Could_Not_Open_File", "ERROR: could not open the file {0}"},
        {"ERR_IOException_Thrown", "ERROR while reading the input."},
        {"MSG_Data_Not_Shown_In_DataOff_Mode", "The data is not shown while DATA is OFF."},
        {"MSG_1_Row_Selected", "1 Row Selected"},
        {"MSG_Rows_Selected", "{0} Rows Selected"},
        {"ERR_Reading_Stream", "ERROR while reading stream: {0}"},
        {"ERR_Cannot_Disconnect", "The current connection cannot be disconnected."},
        {"ERR_No_Such_Identity", "No connection has this identity."},
        {"MSG_Enter_Key_To_Continue", "Press Enter to continue..."},
        {"MSG_Err_Message", "Error Message:  {0}"},
        {"MSG_SQLState", "Error SQLState: {0}"},
        {"MSG_Err_Code", "Error Code:     {0}"},
        {"MSG_Connected_To", "Connected to:   {0}"},
        {"MSG_Tables", "Tables:"},
        {"ERR_Executing_Exception", "ERROR executing {0}: {1}"},
        {"ERR_Class_Not_Implement", "ERROR: class {0} does not implement com.taldevex.tools.toolsIRunInterface"},
        {"MSG_ERR_Executing_Exception", "ERROR executing {0}: {1}"},
        {"ERR_Key_Not_Recognised", "Property key not recognised: {0}"},
        {"MSG_Request", "Request: {0}"},
        {"MSG_Tr_Isolation_Level_Unknown", "unknown ({0})"}
        // END LOCALIZED
    };
}
