/*
 * Builds and runs a modal five-page Swing wizard that composes a REVOKE role statement, or a GRANT
 * one when the grant flag is set, and executes it on the console's connection. The constructor
 * lays out every page up front. actionPerformed reacts to the Next button according to the
 * wizard's selected index: it fills the role, grantee and grantor lists from sysroles and
 * sysusers, then on the last page assembles the SQL text into an editable area. The role and
 * grantee lists are JLists of DataArray items; CheckListener toggles their check flags and enables
 * or disables Next from what is checked. Finish runs whatever text the area holds.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.PlainDocument;

/**
 * Handles its own button, checkbox, mouse and document events, so actionPerformed must tell events
 * apart by their source object.
 */
public class toolsRevokeRoleWizard extends JDialog implements ActionListener, DocumentListener, MouseListener
{
	/**
	 * Used as the bundle name for every i18nManager lookup; the four-argument constructor
	 * overwrites it before any lookup is made.
	 */
	String resourceName = "com.taldevex.resource.resourceRevokeRoleWizard";
	// True for toolsGrantRoleWizard, which shares these pages: GRANT ... TO ... [WITH ADMIN
	// OPTION], with its own bundle and no RESTRICT.
	boolean grant;
	private JButton nextButton;
	private JButton cancelButton;
	private JButton finishButton;
	/**
	 * The page container; its selected index decides which branch of actionPerformed and doCheck
	 * runs.
	 */
	private toolsWizard wizard;
	private JPanel welcomePanel;
	private JPanel roleSelectPanel;
	private JPanel roleInputPanel;
        /**
         * Only one of roleNameField and roleList is in use: the field when the wizard is opened
         * with a role name, the list otherwise. Later code tests roleNameField for null to tell
         * the two modes apart.
         */
        private JTextField roleNameField;
        private JList roleList;
	private JCheckBox adminOptionCheck;	
	private JPanel rolesUsersPanel;
	private JPanel rolesListPanel;
	private JPanel usersListPanel;
        /**
         * Placeholder lists; buildCheckList and buildUserList replace both the list objects and
         * their panels' contents each time the grantee page is filled.
         */
        private JList rolesList;
        private JList usersList;
    private JCheckBox publicCheck;	
	private JPanel grantorPanel;
        private JPanel grantorSelectPanel;
        private JComboBox grantorCombo;
	private JRadioButton noneRadio;
	private JRadioButton currentRoleRadio;
	private JRadioButton currentUserRadio;
    private JCheckBox explicitGrantorCheck;    
    private JPanel finalPanel;
    private JTextArea sqlArea;
	/**
	 * Only placed on the final page in revoke mode. In grant mode it is never shown, so it stays
	 * unselected and Finish appends no RESTRICT.
	 */
	private JCheckBox restrictCheck;    
	
	private toolsConsole console;	//console ref
	/**
	 * Taken once in the constructor and used only by Finish; the loaders ask the console for a
	 * connection each time they run.
	 */
	private Connection connection;	//db connection
	
	private int selectedIndex = -1;
	
	private ImageIcon logoIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;
	
	/**
	 * Revoke entry point; a null roleName makes the second page a checkable list of every role
	 * instead of a text field.
	 */
	public toolsRevokeRoleWizard(toolsConsole console_,String roleName)
	{
		this(console_, roleName, "com.taldevex.resource.resourceRevokeRoleWizard", false);
	}

	toolsRevokeRoleWizard(toolsConsole console_, String roleName, String theResourceName, boolean grant_)
	{
		// Modal dialog owned by the console window.
		super(console_, true);
		resourceName = theResourceName;
		grant = grant_;
		setTitle(i18nManager.getString(resourceName,"Main_Title_Wizard"));
		
		//set console
		this.console = console_;
		
		//get connection
		this.connection = this.console.getConnection();
		
		//set layout and create wizard
		getContentPane().setLayout(new BorderLayout());
		// Each page is a JPanel passed to wizard.add in display order: welcome, role, grantees,
		// grantor, final.
		wizard = new toolsWizard();		

		try
		{
			//hide the help button
			wizard.setHelpButtonVisible(false);
		}
		catch (PropertyVetoException pve)
		{
			System.err.println("Exception occurred : " + pve);
		}		
		wizard.setIgnoreDesignTime(false);
		
		//get navigation buttons
		cancelButton = wizard.getCancelButton();	//cancel button
		// The wizard owns these buttons; this dialog only listens to them, so their enabling is
		// driven through wizard.setNextEnabled.
		finishButton = wizard.getFinishButton();	//finish button
		nextButton = wizard.getNextButton();		//next button
	
		//add action listener to buttons
		cancelButton.addActionListener(this);
		// Cancel closes the dialog both through the mouse click handler and through
		// actionPerformed.
		cancelButton.addMouseListener(this);
		finishButton.addActionListener(this);
		nextButton.addActionListener(this);		
		
		//add wizard to frame
		getContentPane().add(wizard, BorderLayout.CENTER);
				
		//set wizard size
		setSize(650, 450);
		
		//------------
		//Panel 1
		//------------
		welcomePanel = new JPanel();
		// Every page uses a null layout with fixed bounds sized for the 650 by 450 dialog; moving
		// a component means editing its setBounds rectangle.
		welcomePanel.setLayout(null);
		
		JPanel panel1a = new JPanel();
		panel1a.setLayout(new BorderLayout());

		JLabel logo = new JLabel(logoIcon);
 		panel1a.add(logo);
 		panel1a.setBounds(20,20,160,360);		

		String message1 = i18nManager.getString(resourceName,"R_Message");
		
		JTextArea lb1 = new JTextArea(message1);
		lb1.setBorder(new EmptyBorder(5, 10, 5, 10));
		lb1.setEditable(false);
		lb1.setBackground(getBackground());
		lb1.setBounds(190,60,350,360);								
		
		welcomePanel.add(panel1a);										
		welcomePanel.add(lb1);		
		wizard.add(welcomePanel,BorderLayout.CENTER);														

		//------------
		//Panel 2
		//------------
		//Select Role Panel	
		roleSelectPanel = new JPanel();
		roleSelectPanel.setLayout(null);
		
		JPanel panel2a = new JPanel();
		panel2a.setLayout(new BorderLayout());

 		JLabel logo2 = new JLabel(logoIcon);
 		panel2a.add(logo2);
 		panel2a.setBounds(20,20,160,360);					
		
                // Chooses the role input style once, here; actionPerformed and the SQL builder
                // later follow the same choice by checking roleNameField for null.
                if( roleName != null )
                {
                    String message2 = i18nManager.getString(resourceName,"Table2_Message_Role");
		
                    JTextArea lb2 = new JTextArea(message2);
                    lb2.setBorder(new EmptyBorder(5, 10, 5, 10));
                    lb2.setEditable(false);
                    lb2.setBackground(getBackground());
                    lb2.setBounds(190,40,400,100);															
		
                    roleSelectPanel.add(lb2);			

                    roleInputPanel = new JPanel();
                    roleInputPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
                                        
					// Pre-filled with the given role name so it can be used without typing.
					roleNameField = new JTextField(new PlainDocument(),roleName,30);
                    roleNameField.setPreferredSize(new java.awt.Dimension(30,22));
				        roleNameField.getDocument().addDocumentListener(this);					
                    roleInputPanel.add(roleNameField);
                                        
                    roleInputPanel.setBorder(new CompoundBorder(
							new TitledBorder(new EtchedBorder(),i18nManager.getString(resourceName,"Role_Name")),
							new EmptyBorder(new Insets(2, 2, 2, 2))));				
                    roleInputPanel.setBounds(190,150,300,80);
                }
                else
                {
                    String message2 = i18nManager.getString(resourceName,"Table2_Message_Roles");
		
                    JTextArea lb2 = new JTextArea(message2);
                    lb2.setBorder(new EmptyBorder(5, 10, 5, 10));
                    lb2.setEditable(false);
                    lb2.setBackground(getBackground());
                    lb2.setBounds(190,40,400,100);															
		
                    roleSelectPanel.add(lb2);			

                    roleInputPanel = new JPanel();
                    roleInputPanel.setLayout(new BorderLayout());
                    // Empty until the Next handler calls populateRoles(true), which swaps in a
                    // scrollable check list.
                    roleList = new JList();
                    roleInputPanel.add(roleList);
                    roleInputPanel.setBorder(new CompoundBorder(
                        new TitledBorder(new EtchedBorder(),i18nManager.getString(resourceName,"Role_Names")),
                        new EmptyBorder(new Insets(2, 2, 2, 2))));				
                    roleInputPanel.setBounds(190,150,350,180);
                }
                
				JPanel panelx = new JPanel();
				panelx.setLayout(new BorderLayout());
		
				//admin option
				adminOptionCheck = new JCheckBox(grant ? "WITH ADMIN OPTION" : "ADMIN OPTION FOR");
				panelx.add(adminOptionCheck);	
                panelx.setBounds(310,340,150,20);                    
                                
                roleSelectPanel.add(panel2a);
                roleSelectPanel.add(roleInputPanel);
                roleSelectPanel.add(panelx);
														
		wizard.add(roleSelectPanel,BorderLayout.CENTER);					

		//------------
		//Panel 3
		//------------
		//Select Grantee Panel	
		rolesUsersPanel = new JPanel();
		rolesUsersPanel.setLayout(null);
		
		JPanel panel3a = new JPanel();
		panel3a.setLayout(new BorderLayout());

 		JLabel logo3 = new JLabel(logoIcon);
 		panel3a.add(logo3);
 		panel3a.setBounds(20,20,160,360);					
		
		String message3 = i18nManager.getString(resourceName,"Table3_Message");
		
		JTextArea lb3 = new JTextArea(message3);
		lb3.setBorder(new EmptyBorder(5, 10, 5, 10));
		lb3.setEditable(false);
		lb3.setBackground(getBackground());
		lb3.setBounds(190,10,390,130);															
		
		// Starts empty, so getCheckedItems(false) returns an empty vector until the grantee page
		// has been filled.
		rolesListPanel = new JPanel();
		rolesListPanel.setLayout(new BorderLayout());
                rolesList = new JList();
                rolesListPanel.add(rolesList);
		rolesListPanel.setBorder(new CompoundBorder(
                        new TitledBorder(new EtchedBorder(),i18nManager.getString(resourceName,"Title_Roles")),
                        new EmptyBorder(new Insets(2, 2, 2, 2))));				
		rolesListPanel.setBounds(190,145,350,100);
		
		usersListPanel = new JPanel();
		usersListPanel.setLayout(new BorderLayout());
                usersList = new JList();
                usersListPanel.add(usersList);
		usersListPanel.setBorder(new CompoundBorder(
                        new TitledBorder(new EtchedBorder(),i18nManager.getString(resourceName,"Title_Users")),
                        new EmptyBorder(new Insets(2, 2, 2, 2))));				
		usersListPanel.setBounds(190,255,350,100);

		JPanel panela = new JPanel();
		panela.setLayout(new BorderLayout());
				
	    //public
   		publicCheck = new JCheckBox("PUBLIC");
   		// Registered here so that toggling PUBLIC re-evaluates Next in actionPerformed alongside
   		// the list checks.
   		publicCheck.addActionListener(this);				
 		panela.add(publicCheck);	
		panela.setBounds(190,365,100,20);					
				
		rolesUsersPanel.add(panel3a);
		rolesUsersPanel.add(lb3);
		rolesUsersPanel.add(rolesListPanel);
		rolesUsersPanel.add(usersListPanel);

		rolesUsersPanel.add(panela);
														
		wizard.add(rolesUsersPanel);					

		//------------
		//Panel 4
		//------------
		//Select Grantor Panel	
		grantorPanel = new JPanel();
		grantorPanel.setLayout(null);
		
		JPanel panel4a = new JPanel();
		panel4a.setLayout(new BorderLayout());

 		JLabel logo4 = new JLabel(logoIcon);
 		panel4a.add(logo4);
 		panel4a.setBounds(20,20,160,360);					
		
		//textarea
		String message4 = i18nManager.getString(resourceName,"Table4_Message");
		
		JTextArea lb4 = new JTextArea(message4);
		lb4.setEditable(false);
		lb4.setBackground(getBackground());
		lb4.setBounds(190, 40, 400,60);
		
		
		grantorPanel.add(lb4);					
						
		JPanel panel4b = new JPanel();
		panel4b.setBorder(new CompoundBorder(new TitledBorder(i18nManager.getString(resourceName,"Select_current_Title")),
			 				new EtchedBorder(EtchedBorder.LOWERED)));
							
	    ButtonGroup bg = new ButtonGroup();		
		 					
		JPanel panel4c = new JPanel();
		panel4c.setLayout(new BorderLayout());
		noneRadio = new JRadioButton("NONE");
		// NONE is the default and is grouped with the other two, so exactly one of the three stays
		// selected.
		noneRadio.setSelected(true);
		panel4c.add(noneRadio);
					
		JPanel panel4d = new JPanel();
		panel4d.setLayout(new BorderLayout());
		currentUserRadio = new JRadioButton("CURRENT_USER");
		panel4d.add(currentUserRadio);			
					
		JPanel panel4e = new JPanel();
		panel4e.setLayout(new BorderLayout());
		currentRoleRadio = new JRadioButton("CURRENT_ROLE");
		panel4e.add(currentRoleRadio);

		bg.add(noneRadio);
		bg.add(currentUserRadio);
		bg.add(currentRoleRadio);

		panel4b.add(panel4c);					
		panel4b.add(panel4d);
		panel4b.add(panel4e);
		panel4b.setBounds(190,100,400,80);											
																						
		
		JTextArea lb4b = new JTextArea(i18nManager.getString(resourceName,"Table4_Message2"));
		lb4b.setEditable(false);
		lb4b.setBackground(getBackground());
		lb4b.setBounds(190,180,400,100);											
		grantorPanel.add(lb4b);					

		grantorSelectPanel = new JPanel();
		grantorSelectPanel.setLayout(new FlowLayout(FlowLayout.LEFT,5,5));
        
		//explicit grantor
		explicitGrantorCheck = new JCheckBox(i18nManager.getString(resourceName,"Select_explicit_Title"));
		// Toggling this switches between the explicit grantor combo and the three radio choices in
		// actionPerformed.
		explicitGrantorCheck.addActionListener(this);        
        
		grantorCombo = new JComboBox();
		// Disabled until the explicit grantor box is checked.
		grantorCombo.setEnabled(false);
        
		grantorSelectPanel.add(explicitGrantorCheck);
		grantorSelectPanel.add(grantorCombo);
                
		grantorSelectPanel.setBorder(new CompoundBorder(
                			new TitledBorder(i18nManager.getString(resourceName,"GeneratedList_Title")),
							new EtchedBorder(EtchedBorder.LOWERED)));																																					
		grantorSelectPanel.setBounds(190,280,400,100);						
		grantorPanel.add(panel4a);					
		grantorPanel.add(panel4b);					
		grantorPanel.add(grantorSelectPanel);					

		wizard.add(grantorPanel);					

		//------------
		//Panel 5
		//------------
		//Final Panel	
		finalPanel = new JPanel();
		finalPanel.setLayout(null);
		
		JPanel panel5a = new JPanel();
		panel5a.setLayout(new BorderLayout());

 		JLabel logo5 = new JLabel(logoIcon);
 		panel5a.add(logo5);
 		panel5a.setBounds(20,20,160,360);					
		
		String message5 = i18nManager.getString(resourceName,"Table5_Message");
		
		JTextArea lb5 = new JTextArea(message5);
		lb5.setBorder(new EmptyBorder(5, 10, 5, 10));
		lb5.setEditable(false);
		lb5.setBackground(getBackground());
		lb5.setBounds(190, 10,400,165);
		finalPanel.add(lb5);					
						
		JPanel panel5b = new JPanel();
		panel5b.setLayout(new BorderLayout());
		panel5b.setBorder(new CompoundBorder(
                new TitledBorder(new EtchedBorder(),
                        i18nManager.getString(resourceName,"Label_GrantRole_Final")),
				        new EmptyBorder(new Insets(2, 2, 2, 2))));
		
		sqlArea = new JTextArea();
		// The generated text lands in an editable area, so the user may change it before Finish
		// executes it.
		JScrollPane jsp = new JScrollPane();
		jsp.getViewport().add(sqlArea);
		panel5b.add(jsp, BorderLayout.CENTER);
		panel5b.setBounds(190, 185,400,145);
		
		JPanel panel5c = new JPanel();
		panel5c.setLayout(new BorderLayout());
		
		//restrict
		restrictCheck = new JCheckBox("RESTRICT");
		panel5c.add(restrictCheck);	
                panel5c.setBounds(310,340,150,20);                    
						
		finalPanel.add(panel5a);					
		finalPanel.add(panel5b);					
		// RESTRICT is only offered when revoking.
		if (!grant) finalPanel.add(panel5c);
			
		wizard.add(finalPanel);					

		//center window on display
		setLocationRelativeTo(console);
		
		setResizable(false);			
			
		// For a modal dialog this call blocks until the dialog is disposed, so the constructor
		// returns only after the wizard closes.
		setVisible(true);
		
	}

	/**
	 * Returns every role name from sysroles. On an SQLException the error goes to the console and
	 * an empty array is returned.
	 */
	private String[] loadRoleNames() 
	{
		// Starts as an empty array so a failed query still returns a usable zero-length result.
		String[] names = new String[0];

		setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		Statement stmt = null;
		ResultSet rs = null;

		try 
		{
			Vector roleNames = new Vector();
			// Reads through the console's current connection rather than the cached connection
			// field.
			stmt = console.getConnection().createStatement();
			rs = stmt.executeQuery("select rolename from sysroles");
			String name;
			while (rs.next()) 
			{
				name = rs.getString("ROLENAME");
				roleNames.addElement(name);
			}
			// Array size matches the row count; with no rows the result is a zero-length array.
			names = new String[roleNames.size()];
            roleNames.copyInto(names);
		} 
		catch (SQLException e) 
		{
			console.handleSQLException(e);
		} 
		finally 
		{
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					// ignore close failure
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex) {
					// ignore close failure
				}
			}
			// Runs in finally so the wait cursor is reset even when the query fails.
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		}

		return names;
	}	

    /**
     * Same as loadRoleNames but reads sysusers; an empty array on failure.
     */
    private String[] loadUserNames() 
    {
		// Same structure as loadRoleNames, reading USERNAME from sysusers.
		String[] names = new String[0];

		setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		Statement stmt = null;
		ResultSet rs = null;

		try 
		{
			Vector userNames = new Vector();
			stmt = console.getConnection().createStatement();
			rs = stmt.executeQuery("select username from sysusers");
			String name;
			while (rs.next()) 
			{
				name = rs.getString("USERNAME");
				userNames.addElement(name);
			}
			names = new String[userNames.size()];
            userNames.copyInto(names);
		} 
		catch (SQLException e) 
		{
				console.handleSQLException(e);
		} 
		finally 
		{
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ex) {
					// ignore close failure
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException ex) {
					// ignore close failure
				}
			}
			setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		}

		return names;
	}	

	/* mouse click */
	public void mouseClicked(MouseEvent e)
	{
		// Only the Cancel button has this dialog as its mouse listener, so any click on it closes
		// the wizard.
		dispose();
	}	

	public void mouseEntered(MouseEvent e) {}	
	
	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	/* mouse released */
	public void mouseReleased(MouseEvent e) {}

	public void removeUpdate(DocumentEvent e) 
	{
	
	}
	
	public void insertUpdate(DocumentEvent e) 
	{
	}

	public void changedUpdate(DocumentEvent e) 
    {
	}
    
    /**
     * isSingleChoice true fills the role page's list, false fills the grantee page's roles list.
     */
    void populateRoles(boolean isSingleChoice)
    {
		//populate Role List
		setItems(loadRoleNames(),isSingleChoice);                
    }	

	/**
	 * Fills the grantee page's users list with a fresh check list of every sysusers name.
	 */
	void populateUsers()
    {
		//populate Users List
		setUserItems(loadUserNames());
    }	
    
	/* action perforned method */
	public void actionPerformed(ActionEvent e)
	{					
        	// Every branch compares the source by identity, and each Next branch also depends on
        	// the wizard index at the time of the event.
        	Object source = e.getSource();
            // Index 1: fills the role check list when there is no role field and keeps Next
            // disabled until doCheck sees a checked role; with a role field, Next is disabled only
            // if the field is empty. The grantor combo is rebuilt here too.
            if (source == nextButton && wizard.getSelectedIndex() == 1) 
            {
                if( roleNameField == null )
                {
                    populateRoles(true);
                    wizard.setNextEnabled(false);                        
                }
				else if (roleNameField.getText().length() == 0)
                {
                    wizard.setNextEnabled(false);                        
                }            
                
				//remove previous combo
				grantorSelectPanel.remove(grantorCombo);
        
				//create a new combo
				grantorCombo = new JComboBox();
        
				//disable unless explicit grantor is checked
				if (!explicitGrantorCheck.isSelected())
                grantorCombo.disable();

				//re-add the combo                
				grantorSelectPanel.add(grantorCombo);
				//repaint the panel
				grantorSelectPanel.repaint();
        
				//populate and display the grantor combo
				String names[] = loadUserNames();
				// The combo is discarded and recreated on each pass so repeated visits do not pile
				// up entries; it lists users first, then roles, skipping any name equal to PUBLIC
				// ignoring case, and stays disabled unless the explicit grantor box is checked.
				String name;
				for (int i = 0; i < names.length; i++)
				{    
                    		name = names[i];
					if ( !name.equalsIgnoreCase("PUBLIC") )
						grantorCombo.addItem(name);
				}

				names = null;
				names = loadRoleNames();
				for (int i = 0; i < names.length; i++)
				{    
                    		name = names[i];
					if ( !name.equalsIgnoreCase("PUBLIC") )
						grantorCombo.addItem(name);
				}

            }
			else if( source == nextButton && wizard.getSelectedIndex()==2)
			{
                // Index 2: fills both grantee lists and keeps Next off until a role, a user or
                // PUBLIC is checked.
                populateRoles(false);
				populateUsers();
                wizard.setNextEnabled(false);                        
			}
			else if( source == publicCheck )
			{
				// Next is enabled when PUBLIC is checked, or when it is cleared but at least one
				// grantee role or user is still checked.
				Vector checkedItems = getCheckedItems(false);
				Vector checkedUsers = getCheckedUsers();
		
				if( publicCheck.isSelected() )
				{
					wizard.setNextEnabled(true);
				}
				else if( checkedItems.size() <= 0 && checkedUsers.size() <= 0)
				{
					wizard.setNextEnabled(false);
			    }
				else
				{
					wizard.setNextEnabled(true);	
				}
			}
			else if( source == nextButton && wizard.getSelectedIndex()==3)
			{
       		    		// Index 3: every grantor choice is valid, so Next is simply enabled.
       		    		wizard.setNextEnabled(true);
			}
			else if( source == nextButton && wizard.getSelectedIndex()==4)
			{
				// Index 4: builds the statement in the order action, optional ADMIN OPTION FOR,
				// role names, TO or FROM, grantees, optional WITH ADMIN OPTION, then GRANTED BY.
				// Example, revoke with ADMIN OPTION FOR, role field ANALYST, role R1 and user U1
				// checked, NONE selected: REVOKE ADMIN OPTION FOR ANALYST, newline, FROM R1,U1,
				// newline, GRANTED BY CURRENT_USER.
				StringBuffer sbuf = new StringBuffer();
				sbuf.append(grant ? "GRANT " : "REVOKE ");
		
		        if( !grant && adminOptionCheck.isSelected() )
		            sbuf.append("ADMIN OPTION FOR ");

				// With true the vector holds the role names as Strings, hence the String cast. A
				// wizard opened with a role name has no role list: the name comes from its field.
				Vector checkedItems = new Vector();
				// The field text is trimmed, so surrounding spaces typed around the role name do
				// not reach the SQL.
				if( roleNameField != null )
					checkedItems.addElement(roleNameField.getText().trim());
				else
					checkedItems = getCheckedItems(true);
		
				for(int i=0;i<checkedItems.size();i++)
				{
					if( i > 0 ) sbuf.append(",");		
					sbuf.append((String)checkedItems.elementAt(i));
				}
			
                sbuf.append("\n ");
                sbuf.append(grant ? "TO " : "FROM ");
	

                // These are DataArray objects, not Strings, because getCheckedItems is called with
                // false.
                Vector checkedRoles = getCheckedItems(false);

				for(int i=0;i<checkedRoles.size();i++)
				{
					if( i > 0 ) sbuf.append(",");		
					sbuf.append(((DataArray) checkedRoles.elementAt(i)).getName());
				}

			    Vector checkedUsers = getCheckedUsers();

				// Puts a comma before every user when any role was written, otherwise before every
				// user but the first. Roles R1 and users U1, U2 give R1,U1,U2; no roles and users
				// U1, U2 give U1,U2.
				for(int i=0;i<checkedUsers.size();i++)
				{
					if( i > 0 && checkedRoles.size() <= 0 ) 
						sbuf.append(",");		
					else if( checkedRoles.size() > 0 ) 
						sbuf.append(",");		
					sbuf.append(((DataArray) checkedUsers.elementAt(i)).getName());
				}

                // PUBLIC stands alone when nothing else is checked and is appended after a comma
                // otherwise, so roles R1 with PUBLIC give R1,PUBLIC.
                if( publicCheck.isSelected() )
				{       
						if( checkedRoles.size() <= 0 && checkedUsers.size() <= 0 )
						{
							sbuf.append("PUBLIC ");
						}    
						else
						{
							sbuf.append(",");
							sbuf.append("PUBLIC ");
							                                
						}    
				}
				// Grant mode puts WITH ADMIN OPTION on its own line after the grantees; revoke
				// mode already placed ADMIN OPTION FOR near the start.
				sbuf.append("\n ");
				if( grant && adminOptionCheck.isSelected() )
					sbuf.append("WITH ADMIN OPTION\n ");
				
				// Some GRANTED BY clause is always written: the combo's selected name when
				// explicit, otherwise CURRENT_USER or CURRENT_ROLE.
				if( explicitGrantorCheck.isSelected() )
				{
	                sbuf.append("GRANTED BY ");
		            sbuf.append((String)grantorCombo.getSelectedItem());				
				}                    
				else if( !explicitGrantorCheck.isSelected() )
				{
                    sbuf.append("GRANTED BY ");				
		            // NONE yields the same CURRENT_USER clause as choosing CURRENT_USER.
		            if( noneRadio.isSelected() || currentUserRadio.isSelected() )
				        sbuf.append("CURRENT_USER");
		            else if ( currentRoleRadio.isSelected() )
						sbuf.append("CURRENT_ROLE");
                }
				

				//add text to the final panel
				sqlArea.setText(sbuf.toString());
			}
			else if ( source == explicitGrantorCheck )
			{
				// Explicit grantor and the radio choices exclude each other: checking it enables
				// the combo, forces NONE and locks the radios; unchecking reverses both.
				if ( explicitGrantorCheck.isSelected() )
				{
					//always set to none when explicit grantor selected and disable 
					//other current selections
					grantorCombo.setEnabled(true);
					noneRadio.setSelected(true);
					noneRadio.setEnabled(false);              
					currentUserRadio.setEnabled(false);
					currentRoleRadio.setEnabled(false);
				}
				else
				{
					//disable the explicit combo and enable all options
					grantorCombo.setEnabled(false);
					noneRadio.setEnabled(true);
					currentUserRadio.setEnabled(true);
					currentRoleRadio.setEnabled(true);
				}
			}
			else if ( source == cancelButton )
			{
				dispose();
			}
            else if( source == finishButton )
            {
				// Executes the area's current text, including any edits the user made after it was
				// generated.
				String sqlText = sqlArea.getText();
            
				Statement stmt = null;
				
				try
				{
					stmt = connection.createStatement();
					// RESTRICT is appended to the end of the statement, after the GRANTED BY
					// clause.
					stmt.executeUpdate( sqlText + ( (restrictCheck.isSelected() ) ? " RESTRICT" : "") );	
                
					JOptionPane.showMessageDialog(this, i18nManager.getString(resourceName, "MSG_ROLE_GRANTED_OK"), i18nManager.getString(resourceName, "MSG_HEADER_GRANT_ROLE"), JOptionPane.INFORMATION_MESSAGE);
					dispose();
				}
				catch (SQLException ex)
				{
					// On failure the dialog stays open with the text unchanged, so the user can
					// edit it and press Finish again; the title shows the vendor error code and
					// SQLState.
					JOptionPane.showMessageDialog(this, ex.getMessage().trim(), Integer.toString(ex.getErrorCode()) + " - " + ex.getSQLState(), JOptionPane.ERROR_MESSAGE);
				}
            
            }

	}
    
    //--------------
	//CheckBox List
	//--------------
	void setItems(String[] items,boolean isSingleSelection)
	{
		// Wraps each name in a DataArray, unchecked, so the lists can keep a check flag per row.
		DataArray[] roles = new DataArray[items.length];
		for(int i=0;i<roles.length;i++)
	     	roles[i] = new DataArray(items[i]);

		buildCheckList(roles,isSingleSelection);
										
	}	

	private void buildCheckList(DataArray[] items,boolean isSingleSelection)
	{
		// True rebuilds the role page's list, false the grantee page's roles list; both panels are
		// emptied and get a new list inside a scroll pane.
		if ( isSingleSelection )
		{
			roleInputPanel.removeAll();

			//construct checkbox list
 		    roleList = new JList();
	
			// Key listeners fire in the order added, so the list searcher sees each key before the
			// CheckListener.
			roleList.addKeyListener(new toolsListSearcher(roleList));

		 		//check box cell renderer
		    	CheckListCellRenderer renderer = new CheckListCellRenderer();
		    	roleList.setCellRenderer(renderer);
			
				//do not allow multiple selections
			    roleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			        CheckListener check = new CheckListener(roleList,this);
			        roleList.addMouseListener(check);
			        roleList.addKeyListener(check);
				
				//add to scrollpane
				JScrollPane jsp = new JScrollPane();
				jsp.getViewport().add(roleList);

				roleInputPanel.add(jsp, BorderLayout.CENTER);
				roleInputPanel.revalidate();
        	    // The selection mode only limits the highlighted row; check marks live in each
        	    // DataArray, so several roles can be checked and all are joined into the SQL.
        	    roleList.setListData(items);
		}                
		else
		{
			//remove all
			rolesListPanel.removeAll();

			//construct checkbox list
 		    rolesList = new JList();
	
			rolesList.addKeyListener(new toolsListSearcher(rolesList));

		    //check box cell renderer
		    CheckListCellRenderer renderer = new CheckListCellRenderer();
		    rolesList.setCellRenderer(renderer);
			
			//do not allow multiple selections
		        rolesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                CheckListener check = new CheckListener(rolesList,this);
                rolesList.addMouseListener(check);
                rolesList.addKeyListener(check);
	
				//add to scrollpane
				JScrollPane jsp = new JScrollPane();
				jsp.getViewport().add(rolesList);

				rolesListPanel.add(jsp, BorderLayout.CENTER);
				rolesListPanel.revalidate();
        	    rolesList.setListData(items);
		}
       	
	}	

	void setUserItems(String[] items)
	{
		// Same wrapping as setItems, for the users list.
		DataArray[] users = new DataArray[items.length];
		for(int i=0;i<users.length;i++)
	     	users[i] = new DataArray(items[i]);

		buildUserList(users);
										
	}	

	/**
	 * Clears the panel and builds a fresh users check list with the same renderer, searcher and
	 * CheckListener as the role lists.
	 */
	private void buildUserList(DataArray[] items)
	{
		//remove all
		usersListPanel.removeAll();

       	//construct checkbox list
 		usersList = new JList();
	
		usersList.addKeyListener(new toolsListSearcher(usersList));

		//check box cell renderer
		CheckListCellRenderer renderer = new CheckListCellRenderer();
		usersList.setCellRenderer(renderer);
			
			//do not allow multiple selections
		usersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		CheckListener check = new CheckListener(usersList,this);
		usersList.addMouseListener(check);
		usersList.addKeyListener(check);
				
		//add to scrollpane
		JScrollPane jsp = new JScrollPane();
		jsp.getViewport().add(usersList);

		usersListPanel.add(jsp, BorderLayout.CENTER);
			usersListPanel.revalidate();
        	// setListData comes after revalidate, so the new list shows the items once the layout
        	// pass runs.
        	usersList.setListData(items);
       	
	}	

	/**
	 * True reads the role page's list and returns the checked names, false reads the grantee roles
	 * list and returns the checked DataArray objects; callers cast according to the flag.
	 */
	Vector getCheckedItems(boolean isSingleSelection)
	{
	        if( isSingleSelection )
                {
                    ListModel model = roleList.getModel();
                    Vector v = new Vector();
                    for (int i = 0; i < model.getSize(); i++) 
                    {
                        // Every list element must be a DataArray, as setItems builds them, or this
                        // cast fails.
                        DataArray data = (DataArray) model.getElementAt(i);
                
                        if (data.isSelected())
                            v.addElement(data.getName());
                    }
                    return v;
                }
                else
                {    
                    ListModel model = rolesList.getModel();
                    Vector v = new Vector();
        
                    for (int i = 0; i < model.getSize(); i++) 
                    {
                        DataArray data = (DataArray) model.getElementAt(i);
                
                        if (data.isSelected())
                            v.addElement(data);
                    }
                    return v;
	           
                }
	        }
		
		Vector getCheckedUsers()
		{
			// Returns the checked DataArray objects of the users list, in list order, or an empty
			// vector when none are checked.
			ListModel model = usersList.getModel();
            Vector v = new Vector();
                
            for (int i = 0; i < model.getSize(); i++) 
            {
                DataArray data = (DataArray) model.getElementAt(i);
                
                if (data.isSelected())
                    v.addElement(data);
            }
			
			return v;
		}		
		
    /**
     * One list row: the name to show and use in SQL plus a check flag independent of JList
     * selection.
     */
    class DataArray extends Object
    {
        protected Object m_name;
        protected boolean m_selected;
    
        public DataArray(Object name) 
        {
        	m_name = name;
            m_selected = false;
        }
        
        public Object getName() 
        { 
            return m_name; 
        }

        public void setSelected(boolean selected) 
        { 
            m_selected = selected; 
        }

        public void invertSelected() 
        { 
            m_selected = !m_selected; 
        }

        public boolean isSelected() 
        { 
            return m_selected; 
        }

        /**
         * Rendered text; the cast assumes the name is a String, as the loaders supply.
         */
        public String toString() 
        { 
            return (String)m_name; 
        }
    }
    
    //--------------
    //CHECKBOX LIST
    //--------------
    class CheckListCellRenderer extends JCheckBox implements ListCellRenderer 
    {
        protected Border m_noFocusBorder;
    
        public CheckListCellRenderer()
        {
            super();
            m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);
            setOpaque(true);
            setBorder(m_noFocusBorder);
        }
    
        /**
         * One checkbox instance paints every row: its tick comes from the row's DataArray flag and
         * its colours from the JList selection, so a row can be highlighted without being checked.
         */
        public Component getListCellRendererComponent(
            JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
            setText(value.toString());
            setBackground(isSelected ? 
                list.getSelectionBackground() : list.getBackground());
                
            setForeground(isSelected ? 
                list.getSelectionForeground() : list.getForeground());
                
            setSelected(((DataArray)value).isSelected());
            setFont(list.getFont());
            setBorder(cellHasFocus ? 
                UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);
                
            return this;
        }
    }

    /**
     * Toggles a row's check flag and then refreshes Next for the current page. Its own field named
     * wizard holds the dialog, so the page container is reached through getWizard instead.
     */
    class CheckListener implements MouseListener,KeyListener
    {
        protected JList m_list;
        toolsRevokeRoleWizard wizard;

        public CheckListener(JList l,toolsRevokeRoleWizard wiz) 
        {
            m_list = l;
            wizard = wiz;
        }
    
        public void mouseClicked(MouseEvent e) 
        {
            // Only clicks within the first 20 pixels of the cell, over the checkbox, toggle;
            // clicks elsewhere just select the row.
            if (e.getX() < 20 && m_list.isEnabled()) 
            {
               	doCheck();
            }
        }
    
        public void mouseReleased(MouseEvent e) {}    
        
		public void mousePressed(MouseEvent e) {}
    
        public void mouseExited(MouseEvent e) {}
    
        public void mouseEntered(MouseEvent e) {}

        public void keyPressed(KeyEvent e) 
        {
            // Space toggles the currently selected row, matching a checkbox's keyboard behaviour.
            if (e.getKeyChar() == ' ' && m_list.isEnabled()) doCheck();
 		}
		
        public void keyTyped(KeyEvent e) {}

        public void keyReleased(KeyEvent e) {}

        /**
         * Acts on the selected row, so a click first selects the row through the JList before this
         * toggles it.
         */
        protected void doCheck() 
        {
            int index = m_list.getSelectedIndex();
            // Returns with nothing toggled when no row is selected, such as on an empty list.
            if (index<0) return;
            ((DataArray)m_list.getModel().getElementAt(index)).invertSelected();
            m_list.repaint();
			
			// Index 1 needs at least one checked role; index 2 needs a checked role or user.
			// PUBLIC is not consulted here, so with PUBLIC on, unchecking the last role and user
			// disables Next.
			if( getWizard(toolsRevokeRoleWizard.this).getSelectedIndex()==1)
			{
				Vector checkedRoles = toolsRevokeRoleWizard.this.getCheckedItems(true);
		
				//if items are checked
				if( checkedRoles.size() > 0 )
				{
	        		getWizard(toolsRevokeRoleWizard.this).setNextEnabled(true);
				}
				else
				{
        			getWizard(toolsRevokeRoleWizard.this).setNextEnabled(false);
				}
			}
			else if ( getWizard(toolsRevokeRoleWizard.this).getSelectedIndex() ==2 )
			{
				Vector checkedRoles = toolsRevokeRoleWizard.this.getCheckedItems(false);
				Vector checkedUsers = toolsRevokeRoleWizard.this.getCheckedUsers();
		    	
				if( checkedRoles.size() > 0 || checkedUsers.size() > 0 )
				{
	        		getWizard(toolsRevokeRoleWizard.this).setNextEnabled(true);
				}
				else if( checkedRoles.size() <= 0 && checkedUsers.size() <= 0)
				{
					getWizard(toolsRevokeRoleWizard.this).setNextEnabled(false);
				}
			}    
        }
    }

    /**
     * Static accessor to the private toolsWizard of the given dialog, used by CheckListener to
     * reach the page container.
     */
    static private toolsWizard getWizard(toolsRevokeRoleWizard wiz)
    {
	return wiz.wizard;
    }
}
