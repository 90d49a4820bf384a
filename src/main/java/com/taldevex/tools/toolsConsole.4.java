package com.taldevex.tools;

import com.taldevex.dbga.dbgaMain;
import com.taldevex.dbga.dbgaProcessIniProps;
import com.taldevex.i18n.i18nManager;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Date;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Main console window. It listens to its own window and menu actions and observes tools events,
 * and it owns the single JDBC connection that all actions share.
 */
public class toolsConsole
extends JFrame
implements WindowListener, ActionListener, toolsConstants, toolsIObserver
{
    private JTextArea commandArea;

    /**
     * 0 is JSplitPane.VERTICAL_SPLIT, so the parts are stacked; continuous layout is off.
     */
    private JSplitPane mainSplitPane = new JSplitPane(0, false);
    JSplitPane mainSplit;

    private JSplitPane editorSplitPane;
    private JTextArea outputArea = new JTextArea();
    private JTextArea messageArea;
    private JToolBar toolBar = new JToolBar();
    private JMenuBar menuBar = new JMenuBar();
    private int displayLimit = 10;
    private JMenu fileMenu;
    private JMenu editMenu;
    private JMenu toolsMenu;
    private JMenu connectMenu;
    private JMenu favoritesMenu;
    private JMenu tableMenu;
    private JMenu historyMenu;
    JMenuItem executeMenuItem;
    JMenuItem stopOnErrorItem;
    JMenuItem timingItem;
    JMenuItem planOnlyItem;
    JMenuItem autoCommitItem;
    JMenuItem disconnectItem;
    JMenuItem spoolItem;
    JMenuItem autoCommitItem2;
    JMenuItem pauseMenuItem;
    private toolsCatalogViewer catalogViewer;
    private JTabbedPane resultTabs;

    static private String resourceBundleName = "com.taldevex.resource.resourceConsole";

    private JFileChooser fileChooser;

    private File currentDirectory = new File(".");

    private String currentTable;

    private Connection connection;

    private String currentUrl;

    private static int instanceCount = 0;

    private boolean connected = false;
    private boolean connected2 = false;

    private String scriptFile = null;

    static final String APP_TITLE = "Bluefield(R) Console";
    static final String CONFIG_FILE_NAME = "PointBase(R) Console.rc";

    static String banner = APP_TITLE + "\n";

    private ImageIcon logoIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;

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

    private String defaultDriver = "com.taldevex.jdbc.jdbcUniversalDriver";

    private String defaultUrl = "jdbc:pointbase:embedded:sample";

    private String userName = "PBPUBLIC";

    private JPanel contentPanel2;
    private boolean busy2 = false;
    private boolean dirty = false;


    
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
                // On failure total stays 0 and the exception goes to handleSQLException.
                total = unloader.unloadDatabase(connection, file);           
            }
            catch (SQLException e) {
                handleSQLException(e);
            	// Bound to the catalog, so this Runnable goes through invokeLater and the unload
            	// runs on the event thread.
            	return;                
            }
            finally {
                // This finally block runs even after the return in the catch, so a failed unload
                // still posts the count message, with total still 0 if unloadDatabase threw.
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                setStatusMessage(total+ i18nManager.getString(resourceBundleName,"MSG_Table_Unloaded"));
            }
            
        }            
    }

    /**
     * The extension is stored lower case with a leading dot and compared case-insensitively, so
     * "sql" gives ".sql" and accepts "RUN.SQL". Directories are always accepted so the chooser can
     * navigate.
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


    void startBackgroundThread()
    {
        Thread thread = new Thread(){

            public void run()
            {
                // Runs off the event thread. Without a connection it only resets the cursor; with
                // empty command text it does nothing.
                if (connection != null)
                {
                    resultTabs.setSelectedIndex(0);
                    if (commandArea != null && commandArea.getText() != null && commandArea.getText().length() != 0)
                    {
                        try
                        {
                            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            toolsCommander commander = new toolsCommander(connection, false);
                            commander.initialize(new toolsReaderWrapper(new StringReader(commandArea.getText()), true), false, false, true, connection.getAutoCommit(), false);
                            // Options are only switched on here, never set to false, and the
                            // screen width is 300 where executeScript uses 1000.
                            if (autoCommitItem.isSelected())
                                commander.setBooleanOption("AUTOCOMMIT", true);
                            if (spoolItem.isSelected())
                                commander.setBooleanOption("SPOOL", true);
                            if (stopOnErrorItem.isSelected())
                                commander.setBooleanOption("STOP_ON_ERROR", true);
                            if (timingItem.isSelected())
                                commander.setBooleanOption("TIMING", true);
                            if (planOnlyItem.isSelected())
                                commander.setBooleanOption("PLANONLY", true);
                            commander.setOption("SCREENWIDTH", "300");
                            commander.setScriptName(scriptFile);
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

    void unloadDatabaseToFile()
    {
        fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(currentDirectory);
        SQLFilter f = new SQLFilter("sql", "SQL Files");
        fileChooser.addChoosableFileFilter(f);
        fileChooser.setMultiSelectionEnabled(false);
        int returnValue = fileChooser.showSaveDialog(this);
        // 0 is JFileChooser.APPROVE_OPTION; cancel or error returns without changes.
        if (returnValue == 0)
        {
            currentDirectory = fileChooser.getCurrentDirectory();
            File returnFile = fileChooser.getSelectedFile();
            if (returnFile == null)
                return;
            String fileName = fileChooser.getSelectedFile().toString();
            // Any '.' in the full path string, directory part included, skips the default
            // extension.
            if (fileName.indexOf(".") == -1)
                fileName += ".sql";
            File logFile = new File(fileName);
            
            setStatusMessage(i18nManager.getString(
 		    resourceBundleName,"Unloading_Database_Please_Wait"));
            if(logFile!=null)
                SwingUtilities.invokeLater(new unLoadDB(logFile));                                            
        }        
    }

    void openGrantPrivilegeWizard(String theTable, String grantees,
                                  boolean withGrantOption,
                                  boolean allowScheamPrivileges)
    {
        // Both names are placed between two copies of currentUrl before being handed to the
        // wizard.
        new toolsGrantPrivilegeWizard(this, currentUrl + theTable + currentUrl, "" + currentUrl + grantees + currentUrl + "", withGrantOption, allowScheamPrivileges);
    }

    void openRevokePrivilegeWizard(String theTable, String grantees,
                                   boolean withGrantOption,
                                   boolean allowScheamPrivileges)
    {
        new toolsRevokePrivilegeWizard(this, currentUrl + theTable + currentUrl, "" + currentUrl + grantees + currentUrl + "", withGrantOption, allowScheamPrivileges);
    }

    void connect()
    {
        final String params[] = promptConnectUser(defaultDriver, defaultUrl, userName, false, connected, false);
        if (params == null)
            return;
        // Any open connection is closed before the new one is made. The connect itself runs later
        // on the event thread via invokeLater, so the wait cursor and status are set first.
        disconnectFromDatabase();
        stopMonitor();
        setStatusMessage(toolsImageResource.ICON_WAIT, i18nManager.getString(resourceBundleName, "MSG_Connecting", new Object[] {params[1] }));
        setWaitCursor();
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                try
                {
                    // Only the first four prompt values are used; the fifth argument is null here,
                    // while createDatabase passes params[4].
                    connectToDatabase(params[0], params[1], params[2], params[3], null);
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

    void confirmDisconnect()
    {
        Toolkit.getDefaultToolkit().beep();
        // Option type 0 is YES_NO_OPTION and message type 3 is QUESTION_MESSAGE; result 0 is
        // YES_OPTION. Any other answer leaves the connection open.
        int result = JOptionPane.showConfirmDialog(this, wrapMessage(i18nManager.getString(resourceBundleName, "INFO_Disconnect")), i18nManager.getString(resourceBundleName, "INFO_TITLE_Disconnect"), 0, 3);
        if (result == 0)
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

    void openConfigureDialog()
    {
        // The property key is the lower-cased name "pointbase.ini". The file of that name in the
        // working directory is used when the property is unset, empty, or names a file that does
        // not exist.
        String IniFile = System.getProperty("PointBase.ini".toLowerCase());
        File iniFile;
        if(IniFile!=null && !IniFile.equals(""))
        {
            iniFile=new File(IniFile);
            if(!iniFile.exists())
                iniFile=new File("PointBase.ini".toLowerCase());
        }
        else
            iniFile=new File("PointBase.ini".toLowerCase());
        
        new toolsConfigure(this,iniFile);
    }

    void createDatabase()
    {
        try
        {
            // The create flags are passed, and the result is read up to index 4 below, one more
            // element than connect uses.
            final String params[] = promptConnectUser(defaultDriver, defaultUrl, userName, true, connected, true);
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
                            connectToDatabase(params[0], params[1], params[2], params[3], params[4]);
                            // Cursor, layout and actions are restored only when a connection
                            // exists afterwards; warnings raised while creating are shown in the
                            // status line.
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

    void openAlterUserWizard(String alterUser)
    {
        new toolsAlterUserWizard(this, alterUser);
    }

    void openAlterTableWizard(String alterTable, String sourceTab, boolean defaultUrl)
    {
        new toolsAlterTable(this, alterTable, sourceTab, defaultUrl);
    }

    void openRevokeRoleWizard(String revokeName)
    {
        new toolsRevokeRoleWizard(this, revokeName);
    }

    void openGrantRoleWizard(String transferUrl)
    {
        new toolsGrantRoleWizard(this, transferUrl);
    }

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
        // The text area takes the pane's background so it reads as a plain message while its text
        // can still be selected.
        area.setBackground(pane.getBackground());
        pane.setMessage(area);
        pane.setIcon(logoIcon);
        JDialog dialog = pane.createDialog(this, i18nManager.getString(
                                                 resourceBundleName,
                                                 "MENU_ITEM_About_Title", new Object[] {
            APP_TITLE
        }));
        // The dialog from createDialog is modal, so show blocks until it is closed and dispose
        // then frees it.
        dialog.show();
        dialog.dispose();
    }

    void showAboutDialog()
    {
        String msg1 = "";
        String msg2 = getLicenseText();
        // The contact block is added only when busy2 or dirty is set.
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

    void openDocumentation()
    {
        // final so the thread below can read it; null when no process ini properties are
        // available.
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
                toolsDocumentation doc = null;
                doc = new toolsDocumentation(toolsConsole.this, documentationURL);
                // The cursor is reset only after displayWait returns, on this separate thread.
                doc.displayWait();
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

        }
;
        thread.start();
    }

    void refreshView()
    {
        refreshDisplay(true, true);
    }

    // Asks for confirmation and shuts down; if that fails and connected is not set, the process exits
    private void initializeIfNeeded()
    {
        // Only result 0 proceeds; any other answer leaves the window open. If disconnectAndExit
        // throws while connected is set, the exception is swallowed and the process keeps running.
        int action = confirmExit();
        if (action == 0)
        {
            try
            {
                disconnectAndExit();
            }
            catch (Exception exc)
            {
                if (!connected)
                {
                    System.exit(-1);
                }
            }
        }
    }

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

    public void showConnectMessage()
    {
        setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_OK_Connected_To_Database", new Object[] {
            getDefaultUrl()
        }));
        setStatusMessage(getLicenseText());
    }

    void executeScript()
        throws SQLException
    {
        // The message tab is selected only for typed text; when a script file name is set the
        // current tab is left as it is.
        if(scriptFile == null)
            resultTabs.setSelectedIndex(1);
        final toolsCommander commander = new toolsCommander(connection, false);
        executeMenuItem.setEnabled(true);
        autoCommitItem2.setEnabled(false);
        pauseMenuItem.setEnabled(false);
        String text = commandArea.getText();
        if (text != null && text.length() > 0)
        {
            messageArea.setText("");
            commander.initialize(new toolsReaderWrapper(new StringReader(text), true), false, true, true, connection.getAutoCommit(), false);
            commander.setScriptName(scriptFile);
            try
            {
                // Output goes to messageArea; if building the writer throws IOException, setup
                // goes on without it.
                commander.setOutputWriter(new MyOutputWriter(toolsConsole.this, new ByteArrayOutputStream(), messageArea));
            }
            catch (IOException ioe) {}
            // Every option is set explicitly from its menu item, true or false, so nothing carries
            // over from the commander's defaults.
            commander.setBooleanOption("TIMING", timingItem.isSelected());
            commander.setBooleanOption("PLANONLY", planOnlyItem.isSelected());
            commander.setBooleanOption("AUTOCOMMIT", autoCommitItem.isSelected());
            commander.setOption("SCREENWIDTH", "1000");
            commander.setBooleanOption("STOP_ON_ERROR", stopOnErrorItem.isSelected());
            commander.setBooleanOption("SPOOL", spoolItem.isSelected());
            if (spoolItem.isSelected())
            {  
                commander.setOption("OUTPUT", "OFF");
            }
            // commander is final so this thread can use it; go() runs here, off the event thread,
            // and this method returns at once.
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
            showMessageDialog(i18nManager.getString(resourceBundleName, "MSG_No_Script_Found"), i18nManager.getString(resourceBundleName, "TITLE_Error"), 0);
        }
    }

    void clearScript()
    {
        commandArea.setText("");
        currentTable = null;
        commandArea.requestFocus();
    }

    void resetLayout()
    {
        // The selected tab is read before buildOutputTabs and reapplied after it, so the rebuild
        // keeps the user on the same tab.
        int tab = resultTabs.getSelectedIndex();
        executeMenuItem.setEnabled(false);
        autoCommitItem2.setEnabled(false);
        pauseMenuItem.setEnabled(false);
        buildOutputTabs();
        commandArea.requestFocus();
        resultTabs.setSelectedIndex(tab);
        // Proportional divider locations only take effect once the split panes have a size, so
        // this assumes the window is already laid out. The editor and main panes get 30% and
        // mainSplit 80%.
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

    public void promptCreateTrigger(String schemaName, String procName, boolean doubleMidNames)
    {
        // Same wrapping as the privilege wizards: each name sits between two copies of currentUrl.
        new toolsTriggerWizard(this, currentUrl + schemaName + currentUrl, "" + currentUrl + procName + currentUrl + "", doubleMidNames);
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
            // The field is cleared even when close throws, and both exceptions are ignored, so
            // this is a no-op when already disconnected and never fails the caller.
            connection = null;
        }
        if (catalogViewer != null)
        {
            try {
                // Refreshing with the now-null connection lets the viewer drop what it showed for
                // the closed session.
                catalogViewer.refresh(connection);
            }
            catch (SQLException e) { }
            
        }
    }

    /**
     * Places the component as if it were 90% of the screen in each direction; its own size is
     * neither read nor set. On a 1920x1080 screen: width 1728, height 972, x = 960 - 864 = 96, y =
     * 540 - 486 = 54.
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
	    // The chosen path is kept in currentTable so a later save can reuse it without a dialog;
	    // clearScript sets it back to null.
	    currentTable = file.toString();
	}

	// Unlike the other save paths, no default extension is added here.
	try
	{
	    // With a non-null fileName no dialog is shown and the text goes to the path held in
	    // currentTable; if that is null, nothing is written and no status is shown.
	    if (currentTable != null)
	    {
		FileWriter fw = new FileWriter(currentTable);
		BufferedWriter out = new BufferedWriter(fw);
		out.write(commandArea.getText());
		out.close();
		setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_File_Saved") + currentTable);
	    }
	}
	catch (IOException ioe)
	{
	    setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_Error") + ioe.toString());
	}
    }
    private void saveOutput(String query)
    {
        // Tab 0 offers ASCII or HTML, tab 1 saves messageArea as a log, and any other tab only
        // gets a status message.
        if (resultTabs.getSelectedIndex() == 0)
        {
            String[] s = {
                "ASCII", "HTML"
            };
            // Message type 1 is INFORMATION_MESSAGE; a null result means the dialog was cancelled
            // and nothing is saved.
            String type = (String)JOptionPane.showInputDialog(this, i18nManager.getString(resourceBundleName, "MSG_OutputFile_Type_Selection"), i18nManager.getString(resourceBundleName, "TITLE_outputFile_Type_Selection"), 1, null, s, s[0]);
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
            if (resultTabs.getSelectedIndex() == 1)
            {
               
                JFileChooser chooser = new JFileChooser();
                chooser.setCurrentDirectory(currentDirectory);
                SQLFilter f = new SQLFilter("log", "Log Files");
                chooser.addChoosableFileFilter(f);
                chooser.setMultiSelectionEnabled(false);
                int returnValue = chooser.showSaveDialog(this);
                if (returnValue == 0)
                {
                    currentDirectory = chooser.getCurrentDirectory();
                    File returnFile = chooser.getSelectedFile();
                    if (returnFile == null)
                        return;
                    String fileName = chooser.getSelectedFile().toString();
                    if (fileName.indexOf(".") == -1)
                        fileName += ".log";
                    File logFile = new File(fileName);
                    try
                    {
                        FileWriter fw = new FileWriter(logFile.toString());
                        // The writer flushes on each println.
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

    private void saveAsciiData()
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setCurrentDirectory(currentDirectory);
        SQLFilter f = new SQLFilter("dat", "Data Files");
        chooser.addChoosableFileFilter(f);
        chooser.setMultiSelectionEnabled(false);
        int returnValue = chooser.showSaveDialog(this);
        if (returnValue == 0)
        {
            currentDirectory = chooser.getCurrentDirectory();
            File returnFile = chooser.getSelectedFile();
            if (returnFile == null)
                return;
            String fileName = chooser.getSelectedFile().toString();
            // A default ".dat" is appended only when the path has no '.' anywhere.
            if (fileName.indexOf(".") == -1)
                fileName += ".dat";
            File saveFile = new File(fileName);
            writeTextFile(saveFile);
            setStatusMessage(i18nManager.getString(resourceBundleName, "MSG_File_Saved") + saveFile.toString());
        }
    }



}
