package com.taldevex.tools;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * <p>Monitor DB access class.</p>
 *
 * <p>This class provides access to monitor data.  It allows the client to fetch
 * data and manage statistics.</p>
 */
class toolsMonitorAccess implements MonitorWindow
{
    // ==================
    // Member variables
    // ==================
    private Connection connection = null;
    /**
     * Statistics added up over earlier resets. Null until the first reset.
     */
    private Vector     snapshot   = null;

    /**
     * Constructs an access connection to the Monitor.
     *
     * @param connectUrl - url string for accessing db
     * @param username - db username
     * @param password - db password
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    toolsMonitorAccess(final String connectUrl,
                       final String username,
                       final String password) throws ClassNotFoundException, SQLException
    {
        this.connection = openConnection(connectUrl, username, password);
    }

    /**
     * Constructs an access connection using the input connection.
     *
     * @param connection the Connection to use to access the db
     */
    toolsMonitorAccess(final Connection connection)
    {
        this.connection = connection;
    }

    /**
     * Gets monitor values from the database.
     *
     * @param isDelta Get delta values or server values
     * @return a Vector of values
     * @throws SQLException if cannot get data from DB
     */
    protected synchronized Vector getValues(final boolean isDelta) throws SQLException
    {
        final Vector endvalues   = querySnapshot();
        final Vector resultvalues;
        
        // A delta view adds the values saved at earlier resets to the current ones; before any
        // reset it shows the raw values.
        if (isDelta && snapshot != null)
        {
            resultvalues = mergeSnapshots(snapshot, endvalues);
        }
        else
        {
            resultvalues = endvalues;
        }
                
        return resultvalues;
    } // getValues()

    /**
     * Resets the monitor and zeros statistics.
     */
    protected synchronized void resetMonitor() throws SQLException
    {
        // Current values are folded into the snapshot before the server counters are zeroed, so
        // delta totals survive the reset.
        accumulateSnapshot();
        
        sendReset();
    }

    /**
     * Closes the connection.
     */
    protected synchronized void close() throws SQLException
    {
        if (connection != null)
        {
            try
            {
                connection.close();
            }
            finally
            {
                connection = null;
            }
        }
    }

    private void accumulateSnapshot() throws SQLException
    {
        final Vector endvalues   = querySnapshot();
        if (snapshot == null)
        {
            snapshot = endvalues;    
        }
        else
        {
            snapshot = mergeSnapshots(snapshot, endvalues);
        }
    }
    
    private Vector mergeSnapshots(final Vector older, final Vector newer)
    {
        return mergeSnapshots(older, newer, false); 
    }   
    
    private Vector mergeSnapshots(final Vector older, final Vector newer, final boolean toNegative) 
    {
        // A null side returns the other one unchanged. This happens when the connection is closed
        // and querySnapshot returns null.
        if (older == null) return newer;
        if (newer == null) return older;
        
        // Both value vectors must have the same length.
        final int len = older.size();
        // Both rows come from the same snapshot query, so a differing column count means the
        // result shapes do not match.
        if (len != newer.size())
        {
            throw new IllegalArgumentException();
        }
        
        final Vector resultvalues = new Vector(len);
        for (int i = 0; i < len; i++)
        {
            final Object value;
    
            // The listed columns are copied from the newer row as they are and never summed. Any
            // other column is summed only when both values are Long. For example, 5 plus 7 gives
            // 12, or -2 when toNegative is set.
            switch (i)
            {
                // These columns are taken from the newer snapshot as they are.
                case ID_IDX:
                case SNAPSHOT_TIME_IDX:
                case LOCKS_CURRENT_IDX:
                case SORT_MAX_MEMORY_IDX:
                case SORT_MIN_MEMORY_IDX:
                case HASH_MAX_MEMORY_IDX:
                case HASH_MIN_MEMORY_IDX:
                case BASELINE_NAME_IDX:
                    value = newer.elementAt(i);
                    break;
                    
                default:
                {
                    final Object olderValue = older.elementAt(i);
                    final Object newerValue = newer.elementAt(i);
                    if (olderValue instanceof Long && newerValue instanceof Long) 
                    {
                        final long basevalue;
                        if (toNegative)
                        {
                            basevalue = ( (Long) olderValue).longValue() - ( (Long) newerValue).longValue();
                        }
                        else
                        {
                            basevalue = ( (Long) olderValue).longValue() + ( (Long) newerValue).longValue();
                        }                            
                        value = new Long(basevalue);
                        break;
                    }
                    value = newer.elementAt(i);
                    break;
                } 
            }
    
            resultvalues.addElement(value);
        }

        return resultvalues;
    }
    
    private Vector querySnapshot() throws SQLException 
    {
        // A closed access yields null rather than throwing.
        if (connection == null)  return null;

        final Vector resultvalues = new Vector();
        Statement stmt = null;
        ResultSet result  = null;
        try
        {
            stmt = connection.createStatement();
            result = stmt.executeQuery("monitor getsnapshot");
            if (result == null)
            {
                throw new RuntimeException("monitor getsnapshot error - ResultSet is null");
            }

            final ResultSetMetaData meta = result.getMetaData();
            final int cols = meta.getColumnCount();
            // Only the first row is read. With no rows the Vector is empty, and merging it with a
            // non-empty snapshot throws.
            if (result.next())
            {
                for (int i = 0; i < cols; i++)
                {
                    resultvalues.addElement(result.getObject(i + 1));
                }
            }
        }
        finally
        {
            // Result and statement are closed even when the query fails.
            if (result != null)
            {
                result.close();
            }

            if (stmt != null)
            {
                stmt.close();
            }
        }
        return resultvalues;
    }
    
    private void sendReset() throws SQLException
    {
        if (connection == null) return;
        
        Statement stmt = null; 
        try
        {
            stmt = connection.createStatement();
            stmt.execute("monitor reset");
        }
        finally
        {
            if (stmt != null)
            {
                stmt.close();
            }
        }
    }

    /**
     * Creates a DB connection using JDBC connection.
     *
     * @param connectUrl - connect URL string
     * @param username - db connect username
     * @param password - db connect password
     *
     * @throws ClassNotFoundException
     * @throws SQLException
     */
    private Connection openConnection(final String connectUrl,
                              final String username,
                              final String password) throws ClassNotFoundException, SQLException
    {
        Class.forName("com.taldevex.jdbc.jdbcUniversalDriver");
        Connection connection = DriverManager.getConnection(connectUrl, username, password);
        //Set to read_commit and setAutoCommit
        connection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        connection.setAutoCommit(true);

        return connection;       
    }
}
