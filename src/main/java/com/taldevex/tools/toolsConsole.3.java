package com.taldevex.tools;
import com.taldevex.i18n.i18nManager;
import com.taldevex.session.sessionManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.text.JTextComponent;
import javax.swing.text.TextAction;

public class toolsConsole
    extends JFrame
    implements WindowListener, ActionListener, toolsConstants, toolsIObserver {

  /* Resource bundle.
   */
  private static String resourceBundleName = "com.taldevex.resource.resourceConsole";

  private JTextArea outputArea = new JTextArea();

  private boolean connected = false;
  private boolean connected2 = false;

  private static int instanceCount = 0;

  /* Spool file.
   */
  private String scriptFile = null;

  /**
   * Application product name
   */
  static final String APP_TITLE = "PointBase(R) Console";

  /**
   * Configuration file name
   */
  static final String CONFIG_FILE_NAME = "PointBase(R) Console.rc";

  /**
   * Product name
   */
  static String banner = "PointBase(R) Console" + "\n";

  static String emptyText = "";

  static final String DRIVER_KEY = "DRIVER";

  static final String URL_KEY = "URL";

  static final String FAVORITES_KEY = "FAVORITES";

  static final String HISTORY_NONE = "NONE";

  static final String APP_X_KEY = "APP_X";
  static final String APP_Y_KEY = "APP_Y";
  static final String APP_WIDTH_KEY = "APP_WIDTH";
  static final String APP_HEIGHT_KEY = "APP_HEIGHT";
  static final String USERNAME_KEY = "USERNAME";

  private JPanel contentPanel2;
  private Vector favorites = new Vector();
  private JTextArea commandArea;
  private JSplitPane mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);

  JSplitPane mainSplit;
  private JSplitPane editorSplitPane;
  private JTextArea messageArea;
  private JToolBar toolBar = new JToolBar();
  private int displayLimit = 10;
  private JMenu fileMenu;
  private JMenu editMenu;
  private JMenu viewMenu;
  private JMenu sqlMenu;
  private JMenu toolsMenu;
  private JMenu tableMenu;
  private JMenu createMenu;
  private JMenu catalogMenu;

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
  JMenuItem timingItem;
  JMenuItem planOnlyItem;
  JMenuItem autoCommitItem;
  JMenuItem exitItem;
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
  JMenuItem licenseItem;

  private JButton connectButton;
  private JButton disconnectButton;
  private JButton clearButton;
  private JButton copyButton;
  private JButton clearPlanButton;
  private JButton deleteRowButton;
  private JButton insertRowButton;
  private JButton cancelButton;

  /**
   * Catalog viewer.
   */
  private toolsCatalogViewer catalogViewer;
  private JTextField maxRowsField;
  private JLabel rowColumnLabel;
  private JLabel timeLabel;
  private JTabbedPane resultTabs;
  private String defaultUrl = "jdbc:pointbase:embedded:sample";
  private String userName = "PBPUBLIC";
  private Connection connection;
  boolean debugMode = false;

  /**
   * All installed look and feels.
   */
  private UIManager.LookAndFeelInfo[] lookAndFeels =
      UIManager.getInstalledLookAndFeels();

  UpdatableRowActionListener rowActionListener;

  private JScrollPane outputScroll;
  private Hashtable actionCache;
  private Action[] editActions = {undoAction, redoAction};
  private Clipboard clipboard = null;
  private toolsHtmlFrame htmlFrame = null;

  private JTable resultTable;
  private toolsTableSorter tableSorter;
  private toolsMonitor monitor = null;

  /**
   * Keeps a menu item's text and enabled state in step with its Action. Only NAME and "enabled"
   * changes are mirrored; other properties are ignored.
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
   * Removes all items first, so repeated calls never duplicate entries; a null Vector leaves the
   * menu empty. Each entry runs its full SQL text on the event thread. Labels over 50 characters
   * show the first 50 plus "...", so a 60-character statement shows 53; the tooltip holds the
   * whole text wrapped at 50.
   */
  private void populateMenu(Vector m, JMenu menu) {

    menu.removeAll();
    if (m != null) {
      for (int i = 0; i < m.size(); i++) {
        final String text = (String) m.elementAt(i);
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

  private String wrapForTooltip(String text, int limit) {

    return toolsUtilities.wrapString(text, limit, true, false);
  }

  /**
   * HISTORY is one ';'-separated string, and only the first displayLimit (10) entries are kept.
   * StringTokenizer skips empty tokens, so "a;;b" yields two entries, and a statement containing
   * ';' is split into several.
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
   * Same ';'-separated format as the history, but with no limit on the count.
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
   * A null action leaves the item disabled. Otherwise the item starts with the action's enabled
   * state and follows later changes through the listener.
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
   * Builds two bottom tabs, one holding the result table with its info bar and one holding the
   * message area, and places them in the lower half of mainSplitPane.
   */
  private void buildOutputTabs() {

    resultTabs = new JTabbedPane(JTabbedPane.BOTTOM);

    //Set up display area.
    tableSorter = new toolsTableSorter();
    resultTable = new JTable();
    tableSorter.addMouseListenerToHeaderInTable(resultTable);
    // Auto-resize is off so wide results scroll sideways instead of squeezing every column into
    // the view.
    resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    resultTable.setRowHeight(22);

    // Column reordering is off so a view column index always equals the model index used when
    // copying rows.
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
    maxRowsField = new toolsWholeNumberField(1000, 4);
    maxRowsField.setToolTipText(i18nManager.getString(resourceBundleName,
        "MSG_ToolTip_Max_Rows"));

    /* Create panel to hold max rows label and field.
     */
    maxRowsPanel.add(maxRowsLabel);
    maxRowsPanel.add(maxRowsField);
    maxRowsPanel.setBorder(new EmptyBorder(1, 1, 1, 1));

    JPanel updateButtonsPanel = new JPanel();
    rowActionListener = new UpdatableRowActionListener();

    deleteRowButton = new JButton(i18nManager.getString(resourceBundleName,
        "Updatable_Output_Button_Delete"));
    deleteRowButton.setEnabled(false);
    deleteRowButton.addActionListener(rowActionListener);

    insertRowButton = new JButton(i18nManager.getString(resourceBundleName,
        "Updatable_Output_Button_InsertNewRow"));
    // A fixed command lets the shared listener recognize this button whatever the translated label
    // is. The other two buttons have no command set, so their label text serves as their command.
    insertRowButton.setActionCommand("Insert New Row");
    insertRowButton.addActionListener(rowActionListener);
    insertRowButton.setEnabled(false);

    cancelButton = new JButton(i18nManager.getString(resourceBundleName,
        "Updatable_Output_Button_Update"));
    cancelButton.setEnabled(false);
    cancelButton.addActionListener(rowActionListener);

    updateButtonsPanel.add(deleteRowButton);
    updateButtonsPanel.add(insertRowButton);
    updateButtonsPanel.add(cancelButton);

    JPanel infoPanel2 = new JPanel();
    infoPanel2.setLayout(new GridLayout(1, 2, 1, 1));
    contentPanel2 = new JPanel();
    // contentPanel2 holds this time label and is shown or hidden by timingItem.
    timeLabel = new JLabel("0.00 sec");

    JPanel rowColumnPanel = new JPanel();
    rowColumnLabel = new JLabel("0/0");

    contentPanel2.setBorder(BorderFactory.createLoweredBevelBorder());
    rowColumnPanel.setBorder(BorderFactory.createLoweredBevelBorder());

    contentPanel2.add(timeLabel);
    rowColumnPanel.add(rowColumnLabel);

    contentPanel2.setToolTipText(i18nManager.getString(resourceBundleName,
        "MSG_ToolTip_TimeTaken"));
    rowColumnPanel.setToolTipText(i18nManager.getString(resourceBundleName,
        "MSG_ToolTip_NoOfRowsColumns"));

    infoPanel2.add(contentPanel2);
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
    messageArea = new JTextArea();
    messageArea.setEditable(false);
    JScrollPane messageScroll = new JScrollPane();
    messageScroll.setViewportView(messageArea);
    inner2.add(messageScroll, BorderLayout.CENTER);

    resultTabs.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),
                                            new EmptyBorder(2, 2, 2, 2)));
    resultTabs.addTab(i18nManager.getString(resourceBundleName,
        "Output_Tab_Label_Execute"), null, inner,
                      i18nManager.getString(resourceBundleName,
        "Output_Tab_Label_Execute_ToolTip"));
    resultTabs.addTab(i18nManager.getString(resourceBundleName,
        "Output_Tab_Label_ExecuteAll"), null, inner2,
                      i18nManager.getString(resourceBundleName,
        "Output_Tab_Label_ExecuteAll_ToolTip"));
    mainSplitPane.add(resultTabs, JSplitPane.BOTTOM, 1);

  }

  protected PropertyChangeListener createActionChangeListener(
      JMenuItem b
      ) {

    return new ActionChangedListener(b);
  }

  protected JTextArea createEditor() {

    return new JTextArea();
  }

  protected JTextComponent getInputEditor() {

    return commandArea;
  }

  /**
   * TextAction.augmentList lets an action in editActions replace a same-named editor action.
   */
  public Action[] getInputActions() {

    Action[] actions = commandArea.getActions();
    return TextAction.augmentList(actions, editActions);
  }

  /**
   * Returns null when nothing is cached under the key, and bindAction then disables the item.
   */
  protected Action getAction(String actionProperty) {

    return (Action) actionCache.get(actionProperty);
  }

  /**
   * FileDialog is modal, so show() blocks until it is dismissed. Returns null on cancel; flags is
   * FileDialog.LOAD or FileDialog.SAVE.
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

  public void windowClosing(WindowEvent e) {

    initializeIfNeeded();
  }

  private void disconnectAndExit() {

    setStatusMessage(i18nManager.getString(resourceBundleName,
                                           "MSG_Disconnecting"));
    // Preferences are saved before the frame is disposed.
    savePreferences();

    dispose();
    if (!connected) {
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

  void enableConnectedActions() {

    cutItem2.setEnabled(true);
    connectButton.setEnabled(true);
    copyItem2.setEnabled(true);
    disconnectButton.setEnabled(true);
    commitItem2.setEnabled(true);
    planItem.setEnabled(true);
    loadItem.setEnabled(true);
    commitItem3.setEnabled(true);
    catalogMenu.setEnabled(true);
    createTableItem.setEnabled(true);
    clearButton.setEnabled(true);
    clearPlanButton.setEnabled(true);
    copyButton.setEnabled(true);
  }

  void disableConnectedActions() {

    cutItem2.setEnabled(false);
    connectButton.setEnabled(false);
    copyItem2.setEnabled(false);
    disconnectButton.setEnabled(false);
    planItem.setEnabled(false);
    loadItem.setEnabled(false);
    commitItem3.setEnabled(false);
    catalogMenu.setEnabled(false);
    createTableItem.setEnabled(false);
    clearButton.setEnabled(false);
    clearPlanButton.setEnabled(false);
    copyButton.setEnabled(false);
  }

  private String wrapMessage(String s) {

    return toolsUtilities.wrapString(s, 70, true, false);
  }

  void setMonitorEnabled(boolean b) {

    // licenseItem can be null before the menus exist.
    if (licenseItem != null) {
      licenseItem.setEnabled(b);
    }
  }

  /**
   * The monitor initializes on its own thread so the console keeps responding meanwhile.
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
   * May be called repeatedly: the reference is cleared after quit, and the menu item is disabled
   * every time.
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
   * False only for an embedded URL whose current database has "monitor.display" set to true; any
   * URL containing '/' always gives true.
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

        /* Save to a chosen file.
         */
        new Thread() {
          public void run() {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            File file = fileBrowse("Save As..", FileDialog.SAVE);
            if (file != null) {
              saveToFile(file);
            }
            // The default cursor is restored whether or not a file was chosen.
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }
        }.start();
      }
      else if (source == copyItem) {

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
      else if (source == executeMenuItem) {
        new Thread() {
          public void run() {
            try {
              executeStatement(null, false, false);
            }
            catch (SQLException ex) {
              handleSQLException(ex);
            }
          }
        }.start();
      }
      else if (source == closeItem) {

        promptExportData();
      }
      else if (source == cutItem) {

        promptImportData();
      }
      else if (source == exitItem) {

        /* Quit.
         */
        initializeIfNeeded();
      }
      else if (source == commitItem3) {
        // No action for this item.
      }
      else if ((source == executeOutputItem) ||
               (source == executeOutputMenuItem)) {

        startBackgroundThread();
      }
      else if ((source == executeUpdatableItem) ||
               (source == connectItem)) {

        new Thread() {
          public void run() {
            try {
              executeStatement(null, true, false);
            }
            catch (SQLException ex) {
              handleSQLException(ex);
            }
          }
        }.start();
      }
      else if (source == createTableItem) {

        new Thread() {
          public void run() {
            createTable(null, true);
          }
        }.start();

      }
      else if (source == commitItem) {

        /* Commit and turn off debugging.
         */
        connection.commit();
        setStatusMessage(i18nManager.getString(resourceBundleName,
                                               "MSG_Commit_OK"));
        debugMode = false;

      }
      else if (source == explainItem) {

        /* Rollback and turn off debugging.
         */
        connection.rollback();
        setStatusMessage(i18nManager.getString(resourceBundleName,
                                               "MSG_Rollback_OK"));
        debugMode = false;

      }
      else if (source == autoCommitItem) {

        /* Set auto commit.
         */
        connection.setAutoCommit(autoCommitItem.isSelected());

      }
      else if (source == autoCommitItem2) {

        // Copy the selected table rows to the clipboard.
        copyBuffer = new StringBuffer();
        columns = resultTable.getColumnCount();
        selectedRows = resultTable.getSelectedRowCount();
        selectedRowIndices = resultTable.getSelectedRows();
        selectedColumnIndices = resultTable.getSelectedColumns();

        // The error appears only when neither rows nor columns are selected. With columns but no
        // rows selected, selectedRows is 0 and an empty string is copied.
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
        // StringSelection serves as its own ClipboardOwner.
        clipboard.setContents(selection, selection);

      }
      else if (source == pauseMenuItem) {

        // Select everything in the table.
        rows = resultTable.getRowCount();
        columns = resultTable.getColumnCount();

        // Select-all is refused on a result with no rows or no columns.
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

        resetLayout();

      }
      else if (source == addFavoriteItem) {
        refreshView();
      }
      else if (source == newRoleItem) {
        // The menu is rebuilt from the same shared Vector, so it shows whatever the dialog has
        // changed in it by the time its constructor returns.
        new toolsOrganizeFavorites(this, favorites);
        populateMenu(favorites, tableMenu);
      }
      else if (source == tableItem) {
        // Toolbar visibility follows the checkbox; invalidate and repaint lay the frame out again.
        toolBar.setVisible(tableItem.isSelected());
        SwingUtilities.updateComponentTreeUI(toolBar);
        invalidate();
        repaint();
      }
      else if (source == procedureItem) {
        unloadDatabaseToFile();
      }
      else if (source == columnItem) {
        connect();
      }
      else if (source == disconnectItem) {
        confirmDisconnect();
      }
      else if (source == spoolItem) {
        // Unchecking drops the spool file; checking asks for a new one.
        if (spoolItem.isSelected()) {
          chooseSpoolFile();
        }
        else {
          scriptFile = null;
        }
      }
      else if (source == databasePropItem) {
        openConfigureDialog();
      }
      else if (source == newDatabaseItem) {
        createDatabase();
      }
      else if (source == createTableItem2) {
        createTable(null, true);
      }
      else if (source == createTriggerItem) {
        promptCreateTrigger();
      }
      else if (source == createRoleItem) {
        createRole();
      }
      else if (source == backupItem) {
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
      else if (source == helpItem) {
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
      else if (source == colorItem) {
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
      else if (source == consoleItem) {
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
        if (timingItem.isSelected()) {
          contentPanel2.setVisible(true);
        }
        else {
          contentPanel2.setVisible(false);
        }
      }
      else if (source == showSystemItem) {
        showConnectionInfo();
      }
      else if (source == aboutItem) {
        showAboutDialog();
      }
      else if (source == licenseItem) {
        startMonitor(this, defaultUrl, userName);
      }
    }
    catch (SQLException sqlex) {
      handleSQLException(sqlex);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Plan-only mode on: optionally empties PLAN_TABLE and PLAN_QUERIES, then runs SET PLANONLY ON.
   * Plan-only mode off: runs SET PLANONLY OFF, then optionally drops both tables. One Statement
   * serves every command, and the finally block closes it and restores the cursor even when the
   * user declines both prompts.
   */
  void togglePlanTable() {

    Statement s = null;
    try {
      s = connection.createStatement();
      if (planOnlyItem.isSelected()) {
        if (JOptionPane.showConfirmDialog(this,
                                          wrapMessage(i18nManager.getString(resourceBundleName,
            "MSG_Delete_Plan_Info")),
                                          i18nManager.getString(
            resourceBundleName, "TITLE_Delete"),
                                          JOptionPane.YES_NO_OPTION) ==
            JOptionPane.YES_OPTION) {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

          // Each delete has its own try so a failure on PLAN_TABLE still lets PLAN_QUERIES be
          // cleared; these errors are dropped without a message.
          try {
            s.execute("DELETE FROM PLAN_TABLE");
          }
          catch (SQLException e) {
          }
          try {
            s.execute("DELETE FROM PLAN_QUERIES");
          }
          catch (SQLException e) {
          }
        }
        try {
          // The catalog is disabled only if the SET succeeds, because a thrown exception skips the
          // next line.
          s.execute("SET PLANONLY ON");
          catalogViewer.getCatalog().disable();
        }
        catch (SQLException sqlex) {
          handleSQLException(sqlex);
        }
      }
      else {
        try {
          // The catalog is re-enabled only if plan-only mode was switched off without error; the
          // drop prompt below appears either way.
          s.execute("SET PLANONLY OFF");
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
          // Drop failures are ignored one table at a time, as with the deletes above.
          try {
            s.executeUpdate("DROP TABLE PLAN_TABLE");
          }
          catch (SQLException e) {}
          try {
            s.executeUpdate("DROP TABLE PLAN_QUERIES");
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
        // Null when createStatement itself failed, in which case nothing was opened.
        if (s != null) {
          s.close();
        }
      }
      catch (SQLException e) {
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
}
