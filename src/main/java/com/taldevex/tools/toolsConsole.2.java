package com.taldevex.tools;
import com.taldevex.i18n.i18nManager;
import com.taldevex.jdbc.jdbcConnection;
import com.taldevex.net.netJDBCConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Main console frame. It builds the menus, toolbar, SQL input editor, catalog view and output
 * area, then connects and optionally runs a script. The frame acts as its own window listener and
 * as an action listener for some items.
 */
public class toolsConsole extends JFrame implements WindowListener, ActionListener, toolsConstants, toolsIObserver
{

	private static String resourceBundleName = "com.taldevex.resource.resourceConsole"; //resource to be used

	private JTextArea outputArea = new JTextArea();
	
	private boolean connected = false;
	private boolean connected2 = false;
	private static int instanceCount = 0;

	static String emptyText = "";
		
	private Vector favorites = new Vector();
	private Vector commandHistory = new Vector();

	private boolean busy2 = false;
	private boolean dirty = false;

	private JTextArea commandArea;

	private JSplitPane mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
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
	JMenuItem toolBarItem;
	JMenuItem connectDatabaseItem;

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
	JMenuItem revokeRoleItem;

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

	JMenuItem licenseItem;

	private JButton openButton;
	private JButton saveButton;
	
	private JButton rollbackButton;
	private JButton importButton;
	
	private JButton executeButton;
	private JButton clearButton;

	private JButton copyButton;
	private JButton clearPlanButton;
	private JButton commitButton;
	private JButton cutButton;

	private JButton exportButton;
	private JButton helpButton;

	private JButton exitButton;

	private toolsCatalogViewer catalogViewer;

	/**
	 * This default stays unless USERNAME from the properties applies while no name is passed to
	 * initialize.
	 */
	private String userName = "PBPUBLIC";

	private Connection connection;

	private Properties appProperties;


	private static Hashtable modes;
	/**
	 * Captured once per instance; the list later drives one menu entry per installed look and
	 * feel.
	 */
	private UIManager.LookAndFeelInfo lookAndFeels[] = UIManager.getInstalledLookAndFeels();
	private Hashtable actionCache;

	/**
	 * One handler is shared by every document the input editor is given.
	 */
	protected UndoableEditListener undoHandler = new UndoHandler();

	/**
	 * Clear Input action. It swaps the input editor's document for an empty PlainDocument and
	 * moves the shared undo listener across. Edits to the discarded document then no longer reach
	 * undoHandler, and the new document's edits do.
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
				// The listener must come off the old document before it is replaced. After
				// setDocument, getDocument returns the new one.
				document.removeUndoableEditListener(undoHandler);
			}
			getInputEditor().setDocument(new PlainDocument());
			// This must run after setDocument, otherwise the listener would be added back to the
			// old document.
			getInputEditor().getDocument().addUndoableEditListener(undoHandler);
			setCurrentFile(null);
		}
	}

	/**
	 * appProperties must not be null, because getProperty is called on it unconditionally. A
	 * non-numeric APP_X, APP_Y, APP_WIDTH or APP_HEIGHT makes Integer.parseInt throw
	 * NumberFormatException, which nothing here catches. The whole UI is built and shown before
	 * any connection attempt.
	 */
	public void initialize(String driver, String urlString, String scriptFile, String userName, String password, Properties appProperties, boolean connectFile)
	{
		Object args[] = new Object[5];

		// If the cross-platform look and feel cannot be set, the current one is kept.
		try {
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) { }

		// set the small window icon
		setIconImage(getToolkit().createImage(
			toolsImageResource.PB_ARROW_SMALL));

		// This flag is reused below. If the login prompt is cancelled, the JVM exits only when it
		// is false.
		this.connected = connectFile;

		this.appProperties = appProperties;

		// Both flags stay false unless connection already holds one of these two types when this
		// line runs. Either flag set switches the banner to the evaluation text.
		if (connection instanceof jdbcConnection) {
			busy2  = ((jdbcConnection)connection).isEvaluation();
			dirty = ((jdbcConnection)connection).isSizeRestricted();
		} else if (connection instanceof netJDBCConnection) {
			busy2  = ((netJDBCConnection)connection).isEvaluation();
			dirty = ((netJDBCConnection)connection).isSizeRestricted();
		}

		// emptyText is static and only ever appended to, so each call to initialize adds more
		// version, OS and Java lines after those left by earlier calls.
		if (busy2 || dirty) {
			emptyText = emptyText + "\n" + i18nManager.getString(resourceBundleName, "DISP_Evaluation_Version", new Object[]{"5.7"});
		} else {
			emptyText = emptyText + "\n" + i18nManager.getString(resourceBundleName, "DISP_Version", new Object[]{"5.7"});
		}

		emptyText = emptyText + "\n" + i18nManager.getString(resourceBundleName, "DISP_OS", new Object[]{System.getProperty("os.name"), System.getProperty("os.version")});
		emptyText = emptyText + "\n" + i18nManager.getString(resourceBundleName, "DISP_JavaSystem", new Object[]{System.getProperty("java.vendor"), System.getProperty("java.version")});

		Dimension screenSize = getToolkit().getScreenSize();

		// -1 means "no saved position". The saved location is used only when both APP_X and APP_Y
		// are present, and a stored value of -1 counts as absent.
		int left = -1;
		int top = -1;

		if (appProperties.getProperty("APP_X") != null)
			left = Integer.parseInt(appProperties.getProperty("APP_X"), 10);
		if (appProperties.getProperty("APP_Y") != null)
			top = Integer.parseInt(appProperties.getProperty("APP_Y"), 10);

		if (screenSize.width <= 640)
			setSize(screenSize.width, screenSize.height);

		// The default size is 90% of the screen, using integer division. For example, 1280x1024
		// gives 1280-128=1152 by 1024-102=922.
		int width = screenSize.width - (screenSize.width / 10);
		int height = screenSize.height - (screenSize.height / 10);

		if (appProperties.getProperty("APP_WIDTH") != null)
			width = Integer.parseInt(appProperties.getProperty("APP_WIDTH"), 10);
		if (appProperties.getProperty("APP_HEIGHT") != null)
			height = Integer.parseInt(appProperties.getProperty("APP_HEIGHT"), 10);
		// The userName parameter shadows the field. USERNAME from the properties is used only when
		// no name was passed; it then sets both, and the non-null local then affects the prompt
		// check below.
		if (appProperties.getProperty("USERNAME") != null)
			if (userName == null)
				userName = this.userName = appProperties.getProperty("USERNAME");

		// On screens 640 pixels wide or narrower, the frame fills the screen and any saved
		// APP_WIDTH/APP_HEIGHT is ignored.
		if (screenSize.width <= 640)
			setSize(screenSize.width, screenSize.height);
		else
			setSize(width, height);

		// The frame is centred unless both saved coordinates were present.
		if (left != -1 && top != -1)
			setLocation(left, top);
		else
			centerComponent(this);

		// modes is static, so every call to initialize resets these settings for all instances.
		// The values are strings, not numbers or booleans.
		modes = new Hashtable();
		modes.put("SCREENWIDTH", "75");
		modes.put("SCREENHEIGHT", "0");
		modes.put("PAUSE", "OFF");
		modes.put("INTERACTIVE", "ON");
		modes.put("NULLS", "NULL");
		modes.put("ECHO", "ON");
		modes.put("NUMBERING", "OFF");

		setJMenuBar(menuBar);

		// The resource key decides the visible title, not the field name. viewMenu shows
		// MENU_Edit, toolsMenu shows MENU_Result, connectMenu shows MENU_DBA, importMenu shows
		// MENU_Window and lookAndFeelMenu shows MENU_Tools.
		fileMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_File"));
		viewMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Edit"));
		sqlMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_SQL"));
		toolsMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Result"));
		connectMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_DBA"));
		favoritesMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_FAVORITES"));
		importMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Window"));
		lookAndFeelMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Tools"));
		helpMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Help"));

		openItem = createMenuItem(fileMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Open"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Open"), toolsImageResource.ICON_OPEN);

		saveItem = createMenuItem(fileMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Save"), 'S',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Save") ,toolsImageResource.ICON_SAVE);

		// editMenu is the Save As submenu inside the file menu. copyItem saves the input and
		// executeMenuItem saves the output.
		editMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAs"));
		fileMenu.add(editMenu);

		copyItem = createMenuItem(editMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAsInput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_SaveAsInput") ,toolsImageResource.ICON_SAVEAS);

		executeMenuItem = createMenuItem(editMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAsOutput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_SaveAsOutput"), null);
		executeMenuItem.setEnabled(false);

		fileMenu.addSeparator();
		cutItem = createMenuItem(fileMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Export"), 'E',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Export"), toolsImageResource.ICON_EXPORT);

		closeItem = createMenuItem(fileMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Import"), 'I',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Import"), toolsImageResource.ICON_IMPORT);

		fileMenu.addSeparator();
		exitItem = createMenuItem(fileMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Exit"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Exit"), null);

		planItem = createMenuItem(viewMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Undo"), 'Z',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Undo"), toolsImageResource.ICON_UNDO);

		loadItem = createMenuItem(viewMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Redo"), 'Y',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Redo"), toolsImageResource.ICON_REDO);

		viewMenu.addSeparator();

		// These four items are created directly instead of through createMenuItem. They are
		// therefore added to viewMenu by hand below, and get their actions only once the editor
		// exists. Paste gets no accelerator here.
		cutItem2 = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_Cut"));
		cutItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK, true));
		cutItem2.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Cut"));
		cutItem2.setIcon(toolsImageResource.ICON_CUT);

		copyItem2 = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_Copy"));
		copyItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, true));
		copyItem2.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Copy"));
		copyItem2.setIcon(toolsImageResource.ICON_COPY);

		commitItem2 = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_Paste"));
		commitItem2.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Paste"));
		commitItem2.setIcon(toolsImageResource.ICON_PASTE);

		commitItem3 = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_SelectAll"));
		commitItem3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK, true));
		commitItem3.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_SelectAll"));

		viewMenu.add(cutItem2);
		viewMenu.add(copyItem2);
		viewMenu.add(commitItem2);
		viewMenu.addSeparator();
		viewMenu.add(commitItem3);

		catalogMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_Execute"));
		sqlMenu.add(catalogMenu);

		executeOutputItem = createMenuItem(catalogMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteOutput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ExecuteOutput"), null);

		executeUpdatableItem = createMenuItem(catalogMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteUpdatableOutput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ExecuteUpdatableOutput"), null);

		// These two items are not added to any menu in this method. connectItem backs the
		// updatable-output toolbar button.
		executeOutputMenuItem = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteOutput"));
		executeOutputMenuItem.addActionListener(this);
		executeOutputMenuItem.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ExecuteOutput"));

		connectItem = new JMenuItem(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteUpdatableOutput"));
		connectItem.addActionListener(this);
		connectItem.setToolTipText(i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ExecuteUpdatableOutput"));

		createTableItem = createMenuItem(sqlMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteAll"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ExecuteAll"), toolsImageResource.ICON_EXECUTEALL);

		sqlMenu.addSeparator();
		commitItem = createMenuItem(sqlMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Commit"), 'M',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Commit"), toolsImageResource.ICON_COMMIT);

		explainItem = createMenuItem(sqlMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Rollback"), 'R',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Rollback"), toolsImageResource.ICON_ROLLBACK);

		sqlMenu.addSeparator();

		timingItem = createMenuItem(sqlMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_TimingMode"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_TimingMode"), null);

		planOnlyItem = createMenuItem(sqlMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_OAMode"), 'N',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_OAMode"), null);

		sqlMenu.addSeparator();

		stopOnErrorItem = createMenuItem(sqlMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_StopOnError"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_StopOnError"), null);

		sqlMenu.addSeparator();

		autoCommitItem = createMenuItem(sqlMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_AutoCommit"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_AutoCommit"), null);

		createMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_CREATE"));
		createMenu.setMnemonic('C');
		connectMenu.add(createMenu);

		createTriggerItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Trigger"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateTrigger"), null);

		createRoleItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Role"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateRole"), toolsImageResource.ICON_ROLE);

		createTableItem2 = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Table"), 'T',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateTable"), toolsImageResource.ICON_ADDTABLE);

		backupItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Routine"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateRoutine"), toolsImageResource.ICON_FUNCTION);

		createIndexItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Index"), 'D',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateIndex"), toolsImageResource.ICON_INDEX);

		createUserItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_User"), 'U',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateUser"), toolsImageResource.ICON_USER);

		createSchemaItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Schema"), 'H',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateSchema"), toolsImageResource.ICON_SCHEMA);

		newDatabaseItem = createMenuItem(createMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_NewDatabase"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_CreateNewDatabase"), toolsImageResource.ICON_DATABASE);

		connectMenu.addSeparator();

		dropMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_DROP"));
		dropMenu.setMnemonic('D');
		connectMenu.add(dropMenu);

		dropIndexItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Index"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropIndex"), toolsImageResource.ICON_INDEX);

		dropTriggerItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Trigger"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropTrigger"), null);

		dropRoleItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Role"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropRole"), toolsImageResource.ICON_ROLE);

		colorItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Table"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropTable"), toolsImageResource.ICON_DROPTABLE);

		dropRoutineItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Routine"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropRoutine"), toolsImageResource.ICON_FUNCTION);

		dropUserItem = createMenuItem(dropMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_User"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DropUser"), toolsImageResource.ICON_USER);

		connectMenu.addSeparator();

		// favoritesMenu2 holds the GRANT submenu and historyMenu2 the REVOKE submenu; both are
		// placed in the DBA menu.
		favoritesMenu2 = new JMenu(i18nManager.getString(resourceBundleName, "MENU_GRANT"));
		favoritesMenu2.setMnemonic('G');
		connectMenu.add(favoritesMenu2);

		connectMenu.addSeparator();

		grantRoleItem = createMenuItem(favoritesMenu2, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Role"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_GrantRole"), toolsImageResource.ICON_ROLE);

		grantPrivilegeItem = createMenuItem(favoritesMenu2, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Privilege"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_GrantPrivilege"), null);

		historyMenu2 = new JMenu(i18nManager.getString(resourceBundleName, "MENU_REVOKE"));
		historyMenu2.setMnemonic('E');
		connectMenu.add(historyMenu2);

		connectMenu.addSeparator();

		revokeRoleItem = createMenuItem(historyMenu2, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Role"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_RevokeRole"), toolsImageResource.ICON_ROLE);

		revokePrivilegeItem = createMenuItem(historyMenu2, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Privilege"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_RevokePrivilege"), null);

		alterMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_ALTER"));
		alterMenu.setMnemonic('A');
		connectMenu.add(alterMenu);

		connectMenu.addSeparator();

		alterUserItem = createMenuItem(alterMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_User"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_AlterUser"), toolsImageResource.ICON_USER);

		alterTableItem = createMenuItem(alterMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Table"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_AlterTable"), null);

		databasePropItem = createMenuItem(connectMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_DatabaseProp"), 'F',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_DatabaseProp"), toolsImageResource.ICON_PROPERTIES);

		connectMenu.addSeparator();

		procedureItem = createMenuItem(connectMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Unload"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Unload"), toolsImageResource.ICON_UNLOAD);

		connectDatabaseItem = createMenuItem(connectMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Connect"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Connect"), toolsImageResource.ICON_CONNECT);

		disconnectItem = createMenuItem(connectMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Disconnect"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Disconnect"), toolsImageResource.ICON_DISCONNECT);

		spoolItem = createMenuItem(connectMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_OutputFile"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_OutputFile"), toolsImageResource.ICON_SAVE);

		autoCommitItem2 = createMenuItem(toolsMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ResultCopy"), 'W',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ResultCopy"), toolsImageResource.ICON_RESULTCOPY);
		autoCommitItem2.setEnabled(false);

		pauseMenuItem = createMenuItem(toolsMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ResultSelectAll"), 'Q',
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ResultSelectAll"), toolsImageResource.ICON_RESULTSELECTALL);
		pauseMenuItem.setEnabled(false);

		// Favorites and history must be loaded before the populateMenu calls below, which fill the
		// submenus from these vectors.
		favorites = loadFavorites(this.appProperties);
		commandHistory = loadHistory(this.appProperties);

		addFavoriteItem = createMenuItem(favoritesMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Add_To_Favorites"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Add_To_Favorites"), null);

		newRoleItem = createMenuItem(favoritesMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Organize_Favorites"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Organize_Favorites"), null);

		tableMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_View_Favorites"));
		favoritesMenu.add(tableMenu);

		populateMenu(favorites, tableMenu);
		favoritesMenu.addSeparator();

		historyMenu = new JMenu(i18nManager.getString(resourceBundleName, "MENU_History"));
		favoritesMenu.add(historyMenu);
		populateMenu(commandHistory, historyMenu);

		clearInputItem = createMenuItem(importMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ClearInput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ClearInput"), null);
		// Clear Input is tied to NewAction, which also resets undo tracking for the input editor.
		clearInputItem.addActionListener(new NewAction());

		clearOutputItem = createMenuItem(importMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ClearOutput"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ClearOutput"), null);
 
		toolBarItem =createMenuItem(importMenu, 2, i18nManager.getString(resourceBundleName, "MENU_ITEM_ToolBar"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ToolBar"), null);

		importMenu.addSeparator();
		helpItem = createMenuItem(importMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_Refresh"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_Refresh"), null);

		importMenu.addSeparator();

		// One entry is added per installed look and feel, labelled with its name. The returned
		// items are not kept.
		for (int i=0;i<lookAndFeels.length;i++)
			createMenuItem(importMenu, 0, lookAndFeels[i].getName(), 0, lookAndFeels[i].getName(), null);
		licenseItem = createMenuItem(lookAndFeelMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_PerfMonitor"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_PerfMonitor"), null);

		helpTopicsItem = createMenuItem(helpMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_HelpTopics"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_HelpTopics"), toolsImageResource.ICON_HELP);

		showSystemItem = createMenuItem(helpMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_ShowSystem"), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_ShowSystem"), null);

		aboutItem = createMenuItem(helpMenu, 0, i18nManager.getString(resourceBundleName, "MENU_ITEM_About", new Object[]{"PointBase(R) Console"}), 0,
		i18nManager.getString(resourceBundleName, "MENU_ITEM_TOOLTIP_About", new Object[]{"PointBase(R) Console"}), toolsImageResource.ICON_ABOUT);

		// Each mnemonic is the first character of a resource string. A key that resolves to an
		// empty string throws StringIndexOutOfBoundsException here and stops the rest of
		// initialize.
		fileMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_File_HK").charAt(0));
		viewMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Edit_HK").charAt(0));
		sqlMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_SQL_HK").charAt(0));
		connectMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_DBA_HK").charAt(0));
		toolsMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Result_HK").charAt(0)); 
		favoritesMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_FAVORITES_HK").charAt(0));
		importMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Window_HK").charAt(0));
		lookAndFeelMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Tools_HK").charAt(0));
		helpMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Help_HK").charAt(0));
		openItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Open_HK").charAt(0));
		saveItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Save_HK").charAt(0));
		editMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAs_HK").charAt(0));
		copyItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAsInput_HK").charAt(0));
		executeMenuItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_SaveAsOutput_HK").charAt(0));
		cutItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Export_HK").charAt(0));
		closeItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Import_HK").charAt(0));

		exitItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Exit_HK").charAt(0)); 
		planItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Undo_HK").charAt(0)); 
		loadItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Redo_HK").charAt(0)); 
		cutItem2.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Cut_HK").charAt(0)); 
		copyItem2.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Copy_HK").charAt(0)); 
		commitItem2.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Paste_HK").charAt(0)); 
		commitItem3.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_SelectAll_HK").charAt(0)); 
		catalogMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_Execute_HK").charAt(0));
		executeOutputItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteOutput_HK").charAt(0));
		executeUpdatableItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteUpdatableOutput_HK").charAt(0));
		executeOutputMenuItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteOutput_HK").charAt(0)); 
		connectItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteUpdatableOutput_HK").charAt(0)); 
		createTableItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ExecuteAll_HK").charAt(0)); 
		commitItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Commit_HK").charAt(0)); 
		explainItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Rollback_HK").charAt(0));
		timingItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_TimingMode_HK").charAt(0)); 
		planOnlyItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_OAMode_HK").charAt(0)); 
		stopOnErrorItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_StopOnError_HK").charAt(0));
		autoCommitItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_AutoCommit_HK").charAt(0)); 
		createTriggerItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Trigger_HK").charAt(0));
		createRoleItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Role_HK").charAt(0));
		createTableItem2.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Table_HK").charAt(0));
		backupItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Routine_HK").charAt(0));
		createIndexItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Index_HK").charAt(0));
		createUserItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_User_HK").charAt(0));
		createSchemaItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Schema_HK").charAt(0));
		newDatabaseItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_NewDatabase_HK").charAt(0));
		dropIndexItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Index_HK").charAt(0));
		dropTriggerItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Trigger_HK").charAt(0));
		dropRoleItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Role_HK").charAt(0));
		colorItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Table_HK").charAt(0));
		dropRoutineItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Routine_HK").charAt(0));
		dropUserItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_User_HK").charAt(0));
		grantRoleItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Role_HK").charAt(0));
		grantPrivilegeItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Privilege_HK").charAt(0));
		revokeRoleItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Role_HK").charAt(0));
		revokePrivilegeItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Privilege_HK").charAt(0));
		alterUserItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_User_HK").charAt(0));
		alterTableItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Table_HK").charAt(0));
		databasePropItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_DatabaseProp_HK").charAt(0));
		procedureItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Unload_HK").charAt(0));
		connectDatabaseItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Connect_HK").charAt(0));
		disconnectItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Disconnect_HK").charAt(0));
		spoolItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_OutputFile_HK").charAt(0));
		autoCommitItem2.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ResultCopy_HK").charAt(0)); 
		pauseMenuItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ResultSelectAll_HK").charAt(0)); 
		clearInputItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ClearInput_HK").charAt(0));
		clearOutputItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ClearOutput_HK").charAt(0));
		toolBarItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ToolBar_HK").charAt(0));
		helpItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Refresh_HK").charAt(0)); 
		tableMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_View_Favorites_HK").charAt(0));
		historyMenu.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_History_HK").charAt(0));
		addFavoriteItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Add_To_Favorites_HK").charAt(0));
		newRoleItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_Organize_Favorites_HK").charAt(0));
		licenseItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_PerfMonitor_HK").charAt(0));
		helpTopicsItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_HelpTopics_HK").charAt(0));
		showSystemItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_ShowSystem_HK").charAt(0));
		aboutItem.setMnemonic(i18nManager.getString(resourceBundleName, "MENU_ITEM_About_HK").charAt(0));

		// The third argument true binds these accelerators to key release, not key press. F1 at
		// the help item is the only one bound on press.
		openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK, true));
		
		executeOutputItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, ActionEvent.CTRL_MASK, true));
		// Ctrl+Enter is bound both here and on executeOutputItem. executeOutputMenuItem is never
		// added to a menu in this method, so the binding only matters wherever that item is
		// attached.
		executeOutputMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, ActionEvent.CTRL_MASK, true));
		createTableItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true));
		createTriggerItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0, true));
		createRoleItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0, true));
		backupItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0, true));
		newDatabaseItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, true));

		connectDatabaseItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, true));
		helpTopicsItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));

		menuBar.add(fileMenu);
		menuBar.add(viewMenu);
		menuBar.add(sqlMenu);
		menuBar.add(connectMenu);
		menuBar.add(toolsMenu);
		menuBar.add(importMenu);
		menuBar.add(favoritesMenu);
		menuBar.add(lookAndFeelMenu);
		menuBar.add(helpMenu);

		openButton =  createControlButton(openItem, toolsImageResource.ICON_OPEN, i18nManager.getString(resourceBundleName, "BUTTON_Open"));
		saveButton =  createControlButton(saveItem, toolsImageResource.ICON_SAVE, i18nManager.getString(resourceBundleName, "BUTTON_Save"));
		cutButton = createControlButton(cutItem2, toolsImageResource.ICON_CUT, i18nManager.getString(resourceBundleName, "BUTTON_Cut"));
		copyButton = createControlButton(copyItem2, toolsImageResource.ICON_COPY, i18nManager.getString(resourceBundleName, "BUTTON_Copy"));
		clearButton = createControlButton(commitItem2, toolsImageResource.ICON_PASTE, i18nManager.getString(resourceBundleName, "BUTTON_Paste"));
		executeButton =createControlButton(catalogMenu, toolsImageResource.ICON_EXECUTE, i18nManager.getString(resourceBundleName, "BUTTON_Execute"));
		clearPlanButton = createControlButton(connectItem, toolsImageResource.ICON_EXECUTEUPDATE, i18nManager.getString(resourceBundleName, "BUTTON_ExecuteUpdatableOutput"));
		commitButton = createControlButton(createTableItem, toolsImageResource.ICON_EXECUTEALL, i18nManager.getString(resourceBundleName, "BUTTON_ExecuteAll"));
		exitButton =  createControlButton(commitItem, toolsImageResource.ICON_COMMIT, i18nManager.getString(resourceBundleName, "BUTTON_Commit"));
		rollbackButton =  createControlButton(explainItem, toolsImageResource.ICON_ROLLBACK, i18nManager.getString(resourceBundleName, "BUTTON_Rollback"));
		exportButton = createControlButton(cutItem, toolsImageResource.ICON_EXPORT, i18nManager.getString(resourceBundleName, "BUTTON_Export"));
		importButton = createControlButton(closeItem, toolsImageResource.ICON_IMPORT, i18nManager.getString(resourceBundleName, "BUTTON_Import"));
		helpButton = createControlButton(helpTopicsItem, toolsImageResource.ICON_HELP, i18nManager.getString(resourceBundleName, "BUTTON_Help"));


		// These run after createControlButton, so they overwrite any tooltip it set. The Execute
		// button uses MENU_ITEM_TOOLTIP_Execute, a key no menu item here uses.
		openButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Open"));
		saveButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Save"));
		cutButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Cut"));
		copyButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Copy"));
		clearButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Paste"));
		executeButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Execute"));
		commitButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_ExecuteAll"));
		clearPlanButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_ExecuteUpdatableOutput"));
		exitButton.setToolTipText(i18nManager.getString(resourceBundleName,"MENU_ITEM_TOOLTIP_Commit"));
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
		toolBar.add(clearButton);
		toolBar.addSeparator(new Dimension(6,6));
		toolBar.add(executeButton);
		toolBar.add(commitButton);
		toolBar.add(clearPlanButton);
		toolBar.add(exitButton);
		toolBar.add(rollbackButton);

		toolBar.addSeparator(new Dimension(6,6));
		toolBar.add(exportButton);
		toolBar.add(importButton);
		toolBar.addSeparator(new Dimension(6,6));
		toolBar.add(helpButton);

		// The execute button is built from the Execute submenu. This listener makes a click start
		// the background execution thread.
		executeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				startBackgroundThread();
			}
		});

		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BorderLayout());
		JScrollPane jsp = new JScrollPane();

		// commandArea is assigned inline here, and must exist before its document is used below.
		jsp.setViewportView(commandArea = createEditor());
		aPanel.setBorder(new CompoundBorder(
			new TitledBorder(new EtchedBorder(), i18nManager.getString(resourceBundleName, "MSG_Enter_SQL_Command")),
			new EmptyBorder(new Insets(2, 2, 2, 2))));
		aPanel.add(jsp);

		mainSplitPane.add(aPanel, JSplitPane.TOP, 0);
		if (commandArea.getDocument() != null) {
		}
		// The initial document gets the shared undo listener; NewAction later moves it to each
		// replacement document.
		commandArea.getDocument().addUndoableEditListener(undoHandler);

		// Actions are keyed by their Action.NAME, so a later action with the same name replaces an
		// earlier one. An action with a null name makes Hashtable.put throw NullPointerException.
		actionCache = new Hashtable();
		Action[] actions = getInputActions();
		for (int i = 0; i < actions.length; i++) {
			Action inputAction = actions[i];
			actionCache.put(inputAction.getValue(Action.NAME), inputAction);
		}

		// The lookups use these exact names: "Undo", "Redo", and the DefaultEditorKit names for
		// cut, copy, paste and select-all. If getInputActions supplies no action under a name, the
		// menu item is bound to whatever getAction returns for a missing key.
		Action action = getAction("Undo"); 
		bindAction(planItem, action);

		Action action2 =  getAction("Redo");
		bindAction(loadItem, action2);

		Action action3 = getAction("cut-to-clipboard");
		bindAction(cutItem2, action3);

		Action action4 = getAction("copy-to-clipboard");
		bindAction(copyItem2, action4);

		Action action5 = getAction("paste-from-clipboard");
		bindAction(commitItem2, action5);

		Action action6 = getAction("select-all");
		bindAction(commitItem3, action6);

		buildOutputTabs();

		mainSplitPane.setContinuousLayout(true);
		mainSplitPane.setOneTouchExpandable(true);

		// The catalog viewer is created before any connection. It is refreshed only after connect
		// succeeds.
		catalogViewer = new toolsCatalogViewer(this);
		editorSplitPane =
			new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, catalogViewer, mainSplitPane);
		editorSplitPane.setContinuousLayout(true);
		editorSplitPane.setOneTouchExpandable(true);

		CompoundBorder out = new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(2, 2, 2, 2));

		JScrollPane jScrollOut;
		jScrollOut = new JScrollPane();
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
		
		// The label comes from History_button_Label, but the button only empties outputArea.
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

		// The initial toggle states are set after the menus are built: timing, auto-commit and
		// toolbar start on, and the other two start off.
		timingItem.setSelected(true);
		planOnlyItem.setSelected(false);
		stopOnErrorItem.setSelected(false);
		autoCommitItem.setSelected(true);
		toolBarItem.setSelected(true);

		commandArea.setDoubleBuffered(true);

		// Closing the window does nothing by itself. Only the WindowListener registered next,
		// which is this frame, reacts to the close request.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
		addWindowListener(this);

		// The title states "not connected" until the connection attempt below changes it.
		setTitle("PointBase(R) Console 5.7" + i18nManager.getString(resourceBundleName, "MSG_Not_Connected"));

		setVisible(true);

		// Proportional divider locations only take effect once the split panes are shown and
		// sized, so these calls must stay after setVisible. At a 1152-pixel-wide frame, .30 puts
		// the catalog divider near x=345.
		mainSplitPane.setDividerLocation(.30);
		editorSplitPane.setDividerLocation(.30);
		mainSplit.setDividerLocation(.80);

		validate();
		repaint();

		String roleName = null;

		// Any one missing credential opens the prompt. The returned array must have non-null
		// entries 0 to 3; entry 4 may be null and is passed to connect as roleName.
		if ((driver == null) || (urlString == null) || (userName == null) || (password == null)) {
			String[] parts = promptConnectUser(driver, urlString, userName, false, this.connected, true);
			// On cancel, the frame is disposed. The process exits with -1 unless the connected
			// flag from connectFile is set; in that case initialize just returns.
			if (parts == null || parts[0] == null || parts[1] == null || parts[2] == null || parts[3] == null) {
				this.dispose();
				if (!connected) {
					System.exit(-1);
				}
				return;
			} else {
				driver = parts[0];
				urlString = parts[1];
				userName = parts[2];
				password = parts[3];
				roleName = parts[4];
			}
		}

		// Only args[0] is filled; the status messages format just the URL.
		args[0] = urlString;

		if (roleName == null) {
			setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Connecting", args));
		} else {
			// The status reads "Creating" when the fifth prompt entry is ";create=FORCE" or
			// ";create=TRUE" (any case), or when the URL contains a comma. Otherwise it reads
			// "Connecting".
			if (roleName.equalsIgnoreCase(";create=FORCE") ||
					roleName.equalsIgnoreCase(";create=TRUE") ||
					urlString.indexOf(",") != -1) {
				setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Creating", args));
			} else {
				setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Connecting", args));
			}
		}

		// The wait cursor is cleared in finally, so it is reset whether the connect succeeds or
		// throws.
		try {
			setWaitCursor();
			connect(driver, urlString, userName, password, roleName);
			SQLWarning warning = connection.getWarnings();
			if (warning != null) {
				setStatusMessage("SQLWarning: " + warning.getMessage());
			}
			catalogViewer.refresh(connection);
			setMonitorEnabled(canShowMonitor());
		} catch (SQLException ex) {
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

		// Updatable output is kept only when the product name equals "PointBase" exactly. If the
		// metadata call fails, both the button and the menu item are left in place.
		if (connection != null) {
			try {
				if (!connection.getMetaData().getDatabaseProductName().equals("PointBase")) {
					toolBar.remove(clearPlanButton);
					catalogMenu.remove(executeUpdatableItem);
				}
			} catch (SQLException ex) {
			}
		}

		// The script is loaded after the connection attempt, whether or not it succeeded.
		if (scriptFile != null) {
			loadScript(scriptFile);
		}
	}
}
