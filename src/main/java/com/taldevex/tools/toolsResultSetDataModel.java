package com.taldevex.tools;

import com.taldevex.jdbc.jdbcTmpResultSet;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
    A table model that returns values from a result set.
*/
class toolsResultSetDataModel extends AbstractTableModel
{
    JTable table;
    int maxRowHeight = 0;
    ResultSetMetaData metaData;
    jdbcTmpResultSet tmpResultSet;
    ResultSet resultSet;
    // The class of each column, worked out on first use for the current result set.
    Class[] columnClasses;

    public toolsResultSetDataModel(JTable table)
    {
       this.table = table;
    }

    /**
        Changes the result set to be displayed by this table model.
        @param resultSet the new result set
        @param maxRows the row limit passed to the temporary result set
    */
    public void populateResultSet(ResultSet resultSet, int maxRows)
       throws SQLException
    {
        this.resultSet = resultSet;
        // Rows are read through this wrapper, with maxRows passed on to it.
        tmpResultSet = new jdbcTmpResultSet(resultSet, maxRows);
        metaData = tmpResultSet.getMetaData();
        columnClasses = null;
        // A null event makes JTable treat this as a structure change and rebuild its columns.
        fireTableChanged(null);
    }

    /**
        Gets the name of a column.
    */
    public String getColumnName(int c)
    {
        String columnName = null;

        if (tmpResultSet == null) return null;
        try
        {
           // Table columns start at 0 and JDBC columns at 1, so c = 0 reads column 1.
           columnName = metaData.getColumnName(c + 1);
        }
        catch (SQLException ex)
        {
           ex.printStackTrace();
        }
        return columnName;
    }

    /**
        Checks whether a cell is editable here.
        @return false
    */
    public boolean isCellEditable(int r, int c)
    {
        return false;
    }

    /**
        Gets the number of columns.
    */
    public int getColumnCount()
    {
        int columnCount = 0;
        try
        {
           // Shows at most 1000 columns. A metadata failure yields 0 columns.
           columnCount =  tmpResultSet == null ? 0 : Math.min(1000, metaData.getColumnCount());
        } catch (SQLException ex) {

        }
        return columnCount;
    }

    /**
        Gets the number of rows.
    */
    public int getRowCount()
    {
        return tmpResultSet == null ? 0 : tmpResultSet.size();
    }

    /**
        Gets the value at a cell.
    */
    public Object getValueAt(int r, int c)
    {
        try
        {
           if (isBinary(c))
           {
              byte[] bytes = tmpResultSet.getBytesAtRow(r, c + 1);
              if (bytes == null) return "NULL";
              if (bytes.length == 0) return "";
              ImageIcon icon = new ImageIcon(bytes);
              int iconHeight = icon.getIconHeight();
              // Height is -1 when the bytes cannot be decoded as an image, so placeholder text is
              // shown instead.
              if (iconHeight == -1) return "Binary Data...";
              // Row height only grows, and it applies to every row. A 40-pixel image sets rows to
              // 45.
              if (iconHeight > maxRowHeight)
              {
                 maxRowHeight = iconHeight;
                 setMaxRowHeight();
              }
              return icon;
           }
           else
           {
              String text = tmpResultSet.getStringAtRow(r, c + 1);
              // SQL NULL is shown as the text "NULL", the same as a stored string "NULL".
              if (text == null) return "NULL";
              return toolsSQLUnloader.encodeControlChars(text, false);
           }
        }
        catch(SQLException ex)
        {
           System.out.println("SQLException ex: " + ex);
           return null;
        }
    }

    /**
        Tells whether a column holds binary values, which are shown as images where they decode.
    */
    private boolean isBinary(int c) throws SQLException
    {
        int type = metaData.getColumnType(c + 1);
        return type == java.sql.Types.BINARY
              || type == java.sql.Types.LONGVARBINARY
              || type == java.sql.Types.VARBINARY
              || type == java.sql.Types.BLOB;
    }

    /**
       Gets the type of a column in the result set.
       @param c the column number
       @return ImageIcon for a binary column holding a decoded image in any row, else String
    */
    public Class getColumnClass(int c)
    {
        // A binary column with a decoded image in any row is rendered as ImageIcon; every other
        // column is rendered as String. The rows are scanned once per column, as each binary value
        // is decoded to tell.
        if (columnClasses == null) columnClasses = new Class[getColumnCount()];
        if (columnClasses[c] != null) return columnClasses[c];
        columnClasses[c] = String.class;
        try
        {
           if (isBinary(c))
           {
              for (int r = 0; r < getRowCount(); r++)
                 if (getValueAt(r, c) instanceof ImageIcon) return columnClasses[c] = ImageIcon.class;
           }
        }
        catch (SQLException ex)
        {
           ex.printStackTrace();
        }
        return columnClasses[c];
    }

    /**
        Set the new value. Has no effect; this is a read-only model.
    */
    public void setValueAt(Object obj, int r, int c)
    { }

    public void setMaxRowHeight()
    {
        table.setRowHeight(maxRowHeight + 5);
    }
}
