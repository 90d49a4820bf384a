/*
 * Shows a modal Swing dialog that asks for a driver class, a database URL, a user name, a password
 * and, optionally, whether to connect, create or force-create, and hands the answers back as a
 * string array. The constructor builds the form and loads a URL history from a file into an
 * editable combo box. A key listener on that box completes typed text from the history. OK fills
 * the results, moves a non-empty URL to the top of the history and saves it. Cancel or closing the
 * window nulls the results and saves the history unchanged.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

class toolsConnectUserDialog extends JDialog implements WindowListener, ActionListener, FocusListener
{
	/**
	 * Every label, title and button text is looked up through i18nManager with this bundle name.
	 */
	String resourceBundleName = 	"com.taldevex.resource.resourceConnectUserDialog";

	// return values
	private String []results = new String[5];	// r[0] = driver, r[1] = url,
							// r[2] = userName, r[3] = pwd,
							// r[4] = create flag

	// buttons
	private JButton helpButton;

	// open fields
	private MemComboBox urlComboBox;
	private JTextField driverField;
	private JTextField userField;
	private JPasswordField passwordField;

	private JRadioButton connectRadio;
	private JRadioButton newRadio;
	private JRadioButton forceRadio;
	private JButton okButton;
	private JButton cancelButton;

	/**
	 * Relative path, so java.io.File resolves it against the process working directory; both load
	 * and save use it.
	 */
	private String urlFileName = "URLs.dat";
	private boolean autoConnect;
	private boolean showRadios;

	/**
	 * Fallback entry that MemComboBox.load adds when the history file is missing or unreadable;
	 * the inner class reads it through its dialog reference.
	 */
	String defaultUrl = null;

	private static Font menuFont = toolsConsole.m_fMenuFont;

	// create, construct with information in dialog.
	public toolsConnectUserDialog( JFrame parent, String sDriver, String sUrl,
				       String sUserName, boolean isNew,
				       boolean autoConnect, boolean showRadios)
	{
		super(parent, true);

		// Track the autoConnect
		this.autoConnect = autoConnect;

		// Track the showRadios
		this.showRadios = showRadios;

		// Must be assigned before urlComboBox.load below, because load reads it as the fallback
		// entry.
		defaultUrl = sUrl;

		driverField = new JTextField(sDriver, 50);

		// URL combo box
		PointItem pi = new PointItem();
		urlComboBox = new MemComboBox(this);

		urlComboBox.load( urlFileName);
		// The agent registers itself as key listener on the combo box editor in its own
		// constructor, so the local variable need not be kept.
		MemComboAgent mcAgent = new MemComboAgent(urlComboBox);

		// userField
		userField = new JTextField( sUserName != null ? sUserName : "PBPUBLIC", 35);

		// passwordField
		passwordField = new JPasswordField( sUserName != null ? "" : "PBPUBLIC", 35);

		// radioButtons
		ButtonGroup bg = new ButtonGroup();
		// Connect starts selected for an existing database and New for a new one; Force always
		// starts unselected.
		connectRadio = new JRadioButton (i18nManager.getString( resourceBundleName, "RADIO_connect"), !isNew);
		bg.add(connectRadio);
		newRadio = new JRadioButton (i18nManager.getString( resourceBundleName, "RADIO_new"), isNew);
		bg.add(newRadio);
		forceRadio = new JRadioButton (i18nManager.getString( resourceBundleName, "RADIO_force"));
		bg.add(forceRadio);


		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE);

		// Create main Panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout( new BorderLayout());

		// bottom button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new FlowLayout(FlowLayout.RIGHT));
		cancelButton = new JButton( i18nManager.getString( resourceBundleName, "BUTTON_CANCEL"));
		cancelButton.addActionListener(this);
		okButton = new JButton( i18nManager.getString( resourceBundleName, "BUTTON_OK"));
		okButton.addActionListener(this);
		// Gives OK the same preferred size as Cancel so both buttons match in width.
		okButton.setPreferredSize(cancelButton.getPreferredSize());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);


		JPanel centerPanel = new JPanel(false);
		centerPanel.setLayout(new BorderLayout());

		// dialog panel
		JPanel dialogPanel = new JPanel();
		dialogPanel.setLayout( new toolsDialogLayout(25, 25));

		JPanel titlePanel = new JPanel(false);
		titlePanel.setLayout( new BorderLayout());

		if (isNew)
		{
			setTitle(i18nManager.getString( resourceBundleName, "MAIN_TITLE_NEW"));
			toolsTitleBar titleBar = new toolsTitleBar( i18nManager.getString( resourceBundleName, "MAIN_TITLE_NEW"), null);
			titlePanel.add(titleBar, BorderLayout.CENTER);
		}
		else
		{
			setTitle( i18nManager.getString( resourceBundleName, "MAIN_TITLE_CONNECT"));
			toolsTitleBar titleBar = new toolsTitleBar( i18nManager.getString( resourceBundleName, "MAIN_TITLE_CONNECT"), null);
			titlePanel.add(titleBar, BorderLayout.CENTER);
		}

		// driverLabel
		JLabel label = new JLabel( i18nManager.getString( resourceBundleName, "LABEL_DRIVER"));
		dialogPanel.add(label);
		dialogPanel.add(driverField);

		// urlLabel
		label = new JLabel( i18nManager.getString( resourceBundleName, "LABEL_URL"));
		dialogPanel.add(label);
		dialogPanel.add(urlComboBox);

		// userLabel
		label = new JLabel( i18nManager.getString( resourceBundleName, "LABEL_USER"));
		dialogPanel.add(label);
		dialogPanel.add(userField);

		// passwordLabel
		label = new JLabel( i18nManager.getString( resourceBundleName, "LABEL_PASSWORD"));
		dialogPanel.add(label);
		dialogPanel.add(passwordField);

		// add radio buttons.
		JPanel radioPanel = new JPanel();
		radioPanel.add(connectRadio);
		radioPanel.add(newRadio);
		radioPanel.add(forceRadio);

		// Add to center Panel with border layout
		centerPanel.add(dialogPanel, BorderLayout.CENTER);

		// the radio buttons are shown only on request
		if ( this.showRadios)
		{
			// Hidden radios keep their constructor state, so with showRadios false OKPressed sets
			// results[4] from isNew alone, giving ";CREATE=TRUE" when isNew is true.
			centerPanel.add(radioPanel, BorderLayout.SOUTH);
		}

		mainPanel.add( titlePanel, BorderLayout.NORTH);
		mainPanel.add( centerPanel, BorderLayout.CENTER);
		mainPanel.add( buttonPanel, BorderLayout.SOUTH);

		//set the margins
		dialogPanel.setBorder(new EmptyBorder( 10, 10, 10, 10));
		centerPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),new EmptyBorder(4,4,4,4)));
		buttonPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),new EmptyBorder(4,4,4,4)));

		addWindowListener(this);
		setResizable(false);

		getContentPane().add(mainPanel);
		urlComboBox.update( getGraphics());
		urlComboBox.revalidate();
		pack();

		// Add FocusListeners - for highlighting the field text
		driverField.addFocusListener( this);
		userField.addFocusListener( this);
		passwordField.addFocusListener( this);
	}

	// Focus listener will highlight all text in fields.
	public void focusGained( FocusEvent e)
	{
		// Move the caret to the beginning
		// Move the caret to the end (select all by moving the caret)

		Object src = e.getSource();

		if ( src == driverField)
		{
			// Placing the caret at 0 and then moving it to the end selects all text, so typing
			// replaces the old value.
			driverField.setCaretPosition( 0);
			driverField.moveCaretPosition(driverField.getText().length());

		}
		else if ( src == userField)
		{
			userField.setCaretPosition(0);
			userField.moveCaretPosition(userField.getText().length());
		}
		else if ( src == passwordField)
		{
			passwordField.setCaretPosition(0);
			// The length comes from getPassword because the selection needs the length of the
			// characters actually held in the field.
			passwordField.moveCaretPosition(new String( passwordField.getPassword()).length());
		}
		else if ( src == okButton || src == cancelButton)
		{
		}
	}

	public void focusLost( FocusEvent e)
	{
		// just move the caret
		if ( e.getSource() == passwordField)
		{
			// Resetting the caret drops the selection so the password field does not stay
			// highlighted.
			passwordField.setCaretPosition(0);
		}
	}

	public void actionPerformed( ActionEvent e)
	{
		Object src = e.getSource();

		if ( src == okButton)
		{
			OKPressed();
		}
		else if( src == cancelButton)
		{
			CancelPressed();
		}
	}

	/**
	 * Closing from the title bar counts as Cancel, so getResults returns null afterwards.
	 */
	public void windowClosing( WindowEvent e) { CancelPressed();}
	public void windowClosed( WindowEvent e) {}
	public void windowActivated( WindowEvent e) {}
	public void windowDeactivated( WindowEvent e) {}
	public void windowDeiconified( WindowEvent e) {}
	public void windowIconified( WindowEvent e) {}
	public void windowOpened( WindowEvent e) {}

	public void CancelPressed()
	{
		// A null array tells getResults callers that the dialog was cancelled.
		results = null;
		// The history is still rewritten, but with the entries as loaded, since Cancel adds
		// nothing.
		urlComboBox.save(urlFileName);
		dispose();
	}

	// add items to MemComboBoxes.
	public void OKPressed()
	{
		results[0] = driverField.getText();
		// The selected item of an editable combo box is the text typed in the editor, even if it
		// is not in the list.
		results[1] = (String) urlComboBox.getSelectedItem();
		results[2] = userField.getText();

		// get password
		results[3] = new String(passwordField.getPassword());

		// get radio buttons
		if ( newRadio.isSelected())
		{
			// When Connect is selected, neither branch runs and results[4] keeps its prior value,
			// which is null for a fresh dialog.
			results[4] = ";CREATE=TRUE";
		}
		else if ( forceRadio.isSelected())
		{
			results[4] = ";CREATE=FORCE";
		}

		// Only a non-empty URL enters the history; a null or empty selection leaves the list as it
		// was.
		if ( results[1] != null && results[1].length() != 0)	// don't add garbage
		{
			urlComboBox.addSelectedItem( (String) urlComboBox.getSelectedItem());
		}
		urlComboBox.save( urlFileName);
		dispose();
	}

	/**
	 * Returns null after Cancel or a window close; after OK, returns the five-slot array described
	 * at the results field.
	 */
	public String[] getResults()
	{
		return results;
	}

	// key listener for MemComboBox
	class MemComboAgent extends KeyAdapter
	{
		protected JComboBox m_comboBox;
		protected JTextField m_editor;

		public MemComboAgent( JComboBox comboBox)
		{
			m_comboBox = comboBox;
			// The cast relies on the combo box editor component being a JTextField; any other
			// editor would throw ClassCastException here.
			m_editor = (JTextField) comboBox.getEditor().getEditorComponent();
			m_editor.addKeyListener(this);
		}

		public void keyReleased(KeyEvent ke)
		{
			char keyChar = ke.getKeyChar();

			// Control keys such as Backspace are skipped, so deleting characters does not
			// immediately re-complete the text.
			if ( keyChar == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(keyChar ) )
				return;

			// save the caret position before changing completion
			int iCaretPos = m_editor.getCaretPosition();
			String str = m_editor.getText();
			if ( str.length() == 0 )
				return;
			// Items are tried in list order and the first prefix match wins; since addSelectedItem
			// puts the latest URL at index 0, recent entries are preferred.
			for (int i=0; i < m_comboBox.getItemCount(); i++)
			{
				String item = m_comboBox.getItemAt(i).toString();
				if ( item.startsWith( str))
				{
					m_editor.setText(item);
					m_editor.setCaretPosition( item.length());
					// Caret goes to the end, then moves back to where typing stopped, selecting
					// the completed tail: typing "ab" at caret 2 with item "abcd" selects "cd", so
					// the next key replaces it.
					m_editor.moveCaretPosition(iCaretPos);
					break;
				}
			}
		}
	}

	// a combobox that keeps entries in memory.
	class MemComboBox extends JComboBox
	{
		/**
		 * Upper bound on history entries kept after addSelectedItem.
		 */
		public static final int MAX_MEM_LEN = 10;

		private toolsConnectUserDialog dialog;

		protected JTextField m_editor;

		public MemComboBox( toolsConnectUserDialog ownerDialog)
		{
			super();
			setEditable(true);
			dialog = ownerDialog;
		}

		/**
		 * A duplicate is removed before insertion, so it moves to the top without growing the
		 * list. With 10 entries, a new URL makes 11 and the last one is dropped, leaving 10.
		 */
		public void addSelectedItem( String item)
		{
			removeItem(item);
			insertItemAt(item, 0);
			setSelectedItem(item);
			if ( getItemCount() > MAX_MEM_LEN)
			{
				removeItemAt( getItemCount() - 1);
			}
		}

		/**
		 * Replaces the list with the file's lines in file order and selects the first. With no
		 * file, the list holds only defaultUrl.
		 */
		public void load( String sFileName)
		{
			try {
				if ( getItemCount() > 0)
				{
					removeAllItems();
				}
				File file = new File(sFileName);
				if ( !file.exists())
				{
					addItem( dialog.defaultUrl);
					return;
				}
				FileReader fr = new FileReader(file);
				BufferedReader br = new BufferedReader(fr);
				String line;
				int iIndex=0;
				while((line = br.readLine()) != null)
				{
					// Inserting at a rising index keeps the list in the same order as the lines in
					// the file.
					insertItemAt(line, iIndex);
					if ( iIndex == 0)
					{
						setSelectedItem(line);
					}
					iIndex++;
				}
				br.close();
				fr.close();
			} catch (Exception e)
			{
				// On any read error, defaultUrl is appended after whatever lines were already
				// inserted.
				addItem( dialog.defaultUrl);
			}
		}

		/**
		 * Overwrites the file with one item per line, top item first, matching the order that load
		 * reads back. Write errors are printed to standard error and not rethrown.
		 */
		public void save( String sFileName)
		{
			try
			{
				FileWriter fw = new FileWriter(sFileName);
				PrintWriter pw = new PrintWriter(fw);
				for (int i=0; i < getItemCount(); i++)
				{
					pw.println( getItemAt(i));
				}
				pw.flush();
				pw.close();
				fw.close();
			} catch (Exception e)
			{
				e.printStackTrace();
				System.err.println("Serialization error while writing: " + e.toString());
			}
		}
	}

	// item listener; its handler takes no action.
	class PointItem implements ItemListener
	{
		public void itemStateChanged( ItemEvent e)
		{
			if ( e.getSource() == driverField)
			{
			}
		}
	}
}
