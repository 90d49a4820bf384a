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

/**
 * PointBase Console is a GUI based tool for the PointBase database.
 */
public class toolsConsole extends JFrame implements WindowListener, ActionListener, toolsConstants, toolsIObserver {

    /**
     * RedoAction for UndoableEdit support
     */
    class RedoAction extends AbstractAction {

        /**
         * The action starts disabled because a new UndoManager holds no edits. The plain "Redo"
         * name shows only until update() replaces it from the resource bundle.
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
            // A failed redo is ignored. Both actions are still refreshed so their enabled state
            // matches what the UndoManager now holds.
            try {
                undo.redo();
            } catch ( CannotRedoException cre ) {
            }
            // A redo moves the edit back onto the undo side, so the undo action is refreshed along
            // with this one.
            update();
            getUndoAction( 
                 ( toolsConsole ) toolsConsole.this ).update();
        }

            /**
            * updates the redoAction
            */
        protected void update() {
            // Only the enabled state differs between the branches. In both, the label is re-read
            // from the resource bundle under "MENU_ITEM_Redo".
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
            // The action starts disabled because there is nothing to undo yet. update() later
            // replaces the plain name.
            super( "Undo" );
            setEnabled( false );
        }

            /**
            * processes the undoAction
            * @param ae an action event
            */
        public void actionPerformed( ActionEvent ae ) {
            // A failed undo is ignored. The refresh below still runs.
            try {
                undo.undo();
            } catch ( CannotUndoException cue ) {
            }

            // Undoing makes that edit redoable, so the redo action is refreshed too.
            update();
            getRedoAction( 
                  ( toolsConsole ) toolsConsole.this  ).update();
        }

            /**
            * updates the undoAction
            */
        protected void update() {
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
            // Adding an edit to the UndoManager discards any edits that had been undone, so redo
            // must be refreshed along with undo.
            undo.addEdit( uee.getEdit() );
            getUndoAction( 
                         ( toolsConsole ) toolsConsole.this )
                                  .update();
            getRedoAction( 
                                  ( toolsConsole ) toolsConsole.this
                                  ).update();
        }
    }

    private static String resourceBundleName = "com.taldevex.resource.resourceConsole";
    private JTextArea resultTextArea = new JTextArea();
    private boolean connected = false;
    private boolean modified = false;
    /**
     * This is static, so one count is shared by every console window in the VM.
     */
    private static int instanceCount = 0;
    private String scriptFile = null;
    static final String APP_TITLE = "PointBase(R) Console";
    static final String CONFIG_FILE_NAME = "PointBase(R) Console.rc";
    static String banner = "PointBase(R) Console\n";
    static String emptyText = "";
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
    private JPanel contentPanel2;
    private Vector favorites = new Vector();
    private Vector commandHistory = new Vector();
    private boolean busy2 = false;
    private boolean dirty = false;
    private JTextArea commandArea;
    private static final int MAX_HISTORY_SIZE = 1000;

    JPanel contentPanel;
    /**
     * Passing false turns off continuous layout, so the panes are laid out again only when the
     * divider is released.
     */
    private JSplitPane mainSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, false ); 
    JSplitPane mainSplit;
    private JSplitPane editorSplitPane;
    private JTextArea messageArea;
    private JToolBar toolBar = new JToolBar();
    private JMenuBar menuBar = new JMenuBar();

    private int displayLimit = 10;

    private JMenu fileMenu;
    private JMenu editMenu;
    private JMenu viewMenu;
    private JMenu sqlMenu;
    private JMenu toolsMenu;
    private JMenu connectMenu;
    private JMenu favoritesMenu;
    private JMenu tableMenu;

    private JMenu historyMenu;
    private JMenu createMenu;
    private JMenu dropMenu;
    private JMenu favoritesMenu2;
    private JMenu historyMenu2;
    private JMenu alterMenu;
    private JMenu catalogMenu;
    private JMenu importMenu;
    private JMenu lookAndFeelMenu;

    private JMenu helpMenu;

    JMenuItem openItem;
    JMenuItem saveItem;
    JMenuItem newItem;
    JMenuItem executeMenuItem;
    JMenuItem copyItem;
    JMenuItem closeItem;
    JMenuItem cutItem;
    JMenuItem executeOutputItem;
    JMenuItem executeUpdatableItem;
    JMenuItem executeOutputMenuItem;
    JMenuItem connectItem;
    JMenuItem createTableItem;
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
    JMenuItem procedureItem;
    JMenuItem spoolItem;
    JMenuItem createTriggerItem;
    JMenuItem createRoleItem;
    JMenuItem createTableItem2;
    JMenuItem backupItem;
    JMenuItem createIndexItem;
    JMenuItem createUserItem;
    JMenuItem createSchemaItem;
    JMenuItem dropIndexItem;
    JMenuItem dropTriggerItem;
    JMenuItem dropRoleItem;
    JMenuItem colorItem;
    JMenuItem dropRoutineItem;
    JMenuItem dropUserItem;
    JMenuItem grantRoleItem;
    JMenuItem grantPrivilegeItem;
    JMenuItem consoleItem;
    JMenuItem alterUserItem;
    JMenuItem alterTableItem;
    JMenuItem revokePrivilegeItem;
    JMenuItem addFavoriteItem;
    JMenuItem newRoleItem;
    JMenuItem helpTopicsItem;
    JMenuItem showSystemItem;
    JMenuItem aboutItem;
    JMenuItem commitItem;
    JMenuItem explainItem;
    JMenuItem planItem;
    JMenuItem loadItem;
    JMenuItem cutItem2;
    JMenuItem copyItem2;
    JMenuItem commitItem2;
    JMenuItem commitItem3;
    JMenuItem helpItem;
    JMenuItem autoCommitItem2;
    JMenuItem pauseMenuItem;
    private JButton openButton;
    private JButton saveButton;
    private JButton connectButton;
    private JButton disconnectButton;
    private JButton executeButton;
    private JButton clearButton;
    private JButton copyButton;
    private JButton clearPlanButton;

    private JButton commitButton;
    private JButton cutButton;
    private JButton exportButton;
    private JButton helpButton;
    private JButton exitButton;
    private JButton helpButton2;

    private JButton deleteRowButton;
    private JButton insertRowButton;
    private JButton cancelButton;

    private String[] recentUrls = null;
    private String[] recentDrivers = null;
    private toolsCatalogViewer catalogViewer;

    private JTextField maxRowsField;
    private JLabel rowColumnLabel;
    private JLabel timeLabel;

    private JTabbedPane resultTabs;

    /**
     * These defaults match the "driver", "url", "user" and "password" entries of defaultArgs, so
     * change them together.
     */
    private String defaultUrl = "jdbc:pointbase:embedded:sample";
    private String defaultDriver = "com.taldevex.jdbc.jdbcUniversalDriver";
    private String userName = "PBPUBLIC";
    private String defaultPassword = "PBPUBLIC";
    private Connection connection;
    private String currentUrl;
    private String currentTable;
    private Properties appProperties;

    boolean debugMode = false;
    private boolean busy = false;
    private static Hashtable modes;

    private boolean caretMode = true;
    private String lastCommand = "";
    private static final int RESULT_TAB_GRID = 0;
    private static final int RESULT_TAB_TEXT = 1;
    private static final int RESULT_TAB_PLAN = 2;

    private static final double SPLIT_RATIO_TOP = .3;
    private static final double SPLIT_RATIO_BOTTOM = .80;

    private UIManager.LookAndFeelInfo[] lookAndFeels = 
            UIManager.getInstalledLookAndFeels();

    private ImageIcon logoIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;
    private JFileChooser fileChooser;
    /**
     * "." resolves against the process working directory at the time the File is used.
     */
    private File currentDirectory = new File(".");

    // font for menu
    public static Font m_fMenuFont = new Font("Dialog", Font.PLAIN, 11);

    // resource for menu/menuitem title
    public static final String mPrefix   = "MENU";
    /**
     * Keys such as "MENU_ITEM_Undo" take the form mIPrefix + "_" + name. Each prefix begins with
     * the shorter ones, so a prefix test must try mITPrefix before mIPrefix, and mIPrefix before
     * mPrefix.
     */
    public static final String mIPrefix  = "MENU_ITEM";
    public static final String mITPrefix = "MENU_ITEM_TOOLTIP";

    static Font dialogFont = new Font("Dialog", Font.PLAIN, 11);
    static Font serifFont = new Font("Serif", Font.PLAIN, 11);
    static Font sansSerifFont = new Font("SansSerif", Font.PLAIN, 11);
    static Font monospacedFont = new Font("Monospaced", Font.PLAIN, 11);

    private static String[] defaultArgs;

	static{
		// This runs once when the class loads, before any instance field is initialized, so
		// components made by field initializers such as resultTextArea already get these fonts.
		// The defaults are global and affect every Swing window later created in the same VM.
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
		// A static block may assign a static field declared further down. The value set here
		// survives only because the declaration below has no initializer.
		printerAvailable = false;
		// printing is available only when the printing API is present
		try {
			// Class.forName throws if the printing API is absent. Any exception here leaves
			// printing marked unavailable.
			Class.forName("java.awt.print.PrinterJob");
			printerAvailable = true;
		} catch (Exception e) {
			printerAvailable = false;
		}
	} 

    private static final String SEPARATOR_LINE = "*****************************************************************";
    /**
     * Keep this free of an initializer. Static initializers run in textual order, so an "= false"
     * here would run after the probe above and overwrite its result.
     */
    static boolean printerAvailable;

        UpdatableRowActionListener rowActionListener;
        private JScrollPane outputScroll;
        private toolsConnectUserDialog connectDialog;
        private JComponent currentComponent;
        private Hashtable actionCache;

        // undo, redo
        protected UndoableEditListener undoHandler = new UndoHandler();
        /**
         * This must be set before the actions below exist, because their update() methods read it.
         */
        protected UndoManager undo = new UndoManager();
        private UndoAction undoAction = new UndoAction();
        private RedoAction redoAction = new RedoAction();
        private boolean autoSave = false;
        /**
         * Field initializers run in textual order, so this array must stay after undoAction and
         * redoAction.
         */
        private Action editActions[] = { undoAction, redoAction};
    
        private Clipboard clipboard = null;
        private toolsHtmlFrame htmlFrame = null;

    private JTable resultTable;
    // table sorter
    private toolsTableSorter tableSorter;
    AbstractTableModel    tableModel
;
    protected int		m_maxNumPage = 1;		// the maximum numbers of page

    private toolsMonitor monitor = null;

    /**
     * Settings are read from CONFIG_FILE_NAME, relative to the working directory. A missing or
     * unreadable file is ignored and leaves the properties empty, so the driver and URL are then
     * passed as null. User and password are always PBPUBLIC here.
     */
    public toolsConsole() {
        Properties properties = new Properties();
        try {
            FileInputStream stream = new FileInputStream(CONFIG_FILE_NAME);
            properties.load(stream);
            stream.close();
        } catch (Exception e) {
        }
        // Only this constructor passes true as the last argument. The six-argument form always
        // passes false.
        initialize(properties.getProperty(DRIVER_KEY, null), properties.getProperty(URL_KEY, null), null, "PBPUBLIC",
                "PBPUBLIC", properties, true);
    }

    public toolsConsole(String s, String s1, String s2, String s3, String s4, Properties properties) {
        initialize(s, s1, s2, s3, s4, properties, false);
    }

    /**
     * This is the same as the six-argument form, but the caller chooses the final flag passed to
     * initialize.
     */
    public toolsConsole(String s, String s1, String s2, String s3, String s4, Properties properties, boolean z) {
        initialize(s, s1, s2, s3, s4, properties, z);
    }

}//~Class toolsConsole
