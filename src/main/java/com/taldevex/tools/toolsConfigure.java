package com.taldevex.tools;

import com.taldevex.dbga.dbgaMain;
import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Modal editor of the database properties file. Each property of the file is one row, and so is
 * each property the tools read (database.home, database.logdir, documentation.home, cache.size)
 * when the file does not set it. The value column can be edited; the help text of the selected
 * property is shown below the table. Save writes the rows that have a value back to the file;
 * Cancel leaves the file as it was. A missing file is created by Save.
 */
class toolsConfigure extends JDialog implements ActionListener, ListSelectionListener
{
	String resourceBundleName = "com.taldevex.resource.resourceConsole";
	String helpBundleName = "com.taldevex.resource.resourcedbgaProperties";

	private File iniFile;
	private Properties properties = new Properties();
	private DefaultTableModel model;
	private JTable table;
	private JTextArea helpArea;
	private JButton saveButton;
	private JButton cancelButton;

	/** The properties the tools read, with the key of their help text (null: none). */
	private static final String[][] KNOWN_PROPERTIES = {
		{"database.home", "cacheDatabaseHomeKey"},
		{"database.logdir", null},
		{"documentation.home", "docsHomeKey"},
		{"cache.size", "cacheSizeKey"}
	};

	public toolsConfigure(toolsConsole console, File iniFile)
	{
		// Modal: the constructor returns when the dialog is closed.
		super(console, true);
		this.iniFile = iniFile;
		setTitle(i18nManager.getString(resourceBundleName, "TITLE_Database_Properties", new Object[] {iniFile.getPath()}));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		if (iniFile.exists()) {
			try {
				InputStream in = new FileInputStream(iniFile);
				try {
					properties.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// The dialog still opens with whatever was read before the failure, and Save then
				// rewrites the file from those rows.
				console.showMessageDialog(e.getMessage(), i18nManager.getString(resourceBundleName, "TITLE_Error"), JOptionPane.ERROR_MESSAGE);
			}
		}

		model = new DefaultTableModel(new Object[] {
				i18nManager.getString(resourceBundleName, "LABEL_Property"),
				i18nManager.getString(resourceBundleName, "LABEL_Value")}, 0) {
			public boolean isCellEditable(int row, int column)
			{
				// Only the value column is editable, so each row's name stays the key it is
				// written back under.
				return column == 1;
			}
		};
		// The set sorts the rows by name and gives a known property that the file already sets a
		// single row.
		TreeSet names = new TreeSet(properties.keySet());
		for (int i = 0; i < KNOWN_PROPERTIES.length; i++)
			names.add(KNOWN_PROPERTIES[i][0]);
		for (Object key : names)
			model.addRow(new Object[] {key, properties.getProperty((String) key, "")});

		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);

		helpArea = new JTextArea(4, 40);
		helpArea.setEditable(false);
		helpArea.setLineWrap(true);
		helpArea.setWrapStyleWord(true);

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), new JScrollPane(helpArea));
		split.setResizeWeight(0.75);

		saveButton = new JButton(i18nManager.getString(resourceBundleName, "Title_Save"));
		saveButton.addActionListener(this);
		cancelButton = new JButton(i18nManager.getString(resourceBundleName, "BUTTON_Cancel"));
		cancelButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(saveButton);
		buttonPanel.add(cancelButton);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(8, 8, 8, 8));
		mainPanel.add(split, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(mainPanel);

		setSize(640, 480);
		toolsConsole.centerComponent(this);
		setVisible(true);
	}

	/**
	 * Shows the help text of the selected property, with the value the engine now uses in place of
	 * the text's {0}. Properties without a help text show none.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		int row = table.getSelectedRow();
		// No row is selected, for example while the selection is being cleared.
		if (row < 0) {
			helpArea.setText("");
			return;
		}
		String name = (String) model.getValueAt(row, 0);
		String help = "";
		for (int i = 0; i < KNOWN_PROPERTIES.length; i++) {
			if (KNOWN_PROPERTIES[i][0].equals(name) && KNOWN_PROPERTIES[i][1] != null) {
				// The help shows the value the running engine uses, not the value edited in the
				// table.
				String value = dbgaMain.getProcessIniProps().getStrValue(name);
				help = i18nManager.getString(helpBundleName, KNOWN_PROPERTIES[i][1], new Object[] {value});
			}
		}
		helpArea.setText(help);
		// This scrolls a long help text back to its start.
		helpArea.setCaretPosition(0);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == saveButton) {
			// The value still being typed is not in the model until editing stops, and without
			// this it would not be saved.
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			for (int row = 0; row < model.getRowCount(); row++) {
				String name = (String) model.getValueAt(row, 0);
				String value = String.valueOf(model.getValueAt(row, 1)).trim();
				// A blank or whitespace-only value removes the property instead of writing it
				// empty.
				if (value.length() == 0)
					properties.remove(name);
				else
					properties.setProperty(name, value);
			}
			try {
				OutputStream out = new FileOutputStream(iniFile);
				try {
					// This rewrites the whole file, so the comments and key order the file had
					// before are not kept.
					properties.store(out, null);
				} finally {
					out.close();
				}
			} catch (IOException ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage(), i18nManager.getString(resourceBundleName, "TITLE_Error"), JOptionPane.ERROR_MESSAGE);
				// The dialog stays open after a failed write, so the user can retry or cancel.
				return;
			}
		}
		dispose();
	}
}
