/*
 * Runs a modal, multi-step Swing wizard that collects a new table's definition and creates the
 * table on the console's JDBC connection. The dialog is the one listener for the navigation, Add
 * and Delete buttons, the name fields' documents and the column grid's selection, and
 * actionPerformed branches on the wizard's selected index to move data forward. Column rows live
 * as ColumnData objects inside CreateTableModel and are copied into the shared TableData when the
 * constraints step is reached. The three constraint panels then add or remove named key,
 * foreign-key and check constraints in that same TableData. On the last step TableData.toString
 * renders a CREATE TABLE statement into an editable preview area, and Finish executes whatever
 * text that area holds.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.PlainDocument;

/**
 * The dialog is its own listener for Cancel, Finish, Next and the grid's Add/Delete buttons, for
 * edits of the schema and table name fields, and for row selection in the column grid; every inner
 * class below reads or writes the outer tableData, connection and console.
 */
public class toolsCreateTable	extends JDialog
	implements ActionListener, DocumentListener, ListSelectionListener
{
	/**
	 * Bundle name passed to every i18nManager lookup in this dialog, including the lookups the
	 * inner panels and table models make when they build their labels.
	 */
	String resourceName  = 	"com.taldevex.resource.resourceCreateTable";

   private JButton nextButton;
   private JButton cancelButton;
   private JButton finishButton;

   /**
    * Holds the step panels in the order the constructor adds them: intro, name, columns,
    * constraints, page size, locale, preview; actionPerformed keys its work on the index of these
    * steps.
    */
   private toolsWizard wizard;

   // 1st step panel
   private JPanel introPanel;

   // 2nd step schema and tablename
   private JPanel namePanel;
   /**
    * Only one of schemaField and schemaCombo is built, chosen by the constructor's addCombo flag;
    * a null schemaField is the test used elsewhere to tell which one is in use.
    */
   private JTextField schemaField;
   private JTextField tableNameField;
   private JPanel schemaPanel;
	private JComboBox schemaCombo;

   // 3rd step column table
   private JPanel columnsPanel;
   private JButton addButton;
   private JButton placeholderButton;
   private JButton deleteButton;
   /**
    * Editable grid of column definitions backed by a CreateTableModel; its rows feed
    * collectColumnData and the key panel's default column list.
    */
   private JTable columnTable;
   private JTextArea statusArea;

   // 4th step constraint tabs
   private JPanel constraintsPanel;
   /**
    * The three constraint editors shown as tabs on the constraints step; each writes named
    * constraints into tableData.
    */
   private CheckConstraintPanel checkPanel;
   private ReferentialConstraintPanel referentialPanel;
   private UniqueConstraintPanel uniquePanel;
   private JPanel keysTabPanel;
   private JPanel relationshipTabPanel;
   private JPanel checkTabPanel;
   private JTextArea spareArea;

   // 5th step pagesize
   private JPanel pageSizePanel;
   /**
    * Free-text page size entries; actionPerformed stores them trimmed in tableData when index 5 is
    * reached, with no numeric check.
    */
   JTextField tablePageSizeField;
   JTextField lobPageSizeField;

   // 6th step locale panel
   private JPanel countryPanel;
   /**
    * Free-text locale entries, copied trimmed into the COUNTRY and LANGUAGE clauses when index 6
    * is reached.
    */
   JTextField countryCodeField;
   JTextField languageCodeField;

   // 7th step ( preview panel)
   private JPanel previewPanel;
   private JTextArea generatedSqlArea;

   private toolsConsole console;
   /**
    * Taken from the console once in the constructor and used for metadata lookups, the type,
    * schema and table lists, and executing the final statement.
    */
   private Connection connection;
   /**
    * Shared model of the table being defined; its toString produces the SQL preview.
    */
   private TableData tableData;
   /**
    * Row of the column grid chosen for deletion, or -1 when none; set by valueChanged and reset
    * after every Add or Delete.
    */
   private int selectedRow = -1;
   private ImageIcon wizardIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;
   /**
    * Identifier quote string reported by the driver, fetched in the index-1 branch of
    * actionPerformed; it stays null until then, and setQualifiedTableName depends on it being set.
    */
   String quoteString;
   DatabaseMetaData metaData;

   /**
    * Builds every step panel up front and then shows the dialog. Because super(parent, true) makes
    * the dialog modal, the final setVisible(true) blocks, so this constructor returns only after
    * the dialog is disposed by Cancel or a successful Finish.
    */
   public toolsCreateTable(toolsConsole parent, String defSchema,
                          boolean addCombo)
   {
      super(parent,true);
      setTitle(i18nManager.getString(resourceName,"Main_Title_Wizard"));
      tableData = new TableData();
      console = parent;
      connection = console.getConnection();
      getContentPane().setLayout(new BorderLayout());
      wizard = new toolsWizard();
      try
      {
         // Hides the wizard's help button; a veto is only printed to standard error and building
         // continues.
         wizard.setHelpButtonVisible(false);
      }
      catch (PropertyVetoException pe)
      {
             System.err.println("Exception occurred : " + pe);
      }

      wizard.setIgnoreDesignTime(false);

      // Cancel and Finish belong to the wizard; routing them here lets actionPerformed dispose the
      // window or execute the generated SQL.
      cancelButton = wizard.getCancelButton();
      finishButton = wizard.getFinishButton();
      cancelButton.addActionListener(this);
      finishButton.addActionListener(this);

      getContentPane().add(wizard, BorderLayout.CENTER);
      // Fixed 600 by 400 size; each step panel uses a null layout with absolute bounds, so the
      // coordinates below assume this size, and setResizable(false) at the end keeps it.
      setSize(600,400);

      //introPanel
      {
         introPanel = new JPanel();
         // With no layout manager the setBounds calls are what place each child; a child given no
         // bounds has zero size and does not show.
         introPanel.setLayout((LayoutManager)null);

         JPanel iconpanel = new JPanel();
         iconpanel.setLayout(new BorderLayout());
         iconpanel.add( new JLabel (wizardIcon) );
         iconpanel.setBounds(20,20, 160, 360);
         introPanel.add(iconpanel);

         String pbmsg = i18nManager.getString(resourceName,"R_Message");
         JTextArea tmpArea = new JTextArea(pbmsg);
         tmpArea.setBorder(new EmptyBorder( 5, 10, 5, 10 ));
         tmpArea.setEditable(false);
         tmpArea.setBackground(getBackground());
         tmpArea.setBounds(200, 60, 340, 360);
         introPanel.add(tmpArea);
         wizard.add(introPanel,BorderLayout.CENTER);
      }

   //namePanel
   {
      namePanel = new JPanel();
      namePanel.setLayout((LayoutManager)null);

      JPanel iconpanel = new JPanel();
      iconpanel.setLayout(new BorderLayout());
      iconpanel.add( new JLabel (wizardIcon) );
      iconpanel.setBounds(20,20, 160, 360);

      String pbmsg = i18nManager.getString(resourceName,"Table2_Message");
      JTextArea tmpArea = new JTextArea(pbmsg);
      tmpArea.setBorder(new EmptyBorder( 5, 10, 5, 10 ));
      tmpArea.setEditable(false);
      tmpArea.setBackground(getBackground());
      tmpArea.setBounds(190, 40, 400, 100);
      namePanel.add(tmpArea);

      // addCombo chooses between a free-text schema field prefilled with defSchema and a combo box
      // that starts empty and is filled each time index 1 is reached in actionPerformed.
      if ( ! addCombo )
      {
         JPanel tmpPanel = new JPanel();
         tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
         JLabel tmpLabel = new JLabel(i18nManager.getString(
                                       resourceName,"TABLE_SchemaName"));
         schemaField = new JTextField(new PlainDocument(),defSchema, 30);
         schemaField.setPreferredSize(new Dimension(30, 22));

         // Typing in the schema field drives insertUpdate and removeUpdate, which enable or
         // disable Next while both name fields are being filled.
         schemaField.getDocument().addDocumentListener(this);
         tmpPanel.add(schemaField);
         tmpPanel.setBorder(new CompoundBorder
          (new TitledBorder
           (new EtchedBorder ( ),
            i18nManager.getString( resourceName,"TABLE_SchemaName"))
          , new EmptyBorder( new Insets(2, 2, 2, 2) )
         ));

         tmpPanel.setBounds(190, 150, 350, 80);
         schemaPanel = tmpPanel;
      }
      else
      {
         JPanel tmpPanel = new JPanel();
         tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
         schemaCombo = new JComboBox();
         tmpPanel.add(schemaCombo);
         tmpPanel.setBorder(new CompoundBorder
          (new TitledBorder
           (new EtchedBorder (),
            i18nManager.getString(resourceName,"Select_TABLE_SchemaName"))
          , new EmptyBorder( new Insets(2, 2, 2, 2) )
         ));
         tmpPanel.setBounds(190, 150, 350, 80);
         schemaPanel = tmpPanel;
      }

      // Table name panel
      JPanel tmpPanel = new JPanel();
      tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      JLabel tmpLabel = new JLabel(i18nManager.getString(
                                    resourceName,"Label_Table_Name"));
      // Starts empty, so Next depends on insertUpdate seeing text typed here.
      tableNameField = new JTextField(new PlainDocument(), null, 30);
      tableNameField.setPreferredSize(new Dimension(30, 22));

      tableNameField.getDocument().addDocumentListener(this);
      tmpPanel.add(tableNameField);
      tmpPanel.setBorder(new CompoundBorder
       (new TitledBorder
        (new EtchedBorder ( ),
         i18nManager.getString( resourceName, "Label_Table_Name"))
       , new EmptyBorder( new Insets(2, 2, 2, 2) )
      ));
      tmpPanel.setBounds(190, 240, 350, 80);
      namePanel.add(iconpanel);
      namePanel.add(schemaPanel);
      namePanel.add(tmpPanel);
      wizard.add(namePanel,BorderLayout.CENTER);
   }

   //columnsPanel
   nextButton = wizard.getNextButton();
   // Next is fetched only here, so the listener is registered once and reaches actionPerformed for
   // every step.
   nextButton.addActionListener(this);
   {
      columnsPanel = new JPanel();
      columnsPanel.setLayout((LayoutManager)null);

      JPanel iconpanel = new JPanel();
      iconpanel.setLayout(new BorderLayout());
      iconpanel.add( new JLabel (wizardIcon) );
      iconpanel.setBounds(20,20, 160, 360);

      // Message
      String pbmsg = i18nManager.getString(resourceName,"Table3_Message");
      JTextArea tmpArea = new JTextArea(pbmsg);
      tmpArea.setEditable(false);
      tmpArea.setBackground(getBackground());
      tmpArea.setBounds(190, 10, 400, 110);

      JPanel tmpPanel = new JPanel();
      tmpPanel.setLayout(new BorderLayout());
      tmpPanel.setBorder(new TitledBorder
            (i18nManager.getString(resourceName,
               "SP_Parameters_Columns_Title"))
            );

      // Panel for Table
      JPanel tableSubPanel = new JPanel();
      tableSubPanel.setLayout(new BorderLayout());
      columnTable = new JTable();
      // Initial empty model; actionPerformed installs a fresh one when the columns step is shown
      // with no rows.
      CreateTableModel tableModel = new CreateTableModel();
      columnTable.setModel(tableModel);
      columnTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
      // Clicks on the grid re-run the Next check and warn when a size, scale, nullability or
      // identity cell is clicked before its column name or type allows it.
      columnTable.addMouseListener(new ColumnListener(columnTable));
      // Selection changes record the row for Delete and enable the Delete button.
      columnTable.getSelectionModel().addListSelectionListener(this);
      // Auto-resize is off so the nine model columns keep their own widths and the scroll pane
      // scrolls sideways instead of squeezing them.
      columnTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      JScrollPane scrollPane = new JScrollPane();
      scrollPane.getViewport().add( columnTable );
      tableSubPanel.setBorder(new BevelBorder(BevelBorder.LOWERED,Color.white,Color.gray));
      tableSubPanel.add(scrollPane, BorderLayout.CENTER);
      tmpPanel.add(tableSubPanel, BorderLayout.CENTER);

      // Button panel for add/delete button
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
      addButton = new JButton(i18nManager.getString(resourceName,
                              "TableButton_Add"));
      addButton.addActionListener(this);
      deleteButton = new JButton(i18nManager.getString(resourceName,
                                 "TableButton_Delete"));
      // Delete starts disabled and is turned on by valueChanged once a selection event arrives.
      deleteButton.setEnabled(false);
      deleteButton.addActionListener(this);
      buttonPanel.add(addButton);
      buttonPanel.add(deleteButton);
      tmpPanel.add(buttonPanel, BorderLayout.SOUTH);
      tmpPanel.setBounds(190, 130, 400, 160);

      JPanel statusPanel = new JPanel();
      statusPanel.setLayout(new BorderLayout());
      statusPanel.setBorder(new BevelBorder(BevelBorder.LOWERED,Color.white,Color.gray));
      statusArea = new JTextArea();
      // One-line area for the messages the Delete branch of actionPerformed writes.
      statusArea.setPreferredSize(new Dimension(400,20));
      statusArea.setBorder(new EmptyBorder( 5, 10, 5, 10 ));
      statusArea.setEditable(false);
      statusArea.setBackground(getBackground());
      statusPanel.add(statusArea,BorderLayout.CENTER);
      statusPanel.setBounds(190, 295, 400, 25);

      columnsPanel.add(iconpanel);
      columnsPanel.add(tmpArea);
      columnsPanel.add(tmpPanel);
      columnsPanel.add(statusPanel);
      // Type combo boxes and check boxes in the grid have no listener of their own that re-checks
      // Next, so moving or dragging the mouse over the panel's own area, outside its child
      // components, is what re-runs updateNextButtonState after such edits.
      columnsPanel.addMouseMotionListener( new MouseMotionListener()
       {
         public void mouseDragged(MouseEvent e)
         {
            updateNextButtonState();
         }
         public void mouseMoved(MouseEvent e)
         {
            updateNextButtonState();
         }
       } );

      wizard.add(columnsPanel);
   }

   //constraintsPanel
   {
      constraintsPanel = new JPanel();
      constraintsPanel.setLayout((LayoutManager)null);

      JPanel iconpanel = new JPanel();
      iconpanel.setLayout(new BorderLayout());
      iconpanel.add( new JLabel (wizardIcon) );
      iconpanel.setBounds(20,20, 160, 360);

      // add tabbed pane
      JPanel subTabPanel = new JPanel();
      subTabPanel.setLayout(new BorderLayout());
      // Tabs in the order keys, relationships, check; index 0 is selected so the key editor shows
      // first.
      JTabbedPane tabbedPanel = new JTabbedPane(JTabbedPane.TOP);
      keysTabPanel = new JPanel();
      keysTabPanel.setLayout(new BorderLayout());
      relationshipTabPanel = new JPanel();
      relationshipTabPanel.setLayout(new BorderLayout());
      checkTabPanel = new JPanel();
      checkTabPanel.setLayout(new BorderLayout());

      //keysTabPanel
      uniquePanel = new UniqueConstraintPanel();
      keysTabPanel.add(uniquePanel);

      // relationshipTabPanel
      referentialPanel = new ReferentialConstraintPanel();
      relationshipTabPanel.add(referentialPanel);

      //checkTabPanel
      this.checkPanel = new CheckConstraintPanel();
      checkTabPanel.add(checkPanel);

      tabbedPanel.add(i18nManager.getString(
                          resourceName,"GUI_STR_keys"),
                          keysTabPanel);
      tabbedPanel.add(i18nManager.getString(
                          resourceName,"GUI_STR_relationship"),
                          relationshipTabPanel);
      tabbedPanel.add(i18nManager.getString(
                          resourceName,"GUI_STR_check"),
                          checkTabPanel);
      tabbedPanel.setSelectedIndex(0);
      subTabPanel.add(tabbedPanel, BorderLayout.CENTER);
      subTabPanel.setBounds(190, 10, 380, 330);
      constraintsPanel.add(iconpanel);
      constraintsPanel.add(subTabPanel);
      wizard.add(constraintsPanel);
   }

   //pageSizePanel
   {
      pageSizePanel = new JPanel();
      pageSizePanel.setLayout((LayoutManager)null);

      JPanel iconpanel = new JPanel();
      iconpanel.setLayout(new BorderLayout());
      iconpanel.add( new JLabel (wizardIcon) );
      iconpanel.setBounds(20,20, 160, 360);

      String pbmsg = i18nManager.getString(resourceName,"Table5_Message");
      JTextArea tmpArea = new JTextArea(pbmsg);
      tmpArea.setEditable(false);
      tmpArea.setBackground(getBackground());
      tmpArea.setBounds(190, 10, 400, 120);

      JPanel tmpPanel = new JPanel();
      tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      // No input filter is attached; whatever text is entered is copied into the TABLE PAGESIZE
      // clause.
      tablePageSizeField = new JTextField(30);
      tmpPanel.add(tablePageSizeField);
      tmpPanel.setBorder(new CompoundBorder
       (new TitledBorder
        (i18nManager.getString( resourceName, "MSG_Specify_Table_PageSize"))
       , new EtchedBorder ( EtchedBorder.LOWERED )
      ));
      tmpPanel.setBounds(190, 140, 400, 80);
      JPanel tmpPanel2 = new JPanel();
      tmpPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      lobPageSizeField = new JTextField(30);
      tmpPanel2.add(lobPageSizeField);
      tmpPanel2.setBorder(new CompoundBorder
       (new TitledBorder
        (i18nManager.getString( resourceName, "MSG_Specify_Lob_PageSize"))
       , new EtchedBorder ( EtchedBorder.LOWERED )
      ));
      tmpPanel2.setBounds(190, 230, 400, 80);

      pageSizePanel.add(iconpanel);
      pageSizePanel.add(tmpArea);
      pageSizePanel.add(tmpPanel);
      pageSizePanel.add(tmpPanel2);

      wizard.add(pageSizePanel);
   }

   //countryPanel
   {
      countryPanel = new JPanel();
      countryPanel.setLayout((LayoutManager)null);

      JPanel iconpanel = new JPanel();
      iconpanel.setLayout(new BorderLayout());
      iconpanel.add( new JLabel (wizardIcon) );
      iconpanel.setBounds(20,20, 160, 360);

      String pbmsg = i18nManager.getString(resourceName,"Table6_Message");
      JTextArea tmpArea = new JTextArea(pbmsg);
      tmpArea.setEditable(false);
      tmpArea.setBackground(getBackground());
      tmpArea.setBounds(190, 10, 400, 100);
      countryPanel.add(tmpArea);

      JPanel tmpPanel = new JPanel();
      tmpPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      // Both locale fields are free text copied verbatim, after trimming, into their clauses.
      countryCodeField = new JTextField(30);
      tmpPanel.add(countryCodeField);
      tmpPanel.setBorder(new CompoundBorder
       (new TitledBorder
        (i18nManager.getString( resourceName, "MSG_Specify_Country_Code"))
       , new EtchedBorder ( EtchedBorder.LOWERED )
      ));
      tmpPanel.setBounds(190, 120, 400, 80);

      countryPanel.add(iconpanel);
      countryPanel.add(tmpPanel);

      JPanel tmpPanel2 = new JPanel();
      tmpPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
      languageCodeField = new JTextField(30);
      tmpPanel2.add(languageCodeField);
      tmpPanel2.setBorder(new CompoundBorder
       (new TitledBorder
        (i18nManager.getString( resourceName, "MSG_Specify_Language_Code"))
       , new EtchedBorder ( EtchedBorder.LOWERED )
      ));
      tmpPanel2.setBounds(190, 210, 400, 80);

      countryPanel.add(tmpPanel2);

      wizard.add(countryPanel);
   }

   //previewPanel
   {
      previewPanel = new JPanel();
      previewPanel.setLayout((LayoutManager)null);

      JPanel iconpanel = new JPanel();
      iconpanel.setLayout(new BorderLayout());
      iconpanel.add( new JLabel (wizardIcon) );
      iconpanel.setBounds(20,20, 160, 360);

      String pbmsg = i18nManager.getString(resourceName,"Table7_Message");
      JTextArea tmpArea = new JTextArea(pbmsg);
      tmpArea.setEditable(false);
      tmpArea.setBackground(getBackground());
      tmpArea.setBounds(190, 10, 400, 70);
      previewPanel.add(tmpArea);

      JPanel tmpPanel = new JPanel();
      tmpPanel.setLayout(new BorderLayout());
      // The preview is editable and Finish executes its current text, so hand edits made here are
      // what run; reaching index 6 again regenerates and overwrites it.
      generatedSqlArea = new JTextArea();
      tmpPanel.add(new JScrollPane(generatedSqlArea));
      tmpPanel.setBorder(new CompoundBorder
       (new TitledBorder
        (i18nManager.getString( resourceName, "Table_GeneratedTable_Title"))
       , new EtchedBorder ( EtchedBorder.LOWERED )
      ));
      tmpPanel.setBounds(190, 120, 400, 220);

      previewPanel.add(iconpanel);
      previewPanel.add(tmpPanel);

      wizard.add(previewPanel);
   }
   // Centred on the console; after setVisible(true) the modal dialog takes input until it is
   // disposed.
   setLocationRelativeTo(console);
   setResizable(false);
   setVisible(true);
   }

   /**
    * Enables Next only when every grid row is complete, stopping at the first incomplete row with
    * Next disabled. A row needs a name and a type; fixed-width types need nothing more, CHARACTER,
    * VARCHAR, FLOAT, REAL, BLOB and CLOB need a size (model column 2), and any other type needs a
    * scale (column 3). With no rows the loop does nothing and Next keeps its state. Example: rows
    * ID INTEGER and AMT DECIMAL with size 10 but empty scale reach the last branch with an empty
    * scale, so Next is disabled.
    */
   void updateNextButtonState()
   {
      int rowcount = columnTable.getRowCount();
      CreateTableModel model = (CreateTableModel) columnTable.getModel();
      for ( int i = 0 ; i < rowcount; i++ )
      {
         // Values come from the model, which a cell editor updates only when editing stops, so
         // text still being typed in a cell is not seen here.
         if ( ( (String)model.getValueAt(i, 0) ).equals("") )
         {
            wizard.setNextEnabled(false);
            return;
         }
         else
            wizard.setNextEnabled(true);
         String columntype = (String)model.getValueAt(i, 1);
         if ( columntype.equals("") )
         {
            wizard.setNextEnabled(false);
            return;
         }
         else if (  columntype.equalsIgnoreCase("INTEGER")
                 || columntype.equalsIgnoreCase("SMALLINT")
                 || columntype.equalsIgnoreCase("BIGINT")
                 || columntype.equalsIgnoreCase("DOUBLE PRECISION")
                 || columntype.equalsIgnoreCase("DATE")
                 || columntype.equalsIgnoreCase("TIME")
                 || columntype.equalsIgnoreCase("TIMESTAMP")
                 || columntype.equalsIgnoreCase("BOOLEAN") )
         {
            // Fixed-width types: size and scale are not consulted.
            wizard.setNextEnabled(true);
         }
         else if ( columntype.equalsIgnoreCase("CHARACTER")
                || columntype.equalsIgnoreCase("VARCHAR")
                || columntype.equalsIgnoreCase("FLOAT")
                || columntype.equalsIgnoreCase("REAL")
                || columntype.equalsIgnoreCase("BLOB")
                || columntype.equalsIgnoreCase("CLOB") )
         {
            // Length-taking types are held only to the size column.
            if ( ( (String)model.getValueAt(i, 2) ).equals("") )
            {
               wizard.setNextEnabled(false);
               return;
            }
            else
               wizard.setNextEnabled(true);
         }
         else
         {
            // Every type not named above, such as DECIMAL or NUMERIC, is held to the scale column,
            // not the size.
            if ( ( (String)model.getValueAt(i, 3) ).equals("") )
            {
               wizard.setNextEnabled(false);
               return;
            }
            else
               wizard.setNextEnabled(true);
         }
      }
   }

   public void mouseClicked(MouseEvent me)
   {
      dispose();
   }
   public void mouseEntered(MouseEvent me)
   {
   }
   public void mouseExited(MouseEvent me)
   {
   }
   public void mousePressed(MouseEvent me)
   { }
   public void mouseReleased(MouseEvent me)
   { }

   /**
    * Tracks the single selected row for Delete. The Delete button is enabled even when the
    * selection has just become empty; the delete branch of actionPerformed then reports that a row
    * must be selected.
    */
   public void valueChanged(ListSelectionEvent e)
   {
      ListSelectionModel lsm =
              (ListSelectionModel)e.getSource();

      if (lsm.isSelectionEmpty())
                  selectedRow = -1;
      else
      {
         selectedRow = lsm.getMinSelectionIndex();
      }
      deleteButton.setEnabled(true);
   }
   public void removeUpdate(DocumentEvent de)
   {
      // A Swing document's end position is one past its length, so an offset of 1 means the edited
      // field is now empty; only then can a removal disable Next.
      if ( de.getDocument().getEndPosition().getOffset() == 1 )
      {
         if ( wizard.getSelectedIndex() == 1 )
         {
            if ( schemaField != null )
            {
               // On the name step Next is disabled if either required field is empty; with the
               // schema combo in use only the table name counts. This handler only disables, and
               // insertUpdate does the re-enabling.
               if ( tableNameField.getText().length() ==0
                 || schemaField.getText().length() == 0 )
                  wizard.setNextEnabled(false);
            }
            else if ( tableNameField.getText().length() ==0 )
               wizard.setNextEnabled(false);
         }
      }
   }
   public void insertUpdate(DocumentEvent de)
   {
      // An offset above 1 means the field now holds text. Next is enabled once the table name and,
      // when the free-text schema field is in use, the schema are both non-empty. Example: with
      // APP already in the schema field, the first character typed into an empty table name
      // enables Next.
      if ( de.getDocument().getEndPosition().getOffset() > 1 )
      {
         if ( ( wizard.getSelectedIndex() == 1 )
           && ( tableNameField.getText().length() > 0 ))
         {
            if ( schemaField != null )
            {
              if ( schemaField.getText().length() > 0 )
                 wizard.setNextEnabled(true);
            }
            else
               wizard.setNextEnabled(true);
         }
      }
   }
   public void changedUpdate(DocumentEvent de)
   { }

   /**
    * Combo editor over the given names plus a trailing <NONE> entry; the foreign-key column models
    * store <NONE> as an empty string, which the relationship Add button then skips.
    */
   private void setSelectionEditor(TableColumn col,String[] values)
   {
      JComboBox comboBox = new JComboBox(values);
      comboBox.addItem("<NONE>");
      col.setCellEditor( new DefaultCellEditor( comboBox ));
   }

   /**
    * Same editor as setSelectionEditor; the relationship panel uses this one for the child grid
    * and the other for the parent grid.
    */
   private void setChoiceEditor(TableColumn col,String[] values)
   {
      JComboBox comboBox = new JComboBox(values);
      comboBox.addItem("<NONE>");
      col.setCellEditor( new DefaultCellEditor( comboBox ));
   }

   /**
    * Builds a combo of <NONE> followed by the name of every row now in the main column grid, in
    * grid order, blank or repeated names included; the list is a snapshot and does not follow
    * later grid edits.
    */
   private void setColumnNameEditor(TableColumn col)
   {
      JComboBox comboBox = new JComboBox();
      comboBox.addItem("<NONE>");
      int rowcount = columnTable.getRowCount();
      CreateTableModel model = (CreateTableModel) columnTable.getModel();
      for ( int i = 0 ; i < rowcount; i++ )
      {
         comboBox.addItem((String)model.getValueAt(i, 0));
      }
      col.setCellEditor( new DefaultCellEditor( comboBox ));
   }

   /**
    * Installs a combo editor of the data types toolsUtilities.getDataTypes returns for the
    * connection, plus tooltips. If the lookup throws, the error goes to the console and the column
    * keeps whatever editor it had, while the tooltips are still set.
    */
   private void setDataTypeEditor(TableColumn col)
   {

      try
      {
         String[] typeAll = toolsUtilities.getDataTypes(this, connection );
         JComboBox comboTypes = new JComboBox(typeAll);
         col.setCellEditor( new DefaultCellEditor( comboTypes ) );
      }
      catch (SQLException sqle)
      {
         console.handleSQLException(sqle);
      }
      DefaultTableCellRenderer rend = new DefaultTableCellRenderer( );
      rend.setToolTipText(
       i18nManager.getString( resourceName, "TableSQLType_Combo_ToolTip"));
      col.setCellRenderer( rend );

      // A TableColumn has no header renderer unless one was set; then getHeaderRenderer returns
      // null, the instanceof test fails and the header tooltip is skipped.
      TableCellRenderer headerrend = col.getHeaderRenderer();
      if ( headerrend instanceof DefaultTableCellRenderer )
      {
         ( (DefaultTableCellRenderer) headerrend).setToolTipText(
            i18nManager.getString( resourceName, "TableSQLType_Header_ToolTip"));
      }
   }

   /**
    * Scale editor built on a toolsWholeNumberField; every keystroke re-runs updateNextButtonState,
    * which reads committed model values, so the check reflects the cell's previous value until
    * editing stops.
    */
   private void setScaleEditor(TableColumn col)
   {

      toolsWholeNumberField numberField = new toolsWholeNumberField();
      numberField.getDocument().addDocumentListener(
         new DocumentListener()
         {
            public void changedUpdate(DocumentEvent e)
            {
                       updateNextButtonState();
               }
            public  void insertUpdate(DocumentEvent e)
            {
                       updateNextButtonState();
            }
            public void removeUpdate(DocumentEvent e)
            {
                      updateNextButtonState();
            }
         });
      col.setCellEditor( new DefaultCellEditor( numberField ));
   }

   private void setTextEditor(TableColumn col)
   {

      JTextField textField = new JTextField();
      textField.getDocument().addDocumentListener(
         new DocumentListener()
         {
            public void changedUpdate(DocumentEvent e)
            {
                       updateNextButtonState();
               }
            public  void insertUpdate(DocumentEvent e)
            {
                       updateNextButtonState();
            }
            public void removeUpdate(DocumentEvent e)
            {
                      updateNextButtonState();
            }
         });

      col.setCellEditor( new DefaultCellEditor( textField ));
   }

   /**
    * Seed editor built like the scale editor; the model lets it open only while the row's identity
    * flag is ticked.
    */
   private void setIdentitySeedEditor(TableColumn col)
   {

      toolsWholeNumberField numberField = new toolsWholeNumberField();
      numberField.getDocument().addDocumentListener(
         new DocumentListener()
         {
            public void changedUpdate(DocumentEvent e)
            {
                       updateNextButtonState();
               }
            public  void insertUpdate(DocumentEvent e)
            {
                       updateNextButtonState();
            }
            public void removeUpdate(DocumentEvent e)
            {
                      updateNextButtonState();
            }
         });

      col.setCellEditor( new DefaultCellEditor( numberField ));
   }

   /**
    * Increment editor built like the seed editor and gated by the same identity flag.
    */
   private void setIdentityIncrementEditor(TableColumn col)
   {

      toolsWholeNumberField numberField = new toolsWholeNumberField();
      numberField.getDocument().addDocumentListener(
         new DocumentListener()
         {
            public void changedUpdate(DocumentEvent e)
            {
                       updateNextButtonState();
               }
            public  void insertUpdate(DocumentEvent e)
            {
                       updateNextButtonState();
            }
            public void removeUpdate(DocumentEvent e)
            {
                      updateNextButtonState();
            }
         });

      col.setCellEditor( new DefaultCellEditor( numberField ));
   }

   private void setCheckBoxEditor(TableColumn col)
   {
      JCheckBox nullBox = new JCheckBox();
      col.setCellEditor( new DefaultCellEditor( nullBox ));
   }

   /**
    * Stores schema.table as tableData's name. Each part is trimmed; a part already wrapped in the
    * quote string is kept as typed, and any other is upper-cased and wrapped. Example with a
    * double-quote quote string: schema app and table "Orders" give "APP"."Orders". The quote
    * string must already be set by the index-1 branch of actionPerformed.
    */
   void setQualifiedTableName(JTextField schemaField)
   {
      if ( schemaField != null )
      {
         String tmpschema = null;
         tmpschema = schemaField.getText().trim();
         if ( ! ( tmpschema.startsWith(quoteString)
                 && tmpschema.endsWith(quoteString) ) )
         {
              tmpschema = quoteString + tmpschema.toUpperCase() + quoteString;
         }
         String tmptable = tableNameField.getText().trim();
         if ( ! ( tmptable.startsWith(quoteString)
                 && tmptable.endsWith(quoteString) ) )
         {
              tmptable = quoteString + tmptable.toUpperCase() + quoteString;
         }
         tableData.setName(tmpschema + "." + tmptable );
      }
      else
      {
         String tmpschema = null;
         // The combo branch uses the selected schema, so the combo must hold a selection.
         tmpschema = (String)schemaCombo.getSelectedItem();
         tmpschema = tmpschema.trim();
         if ( ! ( tmpschema.startsWith(quoteString)
                 && tmpschema.endsWith(quoteString) ) )
         {
              tmpschema = quoteString + tmpschema.toUpperCase() + quoteString;
         }
         String tmptable = tableNameField.getText().trim();
         if ( ! ( tmptable.startsWith(quoteString)
                 && tmptable.endsWith(quoteString) ) )
         {
              tmptable = quoteString + tmptable.toUpperCase() + quoteString;
         }
         tableData.setName(tmpschema + "." + tmptable );
      }
   }

   /**
    * Rebuilds tableData's column list from the grid in row order, starting from an empty list so
    * rows deleted since the last pass drop out. The nine model columns map to ColumnData fields by
    * position; a row whose name repeats an earlier one is refused by addColumnData with an error
    * dialog, so the first such row wins.
    */
   void collectColumnData()
   {
      tableData.removeAllColumnData();
      int rowcount = columnTable.getRowCount();
      CreateTableModel columnModel = (CreateTableModel) columnTable.getModel();

      for ( int i = 0; i < rowcount; i++ )
      {
         String name = (String)columnModel.getValueAt(i, 0);
         String columnType = (String)columnModel.getValueAt(i, 1);
         String columnSize = (String)columnModel.getValueAt(i, 2);
         String columnScale = (String)columnModel.getValueAt(i, 3);
         Boolean nullAllowed = (Boolean)columnModel.getValueAt(i, 4);
         String defaultValue = (String)columnModel.getValueAt(i, 5);
         Boolean identity  = (Boolean)columnModel.getValueAt(i, 6);
         String identitySeed = (String)columnModel.getValueAt(i, 7);
         String identityIncrement = (String)columnModel.getValueAt(i, 8);
         ColumnData columnData  = new ColumnData(  name,
                                                   columnType,
                                                   columnSize,
                                                   columnScale,
                                                   nullAllowed,
                                                   defaultValue,
                                                   identity,
                                                   identitySeed,
                                                   identityIncrement
                                                );
         tableData.addColumnData(name, columnData);
      }
   }

   /**
    * Dispatches on the event source; for Next it also tests the wizard's selected index. Each Next
    * branch uses the fields of the step added just before the index it tests: index 5 stores the
    * page sizes from the page size step, and index 6 stores the locale codes and builds the
    * preview.
    */
   public  void actionPerformed(ActionEvent ae)
   {
      Object src = ae.getSource();
      if ( ( src == nextButton ) && ( wizard.getSelectedIndex() == 1 ) )
      {
         try
         {
            // Fetches the driver's metadata and identifier quote string, used later by
            // setQualifiedTableName.
            metaData = connection.getMetaData();
            quoteString = metaData.getIdentifierQuoteString();
            // remove old schema names.
            if ( schemaField ==null )
            {
                // When the schema combo is in use it is replaced by one filled from the database's
                // schema list each time index 1 is reached, so an earlier choice gives way to the
                // new list's default selection.
                String[] schemaAll =
                      toolsUtilities.getSchemas(this, connection );
                schemaPanel.remove(schemaCombo);
                schemaCombo = new JComboBox(schemaAll);
                schemaPanel.add(schemaCombo);
                schemaPanel.repaint();
            }
         }
         catch (SQLException sqle)
         {
            console.handleSQLException(sqle);
         }
         // Keeps Next disabled when the table name is empty or no schema is listed; this branch
         // never enables Next itself.
         if ( ( tableNameField.getText().length() ==0
             || ( schemaCombo != null && schemaCombo.getItemCount() <=0 ) ) )
            wizard.setNextEnabled(false);
      }
      else if ( ( src == nextButton ) && ( wizard.getSelectedIndex() == 2 ) )
      {
        // Do  model setting thru if tablePanel is shown first time
        if ( columnTable.getRowCount() ==0 )
        {
            // With no rows yet a fresh model is installed and Next stays disabled until
            // updateNextButtonState finds every row complete.
            CreateTableModel tableModel = new CreateTableModel();
            columnTable.setModel(tableModel);
            wizard.setNextEnabled(false);
        }
        // The qualified name is fixed here, so the constraint panels and the generated SQL use it.
        setQualifiedTableName(schemaField);
      }
      else if ( ( src == nextButton ) && ( wizard.getSelectedIndex() == 3 ) )
      {
         // Update the constraint tabs for this table
         collectColumnData();

         // collectColumnData runs first so the key and relationship editors see the current
         // columns. The key grid's model is rebuilt from the main grid on every pass, which drops
         // its earlier edits, and its name column gets a fresh combo of the current names.
         uniquePanel.setTableName(tableData.getName());
         JTable table = uniquePanel.getTable();
         table.setModel(new UniqueConstraintColumnModel(columnTable));
         setColumnNameEditor( table.getColumnModel().getColumn( 0 ) );

         // The relationship and check panels are updated later on the event thread through
         // invokeLater, after this handler returns; the primary-table list is queried from the
         // database there and any error goes to the console.
         SwingUtilities.invokeLater(
            new Runnable()
            {
               public void run()
               {
                  referentialPanel.setTableName(tableData.getName());
                  try
                  {
                     // addPrimaryTables replaces the combo contents, so the list reflects the
                     // database each time this step is reached.
                     referentialPanel.addPrimaryTables(
                        toolsUtilities.getTables(toolsCreateTable.this,
                        connection,null,true));
                  }
                  catch (SQLException sqle)
                  {
                     console.handleSQLException(sqle);
                  }
                  checkPanel.setTableName(tableData.getName());
               }
            }
         );
      }
      else if ( ( src == nextButton ) && ( wizard.getSelectedIndex() == 5 ) )
      {
         // Each value is stored only when its field has text; an emptied field leaves any value
         // stored on an earlier pass in place.
         if  (tablePageSizeField.getText().length() > 0 )
            tableData.setTablePageSize(tablePageSizeField.getText().trim());
         if  (lobPageSizeField.getText().length() > 0 )
            tableData.setLobPageSize(lobPageSizeField.getText().trim());
      }
      else if ( ( src == nextButton ) && ( wizard.getSelectedIndex() == 6 ) )
      {
         // The locale codes follow the same rule, and then the whole statement is regenerated from
         // tableData, replacing any text in the preview.
         if  ( countryCodeField.getText().length() > 0 )
            tableData.setCountryCode(countryCodeField.getText().trim());
         if  ( languageCodeField.getText().length() > 0 )
            tableData.setLanguageCode(languageCodeField.getText().trim());
         // Generate the final table sql from all the information.
         generatedSqlArea.setText(tableData.toString());
      }
      else if (  src == addButton )
      {
         // addRow
         columnTable.editCellAt(0, 0);
         // editCellAt first stops any active cell editor, which commits its value to the model,
         // and removeEditor then closes the editor it opened at row 0, so no cell is mid-edit
         // while the row count changes.
         columnTable.removeEditor();
         this.deleteButton.setEnabled(false);
         CreateTableModel model = (CreateTableModel) columnTable.getModel();
         // addRow fires a table-changed event with a null argument, which JTable treats as a
         // structure change and answers by recreating its columns, dropping custom editors; that
         // is why the type, scale, seed and increment editors are attached again after every Add.
         model.addRow();
         setDataTypeEditor(
               columnTable.getColumnModel().getColumn(1));
         setScaleEditor(
               columnTable.getColumnModel().getColumn(3));
         setIdentitySeedEditor(
               columnTable.getColumnModel().getColumn(7));
         setIdentityIncrementEditor(
               columnTable.getColumnModel().getColumn(8));
         // A new row has an empty name, so Next is disabled until the row is filled in.
         wizard.setNextEnabled(false);
         columnTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
         columnTable.getSelectionModel().addListSelectionListener(this);
         // The rebuilt columns come with a cleared selection, so Delete needs a fresh selection.
         selectedRow = -1;
      }
      else if ( src == cancelButton )
         dispose();
      else if ( src == finishButton )
      {
         // Executes the preview text as one update statement. On success it reports the created
         // table, mirrors it in the catalog viewer when that viewer's table node is shown, and
         // disposes the dialog; on SQLException an error dialog shows the message with error code
         // and SQL state, and the wizard stays open for changes.
         String createText = generatedSqlArea.getText();
         toolsResult result = null;
         try
         {
            Statement stmt = connection.createStatement();
            stmt.executeUpdate(createText);
            JOptionPane.showMessageDialog(this,
                       i18nManager.getString( resourceName, "MSG_TABLE_Created_OK",
                       new Object[] { tableData.getName() }),
                       i18nManager.getString(resourceName,"MSG_HEADER_CREATE_TABLE"),
                       JOptionPane.INFORMATION_MESSAGE );
            toolsCatalogViewer catalogViewer =  console.getCatalogViewer();
            // The stored name is split at its first dot. A part wrapped in double quotes has each
            // quote turned into a space and is trimmed; any other part is upper-cased. This test
            // looks for double quotes, not the driver's quote string. Example: "APP"."Orders"
            // becomes APP.Orders for the catalog viewer.
            if ( catalogViewer.m_tableProcedureNodeVisible )
            {
               String tableName = tableData.getName();
               // Now add the created table to the catalog viewer
               int dotIndex = tableName.indexOf(".");
               String schema = tableName.substring(0,dotIndex);
               String table = tableName.substring(dotIndex + 1,
                                                  tableName.length() );
               String unquotedSchema = null;
               String unquotedTable = null;
               if ( schema.startsWith("\"") && schema.endsWith("\"" ) )
                  unquotedSchema = schema.replace('\"',' ').trim();
               else
                  unquotedSchema = schema.toUpperCase();
               if ( table.startsWith("\"") && table.endsWith("\"" ) )
                  unquotedTable = table.replace('\"',' ').trim();
               else
                  unquotedTable = table.toUpperCase();
               unquotedTable = unquotedSchema + "." + unquotedTable;
               catalogViewer.addTable(unquotedTable);
            }
            dispose();
         }
         catch (SQLException sqle)
         {
            JOptionPane.showMessageDialog(
               this, sqle.getMessage().trim(),
               Integer.toString(sqle.getErrorCode()) + " - " + sqle.getSQLState(),
               JOptionPane.ERROR_MESSAGE);

         }
      }
      else if ( src == deleteButton )
      {
         // Deletes only when rows exist and one is selected; otherwise the status area says which
         // condition failed.
         if ( ( columnTable.getRowCount() > 0 ) && selectedRow != -1 )
         {
            // The Next check runs on the rows as they stand before the removal; only the
            // empty-grid case below adjusts Next afterwards.
            updateNextButtonState();
            columnTable.editCellAt(0, 0);
            columnTable.removeEditor();
            CreateTableModel columnModel =
             (CreateTableModel) columnTable.getModel();
            // removeRow also fires a null table-changed event, so JTable rebuilds its columns here
            // too, as it does on Add.
            columnModel.removeRow(selectedRow);
            statusArea.setText(
             i18nManager.getString(resourceName, "MSG_Deleted_Sucessful") );
            selectedRow = -1;
            deleteButton.setEnabled(false);
            if ( columnTable.getRowCount() == 0 )
               wizard.setNextEnabled(false);
         }
         else if (  columnTable.getRowCount() == 0 )
         {
            statusArea.setText(
             i18nManager.getString(resourceName, "MSG_No_Rows_To_Delete") );
            wizard.setNextEnabled(false);
         }
         else if (  selectedRow == -1 )
         {
            statusArea.setText(
             i18nManager.getString(resourceName, "MSG_Please_Select_A_Row") );
         }
      }
   }

   /**
    * Tab for defining named foreign keys on the new table. The top fields pick a relationship
    * (<NEW> or one already added), its name and the referenced table; the References tab pairs
    * parent and child columns row by row, and the On Delete, On Update and Index Page Size tabs
    * supply optional clauses. Add stores a ReferentialConstraint in tableData, Delete removes the
    * selected one, and New clears the form.
    */
   class ReferentialConstraintPanel extends JPanel
   {
      /**
       * Sentinel first entry of the relationship combo meaning no stored relationship is chosen;
       * selecting it resets the form.
       */
      static final String NEW_ITEM = "<NEW>";
      /**
       * Placeholder first entry of the primary-table combo; the combo's listener ignores it.
       */
      static final String SELECT_PRIMARY_TABLE =
                                       "<Select Primary Table>";
      // enables the on delete actions
      JCheckBox onDeleteCheck;
      // to relationship tab
      JTextField tableNameField;
      JTextField relationshipNameField;
      JComboBox primaryTableCombo;
      JComboBox relationshipCombo;
      JTable primaryColumnsTable;
      JTable foreignColumnsTable;

      //onDeletetab
      JRadioButton deleteNoActionButton;
      JRadioButton deleteCascadeButton;
      JRadioButton deleteRestrictButton;
      JRadioButton deleteSetDefaultButton;
      JRadioButton deleteSetNullButton;

      //on update tab
      JCheckBox onUpdateCheck;
      JRadioButton updateNoActionButton;
      JRadioButton updateCascadeButton;
      JRadioButton updateRestrictButton;
      JRadioButton updateSetDefaultButton;
      JRadioButton updateSetNullButton;

      JTextField indexPageSizeField;

      public ReferentialConstraintPanel()
      {
         JPanel outerPanel = new JPanel();
         outerPanel.setLayout(new BorderLayout(5, 5));
         JPanel fieldPanel = new JPanel();
         fieldPanel.setLayout(new toolsDialogLayout(10, 5));

         JLabel table = new JLabel(i18nManager.getString(
                                        resourceName,"LABEL_TABLE"));
         // Shows the qualified name pushed in by setTableName; read-only, and copied into each
         // constraint built by Add.
         tableNameField = new JTextField(30);
         tableNameField.setEditable(false);
         JLabel relationship = new JLabel(i18nManager.getString(
                                             resourceName,"LABEL_RELATIONSHIP"));
         relationshipCombo = new JComboBox();
         relationshipCombo.addItem(NEW_ITEM);
         relationshipCombo.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  // Loads the chosen relationship into the form, or clears the form when <NEW> is
                  // chosen; a name with no stored constraint changes nothing.
                  String selectedItem =
                         (String) relationshipCombo.getSelectedItem();
                  if ( ! selectedItem.equalsIgnoreCase(NEW_ITEM) )
                  {
                     ReferentialConstraint foreignKey =
                         tableData.getReferentialConstraint(selectedItem);
                     if ( foreignKey != null )
                     {
                        String name =  foreignKey.constraintName;
                        Vector childColumns =  foreignKey.childColumns;
                        String tableName = foreignKey.tableName;
                        String referencedTable = foreignKey.referencedTable;
                        Vector parentColumns =  foreignKey.parentColumns;
                        String onDeleteAction = foreignKey.onDeleteAction;
                        String onUpdateAction = foreignKey.onUpdateAction;
                        String indexPageSize =  foreignKey.indexPageSize;

                        // Update relationship name field
                        relationshipNameField.setText(name);

                        // Update foreign table column
                        ReferentialConstraintChildColumnModel columnModel =
                           new ReferentialConstraintChildColumnModel(
                              childColumns, false, parentColumns.size());
                        // Stored child columns are shown read-only, with rows capped at the
                        // shorter of the child and parent lists.
                        foreignColumnsTable.setModel(columnModel);

                        // Update Primary table combobox
                        primaryTableCombo.setSelectedItem(
                                             referencedTable);

                        // update primary table columns
                        ReferentialConstraintParentColumnModel columnModel2 =
                           new ReferentialConstraintParentColumnModel(
                              parentColumns, false, childColumns.size());
                        // The setSelectedItem call just above fires the primary-table combo's
                        // listener, which rebuilds both column grids from that table's metadata;
                        // this statement then puts the stored parent columns back into the primary
                        // grid, read-only.
                        primaryColumnsTable.setModel(columnModel2);

                        //now update on-delete table radio/checkbox
                        if ( onDeleteAction !=null )
                        {
                           // doClick is used instead of setSelected so the check box's own
                           // listener runs and enables or disables the radio buttons to match.
                           if ( ! onDeleteCheck.isSelected() )
                              onDeleteCheck.doClick();
                           // The stored action string is matched against the constants to select
                           // its radio button; a string matching none leaves the current
                           // selection.
                           if ( onDeleteAction.equals(ReferentialConstraint.ACTION_NO_ACTION) )
                              deleteNoActionButton.setSelected(true);
                           else if ( onDeleteAction.equals(ReferentialConstraint.ACTION_CASCADE) )
                              deleteCascadeButton.setSelected(true);
                           else if ( onDeleteAction.equals(ReferentialConstraint.ACTION_RESTRICT) )
                              deleteRestrictButton.setSelected(true);
                           else if ( onDeleteAction.equals(ReferentialConstraint.ACTION_SET_DEFAULT) )
                              deleteSetDefaultButton.setSelected(true);
                           else if ( onDeleteAction.equals(ReferentialConstraint.ACTION_SET_NULL) )
                              deleteSetNullButton.setSelected
                                                  (true);
                        }
                        else if ( onDeleteCheck.isSelected() )
                           onDeleteCheck.doClick();

                        //now update on-update tab radio/checkbox
                        if ( onUpdateAction !=null )
                        {
                           if ( ! onUpdateCheck.isSelected() )
                              onUpdateCheck.doClick();
                           if ( onUpdateAction.equals(ReferentialConstraint.ACTION_NO_ACTION) )
                              updateNoActionButton.setSelected(true);
                           else if ( onUpdateAction.equals(ReferentialConstraint.ACTION_CASCADE) )
                              updateCascadeButton.setSelected(true);
                           else if ( onUpdateAction.equals(ReferentialConstraint.ACTION_RESTRICT) )
                              updateRestrictButton.setSelected(true);
                           else if ( onUpdateAction.equals(ReferentialConstraint.ACTION_SET_DEFAULT) )
                              updateSetDefaultButton.setSelected(true);
                           else if ( onUpdateAction.equals(ReferentialConstraint.ACTION_SET_NULL) )
                              updateSetNullButton.setSelected(true);
                        }
                        else if ( onUpdateCheck.isSelected() )
                           onUpdateCheck.doClick();

                        // Update indexpagesize
                        if ( indexPageSize !=null )
                           indexPageSizeField.setText(indexPageSize);
                        else
                           indexPageSizeField.setText("");
                     }
                  }
                  else
                  {
                     resetForm();
                  }
               }
            }
         );
         JLabel relationshipName = new JLabel(i18nManager.getString(
                                             resourceName,"LABEL_RELATIONSHIP_NAME"));
         relationshipNameField = new JTextField(30);
         JLabel primaryKeyTable = new JLabel(i18nManager.getString(
                                             resourceName,"LABEL_PRIMARY_KEY_TABLE"));
         primaryTableCombo = new JComboBox();
         primaryTableCombo.addItem(SELECT_PRIMARY_TABLE);
         // When a real table is chosen, its candidate key columns are fetched through
         // toolsUtilities.getIndexInfo and both grids are rebuilt as editable lists. The parent
         // grid shows at most as many rows as the new table has columns, and the child grid at
         // most as many as there are parent columns. Example: a parent with 2 key columns and a
         // new table with 5 columns gives 2 rows in each grid.
         primaryTableCombo.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  try
                  {
                     String tabName =
                          (String) primaryTableCombo.getSelectedItem();
                     // The combo can fire with no selection, for instance while addPrimaryTables
                     // empties it; the null test skips that case along with the placeholder.
                     if (   ( tabName != null )
                         && ( ! tabName.equals(SELECT_PRIMARY_TABLE) ) )
                     {
                        String[] primaryColumns =
                           toolsUtilities.getIndexInfo(
                           toolsCreateTable.this,
                           connection,
                           null,
                           tabName,
                           false,
                           false);
                        // Finding no key columns only raises an error dialog; the grids are still
                        // rebuilt, with zero rows.
                        if ( primaryColumns.length <=0 )
                           console.showMessageDialog(
                                     i18nManager.getString(resourceName,
                                     "MSG_No_Unique_PrimaryKey_Available"),
                                     i18nManager.getString(resourceName,"MSG_Error"),
                                     JOptionPane.ERROR_MESSAGE);

                        // Update 'primary table' columns
                        ReferentialConstraintParentColumnModel columnModel =
                           new ReferentialConstraintParentColumnModel(
                              primaryColumns ,
                              true, tableData.getAllColumnDataNames().length);
                        primaryColumnsTable.setModel(columnModel);
                        // Parent cells choose among the fetched key columns and child cells among
                        // this table's column names, each list ending in <NONE> to blank a row.
                        setSelectionEditor( primaryColumnsTable
                           .getColumnModel().getColumn(0), primaryColumns);

                        // Update foreign table
                        ReferentialConstraintChildColumnModel columnModel2 =
                           new ReferentialConstraintChildColumnModel(
                              tableData.getAllColumnDataNamesVec(),
                              true, primaryColumns.length);
                        foreignColumnsTable.setModel(columnModel2);
                        setChoiceEditor( foreignColumnsTable
                             .getColumnModel().getColumn(0),
                                    tableData.getAllColumnDataNames() );
                     }
                  }
                  catch (SQLException sqle)
                  {
                     console.handleSQLException(sqle);
                  }

               }
            }
         );
         fieldPanel.add(table);
         fieldPanel.add(tableNameField);
         fieldPanel.add(relationship);
         fieldPanel.add(relationshipCombo);
         fieldPanel.add(relationshipName);
         fieldPanel.add(relationshipNameField);
         fieldPanel.add(primaryKeyTable);
         fieldPanel.add(primaryTableCombo);

         //
         JPanel tabPanel = new JPanel();
         tabPanel.setLayout(new BorderLayout());
         JTabbedPane tabbedPanel = new JTabbedPane(JTabbedPane.TOP);
         JPanel referenceTab = new JPanel();
         // Parent grid on the left and child grid on the right; Add pairs row i of one with row i
         // of the other.
         referenceTab.setLayout( new GridLayout(1,2));

         primaryColumnsTable = new JTable();
         foreignColumnsTable = new JTable();
         JScrollPane primaryScrollPane =  new JScrollPane(primaryColumnsTable);
         JScrollPane foreignScrollPane = new JScrollPane(foreignColumnsTable);
         primaryScrollPane.setPreferredSize( new Dimension( 175, 30 ) );
         foreignScrollPane.setPreferredSize( new Dimension( 175, 30 ) );
         referenceTab.add( primaryScrollPane );
         referenceTab.add( foreignScrollPane );

         // now draw on delete tab
         JPanel onDeleteTab = new JPanel();
         onDeleteTab.setLayout(new BorderLayout());
         onDeleteTab.setBorder(new CompoundBorder
             (new TitledBorder
              (new EtchedBorder ( ),
               i18nManager.getString(resourceName,"Label_OnDelete"))
             , new EmptyBorder( new Insets(1, 1, 1, 1) )
         ));
         JPanel onDeleteRadioPanel = new JPanel();
         // Two rows of three cells hold the five action buttons.
         onDeleteRadioPanel.setLayout(new GridLayout(2,3));
         ButtonGroup onDeleteGroup = new ButtonGroup();
         deleteNoActionButton = new JRadioButton(ReferentialConstraint.ACTION_NO_ACTION);
         // NO ACTION is preselected, and all five buttons stay disabled until the On Delete check
         // box is ticked.
         deleteNoActionButton.setSelected(true);
         deleteCascadeButton = new JRadioButton(ReferentialConstraint.ACTION_CASCADE);
         deleteRestrictButton = new JRadioButton("RESTRICT");
         deleteSetDefaultButton = new JRadioButton(ReferentialConstraint.ACTION_SET_DEFAULT);
         deleteSetNullButton = new JRadioButton(ReferentialConstraint.ACTION_SET_NULL);
         deleteNoActionButton.setEnabled(false);
         deleteCascadeButton.setEnabled(false);
         deleteRestrictButton.setEnabled(false);
         deleteSetDefaultButton.setEnabled(false);
         deleteSetNullButton.setEnabled(false);
         onDeleteGroup.add(deleteNoActionButton);
         onDeleteGroup.add(deleteCascadeButton);
         onDeleteGroup.add(deleteRestrictButton);
         onDeleteGroup.add(deleteSetDefaultButton);
         onDeleteGroup.add(deleteSetNullButton);
         onDeleteRadioPanel.add(deleteNoActionButton);
         onDeleteRadioPanel.add(deleteCascadeButton);
         onDeleteRadioPanel.add(deleteRestrictButton);
         onDeleteRadioPanel.add(deleteSetDefaultButton);
         onDeleteRadioPanel.add(deleteSetNullButton);

         JPanel deleteCheckPanel = new JPanel();
         deleteCheckPanel.setLayout(
            new FlowLayout(FlowLayout.LEFT, 5, 5));
         onDeleteCheck = new JCheckBox(
                            i18nManager.getString(resourceName,"Label_Select_OnDelete"));
         onDeleteCheck.addActionListener(
            new ActionListener()
            {
               public void actionPerformed( ActionEvent  ae )
               {
                  // Ticking enables the five choices and unticking disables them; with the box
                  // unticked Add stores no ON DELETE action.
                  if ( onDeleteCheck.isSelected() )
                  {
                     deleteNoActionButton.setEnabled(true);
                     deleteCascadeButton.setEnabled(true);
                     deleteRestrictButton.setEnabled(true);
                     deleteSetDefaultButton.setEnabled(true);
                     deleteSetNullButton.setEnabled(true);
                  }
                  else
                  {
                     deleteNoActionButton.setEnabled(false);
                     deleteCascadeButton.setEnabled(false);
                     deleteRestrictButton.setEnabled(false);
                     deleteSetDefaultButton.setEnabled(false);
                     deleteSetNullButton.setEnabled(false);
                  }
               }
            }
         );
         deleteCheckPanel.add(onDeleteCheck);
         onDeleteTab.add(deleteCheckPanel, BorderLayout.NORTH);
         onDeleteTab.add(onDeleteRadioPanel, BorderLayout.CENTER);

         // now draw on update tab
         JPanel onUpdateTab = new JPanel();
         onUpdateTab.setLayout(new BorderLayout());
         onUpdateTab.setBorder(new CompoundBorder
             (new TitledBorder
              (new EtchedBorder ( ),
               i18nManager.getString(resourceName,"Label_OnUpdate"))
             , new EmptyBorder( new Insets(1, 1, 1, 1) )
         ));
         JPanel onUpdateRadioPanel = new JPanel();
         onUpdateRadioPanel.setLayout(new GridLayout(2,3));
         ButtonGroup onUpdateGroup = new ButtonGroup();
         updateNoActionButton = new JRadioButton(ReferentialConstraint.ACTION_NO_ACTION);
         updateNoActionButton.setSelected(true);
         updateCascadeButton = new JRadioButton(ReferentialConstraint.ACTION_CASCADE);
         updateRestrictButton = new JRadioButton("RESTRICT");
         updateSetDefaultButton = new JRadioButton(ReferentialConstraint.ACTION_SET_DEFAULT);
         updateSetNullButton = new JRadioButton(ReferentialConstraint.ACTION_SET_NULL);
         updateNoActionButton.setEnabled(false);
         updateCascadeButton.setEnabled(false);
         updateRestrictButton.setEnabled(false);
         updateSetDefaultButton.setEnabled(false);
         updateSetNullButton.setEnabled(false);
         onUpdateGroup.add(updateNoActionButton);
         onUpdateGroup.add(updateCascadeButton);
         onUpdateGroup.add(updateRestrictButton);
         onUpdateGroup.add(updateSetDefaultButton);
         onUpdateGroup.add(updateSetNullButton);
         onUpdateRadioPanel.add(updateNoActionButton);
         onUpdateRadioPanel.add(updateCascadeButton);
         onUpdateRadioPanel.add(updateRestrictButton);
         onUpdateRadioPanel.add(updateSetDefaultButton);
         onUpdateRadioPanel.add(updateSetNullButton);

         JPanel updateCheckPanel = new JPanel();
         updateCheckPanel.setLayout(
            new FlowLayout(FlowLayout.LEFT, 5, 5));
         onUpdateCheck = new JCheckBox(
                            i18nManager.getString(resourceName,"Label_Select_OnUpdate"));
         onUpdateCheck.addActionListener(
            new ActionListener()
            {
               public void actionPerformed( ActionEvent  ae )
               {
                  // Same pattern as On Delete: this check box enables the update choices and
                  // decides whether Add stores an ON UPDATE action.
                  if ( onUpdateCheck.isSelected() )
                  {
                     updateNoActionButton.setEnabled(true);
                     updateCascadeButton.setEnabled(true);
                     updateRestrictButton.setEnabled(true);
                     updateSetDefaultButton.setEnabled(true);
                     updateSetNullButton.setEnabled(true);
                  }
                  else
                  {
                     updateNoActionButton.setEnabled(false);
                     updateCascadeButton.setEnabled(false);
                     updateRestrictButton.setEnabled(false);
                     updateSetDefaultButton.setEnabled(false);
                     updateSetNullButton.setEnabled(false);
                  }
               }
            }
        );
        updateCheckPanel.add(onUpdateCheck);
        onUpdateTab.add(updateCheckPanel, BorderLayout.NORTH);
        onUpdateTab.add(onUpdateRadioPanel, BorderLayout.CENTER);

        JPanel indexPagePanel = new JPanel();
        indexPagePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        indexPagePanel.setBorder(new CompoundBorder
        (new TitledBorder
            (  new EtchedBorder ( ),
               i18nManager.getString(resourceName,"Specify_IndexPageSize")
            )
            , new EmptyBorder( new Insets(1, 1, 1, 1) )
        ));
        // Free text copied into an INDEX PAGESIZE clause for the constraint when not empty.
        indexPageSizeField = new JTextField(30);
        indexPagePanel.add(indexPageSizeField);

        // add the tab
        tabbedPanel.add(i18nManager.getString(resourceName,"Tabbed_Title_References"),
            referenceTab );
        tabbedPanel.add(i18nManager.getString(resourceName,"Tabbed_Title_OnDelete"),
            onDeleteTab );
        tabbedPanel.add(i18nManager.getString(resourceName,"Tabbed_Title_OnUpdate"),
            onUpdateTab );
        tabbedPanel.add(i18nManager.getString(resourceName,"Tabbed_Title_IndexPageSize"),
            indexPagePanel );
        tabPanel.add(tabbedPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        JButton newButton = new JButton(i18nManager.getString(resourceName,"BUTTON_NEW"));
        newButton.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  resetForm();
               }
            }
        );

        // Add button
        JButton addButton = new JButton(i18nManager.getString(resourceName,"BUTTON_ADD"));
        // Validates the form, pairs parent and child columns and stores a new
        // ReferentialConstraint under the trimmed relationship name. Checks run in order: a name
        // is required, the primary-table combo must have items, and the child grid must have rows;
        // the first failure shows an error and stops.
        addButton.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  if ( relationshipNameField.getText().length()  <= 0 )
                  {
                     console.showMessageDialog(
                        i18nManager.getString(resourceName,"MSG_Specify_relation_name"),
                       i18nManager.getString(resourceName,"MSG_Error"),
                       JOptionPane.ERROR_MESSAGE);
                     return;
                  }
                  if (  primaryTableCombo.getItemCount() <=0 )
                  {
                     console.showMessageDialog(
                        i18nManager.getString(resourceName,"MSG_No_primaryTable_available"),
                       i18nManager.getString(resourceName,"MSG_Error"),
                       JOptionPane.ERROR_MESSAGE);
                     return;
                   }

                  if ( foreignColumnsTable.getRowCount() <=0 )
                  {
                     console.showMessageDialog(
                        i18nManager.getString(resourceName,"MSG_No_Colums_Available_to_add"),
                       i18nManager.getString(resourceName,"MSG_Error"),
                       JOptionPane.ERROR_MESSAGE);
                     return;
                  }

                  // Get all info needed to add to the tableData
                  int rowcount = foreignColumnsTable.getRowCount();

                  // The loop runs over the child grid's row count and reads the parent grid at the
                  // same rows; the parent model answers an empty string for rows it does not have.
                  ReferentialConstraintParentColumnModel parentModel =
                        (ReferentialConstraintParentColumnModel)
                         primaryColumnsTable.getModel();
                  ReferentialConstraintChildColumnModel childModel =
                        (ReferentialConstraintChildColumnModel)
                        foreignColumnsTable.getModel();

                  Vector parentVec = new Vector();
                  Vector childVec = new Vector();
                  for  ( int i = 0 ; i < rowcount; i++ )
                  {
                     String parentcolumnName =
                    (String)parentModel.getValueAt(i, 0);
                     String childcolumnName =
                    (String)childModel.getValueAt(i, 0);
                     // Blank cells, including ones set to <NONE>, are skipped, so the pairs are
                     // formed from the non-blank entries in order.
                     if ( ! parentcolumnName.equals("") )
                        parentVec.addElement(parentModel.getValueAt(i, 0));
                     if ( ! childcolumnName.equals("") )
                        childVec.addElement(childModel.getValueAt(i, 0));
                  }
                  // Both lists must have the same length. Example: parent ID plus a blank row
                  // against child CUST_ID and REGION gives 1 and 2, and the mismatch message shows
                  // both counts.
                  if ( parentVec.size() != childVec.size() )
                  {
                     console.showMessageDialog(
                       i18nManager.getString(resourceName,"MSG_Column_No_Mismatch",
                       new Object[] { new Integer(parentVec.size()),
                                      new Integer(childVec.size()) } ),
                       i18nManager.getString(resourceName,"MSG_Error"),
                       JOptionPane.ERROR_MESSAGE);
                     return;
                  }
                  String onDeleteAction = null;
                  // An action is recorded only when its check box is ticked; otherwise it stays
                  // null and no ON DELETE clause is generated.
                  if ( onDeleteCheck.isSelected() )
                  {
                     if ( deleteNoActionButton.isSelected() )
                        onDeleteAction = ReferentialConstraint.ACTION_NO_ACTION;
                     else if ( deleteCascadeButton.isSelected() )
                        onDeleteAction = ReferentialConstraint.ACTION_CASCADE;
                     else if ( deleteRestrictButton.isSelected() )
                        onDeleteAction = ReferentialConstraint.ACTION_RESTRICT;
                     else if ( deleteSetDefaultButton.isSelected() )
                        onDeleteAction = ReferentialConstraint.ACTION_SET_DEFAULT;
                     else if ( deleteSetNullButton.isSelected() )
                        onDeleteAction = ReferentialConstraint.ACTION_SET_NULL;
                  }

                  String onUpdateAction = null;
                  if ( onUpdateCheck.isSelected() )
                  {
                     if ( updateNoActionButton.isSelected() )
                        onUpdateAction = ReferentialConstraint.ACTION_NO_ACTION;
                     else if ( updateCascadeButton.isSelected() )
                        onUpdateAction = ReferentialConstraint.ACTION_CASCADE;
                     else if ( updateRestrictButton.isSelected() )
                        onUpdateAction = ReferentialConstraint.ACTION_RESTRICT;
                     else if ( updateSetDefaultButton.isSelected() )
                        onUpdateAction = ReferentialConstraint.ACTION_SET_DEFAULT;
                     else if ( updateSetNullButton.isSelected() )
                        onUpdateAction = ReferentialConstraint.ACTION_SET_NULL;
                  }
                  // An empty index page size stays null, which omits the INDEX PAGESIZE clause.
                  String indexPagesizeNo = null;
                  if ( indexPageSizeField.getText().length() > 0 )
                     indexPagesizeNo = indexPageSizeField.getText().trim();
                  // Built with this panel's table name as the child table and the selected
                  // primary-table entry as the referenced table.
                  ReferentialConstraint refConstraint =
                     new ReferentialConstraint(
                       relationshipNameField.getText().trim(),
                       childVec,
                       tableNameField.getText().trim(),
                       (String)primaryTableCombo.getSelectedItem(),
                       parentVec,
                       onDeleteAction,
                       onUpdateAction,
                       indexPagesizeNo
                    );
                  // tableData refuses a duplicate name with its own dialog; on success the name is
                  // added to the relationship combo and selected, which fires the combo listener
                  // and reloads the form from the stored constraint.
                  boolean added =
                     tableData.addReferentialConstraint(
                     relationshipNameField.getText().trim(), refConstraint );
                  if ( added )
                  {
                     relationshipCombo.addItem(
                                       relationshipNameField.getText().trim());
                     relationshipCombo.setSelectedItem(
                                       relationshipNameField.getText().trim());
                  }
               }
            }
         );
         JButton deleteCons = new JButton(i18nManager.getString(
                                             resourceName,"BUTTON_DELETE"));
         deleteCons.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  String selectedItem = (String)
                                relationshipCombo.getSelectedItem();
                  // Removes the selected relationship from tableData and, only if it was stored
                  // there, from the combo.
                  boolean deleted =
                     tableData.deleteReferentialConstraint(selectedItem);
                  if ( deleted )
                     relationshipCombo.removeItem(selectedItem);
               }
            }
         );

         buttonPanel.add(newButton);
         buttonPanel.add(addButton);
         buttonPanel.add(deleteCons);
         JPanel topPanel = new JPanel();
         topPanel.setLayout(new BorderLayout());
         topPanel.add(tabPanel, BorderLayout.CENTER);
         topPanel.add(buttonPanel, BorderLayout.SOUTH);
         outerPanel.add(fieldPanel, BorderLayout.CENTER);
         outerPanel.add(topPanel, BorderLayout.SOUTH);
         add(outerPanel);
      }

      /**
       * Replaces the primary-table list with the placeholder followed by the given table names in
       * order.
       */
      public void addPrimaryTables(String[] tables)
      {
         primaryTableCombo.removeAllItems();
         primaryTableCombo.addItem(SELECT_PRIMARY_TABLE);
         for ( int i = 0; i < tables.length; i++ )
         {
            primaryTableCombo.addItem(tables[i]);
         }
      }
      public JTable getPrimaryTable()
      {
         return primaryColumnsTable;
      }
      public JTable getForeignTable()
      {
         return foreignColumnsTable;
      }

      /**
       * Sets the read-only table field; Add copies this text into each constraint.
       */
      public void setTableName(String tableName)
      {
         tableNameField.setText(tableName);
      }

      /**
       * Returns the form to its <NEW> state: placeholder table, empty name and page size, and both
       * action check boxes unticked through doClick so their radio buttons are disabled again.
       */
      private void resetForm()
      {
         primaryTableCombo.setSelectedItem(SELECT_PRIMARY_TABLE);
         relationshipCombo.setSelectedItem(NEW_ITEM);
         if ( onDeleteCheck.isSelected() )
            onDeleteCheck.doClick();
         relationshipNameField.setText("");
         if ( onUpdateCheck.isSelected() )
            onUpdateCheck.doClick();
         indexPageSizeField.setText("");
         try
         {
            String tabName = (String) primaryTableCombo.getSelectedItem() ;
            if ( ! tabName.equals(SELECT_PRIMARY_TABLE))
            {
                  String[] primaryColumns =
                     toolsUtilities.getIndexInfo(toolsCreateTable.this,
                     connection,
                     null,
                     tabName,
                     false,
                     false);

                  // Update 'primary table columns
                  ReferentialConstraintParentColumnModel columnModel =
                     new ReferentialConstraintParentColumnModel(
                     primaryColumns ,
                     true, tableData.getAllColumnDataNames().length);
                  primaryColumnsTable.setModel(columnModel);
                  setSelectionEditor( primaryColumnsTable
                     .getColumnModel().getColumn(0),
                     primaryColumns);

               // Update foreign table
               ReferentialConstraintChildColumnModel columnModel2 =
                  new ReferentialConstraintChildColumnModel(
                     tableData.getAllColumnDataNamesVec(),
                     true, primaryColumns.length);
               foreignColumnsTable.setModel(columnModel2);
               setChoiceEditor(foreignColumnsTable.getColumnModel()
                                 .getColumn(0),
                    tableData.getAllColumnDataNames());
           }
        }
        catch (SQLException sqle)
        {
           console.handleSQLException(sqle);
        }
      }
   }

   /**
    * Tab for primary and unique keys. The grid lists the column names of the key being edited; Add
    * checks them against tableData's columns and stores a UniqueConstraint, Delete removes the
    * selected one, and choosing a stored key in the combo shows it read-only with its type locked.
    */
   class UniqueConstraintPanel extends JPanel
   {
      String TYPE_UNIQUE_LABEL = "UNIQUE KEY";
      String TYPE_PRIMARY_LABEL = "PRIMARY KEY";
      /**
       * Sentinel first entry of the key combo; choosing it resets the form.
       */
      String newItemLabel = "<NEW>";
      JTextField tableNameField;
      JComboBox constraintCombo;
      JTextField constraintNameField;
      JComboBox typeCombo;
      JTable columnsTable;
      JTextField unusedField;

      public UniqueConstraintPanel()
      {
        JPanel outerPanel = new JPanel();
        outerPanel.setLayout(new BorderLayout(5, 5));
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new toolsDialogLayout(10, 5));

        JLabel table = new JLabel(i18nManager.getString(
                                        resourceName,"LABEL_TABLE"));
        tableNameField = new JTextField(30);
        tableNameField.setEditable(false);

        JLabel constraint = new JLabel(i18nManager.getString(
                                             resourceName,"LABEL_INDEX"));
        constraintCombo = new JComboBox();
        constraintCombo.addItem(newItemLabel);

        JLabel constraintName = new JLabel(i18nManager.getString(
                                             resourceName,"LABEL_INDEX_NAME"));
        constraintNameField = new JTextField(30);

        JLabel type = new JLabel(i18nManager.getString(
                                             resourceName,"LABEL_INDEX_TYPE"));
        typeCombo = new JComboBox();
        // The Add handler compares the selected label with TYPE_PRIMARY_LABEL to choose the
        // constraint type, so the labels double as type markers.
        typeCombo.addItem(TYPE_PRIMARY_LABEL);
        typeCombo.addItem(TYPE_UNIQUE_LABEL);

        constraintCombo.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  String selectedItem =
                   (String) constraintCombo.getSelectedItem();
                  if ( ! selectedItem.equals(newItemLabel) )
                  {

                     // Loading a stored key swaps in a read-only model over its own column list
                     // and selects its type label.
                     UniqueConstraint constraint =
                         tableData.getUniqueConstraint(selectedItem);
                     if ( constraint != null )
                     {
                        String name =  constraint.getName();
                        int type = constraint.getType();
                        Vector columns =  constraint.getColumns();
                        // update the constraint name and its columns
                        constraintNameField.setText(name);

                        UniqueConstraintColumnModel columnModel =
                           new UniqueConstraintColumnModel(columns);
                        columnsTable.setModel(columnModel);
                        if ( type == UniqueConstraint.TYPE_PRIMARY )
                        {
                           typeCombo.setSelectedItem(TYPE_PRIMARY_LABEL);
                           // disable() has the effect of setEnabled(false); resetForm turns the
                           // combo back on with setEnabled(true).
                           typeCombo.disable();
                        }
                        else
                        {
                           typeCombo.setSelectedItem(TYPE_UNIQUE_LABEL);
                           typeCombo.disable();
                        }
                        fieldPanel.repaint();
                        revalidate();
                     }
                  }
                  else
                  {
                     resetForm();
                  } // else new
               }
            }
         );

         fieldPanel.add(table);
         fieldPanel.add(tableNameField);
         fieldPanel.add(constraint);
         fieldPanel.add(constraintCombo);
         fieldPanel.add(constraintName);
         fieldPanel.add(constraintNameField);
         fieldPanel.add(type);
         fieldPanel.add(typeCombo);

         //
        JPanel tabPanel = new JPanel();
        tabPanel.setLayout(new GridLayout(1,0));
        columnsTable = new JTable();
        JScrollPane  scrollPane = new JScrollPane(columnsTable);
        scrollPane.setPreferredSize( new Dimension( 300, 150 ) );
        tabPanel.add( scrollPane );

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        JButton newButton = new JButton(i18nManager.getString(
                                          resourceName,"BUTTON_NEW"));
        newButton.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  resetForm();
               }
            }
        );
        JButton addButton = new JButton( i18nManager.getString(
                                          resourceName,"BUTTON_ADD"));
        addButton.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  // A key name is required. The key is then built from the grid's names that match
                  // a column in tableData; names not found, such as blanks left by <NONE>, are
                  // skipped.
                  if ( constraintNameField.getText().length() <= 0 )
                  {
                     console.showMessageDialog(
                       i18nManager.getString(resourceName,"MSG_Specify_key_name"),
                       i18nManager.getString(resourceName,"MSG_Error"),
                       JOptionPane.ERROR_MESSAGE);
                     return;
                  }
                  int rowcount = columnsTable.getRowCount();
                  UniqueConstraintColumnModel columnModel =
                          (UniqueConstraintColumnModel)columnsTable.getModel();
                  Vector columnVec = new Vector();
                  boolean errFound = false;
                  for  ( int i = 0 ; i < rowcount; i++ )
                  {

                     ColumnData columnData =
                        tableData.getColumnData(
                        (String)columnModel.getValueAt(i, 0));
                     if ( columnData != null )
                     {
                        columnVec.addElement(columnModel.getValueAt(i, 0));
                        errFound = false;
                        // A primary key may not include a column that allows nulls; the first such
                        // column stops the loop with a message naming it, and nothing is stored.
                        // Example: ID NOT NULL and NAME allowing nulls under PRIMARY KEY reports
                        // NAME.
                        if ( ((String)typeCombo.getSelectedItem()).equals(
                                      TYPE_PRIMARY_LABEL )
                              && ( columnData.isNullAllowed() ) )
                        {
                           errFound = true;
                           console.showMessageDialog(
                             i18nManager.getString(resourceName,
                              "MSG_Primarykey_NullsAllowedSelected",
                                 new Object[] {(String)columnModel.getValueAt(i, 0)}),
                             i18nManager.getString(resourceName,"MSG_Error"),
                              JOptionPane.ERROR_MESSAGE);
                           break;
                        }
                     }
                  }
                  // Stored only when no nullable column was hit and at least one column matched;
                  // the type follows the combo label.
                  if ( ( ! errFound) &&  ( columnVec.size() > 0 ) )
                  {
                     UniqueConstraint uniqueconstraint = new
                        UniqueConstraint(  constraintNameField.getText().trim(),
                                           ( ((String)typeCombo.getSelectedItem()
                                           ).equals(TYPE_PRIMARY_LABEL ) )
                                           ? UniqueConstraint.TYPE_PRIMARY
                                           : UniqueConstraint.TYPE_UNIQUE,
                                           columnVec
                                        );
                     boolean added =
                        tableData.addUniqueConstraint(
                                   constraintNameField.getText().trim(),
                                   uniqueconstraint);

                     // On success the new name is added and selected, which fires the combo
                     // listener and shows the key read-only with its type locked.
                     if ( added )
                     {
                        constraintCombo.addItem(constraintNameField.getText().trim());
                        constraintCombo.setSelectedItem(constraintNameField.getText().trim());
                     }
                  }
                  else if ( columnVec.size() <= 0 )
                  {
                     // No matching columns at all gets its own message; when the nullable-column
                     // error was already shown, neither branch runs.
                     errFound = true;
                     console.showMessageDialog(
                         i18nManager.getString(resourceName,"MSG_Primarykey_NoColumnsavailable"),
                         i18nManager.getString(resourceName,"MSG_Error"),
                         JOptionPane.ERROR_MESSAGE);
                  }
               }
            }
         );
         JButton deleteCons = new JButton( i18nManager.getString(
                                          resourceName,"BUTTON_DELETE"));
         deleteCons.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  // Removes the key from tableData and the combo only when a stored key has the
                  // selected name.
                  String selectedItem = (String)constraintCombo.getSelectedItem();
                  UniqueConstraint primaryConstraint = tableData.getUniqueConstraint(selectedItem);
                  if ( primaryConstraint != null &&
                     tableData.deleteUniqueConstraint(selectedItem) )
                    constraintCombo.removeItem(selectedItem);
               }
            }
         );

         buttonPanel.add(newButton);
         buttonPanel.add(addButton);
         buttonPanel.add(deleteCons);
         JPanel topPanel = new JPanel();
         topPanel.setLayout(new BorderLayout());
         topPanel.add(tabPanel, BorderLayout.NORTH);
         topPanel.add(buttonPanel, BorderLayout.CENTER);
         outerPanel.add(fieldPanel, BorderLayout.NORTH);
         outerPanel.add(topPanel, BorderLayout.CENTER);
         add(outerPanel);
      }

      public JTable getTable()
      {
         return columnsTable;
      }
      public void setTableName( String tableName )
      {
         tableNameField.setText( tableName );
      }
      /**
       * Clears the name, re-enables the type combo and refills the grid with one editable row per
       * main-grid column, pre-filled with its name, so a new key starts with every column listed;
       * rows set to <NONE> are left out by Add.
       */
      private void resetForm()
      {
         constraintCombo.setSelectedItem(newItemLabel);
         constraintNameField.setText("");
         typeCombo.setEnabled(true);
         // Now update the column table with default values
         UniqueConstraintColumnModel columnModel =
               new UniqueConstraintColumnModel(
                     toolsCreateTable.this.columnTable);
         columnsTable.setModel(columnModel);
         setColumnNameEditor( columnsTable.getColumnModel().getColumn( 0 ) );
      }
   }

   /**
    * Tab for named CHECK constraints: a name and a free-text condition are stored in tableData and
    * emitted as CONSTRAINT name CHECK ( condition ).
    */
   class CheckConstraintPanel extends JPanel
   {
      static final String NEW_ITEM = "<NEW>";
      JTextField tableNameField;
      JComboBox constraintCombo;
      JTextField constraintNameField;
      JTextArea expressionArea;

      public CheckConstraintPanel()
      {
        JPanel outerPanel = new JPanel();
        outerPanel.setLayout(new BorderLayout(5, 5));
        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new toolsDialogLayout(15, 15));

        JLabel table = new JLabel(i18nManager.getString(
                                        resourceName,"LABEL_TABLE"));
        tableNameField = new JTextField(30);
        tableNameField.setEditable(false);

        JLabel constraint = new JLabel(i18nManager.getString(
                                             resourceName,"LABEL_CONSTRAINT"));
        constraintCombo = new JComboBox();
        constraintCombo.addItem(NEW_ITEM);
        constraintCombo.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  String selectedItem =
                         (String) constraintCombo.getSelectedItem();
                  // Choosing a stored name shows its condition, and choosing <NEW> clears the
                  // form; a name with no stored constraint changes nothing.
                  if ( ! selectedItem.equals(NEW_ITEM) )
                  {
                     CheckConstraint checkConstraint =
                     tableData.getCheckConstraint(selectedItem);
                     if ( checkConstraint != null )
                     {
                        String name =  checkConstraint.getName();
                        String searchcondition =
                                        checkConstraint.getSearchCondition();
                        // Update constraint name
                        constraintNameField.setText(name);
                        expressionArea.setText(searchcondition);
                     }
                  } // not new
                  else
                  {
                     newPressed();
                  }
               }
            }
         );
         JLabel constraintName = new JLabel(i18nManager.getString(
                                             resourceName,"LABEL_CONSTRAINT_NAME"));
         constraintNameField = new JTextField(30);

         fieldPanel.add(table);
         fieldPanel.add(tableNameField);
         fieldPanel.add(constraint);
         fieldPanel.add(constraintCombo);
         fieldPanel.add(constraintName);
         fieldPanel.add(constraintNameField);

         JPanel expressionPanel = new JPanel();
         expressionPanel.setLayout(new BorderLayout());
         JLabel expressionName = new JLabel(i18nManager.getString(
                                             resourceName,"LABEL_CONSTRAINT_EXPRESSION"));
         expressionArea = new JTextArea(9,30);
         JScrollPane scrollPane = new JScrollPane();
         scrollPane.getViewport().add( expressionArea );
         expressionPanel.add(expressionName, BorderLayout.NORTH);
         expressionPanel.add(scrollPane, BorderLayout.CENTER);

         JPanel buttonPanel = new JPanel();
         buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
         JButton newButton = new JButton(i18nManager.getString(
                                          resourceName,"BUTTON_NEW"));
         newButton.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  newPressed();
               }
            }
        );

        JButton addButton = new JButton( i18nManager.getString(
                                          resourceName,"BUTTON_ADD"));
        addButton.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  // Both the name and the expression must be non-empty; each failure shows an
                  // error and stops.
                  if (constraintNameField.getText().length()  <= 0 )
                  {
                     console.showMessageDialog(
                        i18nManager.getString(resourceName,"MSG_Specify_constraint_name"),
                        i18nManager.getString(resourceName,"MSG_Error"),
                        JOptionPane.ERROR_MESSAGE);
                     return;
                  }
                  if (expressionArea.getText().length()  <= 0 )
                  {
                     console.showMessageDialog(
                        i18nManager.getString(resourceName,"MSG_Specify_constraint_expression"),
                        i18nManager.getString(resourceName,"MSG_Error"),
                        JOptionPane.ERROR_MESSAGE);
                     return;
                  }
                  // Name and condition are stored trimmed; the condition is not parsed here, so
                  // the database judges it only when Finish executes the statement.
                  CheckConstraint checkConstraint =
                          new CheckConstraint(
                              constraintNameField.getText().trim(),
                              expressionArea.getText().trim()
                       );
                  // Duplicate names are refused by tableData with a dialog; on success the name is
                  // added to the combo and selected, which reloads the same values into the form.
                  boolean added =
                     tableData.addCheckConstraint(
                     constraintNameField.getText().trim(), checkConstraint );

                  if ( added )
                  {
                     constraintCombo.addItem(constraintNameField.getText().trim());
                     constraintCombo.setSelectedItem(constraintNameField.getText().trim());
                  }
               }
            }
         );

         JButton deleteCons = new JButton( i18nManager.getString(
                                          resourceName,"BUTTON_DELETE"));
         deleteCons.addActionListener(
            new ActionListener()
            {
               public void actionPerformed(ActionEvent ae)
               {
                  String selectedItem = (String)constraintCombo.getSelectedItem();
                  // The combo entry goes only when tableData actually removed a constraint of that
                  // name.
                  boolean deleted =
                     tableData.deleteCheckConstraint(selectedItem);
                  if ( deleted )
                     constraintCombo.removeItem(selectedItem);
               }
            }
         );
         buttonPanel.add(newButton);
         buttonPanel.add(addButton);
         buttonPanel.add(deleteCons);

         JPanel topPanel = new JPanel();
         topPanel.setLayout(new BorderLayout());
         topPanel.add(expressionPanel, BorderLayout.CENTER);
         topPanel.add(buttonPanel, BorderLayout.SOUTH);

         outerPanel.add(fieldPanel, BorderLayout.CENTER);
         outerPanel.add(topPanel, BorderLayout.SOUTH);

         add(outerPanel);
      }
      public void setTableName( String tableName )
      {
         tableNameField.setText( tableName );
      }
      /**
       * Returns the form to <NEW> with empty name and expression.
       */
      public void newPressed()
      {
         constraintCombo.setSelectedItem(NEW_ITEM);
         constraintNameField.setText("");
         expressionArea.setText("");
      }
   }

   /**
    * Plain holder for one foreign key. childColumns and parentColumns are paired by position and
    * emitted after FOREIGN KEY and REFERENCES; a null action or page size omits that clause.
    */
   class ReferentialConstraint
   {
      /**
       * Action keywords written verbatim after ON DELETE or ON UPDATE.
       */
      static final String ACTION_NO_ACTION = "NO ACTION";
      static final String ACTION_CASCADE = "CASCADE";
      static final String ACTION_RESTRICT = "RESTRICT";
      static final String ACTION_SET_DEFAULT = "SET DEFAULT";
      static final String ACTION_SET_NULL = "SET NULL";
      String constraintName;
      Vector childColumns; // list of child table columns
      // foreign table
      String tableName;
      // Primary table
      String referencedTable;
      Vector parentColumns;
      String onDeleteAction;
      String onUpdateAction;
      String indexPageSize;

      public ReferentialConstraint( String constraintName,
                                    Vector childColumns,
                                    String tableName,
                                    String referencedTable,
                                    Vector parentColumns,
                                    String onDeleteAction,
                                    String onUpdateAction,
                                    String indexPageSize )
      {
         this.constraintName = constraintName;
         this.childColumns = childColumns;
         this.tableName =  tableName;
         this.referencedTable = referencedTable;
         this.parentColumns = parentColumns;
         this.onDeleteAction = onDeleteAction;
         this.onUpdateAction = onUpdateAction;
         this.indexPageSize = indexPageSize;
      }
   }

   /**
    * Holder for a primary or unique key; type is one of the two constants and columns holds column
    * names in key order.
    */
   class UniqueConstraint
   {
      /**
       * TYPE_UNIQUE renders as UNIQUE and TYPE_PRIMARY as PRIMARY KEY; tableData allows only one
       * primary key.
       */
      static final int TYPE_UNIQUE = 0;
      static final int TYPE_PRIMARY = 1;
      String constraintName;
      int type;
      Vector columns;

      public UniqueConstraint(String name, int type, Vector columns) {
         constraintName = name;
         this.type = type;
         this.columns = columns;
      }

      public String getName() {
         return constraintName;
      }

      public int getType() {
         return type;
      }

      public Vector getColumns() {
         return columns;
      }

      public boolean isPrimary() {
         return ( type == TYPE_PRIMARY );
      }
   } // class UniqueConstraint

   /**
    * Name and raw search condition of one CHECK constraint.
    */
   class CheckConstraint
   {
     String name;
     String searchCondition;
     public CheckConstraint ( String name, String searchCondition)
     {
        this.name = name;
        this.searchCondition = searchCondition;
     }

     public void setName( String name )
     {
        this.name = name;
     }

     public void setSearchCondition ( String searchCondition )
     {
        this.searchCondition = searchCondition;
     }

     public String getName ()
     {
        return name;
     }

     public String getSearchCondition ()
     {
        return searchCondition;
     }
   }

   /**
    * Single-column model for the child side of a foreign key. It shows at most tableRowCount
    * entries of the given Vector and writes edits back into that same Vector, so the caller's list
    * changes as cells are edited.
    */
   class ReferentialConstraintChildColumnModel extends AbstractTableModel
   {
      String[] columnNames =
               { i18nManager.getString(resourceName, "TableColNames_Names_Foreign")};
      protected int m_columnsCount = columnNames.length;
      protected int m_rowCount =  0;
      protected boolean m_editable =  true;
      protected Vector m_vector;

      public ReferentialConstraintChildColumnModel(Vector columns,
              boolean editable, int tableRowCount)
      {
         m_vector = columns;
         // Rows are capped at the shorter of the list and the other grid's size. Example: 5 column
         // names against 2 parent columns give 2 rows, and entries 3 to 5 stay in the vector but
         // are not shown.
         m_rowCount  = (m_vector.size() < tableRowCount ) ?
                                   m_vector.size() : tableRowCount ;
         m_editable = editable;
         // No listener is registered yet at construction, so this notification reaches nobody;
         // JTable reads the model when setModel is called.
         fireTableChanged(null);
      }
      /**
       * The class comes from row 0; with no rows getValueAt returns an empty string, so String is
       * reported either way.
       */
      public Class getColumnClass(int c)
      {
         return getValueAt(0, c).getClass();
      }

      public int getRowCount()
      {
         return m_rowCount;
      }
      public int getColumnCount()
      {

         return m_columnsCount;
      }

      public String getColumnName(int column)
      {
         return columnNames[column];
      }

      public boolean isCellEditable( int row, int column )
      {
         return m_editable;
      }
      public Object getValueAt(int row, int column)
      {
         // Out-of-range rows read as an empty string, which lets callers index past the end, as
         // the relationship Add handler does with the parent grid.
         if(row < 0 || row >= getRowCount())
             return "";
             return (String)m_vector.elementAt(row);
      }
      public void setValueAt(Object value, int row, int col)
      {
          // <NONE> from the combo editor is stored as an empty string, which marks the row as
          // unused.
          if ( ( (String) value ).equals("<NONE>") )
                m_vector.setElementAt("",row);
          else
             m_vector.setElementAt(value, row );
      }
   }

   /**
    * Parent-side twin of the child model; it can wrap a given Vector or copy a String array.
    */
   class ReferentialConstraintParentColumnModel extends AbstractTableModel
   {
      String[] columnNames =
                { i18nManager.getString(resourceName, "TableColNames_Names_Primary") };

      protected int m_columnsCount = columnNames.length;
      protected int m_rowCount     =  0;
      protected boolean m_editable =  true;
      protected Vector m_vector;
      public ReferentialConstraintParentColumnModel(Vector columns ,
                            boolean editable, int tableRowCount)
      {
         m_vector = columns;
         m_rowCount  = (m_vector.size() < tableRowCount ) ? m_vector.size() : tableRowCount ;
         m_editable = editable;
         fireTableChanged(null);
      }
      /**
       * Array form used with metadata results: the names are copied into a new Vector, so edits do
       * not touch the array.
       */
      public ReferentialConstraintParentColumnModel(String[] columns ,
                            boolean editable, int tableRowCount)
      {
         m_vector = new Vector();
         for ( int i = 0; i < columns.length; i++ )
            m_vector.addElement(columns[i]);

         // Same cap as the Vector form: the shorter of the array and tableRowCount.
         m_rowCount  = (columns.length < tableRowCount ) ? columns.length : tableRowCount ;
         m_editable = editable;
         fireTableChanged(null);
      }
      public Class getColumnClass(int c)
      {
         return getValueAt(0, c).getClass();
      }

      public int getRowCount()
      {
         return m_rowCount;
      }
      public int getColumnCount()
      {
         return m_columnsCount;
      }

      public String getColumnName(int column)
      {
         return columnNames[column];
      }
      public boolean isCellEditable( int row, int column )
      {
         return m_editable;
      }
      public Object getValueAt(int row, int column)
      {
         if(row < 0 || row >= getRowCount())
             return "";
             return (String)m_vector.elementAt(row);
      }
      public void setValueAt(Object value, int row, int col)
      {
          if ( ( (String) value ).equals("<NONE>") )
                m_vector.setElementAt("",row);
          else
             m_vector.setElementAt(value, row );
      }
   }

   /**
    * Single-column model of key column names for the key grid.
    */
   class UniqueConstraintColumnModel extends AbstractTableModel
   {
      String[] columnNames =
               { i18nManager.getString(resourceName, "TableColNames_Names")};
      protected int m_columnsCount = columnNames.length;
      protected int m_rowCount =  0;
      protected boolean m_editable =  true;
      protected Vector m_vector;

      /**
       * Wraps a stored key's own column Vector read-only, for display when a stored key is chosen.
       */
      public UniqueConstraintColumnModel(Vector columns)
      {
         m_vector = columns;
         m_rowCount  = m_vector.size();
         m_editable = false;
         fireTableChanged(null);
      }

      /**
       * Copies the name column of the main grid into a new Vector, one row per grid row, editable,
       * so a new key starts with every column listed.
       */
      public UniqueConstraintColumnModel(JTable columnTable)
      {
         m_vector = new Vector();
         m_rowCount  = columnTable.getRowCount();
         CreateTableModel tableModel =
               (CreateTableModel)columnTable.getModel();
         for ( int i = 0; i < m_rowCount; i++ )
         {
            m_vector.addElement((String)tableModel.getValueAt(i, 0));
         }
         m_editable = true;
         fireTableChanged(null);
      }
      public Class getColumnClass(int c)
      {
         return getValueAt(0, c).getClass();
      }

      public int getRowCount()
      {
         return m_rowCount;
      }
      public int getColumnCount()
      {
         return m_columnsCount;
      }

      public String getColumnName(int column)
      {
         return columnNames[column];
      }
      public boolean isCellEditable( int row, int column )
      {
         return m_editable;
      }
      public Object getValueAt(int row, int column)
      {
         if(row < 0 || row >= getRowCount())
             return "";
             return (String)m_vector.elementAt(row);
      }
      public void setValueAt(Object value, int row, int col)
      {
          if ( ( (String) value ).equals("<NONE>") )
                m_vector.setElementAt("",row);
          else
             m_vector.setElementAt(value, row );
      }
   }

   /**
    * Model behind the main column grid: each row is one ColumnData, and the nine model columns are
    * name, type, size, scale, nulls allowed, default, identity, identity seed and identity
    * increment. Edits never change a ColumnData in place; setValueAt builds a replacement row.
    */
   class CreateTableModel extends AbstractTableModel
   {
      // "Name", "SQL Type", "Size"  "Scale" "Nulls Allowed" "Default" "Identity" "Identity_Seed" "Identity_Increment"
      String[] columnNames =
               { i18nManager.getString(resourceName, "TableColNames_Name"),
                 i18nManager.getString(resourceName, "TableColNames_SQLType"),
                 i18nManager.getString(resourceName, "TableColNames_Length"),
                 i18nManager.getString(resourceName, "TableColNames_Scale"),
                 i18nManager.getString(resourceName, "TableColNames_Null"),
                 i18nManager.getString(resourceName, "TableColNames_Default"),
                 i18nManager.getString(resourceName, "TableColNames_Identity"),
                 i18nManager.getString(resourceName, "TableColNames_Identity_Seed"),
                 i18nManager.getString(resourceName, "TableColNames_Identity_Increment")};
      protected int m_columnsCount = columnNames.length;

      protected Vector m_vector;

      public CreateTableModel()
      {
         m_vector = new Vector();
      }
      /**
       * Column classes come from row 0: with rows present the nulls-allowed and identity columns
       * report Boolean, which makes JTable use check boxes for them; with no rows every column
       * reports String.
       */
      public Class getColumnClass(int c)
      {
         return getValueAt(0, c).getClass();
      }
      public int getRowCount()
      {
         return m_vector == null ? 0 : m_vector.size();
      }
      public int getColumnCount()
      {
         return m_columnsCount;
      }

      public String getColumnName(int column)
      {
         return columnNames[column];
      }
      /**
       * Decides editing by column. Type and default need a name; size needs a type that is not
       * fixed-width; scale opens only for types outside both lists, such as DECIMAL or NUMERIC;
       * identity opens for INTEGER, SMALLINT, BIGINT, NUMERIC and DECIMAL; seed and increment open
       * only while identity is ticked; name and nulls are always editable. Example: a CHARACTER
       * row allows size but not scale, a DECIMAL row allows both.
       */
      public boolean isCellEditable( int row, int column )
      {
         switch (column)
         {
            case 1:
            case 5:
            {
               String name = (String) getValueAt(row,0);
               if ( name.equals("") )
                  return false;
               else
               {
                  return true;
               }
            }
            case 2:
            {
               String columntype = (String)getValueAt(row, 1);
               if ( columntype.equalsIgnoreCase("") )
                  return false;
               else if (  columntype.equalsIgnoreCase("INTEGER")
                 || columntype.equalsIgnoreCase("SMALLINT")
                 || columntype.equalsIgnoreCase("BIGINT")
                 || columntype.equalsIgnoreCase("DOUBLE PRECISION")
                 || columntype.equalsIgnoreCase("DATE")
                 || columntype.equalsIgnoreCase("TIME")
                 || columntype.equalsIgnoreCase("TIMESTAMP")
                 || columntype.equalsIgnoreCase("BOOLEAN")
                 )
                  return false;
               else
                  return true;
            }
            case 3:
            {
               String columntype = (String)getValueAt(row, 1);
               if ( columntype.equalsIgnoreCase("")
                 || columntype.equalsIgnoreCase("INTEGER")
                 || columntype.equalsIgnoreCase("SMALLINT")
                 || columntype.equalsIgnoreCase("BIGINT")
                 || columntype.equalsIgnoreCase("DOUBLE PRECISION")
                 || columntype.equalsIgnoreCase("DATE")
                 || columntype.equalsIgnoreCase("TIME")
                 || columntype.equalsIgnoreCase("TIMESTAMP")
                 || columntype.equalsIgnoreCase("BOOLEAN")
                 || columntype.equalsIgnoreCase("CHARACTER")
                 || columntype.equalsIgnoreCase("VARCHAR")
                 || columntype.equalsIgnoreCase("FLOAT")
                 || columntype.equalsIgnoreCase("REAL")
                 || columntype.equalsIgnoreCase("BLOB")
                 || columntype.equalsIgnoreCase("CLOB") )
                  return false;
               else if ( columntype.equalsIgnoreCase("BLOB")
                 || columntype.equalsIgnoreCase("CLOB") )
                  return true;
               else
                  return true;
            }
            case 6:
            {
                String columnname = (String)getValueAt(row, 0);
                String columntype = (String)getValueAt(row, 1);
                if ( columntype.equalsIgnoreCase("INTEGER")
                 || columntype.equalsIgnoreCase("SMALLINT")
                 || columntype.equalsIgnoreCase("BIGINT")
                 || columntype.equalsIgnoreCase("NUMERIC")
                 || columntype.equalsIgnoreCase("DECIMAL") )
                  return true;
                else
                   return false;
            }
            case 7:
            case 8:
            {
               //Identity_Seed, Identity_Increment
               Boolean identity = (Boolean)getValueAt(row, 6);
               if ( identity.booleanValue() )
                  return true;
               else
                  return false;
            }
            default:
                return true;
         }
      }

      /**
       * Reads one field of the row's ColumnData by model column; out-of-range rows and unknown
       * columns give an empty string.
       */
      public Object getValueAt(int row, int column)
      {
         if(row < 0 || row >= getRowCount())
             return "";
         ColumnData columnData = (ColumnData)m_vector.elementAt(row);
         switch(column)
         {
            case 0:
                return columnData.name;
            case 1:
                return columnData.columnType;
            case 2:
                return columnData.columnSize;
            case 3:
                return columnData.columnScale;
            case 4:
                return columnData.nullAllowed;
            case 5:
                return columnData.defaultValue;
            case 6:
                return columnData.identity;
            case 7:
                return columnData.identitySeed;
            case 8:
                return columnData.identityIncrement;
            default:
               return "";
         }
      }
      public void setValueAt(Object value, int row, int col)
      {
         switch ( col )
         {
            case 0:
            {
               // Each case copies the other eight fields from the current row into a new
               // ColumnData with the edited field replaced and stores it at the same index.
               m_vector.setElementAt( new ColumnData(
                                (String)value,
                                (String)getValueAt(row, 1),
                                (String)getValueAt(row, 2),
                                (String)getValueAt(row, 3),
                                (Boolean)getValueAt(row, 4),
                                (String)getValueAt(row, 5),
                                (Boolean)getValueAt(row, 6),
                                (String)getValueAt(row, 7),
                                (String)getValueAt(row, 8)
                                ), row);
               break;
            }
            case 1:
            {
               // Changing the type clears size, scale, identity, seed and increment so values
               // meant for the old type do not carry over. Example: a CHARACTER(10) row switched
               // to INTEGER keeps its name, nulls flag and default but has empty size and scale
               // and identity off.
               m_vector.setElementAt(new ColumnData(
                                (String)getValueAt(row, 0),
                                (String) value,
                                "",""/*columnSize,Scale*/,
                                (Boolean)getValueAt(row, 4),
                                (String)getValueAt(row, 5),
                                new Boolean(false) /*identity*/,
                                ""/*seed*/, ""/*increment*/ ), row);
            break;
            }
            case 2:
            {
               m_vector.setElementAt(new ColumnData(
                                (String)getValueAt(row, 0),
                                (String)getValueAt(row, 1),
                                (String)value /*column size*/
                                ,(String)getValueAt(row, 3) /*scale*/
                                ,(Boolean)getValueAt(row, 4),
                                (String)getValueAt(row, 5),
                                (Boolean)getValueAt(row, 6),
                                (String)getValueAt(row, 7),
                                (String)getValueAt(row, 8)
                                ), row);
                break;
            }
            case 3:
            {
               m_vector.setElementAt( new ColumnData(
                                (String)getValueAt(row, 0),
                                (String)getValueAt(row, 1),
                                (String)getValueAt(row, 2),
                                (String)value,
                                (Boolean)getValueAt(row, 4),
                                (String)getValueAt(row, 5),
                                (Boolean)getValueAt(row, 6),
                                (String)getValueAt(row, 7),
                                (String)getValueAt(row, 8)
                                ), row);
              break;
            }
            case 4:
            {
               m_vector.setElementAt(new ColumnData(
                                (String)getValueAt(row, 0),
                                (String)getValueAt(row, 1),
                                (String)getValueAt(row, 2),
                                (String)getValueAt(row, 3),
                                (Boolean)value,
                                (String)getValueAt(row, 5),
                                (Boolean)getValueAt(row, 6),
                                (String)getValueAt(row, 7),
                                (String)getValueAt(row, 8)
                                ), row);
               break;
            }
            case 5:
            {
               m_vector.setElementAt( new ColumnData(
                                (String)getValueAt(row, 0),
                                (String)getValueAt(row, 1),
                                (String)getValueAt(row, 2),
                                (String)getValueAt(row, 3),
                                (Boolean)getValueAt(row, 4),
                                (String)value,
                                (Boolean)getValueAt(row, 6),
                                (String)getValueAt(row, 7),
                                (String)getValueAt(row, 8)
                                ), row);
               break;
            }
            case 6:
            {
              m_vector.setElementAt( new ColumnData(
                                (String)getValueAt(row, 0),
                                (String)getValueAt(row, 1),
                                (String)getValueAt(row, 2),
                                (String)getValueAt(row, 3),
                                (Boolean)getValueAt(row, 4),
                                (String)getValueAt(row, 5),
                                (Boolean)value,
                                (String)getValueAt(row, 7),
                                (String)getValueAt(row, 8)
                                ), row);
               break;
            }
            case 7:
            {
               //Identity_Seed
               m_vector.setElementAt( new ColumnData(
                                (String)getValueAt(row, 0),
                                (String)getValueAt(row, 1),
                                (String)getValueAt(row, 2),
                                (String)getValueAt(row, 3),
                                (Boolean)getValueAt(row, 4),
                                (String)getValueAt(row, 5),
                                (Boolean)getValueAt(row, 6),
                                (String)value,
                                (String)getValueAt(row, 8)
                                ), row);
              break;
            }
            case 8:
            {
               //Identity_Increment
               m_vector.setElementAt( new ColumnData(
                                (String)getValueAt(row, 0),
                                (String)getValueAt(row, 1),
                                (String)getValueAt(row, 2),
                                (String)getValueAt(row, 3),
                                (Boolean)getValueAt(row, 4),
                                (String)getValueAt(row, 5),
                                (Boolean)getValueAt(row, 6),
                                (String)getValueAt(row, 7),
                                (String)value
                                ), row);
               break;
            }
         }
      }
      /**
       * New rows start as CHARACTER with size 10, nulls allowed, no default and no identity, but
       * with an empty name, so updateNextButtonState keeps Next disabled until one is entered.
       */
      public void addRow()
      {
         m_vector.addElement(new ColumnData("", "CHARACTER",
                                               "10", "",
                                               new Boolean(true),
                                               "",
                                               new Boolean(false),"", ""));
        // A null event makes JTable treat this as a full structure change and rebuild its columns,
        // which clears the cell editors set on them and the selection.
        fireTableChanged(null);
      }
      public void removeRow(int rownumber)
      {
         // rownumber must be a valid index; Vector.removeElementAt throws for one out of range.
         m_vector.removeElementAt(rownumber);
         fireTableChanged(null);
      }

      public void fireTableChanged(TableModelEvent e)
      {
         super.fireTableChanged(e);
      }
   }

   /**
    * Mouse listener on the main grid that re-runs the Next check on every click and explains why a
    * clicked size, scale, nulls-allowed or identity cell cannot be used yet. It only shows
    * messages; whether a cell opens is decided by CreateTableModel.isCellEditable.
    */
   class ColumnListener extends MouseAdapter
   {
      protected JTable m_table;

      public ColumnListener(JTable table)
      {
         m_table = table;
      }

      public void mouseClicked(MouseEvent e)
      {
         Point point = new Point(e.getX(), e.getY());
         TableColumnModel colModel = m_table.getColumnModel();
         // The clicked view column is converted to its model index, so the checks below hold even
         // after columns are dragged to new positions.
         int columnModelIndex = colModel.getColumn(
                  colModel.getColumnIndexAtX(e.getX())).getModelIndex();
         // A click below the last row gives -1; the model answers an empty name for it, so the
         // name-first message is shown.
         int row = m_table.rowAtPoint(point);
         m_table.columnAtPoint(point);
         if ( columnModelIndex < 0 )
            return;
         updateNextButtonState();
         if ( columnModelIndex == 2 )
         {
            if ( ((String)m_table.getModel().getValueAt(row, 0)).equals("") )
            {
               JOptionPane.showMessageDialog(toolsCreateTable.this,
                  i18nManager.getString(resourceName, "Specify_ColumnName_first"),
                  i18nManager.getString(resourceName, "MSG_Error"),
                  JOptionPane.ERROR_MESSAGE);
               return;
            }
            String columntype = (String)m_table.getModel().getValueAt(row, 1);
            if ( columntype.equals("") )
            {
               JOptionPane.showMessageDialog(toolsCreateTable.this,
                  i18nManager.getString(resourceName, "Specify_ColumnType_first"),
                  i18nManager.getString(resourceName, "MSG_Error"),
                  JOptionPane.ERROR_MESSAGE);
               return;
            }
            // Fixed-width types take no size, so a click in the size cell shows a message naming
            // the type.
            if (  columntype.equalsIgnoreCase("INTEGER")
               || columntype.equalsIgnoreCase("SMALLINT")
               || columntype.equalsIgnoreCase("BIGINT")
               || columntype.equalsIgnoreCase("DOUBLE PRECISION")
               || columntype.equalsIgnoreCase("DATE")
               || columntype.equalsIgnoreCase("TIME")
               || columntype.equalsIgnoreCase("TIMESTAMP")
               || columntype.equalsIgnoreCase("BOOLEAN") )
            {
               JOptionPane.showMessageDialog(toolsCreateTable.this,
                  i18nManager.getString(resourceName, "Specify_ColumnLength_NotSelected",
                  new Object[] { columntype }),
                  i18nManager.getString(resourceName, "MSG_Error"),
                  JOptionPane.ERROR_MESSAGE);
            }
         }
         if ( columnModelIndex == 3 )
         {
            if ( ((String)m_table.getModel().getValueAt(row, 0)).equals("") )
            {
               JOptionPane.showMessageDialog(toolsCreateTable.this,
                  i18nManager.getString(resourceName, "Specify_ColumnName_first"),
                  i18nManager.getString(resourceName, "MSG_Error"),
                  JOptionPane.ERROR_MESSAGE);
               return;
            }
            String columntype = (String)m_table.getModel().getValueAt(row, 1);
            if ( columntype.equals("") )
            {
               JOptionPane.showMessageDialog(toolsCreateTable.this,
                  i18nManager.getString(resourceName, "Specify_ColumnType_first"),
                  i18nManager.getString(resourceName, "MSG_Error"),
                  JOptionPane.ERROR_MESSAGE);
               return;
            }
            // Scale is refused for the fixed-width types and the length-only types; other types,
            // such as DECIMAL, pass without a message.
            if (  columntype.equalsIgnoreCase("INTEGER")
               || columntype.equalsIgnoreCase("SMALLINT")
               || columntype.equalsIgnoreCase("BIGINT")
               || columntype.equalsIgnoreCase("DOUBLE PRECISION")
               || columntype.equalsIgnoreCase("DATE")
               || columntype.equalsIgnoreCase("TIME")
               || columntype.equalsIgnoreCase("TIMESTAMP")
               || columntype.equalsIgnoreCase("BOOLEAN")
               || columntype.equalsIgnoreCase("CHARACTER")
               || columntype.equalsIgnoreCase("VARCHAR")
               || columntype.equalsIgnoreCase("FLOAT")
               || columntype.equalsIgnoreCase("REAL")
               || columntype.equalsIgnoreCase("BLOB")
               || columntype.equalsIgnoreCase("CLOB") )
            {
               JOptionPane.showMessageDialog(toolsCreateTable.this,
                  i18nManager.getString(resourceName, "Specify_ColumnScale_NotSelected",
                  new Object[] { columntype }),
                  i18nManager.getString(resourceName, "MSG_Error"),
                  JOptionPane.ERROR_MESSAGE);
            }
         }
         // The nulls-allowed cell only needs a name and a type; no type list is checked.
         if ( columnModelIndex == 4 )
         {
            if ( ((String)m_table.getModel().getValueAt(row, 0)).equals("") )
            {
               JOptionPane.showMessageDialog(toolsCreateTable.this,
                  i18nManager.getString(resourceName, "Specify_ColumnName_first"),
                  i18nManager.getString(resourceName, "MSG_Error"),
                  JOptionPane.ERROR_MESSAGE);
               return;
            }
            if ( ((String)m_table.getModel().getValueAt(row, 1)).equals("") )
            {
               JOptionPane.showMessageDialog(toolsCreateTable.this,
                  i18nManager.getString(resourceName, "Specify_ColumnType_first"),
                  i18nManager.getString(resourceName, "MSG_Error"),
                  JOptionPane.ERROR_MESSAGE);
               return;
            }
         }
         if ( columnModelIndex == 6 )
         {
            if ( ((String)m_table.getModel().getValueAt(row, 0)).equals("") )
            {
               JOptionPane.showMessageDialog(toolsCreateTable.this,
                  i18nManager.getString(resourceName, "Specify_ColumnName_first"),
                  i18nManager.getString(resourceName, "MSG_Error"),
                  JOptionPane.ERROR_MESSAGE);
               return;
            }
            String columntype = (String)m_table.getModel().getValueAt(row, 1);
            if ( columntype.equals("") )
            {
               JOptionPane.showMessageDialog(toolsCreateTable.this,
                  i18nManager.getString(resourceName, "Specify_ColumnType_first"),
                  i18nManager.getString(resourceName, "MSG_Error"),
                  JOptionPane.ERROR_MESSAGE);
               return;
            }
            // Identity is reported as unavailable for every type other than INTEGER, SMALLINT,
            // NUMERIC and DECIMAL.
            if ( ! (  columntype.equalsIgnoreCase("INTEGER")
                   || columntype.equalsIgnoreCase("SMALLINT")
                   || columntype.equalsIgnoreCase("NUMERIC")
                   || columntype.equalsIgnoreCase("DECIMAL") ) )
            {
               JOptionPane.showMessageDialog(toolsCreateTable.this,
                  i18nManager.getString(resourceName, "Specify_IdentityProperty_NotSelected",
                  new Object[] { columntype }),
                  i18nManager.getString(resourceName, "MSG_Error"),
                  JOptionPane.ERROR_MESSAGE);
            }
         }
         // Repaints header and body so any values the model replaced are drawn.
         m_table.getTableHeader().repaint();
         m_table.repaint();
      }
   }

   /**
    * One column definition as the grid and toString use it. Size, scale, default, seed and
    * increment are strings in which an empty string means not given; the two flags are Boolean
    * objects.
    */
   class ColumnData
   {
      String name;
      String columnType;
      String columnSize;
      String columnScale;
      Boolean nullAllowed;
      String defaultValue;
      Boolean identity;
      String identitySeed;
      String identityIncrement;

      public ColumnData(String name, String columnType, String columnSize,
                        String columnScale,
                        Boolean nullAllowed,
                        String defaultValue,
                        Boolean identity,
                        String identityseed,
                        String identityIncrement
                        )
      {
         this.name = name;
         this.columnType = columnType;
         this.columnSize = columnSize;
         this.columnScale = columnScale;
         this.nullAllowed = nullAllowed;
         this.defaultValue = defaultValue;
         this.identity = identity;
         this.identitySeed = identityseed;
         this.identityIncrement = identityIncrement;
      }

      /**
       * Unboxes nullAllowed; rows made by addRow or setValueAt carry a non-null value here.
       */
      public boolean isNullAllowed()
      {
         return nullAllowed ;
      }

      public boolean isIdentity()
      {
         return identity ;
      }

      public String getName()
      {
         return name;
      }
      public String getColumnType()
      {
         return columnType;
      }
      public String getColumnSize()
      {
         return columnSize;
      }

      public String getColumnScale()
      {
         return columnScale;
      }

      public String getDefaultValue()
      {
         return defaultValue;
      }
      public String getIdentitySeed()
      {
         return identitySeed;
      }
      public String getIdentityIncrement()
      {
         return identityIncrement;
      }
   }

   /**
    * Accumulates the whole definition: the qualified name, ordered columns, three tables of named
    * constraints and the optional page size and locale settings. Constraint tables are keyed by
    * constraint name, and toString renders everything as one CREATE TABLE statement.
    */
   class TableData
   {
      // Name,list of columns, constraints ( check,Primary, unique,
      // reference), property
      String name; // fully qualified table name.
      Vector columnData;
      /**
       * Hashtables keep no insertion order, so constraints of one kind are emitted in the table's
       * enumeration order, not the order they were added.
       */
      Hashtable uniqueConstraints;
      Hashtable  referentialConstraints;
      Hashtable checkConstraints;
      String tablePageSize;
      String lobPageSize;
      String countryCode;
      String languageCode;

      public TableData()
      {
         columnData = new Vector();
         uniqueConstraints = new Hashtable();
         referentialConstraints = new Hashtable();
         checkConstraints = new Hashtable();
      }

      public void setName( String name )
      {
         this.name = name;
      }
      /**
       * Returns a new Vector of the column names in order, which column models may edit without
       * touching the ColumnData list.
       */
      public Vector getAllColumnDataNamesVec()
      {
         Vector columnNames = new Vector();
         for ( Enumeration it = columnData.elements();
               it.hasMoreElements(); )
         {
            ColumnData data = (ColumnData)it.nextElement();
            columnNames.addElement(data.getName());
         }
         return columnNames;
      }

      /**
       * Same names as an array, for combo editors and row counts.
       */
      public String[] getAllColumnDataNames()
      {
         String[] returnArray = null;
         Vector columnNames = new Vector();
         for ( Enumeration it = columnData.elements();
               it.hasMoreElements(); )
         {
            ColumnData data = (ColumnData)it.nextElement();
            columnNames.addElement(data.getName());
         }
         returnArray = new String[columnNames.size()];
         columnNames.copyInto(returnArray);
         return returnArray;
      }
      /**
       * Linear search by exact, case-sensitive name; the first match is returned, or null when
       * none matches.
       */
      public ColumnData getColumnData(String name)
      {
         // Look through the column list and return the matching column
         // data, otherwise return null.
         Enumeration it= columnData.elements();
         ColumnData returnColumnData = null;
         while ( it.hasMoreElements() )
         {
            ColumnData data = (ColumnData)it.nextElement();
            if ( data.getName().equals(name) )
            {
                returnColumnData = data;
                break;
            }
         }
         return returnColumnData;
      }
      /**
       * Names must be unique; a repeat shows an error dialog and returns false without storing the
       * column.
       */
      public boolean addColumnData(String name, ColumnData column)
      {
         // If column with same name exists then return false. otherwise
         //insert into table and return true.
         if ( getColumnData(name) == null  )
         {
            columnData.addElement(column);
            return true;
         }
         else
         {
            console.showMessageDialog(
               i18nManager.getString(resourceName,"Message_cannot_add_column_samename"),
               i18nManager.getString(resourceName,"MSG_Error"),
               JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }


      // Unique constraints are of following types
      // Primary key which contains 1 or more columns.
      // unique key constraint which contains 1 or more columns.

      private boolean hasPrimaryKey(int type)
      {
         // Answers whether adding a constraint of the given type would make a second primary key:
         // only for TYPE_PRIMARY are the stored keys scanned, giving true if any is primary.
         if ( type == UniqueConstraint.TYPE_PRIMARY )
         {
            boolean hasPrimary = false;
            //Check whether primary is already present or not.
            Enumeration it = uniqueConstraints.elements();

            while ( it.hasMoreElements() )
            {
               UniqueConstraint unique  =
                            ( UniqueConstraint)it.nextElement();

              if ( unique.isPrimary() )
                  hasPrimary = true;
            }
            return hasPrimary;
         }
         return false;
      }

      /**
       * Returns true only when a constraint of that name was stored and is now removed; the
       * referential and check variants follow the same contract.
       */
      public boolean deleteUniqueConstraint ( String name )
      {
         boolean deleted = false;
         if ( uniqueConstraints.remove(name) != null )
             deleted = true;
         return deleted;
      }

      public UniqueConstraint getUniqueConstraint (String name )
      {
         return (UniqueConstraint)uniqueConstraints.get(name);
      }

      /**
       * The single-primary-key rule is checked before the duplicate-name rule, so a second primary
       * key is refused for that reason even if its name is also taken. Example: with PK1 stored as
       * primary, a primary key named PK2 is refused, while a unique key UK1 is accepted.
       */
      public boolean addUniqueConstraint( String name, UniqueConstraint constraint )
      {
         // Only one primary key is allowed.
         if ( hasPrimaryKey(constraint.getType()) )
         {
            console.showMessageDialog(
              i18nManager.getString(resourceName,"Message_cannot_add_primary_constraint_AlreadyExists"),
              i18nManager.getString(resourceName,"MSG_Error"),
              JOptionPane.ERROR_MESSAGE);
            return false;
         }
         else if ( ! uniqueConstraints.containsKey(name))
         {
            //insert a new item.
            uniqueConstraints.put(name, constraint );
            return true;
         }
         else
         {
            console.showMessageDialog(
              i18nManager.getString(resourceName,"Message_cannot_add_constraint_samename"),
              i18nManager.getString(resourceName,"MSG_Error"),
              JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }

      public boolean deleteReferentialConstraint ( String name )
      {
          boolean deleted = false;
          if ( referentialConstraints.remove(name) != null )
             deleted = true;
          return deleted;
      }

      public ReferentialConstraint getReferentialConstraint (String name )
      {
         return (ReferentialConstraint)referentialConstraints.get(name);
      }

      /**
       * Only the name is checked; any number of foreign keys may be added.
       */
      public boolean addReferentialConstraint( String name, ReferentialConstraint constraint )
      {
         // See whether constraint with that name already exists.
         if ( ! referentialConstraints.containsKey(name))
         {
            //insert a new item.
            referentialConstraints.put(name, constraint );
            return true;
         }
         else
         {
            console.showMessageDialog(
              i18nManager.getString(resourceName,"Message_cannot_add_constraint_samename"),
              i18nManager.getString(resourceName,"MSG_Error"),
              JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }

      public boolean deleteCheckConstraint ( String name )
      {
          boolean deleted = false;
          if ( checkConstraints.remove(name) != null )
             deleted = true;
          return deleted;
      }

      public CheckConstraint getCheckConstraint (String name )
      {
         return (CheckConstraint)checkConstraints.get(name);
      }

      public boolean addCheckConstraint( String name, CheckConstraint constraint )
      {


         // See whether constraint with that name already exists.
         if ( ! checkConstraints.containsKey(name))
         {
            //insert a new item.
            checkConstraints.put(name, constraint );
            return true;
         }
         else
         {
            console.showMessageDialog(
              i18nManager.getString(resourceName,"Message_cannot_add_constraint_samename"),
              i18nManager.getString(resourceName,"MSG_Error"),
              JOptionPane.ERROR_MESSAGE);
            return false;
         }
      }

      //TABLE PAGESIZE and Lob pagesize .
      public void setTablePageSize(String value)
      {
         tablePageSize = value;
      }

      public void setLobPageSize(String value)
      {
        lobPageSize = value;
      }

      public void setCountryCode(String value)
      {
        countryCode = value;
      }
      public void setLanguageCode(String value)
      {
        languageCode = value;
      }
      //GETTER methods

      public Vector getColumnDataList() { return columnData; }
      public Hashtable getUniqueConstraintList() { return uniqueConstraints; }
      public Hashtable getReferentialConstraintList() { return referentialConstraints; }
      public Hashtable getCheckConstraintList() { return checkConstraints; }
      public String getName() { return name; }

      /**
       * Replaces the list instead of clearing it, so a Vector handed out earlier by
       * getColumnDataList keeps the old rows.
       */
      public synchronized void removeAllColumnData()
      {
         columnData = new Vector();
      }
      //TABLE PAGESIZE and Lob pagesize .
      public String getTablePageSize() { return tablePageSize; }
      public String getLobPageSize() { return lobPageSize; }
      public String getCountryCode() { return countryCode; }
      public String getLanguageCode() { return languageCode; }

      /**
       * Renders the statement: CREATE TABLE name, then inside one pair of parentheses the columns,
       * key constraints, foreign keys and check constraints, each group opening with a comma when
       * it has entries, followed by the optional COUNTRY, LANGUAGE, TABLE PAGESIZE and LOB
       * PAGESIZE lines. Each of those four gets a newline even when omitted.
       */
      public String toString()
      {
         StringBuffer sb = new StringBuffer();
         sb.append("CREATE TABLE ");
         sb.append( getName()+" \n");
         Enumeration it = columnData.elements();
         int i = 0;
         sb.append("(");
         while ( it.hasMoreElements() )
         {
            // Columns are comma-separated and each ends in a newline.
            if ( i > 0)
               sb.append(", ");
            ColumnData data = (ColumnData) it.nextElement();
            sb.append(data.getName() + " ");
            sb.append(data.getColumnType() + " ");

            // Size and scale share one parenthesis opened and closed by the size test. Example:
            // VARCHAR size 20 renders as NAME VARCHAR ( 20) and DECIMAL size 10 scale 2 as AMT
            // DECIMAL ( 10, 2) .
            sb.append( ! data.getColumnSize().equals("") ? "( " : "");
            sb.append( ! data.getColumnSize().equals("") ? data.getColumnSize() : "");


            sb.append( ! data.getColumnScale().equals("") ? ", " : "");
            sb.append( ! data.getColumnScale().equals("") ? data.getColumnScale() : "");

            sb.append( ! data.getColumnSize().equals("") ? ") " : "");

            // IDENTITY constraints
            if ( data.getColumnSize().equals("") &&
                  data.getColumnScale().equals(""))
            {
               // IDENTITY with its seed and increment is written only for a row with neither size
               // nor scale. Example: INTEGER with identity on, seed 1, increment 1 and nulls off
               // gives ID INTEGER IDENTITY ( 1,1 ) NOT NULL.
               sb.append( data.isIdentity() ? "IDENTITY " : "");
               sb.append
               ( ! data.getIdentitySeed().equals("") ? "( " +
                  data.getIdentitySeed() : "");
               // The increment is written only after a seed; with a seed alone the parenthesis
               // closes after it, as in ( 5 ).
               sb.append
               ( ! data.getIdentitySeed().equals("") ? (! data.getIdentityIncrement().equals("") ? "," + data.getIdentityIncrement() + " )" : " )") : "");
            }
            // Defaults are quoted unless isNumericType accepts the type. Example: VARCHAR default
            // abc gives DEFAULT 'abc', INTEGER default 5 gives DEFAULT 5.
            sb.append(
               ! data.getDefaultValue().equals("") ?
                            "DEFAULT " + ( ! isNumericType(data.getColumnType()) ? "'" : "" )
                            + data.getDefaultValue() +
                           ( ! isNumericType(data.getColumnType()) ? "'" : ""  ) : "");

            // A false nulls-allowed flag adds NOT NULL; true adds nothing.
            sb.append( data.isNullAllowed() ?
                      "" : " NOT NULL ");
            i++;
            sb.append("\n");
         }


        //Unique constraints
        Enumeration uniqueList = uniqueConstraints.elements();
        // The leading comma joins the key group to the column list; later keys in the group are
        // separated by a comma too.
        if ( uniqueConstraints.size() > 0 )
            sb.append(",");
        i =0;
        while ( uniqueList.hasMoreElements() )
        {
           if ( i > 0 )
               sb.append(",");
           sb.append("CONSTRAINT ");
           UniqueConstraint uniqueCons =
                  (UniqueConstraint)uniqueList.nextElement();
           sb.append(uniqueCons.getName() + " ");
           // Key columns are joined with comma and space. Example: CONSTRAINT PK1 PRIMARY KEY (
           // ID) .
           sb.append(uniqueCons.getType() == UniqueConstraint.TYPE_UNIQUE ?
                      "UNIQUE " : "PRIMARY KEY ");
           Vector vector = uniqueCons.getColumns();
           sb.append( vector.size() > 0 ? "( " : "");
           for ( int j = 0; j < vector.size(); j++ )
           {
              if ( j > 0 )
                 sb.append(", ");
              sb.append((String)vector.elementAt(j));
           }
           sb.append( vector.size() > 0 ? ") " : "");
           i++;
           sb.append("\n");
        }

        // Referential constraints
        i = 0;
        Enumeration refList = referentialConstraints.elements();
        if ( referentialConstraints.size() > 0 )
           sb.append(",");
        while ( refList.hasMoreElements() )
        {
            if ( i > 0)
               sb.append(",");
            sb.append( "CONSTRAINT ");
            ReferentialConstraint refCons =
                  (ReferentialConstraint)refList.nextElement();
            sb.append( refCons.constraintName + " ");
            sb.append("FOREIGN KEY ");
            Vector childColumns = refCons.childColumns;
            int j = 0;
            // Child columns are joined with a bare comma and parent columns with comma and space;
            // ON DELETE, ON UPDATE and INDEX PAGESIZE each start a new line when present. Example:
            // CONSTRAINT FK1 FOREIGN KEY ( CUST_ID)  REFERENCES followed by the referenced table
            // and ( ID) .
            sb.append( childColumns.size() > 0 ? "( " : "");
            for ( j = 0; j < childColumns.size(); j++ )
            {
              if ( j > 0 )
                 sb.append(",");
              sb.append((String)childColumns.elementAt(j));
            }
            sb.append( childColumns.size() > 0 ? ") " : "");
            sb.append( " REFERENCES " );
            sb.append( refCons.referencedTable );
            Vector parentColumns = refCons.parentColumns;
            sb.append( parentColumns.size() > 0 ? "( " : "");
            for ( j = 0 ; j < parentColumns.size(); j++ )
            {
               if ( j > 0 )
                  sb.append(", ");
               sb.append((String)parentColumns.elementAt(j));
            }
            sb.append(parentColumns.size() > 0 ? ") " : "" );
            sb.append(( refCons.onDeleteAction != null ) ? ("\n ON DELETE "
                                    + refCons.onDeleteAction) : "");
            sb.append( (refCons.onUpdateAction != null ) ? ( "\n ON UPDATE "
                                    + refCons.onUpdateAction) : "");
            sb.append( (refCons.indexPageSize != null ) ? ( "\n INDEX PAGESIZE "
                                    + refCons.indexPageSize) : "");
            i++;
            sb.append("\n");
        } //ReferentialConstraint


        // check constraints.
        i = 0;
        Enumeration checkList = checkConstraints.elements();
        // Check constraints use a spaced comma as separator, and each condition goes inside CHECK
        // ( ... ) unchanged.
        if ( checkConstraints.size() > 0 )
            sb.append(" , ");

        while ( checkList.hasMoreElements() )
        {
            if ( i > 0 )
               sb.append(" , ");
            sb.append("CONSTRAINT ");
            CheckConstraint  checkCons = (CheckConstraint )checkList.nextElement();
            sb.append(checkCons.name + " ");
            sb.append(" CHECK (");
            sb.append(checkCons.getSearchCondition()+" ");
            sb.append(" )");
            i++;
            sb.append("\n ");
        }
        // Closes the column and constraint list; the clauses after it appear only for values that
        // were set.
        sb.append( " ) " );
        sb.append( getCountryCode() != null ? " COUNTRY " + getCountryCode() + " " : "");
        sb.append("\n");
        sb.append( getLanguageCode() != null ? " LANGUAGE " + getLanguageCode() + " " : "");
        sb.append("\n");
        sb.append( getTablePageSize() != null ? " TABLE PAGESIZE " + getTablePageSize() + " " : "");
        sb.append("\n");
        sb.append( getLobPageSize() != null ? " LOB PAGESIZE " + getLobPageSize() + " " : "");
        sb.append("\n");
        return sb.toString();
      }

      /**
       * Exact, case-sensitive match on eight numeric type names; any other spelling, lower case
       * included, counts as non-numeric and has its default quoted.
       */
      private boolean isNumericType(String dataType)
      {
         boolean numeric = false;
         if ( dataType.equals("INTEGER")
              || dataType.equals("BIGINT")
              || dataType.equals("SMALLINT")
              || dataType.equals("FLOAT")
              || dataType.equals("REAL")
              || dataType.equals("DECIMAL")
              || dataType.equals("NUMERIC")
              || dataType.equals("DOUBLE PRECISION"))
            numeric = true;
         return numeric;
      }
   }
}
