package com.taldevex.tools;
import com.taldevex.i18n.i18nManager;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class toolsConsole extends JFrame 
  implements WindowListener, ActionListener, toolsConstants, toolsIObserver
  {

  private static String resourceBundleName = 
                    "com.taldevex.resource.resourceConsole";


  private JTextArea outputArea = new JTextArea();
  private boolean connected; 
  private boolean connected2;
  private static int instanceCount;
  private String scriptFile; 

  static final String APP_TITLE         = "PointBase(R) Console";
  static final String CONFIG_FILE_NAME  = "PointBase(R) Console.rc"; 
  static        String banner 	       = "PointBase(R) Console\n"; 
  static        String emptyText 	     = ""; 

  static final String DRIVER_KEY        = "DRIVER";
  static final String URL_KEY	          = "URL"; 
  static final String FAVORITES_KEY     = "FAVORITES";
  static final String FAVORITES_NONE     = "NONE";
  static final String HISTORY_KEY       = "HISTORY";
  static final String HISTORY_NONE      = "NONE";
  static final String APP_X_KEY		      = "APP_X"; 
  static final String APP_WIDTH_KEY     = "APP_WIDTH";

  // Vector for remembering favorites.
  private Vector favorites = new Vector();
  private Vector commandHistory = new Vector();

  // Container for showing the input area.
  private JTextArea commandArea;
  private JSplitPane mainSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
  JSplitPane mainSplit;

  // Container for splitting input area from output area.
  private JSplitPane editorSplitPane;

  private JTextArea messageArea;
  

  // Toolbar.
  private JToolBar toolBar = new JToolBar();

  // Menu bar and menus.
  private JMenuBar menuBar = new JMenuBar();
  private JMenu editMenu;
  private JMenu sqlMenu;
  private JMenu tableMenu;
  private JMenu historyMenu;
  private JMenu createMenu;
  private JMenu dropMenu;
  private JMenu favoritesMenu2;
  private JMenu historyMenu2;
  private JMenu alterMenu;
  private JMenu catalogMenu;
  
  JMenuItem openItem;
  JMenuItem saveItem;
  JMenuItem executeMenuItem;
  JMenuItem closeItem;
  JMenuItem cutItem;
  JMenuItem createTableItem;
  JMenuItem stopOnErrorItem;
  JMenuItem timingItem;
  JMenuItem planOnlyItem;
  JMenuItem autoCommitItem;  
  JMenuItem clearInputItem;
  JMenuItem clearOutputItem;
  JMenuItem disconnectItem;
  JMenuItem databasePropItem;
  JMenuItem procedureItem;
  JMenuItem spoolItem;
  JMenuItem createTriggerItem;
  JMenuItem createRoleItem;
  JMenuItem createTableItem2;
  JMenuItem backupItem;
  JMenuItem createIndexItem;
  JMenuItem createUserItem;
  JMenuItem createSchemaItem;
  JMenuItem addFavoriteItem;
  JMenuItem newRoleItem;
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
  
  // Buttons.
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
  private JButton deleteRowButton;
  private JButton insertRowButton;
  private JButton cancelButton;

  private toolsCatalogViewer catalogViewer;
  
  private String defaultUrl      = "jdbc:pointbase:embedded:sample";  
  private String defaultDriver   = "com.taldevex.jdbc.jdbcUniversalDriver";
  private String userName        = "PBPUBLIC";
  private String defaultPassword = "PBPUBLIC";

  // JDBC connection.
  private Connection connection;
  
  
  // Identifier quote string of the connected database.
  private String currentUrl;
  private String currentTable;

  private String lastCommand = "";

  private ImageIcon logoIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;
  
  private static String[] defaultArgs;

  protected UndoManager undo = new UndoManager();
  private UndoAction undoAction = new UndoAction();
  private RedoAction redoAction = new RedoAction();
  
  private toolsHtmlFrame htmlFrame = null;

  private JTable resultTable;

  private toolsMonitor monitor = null;


  void createSchema() throws SQLException
  {
    String schemaName = null;
    Object result = presentTextDialog(
      i18nManager.getString(resourceBundleName, "TITLE_New_Schema"), 
      i18nManager.getString(resourceBundleName, "MSG_Enter_SchemaName"),
      null);

    // Cancelling or closing the dialog leaves the pane's input value as
    // JOptionPane.UNINITIALIZED_VALUE, so only an OK press builds and runs the statement.
    if (result != JOptionPane.UNINITIALIZED_VALUE)
    {
      String createSchemaStatement = 
       "CREATE SCHEMA " + result;

      // The statement runs before the catalog viewer is touched, so a failing CREATE SCHEMA throws
      // out of here and no folder is added.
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
    toolsCreateTable ct = new toolsCreateTable(this, schema, disableNew);
  }

  void createRole() throws SQLException
  {
    toolsCreateRoleWizard wizard = new toolsCreateRoleWizard(this);
  }

  void createIndex(String tableName, String schema, boolean disableNew) 
    throws SQLException
  {
    // Both names are wrapped in the identifier quote string that connect stores in currentUrl,
    // e.g. with a quote of " the table ORDERS becomes "ORDERS". This needs a successful connect
    // first, or the value is null and the text null is concatenated.
    String quotedTableName = currentUrl + tableName + currentUrl;
    String quotedSchema = currentUrl + schema + currentUrl;

    toolsCreateIndexWizard wizard = 
      new toolsCreateIndexWizard(this, quotedTableName, quotedSchema, disableNew);
  }


  // Method to generate a text dialog.
  public Object presentTextDialog(String title, String prompt, 
                                  String initialValue)
    {
    JOptionPane pane = null;
    JDialog dialog;
    int	optionType;

    pane = new JOptionPane(prompt);
		pane.setIcon(logoIcon);
    pane.setWantsInput(true);
    optionType = JOptionPane.OK_CANCEL_OPTION;
    pane.setOptionType(optionType);
    
    // Without an initial value the input field starts empty.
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
    JOptionPane pane = null;
		JDialog dialog;

    pane = new JOptionPane(message);
		pane.setIcon(logoIcon);
		pane.setWantsInput(true);
    pane.setOptionType(JOptionPane.OK_CANCEL_OPTION);
    
    // With an empty array no selection values are set, so the pane shows a free text field instead
    // of a list.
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
  


  public static void main(String[] args) 
    {
		// The version check compares strings lexicographically and only prints a message; startup
		// carries on either way.
		if (System.getProperty("java.version").compareTo("1.1.2") < 0)
			System.out.println(i18nManager.getString(resourceBundleName, "MSG_JVM_Version_Err"));
    try 
      {
      Properties prop = new java.util.Properties();
      // A missing or unreadable config file is ignored and the defaults below are used.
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

      // One argument is only a usage error; two or more are parsed as options or positional
      // values.
      if (args.length > 1)
        {
        Properties properties = new Properties();

        // defaultArgs holds alternating key and default pairs; instanceCount ends up as the
        // longest key length and is used by printParams for alignment.
        for (int p = 0; p < defaultArgs.length; p += 2)
          {
          String key = defaultArgs[p];
          if (key.length() > instanceCount)
            instanceCount = key.length();
          properties.put(key, defaultArgs[p+1]);
          }

        for(int i=0; i<args.length; i++)
          {
          String s = args[i];

          if( s.equals("-?") || s.equals("?"))

            {
            System.err.println();
            System.err.println(i18nManager.getString(resourceBundleName, "MSG_Usage"));
            System.err.println();
            System.exit(-1);
            }
          else if (s.charAt(0) == '-')
            {
            String key = s.substring(1);
            String dv  = properties.getProperty(key, null);
            if ( dv == null)        {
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

        // The parameter banner is printed unless the silent property parses as true.
        if (!Boolean.valueOf(properties.getProperty("silent")).booleanValue())
          {
          System.out.println("");
          System.out.println("*****************************************************************");
          printParams(properties, false, defaultArgs);               
          System.out.println("*****************************************************************");
          }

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
        toolsConsole c = new toolsConsole(driver, url, null, null, null, prop, false);
        }
      }
    catch(Exception e)
      {
      }
    }

  static void printParams(Properties p, boolean dflt, String[] keys)
    {
    for (int i=0; i < keys.length; i+=2)
      {
      String key = keys[i];
      System.out.print("-"+key);
      // Pads each key to instanceCount + 1 columns so values line up; with a longest key of 8,
      // "-url" gets 6 spaces and "-password" gets 1, so both values start at column 10.
      for (int j=key.length(); j < instanceCount+1; j++)
        System.out.print(' ');

      if (dflt) System.out.println( "<value>"+"  (default: "+ keys[i+1] +")");
      else      System.out.println( p.getProperty( key));
      }
    }

  private int confirmExit() 
    {
    // -2 differs from every value showConfirmDialog returns (YES 0, NO 1, CLOSED -1), so a caller
    // can tell that the dialog itself failed.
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
    
  private String wrapText(String text)
    {
    StringBuffer buffer = new StringBuffer(text);
    int len = text.length();
    boolean doWrap = false;
    // After every 50 characters the next space becomes a newline, so each 50-character window gets
    // at most one break; e.g. in a 120-character text with spaces at 53 and 104, both become line
    // breaks. Index 0 is never replaced.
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
    
  void disableActions()
    {
    helpItem.setEnabled(false);
    openItem.setEnabled(false);
    saveItem.setEnabled(false);
    editMenu.setEnabled(false);
    closeItem.setEnabled(false);
    cutItem.setEnabled(false);
    planItem.setEnabled(false);
    loadItem.setEnabled(false);
    cutItem2.setEnabled(false);
    copyItem2.setEnabled(false);
    commitItem2.setEnabled(false);
    commitItem3.setEnabled(false);
    catalogMenu.setEnabled(false);
    createTableItem.setEnabled(false);
    commitItem.setEnabled(false);
    explainItem.setEnabled(false);
    timingItem.setEnabled(false);
    planOnlyItem.setEnabled(false);
    stopOnErrorItem.setEnabled(false);
    autoCommitItem.setEnabled(false);
    clearInputItem.setEnabled(false);
    clearOutputItem.setEnabled(false);
    procedureItem.setEnabled(false);
    createTableItem2.setEnabled(false);
    backupItem.setEnabled(false);
    createIndexItem.setEnabled(false);
    createUserItem.setEnabled(false);
    createSchemaItem.setEnabled(false);
    disconnectItem.setEnabled(false);
    autoCommitItem2.setEnabled(false);
    executeMenuItem.setEnabled(false);
    pauseMenuItem.setEnabled(false);
    aboutItem.setEnabled(false);
    tableMenu.setEnabled(false);
    historyMenu.setEnabled(false);
    dropMenu.setEnabled(false);
    favoritesMenu2.setEnabled(false);
    historyMenu2.setEnabled(false);
    alterMenu.setEnabled(false);
    catalogMenu.setEnabled(false);
    createTriggerItem.setEnabled(false);
    createRoleItem.setEnabled(false);
    addFavoriteItem.setEnabled(false);
    newRoleItem.setEnabled(false);
    openButton.setEnabled(false);
    saveButton.setEnabled(false);
    connectButton.setEnabled(false);
    disconnectButton.setEnabled(false);
    executeButton.setEnabled(false);
    clearButton.setEnabled(false);
    copyButton.setEnabled(false);
    clearPlanButton.setEnabled(false);
    commitButton.setEnabled(false);
    cutButton.setEnabled(false);
    exportButton.setEnabled(false);
    helpButton.setEnabled(false);
    exitButton.setEnabled(false);

    spoolItem.setEnabled(false); // disable SPOOL from the menu
    // The monitor is switched off together with the rest of the UI.
    setMonitorEnabled(false); 
   }


  void enableActions()
    {
    helpItem.setEnabled(true);
    openItem.setEnabled(true);
    saveItem.setEnabled(true);
    editMenu.setEnabled(true);
    closeItem.setEnabled(true);
    cutItem.setEnabled(true);
    planItem.setEnabled(true);
    loadItem.setEnabled(true);
    cutItem2.setEnabled(true);
    copyItem2.setEnabled(true);
    commitItem2.setEnabled(true);
    commitItem3.setEnabled(true);
    catalogMenu.setEnabled(true);
    createTableItem.setEnabled(true);
    commitItem.setEnabled(true);
    explainItem.setEnabled(true);
    timingItem.setEnabled(true);
    planOnlyItem.setEnabled(true);
    stopOnErrorItem.setEnabled(true);
    autoCommitItem.setEnabled(true);
    clearInputItem.setEnabled(true);
    clearOutputItem.setEnabled(true);
    databasePropItem.setEnabled(true);
    procedureItem.setEnabled(true);
    createTableItem2.setEnabled(true);
    backupItem.setEnabled(true);
    createIndexItem.setEnabled(true);
    createUserItem.setEnabled(true);
    createSchemaItem.setEnabled(true);
    disconnectItem.setEnabled(true);
    aboutItem.setEnabled(true);
    tableMenu.setEnabled(true);
    historyMenu.setEnabled(true);
    dropMenu.setEnabled(true);
    favoritesMenu2.setEnabled(true);
    historyMenu2.setEnabled(true);
    alterMenu.setEnabled(true);
    catalogMenu.setEnabled(true);
    createTriggerItem.setEnabled(true);
    createRoleItem.setEnabled(true);
    addFavoriteItem.setEnabled(true);
    newRoleItem.setEnabled(true);
    openButton.setEnabled(true);
    saveButton.setEnabled(true);
    connectButton.setEnabled(true);
    disconnectButton.setEnabled(true);
    executeButton.setEnabled(true);
    clearButton.setEnabled(true);
    copyButton.setEnabled(true);
    clearPlanButton.setEnabled(true);
    commitButton.setEnabled(true);
    cutButton.setEnabled(true);
    exportButton.setEnabled(true);
    helpButton.setEnabled(true);
    exitButton.setEnabled(true);

    spoolItem.setEnabled(true); // enable SPOOL from the menu
    // On enable the monitor follows canShowMonitor instead of being switched on unconditionally.
    setMonitorEnabled(canShowMonitor());
  }

  private void savePreferences() 
    {
    Properties p = new Properties();
    StringBuffer sb = new StringBuffer();
    // Each entry is followed by ";", so the entries "a" and "b" are stored as "a;b;" and an empty
    // list as an empty string.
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
    // These defaults are the values of the last successful connect, since connect only updates
    // them after getConnection succeeds.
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

    // Failure to write the file is ignored; the connection is still closed in the finally block,
    // so this must be called only when the console is done with the database.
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
        // A null or already closed connection throws here and is ignored.
        connection.close();
        }
      catch(Exception e1) {}
      }
    }


  private void connect(String driver, String url, String usr, String pwd, String s) 
    throws Exception 
    {

    // A non-empty suffix is appended to the URL below and recorded in connected2.
    if (s != null && !s.equals(""))
        connected2 = true;
    try 
      {
      // Loading and instantiating the driver class lets it register with DriverManager before
      // getConnection is called.
      Class dc = Class.forName(driver);
      dc.newInstance();

      setTitle( "PointBase(R) Console 5.7" + " - " + url);

      connection = 
        DriverManager.getConnection(url + ((s==null)?"":s), usr, pwd);

      // The new connection takes its auto-commit mode from the current state of the menu item.
      connection.setAutoCommit(autoCommitItem.isSelected());

      // These fields are only updated once the connection has been obtained, so a failed connect
      // keeps the previous values.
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
      
      // The quote string is read from the new connection's metadata and is used by createIndex to
      // delimit names.
      currentUrl = connection.getMetaData().getIdentifierQuoteString();
      commandArea.requestFocus();
      } 
    finally 
      {
      // The cursor is reset even when connecting fails; the exception still propagates to the
      // caller.
      setDefaultCursor();  
      }
    }

  static JTextArea getInputArea(toolsConsole console)
  {
    return console.outputArea;
  }


  static Connection getConnection(toolsConsole console)
  {
    return console.connection;
  }


  static JButton getDeleteRowButton(toolsConsole console)
  {
    return console.insertRowButton;
  }


  static JButton getInsertRowButton(toolsConsole console)
  {
    return console.cancelButton;
  }


  static JButton getExecuteButton(toolsConsole console)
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


  static String formatName(toolsConsole console, String name)
  {
    return console.wrapMessage(name);
  }


  static String setCurrentTable(toolsConsole console, String tableName)
  {
    console.currentTable = tableName;

    return tableName;
  }


  static toolsMonitor getMonitor(toolsConsole console)
  {
    return console.monitor;
  }


  static String getCurrentTable(toolsConsole console)
  {
    return console.currentTable;
  }


  static JSplitPane getSplitPane(toolsConsole console)
  {
    return console.mainSplitPane;
  }


  static void displayStatus(toolsConsole console, String statusString)
  {
    console.saveOutput(statusString);
  }


  static void connectTo(toolsConsole console, String dd, String du,
    String un, String p, String sf)
    throws Exception
  {
    console.connect(dd, du, un, p, sf);
  }


  static toolsCatalogViewer getCatalogViewer2(toolsConsole console)
  {
    return console.catalogViewer;
  }


  static JTextArea getQueryArea(toolsConsole console)
  {
    return console.commandArea;
  }


  static void refreshUi(toolsConsole console)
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


  static String getScriptName(toolsConsole console)
  {
    return console.scriptFile;
  }


  static String getSqlBuffer(toolsConsole console)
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
   * Menu action that undoes the last edit held in the shared UndoManager and keeps its own and the
   * redo action's enabled state in step.
   */
  class UndoAction extends AbstractAction 
  {
    private final toolsConsole console;


    public UndoAction() 
    {
      super("Undo");

      this.console = toolsConsole.this;

      setEnabled(false);
    }


    public void actionPerformed(ActionEvent e) 
    {
      try 
        {
        // A CannotUndoException is ignored so that the enabled states below are still refreshed.
        console.undo.undo();
        } 
      catch (CannotUndoException ex) 
        {
        }

      update();

      // An undo makes a redo possible, so the redo action is refreshed as well.
      getRedoAction(console).update();
    }


    protected void update() 
    {
      // Only the enabled state depends on canUndo; the name is set to the same localized text in
      // both branches.
      if (console.undo.canUndo()) 
        {
        setEnabled(true);
        putValue(Action.NAME, 
          i18nManager.getString(resourceBundleName, "MENU_ITEM_Undo"));
        } 
      else 
        {
        setEnabled(false);
        putValue(Action.NAME, 
          i18nManager.getString(resourceBundleName, "MENU_ITEM_Undo"));
        }
    }
  }



  /**
   * Menu action that redoes the last undone edit and keeps its own and the undo action's enabled
   * state in step.
   */
  class RedoAction extends AbstractAction 
  {
    private final toolsConsole console;


    public RedoAction() 
    {
      super("Redo");

      this.console = toolsConsole.this;

      setEnabled(false);
    }


    public void actionPerformed(ActionEvent e) 
    {
      try 
        {
        console.undo.redo();
        } 
      catch (CannotRedoException ex) 
        {
        }

      update();

      // A redo makes a further undo possible, so the undo action is refreshed as well.
      getUndoAction(console).update();
    }


    protected void update() 
    {
      if (console.undo.canRedo()) 
        {
        setEnabled(true);
        putValue(Action.NAME, 
          i18nManager.getString(resourceBundleName, "MENU_ITEM_Redo"));
        } 
      else 
        {
        setEnabled(false);
        putValue(Action.NAME, 
          i18nManager.getString(resourceBundleName, "MENU_ITEM_Redo"));
        }
    }
  }


  /**
   * Feeds every undoable edit of the listened document into the shared UndoManager.
   */
  class UndoHandler implements UndoableEditListener 
  {
    private final toolsConsole console;


    UndoHandler()
    {
      super();

      this.console = toolsConsole.this;
    }


    public void undoableEditHappened(UndoableEditEvent e) 
    {
      // Adding a new edit makes UndoManager discard any edits that were undone, so both actions
      // are refreshed afterwards.
      console.undo.addEdit(e.getEdit());

      getUndoAction(console).update();

      getRedoAction(console).update();
    }
  }


  /**
   * Unloads the whole database to the given file and reports the number of tables unloaded in the
   * status line.
   */
  class unLoadDB implements Runnable
    {
    File file;
    private final toolsConsole console;

    public unLoadDB(File file)
      {
      this.console = toolsConsole.this;
      this.file = file;
      }

    public void run()
      {
      console.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      toolsSQLUnloader unloader = new toolsSQLUnloader(console);
      // Stays 0 when the unload throws, so the status message then reports 0 tables.
      int ntables = 0;
      try 
        {
        ntables = unloader.unloadDatabase(getConnection(console), file);
        } 
      catch (SQLException e) 
        {
        console.handleSQLException(e);
        }
      finally
        {
        // The cursor and the status message are set in finally so they are updated whether or not
        // the unload fails.
        console.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        console.setStatusMessage(ntables+ 
          i18nManager.getString(resourceBundleName, "MSG_Table_Unloaded"));          
        } 
      }
    }
}
