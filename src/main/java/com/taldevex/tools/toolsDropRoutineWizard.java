/*
 * Presents a modal two-page wizard that lists the functions and procedures in the connected
 * database's catalog, lets the user check some of them, and drops them over the console's
 * connection. When Next is pressed on the selection page, loadRoutines runs a catalog query, folds
 * the ordered rows into one signature string per routine, and shows each as a check-box row. Check
 * marks live in RoutineArray objects, and CheckListener toggles them and enables Finish only while
 * at least one is checked. On Finish, either every checked routine is dropped with CASCADE, or
 * confirmDrops asks about each one. The dialog closes unless the user cancels or an SQLException
 * is passed to the console.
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

public class toolsDropRoutineWizard extends JDialog implements ActionListener
{
	/**
	 * Base name of the resource bundle from which every title, label and message is fetched
	 * through i18nManager.
	 */
	String bundleName = "com.taldevex.resource.resourceDropRoutineWizard";

	// Wizard navigation buttons
	private JButton nextButton, cancelButton, finishButton;

	// Wizard component to host the wizard pages.
	private toolsWizard wizard;

	// Wizard page panels and components.
	private JPanel welcomePanel, listPanel;
	private JTextArea messageArea;
	private JPanel routinesPanel;
	private JCheckBox cascadeCheckBox;

	private toolsConsole console;
	private Connection connection;

	/**
	 * Stays null until populateList runs, so getSelectedRoutines can only be used after
	 * loadRoutines has built the list.
	 */
	private JList routineList;
	private ImageIcon wizardLogoIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;

	/**
	 * Creates a new toolsDropRoutineWizard .
	 */
	public toolsDropRoutineWizard(toolsConsole console)
	  {
		// The dialog is modal over the console, so the setVisible(true) at the end of this
		// constructor blocks until the dialog is disposed.
		super(console, true);
		this.console = console;
		connection = this.console.getConnection();

		setTitle(i18nManager.getString(bundleName, "Main_Title_Wizard"));

		getContentPane().setLayout(new BorderLayout());

		wizard = new toolsWizard();
		try
		  {
			wizard.setHelpButtonVisible(false);
		  } 
		catch (PropertyVetoException e)
		  {
			System.err.println("Exception occurred : " + e);
		  }
		wizard.setIgnoreDesignTime(false);

		// Get the navigation buttons.
		nextButton = wizard.getNextButton();
		cancelButton = wizard.getCancelButton();
		finishButton = wizard.getFinishButton();

		// Add listeners to monitor navigation actions.
		nextButton.addActionListener(this);
		cancelButton.addActionListener(this);
		finishButton.addActionListener(this);

		getContentPane().add(wizard, BorderLayout.CENTER);
		setSize(600, 400);

		// 1. Welcome Panel
		welcomePanel = new JPanel();
		// Both pages use absolute positioning, so the setBounds values below fix the layout for
		// the 600 by 400 size that is not resizable.
		welcomePanel.setLayout(null);
		JPanel jp1 = new JPanel();
		jp1.setLayout(new BorderLayout());
		jp1.add(new JLabel(wizardLogoIcon));
		jp1.setBounds(20, 20, 160, 340);

		String message = i18nManager.getString(bundleName, "R_Message");
		messageArea = new JTextArea(message);
		messageArea.setBorder(new EmptyBorder(5, 10, 5, 10));
		messageArea.setEditable(false);
		// The text area takes the dialog's background so the message reads as a label rather than
		// an input field.
		messageArea.setBackground(getBackground());
		messageArea.setBounds(190, 60, 350, 320);

		welcomePanel.add(jp1);
		welcomePanel.add(messageArea);

		wizard.add(welcomePanel, BorderLayout.CENTER);

		// 2. Select Routines panel
		routinesPanel = new JPanel();
		routinesPanel.setLayout(null);
		JPanel jp2 = new JPanel();
		jp2.setLayout(new BorderLayout());
		jp2.add(new JLabel(wizardLogoIcon));
		jp2.setBounds(20, 20, 160, 340);

		listPanel = new JPanel();
		listPanel.setLayout(new BorderLayout());
		listPanel.setBorder(new TitledBorder(i18nManager.getString(
			bundleName,
			"GUI_MSG_SelectRoutines")));
		listPanel.setBounds(190, 60, 320, 190);

		JPanel panel3 = new JPanel();
		panel3.setLayout(new BorderLayout());
		cascadeCheckBox = 
		  new JCheckBox(i18nManager.getString(bundleName, "MSG_Cascade_All"));
		panel3.add(cascadeCheckBox, BorderLayout.CENTER);
		panel3.setBounds(220, 270, 300, 25);

		routinesPanel.add(jp2);
		routinesPanel.add(listPanel);
		routinesPanel.add(panel3);

		wizard.add(routinesPanel, BorderLayout.CENTER);

		setLocationRelativeTo(this.console);
		setResizable(false);
		setVisible(true);
	  }

	/**
	 * Handles the actions for the wizard dialog buttons
	 */
	public void actionPerformed(ActionEvent ae)
	  {
		Object source = ae.getSource();
		// Routines are reloaded every time Next is pressed while the wizard reports index 1, and
		// Finish stays disabled until loadRoutines decides otherwise.
		if ((source == nextButton) && (wizard.getSelectedIndex() == 1))
		  {
			wizard.setFinishEnabled(false);
			try
			  {
				// Wait cursor
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				loadRoutines();
			  } 
			catch (SQLException sqle)
			  {
				console.handleSQLException(sqle);
			  } 
			finally
			  {
				// Default cursor
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			  }
		  }

		if (source == finishButton)
		  {
			try
			  {
				// A false result means the user cancelled, so the dialog stays open. An
				// SQLException also leaves it open, and routines dropped before the failure stay
				// dropped.
				if (confirmAndDrop() == true)
					this.dispose();
			  } 
			catch (SQLException sqle)
			  {
				console.handleSQLException(sqle);
			  }
		  }

		if (source == cancelButton)
		  {
			dispose();
		  }
	  }

	boolean confirmAndDrop() throws SQLException
	  {
		boolean bret = true;
		Vector v = getSelectedRoutines();
		int i;
		// With "cascade all" checked, no question is asked and every checked routine is dropped
		// with CASCADE in list order.
		if (cascadeCheckBox.isSelected() == true)
		  {
			for (i = 0; i < v.size(); i++)
			  {
				dropRoutine((String) v.elementAt(i), true);
			  }
			return bret;
		  }
		return confirmDrops(v);
	  }

	void dropRoutine(String routine, boolean cascade) throws SQLException
	  {
		Statement st = connection.createStatement();
		try
		  {
			// The routine string is a full signature built by loadRoutines, so the statement
			// reads, for example, drop FUNCTION "S"."F1"( INTEGER) RESTRICT.
			st.execute("drop " + routine + " " + (cascade ? "CASCADE" : 
				"RESTRICT"));
			// The status message is set only after execute succeeds, because a failure throws past
			// it to the caller.
			console.setStatusMessage(i18nManager.getString(
				bundleName,
				"MSG_Routine_Dropped",
				new Object[]
				  {
					routine,
					(cascade ? "CASCADE" : "RESTRICT")
				  }));
		  } 
		finally
		  {
			if (st != null)
			  {
				try
				  {
					// A failure to close is ignored so that it cannot hide the outcome of the drop
					// itself.
					st.close();
				  } 
				catch (SQLException ignore)
				  {
				  }
			  }
		  }
	  }

	boolean confirmDrops(Vector routines) throws SQLException
	  {
		boolean ret = true;
		// With several routines, each prompt offers five choices, and the answers pick CASCADE or
		// RESTRICT for the drop. Any other size, including zero, takes the shorter three-choice
		// prompt below.
		if (routines.size() > 1)
		  {
			boolean confirm = true;
			Object[] message = new Object[1];
			String options[] = 
			  {
				i18nManager.getString(bundleName, "YES_Label"),
				i18nManager.getString(bundleName, "YESAll_Label"),
				i18nManager.getString(bundleName, "No_Label"),
				i18nManager.getString(bundleName, "NoAll_Label"),
				i18nManager.getString(bundleName, "Cancel_Label"),
			  };
			int res = -1;

			for (int i = 0; i < routines.size(); i++)
			  {
				String routineName = (String) routines.elementAt(i);
				message[0] =
					i18nManager.getString(
						bundleName,
						"MSG_Cascade_Confirmation",
						new Object[]
						  {
							routineName
						  });
				// Once confirm is false, no more prompts appear and res keeps its last value, so
				// "Yes to all" or "No to all" applies to every remaining routine.
				if (confirm)
					res =
						JOptionPane.showOptionDialog(
							this,
							message,
							i18nManager.getString(
								bundleName,
								"MSG_Cascade_Confirmation_Title"),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.INFORMATION_MESSAGE,
							null,
							options,
							options[0]);
				switch (res)
				  {

				  // Yes/No option.
				case 0 :
					dropRoutine(routineName, true);
					ret = true;
					break;

				case 1 :
					confirm = false;
					dropRoutine(routineName, true);
					ret = true;
					break;

				case 2 :
					dropRoutine(routineName, false);
					ret = true;
					break;

				case 3 :
					confirm = false;
					dropRoutine(routineName, false);
					ret = true;
					break;

				// Cancel (index 4) or closing the prompt (which returns -1) stops the prompts.
				// Every later routine then falls into this branch too, so nothing more is dropped.
				// Example with three routines: Yes, then Cancel drops the first with CASCADE,
				// skips the other two and returns false.
				default :
					confirm = false;
					ret = false;
					break;
				  }
			  }
		  } 
		else
		  {
			Object[] message = new Object[1];
			String options[] = 
			  {
				i18nManager.getString(bundleName, "YES_Label"),
				i18nManager.getString(bundleName, "No_Label"),
				i18nManager.getString(bundleName, "Cancel_Label")
			  };
			int res = -1;

			// When the list is empty, this loop never runs and the method returns true.
			for (int i = 0; i < routines.size(); i++)
			  {
				String routineName = (String) routines.elementAt(i);
				message[0] =
					i18nManager.getString(
						bundleName,
						"MSG_Cascade_Single_Confirmation",
						new Object[]
						  {
							routineName
						  });
				res =
					JOptionPane.showOptionDialog(
						this,
						message,
						i18nManager.getString(
							bundleName,
							"MSG_Cascade_Confirmation_Title"),
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.INFORMATION_MESSAGE,
						null,
						options,
						options[0]);
				switch (res)
				  {

				  // Yes/No option.
				case 0 :
					dropRoutine(routineName, true);
					ret = true;
					break;

				case 1 :
					dropRoutine(routineName, false);
					ret = true;
					break;

				// Cancel or closing the prompt skips the drop and returns false, which keeps the
				// wizard open.
				default :
					ret = false;
					break;
				  }
			  }
		  }
		// The result is the outcome of the last iteration. Because a cancel repeats for all later
		// routines, any cancel makes the result false.
		return ret == true;
	  }

	void loadRoutines() throws SQLException
	  {
		DatabaseMetaData metaData = connection.getMetaData();
		// The identifier quote string from the driver wraps the schema and routine names in each
		// signature.
		String quote = metaData.getIdentifierQuoteString();
		Statement statement = connection.createStatement();
		// Rows are sorted by ROUTINEID and then by parameter position. The loop below relies on
		// that order to gather the parameters of one routine next to each other.
		ResultSet resultSet =
			statement.executeQuery("select "
				+ "SYSSCHEMATA.SCHEMANAME, "
				+ "SYSSQLDATATYPES.NAME, "
				+ "SYSPARAMETERS.PARAMETERTYPE, "
				+ " SYSROUTINES.ROUTINEID, "
				+ " SYSROUTINES.ROUTINENAME, "
				+ "SYSROUTINES.RETURNTYPE "
				+ " from POINTBASE.SYSSQLDATATYPES, "
				+ "POINTBASE.SYSROUTINES, "
				+ "POINTBASE.SYSPARAMETERS, "
				+ "POINTBASE.SYSSCHEMATA "
				+ " where SYSSQLDATATYPES.SQLTYPE=SYSPARAMETERS.PARAMETERCODE "
				+ " AND SYSROUTINES.ROUTINEID=SYSPARAMETERS.ROUTINEID "
				+ " AND SYSSCHEMATA.SCHEMAID=SYSROUTINES.SCHEMAID "
				+ " ORDER BY SYSROUTINES.ROUTINEID, SYSPARAMETERS.ORDINALPOSITION ");
		Vector routines = new Vector();
		boolean first = false;
		String prevRout = "";
		StringBuffer signature = null;
		boolean complete = false;
		// The rows come in routine and parameter order: a buffer is closed and stored only when
		// ROUTINEID changes, so overloads and schemas stay apart. Because the join with
		// SYSPARAMETERS is an inner join, a routine with no parameter rows never appears. Example
		// with quote '"': rows (S, INTEGER, 232, F1, any value but -1) and (S, VARCHAR, 232, F1,
		// same) give FUNCTION "S"."F1"( INTEGER,VARCHAR).
		while (resultSet.next())
		  {
			// second marks the first row of a new routine, and first marks each later row of the
			// same routine.
			boolean second = false;
			boolean isFunction = false;
			int code = resultSet.getInt("RETURNTYPE");
			String schema = resultSet.getString("SCHEMANAME");
			String rout = resultSet.getString("ROUTINENAME");
			String routId = resultSet.getString("ROUTINEID");
			if (!routId.equals(prevRout))
			  {
				second = true;
				if (!prevRout.equals(""))
				  {
					complete = true;
				  }
			  } 
			else if (routId.equals(prevRout))
			  {
				complete = false;
				first = true;
			  }
			// The previous routine's buffer has to be closed and stored here, before the new
			// routine replaces signature.
			if (complete)
			  {
				signature.append(")");
				routines.addElement(signature.toString());
			  }
			if (second)
			  {
				// A RETURNTYPE other than -1 makes the routine a FUNCTION, and -1 makes it a
				// PROCEDURE.
				isFunction = (code != -1);
				if (isFunction)
				  {
					signature =
						new StringBuffer(
							"FUNCTION "
								+ quote
								+ schema
								+ quote
								+ "."
								+ quote
								+ rout
								+ quote);
				  } 
				else
				  {
					signature =
						new StringBuffer(
							"PROCEDURE "
								+ quote
								+ schema
								+ quote
								+ "."
								+ quote
								+ rout
								+ quote);
				  }
				// get the parameter name here...				
				signature.append("( ");
				int pcode = resultSet.getInt("PARAMETERTYPE");
				// Only parameter rows whose PARAMETERTYPE is 232 add their type name to the
				// signature.
				if (pcode == 232)
				  {
					signature.append(resultSet.getString("NAME"));
				  }
				second = false;
			  }
			if (first)
			  {
				int pcode = resultSet.getInt("PARAMETERTYPE");
				if (pcode == 232)
				  {
					signature.append("," + resultSet.getString("NAME"));
				  }
				first = false;
			  }
			prevRout = routId;
		  }
		// The last routine has no following name change to close it, so it is closed here. If
		// there were no rows, signature is still null and the list stays empty.
		if (signature != null)
		  {
			signature.append(")");
			routines.addElement(signature.toString());
		  }
		// Each signature is wrapped in a RoutineArray that starts unchecked.
		RoutineArray[] data = new RoutineArray[routines.size()];
		for (int i = 0; i < data.length; i++)
		  {
			data[i] = new RoutineArray((String) routines.elementAt(i));
		  }
		populateList(data);
		wizard.setFinishEnabled(false);
		// Every row was just created unchecked, so this check finds none and Finish ends up
		// disabled until the user checks a row.
		if (getSelectedRoutines().size() > 0)
		  {
			wizard.setFinishEnabled(true);
		  } 
		else
		  {
			wizard.setFinishEnabled(false);
		  }
	  }

	private void populateList(RoutineArray[] data)
	  {
		// The list is rebuilt on each load, which also drops any check marks from an earlier load.
		listPanel.removeAll();
		routineList = new JList();
		routineList.addKeyListener(new toolsListSearcher(routineList));
		CheckListCellRenderer renderer = new CheckListCellRenderer();
		routineList.setCellRenderer(renderer);
		// Single selection lets doCheck toggle exactly the row at getSelectedIndex.
		routineList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		CheckListener lst = new CheckListener(routineList, this);
		routineList.addMouseListener(lst);
		routineList.addKeyListener(lst);
		JScrollPane ps = new JScrollPane();
		ps.getViewport().add(routineList);
		listPanel.add(ps, BorderLayout.CENTER);
		listPanel.revalidate();
		// Setting the data last means the renderer and listeners are in place before the first
		// rows are painted.
		routineList.setListData(data);
	  }

	/**
	 * Returns the names of the checked rows in list order. This reads RoutineArray check flags,
	 * not the JList selection.
	 */
	Vector getSelectedRoutines()
	  {
		ListModel lm = routineList.getModel();
		Vector v = new Vector();
		for (int k = 0; k < lm.getSize(); k++)
		  {
			RoutineArray data = (RoutineArray) lm.getElementAt(k);
			if (data.isSelected())
				v.addElement(data.getName());
		  }
		return v;
	  }

	/**
	 * One check box is reused to paint every row, and each value in the list must be a
	 * RoutineArray because of the cast below.
	 */
	class CheckListCellRenderer extends JCheckBox implements ListCellRenderer
	  {
		protected Border m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		public CheckListCellRenderer()
		  {
			super();
			setOpaque(true);
			setBorder(m_noFocusBorder);
		  }

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		  {
			setText(value.toString());
			setBackground(
				isSelected
					? list.getSelectionBackground()
					: list.getBackground());
			setForeground(
				isSelected
					? list.getSelectionForeground()
					: list.getForeground());
			// The box shows the row's own check flag, which is separate from whether the row is
			// highlighted as selected.
			setSelected(((RoutineArray) value).isSelected());
			setFont(list.getFont());
			setBorder(
				cellHasFocus
					? UIManager.getBorder("List.focusCellHighlightBorder")
					: m_noFocusBorder);
			return this;
		  }
	  }

	class CheckListener implements MouseListener, KeyListener
	  {
		protected JList m_list;

		/**
		 * This field shadows the outer class's wizard field, which is why doCheck reaches the
		 * toolsWizard through getWizard.
		 */
		toolsDropRoutineWizard wizard;

		public CheckListener(JList list, toolsDropRoutineWizard wiz)
		  {
			m_list = list;
			wizard = wiz;
		  }

		public void mouseClicked(MouseEvent e)
		  {
			// Only clicks within 20 pixels of the list's left edge toggle a row. Clicks elsewhere
			// just select it.
			if (e.getX() < 20)
				doCheck();
		  }

		public void mousePressed(MouseEvent e)
		  {
		  }

		public void mouseReleased(MouseEvent e)
		  {
		  }

		public void mouseEntered(MouseEvent e)
		  {
		  }

		public void mouseExited(MouseEvent e)
		  {
		  }

		public void keyPressed(KeyEvent e)
		  {
			// The space key toggles the selected row, so the list can be checked without a mouse.
			if (e.getKeyChar() == ' ')
				doCheck();
		  }

		public void keyTyped(KeyEvent e)
		  {
		  }

		public void keyReleased(KeyEvent e)
		  {
		  }

		protected void doCheck()
		  {
			int index = m_list.getSelectedIndex();
			// When no row is selected, the index is -1 and nothing is toggled.
			if (index < 0)
				return;

			((RoutineArray) m_list.getModel().getElementAt(
				index)).invertSelected();
			// The repaint is needed because changing the flag does not notify the list model.
			m_list.repaint();
			// Finish is enabled exactly while at least one row is checked, which matches the check
			// made in loadRoutines.
			if (wizard.getSelectedRoutines().size() > 0)
			  {
				toolsDropRoutineWizard.getWizard(toolsDropRoutineWizard.this).setFinishEnabled(true);
			  } 
			else
			  {
				toolsDropRoutineWizard.getWizard(toolsDropRoutineWizard.this).setFinishEnabled(false);
			  }
		  }
	  }

	/**
	 * Pairs a routine signature with its check flag. getSelectedRoutines reads the flag, and the
	 * renderer shows the name.
	 */
	class RoutineArray
	  {
		protected Object m_name;
		protected boolean m_selected;

		public RoutineArray(Object name)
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

		public String toString()
		  {
			// The cast requires the name to be a String, which holds for every row that
			// loadRoutines creates.
			return (String) m_name;
		  }
	  }

	/**
	 * Static accessor for the dialog's toolsWizard, used by CheckListener because its own wizard
	 * field hides the outer one.
	 */
	static
	toolsWizard getWizard(toolsDropRoutineWizard thiz)
	  {
		return thiz.wizard;
	  }
  }
