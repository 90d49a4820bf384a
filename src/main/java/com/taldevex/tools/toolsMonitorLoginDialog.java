/*
 * Modal login dialog that collects a url, user name and password and reports the outcome to a
 * toolsMonitor. The constructor builds the form and adds an info panel only when a message is
 * given. OK copies the three fields into an array, hides the dialog and calls doLoginOK later on
 * the event thread. Cancel or closing the window clears the array, disposes the dialog and calls
 * doLoginCancel at once. getValues returns that same array to the caller.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

class toolsMonitorLoginDialog extends JDialog
                              implements ActionListener, WindowListener
{

    /**
     * Holds url, user and password at indexes 0, 1 and 2 after OK; null before any choice and
     * after a cancel.
     */
    private String[] values = null;
    private JTextField userField,
                       passwordField,
                       urlField;

    private JButton okButton,
                    cancelButton;

    private static String bundleName =
                       "com.taldevex.resource.resourceMonitorLoginDialog";

    private toolsMonitor monitor;
    private String infoMessage;

    toolsMonitorLoginDialog(
	JFrame parent,
	toolsMonitor monitor,
	String infoMessage
    ) {
	// Modal, so showing the dialog blocks the caller until it is hidden.
	super(parent, true);

	this.monitor = monitor;
	// infoMessage must be stored before buildUi, which reads it to decide whether to add the info
	// panel.
	this.infoMessage = infoMessage;

	buildUi();

	setDefaultCloseOperation(DISPOSE_ON_CLOSE);

	setTitle(translate("TITLE_Dialog"));
    }

    /**
     * Creates the dialog with the url, user and password fields prefilled.
     */
    toolsMonitorLoginDialog(
	JFrame parent,
	toolsMonitor monitor,
	String infoMessage,
	String url,
	String user,
	String password
    ) {
	// Delegates first so buildUi has created the fields that are filled in below.
	this(parent, monitor, infoMessage);

	urlField.setText(url);
	userField.setText(user);
	passwordField.setText(password);
    }

    protected void setLocationToCenter()
    {
	// Uses the current size, so call it after the dialog has been sized; a 600x400 dialog on a
	// 1920x1080 screen lands at (660, 340).
	Toolkit toolkit = getToolkit();
	Dimension scrDim = toolkit.getScreenSize();
	Dimension thisDim = getSize();
	int startX = (scrDim.width - thisDim.width) / 2;
	int startY = (scrDim.height - thisDim.height) / 2;
	setLocation(startX, startY);
    }

    protected void setInfoMessage(String infoMessage)
    {
	// Only stores the value: the info panel is built in the constructor, so a later call does not
	// change what is shown.
	this.infoMessage = infoMessage;
    }

    /**
     * Returns url, user and password, or null if the login was cancelled.
     */
    protected String[] getValues()
    {
	return values;
    }

    JTextField getUrlField()
    {
	return urlField;
    }

    public void actionPerformed(ActionEvent ae)
    {
	Object source;
	source = ae.getSource();

	if (source == okButton) {
	    submitValues();
	} else if (source == cancelButton) {
	    cancelLogin();
	}
    }

    private void submitValues()
    {
	// A fresh array each time, so an array handed out earlier by getValues is left unchanged.
	values = new String[3];
	values[0] = urlField.getText();
	values[1] = userField.getText();
	values[2] = passwordField.getText();
	// Hidden but not disposed here, unlike in cancelLogin.
	setVisible(false);

	notifyLoginOk();
    }

    private void cancelLogin()
    {
	// Shared by the Cancel button and windowClosing, so both paths clear the values and call
	// doLoginCancel directly on the calling thread.
	values = null;
	setVisible(false);
	dispose();
	if (monitor != null) {
	    monitor.doLoginCancel();
	}
    }

    private void notifyLoginOk()
    {
	//
	// Run later on the event thread
	//
	SwingUtilities.invokeLater(new Runnable() {

	    public void run() {
		// Deferred, the callback runs only after the current event, including the hide, has been
		// handled; with a null monitor nobody is told.
		if (monitor != null) {
		    monitor.doLoginOK(values);
		}
	    }

	});

    }

    private void buildUi()
    {
	// The password field is a JPasswordField, which masks typed characters, though it is held
	// through a JTextField reference.
	urlField = new JTextField("", 50);
	userField = new JTextField("", 35);
	passwordField = new JPasswordField("", 35);

	//
	// Dialog main panel
	//
	JPanel panel = new JPanel();
	// Grid rows: 0 holds the login fields and takes extra space both ways, 1 the buttons, and 2
	// the info panel when a message exists.
	panel.setLayout(new GridBagLayout());

	//
	// The control button panel
	//
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	cancelButton = new JButton(translate("BUTTON_Cancel"));
	cancelButton.addActionListener(this);
	okButton = new JButton(translate("BUTTON_Ok"));
	okButton.addActionListener(this);
	// OK is added first, so it sits to the left of Cancel in the right-aligned row.
	buttonPanel.add(okButton);
	buttonPanel.add(cancelButton);

	//
	// Login information
	//
	JPanel loginData = new JPanel();
	loginData.setLayout(new toolsDialogLayout(25,25));
	loginData.add(new JLabel(translate("LABEL_User_Name")));
	loginData.add(userField);
	loginData.add(new JLabel(translate("LABEL_Password")));
	loginData.add(passwordField);
	loginData.add(new JLabel(translate("LABEL_Url")));
	loginData.add(urlField);

	loginData.setBorder(new javax.swing.border.CompoundBorder(
			      new javax.swing.border.EtchedBorder(),
			      new javax.swing.border.EmptyBorder(20, 10, 10, 10))
	);
	buttonPanel.setBorder(new javax.swing.border.CompoundBorder(
			      new javax.swing.border.EtchedBorder(),
			      new javax.swing.border.EmptyBorder(5, 5, 5 ,5))
	);

	// One constraints object is reused for every add; GridBagLayout keeps its own copy per
	// component, so later changes do not affect panels already added.
	GridBagConstraints constraints = new GridBagConstraints();
	constraints.fill = GridBagConstraints.BOTH;
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.gridheight = 1;
	constraints.weightx = 0.5;
	constraints.weighty = 0.5;
	panel.add(loginData, constraints);

	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.gridx = 0;
	constraints.gridy = 1;
	constraints.gridwidth = GridBagConstraints.REMAINDER;
	constraints.gridheight = 1;
	constraints.weightx = 0.5;
	constraints.weighty = 0.2;
	panel.add(buttonPanel, constraints);

	if (infoMessage != null) {
	    JPanel infoPanel = new JPanel();

	    JLabel caption = new JLabel(translate("LABEL_Info_Msg"));
	    caption.setForeground(Color.blue);

	    Font f = caption.getFont();
	    // ORs BOLD into the existing style, so any italic on the default font is kept.
	    f = f.deriveFont(f.getStyle() | Font.BOLD);
	    caption.setFont(f);

	    JTextArea msgPane = new JTextArea(
		toolsUtilities.wrapString(infoMessage, 75, true, false)
	    );
	    msgPane.setLineWrap(true);

	    JScrollPane msgScrollPane = new JScrollPane(msgPane);
	    msgScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

	    // A read-only area with the caption's background looks like a label, yet long text still
	    // wraps and scrolls.
	    msgPane.setBackground(caption.getBackground());
	    msgPane.setEditable(false);

	    infoPanel.setLayout(new BorderLayout());
	    infoPanel.setBorder(new CompoundBorder(
				    new EtchedBorder(EtchedBorder.LOWERED),
				    new EmptyBorder(10, 10, 10, 10))
	    );
	    infoPanel.add(caption, BorderLayout.NORTH);
	    infoPanel.add(msgScrollPane, BorderLayout.CENTER);

	    constraints.fill = GridBagConstraints.HORIZONTAL;
	    constraints.gridx = 0;
	    constraints.gridy = 2;
	    constraints.gridwidth = GridBagConstraints.REMAINDER;
	    constraints.gridheight = 1;
	    constraints.weightx = 0.5;
	    constraints.weighty = 0.2;
	    panel.add(infoPanel, constraints);
	}

	//
	// Set up frame
	//
	setResizable(false);
	getContentPane().add(panel);
	addWindowListener(this);
    }

    private static String translate(String key)
    {
	return(i18nManager.getString(bundleName, key));
    }

    public void windowActivated(WindowEvent e)
    {}

    public void windowClosed(WindowEvent e)
    {}

    public void windowClosing(WindowEvent e)
    {
	// Closing the window counts as a cancel, so the monitor is told even though no button was
	// pressed.
	cancelLogin();
    }

    public void windowDeactivated(WindowEvent e)
    {}

    public void windowDeiconified(WindowEvent e)
    {}

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowOpened(WindowEvent e)
    {}

}
