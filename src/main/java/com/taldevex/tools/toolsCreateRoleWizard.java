/*
 * Runs a modal two-page dialog that collects a role name and an admin option, then issues a CREATE
 * ROLE statement on the console's connection. The constructor builds both pages at fixed positions
 * and then shows the dialog, so construction blocks until the dialog closes. Pressing Next at
 * wizard index 1 makes actionPerformed refill the admin combo from sysroles and sysusers and turn
 * Finish off. The name field's document listener then turns Finish on or off as text appears or
 * vanishes. Finish calls createRole, which picks the admin clause from the checkbox and radio
 * state that actionPerformed maintains.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class toolsCreateRoleWizard extends JDialog implements ActionListener, DocumentListener {

  /**
   * Bundle base name passed with each key to i18nManager for every title, label and message in
   * this dialog.
   */
  String resourceName = "com.taldevex.resource.resourceCreateRoleWizard";
  private JButton nextButton;
  private JButton cancelButton;
  private JButton finishButton;
  private toolsWizard wizard;

  private JPanel page1Panel;
  private JTextArea page1Message;

  private JPanel page2Panel;
  private JPanel nameInputPanel;
  private JPanel explicitPanel;
  private JTextField nameField;
  
  private JRadioButton noneRadio, currentUserRadio, currentRoleRadio;
  private JCheckBox explicitCheckBox;
  private JComboBox explicitRoleCombo;

  private toolsConsole console;
  private Connection connection;
  private JList roleList;

  /**
   * One icon is shared by the logo labels on both pages.
   */
  private ImageIcon wizardLogo = toolsImageResource.ICON_PB_WIZARD_LOGO;

  public toolsCreateRoleWizard(toolsConsole console) {
	  
	  // Modal and owned by the console, so the console cannot be used while the wizard is open.
	  super(console, true);
    this.console = console;
    // The connection is read once here; the name queries and the CREATE ROLE all run on it.
    this.connection = console.getConnection();
    setTitle(i18nManager.getString(resourceName, "Main_Title_Wizard"));
    getContentPane().setLayout(new BorderLayout());
    wizard = new toolsWizard();
    // If hiding the Help button is vetoed, the exception is only printed to stderr and building
    // the dialog goes on.
    try {
      wizard.setHelpButtonVisible(false);
    } catch (PropertyVetoException e) {
      System.err.println("Exception occurred : " + e);
    }
    wizard.setIgnoreDesignTime(false);
    nextButton = wizard.getNextButton();
    cancelButton = wizard.getCancelButton();
    finishButton = wizard.getFinishButton();
    // The wizard's own buttons report to this dialog, so actionPerformed tells them apart by
    // comparing the event source.
    nextButton.addActionListener(this);
    cancelButton.addActionListener(this);
    finishButton.addActionListener(this);
    getContentPane().add(wizard, BorderLayout.CENTER);  
    // The absolute bounds on both pages assume this fixed 600 by 400 size, and setResizable(false)
    // below keeps it.
    setSize(600, 400);

    // create page1
    page1Panel = new JPanel();
    // With a null layout each child is placed only by its setBounds call.
    page1Panel.setLayout(null);

    // add logo
    JPanel logoPanel1 = new JPanel();
    logoPanel1.setLayout(new BorderLayout());
    logoPanel1.add(new JLabel(wizardLogo));
    logoPanel1.setBounds(20, 20, 160, 340);

    // add Welcome page message
    String page1Text = i18nManager.getString(resourceName, "p1_Message");
    page1Message = new JTextArea(page1Text);
    page1Message.setBorder(new EmptyBorder(5, 10, 5, 10));
    page1Message.setEditable(false);
    page1Message.setBackground(this.getBackground());
    page1Message.setBounds(190, 60, 350, 320);
    
    page1Panel.add(logoPanel1);
    page1Panel.add(page1Message);
    wizard.add(page1Panel, BorderLayout.CENTER);

    // create page2
    page2Panel = new JPanel();
    page2Panel.setLayout(null);

    // add logo
    JPanel logoPanel2 = new JPanel();
    logoPanel2.setLayout(new BorderLayout());
    logoPanel2.add(new JLabel(wizardLogo));
    logoPanel2.setBounds(20, 20, 160, 340);

    // Add message on page2
    String page2Text = i18nManager.getString(resourceName, "p2_Message");
    JTextArea page2Message = new JTextArea(page2Text);
    page2Message.setEditable(false);
    page2Message.setBackground(this.getBackground());
    page2Message.setBounds(190, 10, 380, 85);

    nameInputPanel = new JPanel();
    nameInputPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    TitledBorder titledBorder = new TitledBorder(i18nManager.getString(resourceName, "Specify_Name"));
    nameInputPanel.setBorder(titledBorder);
    nameField = new JTextField(30);
    // Each edit of the name fires insertUpdate or removeUpdate, which switch the Finish button.
    nameField.getDocument().addDocumentListener(this);
    nameInputPanel.add(nameField);
    nameInputPanel.setBounds(190, 105, 380, 50);


    // create the set current user/role/none radio panel
    JPanel currentPanel = new JPanel();
    currentPanel.setBorder(new CompoundBorder(new TitledBorder(i18nManager.getString(resourceName, "Select_current_Title")), new EtchedBorder(EtchedBorder.LOWERED)));

    // The group keeps at most one radio selected, and NONE starts selected, so one radio branch in
    // createRole matches whenever the explicit box is off.
    ButtonGroup group = new ButtonGroup();
    
    JPanel noneRadioPanel = new JPanel();
    noneRadioPanel.setLayout(new BorderLayout());
	noneRadio = new JRadioButton("NONE");
	noneRadio.setSelected(true);
	noneRadioPanel.add(noneRadio);
    
	JPanel currentUserPanel = new JPanel();
	currentUserPanel.setLayout(new BorderLayout());
	currentUserRadio = new JRadioButton("CURRENT_USER");
	currentUserPanel.add(currentUserRadio);

	JPanel currentRolePanel = new JPanel();
	currentRolePanel.setLayout(new BorderLayout());
	currentRoleRadio = new JRadioButton("CURRENT_ROLE");
	currentRolePanel.add(currentRoleRadio);
	
	group.add(noneRadio);
	group.add(currentUserRadio);
	group.add(currentRoleRadio);
	

	currentPanel.add(noneRadioPanel);
    currentPanel.add(currentUserPanel);
	currentPanel.add(currentRolePanel);
    currentPanel.setBounds(190, 165, 400, 70);

	// create the explicit current admin panel
    explicitPanel = new JPanel();
	explicitPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
	explicitCheckBox = new JCheckBox(i18nManager.getString(resourceName, "Select_explicit_Title")); 
	explicitCheckBox.addActionListener(this);
	explicitRoleCombo = new JComboBox();
	// The combo stays disabled until the explicit checkbox is ticked.
	explicitRoleCombo.setEnabled(false);
	explicitPanel.add(explicitCheckBox);
	explicitPanel.add(explicitRoleCombo);
    explicitPanel.setBorder(new CompoundBorder(new TitledBorder(i18nManager.getString(resourceName, "GeneratedList_Title")), new EtchedBorder(EtchedBorder.LOWERED)));
	explicitPanel.setBounds(190, 245, 400, 90);
	

    page2Panel.add(logoPanel2);
    page2Panel.add(page2Message);
    page2Panel.add(nameInputPanel);
	page2Panel.add(currentPanel);
	page2Panel.add(explicitPanel);
    
    wizard.add(page2Panel, BorderLayout.CENTER);

    setLocationRelativeTo(console);
    setResizable(false);
    // Because the dialog is modal, this call returns only after the dialog is disposed.
    setVisible(true);
  }
  
  public void actionPerformed(ActionEvent ae) {	
  	Object source = ae.getSource();
  	
  	// Runs when Next is pressed and the wizard reports index 1. The combo is emptied first, so
  	// repeated visits do not duplicate entries.
  	if ((source == nextButton) && (wizard.getSelectedIndex() == 1)){
  		  //admin roles
  			String[] roleNames = loadRoleNames();
  			String[] userNames = loadUserNames();
  			// remove all elements first
  			explicitRoleCombo.removeAllItems();
			
  			// A failed query returns null after the error has been reported, and the null check
  			// then skips the loop. For example, roles R1 and R2 plus user U1 give the combo order
  			// R1, R2, U1.
  			for (int i=0;roleNames != null && i < roleNames.length; i++){
  				explicitRoleCombo.addItem(roleNames[i]);
  			}

			for (int ii=0;userNames != null && ii < userNames.length; ii++){
  				explicitRoleCombo.addItem(userNames[ii]);
  			}

			explicitRoleCombo.setEnabled(false);
  			// Finish stays off until insertUpdate sees at least one character in the name.
  			wizard.setFinishEnabled(false);
  	} else if (source == finishButton) {
      // create role
      try {
        createRole();
        dispose();
      } catch (SQLException e) {
        console.handleSQLException(e);
      }
    } else if (source == cancelButton) {
      dispose();
    } else if (source == explicitCheckBox){

	  // Ticking the box resets the radios to NONE and locks them, so the explicit clause is the
	  // only admin choice in effect. Unticking unlocks the radios, with NONE still chosen.
	  if (explicitCheckBox.isSelected()){
		  	explicitRoleCombo.setEnabled(true);

			noneRadio.setSelected(true);
			noneRadio.setEnabled(false);
			currentUserRadio.setEnabled(false);
			currentRoleRadio.setEnabled(false);

	  }else{
	  		explicitRoleCombo.setEnabled(false);


			noneRadio.setEnabled(true);
			currentUserRadio.setEnabled(true);
			currentRoleRadio.setEnabled(true);
	  }
	}
  }

  /**
   * The explicit box is checked before the radios, so a ticked box wins. The name is trimmed: " r1
   * " with CURRENT_USER gives "Create Role r1 WITH ADMIN CURRENT_USER", and with the box ticked
   * and U1 chosen it gives "Create Role r1 WITH ADMIN U1". An SQLException from execute propagates
   * before the success message is shown.
   */
  void createRole() throws SQLException {
		Statement statement = connection.createStatement();

	if (explicitCheckBox.isSelected()){
    	statement.execute("Create Role " + nameField.getText().trim() +
    	                  " WITH ADMIN "+ (String) explicitRoleCombo.getSelectedItem());

	}else if (noneRadio.isSelected()) {


    	statement.execute("Create Role " + nameField.getText().trim());
	}else if (currentUserRadio.isSelected()){

		statement.execute("Create Role " + nameField.getText().trim() + " WITH ADMIN CURRENT_USER");

	}else if (currentRoleRadio.isSelected()){

		statement.execute("Create Role " + nameField.getText().trim() + " WITH ADMIN CURRENT_ROLE");
	}

	// message/bundle role successfully created
    JOptionPane.showMessageDialog(
		this,
		i18nManager.getString(resourceName, "MSG_Role_Created", new Object[]{nameField.getText().trim()}),
	i18nManager.getString(resourceName, "MSG_HEADER_CREATE_ROLE"),
		JOptionPane.INFORMATION_MESSAGE
    );
	statement.close();
  }
  
  void updateState(String roleName, boolean checked) throws SQLException {
  }
  
  public void removeUpdate(DocumentEvent de) {
    // Only the name field's document has this listener, so doc is always that document.
    Document doc = de.getDocument();
    if (nameField != null) {
      // A document's end position sits one past its last character, so offset 1 means the name was
      // just emptied. Finish then goes off, but only while the wizard reports index 1.
      if (doc.getEndPosition().getOffset() == 1 && wizard.getSelectedIndex() == 1
      && (nameField.getText().length() == 0)){
        wizard.setFinishEnabled(false);
      }
    }
  }
  
  
  public void insertUpdate(DocumentEvent de) {
    Document doc = de.getDocument();
    if (nameField != null) {
      // An offset above 1 means at least one character is present, so the first typed character
      // turns Finish on.
      if (doc.getEndPosition().getOffset() > 1 && wizard.getSelectedIndex() == 1
      && (nameField.getText().length() > 0)){
        wizard.setFinishEnabled(true);
      }
    }
  }

  /**
   * Attribute changes do not add or remove text, so they cannot change whether Finish should be
   * on.
   */
  public void changedUpdate(DocumentEvent de) {
  }

  /**
   * Returns every ROLENAME in result-set order, or an empty array when there are no rows. After an
   * SQLException has been reported to the console it returns null. The finally block closes what
   * was opened and restores the default cursor in both cases.
   */
  private String[] loadRoleNames() {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    String[] roleNames = null;
    ResultSet rs = null;
    Statement statement = null;
    try {
      statement = connection.createStatement();
      rs = statement.executeQuery("Select ROLENAME from sysroles");
      Vector v = new Vector();
      while (rs.next()) {
        v.addElement(rs.getString("ROLENAME"));
      }
      roleNames = new String[v.size()];
      v.copyInto(roleNames);
    } catch (SQLException e) {
      console.handleSQLException(e);
    } finally {
      if (rs != null) {
        try {
          // Close failures are swallowed, so they cannot replace the result or the error already
          // reported.
          rs.close();
        } catch (SQLException e) {
        }
      }
      if (statement != null) {
        try {
          statement.close();
        } catch (SQLException e) {
        }
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    return roleNames;
  }


  /**
   * Works like loadRoleNames, but reads USERNAME from sysusers; these names follow the roles in
   * the admin combo.
   */
  private String[] loadUserNames() {
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    String[] userNames = null;
    ResultSet rs = null;
    Statement statement = null;
    try {
      statement = connection.createStatement();
      rs = statement.executeQuery("Select USERNAME from sysusers");
      Vector v = new Vector();
      while (rs.next()) {
        v.addElement(rs.getString("USERNAME"));
      }

	  //
      // move all elements from the v to userNames
      //
      userNames = new String[v.size()];
      v.copyInto(userNames);

    } catch (SQLException e) {
      console.handleSQLException(e);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e) {
        }
      }
      if (statement != null) {
        try {
          statement.close();
        } catch (SQLException e) {
        }
      }
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    return userNames;
  }
}
