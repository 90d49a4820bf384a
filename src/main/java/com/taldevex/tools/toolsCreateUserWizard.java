/*
 * Runs a modal two-page dialog that collects a user name, a password and an optional default role,
 * then issues a CREATE USER statement on the console's connection. The constructor lays out both
 * pages at fixed positions and blocks in setVisible until the dialog closes. Pressing Next at
 * wizard index 1 refills the role combo from sysroles and turns Finish off. Document listeners on
 * both the name and the password field turn Finish back on once both hold text. Finish calls
 * createUser, which reports success or an SQL error itself, and then the dialog is disposed.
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

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class toolsCreateUserWizard extends JDialog implements ActionListener, DocumentListener {

  /**
   * Bundle base name passed with each key to i18nManager for every title, label and message in
   * this dialog.
   */
  String resourceName = "com.taldevex.resource.resourceCreateUserWizard";
  private JButton nextButton;
  private JButton cancelButton;
  private JButton finishButton;
  private toolsWizard wizard;

  private JPanel page1Panel;
  private JTextArea page1Message;

  private JPanel page2Panel;
  private JPanel nameInputPanel;
  private JPanel passwordPanel;
  private JPanel rolePanel;
  private JComboBox roleCombo;
  private JTextField nameField;
  private JPasswordField passwordField;
  private JCheckBox defaultRoleCheckBox;

  private toolsConsole console;
  private Connection connection;
  private JList roleList;

  private ImageIcon wizardLogo = toolsImageResource.ICON_PB_WIZARD_LOGO;

  public toolsCreateUserWizard(toolsConsole console) {
	  
	  // Modal and owned by the console, so the console waits until this dialog is disposed.
	  super(console, true);
    this.console = console;
    // The connection is read once here; the role query and the CREATE USER both run on it.
    this.connection = console.getConnection();
    setTitle(i18nManager.getString(resourceName, "Main_Title_Wizard"));

    getContentPane().setLayout(new BorderLayout());

    // create the wizard
    wizard = new toolsWizard();
    try {
      // If hiding the Help button is vetoed, the exception is only printed and construction
      // continues.
      wizard.setHelpButtonVisible(false);
    } catch (PropertyVetoException e) {
      System.err.println("Exception occurred : " + e);
    }
    wizard.setIgnoreDesignTime(false);
    nextButton = wizard.getNextButton();
    cancelButton = wizard.getCancelButton();
    finishButton = wizard.getFinishButton();
    nextButton.addActionListener(this);
    cancelButton.addActionListener(this);
    finishButton.addActionListener(this);
    getContentPane().add(wizard, BorderLayout.CENTER);  
    // The absolute bounds below assume this fixed size, and setResizable(false) keeps it.
    setSize(600, 400);

    // create page1
    page1Panel = new JPanel();
    // With a null layout each child appears only where its setBounds call places it.
    page1Panel.setLayout(null);

    // add logo
    JPanel logoPanel1 = new JPanel();
    logoPanel1.setLayout(new BorderLayout());
    logoPanel1.add(new JLabel(wizardLogo));
    logoPanel1.setBounds(20, 20, 160, 340);

    // add Welcome page message
    String page1Text = i18nManager.getString(resourceName, "R_Message");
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
    page2Message.setBorder(new EmptyBorder(5, 10, 5, 10));
    page2Message.setEditable(false);
    page2Message.setBackground(this.getBackground());
    page2Message.setBounds(190, 10, 380, 70);

    nameInputPanel = new JPanel();
    nameInputPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    TitledBorder titledBorder = new TitledBorder(i18nManager.getString(resourceName, "Specify_Name"));
    nameInputPanel.setBorder(titledBorder);
    nameField = new JTextField(30);
    // Name and password share this listener, so edits to either field feed the same Finish rule.
    nameField.getDocument().addDocumentListener(this);
    nameInputPanel.add(nameField);
    nameInputPanel.setBounds(190, 90, 380, 60);

    passwordPanel = new JPanel();
    passwordPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    titledBorder = new TitledBorder(i18nManager.getString(resourceName, "Specify_Password"));
    passwordPanel.setBorder(titledBorder);
    passwordField = new JPasswordField(40);
    passwordField.getDocument().addDocumentListener(this);
    passwordField.setEchoChar('*');
    passwordPanel.add(passwordField);
    passwordPanel.setBounds(190, 160, 380, 60);

    // create DefaultRole check box and combo box
    JPanel defaultRolePanel = new JPanel();
    defaultRolePanel.setLayout(new BorderLayout());
    defaultRoleCheckBox = new JCheckBox(i18nManager.getString(resourceName, "Select_Default_Role"));
    // The checkbox only enables or disables the role combo; createUser reads its state later.
    defaultRoleCheckBox.addActionListener(this);
    defaultRolePanel.add(defaultRoleCheckBox, BorderLayout.CENTER);
    defaultRolePanel.setBounds(220, 230, 150, 35);
    rolePanel = new JPanel();
    rolePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    titledBorder = new TitledBorder(i18nManager.getString(resourceName, "Select_Role"));
    rolePanel.setBorder(titledBorder);
    // The combo stays empty until Next triggers loadRoleNames.
    roleCombo = new JComboBox();
    rolePanel.add(roleCombo);
    rolePanel.setBounds(190, 275, 320, 60);

    page2Panel.add(logoPanel2);
    page2Panel.add(page2Message);
    page2Panel.add(nameInputPanel);
    page2Panel.add(passwordPanel);
    page2Panel.add(defaultRolePanel);
    page2Panel.add(rolePanel);
    
    wizard.add(page2Panel, BorderLayout.CENTER);

    setLocationRelativeTo(console);
    setResizable(false);
    setVisible(true);
  }
  
  public void actionPerformed(ActionEvent ae) {
  	Object source = ae.getSource();
  	
  	// The combo is emptied before refilling, so repeated visits do not duplicate roles. Its
  	// enabled state then follows the checkbox, so a box ticked earlier keeps the combo usable.
  	if ((source == nextButton) && (wizard.getSelectedIndex() == 1)){

  			// role
  			String[] roleNames = loadRoleNames();
  			// remove all elements first
  			roleCombo.removeAllItems();
  			for (int i = 0; roleNames != null && i < roleNames.length; i++) {
  				roleCombo.addItem(roleNames[i]);
  			}
  			// Finish stays off until a later insert finds both fields non-empty.
  			wizard.setFinishEnabled(false);
  			if (defaultRoleCheckBox.isSelected()) {
    				roleCombo.setEnabled(true);
			} else {
    				roleCombo.setEnabled(false);
			}

	} else if (source == finishButton) {
      // create user
      createUser();
      // createUser catches its own SQLException, so this runs and the dialog closes whether or not
      // the user was created.
      dispose();

    } else if (source == cancelButton) {
      dispose();
    } else if (source == defaultRoleCheckBox) {
      if (defaultRoleCheckBox.isSelected()) {
        roleCombo.setEnabled(true);
      } else {
        roleCombo.setEnabled(false);
      }
    }
  }

  /**
   * Builds the statement with the typed name and password quoted. For example name "u1", password
   * "pw" and no default role give "Create User "U1" password "PW" DEFAULT ROLE NONE".
   */
  void createUser() {
    try {
	Statement statement = connection.createStatement();

    	// With the box ticked, the selected role name goes in as it is; otherwise the clause is
    	// DEFAULT ROLE NONE. The success message appears only after execute returns, and an
    	// SQLException skips it and goes to the console.
    	statement.execute("Create User " + toolsUtilities.quoteIdentifier(nameField.getText()) +
    	                  " password " + toolsUtilities.quoteIdentifier(passwordField.getText()) +
    	                  " DEFAULT ROLE " +
			 	((defaultRoleCheckBox.isSelected() == true) ? 					
					(String) roleCombo.getSelectedItem() :
				"NONE")
			  );

	// message bundle user successfully created
    	JOptionPane.showMessageDialog(
        		this,
			i18nManager.getString(resourceName, "MSG_User_Created", new Object[]{nameField.getText().trim()}),
			i18nManager.getString(resourceName, "MSG_HEADER_CREATE_USER"),
        		JOptionPane.INFORMATION_MESSAGE
    	);
	statement.close();
    } catch (SQLException e) {
      console.handleSQLException(e);
    }
  }
  
  void updateState(String roleName, boolean checked) throws SQLException {
  }

  public void removeUpdate(DocumentEvent de) {
    // The event may come from either the name or the password document.
    Document doc = de.getDocument();
    if (nameField != null) {
      // Offset 1 means the edited field just became empty. Finish goes off if either field is
      // empty: with name "a" and password "x", deleting the "x" turns Finish off.
      if (doc.getEndPosition().getOffset() == 1 && wizard.getSelectedIndex() == 1
      && (nameField.getText().length() == 0 || passwordField.getText().length() == 0)) {
        wizard.setFinishEnabled(false);
      }
    } else {
      // In this branch only the password is tested.
      if (doc.getEndPosition().getOffset() == 1 && wizard.getSelectedIndex() == 1
      && (passwordField.getText().length() == 0)) {
        wizard.setFinishEnabled(false);
      }
    }
  }
  
  
  public void insertUpdate(DocumentEvent de) {
    Document doc = de.getDocument();
    if (nameField != null) {
      // Both fields must hold text. Typing "a" as the name with an empty password leaves Finish
      // off, and then typing "x" as the password turns it on.
      if (doc.getEndPosition().getOffset() > 1 && wizard.getSelectedIndex() == 1
      && (passwordField.getText().length() > 0 && nameField.getText().length() > 0)) {
        wizard.setFinishEnabled(true);
      }
    } else {
      if (doc.getEndPosition().getOffset() > 1 && wizard.getSelectedIndex() == 1
      && (passwordField.getText().length() > 0)) {
        wizard.setFinishEnabled(true);
      }
    }
  }

  /**
   * Attribute changes leave the text lengths unchanged, so the Finish state stays as it is.
   */
  public void changedUpdate(DocumentEvent de) {
  }

  /**
   * Returns every ROLENAME in result-set order, or an empty array when there are no rows. After an
   * SQLException has been reported it returns null, which the Next handler's loop check tolerates.
   * The cursor is restored in finally.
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
          // Close failures are swallowed, so they cannot hide the result or the error already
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
}
