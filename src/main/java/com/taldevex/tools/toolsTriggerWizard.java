/*
 * Builds a modal Swing dialog that walks the user through seven wizard pages and assembles a
 * CREATE TRIGGER statement, which it runs on the console's JDBC connection. The constructor builds
 * every page up front with absolute positioning. The dialog itself listens to the Next, Cancel,
 * Finish and alias buttons, to the documents of the name fields and to the alias table's row
 * selection. Each Next press acts on the wizard's current index: it fills the table combo from
 * metadata, loads the chosen table's columns into a checkbox list for UPDATE triggers, and finally
 * joins every choice into SQL text in an editable area. Finish executes whatever that area then
 * holds, and the inner classes supply the checkable column list and the alias table model.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

//triggerwizard 
public class toolsTriggerWizard extends JDialog
		implements ActionListener, DocumentListener,
			   ListSelectionListener, MouseListener	
{

        /**
         * Bundle name passed to i18nManager.getString for every title, label and message,
         * including the alias table's column headers.
         */
        String resourceName = "com.taldevex.resource.resourceTriggerWizard";
        String [] transitionNames = {"OLD ROW AS", "NEW ROW AS", "OLD TABLE AS", "NEW TABLE AS"};
        /**
         * Alias type strings that actionPerformed copies into the choices of the alias table's
         * first column; the generated SQL writes the chosen string verbatim, followed by the alias
         * name typed in the second column.
         */
        String oldRowAlias = "OLD ROW AS";
	String newRowAlias = "NEW ROW AS";
	String oldTableAlias = "OLD TABLE AS";
	String newTableAlias = "NEW TABLE AS";

	JComboBox spareCombo = new JComboBox();

	// buttons
	private JButton nextButton;
	private JButton cancelButton;
	private JButton finishButton;

	// main wizard
	private toolsWizard wizard;

	//the intro page
	private JPanel introPage;

	//the table name page
	private JPanel tableNamePage;
	/**
	 * Only one of the field and the combo is created, chosen by addCombo, and the other stays
	 * null; later code tests tableNameField != null to decide which one supplies the table name.
	 */
	private JTextField tableNameField;
	private JComboBox tableNameCombo;
	private JTextField triggerNameField;

	//the action time and manipulation type page  
	private JPanel timingPage;
	private JComboBox actionTimeCombo;
	private JComboBox eventCombo;

	//the granularity page (column watched for update type, if applicable)
	private JPanel granularityPage;
	private JPanel columnPanel;	
	/**
	 * Replaced by a new JList in setColumnItems, so selectedColumns always reads the list
	 * currently shown.
	 */
	private JList columnList;
	private JComboBox granularityCombo;

	//the aliases page
	private JPanel aliasPage;
	/**
	 * The delete button starts disabled and is enabled only while valueChanged sees a selected
	 * alias row.
	 */
	private JButton addAliasButton, deleteAliasButton;
	private JTable aliasTable;
	private JTextArea whenClauseArea;

	//the begin atomic/end body page 
	private JPanel atomicPage;
	private JTextArea atomicBodyArea;	

	//the final page
	private JPanel finalPage;
	/**
	 * The user can edit this area, and Finish executes its current text rather than rebuilding the
	 * statement.
	 */
	private JTextArea finalSqlArea;

	// the console
	private toolsConsole console;

	// the database connection
	private Connection connection;

	//the index of the currently selected row in the aliases table
	private int selectedAliasRow = -1;

	private ImageIcon logoIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;
	
	/**
	 * Guard that lets addNotify grow the dialog by its insets only once, even when the native peer
	 * is created again.
	 */
	boolean addNotifyDone = false;

	/**
	 * The console is both the dialog's owner and the source of the connection. schemaName and
	 * tableName are used only when addCombo is false, to prefill the table field; in combo mode
	 * the combo starts empty and is filled from metadata on a later Next press.
	 */
	public toolsTriggerWizard(toolsConsole console, 
				  String schemaName,
				  String tableName,	
				  boolean addCombo)
	{
		// The second argument makes the dialog modal, so the setVisible(true) at the end blocks
		// the caller until the dialog is disposed.
		super(console, true);
	
		setTitle(i18nManager.getString(resourceName, "Main_Title_Wizard"));

		this.console = console;
		// The connection is read once here and reused by every metadata query and by Finish.
		this.connection  = this.console.getConnection();

		// Create the wizard
		getContentPane().setLayout(new BorderLayout());

		wizard = new toolsWizard();
		
		// A veto of the help-button change is only printed, and construction continues.
		try {
			wizard.setHelpButtonVisible(false);
		} catch (PropertyVetoException e){
		    System.err.println("Exception occurred : " + e);
		}
		
		wizard.setIgnoreDesignTime(false);	
		cancelButton = wizard.getCancelButton();
		finishButton = wizard.getFinishButton();		
		
		cancelButton.addActionListener(this);
		cancelButton.addMouseListener(this);
		finishButton.addActionListener(this);
		
		getContentPane().add(wizard, BorderLayout.CENTER);
		
		// 700x450 is treated as the content size, because addNotify later adds the window insets
		// on top of it.
		this.setSize(700,450);

		// PAGE ONE:		
		introPage = new JPanel();
		// Every page uses a null layout, so each child must be given explicit bounds with
		// setBounds or it will not appear.
		introPage.setLayout(null);

		// put the logo in the intro page
		JPanel logoPanel = new JPanel();
		logoPanel.setLayout(new BorderLayout());
		logoPanel.add( new JLabel( logoIcon ));
		logoPanel.setBounds(20,20,160,360);

		// put the text in the intro page				
		String wizardText = i18nManager.getString(resourceName, "R_Message");	
		JTextArea welcomeTextArea = new JTextArea(wizardText);
	
		welcomeTextArea.setBorder( new EmptyBorder(5,10,5,10)
		  );	
		welcomeTextArea.setEditable(false); 
		welcomeTextArea.setBackground( getBackground());
		welcomeTextArea.setBounds( 190, 60, 440, 380);

		introPage.add(logoPanel);
		introPage.add(welcomeTextArea);			

		wizard.add(introPage, BorderLayout.CENTER);

		// PAGE 2:
		tableNamePage = new JPanel();
		tableNamePage.setLayout( null);

		// put the logo in this page
		JPanel logoPanel2 = new JPanel();

		logoPanel2.setLayout(new BorderLayout());
		logoPanel2.add( new JLabel( logoIcon));
		logoPanel2.setBounds(20,20,160,360);
		
		// text of this page
		String message3a = i18nManager.getString( resourceName, "Table2_Message");
		JTextArea message3ATextArea = new JTextArea(message3a);

		message3ATextArea.setBorder( new EmptyBorder(5,10,5,10));
		message3ATextArea.setEditable( false);
		message3ATextArea.setBackground( getBackground());
		message3ATextArea.setBounds( 190, 40, 400, 100);
		tableNamePage.add( message3ATextArea);

		JPanel tableNamePanel;
		tableNamePanel =new JPanel();
		tableNamePanel.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5));

		//"set the name of the table on which this trigger will be created"
		if( ! addCombo)
		{	tableNameField = new JTextField(new PlainDocument(), schemaName + '.' + tableName, 30);
			tableNameField.setPreferredSize( new Dimension(30,22));
			// This listener drives enabling of the Next button through insertUpdate and
			// removeUpdate.
			tableNameField.getDocument().addDocumentListener(this);
		}
		else
			tableNameCombo = new JComboBox();
	
		// append the combo box or the field
		if(tableNameField!=null)
		{	tableNamePanel.add( tableNameField);
		}
		else
			tableNamePanel.add( tableNameCombo);
	
        	tableNamePanel.setBorder( new CompoundBorder
			( new TitledBorder( new EtchedBorder(), i18nManager.getString( resourceName, "TABLE_Name")), 
				new EmptyBorder( new Insets( 2,2,2,2))));
		tableNamePanel.setBounds( 190, 150, 350, 80);

		//"set the name of the trigger to be defined or altered"
		JPanel triggerNamePanel;
		triggerNamePanel =new JPanel();
		triggerNamePanel.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5));

		// The trigger name starts empty, so the name checks hold Next disabled until the user
		// types one.
		triggerNameField = new JTextField(new PlainDocument(), null, 30);
		triggerNameField.setPreferredSize( new Dimension(30,22));
		triggerNameField.getDocument().addDocumentListener(this);

		triggerNamePanel.add( triggerNameField);
	
		triggerNamePanel.setBorder( new CompoundBorder
			( new TitledBorder( new EtchedBorder(), i18nManager.getString( resourceName, "Label_Trigger_Name")), 
				new EmptyBorder( new Insets( 2,2,2,2))));
		triggerNamePanel.setBounds( 190, 240, 350, 80);

		tableNamePage.add(logoPanel2);
		tableNamePage.add( tableNamePanel);
		tableNamePage.add( triggerNamePanel);
		wizard.add( tableNamePage, BorderLayout.CENTER);		
				
		// The listener is added here, so actionPerformed runs on every Next press and reacts to
		// the wizard's current index.
		nextButton = wizard.getNextButton(); 		
		nextButton.addActionListener(this);

		// PAGE 3
		timingPage = new JPanel();
		timingPage.setLayout( null);

		// put the logo in this page
		JPanel logoPanel3 = new JPanel();

		logoPanel3.setLayout(new BorderLayout());
		logoPanel3.add( new JLabel( logoIcon));
		logoPanel3.setBounds(20,20,160,360);
		
		// text of this page
		String message4a = i18nManager.getString( resourceName, "Table3_Message");
		JTextArea message4ATextArea = new JTextArea(message4a);

		message4ATextArea.setBorder( new EmptyBorder(5,10,5,10));
		message4ATextArea.setEditable( false);
		message4ATextArea.setBackground( getBackground());
		message4ATextArea.setBounds( 190, 40, 400,70);

		//panel for action time selection
		JPanel actionTimePanel;
		actionTimePanel = new JPanel();
		actionTimePanel.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5));
	
		// These strings go straight into the SQL text, and the alias logic compares them with
		// BEFORE and AFTER, ignoring case.
		String [] actionTimes = {"BEFORE", "AFTER"};
		actionTimeCombo = new JComboBox( actionTimes);  
		actionTimePanel.add( actionTimeCombo);
	
		actionTimePanel.setBorder( new CompoundBorder
			( new TitledBorder( new EtchedBorder(), i18nManager.getString( resourceName, "Title_Trigger_Action_Time")), 
				new EmptyBorder( new Insets( 2,2,2,2))));
		actionTimePanel.setBounds( 190, 150, 350,80);

		//panel for manipulation type selection
		JPanel manipulationPanel = new JPanel();

		// select the event that fires the trigger
		manipulationPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5));
	
		// UPDATE, compared ignoring case, is the only event that loads the table's columns and
		// adds an OF column list to the statement.
		String [] events = {"INSERT", "UPDATE", "DELETE"};
		eventCombo = new JComboBox( events);
	   	manipulationPanel.add( eventCombo);
	
		manipulationPanel.setBorder( new CompoundBorder
			( new TitledBorder( new EtchedBorder(), i18nManager.getString( resourceName, "Title_Trigger_Event")), 
				new EmptyBorder( new Insets( 2,2,2,2))));
		manipulationPanel.setBounds( 190, 240, 350, 80);

		timingPage.add(logoPanel3);
		timingPage.add( message4ATextArea);
		timingPage.add( actionTimePanel);
		timingPage.add( manipulationPanel);
		wizard.add( timingPage);


		// PAGE 4:
		granularityPage = new JPanel();
		granularityPage.setLayout( null);

		// put the logo in this page
		JPanel logoPanel4 = new JPanel();

		logoPanel4.setLayout(new BorderLayout());
		logoPanel4.add( new JLabel( logoIcon));
		logoPanel4.setBounds(20,20,160,360);
		
		// text of this page (on top of checkListPanel)
		String message5a = i18nManager.getString( resourceName, "Table4_Message");
		JTextArea message5ATextArea = new JTextArea(message5a);

		message5ATextArea.setEditable( false);
		message5ATextArea.setBackground( getBackground());
		message5ATextArea.setBounds( 190, 40, 470,70);
		granularityPage.add( message5ATextArea);

		//panel for listing columns of selected table
		columnPanel = new JPanel();
		columnPanel.setLayout(new BorderLayout());
		// Placeholder list with an empty model; setColumnItems swaps in a populated list when an
		// UPDATE trigger reaches the column step.
		columnList = new JList(); 
		JScrollPane columnScroll= new JScrollPane(columnList);
		columnPanel.add(columnScroll);
		
		columnPanel.setBorder
			(new CompoundBorder(new TitledBorder
			(i18nManager.getString( resourceName, "GeneratedList_Title")),		
				new EtchedBorder(EtchedBorder.LOWERED)));
		columnPanel.setBounds(190, 120, 470, 140);

		JPanel granularityPanel;
		granularityPanel =new JPanel();

		// Set the granularity of the trigger
		granularityPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 5, 5));
	
		// Besides being written into the SQL, the granularity chooses which alias types the
		// add-alias branch offers, row aliases or table aliases.
		String [] granularities = {"FOR EACH ROW", "FOR EACH STATEMENT"};
		granularityCombo = new JComboBox( granularities);
		granularityPanel.add(granularityCombo);

		granularityPanel.setBorder( new CompoundBorder
			( new TitledBorder( new EtchedBorder(), i18nManager.getString( resourceName, "Title_Trigger_Action")), 
				new EmptyBorder( new Insets( 2,2,2,2))));
		granularityPanel.setBounds( 190, 270, 470,70);

		granularityPage.add( logoPanel4);
		granularityPage.add( columnPanel);
		granularityPage.add( granularityPanel);
		wizard.add( granularityPage);

		// PAGE 5:
		aliasPage = new JPanel();
		aliasPage.setLayout( null);

		// put the logo in this page
		JPanel logoPanel5 = new JPanel();

		logoPanel5.setLayout(new BorderLayout());
		logoPanel5.add( new JLabel( logoIcon));
		logoPanel5.setBounds(20,20,160,360);
		
		// text of this page
		String message6a = i18nManager.getString( resourceName, "Table5_Message");
		JTextArea message6ATextArea = new JTextArea(message6a);

		message6ATextArea.setBorder( new EmptyBorder(5,10,5,10));
		message6ATextArea.setEditable( false);
		message6ATextArea.setBackground( getBackground());
		message6ATextArea.setBounds( 190, 40, 400,70);
		aliasPage.add( message6ATextArea);

		//the panel for the table of aliases
		JPanel aliasPanel;
		aliasPanel =new JPanel();
		aliasPanel.setLayout( new BorderLayout());

		aliasPanel.setBorder( new TitledBorder( i18nManager.getString( resourceName, "SP_Parameters_Alias_Title")));

		JPanel aliasTablePanel;
		aliasTablePanel = new JPanel();
		aliasTablePanel.setLayout( new BorderLayout());

		// the table
		AliasTableModel aliasTableModel = new AliasTableModel();

		// The model starts with no rows, so no REFERENCING clause is generated unless the user
		// adds an alias.
		aliasTable = new JTable( aliasTableModel); 
		aliasTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS);
		// With single selection, the minimum selection index read in valueChanged is the only
		// selected row.
		aliasTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		//the dialog tracks the row selection 
		aliasTable.getSelectionModel().addListSelectionListener( this );		
	
		JScrollPane aliasTablePane = new JScrollPane(aliasTable); 
		aliasTablePanel.setBorder( new BevelBorder(BevelBorder.LOWERED, Color.white, Color.gray));
		aliasTablePanel.add( aliasTablePane, BorderLayout.CENTER);
		aliasPanel.add( aliasTablePanel, BorderLayout.CENTER);

		//the panel for the buttons associated with the table of aliases
		JPanel aliasTableButtonPanel = new JPanel();
		aliasTableButtonPanel.setLayout( new FlowLayout( FlowLayout.RIGHT, 5, 5));

		addAliasButton = new JButton(i18nManager.getString(resourceName, "TableButton_Add"));
		addAliasButton.addActionListener(this);
		deleteAliasButton = new JButton(i18nManager.getString(resourceName, "TableButton_Delete"));	
		deleteAliasButton.setEnabled(false);
		deleteAliasButton.addActionListener(this);
	
		aliasTableButtonPanel.add( addAliasButton);
		aliasTableButtonPanel.add( deleteAliasButton);
		aliasPanel.add( aliasTableButtonPanel, BorderLayout.SOUTH);		

		aliasPanel.setBounds(190, 120, 400, 140);

		//panel for the WHEN clause on the aliases page
		JPanel whenClausePanel = new JPanel();
		whenClausePanel.setLayout( new BorderLayout());

		whenClausePanel.setBorder( new CompoundBorder( new TitledBorder( new EtchedBorder(), i18nManager.getString( resourceName, "Label_Trigger_When_Clause")),
						new EmptyBorder( new Insets( 2,2,2,2))));
	
		// Text typed here is appended after WHEN only when it is non-empty.
		whenClauseArea = new JTextArea();
		JScrollPane whenClauseAreaScrollPane = new JScrollPane();	
		whenClauseAreaScrollPane.getViewport().add( whenClauseArea);

		whenClausePanel.add( whenClauseAreaScrollPane, BorderLayout.CENTER);	
	
		whenClausePanel.setBounds( 190, 270, 400, 70);
	
		// append all the subpanels 
		aliasPage.add( logoPanel5);
		aliasPage.add( aliasPanel);
		aliasPage.add( whenClausePanel);
		wizard.add( aliasPage);

		// PAGE 6: ATOMIC PAGE
		atomicPage = new JPanel();
		atomicPage.setLayout( null);

		// put the logo in this page
		JPanel logoPanel6 = new JPanel();

		logoPanel6.setLayout(new BorderLayout());
		logoPanel6.add( new JLabel( logoIcon));
		logoPanel6.setBounds(20,20,160,360);
		
		// text of this page
		String message7a = i18nManager.getString( resourceName, "Table6_Message");
		JTextArea message7ATextArea = new JTextArea(message7a);

		message7ATextArea.setBorder( new EmptyBorder(5,10,5,10));
		message7ATextArea.setEditable( false);
		message7ATextArea.setBackground( getBackground());
		message7ATextArea.setBounds( 190, 40, 400,70);
		atomicPage.add( message7ATextArea);

		//the panel for the body of the atomic clause 
		JPanel atomicBodyPanel;
		atomicBodyPanel =new JPanel();
		atomicBodyPanel.setLayout( new BorderLayout());

		atomicBodyPanel.setBorder( new CompoundBorder( new TitledBorder( new EtchedBorder(), i18nManager.getString( resourceName, "Label_Trigger_BeginAtomic")),
						new EmptyBorder( new Insets( 2,2,2,2))));
	
		// A non-empty body is wrapped between "begin atomic" and "end" in the generated statement.
		atomicBodyArea = new JTextArea();
		JScrollPane atomicBodyAreaScrollPane = new JScrollPane();	
		atomicBodyAreaScrollPane.getViewport().add( atomicBodyArea);
		atomicBodyPanel.add( atomicBodyAreaScrollPane, BorderLayout.CENTER);	
	
		atomicBodyPanel.setBounds( 190, 120, 400, 200);
	
		// append all the subpanels 
		atomicPage.add( logoPanel6);
		atomicPage.add( atomicBodyPanel);
		wizard.add( atomicPage);

		// PAGE 7: FINAL PAGE
		finalPage = new JPanel();
		finalPage.setLayout( null);

		// put the logo in this page
		JPanel logoPanel7 = new JPanel();

		logoPanel7.setLayout(new BorderLayout());
		logoPanel7.add( new JLabel( logoIcon));
		logoPanel7.setBounds(20,20,160,360);
		
		// text of this page
		String message8a = i18nManager.getString( resourceName, "Table7_Message");
		JTextArea message8ATextArea = new JTextArea(message8a);

		message8ATextArea.setBorder( new EmptyBorder(5,10,5,10));
		message8ATextArea.setEditable( false);
		message8ATextArea.setBackground( getBackground());
		message8ATextArea.setBounds( 190, 40, 400,70);
		finalPage.add( message8ATextArea);

		//the panel for the generated sql statement 
		JPanel finalSqlPanel;
		finalSqlPanel =new JPanel();
		finalSqlPanel.setLayout( new BorderLayout());

		finalSqlPanel.setBorder( new CompoundBorder( new TitledBorder( new EtchedBorder(), i18nManager.getString( resourceName, "Label_Trigger_Final")),
		   new EmptyBorder( new Insets( 2,2,2,2))));
	
		finalSqlArea = new JTextArea();
		JScrollPane finalSqlAreaScrollPane = new JScrollPane();	
		finalSqlAreaScrollPane.getViewport().add( finalSqlArea);

		finalSqlPanel.add( finalSqlAreaScrollPane, BorderLayout.CENTER);	
		finalSqlPanel.setBounds( 190, 120, 400, 200);
	
		// append all the subpanels 
		finalPage.add( logoPanel7);
		finalPage.add( finalSqlPanel);
		wizard.add( finalPage);

		// Centering and the fixed size are set before setVisible, because the modal setVisible
		// call does not return until the dialog closes.
		setLocationRelativeTo(console);

		setResizable(false);

		setVisible(true);	

	}

	// get a list of all the tables contained within the catalog.
	// if some error occurs than a null String[] is returned. 
	private String[] loadTableNames( )
	{
		// Stays null if metadata access fails, which tells fillTableCombo to leave the combo
		// untouched; with no tables it becomes an empty array instead.
		String [] tableNames = null;
		// The wait cursor is restored in the finally block, so an SQLException cannot leave it
		// showing.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			Vector tables = new Vector( );

			DatabaseMetaData dmd = this.connection.getMetaData();
			String qs = dmd.getIdentifierQuoteString();

			// Null catalog, schema and name patterns do not narrow the search, so every table of
			// type TABLE visible through the connection is listed.
			ResultSet rs = dmd.getTables( null, null, null, 
							  new String[] {"TABLE"});

			// build quoted schema.table names
			while(rs.next()) {
			        String schemaName = rs.getString( "TABLE_SCHEM");
				String tableName = rs.getString("TABLE_NAME");
				// Each part is wrapped in the driver's quote string, so schema APP and table T1
				// with quote " give "APP"."T1"; actionPerformed strips those quotes again before
				// loading columns.
				String fqTableName = new StringBuffer()
				    .append(qs)
				    .append( schemaName)
				    .append(qs)
				    .append(".")
				    .append(qs)
				    .append( tableName)
				    .append(qs)
				    .toString();
				tables.addElement( fqTableName);
			}

			tableNames = new String[ tables.size()];
			tables.copyInto( tableNames);
	     	}
	        catch( SQLException sqle) 
		{ 
		      // The console reports the failure, and the method then returns null.
		      console.handleSQLException(sqle); 
		}	
		finally 
		{
			setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} 			

		return tableNames;	
	}

	public void mousePressed( MouseEvent evt )
    	{}
  
    	public void mouseReleased( MouseEvent evt )
    	{}
  
    	public void mouseEntered( MouseEvent evt )
    	{}
  
    	public void mouseExited( MouseEvent evt )
    	{}
  
    	/**
    	 * Registered only on the Cancel button, so a click there disposes the dialog, as the
    	 * cancel branch of actionPerformed also does.
    	 */
    	public void mouseClicked( MouseEvent evt )
    	{ this.dispose();
        }
	
	/**
	 * Tracks the alias table's single selected row so the delete branch knows which row to remove,
	 * and enables the delete button only while a row is selected.
	 */
	public void valueChanged( ListSelectionEvent e ) 
	{	ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	
		if( lsm.isSelectionEmpty() ) 
		{	selectedAliasRow = -1;
			deleteAliasButton.setEnabled( false);
         	} 
		else 
		{	selectedAliasRow = lsm.getMinSelectionIndex();
			deleteAliasButton.setEnabled( true);
		}	
  	}
		
    	/* this one must be implemented for a documentListener to work. */
  	public void changedUpdate( DocumentEvent evt )
	{ 
	}
	
	/* this one must be implemented for a documentListener to work */
  	public void removeUpdate( DocumentEvent evt )
    	{
    		// A document's end position sits one past its text, so an end offset of 1 means the
    		// edit just emptied that field. On the name page, index 1, emptying a required field
    		// disables Next; in combo mode only the trigger name is required.
    		Document doc = evt.getDocument();
    
		if( tableNameField!=null && doc.getEndPosition().getOffset() == 1 && 
	            wizard.getSelectedIndex() == 1 && ((triggerNameField.getText().length() == 0) || (tableNameField.getText().length() == 0)))
		{
			wizard.setNextEnabled( false);
   		}
		else if( doc.getEndPosition().getOffset() == 1 && wizard.getSelectedIndex() == 1 && triggerNameField.getText().length() == 0)
		{		wizard.setNextEnabled( false);
		}
	}

	/* this one must be implemented for a documentListener to work */
  	public void insertUpdate( DocumentEvent evt )
  	{ 
		// An end offset above 1 means the field now holds text. Next is enabled only when every
		// required field on the name page is non-empty: both fields in text-field mode, or only
		// the trigger name in combo mode.
		Document doc = evt.getDocument();

		if( tableNameField!=null && doc.getEndPosition().getOffset()> 1 && 
		    wizard.getSelectedIndex() == 1 && triggerNameField.getText().length() > 0 && tableNameField.getText().length() > 0)
		{	wizard.setNextEnabled( true);
		}
		else if( tableNameField == null && doc.getEndPosition().getOffset()> 1 && wizard.getSelectedIndex() == 1 && 
			 triggerNameField.getText().length() > 0)
		{	wizard.setNextEnabled( true);
		}
	}

	/**
	 * Installs a combo editor holding the given choices for the whole column, so every row's alias
	 * type picks from the latest list. An empty Vector yields a combo with no entries.
	 */
	private void setColumnEditor( TableColumn column, Vector choices)
	{
		final JComboBox combo = new JComboBox(choices);
		column.setCellEditor(new DefaultCellEditor(combo));
	}	

	/**
	 * Appends the quoted schema.table names to the combo; when loadTableNames returns null after
	 * an error, the combo is left as it was.
	 */
	void fillTableCombo()
	{
		String [] items = loadTableNames();
		if( items == null)
			return;
		// add the table names to the combo box
		for(int i=0; i < items.length; i++)
		{	
        	 	tableNameCombo.addItem(items[i]);
		}
	}

	/**
	 * Dispatches on the event source. Next presses are further split by the wizard's current
	 * index, so the order of the branches below follows the page order.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();
		// Reused as scratch storage for whichever combo value a branch is currently testing.
		String selectedValue = "";

		if( source == nextButton)
		{	
			// On the name page with no trigger name yet: combo mode loads the table list and
			// disables Next; text-field mode disables Next when either field is empty.
			if( wizard.getSelectedIndex() == 1 && triggerNameField.getText().length() == 0)
			{	
				if( tableNameField == null)
				{	fillTableCombo();
					wizard.setNextEnabled( false);	
				}
				else if( tableNameField.getText().length() == 0 || triggerNameField.getText().length() == 0)
				{	wizard.setNextEnabled( false);
				}
			}

			// for an UPDATE trigger the columns of the table are loaded
			else if( wizard.getSelectedIndex() == 3 )
			{	selectedValue = (String)eventCombo.getSelectedItem();

				try
				{	if( selectedValue.equalsIgnoreCase("UPDATE"))
					{	if( tableNameField == null)
						{	String qs = this.connection.getMetaData().getIdentifierQuoteString();
							loadColumns( ((String)tableNameCombo.getSelectedItem()).replace( qs, ""));
						}
						else
							loadColumns( tableNameField.getText());
					}
				}
				catch( SQLException sqle)
				{	this.console.handleSQLException( sqle );
				}
			}

			else if( wizard.getSelectedIndex() == 4 )
			{	addAliasButton.setEnabled( true);
			}

			else if( wizard.getSelectedIndex() == 6 )
			{
				// build the CREATE TRIGGER statement
				StringBuffer text = new StringBuffer(); 
				Vector columns;
				text.append("CREATE TRIGGER");

				text.append(" " + triggerNameField.getText() + '\n');
				text.append(" " + (String)actionTimeCombo.getSelectedItem());
		                text.append(" " + (String)eventCombo.getSelectedItem() + '\n');

				// The column Vector is fetched only when the event is UPDATE, because of
				// short-circuit evaluation; if no column is checked, the OF clause is omitted.
				if( ((String)eventCombo.getSelectedItem()).equalsIgnoreCase("UPDATE") && (columns = this.selectedColumns()).size() > 0)
				{	text.append( " OF ( ");
					for(int i=0; i< columns.size(); i++) 
					{	if( i > 0) 
							text.append(", ");
						text.append( (String)columns.elementAt(i));
					}	
					text.append(" ) \n " );
				}

				// The text-field branch adds no newline after the table name, while the combo
				// branch ends its line with one.
				if( tableNameField != null) 
					text.append( " ON " + tableNameField.getText());
				else
					text.append( " ON " + (String)tableNameCombo.getSelectedItem()  + '\n');

				int aliasTableRowNumber = this.aliasTable.getRowCount();

				if( aliasTableRowNumber > 0)
				{	aliasTable.editCellAt( 0, 1);	
					text.append(" REFERENCING");

					for(int i=0; i< aliasTableRowNumber; i++) 
					{	
						// A row whose alias type is still empty adds nothing; each other row adds
						// its type followed by its alias name, such as " NEW ROW AS N".
						if( !((String)aliasTable.getValueAt(i,0)).equals(""))
						{	 
							text.append(" " + (String)aliasTable.getValueAt(i,0));
							text.append(" " + (String)aliasTable.getValueAt(i,1));
						}	
					}
					text.append( "\n" );
				}

				text.append( " " + (String)granularityCombo.getSelectedItem() + '\n');

				if( whenClauseArea.getText().length() > 0) 
				{	text.append( "WHEN ");
					text.append( whenClauseArea.getText() + " \n");
				}
				
				if( atomicBodyArea.getText().length() > 0) 
				{	text.append(" begin atomic\n");
					text.append( atomicBodyArea.getText() + " \n");
					text.append("end \n");
				}

				// The finished text is only displayed here; Finish later runs whatever text the
				// area holds at that moment.
				finalSqlArea.setText( text.toString());

			}
	
		} //source == nextButton

		// if the user wants to add a new alias we have to set all necessary entries in
		// the combo box
		else if( source == addAliasButton)
		{	aliasTable.editCellAt( 0, 0);	
			aliasTable.removeEditor();
            		((AliasTableModel)aliasTable.getModel()).addRow();

			// provide entries for combo box
			Vector aliases = new Vector();
			// Alias choices depend on granularity, then action time, then event. A row trigger
			// gets NEW ROW for INSERT, both row aliases for UPDATE and OLD ROW for DELETE, and the
			// same mapping with table aliases applies to an AFTER statement trigger.
			selectedValue = (String)granularityCombo.getSelectedItem();

			if( selectedValue.equalsIgnoreCase("FOR EACH STATEMENT"))
			{	selectedValue = (String)actionTimeCombo.getSelectedItem();
				
				// For a BEFORE statement trigger the add button is disabled and aliases stays
				// empty, even though the new row has already been added.
				if( selectedValue.equalsIgnoreCase("BEFORE"))
				{	addAliasButton.setEnabled( false);
				}				
				else if( selectedValue.equalsIgnoreCase("AFTER"))
				{	addAliasButton.setEnabled( true);
					selectedValue = (String)eventCombo.getSelectedItem();
					if( selectedValue.equalsIgnoreCase("INSERT"))
					{	aliases.removeAllElements();
						aliases.addElement( this.newTableAlias);
					}
					else if( selectedValue.equalsIgnoreCase("UPDATE"))
					{	aliases.removeAllElements();
						aliases.addElement( this.newTableAlias);
						aliases.addElement( this.oldTableAlias);
					}
					else if( selectedValue.equalsIgnoreCase("DELETE"))
					{	aliases.removeAllElements();
						aliases.addElement( this.oldTableAlias);
					}
				}	
			}
			else if( selectedValue.equalsIgnoreCase("FOR EACH ROW"))
			{	selectedValue = (String)actionTimeCombo.getSelectedItem();

				if( selectedValue.equalsIgnoreCase("BEFORE"))
				{	selectedValue = (String)eventCombo.getSelectedItem();

					if( selectedValue.equalsIgnoreCase("INSERT"))
					{	aliases.removeAllElements();
						aliases.addElement( this.newRowAlias);
					}
					else if( selectedValue.equalsIgnoreCase("UPDATE"))
					{	aliases.removeAllElements();
						aliases.addElement( this.newRowAlias);
						aliases.addElement( this.oldRowAlias);
					}

					else if( selectedValue.equalsIgnoreCase("DELETE"))
					{	aliases.removeAllElements();
						aliases.addElement( this.oldRowAlias);
					}

				}

				else if( selectedValue.equalsIgnoreCase("AFTER"))
				{	selectedValue = (String)eventCombo.getSelectedItem();

					if( selectedValue.equalsIgnoreCase("INSERT"))
					{	aliases.removeAllElements();
						aliases.addElement( this.newRowAlias);
					}
					else if( selectedValue.equalsIgnoreCase("UPDATE"))
					{	aliases.removeAllElements();
						aliases.addElement( this.newRowAlias );
						aliases.addElement( this.oldRowAlias);
					}
					else if( selectedValue.equalsIgnoreCase("DELETE"))
					{	aliases.removeAllElements();
						aliases.addElement( this.oldRowAlias);
					}
				}	
			}
			
			// Column 0 gets a fresh editor on every add, so the choices follow the current page
			// selections for all rows.
			setColumnEditor(aliasTable.getColumnModel().getColumn(0), aliases);

			aliasTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			//the dialog tracks the row selection 
			aliasTable.getSelectionModel().addListSelectionListener( this );		
			// Adding a row clears the remembered selection, so a delete needs a new row selection
			// first.
			selectedAliasRow = -1;
		}

		else if( source == this.cancelButton)
		{	dispose();
		}

		else if( source == this.finishButton)
		{	String sqlStatement = this.finalSqlArea.getText();	
			Statement jdbcStmt = null;

			try
			{
				jdbcStmt = this.connection.createStatement();
				jdbcStmt.executeUpdate( sqlStatement);
	
				JOptionPane.showMessageDialog( this, i18nManager.getString( resourceName,  "MSG_TRIGGER_Created_OK", new Object[] { this.triggerNameField.getText()}),
								       i18nManager.getString( resourceName , "MSG_HEADER_CREATE_TRIGGER"), JOptionPane.INFORMATION_MESSAGE);
				this.console.getCatalogViewer();
				this.dispose();
			}
			catch (SQLException e)	
			{	JOptionPane.showMessageDialog( this, e.getMessage().trim(), Integer.toString( e.getErrorCode()) + " - " + e.getSQLState(), 
							       JOptionPane.ERROR_MESSAGE );
			}
		}

		else if( source== this.deleteAliasButton && aliasTable.getRowCount() > 0 && selectedAliasRow != -1)
		{	aliasTable.editCellAt( 0, 0);	
			aliasTable.removeEditor();
            		((AliasTableModel)aliasTable.getModel()).removeRow( selectedAliasRow);
			selectedAliasRow = -1;	
		}
	}

	/**
	 * The size is read before the peer exists, when getInsets may still be zero. The first real
	 * call then adds the insets, so insets of 30 at top and 4 on each other side turn 700x450 into
	 * 708x484.
	 */
	public void addNotify()
	{	Dimension size = getSize();
		super.addNotify();
		if(addNotifyDone) 
			return;
		addNotifyDone = true;
		Insets insets = getInsets();
		setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// given the table name, load the columns of the list
	void loadColumns( String tableName) throws SQLException
	{
		String schemaName = null;
		String actualTableName = null;

		int index;
		if( (index= tableName.indexOf( ".")) != -1)
		{	schemaName = tableName.substring( 0, index);
			actualTableName = tableName.substring( index+1, tableName.length());
		}
		else
		{	actualTableName = tableName;
		}

		DatabaseMetaData dmd = this.connection.getMetaData();
		String qs = dmd.getIdentifierQuoteString();

		Vector columns = new Vector();

		// 1. query metadata to get the column names of the selected table
		ResultSet rs = dmd.getColumns( null, schemaName, actualTableName, null );
				 
		while( rs.next() ) 
		{	String columnTableName = rs.getString("TABLE_NAME");
			String columnName = rs.getString("COLUMN_NAME");
			// Each column name is wrapped in the identifier quote string, so the names returned by
			// selectedColumns can be written straight into the OF clause.
			String fullColName = qs + columnName + qs;
			columns.addElement(fullColName);
		}
         
	        //2. Create array of <columns, false>
         	ColumnArray[] arr = new ColumnArray[columns.size()];
         	for(int k=0; k < arr.length; k++)
			 arr[k] = new ColumnArray((String)columns.elementAt(k));

         	//3. Now call setColumnItems with the array to show the columns
	        setColumnItems( arr);
   }

	/**
	 * Rebuilds the column area from scratch on each call: the old content is removed and a new
	 * list is wired with the type-ahead and check listeners, then laid out again before the data
	 * is set.
	 */
	private void setColumnItems( ColumnArray[] cols)
	{
		this.columnPanel.removeAll();
		columnList = new JList();

		//This class adds the type-ahead capability to the JList
		toolsListSearcher typeAheadSearcher = new toolsListSearcher( this.columnList);
		columnList.addKeyListener( typeAheadSearcher );

        	// The renderer draws each ColumnArray as a check box showing its selected flag, and
        	// CheckListener flips that flag.
        	CheckListCellRenderer cellRenderer = new CheckListCellRenderer();  
	
        	columnList.setCellRenderer(cellRenderer);
        	columnList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );  
	
        	CheckListener clCheckListener = new CheckListener(columnList, this);

        	columnList.addMouseListener(clCheckListener);
        	columnList.addKeyListener(clCheckListener);
		JScrollPane columnPanelScrollPane = new JScrollPane();
		
		columnPanelScrollPane.getViewport().add(columnList);
		this.columnPanel.add(columnPanelScrollPane, BorderLayout.CENTER);
		columnPanel.revalidate();	
	
        	//fills the lists box with the columns 
        	columnList.setListData(cols);
	} 

	/**
	 * Returns the names of checked entries in list order, for example "C1" and "C3" when the first
	 * and third of three columns are checked. Before any columns are loaded the list model is
	 * empty and the Vector comes back empty.
	 */
	Vector selectedColumns()
	{
        	ListModel model = columnList.getModel();	// to get the selected column
         	Vector selectedCols = new Vector(); 		// to return to User 

        	for(int k = 0; k < model.getSize(); k++)
		{	ColumnArray col = (ColumnArray)model.getElementAt(k);
            		if(col.isSelected())
				selectedCols.addElement(col.getName());
         	}

         	return selectedCols;
	}

	/**
	 * Pairs a column name with its checked state; toString casts the name to String, and that text
	 * is what the renderer shows.
	 */
	class ColumnArray {
        	protected Object m_name;
        	protected boolean m_selected;

	        public ColumnArray(Object name) {
                	m_name = name;
                	m_selected = false;
        	}

        	public Object getName() {
			return m_name;
		}

        	public void setSelected(boolean selected) {
			m_selected = selected;
		}

		public void invertSelected() {
                	m_selected = !m_selected;
        	}

        	public boolean isSelected() {
			return m_selected;
		}

        	public String toString() {
                	return (String)m_name;
        	}
	}

	/**
	 * Toggles the check of the list's selected entry on a mouse click within 20 pixels of the left
	 * edge, where the check box is drawn, or on the space key.
	 */
	class CheckListener implements MouseListener, KeyListener 
	{
	        protected JList m_list;
		toolsTriggerWizard wizard;
        	public CheckListener(JList list, toolsTriggerWizard wiz) 
		{
                	m_list = list;
			wizard = wiz;
        	}

	       	public void mouseClicked(MouseEvent e) 
		{
                	if (e.getX() < 20)
                        	doCheck();
        	}
	
		public void mousePressed(MouseEvent e) 
		{}

		public void mouseReleased(MouseEvent e)
		{}
	
		public void mouseEntered(MouseEvent e)
		{}
	
		public void mouseExited(MouseEvent e)
		{}

        	public void keyPressed(KeyEvent e) 
		{
                	if (e.getKeyChar() == ' ')
                        doCheck();
        	}

        	public void keyTyped(KeyEvent e)
		{}
	
		public void keyReleased(KeyEvent e)
		{}

		/**
		 * Does nothing without a selected row; otherwise it flips that entry's flag and repaints,
		 * because the list cannot detect the change inside its element.
		 */
		protected void doCheck()
		{
                	int index = m_list.getSelectedIndex();
                	if (index < 0 )
                        	return;

			  ((ColumnArray)m_list.getModel().getElementAt(index)).invertSelected();
                	m_list.repaint();
        	}
	}

	/**
	 * A single check box is reused as the stamp for every cell, so each call must reset its text,
	 * colours, check state, font and border from the current value.
	 */
	class CheckListCellRenderer extends JCheckBox implements ListCellRenderer 
	{
        	protected Border m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);

	        public CheckListCellRenderer() 
		{super();
                	setOpaque(true);
                	setBorder(m_noFocusBorder);
        	}
	
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			setText(value.toString());
                	setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			setSelected(((ColumnArray)value).isSelected());
	               	setFont(list.getFont());

                	// Uses the look-and-feel focus border only on the focused cell and the empty
                	// border elsewhere, so the cell size stays the same.
                	setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);

	                return this;
        	}
	}  //end class CheckListCellRenderer




// inner classes for the aliases table
	class AliasType
	{	String aliasType;
		String aliasName;

		public AliasType( String aliasType, String aliasName)
		{	this.aliasType = aliasType;
			this.aliasName = aliasName;
		}
	}

	/**
	 * Backs the alias table with a Vector of AliasType rows; every cell is editable and the column
	 * headers come from the resource bundle.
	 */
	class AliasTableModel extends AbstractTableModel	
	{	
		
		String[] columnNames = {
                        i18nManager.getString( resourceName, "TableColNames_AliasType"),
			i18nManager.getString( resourceName, "TableColNames_AliasName")
            	};
		
		protected Vector m_vector;

        	public AliasTableModel()
         	{
            		super();
        		m_vector = new Vector();
         	}

         	public int getColumnCount()
         	{
            		return columnNames.length;
         	}

         	public String getColumnName(int index)
         	{
            		return columnNames[index];
         	}

         	public int getRowCount()
         	{ return m_vector.size();
         	}

         	public boolean isCellEditable(int nRow, int nCol)
         	{
            		return true;
         	}

         	public Object getValueAt(int nRow, int nCol)
         	{
         		// A row outside the Vector, or a column other than 0 or 1, reads as the empty
         		// string.
         		if (nRow < 0 || nRow >= getRowCount())
                 		return "";

            		AliasType alias = (AliasType)m_vector.elementAt(nRow);
    
            		switch (nCol) 
			{
            			case 0:
                 			return alias.aliasType;
				case 1:
					return alias.aliasName;
            		}
         	return "";
         	}

            	/**
            	 * Replaces the row's AliasType with a new one that keeps the other column's
            	 * current value; setting column 1 of ("NEW ROW AS", "") to "N" gives ("NEW ROW
            	 * AS", "N").
            	 */
            	public void setValueAt(Object value, int nRow, int nCol)
         	{
			switch (nCol)
            		{			
				case 0:
					m_vector.setElementAt(new AliasType( (String)value, (String)this.getValueAt( nRow, 1)), nRow);
					break;
         			
				case 1:
					m_vector.setElementAt(new AliasType( (String)this.getValueAt( nRow, 0), (String)value), nRow);
				}	
         	}

         /**
          * A new row holds two empty strings, so the SQL builder skips it until an alias type is
          * chosen.
          */
         public void addRow()
         {
            	m_vector.addElement(new AliasType("", ""));
            	fireTableChanged(null);
         }

         /**
          * The index must be a valid row; the delete branch passes the row remembered by
          * valueChanged only after checking that one is set.
          */
         public void removeRow(int row)
         {
            	m_vector.removeElementAt(row);
            	fireTableChanged(null);
         }
	
	}
}
