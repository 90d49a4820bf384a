// Stand-in for the database engine: a client-side copy of the rows of a result set, which the
// console's grid shows and edits. Binary columns are kept as byte[], the others as String; null
// is SQL NULL, and so is the text "NULL" the grid stores for it.
package com.taldevex.jdbc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

public class jdbcTmpResultSet
{
	private ResultSetMetaData metaData;
	private ArrayList<Object[]> rows = new ArrayList<Object[]>();

	/** Reads the rows of rs, at most maxRows of them (0 or less: all). */
	public jdbcTmpResultSet(ResultSet rs, int maxRows) throws SQLException
	{
		metaData = rs.getMetaData();
		int columns = metaData.getColumnCount();
		while ((maxRows <= 0 || rows.size() < maxRows) && rs.next()) {
			Object[] row = new Object[columns];
			for (int i = 0; i < columns; i++) {
				row[i] = getTmpColumn(rs, i + 1);
			}
			rows.add(row);
		}
	}

	/** The value of a column of the current row as it is kept here. */
	public static Object getTmpColumn(ResultSet rs, int col) throws SQLException
	{
		switch (rs.getMetaData().getColumnType(col)) {
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return rs.getBytes(col);
		default:
			return rs.getString(col);
		}
	}

	public ResultSetMetaData getMetaData()
	{
		return metaData;
	}

	public int size()
	{
		return rows.size();
	}

	public byte[] getBytesAtRow(int row, int col) throws SQLException
	{
		Object v = rows.get(row)[col - 1];
		if (v == null || "NULL".equals(v)) return null;
		if (v instanceof byte[]) return (byte[]) v;
		return v.toString().getBytes();
	}

	public String getStringAtRow(int row, int col) throws SQLException
	{
		Object v = rows.get(row)[col - 1];
		if (v == null) return null;
		if (v instanceof byte[]) {
			byte[] b = (byte[]) v;
			StringBuffer s = new StringBuffer(b.length * 2);
			for (int i = 0; i < b.length; i++) {
				s.append(Character.forDigit((b[i] >> 4) & 15, 16));
				s.append(Character.forDigit(b[i] & 15, 16));
			}
			return s.toString();
		}
		return v.toString();
	}

	public void setValueAt(Object value, int row, int col)
	{
		rows.get(row)[col - 1] = value;
	}

	public void deleteRow(int row)
	{
		rows.remove(row);
	}

	public void appendRow(Vector values)
	{
		rows.add(values.toArray());
	}
}
