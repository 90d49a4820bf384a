/*
 * Holds the console messages of a tool that upgrades an encrypted database, as a
 * java.util.ListResourceBundle built from one static key and message array. Many keys match those
 * of the compress tool's bundle, but the bundles are separate and are looked up by their own class
 * names.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * encrypted database upgrade message bundle.
 *
 */

public
class resourcetoolsUpgradeCryptoDb extends ListResourceBundle
{

    public
    Object[][]
    getContents()
    {
	// The private static array is returned directly, and ListResourceBundle builds and caches its
	// key lookup from it on first use.
	return upgradeCryptoDbToolsContents;
    }

    /**
     * MSG_UnknownParam places the parameter inside quotes through a {0} slot rather than by
     * appending it. MSG_UpgradeFailed takes a reason as {0}, and MSG_CannotUpgradeDb takes a
     * version. The trailing comma after the last row is legal in a Java array initializer and adds
     * no entry.
     */
    private final static
    Object[][]
    upgradeCryptoDbToolsContents =
    {
	{ "MSG_UnknownParam", "Unknown parameter \"{0}\"" },
	{ "MSG_Usage", "Usage: " },
	{ "MSG_Options", "options are: " },
	{ "MSG_ExceptionCheck",
	  "Exception occurred.\n Please check command line parameters and try again." },	  { "MSG_OpenConnection",
	  "Opening connection with the database \"{0}\". Please wait..." },
	{ "MSG_Complete", "Finished" },
	{ "MSG_Unloading",
	  "Unloading the database in \"{0}\" at \"{1}\". Please wait..." },
	{ "MSG_CreateNewDatabase",
	  "Creating a tmp database. Please wait..." },
	{ "MSG_Loading", "Loading the tmp database. Please wait..." },
	{ "MSG_CleanUp", "Cleaning up. Please wait..." },
	{ "MSG_UpgradeJarNotFound",
	  "PointBase upgrade jar for encryption is not found in \"{0}\""},
	{ "MSG_PropertyNotSet",
	  "The parameter to the upgrade method does not have the required property \"{0}\""},
	{ "MSG_WalNotSameLoc",
	  "The wal files of the encrypted database is in a location different from database.home. "
	  + "The database must be upgraded manually."},
	{ "MSG_UpgradeFailed",
	  "Database upgrade failed. {0}" },
	{ "MSG_CannotUpgradeDb",
	  "An encrypted database in version {0} must be upgraded manually."},
	{ "MSG_DeletedOldDb", "Deleted old database files." },
	{ "MSG_RenamedTempDb", "Renamed the tmp database to the old database." },
    };
}
