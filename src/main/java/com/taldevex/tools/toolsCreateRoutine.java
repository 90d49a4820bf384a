/*
 * Runs a modal, multi-page dialog that collects an SQL routine's name, Java external name,
 * parameters and, for functions, return type. It assembles these into a CREATE PROCEDURE or CREATE
 * FUNCTION statement and executes it on the console's connection. The constructor builds eight
 * page panels up front and adds them all to the wizard. Choosing a radio button on the first page
 * swaps either the procedure pages into slots 1 to 3 or the function pages into slots 1 to 4, and
 * sets isProcedure, which every later handler checks. The document listeners gate Next on the name
 * page, valueChanged tracks the chosen parameter row in the shared selectedRow, and the generated
 * SQL stays editable until Finish runs it.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class toolsCreateRoutine extends JDialog
  implements ActionListener, DocumentListener, ListSelectionListener
{

  /**
   * Bundle name passed to every i18nManager lookup, so all labels, titles and messages in this
   * dialog come from this one resource.
   */
  String resourceName = "com.taldevex.resource.resourceCreateRoutine";
  /**
   * Set by the radio buttons and read by every listener to decide which set of fields, tables and
   * panels it works on. It starts false, so before a choice is made the handlers take the function
   * branches.
   */
  boolean             isProcedure=false;
  JButton nextButton, cancelButton, finishButton ;
  /**
   * Holds the pages in slots and supplies the Next, Cancel and Finish buttons; getSelectedIndex on
   * it is how the handlers tell which page is showing.
   */
  toolsWizard wizard;
  JRadioButton         procedureRadio, functionRadio;
  JPanel               typePanel, procedureNamePanel, procedureParamsPanel,
                       procedureBodyPanel,
                       functionNamePanel, functionReturnPanel, functionParamsPanel,
                       functionBodyPanel;

  JTextField           procedureNameField, externalNameField;
  JButton addButton, deleteButton;
  JTable               procedureParamsTable;
  JTextArea            procedureStatusArea, procedureSqlArea;
  JTextField           functionNameField, functionExternalNameField, returnSizeField;
  JComboBox            returnTypeCombo;
  JTextArea            functionNoteArea,  functionSqlArea;
  JTable               functionParamsTable;
  JButton              functionAddButton,functionDeleteButton;
  JTextArea            functionStatusArea;

  toolsConsole   console;
  /**
   * Fetched once in the constructor, so a connection change on the console after the dialog opens
   * is not seen by Finish.
   */
  Connection     connection;
  /**
   * Row index of the current selection, shared by both parameter tables; -1 means no row is
   * selected and makes the delete handlers show a prompt instead of removing anything.
   */
  int            selectedRow=-1;

  private   ImageIcon    wizardLogo = toolsImageResource.ICON_PB_WIZARD_LOGO;

  /**
   * Guards addNotify so the insets are added to the window size only once, even if the dialog is
   * made displayable again.
   */
  boolean sizeAdjusted = false;


  /**
   * Builds every page eagerly, wires this dialog as the listener for buttons, text fields and
   * table selections, and then shows itself. Because the dialog is modal, the final setVisible
   * call does not return until the dialog is closed.
   */
  public toolsCreateRoutine(toolsConsole               console)
  {
    // Passing true makes the dialog modal over the console window, so the console cannot be used
    // while the wizard is open.
    super(console, true);
    setTitle(i18nManager.getString(resourceName, "Main_Title_Wizard"));
    this.console = console;

    connection = this.console.getConnection();
    getContentPane().setLayout(new BorderLayout());
    this.wizard = new toolsWizard();
    // Hiding the help button can throw a PropertyVetoException; it is ignored and the help button
    // may then stay visible.
    try
    {
      wizard.setHelpButtonVisible(false);
    }
    catch(PropertyVetoException pve){}
    wizard.setIgnoreDesignTime(false);
    this.cancelButton = wizard.getCancelButton();
    this.finishButton = wizard.getFinishButton();
    cancelButton.addActionListener(this);
    finishButton.addActionListener(this);
    getContentPane().add(wizard, BorderLayout.CENTER);
    // The 600x400 size matches the absolute bounds used by the pages below (image at x 20 to 180,
    // content from x 190). addNotify later enlarges it by the window insets.
    setSize(600, 400);
    //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    // TYPE PANEL
    typePanel = new JPanel();
    // Every page uses a null layout with setBounds, so the positions below are fixed pixels and
    // the dialog is made non-resizable at the end.
    typePanel.setLayout(null);

    JPanel imagePanel = new JPanel();
    imagePanel.setLayout(new BorderLayout());

    imagePanel.add(new JLabel(wizardLogo));
    imagePanel.setBounds(20,20,160,360);


    String msg = i18nManager.getString(resourceName, "R_Message");
    JTextArea messageArea = new JTextArea(msg);

    messageArea.setBorder(new EmptyBorder(5,10,5,10));
    messageArea.setEditable(false);
    messageArea.setBackground(this.getBackground());
    messageArea.setBounds(190, 40, 350, 60);

    JPanel radioPanel = new JPanel();
    radioPanel.setLayout(new GridLayout(2,1, 10, 0));

    ButtonGroup  buttonGroup = new ButtonGroup();
    procedureRadio = new JRadioButton(i18nManager.getString(resourceName,
                                              "RadioButton_Procedures"));
    procedureRadio.addActionListener(this);
    functionRadio = new JRadioButton(i18nManager.getString(resourceName,
                                              "RadioButton_Functions"));

    functionRadio.addActionListener(this);
    buttonGroup.add(procedureRadio);
    buttonGroup.add(functionRadio);

    radioPanel.setBorder(new TitledBorder(i18nManager.getString(resourceName,
                                              "BorderTitle_SQLRoutines")));

    radioPanel.add(procedureRadio);
    radioPanel.add(functionRadio);

    radioPanel.setBounds(190, 120, 350, 150);

    typePanel.add(imagePanel);
    typePanel.add(messageArea);
    typePanel.add(radioPanel);

    // Pages are added in a fixed order: type page 0, procedure pages 1 to 3, function pages 4 to
    // 7. The radio handler later overwrites slots 1 to 4 with the pages for the chosen kind.
    wizard.add(typePanel,BorderLayout.CENTER);
    this.nextButton = wizard.getNextButton();
    nextButton.addActionListener(this);
    // Finish stays disabled until a body page has been generated in actionPerformed.
    wizard.setFinishEnabled(false);

    //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    // Name Panel for procedures
    procedureNamePanel = new JPanel();
    procedureNamePanel.setLayout(null);

    JPanel imagePanel2 = new JPanel();
    imagePanel2.setLayout(new BorderLayout());
    imagePanel2.add(new JLabel(wizardLogo));
    imagePanel2.setBounds(20,20,160,360);

    String msg2 = i18nManager.getString(resourceName, "SP2_Message");
    JTextArea messageArea2 = new JTextArea(msg2);

    messageArea2.setBorder(new EmptyBorder(5,10,5,10));
    messageArea2.setEditable(false);
    messageArea2.setBackground(this.getBackground());
    messageArea2.setBounds(190, 40, 400, 100);

    procedureNamePanel.add(messageArea2);

    JPanel nameFieldPanel = new JPanel();
    nameFieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

    JLabel nameLabel = new JLabel(i18nManager.getString(resourceName,
      "SP_ProcedureName"));
    // Each text field gets a PlainDocument and this dialog as DocumentListener, so typing calls
    // insertUpdate or removeUpdate to re-check whether Next may be enabled.
    procedureNameField = new JTextField(new PlainDocument(),null,30);
    procedureNameField.setPreferredSize(new Dimension(30,22));
    procedureNameField.getDocument().addDocumentListener(this);
    nameFieldPanel.add(nameLabel);
    nameFieldPanel.add(procedureNameField);
    nameFieldPanel.setBorder(new TitledBorder(i18nManager.getString(resourceName,
      "SP_ProcedureName_Title")));

    nameFieldPanel.setBounds(190, 150, 350, 80);

    JPanel externalNamePanel = new JPanel();
    externalNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    JLabel extNameLabel = new JLabel(i18nManager.getString(resourceName,
    "SP_ExternalName"));
    externalNameField = new JTextField(new PlainDocument(),null,30);
    externalNameField.setPreferredSize(new Dimension(30,22));
    externalNameField.getDocument().addDocumentListener(this);
    externalNamePanel.add(extNameLabel);
    externalNamePanel.add(externalNameField);
    externalNamePanel.setBorder(new TitledBorder(i18nManager.getString(resourceName,
    "SP_ExternalName_Title")));
    externalNamePanel.setBounds(190, 240, 350, 80);

    procedureNamePanel.add(imagePanel2);
    procedureNamePanel.add(nameFieldPanel);
    procedureNamePanel.add(externalNamePanel);

    // Occupies slot 1 until a radio button is chosen, after which slot 1 holds the name page for
    // the chosen kind.
    wizard.add(procedureNamePanel,BorderLayout.CENTER);

    //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    //procedure parameters - JTable with IN, OUT, INOUT
    procedureParamsPanel = new JPanel();
    procedureParamsPanel.setLayout(null);
    JPanel imagePanel3 = new JPanel();
    imagePanel3.setLayout(new BorderLayout());
    imagePanel3.add(new JLabel(wizardLogo));
    imagePanel3.setBounds(20,20,160,360);

    String msg3 = i18nManager.getString(resourceName, "SP3_Message");
    JTextArea messageArea3 = new JTextArea(msg3);

    messageArea3.setBorder(new EmptyBorder(5,10,5,10));
    messageArea3.setEditable(false);
    messageArea3.setBackground(this.getBackground());
    messageArea3.setBounds(190, 40, 400, 70);

    JPanel tableParamsPanel = new JPanel();
    tableParamsPanel.setLayout(new BorderLayout());
    tableParamsPanel.setBorder(new TitledBorder(i18nManager.getString(resourceName,
      "SP_Parameters_Columns_Title")));

    JPanel tablePanel3 = new JPanel();
    tablePanel3.setLayout(new BorderLayout());

    String[] columnNames = { i18nManager.getString(resourceName,
      "TableColNames_Name"),
      i18nManager.getString(resourceName,
      "TableColNames_SQLType"),
      i18nManager.getString(resourceName,
      "TableColNames_Type"),
      i18nManager.getString(resourceName,
      "TableColNames_Length"),
      i18nManager.getString(resourceName,
      "TableColNames_Scale")};

    // Starts with the five named columns and zero rows. Rows only come from the Add button, and
    // the SQL generator reads them by column index: 0 name, 1 SQL type, 2 mode, 3 length, 4 scale.
    procedureParamsTable = new JTable(new DefaultTableModel(columnNames, 0));
    procedureParamsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    ListSelectionModel rowSM = procedureParamsTable.getSelectionModel();
    // Selection changes call valueChanged, which stores the row in selectedRow and enables the
    // delete button.
    rowSM.addListSelectionListener(this);
    TableColumn column = null;
    column = procedureParamsTable.getColumnModel().getColumn(1);
    // Column 1 gets a combo editor with the fixed SQL type names, and column 2 gets the
    // IN/OUT/INOUT combo. Columns 0, 3 and 4 stay as free-text cells.
    setSqlTypeColumn(column);

    TableColumn modeColumn = procedureParamsTable.getColumnModel().getColumn(2);
    setUpTypeColumn(modeColumn);

    // With auto-resize off the columns keep their own widths, and the scroll pane scrolls
    // horizontally if they exceed the 400 pixel panel.
    procedureParamsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    JScrollPane scroll3 = new JScrollPane(procedureParamsTable);
    tablePanel3.setBorder(new BevelBorder(BevelBorder.LOWERED,
      Color.white, Color.gray));
    tablePanel3.add(scroll3, BorderLayout.CENTER);

    tableParamsPanel.add(tablePanel3,BorderLayout.CENTER);

    JPanel tableButtonsPanel = new JPanel();
    tableButtonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    addButton = new JButton(i18nManager.getString(resourceName,"TableButton_Add"));
    addButton.addActionListener(this);

    deleteButton = new JButton(i18nManager.getString(resourceName,
      "TableButton_Delete"));
    // Disabled until valueChanged sees a selection, and disabled again after each successful
    // delete.
    deleteButton.setEnabled(false);
    deleteButton.addActionListener(this);

    tableButtonsPanel.add(addButton);
    tableButtonsPanel.add(deleteButton);

    tableParamsPanel.add(tableButtonsPanel, BorderLayout.SOUTH);

    tableParamsPanel.setBounds(190, 120, 400, 200);

    JPanel procedureStatus = new JPanel();
    procedureStatus.setLayout( new BorderLayout());

    procedureStatus.setBorder( new BevelBorder(BevelBorder.LOWERED,
      Color.white, Color.gray));

    procedureStatusArea = new JTextArea();
    procedureStatusArea.setPreferredSize(new Dimension(400,20));
    procedureStatusArea.setBorder(new EmptyBorder(5,10,5,10));
    procedureStatusArea.setEditable(false);
    procedureStatusArea.setBackground(this.getBackground());
    procedureStatus.add(procedureStatusArea, BorderLayout.CENTER);
    procedureStatus.setBounds(190, 330, 400, 30);

    procedureParamsPanel.add(imagePanel3);
    procedureParamsPanel.add(messageArea3);
    procedureParamsPanel.add(tableParamsPanel);
    procedureParamsPanel.add(procedureStatus);

    wizard.add(procedureParamsPanel);

    //::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
    //procedure body - generated - suggested, but can be edited
    procedureBodyPanel = new JPanel();
    procedureBodyPanel.setLayout(null);

    JPanel imagePanel4 = new JPanel();
    imagePanel4.setLayout(new BorderLayout());
    imagePanel4.add(new JLabel(wizardLogo));
    imagePanel4.setBounds(20,20,160,360);

    String msg4 = i18nManager.getString(resourceName, "SP4_Message");
    JTextArea messageArea4 = new JTextArea(msg4);

    messageArea4.setBorder(new EmptyBorder(5,10,5,10));
    messageArea4.setEditable(false);
    messageArea4.setBackground(this.getBackground());
    messageArea4.setBounds(190, 40, 400, 70);
    procedureBodyPanel.add(messageArea4);

    JPanel goReturnPanel = new JPanel();
    goReturnPanel.setLayout(new BorderLayout());

    // Filled by the Next handler with generated SQL. It stays editable, and Finish runs whatever
    // text it holds.
    this.procedureSqlArea = new JTextArea();
    goReturnPanel.add(new JScrollPane(this.procedureSqlArea));

    goReturnPanel.setBorder(new CompoundBorder(new TitledBorder(
      i18nManager.getString(resourceName,
      "SP_GeneratedStoredProcedure_Title")), new EtchedBorder()));

    goReturnPanel.setBounds(190, 120, 400, 220);

    procedureBodyPanel.add(imagePanel4);
    procedureBodyPanel.add(goReturnPanel);
    wizard.add(procedureBodyPanel);
//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
// Name Panel for functions
    this.functionNamePanel = new JPanel();
    functionNamePanel.setLayout(null);

    JPanel imagePanel5 = new JPanel();
    imagePanel5.setLayout(new BorderLayout());
    imagePanel5.add(new JLabel(wizardLogo));
    imagePanel5.setBounds(20, 20, 160, 360);

    String msg5 = i18nManager.getString(resourceName, "F2_Message");
    JTextArea messageArea5 = new JTextArea(msg5);
    messageArea5.setBorder(new EmptyBorder(5,10,5,10));
    messageArea5.setEditable(false);
    messageArea5.setBackground(this.getBackground());
    messageArea5.setBounds(190, 40, 400, 100);
    functionNamePanel.add(messageArea5);

    JPanel functionNameFieldPanel = new JPanel();
    functionNameFieldPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

    JLabel nameLabel2 = new JLabel(i18nManager.getString(resourceName,
      "F_FunctionName"));

    functionNameField = new JTextField(new PlainDocument(),null,30);
    functionNameField.setPreferredSize(new Dimension(20,22));
    functionNameField.getDocument().addDocumentListener(this);
    functionNameFieldPanel.add(nameLabel2);

    functionNameFieldPanel.add(functionNameField);

    functionNameFieldPanel.setBorder(new TitledBorder(
                                                 i18nManager.getString(resourceName,
      "F_FunctionName_Title")));

    functionNameFieldPanel.setBounds(190, 150, 350, 80);

    JPanel externalNamePanel2  = new JPanel();
    externalNamePanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    JLabel extNameLabel2 = new JLabel(i18nManager.getString(resourceName,
    "F_Externalname"));
    functionExternalNameField = new JTextField(new PlainDocument(),null,30);
    functionExternalNameField.setPreferredSize(new Dimension(20,22));
    functionExternalNameField.getDocument().addDocumentListener(this);
    externalNamePanel2.add(extNameLabel2);
    externalNamePanel2.add(functionExternalNameField);
    externalNamePanel2.setBorder(new TitledBorder(i18nManager.getString(resourceName,
    "F_ExternalBody_Title")));
    externalNamePanel2.setBounds(190,240,350,80);

    functionNamePanel.add(imagePanel5);
    functionNamePanel.add(functionNameFieldPanel);
    functionNamePanel.add(externalNamePanel2);

    // Slot 4 holds this page until a radio choice replaces it. In procedure mode it is not
    // overwritten.
    wizard.add(functionNamePanel,BorderLayout.CENTER);

//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
// Function return type
    functionReturnPanel = new JPanel();
    functionReturnPanel.setLayout(null);

    JPanel imagePanel6 = new JPanel();
    imagePanel6.setLayout(new BorderLayout());
    imagePanel6.add(new JLabel(wizardLogo));
    imagePanel6.setBounds(20,20,160,360);

    String msg6 = i18nManager.getString(resourceName, "F3_Message");
    JTextArea messageArea6 = new JTextArea(msg6);

    messageArea6.setBorder(new EmptyBorder(5,10,5,10));
    messageArea6.setEditable(false);
    messageArea6.setBackground(this.getBackground());
    messageArea6.setBounds(190, 40, 400, 70);

    JPanel returnPanel = new JPanel();
    returnPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

    JLabel returnTypeLabel = new JLabel(i18nManager.getString(resourceName,
        "MSG_Label_Return_Type"));
    // Same fourteen type names as the parameter SQL type editor; the selected item is inserted
    // verbatim after RETURNS.
    returnTypeCombo = new JComboBox();
    returnTypeCombo.addItem("CHARACTER");
    returnTypeCombo.addItem("VARCHAR");
    returnTypeCombo.addItem("INTEGER");
    returnTypeCombo.addItem("SMALLINT");
    returnTypeCombo.addItem("NUMERIC");
    returnTypeCombo.addItem("FLOAT");
    returnTypeCombo.addItem("REAL");
    returnTypeCombo.addItem("DOUBLE PRECISION");
    returnTypeCombo.addItem("DATE");
    returnTypeCombo.addItem("TIME");
    returnTypeCombo.addItem("TIMESTAMP");
    returnTypeCombo.addItem("BOOLEAN");
    returnTypeCombo.addItem("BLOB");
    returnTypeCombo.addItem("CLOB");
    returnPanel.add(returnTypeLabel);
    returnPanel.add(this.returnTypeCombo);
    returnPanel.setBorder(new TitledBorder(i18nManager.getString(resourceName,
      "F_ReturnType_Title")));

    returnPanel.setBounds(190, 120, 350, 60);

    JPanel sizePanel = new JPanel();
    sizePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

    JLabel sizeLabel = new JLabel(i18nManager.getString(resourceName,
      "F_ReturnType_Size"));

    // Free text with no validation. If non-empty, it is appended in parentheses after the return
    // type, so "30" with VARCHAR gives "RETURNS VARCHAR( 30 )".
    returnSizeField = new JTextField(new PlainDocument(),null,17);
    returnSizeField.setPreferredSize(new Dimension(20,17));
    returnSizeField.getDocument().addDocumentListener(this);

    sizePanel.add(sizeLabel);
    sizePanel.add(returnSizeField);

    sizePanel.setBorder(new TitledBorder(i18nManager.getString(resourceName,
      "F_ReturnType_Size_Title")));

    sizePanel.setBounds(190, 190, 350, 60);

    this.functionReturnPanel.add(imagePanel6);
    this.functionReturnPanel.add(messageArea6);
    this.functionReturnPanel.add(returnPanel);
    this.functionReturnPanel.add(sizePanel);

    wizard.add(functionReturnPanel);
//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
// Function parameters
    functionParamsPanel = new JPanel();
    functionParamsPanel.setLayout(null);
    JPanel imagePanel7 = new JPanel();
    imagePanel7.setLayout(new BorderLayout());
    imagePanel7.add(new JLabel(wizardLogo));
    imagePanel7.setBounds(20, 20, 160, 360);

    String msg7 = i18nManager.getString(resourceName, "F4_Message");
    JTextArea messageArea7 = new JTextArea(msg7);

    messageArea7.setBorder(new EmptyBorder(5,10,5,10));
    messageArea7.setEditable(false);
    messageArea7.setBackground(this.getBackground());
    messageArea7.setBounds(190, 40, 400, 70);

    JPanel tableParamsPanel2 = new JPanel();
    tableParamsPanel2.setLayout(new BorderLayout());
    tableParamsPanel2.setBorder(new TitledBorder(i18nManager.getString(resourceName,
      "F_Parameter_Column_Title")));

    JPanel tablePanel4 = new JPanel();
    tablePanel4.setLayout(new BorderLayout());

    String[] columnNames2 = { i18nManager.getString(resourceName,
      "TableColNames_Name"),
      i18nManager.getString(resourceName,
      "TableColNames_SQLType"),
      i18nManager.getString(resourceName,
      "TableColNames_Type"),
      i18nManager.getString(resourceName,
      "TableColNames_Length"),
      i18nManager.getString(resourceName,
      "TableColNames_Scale")};

    // Same five columns as the procedure table. Its selection listener also writes the shared
    // selectedRow field.
    functionParamsTable = new JTable(new DefaultTableModel(columnNames2, 0));
    functionParamsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ListSelectionModel rowSM2 = functionParamsTable.getSelectionModel();
    rowSM2.addListSelectionListener(this);
    TableColumn column2 = null;
    column2         = functionParamsTable.getColumnModel().getColumn(1);
    // Only the SQL type column gets a combo here. Column 2 stays a plain text cell, and
    // functionAddButton pre-fills it with "IN".
    setSqlTypeColumn(column2);
    functionParamsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    JScrollPane scroll4             = new JScrollPane(functionParamsTable);
    tablePanel4.setBorder(new BevelBorder(BevelBorder.LOWERED,
      Color.white, Color.gray));
    tablePanel4.add(scroll4, BorderLayout.CENTER);
    tableParamsPanel2.add(tablePanel4,BorderLayout.CENTER);

    JPanel tableButtonsPanel2 = new JPanel();
    tableButtonsPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    functionAddButton = new JButton(i18nManager.getString(resourceName, "TableButton_Add"));
    functionAddButton.addActionListener( this );
    functionDeleteButton = new JButton( i18nManager.getString(resourceName,
        "TableButton_Delete"));
    functionDeleteButton.setEnabled(false);
    functionDeleteButton.addActionListener(this);

    tableButtonsPanel2.add(functionAddButton);
    tableButtonsPanel2.add(functionDeleteButton);
    tableParamsPanel2.add(tableButtonsPanel2, BorderLayout.SOUTH);
    tableParamsPanel2.setBounds(190, 120, 400, 200);

    JPanel functionStatus = new JPanel();
    functionStatus.setLayout( new BorderLayout());
    functionStatus.setBorder( new BevelBorder(BevelBorder.LOWERED,
      Color.white, Color.gray));

    functionStatusArea = new JTextArea();
    functionStatusArea.setPreferredSize(new Dimension(400, 20));
    functionStatusArea.setBorder(new EmptyBorder(5,10,5,10));
    functionStatusArea.setEditable(false);
    functionStatusArea.setBackground(this.getBackground());
    functionStatus.add(functionStatusArea, BorderLayout.CENTER);
    functionStatus.setBounds(190, 330, 400, 30);

    this.functionParamsPanel.add(imagePanel7);
    this.functionParamsPanel.add(messageArea7);
    this.functionParamsPanel.add(tableParamsPanel2);
    this.functionParamsPanel.add(functionStatus);

    wizard.add(functionParamsPanel);

//::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
//function body - generated - suggested, but can be edited
    functionBodyPanel = new JPanel();
    functionBodyPanel.setLayout(null);

    JPanel imagePanel8 = new JPanel();
    imagePanel8.setLayout(new BorderLayout());
    imagePanel8.add(new JLabel(wizardLogo));
    imagePanel8.setBounds(20, 20, 160, 360);

    String msg8 = i18nManager.getString(resourceName, "F5_Message");
    JTextArea messageArea8 = new JTextArea(msg8);
    messageArea8.setBorder(new EmptyBorder(5,10,5,10));
    messageArea8.setEditable(false);
    messageArea8.setBackground(this.getBackground());
    messageArea8.setBounds(190, 40, 400, 70);
    functionBodyPanel.add(messageArea8);
    JPanel goReturnPanel2 = new JPanel();
    goReturnPanel2.setLayout(new BorderLayout());

    this.functionSqlArea = new JTextArea();
    goReturnPanel2.add(new JScrollPane(this.functionSqlArea));
    goReturnPanel2.setBorder(new CompoundBorder(new TitledBorder(
      i18nManager.getString(resourceName,
      "F_GeneratedFunction_Title")), new EtchedBorder()));

    goReturnPanel2.setBounds(190, 120, 400, 220);

    functionBodyPanel.add(imagePanel8);
    functionBodyPanel.add(goReturnPanel2);
    // Last of the eight pages, at slot 7 until the function radio moves it to slot 4.
    wizard.add(functionBodyPanel);

    // Next stays disabled on the type page until a radio button enables it.
    this.wizard.setNextEnabled(false);
    this.setLocationRelativeTo(console);
    this.setResizable(false);
    // Shown last, after every page and listener exists; the modal show blocks here until dispose
    // is called.
    this.setVisible(true);
  }

  /**
   * Serves both tables, but isProcedure decides which delete button is enabled, not the table that
   * fired. An empty selection resets selectedRow to -1 without disabling the button. A non-empty
   * one stores the lowest selected index, which with single selection is the only selected row.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    if (lsm.isSelectionEmpty()==true && isProcedure==true)
    {
      selectedRow = -1;
    }
    else if (isProcedure)
    {
      selectedRow = lsm.getMinSelectionIndex();
      deleteButton.setEnabled(true);
    }
    else if (lsm.isSelectionEmpty()==true && isProcedure==false)
    {
      selectedRow = -1;
    }
    else if (isProcedure==false)
    {
      selectedRow = lsm.getMinSelectionIndex();
      functionDeleteButton.setEnabled(true);
    }
  }

  /**
   * Disables Next when the edited document becomes empty while slot 1 is showing and either name
   * field of the current kind is empty. The return size field also reports here, but it only
   * triggers this when its page is at slot 1, which the handlers never do.
   */
  public void removeUpdate(DocumentEvent e)
  {
    Document source = e.getDocument();
    // For a PlainDocument the end position offset is the text length plus one, so an offset of 1
    // means the field just became empty.
    if (source.getEndPosition().getOffset() == 1 &&
      this.wizard.getSelectedIndex() == 1
  && (this.externalNameField.getText().length() == 0 ||
      this.procedureNameField.getText().length() == 0) && isProcedure==true)
    {
      this.wizard.setNextEnabled(false);
    }
    else if (source.getEndPosition().getOffset() == 1 &&
      this.wizard.getSelectedIndex() == 1
  && (this.functionExternalNameField.getText().length() == 0 ||
      this.functionNameField.getText().length() == 0) && isProcedure==false)
    {
      this.wizard.setNextEnabled(false);
    }
  }

  /**
   * Enables Next only when slot 1 is showing and both the routine name and external name of the
   * current kind are non-empty. Typing into only one of them leaves Next as it was.
   */
  public void insertUpdate(DocumentEvent e)
  {
    Document source = e.getDocument();
    // An end offset above 1 means the edited document now has at least one character.
    if (source.getEndPosition().getOffset() > 1 &&
        this.wizard.getSelectedIndex() == 1
        && this.externalNameField.getText().length() > 0 &&
        this.procedureNameField.getText().length() > 0 && isProcedure==true)
    {
      this.wizard.setNextEnabled(true);
    }
    else if (source.getEndPosition().getOffset() > 1 &&
      this.wizard.getSelectedIndex() == 1
    && this.functionExternalNameField.getText().length() > 0 &&
    this.functionNameField.getText().length() > 0 && isProcedure==false)
  {
    this.wizard.setNextEnabled(true);
  }
  }

  /**
   * Attribute changes carry no text change, so they never affect whether Next is enabled.
   */
  public void changedUpdate(DocumentEvent e)
  {

    Document source = e.getDocument();
  }

  /**
   * Gives the column a fresh DefaultTableCellRenderer with a gray background, replacing any
   * renderer the column had.
   */
  private void applyGrayRenderer(TableColumn column)
  {
    DefaultTableCellRenderer renderer   = new DefaultTableCellRenderer();
    renderer.setBackground(Color.gray);
    column.setCellRenderer(renderer);
  }

  /**
   * Installs a fresh combo box editor listing fourteen SQL type names, so the chosen cell value is
   * one of these strings. It also installs a renderer whose tooltip comes from the bundle. Each
   * call builds its own combo and renderer, so the two tables do not share editor state.
   */
  private void setSqlTypeColumn(TableColumn sqlTypeColumn)
  {
    JComboBox comboBox = new JComboBox();
    comboBox.addItem("CHARACTER");
    comboBox.addItem("VARCHAR");
    comboBox.addItem("INTEGER");
    comboBox.addItem("SMALLINT");
    comboBox.addItem("NUMERIC");
    comboBox.addItem("FLOAT");
    comboBox.addItem("REAL");
    comboBox.addItem("DOUBLE PRECISION");
    comboBox.addItem("DATE");
    comboBox.addItem("TIME");
    comboBox.addItem("TIMESTAMP");
    comboBox.addItem("BOOLEAN");
    comboBox.addItem("BLOB");
    comboBox.addItem("CLOB");
    sqlTypeColumn.setCellEditor(new DefaultCellEditor(comboBox));
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setToolTipText(i18nManager.getString(resourceName,
        "TableSQLType_Combo_ToolTip"));
    sqlTypeColumn.setCellRenderer(renderer);
    // getHeaderRenderer returns null unless a per-column header renderer was set; null fails
    // instanceof, and then no header tooltip is set.
    TableCellRenderer headerRenderer = sqlTypeColumn.getHeaderRenderer();
    if (headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText(i18nManager.getString(resourceName,
        "TableSQLType_Header_ToolTip"));
  }

  /**
   * Restricts the parameter mode cells to IN, OUT or INOUT through a combo editor, and sets cell
   * and header tooltips as setSqlTypeColumn does. Only the procedure table's column 2 is given
   * this editor.
   */
  public void setUpTypeColumn(TableColumn typeColumn)
  {
    //Set up the editor for the parameter type cells.
    JComboBox comboBox = new JComboBox();
    comboBox.addItem("IN");
    comboBox.addItem("OUT");
    comboBox.addItem("INOUT");
    typeColumn.setCellEditor(new DefaultCellEditor(comboBox));

    //Set up tool tips for the parameter type cells.
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setToolTipText(i18nManager.getString(resourceName,
        "TableParameterType_Combo_ToolTip"));
    typeColumn.setCellRenderer(renderer);

    //Set up tool tip for the column header.
    TableCellRenderer headerRenderer = typeColumn.getHeaderRenderer();
    if (headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText(i18nManager.getString(resourceName,
        "TableSQLType_Header_ToolTip"));
  }

  /**
   * Dispatches on the event source through one if-else chain, so only the first matching branch
   * runs. The Next branches compare the wizard's selected index with the slot each page was put
   * in: slot 1 name, 2 or 3 parameters, 3 or 4 body.
   */
  public void actionPerformed(ActionEvent ae)
  {
    // The radio branches also require isSelected, so re-clicking an already chosen radio still
    // re-applies its panels, while a deselection event does nothing here.
    Object source = ae.getSource();
    //Procedure/Function Choice
    if (source == this.procedureRadio && this.procedureRadio.isSelected())
    {
      try
      {
        this.setTitle(i18nManager.getString(resourceName,
                                                 "Main_Title_Procedure"));
        this.isProcedure = true;
        // Puts the three procedure pages into slots 1 to 3; slot 4 is left as it was.
        this.wizard.setComponentAt(1, procedureNamePanel);
        this.wizard.setComponentAt(2, procedureParamsPanel);
        this.wizard.setComponentAt(3, procedureBodyPanel);
      }
      catch(java.beans.PropertyVetoException pve){}
      // Enables Next after either choice, because the type page has nothing else to validate.
      this.wizard.setNextEnabled(true);
    }
    else if (source == this.functionRadio && this.functionRadio.isSelected())
    {
      try
      {
        this.setTitle(i18nManager.getString(resourceName,
                                                 "Main_Title_Function"));
        this.isProcedure = false;
        // Puts the four function pages into slots 1 to 4, so the return type page comes before the
        // parameter page.
        this.wizard.setComponentAt(1, this.functionNamePanel);
        this.wizard.setComponentAt(2, this.functionReturnPanel);
        this.wizard.setComponentAt(3, this.functionParamsPanel);
        this.wizard.setComponentAt(4, this.functionBodyPanel);
      }
      catch(java.beans.PropertyVetoException pve){}
      this.wizard.setNextEnabled(true);
    }
    //Next Button
    else if (source == this.nextButton
        && this.wizard.getSelectedIndex() == 1 && isProcedure==true
         && this.procedureNameField.getDocument().getEndPosition().getOffset() == 1)
    {
      // Empty procedure name on the name page (end offset 1): Next is disabled so the user must
      // type before moving on.
      this.wizard.setNextEnabled(false);
    }
    else if (source == this.nextButton
        && this.wizard.getSelectedIndex() == 1 && isProcedure==false
         && this.functionNameField.getDocument().getEndPosition().getOffset() == 1)
    {
      this.wizard.setNextEnabled(false);
    }
    else if (source == this.nextButton
        && this.wizard.getSelectedIndex() == 2 && isProcedure==true
         && this.procedureParamsTable.getRowCount() == 0)
    {
      // The procedure parameter page is at slot 2; with no rows Next is disabled until Add enables
      // it again.
      this.wizard.setNextEnabled(false);
    }
    else if (source == this.nextButton
        && this.wizard.getSelectedIndex() == 3 && isProcedure==false
         && this.functionParamsTable.getRowCount() == 0)
    {
      // The function parameter page is at slot 3, one later than for procedures, because the
      // return type page sits at slot 2.
      this.wizard.setNextEnabled(false);
    }
    else if (source == this.nextButton
        && this.wizard.getSelectedIndex() == 3 && isProcedure==true)
    {
      // editCellAt first stops any cell edit in progress, committing the typed value to the model.
      // removeEditor then drops the editor just opened at row 0, so getValueAt below sees every
      // typed value.
      this.procedureParamsTable.editCellAt(0, 0);
      this.procedureParamsTable.removeEditor();
      int tableRows = this.procedureParamsTable.getRowCount();
      // Replaces any earlier text, so stepping to this page again regenerates the statement from
      // the current fields.
      this.procedureSqlArea.setText("CREATE PROCEDURE " + this.procedureNameField.getText() + " ( \n");
      for (int i = 0; i < tableRows; i++)
      {
        if (i > 0)
        {
          this.procedureSqlArea.append(", ");
        }
        // Each parameter is written as mode, name, SQL type, plus " (length" and optionally
        // ",scale" then " )". Example: rows (P1, INTEGER, IN, "", "") and (S, NUMERIC, OUT, 10, 2)
        // give "IN P1 INTEGER, OUT S NUMERIC (10,2 )  ".
        this.procedureSqlArea.append((String)this.procedureParamsTable.
                                     getValueAt(i, 2));
        this.procedureSqlArea.append(" " +
                                     (String)this.procedureParamsTable.
                                     getValueAt(i, 0));
        this.procedureSqlArea.append(" " +
                                     (String)this.procedureParamsTable.
                                     getValueAt(i, 1));
        // An empty length skips the parenthesised part entirely, so a scale typed without a length
        // is ignored.
        if (!((String) this.procedureParamsTable.getValueAt(i, 3)).
            equals(""))
        {
          this.procedureSqlArea.append(" (" + (String)this.procedureParamsTable.getValueAt(i, 3));
          if (!((String) this.procedureParamsTable.getValueAt(i, 4)).equals(""))
          {
            this.procedureSqlArea.append("," +(String)this.procedureParamsTable.getValueAt(i, 4));
          }
          this.procedureSqlArea.append(" )  ");
        }
      }
      // The external name is wrapped in double quotes and the routine is declared LANGUAGE JAVA
      // with PARAMETER STYLE SQL.
      this.procedureSqlArea.append(" \n ) \n LANGUAGE JAVA \n  EXTERNAL NAME  "
      + "\"" + this.externalNameField.getText() + "\"" + " \n PARAMETER STYLE SQL");
      // Generating the body is the last step: Finish becomes usable and Next is turned off.
      this.wizard.setFinishEnabled(true);
      this.wizard.setNextEnabled(false);
    }
    // Function Next Button
    else if (source == this.nextButton
      && this.wizard.getSelectedIndex() == 4 && isProcedure==false)
    {
      // Commits any pending cell edit in the function table before its values are read.
      this.functionParamsTable.editCellAt(0, 0);
      this.functionParamsTable.removeEditor();
      int tableRows = this.functionParamsTable.getRowCount();
      // Built with the same per-row format as the procedure statement; mode comes from column 2,
      // which for functions is free text defaulting to "IN".
      this.functionSqlArea.setText("CREATE FUNCTION " + this.functionNameField.getText() + " ( \n");
      for (int i = 0; i < tableRows; i++)
      {
        if (i > 0)
        {
          this.functionSqlArea.append(", ");
        }
        this.functionSqlArea.append((String)this.functionParamsTable.
                                     getValueAt(i, 2));
        this.functionSqlArea.append(" " +
                                     (String)this.functionParamsTable.
                                     getValueAt(i, 0));
        this.functionSqlArea.append(" " +
                                     (String)this.functionParamsTable.
                                     getValueAt(i, 1));
        if (!((String) this.functionParamsTable.getValueAt(i, 3)).
            equals(""))
        {
          this.functionSqlArea.append(" (" + (String)this.functionParamsTable.getValueAt(i, 3));
          if (!((String) this.functionParamsTable.getValueAt(i, 4)).equals(""))
          {
            this.functionSqlArea.append("," +(String)this.functionParamsTable.getValueAt(i, 4));
          }
          this.functionSqlArea.append(" )  ");
        }
      }
      this.functionSqlArea.append(" \n ) ");
      // The return clause follows the parameter list. Example: DATE with an empty size field gives
      // "  RETURNS DATE" with no parentheses.
      this.functionSqlArea.append("  RETURNS " + (String)this.returnTypeCombo.getSelectedItem());
      // Both tests are true exactly when the size field is non-empty, so whitespace-only text
      // still produces "( ... )".
      if (!this.returnSizeField.getText().equals("") ||
        this.returnSizeField.getText().length() != 0)
      {
        this.functionSqlArea.append("( " + this.returnSizeField.getText() + " )  \n");
      }
      // Same LANGUAGE JAVA, quoted EXTERNAL NAME and PARAMETER STYLE SQL tail as the procedure
      // statement.
      this.functionSqlArea.append("\n LANGUAGE JAVA \n EXTERNAL NAME  " + "\"" +
                                  this.functionExternalNameField.getText() +
                                  "\"" + " \n PARAMETER STYLE SQL");
      this.wizard.setFinishEnabled(true);
      this.wizard.setNextEnabled(false);
    }
//Add Button
    else if ( source == this.addButton )
    {
      ((DefaultTableModel)this.procedureParamsTable.getModel()).addRow
        (new Object [] {"", "","","",""});
      // Adds an all-empty row and re-enables Next, which may have been disabled on an empty
      // parameter page.
      this.wizard.setNextEnabled(true);
      this.procedureParamsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ListSelectionModel rowSM               = this.procedureParamsTable.getSelectionModel();
      // Registers this dialog on the selection model again on every add, in addition to the
      // registration made in the constructor.
      rowSM.addListSelectionListener(this);
      // Clears the stored selection, so a delete right after Add asks the user to select a row
      // first.
      selectedRow = -1;
    }
    else if ( source == this.functionAddButton )
    {
      ((DefaultTableModel)this.functionParamsTable.getModel()).addRow
        (new Object [] {"", "","IN","",""});
      // Function rows are pre-filled with "IN" in the mode column because that column has no combo
      // editor in the function table.
      this.wizard.setNextEnabled(true);
      this.functionParamsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ListSelectionModel rowSM               = this.functionParamsTable.getSelectionModel();
      rowSM.addListSelectionListener(this);
      selectedRow = -1;
    }
//Cancel Button
    else if ( source == this.cancelButton )
    {
      // Cancel closes the dialog without running any SQL, which also ends the modal block in the
      // constructor.
      dispose();
    }
//Finish - Procedure, Function
    else if ( source == this.finishButton && this.isProcedure==true )
    {
      // Runs the text currently in the body area, including any manual edits, not a freshly built
      // statement.
      String createProcedureStatement = this.procedureSqlArea.getText();

      Statement statement = null;
      try
      {
        statement = this.connection.createStatement();
        // Creates and runs the statement on the console's connection. Any SQLException skips the
        // rest of this block and is shown by the catch below.
        int updateCount = statement.executeUpdate(createProcedureStatement);
        String message = i18nManager.getString(this.resourceName,
                                          "MSG_Procedure_Created_OK",
            new Object[]
            {
            this.procedureNameField.getText().toUpperCase()});
        String title = i18nManager.getString(this.resourceName,
                                          "MSG_Create_Procedure");
        JOptionPane.
        showMessageDialog( this, message, title, JOptionPane.INFORMATION_MESSAGE );
        // The new name is added to the catalog viewer only if it exists, is visible and shows its
        // procedure node. The name is upper-cased, as in the success message.
        toolsCatalogViewer cv = console.getCatalogViewer();
        if (cv!=null && cv.isVisible()==true && cv.m_tableProcedureNodeVisible==true)
        {
          cv.addProcedure(this.procedureNameField.getText().toUpperCase());
        }
        // The dialog closes only after success, so on failure the user can correct the SQL and
        // press Finish again.
        this.dispose();
      }
      catch (SQLException sqle)
      {
        // The error dialog title is the vendor error code and SQLState, for example "30000 -
        // 42X01", with the trimmed driver message as the body.
        String seTitle = Integer.toString(sqle.getErrorCode()) + " - " + sqle.getSQLState();
        JOptionPane.showMessageDialog(this,
                                      sqle.getMessage().trim(), seTitle,
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
    else if ( source == this.finishButton && this.isProcedure== false)
    {
      // Runs the function body area's current text, mirroring the procedure Finish branch.
      String createFunctionStatement = this.functionSqlArea.getText();

      Statement statement = null;
      try
      {
        statement = this.connection.createStatement();
        int updateCount = statement.executeUpdate(createFunctionStatement);
        String message = i18nManager.getString(this.resourceName,
                                          "MSG_Function_Created_OK",
            new Object[]
            {
            this.functionNameField.getText().toUpperCase()});
        String title = i18nManager.getString(this.resourceName,
                                          "MSG_Create_Function");
        JOptionPane.
        showMessageDialog( this, message, title, JOptionPane.INFORMATION_MESSAGE );
        // Created functions are also added to the catalog viewer through addProcedure, under the
        // same visibility conditions.
        toolsCatalogViewer cv = console.getCatalogViewer();
        if (cv!=null && cv.isVisible()==true && cv.m_tableProcedureNodeVisible==true)
        {
          cv.addProcedure(this.functionNameField.getText().toUpperCase());
        }
        this.dispose();
      }
      catch (SQLException sqle)
      {
        String seTitle = Integer.toString(sqle.getErrorCode()) + " - " + sqle.getSQLState();
        JOptionPane.showMessageDialog(this,
                                      sqle.getMessage().trim(), seTitle,
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
//Delete Procedure Button
    else if ( source == this.deleteButton && this.isProcedure==true)
    {
      // A row is removed only when the table has rows and selectedRow is set; the other two
      // branches just write a status message.
      if (this.procedureParamsTable.getRowCount() > 0 && this.selectedRow != -1)
      {
        // Stops any cell edit before removing, so no editor stays attached to a row whose index
        // shifts after removeRow.
        this.procedureParamsTable.editCellAt(0, 0);  // Stop any editing
        this.procedureParamsTable.removeEditor();
        ((DefaultTableModel)this.procedureParamsTable.getModel()).removeRow(this.selectedRow);
        // Reports success in the status area under the table; the message stays there until the
        // next delete attempt replaces it.
        this.procedureStatusArea.setText(i18nManager.getString(this.resourceName, "MSG_Deleted_Sucessful"));
        // Reset after removeRow, so any selection change fired during the removal does not leave a
        // stale index for the next delete.
        this.selectedRow = -1;
        this.deleteButton.setEnabled(false);
        // Deleting the last row leaves the parameter page empty, so Next is disabled just as the
        // Next handler does for an empty table.
        if (this.procedureParamsTable.getRowCount() == 0)
        {
          this.wizard.setNextEnabled(false);
        }
      }
      else if (this.procedureParamsTable.getRowCount() == 0)
      {
        // With no rows left, Next is disabled as well as showing the message.
        this.procedureStatusArea.setText(i18nManager.getString(this.resourceName, "MSG_No_Rows_To_Delete"));
        this.wizard.setNextEnabled(false);
      }
      else if (this.selectedRow == -1)
      {
        // Rows exist but none is selected, so only a prompt is shown.
        this.procedureStatusArea.setText(i18nManager.getString(this.resourceName, "MSG_Please_Select_A_Row")); }
    }
    else if ( source == this.functionDeleteButton && this.isProcedure==false)
    {
      // Same delete logic as the procedure branch, applied to the function table, its status area
      // and its delete button.
      if (this.functionParamsTable.getRowCount() > 0 && this.selectedRow != -1)
      {
        this.functionParamsTable.editCellAt(0, 0);  // Stop any editing
        this.functionParamsTable.removeEditor();
        ((DefaultTableModel)this.functionParamsTable.getModel()).removeRow(this.selectedRow);
        this.functionStatusArea.setText(i18nManager.getString(this.resourceName, "MSG_Deleted_Sucessful"));
        // Reset after removal for the same reason as in the procedure branch.
        this.selectedRow = -1;
        this.functionDeleteButton.setEnabled(false);
        if (this.functionParamsTable.getRowCount() == 0)
        {
          this.wizard.setNextEnabled(false);
        }
      }
      else if (this.functionParamsTable.getRowCount() == 0)
      {
        this.functionStatusArea.setText(i18nManager.getString(this.resourceName, "MSG_No_Rows_To_Delete"));
        this.wizard.setNextEnabled(false);
      }
      else if (this.selectedRow == -1)
      {
        this.functionStatusArea.setText(i18nManager.getString(this.resourceName, "MSG_Please_Select_A_Row")); }
    }
  }

  /**
   * Makes the client area, not the whole window, equal to the size set in the constructor, because
   * window insets are only known once the native peer exists.
   */
  public void addNotify()
  {
    // Read before super.addNotify so the size is the 600x400 requested in the constructor, not one
    // already adjusted.
    Dimension size = getSize();
    // Creates the native peer; getInsets only returns real border and title sizes after this call.
    super.addNotify();
    // Later addNotify calls return here, so the window does not keep growing each time it becomes
    // displayable.
    if (sizeAdjusted)
    return;
    sizeAdjusted = true;
    Insets insets = getInsets();
    // Example: insets of 30 top and 4 on the other sides turn 600x400 into 608x434, leaving a
    // 600x400 content area for the absolutely placed pages.
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
  }
}
