/*
 * Runs a command-line load or unload against a JDBC database. Callers pass their argument array, a
 * mode string and a table of option names with defaults. execute seeds the properties with the
 * defaults, overwrites them from the arguments, and echoes the resulting settings. It then opens a
 * connection from the driver, url, user and password options. For an unload it hands that
 * connection to toolsSQLUnloader; for a load it replays a script file through toolsCommander.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

class toolsLoadBase
{

    /**
     * Expects the options array as name/default pairs, so it must have an even length.
     * Command-line values overwrite the defaults by name, and type selects UNLOAD or LOAD, ignoring
     * case.
     */
    protected void execute(String[] args, String type, String[] options)
        throws Exception
    {
        // Every option name is stored with its default, so a later lookup returns null only for a
        // name that is not in the options table.
        Properties properties = new Properties();
        for(int j = 0; j < options.length; j += 2)
        {
            // Records the longest option name so printSettings can line up the value column.
            if(options[j].length() > mLongestParameter)
                mLongestParameter = options[j].length();
            properties.put(options[j], options[j + 1]);
        }

        for(int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            // A help request prints usage and stops before any connection is opened.
            if(arg.equals("-?") || arg.equals("?"))
            {
                printHelp(properties, options);
                return;
            }
            if(arg.charAt(0) == '-')
            {
                arg = arg.substring(1);
                // The name must match an option exactly, including case; an unknown name prints
                // the usage text and ends the run.
                if(properties.getProperty(arg, null) == null)
                {
                    System.out.println("\n*****************************************************************");
                    System.out.println(i18nManager.getString(mResource, "MSG_Unknown_para") + arg);
                    System.out.println("*****************************************************************");
                    printHelp(properties, options);
                    return;
                }
                // The argument after a flag is taken as its value, and i++ skips it so it is not
                // parsed as a flag. Arguments without a leading dash are ignored.
                properties.put(arg, args[i + 1]);
                i++;
            }
        }

        System.out.println("\n*****************************************************************");
        if(type.equalsIgnoreCase("UNLOAD"))
            System.out.println(i18nManager.getString(mResource, "MSG_Unloading_with_op"));
        else
            System.out.println(i18nManager.getString(mResource, "MSG_loading_with_op"));
        printSettings(properties, false, options);
        System.out.println("*****************************************************************");
        m_driver = properties.getProperty("driver");
        m_url = properties.getProperty("url");
        m_user = properties.getProperty("user");
        m_password = properties.getProperty("password");
        String fileName = properties.getProperty("file");
        // The log option is read only in LOAD mode, and the call assumes it is present, so a LOAD
        // options table must include a log entry.
        if(type.equalsIgnoreCase("LOAD"))
            m_log = properties.getProperty("log").equalsIgnoreCase("true");
        // The connection is opened outside the try, so a driver or login failure reaches the
        // caller as an exception rather than the unsuccessful message.
        Connection connection = getConnection();
        try
        {
            if(type.equalsIgnoreCase("UNLOAD"))
            {
                String unloadDataValue = properties.getProperty("UNLOADDATA".toLowerCase());
                // A missing unloaddata option counts as true, so data is unloaded unless the
                // option is explicitly set to something else.
                boolean unloadData = unloadDataValue == null || unloadDataValue.equalsIgnoreCase("true");
                String tableName = properties.getProperty("table");
                // A table value of null, or the literal text "null" in any case, selects a
                // whole-database unload.
                if(tableName == null || tableName.equalsIgnoreCase("null"))
                {
                    String preserveValue = properties.getProperty("PRESERVE".toLowerCase());
                    // Unlike unloaddata, preserve defaults to false when absent.
                    boolean preserve = preserveValue != null && preserveValue.equalsIgnoreCase("true");
                    unloaddb(connection, fileName, preserve, unloadData);
                } else
                {
                    unloadtable(connection, fileName, tableName, unloadData);
                }
                System.out.println(i18nManager.getString(mResource, "MSG_Unload_successful"));
            } else
            {
                loadFile(connection, fileName);
                System.out.println(i18nManager.getString(mResource, "MSG_load_successful"));
            }
        }
        catch(Exception exception)
        {
            // Failures are reported and swallowed, not rethrown; the finally block still closes
            // the connection.
            exception.printStackTrace();
            if(type.equalsIgnoreCase("UNLOAD"))
                System.out.println(i18nManager.getString(mResource, "MSG_Unload_unsuccessful"));
            else
                System.out.println(i18nManager.getString(mResource, "MSG_load_unsuccessful"));
            return;
        }
        finally
        {
            connection.close();
        }
    }

    protected void printHelp(Properties properties, String[] options)
    {
        System.out.println(i18nManager.getString(mResource, "MSG_Usage"));
        System.out.println("java " + getClass().getName() + " [options]");
        System.out.println(i18nManager.getString(mResource, "MSG_Options"));
        printSettings(properties, true, options);
    }

    protected void printSettings(Properties properties, boolean showDefaults, String[] options)
    {
        for(int i = 0; i < options.length; i += 2)
        {
            String name = options[i];
            System.out.print("-" + name);
            // Pads each name to one column past the longest. Example: with "password" (8) as the
            // longest name, "-file" gets 5 spaces and "-password" gets 1, so every value starts in
            // the same column.
            for(int j = name.length(); j < mLongestParameter + 1; j++)
                System.out.print(' ');

            if(showDefaults)
                System.out.println("<value>  (default: " + options[i + 1] + ")");
            else if(name.equals("password"))
                System.out.println("********");
            else
                System.out.println(properties.getProperty(name));
        }

    }

    protected void loadFile(Connection connection, String fileName)
        throws Exception
    {
        toolsCommander tools = new toolsCommander(connection, false);
        FileReader filereader = new FileReader(fileName);
        // The script's commit behaviour follows whatever auto-commit mode the connection already
        // has.
        tools.initialize(new toolsReaderWrapper(filereader, true), false, false, true, connection.getAutoCommit(), false);
        // The log option controls both echoing of script commands and printing of their output.
        tools.setFlag("ECHO", m_log);
        tools.setFlag("OUTPUT", m_log);
        tools.go();
    }

    protected static void unloaddb(Connection connection, String fileName, boolean preserve, boolean unloadData)
        throws SQLException
    {
        toolsSQLUnloader tools = new toolsSQLUnloader(true);
        tools.setPreserve(preserve);
        tools.setUnloadData(unloadData);
        tools.unloadDatabase(connection, new File(fileName));
    }

    protected static void unloadtable(Connection connection, String fileName, String tableName, boolean unloadData)
        throws SQLException
    {
        toolsSQLUnloader tools = new toolsSQLUnloader(true);
        tools.setUnloadData(unloadData);
        tools.unloadTable(connection, new File(fileName), tableName);
    }

    protected Connection getConnection()
        throws Exception
    {
        // Loads the driver class by name so it can register with DriverManager before the
        // connection request.
        Class.forName(m_driver);
        return DriverManager.getConnection(m_url, m_user, m_password);
    }

    /**
     * Set only while execute reads the options table, so printSettings aligns correctly only after
     * that pass.
     */
    protected int mLongestParameter = 0;
    protected static final String STAR = "*****************************************************************";
    protected static final String UNLOAD_TYPE = "UNLOAD";
    protected static final String LOAD_TYPE = "LOAD";
    /**
     * Resource name used for every i18nManager message lookup in this class.
     */
    protected static String mResource = "com.taldevex.resource.resourcetoolsLoad";
    protected String m_driver = null;
    protected String m_url = null;
    protected String m_user = null;
    protected String m_password = null;
    protected boolean m_log = false;

}
