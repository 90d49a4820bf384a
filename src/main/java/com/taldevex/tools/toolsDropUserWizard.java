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

/**
 * The main GUI for the the Drop User Wizard.
 */
public class toolsDropUserWizard extends JDialog implements ActionListener 
{
    //name of the resource bundle for toolsDropUserWizard
    String bundleName = "com.taldevex.resource.resourceDropUserWizard";

    // Shared with toolsDropRoleWizard, which lists and drops roles with these same pages: the
    // bundle keys that differ, the query of the names (a USERNAME column; null: the users) and
    // the word after "drop".
    String selectTitleKey;
    String droppedKey;
    String listQuery;
    String objectKind;

    private JButton nextButton;
    private JButton cancelButton;
    private JButton finishButton;
    private toolsWizard wizard;
    //create wizard Panels, 2 panels will be displayed
    private JPanel introPanel;
    private JTextArea messageArea;
    private JPanel selectPanel;
    private JPanel listPanel;
    private JCheckBox cascadeCheckBox;

    private toolsConsole console;
    private Connection connection;
    private JList userList;

    //wizard icon 
    private ImageIcon logoIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;

    /**
     * Builds both panels and then shows the dialog. Because the dialog is modal, the constructor
     * returns only after the wizard is disposed.
     */
    public toolsDropUserWizard(toolsConsole theConsole)
    { 
        this(theConsole, "com.taldevex.resource.resourceDropUserWizard", "GUI_MSG_SelectUsers",
            "MSG_User_Dropped", null, "User");
    }

    toolsDropUserWizard(toolsConsole theConsole, String theBundleName, String theSelectTitleKey,
        String theDroppedKey, String theListQuery, String theObjectKind)
    {
        // The dialog is modal and owned by the console, which stays blocked while the wizard is
        // open.
        super(theConsole, true);
        bundleName = theBundleName;
        selectTitleKey = theSelectTitleKey;
        droppedKey = theDroppedKey;
        listQuery = theListQuery;
        objectKind = theObjectKind;
        console = theConsole; 
        connection = console.getConnection();
        //set wizard's dialog title
        
        setTitle(i18nManager.getString(bundleName, "Main_Title_Wizard"));
       
        getContentPane().setLayout(new BorderLayout());

        wizard = new toolsWizard();
        
        // A vetoed change is only logged, and the wizard still opens.
        try { wizard.setHelpButtonVisible(false); } catch (PropertyVetoException pve)
            { System.err.println("Exception occurred : " + pve); }

        wizard.setIgnoreDesignTime(false);
        nextButton = wizard.getNextButton();
        cancelButton = wizard.getCancelButton();
        finishButton = wizard.getFinishButton();

        //add listener to the buttons in the wizard
        nextButton.addActionListener(this);
        cancelButton.addActionListener(this); 
        finishButton.addActionListener(this);
        
   	getContentPane().add(wizard,"Center");

        //set wizard window size
        setSize(600,400);

	//setup introPanel
	introPanel = new JPanel();
        // Null layout: children sit at fixed bounds sized for the 600 by 400 dialog, which cannot
        // be resized.
        introPanel.setLayout(null);

        JPanel logoPanel = new JPanel();
        logoPanel.setLayout(new BorderLayout());
        logoPanel.add(new JLabel(logoIcon));
        //set bound for the logo
        logoPanel.setBounds(20,20,160,340);

        //set wizard label to the introduction panel, read from the i18n resource bundle
        String m_splashMessage = i18nManager.getString(bundleName, "R_Message"); 

	messageArea = new JTextArea(m_splashMessage);
        messageArea.setBorder(new EmptyBorder(5,10,5,10));
        messageArea.setEditable(false);
        messageArea.setBackground(getBackground());
        //set bound for the messageTextArea displaying the Drop User Wizard help message
        messageArea.setBounds(190,60,350,320);

        introPanel.add(logoPanel);
       	introPanel.add(messageArea);

        // The intro panel is added first and the select panel second. The Next handler expects the
        // select panel at index 1.
        wizard.add(introPanel,"Center");

	//setup select User Panel
	selectPanel = new JPanel();
        selectPanel.setLayout(null);

        JPanel logoPanel1 = new JPanel();
        logoPanel1.setLayout(new BorderLayout());
        logoPanel1.add(new JLabel(logoIcon));
        //set bound for the logo
        logoPanel1.setBounds(20,20,160,340);

	//setup list panel
	listPanel = new JPanel();
        listPanel.setLayout(new BorderLayout());
        //set border title -- select users to drop, uses the language resource bundle
        listPanel.setBorder(new TitledBorder(i18nManager.getString(bundleName, selectTitleKey)));
        //set bound for listPanel
        listPanel.setBounds(190,60,320,190);

	//create panel for cascade check box
	JPanel cascadePanel = new JPanel();
        cascadePanel.setLayout(new BorderLayout());
        //set cascade all check box text, uses the language resource bundle
        cascadeCheckBox = new JCheckBox(i18nManager.getString(bundleName, "MSG_Cascade_All"));

        cascadePanel.add(cascadeCheckBox,"Center");
        //set bound for the cascade panel
        cascadePanel.setBounds(220,270,300,25);

        selectPanel.add(logoPanel1);
        selectPanel.add(listPanel);
        selectPanel.add(cascadePanel);

	wizard.add(selectPanel,"Center");

        setLocationRelativeTo(console);
        setResizable(false);

        // Must remain last. On a modal dialog this call returns only after dispose.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) 
    { 
        Object source = e.getSource();
        
	//load users to the list for selection before goes to panel 2 (select users panel)
        if ((source == nextButton) && (wizard.getSelectedIndex() == 1)) 
        {     
            //disable finish button in the wizard
            wizard.setFinishEnabled(false);
            // Users are reloaded every time Next fires while the wizard reports index 1, so any
            // earlier checks are lost.
            try 
            {
                //set cursor to wait state
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                //load users to the list for selection on panel2 (select users panel)
                loadUsers();
            }
            catch (SQLException exp)
            {
                // A failed query is only reported. The wizard stays open with Finish disabled.
                console.handleSQLException(exp);
            }
            finally
            {
                // Restores the cursor after both success and failure.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } 
        
        if (source == finishButton) 
        {
            try
            {
                // The dialog closes only when dropSelected returns true. After a Cancel it stays
                // open, and users dropped before the Cancel remain dropped.
                if (dropSelected()) 
                {
                    dispose();
                }
            }
            catch (SQLException exp)
            { 
                // A failed drop ends the loop at that user. Earlier drops stand, and the dialog
                // stays open.
                console.handleSQLException(exp);
            }
        }
        
        if (source == cancelButton)
        {
            dispose();
        }
    }

    /*
    This method calls dropUser() on the selected users.
    */
    boolean dropSelected() throws SQLException 
    {
        //Get the list of selected users
        Vector selectedUsers = getSelectedNames();

        // Cascade All drops every checked user CASCADE without prompting. With nothing checked it
        // drops nothing and returns true.
        if (cascadeCheckBox.isSelected()) 
        {
            //a cascade drop.
            for (int i=0; i<selectedUsers.size(); i++)
            {
                //retrieve a selected user
                String aUser = (String)selectedUsers.elementAt(i);

                dropUser(aUser, true);
            }
            return true;
        }
        else 
        {
            //ask the user for each selected user whether to drop it cascade or restrict.
            return confirmDrops(selectedUsers);
        }
    }
    
    /*
    This method drop the selected user
    */    
    void dropUser(String userName, boolean cascade) throws SQLException {
        // Closed in the finally block whether or not the drop succeeds.
        Statement stmt = connection.createStatement();

        try 
        {
            // The user name is inserted exactly as read from sysUsers, with no quoting added.
            // Example: user U with cascade off gives drop User U RESTRICT.
            stmt.execute("drop " + objectKind + " " + userName + " " + (cascade ? "CASCADE" : "RESTRICT"));
       
	    //set statusbar message
            console.setStatusMessage(i18nManager.getString(bundleName, droppedKey,
			            new Object[] { userName, (cascade ? "CASCADE" : "RESTRICT")}));
        }
        finally 
        {
            if (stmt != null) 
            { 
                try 
                { 
                    // A close failure is ignored so it cannot hide an exception from the drop.
                    stmt.close();
                } 
                catch (SQLException ex) 
                {
                }
            }
        }
    }
    
    /*
    This method ask for user's confirmation before execute each Drop User statement
    */    
    boolean confirmDrops(Vector selectedUsers) throws SQLException {
        // Two or more users get the five-button prompt with Yes All and No All. Zero or one user
        // uses the three-button prompt below.
        if (selectedUsers.size() > 1) 
        {
            boolean retval = true;
            // Turns false after Yes All, No All or Cancel. From then on no dialog is shown, and
            // the last answer is reused for each remaining user.
            boolean useSavedValue = true;
            //message shown in the dialog box
	    Object msgTemp[] = new Object[1];

            //set option buttons text for Yes, Yes All, No, No All, cancel option, from the resource bundle
            String options[] = { i18nManager.getString(bundleName, "YES_Label"), 
	                i18nManager.getString(bundleName, "YESAll_Label"),
	                i18nManager.getString(bundleName, "No_Label"),
	                i18nManager.getString(bundleName, "NoAll_Label"),
	                i18nManager.getString(bundleName, "Cancel_Label")};
            int val=-1;

            for (int i=0; i<selectedUsers.size(); i++)
            {
                //retrieve the user to be dropped
                String aUser = (String)selectedUsers.elementAt(i);

		msgTemp[0] = i18nManager.getString(bundleName, "MSG_Cascade_Confirmation",
		                new Object[] {aUser});
                
                if (useSavedValue)
                {
                    //open the dialog box to show the message 
                    val = JOptionPane.showOptionDialog(this, msgTemp,
                        i18nManager.getString(bundleName, "MSG_Cascade_Confirmation_Title"),
                            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                                null, options, options[0]);
                }

                // Index follows the order of options: 0 Yes (CASCADE), 1 Yes All, 2 No (RESTRICT), 3 No
                // All. Anything else, including -1 from closing the dialog, counts as Cancel.
                switch(val)
                {
                    case 0: //Yes
                        dropUser(aUser, true);
                        retval = true;
                        break;
                    case 1: //YesAll
	                useSavedValue = false;
                        dropUser(aUser, true);
                        retval = true;
                        break;
                    case 2: //No
                        dropUser(aUser, false);
                        retval = true;
                        break;
                    case 3: //NoAll
  	                // Example: with four users, No All at the second prompt drops the first as
  	                // answered and the other three RESTRICT.
  	                useSavedValue = false;
                        dropUser(aUser, false);
                        retval = true;
                        break;
                    default:
	                // Cancel is reused for the remaining users, so none of them is dropped.
	                useSavedValue = false;
                        retval = false;
                }
            }
            // False only once Cancel was chosen, since Cancel then sticks for every later user.
            return retval;
        }
        else 
        {
            // Also reached with an empty selection, which shows no dialog and returns true.
            boolean retval = true;

            //message shown in the dialog box
	    Object msgTemp[] = new Object[1];

            //set option buttons text for Yes, No, cancel option, from the resource bundle
            String options[] = { i18nManager.getString(bundleName, "YES_Label"), 
	                i18nManager.getString(bundleName, "No_Label"),
	                i18nManager.getString(bundleName, "Cancel_Label")};
            int val=-1;

            for (int i=0; i<selectedUsers.size(); i++)
            {
                //retrieve the user to be dropped
                String aUser = (String)selectedUsers.elementAt(i);

		msgTemp[0] = i18nManager.getString(bundleName, "MSG_Cascade_Single_Confirmation",
		                new Object[] {aUser});
                
                //open the dialog box to show the message 
                val = JOptionPane.showOptionDialog(this, msgTemp, 
                        i18nManager.getString(bundleName, "MSG_Cascade_Confirmation_Title"), 
                            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                                null, options, options[0]);

                // 0 drops CASCADE and 1 drops RESTRICT. Cancel or closing the dialog drops nothing
                // and returns false.
                switch(val)
                {
                    case 0: //Yes
                        dropUser(aUser, true);
                        retval = true;
                        break;
                    case 1: //No
                        dropUser(aUser, false);
                        retval = true;
                        break;
                    default:
                        retval = false;
                }    
            }
            return retval;
        }

    } 
    
    /*
    This method gets the list of existing users and populates the list
    */
    void loadUsers() throws SQLException {
        ResultSet selectedResult;

 	Statement stmt = connection.createStatement();
        // Every row of sysUsers is listed. The stored name is later used unchanged in the drop
        // statement.
        // The users' own query unless another list query was given.
        if (listQuery != null)
            selectedResult = stmt.executeQuery(listQuery);
        else
        selectedResult = stmt.executeQuery("Select USERNAME from POINTBASE.sysUsers");

        //need a place to keep all users
        Vector userVector = new Vector();
	
        //iterate through resulset
	while (selectedResult.next())
	{
            //retrieve userName
	    String userName = selectedResult.getString("USERNAME");

            userVector.addElement(userName);
	}

	UserArray userData[] = new UserArray[userVector.size()];
        for (int i = 0; i < userData.length; i++)
        {
            userData[i] = new UserArray((String)userVector.elementAt(i));
        }
        //populate the list
        populateList(userData);
 
       	// A freshly built list has nothing checked, so Finish ends up disabled here.
       	wizard.setFinishEnabled(false);

        //retrieve the list if any user is selected, enable the finish button in the wizard 
        Vector tempVector = getSelectedNames();

        if (tempVector.size()>0)
        {
            wizard.setFinishEnabled(true);
        }
        else
        {
            wizard.setFinishEnabled(false);
        }

    }

    /*
    This method populates the list with the users retrieved
    */
    private void populateList(UserArray users[]) 
    {
        // Removes the old list and scroll pane, so each load starts with no checks.
        listPanel.removeAll();

        userList = new JList();
        userList.addKeyListener(new toolsListSearcher(userList));

        //set cell renderer and selection mode
        CheckListCellRenderer cellRenderer = new CheckListCellRenderer();
        userList.setCellRenderer(cellRenderer);
        // Single selection only tracks the current row. The checks in each UserArray decide what
        // is dropped, so several users can be checked.
        userList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //add listener for mouse and key events
        CheckListener lst = new CheckListener(userList, this);
        userList.addMouseListener(lst);
        userList.addKeyListener(lst);

        //add to scrollPane
	JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(userList);
        //add to the listPanel
        listPanel.add(scrollPane,"Center");
        listPanel.revalidate();

	//populate the list
        userList.setListData(users);
    }

    /*
    This method retrieves the list of selected users, returns the UserNames
    */
    Vector getSelectedNames() 
    {
        //a place to keep all the selected user
        Vector tempVector = new Vector();

        // retrieve the list
        ListModel model = userList.getModel();
        //retrieve the selected ones and save them into vector
        for (int i=0; i<model.getSize(); i++) 
        {
            // Requires populateList to have run first, since userList is null before that. The
            // model only ever holds UserArray entries.
            UserArray data = (UserArray)model.getElementAt(i);

            // retrieve the selected ones
            if (data.isSelected())
            { 
                //add into vector
                tempVector.addElement(data.getName());
            }
        }
        
        return tempVector;
    }

    /**
     * The inner CheckListener reaches the toolsWizard through this method, because its own wizard
     * field holds the dialog and hides the outer field.
     */
    static toolsWizard getWizard(toolsDropUserWizard in)
    {
        return in.wizard;
    }

    /*
    This class represents a list entry with its check state
    */    
    class UserArray
    {
        /**
         * Check state of one row, kept apart from the JList selection. m_name is always a String
         * from loadUsers, which toString relies on.
         */
        protected Object m_name;
        protected boolean m_selected;
        
        public UserArray(Object text) 
        {
            m_name = text;
            m_selected = false;
        }
        
        public Object getName() { return m_name; }

        public void setSelected(boolean select) { m_selected = select; }
        public void invertSelected() { m_selected = !m_selected; }
        public boolean isSelected() { return m_selected; }

        public String toString() { return (String)m_name; }
    }

    /*
    This class handles the selection and status of the list
    */
    class CheckListener implements MouseListener, KeyListener 
    {
        /**
         * Toggles the check on the selected row. It keeps Finish enabled only while at least one
         * user is checked.
         */
        protected JList m_list;
        toolsDropUserWizard wizard;

        public CheckListener(JList list, toolsDropUserWizard tempWizard) 
        {
            m_list = list;
            wizard = tempWizard;
        }

        public void mouseClicked(MouseEvent e) 
        { 
            // Only clicks in the leftmost 20 pixels, over the check box, toggle a row. Other
            // clicks only change the selection.
            if (e.getX() < 20)
            {
                doCheck();
            }
        }

        public void mousePressed(MouseEvent e) {}
        public void mouseReleased(MouseEvent e) {}
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}

        public void keyPressed(KeyEvent e) 
        {
            if (e.getKeyChar() == ' ')
            {
                doCheck();
            }
        }

        public void keyTyped(KeyEvent e) {}
        public void keyReleased(KeyEvent e) {}
        
        protected void doCheck() {
            
            // retrieve the selected index
            int index = m_list.getSelectedIndex();
            
            // No row is selected, so nothing is toggled.
            if (index < 0)
            {
                return;
            }

            //retrieve the selected user
            UserArray data = (UserArray)m_list.getModel().getElementAt(index);
            
            //invert the selected value
            data.invertSelected();
            
            // repaint the list
            m_list.repaint();

            //retrieve the list if any user is selected, enable the finish button in the wizard 
            Vector tempVector = wizard.getSelectedNames();

            // Finish is enabled with one or more checked users and disabled at zero.
            if (tempVector.size()>0)
            {
                getWizard(toolsDropUserWizard.this).setFinishEnabled(true);
            }
            else
            {
                getWizard(toolsDropUserWizard.this).setFinishEnabled(false);
            }
        }
    }
    
    /*
    This class represent the cell renderer of the JList
    */
    class CheckListCellRenderer extends JCheckBox implements ListCellRenderer 
    {
        /**
         * One check box instance paints all rows, so every call resets the text, colours, check
         * state and border.
         */
        protected Border m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);

        public CheckListCellRenderer() 
        {
            super();
            setOpaque(true);
            setBorder(m_noFocusBorder);
        }
        
        public Component getListCellRendererComponent(JList list, Object value, 
            int index, boolean isSelected, boolean cellHasFocus) 
        {
            setText(value.toString());
        
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            
            //retrieve the data array object
            UserArray data = (UserArray)value;
        
            setSelected(data.isSelected());
        
            setFont(list.getFont());
        
            // The focused row uses the look-and-feel focus border. Other rows use a 1-pixel empty
            // border of the same width so text stays aligned.
            setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);
        
            return this;
        }
    
    }


}
