/*
 * Holds the console messages of a database compress tool as a java.util.ListResourceBundle whose
 * getContents hands over one static key and message array. Some messages take MessageFormat slots,
 * for example a database name and location. Others are fragments joined to text at run time.
 * MSG_Unknown_para ends in ": " so the parameter can be appended after it, and MSG_Exception_Check
 * opens with " caught." so it can follow an exception's name.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class
    resourcetoolsDbCompress
    extends ListResourceBundle
{
    public
    Object[][]
    getContents()
    {
	return dbCompressToolsContents;
    }

    static final
    Object[][]
    dbCompressToolsContents =
    {
	{ "MSG_Unknown_para", "Unknown parameter: " },
	{ "MSG_Usage", "Usage:" },
	{ "MSG_Options", "options are:" },
	{ "MSG_Exception_Check",
	  " caught.\n Please check command line parameters and try again." },
	{ "BackupDatabaseExists",
	  "A backup copy of the database \"{0}\" exists in \"{1}\". "
		  +
		  "Move or delete this backup copy." },
	{ "MSG_OpenConnection",
	  "Opening connection with the database \"{0}\". Please wait..." },
	{ "MSG_Complete", "Finished" },
	{ "MSG_Unloading",
	  "Unloading the database in \"{0}\" at \"{1}\". Please wait..." },
	{ "MSG_CreateNewDatabase",
	  "Creating a tmp database. Please wait..." },
	{ "MSG_Loading", "Loading the tmp database. Please wait..." },
	{ "MSG_CleanUp", "Cleaning up. Please wait..." },
    };
}
