package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * The "toolsImportDialog" class creates and handles the importing dialog box. It loads the rows of
 * a delimited file (as the export dialog writes it) into a table, or, when the source URL is a
 * JDBC URL, the rows a query returns from another database.
 */
class toolsImportDialog extends JDialog
{
  // the resource bundle
  private String bundleName = "com.taldevex.resource.resourceImportDialog";

  // Compared by value in OKPressed, where each entry maps to a separator character.
  String[] delimiters = new String[] {
                                       toolsConstants.COMMA,
                                       toolsConstants.SPACE,
                                       toolsConstants.TAB,
                                       toolsConstants.BAR
			 };

  // The default input file path, the export dialog's default output file
  String inputFilePath = new StringBuffer()
    .append(System.getProperty("user.dir"))
    .append(File.separator).append("default.dat").toString();

  // the browse dialog starts where the last approved choice was made
  private File currentDirectory = new File(".");

  // visual member vars
  JComboBox tableBox = new JComboBox();

  /**
   * Bulk mode and quoted strings are on by default.
   */
  JCheckBox bulkModeBox = new JCheckBox (
    i18nManager.getString(bundleName, "CheckBox_BulkMode") , true);

  JCheckBox quoteStringBox = new JCheckBox (
    i18nManager.getString(bundleName, "CheckBox_QuotedStringData") , true);

  /**
   * The box shows the constant strings, and delimiterChar maps the chosen one to a character.
   */
  JComboBox delimiterBox = new JComboBox (delimiters);

  JTextField sourceURLField = new JTextField( inputFilePath, 40 );

  // a reference to the observer
  toolsIObserver observer = null;

  // a reference to the console
  toolsConsole console = null;

  /**
   * Import Dialog Constructor. The dialog is modal and shows itself, so the constructor returns
   * once it is closed. Without a table to import into it only says so.
   */
  public toolsImportDialog(toolsConsole console)
  {
    // The dialog is modal, over the console.
    super(console, true);

    this.console = console;

    // register for observer updates
    this.observer = console;

    String[] tables = null;
    try
    {
      tables = toolsUtilities.getTables(console, console.getConnection(), null, true);
    }
    catch (SQLException ex)
    {
      console.handleSQLException(ex);
      // After an SQL error nothing is built or shown, and the constructor returns an empty dialog
      // that is never made visible.
      return;
    }
    if (tables.length == 0)
    {
      JOptionPane.showMessageDialog(console,
        i18nManager.getString(bundleName, "MSG_No_TableFound_Create"),
        i18nManager.getString(bundleName, "JOptionTitle_Import"),
        JOptionPane.INFORMATION_MESSAGE);
      // With no tables, only the message is shown and the dialog itself never appears.
      return;
    }
    for (int i = 0; i < tables.length; i++)
      tableBox.addItem(tables[i]);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    setTitle( i18nManager.getString(bundleName, "Main_Title") );

    JPanel mainPanel = new JPanel();
    mainPanel.setLayout (new BorderLayout() );

    // The Buttons
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

    JButton cancelButton = new JButton (
      i18nManager.getString(bundleName, "Button_Cancel") );
    cancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
	CancelPressed();
      }
    } );

    JButton okButton = new JButton(
      i18nManager.getString(bundleName, "Button_Ok") );
    okButton.addActionListener( new ActionListener()
      {
        public void actionPerformed( ActionEvent e )
        {
	  OKPressed();
        }
      } );
    buttonPanel.add( okButton );
    buttonPanel.add( cancelButton );

    // the Content Panel
    JPanel contentPanel = new JPanel(new BorderLayout() );
    // The grid has four rows: table, options, delimiter and source.
    JPanel gridPanel = new JPanel(new GridLayout(4, 1) );

    // the table panel
    JPanel tablePanel = new JPanel( new FlowLayout( FlowLayout.LEFT) );
    tablePanel.add( new JLabel(
      i18nManager.getString(bundleName, "Dialog_labelPickTable") ) );
    tablePanel.add( tableBox );

    // the checkboxes panel
    JPanel checkBoxPanel = new JPanel( new FlowLayout( FlowLayout.LEFT) );
    checkBoxPanel.add(bulkModeBox);
    checkBoxPanel.add(quoteStringBox);

    // the delimiter panel
    JPanel delimiterPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
    delimiterPanel.add( new JLabel(
      i18nManager.getString(bundleName, "Label_Delimiter") ) );
    delimiterPanel.add( delimiterBox );

    // the source URL panel
    JPanel sourcePanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
    sourcePanel.add( new JLabel(
      i18nManager.getString(bundleName, "Label_SourceURL") ) );
    sourcePanel.add( sourceURLField );

    // the browse for file button
    JButton browseButton = new JButton( i18nManager.getString(bundleName, "Button_Browse") );
    browseButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
	JFileChooser fileChooser = new JFileChooser();
	// The chooser opens at the last approved directory, or the working directory the first time.
	fileChooser.setCurrentDirectory(currentDirectory);
	fileChooser.addChoosableFileFilter(console.new SQLFilter(
	  "dat", i18nManager.getString(bundleName, "JFileChooser_Filter_DataFiles") ));
	fileChooser.setMultiSelectionEnabled(false);

	if (fileChooser.showOpenDialog(toolsImportDialog.this) == JFileChooser.APPROVE_OPTION)
	{
          currentDirectory = fileChooser.getCurrentDirectory();
	  try {
	    inputFilePath = fileChooser.getSelectedFile().getCanonicalPath();
	  } catch (IOException exc) {}
	  sourceURLField.setText(inputFilePath);
	}
      }
    });
    sourcePanel.add( browseButton );

    // put everything together
    gridPanel.add( tablePanel );
    gridPanel.add( checkBoxPanel );
    gridPanel.add( delimiterPanel );
    gridPanel.add( sourcePanel );
    contentPanel.add( new toolsTitleBar(
      i18nManager.getString(bundleName, "Main_Title_Header"), null),
      BorderLayout.NORTH);
    contentPanel.add( gridPanel, BorderLayout.CENTER);

    mainPanel.add(contentPanel, BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    contentPanel.setBorder(
      new CompoundBorder( new EtchedBorder(EtchedBorder.LOWERED),
      new EmptyBorder(4,4,4,4) ) );

    buttonPanel.setBorder(
      new CompoundBorder( new EtchedBorder(EtchedBorder.LOWERED),
      new EmptyBorder(4,4,4,4) ) );

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        CancelPressed();
      }
    });

    getContentPane().add(mainPanel);
    // Enter presses OK.
    getRootPane().setDefaultButton(okButton);

    pack();
    setLocationRelativeTo(this.console);
    // This comes after pack, so the dialog stays at its packed size.
    setResizable(false);

    // Must remain last. On a modal dialog this call returns only after the dialog is closed.
    setVisible(true);
  }

  /**
   * Cancel Pressed
   */
  public void CancelPressed()
  {
    dispose();
  }

  /**
   * Imports into the picked table: from the file named by the source URL, or, for a JDBC URL, from
   * the query asked for in the "Import from Database" dialog. The dialog closes after a successful
   * import; on an error it stays open.
   */
  public void OKPressed()
  {
    String source = sourceURLField.getText().trim();
    // A case-insensitive "jdbc:" prefix selects the database import. Anything else is a file path
    // or a URL.
    boolean fromDatabase = source.toLowerCase().startsWith("jdbc:");
    toolsSQLInput input = null;
    String url = source;

    if (fromDatabase)
    {
      // shown modal by its constructor
      input = new toolsSQLInput(this, i18nManager.getString(bundleName, "Dialog_Title"));
      // Cancelling the query dialog leaves this dialog open with its settings.
      if (!input.getOk())
	return;
    }
    else
    {
      // a plain path is made a file URL; another URL is read as it is
      if (source.indexOf(":/") < 2)
      {
        File inputFile = new File(source);
        // When the file is missing, the error is shown and the dialog stays open.
        if (!inputFile.exists())
        {
          JOptionPane.showMessageDialog(this,
            i18nManager.getString(bundleName, "MSG_File_Not_Exists", new Object[] {source}),
            i18nManager.getString(bundleName, "JOptionTitle_Error"),
            JOptionPane.ERROR_MESSAGE);
          return;
        }
        // The path is turned into a file: URL, the form the file loader is given.
        url = inputFile.toURI().toString();
      }
    }

    try
    {
      Connection connection = console.getConnection();
      toolsSQLUnloader unloader = new toolsSQLUnloader(observer);

      // the insert statement of the table, from the columns of its rows
      Statement stmt = connection.createStatement();
      String insertStatement;
      try
      {
        // Only the metadata of this query is used; its rows are never read.
        ResultSet rs = stmt.executeQuery("select * from " + (String) tableBox.getSelectedItem());
        ByteArrayOutputStream bao = new ByteArrayOutputStream(500);
        PrintWriter output = new PrintWriter(bao);
        unloader.unloadInsertStatement(connection, output, rs.getMetaData());
        // The writer must be flushed before the bytes are read, or buffered text would be missing.
        output.flush();
        rs.close();
        insertStatement = bao.toString();
      }
      finally
      {
        stmt.close();
      }
      // cut the insert statement at the first semicolon
      int idx = insertStatement.indexOf(';');
      if (idx != -1)
        insertStatement = insertStatement.substring(0, idx);

      // The timing covers only the load, not the building of the insert statement.
      long before = System.currentTimeMillis();
      int rows;
      if (fromDatabase)
      {
        rows = unloader.loadDataFromSQLURL(connection, insertStatement, url,
          input.driverField.getText(), input.userField.getText(),
          new String(input.passwordField.getPassword()), input.queryArea.getText(),
          100, bulkModeBox.isSelected());
      }
      else
      {
        rows = unloader.loadDataFromURL(connection, insertStatement, url,
          delimiterChar(), 100, bulkModeBox.isSelected());
        // the unloader has put the read error on the status line
        if (rows < 0)
          return;
      }

      // The elapsed milliseconds are shown in seconds: 2500 ms shows as 2.5.
      if (console.timingItem.isSelected())
        observer.setStatusMessage(
          i18nManager.getString(bundleName, "MSG_Rows_Imported_TimingOn",
            new Object[] {Integer.toString(rows),
              Float.toString((float) ((System.currentTimeMillis() - before) / 1000.0)) } ) );
      else
        observer.setStatusMessage(
          i18nManager.getString(bundleName, "MSG_Rows_Imported_TimingOff",
            new Object[] {Integer.toString(rows) } ) );

      JOptionPane.showMessageDialog(this,
        i18nManager.getString(bundleName, "MSG_Rows_Imported_JOptionPane",
          new Object[] {Integer.toString(rows)}),
        i18nManager.getString(bundleName, "JOptionTitle_Import"),
        JOptionPane.INFORMATION_MESSAGE);

      // The dialog closes only after a successful import. Every error path below leaves it open.
      dispose();
    }
    catch (SQLException ex)
    {
      // An SQL error shows its message only. Other exceptions show their class name as well,
      // through toString.
      JOptionPane.showMessageDialog(this, ex.getMessage(),
        i18nManager.getString(bundleName, "JOptionTitle_SQLError"),
        JOptionPane.ERROR_MESSAGE);
    }
    catch (Exception exception)
    {
      JOptionPane.showMessageDialog(this, exception.toString(),
        i18nManager.getString(bundleName, "JOptionTitle_Error"),
        JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * The separator character of the chosen delimiter, as the export dialog maps it.
   */
  char delimiterChar()
  {
    // Comma is the result for any entry not matched below, COMMA included.
    String delimiter = (String) delimiterBox.getSelectedItem();
    if (delimiter.equals(toolsConstants.TAB))
      return '\t';
    if (delimiter.equals(toolsConstants.BAR))
      return '|';
    if (delimiter.equals(toolsConstants.SPACE))
      return ' ';
    return ',';
  }
}
