/*
 * A modal two-page Swing wizard that alters one database user over the console's JDBC connection,
 * either by setting the user's default role or by changing its password. The constructor builds
 * both pages, routes the wizard's buttons, the default-role check box and the text documents to
 * this object, then shows the dialog. When Next is pressed at index 1, actionPerformed reloads
 * users and roles from the catalog into fresh combo boxes and decides whether Finish is enabled.
 * The document listeners and the check box keep that state current, and Finish runs alterUser.
 * Exactly one of nameField and userCombo is created, depending on whether a user name was passed
 * in, and every later method branches on which one exists.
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

/**
 * Alter User Wizard
 *
 */
public class toolsAlterUserWizard extends JDialog implements ActionListener, DocumentListener {


    /**
     * Base name for every i18nManager lookup in this dialog: titles, messages, border captions and
     * the success dialog.
     */
    String resourceBundleName = "com.taldevex.resource.resourceAlterUserWizard";
    private JButton nextButton;
    private JButton cancelButton;
    private JButton finishButton;
    private toolsWizard wizard;
    private JPanel pagePanel1;
    private JTextArea introArea;
    
    private JPanel page2;
    private JPanel namePanel;
    private JPanel passwordPanel;
    private JPanel rolePanel;
    
    private JComboBox roleCombo;
    private JTextField nameField;
    private JComboBox userCombo;
    private JPasswordField  passwordField;
    private JCheckBox defaultRoleCheck;
    private toolsConsole console;
    private Connection connection;
    private JList userList;
    // wizard logo/icon
    private ImageIcon wizardIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;

    /**
     * Constructor
     *
     * When userName is null the users are shown in a combo box,
     * otherwise the given user name is shown in a text field.
     *
     * @param console
     */
    public toolsAlterUserWizard(toolsConsole console, String userName) {
        // Modal dialog owned by the console. Because the constructor ends with setVisible(true),
        // it does not return until the dialog is disposed.
        super(console, true);
        this.console = console;
        // Captured once. alterUser, loadRoles and loadUsers all create their statements on this
        // connection.
        this.connection = this.console.getConnection();


        this.setTitle(
                i18nManager.getString(resourceBundleName, "Main_Title_Wizard"));

        this.getContentPane().setLayout(new BorderLayout());
        wizard = new toolsWizard();

        // A veto is only printed to stderr and construction carries on.
        try {
            wizard.setHelpButtonVisible(false);
        } catch (java.beans.PropertyVetoException exp) {
            System.err.println("Exception occurred : " + exp);
        }

        wizard.setIgnoreDesignTime(false);
        nextButton = wizard.getNextButton();
        cancelButton = wizard.getCancelButton();
        finishButton = wizard.getFinishButton();
        // One listener serves all three buttons, and actionPerformed tells them apart by event
        // source.
        nextButton.addActionListener(this);
        cancelButton.addActionListener(this);
        finishButton.addActionListener(this);

        this.getContentPane().add(wizard, BorderLayout.CENTER);

        // Fixed size. Both pages use null layouts whose absolute bounds fit inside 600x400, and
        // setResizable(false) below keeps them that way.
        setSize(600, 400);

        // PAGE 1
        pagePanel1 = new JPanel();
        // With a null layout each child must get setBounds, or it keeps a zero size and is not
        // drawn.
        pagePanel1.setLayout(null);

        JPanel logoPanel = new JPanel();
        logoPanel.setLayout(new BorderLayout());
        logoPanel.add(new JLabel(wizardIcon));
        logoPanel.setBounds(20, 20, 160, 340);

        // Get the introduction message
        String msg = i18nManager.getString(resourceBundleName, "R_Message");
        introArea = new JTextArea(msg);
        introArea.setBorder(new EmptyBorder(5, 10, 5, 10));
        introArea.setEditable(false);
        introArea.setBackground(this.getBackground());
        introArea.setBounds(190, 60, 350, 320);

        pagePanel1.add(logoPanel);
        pagePanel1.add(introArea);

        // Add this pane to the wizard
        this.wizard.add(pagePanel1, BorderLayout.CENTER);
        
        
// PAGE 2
 
        page2 = new JPanel();
        page2.setLayout(null);        
 
        JPanel logoPanel2 = new JPanel();
        logoPanel2.setLayout(new BorderLayout());
        logoPanel2.add(new JLabel(wizardIcon));
        logoPanel2.setBounds(20,20,160,340);      

        // Declared outside the branch because both modes fill them and both are added to page2
        // later.
        JTextArea infoArea2 = null;
        JPanel defaultPanel = null;
        // with a user name show it in a text field,
        // otherwise let the user pick one from a combo box
        if (userName != null) {
            String msg2 = i18nManager.getString(resourceBundleName, "p2_Message");
            infoArea2 = new JTextArea( msg2 );
            infoArea2.setBorder( new EmptyBorder( 5, 10, 5, 10 ) );
            infoArea2.setEditable( false );
            infoArea2.setBackground( this.getBackground() );
            infoArea2.setBounds(190, 10, 380,70);  
            namePanel = new JPanel();
            namePanel.setLayout( new FlowLayout(FlowLayout.LEFT, 5, 5));        
            namePanel.setBorder( 
                new TitledBorder(i18nManager.getString(resourceBundleName, "Specify_Name")) );
            nameField = new JTextField( userName, 30);
            // Edits to the name feed insertUpdate and removeUpdate, the same handlers the password
            // field uses.
            nameField.getDocument().addDocumentListener( this );
            namePanel.add(nameField);
            namePanel.setBounds(190,90,380,60);
        }
        else {
            // display user combo box
            String msg2 = i18nManager.getString(resourceBundleName, "p2_Message2");
            infoArea2 = new JTextArea( msg2 );
            infoArea2.setBorder( new EmptyBorder( 5, 10, 5, 10 ) );
            infoArea2.setEditable( false );
            infoArea2.setBackground( this.getBackground() );
            infoArea2.setBounds(190, 10, 380,70);  
            
            namePanel = new JPanel();
            namePanel.setLayout( new FlowLayout(FlowLayout.LEFT, 5, 5));        
            namePanel.setBorder( 
                new TitledBorder(i18nManager.getString(resourceBundleName, "Select_Name")) );
                
            // Placeholder only. It is replaced by a combo loaded from sysusers each time Next is
            // pressed at index 1.
            userCombo = new JComboBox();
            namePanel.add(userCombo);            
            namePanel.setBounds(190,90,380,60);      
        }       
        this.passwordPanel = new JPanel();
        this.passwordPanel.setLayout( new FlowLayout(FlowLayout.LEFT, 5, 5));        
        this.passwordPanel.setBorder( 
            new TitledBorder(i18nManager.getString(resourceBundleName, "Specify_Password")) );
            
        passwordField = new JPasswordField( 40 );
        // In combo mode this is the only listened document, so typing here is what enables Finish
        // in the password case.
        passwordField.getDocument().addDocumentListener( this );
        passwordField.setEchoChar( '*' );
        passwordPanel.add(passwordField);
        // The password panel and the role panel share the same bounds. The check box handler shows
        // one and hides the other.
        passwordPanel.setBounds(190,160,380,60);

        defaultPanel = new JPanel();
        defaultPanel.setLayout( new BorderLayout());  
        defaultRoleCheck = new JCheckBox(i18nManager.getString(resourceBundleName, "Select_Default_Role"));
        defaultRoleCheck.addActionListener(this);
        defaultPanel.add(defaultRoleCheck, BorderLayout.CENTER);
        defaultPanel.setBounds(220,230,350,35);
        
        this.rolePanel = new JPanel();
        this.rolePanel.setLayout( new FlowLayout(FlowLayout.LEFT, 5, 5));        
        this.rolePanel.setBorder( 
            new TitledBorder(i18nManager.getString(resourceBundleName, "Select_Role")) );
            
        // Empty placeholder that actionPerformed removes and replaces with the loaded roles.
        roleCombo = new JComboBox();
        rolePanel.add(roleCombo);   
        this.rolePanel.setBounds(190,160,380,60);
        
       
        page2.add(logoPanel2);
        page2.add(infoArea2);
        page2.add(namePanel);
        page2.add(this.passwordPanel);
        page2.add(defaultPanel);
        page2.add(this.rolePanel);
        
        // Add this page to the wizard
        this.wizard.add(page2, BorderLayout.CENTER);                    
        

        // Centred over the console before the blocking, modal setVisible call.
        this.setLocationRelativeTo(this.console);
        this.setResizable(false);
        this.setVisible(true);
    }


    /**
     * Handles Next, Finish, Cancel and the default-role check box. Only Next at index 1, and the
     * check box, recompute the Finish state.
     */
    public void actionPerformed(ActionEvent evt) {
        Object eventSrc = evt.getSource();

        // Next at index 1 triggers a fresh catalog read each time, so a user or role created
        // elsewhere since the last visit appears.
        if (eventSrc == nextButton && wizard.getSelectedIndex() == 1) {
                // if user combo exists reset combo box
                // in case user added new user
                if (this.userCombo != null) {
                    // A new combo built from the array takes the old one's place in namePanel
                    // rather than updating items. Any earlier selection is lost and the first user
                    // becomes selected.
                    String[] users = loadUsers();
                    this.namePanel.remove(this.userCombo);
                    userCombo = new JComboBox(users);
                    this.namePanel.add(userCombo);
                    this.namePanel.repaint();
                }
                // load roles to combo
                String[] roles = loadRoles();
                
                this.rolePanel.remove(this.roleCombo);
                roleCombo = new JComboBox(roles);
                this.rolePanel.add(roleCombo);
                this.rolePanel.repaint();
                
                // A new JComboBox starts enabled, so it is disabled again unless role mode is
                // already on.
                if (defaultRoleCheck.isSelected() == false) {
                    this.roleCombo.setEnabled(false);
                }
                
                // Three ways to enable Finish. First, name mode with a name and a password.
                // Second, combo mode with at least one user, a password and the box unticked.
                // Third, combo mode with at least one user and one role and the box ticked.
                // Example: combo mode, 3 users, 0 roles, box ticked matches no branch, so Finish
                // is disabled.
                if ((this.nameField != null && this.nameField.getText().length() > 0) &&
                     this.passwordField.getText().length() > 0) {
                    wizard.setFinishEnabled(true);
                }
                else if (this.userCombo != null && this.userCombo.getItemCount() > 0 &&
                     this.passwordField.getText().length() > 0 && 
                     defaultRoleCheck.isSelected() == false) {
                    wizard.setFinishEnabled(true);
                }
                else if (this.userCombo != null && this.userCombo.getItemCount() > 0 &&
                         this.roleCombo.getItemCount() > 0 &&
                         defaultRoleCheck.isSelected() == true) {
                    wizard.setFinishEnabled(true);                
                }
                else {
                    wizard.setFinishEnabled(false);
                }   
        }
        else if (eventSrc == finishButton) {
            try
            {
                // Dispose only runs if alterUser returns normally. On SQLException the console
                // reports it and the dialog stays open for another try.
                alterUser();
                this.dispose();
            }
            catch( SQLException exp )
            {
                console.handleSQLException( exp );
            }
        }
        else if (eventSrc == cancelButton) {
            this.dispose();
        }
        else if (eventSrc == defaultRoleCheck) {
            // Ticking switches to role mode. In name mode, Finish then depends only on a non-empty
            // name. In combo mode it is enabled outright, whatever the combo contents.
            if (defaultRoleCheck.isSelected() == true) {
                // check if name is entered
                if (this.nameField != null) {
                    if (this.nameField.getText().length() > 0) {
                        wizard.setFinishEnabled(true);
                    }
                    else {
                        wizard.setFinishEnabled(false);    
                    }
                }
                else {
                    // nameField was null, userCombo displayed
                    wizard.setFinishEnabled(true);
                }
                
                this.passwordPanel.setVisible(false);
                this.rolePanel.setVisible(true);

                // Re-enabled because the Next handler disabled it while the box was unticked.
                this.roleCombo.setEnabled(true);        
            } 
            else { 
                // check if the state of finish button
                // has to be set based on new displayed components
                if (this.nameField != null) {
                    if (this.nameField.getText().length() > 0 &&
                        this.passwordField.getText().length() > 0) {
                        wizard.setFinishEnabled(true);
                    }
                    else {
                        wizard.setFinishEnabled(false);    
                    }
                }
                else if (this.passwordField.getText().length() <= 0) {
                    wizard.setFinishEnabled(false);    
                }

                this.passwordPanel.setVisible(true);
                this.rolePanel.setVisible(false);
                this.roleCombo.setEnabled(false);        
            }      
         
        }
    }


    /**
     * Alter User
     */
    void alterUser()
        throws SQLException
    {
        // Runs one ALTER USER statement, then shows the success message naming the trimmed typed
        // name or the combo selection. If execute throws, the exception reaches actionPerformed
        // before any message is shown.
        Statement stmt = connection.createStatement();
        
        // A ticked box produces the DEFAULT ROLE form with the selected role. Otherwise the
        // PASSWORD form is used, with the password text passed through quoteIdentifier. A typed
        // user name also goes through quoteIdentifier, while a combo selection is used as loaded
        // from sysusers.
        if (defaultRoleCheck.isSelected() == true) {
            // alter case 1
            // change default role for user
            if (this.nameField != null) {
                // alter display name field
                stmt.execute("ALTER USER " + 
                    toolsUtilities.quoteIdentifier(this.nameField.getText()) + " DEFAULT ROLE " +
                    (String)this.roleCombo.getSelectedItem());
            }
            else {
                // alter user combo
                stmt.execute("ALTER USER " + 
                    (String)this.userCombo.getSelectedItem() + " DEFAULT ROLE " +
                    (String)this.roleCombo.getSelectedItem());            
            }
        }
        else {
            // alter case 2
            // change password of user
            if (this.nameField != null) {
                //alter display name field
                stmt.execute("ALTER USER " + 
                    toolsUtilities.quoteIdentifier(this.nameField.getText()) + " PASSWORD " +
                    toolsUtilities.quoteIdentifier(this.passwordField.getText()));
            }
            else {
                // alter user combo
                stmt.execute("ALTER USER " + 
                    (String)this.userCombo.getSelectedItem() + " PASSWORD " +
                    toolsUtilities.quoteIdentifier(this.passwordField.getText()));            
            }
        }

        // if alter successful displays user message
        JOptionPane.showMessageDialog(this, 
            i18nManager.getString(
                    resourceBundleName, 
                    "MSG_User_Altered",
                    new Object[] {this.nameField != null ? 
                        this.nameField.getText().trim() : (String)this.userCombo.getSelectedItem()}),
            i18nManager.getString(resourceBundleName, "MSG_HEADER_ALTER_USER"), 
            JOptionPane.INFORMATION_MESSAGE);
      
        // Reached only after the modal message dialog is closed.
        stmt.close();
    }

    void notifyState(String name, boolean state)
        throws SQLException
    {
    }

        
    /**
     * Swing documents keep an implied trailing newline, so an end offset of 1 means the edited
     * field is now empty. For example, deleting the last character of "a" leaves length 0 and end
     * offset 1.
     */
    public void  removeUpdate(DocumentEvent e) {
        Document d = e.getDocument();        
        
        // Name mode: emptying either field disables Finish. Because the event does not say which
        // field fired, the test rereads both fields.
        if ((this.nameField != null && d.getEndPosition().getOffset() == 1) && 
            wizard.getSelectedIndex() == 1 && (this.nameField.getText().length() == 0 ||
            this.passwordField.getText().length() == 0)) {
            // if name field or password empty disable finish
            wizard.setFinishEnabled(false);     
        }
        else if (d.getEndPosition().getOffset() == 1 && 
                 wizard.getSelectedIndex() == 1 &&
                 this.passwordField.getText().length() == 0) {
            // Combo mode, or name mode with both fields still filled, falls here. Only an empty
            // password disables Finish.
            wizard.setFinishEnabled(false);
        }
    }
    /**
     * An end offset above 1 means the edited document now holds at least one character. These
     * branches can only enable Finish and never disable it.
     */
    public void  insertUpdate(DocumentEvent e) {
        Document d = e.getDocument();   

        // Name mode with both fields filled enables Finish, whichever field was typed in.
        if ((this.nameField != null && d.getEndPosition().getOffset() > 1) && 
            wizard.getSelectedIndex() == 1 && this.passwordField.getText().length() > 0 &&
            this.nameField.getText().length() > 0) {
            wizard.setFinishEnabled(true);
        }
        else if(this.nameField == null && d.getEndPosition().getOffset() > 1 && 
                wizard.getSelectedIndex() == 1 && this.passwordField.getText().length() > 0) {
                // Combo mode: any non-empty password enables Finish, without checking the box or
                // the number of users.
                wizard.setFinishEnabled(true);
        }
        else if(this.nameField != null && d.getEndPosition().getOffset() > 1 && 
                wizard.getSelectedIndex() == 1 && this.nameField.getText().length() > 0 &&
                defaultRoleCheck.isSelected()) {
                // Name mode in role mode: a name alone is enough, matching the check box handler.
                wizard.setFinishEnabled(true);
        }
    }
    /**
     * Plain text fields report text edits through insertUpdate and removeUpdate, so nothing is
     * needed here.
     */
    public void  changedUpdate(DocumentEvent e) {
    }
    

    
    /**
     * Reads ROLENAME from sysroles in result-set order into a new array. On SQLException the
     * console reports it and the empty array is returned, so the role combo comes up with 0 items.
     */
    private String[] loadRoles() {
        // The wait cursor is reset in the finally block on every path, including the early return.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
        String[] roles = new String[0];     
        ResultSet rs = null;
        Statement stmt = null;
        
        try {
            stmt = this.connection.createStatement();
            rs = stmt.executeQuery("Select ROLENAME from sysroles");
            Vector v = new Vector();            
            
            while (rs.next()) {
                 v.addElement(rs.getString("ROLENAME"));
            }
            
            roles = new String[v.size()];
            v.copyInto(roles);
        }
        catch (SQLException sqlEx) {
            this.console.handleSQLException(sqlEx);
            // The finally block still runs before this return, so the cursor is restored and the
            // statement closed.
            return roles;
        }
        finally {
            // Close failures are swallowed so one failing close cannot skip the other close or the
            // cursor reset.
            if (rs != null) {
                try {  
                    rs.close();
                }
                catch(SQLException e) { }
            }
            if (stmt != null) {
                try {  
                    stmt.close();
                }
                catch(SQLException e) { }                
            }
            
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            
        }
        
        return roles;
    }
    

    /**
     * Same pattern as loadRoles, but for USERNAME from sysusers. An error yields an empty array,
     * which leaves the user combo empty and keeps Finish's item-count checks false.
     */
    private String[] loadUsers() {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
        String[] users = new String[0];     
        ResultSet rs = null;
        Statement stmt = null;
        
        try {
            stmt = this.connection.createStatement();
            rs = stmt.executeQuery("Select USERNAME from sysusers");
            Vector v = new Vector();            
            
            while (rs.next()) {
                 v.addElement(rs.getString("USERNAME"));
            }
            
            users = new String[v.size()];
            v.copyInto(users);
        }
        catch (SQLException sqlEx) {
            this.console.handleSQLException(sqlEx);
            return users;
        }
        finally {
            if (rs != null) {
                try {  
                    rs.close();
                }
                catch(SQLException e) { }
            }
            if (stmt != null) {
                try {  
                    stmt.close();
                }
                catch(SQLException e) { }                
            }
            
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        
        return users;
    }    
}
