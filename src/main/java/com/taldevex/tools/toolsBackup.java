package com.taldevex.tools;

/**
 * Copies the files of a database into a backup folder. toolsBackupDefault is the default
 * implementation.
 */
public interface toolsBackup {

    /**
     * Implementations report a failed copy by throwing; the signature allows any exception.
     */
    public void copyDatabaseFiles(String[] files, String backupDestination)
        throws Exception;
}
