/*
 * Records the database's log directory in a small control file, which sits in the database home
 * and is named after the lower-cased database name. The constructor only fixes that path.
 * getWalDir opens the file on demand and caches the last logdir entry that readCtlFile finds.
 * optWrite appends a new "database.logdir=" line, writes the version header first when the file is
 * empty, and syncs the file to disk. openFile switches to read-only when an existing file cannot
 * be written, and in that mode optWrite records nothing. close and deleteFile release the shared
 * handle.
 */
package com.taldevex.ctl;

import com.taldevex.database.database;
import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.file.filePrivilegedAccess;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

public class ctlManager 
{
    
    private database database;
	/**
	 * Path computed once in the constructor; every existence, permission, open and delete call
	 * works on this same File.
	 */
	private File ctlFile;
	/**
	 * One handle shared by getWalDir, optWrite and deleteFile; it stays null until openFile runs.
	 */
	private RandomAccessFile randomFile;
    /**
     * Set by close and cleared by openFile; optWrite reopens the file when this is true or no
     * handle exists yet.
     */
    private boolean closed;
    /**
     * Cached directory, filled from the file by getWalDir or set by optWrite after an append; null
     * until one of them succeeds.
     */
    private String logDir;
    private boolean checked;
    /**
     * Set when openFile finds an existing file it cannot write; nothing in this class resets it,
     * so later optWrite calls write nothing.
     */
    private boolean readOnly;
    /**
     * Written only when the file is empty, so it always precedes every logdir line.
     */
    private String versionHeader = "ctl.version=1\n";
    
    /**
     * Nothing is opened or created here; the file is touched only when getWalDir, optWrite or
     * getCtlFileName first needs it.
     */
    public ctlManager(database database) 
    {
        this.database = database;
        ctlFile = constructFile(this.database.getDbProps().getStrValue("database.home"), 
            this.database.getDatabaseName());
    }

    /**
     * Example: home /data and name MyDb give /data/mydb.ctl, so names that differ only in case map
     * to the same control file.
     */
    public static File constructFile(String dbHome, String databaseName)
    {
        return new File(dbHome, databaseName.toLowerCase() + ".ctl");
    }
    
    /**
     * Does nothing if the file was never opened; an IOException while closing is ignored and
     * leaves closed unchanged.
     */
    public void close()
    {
        try
        {
            if (randomFile != null)
            {
                randomFile.close();
                closed = true;
            }
        }
        catch (IOException e) 
        {
		}
    }
    
    /**
     * Does nothing if this instance never opened the file, even when the file exists on disk;
     * otherwise it closes the handle before deleting.
     */
    public void deleteFile() throws dbexcpException
    {
        if (randomFile != null)
        {
            try
            {
                close();
                filePrivilegedAccess.delete(ctlFile);
            }
            catch (IOException e)
            {
                throw new dbexcpException(25000, e.getMessage());
            }
        }
    }
    
    /**
     * Returns null instead of a path while the control file does not exist.
     */
    public String getCtlFileName() throws dbexcpException
    {
        try
        {
            return this.fileExists() ? ctlFile.getAbsolutePath() : null;
        }
        catch (IOException e)
        {
            throw new dbexcpException(25000, e.getMessage());
        }
    }

	/**
	 * The database.logdir property wins over the file. The file's value is used only when the
	 * property is null, and the database home is the last fallback. Example: with no property and
	 * a file whose last entry is database.logdir=/logs, the result is /logs.
	 */
	public String getWalDir() throws dbexcpException
	{
        String dir = database.getDbProps().getStrValue("database.logdir");
        try 
        {
            // Reads only while nothing is cached; if the file has no logdir line, logDir stays
            // null and the file is read again on the next call.
            if (logDir == null && this.fileExists()) 
            {
                this.openFile();	
                logDir = readCtlFile(randomFile);
			}
		}
        catch (IOException e)
		{
            throw new dbexcpException(25000, e.getMessage());
        }

        if (dir == null) 
		{
            dir = (logDir != null) ? logDir : database.getDbProps().getStrValue("database.home");
        }
        
        return dir;
	}
    
    /**
     * dir must be non-null because it is dereferenced first. A dir equal to the database home or
     * to the recorded directory is skipped, so repeating the same value does not grow the file.
     */
    public synchronized void optWrite(String dir) throws dbexcpException
    {
        try 
        {
            if ((dir.equals(database.getDbProps().getStrValue("database.home"))) || dir.equals(logDir))
            {
                return;
            }
            
            // Opens on first use, or again after close.
            if (randomFile == null || closed)
            {
                this.openFile();
            }
        
            // In read-only mode nothing is appended and logDir keeps its old value.
            if (!this.readOnly)
            {
                // Appends after all earlier entries, because readCtlFile treats the last logdir
                // line as current.
                this.seekToEnd();
                
                if (randomFile.length() == 0)
                {
                    randomFile.writeBytes(versionHeader);
                }
                
                randomFile.writeBytes("database.logdir=" + dir + "\n");
                logDir = dir;
                // Forces the appended line to the storage device before the method returns.
                randomFile.getFD().sync();
            }
        }
        catch (IOException e)
		{
            throw new dbexcpException(25000, e.getMessage());
		}
	}
    
    // Returns the last database.logdir value found in the control file, or null.
    public static synchronized String readCtlFile(RandomAccessFile raf) throws IOException
	{
        String logdir = null;
		String line = null;
        String value = null;
        String propName = null;
        StringTokenizer st = null;

        // Rewinds because the shared handle may sit at the end after an append by optWrite.
        raf.seek(0);

		while((line = raf.readLine()) != null)
		{
			// Lines without '=', such as the blank end of the file, are skipped.
			if(line.indexOf('=') != -1)
			{
				// Splits on every '=' but uses only the first two tokens, so a value that contains
				// '=' keeps just the text before it.
				st = new StringTokenizer(line, "=", false);
			
                // Trimming lets "database.logdir = /logs" match, giving the value /logs.
                propName = st.nextToken().trim();
								
				value = st.nextToken().trim();
					
				// The match ignores case, and each later line overwrites logdir, so the most
				// recently appended directory is returned.
				if (propName.equalsIgnoreCase("database.logdir")) 
                {
                    logdir = value;
                }
            }
		}
        
        return logdir;
	}
    
    private boolean isWritable() throws IOException
	{
        return filePrivilegedAccess.canWrite(ctlFile);
    }

    private boolean fileExists() throws IOException
	{
        return filePrivilegedAccess.exists(ctlFile);
	}

	/**
	 * A missing file is opened in "rw" mode; an existing file that cannot be written is opened
	 * with "r" and marks the manager read-only.
	 */
	private synchronized void openFile() throws IOException
	{
        String mode = "rw";
        if (fileExists() && !isWritable())
		{
            mode = "r";
            this.readOnly = true;
        }
        randomFile = filePrivilegedAccess.createRandomAccessFile(ctlFile, mode);
        closed = false;
	}

	/**
	 * Positions the handle after the last byte so that the next write appends.
	 */
	private void seekToEnd() throws IOException
	{
        randomFile.seek(randomFile.length());
    }
    
}
