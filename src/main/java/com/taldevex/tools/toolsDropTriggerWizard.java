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

/**
 * The main GUI for the the Drop Trigger Wizard.
 */
public class toolsDropTriggerWizard extends JDialog implements ActionListener 
{
    //name of the resource bundle for toolsDropTriggerWizard
    String bundleName = "com.taldevex.resource.resourceDropTriggerWizard";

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
    private JList triggerList;

    //wizard icon 
    private ImageIcon logoIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;

    /**
     * Builds both panels and then shows the dialog. Because the dialog is modal, the constructor
     * returns only after the wizard has been disposed.
     */
    public toolsDropTriggerWizard(toolsConsole theConsole)
    { 
        // The dialog is modal and owned by the console, so the console cannot be used while the
        // wizard is open.
        super(theConsole, true);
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
        // Null layout: children sit at the fixed bounds below. These bounds are sized for the 600
        // by 400 dialog, which is made non-resizable further down.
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
        //set bound for the messageTextArea displaying the Drop Trigger Wizard help message
        messageArea.setBounds(190,60,350,320);

        introPanel.add(logoPanel);
       	introPanel.add(messageArea);

        // The intro panel is added first and the select panel second. The Next handler expects the
        // select panel at index 1.
        wizard.add(introPanel,"Center");

	//setup select Trigger Panel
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
        //set border title -- select triggers to drop, uses the language resource bundle
        listPanel.setBorder(new TitledBorder(i18nManager.getString(bundleName, "GUI_MSG_SelectTriggers")));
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

        // Must stay the last statement. On a modal dialog this call does not return until the
        // dialog is disposed.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e) 
    { 
        Object source = e.getSource();
        
	//load triggers to the list for selection before goes to panel 2 (select triggers panel)
        if ((source == nextButton) && (wizard.getSelectedIndex() == 1)) 
        {     
            //disable finish button in the wizard
            wizard.setFinishEnabled(false);
            // The list is rebuilt every time Next fires while the wizard reports index 1, so
            // checks made earlier are discarded.
            try 
            {
                //set cursor to wait state
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                //load triggers to the list for selection on panel2 (select triggers panel)
                loadTriggers();
            }
            catch (SQLException exp)
            {
                // A failed query is only reported. The wizard stays open with Finish disabled.
                console.handleSQLException(exp);
            }
            finally
            {
                // Runs on success and on failure so the wait cursor never stays on.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        } 
        
        if (source == finishButton) 
        {
            try
            {
                // The dialog closes only when dropSelected returns true. Cancel in a confirmation
                // keeps it open, but triggers dropped before the Cancel stay dropped.
                if (dropSelected()) 
                {
                    dispose();
                }
            }
            catch (SQLException exp)
            { 
                // A failed drop ends the loop at that trigger. Earlier drops stand, and the dialog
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
    This method calls dropTrigger() on the selected triggerss.
    */
    boolean dropSelected() throws SQLException 
    {
        //Get the list of selected trigger
        Vector selectedTriggers = getSelectedNames();

        // With Cascade All checked, every checked trigger is dropped CASCADE with no prompt. An
        // empty selection drops nothing and still returns true.
        if (cascadeCheckBox.isSelected()) 
        {
            //a cascade drop.
            for (int i=0; i<selectedTriggers.size(); i++)
            {
                //retrieve a selected trigger
                String aTrigger = (String)selectedTriggers.elementAt(i);

                dropTrigger(aTrigger, true);
            }
            return true;
        }
        else 
        {
            //ask the user for each selected trigger whether to drop it cascade or restrict.
            return confirmDrops(selectedTriggers);
        }
    }
    
    /*
    This method drop the selected trigger
    */    
    void dropTrigger(String triggerName, boolean cascade) throws SQLException {
        // The statement is closed in the finally block whether or not the drop succeeds.
        Statement stmt = connection.createStatement();

        try 
        {
            // The name is used exactly as it appears in the list. Example: with quote character "
            // this reads drop Trigger "S"."T" RESTRICT.
            stmt.execute("drop Trigger " + triggerName + " " + (cascade ? "CASCADE" : "RESTRICT"));
       
	    //set statusbar message
            console.setStatusMessage(i18nManager.getString(bundleName, "MSG_Trigger_Dropped",
			            new Object[] { triggerName, (cascade ? "CASCADE" : "RESTRICT")}));
        }
        finally 
        {
            if (stmt != null) 
            { 
                try 
                { 
                    // A failure while closing is ignored so it cannot replace an exception from
                    // the drop itself.
                    stmt.close();
                } 
                catch (SQLException ex) 
                {
                }
            }
        }
    }
    
    /*
    This method ask for user's confirmation before execute each Drop Trigger statement
    */    
    boolean confirmDrops(Vector selectedTriggers) throws SQLException {
        // Two or more entries get the five-button prompt with Yes All and No All. Zero or one
        // entry uses the three-button prompt below.
        if (selectedTriggers.size() > 1) 
        {
            boolean retval = true;
            // After Yes All, No All or Cancel this turns false. No further dialog appears, and the
            // last val is replayed for every later entry.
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

            for (int i=0; i<selectedTriggers.size(); i++)
            {
                //retrieve the trigger to be dropped
                String aTrigger = (String)selectedTriggers.elementAt(i);

		msgTemp[0] = i18nManager.getString(bundleName, "MSG_Cascade_Confirmation",
		                new Object[] {aTrigger});
                
                if (useSavedValue)
                {
                    //open the dialog box to show the message 
                    val = JOptionPane.showOptionDialog(this, msgTemp,
                        i18nManager.getString(bundleName, "MSG_Cascade_Confirmation_Title"),
                            JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                                null, options, options[0]);
                }

                // Option index follows the order of options: 0 Yes (CASCADE), 1 Yes All, 2 No
                // (RESTRICT), 3 No All. Anything else, including -1 when the dialog is closed,
                // counts as Cancel.
                switch(val)
                {
                    case 0: //Yes
                        dropTrigger(aTrigger, true);
                        retval = true;
                        break;
                    case 1: //YesAll
	                // Example: with three entries, Yes All on the first one drops all three
	                // CASCADE after a single prompt.
	                useSavedValue = false;
                        dropTrigger(aTrigger, true);
                        retval = true;
                        break;
                    case 2: //No
                        dropTrigger(aTrigger, false);
                        retval = true;
                        break;
                    case 3: //NoAll
  	                useSavedValue = false;
                        dropTrigger(aTrigger, false);
                        retval = true;
                        break;
                    default:
	                // Cancel is replayed for the remaining entries, so none of them is dropped.
	                useSavedValue = false;
                        retval = false;
                }
            }
            // False only once Cancel was chosen, since Cancel then sticks for every later entry.
            return retval;
        }
        else 
        {
            // Also reached with an empty selection, which asks nothing and returns true.
            boolean retval = true;

            //message shown in the dialog box
	    Object msgTemp[] = new Object[1];

            //set option buttons text for Yes, No, cancel option, from the resource bundle
            String options[] = { i18nManager.getString(bundleName, "YES_Label"), 
	                i18nManager.getString(bundleName, "No_Label"),
	                i18nManager.getString(bundleName, "Cancel_Label")};
            int val=-1;

            for (int i=0; i<selectedTriggers.size(); i++)
            {
                //retrieve the trigger to be dropped
                String aTrigger = (String)selectedTriggers.elementAt(i);

		msgTemp[0] = i18nManager.getString(bundleName, "MSG_Cascade_Single_Confirmation",
		                new Object[] {aTrigger});
                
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
                        dropTrigger(aTrigger, true);
                        retval = true;
                        break;
                    case 1: //No
                        dropTrigger(aTrigger, false);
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
    This method gets the list of existing triggers and populates the list
    */
    void loadTriggers() throws SQLException {
        ResultSet selectedResult;

        //get the identifier quote string so we can protect string with dashes inside
        DatabaseMetaData dbmd = connection.getMetaData();
        // Each name is wrapped in the driver's identifier quote string so that names containing
        // dashes still work in the drop statement.
        String identifierQuoteStr = dbmd.getIdentifierQuoteString();

 	Statement stmt = connection.createStatement();
        // Joins schemas to triggers so each trigger is listed with its owning schema.
        selectedResult = stmt.executeQuery("Select SCHEMANAME, TRIGGERNAME from POINTBASE.SYSSCHEMATA, POINTBASE.SYSTRIGGERS where SYSSCHEMATA.SCHEMAID=sysTriggers.TRIGGERSCHEMAID");

        //need a place to keep all triggers
        Vector triggerVector = new Vector();
	
        //iterate through resulset
	while (selectedResult.next())
	{
            //retrieve schemaName
	    String schemaName = selectedResult.getString("SCHEMANAME");
            
            //retrieve triggerName
	    String triggerName = selectedResult.getString("TRIGGERNAME");
	
            // Example: with quote character ", schema S and trigger T give "S"."T". This string is
            // both displayed and passed verbatim to dropTrigger.
            triggerVector.addElement(identifierQuoteStr+schemaName+identifierQuoteStr+"."+identifierQuoteStr+triggerName+identifierQuoteStr);

	}

	TriggerArray triggerData[] = new TriggerArray[triggerVector.size()];
        for (int i = 0; i < triggerData.length; i++)
        {
            triggerData[i] = new TriggerArray((String)triggerVector.elementAt(i));
        }
        //populate the list
        populateList(triggerData);
 
       	// A freshly built list has nothing checked, so the check below leaves Finish disabled
       	// here.
       	wizard.setFinishEnabled(false);

        //retrieve the list if any trigger is selected, enable the finish button in the wizard 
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
    This method populates the list with the triggers retrieved
    */
    private void populateList(TriggerArray triggers[]) 
    {
        // Discards the previous list and its scroll pane, so each load starts with no checks.
        listPanel.removeAll();

        triggerList = new JList();
        triggerList.addKeyListener(new toolsListSearcher(triggerList));

        //set cell renderer and selection mode
        CheckListCellRenderer cellRenderer = new CheckListCellRenderer();
        triggerList.setCellRenderer(cellRenderer);
        // Single selection only marks the current row. The checks that decide what is dropped live
        // in each TriggerArray, so several rows can be checked.
        triggerList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        //add listener for mouse and key events
        CheckListener lst = new CheckListener(triggerList, this);
        triggerList.addMouseListener(lst);
        triggerList.addKeyListener(lst);

        //add to scrollPane
	JScrollPane scrollPane = new JScrollPane();
        scrollPane.getViewport().add(triggerList);
        //add to the listPanel
        listPanel.add(scrollPane,"Center");
        listPanel.revalidate();

	//populate the list
        triggerList.setListData(triggers);
    }

    /*
    This method retrieves the list of selected triggers, returns the TriggerNames
    */
    Vector getSelectedNames() 
    {
        //a place to keep all the selected trigger
        Vector tempVector = new Vector();

        // retrieve the list
        ListModel model = triggerList.getModel();
        //retrieve the selected ones and save them into vector
        for (int i=0; i<model.getSize(); i++) 
        {
            // Requires populateList to have run first, since triggerList is null until then. The
            // model only ever holds TriggerArray entries.
            TriggerArray data = (TriggerArray)model.getElementAt(i);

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
     * The inner CheckListener reaches the toolsWizard through this method, because its own field
     * named wizard holds the dialog and hides the outer field.
     */
    static toolsWizard getWizard(toolsDropTriggerWizard in)
    {
        return in.wizard;
    }

    /*
    This class represents a list entry with its check state
    */    
    class TriggerArray
    {
        /**
         * Check state of one list row, kept apart from the JList selection. m_name is always the
         * quoted string from loadTriggers, which toString casts to String.
         */
        protected Object m_name;
        protected boolean m_selected;
        
        public TriggerArray(Object text) 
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
         * row is checked.
         */
        protected JList m_list;
        toolsDropTriggerWizard wizard;

        public CheckListener(JList list, toolsDropTriggerWizard tempWizard) 
        {
            m_list = list;
            wizard = tempWizard;
        }

        public void mouseClicked(MouseEvent e) 
        { 
            // Only clicks within the leftmost 20 pixels, where the check box is drawn, toggle a
            // row. Clicks elsewhere just move the selection.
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
            
            // Nothing is selected yet, so there is nothing to toggle.
            if (index < 0)
            {
                return;
            }

            //retrieve the selected trigger
            TriggerArray data = (TriggerArray)m_list.getModel().getElementAt(index);
            
            //invert the selected value
            data.invertSelected();
            
            // repaint the list
            m_list.repaint();

            //retrieve the list if any trigger is selected, enable the finish button in the wizard 
            Vector tempVector = wizard.getSelectedNames();

            // Finish follows the check count: enabled at one or more checked rows, disabled at
            // zero.
            if (tempVector.size()>0)
            {
                getWizard(toolsDropTriggerWizard.this).setFinishEnabled(true);
            }
            else
            {
                getWizard(toolsDropTriggerWizard.this).setFinishEnabled(false);
            }
        }
    }
    
    /*
    This class represent the cell renderer of the JList
    */
    class CheckListCellRenderer extends JCheckBox implements ListCellRenderer 
    {
        /**
         * One check box instance paints every row, so each call must reset the text, colours,
         * check state and border.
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
            TriggerArray data = (TriggerArray)value;
        
            setSelected(data.isSelected());
        
            setFont(list.getFont());
        
            // The focused row gets the look-and-feel focus border. Other rows get a 1-pixel empty
            // border so text does not shift.
            setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);
        
            return this;
        }
    
    }


}
