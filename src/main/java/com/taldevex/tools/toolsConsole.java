/*
 * Builds a Swing console window for typing SQL against one shared JDBC connection, browsing the
 * catalog, and viewing results either in a grid or as a text log. initialize lays out the menus,
 * toolbar, editor, result tabs and status log, then connects, opening a prompt when any credential
 * is missing. Most menu items report to actionPerformed, which picks a branch by comparing event
 * sources; toolbar buttons simply click their menu item. Long work is handed to helper threads
 * that post back to the Swing event thread. The connection, the check-item states (timing,
 * plan-only, autocommit, spool), the undo manager and the favorites and history vectors are shared
 * across these paths, and savePreferences writes the persistent parts to the config file on exit.
 */
package com.taldevex.tools;
import com.taldevex.i18n.i18nManager;
import java.awt.Font;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import com.taldevex.dbga.dbgaMain;
import com.taldevex.dbga.dbgaProcessIniProps;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.net.netJDBCConnection;
import com.taldevex.session.sessionManager;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;
import javax.swing.text.TextAction;

/**
 * PointBase Console is a GUI based tool for the PointBase database.
 */
public class toolsConsole extends JFrame implements WindowListener, ActionListener, toolsConstants, toolsIObserver {

    /**
     * RedoAction for UndoableEdit support
     */
    class RedoAction extends AbstractAction {

        /**
         * Starts disabled because the UndoManager has nothing to redo until an edit has been
         * undone; update turns it on once redo becomes possible.
         */
        public RedoAction() {

            super( "Redo" );
            setEnabled( false );
            
        }
 

            /**
            * processes the redoAction
            * @param ae an action event
            */
        public void actionPerformed( ActionEvent ae ) {
            // A CannotRedoException is swallowed, so an out-of-date enabled state only results in
            // nothing happening; the refresh below still runs.
            try {
                undo.redo();
            } catch ( CannotRedoException cre ) {
            }
            // Redoing an edit makes an undo possible again, so the undo action's state is re-read
            // from the manager as well as this one.
            update();
            getUndoAction( 
                 toolsConsole.this ).update();
        }

            /**
            * updates the redoAction
            */
        protected void update() {
            // Both branches set the same localized label and differ only in the enabled flag; menu
            // items bound through bindAction follow both changes through ActionChangedListener.
            if ( undo.canRedo() ) {
                setEnabled( true );
                putValue( Action.NAME, i18nManager.getString( getResourceName(), "MENU_ITEM_Redo" ) );
            } else {
                setEnabled( false );
                putValue( Action.NAME, i18nManager.getString( getResourceName(), "MENU_ITEM_Redo" )  );
            }
        }

    } 

    /**
     * UndoAction for UndoableEdit support
     */
    class UndoAction extends AbstractAction {

            /**
            * constructor
            */
        public UndoAction() {
            // The name "Undo" is the NAME value under which initialize caches this action in
            // actionCache, so it must match the getAction("Undo") lookup made before any edit
            // renames it.
            super( "Undo" );
            setEnabled( false );
        }

            /**
            * processes the undoAction
            * @param ae an action event
            */
        public void actionPerformed( ActionEvent ae ) {
            // An undo failure is ignored; the state refresh below still runs, so the menu items
            // end up matching the manager.
            try {
                undo.undo();
            } catch ( CannotUndoException cue ) {
            }

            // After an undo a redo may become possible, so both actions re-read the shared
            // UndoManager.
            update();
            getRedoAction( 
                  toolsConsole.this  ).update();
        }

            /**
            * updates the undoAction
            */
        protected void update() {
            // As in RedoAction.update, only the enabled flag depends on the manager; the label is
            // the same localized text in both branches.
            if ( undo.canUndo() ) {
                setEnabled( true );
                putValue( Action.NAME, i18nManager.getString( getResourceName(), "MENU_ITEM_Undo" ) );
            } else {
                setEnabled( false );
                putValue( Action.NAME, i18nManager.getString( getResourceName(), "MENU_ITEM_Undo" )  );
            }
        }
    }

    /**
     * to handle undoableEdit operations
     */
    class UndoHandler implements UndoableEditListener {
            /**
            * undoableEditHappened
            * @param uee an event
            */
        public void undoableEditHappened( UndoableEditEvent uee ) {
            // Every edit on the current editor document lands in the one shared UndoManager.
            // Adding an edit discards whatever could previously be redone, so both actions are
            // refreshed after each edit.
            undo.addEdit( uee.getEdit() );
            getUndoAction( 
                         toolsConsole.this )
                                  .update();
            getRedoAction( 
                                  toolsConsole.this
                                  ).update();
        }
    }

    /**
     * Base name of the resource bundle used by every i18nManager.getString call in this class and
     * its nested classes; getResourceName exposes it to the static helper threads.
     */
    private static String resourceBundleName = "com.taldevex.resource.resourceConsole";
    private JTextArea resultTextArea = new JTextArea();
    /**
     * When true the console is hosted by another program: exit, closing the window and cancelling
     * the startup connect prompt dispose the frame without calling System.exit.
     */
    private boolean pluginMode = false;
    private boolean modified = false;
    /**
     * Filled in main from the keys in defaultArgs and read by printParams to pad parameter names
     * into a column.
     */
    private static int longestKeyLength = 0;
    /**
     * Path chosen in chooseSpoolFile; null while spooling is off. It is passed to each commander
     * and named in the status log when a script finishes.
     */
    private String spoolFile = null;
    static final String APP_TITLE = "PointBase(R) Console";
    /**
     * A relative name, so it resolves against the working directory: the no-arg constructor and
     * main read it, savePreferences overwrites it.
     */
    static final String CONFIG_FILE_NAME = "PointBase(R) Console.rc";
    /**
     * First line of the About dialog text.
     */
    static String banner = "PointBase(R) Console\n";
    /**
     * Static text built up in initialize from version, OS and Java lines and placed at the top of
     * the system information dialog.
     */
    static String emptyText = "";
    /**
     * Keys of the config properties file. savePreferences writes them and initialize and main read
     * them; some of those reads use the literal strings rather than these constants, so each
     * literal and constant must stay equal.
     */
    static final String DRIVER_KEY = "DRIVER";
    static final String URL_KEY = "URL";
    static final String FAVORITES_KEY = "FAVORITES";
    static final String FAVORITES_NONE = "NONE";
    static final String HISTORY_KEY = "HISTORY";
    static final String HISTORY_NONE = "NONE";
    static final String APP_X_KEY = "APP_X";
    static final String APP_Y_KEY = "APP_Y";
    static final String APP_WIDTH_KEY = "APP_WIDTH";
    static final String APP_HEIGHT_KEY = "APP_HEIGHT";
    static final String USERNAME_KEY = "USERNAME";
    private JPanel timePanel;
    /**
     * Saved statements loaded from the ';'-separated FAVORITES property; populateMenu turns them
     * into the View Favorites submenu and runCurrentStatement appends to it in plan mode.
     */
    private Vector favorites = new Vector();
    /**
     * Statements recently executed with history on; loadHistory and addToHistory keep its length
     * near displayLimit.
     */
    private Vector commandHistory = new Vector();
    /**
     * Set from the connection's isEvaluation flag; together with dirty it selects the evaluation
     * text in initialize and the extra contact lines in showAboutDialog.
     */
    private boolean busy2 = false;
    /**
     * Set from the connection's isSizeRestricted flag and used together with busy2.
     */
    private boolean dirty = false;
    /**
     * The SQL editor. createEditor builds it in initialize, and nextStatement, executeScript and
     * the save and print paths all read their text from it.
     */
    private JTextArea commandArea;
    private static final int MAX_HISTORY_SIZE = 1000;

    JPanel contentPanel;
    /**
     * Vertical split whose top is the editor panel and whose bottom is the result tab set;
     * buildOutputTabs replaces the bottom each time it runs.
     */
    private JSplitPane mainSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, false ); 
    /**
     * Outer vertical split: catalog viewer and editor above, the status log with its clear button
     * below.
     */
    JSplitPane mainSplit;
    /**
     * Horizontal split between the catalog viewer on the left and mainSplitPane on the right.
     */
    private JSplitPane editorSplitPane;
    /**
     * Text tab of the result area; executeScript routes script output into it through
     * MyOutputWriter.
     */
    private JTextArea messageArea;
    private JToolBar toolBar = new JToolBar();
    private JMenuBar menuBar = new JMenuBar();

    /**
     * Number of history entries kept: loadHistory reads at most this many, and addToHistory trims
     * towards it.
     */
    private int displayLimit = 10;

    private JMenu fileMenu;
    private JMenu saveAsMenu;
    private JMenu editMenu;
    private JMenu sqlMenu;
    private JMenu resultMenu;
    private JMenu dbaMenu;
    private JMenu favoritesMenu;
    private JMenu viewFavoritesMenu;

    private JMenu historyMenu;
    private JMenu createMenu;
    private JMenu dropMenu;
    private JMenu grantMenu;
    private JMenu revokeMenu;
    private JMenu alterMenu;
    private JMenu executeMenu;
    private JMenu windowMenu;
    private JMenu toolsMenu;

    private JMenu helpMenu;

    /**
     * These items are compared by identity in actionPerformed, so each field must hold the very
     * object that createMenuItem registered with this frame as listener.
     */
    JMenuItem openItem;
    JMenuItem saveItem;
    JMenuItem newItem;
    JMenuItem saveAsOutputItem;
    JMenuItem saveAsInputItem;
    JMenuItem importItem;
    JMenuItem exportItem;
    /**
     * executeOutputItem and executeUpdatableItem sit in the Execute submenu; the two *MenuItem
     * fields are separate items built in initialize that lead to the same branches of
     * actionPerformed.
     */
    JMenuItem executeOutputItem;
    JMenuItem executeUpdatableItem;
    JMenuItem executeOutputMenuItem;
    JMenuItem executeUpdatableMenuItem;
    JMenuItem executeAllItem;
    JMenuItem stopOnErrorItem;
    JMenuItem timingItem;
    JMenuItem planOnlyItem;
    JMenuItem autoCommitItem;
    JMenuItem exitItem;
    JMenuItem clearInputItem;
    JMenuItem clearOutputItem;
    JMenuItem tableItem;
    JMenuItem columnItem;
    JMenuItem disconnectItem;
    JMenuItem databasePropItem;
    JMenuItem newDatabaseItem;
    JMenuItem unloadItem;
    JMenuItem spoolItem;
    JMenuItem createTriggerItem;
    JMenuItem createRoleItem;
    JMenuItem createTableItem2;
    JMenuItem createRoutineItem;
    JMenuItem createIndexItem;
    JMenuItem createUserItem;
    JMenuItem createSchemaItem;
    JMenuItem dropIndexItem;
    JMenuItem dropTriggerItem;
    JMenuItem dropRoleItem;
    JMenuItem dropTableItem;
    JMenuItem dropRoutineItem;
    JMenuItem dropUserItem;
    JMenuItem grantRoleItem;
    JMenuItem grantPrivilegeItem;
    JMenuItem consoleItem;
    JMenuItem alterUserItem;
    JMenuItem alterTableItem;
    JMenuItem revokePrivilegeItem;
    JMenuItem addFavoriteItem;
    JMenuItem organizeFavoritesItem;
    JMenuItem helpTopicsItem;
    JMenuItem showSystemItem;
    JMenuItem aboutItem;
    JMenuItem commitItem;
    JMenuItem rollbackItem;
    JMenuItem undoItem;
    JMenuItem redoItem;
    JMenuItem cutItem2;
    JMenuItem copyItem2;
    JMenuItem pasteItem;
    JMenuItem selectAllItem;
    JMenuItem refreshItem;
    JMenuItem resultCopyItem;
    JMenuItem resultSelectAllItem;
    private JButton openButton;
    private JButton saveButton;
    private JButton connectButton;
    private JButton disconnectButton;
    private JButton executeButton;
    private JButton pasteButton;
    private JButton copyButton;
    private JButton executeUpdatableButton;

    private JButton executeAllButton;
    private JButton cutButton;
    private JButton exportButton;
    private JButton helpButton;
    private JButton commitButton;
    private JButton helpButton2;

    private JButton deleteRowButton;
    private JButton insertRowButton;
    private JButton updateRowButton;

    private String[] recentUrls = null;
    private String[] recentDrivers = null;
    /**
     * Tree of schemas and objects on the left. refresh(connection) rebuilds it after connecting,
     * disconnecting and schema changes; clearCatalogViewer can set it to null, so callers test it
     * first.
     */
    private toolsCatalogViewer catalogViewer;

    private JTextField maxRowsField;
    private JLabel rowColumnLabel;
    private JLabel timeLabel;

    private JTabbedPane resultTabs;

    /**
     * Connection defaults. connect overwrites all four after each successful connection, so
     * afterwards they describe the current connection and feed the next connect prompt, the system
     * information dialog and savePreferences.
     */
    private String defaultUrl = "jdbc:pointbase:embedded:sample";
    private String defaultDriver = "com.taldevex.jdbc.jdbcUniversalDriver";
    private String userName = "PBPUBLIC";
    private String defaultPassword = "PBPUBLIC";
    /**
     * The single JDBC connection shared by every action; null before the first connect and after
     * disconnectFromDatabase.
     */
    private Connection connection;
    
    
    // Identifier quote string of the connected database.
    private String identifierQuote;
    /**
     * Path of the script last opened or saved. Save writes straight to it when it is set;
     * clearScript and NewAction reset it to null so the next Save asks for a file.
     */
    private String currentScriptFile;
    /**
     * Config file properties handed in by the constructors; initialize reads window geometry, user
     * name, favorites and history from it.
     */
    private Properties appProperties;

    /**
     * Set after any positive update count or when runSQL gets a result without rows; cleared by
     * the Commit and Rollback items and by statements beginning with COMMIT.
     */
    boolean uncommittedChanges = false;
    /**
     * True between a '{' and the next '}' read by nextStatement; executeStatement reads it to know
     * that the next line supplies bound values.
     */
    private boolean inBoundValues = false;
    /**
     * Static table of console modes, refilled with defaults by every initialize call; getMode and
     * nulls read it.
     */
    private static Hashtable modes;

    /**
     * Passed to nextStatement as wasCurrent by runCurrentStatement; it starts true and every
     * assignment in this class sets it to true.
     */
    private boolean caretMode = true;
    
    // last executed command, used as the print job name
    private String lastCommand = "";
    /**
     * Indices into resultTabs: buildOutputTabs adds the grid tab first and the text tab second.
     */
    private static final int RESULT_TAB_GRID = 0;
    private static final int RESULT_TAB_TEXT = 1;
    private static final int RESULT_TAB_PLAN = 2;

    private static final double SPLIT_RATIO_TOP = .3;
    private static final double SPLIT_RATIO_BOTTOM = .80;

    /**
     * One Window menu item is created per installed look and feel; actionPerformed matches the
     * event's action command against these names before any other dispatch.
     */
    private UIManager.LookAndFeelInfo[] lookAndFeels = 
            UIManager.getInstalledLookAndFeels();

    private ImageIcon logoIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;
    /**
     * Replaced by a new chooser on each open, save, unload and spool dialog that uses it.
     */
    private JFileChooser fileChooser;
    /**
     * Last directory approved in any file chooser, so the next chooser opens there; starts at the
     * working directory.
     */
    private File currentDirectory = new File(".");

    // font for menu
    public static Font m_fMenuFont = new Font("Dialog", Font.PLAIN, 11);

    // resource for menu/menuitem title
    public static final String mPrefix   = "MENU";
    public static final String mIPrefix  = "MENU_ITEM";
    public static final String mITPrefix = "MENU_ITEM_TOOLTIP";

    /**
     * These fonts become UIManager defaults in the static block, before any component exists, so
     * every Swing component built later picks up the 11-point sizes.
     */
    static Font dialogFont = new Font("Dialog", Font.PLAIN, 11);
    static Font serifFont = new Font("Serif", Font.PLAIN, 11);
    static Font sansSerifFont = new Font("SansSerif", Font.PLAIN, 11);
    static Font monospacedFont = new Font("Monospaced", Font.PLAIN, 11);

    /**
     * Alternating name and default-value pairs; main fills its argument properties from them and
     * rejects any "-name" not listed here.
     */
    private static String[] defaultArgs;

	static{
		// Runs once when the class loads, so the defaults are in place before main or a host
		// program builds the frame.
		UIManager.getDefaults().put("Button.font",dialogFont);
		UIManager.getDefaults().put("ToggleButton.font",dialogFont);
		UIManager.getDefaults().put("RadioButton.font",dialogFont);
		UIManager.getDefaults().put("CheckBox.font",dialogFont);
		UIManager.getDefaults().put("ColorChooser.font",dialogFont);
		UIManager.getDefaults().put("ComboBox.font",dialogFont);
		UIManager.getDefaults().put("Label.font",dialogFont);
		UIManager.getDefaults().put("List.font",dialogFont);
		UIManager.getDefaults().put("MenuBar.font",dialogFont);
		UIManager.getDefaults().put("MenuItem.font",dialogFont);
		UIManager.getDefaults().put("RadioButtonMenuItem.font",dialogFont);
		UIManager.getDefaults().put("CheckBoxMenuItem.font",dialogFont);
		UIManager.getDefaults().put("Menu.font",dialogFont);
		UIManager.getDefaults().put("PopupMenu.font",dialogFont);
		UIManager.getDefaults().put("OptionPane.font",dialogFont);
		UIManager.getDefaults().put("Panel.font",dialogFont);
		UIManager.getDefaults().put("ProgressBar.font",dialogFont);
		UIManager.getDefaults().put("ScrollPane.font",dialogFont);
		UIManager.getDefaults().put("Viewport.font",dialogFont);
		UIManager.getDefaults().put("TabbedPane.font",dialogFont);
		UIManager.getDefaults().put("Table.font",dialogFont);
		UIManager.getDefaults().put("TableHeader.font",dialogFont);
		UIManager.getDefaults().put("TextField.font",sansSerifFont);
		UIManager.getDefaults().put("PasswordField.font",monospacedFont);
		UIManager.getDefaults().put("TextArea.font",dialogFont);
		UIManager.getDefaults().put("TextPane.font",serifFont);
		UIManager.getDefaults().put("EditorPane.font",serifFont);
		UIManager.getDefaults().put("TitledBorder.font",dialogFont);
		UIManager.getDefaults().put("ToolBar.font",dialogFont);
		UIManager.getDefaults().put("ToolTip.font",sansSerifFont);
		UIManager.getDefaults().put("Tree.font",dialogFont);

		// default command line arguments, as name/value pairs
		defaultArgs = new String[] {
			"plugin", "false",
			"driver", "com.taldevex.jdbc.jdbcUniversalDriver",
			"url", "jdbc:pointbase:embedded:sample",
			"script", "<none>",
			"user", "PBPUBLIC",
			"password", "PBPUBLIC",
			"spoolfile", "<none>",
			"silent", "false"
		};
		// printerAvailable is declared further down without an initializer, so the value assigned
		// in this block is the one that stays.
		printerAvailable = false;
		// printing is available only when the printing API is present
		try {
			// Loading the print class by name means a runtime without it only sets the flag to
			// false instead of failing class loading.
			Class.forName("java.awt.print.PrinterJob");
			printerAvailable = true;
		} catch (Exception e) {
			printerAvailable = false;
		}
	} 

    private static final String SEPARATOR_LINE = "*****************************************************************";
    static boolean printerAvailable;

        /**
         * Shared by the delete, insert and update row buttons; it tells them apart by event
         * source.
         */
        UpdatableRowActionListener rowActionListener;
        private JScrollPane outputScroll;
        /**
         * Kept in a field so promptConnectUser can read the results after the modal show returns.
         */
        private toolsConnectUserDialog connectDialog;
        private JComponent currentComponent;
        /**
         * Maps each action's NAME value to the action; filled from getInputActions in initialize
         * and read through getAction.
         */
        private Hashtable actionCache;

        // undo, redo
        protected UndoableEditListener undoHandler = new UndoHandler();
        /**
         * One UndoManager for the editor. NewAction and loadScript move undoHandler onto each
         * replacement document so later edits keep landing here.
         */
        protected UndoManager undo = new UndoManager();
        private UndoAction undoAction = new UndoAction();
        private RedoAction redoAction = new RedoAction();
        private boolean autoSave = false;
        /**
         * Appended to the editor's own actions by getInputActions, so the cache holds Undo and
         * Redo beside the text actions.
         */
        private Action editActions[] = { undoAction, redoAction};
    
        /**
         * Fetched from the system toolkit on each result copy.
         */
        private Clipboard clipboard = null;
        /**
         * Help window created on first use by toolsConsole$15 and reused afterwards; a
         * look-and-feel change restyles it too.
         */
        private toolsHtmlFrame htmlFrame = null;

    /**
     * Grid on the first result tab; its model is tableSorter for read-only output or a
     * toolsResultSetDataModel2 for updatable output.
     */
    private JTable resultTable;
    // table sorter
    private toolsTableSorter tableSorter;
    /**
     * The model last filled by displayResultSet. For read-only output this is the model inside
     * tableSorter, not the table's own model.
     */
    AbstractTableModel    tableModel
;
    /**
     * Page count for DataPrintable: printData resets it to 1 and each print call recomputes it, so
     * page 0 is always printed and decides how many pages follow.
     */
    protected int		m_maxNumPage = 1;		// the maximum numbers of page

    /**
     * Set by startMonitor and cleared by stopMonitor.
     */
    private toolsMonitor monitor = null;


	
	/** Output area to display errors, info, etc. to the user.  */
	private JTextArea outputArea = new JTextArea();
	/** Indicates the state of the second connection.  */
	private boolean connected2 = false;
	JMenuItem toolBarItem;
	JMenuItem connectDatabaseItem;
	JMenuItem revokeRoleItem;

	JMenuItem perfMonitorItem;
	JMenuItem printItem;
	JMenuItem printOutputItem;
	
	private JButton rollbackButton;
	private JButton importButton;

    /**
     * Reads the config file from the working directory; a missing or unreadable file leaves the
     * properties empty, driver and URL then arrive as null and initialize opens the connect
     * prompt. Plugin mode is true here, so cancelling the prompt does not end the process.
     */
    public toolsConsole() {
        Properties properties = new Properties();
        try {
            FileInputStream stream = new FileInputStream(CONFIG_FILE_NAME);
            properties.load(stream);
            stream.close();
        } catch (Exception e) {
        }
        initialize(properties.getProperty(DRIVER_KEY, null), properties.getProperty(URL_KEY, null), null, "PBPUBLIC",
                "PBPUBLIC", properties, true);
    }

    /**
     * Standalone form: plugin mode is off, so cancelling the connect prompt or confirming exit
     * ends the process.
     */
    public toolsConsole(String driver, String url, String scriptFile, String userName, String password, Properties properties) {
        initialize(driver, url, scriptFile, userName, password, properties, false);
    }

    /**
     * Full form; main uses it with the command-line values and the plugin flag.
     */
    public toolsConsole(String driver, String url, String scriptFile, String userName, String password, Properties properties, boolean plugin) {
        initialize(driver, url, scriptFile, userName, password, properties, plugin);
    }


	/**
	 * Clears the editor by installing a fresh PlainDocument instead of emptying the old one. It is
	 * the effective handler of Clear Input, since actionPerformed has no branch for that item.
	 */
	class NewAction extends AbstractAction {

		NewAction() {
			super("new");
		}


		NewAction(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent ev) {
			Document document = getInputEditor().getDocument();
			if (document != null) {
				// The listener is taken off the old document so edits to a discarded document no
				// longer reach the shared UndoManager.
				document.removeUndoableEditListener(undoHandler);
			}
			getInputEditor().setDocument(new PlainDocument());
			getInputEditor().getDocument().addUndoableEditListener(undoHandler);
			// Clearing the remembered path makes the next Save ask for a file name instead of
			// overwriting the previous script.
			setCurrentScriptFile(toolsConsole.this, null);
		}
	}

	/**
	 * Builds the whole window and then connects. Order matters: items must exist before
	 * createControlButton and bindAction use them, the editor must exist before actionCache is
	 * filled, and autoCommitItem must be set before connect reads it. args carries the URL for the
	 * connecting message.
	 */
	public void initialize(String driver, String urlString, String scriptFile, String userName, String password, Properties appProperties, boolean plugin)
	{
		Object args[] = new Object[5];

		try {
			// The cross-platform look and feel is forced at startup; a failure is ignored and the
			// current look stays.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) { }

		// set the small window icon
		setIconImage(getToolkit().createImage(
			toolsImageResource.PB_ARROW_SMALL));

		this.pluginMode = plugin;

		this.appProperties = appProperties;

		if (connection instanceof jdbcConnection) {
			busy2  = ((jdbcConnection)connection).isEvaluation();
			dirty = ((jdbcConnection)connection).isSizeRestricted();
		} else if (connection instanceof netJDBCConnection) {
			busy2  = ((netJDBCConnection)connection).isEvaluation();
			dirty = ((netJDBCConnection)connection).isSizeRestricted();
		}

		if (busy2 || dirty) {
			// Only one of the two version lines is appended, depending on busy2 and dirty; the OS
			// and Java lines always follow.
			emptyText = emptyText + "\n" + i18nManager.getString(resourceBundleName, "DISP_Evaluation_Version", new Object[]{"5.7"});
		} else {
			emptyText = emptyText + "\n" + i18nManager.getString(resourceBundleName, "DISP_Version", new Object[]{"5.7"});
		}

		emptyText = emptyText + "\n" + i18nManager.getString(resourceBundleName, "DISP_OS", new Object[]{System.getProperty("os.name"), System.getProperty("os.version")});
		emptyText = emptyText + "\n" + i18nManager.getString(resourceBundleName, "DISP_JavaSystem", new Object[]{System.getProperty("java.vendor"), System.getProperty("java.version")});

		Dimension screenSize = getToolkit().getScreenSize();

		// -1 marks a coordinate that was not saved; the old position is restored only when both
		// were saved, otherwise centerComponent places the window.
		int left = -1;
		int top = -1;

		// A saved value that is not a decimal integer makes parseInt throw NumberFormatException
		// out of initialize.
		if (appProperties.getProperty("APP_X") != null)
			left = Integer.parseInt(appProperties.getProperty("APP_X"), 10);
		if (appProperties.getProperty("APP_Y") != null)
			top = Integer.parseInt(appProperties.getProperty("APP_Y"), 10);

		// A screen 640 pixels wide or less gets a window of the full screen size, whatever size
		// was saved.
		if (screenSize.width <= 640)
			setSize(screenSize.width, screenSize.height);

		// Default size is 90% of the screen each way, e.g. 1280x1024 gives 1152x922 (1280 - 128,
		// 1024 - 102).
		int width = screenSize.width - (screenSize.width / 10);
		int height = screenSize.height - (screenSize.height / 10);

		if (appProperties.getProperty("APP_WIDTH") != null)
			width = Integer.parseInt(appProperties.getProperty("APP_WIDTH"), 10);
		if (appProperties.getProperty("APP_HEIGHT") != null)
			height = Integer.parseInt(appProperties.getProperty("APP_HEIGHT"), 10);
		// The saved user name is used only when the caller passed none; it then also replaces the
		// field default.
		if (appProperties.getProperty("USERNAME") != null)
			if (userName == null)
				userName = this.userName = appProperties.getProperty("USERNAME");

		if (screenSize.width <= 640)
			setSize(screenSize.width, screenSize.height);
		else
			setSize(width, height);

		if (left != -1 && top != -1)
			setLocation(left, top);
		else
			centerComponent(this);

		// Mode defaults: 75-column screen, echo and interactive on, pause and numbering off, and
		// NULL as the text for null values.
		modes = new Hashtable();
		modes.put("SCREENWIDTH", "75");
		modes.put("SCREENHEIGHT", "0");
		modes.put("PAUSE", "OFF");
		modes.put("INTERACTIVE", "ON");
		modes.put("NULLS", "NULL");
		modes.put("ECHO", "ON");
		modes.put("NUMBERING", "OFF");

		// The menu bar is attached while empty; the menus are filled below and added to it near
		// the end.
		setJMenuBar(menuBar);

		// The resource key decides the visible title, not the field name. editMenu shows
		// MENU_Edit, resultMenu shows MENU_Result, dbaMenu shows MENU_DBA, windowMenu shows
		// MENU_Window and toolsMenu shows MENU_Tools.
		fileMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_File"));
		editMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Edit"));
		sqlMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_SQL"));
		resultMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Result"));
		dbaMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_DBA"));
		favoritesMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_FAVORITES"));
		windowMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Window"));
		toolsMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Tools"));
		helpMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Help"));

		// A keyBinding of 0 means no accelerator; Open gets Ctrl+O explicitly further down.
		openItem = createMenuItem(fileMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Open"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Open"), toolsImageResource.ICON_OPEN);

		// 'S' is passed as a key code, which createMenuItem pairs with Ctrl, giving Ctrl+S.
		saveItem = createMenuItem(fileMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Save"), 'S',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Save") ,toolsImageResource.ICON_SAVE);

		// saveAsMenu is the Save As submenu inside the file menu. saveAsInputItem saves the input and
		// saveAsOutputItem saves the output.
		saveAsMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAs"));
		fileMenu.add(saveAsMenu);

		saveAsInputItem = createMenuItem(saveAsMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAsInput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_SaveAsInput") ,toolsImageResource.ICON_SAVEAS);

		saveAsOutputItem = createMenuItem(saveAsMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAsOutput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_SaveAsOutput"), null);
		// Stays disabled until output exists: executeScript and displayResultSet enable it,
		// resetLayout and disableActions disable it again.
		saveAsOutputItem.setEnabled(false);

		// 'P' becomes Ctrl+P through createMenuItem.
		printItem = createMenuItem(fileMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Print"), 'P',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Print"), toolsImageResource.ICON_PRINT);

		fileMenu.addSeparator();
		exportItem = createMenuItem(fileMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Export"), 'E',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Export"), toolsImageResource.ICON_EXPORT);

		importItem = createMenuItem(fileMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Import"), 'I',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Import"), toolsImageResource.ICON_IMPORT);

		fileMenu.addSeparator();
		exitItem = createMenuItem(fileMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Exit"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Exit"), null);

		undoItem = createMenuItem(editMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Undo"), 'Z',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Undo"), toolsImageResource.ICON_UNDO);

		redoItem = createMenuItem(editMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Redo"), 'Y',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Redo"), toolsImageResource.ICON_REDO);

		editMenu.addSeparator();

		// These four items are created directly instead of through createMenuItem. They are
		// therefore added to editMenu by hand below, and get their actions only once the editor
		// exists. Paste gets no accelerator here.
		cutItem2 = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_Cut"));
		// The final true makes the accelerator fire on key release, the same as the accelerators
		// createMenuItem builds.
		cutItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK, true));
		cutItem2.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Cut"));
		cutItem2.setIcon(toolsImageResource.ICON_CUT);

		copyItem2 = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_Copy"));
		copyItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, true));
		copyItem2.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Copy"));
		copyItem2.setIcon(toolsImageResource.ICON_COPY);

		// Paste is the only one of these four items with neither accelerator nor listener set
		// here; bindAction later adds the editor's paste action.
		pasteItem = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_Paste"));
		pasteItem.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Paste"));
		pasteItem.setIcon(toolsImageResource.ICON_PASTE);

		selectAllItem = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_SelectAll"));
		selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK, true));
		selectAllItem.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_SelectAll"));

		editMenu.add(cutItem2);
		editMenu.add(copyItem2);
		editMenu.add(pasteItem);
		editMenu.addSeparator();
		editMenu.add(selectAllItem);

		// The Execute submenu goes inside the SQL menu; disableActions and enableActions switch it
		// as a whole.
		executeMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Execute"));
		sqlMenu.add(executeMenu);

		executeOutputItem = createMenuItem(executeMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteOutput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ExecuteOutput"), null);

		executeUpdatableItem = createMenuItem(executeMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteUpdatableOutput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ExecuteUpdatableOutput"), null);

		// These two items are not added to any menu in this method. executeUpdatableMenuItem backs the
		// updatable-output toolbar button.
		executeOutputMenuItem = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteOutput"));
		// Registering this frame lets actionPerformed treat this item exactly like
		// executeOutputItem.
		executeOutputMenuItem.addActionListener(this);
		executeOutputMenuItem.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ExecuteOutput"));

		executeUpdatableMenuItem = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteUpdatableOutput"));
		executeUpdatableMenuItem.addActionListener(this);
		executeUpdatableMenuItem.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ExecuteUpdatableOutput"));

		executeAllItem = createMenuItem(sqlMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteAll"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ExecuteAll"), toolsImageResource.ICON_EXECUTEALL);

		sqlMenu.addSeparator();
		commitItem = createMenuItem(sqlMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Commit"), 'M',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Commit"), toolsImageResource.ICON_COMMIT);

		rollbackItem = createMenuItem(sqlMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Rollback"), 'R',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Rollback"), toolsImageResource.ICON_ROLLBACK);

		sqlMenu.addSeparator();

		// Type 2 makes a JCheckBoxMenuItem. The check states of timing, plan-only, stop-on-error
		// and autocommit are read whenever statements run, not copied elsewhere.
		timingItem = createMenuItem(sqlMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_TimingMode"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_TimingMode"), null);

		// Plan-only gets Ctrl+N; clicking it also runs togglePlanTable through actionPerformed.
		planOnlyItem = createMenuItem(sqlMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_OAMode"), 'N',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_OAMode"), null);

		sqlMenu.addSeparator();

		stopOnErrorItem = createMenuItem(sqlMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_StopOnError"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_StopOnError"), null);

		sqlMenu.addSeparator();

		autoCommitItem = createMenuItem(sqlMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_AutoCommit"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_AutoCommit"), null);

		// Create submenu of the DBA menu; F-key accelerators for some of its items are set further
		// down.
		createMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_CREATE"));
		createMenu.setMnemonic('C');
		dbaMenu.add(createMenu);

		createTriggerItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Trigger"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateTrigger"), null);

		createRoleItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Role"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateRole"), toolsImageResource.ICON_ROLE);

		createTableItem2 = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Table"), 'T',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateTable"), toolsImageResource.ICON_ADDTABLE);

		createRoutineItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Routine"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateRoutine"), toolsImageResource.ICON_FUNCTION);

		createIndexItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Index"), 'D',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateIndex"), toolsImageResource.ICON_INDEX);

		createUserItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_User"), 'U',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateUser"), toolsImageResource.ICON_USER);

		createSchemaItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Schema"), 'H',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateSchema"), toolsImageResource.ICON_SCHEMA);

		newDatabaseItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_NewDatabase"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateNewDatabase"), toolsImageResource.ICON_DATABASE);

		dbaMenu.addSeparator();

		dropMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_DROP"));
		dropMenu.setMnemonic('D');
		dbaMenu.add(dropMenu);

		dropIndexItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Index"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropIndex"), toolsImageResource.ICON_INDEX);

		dropTriggerItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Trigger"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropTrigger"), null);

		dropRoleItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Role"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropRole"), toolsImageResource.ICON_ROLE);

		dropTableItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Table"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropTable"), toolsImageResource.ICON_DROPTABLE);

		dropRoutineItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Routine"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropRoutine"), toolsImageResource.ICON_FUNCTION);

		dropUserItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_User"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropUser"), toolsImageResource.ICON_USER);

		dbaMenu.addSeparator();

		// grantMenu holds the GRANT submenu and revokeMenu the REVOKE submenu; both are
		// placed in the DBA menu.
		grantMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_GRANT"));
		grantMenu.setMnemonic('G');
		dbaMenu.add(grantMenu);

		dbaMenu.addSeparator();

		grantRoleItem = createMenuItem(grantMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Role"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_GrantRole"), toolsImageResource.ICON_ROLE);

		grantPrivilegeItem = createMenuItem(grantMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Privilege"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_GrantPrivilege"), null);

		revokeMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_REVOKE"));
		revokeMenu.setMnemonic('E');
		dbaMenu.add(revokeMenu);

		dbaMenu.addSeparator();

		revokeRoleItem = createMenuItem(revokeMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Role"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_RevokeRole"), toolsImageResource.ICON_ROLE);

		revokePrivilegeItem = createMenuItem(revokeMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Privilege"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_RevokePrivilege"), null);

		alterMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_ALTER"));
		alterMenu.setMnemonic('A');
		dbaMenu.add(alterMenu);

		dbaMenu.addSeparator();

		alterUserItem = createMenuItem(alterMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_User"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_AlterUser"), toolsImageResource.ICON_USER);

		alterTableItem = createMenuItem(alterMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Table"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_AlterTable"), null);

		// 'F' gives Ctrl+F for database properties.
		databasePropItem = createMenuItem(dbaMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_DatabaseProp"), 'F',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DatabaseProp"), toolsImageResource.ICON_PROPERTIES);

		dbaMenu.addSeparator();

		unloadItem = createMenuItem(dbaMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Unload"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Unload"), toolsImageResource.ICON_UNLOAD);

		connectDatabaseItem = createMenuItem(dbaMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Connect"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Connect"), toolsImageResource.ICON_CONNECT);

		disconnectItem = createMenuItem(dbaMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Disconnect"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Disconnect"), toolsImageResource.ICON_DISCONNECT);

		// Spool is a check item: checking it opens chooseSpoolFile, unchecking sets spoolFile to
		// null.
		spoolItem = createMenuItem(dbaMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_OutputFile"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_OutputFile"), toolsImageResource.ICON_SAVE);

		resultCopyItem = createMenuItem(resultMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ResultCopy"), 'W',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ResultCopy"), toolsImageResource.ICON_RESULTCOPY);
		// Copy and select-all for results start disabled; displayResultSet enables them once a
		// grid has been filled.
		resultCopyItem.setEnabled(false);

		resultSelectAllItem = createMenuItem(resultMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ResultSelectAll"), 'Q',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ResultSelectAll"), toolsImageResource.ICON_RESULTSELECTALL);
		resultSelectAllItem.setEnabled(false);

		printOutputItem = createMenuItem(resultMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_PrintOutput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_PrintOutput"), toolsImageResource.ICON_PRINT);

		// Favorites and history must be loaded before populateMenu fills their submenus below.
		favorites = loadFavorites(this.appProperties);
		commandHistory = loadHistory(this.appProperties);

		addFavoriteItem = createMenuItem(favoritesMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Add_To_Favorites"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Add_To_Favorites"), null);

		organizeFavoritesItem = createMenuItem(favoritesMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Organize_Favorites"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Organize_Favorites"), null);

		viewFavoritesMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_View_Favorites"));
		favoritesMenu.add(viewFavoritesMenu);

		populateMenu(favorites, viewFavoritesMenu);
		favoritesMenu.addSeparator();

		historyMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_History"));
		favoritesMenu.add(historyMenu);
		populateMenu(commandHistory, historyMenu);

		clearInputItem = createMenuItem(windowMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ClearInput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ClearInput"), null);
		// This listener does the clearing; the item's own listener, added by createMenuItem,
		// reaches no branch in actionPerformed.
		clearInputItem.addActionListener(new NewAction());

		clearOutputItem = createMenuItem(windowMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ClearOutput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ClearOutput"), null);
 
		toolBarItem =createMenuItem(windowMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_ToolBar"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ToolBar"), null);

		windowMenu.addSeparator();
		refreshItem = createMenuItem(windowMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Refresh"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Refresh"), null);

		windowMenu.addSeparator();

		// Each look-and-feel item uses its display name as both text and action command, which is
		// what actionPerformed compares against.
		for (int i=0;i<lookAndFeels.length;i++)
			createMenuItem(windowMenu, 0, lookAndFeels[i].getName(), 0, lookAndFeels[i].getName(), null);
		perfMonitorItem = createMenuItem(toolsMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_PerfMonitor"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_PerfMonitor"), null);

		helpTopicsItem = createMenuItem(helpMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_HelpTopics"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_HelpTopics"), toolsImageResource.ICON_HELP);

		showSystemItem = createMenuItem(helpMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ShowSystem"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ShowSystem"), null);

		aboutItem = createMenuItem(helpMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_About", new Object[]{"PointBase(R) Console"}), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_About", new Object[]{"PointBase(R) Console"}), toolsImageResource.ICON_ABOUT);

		// Mnemonics come from the bundle's _HK keys via charAt(0), so each of those values must
		// hold at least one character.
		fileMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_File_HK").charAt(0));
		editMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Edit_HK").charAt(0));
		sqlMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_SQL_HK").charAt(0));
		dbaMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_DBA_HK").charAt(0));
		resultMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Result_HK").charAt(0)); 
		favoritesMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_FAVORITES_HK").charAt(0));
		windowMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Window_HK").charAt(0));
		toolsMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Tools_HK").charAt(0));
		helpMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Help_HK").charAt(0));
		openItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Open_HK").charAt(0));
		saveItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Save_HK").charAt(0));
		saveAsMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAs_HK").charAt(0));
		saveAsInputItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAsInput_HK").charAt(0));
		saveAsOutputItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAsOutput_HK").charAt(0));
		exportItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Export_HK").charAt(0));
		importItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Import_HK").charAt(0));

		exitItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Exit_HK").charAt(0)); 
		undoItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Undo_HK").charAt(0)); 
		redoItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Redo_HK").charAt(0)); 
		cutItem2.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Cut_HK").charAt(0)); 
		copyItem2.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Copy_HK").charAt(0)); 
		pasteItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Paste_HK").charAt(0)); 
		selectAllItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_SelectAll_HK").charAt(0)); 
		executeMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Execute_HK").charAt(0));
		executeOutputItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteOutput_HK").charAt(0));
		executeUpdatableItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteUpdatableOutput_HK").charAt(0));
		executeOutputMenuItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteOutput_HK").charAt(0)); 
		executeUpdatableMenuItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteUpdatableOutput_HK").charAt(0)); 
		executeAllItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteAll_HK").charAt(0)); 
		commitItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Commit_HK").charAt(0)); 
		rollbackItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Rollback_HK").charAt(0));
		timingItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_TimingMode_HK").charAt(0)); 
		planOnlyItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_OAMode_HK").charAt(0)); 
		stopOnErrorItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_StopOnError_HK").charAt(0));
		autoCommitItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_AutoCommit_HK").charAt(0)); 
		createTriggerItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Trigger_HK").charAt(0));
		createRoleItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Role_HK").charAt(0));
		createTableItem2.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Table_HK").charAt(0));
		createRoutineItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Routine_HK").charAt(0));
		createIndexItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Index_HK").charAt(0));
		createUserItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_User_HK").charAt(0));
		createSchemaItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Schema_HK").charAt(0));
		newDatabaseItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_NewDatabase_HK").charAt(0));
		dropIndexItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Index_HK").charAt(0));
		dropTriggerItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Trigger_HK").charAt(0));
		dropRoleItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Role_HK").charAt(0));
		dropTableItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Table_HK").charAt(0));
		dropRoutineItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Routine_HK").charAt(0));
		dropUserItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_User_HK").charAt(0));
		grantRoleItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Role_HK").charAt(0));
		grantPrivilegeItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Privilege_HK").charAt(0));
		revokeRoleItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Role_HK").charAt(0));
		revokePrivilegeItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Privilege_HK").charAt(0));
		alterUserItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_User_HK").charAt(0));
		alterTableItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Table_HK").charAt(0));
		databasePropItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_DatabaseProp_HK").charAt(0));
		unloadItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Unload_HK").charAt(0));
		connectDatabaseItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Connect_HK").charAt(0));
		disconnectItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Disconnect_HK").charAt(0));
		spoolItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_OutputFile_HK").charAt(0));
		resultCopyItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ResultCopy_HK").charAt(0)); 
		resultSelectAllItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ResultSelectAll_HK").charAt(0)); 
		printItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Print_HK").charAt(0));
		printOutputItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_PrintOutput_HK").charAt(0));
		clearInputItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ClearInput_HK").charAt(0));
		clearOutputItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ClearOutput_HK").charAt(0));
		toolBarItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ToolBar_HK").charAt(0));
		refreshItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Refresh_HK").charAt(0)); 
		viewFavoritesMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_View_Favorites_HK").charAt(0));
		historyMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_History_HK").charAt(0));
		addFavoriteItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Add_To_Favorites_HK").charAt(0));
		organizeFavoritesItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Organize_Favorites_HK").charAt(0));
		perfMonitorItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_PerfMonitor_HK").charAt(0));
		helpTopicsItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_HelpTopics_HK").charAt(0));
		showSystemItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ShowSystem_HK").charAt(0));
		aboutItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_About_HK").charAt(0));

		// Accelerators set here add to those from createMenuItem: Ctrl+Enter runs the statement at
		// the caret, F5 runs the whole script, F3 connects.
		openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK, true));
		
		executeOutputItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, ActionEvent.CTRL_MASK, true));
		executeOutputMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, ActionEvent.CTRL_MASK, true));
		executeAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true));
		createTriggerItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, true));
		createRoleItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, true));
		createRoutineItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0, true));
		newDatabaseItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, true));

		connectDatabaseItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, true));
		// Help's F1 is the only accelerator made without the key-release flag, so it fires on key
		// press.
		helpTopicsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

		// Menu order in the bar: File, Edit, SQL, DBA, Result, Window, Favorites, Tools, Help.
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(sqlMenu);
		menuBar.add(dbaMenu);
		menuBar.add(resultMenu);
		menuBar.add(windowMenu);
		menuBar.add(favoritesMenu);
		menuBar.add(toolsMenu);
		menuBar.add(helpMenu);

		// Each toolbar button only forwards its click to the given menu item's doClick, so the
		// item's branch in actionPerformed runs with the item as source; buttons and items are
		// enabled and disabled separately.
		openButton =  createControlButton(openItem, toolsImageResource.ICON_OPEN, i18nManager.getString(resourceBundleName, "BUTTON_Open"));
		saveButton =  createControlButton(saveItem, toolsImageResource.ICON_SAVE, i18nManager.getString(resourceBundleName, "BUTTON_Save"));
		cutButton = createControlButton(cutItem2, toolsImageResource.ICON_CUT, i18nManager.getString(resourceBundleName, "BUTTON_Cut"));
		copyButton = createControlButton(copyItem2, toolsImageResource.ICON_COPY, i18nManager.getString(resourceBundleName, "BUTTON_Copy"));
		pasteButton = createControlButton(pasteItem, toolsImageResource.ICON_PASTE, i18nManager.getString(resourceBundleName, "BUTTON_Paste"));
		executeButton =createControlButton(executeOutputItem, toolsImageResource.ICON_EXECUTE, i18nManager.getString(resourceBundleName, "BUTTON_Execute"));
		// The updatable button forwards to executeUpdatableMenuItem, the item that is in no menu,
		// rather than to executeUpdatableItem.
		executeUpdatableButton = createControlButton(executeUpdatableMenuItem, toolsImageResource.ICON_EXECUTEUPDATE, i18nManager.getString(resourceBundleName, "BUTTON_ExecuteUpdatableOutput"));
		executeAllButton = createControlButton(executeAllItem, toolsImageResource.ICON_EXECUTEALL, i18nManager.getString(resourceBundleName, "BUTTON_ExecuteAll"));
		commitButton =  createControlButton(commitItem, toolsImageResource.ICON_COMMIT, i18nManager.getString(resourceBundleName, "BUTTON_Commit"));
		rollbackButton =  createControlButton(rollbackItem, toolsImageResource.ICON_ROLLBACK, i18nManager.getString(resourceBundleName, "BUTTON_Rollback"));
		exportButton = createControlButton(exportItem, toolsImageResource.ICON_EXPORT, i18nManager.getString(resourceBundleName, "BUTTON_Export"));
		importButton = createControlButton(importItem, toolsImageResource.ICON_IMPORT, i18nManager.getString(resourceBundleName, "BUTTON_Import"));
		helpButton = createControlButton(helpTopicsItem, toolsImageResource.ICON_HELP, i18nManager.getString(resourceBundleName, "BUTTON_Help"));


		// Button tooltips reuse the menu tooltip keys; Execute uses MENU_ITEM_TOOLTIP_Execute
		// rather than the ExecuteOutput key of its menu item.
		openButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Open"));
		saveButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Save"));
		cutButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Cut"));
		copyButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Copy"));
		pasteButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Paste"));
		executeButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Execute"));
		executeAllButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_ExecuteAll"));
		executeUpdatableButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_ExecuteUpdatableOutput"));
		commitButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Commit"));
		rollbackButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Rollback"));
		exportButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Export"));
		importButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Import"));
		helpButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_HelpTopics"));

		toolBar.setMargin(new Insets(3, 3, 3, 3));
		toolBar.setFloatable(true);

		toolBar.add(openButton);
		toolBar.add(saveButton);
		toolBar.addSeparator(new Dimension(6,6));
		toolBar.add(cutButton);
		toolBar.add(copyButton);
		toolBar.add(pasteButton);
		toolBar.addSeparator(new Dimension(6,6));
		toolBar.add(executeButton);
		toolBar.add(executeAllButton);
		toolBar.add(executeUpdatableButton);
		toolBar.add(commitButton);
		toolBar.add(rollbackButton);

		toolBar.addSeparator(new Dimension(6,6));
		toolBar.add(exportButton);
		toolBar.add(importButton);
		toolBar.addSeparator(new Dimension(6,6));
		toolBar.add(helpButton);

		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BorderLayout());
		JScrollPane jsp = new JScrollPane();

		// createEditor is a protected factory, so a subclass can supply its own JTextArea;
		// whatever it returns is kept in commandArea.
		jsp.setViewportView(commandArea = createEditor());
		aPanel.setBorder(new CompoundBorder(
			new TitledBorder(new EtchedBorder(), i18nManager.getString(resourceBundleName, "MSG_Enter_SQL_Command")),
			new EmptyBorder(new Insets(2, 2, 2, 2))));
		aPanel.add(jsp);

		mainSplitPane.add(aPanel, JSplitPane.TOP, 0);
		if (commandArea.getDocument() != null) {
		}
		// Undo tracking starts on the initial document; NewAction and loadScript move the listener
		// whenever they replace the document.
		commandArea.getDocument().addUndoableEditListener(undoHandler);

		// The cache must be filled after commandArea exists, because getInputActions reads the
		// editor's action list, and before the bindAction lookups below.
		actionCache = new Hashtable();
		Action[] actions = getInputActions();
		for (int i = 0; i < actions.length; i++) {
			Action inputAction = actions[i];
			// Keys are each action's NAME value, so text actions are found under their editor-kit
			// names such as cut-to-clipboard and select-all.
			actionCache.put(inputAction.getValue(Action.NAME), inputAction);
		}

		// bindAction adds the action as the item's listener and mirrors its enabled state; a name
		// missing from the cache leaves the item disabled.
		bindAction(undoItem, getAction("Undo"));

		bindAction(redoItem, getAction("Redo"));

		bindAction(cutItem2, getAction("cut-to-clipboard"));

		bindAction(copyItem2, getAction("copy-to-clipboard"));

		bindAction(pasteItem, getAction("paste-from-clipboard"));

		bindAction(selectAllItem, getAction("select-all"));

		// buildOutputTabs places the result tabs as the bottom of mainSplitPane; resetLayout calls
		// it again to discard old results.
		buildOutputTabs();

		mainSplitPane.setContinuousLayout(true);
		mainSplitPane.setOneTouchExpandable(true);

		// The viewer gets this console so it can call back into it; it is created before
		// connecting and filled by refresh once a connection exists.
		catalogViewer = new toolsCatalogViewer(this);
		editorSplitPane =
			new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, catalogViewer, mainSplitPane);
		editorSplitPane.setContinuousLayout(true);
		editorSplitPane.setOneTouchExpandable(true);

		CompoundBorder out = new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(2, 2, 2, 2));

		JScrollPane jScrollOut;
		jScrollOut = new JScrollPane();
		// outputArea is the status log: every setStatusMessage call appends a line to it.
		jScrollOut.getViewport().add(outputArea);

		outputArea.setLineWrap(true);
		outputArea.setEditable(false);

		JPanel jPanelOut;
		jPanelOut = new JPanel();
		jPanelOut.setLayout(new BorderLayout());

		JPanel panelOutput;
		panelOutput = new JPanel();
		panelOutput.setLayout(new BorderLayout());
		panelOutput.setBorder(out);
		panelOutput.add(jScrollOut, BorderLayout.CENTER);

		JPanel panelOutput2;
		panelOutput2 = new JPanel();
		panelOutput2.setLayout(new BorderLayout());
		
		// This button empties only the status log in outputArea; the result tabs are untouched.
		JButton clearOutput = new JButton(i18nManager.getString(resourceBundleName, "History_button_Label"));
		
		clearOutput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				outputArea.setText("");
			}
		});

		panelOutput2.add(clearOutput, BorderLayout.EAST); 

		jPanelOut.add(panelOutput, BorderLayout.CENTER);
		jPanelOut.add(panelOutput2, BorderLayout.SOUTH);

		mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorSplitPane, jPanelOut);
		mainSplit.setOneTouchExpandable(true);
		mainSplit.setOneTouchExpandable(true);

		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(mainSplit, BorderLayout.CENTER);

		// Initial check states: timing and autocommit on, plan-only and stop-on-error off, toolbar
		// shown. connect reads autoCommitItem when it opens the connection, so these must be set
		// before connecting.
		timingItem.setSelected(true);
		planOnlyItem.setSelected(false);
		stopOnErrorItem.setSelected(false);
		autoCommitItem.setSelected(true);
		toolBarItem.setSelected(true);

		commandArea.setDoubleBuffered(true);

		// Closing the window does nothing by itself; windowClosing asks for confirmation through
		// initializeIfNeeded.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		addWindowListener(this);

		// The not-connected title stays until connect replaces it with one naming the URL.
		setTitle("PointBase(R) Console 5.7" + i18nManager.getString(resourceBundleName, "MSG_Not_Connected"));

		// Proportional divider locations only take effect once the split panes have a size, so
		// they are set after the frame is shown.
		setVisible(true);

		mainSplitPane.setDividerLocation(.30);
		editorSplitPane.setDividerLocation(.30);
		mainSplit.setDividerLocation(.80);

		validate();
		repaint();

		String createOption = null;

		// Any one missing credential opens the prompt. The returned array must have non-null
		// entries 0 to 3; entry 4 may be null and is passed to connect as createOption.
		if ((driver == null) || (urlString == null) || (userName == null) || (password == null)) {
			// isNew is false and showRadios true here, and autoConnect carries pluginMode; the
			// returned array holds driver, URL, user, password and a create option.
			String[] parts = promptConnectUser(driver, urlString, userName, false, this.pluginMode, true);
			// On cancel, the frame is disposed. The process exits with -1 unless the pluginMode
			// flag from plugin is set; in that case initialize just returns.
			if (parts == null || parts[0] == null || parts[1] == null || parts[2] == null || parts[3] == null) {
				this.dispose();
				if (!pluginMode) {
					System.exit(-1);
				}
				return;
			} else {
				driver = parts[0];
				urlString = parts[1];
				userName = parts[2];
				password = parts[3];
				createOption = parts[4];
			}
		}

		// The URL is the only argument of the connecting and creating messages.
		args[0] = urlString;

		if (createOption == null) {
			setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Connecting", args));
		} else {
			// The status reads "creating" for a create option of ;create=FORCE or ;create=TRUE in
			// any case, or for a URL containing a comma; any other option reads "connecting".
			if (createOption.equalsIgnoreCase(";create=FORCE") ||
					createOption.equalsIgnoreCase(";create=TRUE") ||
					urlString.indexOf(",") != -1) {
				setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Creating", args));
			} else {
				setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Connecting", args));
			}
		}

		try {
			setWaitCursor();
			connect(driver, urlString, userName, password, createOption);
			// Warnings raised while opening the connection are logged but do not stop startup.
			SQLWarning warning = connection.getWarnings();
			if (warning != null) {
				setStatusMessage("SQLWarning: " + warning.getMessage());
			}
			catalogViewer.refresh(connection);
			// The monitor item becomes available only after a successful connect, and only when
			// canShowMonitor allows it.
			setMonitorEnabled(canShowMonitor());
		} catch (SQLException ex) {
			// On failure the window stays open with disableActions applied; items it does not
			// touch, such as Connect, New Database and Exit, remain usable.
			disableActions();
			setTitle("PointBase(R) Console 5.7" + i18nManager.getString(resourceBundleName, "MSG_Not_Connected"));
			handleSQLException(ex);
		} catch (Exception ex) {
			disableActions();
			setTitle("PointBase(R) Console 5.7" + i18nManager.getString(resourceBundleName, "MSG_Not_Connected"));
			handleException(ex, driver);
		} finally {
			setDefaultCursor();
		}

		// For any database product name other than the one expected, the updatable-output button
		// and menu item are removed, since executeStatement builds updatable statements only for
		// the driver's own connection classes; a metadata failure leaves both in place.
		if (connection != null) {
			try {
				if (!connection.getMetaData().getDatabaseProductName().equals("PointBase")) {
					toolBar.remove(executeUpdatableButton);
					executeMenu.remove(executeUpdatableItem);
				}
			} catch (SQLException ex) {
			}
		}

		if (scriptFile != null) {
			loadScript(scriptFile);
		}
	}

  /**
   * Keeps a menu item in step with its bound Action: a NAME change becomes the item text and an
   * enabled change its enabled flag; other properties are ignored.
   */
  private class ActionChangedListener implements PropertyChangeListener {

    JMenuItem menuItem;

    ActionChangedListener(JMenuItem menuItem) {
      super();
      this.menuItem = menuItem;
    }

    public void propertyChange(PropertyChangeEvent evt) {

      String propertyName = evt.getPropertyName();
      if (evt.getPropertyName().equals(Action.NAME)) {
        String text = (String) evt.getNewValue();
        menuItem.setText(text);
      }
      else if (propertyName.equals("enabled")) {
        Boolean enabledState = (Boolean) evt.getNewValue();
        menuItem.setEnabled(enabledState.booleanValue());
      }
    }
  }

  /**
   * Rebuilds a menu from a vector of statements. Each item runs its statement through
   * executeStatement with history off, so replaying a history entry does not add it again. Labels
   * over 50 characters are cut to 50 plus "...", so a 72-character query shows 53 characters,
   * while the tooltip keeps the full text wrapped at 50.
   */
  private void populateMenu(Vector entries, JMenu menu) {

    menu.removeAll();
    if (entries != null) {
      for (int i = 0; i < entries.size(); i++) {
        // text is final so the anonymous listener below can capture it; entries are cast to
        // String.
        final String text = (String) entries.elementAt(i);
        String displayText = null;
        if (text.length() > 50) {
          displayText = new StringBuffer().append(text.substring(0, 50)).
              append("...").toString();
        }
        JMenuItem mi = new JMenuItem(displayText != null ? displayText : text,
                                     toolsImageResource.ICON_BOOKMARK);
        mi.setToolTipText(wrapForTooltip(text, 50));
        mi.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            try {
              // updatable is false, so favorites and history entries run as plain read-only
              // statements.
              executeStatement(text, false, false);
            }
            catch (SQLException ex) {
              handleSQLException(ex);
            }
          }
        });
        menu.add(mi);
      }
    }
  }

  /**
   * Wraps text at the given width through toolsUtilities for use as a tooltip.
   */
  private String wrapForTooltip(String text, int limit) {

    return toolsUtilities.wrapString(text, limit, true, false);
  }

  /**
   * Splits the HISTORY property on ';' and keeps the first displayLimit tokens, so with the
   * default of 10 an eleventh saved entry is dropped. StringTokenizer skips empty tokens, and a
   * statement that itself contains ';' comes back as separate entries.
   */
  private Vector loadHistory(Properties props) {

    Vector v = new Vector();
    String history = props.getProperty("HISTORY");
    int count = 0;
    if (history != null) {
      StringTokenizer t = new StringTokenizer(history, ";", false);
      while (t.hasMoreTokens() && count < displayLimit) {
        v.addElement(t.nextElement());
        count++;
      }
    }
    return v;
  }

  /**
   * Same splitting as loadHistory but with no limit on the number of favorites.
   */
  private Vector loadFavorites(Properties props) {

    Vector v = new Vector();
    String favorites = props.getProperty(FAVORITES_KEY);
    if (favorites != null) {
      StringTokenizer t = new StringTokenizer(favorites, ";", false);
      while (t.hasMoreTokens()) {
        v.addElement(t.nextElement());
      }
    }
    return v;
  }

  /**
   * A missing action (null) disables the item instead of binding it; otherwise the item keeps
   * following the action through the property listener.
   */
  private void bindAction(JMenuItem menuItem, Action action) {

    if (action != null) {
      menuItem.addActionListener(action);
      action.addPropertyChangeListener(createActionChangeListener(menuItem));
      menuItem.setEnabled(action.isEnabled());
    }
    else {
      menuItem.setEnabled(false);
    }
  }

  /**
   * Creates a fresh result tab set each time: new sorter, table, buttons, labels and message area
   * replace the fields, and adding at the BOTTOM of mainSplitPane replaces the previous tab set.
   * Anything still holding the old table or message area keeps a component that is no longer
   * shown.
   */
  private void buildOutputTabs() {

    resultTabs = new JTabbedPane(JTabbedPane.BOTTOM);

    //Set up display area.
    tableSorter = new toolsTableSorter();
    resultTable = new JTable();
    // Clicks on the table header go to the sorter; it only sorts while it is the table's model, as
    // set for read-only results.
    tableSorter.addMouseListenerToHeaderInTable(resultTable);
    // Auto-resize is off so the widths computed by sizeColumns are kept and a horizontal scroll
    // bar appears for wide results.
    resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    resultTable.setRowHeight(22);

    resultTable.getTableHeader().setReorderingAllowed(false);
    resultTable.getTableHeader().setResizingAllowed(true);
    resultTable.getTableHeader().setUpdateTableInRealTime(false);

    //Create panel to hold the table and the table's control panel.
    final JPanel inner = new JPanel();
    inner.setLayout(new BorderLayout());

    outputScroll = new JScrollPane();
    outputScroll.setViewportView(resultTable);

    JPanel infoPanel = new JPanel();
    infoPanel.setLayout(new BorderLayout());
    JPanel maxRowsPanel = new JPanel();
    maxRowsPanel.setLayout(new GridLayout(1, 2));

    /* Create max rows field.
     */
    JLabel maxRowsLabel = new JLabel(i18nManager.getString(resourceBundleName,
        "MSG_Label_Max_Rows"));
    // Whole-number field starting at 1000 with 4 columns; displayResultSet parses it for the row
    // cap and uses 0 if parsing fails.
    maxRowsField = new toolsWholeNumberField(1000, 4);
    maxRowsField.setToolTipText(i18nManager.getString(resourceBundleName,
        "MSG_ToolTip_Max_Rows"));

    /* Create panel to hold max rows label and field.
     */
    maxRowsPanel.add(maxRowsLabel);
    maxRowsPanel.add(maxRowsField);
    maxRowsPanel.setBorder(new EmptyBorder(1, 1, 1, 1));

    JPanel updateButtonsPanel = new JPanel();
    // One listener serves all three row buttons; they start disabled and displayResultSet enables
    // them only for updatable output.
    rowActionListener = new UpdatableRowActionListener();

    deleteRowButton = new JButton(i18nManager.getString(resourceBundleName,
        "Updatable_Output_Button_Delete"));
    deleteRowButton.setEnabled(false);
    deleteRowButton.addActionListener(rowActionListener);

    insertRowButton = new JButton(i18nManager.getString(resourceBundleName,
        "Updatable_Output_Button_InsertNewRow"));
    // The action command, not the visible text, tells UpdatableRowActionListener which insert step
    // comes next, so the label can be localized freely.
    insertRowButton.setActionCommand("Insert New Row");
    insertRowButton.addActionListener(rowActionListener);
    insertRowButton.setEnabled(false);

    updateRowButton = new JButton(i18nManager.getString(resourceBundleName,
        "Updatable_Output_Button_Update"));
    updateRowButton.setEnabled(false);
    updateRowButton.addActionListener(rowActionListener);

    updateButtonsPanel.add(deleteRowButton);
    updateButtonsPanel.add(insertRowButton);
    updateButtonsPanel.add(updateRowButton);

    JPanel infoPanel2 = new JPanel();
    infoPanel2.setLayout(new GridLayout(1, 2, 1, 1));
    timePanel = new JPanel();
    // timePanel holds this time label and is shown or hidden by timingItem.
    timeLabel = new JLabel("0.00 sec");

    JPanel rowColumnPanel = new JPanel();
    // Shows rows/columns of the last grid, e.g. "25/4".
    rowColumnLabel = new JLabel("0/0");

    timePanel.setBorder(BorderFactory.createLoweredBevelBorder());
    rowColumnPanel.setBorder(BorderFactory.createLoweredBevelBorder());

    timePanel.add(timeLabel);
    rowColumnPanel.add(rowColumnLabel);

    timePanel.setToolTipText(i18nManager.getString(resourceBundleName,
        "MSG_ToolTip_TimeTaken"));
    rowColumnPanel.setToolTipText(i18nManager.getString(resourceBundleName,
        "MSG_ToolTip_NoOfRowsColumns"));

    infoPanel2.add(timePanel);
    infoPanel2.add(rowColumnPanel);

    infoPanel.setBorder(BorderFactory.createLoweredBevelBorder());
    infoPanel.add(maxRowsPanel, BorderLayout.WEST);
    infoPanel.add(updateButtonsPanel, BorderLayout.CENTER);
    infoPanel.add(infoPanel2, BorderLayout.EAST);

    inner.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                       new EmptyBorder(2, 2, 2, 2)));
    inner.add(outputScroll, BorderLayout.CENTER);
    inner.add(infoPanel, BorderLayout.SOUTH);

    JPanel inner2 = new JPanel();

    inner2.setLayout(new BorderLayout());
    inner2.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                        new EmptyBorder(2, 2, 2, 2)));
    // Read-only text tab for script output; executeScript clears it before each run.
    messageArea = new JTextArea();
    messageArea.setEditable(false);
    JScrollPane messageScroll = new JScrollPane();
    messageScroll.setViewportView(messageArea);
    inner2.add(messageScroll, BorderLayout.CENTER);

    resultTabs.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                            new EmptyBorder(2, 2, 2, 2)));
    // The grid panel is added first (index 0) and the text panel second (index 1), matching
    // RESULT_TAB_GRID and RESULT_TAB_TEXT.
    resultTabs.addTab(i18nManager.getString(resourceBundleName,
        "Output_Tab_Label_Execute"), null, inner,
                      i18nManager.getString(resourceBundleName,
        "Output_Tab_Label_Execute_ToolTip"));
    resultTabs.addTab(i18nManager.getString(resourceBundleName,
        "Output_Tab_Label_ExecuteAll"), null, inner2,
                      i18nManager.getString(resourceBundleName,
        "Output_Tab_Label_ExecuteAll_ToolTip"));
    // Adding at BOTTOM replaces whatever tab set mainSplitPane held before.
    mainSplitPane.add(resultTabs, JSplitPane.BOTTOM, 1);

  }

  /**
   * Protected factory so a subclass can change how bound menu items follow their actions.
   */
  protected PropertyChangeListener createActionChangeListener(
      JMenuItem menuItem
      ) {

    return new ActionChangedListener(menuItem);
  }

  protected JTextArea createEditor() {

    return new JTextArea();
  }

  protected JTextComponent getInputEditor() {

    return commandArea;
  }

  /**
   * TextAction.augmentList merges the two arrays by NAME, with editActions winning a clash; it
   * reads commandArea, so it must not run before initialize sets that field.
   */
  public Action[] getInputActions() {

    Action[] actions = commandArea.getActions();
    return TextAction.augmentList(actions, editActions);
  }

  /**
   * Returns null for names not in the cache, which bindAction turns into a disabled item.
   */
  protected Action getAction(String actionProperty) {

    return (Action) actionCache.get(actionProperty);
  }

  /**
   * AWT FileDialog alternative to the Swing choosers: returns null when cancelled, otherwise the
   * chosen directory and file name joined; flags is the dialog mode passed straight to FileDialog.
   */
  public File fileBrowse(String title, int flags) {

    // Create file dialog.
    FileDialog fd = new FileDialog(this, title, flags);

    // Show the file dialog.
    fd.show();

    if (fd.getFile() == null) {
      return null;
    }

    return new File(fd.getDirectory(), fd.getFile());
  }

  /**
   * The window close box leads to the same confirmation as the Exit item.
   */
  public void windowClosing(WindowEvent e) {

    initializeIfNeeded();
  }

  /**
   * Logs a disconnect line, saves preferences (which also closes the connection), disposes the
   * frame and, outside plugin mode, exits with status -1.
   */
  private void disconnectAndExit() {

    setStatusMessage(i18nManager.getString(resourceBundleName,
                                           "MSG_Disconnecting"));
    savePreferences();

    dispose();
    if (!pluginMode) {
      System.exit( -1);
    }
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }

  public void windowOpened(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowIconified(WindowEvent e) {
  }

  /**
   * Turns on the editing and execution controls only; enableActions covers the full set.
   */
  void enableConnectedActions() {

    cutItem2.setEnabled(true);
    rollbackButton.setEnabled(true);
    copyItem2.setEnabled(true);
    importButton.setEnabled(true);
    pasteItem.setEnabled(true);
    undoItem.setEnabled(true);
    redoItem.setEnabled(true);
    selectAllItem.setEnabled(true);
    executeMenu.setEnabled(true);
    executeAllItem.setEnabled(true);
    pasteButton.setEnabled(true);
    executeUpdatableButton.setEnabled(true);
    copyButton.setEnabled(true);
  }

  void disableConnectedActions() {

    cutItem2.setEnabled(false);
    rollbackButton.setEnabled(false);
    copyItem2.setEnabled(false);
    importButton.setEnabled(false);
    undoItem.setEnabled(false);
    redoItem.setEnabled(false);
    selectAllItem.setEnabled(false);
    executeMenu.setEnabled(false);
    executeAllItem.setEnabled(false);
    pasteButton.setEnabled(false);
    executeUpdatableButton.setEnabled(false);
    copyButton.setEnabled(false);
  }

  /**
   * All dialog messages are wrapped at 70 columns through this method.
   */
  private String wrapMessage(String message) {

    return toolsUtilities.wrapString(message, 70, true, false);
  }

  /**
   * Called with canShowMonitor() after connecting and with false after stopping or disabling.
   */
  void setMonitorEnabled(boolean enabled) {

    // perfMonitorItem can be null before the menus exist.
    if (perfMonitorItem != null) {
      perfMonitorItem.setEnabled(enabled);
    }
  }

  /**
   * The monitor is built on the calling thread but its init runs on a new thread, so the event
   * thread is not held while it starts; exit-on-quit is turned off before that.
   */
  private void startMonitor(toolsConsole c, String url, String userName) {

    monitor = new toolsMonitor(c, url, userName);
    monitor.setExitOnQuit(false);

    Runnable r = new Runnable() {
      public void run() {
        getMonitor(toolsConsole.this).init();
      }
    };
    new Thread(r).start();
  }

  /**
   * Quits and forgets the monitor if one is running, and disables the menu item either way.
   */
  private void stopMonitor() {

    if (monitor != null) {
      monitor.quit();
      monitor = null;
    }
    setMonitorEnabled(false);
  }

  private boolean isEmbeddedUrl() {

    if (defaultUrl != null &&
        defaultUrl.indexOf('/') < 0) {
      return true;
    }
    return false;
  }

  /**
   * False only for an embedded URL whose current database has monitor.display set; every other
   * case allows the monitor.
   */
  private boolean canShowMonitor() {

    boolean result = true;
    if (isEmbeddedUrl() &&
        sessionManager.getCurrentDatabase().getDbProps().getBooleanValue("monitor.display")) {
      result = false;
    }
    return result;
  }

  /* Event handling.
   */
  public void actionPerformed(ActionEvent e) {

    // Look-and-feel names are matched first by action command; everything else by comparing the
    // source object with the item fields. SQLExceptions from the branches are shown to the user;
    // other exceptions are only printed.
    int columns;
    int rows;
    int selectedRows;
    int[] selectedRowIndices;
    int[] selectedColumnIndices;
    StringBuffer copyBuffer;
    StringSelection selection;

    Object[] output = new Object[5];
    Object source = e.getSource();

    try {
      String name = e.getActionCommand();

      /* Find look and feel.
       */
      for (int i = 0; i < lookAndFeels.length; i++) {
        // updateComponentTreeUI restyles the existing components in place; the editor divider is
        // then put back at 30% and the help frame, if any, is restyled too.
        if (name.equals(lookAndFeels[i].getName())) {
          UIManager.setLookAndFeel(lookAndFeels[i].getClassName());
          SwingUtilities.updateComponentTreeUI(this);
          mainSplitPane.setDividerLocation(.3d);
          if (htmlFrame != null) {
            SwingUtilities.updateComponentTreeUI(htmlFrame);
          }
          return;
        }
      }
      // Open is posted with invokeLater, so the chooser appears after this event has finished.
      if (source == openItem) {

        /* Load script files.
         */
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            loadScript(null);
          }
        });
      }
      else if (source == saveItem) {

        /* Save to the current file, or to a chosen one.
         */
        new toolsConsole$6(this).start();
      }
      else if (source == saveAsInputItem) {

        // Save As always shows a dialog, because toolsConsole$7 calls saveScript with a null file
        // name.
        new toolsConsole$7(this).start();
      }
      else if (source == printItem) {

        // Printing the editor runs on its own thread so the print dialog does not hold up event
        // handling; the wait cursor covers the whole print.
        new Thread() {
          public void run() {

            /* Print editor content.
             */
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            toolsPrintUtilities u = new toolsPrintUtilities(commandArea);
            u.print();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }
        }.start();

      }
      else if (source == saveAsOutputItem) {
        // Saving output goes through toolsConsole$8, which posts saveOutput to the event thread.
        new toolsConsole$8(this).start();
      }
      else if (source == exportItem) {

        promptExportData();
      }
      else if (source == importItem) {

        promptImportData();
      }
      else if (source == exitItem) {

        /* Quit.
         */
        initializeIfNeeded();
      }
      else if (source == selectAllItem) {
        // No action for this item.
      }
      else if ((source == executeOutputItem) ||
               (source == executeOutputMenuItem)) {

        // Runs the statement at the caret with read-only output through toolsConsole$11.
        new toolsConsole$11(this).start();
      }
      else if ((source == executeUpdatableItem) ||
               (source == executeUpdatableMenuItem)) {

        // Runs the statement at the caret with updatable output through toolsConsole$9.
        new toolsConsole$9(this).start();
      }
      else if (source == executeAllItem) {

        // Runs the whole editor text as a script through toolsConsole$10.
        new toolsConsole$10(this).start();

      }
      else if (source == commitItem) {

        /* Commit and clear uncommittedChanges.
         */
        connection.commit();
        // Reached only if commit succeeds; a failure jumps to handleSQLException and leaves
        // uncommittedChanges as it was.
        setStatusMessage(i18nManager.getString(resourceBundleName,
                                               "MSG_Commit_OK"));
        uncommittedChanges = false;

      }
      else if (source == rollbackItem) {

        /* Rollback and clear uncommittedChanges.
         */
        connection.rollback();
        setStatusMessage(i18nManager.getString(resourceBundleName,
                                               "MSG_Rollback_OK"));
        uncommittedChanges = false;

      }
      else if (source == autoCommitItem) {

        /* Set auto commit.
         */
        connection.setAutoCommit(autoCommitItem.isSelected());

      }
      else if (source == resultCopyItem) {

        // Copy the selected table rows to the clipboard.
        copyBuffer = new StringBuffer();
        // Copies whole rows, tab-separated with a newline after each, even when only some columns
        // are selected; e.g. two selected rows of three columns give "a\tb\tc\nd\te\tf\n". A
        // column selection with no rows copies an empty string.
        columns = resultTable.getColumnCount();
        selectedRows = resultTable.getSelectedRowCount();
        selectedRowIndices = resultTable.getSelectedRows();
        selectedColumnIndices = resultTable.getSelectedColumns();

        if (selectedRowIndices.length == 0 && selectedColumnIndices.length == 0) {
          showMessageDialog(i18nManager.getString(resourceBundleName,
              "ERR_Invalid_Copy_Sel"),
                            i18nManager.getString(resourceBundleName,"TITLE_Error"),
                            JOptionPane.ERROR_MESSAGE);
          return;
        }

        // Append the data.
        for (int i = 0; i < selectedRows; i++) {
          for (int j = 0; j < columns; j++) {
            copyBuffer.append(resultTable.getValueAt(selectedRowIndices[i], j).
                              toString());
            if (j < (columns - 1)) {
              copyBuffer.append("\t");
            }
          }
          copyBuffer.append("\n");
        }

        // Transfer to system clipboard.
        selection = new StringSelection(copyBuffer.toString());
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // StringSelection is also a ClipboardOwner, so it is passed as both contents and owner.
        clipboard.setContents(selection, selection);

      }
      else if (source == printOutputItem) {
        printResults();
      }
      else if (source == resultSelectAllItem) {

        // Select everything in the table.
        rows = resultTable.getRowCount();
        columns = resultTable.getColumnCount();

        // An empty grid, with no rows or no columns, shows an error instead of selecting.
        if (rows == 0 || columns == 0) {
          showMessageDialog(i18nManager.getString(resourceBundleName,
              "ERR_Invalid_Result"),
                            i18nManager.getString(resourceBundleName,"TITLE_Error"),
                            JOptionPane.ERROR_MESSAGE);
          return;
        }

        resultTable.selectAll();

      }
      else if (source == clearOutputItem) {

        // Clear Output rebuilds the result tabs through resetLayout rather than clearing text.
        resetLayout();

      }
      else if (source == addFavoriteItem) {
        // Add to Favorites goes through refreshView, whose plan flag makes runCurrentStatement
        // store the statement at the caret instead of executing it.
        refreshView();
      }
      else if (source == organizeFavoritesItem) {
        // The organize dialog gets the favorites vector itself; the submenu is rebuilt from it
        // once the constructor returns.
        new toolsOrganizeFavorites(this, favorites);
        populateMenu(favorites, viewFavoritesMenu);
      }
      else if (source == toolBarItem) {
        // updateComponentTreeUI, invalidate and repaint make the frame lay out again after the
        // toolbar is shown or hidden.
        toolBar.setVisible(toolBarItem.isSelected());
        SwingUtilities.updateComponentTreeUI(toolBar);
        invalidate();
        repaint();
      }
      else if (source == unloadItem) {
        unloadDatabaseToFile();
      }
      else if (source == connectDatabaseItem) {
        connect();
      }
      else if (source == disconnectItem) {
        confirmDisconnect();
      }
      else if (source == spoolItem) {
        // Checking spool opens the chooser; unchecking only forgets the file, and later commanders
        // get a null spool file.
        if (spoolItem.isSelected()) {
          chooseSpoolFile();
        }
        else {
          spoolFile = null;
        }
      }
      else if (source == databasePropItem) {
        openConfigureDialog();
      }
      else if (source == newDatabaseItem) {
        createDatabase();
      }
      else if (source == createTableItem2) {
        // No schema is preselected and the second argument is true for the menu path.
        createTable(null, true);
      }
      else if (source == createTriggerItem) {
        promptCreateTrigger();
      }
      else if (source == createRoleItem) {
        createRole();
      }
      else if (source == createRoutineItem) {
        new toolsCreateRoutine(this);
      }
      else if (source == createIndexItem) {
        createIndex(null, null, true);
      }
      else if (source == createUserItem) {
        openCreateUserWizard();
      }
      else if (source == createSchemaItem) {
        createSchema();
      }
      else if (source == refreshItem) {
        // Refresh rebuilds the catalog tree from the current connection.
        catalogViewer.refresh(connection);
      }
      else if (source == dropIndexItem) {
        openDropIndexWizard();
      }
      else if (source == dropTriggerItem) {
        openDropTriggerWizard();
      }
      else if (source == dropRoleItem) {
        openDropRoleWizard();
      }
      else if (source == dropTableItem) {
        openDropTableWizard();
      }
      else if (source == dropRoutineItem) {
        openDropRoutineWizard();
      }
      else if (source == dropUserItem) {
        openDropUserWizard();
      }
      else if (source == grantRoleItem) {
        openGrantRoleWizard(null);
      }
      else if (source == revokeRoleItem) {
        openRevokeRoleWizard( (String) null);
      }
      else if (source == alterUserItem) {
        openAlterUserWizard( (String) null);
      }
      else if (source == alterTableItem) {
        openAlterTableWizard(null, null, true);
      }
      else if (source == grantPrivilegeItem) {
        openGrantPrivilegeWizard(null, null, true, true);
      }
      else if (source == revokePrivilegeItem) {
        openRevokePrivilegeWizard(null, null, true, true);
      }
      else if (source == helpTopicsItem) {
        openDocumentation();
      }
      else if (source == planOnlyItem) {

        /* Toggle plan-only mode.
         */
        togglePlanTable();
      }
      else if (source == timingItem) {
        // Timing only shows or hides the time panel here; executeStatement reads the item itself
        // to decide whether to time.
        if (timingItem.isSelected()) {
          timePanel.setVisible(true);
        }
        else {
          timePanel.setVisible(false);
        }
      }
      else if (source == showSystemItem) {
        showConnectionInfo();
      }
      else if (source == aboutItem) {
        showAboutDialog();
      }
      else if (source == perfMonitorItem) {
        // The monitor opens on the URL and user of the last successful connection.
        startMonitor(this, defaultUrl, userName);
      }
    }
    catch (SQLException sqlex) {
      handleSQLException(sqlex);
    }
    catch (Exception ex) {
      // Non-SQL failures from any branch are printed to standard error only.
      ex.printStackTrace();
    }
  }

  /**
   * Runs after the plan-only item has already flipped. Switching on optionally empties PLAN_TABLE
   * and PLAN_QUERIES, then sends SET PLANONLY ON and disables the catalog. Switching off sends SET
   * PLANONLY OFF, re-enables the catalog, then optionally drops both tables. Errors from the
   * delete and drop steps are ignored, e.g. when the tables do not exist yet.
   */
  void togglePlanTable() {

    Statement stmt = null;
    try {
      stmt = connection.createStatement();
      if (planOnlyItem.isSelected()) {
        if (JOptionPane.showConfirmDialog(this,
                                          wrapMessage(i18nManager.getString(resourceBundleName,
            "MSG_Delete_Plan_Info")),
                                          i18nManager.getString(
            resourceBundleName, "TITLE_Delete"),
                                          JOptionPane.YES_NO_OPTION) ==
            JOptionPane.YES_OPTION) {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

          try {
            // Each delete has its own try, so a missing PLAN_TABLE does not stop PLAN_QUERIES from
            // being cleared.
            stmt.execute("DELETE FROM PLAN_TABLE");
          }
          catch (SQLException e) {
          }
          try {
            stmt.execute("DELETE FROM PLAN_QUERIES");
          }
          catch (SQLException e) {
          }
        }
        try {
          // The catalog is disabled only after the server accepted plan-only mode; a failure is
          // reported and the catalog stays as it was.
          stmt.execute("SET PLANONLY ON");
          catalogViewer.getCatalog().disable();
        }
        catch (SQLException sqlex) {
          handleSQLException(sqlex);
        }
      }
      else {
        try {
          stmt.execute("SET PLANONLY OFF");
          catalogViewer.getCatalog().enable();
        }
        catch (SQLException sqlex) {
          handleSQLException(sqlex);
        }
        if (JOptionPane.showConfirmDialog(this,
                                          wrapMessage(i18nManager.getString(resourceBundleName,
            "MSG_Delete_Plan_Table")),
                                          i18nManager.getString(
            resourceBundleName, "TITLE_Drop"),
                                          JOptionPane.YES_NO_OPTION) ==
            JOptionPane.YES_OPTION) {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          try {
            // Both drops run only after SET PLANONLY OFF was attempted, and each failure is
            // ignored separately.
            stmt.executeUpdate("DROP TABLE PLAN_TABLE");
          }
          catch (SQLException e) {}
          try {
            stmt.executeUpdate("DROP TABLE PLAN_QUERIES");
          }
          catch (SQLException ignore) {}
        }
      }
    }
    catch (SQLException sqlex) {
      handleSQLException(sqlex);
    }
    finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
      }
      catch (SQLException e) {
      }
      // The cursor is restored in finally, covering both paths that set the wait cursor.
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }


    
    /**
     * Posted to the event thread by unloadDatabaseToFile; writes the database as SQL to the file
     * and logs how many tables were unloaded. On an SQLException the error dialog shows first,
     * then the finally block restores the cursor and logs a count of 0.
     */
    class unLoadDB implements Runnable
    {
        File file;
        public unLoadDB(File file)
        {
            this.file=file;    
        }        
        public void run()
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            toolsSQLUnloader unloader = new toolsSQLUnloader(toolsConsole.this);
            int total=0;
            try {
                total = unloader.unloadDatabase(connection, file);           
            }
            catch (SQLException e) {
                handleSQLException(e);
            	return;                
            }
            finally {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                setStatusMessage(total+ i18nManager.getString(resourceBundleName,"MSG_Table_Unloaded"));
            }
            
        }            
    }

    /**
     * Filters chooser entries by the extension given: directories always pass so the user can move
     * between folders, and file names match case-insensitively, so an extension of "sql" accepts
     * Query.SQL.
     */
    class SQLFilter extends FileFilter
    {
        private String description = null;
        private String extension = null;
        public SQLFilter(String extension, String description)
        {
            super();
            this.description = description;
            this.extension = "." + extension.toLowerCase();
        }
        public String getDescription()
        {
            return description;
        }
        public boolean accept(File f)
        {        
            if (f == null) return false;        
            if (f.isDirectory()) return true;
                return f.getName().toLowerCase().endsWith(extension);
        }
    }


    /**
     * Runs the whole editor text through a commander on a new thread, with flags taken from the
     * check items and a 300-column screen width. Nothing runs without a connection or with an
     * empty editor; an exception only restores the cursor.
     */
    void startBackgroundThread()
    {
        Thread thread = new Thread(){

            public void run()
            {
                if (connection != null)
                {
                    resultTabs.setSelectedIndex(RESULT_TAB_GRID);
                    if (commandArea != null && commandArea.getText() != null && commandArea.getText().length() != 0)
                    {
                        try
                        {
                            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            toolsCommander commander = new toolsCommander(connection, false);
                            // The autocommit argument here is read from the connection, while the
                            // AUTOCOMMIT flag below comes from the menu item.
                            commander.initialize(new toolsReaderWrapper(new StringReader(commandArea.getText()), true), false, false, true, connection.getAutoCommit(), false);
                            if (autoCommitItem.isSelected())
                                commander.setFlag("AUTOCOMMIT", true);
                            if (spoolItem.isSelected())
                                commander.setFlag("SPOOL", true);
                            if (stopOnErrorItem.isSelected())
                                commander.setFlag("STOP_ON_ERROR", true);
                            if (timingItem.isSelected())
                                commander.setFlag("TIMING", true);
                            if (planOnlyItem.isSelected())
                                commander.setFlag("PLANONLY", true);
                            commander.setOption("SCREENWIDTH", "300");
                            commander.openSpoolFile(spoolFile);
                            commander.go();
                        }
                        catch (Exception e)
                        {
                            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    }
                } else
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }

        } ;
        thread.start();
    }

    /**
     * Asks for a target file and appends ".sql" when its name has no '.', e.g. "backup" becomes
     * "backup.sql". The unload itself is posted with invokeLater, so it starts on the event thread
     * after this method returns.
     */
    void unloadDatabaseToFile()
    {
        fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(currentDirectory);
        SQLFilter f = new SQLFilter("sql", "SQL Files");
        fileChooser.addChoosableFileFilter(f);
        fileChooser.setMultiSelectionEnabled(false);
        int returnValue = fileChooser.showSaveDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION)
        {
            currentDirectory = fileChooser.getCurrentDirectory();
            File returnFile = fileChooser.getSelectedFile();
            if (returnFile == null)
                return;
            String fileName = fileChooser.getSelectedFile().toString();
            // A '.' in the chosen file's name skips the default extension.
            if (returnFile.getName().indexOf(".") == -1)
                fileName += ".sql";
            File logFile = new File(fileName);
            
            setStatusMessage(i18nManager.getString(
 		    resourceBundleName,"Unloading_Database_Please_Wait"));
            if(logFile!=null)
                SwingUtilities.invokeLater(new unLoadDB(logFile));                                            
        }        
    }

    void openGrantPrivilegeWizard(String schemaName, String objectName,
                                  boolean multipleObjects,
                                  boolean tablesOnly)
    {
        // Both names are placed between two copies of identifierQuote before being handed to the
        // wizard; a null name, as from the menu, stays null.
        new toolsGrantPrivilegeWizard(this, quote(schemaName), quote(objectName), multipleObjects, tablesOnly);
    }

    void openRevokePrivilegeWizard(String schemaName, String objectName,
                                   boolean multipleObjects,
                                   boolean tablesOnly)
    {
        new toolsRevokePrivilegeWizard(this, quote(schemaName), quote(objectName), multipleObjects, tablesOnly);
    }

    /**
     * A null name is returned unchanged; any other name gets identifierQuote on both sides, with
     * no change to quote characters already inside it.
     */
    private String quote(String name)
    {
        return (name == null) ? null : identifierQuote + name + identifierQuote;
    }

    /**
     * Menu-driven reconnect. The prompt is pre-filled from the current defaults and a cancel
     * changes nothing. Otherwise the old connection and monitor are closed first, and the new
     * connection is made in an invokeLater so the status line and wait cursor can paint before the
     * connect blocks the event thread.
     */
    void connect()
    {
        final String params[] = promptConnectUser(defaultDriver, defaultUrl, userName, false, pluginMode, false);
        if (params == null)
            return;
        // The old connection is closed before the new attempt, so a failed attempt leaves the
        // console with no connection at all.
        disconnectFromDatabase();
        stopMonitor();
        setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Connecting", new Object[] {params[1] }));
        setWaitCursor();
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                try
                {
                    // A null create option makes connect use the URL as entered.
                    connect(params[0], params[1], params[2], params[3], null);
                    if (catalogViewer != null)
                        catalogViewer.refresh(connection);
                    setDefaultCursor();
                    enableActions();
                    resetLayout();
                }
                catch (SQLException s)
                {
                    setDefaultCursor();
                    disableActions();
                    handleSQLException(s);
                }
                catch (Exception p)
                {
                    setDefaultCursor();
                    disableActions();
                    handleException(p, params[0]);
                }
            }

        }
);
    }

    /**
     * Beeps and asks first; the disconnect and the UI reset run later on the event thread, and any
     * exception during them is shown through handleException.
     */
    void confirmDisconnect()
    {
        Toolkit.getDefaultToolkit().beep();
        int result = JOptionPane.showConfirmDialog(this, wrapMessage(i18nManager.getString(resourceBundleName, "INFO_Disconnect")), i18nManager.getString(resourceBundleName, "INFO_TITLE_Disconnect"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.YES_OPTION)
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    try
                    {
                        disconnectFromDatabase();
                        showDisconnectMessage();
                        disconnectItem.setEnabled(false);
                        setTitle(APP_TITLE + " 5.7" + i18nManager.getString(resourceBundleName, "MSG_Not_Connected"));
                        commandArea.grabFocus();
                        disableActions();
                        resetLayout();
                        stopMonitor();
                    }
                    catch (Exception e)
                    {
                        handleException(e);
                    }
                }

            }
);
    }

    /**
     * Looks for the lower-cased ini file name given by the system property of that same name; an
     * unset or empty property, or a path that does not exist, falls back to that name in the
     * working directory.
     */
    void openConfigureDialog()
    {
        String iniPath = System.getProperty("PointBase.ini".toLowerCase());
        File iniFile;
        if(iniPath!=null && !iniPath.equals(""))
        {
            iniFile=new File(iniPath);
            if(!iniFile.exists())
                iniFile=new File("PointBase.ini".toLowerCase());
        }
        else
            iniFile=new File("PointBase.ini".toLowerCase());
        
        new toolsConfigure(this,iniFile);
    }

    /**
     * Same flow as connect() but the prompt opens in new-database mode and the fifth entry, the
     * create option, is appended to the URL by connect. Actions are disabled before the attempt
     * and enabled again only when a connection results.
     */
    void createDatabase()
    {
        try
        {
            final String params[] = promptConnectUser(defaultDriver, defaultUrl, userName, true, pluginMode, true);
            if (params == null)
            {
                return;
            }else{
                disableActions();
                disconnectFromDatabase();
                stopMonitor();
                setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Creating", new Object[] {params[1] }));
                setWaitCursor();
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        try
                        {
                            connect(params[0], params[1], params[2], params[3], params[4]);
                            if (connection != null){
                                SQLWarning warns = connection.getWarnings();
                                if(warns!=null)
                                {
                                    setStatusMessage("SQLWarning: " + warns.getMessage());
                                }
                                if (catalogViewer != null)
                                    catalogViewer.refresh(connection);
                                setDefaultCursor();
                                resetLayout();
                                enableActions();
                            }
                        }
                        catch (SQLException s)
                        {
                            setDefaultCursor();
                            disableActions();
                            handleSQLException(s);
                        }
                        catch (Exception p)
                        {
                            setDefaultCursor();
                            disableActions();
                            handleException(p, params[0]);
                        }
                    }

                }
);
            }
        }
        catch (Exception e)
        {
            setDefaultCursor();
            e.printStackTrace();
        }
    }

    void openAlterUserWizard(String userName)
    {
        new toolsAlterUserWizard(this, userName);
    }

    void openAlterTableWizard(String schemaName, String tableName, boolean addCombo)
    {
        new toolsAlterTable(this, schemaName, tableName, addCombo);
    }

    void openRevokeRoleWizard(String roleName)
    {
        new toolsRevokeRoleWizard(this, roleName);
    }

    void openGrantRoleWizard(String roleName)
    {
        new toolsGrantRoleWizard(this, roleName);
    }

    /**
     * Shows emptyText plus driver, URL and user of the last successful connection in a read-only
     * text area with the pane's background; the dialog is modal, so dispose runs after it closes.
     */
    void showConnectionInfo()
    {
        String info = emptyText + "\n" + i18nManager.getString(resourceBundleName, "DISP_Driver", new Object[] {
            defaultDriver
        }) + "\n" + i18nManager.getString(resourceBundleName,
                                          "DISP_Database", new Object[] {
            defaultUrl
        }) + "\n" + i18nManager.getString(
                                          resourceBundleName,
                                          "DISP_Username", new Object[] {
            userName
        });
        String message = wrapMessage(info);
        JOptionPane pane = new JOptionPane();
        JTextArea area = new JTextArea(message);
        area.setEditable(false);
        area.setBackground(pane.getBackground());
        pane.setMessage(area);
        pane.setIcon(logoIcon);
        JDialog dialog = pane.createDialog(this, i18nManager.getString(
                                                 resourceBundleName,
                                                 "MENU_ITEM_About_Title", new Object[] {
            APP_TITLE
        }));
        dialog.show();
        dialog.dispose();
    }

    /**
     * The contact lines from toolsConstants are added only when busy2 or dirty is set; the license
     * text is empty for connections other than the driver's own classes.
     */
    void showAboutDialog()
    {
        String msg1 = "";
        String msg2 = getLicenseText();
        if (busy2 || dirty)
            msg1 = '\n' + CONTACT_MESSAGE + '\n' + CONTACT_WWW + '\n' + CONTACT_TOLL_FREE + '\n' + CONTACT_WEBSITE;
        String info = wrapMessage(banner + msg1 + "\n" + msg2 + "\n\n" + COPYRIGHT);
        JOptionPane pane = new JOptionPane(info);
        pane.setIcon(logoIcon);
        JDialog dialog = pane.createDialog(this, i18nManager.getString(
                                                 resourceBundleName,
                                                 "MENU_ITEM_About", new Object[] {
            APP_TITLE
        }));
        dialog.show();
        dialog.dispose();
    }

    /**
     * documentation.home from the process ini properties is the help base directory, or null when
     * those properties are absent. toolsConsole$15 is a Thread, but its run is called directly, so
     * its work happens on this helper thread and it then posts the window work to the event
     * thread.
     */
    void openDocumentation()
    {
        final String documentationURL;
        dbgaProcessIniProps iniProperties = dbgaMain.getProcessIniProps();
        if (iniProperties != null)
        {
            documentationURL = iniProperties.getStrValue("documentation.home");
        }
        else
        {
            documentationURL = null;
        }
        Thread thread = new Thread() {

            public void run()
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                toolsConsole$15 doc = null;
                doc = new toolsConsole$15(toolsConsole.this, documentationURL);
                // The cursor is reset only after the help page is queued, on this separate thread.
                doc.run();
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

        }
;
        thread.start();
    }

    /**
     * The true plan flag makes runCurrentStatement add the statement at the caret to favorites
     * instead of running it.
     */
    void refreshView()
    {
        runCurrentStatement(true, true);
    }

    // Asks for confirmation and shuts down; if that fails and pluginMode is not set, the process exits
    private void initializeIfNeeded()
    {
        // Only result 0 proceeds; any other answer leaves the window open. If disconnectAndExit
        // throws while pluginMode is set, the exception is swallowed and the process keeps running.
        int action = confirmExit();
        // confirmExit returns -2 when showing the dialog fails; that, like No or closing the
        // dialog, is not YES_OPTION.
        if (action == JOptionPane.YES_OPTION)
        {
            try
            {
                disconnectAndExit();
            }
            catch (Exception exc)
            {
                if (!pluginMode)
                {
                    System.exit(-1);
                }
            }
        }
    }

    /**
     * Public so helpers such as FileLoader can switch the frame cursor from other threads.
     */
    public void setWaitCursor()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void setDefaultCursor()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void showDisconnectMessage()
    {
        setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_Not_Connected_to_Database", new Object[] {
            getDefaultUrl()
        }));
    }

    /**
     * Logs two lines: the connected URL, then the license text, which is empty for other
     * connection classes.
     */
    public void showConnectMessage()
    {
        setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_OK_Connected_To_Database", new Object[] {
            getDefaultUrl()
        }));
        setStatusMessage(getLicenseText());
    }

    /**
     * Runs the whole editor text as a script on a new thread. The text tab is selected unless
     * spooling to a file. Output goes through MyOutputWriter into messageArea, and its close
     * restores the cursor and refreshes the catalog. Flags are copied from the check items now, so
     * toggling them while the script runs does not affect it.
     */
    void executeScript()
        throws SQLException
    {
        if(spoolFile == null)
            resultTabs.setSelectedIndex(RESULT_TAB_TEXT);
        final toolsCommander commander = new toolsCommander(connection, false);
        saveAsOutputItem.setEnabled(true);
        resultCopyItem.setEnabled(false);
        resultSelectAllItem.setEnabled(false);
        String text = commandArea.getText();
        if (text != null && text.length() > 0)
        {
            messageArea.setText("");
            commander.initialize(new toolsReaderWrapper(new StringReader(text), true), false, true, true, connection.getAutoCommit(), false);
            commander.openSpoolFile(spoolFile);
            try
            {
                // An IOException from redirecting is ignored and the script still starts.
                commander.redirectOutputToWriter(new MyOutputWriter(toolsConsole.this, new ByteArrayOutputStream(), messageArea));
            }
            catch (IOException ioe) {}
            commander.setFlag("TIMING", timingItem.isSelected());
            commander.setFlag("PLANONLY", planOnlyItem.isSelected());
            commander.setFlag("AUTOCOMMIT", autoCommitItem.isSelected());
            // The text tab gets a 1000-column screen width, wider than the 300 used by
            // startBackgroundThread.
            commander.setOption("SCREENWIDTH", "1000");
            commander.setFlag("STOP_ON_ERROR", stopOnErrorItem.isSelected());
            commander.setFlag("SPOOL", spoolItem.isSelected());
            if (spoolItem.isSelected())
            {  
                commander.setOption("OUTPUT", "OFF");
            }
            Thread thread = new Thread()
            {

                public void run()
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    setStatusMessage(toolsImageResource.ICON_WAIT, "Executing the Script ****Please Wait****");
                    commander.go();
                }

		    };
            thread.start();
        } else
        {
            showMessageDialog(i18nManager.getString(resourceBundleName, "MSG_No_Script_Found"), i18nManager.getString(resourceBundleName, "TITLE_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Unlike NewAction, this keeps the current document and its undo listener and only empties its
     * text.
     */
    void clearScript()
    {
        commandArea.setText("");
        currentScriptFile = null;
        commandArea.requestFocus();
    }

    /**
     * Keeps the selected result tab index across the rebuild, e.g. staying on the text tab (1);
     * old results are discarded because buildOutputTabs makes new components. Divider ratios
     * return to 30% and 80%.
     */
    void resetLayout()
    {
        int tab = resultTabs.getSelectedIndex();
        saveAsOutputItem.setEnabled(false);
        resultCopyItem.setEnabled(false);
        resultSelectAllItem.setEnabled(false);
        buildOutputTabs();
        commandArea.requestFocus();
        resultTabs.setSelectedIndex(tab);
        editorSplitPane.setDividerLocation(0.29999999999999999D);
        mainSplitPane.setDividerLocation(0.29999999999999999D);
        mainSplit.setDividerLocation(0.80000000000000004D);
        validate();
        repaint();
    }

    public void promptCreateTrigger()
    {
        promptCreateTrigger(null, null, true);
    }

    public void promptCreateTrigger(String schemaName, String tableName, boolean doubleMidNames)
    {
        // Same wrapping as the privilege wizards: each name sits between two copies of identifierQuote.
        new toolsTriggerWizard(this, quote(schemaName), quote(tableName), doubleMidNames);
    }

    public void promptExportData()
        throws SQLException
    {
        new toolsExportDialog(this).setVisible(true);
    }

    public void promptImportData()
        throws SQLException
    {
        new toolsImportDialog(this);
    }

    /**
     * Each wizard receives this console and is not kept in a field; its constructor is all that
     * runs here.
     */
    void openDropIndexWizard()
    {
        new toolsDropIndexWizard(this);
    }

    void openDropTriggerWizard()
    {
        new toolsDropTriggerWizard(this);
    }

    void openDropRoleWizard()
    {
        new toolsDropRoleWizard(this);
    }

    void openDropTableWizard()
    {
        new toolsDropTableWizard(this);
    }

    void openDropUserWizard()
    {
        new toolsDropUserWizard(this);
    }

    void openDropRoutineWizard()
    {
        new toolsDropRoutineWizard(this);
    }

    /**
     * Close failures are ignored and the field is cleared in finally, so afterwards connection is
     * null in every case; the catalog viewer is then refreshed with that null connection.
     */
    public void disconnectFromDatabase()
    {
        try
        {
            if (connection != null)
                connection.close();
        }
        catch (SQLException e) { }
        catch (Exception e)
        {
        }
        finally
        {
            connection = null;
        }
        if (catalogViewer != null)
        {
            try {
                catalogViewer.refresh(connection);
            }
            catch (SQLException e) { }
            
        }
    }

    /**
     * Positions as if the component were 90% of the screen, whatever its real size: on 1280x1024,
     * width 1152 and height 922 give an origin of (640 - 576, 512 - 461) = (64, 51).
     */
    public static void centerComponent(Component component)
    {
        Dimension screenSize = component.getToolkit().getScreenSize();
        int width = screenSize.width - screenSize.width / 10;
        int height = screenSize.height - screenSize.height / 10;
        int x = screenSize.width / 2 - width / 2;
        int y = screenSize.height / 2 - height / 2;
        component.setLocation(x, y);
    }

    /**
     * With fileName null, a Swing save dialog titled Save or Save As (by saveLocation) picks the
     * file and the choice is remembered. No extension is added here, so "query" is written as
     * "query". The text is written with the platform default encoding.
     */
    void saveScript(String fileName, boolean saveLocation)
    {
        
        if(fileName == null)
        {
	    fileChooser = new JFileChooser();
	    if (saveLocation)
	    {
		fileChooser.setDialogTitle(i18nManager.getString(resourceBundleName, "Title_Save"));
	    }
	    else
	    {
		fileChooser.setDialogTitle(i18nManager.getString(resourceBundleName, "Title_Save_As"));
	    }
	    fileChooser.setCurrentDirectory(currentDirectory);
	    SQLFilter f = new SQLFilter("sql", "SQL Files");
	    fileChooser.addChoosableFileFilter(f);
	    fileChooser.setMultiSelectionEnabled(false);
	    int returnValue = fileChooser.showSaveDialog(this);
	    if(returnValue != JFileChooser.APPROVE_OPTION)
		return;

	    currentDirectory = fileChooser.getCurrentDirectory();
	    File returnFile = fileChooser.getSelectedFile();
	    if (returnFile == null)
		return;
    
	    File file = new File(returnFile.toString() );
	    // The chosen path is kept in currentScriptFile so a later save can reuse it without a dialog;
	    // clearScript sets it back to null.
	    currentScriptFile = file.toString();
	}

	try
	{
	    // With a non-null fileName no dialog is shown and the text goes to the path held in
	    // currentScriptFile; if that is null, nothing is written and no status is shown.
	    if (currentScriptFile != null)
	    {
		FileWriter fw = new FileWriter(currentScriptFile);
		BufferedWriter out = new BufferedWriter(fw);
		out.write(commandArea.getText());
		out.close();
		setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_File_Saved") + currentScriptFile);
	    }
	}
	catch (IOException ioe)
	{
	    setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_Error") + ioe.toString());
	}
    }
    /**
     * Picks what to save from the selected tab: the grid is saved as ASCII or HTML after a type
     * prompt, the text tab as a log with a heading and a footer, and any other state only logs
     * that there is nothing to save. Cancelling the type prompt saves nothing.
     */
    private void saveOutput(String query)
    {
        if (resultTabs.getSelectedIndex() == RESULT_TAB_GRID)
        {
            String[] fileTypes = {
                "ASCII", "HTML"
            };
            String type = (String)JOptionPane.showInputDialog(this, i18nManager.getString(resourceBundleName, "MSG_OutputFile_Type_Selection"), i18nManager.getString(resourceBundleName, "TITLE_outputFile_Type_Selection"), JOptionPane.INFORMATION_MESSAGE, null, fileTypes, fileTypes[0]);
            if (type != null)
            {
                if (type.equals("ASCII"))
                {
                    saveAsciiData();
                } else
                {
                    if (type.equals("HTML"))
                        chooseHtmlFile();
                }
            }
        } else
        {
            if (resultTabs.getSelectedIndex() == RESULT_TAB_TEXT)
            {
               
                JFileChooser chooser = new JFileChooser();
                chooser.setCurrentDirectory(currentDirectory);
                SQLFilter f = new SQLFilter("log", "Log Files");
                chooser.addChoosableFileFilter(f);
                chooser.setMultiSelectionEnabled(false);
                int returnValue = chooser.showSaveDialog(this);
                if (returnValue == JFileChooser.APPROVE_OPTION)
                {
                    currentDirectory = chooser.getCurrentDirectory();
                    File returnFile = chooser.getSelectedFile();
                    if (returnFile == null)
                        return;
                    String fileName = chooser.getSelectedFile().toString();
                    // ".log" is appended only when the name has no '.', so "run1" becomes
                    // "run1.log" and "run1.txt" is kept.
                    if (returnFile.getName().indexOf(".") == -1)
                        fileName += ".log";
                    File logFile = new File(fileName);
                    try
                    {
                        FileWriter fw = new FileWriter(logFile.toString());
                        // The PrintWriter flushes on each println and does not throw on write
                        // errors, so only a failure to open the file reaches the catch.
                        PrintWriter out = new PrintWriter(fw, true);
                        out.println(i18nManager.getString(resourceBundleName, "MSG_OutputFile_Heading_log"));
                        out.println(" =========");
                        out.println();
                        out.println(i18nManager.getString(resourceBundleName, "MSG_OutputFile_Heading_Date", new Object[] {
                            new Date(System.currentTimeMillis()).toString()
                        }));
                        out.println(i18nManager.getString(resourceBundleName, "MSG_OutputFile_Heading_User", new Object[] {
                            userName
                        }));
                        out.println();
                        out.println(messageArea.getText());
                        out.println(i18nManager.getString(resourceBundleName, "MSG_OutputFile_Footing_CompanyInfo", new Object[] {
                            "Bluefield(R) Console", "5.7", "Bluefield"
                        }));
                        out.close();
                        setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_File_Saved") + logFile.toString());
                    }
                    catch (IOException ioe)
                    {
                        setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_Error") + ioe.toString());
                    }
                }
            } else
            {
                setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_No_Output_to_save"));
            }
        }
    }

    /**
     * ASCII save of the grid: a data-file chooser, then writeTextFile, then a status line naming
     * the file.
     */
    private void saveAsciiData()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(currentDirectory);
        SQLFilter f = new SQLFilter("dat", "Data Files");
        chooser.addChoosableFileFilter(f);
        chooser.setMultiSelectionEnabled(false);
        int returnValue = chooser.showSaveDialog(this);
        if (returnValue == JFileChooser.APPROVE_OPTION)
        {
            currentDirectory = chooser.getCurrentDirectory();
            File returnFile = chooser.getSelectedFile();
            if (returnFile == null)
                return;
            String fileName = chooser.getSelectedFile().toString();
            // A default ".dat" is appended only when the file's name has no '.'.
            if (returnFile.getName().indexOf(".") == -1)
                fileName += ".dat";
            File saveFile = new File(fileName);
            writeTextFile(saveFile);
            setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_File_Saved") + saveFile.toString());
        }
    }

	/**
	 * Writes a tab-separated report: heading lines with date, user, row and column counts and
	 * lastCommand, a row of column names, then every grid row in view order, each field followed
	 * by a tab, and a footer line.
	 */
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

	/**
	 * Same chooser pattern as saveAsciiData with an html filter; writeHtmlFile does the writing.
	 */
	private void chooseHtmlFile()
	{
		String fileName = null;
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
			fileName = fc.getSelectedFile().toString();
			// A '.' in the file's name counts: "report" becomes "report.html", while "report.txt"
			// is kept.
			if (fc.getSelectedFile().getName().indexOf(".") == -1)
				fileName += ".html";
			File file = new File(fileName);
			writeHtmlFile(file);
			setStatusMessage(
				i18nManager.getString(resourceBundleName, "MSG_File_Saved")
					+ file.toString());
		}
	}

	/**
	 * Produces a standalone HTML page: heading paragraph with date, user, counts and lastCommand,
	 * then a table with a grey header row; rows with an even index (0, 2, 4...) get a shaded row
	 * tag.
	 */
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

	/**
	 * An existing file is used only after the user confirms; answering No leaves spoolFile as it
	 * was while the check item stays selected. Cancelling the chooser unchecks the item.
	 */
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
					spoolFile = file.toString();
			}
			else
				spoolFile = file.toString();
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
				// A missing file is reported and neither currentDirectory nor currentScriptFile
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
				currentScriptFile = scriptFile;
			}
		}
		if (!(scriptFile == null)
			&& !(scriptFile.equalsIgnoreCase("<none>")))
		{
			int caretPosition = commandArea.getCaretPosition();
			Document document = getInputEditor().getDocument();
			if (document != null)
			{
				document.removeUndoableEditListener(undoHandler);
			}
			getInputEditor().setDocument(new PlainDocument());
			FileLoader loader =
				new FileLoader(new File(scriptFile), commandArea);
			loader.start();
		}
	}

	/**
	 * Clamps to the text length, e.g. 120 in a 100-character text becomes 100.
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
		// quoteCount flips between 0 and 1 on each single quote, so a doubled quote inside a
		// literal counts as close-then-open and leaves the state right.
		int quoteCount = 0;
		String statement = null;
		StringBuffer buf = new StringBuffer();
		int startOffset = 0;
		boolean inLineComment = false;
		boolean inBlockComment = false;
		String txt = commandArea.getText();
		// If the text has no ';' at all, one is appended to the editor itself, so a lone statement
		// without a terminator still ends.
		if (txt.length() > 0 && txt.indexOf(";") == -1)
			commandArea.append(";");
		txt = commandArea.getText();
		int endOffset = 0;
		// With wasCurrent false this block is skipped and endOffset stays 0, so the reading loop
		// below consumes exactly one character at the caret.
		if (wasCurrent)
		{
			// Scans back from two characters before the caret for the previous ';' outside quotes
			// and places the caret just after it, or at 0 when none is found.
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
			// quoteCount carries over from the backward scan, and endOffset is measured from
			// startOffset. E.g. "a;b;" with the caret after b: the backward scan stops at the ';'
			// at 1, the caret goes to 2, the ';' at 3 gives endOffset 2, and three reads from 2
			// return "b".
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
		// Reading does not stop when statement is set. It runs endOffset+1 characters, so a later
		// terminator or newline overwrites statement with the longer buffer.
		for (int i = 0; i < endOffset + 1; i++)
		{
			int ch = 0;
			// Characters are read at the caret, which advances once per character, so after return
			// the caret sits past the statement and the next call continues from there.
			if (commandArea.getCaretPosition() < txt.length())
				ch = (int) txt.charAt(commandArea.getCaretPosition());
			else
				ch = -1;
			if (ch == -1)
				break;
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
					// A ';' inside quotes or comments stays in the text; otherwise the caret skips
					// one extra character, typically the line break after the ';', and the buffer
					// so far becomes the statement.
					if (inLineComment || inBlockComment || quoteCount > 0)
					{
						buf.append((char) ch);
						break;
					}
					setEditorCaret(commandArea.getCaretPosition() + 1);
					statement = buf.toString();
					break;
				case '/' :
					buf.append((char) ch);
					break;
				// Braces are not copied into the statement; they only switch bound-value mode.
				case '{' :
					inBoundValues = true;
					break;
				case '}' :
					inBoundValues = false;
					break;
				case '-' :
					// A second '-' right after the first starts a line comment, ended by the next
					// line break; '/' followed by '*' sets inBlockComment, after which ';' no
					// longer ends the statement.
					if (lastChar == '-')
						inLineComment = true;
					buf.append((char) ch);
					break;
				case '*' :
					if (lastChar == '/')
						inBlockComment = true;
					buf.append((char) ch);
					break;
				// A line break ends the statement when closing a line comment or while in
				// bound-value mode, so each bound-value line comes back on its own.
				case '\n' :
					if (inLineComment)
					{
						inLineComment = false;
						statement = buf.toString();
					}
					else if (inBoundValues)
					{
						statement = buf.toString();
					}
					buf.append((char) ch);
					break;
				default :
					buf.append((char) ch);
					break;
			}
			lastChar = ch;
		}
		return statement;
	}

	/**
	 * The mode must be one of those set in initialize; any other name gives null and a
	 * NullPointerException.
	 */
	public boolean getMode(String mode)
	{
		return ((String) modes.get(mode)).equalsIgnoreCase("ON");
	}

	/**
	 * Returns the text configured for null values, "NULL" by default.
	 */
	public String nulls()
	{
		return (String) modes.get("NULLS");
	}

	/**
	 * Reads the statement at the caret and returns false when none is found. Console commands
	 * handled by processCommand stop there. With plan true, as from Add to Favorites, the
	 * statement is stored instead of run; otherwise it runs with history on. SQL errors are shown
	 * and return false.
	 */
	boolean runCurrentStatement(boolean updatable, boolean plan)
	{
		String statementText = null;
		if ((statementText = nextStatement(caretMode)) == null)
			return false;
		try
		{
			String stmt = statementText;
			if (processCommand(stmt))
			{
				return true;
			}
			// Plan mode only records the statement once (by equals) and refreshes viewFavoritesMenu;
			// nothing is executed.
			if (plan)
			{
				if (favorites != null)
				{
					if (!favorites.contains(stmt))
					{
						favorites.addElement(stmt);
						populateMenu(favorites, viewFavoritesMenu);
					}
					return true;
				}
				else
					return true;
			}
			else
			{
				return executeStatement(stmt, true, updatable);
			}
		}

		catch (SQLException x)
		{
			handleSQLException(x);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return false;
		}
	}

	/**
	 * Runs one statement and reports through the status log and time label. Statements with a
	 * standalone "?" token are prepared and fed bound-value lines; updatable runs get a
	 * scroll-sensitive updatable statement from the driver's own connection classes; anything else
	 * uses a plain Statement. In plan-only mode the plan table is shown instead of the statement's
	 * result, and PLANONLY is turned back on at the end.
	 */
	boolean executeStatement(String stmt, boolean history, boolean updatable)
		throws SQLException
	{
		int rowCount = 0;
		Object[] args = new Object[5];
		// An empty statement moves the caret one more character forward.
		if (stmt.length() == 0)
			setEditorCaret(commandArea.getCaretPosition() + 1);
		caretMode = true;
		boolean planExecuted = false;
		// uncommittedChanges is set after any positive update count and cleared by any statement starting
		// with COMMIT in any case, such as "commit work".
		if (stmt.length() >= "COMMIT".length()
			&& stmt.substring(0, "COMMIT".length()).equalsIgnoreCase(
				"COMMIT"))
		{
			uncommittedChanges = false;
		}
		if (history)
			addToHistory(stmt);
		// Autocommit is applied from the menu item before every statement, so a SET AUTOCOMMIT
		// handled by processCommand takes effect here.
		connection.setAutoCommit(autoCommitItem.isSelected());
		Statement statement = null;
		boolean hasBoundParameters = false;
		// The '?' test is per whitespace-separated token, so "WHERE id = ?" counts but "WHERE
		// id=?" does not and runs as a plain statement.
		StringTokenizer tk = new StringTokenizer(stmt);
		while (tk.hasMoreTokens())
		{
			String t = tk.nextToken();
			if (t.equalsIgnoreCase("?"))
			{
				hasBoundParameters = true;
			}
		}
		if (hasBoundParameters)
		{
			try
			{
				statement = connection.prepareStatement(stmt);
			}

			catch (SQLException x)
			{
				// On a prepare failure the caret moves past the next ';' and any whitespace, so
				// the next run starts at the following statement, before the exception is
				// rethrown.
				int caretPos = commandArea.getCaretPosition();
				int nextPos = Math.min(commandArea.getText().length(), commandArea.getText().indexOf(';', caretPos) + 1);
				while (nextPos < commandArea.getText().length() && Character.isWhitespace(commandArea.getText().charAt(nextPos)))
					nextPos++;
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setEditorCaret(nextPos);
				throw x;
			}
		}
		else if (updatable)
		{
			try
			{
				// Each cast is guarded by loading its class by name; statement is set only when
				// the connection is one of these two classes.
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
		boolean hasResultSet = false;
		ResultSet resultSet = null;
		int updateCounter = 0;
		if (hasBoundParameters)
		{
			// In bound-value mode each following line read while inBoundValues (between '{' and '}')
			// supplies one row of values for the prepared statement and is executed on its own.
			// The loop stops at the first statement read outside the braces, or when none is left.
			while ((stmt = nextStatement(false)) != null)
			{
				if (!inBoundValues)
				{
					break;
				}
				String line = stmt.trim();
				if (line.length() >= 1)
				{
					// toolsCommander.tokenize splits the line into values bound to parameters 1,
					// 2, 3... in order.
					Enumeration values = toolsCommander.tokenize(line);
					int i = 1;
					while (values.hasMoreElements())
					{
						String value = (String) values.nextElement();
						boolean isNull = false;
						if (value == null)
						{
							isNull = true;
						}
						// "$$" followed by hex digits is bound as binary data
						if (!isNull && value.startsWith("$$"))
						{
							try
							{
								ByteArrayOutputStream bytes = new ByteArrayOutputStream();
								DataOutputStream out = new DataOutputStream(bytes);
								// Each pair of hex digits after the "$$" prefix becomes one byte,
								// e.g. "$$0AFF" binds the two bytes 10 and 255 as a binary stream.
								for (int j = 2; j < value.length(); j += 2)
								{
									out.writeByte(Integer.parseInt(value.substring(j, j + 2), 16));
								}
								ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
								((PreparedStatement) statement).setBinaryStream(
									i++,
									in,
									bytes.size());
								// continue moves to the next value; the parameter index was
								// already advanced by the binary bind.
								continue;
							}

							catch (IOException x)
							{
								continue;
							}
						}
						if (!isNull
							&& (value.startsWith("\"") || value.startsWith("'")))
						{
							// One leading and one trailing quote of either kind are removed, e.g.
							// 'abc' and "abc" both bind abc; the two need not match.
							value = value.substring(1);
							if (value.endsWith("\"") || value.endsWith("'"))
							{
								value = value.substring(0, value.length() - 1);
							}
						}
						// NULL in any case and an empty value bind SQL NULL through setString; any
						// other value binds as a string.
						if (isNull || value.equalsIgnoreCase("NULL")
							|| value.equalsIgnoreCase(""))
						{
							((PreparedStatement) statement).setString(
								i++,
								null);
						}
						else
						{
							((PreparedStatement) statement).setString(
								i++,
								value);
						}
					}

					try
					{
						// Each value line is executed on its own; a failure clears the parameters
						// and is reported, and the loop goes on with the next line.
						updateCounter =
							((PreparedStatement) statement).executeUpdate();
						hasResultSet = false;
						setStatusMessage(
							updateCounter
								+ i18nManager.getString(
									resourceBundleName,
									"MSG_Bound_Row"));
					}

					catch (SQLException x)
					{
						((PreparedStatement) statement).clearParameters();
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
			// execute reports whether a result set came back; the update count is read right after
			// it.
			hasResultSet = statement.execute(stmt);
			updateCounter = statement.getUpdateCount();
		}
		if (timingItem.isSelected())
		{
			compileTime = System.currentTimeMillis() - start;
		}
		// Any positive update count marks uncommitted work for the commit and rollback paths.
		if (updateCounter > 0)
			uncommittedChanges = true;
		// After a bound-value run stmt holds the last line read, and it is null when the input ran
		// out; lastCommand then keeps its old value.
		if (stmt != null)
			lastCommand = stmt;
		// Plan-only mode switches PLANONLY off to read the plan table, ordered newest query first,
		// and shows that as the result.
		if (planOnlyItem.isSelected())
		{
			statement.execute("SET PLANONLY OFF");
			hasResultSet =
				statement.execute(
					"SELECT * FROM PLAN_TABLE ORDER BY QUERY DESC, BLOCK, STEP");
			planExecuted = true;
		}
		if (hasResultSet)
		{
			rowCount = 0;
			resultSet = statement.getResultSet();
			rowCount = displayResultSet(resultSet, updatable);
			// time runs until the grid is filled, compileTime only until execution returned; both
			// show in seconds, e.g. 1530 ms and 200 ms appear as 1.53 and 0.2.
			double time = System.currentTimeMillis() - start;
			if (timingItem.isSelected())
			{
				args[0] = new Integer(rowCount);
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
					rowCount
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
		// Every warning in the chain gets its own status line; the warnings are then cleared so
		// the next statement starts clean.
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
		connection.clearWarnings();
		// Only reached when plan-only mode read the plan table above, restoring the server's
		// plan-only state.
		if (planExecuted)
			statement.execute("SET PLANONLY ON");
		return true;
	}

    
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

	// A statement starting with "--" is a comment and is never sent.
	if (theCommand.startsWith("--"))
		return true;

	// Any text starting with SET in any case is handled here, e.g. "SET TIMING OFF" clicks the
	// timing item off. Only DATALOG and PATH return false so the server gets them; a SET with
	// missing words returns true.
	if (theCommand.toUpperCase().startsWith("SET")) {
	    // it is a SET ON or SET OFF command

	    caretMode = true;

	    try {
		stk = new StringTokenizer(theCommand);
		token = (String) stk.nextElement();
		token = stk.nextToken();
		boolean turnOn = false;
		token2 = stk.nextToken();
		// A value other than ON or OFF leaves turnOn false, so "SET TIMING YES" acts as OFF.
		if (token2.equalsIgnoreCase("ON")) {
		    turnOn = true;
		} else if (token2.equalsIgnoreCase("OFF")) {
		    turnOn = false;
		}

		// doClick toggles the item and fires actionPerformed as a user click would, so plan-only
		// also runs togglePlanTable and timing shows or hides the panel.
		if (token.equalsIgnoreCase("TIMING")) {
		    if (!timingItem.isSelected() && turnOn) {
			timingItem.doClick();
		    } else {
			if (timingItem.isSelected() && !turnOn) {
			    timingItem.doClick();
			}
		    }
		}

		if (token.equalsIgnoreCase("AUTOCOMMIT")) {
		    if (!autoCommitItem.isSelected() && turnOn) {
			autoCommitItem.doClick();
		    } else {
			if (autoCommitItem.isSelected() && !turnOn) {
			    autoCommitItem.doClick();
			}
		    }
		}

		if (token.equalsIgnoreCase("PLANONLY")) {
		    if (!planOnlyItem.isSelected() && turnOn) {
			planOnlyItem.doClick();
		    } else {
			if (planOnlyItem.isSelected() && !turnOn) {
			    planOnlyItem.doClick();
			}
		    }
		}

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
	    // The second word must occur somewhere in the current URL, e.g. "DISCONNECT sample"
	    // matches a URL ending in :sample; otherwise a message says there is no such connection.
	    // Either way the command is not sent.
	    if (theCommand.length() >= "DISCONNECT".length() && 
		theCommand.substring(0, "DISCONNECT".length()).equalsIgnoreCase("DISCONNECT"))
		{

		stk = new StringTokenizer(theCommand);
		token = (String) stk.nextElement();
		token = stk.nextToken();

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
		return true; // not sent
	    } else {
		// Quoted names keep their case with the quotes turned into spaces and trimmed; unquoted
		// names are upper-cased, so "describe orders" looks up ORDERS in every schema. The column
		// metadata is shown in the grid.
		if (theCommand.length() >= "DESCRIBE".length() && 
		    theCommand.substring(0, "DESCRIBE".length()).equalsIgnoreCase("DESCRIBE")) {

	            stk = new StringTokenizer(theCommand);
	            token = (String) stk.nextElement();
		    try {
		        token = stk.nextToken();

	            if (token.startsWith("\"") && token.endsWith("\"")) {
		        token = token.replace('\"',' ');
		        token = token.trim();
			    } else {
			        token = token.toUpperCase();
		    }

	        displayResultSet(getConnection().getMetaData().getColumns(null,"%",token,"%"), false);
	        return true;
		    } catch (NoSuchElementException nx) {
			// With no name given, usage is logged and false is returned, so the caller sends the
			// text to the server as SQL.
			setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_Usage"));
			return false;
	            }
	        }
	    }
	}

	// Anything not recognised above is SQL for the server.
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
	// Width is the larger of the header width and the first row's value width, plus 100 pixels,
	// e.g. a 60-pixel header over a 40-pixel value gives 160. A column with no renderer of its
	// own, the TableColumn default, uses its minimum width for the header.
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
		rendererValue = resultTable.getDefaultRenderer(
									    tableModel.getColumnClass(i));
	
	 	Component comp = rendererValue.getTableCellRendererComponent(resultTable,
									
									  columnValue,false,false,0,i);
		longestVal = comp.getPreferredSize().width;
	    }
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

	int maxRowToDisplay = 0;

        // show the Results tab
        resultTabs.setSelectedIndex(RESULT_TAB_GRID);

	saveAsOutputItem.setEnabled(true);
	resultCopyItem.setEnabled(true);
	resultSelectAllItem.setEnabled(true);

	try {
	    // A non-numeric max-rows entry leaves the limit at 0.
	    maxRowToDisplay = Integer.parseInt(maxRowsField.getText());
	} catch (Exception e) {
	}

	// Updatable output gets a toolsResultSetDataModel2 set directly on the table, with no sorter,
	// and the three row buttons are enabled.
	if (isUpdatable) {
	    insertRowButton.setText(i18nManager.getString(resourceBundleName, 
			 "Updatable_Output_Button_InsertNewRow"));
	    insertRowButton.setActionCommand("Insert New Row");
	    // enable the insert row and delete row buttons AND the
	    // cancel updates button.
	    deleteRowButton.setEnabled(true);
	    insertRowButton.setEnabled(true);
	    updateRowButton.setEnabled(true);

	    // set the table model to an updatable table model
            tableModel = new toolsResultSetDataModel2(this,resultTable);
	    resultTable.setModel(tableModel);
	    ((toolsResultSetDataModel2)tableModel).populateResultSet(rs, maxRowToDisplay);

	} else {
	    // the resultset is not updatable so disable the insert row
	    // and delete row buttons
	    deleteRowButton.setEnabled(false);
	    insertRowButton.setEnabled(false);
	    updateRowButton.setEnabled(false);
	    // Read-only output goes through tableSorter wrapping a new toolsResultSetDataModel;
	    // tableModel keeps the inner model, so the counts below come from it.
	    resultTable.setModel(tableSorter);
	    tableModel = new toolsResultSetDataModel(resultTable);
	    tableSorter.setModel(tableModel);
	    ((toolsResultSetDataModel)tableModel).populateResultSet(rs, maxRowToDisplay);

	}

	// rows/columns, e.g. "25/4".
	rowColumnLabel.setText(new StringBuffer().append(tableModel.getRowCount()).append("/").append(tableModel.getColumnCount()).toString());
	sizeColumns();

	// get number of rows returned
	return resultTable.getRowCount();

    }

    /** 
     * This method handles SQLException.  It reports the SQL State and 
     * SQL Message to the user.
    */
    public void handleSQLException(SQLException sx){
	// setStatusMessage("") appends an empty line to the log; the dialog shows SQL state and
	// message through the MSG_SQL_State text.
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
	// A ClassNotFoundException gets the driver-specific report only when a class name is known;
	// without one it falls to the generic dialog showing getMessage.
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
	// Three known driver class names get a message naming the jar files expected on the class
	// path; any other name gets ERR_Driver_1 with just the class name.
	Object arg[] = new Object[5];

	setStatusMessage("");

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



    /**
     * Package-level access to the shared connection; may be null.
     */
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
	// Used by createSchema: runs the text on a fresh Statement and walks its results with
	// getMoreResults. A result without rows marks uncommittedChanges and pops a success dialog;
	// rows go to the read-only grid. The statement is closed in finally and exceptions are
	// rethrown unchanged.
	Object arguments[] = new Object[5];
	int rowCount = 0;
	long before = 0;

        // start timing the execution of a SQL statement
	if (timingItem.isSelected()) {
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
		    uncommittedChanges = true;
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

    public void setStatusMessage(ImageIcon statusIcon, String message) {
        // Appends the message on a new line at the end of the log and scrolls there; the icon is
        // ignored. Worker threads call this as well as the event thread.
        Document doc = outputArea.getDocument();

        try {
            doc.insertString(doc.getLength(), new StringBuffer().append("\n").append(message).toString(), null);
			// The document's end position is one past its length, so subtracting 1 puts the caret
			// at the last character.
			outputArea.setCaretPosition(doc.getEndPosition().getOffset()-1);
        } catch (Exception e) { }
    }

    /** Perform an explicit update of the display.
    */
    public void updateDisplay() {
	// invalidate, validate and repaint force a full relayout and redraw of the frame.
	invalidate();
	validate();
	repaint();
    }

    JTextArea getCommandArea() {
	return commandArea;
    }

    /**
     * Drop the current catalog viewer.
     */
    void clearCatalogViewer() {
	// After this the null checks elsewhere skip all catalog refreshes.
	catalogViewer = null;
    }

    
    /**
     * Appends the command and rebuilds the History submenu; repeated commands are stored again.
     * Trimming happens only when the list is already longer than displayLimit, before the new
     * command is added.
     */
    void addToHistory(String cmd) {
	int size = commandHistory.size();
	if (size > displayLimit) {
	    // get rid of all but display limit elements
	    for (int i = 0; 
		 i < size && commandHistory.size() != displayLimit; i++) {
		commandHistory.removeElementAt(i);
	    }
	}
	commandHistory.addElement(cmd);
	populateMenu(commandHistory, historyMenu);
    }


    // creates control buttons
    private JButton createControlButton(final JMenuItem menuItem, ImageIcon icon, String description) {
	class ControlButtonWithItem extends JButton implements MouseListener {
	    public ControlButtonWithItem(String label, ImageIcon buttonIcon, final JMenuItem menuItem) {
		super(label, buttonIcon);

		setBorderPainted(false);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setMargin(new Insets(3, 7, 3, 7));

		
		this.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			menuItem.doClick();
		    }	
	        });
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

	return new ControlButtonWithItem(description, icon, menuItem);
    }


    // create menu button
    private JButton createMenuButton(final JMenu myMenu, ImageIcon icon, String description) {
	// Builds a toolbar button with the same rollover border styling as createControlButton.
	class ControlButtonWithMenu extends JButton implements MouseListener {
	    public ControlButtonWithMenu(String label, ImageIcon buttonIcon, final JMenu myMenu) {
		super(label, buttonIcon);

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
	// keyBinding is a key code paired with Ctrl on key release; passing a letter works because
	// letter key codes equal their upper-case characters, e.g. 'S' is VK_S.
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
	
	// Every item made here reports to this frame's actionPerformed, which is why the dispatcher
	// compares sources.
	item.addActionListener(this);
	menuName.add(item);
	
	return item;
    }


    /**
     * This function prints the table to a printer
     **/
    public void printData() {
        // Swing printing path with a print dialog; cancelling prints nothing. DataPrintable draws
        // the result table and recomputes m_maxNumPage as pages print.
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
    
    /**
     * Returns an empty string unless the connection is one of the driver's own connection classes.
     */
    private String getLicenseText() {
	String s = new String();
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
			// Coordinates start at (50, 50); y still at 50 marks the first row so the header is
			// drawn on page one, and y past 800 starts a new page.
			int x = 50, y = 50;
		
			try {
			    int cols = model.getColumnCount();
			
			    pageGraphics.setFont( new Font( "SansSerif", Font.BOLD, 18 ) );

			    pageGraphics.drawString( getTitle(), x, y );
			    pageGraphics.drawLine( x, y+5, (x + ( pageGraphics.getFontMetrics().charWidth( 'X' )*jobName.length() )), y+5 );

			    pageGraphics.setFont( new Font( "SansSerif", Font.PLAIN, 8 ) );

			    // columnWidth counts characters for strings and pixels for images; the header
			    // names then raise each to at least the header length.
			    int[] columnWidth = new int[cols];
			    for( int nR = 0; nR < columnWidth.length; nR++ )
				columnWidth[nR] = 0;
			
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
				String head = (String) colModel.getColumn( i1-1 ).getHeaderValue();
				if( head.length() > columnWidth[i1-1] )
				    columnWidth[i1-1] = head.length();
			    }	
	
			    for( int nR = 0; nR < model.getRowCount(); nR++ ) {
					if( y > 800 || y == 50 ) {
						// On later pages the old page graphics are disposed and a new page is
						// taken from the job.
						if( nR > 0 ) {
							pageGraphics.dispose();
							pageGraphics = pj.getGraphics();
					    }
						y = 100;
						x = 50;
						printHeader( pageGraphics, colModel, 8, x, y, cols, columnWidth );
						y += 15;
					}
	
				    y += 12;
				    x = 50;
	
				    StringBuffer sb = new StringBuffer();
				    for  (int j = 0; j < cols; j++ )  {
					Object value = model.getValueAt( nR, j );
					if( value instanceof String ) {
					    pageGraphics.drawString( (String)value, x, y );
	
					    // Each string column advances x by 8 points per character of the column
					    // width plus 4 characters of gap, e.g. width 6 gives 80.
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

			// Any exception while drawing is swallowed; the page and job are still ended.
			pageGraphics.dispose();
			pj.end();
			pj.finalize();
		    }
		}
    }


    /*writes the headerNames to the page*/

    void printHeader(Graphics pageGraphics,
		     TableColumnModel colModel,
    		     int charWidth, int x, int y, int cols, 
		     int[]columnWidth) throws SQLException
 	{
	int length = 0;
	for(int k1 = 1; k1 <=cols; k1++)
	    {
	    pageGraphics.drawString((String) colModel.getColumn(k1-1).getHeaderValue(),x,y);
      	    // The underline spans (4 + width) * charWidth. With charWidth 8 and width 10 that is 112, and
      	    // the next header starts 5 points further on.
      	    length = (4+columnWidth[k1-1])*charWidth;
            pageGraphics.drawLine(x, y + 5, x+length, y + 5); 
	    x = x+length+5;	    
	    }
  	}

    /** 
     * This method prompts the user for the username and the password.
     */
    String[] promptConnectUser(String driver,String url, String userName, 
						boolean isNew, boolean autoConnect, boolean showRadios) {

	// Shows the modal connect dialog centred on the console and returns its results once it
	// closes; callers treat null as cancel.
	connectDialog = new toolsConnectUserDialog (this,driver,url,userName,isNew,autoConnect,showRadios);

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


  /**
   * Asks for a name and runs CREATE SCHEMA with it as typed; only a result other than
   * UNINITIALIZED_VALUE runs the statement, and a visible catalog then gets the new schema node.
   */
  void createSchema() throws SQLException
  {
    String schemaName = null;
    Object result = presentTextDialog(
      i18nManager.getString(resourceBundleName, "TITLE_New_Schema"), 
      i18nManager.getString(resourceBundleName, "MSG_Enter_SchemaName"),
      null);

    if (result != JOptionPane.UNINITIALIZED_VALUE)
    {
      String createSchemaStatement = 
       "CREATE SCHEMA " + result;

      this.runSQL(createSchemaStatement);
      
      if (catalogViewer != null && catalogViewer.isVisible())
      {
        schemaName = (String)result;
        String schemaFolderName = schemaName;
        // folder name is always in uppercase - check if the user passed in a delimited
        // ident then we have to use the name "as is" else we uppercase it.

        if (schemaFolderName.startsWith("\"") && 
            schemaFolderName.endsWith("\""))
        {
          schemaFolderName = schemaFolderName.replace('"', ' ').trim();
        }
        else
        {
          schemaFolderName = schemaFolderName.toUpperCase();
        }

        catalogViewer.addSchema(schemaFolderName);
      }
    }
  }


  void createTable(String schema, boolean disableNew) throws SQLException
  {
    // The create-table window is driven by its constructor; the reference is not kept.
    toolsCreateTable ct = new toolsCreateTable(this, schema, disableNew);
  }

  void createRole() throws SQLException
  {
    toolsCreateRoleWizard wizard = new toolsCreateRoleWizard(this);
  }

  void createIndex(String schemaName, String tableName, boolean disableNew) 
    throws SQLException
  {
    // Both names are wrapped in the identifier quote string that connect stores in identifierQuote,
    // e.g. with a quote of " the table ORDERS becomes "ORDERS"; a null name, as from the menu,
    // stays null. This needs a successful connect first, or the quote is null and the text null
    // is concatenated.
    String quotedSchemaName = quote(schemaName);
    String quotedTableName = quote(tableName);

    toolsCreateIndexWizard wizard = 
      new toolsCreateIndexWizard(this, quotedSchemaName, quotedTableName, disableNew);
  }


  // Method to generate a text dialog.
  public Object presentTextDialog(String title, String prompt, 
                                  String initialValue)
    {
    // Modal input box with the console logo; returns pane.getInputValue once the dialog closes,
    // which createSchema compares with UNINITIALIZED_VALUE.
    JOptionPane pane = null;
    JDialog dialog;

    pane = new JOptionPane(prompt);
		pane.setIcon(logoIcon);
    pane.setWantsInput(true);
    pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
    
    if (initialValue != null)
      {
      pane.setInitialSelectionValue(initialValue);
      pane.selectInitialValue();
      }

    dialog = pane.createDialog(this, title);
    dialog.show();
    return pane.getInputValue();
    }

  
  // Method to generate a dropdown list dialog.
  public Object presentPickDialog(String title, String message,
                                  String[] values)
    { 
    // With values, shows them as a choice list preselecting the first; with an empty array a plain
    // text field appears instead.
    JOptionPane pane = null;
		JDialog dialog;

    pane = new JOptionPane(message);
		pane.setIcon(logoIcon);
		pane.setWantsInput(true);
    pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
    
    if (values.length > 0)
      {
      pane.setSelectionValues(values);
      pane.setInitialSelectionValue(values[0]);
      pane.selectInitialValue();
      }
      
    dialog = pane.createDialog(this, title);
    dialog.show();
    return pane.getInputValue();
    }


  public toolsCatalogViewer getCatalogViewer()
    {
    return catalogViewer;
    }
  


  /**
   * Parses arguments into properties keyed like defaultArgs. With none, driver and URL come from
   * the config file or built-in fallbacks and user and password stay null, so the connect prompt
   * opens. One argument prints usage and exits. Two to five plain arguments fill fixed positions;
   * "-key value" pairs set a key by name. Exceptions are swallowed.
   */
  public static void main(String[] args) 
    {
		// A string comparison of java.version against "1.1.2"; a lower value only prints a warning
		// and startup continues.
		if (System.getProperty("java.version").compareTo("1.1.2") < 0)
			System.out.println(i18nManager.getString(resourceBundleName, "MSG_JVM_Version_Err"));
    try 
      {
      Properties prop = new java.util.Properties();
      try 
        {
        FileInputStream fis = new FileInputStream(CONFIG_FILE_NAME);
        prop.load(fis);
        fis.close();
        }
      catch(Exception e)
        {
        }

      String driver = prop.getProperty(DRIVER_KEY, "com.taldevex.jdbc.jdbcUniversalDriver");
      String url = prop.getProperty(URL_KEY, "jdbc:pointbase:sample");

      if (args.length > 1)
        {
        Properties properties = new Properties();

        // defaultArgs holds alternating key and default pairs; longestKeyLength ends up as the
        // longest key length and is used by printParams for alignment.
        for (int p = 0; p < defaultArgs.length; p += 2)
          {
          String key = defaultArgs[p];
          if (key.length() > longestKeyLength)
            longestKeyLength = key.length();
          properties.put(key, defaultArgs[p+1]);
          }

        for(int i=0; i<args.length; i++)
          {
          String arg = args[i];

          // "-?" or "?" anywhere prints usage and exits.
          if( arg.equals("-?") || arg.equals("?"))

            {
            System.err.println();
            System.err.println(i18nManager.getString(resourceBundleName, "MSG_Usage"));
            System.err.println();
            System.exit(-1);
            }
          else if (arg.charAt(0) == '-')
            {
            String key = arg.substring(1);
            // A key must be one of the defaultArgs names: "-url jdbc:x" sets url, while "-port
            // 9092" prints the unknown-parameter banner and exits.
            String defaultValue  = properties.getProperty(key, null);
            if ( defaultValue == null)        {
              System.out.println("");
              System.out.println("*****************************************************************");
              System.out.println(i18nManager.getString(resourceBundleName, "MSG_Unknown_para")+key);
              System.out.println("*****************************************************************");
              System.err.println();
              System.exit(-1);
            }
            properties.put(key, args[i+1]);
            i++;
            }
          else if (args.length == 2)
            {
            if(i==0) properties.put("driver",args[0]);
            else if(i==1) properties.put("url",args[1]);
            }
          else if (args.length == 3)
            {
            if(i==0) properties.put("driver",args[0]);
            else if(i==1) properties.put("url",args[1]);
            else if(i==2) properties.put("script",args[2]);
            }
          else if (args.length == 4)
            {
            if(i==0) properties.put("driver",args[0]);
            else if(i==1) properties.put("url",args[1]);
            else if(i==2) properties.put("user",args[2]);
            else if(i==3) properties.put("password",args[3]);
            }
          else if (args.length == 5)
            {
            if(i==0) properties.put("driver",args[0]);
            else if(i==1) properties.put("url",args[1]);
            else if(i==2) properties.put("script",args[2]);
            else if(i==3) properties.put("user",args[3]);
            else if(i==4) properties.put("password",args[4]);
            }        }

        // Unless -silent true is given, the resolved parameters are printed between separator
        // lines.
        if (!Boolean.valueOf(properties.getProperty("silent")).booleanValue())
          {
          System.out.println("");
          System.out.println("*****************************************************************");
          printParams(properties, false, defaultArgs);               
          System.out.println("*****************************************************************");
          }

        // The console gets the config-file properties as appProperties, not the parsed argument
        // properties.
        toolsConsole c = 
          new toolsConsole(properties.getProperty("driver"),
                            properties.getProperty("url"),
                            properties.getProperty("script"),
                            properties.getProperty("user"),
                            properties.getProperty("password"),
                            prop, 
                            Boolean.valueOf(properties.getProperty("plugin")).booleanValue());
        }
      else if (args.length == 1)
        {
        System.err.println();
        System.err.println(i18nManager.getString(resourceBundleName, "MSG_Usage"));
        System.err.println();
        System.exit(-1);
        }
      else
        {
        // With no arguments the console runs standalone, with plugin mode off.
        toolsConsole c = new toolsConsole(driver, url, null, null, null, prop, false);
        }
      }
    catch(Exception e)
      {
      }
    }

  static void printParams(Properties p, boolean dflt, String[] keys)
    {
    // keys is the alternating name and default array; with dflt true each line shows a placeholder
    // and the default, otherwise the value from p.
    for (int i=0; i < keys.length; i+=2)
      {
      String key = keys[i];
      System.out.print("-"+key);
      // Pads each key to longestKeyLength + 1 columns so values line up; with a longest key of 8,
      // "-url" gets 6 spaces and "-password" gets 1, so both values start at column 10.
      for (int j=key.length(); j < longestKeyLength+1; j++)
        System.out.print(' ');

      if (dflt) System.out.println( "<value>"+"  (default: "+ keys[i+1] +")");
      else      System.out.println( p.getProperty( key));
      }
    }

  private int confirmExit() 
    {
    // -2 is returned when showing the dialog throws; it is not YES_OPTION, so the window stays
    // open.
    int option = -2;
    try 
      {
      Toolkit.getDefaultToolkit().beep();
      option = JOptionPane.showConfirmDialog(
      this, new toolsMessageTextArea(this,i18nManager.getString(resourceBundleName, "MSG_Confirm")),
      i18nManager.getString(resourceBundleName, "TITLE_Console_Exit"), 
      JOptionPane.YES_NO_OPTION, 
      JOptionPane.QUESTION_MESSAGE);   
      } 
    catch(Exception exc) 
      {
      }
    return option; 
    }
    
  /**
   * Once a position that is a multiple of 50 is reached, the next space becomes a line break. E.g.
   * with spaces at 48 and 53, index 50 sets the flag and the space at 53 becomes '\n', while 48 is
   * untouched; the next flag comes at 100.
   */
  private String wrapText(String text)
    {
    StringBuffer buffer = new StringBuffer(text);
    int len = text.length();
    boolean doWrap = false;
    for (int i = 1; i < len; i++)
      {
      if ((i % 50) == 0) doWrap = true;
      if ((doWrap) && (buffer.charAt(i) == ' '))
        {
        doWrap = false;
        buffer.setCharAt(i, '\n');
        }
      }
    return buffer.toString();
    }
    
  /**
   * Turns off the connection-dependent controls after a failed connect or a disconnect; Connect,
   * New Database, database properties, Exit and the help menu items are not touched here.
   */
  void disableActions()
    {
    refreshItem.setEnabled(false);
    openItem.setEnabled(false);
    saveItem.setEnabled(false);
    saveAsMenu.setEnabled(false);
    importItem.setEnabled(false);
    exportItem.setEnabled(false);
    undoItem.setEnabled(false);
    redoItem.setEnabled(false);
    cutItem2.setEnabled(false);
    copyItem2.setEnabled(false);
    pasteItem.setEnabled(false);
    selectAllItem.setEnabled(false);
    executeMenu.setEnabled(false);
    executeAllItem.setEnabled(false);
    commitItem.setEnabled(false);
    rollbackItem.setEnabled(false);
    timingItem.setEnabled(false);
    planOnlyItem.setEnabled(false);
    stopOnErrorItem.setEnabled(false);
    autoCommitItem.setEnabled(false);
    clearInputItem.setEnabled(false);
    clearOutputItem.setEnabled(false);
    unloadItem.setEnabled(false);
    createTableItem2.setEnabled(false);
    createRoutineItem.setEnabled(false);
    createIndexItem.setEnabled(false);
    createUserItem.setEnabled(false);
    createSchemaItem.setEnabled(false);
    disconnectItem.setEnabled(false);
    resultCopyItem.setEnabled(false);
    saveAsOutputItem.setEnabled(false);
    resultSelectAllItem.setEnabled(false);
    aboutItem.setEnabled(false);
    viewFavoritesMenu.setEnabled(false);
    historyMenu.setEnabled(false);
    dropMenu.setEnabled(false);
    grantMenu.setEnabled(false);
    revokeMenu.setEnabled(false);
    alterMenu.setEnabled(false);
    executeMenu.setEnabled(false);
    createTriggerItem.setEnabled(false);
    createRoleItem.setEnabled(false);
    addFavoriteItem.setEnabled(false);
    organizeFavoritesItem.setEnabled(false);
    openButton.setEnabled(false);
    saveButton.setEnabled(false);
    rollbackButton.setEnabled(false);
    importButton.setEnabled(false);
    executeButton.setEnabled(false);
    pasteButton.setEnabled(false);
    copyButton.setEnabled(false);
    executeUpdatableButton.setEnabled(false);
    executeAllButton.setEnabled(false);
    cutButton.setEnabled(false);
    exportButton.setEnabled(false);
    helpButton.setEnabled(false);
    commitButton.setEnabled(false);

    spoolItem.setEnabled(false); // disable SPOOL from the menu
    setMonitorEnabled(false); 
   }


  /**
   * Counterpart of disableActions; the monitor item follows canShowMonitor instead of being turned
   * on unconditionally.
   */
  void enableActions()
    {
    refreshItem.setEnabled(true);
    openItem.setEnabled(true);
    saveItem.setEnabled(true);
    saveAsMenu.setEnabled(true);
    importItem.setEnabled(true);
    exportItem.setEnabled(true);
    undoItem.setEnabled(true);
    redoItem.setEnabled(true);
    cutItem2.setEnabled(true);
    copyItem2.setEnabled(true);
    pasteItem.setEnabled(true);
    selectAllItem.setEnabled(true);
    executeMenu.setEnabled(true);
    executeAllItem.setEnabled(true);
    commitItem.setEnabled(true);
    rollbackItem.setEnabled(true);
    timingItem.setEnabled(true);
    planOnlyItem.setEnabled(true);
    stopOnErrorItem.setEnabled(true);
    autoCommitItem.setEnabled(true);
    clearInputItem.setEnabled(true);
    clearOutputItem.setEnabled(true);
    databasePropItem.setEnabled(true);
    unloadItem.setEnabled(true);
    createTableItem2.setEnabled(true);
    createRoutineItem.setEnabled(true);
    createIndexItem.setEnabled(true);
    createUserItem.setEnabled(true);
    createSchemaItem.setEnabled(true);
    disconnectItem.setEnabled(true);
    aboutItem.setEnabled(true);
    viewFavoritesMenu.setEnabled(true);
    historyMenu.setEnabled(true);
    dropMenu.setEnabled(true);
    grantMenu.setEnabled(true);
    revokeMenu.setEnabled(true);
    alterMenu.setEnabled(true);
    executeMenu.setEnabled(true);
    createTriggerItem.setEnabled(true);
    createRoleItem.setEnabled(true);
    addFavoriteItem.setEnabled(true);
    organizeFavoritesItem.setEnabled(true);
    openButton.setEnabled(true);
    saveButton.setEnabled(true);
    rollbackButton.setEnabled(true);
    importButton.setEnabled(true);
    executeButton.setEnabled(true);
    pasteButton.setEnabled(true);
    copyButton.setEnabled(true);
    executeUpdatableButton.setEnabled(true);
    executeAllButton.setEnabled(true);
    cutButton.setEnabled(true);
    exportButton.setEnabled(true);
    helpButton.setEnabled(true);
    commitButton.setEnabled(true);

    spoolItem.setEnabled(true); // enable SPOOL from the menu
    setMonitorEnabled(canShowMonitor());
  }

  /**
   * Writes favorites and history joined by ';', the last driver, URL and user, and the window
   * position and size to the config file, replacing its previous contents; the password is not
   * written. Write failures are ignored, and the connection is closed in finally either way.
   */
  private void savePreferences() 
    {
    Properties p = new Properties();
    StringBuffer sb = new StringBuffer();
    if (favorites != null)
      {
      Enumeration e = favorites.elements();
      while (e.hasMoreElements())
        {
        sb.append(e.nextElement());
        sb.append(";");
        }
      }
      
    StringBuffer sb2 = new StringBuffer();
    if (commandHistory != null)
      {
      Enumeration e = commandHistory.elements();
      while (e.hasMoreElements())
        {
        sb2.append(e.nextElement());
        sb2.append(";");
        }
      }
      
    p.put(FAVORITES_KEY, sb.toString());
    p.put(HISTORY_KEY, sb2.toString());
    p.put(DRIVER_KEY, defaultDriver); 
    p.put(URL_KEY, defaultUrl); 

    Point xy = this.getLocation();
    String xs = Integer.toString(xy.x);
    p.put(APP_X_KEY, xs); 
    String ys = Integer.toString(xy.y);
    p.put("APP_Y", ys); 

    Dimension d = this.getSize();
    String ws = Integer.toString(d.width);
    p.put(APP_WIDTH_KEY, ws); 
    String hs = Integer.toString(d.height);
    p.put("APP_HEIGHT", hs); 

    p.put("USERNAME", userName);

    try 
      {
      FileOutputStream fos = new FileOutputStream(CONFIG_FILE_NAME);
      p.save(fos, "PointBase Console Persistence File");
      fos.close();
      }
    catch(Exception e)
      {
      }
    finally 
      {
      try
        {
        connection.close();
        }
      catch(Exception e1) {}
      }
    }


  /**
   * Loads the driver class by name, then opens the connection with createOption appended, e.g.
   * "jdbc:x:db" with ";create=TRUE" connects to "jdbc:x:db;create=TRUE". The defaults are updated
   * only after success, so a failed attempt leaves the previous values for the next prompt.
   * Exceptions go to the caller.
   */
  private void connect(String driver, String url, String usr, String pwd, String createOption) 
    throws Exception 
    {

    // connected2 is set whenever a non-empty create option is passed, before the attempt is made.
    if (createOption != null && !createOption.equals(""))
        connected2 = true;
    try 
      {
      // Class.forName initializes the driver class, the usual way a JDBC driver registers with
      // DriverManager; an instance is created as well.
      Class dc = Class.forName(driver);
      dc.newInstance();

      setTitle( "PointBase(R) Console 5.7" + " - " + url);

      connection = 
        DriverManager.getConnection(url + ((createOption==null)?"":createOption), usr, pwd);

      // The new connection takes its autocommit mode from the menu item.
      connection.setAutoCommit(autoCommitItem.isSelected());

      defaultDriver = driver;
      defaultUrl    = url;
      userName = usr;
      defaultPassword = pwd;

      if (catalogViewer != null)
        {
        catalogViewer.refresh(connection);
        }
      
      showConnectMessage(); 
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      
      // The quote string is read after connecting; quote() depends on it.
      identifierQuote = connection.getMetaData().getIdentifierQuoteString();
      commandArea.requestFocus();
      } 
    finally 
      {
      setDefaultCursor();  
      }
    }

  /**
   * These static accessors give the nested helper classes, including the static threads below,
   * access to private state through an explicit console argument.
   */
  static JTextArea getOutputArea(toolsConsole console)
  {
    return console.outputArea;
  }


  static Connection getConnection(toolsConsole console)
  {
    return console.connection;
  }


  static JButton getInsertRowButton(toolsConsole console)
  {
    return console.insertRowButton;
  }


  static JButton getUpdateRowButton(toolsConsole console)
  {
    return console.updateRowButton;
  }


  static JButton getDeleteRowButton(toolsConsole console)
  {
    return console.deleteRowButton;
  }


  static String getResourceName()
  {
    return resourceBundleName;
  }


  static JTable getResultTable(toolsConsole console)
  {
    return console.resultTable;
  }


  static String wrapMessageOf(toolsConsole console, String name)
  {
    return console.wrapMessage(name);
  }


  /**
   * Returns its argument so callers can use the assignment inline.
   */
  static String setCurrentScriptFile(toolsConsole console, String scriptPath)
  {
    console.currentScriptFile = scriptPath;

    return scriptPath;
  }


  static toolsMonitor getMonitor(toolsConsole console)
  {
    return console.monitor;
  }


  static String getCurrentScriptFile(toolsConsole console)
  {
    return console.currentScriptFile;
  }


  static JSplitPane getSplitPane(toolsConsole console)
  {
    return console.mainSplitPane;
  }


  static void saveOutputOf(toolsConsole console, String statusString)
  {
    console.saveOutput(statusString);
  }


  static void connectTo(toolsConsole console, String driver, String url,
    String userName, String password, String createOption)
    throws Exception
  {
    console.connect(driver, url, userName, password, createOption);
  }


  static toolsCatalogViewer getCatalogViewer2(toolsConsole console)
  {
    return console.catalogViewer;
  }


  static JTextArea getQueryArea(toolsConsole console)
  {
    return console.commandArea;
  }


  static void stopMonitorOf(toolsConsole console)
  {
    console.stopMonitor();
  }


  static toolsHtmlFrame getHtmlFrame(toolsConsole console)
  {
    return console.htmlFrame;
  }


  static toolsHtmlFrame setHtmlFrame(toolsConsole console, toolsHtmlFrame htmlFrame)
  {
    console.htmlFrame = htmlFrame;

    return htmlFrame;
  }


  static String getSpoolFile(toolsConsole console)
  {
    return console.spoolFile;
  }


  static String getLastCommand(toolsConsole console)
  {
    return console.lastCommand;
  }

  
  static UndoAction getUndoAction(toolsConsole console)
  {
    return console.undoAction;
  }


  static RedoAction getRedoAction(toolsConsole console)
  {
    return console.redoAction;
  }

      /**
      * Prints the result table page by page.
      */
      public class DataPrintable implements Printable  {
          
          //label for printed page
          JLabel titleLabel = new JLabel(lastCommand);  
          
             
          /**
           * print out a page of table contents.
           */
          public int print(
              Graphics g, PageFormat pageFormat, int pageIndex)
              throws PrinterException {
          
              //don't have more pages
              if (pageIndex >= m_maxNumPage) {
                  // Page 0 always passes this check because printData resets m_maxNumPage to 1;
                  // the count computed further down then decides which later pages exist.
                  return Printable.NO_SUCH_PAGE;
              }
          
              //Shift Graphic to line up with beginning of print-imageable region
              g.translate((int)pageFormat.getImageableX(),
                          (int)pageFormat.getImageableY());
          	
              int width;
              int height;        
              int yPos = 0;
              int xPos = 0;
          
              //calc area we'll print in and clip ClipShape to
              if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
                  width  = (int)pageFormat.getImageableWidth();
                  height = (int)pageFormat.getImageableHeight();
              } else {
                  /* widen the printed area by half in landscape */
                  int wScale = (int)pageFormat.getImageableWidth();
                  // Landscape widens the drawable width by half and clips to it, e.g. an imageable
                  // width of 720 becomes 1080.
                  double scale = wScale*0.5;
                  width  = (int)pageFormat.getImageableWidth()+(int)scale;
                  height = (int)pageFormat.getImageableHeight();
                  g.setClip(0,0,width,height);
              }
              
              //total yPos so far 
              int total = yPos;
          
              //place title label at top of page 
              g.setFont(titleLabel.getFont());
              g.setColor(Color.black);
              FontMetrics fontMetrics = g.getFontMetrics(g.getFont());
              int fontHt              = fontMetrics.getAscent();
              total                   += fontHt;
              g.drawString(titleLabel.getText(), xPos, total);
          
              //adjust yPos pos by 20
              total+=20;
     
              //set font to bold 
              Font boldFont = getResultTable(toolsConsole.this).getFont().deriveFont(Font.BOLD);
              g.setFont(boldFont);
              FontMetrics fheaderMetrics = g.getFontMetrics();
          
              //start at first column
              TableColumnModel cm = getResultTable(toolsConsole.this).getColumnModel();
              int numColumn = cm.getColumnCount();
              int colStartPos[] = new int[numColumn];
              colStartPos[0] = xPos;
              
              TableColumn tableColumn;
              int currentWidth;
              
              // Headers sit one bold ascent below the title block.
              int total2 = total + fheaderMetrics.getAscent();
          
              // get the columnHeader labels and draw them at start of page
              for (int col = 0; col < numColumn; col++) {
                  tableColumn    = cm.getColumn(col);
                  currentWidth = tableColumn.getWidth();
                  //check to see if table column will go past bounds of printer page area
                  if ((colStartPos[col] + currentWidth) > width) {
                      numColumn = col;  //don't draw past where we are for remaining rows on page.
                      break;
                  } 
                  
          
                  if (col+1 < numColumn) {
                      //calc the start position of the next column
                      colStartPos[col+1] = colStartPos[col] + currentWidth;
                  }
                  // Headers show each column's identifier, cast to String.
                  g.drawString((String)tableColumn.getIdentifier(),
                               colStartPos[col], total2);
              }
          
              //attempt to draw enough rows for the page, drawing one below the other
              
              //reset to normal font
              Font normalFont = getResultTable(toolsConsole.this).getFont();
              g.setFont(normalFont);
              FontMetrics fMetrics = g.getFontMetrics();
              int fHeight          = fMetrics.getHeight();
              total                = total2;
              
              //allow for minimum of linespacing
              int lineSpacing = (int)(fHeight * 1.5);
              int lsTest = 10;
              if (lineSpacing < lsTest) {
                lineSpacing = lsTest;
              }
          
              int rowStart, rowEnd;
              
              //calculate approx number of rows per page.
              int numRowsPerPage = (height-total)/lineSpacing;
              int numRows        = getResultTable(toolsConsole.this).getRowCount();
              double rP = (double)getResultTable(toolsConsole.this).getRowCount();
              m_maxNumPage      = (int)Math.ceil(rP/numRowsPerPage);
              if (m_maxNumPage < 1) {
                  m_maxNumPage = 1;
              }
          
              getResultTable(toolsConsole.this).getModel();
          
              //nRow is row number
              rowStart = pageIndex*numRowsPerPage;
              rowEnd   =Math.min(numRows,
                              rowStart+numRowsPerPage);
          
              for (int nRow = rowStart; nRow < rowEnd ; nRow++) {
                  //increment total each time for each row drawn
                  total += fHeight;
                  for (int col = 0; col < numColumn; col++) {
                      String str = getResultTable(toolsConsole.this).
                                   getValueAt(nRow,col).toString();
                      g.setColor(Color.black);
                      g.drawString(str, colStartPos[col], total);
                  }
              }

              System.gc();
              return(Printable.PAGE_EXISTS);
          }
     }
    
    /** Threaded File Loader for SQLBuffer. */
    class FileLoader extends Thread {
        /** SQLBuffer file. */
        File file ;
        
        /** Target text area for file to be loaded into. */
        JTextComponent target;
        
        /** Document associated with the SQLBuffer. */
        Document document;
        
        /**
         * FileLoader ctor.
         *
         * @param f SQLBuffer to be loaded
         * @param t Target text area in which the file will be loaded
         */
        FileLoader(File f, JTextComponent t) {
            // Priority 4 is one below the normal thread priority of 5.
            super();
            setPriority(4);
            file = f;
            target = t;
            // The document is captured now, so it must be the fresh PlainDocument that loadScript
            // installs before creating the loader.
            document = target.getDocument();
        }
        
        /**
         * Invoked when the thread is started.
         */
        public void run() {
            Object args[] = new Object[5];
            // Reads in 4096-character chunks appended to the end of the document; the undo
            // listener is added only after all text is in, so the load itself cannot be undone.
            try {
            	setWaitCursor();
                args[0] = file.getName();
                setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Opening_File", args));
                Reader input = new FileReader(file);
                char[] buff = new char[4096];
                int size = -1;
                while ((size = input.read(buff, 0, buff.length)) != -1) {
                    document.insertString(document.getLength(),new String(buff, 0, size), null);
                }
                document.addUndoableEditListener(undoHandler);
                
                setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_Opened_File", args));
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (BadLocationException ble) {
                ble.printStackTrace();
            } finally {
            	setDefaultCursor();
            }
        }
    }


    /** Writer that collects output and appends it to a text area on flush. */
    class MyOutputWriter extends OutputStreamWriter {
    	/**
    	 * Collects everything written and moves it to the text area only on flush, then starts a
    	 * new buffer; the wrapped OutputStream receives nothing.
    	 */
    	StringBuffer buf = new StringBuffer();
		toolsConsole console;
		JTextArea outputArea;
		
		public MyOutputWriter(toolsConsole console,OutputStream out, JTextArea outputArea) {
		    super(out);
			this.console = console;
			this.outputArea = outputArea;
			// The target area switches to a 12-point Courier font as soon as this writer is built.
			this.outputArea.setFont(new Font("Courier new",Font.PLAIN,12));
		}
		
		public void write(int c) throws IOException {
			buf.append((char) c);
		}

		public void write(String str, int off, int len)
			throws IOException {
			buf.append(str.toCharArray(), off, len);
		}

		public void write(char[] cbuf, int off, int len) throws IOException {
			buf.append(cbuf, off, len);
		}

		/**
		 * Flushing appends the collected text to the end of the area and scrolls there.
		 */
		public void flush() throws IOException {
			Document doc = outputArea.getDocument();			
			try {
				doc.insertString(doc.getLength(), buf.toString(), null);
				outputArea.setCaretPosition(doc.getEndPosition().getOffset()-1);
				buf = new StringBuffer();
			} catch (BadLocationException ex){}
		}
		
		/** Reports the executed script in the status bar and refreshes the catalog viewer.
		 *
		 */
		public void close() {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			console.setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_Script_Executed"));
			// When spooling, a second line names the file the output went to.
			if (spoolFile != null) {
				console.setStatusMessage(i18nManager.getString(resourceBundleName, "Output_stored_in_file", new Object[] {spoolFile}));
			}
			if (catalogViewer != null) {
				try {
					catalogViewer.refresh();
				} catch (SQLException ex) {}
				catalogViewer.setVisible(true);
			}
		}
		}
	
	/** Listener for updatable ResultSet buttons.  */
    public class UpdatableRowActionListener implements ActionListener {
        boolean inserting = false;
        
        public void actionPerformed(ActionEvent e) {
        	
        	//set AutoCommit feature 
            try { 
                // With autocommit selected it is turned off for the row operation, so the explicit
                // commit calls below decide when changes land; the last step sets it back from the
                // item.
                if (autoCommitItem.isSelected()) {
                    getConnection().setAutoCommit(false);
                }
            } catch (SQLException se) {
                handleSQLException(se);
            }
    
            // The source decides which row operation runs: insert in two steps, delete, or update
            // of the selected row.
            if (e.getSource() == getInsertRowButton(toolsConsole.this)) {
                // The insert-row button doubles as a two-step insert. The "Insert New Row" command
                // appends an empty row and opens it for editing. The "Insert" command sends that
                // row to the model.
                if (getInsertRowButton(toolsConsole.this).getActionCommand().equals("Insert New Row")) {
                    inserting = true;
                    getUpdateRowButton(toolsConsole.this).setEnabled(false);
                    // Update and delete stay disabled while the new row is being edited, so no
                    // other row operation runs in between.
                    getDeleteRowButton(toolsConsole.this).setEnabled(false);
                    getInsertRowButton(toolsConsole.this).setText(i18nManager.getString(resourceBundleName,"Updatable_Output_Button_Insert"));
                    getInsertRowButton(toolsConsole.this).setActionCommand("Insert");
                    try {
                    	((toolsResultSetDataModel2)tableModel).emptyTableRowInserted((getResultTable(toolsConsole.this).getRowCount() +1));
                    }
                    catch (SQLException sqle) {
              			handleSQLException(sqle);
            	    }
                    getResultTable(toolsConsole.this).setRowSelectionInterval(getResultTable(toolsConsole.this).getRowCount() -1, getResultTable(toolsConsole.this).getRowCount() -1);
					getResultTable(toolsConsole.this).scrollRectToVisible(getResultTable(toolsConsole.this).getCellRect(getResultTable(toolsConsole.this).getRowCount() -1,0,true));
					getResultTable(toolsConsole.this).editCellAt(getResultTable(toolsConsole.this).getRowCount() -1,0);
                    
                } else if (getInsertRowButton(toolsConsole.this).getActionCommand().equals("Insert")) {
                    boolean inserterr = false;
                    try {
						getResultTable(toolsConsole.this).editCellAt(getResultTable(toolsConsole.this).getRowCount() -1,0);
						getResultTable(toolsConsole.this).removeEditor();
                    	getUpdateRowButton(toolsConsole.this).setEnabled(true);
                    	getDeleteRowButton(toolsConsole.this).setEnabled(true);
                        ((toolsResultSetDataModel2)tableModel).tableRowInserted(getResultTable(toolsConsole.this).getRowCount() -1);
            			if (autoCommitItem.isSelected()) {
                    		getConnection().commit();
                		}
                    }
                    catch (SQLException sqle) {
                 		inserterr = true;
              			handleSQLException(sqle);
            	    }
					// If the insert failed the user chooses: Cancel keeps the row open with the
					// Insert step still pending, OK removes the row and returns the button to
					// Insert New Row.
					if (inserterr ) {
						  if ( JOptionPane.showConfirmDialog(toolsConsole.this,i18nManager.getString(resourceBundleName, "MSG_Output_Row_will_be_Deleted"),
																							i18nManager.getString(resourceBundleName, "TITLE_Message"), 
																							JOptionPane.OK_CANCEL_OPTION,
																							JOptionPane.INFORMATION_MESSAGE
																							) != JOptionPane.OK_OPTION ){
						  
							getResultTable(toolsConsole.this).editCellAt(getResultTable(toolsConsole.this).getRowCount() -1,0);
							getInsertRowButton(toolsConsole.this).setText(i18nManager.getString(resourceBundleName,"Updatable_Output_Button_Insert"));
							getInsertRowButton(toolsConsole.this).setActionCommand("Insert");
                    		getUpdateRowButton(toolsConsole.this).setEnabled(false);
                    		getDeleteRowButton(toolsConsole.this).setEnabled(false);
                    		return;
						  } else {
							try {
						 		((toolsResultSetDataModel2)tableModel).tableRowDeleted(getResultTable(toolsConsole.this).getRowCount() -1,true);
 					    		getInsertRowButton(toolsConsole.this).setText(i18nManager.getString(resourceBundleName,"Updatable_Output_Button_InsertNewRow"));
								getInsertRowButton(toolsConsole.this).setActionCommand("Insert New Row");
                    			getUpdateRowButton(toolsConsole.this).setEnabled(true);
                    			getDeleteRowButton(toolsConsole.this).setEnabled(true);
                    			return;
						   } catch (SQLException sqle) {
							   handleSQLException(sqle);
            	    		}
						 }
					}
					getInsertRowButton(toolsConsole.this).setText(i18nManager.getString(resourceBundleName,"Updatable_Output_Button_InsertNewRow"));
					getInsertRowButton(toolsConsole.this).setActionCommand("Insert New Row");
                }
            } else if (e.getSource() == getDeleteRowButton(toolsConsole.this)) {
               
               // Delete and update need a selected row; without one only a message appears.
               if (getResultTable(toolsConsole.this).getSelectedRow() == -1) {
					showMessageDialog(i18nManager.getString(resourceBundleName, "MSG_Output_No_Row_Selected"), 
											i18nManager.getString(resourceBundleName, "TITLE_Message"),
											JOptionPane.INFORMATION_MESSAGE);
				} else {
                	try {
						((toolsResultSetDataModel2)tableModel).tableRowDeleted(getResultTable(toolsConsole.this).getSelectedRow(),false);
            			if (autoCommitItem.isSelected()) {
                		getConnection().commit();
                		}
            		} catch (SQLException sqle) {
            			// Error code 25107 leads to an offer to refresh the row instead of the
            			// plain error dialog.
            			if (sqle.getErrorCode() == 25107 ) {
                        	if (JOptionPane.showConfirmDialog(toolsConsole.this,
                        		wrapMessageOf(toolsConsole.this, i18nManager.getString(resourceBundleName, "MSG_Delete_exception_refreshRow", new Object[] {sqle.toString()})),
																						i18nManager.getString(resourceBundleName, "TITLE_Message"), 
																						JOptionPane.OK_CANCEL_OPTION,
																						JOptionPane.INFORMATION_MESSAGE
																						) == JOptionPane.OK_OPTION )  {
							((toolsResultSetDataModel2)tableModel).tableRowRefresh(getResultTable(toolsConsole.this).getSelectedRow());
                        	}
                        	
            		    } else{
							handleSQLException(sqle);
            	    	}
            		}
               	}
            } else if (e.getSource() == getUpdateRowButton(toolsConsole.this)) {
                if (getResultTable(toolsConsole.this).getSelectedRow() == -1) {
					showMessageDialog(i18nManager.getString(resourceBundleName, "MSG_Output_No_Row_Selected"), 
											i18nManager.getString(resourceBundleName, "TITLE_Message"),
											JOptionPane.INFORMATION_MESSAGE);
				} else {
            		try {
     	               // The update-row button updates the selected row. Editing is ended first so
     	               // the row is read without an open cell editor.
     	               getResultTable(toolsConsole.this).editCellAt(getResultTable(toolsConsole.this).getSelectedRow(),0);
					   getResultTable(toolsConsole.this).removeEditor();
                 	   ((toolsResultSetDataModel2)tableModel).tableRowUpdate(getResultTable(toolsConsole.this).getSelectedRow());
            		   if (autoCommitItem.isSelected()) {
                	   		getConnection().commit();
                		}
            		} catch (SQLException sqle) {
            			if (sqle.getErrorCode() == 25107 ) {
                        	if (JOptionPane.showConfirmDialog(toolsConsole.this,
                        		wrapMessageOf(toolsConsole.this, i18nManager.getString(resourceBundleName, "MSG_Update_exception_refreshRow", new Object[] {sqle.toString()})),
																						i18nManager.getString(resourceBundleName, "TITLE_Message"), 
																						JOptionPane.OK_CANCEL_OPTION,
																						JOptionPane.INFORMATION_MESSAGE
																						) == JOptionPane.OK_OPTION ){
							((toolsResultSetDataModel2)tableModel).tableRowRefresh(getResultTable(toolsConsole.this).getSelectedRow());
                        	}
						} else {
               				handleSQLException(sqle);
            	    	}
            		}
                }          
            }
            try {
                // Autocommit goes back to the item's state after the operation; a failure here is
                // ignored.
                getConnection().setAutoCommit(autoCommitItem.isSelected());
            } catch (SQLException sqle) {}
        }
    }

    /**
     * Queues a saveScript call on the Swing event thread, passing the console's current script file and
     * true. The thread itself does no other work.
     */
    static class toolsConsole$6 extends Thread {
        private final toolsConsole console;

        toolsConsole$6(toolsConsole console) {
            this.console = console;
        }

        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                private final toolsConsole$6 owner;

                public void run() {
                    // Passing the current script file makes Save write straight to it; only when
                    // that is null does saveScript show a dialog, titled Save since saveLocation
                    // is true.
                    toolsConsole$6.getConsole(owner)
                        .saveScript((toolsConsole.getCurrentScriptFile
                                     (toolsConsole$6.getConsole(owner))),
                                    true);
                }

                {
                    // owner is assigned in the anonymous class's initializer, which runs when the
                    // Runnable is created, before it is queued.
                    this.owner = toolsConsole$6.this;
                }
            });
        }

        static toolsConsole getConsole(toolsConsole$6 thread) {
            return thread.console;
        }
    }

    /**
     * Save As: posts saveScript(null, false) to the event thread, so a dialog titled Save As
     * always appears and the chosen path becomes the current script file.
     */
    static class toolsConsole$7 extends Thread {
        private final toolsConsole console;

        toolsConsole$7(toolsConsole console) {
            this.console = console;
        }

        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                private final toolsConsole$7 owner;

                public void run() {
                    toolsConsole$7.getConsole(owner).saveScript(null, false);
                }

                {
                    this.owner = toolsConsole$7.this;
                }
            });
        }

        static toolsConsole getConsole(toolsConsole$7 thread) {
            return thread.console;
        }
    }

    /**
     * Queues saveOutputOf with a null argument on the Swing event thread. The thread only hands the
     * work over.
     */
    static class toolsConsole$8 extends Thread {
        private final toolsConsole console;

        toolsConsole$8(toolsConsole console) {
            this.console = console;
        }

        public void run() {
            SwingUtilities.invokeLater(new Runnable() {
                private final toolsConsole$8 owner;

                public void run() {
                    toolsConsole.saveOutputOf(toolsConsole$8.getConsole(owner),
                                               null);
                }

                {
                    this.owner = toolsConsole$8.this;
                }
            });
        }

        static toolsConsole getConsole(toolsConsole$8 thread) {
            return thread.console;
        }
    }

    /**
     * Execute with updatable output: sets the wait cursor from this thread, then on the event
     * thread moves the editor divider to 30% and runs the statement at the caret with updatable
     * true; any exception only restores the cursor.
     */
    static class toolsConsole$9 extends Thread {
        private final toolsConsole console;

        toolsConsole$9(toolsConsole console) {
            this.console = console;
        }

        public void run() {
            console.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            SwingUtilities.invokeLater(new Runnable() {
                private final toolsConsole$9 owner;

                public void run() {
                    try {
                        toolsConsole.getSplitPane(toolsConsole$9.getConsole(owner))
                            .setDividerLocation(0.3);
                        toolsConsole$9.getConsole(owner).runCurrentStatement(true,
                                                                             false);
                        toolsConsole$9.getConsole(owner)
                            .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    } catch (Exception exception) {
                        toolsConsole$9.getConsole(owner)
                            .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }

                {
                    this.owner = toolsConsole$9.this;
                }
            });
        }

        static toolsConsole getConsole(toolsConsole$9 thread) {
            return thread.console;
        }
    }

    /**
     * Execute All: same pattern with executeScript. That method starts its own thread, which sets
     * the wait cursor again after the reset here; MyOutputWriter.close restores it when the script
     * ends.
     */
    static class toolsConsole$10 extends Thread {
        private final toolsConsole console;

        toolsConsole$10(toolsConsole console) {
            this.console = console;
        }

        public void run() {
            console.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            SwingUtilities.invokeLater(new Runnable() {
                private final toolsConsole$10 owner;

                public void run() {
                    try {
                        toolsConsole.getSplitPane(toolsConsole$10.getConsole(owner))
                            .setDividerLocation(0.3);
                        toolsConsole$10.getConsole(owner).executeScript();
                        toolsConsole$10.getConsole(owner)
                            .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    } catch (Exception exception) {
                        toolsConsole$10.getConsole(owner)
                            .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }

                {
                    this.owner = toolsConsole$10.this;
                }
            });
        }

        static toolsConsole getConsole(toolsConsole$10 thread) {
            return thread.console;
        }
    }

    /**
     * Execute with read-only output: same pattern as toolsConsole$9 with updatable false.
     */
    static class toolsConsole$11 extends Thread {
        private final toolsConsole console;

        toolsConsole$11(toolsConsole console) {
            this.console = console;
        }

        public void run() {
            console.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            SwingUtilities.invokeLater(new Runnable() {
                private final toolsConsole$11 owner;

                public void run() {
                    try {
                        toolsConsole.getSplitPane(toolsConsole$11.getConsole(owner))
                            .setDividerLocation(0.3);
                        toolsConsole$11.getConsole(owner).runCurrentStatement(false,
                                                                              false);
                        toolsConsole$11.getConsole(owner)
                            .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    } catch (Exception exception) {
                        toolsConsole$11.getConsole(owner)
                            .setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }

                {
                    this.owner = toolsConsole$11.this;
                }
            });
        }

        static toolsConsole getConsole(toolsConsole$11 thread) {
            return thread.console;
        }
    }

    /**
     * Opens the help page in a help frame. The URL is "file:", the base directory, the separator,
     * "help", the separator and pbconsole.html, e.g. a base of /opt/docs gives
     * file:/opt/docs/help/pbconsole.html; a null base puts the text null there. Any failure logs a
     * not-loaded line and shows an error dialog.
     */
    static class toolsConsole$15 extends Thread {
        private final String baseDir;

        private final toolsConsole console;

        toolsConsole$15(toolsConsole console, String documentationHome) {
            this.console = console;
            baseDir = documentationHome;
        }

        public void run() {
            console.setStatusMessage(toolsImageResource.ICON_WAIT,
                                     i18nManager.getString(toolsConsole.getResourceName(),
                                                           "MSG_Loading"));
            SwingUtilities.invokeLater(new Runnable() {
                private final toolsConsole$15 owner;

                public void run() {
                    try {
                        String helpUrl = new StringBuffer().append("file:")
                                            .append(toolsConsole$15.getBaseDir(owner))
                                            .append(File.separator).append
                                            ("help").append
                                            (File.separator).append("pbconsole.html")
                                            .toString();
                        // The frame is created once and stored with setHtmlFrame; later calls only
                        // show it again.
                        if (toolsConsole.getHtmlFrame(toolsConsole$15.getConsole
                                                      (owner))
                            == null) {
                            toolsConsole.setHtmlFrame(toolsConsole$15.getConsole
                                                      (owner),
                                                      new toolsHtmlFrame(toolsConsole$15
                                                                         .getConsole
                                                                         (owner),
                                                                         helpUrl,
                                                                         (i18nManager
                                                                          .getString
                                                                          (toolsConsole
                                                                           .getResourceName
                                                                           (),
                                                                           "TITLE_PB_Console_Help"))));
                            toolsConsole.getHtmlFrame(toolsConsole$15.getConsole(owner))
                                .setVisible(true);
                        } else
                            toolsConsole.getHtmlFrame(toolsConsole$15.getConsole
                                                      (owner))
                                .setVisible(true);
                        toolsConsole$15.getConsole(owner).setStatusMessage
                            (i18nManager.getString(toolsConsole.getResourceName(),
                                                   "MSG_Help_Loaded"));
                    } catch (Exception exception) {
                        toolsConsole$15.getConsole(owner).setStatusMessage
                            (i18nManager.getString(toolsConsole.getResourceName(),
                                                   "MSG_Help_Not_Loaded"));
                        toolsConsole$15.getConsole(owner).showMessageDialog
                            ((i18nManager.getString(toolsConsole.getResourceName(),
                                                    "INFO_DocNotAvailable")),
                             (i18nManager.getString(toolsConsole.getResourceName(),
                                                    "TITLE_Error")),
                             JOptionPane.ERROR_MESSAGE);
                    }
                }

                {
                    this.owner = toolsConsole$15.this;
                }
            });
        }

        static String getBaseDir(toolsConsole$15 thread) {
            return thread.baseDir;
        }

        static toolsConsole getConsole(toolsConsole$15 thread) {
            return thread.console;
        }
    }

}//~Class toolsConsole
