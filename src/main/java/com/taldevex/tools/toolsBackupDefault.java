/*
 * Copies a set of database files into a backup directory by name, checking first and copying only
 * afterwards. Without a destination, a backup folder beside the first file is created if it does
 * not exist; a given destination must already exist as a directory. If any target file already
 * exists, the whole run is refused before anything is written; each file is then copied through
 * file channels.
 */
package com.taldevex.tools;

import com.taldevex.file.filePrivilegedAccess;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class toolsBackupDefault implements toolsBackup {

    static int bufferSize = 4096;

    /**
     * With a null destination, files must be non-empty, since the default path comes from the
     * parent of the first file.
     */
    public void copyDatabaseFiles(String[] files, String backupDestination)
        throws Exception {

        File[] databaseFiles = new File[files.length];

        for (int i = 0; i < files.length; i++) {
            databaseFiles[i] = new File(files[i]);
        }


        String destinationPath;
        if (backupDestination == null) {
            destinationPath = databaseFiles[0].getParent() + "/backup";
        } else {
            destinationPath = backupDestination;
        }

        File backupHome = new File(destinationPath);

        // Only the default location is created automatically; a destination that was given is
        // never created.
        if (backupDestination == null &&
            !filePrivilegedAccess.exists(backupHome)) {
            filePrivilegedAccess.mkdirs(backupHome);
        }
        
        if (!filePrivilegedAccess.exists(backupHome)) {
            throw new Exception("The destination directory " + destinationPath +
                                " does not exist");
        }

        if (!filePrivilegedAccess.isDirectory(backupHome)) {
            throw new Exception("The destination is not a directory");
        }

        // All clashes are found before any copy starts, so a refused run writes nothing; targets
        // use base names only, so two sources with the same name in different folders also clash.
        for (int i = 0; i < databaseFiles.length; i++) {
            File destFile = new File(destinationPath, databaseFiles[i].getName());
            if (filePrivilegedAccess.exists(destFile)) {
                throw new Exception("The destination directory already contains " +
                                    "file " + destFile);
            }
        }


        for (int i = 0; i < databaseFiles.length; i++) {

            File destFile = new File(destinationPath, databaseFiles[i].getName());
            filePrivilegedAccess.createNewFile(destFile);
            
            copyFile(databaseFiles[i], destFile);
        }
    }

    private void copyFile(File src, File dest)
        throws IOException {

        // The length is read once at the start, so bytes added during the copy are not included.
        RandomAccessFile fileIn = new RandomAccessFile(src, "r");
        RandomAccessFile fileOut = new RandomAccessFile(dest, "rw");

        long fileLen = src.length();

        long pos = 0;
        while (pos < fileLen) {
            // transferTo may move fewer bytes than asked, so pos advances by each result; a result
            // of zero or less stops the loop so it cannot spin forever.
            long n = fileIn.getChannel().transferTo(pos, fileLen - pos, fileOut.getChannel());
            if (n <= 0) {
                break;
            }
            pos += n;
        }

        fileIn.close();
        fileOut.close();
    }
}
