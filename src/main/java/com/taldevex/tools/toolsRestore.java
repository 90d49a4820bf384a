/*
 * Command-line entry point for a database restore. main builds a toolsRestore, parses the options
 * into its public fields, then passes the object to a new restoreLogs and calls its restore.
 * Parsing accepts -url, -user, -password, -backupDir, -logDir and -numLogs, each followed by a
 * value, and requires -url; any parse problem prints the usage line and throws.
 */
package com.taldevex.tools;

import com.taldevex.restore.restoreLogs;

import java.io.PrintStream;

public class toolsRestore
{

    ///////////////////////////////////////////////////////////////
    //
    // Static Methods
    //
    ///////////////////////////////////////////////////////////////

    public static void main(String[] args)
    {
	// Every exception, parse errors included, is printed with its stack trace, and main then
	// returns.
	try {

	    new toolsRestore().restore(args);

	} catch (Exception ex) {

	    System.out.println(ex);
	    ex.printStackTrace();
	}
    }

    ///////////////////////////////////////////////////////////////
    //
    // Members
    //
    ///////////////////////////////////////////////////////////////

    /**
     * database connection url
     */
    public String m_Url;

    /**
     * database user
     */
    public String m_User;

    /**
     * database password
     */
    public String m_Password;

    /**
     * database backup directory
     */
    public String m_BackupDir;

    /**
     * database log directory
     */
    public String m_LogDir;

    /**
     * number of log files
     */
    public int m_NumLogs = -1;

    /**
     * standard system output
     */
    public PrintStream m_Out;

    ///////////////////////////////////////////////////////////////
    //
    // Main functions
    //
    ///////////////////////////////////////////////////////////////

    /**
     *
     * Restore method
     *
     **/
    public void restore(String[] args) throws Exception
    {
	m_Out = System.out;

	//-- parse arguments
	parseArgs(args);

	//-- restore database
	new restoreLogs(this).restore();
    }

    /**
     *
     * Parses the input arguments
     *
     */
    private void parseArgs(String[] args) throws Exception
    {
	// A null array prints usage but returns normally with every field unset, so restore still goes
	// on to restoreLogs; an empty array fails the -url check below instead.
	if (args == null) {
	    printUsage();
	    return;
	}

	try {

	    for (int i = 0; args.length > i; ++i) {

		// Option names match case-insensitively and take the next element as their value. A value
		// starting with '-' is rejected, and a missing one, as with '-url' given last, makes
		// args[++i] throw; both end in the catch below. A repeated option keeps its last value.
		if (args[i].equalsIgnoreCase("-url")) {
		    if (args[++i].startsWith("-"))
			throw new Exception();
		    m_Url = args[i];
		    continue;
		}

		if (args[i].equalsIgnoreCase("-user")) {
		    if (args[++i].startsWith("-"))
			throw new Exception();
		    m_User = args[i];
		    continue;
		}

		if (args[i].equalsIgnoreCase("-password")) {
		    if (args[++i].startsWith("-"))
			throw new Exception();
		    m_Password = args[i];
		    continue;
		}

		if (args[i].equalsIgnoreCase("-backupDir")) {
		    if (args[++i].startsWith("-"))
			throw new Exception();
		    m_BackupDir = args[i];
		    continue;
		}

		if (args[i].equalsIgnoreCase("-logDir")) {
		    if (args[++i].startsWith("-"))
			throw new Exception();
		    m_LogDir = args[i];
		    continue;
		}

		if (args[i].equalsIgnoreCase("-numLogs")) {
		    if (args[++i].startsWith("-"))
			throw new Exception();
		    // '-5' starts with '-', so negative counts cannot be given; a non-number throws
		    // NumberFormatException, which is also caught below. Without -numLogs the field stays
		    // -1.
		    m_NumLogs = (new Integer(args[i])).intValue();
		    continue;
		}

		throw new Exception();
	    }

	    if (m_Url == null)
		throw new Exception();

	} catch (Exception ex) {

	    printUsage();

	    throw new Exception("parameter parse error");
	}
    }

    private void printUsage()
    {
	System.out.println("Usage: com.taldevex.tools.toolsRestore -url url [-user user] [-password password] [-backupDir backup_directory] [-logDir log_directory] [-numLogs num]");
    }

}
