package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Message bundle for the restore from a backup (restoreLogs). Most texts are joined by the caller
 * to a directory, a file name or a number, so several begin or end with a space.
 */
public class
    resourceBackup
    extends ListResourceBundle
{
    /**
     * Returns the static table for ListResourceBundle to index by key.
     */
    public
    Object[][]
    getContents()
    {
	return backupContents;
    }

    /**
     * Callers join these pieces. "Found " + 3 + " log backups" reads "Found 3 log backups", and a
     * file name followed by MSG_ErrorNotFound reads "<name> not found". Translations must keep the
     * leading and trailing spaces.
     */
    static final
    Object[][]
    backupContents =
    {
	{ "MSG_RestoreDirectory", "Restore directory: " },
	{ "MSG_BackupDirectory", "Backup directory: " },
	{ "MSG_LogDirectory", "Log backup directory: " },
	{ "MSG_Found", "Found " },
	{ "MSG_LogBackups", " log backups" },
	{ "MSG_Restoring", " restoring " },
	{ "MSG_DeleteDBFiles", "Deleting the existing database files." },
	{ "MSG_RestoreDBBackup", "Restoring the database backup." },
	{ "MSG_RestoreLogBackups", "Restoring the log backups." },
	{ "MSG_RestoreLogBackup1", "Applying log backup " },
	{ "MSG_Recovery", "Recovering the database." },
	{ "MSG_RestoreCompleted", "Restore completed." },
	{ "MSG_ErrorGetInputStream", " cannot be opened for reading" },
	{ "MSG_ErrorNotFound", " not found" },
	{ "MSG_ErrorWrongLogBackup", "Log backup does not belong to the base backup: " },
	{ "MSG_ErrorDirectoryNotFound", "Backup directory or log directory not found" },
    };
}
