package com.taldevex.tools;

import java.awt.Component;
import java.awt.Cursor;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Static helpers shared by the console, the wizards and the monitor. The Component argument of the
 * catalog helpers is the window that shows the wait cursor while the metadata is read.
 */
public class toolsUtilities
{
	private toolsUtilities()
	{
	}

	/**
	 * Breaks text into lines of at most width characters. With breakAtSpace a line ends at its last
	 * space (a word longer than width is cut); otherwise lines are cut at exactly width characters.
	 * Line breaks in the text are kept. With html the lines are joined by <br> inside <html>,
	 * else by '\n'.
	 */
	public static String wrapString(String text, int width, boolean breakAtSpace, boolean html)
	{
		if (text == null)
			return null;
		String newline = html ? "<br>" : "\n";
		StringBuffer out = new StringBuffer();
		if (html)
			out.append("<html>");
		int start = 0;
		int len = text.length();
		while (start < len)
		{
			int lineEnd = text.indexOf('\n', start);
			if (lineEnd < 0)
				lineEnd = len;
			if (lineEnd - start <= width || width <= 0)
			{
				out.append(text, start, lineEnd);
				start = lineEnd;
			}
			else
			{
				int cut = start + width;
				int next = cut;
				if (breakAtSpace)
				{
					int space = text.lastIndexOf(' ', cut);
					if (space > start)
					{
						cut = space;
						next = space + 1;
					}
				}
				out.append(text, start, cut);
				start = next;
				lineEnd = -1;
			}
			if (start < len)
			{
				out.append(newline);
				if (lineEnd >= 0)
					start++;
			}
		}
		if (html)
			out.append("</html>");
		return out.toString();
	}

	/** The type names the connection supports, for the SQL type combo. */
	public static String[] getDataTypes(Component owner, Connection connection) throws SQLException
	{
		Cursor cursor = waitCursor(owner);
		try
		{
			Vector names = new Vector();
			ResultSet rs = connection.getMetaData().getTypeInfo();
			try
			{
				while (rs.next())
				{
					String name = rs.getString("TYPE_NAME");
					if (name != null && !names.contains(name))
						names.addElement(name);
				}
			}
			finally
			{
				rs.close();
			}
			return toArray(names);
		}
		finally
		{
			restoreCursor(owner, cursor);
		}
	}

	/**
	 * The schema names. A name that upper-casing would change, or that is no plain identifier, is
	 * given quoted, so the table wizard keeps it as it is.
	 */
	public static String[] getSchemas(Component owner, Connection connection) throws SQLException
	{
		Cursor cursor = waitCursor(owner);
		try
		{
			DatabaseMetaData meta = connection.getMetaData();
			String quote = quoteString(meta);
			Vector names = new Vector();
			ResultSet rs = meta.getSchemas();
			try
			{
				while (rs.next())
				{
					String name = rs.getString("TABLE_SCHEM");
					if (name == null)
						continue;
					if (!isPlainIdentifier(name))
						name = quote + name + quote;
					names.addElement(name);
				}
			}
			finally
			{
				rs.close();
			}
			return toArray(names);
		}
		finally
		{
			restoreCursor(owner, cursor);
		}
	}

	/**
	 * The tables of a schema (all schemas when schema is null) as quoted references "S"."T", ready
	 * to be written into a statement. With tablesOnly only base tables are listed, else views and
	 * the other table types as well.
	 */
	public static String[] getTables(Component owner, Connection connection, String schema,
		boolean tablesOnly) throws SQLException
	{
		Cursor cursor = waitCursor(owner);
		try
		{
			DatabaseMetaData meta = connection.getMetaData();
			String quote = quoteString(meta);
			Vector names = new Vector();
			ResultSet rs = meta.getTables(null, unquote(schema, quote), null,
				tablesOnly ? new String[] { "TABLE" } : null);
			try
			{
				while (rs.next())
				{
					names.addElement(quote + rs.getString("TABLE_SCHEM") + quote + "."
						+ quote + rs.getString("TABLE_NAME") + quote);
				}
			}
			finally
			{
				rs.close();
			}
			return toArray(names);
		}
		finally
		{
			restoreCursor(owner, cursor);
		}
	}

	/**
	 * The column names of the key a foreign key can reference in table: its primary key, else its
	 * first unique index. table may be qualified and quoted ("S"."T", as getTables gives it); a
	 * schema in it wins over the schema argument. An empty array when the table has no such key.
	 */
	public static String[] getIndexInfo(Component owner, Connection connection, String schema,
		String table, boolean unique, boolean approximate) throws SQLException
	{
		Cursor cursor = waitCursor(owner);
		try
		{
			DatabaseMetaData meta = connection.getMetaData();
			String quote = quoteString(meta);
			String tableName = table;
			int dot = splitPoint(table, quote);
			if (dot >= 0)
			{
				schema = table.substring(0, dot);
				tableName = table.substring(dot + 1);
			}
			schema = unquote(schema, quote);
			tableName = unquote(tableName, quote);

			Vector columns = new Vector();
			ResultSet rs = meta.getPrimaryKeys(null, schema, tableName);
			try
			{
				Vector seq = new Vector();
				while (rs.next())
				{
					int pos = rs.getInt("KEY_SEQ");
					String col = rs.getString("COLUMN_NAME");
					int at = 0;
					while (at < seq.size() && ((Integer) seq.elementAt(at)).intValue() < pos)
						at++;
					seq.insertElementAt(Integer.valueOf(pos), at);
					columns.insertElementAt(col, at);
				}
			}
			finally
			{
				rs.close();
			}
			if (columns.size() == 0)
			{
				rs = meta.getIndexInfo(null, schema, tableName, unique, approximate);
				try
				{
					String keyIndex = null;
					while (rs.next())
					{
						String index = rs.getString("INDEX_NAME");
						if (index == null || rs.getBoolean("NON_UNIQUE"))
							continue;
						if (keyIndex == null)
							keyIndex = index;
						if (keyIndex.equals(index))
							columns.addElement(rs.getString("COLUMN_NAME"));
					}
				}
				finally
				{
					rs.close();
				}
			}
			return toArray(columns);
		}
		finally
		{
			restoreCursor(owner, cursor);
		}
	}

	private static String quoteString(DatabaseMetaData meta) throws SQLException
	{
		String quote = meta.getIdentifierQuoteString();
		return (quote == null || quote.trim().length() == 0) ? "" : quote.trim();
	}

	private static boolean isPlainIdentifier(String name)
	{
		if (name.length() == 0 || !name.equals(name.toUpperCase()))
			return false;
		if (!Character.isLetter(name.charAt(0)))
			return false;
		for (int i = 1; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_')
				return false;
		}
		return true;
	}

	/** The position of the dot between schema and table, skipping dots inside quotes; -1 if none. */
	private static int splitPoint(String name, String quote)
	{
		if (name == null)
			return -1;
		boolean inQuote = false;
		for (int i = 0; i < name.length(); i++)
		{
			if (quote.length() > 0 && name.startsWith(quote, i))
				inQuote = !inQuote;
			else if (!inQuote && name.charAt(i) == '.')
				return i;
		}
		return -1;
	}

	/**
	 * Typed text as a quoted name for a statement: text typed between double quotes keeps its case,
	 * other text is upper-cased as the engine does with a plain name.
	 */
	static String quoteIdentifier(String name)
	{
		name = name.trim();
		if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\""))
			name = name.substring(1, name.length() - 1).replace("\"\"", "\"");
		else
			name = name.toUpperCase();
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	static String unquote(String name, String quote)
	{
		if (name == null)
			return null;
		name = name.trim();
		if (quote.length() > 0 && name.length() >= 2 * quote.length()
			&& name.startsWith(quote) && name.endsWith(quote))
			return name.substring(quote.length(), name.length() - quote.length());
		return name;
	}

	private static String[] toArray(Vector v)
	{
		String[] result = new String[v.size()];
		v.copyInto(result);
		return result;
	}

	private static Cursor waitCursor(Component owner)
	{
		if (owner == null)
			return null;
		Cursor old = owner.getCursor();
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		return old;
	}

	private static void restoreCursor(Component owner, Cursor cursor)
	{
		if (owner != null)
			owner.setCursor(cursor);
	}
}
