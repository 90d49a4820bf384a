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
     * Command-line values overwrite the defaults by name, and s1 selects UNLOAD or LOAD, ignoring
     * case.
     */
    protected void execute(String[] s, String s1, String[] as)
        throws Exception
    {
        Properties properties = new Properties();
        // Pairs are read two at a time. The longest name is recorded so printSettings can line up
        // the value column.
        for(int j = 0; j < as.length; j += 2)
        {
            if(as[j].length() > mLongestParameter)
                mLongestParameter = as[j].length();
            properties.put(as[j], as[j + 1]);
        }

        for(int i = 0; i < s.length; i++)
        {
            String s2 = s[i];
            if(s2.equals("-?") || s2.equals("?"))
            {
                printHelp(properties, as);
                return;
            }
            // Each "-name" argument takes the next argument as its value. A trailing "-name" with
            // no value throws ArrayIndexOutOfBoundsException. Arguments without a leading dash are
            // skipped.
            if(s2.charAt(0) == '-')
            {
                s2 = s2.substring(1);
                // Only names declared in the options array are accepted. An unknown name prints
                // the help and stops before any connection is opened.
                if(properties.getProperty(s2, null) == null)
                {
                    System.out.println("\n*****************************************************************");
                    System.out.println(i18nManager.getString(mResource, "MSG_Unknown_para") + s2);
                    System.out.println("*****************************************************************");
                    printHelp(properties, as);
                    return;
                }
                properties.put(s2, s[i + 1]);
                // Skips the value that was just consumed.
                i++;
            }
        }

        System.out.println("\n*****************************************************************");
        if(s1.equalsIgnoreCase("UNLOAD"))
            System.out.println(i18nManager.getString(mResource, "MSG_Unloading_with_op"));
        else
            System.out.println(i18nManager.getString(mResource, "MSG_loading_with_op"));
        printSettings(properties, false, as);
        System.out.println("*****************************************************************");
        m_driver = properties.getProperty("driver");
        m_url = properties.getProperty("url");
        m_user = properties.getProperty("user");
        m_password = properties.getProperty("password");
        String s3 = properties.getProperty("file");
        // The "log" option is read only for LOAD, so an UNLOAD options array does not have to
        // declare it.
        if(s1.equalsIgnoreCase("LOAD"))
            m_log = properties.getProperty("log").equalsIgnoreCase("true");
        Connection connection = getConnection();
        try
        {
            if(s1.equalsIgnoreCase("UNLOAD"))
            {
                String s4 = properties.getProperty("UNLOADDATA".toLowerCase());
                // Data is unloaded unless the option is given and is not "true"; a missing option
                // counts as true.
                boolean flag = s4 == null || s4.equalsIgnoreCase("true");
                String s5 = properties.getProperty("table");
                // A missing table, or the literal text "null", means the whole database is
                // unloaded instead of one table.
                if(s5 == null || s5.equalsIgnoreCase("null"))
                {
                    String s6 = properties.getProperty("PRESERVE".toLowerCase());
                    boolean flag1 = s6 != null && s6.equalsIgnoreCase("true");
                    unloaddb(connection, s3, flag1, flag);
                } else
                {
                    unloadtable(connection, s3, s5, flag);
                }
                System.out.println(i18nManager.getString(mResource, "MSG_Unload_successful"));
            } else
            {
                loadFile(connection, s3);
                System.out.println(i18nManager.getString(mResource, "MSG_load_successful"));
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            if(s1.equalsIgnoreCase("UNLOAD"))
                System.out.println(i18nManager.getString(mResource, "MSG_Unload_unsuccessful"));
            else
                System.out.println(i18nManager.getString(mResource, "MSG_load_unsuccessful"));
            // A failure is reported and swallowed here rather than thrown to the caller. The
            // finally block still closes the connection.
            return;
        }
        finally
        {
            connection.close();
        }
    }

    protected void printHelp(Properties properties, String[] as)
    {
        System.out.println(i18nManager.getString(mResource, "MSG_Usage"));
        System.out.println("java " + getClass().getName() + " [options]");
        System.out.println(i18nManager.getString(mResource, "MSG_Options"));
        printSettings(properties, true, as);
    }

    protected void printSettings(Properties properties, boolean flag, String[] as)
    {
        for(int i = 0; i < as.length; i += 2)
        {
            String s = as[i];
            System.out.print("-" + s);
            // Pads each name to one column past the longest name. For example, with a longest name
            // of 8, "-url" gets 6 spaces.
            for(int j = s.length(); j < mLongestParameter + 1; j++)
                System.out.print(' ');

            if(flag)
                System.out.println("<value>  (default: " + as[i + 1] + ")");
            else if(s.equals("password"))
                System.out.println("********");
            else
                System.out.println(properties.getProperty(s));
        }

    }

    protected void loadFile(Connection connection, String s)
        throws Exception
    {
        boolean flag = false;
        boolean flag1 = false;
        toolsCommander tools = new toolsCommander(connection, flag);
        FileReader filereader = new FileReader(s);
        // The commander reads the script with auto-commit taken from the live connection, so a
        // load commits the same way the connection does.
        tools.initialize(new toolsReaderWrapper(filereader, true), flag, flag1, true, connection.getAutoCommit(), false);
        tools.setFlag("ECHO", m_log);
        tools.setFlag("OUTPUT", m_log);
        tools.go();
    }

    protected static void unloaddb(Connection connection, String s, boolean flag, boolean flag1)
        throws SQLException
    {
        toolsSQLUnloader tools = new toolsSQLUnloader(true);
        tools.setPreserve(flag);
        tools.setUnloadData(flag1);
        tools.unloadDatabase(connection, new File(s));
    }

    protected static void unloadtable(Connection connection, String s, String s1, boolean flag)
        throws SQLException
    {
        toolsSQLUnloader tools = new toolsSQLUnloader(true);
        tools.setUnloadData(flag);
        tools.unloadTable(connection, new File(s), s1);
    }

    protected Connection getConnection()
        throws Exception
    {
        // The driver class is loaded by name first so that DriverManager can find it for the URL.
        Class.forName(m_driver);
        Connection connection = DriverManager.getConnection(m_url, m_user, m_password);
        return connection;
    }

    protected int mLongestParameter = 0;
    protected static final String STAR = "*****************************************************************";
    protected static final String UNLOAD_TYPE = "UNLOAD";
    protected static final String LOAD_TYPE = "LOAD";
    protected static String mResource = "com.taldevex.resource.resourcetoolsLoad";
    protected String m_driver = null;
    protected String m_url = null;
    protected String m_user = null;
    protected String m_password = null;
    protected boolean m_log = false;

}
