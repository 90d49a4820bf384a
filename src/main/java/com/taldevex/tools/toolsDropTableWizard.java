/*
 * Builds a modal Swing wizard that lists the ordinary tables of the console's database connection
 * and drops the ones the user checks. The constructor builds an intro page and a selection page.
 * Pressing Next while the wizard reports index 1 reads table names from the connection metadata
 * into a check-box list. Clicks and space presses toggle entries, and Finish is enabled only while
 * at least one entry is checked. Finish either drops every checked table with CASCADE or asks
 * about each table whether to use CASCADE or RESTRICT, then closes the dialog unless the last
 * answer was Cancel.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class toolsDropTableWizard
	extends JDialog
	implements ActionListener
{
	/**
	 * Resource bundle from which every label, title and message in this dialog is looked up
	 * through i18nManager.
	 */
	String bundleName="com.taldevex.resource.resourceDropTableWizard";
	private JButton nextButton;
	private JButton cancelButton;
	private JButton finishButton;
	private toolsWizard wizard;
	private JPanel introPanel; 
	private JTextArea messageArea;
	private JPanel selectPanel;
	private JPanel tablePanel;
	private JCheckBox cascadeCheckBox;
	private toolsConsole console;
	private Connection connection;
	private JList tableList;
	private ImageIcon logoIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;;

	/**
	 * Builds the wizard and shows it modally over the console
	 */
	public toolsDropTableWizard(toolsConsole console)
	{
		// The dialog is modal, so the setVisible(true) call at the end of this constructor does
		// not return until the dialog is disposed.
		super(console, true);
		this.console=console;
		connection=console.getConnection();
		setTitle(i18nManager.getString(bundleName, "Main_Title_Wizard"));
    	getContentPane().setLayout(new BorderLayout());

		// Add wizard
		wizard = new toolsWizard();
		// A vetoed property change is only printed, and construction carries on with the help
		// button in whatever state the wizard left it.
		try
		{
			// Initialize wizard
			wizard.setHelpButtonVisible(false);
		}
		catch(PropertyVetoException e)
		{
			System.err.println("Exception occurred : "+e);
		}
		wizard.setIgnoreDesignTime(false);

		// The button references are kept so actionPerformed can tell the buttons apart by
		// comparing the event source by identity.
		nextButton=wizard.getNextButton();
		cancelButton=wizard.getCancelButton();
		finishButton=wizard.getFinishButton();
		nextButton.addActionListener(this);
		cancelButton.addActionListener(this);
		finishButton.addActionListener(this);
		getContentPane().add(wizard, BorderLayout.CENTER);
		setSize(600,400);
		
		// Create intro panel
		introPanel=new JPanel();
		// With a null layout, each child appears only where its setBounds call places it.
		introPanel.setLayout(null);

		JPanel logoPanel=new JPanel();
		logoPanel.setLayout(new BorderLayout());
		logoPanel.add(new JLabel(logoIcon));
		logoPanel.setBounds(20,20,160,340);

		// Create Message Area
		String messageText=i18nManager.getString(bundleName,"R_Message");
		messageArea=new JTextArea(messageText);
		messageArea.setBorder(new EmptyBorder(5,10,5,10));
		messageArea.setEditable(false);
		messageArea.setBackground(getBackground());;
		messageArea.setBounds(190,60,350,320);

		introPanel.add(logoPanel);
		introPanel.add(messageArea);
		// The intro panel is added before the selection panel, which puts it on the first page.
		wizard.add(introPanel, BorderLayout.CENTER);

		// Create select panel
		selectPanel=new JPanel();
		selectPanel.setLayout(null);
    		
		// Create logo panel
		JPanel selectLogoPanel=new JPanel();
		selectLogoPanel.setLayout(new BorderLayout());
		selectLogoPanel.add(new JLabel(logoIcon));
		selectLogoPanel.setBounds(20,20,160,340);
    		
		// Create Table Panel
		tablePanel=new JPanel();
		tablePanel.setLayout(new BorderLayout());
		tablePanel.setBorder(new TitledBorder(i18nManager.getString(bundleName,"GUI_MSG_SelectTables")));
		tablePanel.setBounds(190, 60, 320, 190);

		// Create Cascade Panel
		JPanel cascadePanel=new JPanel();
		cascadePanel.setLayout(new BorderLayout());
		cascadeCheckBox=new JCheckBox(i18nManager.getString(bundleName,"MSG_Cascade_All"));
		cascadePanel.add(cascadeCheckBox,BorderLayout.CENTER);
		cascadePanel.setBounds(220,270,300,25);

		selectPanel.add(selectLogoPanel);
		selectPanel.add(tablePanel);
		selectPanel.add(cascadePanel);
		wizard.add(selectPanel,BorderLayout.CENTER);
		
		setLocationRelativeTo(console);
		setResizable(false);
		setVisible(true);
	}

	/**
	 * Handle action events
	 */	
	public void actionPerformed(ActionEvent event)
	{
		Object src=event.getSource();

		if(src==nextButton)
		{
			// Press Next Button
			if(wizard.getSelectedIndex()==1)
			{
				// Load the list of tables
				wizard.setFinishEnabled(false);
				try
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					loadTables();
				}
				catch(SQLException e)
				{
					// On failure the error goes to the console, and the list keeps its previous
					// contents, or stays absent if no load has succeeded yet.
					console.handleSQLException(e);
				}
				finally
				{
					// Runs in finally so the wait cursor is cleared even when loading throws.
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}

		if(src==finishButton)
		{
			// Drop Selected Tables
			try
			{
				// The dialog stays open when the drop reports it did not complete, for example
				// after Cancel, so the user can change the selection.
				if(dropSelectedTables())
				{
					dispose();
				}

			}
			catch(SQLException e)
			{
				console.handleSQLException(e);
			}
		}

		if(src==cancelButton)
		{
			// Cancel
			dispose();
		}
	}

	/**
	 * With CASCADE checked, every selected table is dropped without asking and the result is
	 * always true. An SQLException stops the loop, and tables dropped before it stay dropped.
	 * Otherwise the user is asked about each table.
	 */
	boolean dropSelectedTables()
		throws SQLException
	{
		boolean completed=false;
		Vector tableNames=getSelectedTableNames();

		if(cascadeCheckBox.isSelected())
		{
			// CASCADE is selected.  Drop all tables with cascade
			for(int i=0;i<tableNames.size();i++)
			{
				String tableName=(String)tableNames.elementAt(i);
				dropTable(tableName, true);
			}
			completed=true;
		}
		else			
		{
			// Confirm operation
			completed=confirmDrop(tableNames);
		}
		return completed;
	}

	void dropTable(String tableName, boolean cascade)
		throws SQLException
	{
		Statement stmt=connection.createStatement();
		try
		{
			// Names come from loadTables already quoted, so with a double-quote quote string,
			// schema APP and table ORDERS give: drop Table "APP"."ORDERS" RESTRICT.
			String stmtText="drop Table " +tableName+" "+(cascade ? "CASCADE" : "RESTRICT");
			stmt.execute(stmtText);
			console.setStatusMessage(i18nManager.getString(bundleName, "MSG_Table_Dropped", 
								new Object[]{tableName, (cascade ? "CASCADE":"RESTRICT")}));
		}
		finally
		{
			if(stmt!=null)
			{
				// Errors from close are swallowed so an exception thrown by execute is the one
				// that reaches the caller.
				try{stmt.close();}catch(SQLException e){}
			}
		}
	}
	
	/**
	 * Both answers drop the table: Yes means CASCADE and No means RESTRICT. The returned flag
	 * reflects only the answer for the last table.
	 */
	boolean confirmDrop(Vector tableNames)
		throws SQLException
	{
		boolean completed=true;
		if(tableNames.size()>1)
		{
			int n=-1;
			String tableName=null;
			// While true, the user is asked again for each table. Once false, the previous answer
			// n is reused for every remaining table.
			boolean applyToAll=true;
			Object[] confirmMessage=new Object[1];			
			String[] options=new String[]{	i18nManager.getString(bundleName,"YES_Label"),
							i18nManager.getString(bundleName,"YESAll_Label"),
							i18nManager.getString(bundleName,"No_Label"),
							i18nManager.getString(bundleName,"NoAll_Label"),
							i18nManager.getString(bundleName,"Cancel_Label"),
							};
	
			// Example with three tables: Yes for the first drops it with CASCADE. No to All for
			// the second sets applyToAll false, so the second and third are dropped with RESTRICT
			// and no further prompts appear.
			for(int i=0;i<tableNames.size();i++)
			{
				tableName=(String)tableNames.elementAt(i);
				confirmMessage[0]=i18nManager.getString(bundleName, "MSG_Cascade_Confirmation", 
								new Object[]{tableName});
					
				if(applyToAll)
				{
					n = JOptionPane.showOptionDialog(this,confirmMessage,
                        					i18nManager.getString(bundleName, "MSG_Cascade_Confirmation_Title"),
                        					JOptionPane.DEFAULT_OPTION,
                        					JOptionPane.INFORMATION_MESSAGE,
                                                                null, //icon
                        					options,
                        					options[0]);	
				}						
				switch(n)
				{			
				case 0:							
					dropTable(tableName, true);
					completed=true;
					break;
				case 1:
					// Apply this answer to the remaining tables
					applyToAll=false;							
					dropTable(tableName, true);
					completed=true;
					break;
				case 2:
					dropTable(tableName, false);
					completed=true;						
					break;
				case 3:
					// Apply this answer to the remaining tables
					applyToAll=false;							
					dropTable(tableName, false);
					completed=true;
					break;
				// Cancel (index 4) or closing the dialog (-1) stops the prompts. Because n keeps
				// that value, every remaining table also lands here and is not dropped.
				default:										
					completed=false;
					applyToAll=false;
					break;
				}														
			}
		}
		else
		{
			// Handles zero or one selected table. With none the loop never runs and the method
			// returns true.
			String tableName=null;
			
			// No need to allow them to apply to all, since there is only 1 item
			Object[] confirmMessage=new Object[1];			
			String[] options  =  new String[]    {	
								i18nManager.getString(bundleName,"YES_Label"),
								i18nManager.getString(bundleName,"No_Label"),
								i18nManager.getString(bundleName,"Cancel_Label")};
	
			int n=-1;
			for(int i=0;i<tableNames.size();i++)
			{
				tableName=(String)tableNames.elementAt(i);
				confirmMessage[0]=i18nManager.getString(bundleName, "MSG_Cascade_Single_Confirmation", 
								new Object[]{tableName});
				
				n = JOptionPane.showOptionDialog(this,confirmMessage,
                        					i18nManager.getString(bundleName, "MSG_Cascade_Confirmation_Title"),
                        					JOptionPane.DEFAULT_OPTION,
                        					JOptionPane.INFORMATION_MESSAGE,
                                                         	null, //icon
                        					options,
                        					options[0]);								
				switch(n)
				{			
				case 0:							
					dropTable(tableName, true);
					completed=true;
					break;
				case 1:
					dropTable(tableName, false);
					completed=true;
					break;
				// Cancel or closing the dialog leaves the table in place and reports the drop as
				// not completed.
				default:										
					completed=false;
					break;
				}														
			}
		}		
		return completed;
	}

	void loadTables()
		throws SQLException
	{
		DatabaseMetaData meta=connection.getMetaData();
		String identifierQuoteString=meta.getIdentifierQuoteString();

		Vector tableNames=new Vector();
		// Null catalog, schema and name pattern with type TABLE ask for every ordinary table the
		// connection can see.
		ResultSet tableResults=meta.getTables(null, null, null, new String[]{"TABLE"});
		while(tableResults.next())
		{
			String schemaName=tableResults.getString("TABLE_SCHEM");
			String tableName=tableResults.getString("TABLE_NAME");

			// Schema and table are wrapped separately in the driver's quote string and joined by a
			// dot, giving the exact text later placed into the DROP statement.
			tableNames.addElement(identifierQuoteString+schemaName+identifierQuoteString+"."+
									identifierQuoteString+tableName+identifierQuoteString);
		}

		TableArray[] list=new TableArray[tableNames.size()];
		for(int i=0;i<list.length;i++)
		{
			list[i]=new TableArray((String)tableNames.elementAt(i));
		}
		populateTableList(list);
		// Every entry starts unchecked, so right after a load Finish always ends up disabled until
		// the user checks something.
		wizard.setFinishEnabled(false);

		if(getSelectedTableNames().size()>0)
		{
			wizard.setFinishEnabled(true);
		}
		else
		{
			wizard.setFinishEnabled(false);
		}

	}
	
	
	private void populateTableList(TableArray[] list)
	{
		// Each load discards the previous list and its check marks and builds a fresh one.
		tablePanel.removeAll();
		tableList=new JList();
		tableList.addKeyListener(new toolsListSearcher(tableList));
		CheckListCellRenderer renderer=new CheckListCellRenderer();
		tableList.setCellRenderer(renderer);
		// Single selection is needed because doCheck toggles only the entry at the selected index.
		tableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		CheckListener lst=new CheckListener(tableList, this);
		tableList.addMouseListener(lst);
		// The list has two key listeners, and this one toggles the check mark on space.
		tableList.addKeyListener(lst);
		JScrollPane pane=new JScrollPane();
		pane.getViewport().add(tableList);
		tablePanel.add(pane, BorderLayout.CENTER);
		tablePanel.revalidate();
		tableList.setListData(list);
	}

	// Renders each list entry as a check box
	class CheckListCellRenderer extends JCheckBox implements ListCellRenderer
	{
		/**
		 * One renderer component is reused for every cell, so each call resets text, colours,
		 * check state, font and border.
		 */
		protected Border m_noFocusBorder;
		public CheckListCellRenderer()
		{
			super();
			m_noFocusBorder=new EmptyBorder(1,1,1,1);
			setOpaque(true);
			setBorder(m_noFocusBorder);
		}
		public Component getListCellRendererComponent(JList list, Object value, 
			int index, boolean isSelected, boolean cellHasFocus)
		{
			setText(value.toString());
			
			setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
			
			// Assumes every list value is a TableArray, which populateTableList guarantees.
			TableArray data=(TableArray)value;
			setSelected(data.isSelected());
			setFont(list.getFont());
			setBorder((cellHasFocus) ? UIManager.getBorder(
			"List.focusCellHighlightBorder") : m_noFocusBorder);
			
			return this;
		}
	}

	// Toggles the check mark on click near the box or on space
	class CheckListener implements MouseListener, KeyListener
	{
		protected JList m_list;
		toolsDropTableWizard wizard;
		
		public CheckListener(JList list, toolsDropTableWizard wizard)
		{
			m_list=list;
			this.wizard=wizard;
		}
		
		public void mouseClicked(MouseEvent e)
		{
			// Only clicks within 20 pixels of the left edge, roughly over the check box, toggle
			// the entry. Clicks elsewhere only select it.
			if(e.getX()<20)
			{
				doCheck();
			}
		}
		public void mousePressed(MouseEvent e){}
		public void mouseReleased(MouseEvent e){}
		public void mouseEntered(MouseEvent e){}
		public void mouseExited(MouseEvent e){}

		public void keyPressed(KeyEvent e)
		{
			char c=e.getKeyChar();
			// The typed character is compared with VK_SPACE, whose value 32 equals the space
			// character.
			if(c==KeyEvent.VK_SPACE) 
			{
				doCheck();
			}
		}
		public void keyTyped(KeyEvent e){}
		public void keyReleased(KeyEvent e){}
		protected void doCheck()
		{
			// Nothing is toggled when no entry is selected.
			int index=m_list.getSelectedIndex();
			if(index<0) 
			{
				return;
			}
			
			TableArray tableArray=(TableArray)m_list.getModel().getElementAt(index);
			tableArray.invertSelected();
			m_list.repaint();

			if(wizard.getSelectedTableNames().size()>0)
			{
				// The qualified form is needed because this class's own wizard field holds the
				// dialog, which hides the dialog's toolsWizard field.
				toolsDropTableWizard.this.wizard.setFinishEnabled(true);
			}
			else
			{
				toolsDropTableWizard.this.wizard.setFinishEnabled(false);
			}
		}
	}

	/**
	 * Collects checked names in list order. Relies on tableList having been built by
	 * populateTableList.
	 */
	Vector getSelectedTableNames()
	{
		ListModel model=tableList.getModel();
		Vector selected=new Vector();
		for(int i=0;i<model.getSize();i++)
		{
			TableArray t=(TableArray)model.getElementAt(i);
			if(t.isSelected())
			{
				selected.addElement(t.getName());	
			}
		}
		return selected;
	}


	// A table name with its check state
	class TableArray
	{
		protected Object m_name;
		protected boolean m_selected;
		public TableArray(Object name)
		{
			m_name=name;
			m_selected=false;
		}
		public Object getName(){return m_name;}
		public void setSelected(boolean selected){m_selected=selected;}
		public void invertSelected(){m_selected=!m_selected;}
		public boolean isSelected(){return m_selected;}
		public String toString()
		{
			return (String)m_name;
		}
	}
}
