/*
 * Presents a database result set as an editable table, reading cells from a temporary in-memory
 * copy of the rows and writing changes back through the result set's own update methods. Binary
 * columns are displayed as an image icon when their bytes decode as an image, otherwise as
 * placeholder text, and SQL null is displayed as the text "NULL". Cell edits go into the temporary
 * copy and are recorded per row in modifiedColumns. tableRowUpdate sends only the recorded
 * columns, while tableRowInserted sends every column, and both turn the text "NULL" into SQL NULL.
 * emptyTableRowInserted adds a placeholder row to the copy only, and nothing reaches the database
 * until tableRowInserted writes it.
 */
package com.taldevex.tools;

import com.taldevex.collxn.collxnHashtable;
import com.taldevex.jdbc.jdbcResultSet;
import com.taldevex.jdbc.jdbcTmpResultSet;
import com.taldevex.net.netJDBCResultSet;

import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTable;

/**
 * This class extends toolsResultSetDataModel and controls
 * the update and insertion of rows into the table.
 * Provides update capability via ResultSet interface to the database.
 *
 */

public class toolsResultSetDataModel2 extends toolsResultSetDataModel {

    /**
     * Receives SQL errors caught while reading, editing or refreshing cells; insert, update and
     * delete instead pass their errors on to the caller.
     */
    toolsConsole console;

    boolean hasNetDriver = false;
    boolean hasJdbcDriver = false;

    /**
     * Maps an Integer row index to a boolean array with one slot per column, true where the cell
     * was edited since the row was last written; rows without edits have no entry.
     */
    collxnHashtable modifiedColumns = new collxnHashtable();

    public toolsResultSetDataModel2(toolsConsole console, JTable table) {
        super(table);
        this.console = console;

        // Each probe loads a driver class by name and records whether it is present; every
        // database call below checks the flag before its instanceof test and cast, and otherwise
        // falls back to the plain resultSet call.
        try {
            Class.forName("com.taldevex.net.netJDBCResultSet");
            hasNetDriver = true;

        } catch (ClassNotFoundException e) {
            hasNetDriver = false;
        }


        try {
            Class.forName("com.taldevex.jdbc.jdbcResultSet");
            hasJdbcDriver = true;

        } catch (ClassNotFoundException e) {
            hasJdbcDriver = false;
        }


    }

    /**
     * Returns TRUE if cell is editable.
     */
    public boolean isCellEditable(int row, int col) {
        try {
            // Table columns count from 0 but JDBC columns from 1, hence col+1; a metadata error
            // makes the cell read-only.
            return (super.metaData.isWritable(col+1));
        } catch (SQLException ex) {}
        return false;
    }

    /**
     * Returns the value of an individual cell.
     */
    public Object getValueAt(int row, int col) {
        try {
            int columnType = super.metaData.getColumnType(col+1);

            if (columnType == Types.BLOB ||
                columnType == Types.LONGVARBINARY ||
                columnType == Types.BINARY ||
                columnType == Types.VARBINARY) {

                // Binary columns are read as raw bytes: null shows "NULL", an empty array shows an
                // empty cell, and anything else is tried as an image.
                byte[] value = super.tmpResultSet.getBytesAtRow(row, col+1);

                if (value == null) {
                    return "NULL";

                } else if (value.length == 0) {
                    return "";

                } else {
                    ImageIcon icon = new ImageIcon(value);
                    int iconHeight = icon.getIconHeight();

                    // ImageIcon reports height -1 when the bytes are not a loadable image, so such
                    // data is shown as text instead of an icon.
                    if (iconHeight == -1) {
                        return "Binary Data...";

                    } else {
                        //if the current height is > than what is set for
                        //row height then reset it.
                        if (iconHeight > super.maxRowHeight) {
                            // The row height only grows: a 64-pixel icon with a current maximum of
                            // 20 raises the maximum to 64, and a later 30-pixel icon leaves it at
                            // 64.
                            super.maxRowHeight = iconHeight;
                            setMaxRowHeight();
                        }
                        return icon;
                    }
                }

            }

            // Other types are read as strings, and SQL null is shown as "NULL", the same marker
            // that insert and update turn back into SQL NULL.
            String value = super.tmpResultSet.getStringAtRow(row, col+1);

            if (value != null) {
                return value;

            } else {
                return "NULL";
            }

        } catch (SQLException ex) {
            console.handleSQLException(ex);
        }

        // Reached only after an SQLException has been passed to the console.
        return null;
    }

    /**
     * Sets the value of an individual cell.
     */
    public void setValueAt(Object value, int row, int col) {

        // A null edit is ignored and marks nothing.
        if (value == null) {
            return;

        }

        String aValue = value.toString();

        // Any case of the word, such as "null", is stored as "NULL", which tableRowInserted and
        // tableRowUpdate later send as updateNull.
        if (aValue.equalsIgnoreCase("NULL")) {
            super.tmpResultSet.setValueAt("NULL", row, col+1);
            try {
                markModified(row, col);
            } catch (SQLException ex) {
                console.handleSQLException(ex);
            }

        } else {

            try {


                int columnType = super.metaData.getColumnType(col+1);

                if (columnType == Types.BLOB ||
                    columnType == Types.LONGVARBINARY ||
                    columnType == Types.BINARY ||
                    columnType == Types.VARBINARY) {

                    // Text typed into a binary column is stored as its bytes in the platform
                    // default charset.
                    byte[] bytes = aValue.getBytes();
                    super.tmpResultSet.setValueAt(bytes, row, col+1);

                } else {
                    super.tmpResultSet.setValueAt(aValue, row, col+1);
                    markModified(row, col);

                }


            } catch (SQLException ex) {
                console.handleSQLException(ex);
            }

        }

    }

    /**
     * Deletes a row from the resultset and tmp table for the table.
     */
    public void tableRowDeleted(int row, boolean skipDBDelete) throws SQLException {
        // With skipDBDelete set, only the temporary copy and the edit marks are changed.
        if (!skipDBDelete) {
            if (this.hasJdbcDriver && resultSet instanceof jdbcResultSet) {
                ((jdbcResultSet) resultSet).absolute(row+1);
                ((jdbcResultSet) resultSet).deleteRow();

            } else if (this.hasNetDriver && resultSet instanceof netJDBCResultSet) {
                ((netJDBCResultSet) resultSet).absolute(row+1);
                ((netJDBCResultSet) resultSet).deleteRow();

            } else {
                // absolute is 1-based, so table row 0 is the first result row.
                resultSet.absolute(row+1);
                resultSet.deleteRow();

            }
        }

        // Read before the temporary row is removed, so the loop below runs over the old row
        // indexes.
        int rowCount = getRowCount();
        super.tmpResultSet.deleteRow(row);
        clearRowChanges(row);
        for (int i = row + 1; i < rowCount; i++) {
            // Edit marks of later rows shift down by one; deleting row 2 of 5 moves the marks of
            // rows 3 and 4 to rows 2 and 3.
            Object marks = modifiedColumns.get(new Integer(i));
            if (marks != null) {
                modifiedColumns.remove(new Integer(i));
                modifiedColumns.put(new Integer(i - 1), marks);
            }
        }

        fireTableChanged(null);

    }

    /**
     *  Selects a row from underlying resultset and replaces the
     *  row in the table with the new values.
     */
    public void tableRowRefresh(int row) {

        try {

            // refreshRow re-reads whichever row the cursor is on; its columns are then copied into
            // table row row.
            if (this.hasJdbcDriver && resultSet instanceof jdbcResultSet) {
                ((jdbcResultSet) resultSet).refreshRow();

            } else if (this.hasNetDriver && resultSet instanceof netJDBCResultSet) {
                ((netJDBCResultSet) resultSet).refreshRow();

            } else {
                resultSet.refreshRow();
            }


            for (int i = 0; i < getColumnCount(); i++) {

                // Each column value from the cursor row is converted by getTmpColumn before it is
                // stored in the copy.
                Object value = jdbcTmpResultSet.getTmpColumn(resultSet, i+1);
                super.tmpResultSet.setValueAt(value, row, i+1);
            }

        } catch (SQLException ex) {
            console.handleSQLException(ex);
        }


        fireTableChanged(null);

    }

    /**
     * Inserts a row with all the values in the table into the resultset.
     */
    public void tableRowInserted(int row) throws SQLException {

        try {

            // The cursor moves to the insert row, whose columns are filled below, and insertRow
            // then sends them.
            if (this.hasJdbcDriver && resultSet instanceof jdbcResultSet) {

                ((jdbcResultSet) resultSet).moveToInsertRow();

            } else if (this.hasNetDriver && resultSet instanceof netJDBCResultSet) {

                ((netJDBCResultSet) resultSet).moveToInsertRow();

            } else {

                resultSet.moveToInsertRow();

            }
            for (int i = 0; i < getColumnCount(); i++) {

                // Every column is written, as SQL NULL when the cell shows "NULL" and otherwise as
                // the cell's string form.
                if (getValueAt(row, i).toString().equals("NULL")) {

                    if (this.hasJdbcDriver && resultSet instanceof jdbcResultSet) {

                        ((jdbcResultSet) resultSet).updateNull(i+1);

                    } else if (this.hasNetDriver && resultSet instanceof netJDBCResultSet) {

                        ((netJDBCResultSet) resultSet).updateNull(i+1);

                    } else {

                        resultSet.updateNull(i+1);

                    }

                } else {

                    if (this.hasJdbcDriver && resultSet instanceof jdbcResultSet) {

                        ((jdbcResultSet) resultSet).updateString(i+1, getValueAt(row, i).toString());

                    } else if (this.hasNetDriver && resultSet instanceof netJDBCResultSet) {

                        ((netJDBCResultSet) resultSet).updateString(i+1, getValueAt(row, i).toString());

                    } else {

                        resultSet.updateString(i+1, getValueAt(row, i).toString());

                    }

                }

            }

            if (this.hasJdbcDriver && resultSet instanceof jdbcResultSet) {

                ((jdbcResultSet) resultSet).insertRow();

            } else if (this.hasNetDriver && resultSet instanceof netJDBCResultSet) {

                ((netJDBCResultSet) resultSet).insertRow();

            } else {

                resultSet.insertRow();

            }
            // All columns were written, so no edit marks remain for this row.
            clearRowChanges(row);

            fireTableChanged(null);


        } catch (SQLException ex) {
            // The error goes to the caller, after the finally block has run.
            throw ex;

        } finally {

            // The cursor returns from the insert row to the current row whether or not the insert
            // succeeded.
            if (this.hasJdbcDriver && resultSet instanceof jdbcResultSet) {

                ((jdbcResultSet) resultSet).moveToCurrentRow();

            } else if (this.hasNetDriver && resultSet instanceof netJDBCResultSet) {

                ((netJDBCResultSet) resultSet).moveToCurrentRow();

            } else {

                resultSet.moveToCurrentRow();

            }

        }

    }

    /**
     * Updates a row based on new values from the table model.
     */
    public void tableRowUpdate(int row) throws SQLException {

        // Positions the cursor on the table row, which is 1-based as in tableRowRowDeleted.
        if (this.hasJdbcDriver && resultSet instanceof jdbcResultSet) {

            ((jdbcResultSet) resultSet).absolute(row+1);

        } else if (this.hasNetDriver && resultSet instanceof netJDBCResultSet) {

            ((netJDBCResultSet) resultSet).absolute(row+1);

        } else {

            resultSet.absolute(row+1);

        }
        for (int i = 0; i < getColumnCount(); i++) {
            // Only edited columns are written, so the other columns keep their database values.
            if (isModified(row, i)) {
                String value = getValueAt(row, i).toString();

                if (value.equals("NULL")) {

                    if (this.hasJdbcDriver && resultSet instanceof jdbcResultSet) {

                        ((jdbcResultSet) resultSet).updateNull(i+1);

                    } else if (this.hasNetDriver && resultSet instanceof netJDBCResultSet) {

                        ((netJDBCResultSet) resultSet).updateNull(i+1);

                    } else {

                        resultSet.updateNull(i+1);

                    }

                } else {

                    if (this.hasJdbcDriver && resultSet instanceof jdbcResultSet) {

                        ((jdbcResultSet) resultSet).updateString(i+1, value);

                    } else if (this.hasNetDriver && resultSet instanceof netJDBCResultSet) {

                        ((netJDBCResultSet) resultSet).updateString(i+1, value);

                    } else {

                        resultSet.updateString(i+1, value);

                    }

                }

            }

        }

        if (this.hasJdbcDriver && resultSet instanceof jdbcResultSet) {

            ((jdbcResultSet) resultSet).updateRow();

        } else if (this.hasNetDriver && resultSet instanceof netJDBCResultSet) {

            ((netJDBCResultSet) resultSet).updateRow();

        } else {

            resultSet.updateRow();

        }
        // Marks are cleared only after updateRow succeeds; if it throws, they stay and a later
        // call sends the same columns again.
        clearRowChanges(row);

        fireTableRowsUpdated(row, row);

    }


    /**
     * Appends a placeholder row to the temporary copy only, with an empty byte array for binary
     * columns (shown as an empty cell) and "NULL" for the others (sent as SQL NULL on insert).
     */
    public void emptyTableRowInserted(int row) throws SQLException {
        int columnCount = getColumnCount();
        Vector data = new Vector();

        for (int i = 0; i < columnCount; i++) {
            int columnType = super.metaData.getColumnType(i+1);

            if (columnType == Types.BLOB ||
                columnType == Types.LONGVARBINARY ||
                columnType == Types.BINARY ||
                columnType == Types.VARBINARY) {
                data.addElement(new byte[0]);

            } else {
                //setValueAt String NULL will translate to SQL NULL when
                //updated/inserted into database
                data.addElement("NULL");
            }
        }

        super.tmpResultSet.appendRow(data);

        fireTableRowsInserted(row, row);
    }

    /**
     * Creates the row's mark array on first use, sized to the metadata column count, then sets the
     * column's slot.
     */
    private void markModified(int row, int col) throws SQLException {
        boolean[] columnsModified = (boolean[]) modifiedColumns.get(new Integer(row));
        if (columnsModified == null) {
            columnsModified = new boolean[super.metaData.getColumnCount()];
            modifiedColumns.put(new Integer(row), columnsModified);
        }
        columnsModified[col] = true;
    }


    private void clearRowChanges(int row) throws SQLException {
        modifiedColumns.remove(new Integer(row));
    }


    /**
     * A row with no entry counts as unedited in every column.
     */
    private boolean isModified(int row, int col) {
        boolean[] columnsModified = (boolean[]) modifiedColumns.get(new Integer(row));
        if (columnsModified != null) {

            return columnsModified[col];
        }
        return false;
    }



}//end Class
