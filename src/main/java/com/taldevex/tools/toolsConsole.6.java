package com.taldevex.tools;
import com.taldevex.i18n.i18nManager;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.net.netJDBCConnection;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

/* 
* Pointbase Console class.  Consists of a Table model and a Console.
*/
public class toolsConsole extends JFrame    
					  implements WindowListener, ActionListener, toolsConstants, toolsIObserver 
{
    private JTextArea outputArea = new JTextArea();

    private static int instanceCount = 0;
    private String scriptFile = null;

    final static String APP_TITLE = "PointBase(R) Console";
    static String banner = APP_TITLE + "\n";

    // history of commands given in the Command Area
    private Vector commandHistory = new Vector();

    private static String resourceBundleName = 
    	"com.taldevex.resource.resourceConsole";

    private boolean busy2 = false;
    private boolean dirty = false;

    // command area components
    private JTextArea commandArea;

    private static final int MAX_HISTORY_SIZE = 1000;
    
    JPanel contentPanel;
    
    // split pane components
    private JSplitPane mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
    private JTextArea messageArea;


    // the number of history items to show in the history menu.
    private int displayLimit = 10;

    // Menus
    private JMenu editMenu;
    private JMenu tableMenu;
    private JMenu historyMenu;

    JMenuItem executeMenuItem;
    JMenuItem timingItem;
    JMenuItem planOnlyItem;
    JMenuItem autoCommitItem;
    JMenuItem autoCommitItem2;
    JMenuItem pauseMenuItem;

    // Updatable result set buttons
    private JButton deleteRowButton;
    private JButton insertRowButton;
    private JButton cancelButton;

    private toolsCatalogViewer catalogViewer;

    private JTextField maxRowsField;
    private JLabel rowColumnLabel;

    // Results Panel and Tabbed Pane
    private JTabbedPane resultTabs;
    private String defaultUrl = "jdbc:pointbase:embedded:sample";
    private Connection connection;

    boolean debugMode = false;
    
    private boolean caretMode = true;
    
    // last executed command, used as the print job name
    private String lastCommand = "";
    
    private toolsConnectUserDialog connectDialog;
    
    private JTable resultTable;
    private toolsTableSorter tableSorter;
    AbstractTableModel tableModel;

    protected int m_maxNumPage = 1;

    
    /** Process a command.  Return true if this command is not meant
     * to be sent to the server (like SET ON/OFF or DISCONNECT)
     *
     * @param theCommand The command to process
     * @returns true if the command did not need anything done by the
     *	server, false if the command must be executed through JDBC.
     */
    boolean processCommand(String theCommand) throws SQLException {
	StringTokenizer stk;
	String token, token2;

	// Lines starting with "--" are comments and are never executed.
	if (theCommand.startsWith("--"))
		return true;

	if (theCommand.toUpperCase().startsWith("SET")) {
	    // it is a SET ON or SET OFF command

	    caretMode = true;

	    try {
		stk = new StringTokenizer(theCommand);
		token = (String) stk.nextElement();
		token = stk.nextToken();
		boolean b = false;
		token2 = stk.nextToken();
		// A value other than ON or OFF leaves b false, so "SET TIMING YES" acts as OFF.
		if (token2.equalsIgnoreCase("ON")) {
		    b = true;
		} else if (token2.equalsIgnoreCase("OFF")) {
		    b = false;
		}

		// doClick is used instead of setSelected so the menu item's action listener runs. It is
		// clicked only when its state differs from the one requested, because each click toggles
		// it.
		if (token.equalsIgnoreCase("TIMING")) {
		    if (!timingItem.isSelected() && b) {
			timingItem.doClick();
		    } else {
			if (timingItem.isSelected() && !b) {
			    timingItem.doClick();
			}
		    }
		}

		if (token.equalsIgnoreCase("AUTOCOMMIT")) {
		    if (!autoCommitItem.isSelected() && b) {
			autoCommitItem.doClick();
		    } else {
			if (autoCommitItem.isSelected() && !b) {
			    autoCommitItem.doClick();
			}
		    }
		}

		if (token.equalsIgnoreCase("PLANONLY")) {
		    if (!planOnlyItem.isSelected() && b) {
			planOnlyItem.doClick();
		    } else {
			if (planOnlyItem.isSelected() && !b) {
			    planOnlyItem.doClick();
			}
		    }
		}

		// DATALOG and PATH are the only SET options passed on to the server. TIMING, AUTOCOMMIT,
		// PLANONLY and any unknown option are consumed here.
		if (token.equalsIgnoreCase("DATALOG")) { // send
		    return false;
		} else {
		    if (token.equalsIgnoreCase("PATH")) { // send
			return false;
		    }
		}
		return true;
	    } catch (NoSuchElementException nx) {
		return true;
	    }
	} else {
	    // The length check keeps substring from throwing on commands shorter than the keyword. The
	    // match ignores case and is on the prefix only.
	    if (theCommand.length() >= "DISCONNECT".length() && 
		theCommand.substring(0, "DISCONNECT".length()).equalsIgnoreCase("DISCONNECT"))
		{

		stk = new StringTokenizer(theCommand);
		token = (String) stk.nextElement();
		token = stk.nextToken();

		// The second token only has to appear somewhere in the current connection URL, so
		// "DISCONNECT sample" matches "jdbc:pointbase:embedded:sample". The connection must be
		// open, because getMetaData is called on it.
		if (connection.getMetaData().getURL().indexOf(token,0) != -1) {
			int response = JOptionPane.showConfirmDialog(this,
		    wrapMessage(i18nManager.getString(resourceBundleName, "INFO_Disconnect")),
		    i18nManager.getString(resourceBundleName, "INFO_TITLE_Disconnect"),
		    JOptionPane.YES_NO_OPTION,
		    JOptionPane.QUESTION_MESSAGE);

		if (response == JOptionPane.YES_OPTION) {
				    disconnectFromDatabase();
				    stopMonitor();
				    disableActions();
				}
			} else {
			showMessageDialog(i18nManager.getString(resourceBundleName, 
								"MSG_NotConnected_ToDatabase", new Object[] { token}),
					   i18nManager.getString(resourceBundleName, "TITLE_Message"), 
					   JOptionPane.INFORMATION_MESSAGE);
		    }
		// DISCONNECT is always handled here and never sent, whether the user confirmed, declined,
		// or named a database that does not match.
		return true; // not sent
	    } else {
		if (theCommand.length() >= "DESCRIBE".length() && 
		    theCommand.substring(0, "DESCRIBE".length()).equalsIgnoreCase("DESCRIBE")) {

	            stk = new StringTokenizer(theCommand);
	            token = (String) stk.nextElement();
		    try {
		        token = stk.nextToken();

	            // A quoted name keeps its case and loses its quotes: the quotes become spaces and
	            // are then trimmed. An unquoted name is upper-cased before the lookup.
	            if (token.startsWith("\"") && token.endsWith("\"")) {
		        token = token.replace('\"',' ');
		        token = token.trim();
			    } else {
			        token = token.toUpperCase();
		    }

	        // The table name is used as a metadata pattern, with "%" for schema and column, so
	        // matching tables in every schema are listed. The result is always shown read-only.
	        displayResultSet(getConnection().getMetaData().getColumns(null,"%",token,"%"), false);
	        return true;
		    } catch (NoSuchElementException nx) {
			setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_Usage"));
			// With no table name this returns false, which by the contract above means the bare
			// DESCRIBE goes through JDBC.
			return false;
	            }
	        }
	    }
	}

	return false; 
    }


    /** This is a convenience method that wraps all message display in
     * the viewer. All messages posted to user also get impacted by
     * this method
     **/
    public void showMessageDialog(String msg, 
				   String title,
				   int status) {
	JOptionPane.showMessageDialog(this,
	    wrapMessage(msg),title, status, null);
    }

    /**
     * Sizes each column of the JTable so that its header and the value
     * in the first row are visible.
     */
    void sizeColumns() {
	Object columnValue = null;
	TableCellRenderer rendererHeader;
	TableCellRenderer rendererValue;
	int minWidth = 0;
	int longestVal = 0;
	for (int i = 0; i < tableModel.getColumnCount(); i++) {
	    TableColumn column = resultTable.getColumnModel().getColumn(i);
	    rendererHeader = column.getHeaderRenderer();
	    minWidth = column.getMinWidth();
	    if (rendererHeader != null) {

		// Here we set the tool tip, which displays the column name
		if (rendererHeader instanceof DefaultTableCellRenderer) {
	        ((DefaultTableCellRenderer)rendererHeader).setToolTipText(
			i18nManager.getString(resourceBundleName,
			"JTable_Column_Header_Tooltip",
			new Object[] {column.getHeaderValue()}));
		}
		Component comp = rendererHeader.getTableCellRendererComponent(resultTable,
									   column.getHeaderValue(),
									   false, false, 0,0);
		minWidth = comp.getPreferredSize().width;
	    }
	    if (resultTable.getRowCount() > 0) {
		columnValue = resultTable.getValueAt(0, i);
		rendererValue = (TableCellRenderer) resultTable.getDefaultRenderer(
									    tableModel.getColumnClass(i));
	
	 	Component comp = rendererValue.getTableCellRendererComponent(resultTable,
									
									  columnValue,false,false,0,i);
		longestVal = comp.getPreferredSize().width;
	    }
	    // The width is the larger of the header width and the first-row width, plus 100. A
	    // 40-pixel header with a 120-pixel value gives 220. Only row 0 is sampled, so longer
	    // values further down can be cut off.
	    column.setPreferredWidth(Math.max(minWidth+100,longestVal+100));
	}
    }

    /** 
     * This method displays the ResultSet in a table.
     * If isUpdatable is false the displayed ResultSet is read-only.
     *
     * @param rs The ResultSet to display in the table
     * @param isUpdatable True if the ResultSet instance is updatable
     * @return the number of rows in the table
    */
    int displayResultSet(ResultSet rs, boolean isUpdatable)
	throws SQLException {

	int rowCount = 0;
	int maxRowToDisplay = 0;

        // show the Results tab
        resultTabs.setSelectedIndex(0);

	executeMenuItem.setEnabled(true);
	autoCommitItem2.setEnabled(true);
	pauseMenuItem.setEnabled(true);

	try {
	    // If the field is empty or not a number, maxRowToDisplay stays 0.
	    maxRowToDisplay = Integer.parseInt(maxRowsField.getText());
	} catch (Exception e) {
	}

	if (isUpdatable) {
	    insertRowButton.setText(i18nManager.getString(resourceBundleName, 
			 "Updatable_Output_Button_InsertNewRow"));
	    insertRowButton.setActionCommand("Insert New Row");
	    // enable the insert row and delete row buttons AND the
	    // cancel updates button.
	    deleteRowButton.setEnabled(true);
	    insertRowButton.setEnabled(true);
	    cancelButton.setEnabled(true);

	    // set the table model to an updatable table model
            tableModel = new toolsResultSetDataModel2(this,resultTable);
	    // An updatable result is bound to the table directly and bypasses tableSorter. A read-only
	    // result is wrapped in the sorter, so only read-only output can be sorted.
	    resultTable.setModel(tableModel);
	    ((toolsResultSetDataModel2)tableModel).populateResultSet(rs, maxRowToDisplay);

	} else {
	    // the resultset is not updatable so disable the insert row
	    // and delete row buttons
	    deleteRowButton.setEnabled(false);
	    insertRowButton.setEnabled(false);
	    cancelButton.setEnabled(false);
	    resultTable.setModel(tableSorter);
	    tableModel = new toolsResultSetDataModel(resultTable);
	    tableSorter.setModel(tableModel);
	    ((toolsResultSetDataModel)tableModel).populateResultSet(rs, maxRowToDisplay);

	}

	// The label shows rows/columns, for example "25/4".
	rowColumnLabel.setText(new StringBuffer().append(tableModel.getRowCount()).append("/").append(tableModel.getColumnCount()).toString());
	sizeColumns();

	// get number of rows returned
	rowCount = resultTable.getRowCount();

	return rowCount;

    }

    /** 
     * This method handles SQLException.  It reports the SQL State and 
     * SQL Message to the user.
    */
    public void handleSQLException(SQLException sx){
	Object[] arguments = new Object[5];

	setStatusMessage("");

	// Get the SQL State and Message from the SQLException and report to user
	arguments[0] = sx.getSQLState();
	arguments[1] = sx.getMessage();
	showMessageDialog( i18nManager.getString(resourceBundleName, "MSG_SQL_State", arguments),
			   i18nManager.getString(resourceBundleName, "TITLE_Error"),
			   JOptionPane.ERROR_MESSAGE);
    }

    /**
     * This method handles Exceptions.  It reports the Exception to the user.
     */
    public void handleException(Exception x) {
	handleException(x,null);
    }

    /**
     * This method handles Exceptions.  It reports the Exception to the user.
     */

    public void handleException(Exception x, String jdbcClassName){
	// A ClassNotFoundException gets the driver-specific message only when a class name is given.
	// Otherwise it falls through to the generic dialog.
	if (jdbcClassName != null && x instanceof ClassNotFoundException) {
	    reportDriverError(x, jdbcClassName);
	}else if (x instanceof InstantiationException) {
	    reportInstantiation(x);
	}else if (x instanceof IllegalAccessException) {
		    reportIllegalAccess(x);
	}else {
	    setStatusMessage("");
	    showMessageDialog(x.getMessage(),
			      i18nManager.getString(resourceBundleName, "TITLE_Error"),
			      JOptionPane.ERROR_MESSAGE); 
	}
    }
   

    /*
     * Report if jdbc driver was not found
     */
    private void reportDriverError(Exception x, String jdbcClassName) {
	Object arg[] = new Object[5];

	setStatusMessage("");

	// For the known driver classes the message also names the jar that supplies them. Any other
	// class uses ERR_Driver_1 with only the class name.
	if (jdbcClassName.equals("com.taldevex.jdbc.jdbcDriver")) {
	    arg[0] = jdbcClassName;
	    arg[1] = "pbembeddedXXX.jar";
	    showMessageDialog(i18nManager.getString(resourceBundleName, "ERR_Driver", arg),
			      i18nManager.getString(resourceBundleName, "TITLE_Error"),
			      JOptionPane.ERROR_MESSAGE); 
	} else if (jdbcClassName.equals("com.taldevex.net.netJDBCDriver")) {
	    arg[0] = jdbcClassName;
	    arg[1] = "pbclientXXX.jar";
	    showMessageDialog(i18nManager.getString(resourceBundleName, "ERR_Driver", arg),
			      i18nManager.getString(resourceBundleName, "TITLE_Error"),
			      JOptionPane.ERROR_MESSAGE); 
	} else if (jdbcClassName.equals("com.taldevex.jdbc.jdbcUniversalDriver")) {
	    arg[0] = jdbcClassName;
	    arg[1] = "pbclientXXX.jar or pbembeddedXXX.jar";
	    showMessageDialog(i18nManager.getString(resourceBundleName, "ERR_Driver", arg),
			      i18nManager.getString(resourceBundleName, "TITLE_Error"),
			      JOptionPane.ERROR_MESSAGE);
	} else {
	    arg[0] = jdbcClassName;
	    showMessageDialog(i18nManager.getString(resourceBundleName,  "ERR_Driver_1", arg),
			      i18nManager.getString(resourceBundleName, "TITLE_Error"),
			      JOptionPane.ERROR_MESSAGE); 
	}
    }

    /*
     * Report if the jdbc driver could not be accessed
     */
    private void reportIllegalAccess(Exception x) {
	setStatusMessage("");
	showMessageDialog(x.toString(),
			   i18nManager.getString(resourceBundleName, "ERR_IllegalAccess"),
			   JOptionPane.ERROR_MESSAGE); 
    }

    /*
     * Report if the jdbc driver could not be instantiated
     */
    private void reportInstantiation(Exception x) {
	setStatusMessage("");
	showMessageDialog(x.toString(),
			   i18nManager.getString(resourceBundleName, "ERR_Instantiation"),
			   JOptionPane.ERROR_MESSAGE); 
    }

    /*
     * Report if the look and feel is not supported.
     */
    public void handleUnSuportedLookAndFeelException(UnsupportedLookAndFeelException x) {
	setStatusMessage("");
	showMessageDialog(x.toString(),
			  i18nManager.getString(resourceBundleName, "ERR_UnsupportedLookAndFeel"),
			  JOptionPane.ERROR_MESSAGE); 
    }



    Connection getConnection(){
	return connection;
    }

    /** Get the initial default URL.
     * @return the initial connection URL
     */
    String getDefaultUrl() {
	return defaultUrl;
    }


    /**
    * Handle command execution.
    */
    public void runSQL(String sqltoexecute) throws SQLException  {
	Object arguments[] = new Object[5];
	int rowCount = 0;
	long before = 0;

        // start timing the execution of a SQL statement
	if (timingItem.isSelected()) {
	    // before is set only when timing is on, and elapsed time is read only under the same
	    // check. 1500 ms is reported as 1.5 seconds.
	    before = System.currentTimeMillis();
	}

	// for print header
	lastCommand = sqltoexecute;

	setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Executing"));

	Statement stmt = null;
	try {
	    // create the statement and execute the SQL statement.
	    stmt = connection.createStatement();
	    stmt.execute(sqltoexecute);

	    // handle queries that return multiple result sets
	    do {
		// get the next result set (if there is more than one)
		ResultSet rs = stmt.getResultSet();

		// if there is no result set, the statement did not return
		// rows, so display a message that the statement was executed.
		if (rs == null) {
		    debugMode = true;
		    if (timingItem.isSelected()) {
			arguments[0] = new Double((double) (System.currentTimeMillis() - before)/1000);
			setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_Time", arguments));
		    } else {
			setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_OK_Succedded"));
		    }
		    String msg = sqltoexecute + i18nManager.getString(resourceBundleName,
								       "MSG_Succedded");
		    showMessageDialog(msg,
				      i18nManager.getString(resourceBundleName, 
							    "TITLE_Success"),
				      JOptionPane.INFORMATION_MESSAGE);
		    
		} else {
		    // there is a result set so display it the table viewer
		    rowCount = displayResultSet(rs,false);
		    // displayResultSet has already copied the rows into the table model, so the result set
		    // can be closed before the next one is fetched.
		    rs.close();

		    // display how many rows this query returned, with the elapsed time if timing is on
		    if (timingItem.isSelected()) {
			arguments[0] = new Integer(rowCount);
			arguments[1] = new Double((double) (System.currentTimeMillis() - before)/1000);
			setStatusMessage(i18nManager.getString(resourceBundleName,
							   "MSG_Row_Selected_Timed",
							   arguments));
		    } else {
			setStatusMessage(new StringBuffer().append(rowCount).append(i18nManager.getString(resourceBundleName, "MSG_Row_Selected")).toString());
                    }
		}
	    } while (stmt.getMoreResults());
	} catch (SQLException sx) {
	    throw sx;
	} finally {
	    if (stmt != null) {
		stmt.close();
	    }
	}
    }

    /**
     * Post a message to the status indicator.
     */
    public void setStatusMessage(String msg) {
	setStatusMessage(null, msg);
    }

    /**
     * Post a message to the status indicator. The icon is not used.
     */

    public void setStatusMessage(ImageIcon statusIcon, String s) {
        Document doc = outputArea.getDocument();

        try {
            // Every message is appended on a new line and nothing is cleared. The icon argument is
            // ignored.
            doc.insertString(doc.getLength(), new StringBuffer().append("\n").append(s).toString(), null);
			// The end position is one past the last character, so this moves the caret to the end
			// and scrolls to the newest message. Any failure is swallowed.
			outputArea.setCaretPosition(doc.getEndPosition().getOffset()-1);
        } catch (Exception e) { }
    }

    /** Perform an explicit update of the display.
    */
    public void updateDisplay() {
	invalidate();
	validate();
	repaint();
    }

    /**
     * This returns commandArea, not outputArea, where status text is written.
     */
    JTextArea getOutputArea() {
	return commandArea;
    }

    /**
     * Drop the current catalog viewer.
     */
    void clearCatalogViewer() {
	catalogViewer = null;
    }

    
    void addToHistory(String cmd) {
	int size = commandHistory.size();
	// Commands are added one at a time, so the list is at most displayLimit + 1 long when it
	// reaches here. One removal at index 0 then drops the oldest entry before the new one is
	// added.
	if (size > displayLimit) {
	    // get rid of all but display limit elements
	    for (int i = 0; 
		 i < size && commandHistory.size() != displayLimit; i++) {
		commandHistory.removeElementAt(i);
	    }
	}
	commandHistory.addElement(cmd);
	// The history menu is rebuilt from the whole list after every addition.
	populateMenu(commandHistory, historyMenu);
    }


    // creates control buttons
    private JButton createControlButton(final JMenuItem menuItem, ImageIcon icon, String description) {
	class ControlButtonWithItem extends JButton implements MouseListener {
	    public ControlButtonWithItem(String s, ImageIcon i, final JMenuItem menuItem) {
		super(s, i);

		setBorderPainted(false);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setMargin(new Insets(3, 7, 3, 7));

		
		this.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The toolbar button forwards to the menu item, so both share one action path and stay
			// in step.
			menuItem.doClick();
		    }	
	        });
		this.addMouseListener(this);
	    }	
	    public void mouseClicked(MouseEvent e) {}
	    public void mousePressed(MouseEvent e) {}
	    public void mouseReleased(MouseEvent e) {}
	    /**
	     * The border and focus ring are painted only while the pointer is over the button.
	     */
	    public void mouseEntered(MouseEvent e) {
		if (e.getComponent() instanceof JButton) {
		    ((JButton)e.getComponent()).setBorderPainted(true);
		    ((JButton)e.getComponent()).setFocusPainted(true);
		}
	    }
	    public void mouseExited(MouseEvent e) {
		if (e.getComponent() instanceof JButton) {
		    ((JButton)e.getComponent()).setBorderPainted(false);
		    ((JButton)e.getComponent()).setFocusPainted(false);
		}
	    }
	}

	return new ControlButtonWithItem(description, icon, menuItem);
    }


    // create menu button
    private JButton createMenuButton(final JMenu myMenu, ImageIcon icon, String description) {
	class ControlButtonWithMenu extends JButton implements MouseListener {
	    public ControlButtonWithMenu(String s, ImageIcon i, final JMenu myMenu) {
		super(s, i);

		setBorderPainted(false);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setMargin(new Insets(3, 7, 3, 7));
		
		this.addMouseListener(this);
	    }	
	    public void mouseClicked(MouseEvent e) {}
	    public void mousePressed(MouseEvent e) {}
	    public void mouseReleased(MouseEvent e) {}
	    public void mouseEntered(MouseEvent e) {
		if (e.getComponent() instanceof JButton) {
		    ((JButton)e.getComponent()).setBorderPainted(true);
		    ((JButton)e.getComponent()).setFocusPainted(true);
		}
	    }
	    public void mouseExited(MouseEvent e) {
		if (e.getComponent() instanceof JButton) {
		    ((JButton)e.getComponent()).setBorderPainted(false);
		    ((JButton)e.getComponent()).setFocusPainted(false);
		}
	    }
	}

	return new ControlButtonWithMenu(description, icon, myMenu);
    }


    // create menu items: type 1 is a radio item, type 2 a check box item,
    // anything else a plain item
    private JMenuItem createMenuItem(JMenu menuName, int type,
				     String text, int keyBinding, String toolTip,
				     Icon iconImage) {
	JMenuItem item = null;

	switch (type) {

	case 1:
	    item = new JRadioButtonMenuItem();
	    break;
	case 2:
	    item = new JCheckBoxMenuItem();
	    break;
	default:
	    item = new JMenuItem();
	}
	item.setText(text);
	// The accelerator is Ctrl plus the key. The final true makes it fire on key release. Zero or a
	// negative value means no shortcut.
	if (keyBinding > 0) {
	    item.setAccelerator(KeyStroke.getKeyStroke(keyBinding,
						       InputEvent.CTRL_MASK,
						       true));  
	}
	if (toolTip != null) {
	    item.setToolTipText(toolTip);
	}
	if (iconImage != null) {
	    item.setIcon(iconImage);
	}
	
	// Every menu item reports to this frame's actionPerformed.
	item.addActionListener(this);
	menuName.add(item);
	
	return item;
    }


    /**
     * This function prints the table to a printer
     **/
    public void printData() {
        try {
            // retrieve the printjob
	    PrinterJob printJob = PrinterJob.getPrinterJob();

            // set what we are going to print
	    printJob.setPrintable(new DataPrintable());

    	    // make sure they want to print
	    if (!printJob.printDialog())
		return;		  

            // reset max page number
	    m_maxNumPage = 1;
	    printJob.print();		  
        }catch (PrinterException e) {
	    e.printStackTrace();
	    System.err.println(new StringBuffer().append(i18nManager.getString(resourceBundleName,
					      "MSG_PrintingError")).append(e.toString()).toString());
        }
    }  
    
    private String getLicenseText() {
	String s = new String();
	// For a null connection or any other connection type the result is the empty string.
	if (connection instanceof jdbcConnection) {
            s = ((jdbcConnection)connection).getLicenseInfo();
	} else {
	    if (connection instanceof netJDBCConnection) {
		s = ((netJDBCConnection)connection).getLicenseInfo();
	    }
	}
	return s;
    }

   /* 
    * Prints the contents of the result table through an AWT print job.
    * The title is printed first, then the column headers and the rows;
    * the line variable (y) tracks how much has been printed, and a new
    * page is started when the current page is full.
    */	
    void printResults() {
	String jobName = lastCommand;
	TableModel model = resultTable.getModel();
	TableColumnModel colModel = resultTable.getColumnModel();
	PrintJob pj = getToolkit().getPrintJob( this, jobName, null );
	if( pj != null ) 
	    {
		Graphics pageGraphics = pj.getGraphics();
		if( pageGraphics != null ) 
		    {
			int x = 50, y = 50;
		
			try {
			    int cols = model.getColumnCount();
			
			    pageGraphics.setFont( new Font( "SansSerif", Font.BOLD, 18 ) );

			    pageGraphics.drawString( getTitle(), x, y );
			    pageGraphics.drawLine( x, y+5, (x + ( pageGraphics.getFontMetrics().charWidth( 'X' )*jobName.length() )), y+5 );

			    pageGraphics.setFont( new Font( "SansSerif", Font.PLAIN, 8 ) );

			    int[] columnWidth = new int[cols];
			    for( int nR = 0; nR < columnWidth.length; nR++ )
				columnWidth[nR] = 0;
			
			    // Column widths are measured in characters for String cells and in pixels for
			    // ImageIcon cells. Other cell types do not affect the width.
			    for( int nR = 0; nR < model.getRowCount(); nR++ ) {
				for  (int j = 0; j < cols; j++ )  {
				    Object value = model.getValueAt( nR, j );
				    if( value instanceof String ) {
					if( ((String)value).length() > columnWidth[j] )
					    columnWidth[j] = ((String)value).length();
				    }
				    else if( value instanceof ImageIcon ) {
					int w = ((ImageIcon)value).getImage().getWidth( this );
					if( w > columnWidth[j] )
					    columnWidth[j] = w;
				    }
				}
			    }
			    /**
			       Check header length vs column width
			    */
			    for( int i1 = 1; i1 <= cols; i1++ ) {
				// Header values are cast to String, so every header must be a String.
				String head = (String) colModel.getColumn( i1-1 ).getHeaderValue();
				if( head.length() > columnWidth[i1-1] )
				    columnWidth[i1-1] = head.length();
			    }	
	
			    for( int nR = 0; nR < model.getRowCount(); nR++ ) {
					// A page starts on the first row, when y is still 50, and whenever y passes
					// 800. Row 0 stays on the first page, which also holds the title. Later breaks
					// dispose the page and fetch a new one.
					if( y > 800 || y == 50 ) {
						if( nR > 0 ) {
							pageGraphics.dispose();
							pageGraphics = pj.getGraphics();
					    }
						y = 100;
						x = 50;
						printHeader( pageGraphics, colModel, 8, x, y, cols, columnWidth );
						y += 15;
					}
	
				    // Each row is 12 points below the previous one. The header block takes 15
				    // points below y = 100.
				    y += 12;
				    x = 50;
	
				    StringBuffer sb = new StringBuffer();
				    // Only String and ImageIcon cells are drawn. An image also pushes y down by
				    // its height so the next row does not overlap it.
				    for  (int j = 0; j < cols; j++ )  {
					Object value = model.getValueAt( nR, j );
					if( value instanceof String ) {
					    pageGraphics.drawString( (String)value, x, y );
	
					    // A text column advances 8 points per character plus 4 characters of
					    // padding. A width of 10 gives 112 points.
					    x += 8 * ( columnWidth[j] + 4 );
					}
					else if( value instanceof ImageIcon ) {
					    pageGraphics.drawImage( ((ImageIcon)value).getImage(),x,y,this);
    					    x += ((ImageIcon)value).getImage().getWidth(this); 
					    y += ((ImageIcon)value).getImage().getHeight(this);  // add the height of image to y to not draw
								 // on top of this item		
					}
		                    }	
				}
			}
			catch( Exception e ) { } 

			// Any exception while drawing is swallowed. The page is still disposed and the job
			// ended, so whatever was drawn is still printed.
			pageGraphics.dispose();
			pj.end();
			pj.finalize();
		    }
		}
    }


    /*writes the headerNames to the page*/

    void printHeader(Graphics pageGraphics,
		     TableColumnModel colModel,
    		     int WIDTH, int x, int y, int cols, 
		     int[]columnWidth) throws SQLException
 	{
	int length = 0;
	for(int k1 = 1; k1 <=cols; k1++)
	    {
	    pageGraphics.drawString((String) colModel.getColumn(k1-1).getHeaderValue(),x,y);
      	    // The underline spans (4 + width) * WIDTH. With WIDTH 8 and width 10 that is 112, and
      	    // the next header starts 5 points further on.
      	    length = (4+columnWidth[k1-1])*WIDTH;
            pageGraphics.drawLine(x, y + 5, x+length, y + 5); 
	    x = x+length+5;	    
	    }
  	}

    /** 
     * This method prompts the user for the username and the password.
     */
    String[] promptConnectUser(String dsp,String u, String p, 
						boolean c, boolean r, boolean n) {

	// The dialog is kept in connectDialog, and its results are read after show returns.
	connectDialog = new toolsConnectUserDialog (this,dsp,u,p,c,r,n);

	connectDialog.setLocationRelativeTo( this );
	connectDialog.show();

	return connectDialog.getResults();
    }

    /**
     * This method opens the Create User Wizard 
     */
    void openCreateUserWizard() throws SQLException {
    	new toolsCreateUserWizard(this);
    }    

}
