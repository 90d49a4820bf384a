/*
 * Builds a modal Swing wizard on a toolsWizard and turns the choices made on its pages into ALTER
 * TABLE statements run on the console's connection. Leaving the table page reads the chosen
 * table's columns from JDBC metadata and its constraints from the system tables into shared fields
 * and check lists, and clears what later pages had collected. The key and relationship pages offer
 * the columns that remainingColumns derives from the existing, dropped and new columns, and keep
 * each addition as an SQL fragment. The final page shows buildStatements as editable text, which
 * Finish runs statement by statement.
 */
package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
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
import javax.swing.table.AbstractTableModel;
import javax.swing.text.PlainDocument;

/**
 * Modal wizard that alters a table in seven steps (select the table, drop columns, add columns,
 * drop keys, add keys, drop relationships, add relationships) and shows the ALTER TABLE
 * statements on a final, editable page. Finish runs them one by one.
 */
public class toolsAlterTable extends JDialog implements ActionListener
{
    /**
     * Name of the bundle passed to every i18nManager.getString call in this class, so each key
     * used below must exist in it.
     */
    String resourceName = "com.taldevex.resource.resourceAlterTable";

    // page indexes, in the order the pages are added
    static final int PAGE_TABLE = 1;
    /**
     * These equal wizard.getSelectedIndex() only while the pages are added in the constructor's
     * order, with the intro page at index 0. actionPerformed picks its branch by comparing with
     * them, so inserting a page means renumbering every constant after it.
     */
    static final int PAGE_DROP_COLUMNS = 2;
    static final int PAGE_ADD_COLUMNS = 3;
    static final int PAGE_DROP_KEYS = 4;
    static final int PAGE_ADD_KEYS = 5;
    static final int PAGE_DROP_RELATIONS = 6;
    static final int PAGE_ADD_RELATIONS = 7;
    static final int PAGE_FINAL = 8;

    /**
     * The chosen item is appended as it stands after each DROP CONSTRAINT or DROP COLUMN. One
     * choice per drop page applies to every item checked on that page.
     */
    static final String[] DROP_ACTIONS = { "CASCADE", "RESTRICT" };
    /**
     * Inserted verbatim after the constraint name. addKey tests for the exact text PRIMARY KEY to
     * apply its primary key checks and to find an earlier new primary key.
     */
    static final String[] KEY_TYPES = { "PRIMARY KEY", "UNIQUE" };
    /**
     * The empty first entry means no rule. addRelation then leaves out the ON DELETE or ON UPDATE
     * clause altogether.
     */
    static final String[] RULES = { "", "NO ACTION", "CASCADE", "RESTRICT", "SET DEFAULT", "SET NULL" };

    private JButton nextButton;
    private JButton cancelButton;
    private JButton finishButton;
    private toolsWizard wizard;

    // step 1: the table
    private JComboBox tableCombo;
    private JTextField tableField;

    // step 2: columns to drop
    private JList dropColumnList;
    private JComboBox dropColumnAction;

    // step 3: columns to add
    private JTable addColumnTable;
    private AddColumnModel addColumnModel;
    private JButton addColumnButton;
    private JButton deleteColumnButton;
    private JComboBox typeCombo;

    // step 4: keys to drop
    private JList dropKeyList;
    private JComboBox dropKeyAction;

    // step 5: keys to add
    private JTextField keyNameField;
    private JComboBox keyTypeCombo;
    private JList keyColumnList;
    private JList newKeyList;
    /**
     * Each entry is a fragment of the form CONSTRAINT name type (columns), which buildStatements
     * prefixes with ALTER TABLE ... ADD. addKey and sameConstraintName search these strings by
     * prefix and substring, so the format must stay as addKey builds it.
     */
    private DefaultListModel newKeys = new DefaultListModel();
    private JButton addKeyButton;
    private JButton deleteKeyButton;

    // step 6: relationships to drop
    private JList dropRelationList;
    private JComboBox dropRelationAction;

    // step 7: relationships to add
    private JTextField relationNameField;
    private JComboBox primaryTableCombo;
    private JList primaryColumnList;
    private JList foreignColumnList;
    private JComboBox onDeleteCombo;
    private JComboBox onUpdateCombo;
    private JList newRelationList;
    /**
     * Like newKeys, for step 7: each entry is a full CONSTRAINT name FOREIGN KEY ... REFERENCES
     * ... fragment built by addRelation and also searched by sameConstraintName.
     */
    private DefaultListModel newRelations = new DefaultListModel();
    private JButton addRelationButton;
    private JButton deleteRelationButton;

    // final step
    private JTextArea sqlArea;

    private toolsConsole console;
    private Connection connection;

    // the table being altered, unquoted, as read on leaving step 1
    private String schemaName;
    private String tableName;
    // existing columns of the table and whether each one allows nulls
    private Vector columnNames = new Vector();
    private Vector columnNullable = new Vector();
    // whether the table has a primary key
    private String primaryKeyName;

    private ImageIcon logoIcon = toolsImageResource.ICON_PB_WIZARD_LOGO;

    /**
     * With addCombo the first step lists the tables to choose from; without it, it shows a text
     * field holding schemaName.tableName. The dialog is modal and made visible at the end, so the
     * constructor returns only after it is closed.
     */
    public toolsAlterTable(toolsConsole theConsole, String schemaName, String tableName, boolean addCombo)
    {
        super(theConsole, true);
        setTitle(i18nManager.getString(resourceName, "Main_Title_Wizard"));
        console = theConsole;
        // The connection is fetched once here; all metadata reads and the final statements use it.
        connection = console.getConnection();

        getContentPane().setLayout(new BorderLayout());
        wizard = new toolsWizard();
        try
        {
            wizard.setHelpButtonVisible(false);
        }
        catch (PropertyVetoException pve)
        {
            System.err.println("Exception occurred : " + pve);
        }
        wizard.setIgnoreDesignTime(false);

        cancelButton = wizard.getCancelButton();
        finishButton = wizard.getFinishButton();
        nextButton = wizard.getNextButton();
        // This dialog listens to the wizard's own Next, Cancel and Finish buttons. actionPerformed
        // tells them apart by event source and, for Next, by the current page index.
        cancelButton.addActionListener(this);
        finishButton.addActionListener(this);
        nextButton.addActionListener(this);

        getContentPane().add(wizard, BorderLayout.CENTER);
        setSize(650, 450);

        // intro
        JPanel introPanel = newPage();
        JTextArea introArea = messageArea(i18nManager.getString(resourceName, "R_Message"));
        introArea.setBounds(190, 40, 420, 360);
        introPanel.add(introArea);
        wizard.add(introPanel, BorderLayout.CENTER);

        // 1) the table
        JPanel tablePage = newPage();
        JPanel tablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        JTextArea tableArea;
        if (addCombo)
        {
            tableArea = messageArea(i18nManager.getString(resourceName, "Table2_Message"));
            tableCombo = new JComboBox();
            try
            {
                // If getTables throws, the console reports the exception and the combo stays
                // empty. getTableReference then returns an empty string for step 1.
                String[] tables = toolsUtilities.getTables(this, connection, null, true);
                for (int i = 0; i < tables.length; i++)
                    tableCombo.addItem(tables[i]);
            }
            catch (SQLException exc)
            {
                console.handleSQLException(exc);
            }
            tablePanel.add(tableCombo);
            tablePanel.setBorder(titled("Select_TABLE_SchemaName"));
        }
        else
        {
            tableArea = messageArea(i18nManager.getString(resourceName, "Table2_Message2"));
            // The given schema and table are wrapped in double quotes so that splitName later
            // takes them exactly, without upper-casing. For example, APP and Orders become
            // "APP"."Orders" and split back to APP and Orders.
            String quote = "\"";
            tableField = new JTextField(new PlainDocument(),
                quote + schemaName + quote + "." + quote + tableName + quote, 30);
            tableField.setPreferredSize(new Dimension(30, 22));
            tablePanel.add(tableField);
            tablePanel.setBorder(titled("TABLE_SchemaName"));
        }
        tableArea.setBounds(190, 40, 420, 60);
        tablePanel.setBounds(190, 150, 420, 80);
        tablePage.add(tableArea);
        tablePage.add(tablePanel);
        wizard.add(tablePage);

        // 2) drop columns
        dropColumnList = checkList();
        dropColumnAction = new JComboBox(DROP_ACTIONS);
        wizard.add(dropPage("SP_Parameters_DropColumns_Title", dropColumnList, dropColumnAction));

        // 3) add columns
        JPanel addColumnPage = newPage();
        JTextArea addColumnArea = messageArea(i18nManager.getString(resourceName, "Table3_Message"));
        addColumnArea.setBounds(190, 5, 440, 115);
        // Its rows are what validateNewColumns, remainingColumns, primaryKeyColumnFault and
        // buildStatements read; loadTable clears them when a table is loaded.
        addColumnModel = new AddColumnModel();
        addColumnTable = new JTable(addColumnModel);
        addColumnTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        typeCombo = new JComboBox();
        typeCombo.setToolTipText(i18nManager.getString(resourceName, "TableSQLType_Combo_ToolTip"));
        // The type editor's combo is filled by actionPerformed the first time a Next click finds
        // the wizard at PAGE_ADD_COLUMNS. Length and scale, columns 2 and 3, are edited with
        // toolsWholeNumberField editors.
        addColumnTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(typeCombo));
        addColumnTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new toolsWholeNumberField()));
        addColumnTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new toolsWholeNumberField()));
        JPanel addColumnPanel = new JPanel(new BorderLayout());
        addColumnPanel.add(new JScrollPane(addColumnTable), BorderLayout.CENTER);
        addColumnButton = new JButton(i18nManager.getString(resourceName, "TableButton_Add"));
        deleteColumnButton = new JButton(i18nManager.getString(resourceName, "TableButton_Delete"));
        addButtons(addColumnPanel, addColumnButton, deleteColumnButton);
        addColumnPanel.setBorder(titled("SP_Parameters_AddColumns_Title"));
        addColumnPanel.setBounds(190, 125, 440, 225);
        addColumnPage.add(addColumnArea);
        addColumnPage.add(addColumnPanel);
        wizard.add(addColumnPage);

        // 4) drop keys
        dropKeyList = checkList();
        dropKeyAction = new JComboBox(DROP_ACTIONS);
        wizard.add(dropPage("SP_Parameters_DropKeys_Title", dropKeyList, dropKeyAction));

        // 5) add keys
        JPanel addKeyPage = newPage();
        JPanel keyForm = new JPanel(new GridLayout(2, 2, 5, 5));
        keyForm.add(new JLabel(i18nManager.getString(resourceName, "LABEL_INDEX_NAME")));
        keyNameField = new JTextField(20);
        keyForm.add(keyNameField);
        keyForm.add(new JLabel(i18nManager.getString(resourceName, "LABEL_INDEX_TYPE")));
        keyTypeCombo = new JComboBox(KEY_TYPES);
        keyForm.add(keyTypeCombo);
        keyForm.setBounds(190, 10, 440, 55);
        keyColumnList = checkList();
        JPanel keyColumnPanel = listPanel(keyColumnList, "TableColNames_Names");
        keyColumnPanel.setBounds(190, 70, 440, 130);
        newKeyList = new JList(newKeys);
        JPanel newKeyPanel = listPanel(newKeyList, "GUI_STR_keys");
        addKeyButton = new JButton(i18nManager.getString(resourceName, "BUTTON_ADD"));
        deleteKeyButton = new JButton(i18nManager.getString(resourceName, "BUTTON_DELETE"));
        addButtons(newKeyPanel, addKeyButton, deleteKeyButton);
        newKeyPanel.setBounds(190, 205, 440, 145);
        addKeyPage.add(keyForm);
        addKeyPage.add(keyColumnPanel);
        addKeyPage.add(newKeyPanel);
        wizard.add(addKeyPage);

        // 6) drop relationships
        dropRelationList = checkList();
        dropRelationAction = new JComboBox(DROP_ACTIONS);
        wizard.add(dropPage("SP_Parameters_DropRelation_Title", dropRelationList, dropRelationAction));

        // 7) add relationships
        JPanel addRelationPage = newPage();
        JPanel relationForm = new JPanel(new GridLayout(4, 2, 5, 2));
        relationForm.add(new JLabel(i18nManager.getString(resourceName, "LABEL_RELATIONSHIP_NAME")));
        relationNameField = new JTextField(20);
        relationForm.add(relationNameField);
        relationForm.add(new JLabel(i18nManager.getString(resourceName, "LABEL_PRIMARY_KEY_TABLE")));
        primaryTableCombo = new JComboBox();
        // Each selection change reloads the key columns of the chosen table into
        // primaryColumnList, so that list follows the selected table.
        primaryTableCombo.addActionListener(this);
        relationForm.add(primaryTableCombo);
        relationForm.add(new JLabel(i18nManager.getString(resourceName, "Label_OnDelete")));
        onDeleteCombo = new JComboBox(RULES);
        relationForm.add(onDeleteCombo);
        relationForm.add(new JLabel(i18nManager.getString(resourceName, "Label_OnUpdate")));
        onUpdateCombo = new JComboBox(RULES);
        relationForm.add(onUpdateCombo);
        relationForm.setBounds(190, 5, 440, 105);
        // A plain list, not a check list. addRelation uses all of its entries, in order, as the
        // referenced columns and pairs them with the checked foreign columns in list order,
        // requiring equal counts.
        primaryColumnList = new JList();
        JPanel primaryColumnPanel = listPanel(primaryColumnList, "TableColNames_Names_Primary");
        primaryColumnPanel.setBounds(190, 112, 215, 120);
        foreignColumnList = checkList();
        JPanel foreignColumnPanel = listPanel(foreignColumnList, "TableColNames_Names_Foreign");
        foreignColumnPanel.setBounds(415, 112, 215, 120);
        newRelationList = new JList(newRelations);
        JPanel newRelationPanel = listPanel(newRelationList, "GUI_STR_relationship");
        addRelationButton = new JButton(i18nManager.getString(resourceName, "BUTTON_ADD"));
        deleteRelationButton = new JButton(i18nManager.getString(resourceName, "BUTTON_DELETE"));
        addButtons(newRelationPanel, addRelationButton, deleteRelationButton);
        newRelationPanel.setBounds(190, 235, 440, 115);
        addRelationPage.add(relationForm);
        addRelationPage.add(primaryColumnPanel);
        addRelationPage.add(foreignColumnPanel);
        addRelationPage.add(newRelationPanel);
        wizard.add(addRelationPage);

        // final page: the statements, editable
        JPanel finalPage = newPage();
        JTextArea finalArea = messageArea(i18nManager.getString(resourceName, "Table7_Message"));
        finalArea.setBounds(190, 10, 440, 60);
        JPanel sqlPanel = new JPanel(new BorderLayout());
        // Left editable, so Finish runs the text as the user leaves it. The PAGE_FINAL branch of
        // actionPerformed rebuilds it from buildStatements, replacing any edits.
        sqlArea = new JTextArea();
        sqlPanel.add(new JScrollPane(sqlArea), BorderLayout.CENTER);
        sqlPanel.setBorder(titled("Table_GeneratedTable_Title"));
        sqlPanel.setBounds(190, 80, 440, 270);
        finalPage.add(finalArea);
        finalPage.add(sqlPanel);
        wizard.add(finalPage);

        setLocationRelativeTo(console);
        setResizable(false);

        setVisible(true);
    }

    /**
     * A page with a null layout and the wizard logo on the left, as the other wizards have.
     */
    private JPanel newPage()
    {
        JPanel page = new JPanel();
        // With a null layout, every component added to a page must be given setBounds, as the
        // constructor does, or it has zero size and is not shown.
        page.setLayout(null);
        JPanel logoPanel = new JPanel();
        logoPanel.setLayout(new BorderLayout());
        logoPanel.add(new JLabel(logoIcon));
        // The logo spans x 20 to 180, so page content is placed from x 190 to keep clear of it.
        logoPanel.setBounds(20, 20, 160, 360);
        page.add(logoPanel);
        return page;
    }

    private JTextArea messageArea(String message)
    {
        JTextArea area = new JTextArea(message);
        area.setBorder(new EmptyBorder(5, 10, 5, 10));
        area.setEditable(false);
        // Read-only and painted in the dialog's background, so the message reads like a label that
        // can span several lines.
        area.setBackground(getBackground());
        return area;
    }

    private Border titled(String key)
    {
        return new CompoundBorder(new TitledBorder(new EtchedBorder(),
            i18nManager.getString(resourceName, key)),
            new EmptyBorder(new Insets(2, 2, 2, 2)));
    }

    private JPanel listPanel(JList list, String titleKey)
    {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        panel.setBorder(titled(titleKey));
        return panel;
    }

    /**
     * Puts the add and delete buttons in a row under the panel; this wizard hears their clicks.
     */
    private void addButtons(JPanel panel, JButton add, JButton delete)
    {
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 2));
        add.addActionListener(this);
        delete.addActionListener(this);
        buttons.add(add);
        buttons.add(delete);
        panel.add(buttons, BorderLayout.SOUTH);
    }

    /**
     * A page with a check list of what can be dropped and the CASCADE/RESTRICT choice.
     */
    private JPanel dropPage(String titleKey, JList list, JComboBox action)
    {
        JPanel page = newPage();
        JPanel panel = listPanel(list, titleKey);
        panel.setBounds(190, 40, 420, 260);
        JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
        actionPanel.add(new JLabel(i18nManager.getString(resourceName, "Label_select_action")));
        actionPanel.add(action);
        actionPanel.setBounds(190, 310, 420, 35);
        page.add(panel);
        page.add(actionPanel);
        return page;
    }

    /**
     * A list whose rows are check boxes, toggled by a click on the box or the space bar.
     */
    private JList checkList()
    {
        JList list = new JList();
        list.addKeyListener(new toolsListSearcher(list));
        list.setCellRenderer(new CheckListCellRenderer());
        // Single selection, because doCheck toggles only the row at getSelectedIndex.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        CheckListener check = new CheckListener(list);
        list.addMouseListener(check);
        list.addKeyListener(check);
        return list;
    }

    private void setItems(JList list, Vector names)
    {
        // New DataArray objects are made on every call, so refilling a list clears all its check
        // marks. addKey and addRelation rely on this to reset their column lists after an
        // addition.
        DataArray[] items = new DataArray[names.size()];
        for (int i = 0; i < items.length; i++)
            items[i] = new DataArray(names.elementAt(i));
        list.setListData(items);
    }

    /**
     * The names whose rows are checked, in list order.
     */
    Vector getCheckedItems(JList list)
    {
        ListModel model = list.getModel();
        Vector v = new Vector();
        for (int i = 0; i < model.getSize(); i++)
        {
            // Entries that are not DataArray are skipped, so a list never filled through setItems
            // yields an empty vector.
            Object o = model.getElementAt(i);
            if ((o instanceof DataArray) && ((DataArray) o).isSelected())
                v.addElement(((DataArray) o).getName());
        }
        return v;
    }

    /**
     * The table as entered on step 1, quoted ("S"."T") or as typed.
     */
    String getTableReference()
    {
        if (tableCombo != null)
            return (tableCombo.getSelectedItem() == null) ? "" : (String) tableCombo.getSelectedItem();
        return tableField.getText().trim();
    }

    /**
     * Splits a table reference at the dot outside quotes and unquotes both parts; an unquoted
     * part is upper-cased as the database stores it. Without a schema the connection user's
     * schema is not guessed: the schema is left null.
     */
    static String[] splitName(String reference)
    {
        boolean quoted = false;
        int dot = -1;
        for (int i = 0; i < reference.length(); i++)
        {
            char c = reference.charAt(i);
            // Quotes toggle a flag, so a dot inside quotes is part of a name. The last dot outside
            // quotes wins, so a.b.c splits into schema A.B and table C.
            if (c == '"')
                quoted = !quoted;
            else if (c == '.' && !quoted)
                dot = i;
        }
        // For example, "App"."Orders" gives App and Orders, and app.orders gives APP and ORDERS. A
        // plain orders gives null and ORDERS, because dot stays -1 and substring(0) keeps the
        // whole text.
        String schema = (dot < 0) ? null : identifier(reference.substring(0, dot));
        String table = identifier(reference.substring(dot + 1));
        return new String[] { schema, table };
    }

    private static String identifier(String name)
    {
        name = name.trim();
        // Only one pair of surrounding quotes is removed; doubled quotes inside are left as they
        // are. The length test stops a lone " from counting as both opening and closing quote.
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\""))
            return name.substring(1, name.length() - 1);
        return name.toUpperCase();
    }

    private static String quote(String name)
    {
        // Existing names come from metadata exactly as the database holds them. Quoting them keeps
        // their case both in generated SQL and in comparisons with remainingColumns entries.
        return "\"" + name + "\"";
    }

    /**
     * Reads the columns, keys and relationships of the table named on step 1.
     */
    void loadTable() throws SQLException
    {
        // Split first, so schemaName and tableName hold the unquoted form that
        // DatabaseMetaData.getColumns and the system table query are given.
        String[] parts = splitName(getTableReference());
        schemaName = parts[0];
        tableName = parts[1];
        // The table state is reset before reading, so choosing another table and moving on again
        // starts fresh. The new columns, keys and relationships are cleared only at the end, after
        // both reads succeed.
        columnNames.removeAllElements();
        columnNullable.removeAllElements();
        primaryKeyName = null;
        Vector keys = new Vector();
        Vector relations = new Vector();

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ResultSet rs = null;
        PreparedStatement stmt = null;
        try
        {
            DatabaseMetaData meta = connection.getMetaData();
            // When the reference had no dot, schemaName is null. Under JDBC a null schema is not
            // used to narrow the search, so same-named tables in several schemas all contribute
            // columns.
            rs = meta.getColumns(null, schemaName, tableName, null);
            while (rs.next())
            {
                columnNames.addElement(rs.getString("COLUMN_NAME"));
                // Only columnNoNulls counts as not nullable; columnNullableUnknown is treated as
                // nullable. primaryKeyColumnFault therefore refuses such a column for a new
                // primary key.
                columnNullable.addElement(Boolean.valueOf(rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls));
            }
            rs.close();
            rs = null;

            // Type P is taken as the primary key and listed among the keys together with U. Type F
            // goes to the relationships, and any other type is ignored. The type is trimmed before
            // these comparisons.
            stmt = connection.prepareStatement("select constraintname, type from systableconstraints, sysschemata, systables"
                + " where sysschemata.schemaid = systables.schemaid and systableconstraints.tableid = systables.tableid"
                + " and tablename = ? and schemaname = ? order by constraintname");
            stmt.setString(1, tableName);
            stmt.setString(2, schemaName);
            rs = stmt.executeQuery();
            while (rs.next())
            {
                String type = rs.getString(2).trim();
                if (type.equalsIgnoreCase("P"))
                    primaryKeyName = rs.getString(1);
                if (type.equalsIgnoreCase("P") || type.equalsIgnoreCase("U"))
                    keys.addElement(rs.getString(1));
                else if (type.equalsIgnoreCase("F"))
                    relations.addElement(rs.getString(1));
            }
        }
        finally
        {
            // Closing in finally releases the result set and statement even when a read throws,
            // and the cursor is reset in every case.
            if (rs != null)
            {
                try { rs.close(); } catch (SQLException ignore) {}
            }
            if (stmt != null)
            {
                try { stmt.close(); } catch (SQLException ignore) {}
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        // Reached only when both reads succeed. On an SQLException the drop lists keep their
        // earlier content and the exception goes on to actionPerformed.
        setItems(dropColumnList, columnNames);
        setItems(dropKeyList, keys);
        setItems(dropRelationList, relations);
        addColumnModel.clear();
        newKeys.removeAllElements();
        newRelations.removeAllElements();
    }

    /**
     * The columns the table will have: the existing ones not dropped, then the new ones.
     */
    Vector remainingColumns()
    {
        // Dropped names come back unquoted from the check list, matching columnNames, so the
        // comparison happens before quoting.
        Vector dropped = getCheckedItems(dropColumnList);
        Vector v = new Vector();
        for (int i = 0; i < columnNames.size(); i++)
            if (!dropped.contains(columnNames.elementAt(i)))
                v.addElement(quote((String) columnNames.elementAt(i)));
        // New columns are listed trimmed but neither quoted nor upper-cased, while existing ones
        // appear quoted. Example: existing ID and NAME with NAME checked for dropping, plus a new
        // row price, give "ID", price.
        for (int i = 0; i < addColumnModel.getRowCount(); i++)
            v.addElement(((String) addColumnModel.getValueAt(i, 0)).trim());
        return v;
    }

    /**
     * Checks the new columns row by row; the first fault is shown and false returned.
     */
    boolean validateNewColumns()
    {
        // Existing names are quoted so they compare with new names normalised the same way below.
        Vector existing = new Vector();
        for (int i = 0; i < columnNames.size(); i++)
            existing.addElement(quote((String) columnNames.elementAt(i)));
        for (int i = 0; i < addColumnModel.getRowCount(); i++)
        {
            // Row numbers in the messages count from 1.
            String row = Integer.toString(i + 1);
            String name = ((String) addColumnModel.getValueAt(i, 0)).trim();
            String type = ((String) addColumnModel.getValueAt(i, 1)).trim();
            String size = ((String) addColumnModel.getValueAt(i, 2)).trim();
            String scale = ((String) addColumnModel.getValueAt(i, 3)).trim();
            String message = null;
            if (name.length() == 0)
                message = i18nManager.getString(resourceName, "MSG_No_ColumnName_Specified", new Object[] { row });
            else if (type.length() == 0)
                message = i18nManager.getString(resourceName, "MSG_No_ColumnType_Specified", new Object[] { row });
            else if (needsSize(type) && size.length() == 0)
                message = i18nManager.getString(resourceName, "MSG_No_ColumnSize_Specified", new Object[] { type, row });
            else if (needsScale(type) && scale.length() == 0)
                message = i18nManager.getString(resourceName, "MSG_No_ColumnScale_Specified", new Object[] { type, row });
            else
            {
                // An unquoted new name is upper-cased and quoted before comparison, while a quoted
                // one is compared as typed. So id clashes with an existing ID, but "id" does not.
                String key = name.startsWith("\"") ? name : quote(name.toUpperCase());
                if (existing.contains(key))
                    message = i18nManager.getString(resourceName, "Message_cannot_add_column_samename");
                // Each new name joins the set, so two new rows with the same name are caught as
                // well, on the later row.
                existing.addElement(key);
            }
            if (message != null)
            {
                showError(message);
                return false;
            }
        }
        return true;
    }

    static boolean needsSize(String type)
    {
        // Types for which validateNewColumns demands a length. buildStatements writes a length for
        // any type that has one typed in.
        return type.equalsIgnoreCase("CHARACTER") || type.equalsIgnoreCase("CHAR")
            || type.equalsIgnoreCase("VARCHAR") || type.equalsIgnoreCase("CHARACTER VARYING")
            || type.equalsIgnoreCase("BLOB") || type.equalsIgnoreCase("CLOB") || needsScale(type);
    }

    static boolean needsScale(String type)
    {
        return type.equalsIgnoreCase("DECIMAL") || type.equalsIgnoreCase("NUMERIC");
    }

    static boolean isNumeric(String type)
    {
        // Decides whether buildStatements writes a default bare or as a quoted string literal. A
        // type not listed here, such as DATE, gets a quoted default.
        return type.equalsIgnoreCase("INTEGER") || type.equalsIgnoreCase("BIGINT")
            || type.equalsIgnoreCase("SMALLINT") || type.equalsIgnoreCase("FLOAT")
            || type.equalsIgnoreCase("REAL") || type.equalsIgnoreCase("DOUBLE PRECISION")
            || needsScale(type);
    }

    private void showError(String message)
    {
        JOptionPane.showMessageDialog(this, message,
            i18nManager.getString(resourceName, "MSG_Error"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Adds the key described on step 5 to the list of new keys, after the checks the bundle names.
     */
    void addKey()
    {
        String name = keyNameField.getText().trim();
        String type = (String) keyTypeCombo.getSelectedItem();
        Vector columns = getCheckedItems(keyColumnList);
        if (name.length() == 0)
        {
            showError(i18nManager.getString(resourceName, "MSG_Specify_key_name"));
            return;
        }
        // Compared only with the keys and relationships added in this dialog, not with constraints
        // the table already has.
        if (sameConstraintName(name))
        {
            showError(i18nManager.getString(resourceName, "Message_cannot_add_constraint_samename"));
            return;
        }
        // The columns come from keyColumnList, filled from remainingColumns, so existing columns
        // appear quoted and new ones as typed. These strings go into the SQL unchanged.
        if (columns.size() == 0)
        {
            showError(i18nManager.getString(resourceName, "MSG_Primarykey_NoColumnsavailable"));
            return;
        }
        if (type.equals("PRIMARY KEY"))
        {
            // A primary key counts as existing unless the table's own one is checked for dropping
            // on step 4. A new one added here counts too; the index test relies on the fragment
            // format built below, where " PRIMARY KEY (" never starts at index 0.
            boolean primaryExists = (primaryKeyName != null)
                && !getCheckedItems(dropKeyList).contains(primaryKeyName);
            for (int i = 0; i < newKeys.size(); i++)
                if (((String) newKeys.elementAt(i)).indexOf(" PRIMARY KEY (") > 0)
                    primaryExists = true;
            if (primaryExists)
            {
                showError(i18nManager.getString(resourceName, "Message_cannot_add_primary_constraint_AlreadyExists"));
                return;
            }
            // The first faulty column is shown, and nothing is added.
            for (int i = 0; i < columns.size(); i++)
            {
                String column = (String) columns.elementAt(i);
                String message = primaryKeyColumnFault(column);
                if (message != null)
                {
                    showError(message);
                    return;
                }
            }
        }
        StringBuffer sb = new StringBuffer();
        // Example: name PK1, type PRIMARY KEY and columns "ID" and code give CONSTRAINT PK1
        // PRIMARY KEY ("ID", code). The constraint name goes in unquoted, as typed.
        sb.append("CONSTRAINT ").append(name).append(" ").append(type).append(" (");
        for (int i = 0; i < columns.size(); i++)
        {
            if (i > 0) sb.append(", ");
            sb.append(columns.elementAt(i));
        }
        sb.append(")");
        newKeys.addElement(sb.toString());
        keyNameField.setText("");
        // Refilling clears the checks, so the next key starts from an empty column choice.
        setItems(keyColumnList, remainingColumns());
    }

    /**
     * Why a column cannot be in the new primary key, or null when it can.
     */
    private String primaryKeyColumnFault(String column)
    {
        // A new column qualifies only if its nulls box is unchecked and it has a default value. An
        // existing column qualifies only if loadTable read it as not nullable.
        for (int i = 0; i < addColumnModel.getRowCount(); i++)
        {
            if (column.equals(((String) addColumnModel.getValueAt(i, 0)).trim()))
            {
                if (((Boolean) addColumnModel.getValueAt(i, 4)).booleanValue())
                    return i18nManager.getString(resourceName, "MSG_Primarykey_NullsAllowedSelected_new", new Object[] { column });
                if (((String) addColumnModel.getValueAt(i, 5)).trim().length() == 0)
                    return i18nManager.getString(resourceName, "MSG_Primarykey_DefaultNotSpecified", new Object[] { column });
                return null;
            }
        }
        for (int i = 0; i < columnNames.size(); i++)
        {
            if (column.equals(quote((String) columnNames.elementAt(i)))
                && ((Boolean) columnNullable.elementAt(i)).booleanValue())
                return i18nManager.getString(resourceName, "MSG_Primarykey_NullsAllowedSelected", new Object[] { column });
        }
        return null;
    }

    private boolean sameConstraintName(String name)
    {
        // The trailing space stops a name from matching a longer one that starts with it: PK does
        // not match CONSTRAINT PK1 ....
        String prefix = "CONSTRAINT " + name + " ";
        for (int i = 0; i < newKeys.size(); i++)
            if (((String) newKeys.elementAt(i)).startsWith(prefix))
                return true;
        for (int i = 0; i < newRelations.size(); i++)
            if (((String) newRelations.elementAt(i)).startsWith(prefix))
                return true;
        return false;
    }

    /**
     * Fills the primary table columns of step 7 with the key of the chosen table.
     */
    void loadPrimaryColumns()
    {
        // Starts empty, so an unselected combo or a failed lookup leaves the list empty.
        // addRelation then reports that no unique or primary key is available.
        Vector v = new Vector();
        String table = (String) primaryTableCombo.getSelectedItem();
        if (table != null)
        {
            try
            {
                String[] keys = toolsUtilities.getIndexInfo(this, connection, null, table, true, false);
                for (int i = 0; i < keys.length; i++)
                    v.addElement(quote(keys[i]));
            }
            catch (SQLException exc)
            {
                console.handleSQLException(exc);
            }
        }
        primaryColumnList.setListData(v);
    }

    /**
     * Adds the relationship described on step 7 to the list of new relationships.
     */
    void addRelation()
    {
        String name = relationNameField.getText().trim();
        if (primaryTableCombo.getItemCount() == 0)
        {
            showError(i18nManager.getString(resourceName, "MSG_No_primaryTable_available"));
            return;
        }
        if (name.length() == 0)
        {
            showError(i18nManager.getString(resourceName, "MSG_Specify_relation_name"));
            return;
        }
        if (sameConstraintName(name))
        {
            showError(i18nManager.getString(resourceName, "Message_cannot_add_constraint_samename"));
            return;
        }
        ListModel primary = primaryColumnList.getModel();
        if (primary.getSize() == 0)
        {
            showError(i18nManager.getString(resourceName, "MSG_No_Unique_PrimaryKey_Available"));
            return;
        }
        Vector foreign = getCheckedItems(foreignColumnList);
        if (foreign.size() == 0)
        {
            showError(i18nManager.getString(resourceName, "MSG_No_Colums_Available_to_add"));
            return;
        }
        // Example: a referenced key of two columns with one foreign column checked shows the
        // mismatch message with 2 and 1.
        if (foreign.size() != primary.getSize())
        {
            showError(i18nManager.getString(resourceName, "MSG_Column_No_Mismatch",
                new Object[] { Integer.toString(primary.getSize()), Integer.toString(foreign.size()) }));
            return;
        }
        StringBuffer sb = new StringBuffer();
        // Example: name FK1, foreign column "CUST_ID", referenced key "ID", ON DELETE CASCADE and
        // an empty update rule give CONSTRAINT FK1 FOREIGN KEY ("CUST_ID") REFERENCES <table>
        // ("ID") ON DELETE CASCADE. Here <table> is the combo item as listed.
        sb.append("CONSTRAINT ").append(name).append(" FOREIGN KEY (");
        for (int i = 0; i < foreign.size(); i++)
        {
            if (i > 0) sb.append(", ");
            sb.append(foreign.elementAt(i));
        }
        sb.append(") REFERENCES ").append(primaryTableCombo.getSelectedItem()).append(" (");
        for (int i = 0; i < primary.getSize(); i++)
        {
            if (i > 0) sb.append(", ");
            sb.append(primary.getElementAt(i));
        }
        sb.append(")");
        String onDelete = (String) onDeleteCombo.getSelectedItem();
        if (onDelete.length() > 0)
            sb.append(" ON DELETE ").append(onDelete);
        String onUpdate = (String) onUpdateCombo.getSelectedItem();
        if (onUpdate.length() > 0)
            sb.append(" ON UPDATE ").append(onUpdate);
        newRelations.addElement(sb.toString());
        relationNameField.setText("");
        setItems(foreignColumnList, remainingColumns());
    }

    /**
     * The statements of the final page, one per line, each ended by a semicolon: relationships
     * and keys are dropped first, then columns; columns are added before keys and relationships.
     */
    String buildStatements()
    {
        // Quoting keeps the names exactly as loadTable read them. Without a schema, only the
        // quoted table name is written.
        String table = (schemaName == null) ? quote(tableName) : quote(schemaName) + "." + quote(tableName);
        String alter = "ALTER TABLE " + table + " ";
        StringBuffer sb = new StringBuffer();
        // Foreign keys are dropped first because they may refer to keys dropped next, and both
        // constraint kinds go before the columns they may cover. Likewise, columns are added
        // before the keys and relationships that name them.
        Vector v = getCheckedItems(dropRelationList);
        for (int i = 0; i < v.size(); i++)
            sb.append(alter).append("DROP CONSTRAINT ").append(quote((String) v.elementAt(i)))
                .append(" ").append(dropRelationAction.getSelectedItem()).append(";\n");
        v = getCheckedItems(dropKeyList);
        for (int i = 0; i < v.size(); i++)
            sb.append(alter).append("DROP CONSTRAINT ").append(quote((String) v.elementAt(i)))
                .append(" ").append(dropKeyAction.getSelectedItem()).append(";\n");
        v = getCheckedItems(dropColumnList);
        for (int i = 0; i < v.size(); i++)
            sb.append(alter).append("DROP COLUMN ").append(quote((String) v.elementAt(i)))
                .append(" ").append(dropColumnAction.getSelectedItem()).append(";\n");
        for (int i = 0; i < addColumnModel.getRowCount(); i++)
        {
            String type = ((String) addColumnModel.getValueAt(i, 1)).trim();
            String size = ((String) addColumnModel.getValueAt(i, 2)).trim();
            String scale = ((String) addColumnModel.getValueAt(i, 3)).trim();
            String defaultValue = ((String) addColumnModel.getValueAt(i, 5)).trim();
            // Example: a row price, DECIMAL, 10, 2, nulls unchecked, default 0 gives ALTER TABLE
            // "APP"."ORDERS" ADD COLUMN price DECIMAL(10, 2) DEFAULT 0 NOT NULL;.
            sb.append(alter).append("ADD COLUMN ").append(((String) addColumnModel.getValueAt(i, 0)).trim())
                .append(" ").append(type);
            if (size.length() > 0)
            {
                sb.append("(").append(size);
                // A scale is written only together with a length; a scale typed without a length
                // is left out.
                if (scale.length() > 0)
                    sb.append(", ").append(scale);
                sb.append(")");
            }
            if (defaultValue.length() > 0)
            {
                // Example: a VARCHAR default of O'Brien becomes DEFAULT 'O''Brien', with single
                // quotes doubled inside the literal.
                if (isNumeric(type))
                    sb.append(" DEFAULT ").append(defaultValue);
                else
                    sb.append(" DEFAULT '").append(defaultValue.replaceAll("'", "''")).append("'");
            }
            // Column 4 is "allow nulls", so an unchecked box adds NOT NULL; new rows start
            // checked.
            if (!((Boolean) addColumnModel.getValueAt(i, 4)).booleanValue())
                sb.append(" NOT NULL");
            sb.append(";\n");
        }
        for (int i = 0; i < newKeys.size(); i++)
            sb.append(alter).append("ADD ").append(newKeys.elementAt(i)).append(";\n");
        for (int i = 0; i < newRelations.size(); i++)
            sb.append(alter).append("ADD ").append(newRelations.elementAt(i)).append(";\n");
        return sb.toString();
    }

    /**
     * Runs the statements of the final page one by one. Each one that succeeds is reported on the
     * status line and taken off the page, so after an error the page holds the failed statement
     * and the ones after it, to be corrected and finished again.
     */
    boolean executeStatements()
    {
        // The text is split with statementEnd rather than by line, so a statement may span lines
        // and a semicolon inside quotes does not end it.
        String text = sqlArea.getText();
        int start = 0;
        while (true)
        {
            int end = statementEnd(text, start);
            String sql = text.substring(start, end).trim();
            // The trailing semicolon is removed before executing, and a piece holding only
            // whitespace or a lone semicolon is skipped.
            if (sql.endsWith(";"))
                sql = sql.substring(0, sql.length() - 1).trim();
            if (sql.length() > 0)
            {
                Statement stmt = null;
                try
                {
                    stmt = connection.createStatement();
                    stmt.executeUpdate(sql);
                    console.setStatusMessage(i18nManager.getString(resourceName,
                        "MSG_Statement_executed_Ok", new Object[] { sql }));
                }
                catch (SQLException ex)
                {
                    // start still points at the failed statement, so the area keeps it and
                    // everything after it. Earlier statements have already run, and nothing here
                    // rolls them back.
                    sqlArea.setText(text.substring(start).trim());
                    JOptionPane.showMessageDialog(this, ex.getMessage().trim(),
                        i18nManager.getString(resourceName, "MSG_ALTER_TABLE"),
                        JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                finally
                {
                    if (stmt != null)
                    {
                        try { stmt.close(); } catch (SQLException ignore) {}
                    }
                }
            }
            // Stops once a piece reaches the end of the text; otherwise the next statement begins
            // right after the semicolon.
            if (end >= text.length())
                break;
            start = end;
        }
        // Cleared only on full success, just before the caller disposes the dialog.
        sqlArea.setText("");
        return true;
    }

    /**
     * The index just after the semicolon that ends the statement starting at start (semicolons in
     * quotes do not count), or the text length.
     */
    static int statementEnd(String text, int start)
    {
        // quoteChar is 0 outside quotes; otherwise it holds the quote that opened the current
        // literal or identifier. A doubled quote closes and reopens it, so 'it''s' stays inside.
        // Example: in X 'a;b'; Y from 0, the semicolon at 4 is quoted and the one at 7 is not, so
        // 8 is returned.
        char quoteChar = 0;
        for (int i = start; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (quoteChar != 0)
            {
                if (c == quoteChar)
                    quoteChar = 0;
            }
            else if (c == '\'' || c == '"')
                quoteChar = c;
            else if (c == ';')
                return i + 1;
        }
        return text.length();
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        // Each Next branch below is keyed to the index that getSelectedIndex returns while the
        // click is handled.
        int page = wizard.getSelectedIndex();

        if (source == nextButton && page == PAGE_TABLE)
        {
            // Next stays off while there is no table to alter.
            wizard.setNextEnabled(getTableReference().length() > 0);
        }
        else if (source == nextButton && page == PAGE_DROP_COLUMNS)
        {
            // Reloading discards columns, keys and relationships added earlier, even when the same
            // table was chosen again.
            try
            {
                loadTable();
            }
            catch (SQLException exc)
            {
                console.handleSQLException(exc);
            }
        }
        else if (source == nextButton && page == PAGE_ADD_COLUMNS)
        {
            // Types are read from the connection only once; later visits keep the combo as filled.
            if (typeCombo.getItemCount() == 0)
            {
                try
                {
                    String[] types = toolsUtilities.getDataTypes(this, connection);
                    for (int i = 0; i < types.length; i++)
                        typeCombo.addItem(types[i]);
                }
                catch (SQLException exc)
                {
                    console.handleSQLException(exc);
                }
            }
        }
        else if (source == nextButton && page == PAGE_DROP_KEYS)
        {
            // The new columns are checked before going on; a fault brings the columns back.
            if (addColumnTable.isEditing())
                addColumnTable.getCellEditor().stopCellEditing();
            // The stopCellEditing just above commits a value still being typed, so validation sees
            // it.
            if (!validateNewColumns())
                wizard.goPrevious();
        }
        else if (source == nextButton && page == PAGE_ADD_KEYS)
        {
            // Refilled on each visit so the choice reflects columns dropped and added on earlier
            // pages; this also clears earlier checks.
            setItems(keyColumnList, remainingColumns());
        }
        else if (source == nextButton && page == PAGE_ADD_RELATIONS)
        {
            setItems(foreignColumnList, remainingColumns());
            // Tables are read only once. The explicit loadPrimaryColumns below also covers later
            // visits, when no item is added.
            if (primaryTableCombo.getItemCount() == 0)
            {
                try
                {
                    String[] tables = toolsUtilities.getTables(this, connection, null, true);
                    for (int i = 0; i < tables.length; i++)
                        primaryTableCombo.addItem(tables[i]);
                }
                catch (SQLException exc)
                {
                    console.handleSQLException(exc);
                }
            }
            loadPrimaryColumns();
        }
        else if (source == nextButton && page == PAGE_FINAL)
        {
            // Overwrites the final page, including any hand edits made on an earlier visit.
            sqlArea.setText(buildStatements());
        }
        else if (source == primaryTableCombo)
        {
            loadPrimaryColumns();
        }
        else if (source == addColumnButton)
        {
            addColumnModel.addRow();
        }
        else if (source == deleteColumnButton)
        {
            int row = addColumnTable.getSelectedRow();
            if (addColumnModel.getRowCount() == 0)
                showError(i18nManager.getString(resourceName, "MSG_No_Rows_To_Delete"));
            else if (row < 0)
                showError(i18nManager.getString(resourceName, "MSG_Please_Select_A_Row"));
            else
            {
                // The edit is cancelled rather than stopped, so the editor does not write its
                // value into the row being removed.
                if (addColumnTable.isEditing())
                    addColumnTable.getCellEditor().cancelCellEditing();
                addColumnModel.removeRow(row);
            }
        }
        else if (source == addKeyButton)
        {
            addKey();
        }
        else if (source == deleteKeyButton)
        {
            if (newKeyList.getSelectedIndex() >= 0)
                newKeys.removeElementAt(newKeyList.getSelectedIndex());
        }
        else if (source == addRelationButton)
        {
            addRelation();
        }
        else if (source == deleteRelationButton)
        {
            if (newRelationList.getSelectedIndex() >= 0)
                newRelations.removeElementAt(newRelationList.getSelectedIndex());
        }
        else if (source == cancelButton)
        {
            dispose();
        }
        else if (source == finishButton)
        {
            // The dialog closes only when every statement ran.
            if (executeStatements())
                dispose();
        }
    }

    /**
     * The new columns of step 3: name, SQL type, length, scale, allow nulls, default value.
     */
    class AddColumnModel extends AbstractTableModel
    {
        String[] m_columns = {
            i18nManager.getString(resourceName, "TableColNames_Name"),
            i18nManager.getString(resourceName, "TableColNames_SQLType"),
            i18nManager.getString(resourceName, "TableColNames_Length"),
            i18nManager.getString(resourceName, "TableColNames_Scale"),
            i18nManager.getString(resourceName, "TableColNames_Null"),
            i18nManager.getString(resourceName, "TableColNames_Default")
        };
        /**
         * Each row is an Object[6] in column order: name, type, length and scale as strings, nulls
         * as a Boolean, and the default as a string.
         */
        Vector m_rows = new Vector();

        public int getRowCount()
        {
            return m_rows.size();
        }

        public int getColumnCount()
        {
            return m_columns.length;
        }

        public String getColumnName(int column)
        {
            return m_columns[column];
        }

        public Class getColumnClass(int column)
        {
            // Boolean for column 4 makes JTable show and edit that column as a check box.
            return (column == 4) ? Boolean.class : String.class;
        }

        public boolean isCellEditable(int row, int column)
        {
            return true;
        }

        public Object getValueAt(int row, int column)
        {
            return ((Object[]) m_rows.elementAt(row))[column];
        }

        /**
         * A null from an editor is stored as "", which keeps the String casts and trim calls of
         * the readers from failing on null.
         */
        public void setValueAt(Object value, int row, int column)
        {
            ((Object[]) m_rows.elementAt(row))[column] = (value == null) ? "" : value;
            fireTableCellUpdated(row, column);
        }

        void addRow()
        {
            // "Allow nulls" starts checked, so a new column is nullable unless the box is cleared.
            m_rows.addElement(new Object[] { "", "", "", "", Boolean.TRUE, "" });
            fireTableRowsInserted(m_rows.size() - 1, m_rows.size() - 1);
        }

        void removeRow(int row)
        {
            m_rows.removeElementAt(row);
            fireTableRowsDeleted(row, row);
        }

        void clear()
        {
            m_rows.removeAllElements();
            fireTableDataChanged();
        }
    }

    /**
     * One list row: a name plus its own check flag, kept apart from the JList selection.
     */
    class DataArray
    {
        protected Object m_name;
        protected boolean m_selected;

        public DataArray(Object name)
        {
            m_name = name;
            m_selected = false;
        }

        public Object getName() { return m_name; }

        /**
         * Called by CheckListener.doCheck. The list model is not told of the change, so the list
         * must be repainted.
         */
        public void invertSelected() { m_selected = !m_selected; }

        public boolean isSelected() { return m_selected; }

        /**
         * The cast needs the name to be a String, which holds for every list filled through
         * setItems in this class.
         */
        public String toString() { return (String) m_name; }
    }

    /**
     * One check box paints every row: its tick comes from the row's DataArray flag, while its
     * colours follow the list selection.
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

        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus)
        {
            setText(value.toString());
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            setSelected((value instanceof DataArray) && ((DataArray) value).isSelected());
            setFont(list.getFont());
            setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : m_noFocusBorder);
            return this;
        }
    }

    /**
     * Toggles a row's check on a click over the box or on the space bar.
     */
    class CheckListener implements MouseListener, KeyListener
    {
        protected JList m_list;

        public CheckListener(JList list)
        {
            m_list = list;
        }

        public void mouseClicked(MouseEvent e)
        {
            // Only clicks within 20 pixels of the row's left edge, over the box, toggle the check;
            // clicks on the text just select. The preceding press has already moved the selection,
            // so doCheck acts on the clicked row.
            if (e.getX() < 20)
                doCheck();
        }

        public void mousePressed(MouseEvent e) {}
        public void mouseReleased(MouseEvent e) {}
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}

        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyChar() == ' ')
                doCheck();
        }

        public void keyTyped(KeyEvent e) {}
        public void keyReleased(KeyEvent e) {}

        protected void doCheck()
        {
            // Without a selected row there is nothing to toggle. The cast assumes the list was
            // filled through setItems.
            int index = m_list.getSelectedIndex();
            if (index < 0)
                return;
            ((DataArray) m_list.getModel().getElementAt(index)).invertSelected();
            m_list.repaint();
        }
    }
}
