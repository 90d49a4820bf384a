package com.taldevex.restore;

import com.taldevex.backup.backupLogHeader;
import com.taldevex.backup.backupManager;
import com.taldevex.cache.cacheCorePage;
import com.taldevex.cache.cacheManager;
import com.taldevex.ckpoint.ckpointManager;
import com.taldevex.ctl.ctlManager;
import com.taldevex.database.databaseManager;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.dbga.dbgaDefaults;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.dpage.dpagePageZero;
import com.taldevex.dpage.dpagePageZeroFactory;
import com.taldevex.file.fileIdMap;
import com.taldevex.file.fileIdMapManager;
import com.taldevex.file.fileNameFilter;
import com.taldevex.file.filePrivilegedAccess;
import com.taldevex.i18n.i18nManager;
import com.taldevex.recovery.recoveryManager;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;
import com.taldevex.syscat.syscatHeaderPage;
import com.taldevex.syscat.syscatHeaderPageStatic;
import com.taldevex.syscat.syscatStatic;
import com.taldevex.tools.toolsRestore;
import com.taldevex.transxn.transxnCommit;
import com.taldevex.transxn.transxnManager;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Restore lost database from a given back.  Then restore database to most
 * recent state, by applying the log file backup.
 */
public class restoreLogs 
{
	private String				jdbcUrl;
	private String				userName;
	private String				password;
	private String				backupDir;
	private String				logDir;
	private int					numLogs;
	private PrintStream			logStream;
	private boolean				dbDeleteNeeded = false;

    // database name
	private String              databaseName; 
    
    // target of the restore
    private String				restoreDir;	
    
    // the directory the log files are restored to
    private String				logRestoreDir;
    
    // signature of the base backup, every log backup must match it
    private int					signature;

    // list of the rfd file headers
    private backupLogHeader[]	logHeaders;

    private boolean				restoreDirIsBackupDir = false;
    private boolean				logsInRestoreDir = false;

    // this is in the case the user didnot specify the number of logs
    // to be restored
    private int					maxBackupSeqNo = -1;

    // resource bundle name
    private String				resourceBundleName = "com.taldevex.resource.resourceBackup";
	   
    /**
     * Class constructor
     */
    public restoreLogs(toolsRestore tool) 
    {
		this.jdbcUrl = tool.m_Url;
		this.userName = tool.m_User;
		this.password = tool.m_Password;
		this.backupDir = tool.m_BackupDir;
		this.logDir = tool.m_LogDir;
		this.numLogs = tool.m_NumLogs;
		this.logStream = tool.m_Out;
            
		if (userName == null)
			userName = "PBPUBLIC";
		if (password == null)
			password = "PBPUBLIC";
    }

    public void restore() throws SQLException 
    {
		try {
			// figure out the database name from url
			parseUrl();
            
			// figure out what the directories are and how many back ups
			resolveDirectories(); // throwsException

			// before we do anything, check to see if we could login
			// or if we could delete the database, if we were to restore
			// the database
			if (!restoreDirIsBackupDir)
				checkDbaPrivilege(); // throwsException
            
			// print summary of restore
			if (logStream != null) {
				logStream.println();
				logStream.println(
					i18nManager.getString(resourceBundleName, "MSG_RestoreDirectory") + restoreDir);
				logStream.println(
					i18nManager.getString(resourceBundleName, "MSG_BackupDirectory") + backupDir);
				if (!backupDir.equals(logDir))
					logStream.println(
						i18nManager.getString(resourceBundleName, "MSG_LogDirectory") + logDir);
			    logStream.println(
			    	i18nManager.getString(resourceBundleName, "MSG_Found") +
					maxBackupSeqNo +
					i18nManager.getString(resourceBundleName, "MSG_LogBackups") +
					"," +
					i18nManager.getString(resourceBundleName, "MSG_Restoring") +
					numLogs +
					i18nManager.getString(resourceBundleName, "MSG_LogBackups"));
				logStream.println();
			}

			// delete existing database
			if (dbDeleteNeeded) {
				if (logStream != null)
					logStream.println(i18nManager.getString(resourceBundleName,
					"MSG_DeleteDBFiles"));
				deleteExistingDatabase();
			}
        
			// copy backup files to restore direcotry
			if (logStream != null)
				logStream.println(i18nManager.getString(resourceBundleName,
				"MSG_RestoreDBBackup"));
			copyBackupFiles();
			if (numLogs != 0) {
				if (logStream != null)
					logStream.println(i18nManager.getString(resourceBundleName,
					"MSG_RestoreLogBackups"));
				copyLogBackupFiles();
			}

			// set directory properties
			dbgaMain.setThLocal(new Hashtable());
			dbgaMain.mergeIniProps();
			dbgaMain.setProcessProps();

			// open database
			sessionManager.getSessionManager().addSession(databaseName);
			databaseManager.openDatabase(databaseName, false);

			// apply the log file backup
			restoreAllLogBackups();

			// do recovery
			if (logStream != null)
				logStream.println(i18nManager.getString(resourceBundleName, "MSG_Recovery"));
			// The recovery flag is set only around recovery(). If recovery throws, it is not
			// reset, because no finally block surrounds these calls.
			fileIdMapManager.getFileIdMapManager().setRecovery(true);
			recoveryManager.getRecoveryManager().recovery();
			fileIdMapManager.getFileIdMapManager().setRecovery(false);

			// commit recovered transactions
			transxnManager.getTxnManager().startTransaction();
			// Rollforward backup is disabled before the commit. Otherwise the commit of the
			// recovered transactions could be written into a new log backup.
			backupManager.getBackupManager().disableRollforwardBackup();
			new transxnCommit().execute();

			// keep the last system catalog id at least at the one of the last log backup
			if (logHeaders[numLogs].getLastSCBId() != 0) {
				syscatHeaderPage currHeaderPage = syscatHeaderPageStatic.getSyscatHeaderPage();
				try {
					if (currHeaderPage.getLastSystemCatalogId() < logHeaders[numLogs].getLastSCBId())
						currHeaderPage.updateLastSystemCatalogId(logHeaders[numLogs].getLastSCBId());
					cacheManager.getCacheManager().forceWrite(currHeaderPage);
				} finally {
					// done with the page
					currHeaderPage.releasePage();
				}
				// The write is forced before the finally block releases the page. The header
				// page must not be released twice, so keep the release in the finally block.
			}

			// write all dirty pages to disk
			cacheManager.getCacheManager().writeAllBuffers();

			// do a checkpoint
			ckpointManager.getCheckPointManager().checkPoint(true);

			// end session
			sessionManager.getSessionManager().deleteSession();
                                
			if (logStream != null)
				logStream.println(i18nManager.getString(resourceBundleName, "MSG_RestoreCompleted"));
		} catch (dbexcpException e) {
			throw e.getSQLException();
		}
    }

    /**
     * Restores pages from the series of log backups.
     */
    private void restoreAllLogBackups() throws dbexcpException 
    {
		// for each log file we need to apply the log
		for (int logNo = 1; logNo <= numLogs; logNo++) {
			if (logStream != null)
				logStream.println(
					i18nManager.getString(resourceBundleName, "MSG_RestoreLogBackup1") + logNo);

			// retrieve the header
			backupLogHeader backupLog = logHeaders[logNo];

			// load page contents from log
			restoreLogBackup(logNo);
		}
    }

    /**
     * Applies the page images of log backup logNo directly to the database files. The log backup
     * file is read from logDir.
     */
    private void restoreLogBackup(int logNo) throws dbexcpException 
    {		 
		String backupLogFile = backupManager.getRFDName(logNo);
		BufferedInputStream bin = null;
		try {
			bin = new BufferedInputStream(
				filePrivilegedAccess.createInputStream(
					new File(logDir, backupLogFile)));
		} catch (IOException e) {
			String[] args = {backupLogFile +
					   i18nManager.getString(
					   	resourceBundleName,
						"MSG_ErrorGetInputStream")};
			throw new dbexcpException(75000, args);
		}
                    
		// skip the rfd header
		new backupLogHeader().synchronizeRFDFile(0, bin, null);
                    
		DataInputStream din;
		din = new DataInputStream(bin);
                    
		byte[] pageBytes = null;
		try {
			while (true) {
				try {
					// The page id in the stream is read and discarded. The id used for writing
					// comes from the page bytes themselves. An EOFException at this point, and
					// only here, marks a clean end of the backup.
					din.readInt(); // pageid
				} catch (EOFException e) {
					// no more pages in the backup
					break;
				}
				// The buffer is reused while the page size stays the same. If the size changes, a
				// new array is allocated.
				int pageSize = din.readInt(); // pagesize
                            
				if ((pageBytes == null) || (pageBytes.length != pageSize)) {
					pageBytes = new byte[pageSize];
				}
                            
				// The whole page is read, even when the stream delivers it in several parts.
				din.readFully(pageBytes); // page

				// build the page from the bytes
				cacheCorePage page = new cacheCorePage(pageBytes);

				// The page zero of the target file must exist before a data page is written into
				// an empty file.
				ensurePageZeroExists(page.getPageId());

				// write to disk
				sessionManager
				.getCurrentDatabase()
				.getDatabaseFile(page.getPageId())
				.writePage(page);
			}
		} catch (IOException e) {
			String[] args = {"reading " + backupLogFile + " error"};
			throw new dbexcpException(75000, args);
		}
                    
		// write all dirty pages to disk
		cacheManager.getCacheManager().syncDataPages();
    }

    private void copyBackupFiles() throws dbexcpException 
    {
		// When the restore directory is the backup directory, the base files are already in place
		// and nothing is copied.
		if (!restoreDirIsBackupDir) {
			File sourceDir = new File(backupDir);
			File destFile = null;
                        
			// copy *.dbn files
			File[] dbnFiles = null;
			try {
				dbnFiles = filePrivilegedAccess.listFiles(sourceDir, new fileNameFilter(databaseName, "dbn"));
			} catch (IOException e) {
				throw new dbexcpException(25032, e.getMessage());
			}
			// listFiles may return null, for example on an I/O error, and the loop would then fail
			// with a NullPointerException.
			for (int x = 0; x < dbnFiles.length; x ++) {
				destFile = new File(restoreDir, dbnFiles[x].getName());
                          
				try {
					backupManager.getBackupManager().copyFile(
						dbnFiles[x],
						destFile,
						1024000);
				} catch (IOException e) {
					throw new dbexcpException(25032, "copying " + destFile.getAbsolutePath() + " failed");
				}
			}

			// copy *.ctl files
			File[] ctlFiles = null;
			try {
				ctlFiles = filePrivilegedAccess.listFiles(sourceDir, new fileNameFilter(databaseName, "ctl"));
			} catch (IOException e) {
				throw new dbexcpException(25032, e.getMessage());
			}
			for (int x = 0; x < ctlFiles.length; x ++) {
				destFile = new File(restoreDir, ctlFiles[x].getName());
				try {
					backupManager.getBackupManager().copyFile(
						ctlFiles[x],
						destFile,
						1024000);
				} catch (IOException e) {
					throw new dbexcpException(25032, e.getMessage());
				}
			}

			// copy wal files
			backupLogHeader backupHeader = logHeaders[0];
			// The .wal files of the base backup keep their plain names in the backup directory and
			// are copied to logRestoreDir.
			for (int x = backupHeader.getFirstLogNo();
					 x <= backupHeader.getLastLogNo();
					 x ++) {
				String logName = databaseName + "$" + x + ".wal";
				File sourceFile = new File(backupDir, logName);
				File destinationFile = new File(logRestoreDir, logName);
                              
				try {
					backupManager.getBackupManager().copyFile(
						sourceFile, 
						destinationFile,
						1024000);
				} catch (IOException e) {
					throw new dbexcpException(25032, "copying " + destinationFile.getAbsolutePath() + " failed");
				}
			}
		}
    }

    /**
     * Copies the .wal files of log backups 1..numLogs. A source name carries the backup sequence
     * number, for example db$3$17.wal, and is restored as db$17.wal.
     */
    private void copyLogBackupFiles() throws dbexcpException 
    {		
		for (int x = 0; x < numLogs; x ++) {
			backupLogHeader backupHeader = logHeaders[x + 1];

			for (int y = backupHeader.getFirstLogNo();
					 y <= backupHeader.getLastLogNo();
					 y ++) {
				// get path of log file
				String logName =
					databaseName +
					"$" +
					backupHeader.getSeqNo() +
					"$" +
					y +
					".wal";
				File sourceFile = new File(logDir, logName);

				// get path of restore
				logName = databaseName + "$" + y + ".wal";
				File destinationFile = new File(logRestoreDir, logName);

				// when renaming, an existing destination log file is only
				// allowed if it's zero-length
				try {
					// When the log directory is the restore directory, files are moved instead of
					// copied. The result of renameTo is ignored, so a failed move goes unreported.
					if (logsInRestoreDir) {
						if (filePrivilegedAccess.exists(destinationFile)) {
							if (filePrivilegedAccess.length(destinationFile) == 0) {
								filePrivilegedAccess.delete(destinationFile);
							} else {
								throw new dbexcpException(25032, "copying " + destinationFile.getAbsolutePath() + " failed - file exists");
							}
						}
						sourceFile.renameTo(destinationFile);
					} else {
						backupManager.getBackupManager().copyFile(
							sourceFile, 
							destinationFile,
							1024000);
					}
				} catch (IOException e) {
					throw new dbexcpException(25032, "copying " + destinationFile.getAbsolutePath() + " failed");
				}
			}
		}
    }

    /**
     * Sets restoreDir, backupDir, logDir and logRestoreDir, and the flags that compare them. It
     * also sets numLogs and loads all headers. Everything later in restore depends on these
     * values.
     */
    private void resolveDirectories() throws dbexcpException 
    {
		// note of special case, where the directory where the restore is
		// the same as where the backup is.  in this case, it makes no sense
		// to copy all the files from backup directory into the restore 
		// directory.
            
		// get directory where restore should take place
		restoreDir = System.getProperty("database.home");            
		if (restoreDir == null) {
			restoreDir = System.getProperty("database.home".toLowerCase());
			if (restoreDir == null) {
				restoreDir = (String) dbgaMain.getTentativeIniProps(null).get("database.home");
				if (restoreDir == null) {
					restoreDir = dbgaDefaults.cacheDatabaseHomeDefault;
				}
			}
		}

		// if the backup directory was not specified, then use the
		// default backup dir with home directory
		if (backupDir == null)
			backupDir = restoreDir + File.separator + "backup";

		// if the log directory was not specified, then use the
		// backup dir
		if (logDir == null)
			logDir = backupDir;

		File backupDirectory = new File(backupDir);

		// get the directory where the log restore files should go
		// order of resolution:
		// 1.  system property
		// 2.  *.ini file
		// 3.  in the control file (in backup directory)
		// 4.  the database home directory

		if (logRestoreDir == null) {
			logRestoreDir = System.getProperty("database.logdir".toLowerCase());
			if (logRestoreDir == null) {
				logRestoreDir = (String) dbgaMain.getTentativeIniProps(null).get("database.logdir");
				if (logRestoreDir == null) {
					logRestoreDir = readControlFile(backupDir);
					if (logRestoreDir == null) {
						logRestoreDir = restoreDir;
					}
				}
			}
		}
            
		// This File is logDir, the location of the log backups, not
		// logRestoreDir. The existence check and the logsInRestoreDir flag therefore test logDir.
		File logDirectory = new File(logDir);

		// check that the backup and log directories exist

		String[] fileList = null;
		try {
			if (filePrivilegedAccess.exists(backupDirectory) == false ||
				filePrivilegedAccess.exists(logDirectory) == false)
				throw new dbexcpException(25032, i18nManager.getString(resourceBundleName, "MSG_ErrorDirectoryNotFound"));

			File restoreDirectory = new File(restoreDir);

			// The paths are compared case-insensitively and without canonicalization. Two
			// spellings of the same directory may compare as different.
			if (restoreDirectory
				.getAbsolutePath()
				.equalsIgnoreCase(backupDirectory.getAbsolutePath()))
				restoreDirIsBackupDir = true;
			if (restoreDirectory
				.getAbsolutePath()
				.equalsIgnoreCase(logDirectory.getAbsolutePath()))
				logsInRestoreDir = true;

			// figure out how many backups we have
			fileList = filePrivilegedAccess.list(new File(logDir), new fileNameFilter(databaseName, "rfd"));
		} catch (IOException e) {
			throw new dbexcpException(25032, e.getMessage());
		}
            
		for (int x = 0; x < fileList.length; x ++) {
			// sequence number between the first '$' and the extension
			int firstDash = fileList[x].indexOf('$');
			// Assumes a three-character extension after a dot: for "db$12.rfd" the length minus 4
			// is 5, so the substring from after '$' to index 5 gives "12". A name with no digits
			// between '$' and the dot throws NumberFormatException, which is not caught here.
			int lastDot = fileList[x].length() - 4;
                          
			// The highest sequence number found wins, not the count of files. If no .rfd file
			// exists in the log directory, maxBackupSeqNo stays -1.
			int backupSeqNo =
				new Integer(fileList[x].substring(firstDash + 1, lastDot)).intValue();
			if (backupSeqNo > maxBackupSeqNo)
				maxBackupSeqNo = backupSeqNo;
		}

		// restore to latest
		if (numLogs == -1)
			numLogs = maxBackupSeqNo;

		// space for the header of the base backup, plus one header
		// for each log backup
		logHeaders = new backupLogHeader[numLogs + 1];

		// get the base backup header
		loadBaseBackupHeader();

		// load backup log file headers
		loadLogBackupHeaders();
    }

    /**
     * Requires db$0.rfd and db.dbn in backupDir, and every .wal in the header's log range. Sets
     * the signature that all log backups must match.
     */
    private void loadBaseBackupHeader() throws dbexcpException 
    {
		backupLogHeader backupHeader;
		FileInputStream backupFis;
		File baseBackupRFD;
		File backupDirectory;
		String[] fileList;
		String fileName;

		try {
			// check for *0.rfd file
			backupDirectory = new File(backupDir);
			fileName = (databaseName + "$0.rfd");
			baseBackupRFD = new File(backupDir, fileName);
			if (filePrivilegedAccess.exists(baseBackupRFD) == false)
				throw new dbexcpException(25032, fileName + " not found");

			// check for *.dbn file
			fileName = (databaseName + ".dbn");
			if (filePrivilegedAccess.exists(new File(backupDir, fileName)) == false)
				throw new dbexcpException(25032, fileName + i18nManager.getString(resourceBundleName, "MSG_ErrorNotFound"));

			// read signature, and get header file

			// open for read

			backupHeader = new backupLogHeader();
			backupFis = filePrivilegedAccess.createInputStream(baseBackupRFD);
			backupHeader.synchronizeRFDFile(0, backupFis, null);
			backupFis.close();
		} catch (IOException e) {
			throw new dbexcpException(25032, e.getMessage());
		}

		// we must have a base backup file set to restore
		signature = backupHeader.getSignature();
		logHeaders[0] = backupHeader;
            
		// check for wal files
		fileList = null;
		try {
			fileList = filePrivilegedAccess.list(backupDirectory, new fileNameFilter(databaseName, "wal"));
                  
			for (int y = backupHeader.getFirstLogNo();
					 y <= backupHeader.getLastLogNo();
					 y++) {
				// find out if the log number exists in list of file names
				boolean found = false;
				String logFileName =
					databaseName + "$" + y + ".wal";
                              
				for (int z = 0; z < fileList.length; z++)
					if (fileList[z].equals(logFileName)) {
						found = true;
						break;
					}

				// if backup log file not found, throw an error
				if (found == false)
					throw new dbexcpException(25032, logFileName + i18nManager.getString(resourceBundleName, "MSG_ErrorNotFound"));
			}
		} catch (IOException e) {
			throw new dbexcpException(25032, e.getMessage());
		}              
    }

    /**
     * Log backups must be numbered without gaps from 1 to numLogs. The first missing .rfd file or
     * wrong signature stops the restore.
     */
    private void loadLogBackupHeaders() throws dbexcpException 
    {
		backupLogHeader backupHeader;
		FileInputStream backupFis;
		File backupDirectory;
		String[] fileList;
		String fileName;

		backupDirectory = new File(logDir);
            
		for (int x = 1; x <= numLogs; x ++) {
			try {
				// check for the rfd file of this log backup
				fileName = (databaseName + "$" + x + ".rfd");
				File logBackupFile = new File(logDir, fileName);
				if (filePrivilegedAccess.exists(logBackupFile) == false)
					throw new dbexcpException(25032, fileName + i18nManager.getString(resourceBundleName, "MSG_ErrorNotFound"));

				// read signature, and get header file

				// open for read

				backupHeader = new backupLogHeader();
				// The stream is not closed when synchronizeRFDFile throws, because the close is
				// not in a finally block.
				backupFis = filePrivilegedAccess.createInputStream(logBackupFile);
				backupHeader.synchronizeRFDFile(0, backupFis, null);
				backupFis.close();
			} catch (IOException e) {
				throw new dbexcpException(25032, e.getMessage());
			}

			// check signature
			if (backupHeader.getSignature() != signature)
				throw new dbexcpException(
					25032,
					i18nManager.getString(resourceBundleName, "MSG_ErrorWrongLogBackup") + fileName);

			logHeaders[x] = backupHeader;
                  
			// check for wal files
			fileList = null;
			try {
				fileList =
					filePrivilegedAccess.list(backupDirectory, new fileNameFilter(databaseName, "wal"));
                        
				for (int y = backupHeader.getFirstLogNo(); y <= backupHeader.getLastLogNo();
						 y++) {
					// find out if the log number exists in list of file names
					boolean found = false;
					String logFileName =
						databaseName +
						"$" +
						x +
						"$" +
						y +
						".wal";
                              
					for (int z = 0; z < fileList.length; z++)
						if (fileList[z].equals(logFileName)) {
							found = true;
							break;
						}

					// if backup log file not found, throw an error
					if (found == false)
						throw new dbexcpException(
							25032,
							logFileName + i18nManager.getString(resourceBundleName, "MSG_ErrorNotFound"));
				}
			} catch (IOException e) {
				throw new dbexcpException(25032, e.getMessage());
			}
		}
    }

    /**
     * A URL without a "jdbc:pointbase" prefix is taken whole as the database name, not lowercased.
     * With the prefix, the name comes from the third ':' token, in forms like name,
     * //embedded/name or embedded:name. Properties are read from the pairs after ',' or ';'.
     */
    private void parseUrl() throws dbexcpException 
    {
		// remove jdbc portion
		if (!jdbcUrl.toLowerCase().startsWith("jdbc:pointbase")) {
			databaseName = jdbcUrl;
			jdbcUrl = "jdbc:pointbase:" + jdbcUrl;
		} else {
		    StringTokenizer tokens = new StringTokenizer(jdbcUrl, ",;", false);
		    String tok = tokens.nextToken();
            StringTokenizer toks = new StringTokenizer(tok, ":", false);

		    // These two tokens skip the "jdbc" and "pointbase" parts of the URL.
		    toks.nextToken();
		    toks.nextToken();
			String nameToken;
		    if(toks.hasMoreTokens()) {
			    String str = toks.nextToken();
				String tempStr;

			    if(str.startsWith("//")) {
			        tempStr = str.substring(2, str.length());
                    if (tempStr.indexOf('/') != -1) {
				        StringTokenizer strtok = new StringTokenizer(tempStr, "/", false);
				        String tp = strtok.nextToken();       					
					    if(!(tp.equalsIgnoreCase("embedded")))
						    throw new dbexcpException(25032, "invalid url");
					    nameToken = strtok.nextToken();
                    }
				    else
				        nameToken = str.substring(2, str.length());
                }
				else
				    nameToken = str;   
                
				// get the database name if embedded is specified
			    if(nameToken.equalsIgnoreCase("embedded")) 
					nameToken = toks.nextToken();
			  
				databaseName = nameToken.toLowerCase();            
			}

		    Hashtable thLocalProps = new Hashtable();
		    while (tokens.hasMoreTokens()) {
				tok = tokens.nextToken();
				StringTokenizer st = new StringTokenizer(tok, "=", false);
			  	int numToks = st.countTokens();
				// Tokens that are not exactly key=value are ignored.
				if(numToks != 2) {
				    continue;
				}
			  	String key = st.nextToken();
			  	String propVal = st.nextToken();
				thLocalProps.put(key.toLowerCase(), propVal);
			}
			dbgaMain.setThLocal(thLocalProps);
			dbgaMain.mergeIniProps();
			dbgaMain.setProcessProps();
		}
    }

    private void deleteExistingDatabase() throws dbexcpException 
    {
    	// The database must be closed before its files can be deleted.
    	databaseManager.getDatabaseManager().getDatabase(databaseName).closeDb(false);
        databaseManager.deleteDatabase(databaseName);
    }

    /**
     * This makes sure that page zero is written to the data page.
     */
    private void ensurePageZeroExists(int pageId) throws dbexcpException {
    	// check for page zero
    	try {
    		RandomAccessFile df = (RandomAccessFile) databaseManager.getDatabaseManager().getDatabase(databaseName).getDatabaseFile(pageId);
    		// An empty file has no page zero yet, so fetching it through the cache makes the cache
    		// create it.
    		if (df.length() == 0) {
				fileIdMap map = new fileIdMap(pageId);
                dpagePageZero cp =
                    (dpagePageZero) cacheManager.getCacheManager().getPageZero(
                        map.constructPSGroupPageIdFor(0),
                        new dpagePageZeroFactory(), false);

                // done with it
                cp.releasePage();
			}
		} catch (IOException e) {
  			throw new dbexcpException(25419, e.getMessage());
    	}
	}
    
    /**
     * Tries to connect to the database to find out whether the existing
     * database has to be deleted and whether the user is a DBA.
     */
    private void checkDbaPrivilege() throws dbexcpException 
    {
		try {
	    	// checking to see if this specified database exists
			Class.forName("com.taldevex.jdbc.jdbcUniversalDriver");
			try {
				// A successful login means the database exists and has to be deleted before the
				// restore.
				Connection conn = DriverManager.getConnection(jdbcUrl, userName, password);
                dbDeleteNeeded = true;
                
				session cur_session;
                
				try {
					cur_session = sessionManager.getCurrentSession();
					// A user who is not a DBA stops the restore. This SQLException reaches the
					// catch below and is handled by its error code like any other.
					if (!syscatStatic.checkForDBA(cur_session.getUserId(), cur_session.getCurrentRoleId())) {
						throw new dbexcpException(15088).getSQLException();
						
					}
				} finally {
					// remember to close the connection so that can delete db
					conn.close();
				}                      
        	} catch (SQLException e) {
				// decide from the error code whether the existing database
				// has to be deleted
				int errorCode = e.getErrorCode();
				// Error 50006 leaves dbDeleteNeeded unchanged, so no delete happens if the
				// connection failed. Error 90008 requires a delete. Any other code aborts the
				// restore.
				switch(errorCode) {
					case 50006:
						break;
					case 90008:
						dbDeleteNeeded = true;
						break;
					default:
						throw new dbexcpException(25032, e.getMessage());
				}
			} catch (Exception e) {
				// Any other failure, including a runtime exception, is treated as an existing
				// database that has to be deleted.
				dbDeleteNeeded = true;
			}
		} catch (ClassNotFoundException e) {
		   	throw new dbexcpException(25032, e.getMessage());
		}
    }    
    
    /**
     * Read the control file and return the log directory.
     * if log directory is not found in this file, then return null
     */
    private String readControlFile(String backupDir) throws dbexcpException 
    {
		try {
			String logDir = null;
			File controlFile = ctlManager.constructFile(backupDir, databaseName);
			if (filePrivilegedAccess.exists(controlFile))
				logDir = ctlManager.readCtlFile(filePrivilegedAccess.createRandomAccessFile(controlFile, "r"));
			return logDir;
		} catch (IOException e) {
		   	throw new dbexcpException(25032, e.getMessage());
		}

    }
}
