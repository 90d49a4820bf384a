package com.taldevex.tools;
import com.taldevex.i18n.i18nManager;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.net.netJDBCConnection;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.UndoableEditListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class toolsConsole extends JFrame
	implements WindowListener, ActionListener, toolsConstants, toolsIObserver {

	private static String resourceBundleName =
		"com.taldevex.resource.resourceConsole";
	private JTextArea outputArea = new JTextArea();
	private boolean connected = false;
	private boolean connected2 = false;
	private static int instanceCount = 0;
	private String scriptFile = null;
	static String banner = "ExampleDB(R) Console\n";
	static final String APP_WIDTH_KEY = "APP_WIDTH";
	private Vector favorites = new Vector();
	private JTextArea commandArea;
	private JMenu favoritesMenu;
	private JMenu tableMenu;
	JMenuItem timingItem;
	JMenuItem planOnlyItem;
	JMenuItem autoCommitItem;
	JMenuItem spoolItem;
	private JLabel timeLabel;
	private String userName = "PBPUBLIC";
	private Connection connection;
	private String currentTable;
	boolean debugMode = false;
	private boolean busy = false;
	private static Hashtable modes;
	private boolean caretMode = true;
	private String lastCommand = "";
	private JFileChooser fileChooser;
	private File currentDirectory = new File(".");
	protected UndoableEditListener undoHandler = new UndoHandler();
	private JTable resultTable;

	class SQLFilter extends FileFilter
	{
		private String description  = null;
		private String extension = null;

		public SQLFilter( String extension, String description )
		{
			this.description = description;
			// The extension is stored lowercased with its dot, so matching ignores case: "SQL"
			// matches a.sql and B.SQL.
			this.extension = "." + extension.toLowerCase();
		}

		public String getDescription()
		{
			return description;
		}

		public boolean accept( File file )
		{
			if( file == null )
				return false;

			// Directories are always accepted so the chooser can navigate.
			if( file.isDirectory() )
				return true;

			if( file.getName().toLowerCase().endsWith( extension ) )
				return true;

			return false;
		}
	}

	private void writeTextFile(File toFile)
	{
		try
		{
			int cc = resultTable.getColumnCount();
			int rc = resultTable.getRowCount();
			FileWriter fw = new FileWriter(toFile.toString());
			PrintWriter pw = new PrintWriter(fw, true);
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputFile_Heading_report"));
			pw.println(" =========");
			pw.println();
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputFile_Heading_Date",
					new Object[] { new Date(System.currentTimeMillis()).toString()}));
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputFile_Heading_User",
					new Object[] { userName }));
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputFile_Heading_rows",
					new Object[] { new Integer(rc)}));
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputFile_Heading_columns",
					new Object[] { new Integer(cc)}));
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputFile_Heading_query",
					new Object[] { lastCommand }));
			pw.println(" ==========");
			pw.println();
			// Output is tab-separated with a tab after every field, headers first.
			for (int c = 0; c < cc; c++)
			{
				pw.print(resultTable.getColumnName(c));
				pw.print("\t");
			}
			pw.println();
			for (int r = 0; r < rc; ++r)
			{
				for (int c = 0; c < cc; ++c)
				{
					String value = resultTable.getValueAt(r, c).toString();
					if (value != null)
						pw.print(value);
					else
						pw.print("NULL");
					pw.print("\t");
				}
				pw.println();
			}
			pw.println();
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputFile_Footing_CompanyInfo",
					new Object[] { "ExampleDB(R) Console", "5.7", "ExampleDB" }));
		}

		catch (IOException x)
		{
			setStatusMessage(
				i18nManager.getString(resourceBundleName, "MSG_Error")
					+ x.toString());
		}
	}

	private void chooseHtmlFile()
	{
		String s = null;
		JFileChooser fc = new JFileChooser();
		fc.setCurrentDirectory(currentDirectory);
		fc.addChoosableFileFilter(new SQLFilter("html", "HTML Files"));
		fc.setMultiSelectionEnabled(false);
		int result = fc.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION)
		{
			currentDirectory = fc.getCurrentDirectory();
			if (fc.getSelectedFile() == null)
				return;
			s = fc.getSelectedFile().toString();
			// Any '.' in the whole path counts: "report" becomes "report.html", while "report.txt"
			// is kept.
			if (s.indexOf(".") == -1)
				s += ".html";
			File file = new File(s);
			writeHtmlFile(file);
			setStatusMessage(
				i18nManager.getString(resourceBundleName, "MSG_File_Saved")
					+ file.toString());
		}
	}

	private void writeHtmlFile(File f)
	{
		try
		{
			int cc = resultTable.getColumnCount();
			int rc = resultTable.getRowCount();
			FileWriter fw = new FileWriter(f.toString());
			PrintWriter pw = new PrintWriter(fw, true);
			pw.println("<!DOCTYPE HTML PUBLIC\"-//W3C//DTD HTML 4.01 Transitional//EN\">");
			pw.println("\t<html>");
			pw.println("\t\t<head>");
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputHtmlFile_Title",
					new Object[] { new Date(System.currentTimeMillis()).toString()}));
			pw.println("</head>");
			pw.println("<body bgcolor='#ffffff'>");
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputHtmlFile_Heading_report"));
			pw.println("<p>");
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputHtmlFile_Heading_date",
					new Object[] { new Date(System.currentTimeMillis()).toString()})
					+ "<br>");
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputHtmlFile_Heading_User",
					new Object[] { userName })
					+ "<br>");
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputHtmlFile_Heading_Rows",
					new Object[] { new Integer(rc)}));
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputHtmlFile_Heading_Columns",
					new Object[] { new Integer(cc)})
					+ "<br>");
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputHtmlFile_Heading_Query",
					new Object[] { lastCommand })
					+ " <br><br>");
			pw.println("</p> ");
			pw.println("<table border='1'>");
			pw.println("<tr bgcolor='#aaaaaa'>");
			for (int c = 0; c < cc; c++)
			{
				pw.print("<th>");
				pw.print(resultTable.getColumnName(c));
				pw.println("</th>");
			}
			pw.println("</tr>");
			for (int r = 0; r < rc; ++r)
			{
				// Only rows with even index (0, 2, ...) get the shaded row tag.
				if ((r % 2) == 0)
					pw.println("<tr bgcolor='#dddddd'>");
				for (int c = 0; c < cc; ++c)
				{
					pw.print("<td>");
					String value = resultTable.getValueAt(r, c).toString();
					if (value != null)
					{
						// An empty cell gets &nbsp; so it is not left blank in the table.
						if (value.equals(""))
							pw.print("&nbsp;");
						else
							pw.print(value);
					}
					else
						pw.print("NULL");
					pw.println("</td>");
				}
				pw.println("</tr>");
			}
			pw.println("</table><br>");
			pw.println(
				i18nManager.getString(resourceBundleName,
					"MSG_OutputHtmlFile_Footing_CompanyInfo",
					new Object[] {
						"ExampleDB(R) Console",
						"5.7",
						COPYRIGHT }));
			pw.println("</body>");
			pw.println("</html>");
			pw.close();
		}

		catch (IOException x)
		{
			setStatusMessage(
				i18nManager.getString(resourceBundleName, "MSG_Error")
					+ x.toString());
		}
	}

	void chooseSpoolFile()
	{
		int result = -1;
		fileChooser = new JFileChooser();
		fileChooser.setCurrentDirectory(currentDirectory);
		SQLFilter filter = new SQLFilter("spl", "Spool Files");
		fileChooser.addChoosableFileFilter(filter);
		fileChooser.setMultiSelectionEnabled(false);
		result = fileChooser.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION)
		{
			currentDirectory = fileChooser.getCurrentDirectory();
			if (fileChooser.getSelectedFile() == null)
				return;
			File file = new File(fileChooser.getSelectedFile().toString());
			if (file.exists())
			{
				result =
					JOptionPane.showConfirmDialog(
						this,
						new toolsMessageTextArea(
							this,
							i18nManager.getString(
								resourceBundleName,
								"MSG_File_Exists_Confirm")),
						i18nManager.getString(
							resourceBundleName,
							"TITLE_File_Exists"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (result == JOptionPane.YES_OPTION)
					scriptFile = file.toString();
			}
			else
				scriptFile = file.toString();
		}
		else
			spoolItem.setSelected(false);
	}

	void loadScript(String scriptFile)
	{
		Object[] args = new Object[5];
		if (scriptFile == null)
		{
			fileChooser = new JFileChooser();
			fileChooser.setCurrentDirectory(currentDirectory);
			SQLFilter filter = new SQLFilter("sql", "SQL Files");
			fileChooser.addChoosableFileFilter(filter);
			fileChooser.setMultiSelectionEnabled(false);
			int result = fileChooser.showOpenDialog(this);
			if (result == JFileChooser.APPROVE_OPTION)
			{
				File file = fileChooser.getSelectedFile();
				scriptFile = file.toString();
				// A missing file is reported and neither currentDirectory nor currentTable
				// changes.
				if (!file.exists())
				{
					args[0] = scriptFile;
					showMessageDialog(
						i18nManager.getString(
							resourceBundleName,
							"ERR_File_Not_Exist1",
							args),
						i18nManager.getString(resourceBundleName, "TITLE_Error"),
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				currentDirectory = fileChooser.getCurrentDirectory();
				currentTable = scriptFile;
			}
		}
		if (!(scriptFile == null)
			&& !(scriptFile.equalsIgnoreCase("<none>")))
		{
			int caretPosition = commandArea.getCaretPosition();
			Document document = getInputEditor().getDocument();
			if (document != null)
			{
				// The undo listener is detached from the old document before it is replaced; the
				// new PlainDocument gets none here.
				document.removeUndoableEditListener(undoHandler);
			}
			getInputEditor().setDocument(new PlainDocument());
			FileLoader loader =
				new FileLoader(new File(scriptFile), commandArea);
			loader.start();
		}
	}

	/**
	 * Positions past the end are clamped to the text length.
	 */
	void setEditorCaret(int newPosition)
	{
		commandArea.setCaretPosition(
			Math.min(commandArea.getText().length(), newPosition));
	}

	// Reads the next ';'-terminated statement from the command area, skipping
	// separators inside quotes and comments; '{' and '}' toggle bound-value mode.
	String nextStatement(boolean wasCurrent)
	{
		int quoteCount = 0;
		String s = null;
		StringBuffer buf = new StringBuffer();
		int startOffset = 0;
		boolean inLineComment = false;
		boolean inBlockComment = false;
		String txt = commandArea.getText();
		// Text without any ';' gets one appended, so "select * from t" is read as "select * from
		// t;".
		if (txt.length() > 0 && txt.indexOf(";") == -1)
			commandArea.append(";");
		txt = commandArea.getText();
		int endOffset = 0;
		if (wasCurrent)
		{
			// The scan starts two characters before the caret to step over the ';' that ended the
			// previous run. Each character that is not a terminator resets the caret to 0, so with
			// no earlier unquoted ';' the statement starts at the top.
			for (startOffset = Math.max(0, commandArea.getCaretPosition() - 2);
				startOffset > 0;
				startOffset--)
			{
				char ch = txt.charAt(startOffset);
				switch (ch)
				{
					case '\'' :
						if (quoteCount == 0)
						{
							quoteCount = 1;
							break;
						}
						quoteCount = 0;
						break;
				}
				if (ch == ';' && quoteCount == 0)
				{
					setEditorCaret(startOffset + 1);
					break;
				}
				setEditorCaret(0);
			}
			// quoteCount carries over from the backward scan. endOffset counts characters from the
			// new caret through the closing ';'.
			for (int i = commandArea.getCaretPosition();
				i < txt.length();
				++i)
			{
				char ch = txt.charAt(i);
				switch (ch)
				{
					case '\'' :
						if (quoteCount == 0)
						{
							quoteCount = 1;
							break;
						}
						quoteCount = 0;
						break;
				}
				if (ch == ';' && quoteCount == 0)
				{
					endOffset = i - startOffset;
					break;
				}
			}
		}
		int lastChar = 0;
		// Reading does not stop when s is set. It runs endOffset+1 characters, so a later
		// terminator or newline overwrites s with the longer buffer.
		for (int i = 0; i < endOffset + 1; i++)
		{
			int ch = 0;
			if (commandArea.getCaretPosition() < txt.length())
				ch = (int) txt.charAt(commandArea.getCaretPosition());
			else
				ch = -1;
			if (ch == -1)
				break;
			// The caret is the read cursor and moves one character per step.
			setEditorCaret(commandArea.getCaretPosition() + 1);
			switch (ch)
			{
				case '\'' :
					buf.append((char) ch);
					if (quoteCount == 0)
					{
						quoteCount = 1;
						break;
					}
					quoteCount = 0;
					break;
				case ';' :
					if (inLineComment || inBlockComment || quoteCount > 0)
					{
						buf.append((char) ch);
						break;
					}
					// An extra step skips the character after the terminator.
					setEditorCaret(commandArea.getCaretPosition() + 1);
					s = buf.toString();
					break;
				case '/' :
					buf.append((char) ch);
					break;
				// '{' and '}' are not copied into the statement. They only switch bound-value
				// mode, in which every newline ends a statement.
				case '{' :
					busy = true;
					break;
				case '}' :
					busy = false;
					break;
				case '-' :
					if (lastChar == '-')
						inLineComment = true;
					buf.append((char) ch);
					break;
				case '*' :
					if (lastChar == '/')
						inBlockComment = true;
					buf.append((char) ch);
					break;
				case '\n' :
					if (inLineComment)
					{
						inLineComment = false;
						s = buf.toString();
					}
					else if (busy)
					{
						s = buf.toString();
					}
					buf.append((char) ch);
					break;
				default :
					buf.append((char) ch);
					break;
			}
			lastChar = ch;
		}
		return s;
	}

	public boolean getMode(String mode)
	{
		// The mode must be present in modes; its value is compared case-insensitively with "ON".
		return ((String) modes.get(mode)).equalsIgnoreCase("ON");
	}

	public String nulls()
	{
		return (String) modes.get("NULLS");
	}

	boolean runCurrentStatement(boolean execute, boolean plan)
	{
		String s = null;
		// No terminated statement means nothing runs and false is returned.
		if ((s = nextStatement(caretMode)) == null)
			return false;
		try
		{
			String stmt = (String) s;
			// Console commands are handled here, and SQL reaches the connection only when
			// processCommand returns false.
			if (processCommand(stmt))
			{
				return true;
			}
			// Plan mode only records the statement once (by equals) and refreshes tableMenu;
			// nothing is executed.
			if (plan)
			{
				if (favorites != null)
				{
					if (!favorites.contains(stmt))
					{
						favorites.addElement(stmt);
						populateMenu(favorites, tableMenu);
					}
					return true;
				}
				else
					return true;
			}
			else
			{
				return executeStatement(stmt, true, execute);
			}
		}

		catch (SQLException x)
		{
			handleSQLException(x);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
	}

	boolean executeStatement(String stmt, boolean history, boolean pooled)
		throws SQLException
	{
		int uc = 0;
		Object[] args = new Object[5];
		if (stmt.length() == 0)
			setEditorCaret(commandArea.getCaretPosition() + 1);
		caretMode = true;
		boolean planExecuted = false;
		// debugMode is set after any positive update count and cleared by any statement starting
		// with COMMIT in any case, such as "commit work".
		if (stmt.length() >= "COMMIT".length()
			&& stmt.substring(0, "COMMIT".length()).equalsIgnoreCase(
				"COMMIT"))
		{
			debugMode = false;
		}
		if (history)
			addToHistory(stmt);
		// Autocommit is reapplied from the menu item before every statement.
		connection.setAutoCommit(autoCommitItem.isSelected());
		Statement statement = null;
		boolean b = false;
		// A bound-parameter statement is recognised only when some whitespace-separated token is
		// exactly "?"; "a = ?" qualifies, but "a=?" is a single token and does not.
		StringTokenizer tk = new StringTokenizer(stmt);
		while (tk.hasMoreTokens())
		{
			String t = tk.nextToken();
			if (t.equalsIgnoreCase("?"))
			{
				b = true;
			}
		}
		if (b)
		{
			try
			{
				statement = connection.prepareStatement(stmt);
			}

			catch (SQLException x)
			{
				// After a failed prepare, the caret moves past this statement's ';' and any
				// whitespace after it, so the next run starts on the following statement. With no
				// ';' after the caret, indexOf gives -1 and the caret goes to 0.
				int s = commandArea.getCaretPosition();
				int e = Math.min(commandArea.getText().length(), commandArea.getText().indexOf(';', s) + 1);
				while (e < commandArea.getText().length() && Character.isWhitespace(commandArea.getText().charAt(e)))
					e++;
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setEditorCaret(e);
				throw x;
			}
		}
		else if (pooled)
		{
			try
			{
				// Each driver class is looked up first, and a missing class silently skips its
				// branch. If the connection is of neither type, statement stays null.
				Class.forName("com.taldevex.net.netJDBCConnection");
				if (connection instanceof netJDBCConnection)
				{
					statement =
						((netJDBCConnection) connection).createStatement(
							ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_UPDATABLE,
							1);
				}
			}

			catch (SQLException x)
			{
				handleSQLException(x);
			}

			catch (ClassNotFoundException ex)
			{
			}
			try
			{
				Class.forName("com.taldevex.jdbc.jdbcConnection");
				if (connection instanceof jdbcConnection)
				{
					statement =
						((jdbcConnection) connection).createStatement(
							ResultSet.TYPE_SCROLL_SENSITIVE,
							ResultSet.CONCUR_UPDATABLE,
							1);
				}
			}

			catch (SQLException x)
			{
				handleSQLException(x);
			}

			catch (ClassNotFoundException ex0)
			{
			}
		}
		else
			statement = connection.createStatement();
		long start = 0;
		long compileTime = 0;
		if (timingItem.isSelected())
			start = System.currentTimeMillis();
		boolean rs = false;
		ResultSet resultSet = null;
		int updateCounter = 0;
		if (b)
		{
			// In bound-value mode each following line read while busy (between '{' and '}')
			// supplies one row of values for the prepared statement and is executed on its own.
			// The loop stops at the first statement read outside the braces, or when none is left.
			while ((stmt = nextStatement(false)) != null)
			{
				if (!busy)
				{
					break;
				}
				String temp = stmt.trim();
				if (temp.length() >= 1)
				{
					Enumeration tk2 = toolsCommander.tokenize(temp);
					int i = 1;
					while (tk2.hasMoreElements())
					{
						String tk3 = (String) tk2.nextElement();
						boolean temp2 = false;
						if (tk3 == null)
						{
							temp2 = true;
						}
						// "$$" followed by hex digits is bound as binary data
						if (!temp2 && tk3.startsWith("$$"))
						{
							try
							{
								ByteArrayOutputStream bytes = new ByteArrayOutputStream();
								DataOutputStream out = new DataOutputStream(bytes);
								// Hex digits after "$$" are taken in pairs as bytes, so "$$0A1F"
								// binds the two bytes 0x0A and 0x1F.
								for (int j = 2; j < tk3.length(); j += 2)
								{
									out.writeByte(Integer.parseInt(tk3.substring(j, j + 2), 16));
								}
								ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
								((PreparedStatement) statement).setBinaryStream(
									i++,
									in,
									bytes.size());
								continue;
							}

							catch (IOException x)
							{
								continue;
							}
						}
						if (!temp2
							&& (tk3.startsWith("\"") || tk3.startsWith("'")))
						{
							// One leading quote and one trailing quote of either kind are
							// stripped: 'abc' and "abc" both bind abc.
							tk3 = tk3.substring(1);
							if (tk3.endsWith("\"") || tk3.endsWith("'"))
							{
								tk3 = tk3.substring(0, tk3.length() - 1);
							}
						}
						// A null token, NULL in any case, or an empty value binds SQL NULL, so ''
						// binds NULL rather than an empty string.
						if (temp2 || tk3.equalsIgnoreCase("NULL")
							|| tk3.equalsIgnoreCase(""))
						{
							((PreparedStatement) statement).setString(
								i++,
								null);
						}
						else
						{
							((PreparedStatement) statement).setString(
								i++,
								tk3);
						}
					}

					try
					{
						updateCounter =
							((PreparedStatement) statement).executeUpdate();
						rs = false;
						setStatusMessage(
							updateCounter
								+ i18nManager.getString(
									resourceBundleName,
									"MSG_Bound_Row"));
					}

					catch (SQLException x)
					{
						((PreparedStatement) statement).clearParameters();
						// A failed row clears its parameters and is reported, and the next row is
						// still read.
						handleSQLException(x);
					}
				}
			}
		}
		else
		{
			setStatusMessage(
				toolsImageResource.ICON_WAIT,
				i18nManager.getString(resourceBundleName, "MSG_Executing"));
			rs = statement.execute(stmt);
			updateCounter = statement.getUpdateCount();
		}
		if (timingItem.isSelected())
		{
			compileTime = System.currentTimeMillis() - start;
		}
		if (updateCounter > 0)
			debugMode = true;
		// After the bound loop stmt can be null, and then lastCommand keeps its previous value.
		if (stmt != null)
			lastCommand = stmt;
		// PLANONLY must be switched off before PLAN_TABLE is queried, and it is switched back on
		// only after the output is shown.
		if (planOnlyItem.isSelected())
		{
			statement.execute("SET PLANONLY OFF");
			rs =
				statement.execute(
					"SELECT * FROM PLAN_TABLE ORDER BY QUERY DESC, BLOCK, STEP");
			planExecuted = true;
		}
		if (rs)
		{
			uc = 0;
			resultSet = statement.getResultSet();
			uc = displayResultSet(resultSet, pooled);
			double time = System.currentTimeMillis() - start;
			if (timingItem.isSelected())
			{
				args[0] = new Integer(uc);
				// time is a double, so 2500 ms shows as 2.5; compileTime uses 1000.0 for the same
				// reason.
				args[1] = new Double(time / 1000);
				args[2] = new Double(compileTime / 1000.0);
				timeLabel.setText(args[1].toString() + " sec");
				setStatusMessage(
					i18nManager.getString(
						resourceBundleName,
						"MSG_Row_Selected_Timed_And_Compiled_Timed",
						args));
			}
			else
			{
				setStatusMessage(
					uc
						+ i18nManager.getString(
							resourceBundleName,
							"MSG_Row_Selected"));
			}
			commandArea.requestFocus();
		}
		else if (updateCounter <= 0)
		{
			if (timingItem.isSelected())
			{
				args[0] =
					new Double(
						(System.currentTimeMillis() - start) / 1000.0);
				timeLabel.setText(args[0].toString() + " sec");
				args[1] = new Double(compileTime / 1000.0);
				setStatusMessage(
					i18nManager.getString(
						resourceBundleName,
						"MSG_Row_Affected_Timed_And_Compiled_Timed",
						args));
			}
			else
			{
				setStatusMessage("OK");
			}
		}
		else
		{
			if (timingItem.isSelected())
			{
				args[0] = new Integer(updateCounter);
				args[1] =
					new Double(
						(System.currentTimeMillis() - start) / 1000.0);
				timeLabel.setText(args[1].toString() + " sec");
				setStatusMessage(
					i18nManager.getString(
						resourceBundleName,
						"MSG_Row_Affected_Timed",
						args));
			}
			else
			{
				setStatusMessage(
					updateCounter
						+ i18nManager.getString(
							resourceBundleName,
							"MSG_Row_Affected"));
			}
		}
		SQLWarning warn = connection.getWarnings();
		if (warn != null)
		{
			do
			{
				setStatusMessage(((warn).getMessage()));
				warn = warn.getNextWarning();
			}
			while (warn != null);
		}
		// Warnings are cleared so the next statement does not show them again.
		connection.clearWarnings();
		if (planExecuted)
			statement.execute("SET PLANONLY ON");
		return true;
	}
}
