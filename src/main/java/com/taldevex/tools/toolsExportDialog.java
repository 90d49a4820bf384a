/*
 * Shows a modal dialog where the user enters a SQL query, picks a delimiter, string quoting and an
 * output file. It then runs the query on the console's connection and writes the rows to that file
 * through toolsSQLUnloader. The Browse button fills the path field from a save-file chooser
 * filtered to .dat files. OK runs the export, asks before overwriting an existing file, and
 * reports the row count (plus elapsed seconds when the console's timing item is selected) to the
 * console's status line and in a message box. Cancel and closing the window only hide the dialog.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * The "toolsExportDialog" class creates and handles a exporting dialog box
 */
class toolsExportDialog extends JDialog implements WindowListener
{
  // the resource bundle
  private String bundleName = "com.taldevex.resource.resourceExportDialog";

  /**
   * OKPressed maps the selected entry back to a separator character by comparing it with these
   * same constants, so a new entry also needs a matching branch there, or it is written with a
   * comma.
   */
  String[] delimiters = new String[] {
                                       toolsConstants.COMMA,
                                       toolsConstants.SPACE,
                                       toolsConstants.TAB,
                                       toolsConstants.BAR
			 };

  // The the default output file path
  String outputFilePath = new StringBuffer()
    .append(System.getProperty("user.dir"))
    .append(File.separator).append("default.dat").toString();
  /**
   * default internationalized .dat filter for JFileChooser
   */
  class SQLFilter extends FileFilter
  {
    private String description = null;
    private String extension = null;
    public SQLFilter(String ext, String desc)
    {
      description = desc;
      // The extension gets a leading dot and is lowercased, and accept lowercases the file name
      // too, so "dat" becomes ".dat" and matches both "out.dat" and "EXPORT.DAT".
      extension = new StringBuffer().append(".")
	.append(ext.toLowerCase()).toString();
    }

    //Description in Properties file resource Bundle
    public String getDescription()
    {
      return description;
    }

    public boolean accept(File f)
    {
      if (f == null) return false;
      // Directories are always accepted so the user can still navigate into them while the filter
      // is active.
      if (f.isDirectory()) return true;
      return f.getName().toLowerCase().endsWith(extension);
    }
  }
  // local vars
  private JFileChooser fileChooser;
  /**
   * Starts at the process working directory. After each approved browse it holds the chooser's
   * last directory, so the next browse reopens there even though a new chooser is built each time.
   */
  private File currentDirectory = new File(".");

  // visual member vars
  JTextComponent sqlTextArea = new JTextArea("SELECT * FROM ", 3, 60);

  JCheckBox bulkModeBox = new JCheckBox (
    i18nManager.getString(bundleName, "CheckBox_BulkMode") , true);

  JCheckBox quoteStringBox = new JCheckBox (
    i18nManager.getString(bundleName, "CheckBox_QuoteStringData") , true);

  JComboBox delimiterBox = new JComboBox (delimiters);

  /**
   * OKPressed reads this field's text rather than outputFilePath, so a path the user types here
   * overrides the default user.dir/default.dat and any browsed path.
   */
  JTextComponent outputFileField = new JTextField( outputFilePath, 40 );

  // a reference to the observer
  toolsIObserver observer = null;

  // a reference to the console
  toolsConsole console = null;

  /**
   * Export Dialog Constructor
   */
  public toolsExportDialog(toolsConsole console)
  {
    // Passing true makes the dialog modal with the console as owner, so showing it blocks input to
    // the console until it is hidden.
    super(console, true);

    // The console is also the observer, so status messages from the export appear on the console
    // that opened this dialog.
    this.console = console;

    // register for observer updates
    this.observer = console;

    setModal(true);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    setTitle( i18nManager.getString(bundleName, "Main_Title") );

    // BorderLayout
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
    // Three rows, filled in order below: checkboxes, delimiter choice, output file with its Browse
    // button.
    JPanel gridPanel = new JPanel(new GridLayout(3, 1) );

    // the query panel
    JPanel queryPanel = new JPanel(new BorderLayout() );
    queryPanel.add(new toolsTitleBar(
      i18nManager.getString(bundleName, "MSG_Title_Export"),
      null),
      BorderLayout.NORTH);
    queryPanel.add(new JScrollPane(sqlTextArea),BorderLayout.CENTER);

    // the checkboxes panel
    JPanel checkBoxPanel = new JPanel( new FlowLayout( FlowLayout.LEFT) );
    checkBoxPanel.add(bulkModeBox);
    checkBoxPanel.add(quoteStringBox);

    // the delimiter panel
    JPanel delimiterPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
    delimiterPanel.add( new JLabel(
      i18nManager.getString(bundleName, "ComboLabel_Delimiter") ) );
    delimiterPanel.add( delimiterBox );

    // the output file panel
    JPanel outputPanel = new JPanel( new FlowLayout(FlowLayout.LEFT) );
    outputPanel.add( new JLabel(
      i18nManager.getString(bundleName, "OutputFile_Label") ) );
    outputPanel.add( outputFileField );

    // the browse for file button
    JButton browseButton = new JButton( i18nManager.getString(bundleName, "Button_Browse") );
    browseButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
	// A fresh chooser and filter are built on every click, so only currentDirectory carries over
	// between browses.
	fileChooser = new JFileChooser();
	fileChooser.setCurrentDirectory(currentDirectory);

        SQLFilter filter = new SQLFilter(
	  "dat", i18nManager.getString(bundleName, "JFileChooser_Filter") );

	fileChooser.addChoosableFileFilter(filter);
	fileChooser.setMultiSelectionEnabled(false);

	// Both branches below do the same thing: store the canonical path and show it in the field. If
	// getCanonicalPath throws, outputFilePath keeps its previous value and the field shows that
	// older path.
	if (fileChooser.showSaveDialog(toolsExportDialog.this.console) == JFileChooser.APPROVE_OPTION)
	{
          currentDirectory = fileChooser.getCurrentDirectory();
	  File selectedFile = fileChooser.getSelectedFile();
	  if (selectedFile.exists())
	  {
            currentDirectory = fileChooser.getCurrentDirectory();
	    try {
	      outputFilePath = selectedFile.getCanonicalPath();
	    } catch (IOException exc) {}

	    outputFileField.setText(outputFilePath);
	  }
	  else
	  {
            currentDirectory = fileChooser.getCurrentDirectory();

	    try {
	      outputFilePath = selectedFile.getCanonicalPath();
	    } catch (IOException exc) {}

	    outputFileField.setText(outputFilePath);
	  }
	}

      }
    });
    outputPanel.add( browseButton );

    // put everything together
    gridPanel.add( checkBoxPanel );
    gridPanel.add( delimiterPanel );
    gridPanel.add( outputPanel );
    contentPanel.add( queryPanel, BorderLayout.NORTH);
    contentPanel.add( gridPanel, BorderLayout.CENTER);

    mainPanel.add(contentPanel, BorderLayout.CENTER);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);

    //Set up a border
    contentPanel.setBorder(
      new CompoundBorder( new EtchedBorder(EtchedBorder.LOWERED),
      new EmptyBorder(4,4,4,4) ) );

    buttonPanel.setBorder(
      new CompoundBorder( new EtchedBorder(EtchedBorder.LOWERED),
      new EmptyBorder(4,4,4,4) ) );

    // Routes the window's close button through windowClosing, which hides the dialog the same way
    // Cancel does.
    addWindowListener (this);

    getContentPane().add(mainPanel);

    // pack must run before setLocationRelativeTo so the centring over the console uses the
    // dialog's final size.
    pack();
    setLocationRelativeTo(this.console);

    setResizable(false);

    // Position Caret and selection
    sqlTextArea.setCaretPosition(
      (sqlTextArea.getText().lastIndexOf(":") + 1) );
    // The default text "SELECT * FROM " has no colon, so lastIndexOf returns -1 and the caret
    // starts at 0. Moving it to the end then selects the whole query, so the user's first
    // keystroke replaces it.
    sqlTextArea.moveCaretPosition(sqlTextArea.getText().length());
    okButton.requestDefaultFocus();
  }

  public void windowClosing(java.awt.event.WindowEvent windowEvent)
  {
        // Close the current window
        CancelPressed();
  }

  public void windowClosed(java.awt.event.WindowEvent windowEvent)
  {
  }

  public void windowActivated(java.awt.event.WindowEvent windowEvent)
  {
  }

  public void windowDeactivated(java.awt.event.WindowEvent windowEvent)
  {
  }

  public void windowDeiconified(java.awt.event.WindowEvent windowEvent)
  {
  }

  public void windowIconified(java.awt.event.WindowEvent windowEvent)
  {
  }

  public void windowOpened(java.awt.event.WindowEvent windowEvent)
  {
  }

  /**
   * Cancel Pressed
   */
  public void CancelPressed()
  {
    // Only hides the dialog. Because it is modal, hiding it returns control to the code that
    // showed it, and the dialog is not disposed here.
    setVisible(false);
  }

  /**
   * Every failure, whether in SQL, the file or elsewhere, reaches the catch at the end and is
   * shown in an error box while the dialog stays open for another try.
   */
  public void OKPressed ()
  {
    int rowsExported = 0;
    long before = 0;

    try
    {
      String sqlStatement = sqlTextArea.getText().trim();
      // Removes a single trailing semicolon after trimming. For example, "SELECT * FROM t ;"
      // becomes "SELECT * FROM t ", and "x;;" keeps one semicolon.
      if (sqlStatement.endsWith(";"))
	sqlStatement = sqlStatement.substring(0, sqlStatement.length() - 1);

      // define a statement
      Statement stmt = null;
      ResultSet rs = null;

      // The query has already run before the overwrite prompt. Answering No leaves both flags so
      // that nothing is written, and the dialog stays open.
      boolean fileExists = false;
      boolean proceedWithWrite = false;

      try {
        stmt = console.getConnection().createStatement();
        // Query the DB
        rs = stmt.executeQuery(sqlStatement);

        // Open the file
        File unloadFile = new File(outputFileField.getText());

        // Check if the file exists and update the write flag accordingly
        if (unloadFile.exists())
          fileExists = true;

        // Check the write flag
        if (fileExists)
        {
          // Prompt user about overwriting.
          int policy = JOptionPane.showConfirmDialog(
	    this,
	    i18nManager.getString(bundleName, "MSG_fileAlreadyExists",
              new Object[] {unloadFile.getName()} ),
	    i18nManager.getString(bundleName, "Title_fileAlreadyExists"),
	    JOptionPane.YES_NO_OPTION,
	    JOptionPane.QUESTION_MESSAGE);

          if (policy == JOptionPane.YES_OPTION) proceedWithWrite = true;
        }

        // The write happens when the file is new, or when it exists and the user confirmed
        // overwriting it.
        if ( (! fileExists ) || proceedWithWrite)
        {
          // The buffered writer
          PrintWriter out = new PrintWriter(
	    new BufferedWriter(new FileWriter(unloadFile)));

	  // The unloader
          toolsSQLUnloader unloader = new toolsSQLUnloader(console);

	  // Map to ascii characters for delimiters
	  char seperator = ',';

	  // An entry that matches none of the constants keeps the default comma.
	  if ( ( (String) delimiterBox.getSelectedItem()).equals(
	    toolsConstants.COMMA) )
	    seperator = ',';
	  else if (((String) delimiterBox.getSelectedItem()).equals(
	    toolsConstants.TAB))
	    seperator = '\t';
	  else if (((String) delimiterBox.getSelectedItem()).equals(
	    toolsConstants.BAR))
	    seperator = '|';
	  else if (((String) delimiterBox.getSelectedItem()).equals(
	    toolsConstants.SPACE))
	    seperator = ' ';

          // Get the current time
          if (console.timingItem.isSelected())
          {
	    // before is only set when timing is on, and the same check guards the elapsed-time
	    // message, so the 0 default is never used in that message.
	    before = System.currentTimeMillis();
          }

          // unload the result set
          rowsExported = unloader.unloadResultSet(rs, out, quoteStringBox.isSelected(),
	    seperator, 100);

          // close the file stream
          out.close();
          // PrintWriter does not throw IOException on write or close failures. checkError exposes
          // them, and the IOException raised here carries the file path into the error box.
          if (out.checkError())
            throw new IOException(unloadFile.getPath());

          // report the elapsed time if timing is on
          if (console.timingItem.isSelected())
          {
            // Elapsed seconds are milliseconds divided by 1000.0; for example, 2350 ms is shown as
            // "2.35".
            observer.setStatusMessage(
	      i18nManager.getString(bundleName,
                "MSG_Rows_Exported_TimingOn",
		 new Object[] {new Integer(rowsExported).toString(), new Float(
		 ((System.currentTimeMillis() - before) / 1000.0)).
		 toString() } ) );
          }
          else
             observer.setStatusMessage(
		i18nManager.getString(bundleName,
                  "MSG_Rows_Exported_TimingOff",
	          new Object[] {new Integer(rowsExported).toString() } ) );

          // Show a summary message
          JOptionPane.showMessageDialog(
	    this,
	    i18nManager.getString(bundleName, "MSG_Rows_Exported_JOptionPane",
			new Object[] {new Integer(rowsExported).toString()}),
	    i18nManager.getString(bundleName, "JOptionTitle_Export"),
	    JOptionPane.INFORMATION_MESSAGE);

          // The dialog is hidden only after a successful write, so on any error the user's
          // settings remain for a retry.
          setVisible(false);
        }
      }
      catch (SQLException ex)
      {
  	// Rethrown so the finally block still closes the statement before the outer catch reports the
  	// error. Under JDBC, closing the statement also closes its result set.
  	throw ex;
      }
      finally
      {
        // A failure while closing is ignored so it cannot hide the original error or a successful
        // export.
        try
        {
          if (stmt != null)
	    stmt.close();
        }
        catch (SQLException ex) {}
      }
    }
    catch (Exception exception)
    {
      // toString shows the exception class name with its message, for example the path from the
      // checkError IOException above.
      JOptionPane.showMessageDialog(this,exception.toString(),
	     i18nManager.getString(bundleName, "JOptionTitle_Error"),
	     JOptionPane.ERROR_MESSAGE);
    }
  }
}
