/*
 * Shows a modal two-page wizard that lists the database's indexes and drops the ones the user
 * checks. The index list is built by loadIndexes from a system catalog query, and each name is
 * wrapped in an IndexArray that carries its own checked flag. The user toggles rows through
 * CheckListener, CheckListCellRenderer draws each row as a checkbox, and the Finish button is
 * enabled only while at least one row is checked. Finish runs one DROP INDEX statement per checked
 * name on the console's connection.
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

public class toolsDropIndexWizard extends JDialog implements ActionListener
{
	String resourceBaseName = "com.taldevex.resource.resourceDropIndexWizard";
	private JButton nextButton;
	private JButton cancelButton;
	private JButton finishButton;
	private toolsWizard wizard;
	private JPanel page1Panel;
	private JTextArea messageArea;
	private JPanel page2Panel;
	private JPanel indexesPanel;
	private JCheckBox selectAllCheckBox;
	private toolsConsole console;
	private Connection connection;
	private JList indexList;
	private ImageIcon logo = toolsImageResource.ICON_PB_WIZARD_LOGO;
		
	/**
	 * The dialog is modal, so the setVisible(true) call at the end blocks until the dialog is
	 * disposed by Finish or Cancel.
	 */
	public toolsDropIndexWizard(toolsConsole console)
	{
		super(console, true);
		this.console = console;
		connection = this.console.getConnection();
		setTitle(i18nManager.getString(resourceBaseName, "Main_Title_Wizard"));
		getContentPane().setLayout(new BorderLayout());
		wizard = new toolsWizard();
		try 
		{
			wizard.setHelpButtonVisible(false);
		} catch 
		  (PropertyVetoException pve) 
		  {
			System.err.println("Exception occurred : " + pve);
		  }
		wizard.setIgnoreDesignTime(false);
			
		//Build Wizard into dialog box. 
		//Get Button references and add listeners
		nextButton = wizard.getNextButton();
		cancelButton = wizard.getCancelButton();
		finishButton = wizard.getFinishButton();
		
		// Listen to actions in the buttons
		nextButton.addActionListener(this);
		cancelButton.addActionListener(this);
		finishButton.addActionListener(this);
		
		//Add wizard to be contained in the dialog
		getContentPane().add(wizard,BorderLayout.CENTER);
		setSize(600,400);

		//Build the first panel
				
		page1Panel = new JPanel();
		// Page panels use no layout manager, so every child needs explicit bounds or it is not
		// shown.
		page1Panel.setLayout(null);
	
		JPanel jp = new JPanel();
		jp.setLayout(new BorderLayout());
		JLabel jl = new JLabel(logo);
		jp.add(jl);
		jp.setBounds(20,20,160,340);
		
		String message = i18nManager.getString(resourceBaseName, "R_Message");
		messageArea = new JTextArea(message);
		Border eb = new EmptyBorder(5,10,5,10);
		messageArea.setBorder(eb);
		messageArea.setEditable(false);
		messageArea.setBackground(getBackground());
		messageArea.setBounds(190,60,350,320);

		page1Panel.add(jp);
		page1Panel.add(messageArea);

		wizard.add(page1Panel,BorderLayout.CENTER);
		page2Panel = new JPanel();
		page2Panel.setLayout(null);

		JPanel jp1 = new JPanel();
		jp1.setLayout(new BorderLayout());
		JLabel jl1 = new JLabel(logo);
		jp1.add(jl1);
		jp1.setBounds(20,20,160,340);
		
		String message1 = i18nManager.getString(resourceBaseName, "R_Message2");
		JTextArea messageArea1 = new JTextArea(message1);
		Border eb1 = new EmptyBorder(5,10,5,10);
		messageArea1.setBorder(eb1);
		messageArea1.setEditable(false);
		messageArea1.setBackground(getBackground());
		messageArea1.setBounds(190,60,350,80);
			
		// Stays empty until populateIndexList fills it with the index list.
		indexesPanel = new JPanel();
		indexesPanel.setLayout(new BorderLayout());
		TitledBorder tb = new TitledBorder(i18nManager.getString(resourceBaseName, "GUI_MSG_SelectRoles"));
		indexesPanel.setBorder(tb);
		indexesPanel.setBounds(190,150,350,150);
		page2Panel.add(jp1);
		page2Panel.add(messageArea1);
		page2Panel.add(indexesPanel);
		wizard.add(page2Panel,BorderLayout.CENTER);
		setLocationRelativeTo(console);
		setResizable(false);
		setVisible(true);
	}
	
	public void actionPerformed(ActionEvent ae)
	{
		//Find out which button was pressed.
		Object source = ae.getSource();
		if( source == nextButton )
		{
			// Only when the wizard reports selected index 1 is the catalog queried again; Finish
			// is turned off first and switched back on by loadIndexes only if a row is checked.
			if( wizard.getSelectedIndex() == 1 )
			{
				wizard.setFinishEnabled(false);
				
				try
				{
					setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
					loadIndexes();
				}
				catch(SQLException sqle)
				{
					console.handleSQLException(sqle);
				}
				finally
				{
					setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
				}
			}
		}
		
		if( source == finishButton )
		{
			try
			{	
				// If any drop throws, the exception reaches the console handler and the dialog
				// stays open; indexes dropped before the failing one stay dropped.
				if(dropSelectedIndexes()) dispose();
			} catch(SQLException sqle) {  console.handleSQLException(sqle); }
		}
					
		if( source == cancelButton )
		{
			dispose();
		}
	}
	
	/**
	 * Drops the checked indexes one by one in list order and returns true when every drop
	 * succeeds; failures surface as SQLException.
	 */
	boolean dropSelectedIndexes() throws SQLException
	{		
		Vector indexNames = getSelectedIndexNames();
		for (int i = 0; i < indexNames.size(); i++) 
		{
			String index = (String)indexNames.elementAt(i);
			dropIndex(index,true);
		}
		return true;
	}

	void dropIndex(String index, boolean show) throws SQLException
	{
		Statement stmt = connection.createStatement();
		try 
		{
			// The name is already quoted and qualified by loadIndexes, e.g. "drop index
			// "APP"."T1"."IDX1"" when the quote string is a double quote.
			String sql = "drop index "+index;
			stmt.execute(sql);
			
			console.setStatusMessage(i18nManager.getString(resourceBaseName, "MSG_INDEX_Dropped", new Object[]{index}));
			
		} finally 
		  {
			if (stmt != null)
				try { stmt.close(); } catch (SQLException sqle) { }
		  }
	}
	
	/**
	 * Rebuilds the list from scratch, so any earlier checkmarks are lost. Indexes whose names
	 * match a table constraint are left out, and rows come sorted by schema then table.
	 */
	void loadIndexes() throws SQLException
	{
		  DatabaseMetaData meta = connection.getMetaData();
		  Statement stmt = connection.createStatement();
		  String query = "Select SCHEMANAME, TABLENAME, INDEXNAME from POINTBASE.SYSSCHEMATA as t1, POINTBASE.SYSTABLES as t2, POINTBASE.SYSINDEXES as t3 where t1.schemaid=t2.schemaid and t2.TABLEID=t3.TABLEID and t3.indexname NOT IN ( select CONSTRAINTNAME from SYSTABLECONSTRAINTS ) ORDER BY SCHEMANAME, TABLENAME";
		  ResultSet res = stmt.executeQuery(query);
		  Vector qualifiedNames = new Vector();
		  
		  String qs = meta.getIdentifierQuoteString();
		  while (res.next()) 
		  {
				  String schemaName = res.getString("SCHEMANAME");
				  String tableName = res.getString("TABLENAME");
				  String indexName = res.getString("INDEXNAME");
				  // Each part is wrapped in the driver's identifier quote string, so schema APP,
				  // table T1 and index IDX1 with quote " become "APP"."T1"."IDX1".
				  qualifiedNames.addElement(qs+schemaName+qs + "." + qs+tableName+qs + "." + qs+indexName+qs);
		  }
		  IndexArray data[] = new IndexArray[qualifiedNames.size()];
		  for (int i=0 ; i<data.length; i++)
				data[i] = new IndexArray((String)qualifiedNames.elementAt(i));
				
		  populateIndexList(data); 
		  //disable Finish button
		  wizard.setFinishEnabled(false);
		  
		  // Every new IndexArray starts unchecked, so this test is false right after a reload and
		  // Finish stays disabled.
		  if(getSelectedIndexNames().size()>0)
			  wizard.setFinishEnabled(true);
		  else
			  wizard.setFinishEnabled(false);
	}

	/**
	 * A new JList replaces the old one each call; revalidate is needed because the panel's
	 * children changed after it was laid out.
	 */
	private void populateIndexList(IndexArray data[])
	{
		indexesPanel.removeAll();

		indexList = new JList();
		indexList.addKeyListener(new toolsListSearcher(indexList));

		CheckListCellRenderer renderer = new CheckListCellRenderer();
		indexList.setCellRenderer(renderer);
		// List selection only marks the row that space toggles; which indexes are dropped depends
		// on each row's checked flag, not on the selection.
		indexList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		CheckListener clist = new CheckListener(indexList,this);
		indexList.addMouseListener(clist);
		indexList.addKeyListener(clist);
		JScrollPane ps = new JScrollPane();
		ps.getViewport().add(indexList);

		indexesPanel.add(ps,BorderLayout.CENTER);
		indexesPanel.revalidate();
		indexList.setListData(data);
	}

	/**
	 * Collects the names of checked rows in model order; needs populateIndexList to have run,
	 * since indexList is null until then.
	 */
	Vector getSelectedIndexNames()
	{
		ListModel model = indexList.getModel();  
		Vector indexNames = new Vector();  
		for (int i = 0; i < model.getSize(); i++) 
		{
			IndexArray row = (IndexArray)model.getElementAt(i);
			if (row.isSelected())
				indexNames.addElement(row.getName());
		}
		return indexNames;
	}
	
	
	/**
	 * One checkbox component is reused to paint every row, so each call must reset text, colors,
	 * check state and border.
	 */
	class CheckListCellRenderer extends JCheckBox implements ListCellRenderer
	{
		protected Border m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		public CheckListCellRenderer() { super(); setOpaque(true); setBorder(m_noFocusBorder); }

	public Component getListCellRendererComponent( JList list, Object value, int 
	   index, boolean isSelected, boolean cellHasFocus) 
	   {
	   setText(value.toString());
	   setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
	   setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
	   // The check mark reflects the row's own flag, while isSelected only drives the colors.
	   setSelected(((IndexArray)value).isSelected());
	   setFont(list.getFont());
	   setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);
	   return this;
	   }
	}
	
	/**
	 * Toggles a row's checked flag on a click near the left edge or on the space key, then keeps
	 * the Finish button in step with the checks.
	 */
	class CheckListener implements MouseListener, KeyListener
	{
		protected JList m_list;
		/**
		 * Refers to the dialog, not the toolsWizard component; doCheck reaches the latter through
		 * the outer instance.
		 */
		toolsDropIndexWizard wizard;
		public CheckListener(JList list,toolsDropIndexWizard wizard) 
		{ 
			m_list = list; 
			this.wizard = wizard;
		}

		public void mouseClicked(MouseEvent e) 
		{ 
			// Only clicks less than 20 pixels from the list's left edge toggle, so clicking the
			// row text just selects it.
			if (e.getX() < 20) doCheck();
		}
		public void mousePressed(MouseEvent e) { }
		public void mouseReleased(MouseEvent e) { }
		public void mouseEntered(MouseEvent e) { }
		public void mouseExited(MouseEvent e) { } 

		public void keyPressed(KeyEvent e) 
		{ 
		if (e.getKeyChar() == ' ') doCheck();
		}
		public void keyTyped(KeyEvent e) { }
		public void keyReleased(KeyEvent e) { }

		protected void doCheck()
		{
			int index = m_list.getSelectedIndex();
			// Nothing is toggled when no row is selected.
			if (index < 0) return;
				((IndexArray)m_list.getModel().getElementAt(index)).invertSelected();
			m_list.repaint();
			
			if(wizard.getSelectedIndexNames().size()>0)
			  toolsDropIndexWizard.this.wizard.setFinishEnabled(true);
			else
			  toolsDropIndexWizard.this.wizard.setFinishEnabled(false);
		}

	}
	
	/**
	 * Pairs a qualified index name with a checked flag that starts false.
	 */
	class IndexArray
	{
    protected Object m_name;
    protected boolean m_selected;

    public IndexArray(Object name) 
		{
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
     	// The list paints this text, so the name must be a String or the cast fails.
     	return (String)m_name;
		}
		
	}
}
