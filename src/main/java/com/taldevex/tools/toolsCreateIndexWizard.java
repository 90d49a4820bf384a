/*
 * Runs a modal five-page dialog that collects a table, an index name, a set of columns with sort
 * directions, a unique flag and an optional page size, then builds a CREATE INDEX statement and
 * executes it on the console's JDBC connection. The constructor lays out every page up front, and
 * actionPerformed fills each later page when Next is pressed, reading table and column names from
 * JDBC metadata. The document listeners and CheckListener switch Next off while the name fields
 * are empty or no column is checked. Checked ColumnArray entries in the column list become rows of
 * IndexSortTableModel, and those rows drive the generated SQL.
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
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * The dialog is its own listener: actionPerformed handles Next, Cancel and Finish, the document
 * methods watch the name fields, and mouseClicked is attached only to the Cancel button.
 */
public class toolsCreateIndexWizard extends JDialog implements ActionListener, DocumentListener, ListSelectionListener, MouseListener {

    /**
     * Resource bundle used for every i18nManager lookup here, covering page texts, border titles,
     * tooltips and result messages.
     */
    String bundleName = "com.taldevex.resource.resourceCreateIndexWizard";
    private JButton nextButton, cancelButton, finishButton;
    /**
     * Owns the Next, Cancel and Finish buttons; its selected index is what every listener tests to
     * decide which page an event belongs to.
     */
    private toolsWizard wizard;

    private JPanel introPage;
    private JPanel namePage;
    /**
     * Exactly one of nameField and tableCombo is created, chosen by the constructor's addCombo
     * flag; the rest of the class tells the two modes apart by testing nameField against null.
     */
    private JTextField nameField;
    private JComboBox tableCombo;
    private JTextField indexNameField;

    private JPanel columnsPage;
    /**
     * Replaced by setColumnList each time columns load, so it must always be read through this
     * field; its entries are ColumnArray objects whose checked flag, not the list selection, marks
     * a column for the index.
     */
    private JList columnList;
    private JComboBox uniqueCombo;
    private JPanel columnListPanel;

    private JPanel sortPage;
    private JPanel sortPanel;
    /**
     * Optional; when non-empty its trimmed text is appended verbatim as an INDEX PAGESIZE clause.
     */
    private JTextField pageSizeField;
    private JTable sortTable;
    private JList columnChoices;

    private JComboBox sortTypeCombo;
    /**
     * Rebuilt from the checked columns each time Next is pressed with the wizard at index 3.
     */
    IndexSortTableModel sortTableModel;

    private JPanel finalPage;
    /**
     * Editable, and Finish executes whatever text it holds at that moment, so hand edits to the
     * generated SQL are what reach the database.
     */
    private JTextArea sqlArea;

    private toolsConsole console;
    private Connection connection;

    private int initialIndex = -1;

    private ImageIcon wizardLogo = toolsImageResource.ICON_PB_WIZARD_LOGO;

    /**
     * schemaName and tableName only prefill the text field when addCombo is false; with addCombo
     * true they are ignored and the combo is filled later from metadata. Because the dialog is
     * modal and setVisible(true) is the last call, the constructor does not return until the
     * dialog is disposed.
     */
    public toolsCreateIndexWizard(toolsConsole console, String schemaName, String tableName, boolean addCombo) {
        super(console, true);

        setTitle(i18nManager.getString(bundleName, "Main_Title_Wizard"));
        this.console = console;
        // The connection is taken once here and reused for metadata reads and for executing the
        // final statement.
        this.connection = this.console.getConnection();

        getContentPane().setLayout(new BorderLayout());

        // Top level wizard panel
        wizard = new toolsWizard();

        // A veto on hiding the help button is only printed; the wizard is still built and shown.
        try {
            wizard.setHelpButtonVisible(false);
        } catch (PropertyVetoException ex) {
            System.err.println("Exception occurred : " + ex);
        }

        wizard.setIgnoreDesignTime(false);

        cancelButton = wizard.getCancelButton();
        finishButton = wizard.getFinishButton();
        // Cancel gets both an action listener and a mouse listener, and both paths end in
        // dispose().
        cancelButton.addActionListener(this);
        cancelButton.addMouseListener(this);
        finishButton.addActionListener(this);

        getContentPane().add(wizard, BorderLayout.CENTER);
        // Every page uses a null layout with absolute bounds sized for this fixed 700x450 dialog,
        // which is why setResizable(false) is called further down.
        setSize(700, 450);

        // First Page.
        introPage = new JPanel();
        introPage.setLayout(null);

        JPanel viewport = new JPanel();
        viewport.setLayout(new BorderLayout());
        viewport.add(new JLabel(wizardLogo));
        viewport.setBounds(20, 20, 160, 360);

        String bodyText = i18nManager.getString(bundleName, "R_Message");
        JTextArea topTextArea = new JTextArea(bodyText);

        topTextArea.setBorder(new EmptyBorder(5, 10, 5, 10));
        topTextArea.setEditable(false);
        topTextArea.setBackground(getBackground());
        topTextArea.setBounds(190, 60, 350, 360);
        introPage.add(viewport);
        introPage.add(topTextArea);
        wizard.add(introPage, BorderLayout.CENTER);

        namePage = new JPanel();
        namePage.setLayout(null);

        JPanel rightPanelOne = new JPanel();
        rightPanelOne.setLayout(new BorderLayout());
        rightPanelOne.add(new JLabel(wizardLogo));
        rightPanelOne.setBounds(20, 20, 160, 360);

        bodyText = i18nManager.getString(bundleName, "Table2_Message");
        JTextArea nameTextArea = new JTextArea(bodyText);

        nameTextArea.setBorder(new EmptyBorder(5, 10, 5, 10));
        nameTextArea.setEditable(false);
        nameTextArea.setBackground(getBackground());
        nameTextArea.setBounds(190, 40, 400, 100);
        namePage.add(nameTextArea);

        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        // Text-field mode prefills "schema.table" unquoted and watches it for edits; combo mode
        // starts with an empty combo that loadTableNames fills later, and its selection is not
        // watched.
        if (!addCombo) {
            nameField = new JTextField(new PlainDocument(), schemaName + "." + tableName , 30);
            nameField.setPreferredSize(new Dimension(30, 22));
            nameField.getDocument().addDocumentListener(this);
        } else {
            tableCombo = new JComboBox();
        }
        if (nameField != null) {
            tablePanel.add(nameField);
        } else {
            tablePanel.add(tableCombo);
        }

        tablePanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
                i18nManager.getString(bundleName, "TABLE_Name")), new EmptyBorder(new Insets(2, 2, 2, 2))));
        tablePanel.setBounds(190, 150, 350, 80);

        JPanel indexNamePanel = new JPanel();
        indexNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        // The index name starts empty, so Next on this page can only become enabled through
        // insertUpdate once text is typed.
        indexNameField = new JTextField(new PlainDocument(), null, 30);

        indexNameField.setPreferredSize(new Dimension(30, 22));
        indexNameField.getDocument().addDocumentListener(this);
        indexNamePanel.add(indexNameField);
        indexNamePanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
                i18nManager.getString(bundleName, "Label_Index_Name")), new EmptyBorder(new Insets(2, 2, 2, 2))));
        indexNamePanel.setBounds(190, 240, 350, 80);

        namePage.add(rightPanelOne);
        namePage.add(tablePanel);
        namePage.add(indexNamePanel);
        wizard.add(namePage, BorderLayout.CENTER);

        // The Next button is fetched here and every press is routed to actionPerformed, which
        // prepares the next page.
        nextButton = wizard.getNextButton();
        nextButton.addActionListener(this);

        columnsPage = new JPanel();
        columnsPage.setLayout(null);

        JPanel rightPanelTwo = new JPanel();
        rightPanelTwo.setLayout(new BorderLayout());
        rightPanelTwo.add(new JLabel(wizardLogo));
        rightPanelTwo.setBounds(20, 20, 160, 360);

        bodyText = i18nManager.getString(bundleName, "Table3_Message");
        JTextArea columnTextArea = new JTextArea(bodyText);

        columnTextArea.setEditable(false);
        columnTextArea.setBackground(getBackground());
        columnTextArea.setBounds(190, 10, 400, 70);

        columnListPanel = new JPanel();
        columnListPanel.setLayout(new BorderLayout());

        columnList = new JList();

        columnListPanel.add(columnList);
        columnListPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
                i18nManager.getString(bundleName, "Title_Select_Columns")), new EmptyBorder(new Insets(2, 2, 2, 2))));
        columnListPanel.setBounds(190, 90, 350, 150);

        JPanel indexTypePanel = new JPanel();
        indexTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));

        // The chosen string is compared with "UNIQUE" when building SQL; "NON UNIQUE" adds nothing
        // to the statement.
        String[] uniqueOptions = new String[]{"NON UNIQUE", "UNIQUE"};

        uniqueCombo = new JComboBox(uniqueOptions);
        indexTypePanel.add(uniqueCombo);
        indexTypePanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
                i18nManager.getString(bundleName, "Title_Index_Type")), new EmptyBorder(new Insets(2, 2, 2, 2))));
        indexTypePanel.setBounds(190, 250, 350, 80);

        columnsPage.add(rightPanelTwo);
        columnsPage.add(columnTextArea);
        columnsPage.add(columnListPanel);
        columnsPage.add(indexTypePanel);
        wizard.add(columnsPage);

        sortPage = new JPanel();
        sortPage.setLayout(null);

        JPanel rightPanelThree = new JPanel();
        rightPanelThree.setLayout(new BorderLayout());
        rightPanelThree.add(new JLabel(wizardLogo));
        rightPanelThree.setBounds(20, 20, 160, 360);

        bodyText = i18nManager.getString(bundleName, "Table4_Message");
        JTextArea sortTextArea = new JTextArea(bodyText);

        sortTextArea.setEditable(false);
        sortTextArea.setBackground(getBackground());
        sortTextArea.setBounds(190, 10, 500, 130);
        sortPage.add(sortTextArea);

        sortPanel = new JPanel();
        sortPanel.setLayout(new BorderLayout());
        // At this point columnList is still the empty placeholder JList, so the model starts with
        // no rows; the real rows are built when Next is pressed at index 3.
        sortTableModel = new IndexSortTableModel(getSelectedColumns());
        sortTable = new JTable(sortTableModel);

        sortTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JScrollPane tableScroll = new JScrollPane(sortTable);

        sortPanel.add(tableScroll);
        sortPanel.setBorder(new CompoundBorder(new TitledBorder(i18nManager.getString(bundleName, "Title_Select_Sort_Order")),
                new EtchedBorder(EtchedBorder.LOWERED)));
        sortPanel.setBounds(190, 150, 400, 150);

        JPanel indexSizePanel = new JPanel();
        indexSizePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
        pageSizeField = new JTextField(30);
        indexSizePanel.add(pageSizeField);
        indexSizePanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
                i18nManager.getString(bundleName, "Title_Index_Size")), new EmptyBorder(new Insets(2, 2, 2, 2))));
        indexSizePanel.setBounds(190, 310, 400, 70);

        sortPage.add(rightPanelThree);
        sortPage.add(sortPanel);
        sortPage.add(indexSizePanel);
        wizard.add(sortPage);

        finalPage = new JPanel();
        finalPage.setLayout(null);

        JPanel rightPanelFour = new JPanel();
        rightPanelFour.setLayout(new BorderLayout());
        rightPanelFour.add(new JLabel(wizardLogo));
        rightPanelFour.setBounds(20, 20, 160, 360);

        bodyText = i18nManager.getString(bundleName, "Table5_Message");
        JTextArea finalText = new JTextArea(bodyText);

        finalText.setBorder(new EmptyBorder(5, 10, 5, 10));
        finalText.setEditable(false);
        finalText.setBackground(getBackground());
        finalText.setBounds(190, 10, 400, 70);
        finalPage.add(finalText);

        JPanel propPanel = new JPanel();
        propPanel.setLayout(new BorderLayout());
        propPanel.setBorder(new CompoundBorder(new TitledBorder(new EtchedBorder(),
                i18nManager.getString(bundleName, "Label_Index_Final")), new EmptyBorder(new Insets(2, 2, 2, 2))));
        sqlArea = new JTextArea();

        // The area goes inside a scroll pane because a generated statement with many columns can
        // outgrow the fixed panel bounds.
        JScrollPane areaScroll = new JScrollPane();

        areaScroll.getViewport().add(sqlArea);
        propPanel.add(areaScroll, BorderLayout.CENTER);

        propPanel.setBounds(190, 90, 400, 220);
        finalPage.add(rightPanelFour);
        finalPage.add(propPanel);
        wizard.add(finalPage);

        setLocationRelativeTo(console);

        setResizable(false);

        setVisible(true);

    }

    /**
    *	Build an array of the quoted, schema-qualified table names.
    *
    *@return	String[], or null if the metadata query failed
    */
    private String[] getTableNames() {

        String[] array = null;

        // The wait cursor is restored in the finally block, so a metadata failure cannot leave it
        // stuck.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {

            Vector tableVector = new Vector();
            DatabaseMetaData meta = connection.getMetaData();
            String quoteString = meta.getIdentifierQuoteString();

            // Null catalog, schema and name patterns match every table visible to the connection,
            // and the type filter "TABLE" leaves views and other object types out.
            ResultSet tableResults = meta.getTables(null, null, null, new String[]{"TABLE"});

            while (tableResults.next()) {
                String schema = tableResults.getString("TABLE_SCHEM");
                String name = tableResults.getString("TABLE_NAME");
                // Each part is wrapped in the driver's identifier quote, so with quote " schema
                // APP and table ORDERS become "APP"."ORDERS"; loadColumns later splits and
                // unquotes this form.
                tableVector.addElement(quoteString + schema + quoteString + "." + quoteString + name + quoteString);

            }
            array = new String[tableVector.size()];
            tableVector.copyInto(array);

        } catch (SQLException ex) {
            console.handleSQLException(ex);
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        return array;
    }

    /**
     * Registered only on the Cancel button, so a click there closes the dialog even if the action
     * event is not handled.
     */
    public void mouseClicked(MouseEvent e) {
        dispose();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void valueChanged(ListSelectionEvent e) {
    }

    /**
     * For a Swing document the end position sits one past the text, so offset 1 means the edited
     * field is now empty. Next is disabled only while the wizard is at index 1 and a required
     * field is empty: in text-field mode either the index name or the table name, otherwise the
     * index name.
     */
    public void removeUpdate(DocumentEvent e) {
        Document doc = e.getDocument();

        if (nameField != null && doc.getEndPosition().getOffset() == 1 && wizard.getSelectedIndex() == 1 && (indexNameField.getText().length() == 0 || nameField.getText().length() == 0)) {
            wizard.setNextEnabled(false);
        } else if (doc.getEndPosition().getOffset() == 1 && wizard.getSelectedIndex() == 1 && indexNameField.getText().length() == 0) {
            wizard.setNextEnabled(false);
        }
    }

    /**
     * Mirrors removeUpdate: Next is re-enabled at index 1 only when every required field has text,
     * which is both fields in text-field mode and just the index name in combo mode.
     */
    public void insertUpdate(DocumentEvent e) {
        Document doc = e.getDocument();

        if (nameField != null && doc.getEndPosition().getOffset() > 1 && wizard.getSelectedIndex() == 1 && indexNameField.getText().length() > 0 && nameField.getText().length() > 0) {
            wizard.setNextEnabled(true);
        } else if (nameField == null && doc.getEndPosition().getOffset() > 1 && wizard.getSelectedIndex() == 1 && indexNameField.getText().length() > 0) {
            wizard.setNextEnabled(true);
        }
    }

    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * Gives the column-name cell a combo of the checked columns, so a row can be switched to
     * another checked column; duplicates across rows are not prevented.
     */
    private void setColumnChoices(TableColumn sourceColumn, Vector selectedColumns) {
        JComboBox box = new JComboBox();

        for (int i = 0; i < selectedColumns.size(); i++) {
            box.addItem(((ColumnArray) (selectedColumns.elementAt(i))).getName());
        }
        sourceColumn.setCellEditor(new DefaultCellEditor(box));
    }

    /**
     * Both the editor combo and the ASCENDING/DESCENDING test in actionPerformed use the same two
     * strings, so they must change together.
     */
    private void setSortEditor(TableColumn column) {
        JComboBox box = new JComboBox(new String[]{"ASCENDING", "DESCENDING"});
        column.setCellEditor(new DefaultCellEditor(box));

        DefaultTableCellRenderer cellRenderer = new DefaultTableCellRenderer();

        cellRenderer.setToolTipText(i18nManager.getString(bundleName, "TableSortType_Combo_ToolTip"));
        column.setCellRenderer(cellRenderer);

        // TableColumn returns null here unless a header renderer was set on the column, and null
        // fails the instanceof test, so the header tooltip is set only in that case.
        TableCellRenderer renderer = column.getHeaderRenderer();
        if (renderer instanceof DefaultTableCellRenderer)
            ((DefaultTableCellRenderer) renderer).setToolTipText(
                    i18nManager.getString(bundleName, "TableSortType_Combo_ToolTip"));

    }

    /**
     * Appends to whatever the combo already holds, using the quoted schema.table strings from
     * getTableNames.
     */
    void loadTableNames() {
        String tableNames[] = getTableNames();
        for (int ii = 0; ii < tableNames.length; ii++) {
            tableCombo.addItem(tableNames[ii]);
        }
    }


    /**
     * Next presses branch on the wizard's selected index; in the order pages were added, positions
     * 2, 3 and 4 are the columns, sort and final pages, and each branch fills the page at its
     * index.
     */
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        // This branch runs only while the index name is still empty; in combo mode it is the point
        // where the table combo gets filled from metadata, and Next stays disabled until a name is
        // typed.
        if ((source == nextButton) && (wizard.getSelectedIndex() == 1) && (indexNameField.getText().length() == 0)) {
            if (nameField == null) {
                loadTableNames();
                wizard.setNextEnabled(false);
            } else if (nameField.getText().length() == 0 || indexNameField.getText().length() == 0)
                wizard.setNextEnabled(false);
        } else if ((source == nextButton) && (wizard.getSelectedIndex() == 2)) {
            // Loads columns for the chosen table, from the combo's quoted string or from the text
            // field's schema.table text; a metadata failure goes to the console's handler and the
            // column list keeps its old contents.
            try {
                if (nameField == null)
                    loadColumns(((String) tableCombo.getSelectedItem()));
                else
                    loadColumns(nameField.getText());
            } catch (SQLException ex) {
                console.handleSQLException(ex);
            }
        } else if ((source == nextButton) && (wizard.getSelectedIndex() == 3)) {
            // The model is rebuilt on each visit from the current checked columns, so edits made
            // in the sort table on an earlier visit are discarded.
            sortTableModel = new IndexSortTableModel(getSelectedColumns());
            sortTable.setModel(sortTableModel);
            // Editors are reattached after setModel because a new model gives the table fresh
            // TableColumn objects without the custom editors.
            setColumnChoices(sortTable.getColumnModel().getColumn(0), getSelectedColumns());
            setSortEditor(sortTable.getColumnModel().getColumn(1));
        } else if ((source == nextButton) && (wizard.getSelectedIndex() == 4)) {
            // Example: UNIQUE, name IDX1, table "APP"."ORDERS", rows ("ID", ASCENDING) and
            // ("NAME", DESCENDING), page size 4096 give CREATE UNIQUE  INDEX  IDX1, newline, ON
            // "APP"."ORDERS" ( "ID" ASC ,"NAME" DESC  ), newline, INDEX PAGESIZE 4096; the doubled
            // spaces do not affect parsing.
            StringBuffer buf = new StringBuffer();

            buf.append("CREATE ");

            if (((String) uniqueCombo.getSelectedItem()).equals("UNIQUE"))
                buf.append("UNIQUE ");

            buf.append(" INDEX ");
            buf.append(" " + indexNameField.getText() + "\n");
            buf.append(" ON ");
            // The text field value is trimmed but the combo value is used as stored; both are
            // inserted into the SQL as written.
            buf.append((nameField != null ? nameField.getText().trim() : (String) tableCombo.getSelectedItem()) + " ");
            buf.append("( ");
            // Rows come out in table order, which is the order the columns were checked off in the
            // list, not the order they were ticked.
            for (int i = 0; i < sortTable.getRowCount(); i++) {
                if (i > 0)
                    buf.append(",");

                /********* Append the name of the column ********/

                buf.append(sortTable.getModel().getValueAt(i, 0) + " ");

                /********* Appends the sort type if it exists ************/

                if (!sortTable.getModel().getValueAt(i, 1).equals("")) {
                    if (sortTable.getModel().getValueAt(i, 1).equals("ASCENDING"))
                        buf.append("ASC ");
                    else
                        buf.append("DESC ");
                }

            }
            buf.append(" ) ");
            buf.append("\n");

            if (pageSizeField.getText().length() > 0)
                buf.append("INDEX PAGESIZE " + pageSizeField.getText().trim());

            sqlArea.setText(buf.toString());
        } else if (source == cancelButton) {
            dispose();
        } else if (source == finishButton) {
            // Finish runs the area's text as a single update. On success it reports the index
            // name, calls the console's getCatalogViewer and closes the dialog.
            String createIndexSQL = sqlArea.getText();

            Statement statement = null;

            try {
                statement = connection.createStatement();
                statement.executeUpdate(createIndexSQL);
                JOptionPane.showMessageDialog(this,
                        i18nManager.getString(bundleName, "MSG_INDEX_Created_OK",
                                new Object[]{indexNameField.getText()}),
                        i18nManager.getString(bundleName, "MSG_HEADER_CREATE_INDEX"),
                        JOptionPane.INFORMATION_MESSAGE);

                console.getCatalogViewer();
                dispose();
            } catch (SQLException ex) {
                // On failure the dialog stays open with the driver's message, error code and
                // SQLState, so the SQL can be edited and Finish pressed again.
                JOptionPane.showMessageDialog(this, ex.getMessage().trim(),
                        Integer.toString(ex.getErrorCode()) + " - " + ex.getSQLState(),
                        JOptionPane.ERROR_MESSAGE);
            } finally {
                // The statement is closed whether the update succeeded or failed; a failure while
                // closing is ignored.
                if (statement != null) {
                    try {
                        statement.close();
                    } catch (SQLException sqe) {
                    }
                }
            }
        }
    }

    /**
     * Splits at the first dot, so "APP"."ORDERS" gives schema "APP" and table "ORDERS"; text
     * without a dot leaves the schema null.
     */
    void loadColumns(String tableName) throws SQLException {

        int pointIndex = tableName.indexOf(".");
        String schemaName = null;
        String tableNameOnly = null;

        if (pointIndex != -1) {
        	schemaName = tableName.substring(0, pointIndex);
            tableNameOnly = tableName.substring(pointIndex + 1, tableName.length());
        } else
            tableNameOnly = tableName;

        DatabaseMetaData dmd = connection.getMetaData();
        String quote = dmd.getIdentifierQuoteString();
        // Quotes are removed before the metadata call because getColumns matches plain stored
        // names, not quoted identifiers.
        schemaName = toolsUtilities.unquote(schemaName, quote);
        tableNameOnly = toolsUtilities.unquote(tableNameOnly, quote);
     
        Vector identVector = new Vector();
        // A null schema pattern means the schema is not used to narrow the search, so an
        // unqualified name can match the same table name in several schemas.
        ResultSet results = dmd.getColumns(null,schemaName , tableNameOnly, null);
        
        while (results.next()) {
            String colName = results.getString("COLUMN_NAME");
            // Column names are quoted again, so the SQL built later uses the same quoted form, for
            // example "ID".
            identVector.addElement(quote + colName + quote);
        }
        ColumnArray data[] = new ColumnArray[identVector.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = new ColumnArray((String) identVector.elementAt(i));
        }
        setColumnList(data);
    }

    /**
     * Builds a fresh JList each time, so checks from an earlier load are lost; a key search helper
     * and the check listener are attached to the new list.
     */
    private void setColumnList(ColumnArray data[]) {
        columnListPanel.removeAll();
        // get rid of old one
        columnList = new JList();
        columnList.addKeyListener(new toolsListSearcher(columnList));

        CheckListCellRenderer renderer = new CheckListCellRenderer();

        columnList.setCellRenderer(renderer);
        // Single selection matters because doCheck toggles the one selected row.
        columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        CheckListener lst = new CheckListener(columnList);

        columnList.addMouseListener(lst);
        columnList.addKeyListener(lst);

        JScrollPane ps = new JScrollPane();

        ps.getViewport().add(columnList);
        columnListPanel.add(ps, BorderLayout.CENTER);
        // The panel's children changed after layout, so revalidate is needed for the new scroll
        // pane to appear.
        columnListPanel.revalidate();
        columnList.setListData(data);
    }

    /**
     * One check box instance paints every row; its tick comes from ColumnArray.isSelected, while
     * list selection only sets the colors.
     */
    class CheckListCellRenderer extends JCheckBox implements ListCellRenderer {

        protected Border m_noFocusBorder;

        public CheckListCellRenderer() {
            super();
            m_noFocusBorder = new EmptyBorder(1, 1, 1, 1);
            setOpaque(true);
            setBorder(m_noFocusBorder);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            setText(value.toString());
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            // Assumes every list value is a ColumnArray, which setColumnList guarantees by only
            // passing ColumnArray data.
            setSelected(((ColumnArray) value).isSelected());
            setFont(list.getFont());
            setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);
            return this;
        }
    }

    /**
     * Toggles a column's check from a mouse click near the left edge or from the space key, and
     * keeps the Next button in step with whether any column is checked.
     */
    class CheckListener implements MouseListener, KeyListener {

        protected JList m_list;

        public CheckListener(JList list) {
            m_list = list;
        }

        public void mouseClicked(MouseEvent e) {
            // Only clicks within 20 pixels of the list's left edge, roughly the check box area,
            // toggle; the click has already selected the row that doCheck reads.
            if (e.getX() < 20)
                doCheck();
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void keyPressed(KeyEvent e) {
            // Space toggles the currently selected row, so the keyboard alone can check columns.
            if (e.getKeyChar() == ' ')
                doCheck();
        }

        public void keyTyped(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
        }

        /**
         * Works on the selected index, not on the event position; with no selection (index -1) it
         * does nothing.
         */
        protected void doCheck() {
            int index = m_list.getSelectedIndex();
            if (index < 0)
                return;
            ColumnArray column = (ColumnArray) m_list.getModel().
                    getElementAt(index);
            column.invertSelected();
            m_list.repaint();

            // Next is managed only while the wizard is at index 2, enabled when at least one
            // column is checked; for example, unchecking the last checked column disables it.
            if (wizard.getSelectedIndex() == 2) {

                if (getSelectedColumns().size() > 0)
                    wizard.setNextEnabled(true);
                else
                    wizard.setNextEnabled(false);

            }
        }
    }

    /**
     * A column name paired with a mutable checked flag; new instances start unchecked.
     */
    class ColumnArray {
        protected Object m_name;
        protected boolean m_selected;

        public ColumnArray(Object name) {
            m_name = name;
            m_selected = false;
        }

        public Object getName() {
            return m_name;
        }

        public void setSelected(boolean sel) {
            m_selected = sel;
        }

        public void invertSelected() {
            m_selected = !m_selected;
        }

        public boolean isSelected() {
            return m_selected;
        }

        /**
         * The cast assumes the name is a String, which holds for every instance loadColumns
         * creates.
         */
        public String toString() {
            return (String) m_name;
        }
    }

    /**
     * Returns the checked ColumnArray entries in list order, or an empty Vector when no list or no
     * check exists.
     */
    Vector getSelectedColumns() {
        Vector selectedColumnVector = new Vector();
        if (columnList != null) {

            ListModel lm = columnList.getModel();
            for (int i = 0; i < lm.getSize(); i++) {
                ColumnArray column = (ColumnArray) lm.getElementAt(i);
                if (column.isSelected()) {
                    selectedColumnVector.addElement(column);
                }
            }
        }

        return selectedColumnVector;
    }

    /**
     * Holds one ColumnData per row with two columns, name and sort direction; all cells are
     * editable.
     */
    class IndexSortTableModel extends AbstractTableModel {
        public String m_columns[] = null;
        protected Vector m_vector;
        protected int m_columnsCount;

        public IndexSortTableModel(Vector selectedColumns) {
            m_columns = new String[]
                    {i18nManager.getString(bundleName, "Title_Column_Name"),
                            i18nManager.getString(bundleName, "Title_Select_sort_direction")};
            m_columnsCount = m_columns.length;
            m_vector = new Vector();

            for (int i = 0; i < selectedColumns.size(); i++) {
                // Every row starts as ASCENDING, so a user who never touches the sort column gets
                // ASC on every column.
                m_vector.addElement(new ColumnData((String) (((ColumnArray) selectedColumns.elementAt(i)).getName()), "ASCENDING"));
            }

        }

        public int getRowCount() {
            return m_vector == null ? 0 : m_vector.size();
        }

        public int getColumnCount() {
            return m_columnsCount;
        }

        public String getColumnName(int column) {
            return m_columns[column];
        }

        public boolean isCellEditable(int nRow, int nCol) {
            return true;
        }

        /**
         * Out-of-range rows and unknown columns return "", which the SQL loop treats as no sort
         * direction.
         */
        public Object getValueAt(int nRow, int nCol) {
            if (nRow < 0 || nRow >= getRowCount())
                return "";

            ColumnData coll = (ColumnData) m_vector.elementAt(nRow);

            switch (nCol) {
                case 0:
                    return coll.columnName;
                case 1:
                    return coll.sortDirection;
            }
            return "";
        }

        /**
         * Replaces the whole ColumnData for the row, copying the other cell from the current
         * value.
         */
        public void setValueAt(Object value, int nRow, int nCol) {
            switch (nCol) {
                case 0:
                    m_vector.setElementAt(new ColumnData((String) value, (String) getValueAt(nRow, 1)), nRow);
                    break;
                case 1:
                    m_vector.setElementAt(new ColumnData((String) getValueAt(nRow, 0), (String) value), nRow);
                    break;
            }
        }
    }

    /**
     * Row data of the sort table; rows are replaced rather than changed in place.
     */
    class ColumnData {
        String columnName;
        String sortDirection;

        public ColumnData(String columnName, String sortDirection) {
            this.columnName = columnName;
            this.sortDirection = sortDirection;
        }
    }

}
