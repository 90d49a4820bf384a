/*
 * Drives a live console's catalog tree through the GuiDriver helpers. A one-time setup creates
 * schemas, tables, a view, triggers, routines, a user and roles over the console's connection,
 * then refreshes the viewer. Each test walks the tree by labels with open, reads labels with
 * children, and fires popup items with popup. Tree and popup work runs on the Swing event thread
 * through run and onEdt, while the test thread waits with waitFor and a latch. Results are checked
 * both in the tree and with SQL against the system tables.
 */
package com.taldevex.tools;

import static com.taldevex.tools.GuiDriver.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.taldevex.i18n.i18nManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The console's catalog tree on a database with two schemas, keyed tables, a view, a trigger, a
 * routine, a user and a role: its branches as they expand, and its popup actions.
 */
@Timeout(60)
class toolsCatalogViewerTest
{
	/**
	 * These are shared by every test in the class: start creates one console and its catalog tree
	 * and stop closes it, so the tree keeps whatever earlier tests expanded, created or dropped.
	 */
	static toolsConsole console;
	static toolsCatalogViewer viewer;
	static JTree tree;

	@BeforeAll
	static void start() throws Exception
	{
		console = startConsole("catalog");
		// SCRAP, OLD_ORDERS, TR_SCRAP and SCRAPPERS exist only to be dropped by one test each, so
		// no other assertion depends on them and the tests hold in any order JUnit picks.
		String[] setup = {
			"create schema SALES",
			"create table SALES.CUSTOMERS (ID INTEGER NOT NULL PRIMARY KEY, NAME VARCHAR(30) NOT NULL,"
				+ " CONSTRAINT NAME_SET CHECK (NAME <> ''))",
			"create table SALES.ORDERS (ID INTEGER NOT NULL, CUSTOMER_ID INTEGER, AMOUNT DECIMAL(10,2),"
				+ " CONSTRAINT PK_ORDERS PRIMARY KEY (ID),"
				+ " CONSTRAINT FK_CUSTOMER FOREIGN KEY (CUSTOMER_ID) REFERENCES SALES.CUSTOMERS (ID))",
			"create index IX_ORDERS_CUSTOMER on SALES.ORDERS (CUSTOMER_ID)",
			"create view SALES.BIG_ORDERS as select ID, AMOUNT from SALES.ORDERS where AMOUNT > 100",
			"create trigger SALES.TR_ORDERS before insert on SALES.ORDERS referencing new row as N"
				+ " for each row begin atomic set N.AMOUNT = 0; end",
			"create function SALES.MAGNITUDE (IN X INTEGER) RETURNS INTEGER LANGUAGE JAVA"
				+ " EXTERNAL NAME \"java.lang.Math.abs\" PARAMETER STYLE SQL",
			"create procedure SALES.ADJUST (IN X INTEGER) MODIFIES SQL DATA BEGIN ATOMIC"
				+ " UPDATE SALES.ORDERS SET AMOUNT = AMOUNT + X; END",
			"create table NOTES (ID INTEGER)",
			"create table SCRAP (ID INTEGER)",
			"create view SALES.OLD_ORDERS as select ID from SALES.ORDERS where ID < 10",
			"create trigger SALES.TR_SCRAP after delete on SALES.ORDERS for each statement"
				+ " begin atomic delete from SALES.CUSTOMERS where ID < 0; end",
			"create role SCRAPPERS",
			"insert into SALES.CUSTOMERS values (1, 'one')",
			"insert into SALES.CUSTOMERS values (2, 'two')",
			"create user AUDITOR password a1",
			"create role CHECKERS",
		};
		// The statements run in list order, since later ones refer to the schema, tables and roles
		// made by earlier ones.
		for (String statement : setup)
			update(console.getConnection(), statement);
		viewer = console.getCatalogViewer();
		// refresh runs on the event thread, and its checked SQLException is rethrown unchecked
		// because the lambda given to run cannot throw it.
		run(() -> {
			try
			{
				viewer.refresh();
			}
			catch (java.sql.SQLException e)
			{
				throw new RuntimeException(e);
			}
		});
		// The tree is read after refresh so the field holds the tree the viewer has just filled.
		tree = viewer.getCatalog();
	}

	@AfterAll
	static void stop() throws Exception
	{
		stopConsole(console);
	}

	/** Expands the tree along the labels from the root, as clicks on the handles do. */
	static DefaultMutableTreeNode open(String... labels) throws Exception
	{
		DefaultMutableTreeNode node = onEdt(() -> (DefaultMutableTreeNode) tree.getModel().getRoot());
		for (String label : labels)
		{
			DefaultMutableTreeNode parent = node;
			// The search polls for a child whose label matches exactly and returns null until one
			// appears. parent is copied into its own local because the lambda needs an effectively
			// final variable.
			node = waitFor(() -> {
				for (int i = 0; i < parent.getChildCount(); i++)
				{
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(i);
					if (label.equals(child.toString()))
						return child;
				}
				return null;
			}, label + " under " + parent);
			DefaultMutableTreeNode n = node;
			// A node whose only child holds a Boolean is taken as not yet loaded. Only then does
			// expanding it bring a structure change to wait for; a loaded node expands with no
			// such event.
			boolean unloaded = onEdt(() -> n.getChildCount() == 1
				&& ((DefaultMutableTreeNode) n.getFirstChild()).getUserObject() instanceof Boolean);
			java.util.concurrent.CountDownLatch loaded = new java.util.concurrent.CountDownLatch(1);
			javax.swing.event.TreeModelListener listener = new javax.swing.event.TreeModelListener()
			{
				// Only a structure change on this very node counts down, so events for other nodes
				// do not end the wait early.
				public void treeStructureChanged(javax.swing.event.TreeModelEvent e)
				{
					if (e.getTreePath().getLastPathComponent() == n)
						loaded.countDown();
				}
				public void treeNodesChanged(javax.swing.event.TreeModelEvent e) { }
				public void treeNodesInserted(javax.swing.event.TreeModelEvent e) { }
				public void treeNodesRemoved(javax.swing.event.TreeModelEvent e) { }
			};
			// The listener is registered before the expansion starts, so the load event cannot
			// fire before the listener is in place.
			tree.getModel().addTreeModelListener(listener);
			run(() -> tree.expandPath(new TreePath(n.getPath())));
			// An unloaded node that does not report its load within WAIT_MS fails with its label
			// in the message.
			if (unloaded && !loaded.await(WAIT_MS, java.util.concurrent.TimeUnit.MILLISECONDS))
				throw new AssertionError(label + " not loaded");
			tree.getModel().removeTreeModelListener(listener);
			// Each level is settled before the next label is looked up under it.
			settle();
		}
		return node;
	}

	static List<String> children(DefaultMutableTreeNode node) throws Exception
	{
		// Labels are read on the event thread, where the model changes, and in tree order, so
		// equality checks against them also check order.
		return onEdt(() -> {
			List<String> labels = new ArrayList<String>();
			for (int i = 0; i < node.getChildCount(); i++)
				labels.add(node.getChildAt(i).toString());
			return labels;
		});
	}

	/** Opens the popup of the node at the path, as a right click does, and clicks its item. */
	static void popup(DefaultMutableTreeNode node, String item) throws Exception
	{
		run(() -> {
			try
			{
				// Scrolling first makes the row visible, so getPathBounds has bounds to give. The
				// popup is then opened five pixels inside the row's top-left corner.
				TreePath path = new TreePath(node.getPath());
				tree.scrollPathToVisible(path);
				java.awt.Rectangle r = tree.getPathBounds(path);
				viewer.showPopupMenu(path, r.x + 5, r.y + 5);
			}
			catch (java.sql.SQLException e)
			{
				throw new RuntimeException(e);
			}
		});
		JMenuItem menuItem = waitFor(() -> {
			// Every open window is searched because a popup may show in a window of its own. Only
			// a showing item with exactly this text matches, and null keeps waitFor polling.
			for (java.awt.Window w : java.awt.Window.getWindows())
				for (JMenuItem m : all(w, JMenuItem.class, m -> m.isShowing() && item.equals(m.getText())))
					return m;
			return null;
		}, "popup item " + item);
		click(menuItem);
	}

	static List<String> sql(String query) throws Exception
	{
		return query(console.getConnection(), query);
	}

	@Test
	void schemasTablesViewsTriggersAndProceduresExpand() throws Exception
	{
		// containsAll rather than equality is used, since the database may hold other schemas
		// besides these two.
		assertTrue(children(open("SCHEMAS")).containsAll(List.of("PBPUBLIC", "SALES")));
		// A schema node has exactly these four folders, in this order.
		assertEquals(List.of("TABLES", "TRIGGERS", "VIEWS", "PROCEDURES"), children(open("SCHEMAS", "SALES")));
		// The view BIG_ORDERS is expected under TABLES as well as under VIEWS.
		assertTrue(children(open("SCHEMAS", "SALES", "TABLES")).containsAll(List.of("CUSTOMERS", "ORDERS", "BIG_ORDERS")));
		assertTrue(children(open("SCHEMAS", "PBPUBLIC", "TABLES")).contains("NOTES"));
		assertTrue(children(open("SCHEMAS", "SALES", "VIEWS")).contains("BIG_ORDERS"));
		assertTrue(children(open("SCHEMAS", "SALES", "TRIGGERS")).contains("TR_ORDERS"));
		// Routines are listed by name, with ADJUST before MAGNITUDE.
		assertEquals(List.of("ADJUST", "MAGNITUDE"), children(open("SCHEMAS", "SALES", "PROCEDURES")));
		// The function's columns end with RETURN_VALUE after its parameter X, while the procedure
		// has only X. A parameter's single child is its type.
		assertEquals(List.of("X", "RETURN_VALUE"), children(open("SCHEMAS", "SALES", "PROCEDURES", "MAGNITUDE", "COLUMNS")));
		assertEquals(List.of("X"), children(open("SCHEMAS", "SALES", "PROCEDURES", "ADJUST", "COLUMNS")));
		assertEquals(List.of("INTEGER"), children(open("SCHEMAS", "SALES", "PROCEDURES", "ADJUST", "COLUMNS", "X")));
	}

	@Test
	void aTableShowsColumnsIndexesConstraintsAndPageSizes() throws Exception
	{
		// Every table node has these five folders, in this order.
		assertEquals(List.of("COLUMNS", "INDEXES", "CONSTRAINTS", "PAGE SIZE", "LOB PAGE SIZE"),
			children(open("SCHEMAS", "SALES", "TABLES", "ORDERS")));
		DefaultMutableTreeNode columns = open("SCHEMAS", "SALES", "TABLES", "ORDERS", "COLUMNS");
		assertEquals(List.of("ID", "CUSTOMER_ID", "AMOUNT"), children(columns));
		// A column's single child joins type, size and nullability. For example, AMOUNT
		// DECIMAL(10,2) gives "DECIMAL (10,2) NULLABLE: YES", and the INTEGER key gives "(32)"
		// with NO.
		assertEquals(List.of("DECIMAL (10,2) NULLABLE: YES"), children(open("SCHEMAS", "SALES", "TABLES", "ORDERS", "COLUMNS", "AMOUNT")));
		assertEquals(List.of("INTEGER (32) NULLABLE: NO"), children(open("SCHEMAS", "SALES", "TABLES", "ORDERS", "COLUMNS", "ID")));
		// The indexes behind PK_ORDERS and FK_CUSTOMER are listed along with the index created by
		// name, each marked UNIQUE or NON UNIQUE.
		assertEquals(List.of("PK_ORDERS(UNIQUE)", "FK_CUSTOMER(NON UNIQUE)", "IX_ORDERS_CUSTOMER(NON UNIQUE)"),
			children(open("SCHEMAS", "SALES", "TABLES", "ORDERS", "INDEXES")));
		// An index column reads as name, position in brackets and direction, with a trailing space
		// that the expected text keeps.
		assertEquals(List.of("CUSTOMER_ID (1):(ASCENDING) "),
			children(open("SCHEMAS", "SALES", "TABLES", "ORDERS", "INDEXES", "IX_ORDERS_CUSTOMER(NON UNIQUE)")));
		// Constraint labels carry their kind in brackets, with the foreign key listed before the
		// primary key.
		assertEquals(List.of("FK_CUSTOMER(Foreign Key)", "PK_ORDERS(Primary Key)"),
			children(open("SCHEMAS", "SALES", "TABLES", "ORDERS", "CONSTRAINTS")));
		DefaultMutableTreeNode check = open("SCHEMAS", "SALES", "TABLES", "CUSTOMERS", "CONSTRAINTS", "NAME_SET(Check)");
		assertEquals(1, children(check).size());
		// The check's one child only has to mention NAME, so the exact stored text of the
		// condition is not pinned.
		assertTrue(children(check).get(0).contains("NAME"), children(check).get(0));
		// No page size was set, so both page-size folders show DEFAULT.
		assertEquals(List.of("DEFAULT"), children(open("SCHEMAS", "SALES", "TABLES", "ORDERS", "PAGE SIZE")));
		assertEquals(List.of("DEFAULT"), children(open("SCHEMAS", "SALES", "TABLES", "ORDERS", "LOB PAGE SIZE")));
	}

	@Test
	void theSecurityBranchListsUsersAndRoles() throws Exception
	{
		// The security branch has exactly two folders, users then roles. The built-in PBPUBLIC
		// user and PBDBA role appear beside the ones created in setup.
		assertEquals(List.of("USERS", "ROLES"), children(open("SECURITY")));
		assertTrue(children(open("SECURITY", "USERS")).containsAll(List.of("AUDITOR", "PBPUBLIC")));
		assertTrue(children(open("SECURITY", "ROLES")).containsAll(List.of("CHECKERS", "PBDBA")));
	}

	@Test
	void countRowsShowsTheCountInTheResultGrid() throws Exception
	{
		DefaultMutableTreeNode customers = open("SCHEMAS", "SALES", "TABLES", "CUSTOMERS");
		// The grid is emptied first so the wait below cannot be satisfied by rows left from an
		// earlier query.
		run(() -> toolsConsole.getResultTable(console).setModel(new javax.swing.table.DefaultTableModel()));
		popup(customers, "COUNT ROWS IN \"SALES\".\"CUSTOMERS\"");
		JTable grid = toolsConsole.getResultTable(console);
		// Setup inserted two customers, so the first cell, trimmed, must read 2.
		assertEquals("2", waitFor(() -> grid.getRowCount() > 0 ? String.valueOf(grid.getValueAt(0, 0)).trim() : null,
			"count in the grid"));
	}

	@Test
	void dropViewFromItsNode() throws Exception
	{
		DefaultMutableTreeNode views = open("SCHEMAS", "SALES", "VIEWS");
		// The item text names the schema and view in double quotes, as the popup builds it.
		popup(open("SCHEMAS", "SALES", "VIEWS", "OLD_ORDERS"), "DROP VIEW \"SALES\".\"OLD_ORDERS\"");
		// The confirmation is answered with the look-and-feel's own Yes text, and the dialog that
		// follows is then handled with answer(null).
		answer(javax.swing.UIManager.getString("OptionPane.yesButtonText"));
		answer(null);
		// The node must leave the VIEWS folder that is already open, and the system view then
		// confirms that the drop reached the database.
		waitFor(() -> !children(views).contains("OLD_ORDERS"), "the view node to go");
		assertEquals(List.of(), sql("select viewname from sysviews where viewname = 'OLD_ORDERS'"));
	}

	@Test
	void dropTriggerFromItsNode() throws Exception
	{
		DefaultMutableTreeNode triggers = open("SCHEMAS", "SALES", "TRIGGERS");
		popup(open("SCHEMAS", "SALES", "TRIGGERS", "TR_SCRAP"), "DROP TRIGGER \"SALES\".\"TR_SCRAP\"");
		answer(javax.swing.UIManager.getString("OptionPane.yesButtonText"));
		answer(null);
		waitFor(() -> !children(triggers).contains("TR_SCRAP"), "the trigger node to go");
		assertEquals(List.of(), sql("select triggername from systriggers where triggername = 'TR_SCRAP'"));
	}

	@Test
	void dropTableFromItsNode() throws Exception
	{
		DefaultMutableTreeNode tables = open("SCHEMAS", "PBPUBLIC", "TABLES");
		popup(open("SCHEMAS", "PBPUBLIC", "TABLES", "SCRAP"), "DROP TABLE \"PBPUBLIC\".\"SCRAP\"");
		answer(javax.swing.UIManager.getString("OptionPane.yesButtonText"));
		answer(null);
		waitFor(() -> !children(tables).contains("SCRAP"), "the table node to go");
		assertEquals(List.of(), sql("select tablename from systables where tablename = 'SCRAP'"));
	}

	@Test
	void dropRoleFromItsNode() throws Exception
	{
		DefaultMutableTreeNode roles = open("SECURITY", "ROLES");
		// Unlike tables, views and triggers, a role is named without quotes in its popup item.
		popup(open("SECURITY", "ROLES", "SCRAPPERS"), "DROP ROLE SCRAPPERS");
		answer(javax.swing.UIManager.getString("OptionPane.yesButtonText"));
		answer(null);
		waitFor(() -> !children(roles).contains("SCRAPPERS"), "the role node to go");
		assertEquals(List.of(), sql("select rolename from sysroles where rolename = 'SCRAPPERS'"));
	}

	@Test
	void createIndexOpensOnTheTable() throws Exception
	{
		// CREATE INDEX from a table node opens the wizard with that table already named.
		popup(open("SCHEMAS", "SALES", "TABLES", "CUSTOMERS"), "CREATE INDEX...");
		javax.swing.JDialog d = dialog("com.taldevex.resource.resourceCreateIndexWizard", "Main_Title_Wizard");
		next(d);
		// On the wizard's second page, the first showing text field holds the quoted table name.
		javax.swing.JTextField table = showing(d, javax.swing.JTextField.class, 0);
		assertEquals("\"SALES\".\"CUSTOMERS\"", onEdt(() -> table.getText()));
		// The dialog is cancelled through the wizard's own button and then awaited until it is
		// gone, so later tests find no leftover window.
		click(wizard(d).getCancelButton());
		waitClosed(d);
	}

	/** Opens the popup item and checks that the dialog with the given title opens, then closes it. */
	static void opens(DefaultMutableTreeNode node, String item, String bundle, String titleKey) throws Exception
	{
		popup(node, item);
		javax.swing.JDialog d = dialog(bundle, titleKey);
		// A dialog that contains a toolsWizard is cancelled with that wizard's button. Any other
		// dialog is closed with the button labelled with the look-and-feel's Cancel text.
		List<toolsWizard> wizards = onEdt(() -> all(d, toolsWizard.class, w -> true));
		if (wizards.isEmpty())
			click(button(d, javax.swing.UIManager.getString("OptionPane.cancelButtonText")));
		else
			click(wizards.get(0).getCancelButton());
		waitClosed(d);
	}

	@Test
	void popupItemsOpenTheirWizards() throws Exception
	{
		// This is the common prefix of the resource bundles, and each title is looked up as bundle
		// plus key.
		String r = "com.taldevex.resource.resource";
		opens(open("SCHEMAS"), "CREATE SCHEMA...", r + "Console", "TITLE_New_Schema");
		opens(open("SCHEMAS", "SALES", "TABLES"), "CREATE TABLE...", r + "CreateTable", "Main_Title_Wizard");
		opens(open("SCHEMAS", "SALES", "TRIGGERS"), "CREATE TRIGGER...", r + "TriggerWizard", "Main_Title_Wizard");
		// The same table and role nodes serve several items in turn, each dialog being closed
		// before the next popup opens.
		DefaultMutableTreeNode table = open("SCHEMAS", "SALES", "TABLES", "CUSTOMERS");
		opens(table, "ALTER TABLE \"SALES\".\"CUSTOMERS\"", r + "AlterTable", "Main_Title_Wizard");
		opens(table, "GRANT PRIVILEGE(S)", r + "GrantPrivilegeWizard", "Main_Title_Wizard");
		opens(table, "REVOKE PRIVILEGE(S)", r + "RevokePrivilegeWizard", "Main_Title_Wizard");
		opens(table, "CREATE TRIGGER...", r + "TriggerWizard", "Main_Title_Wizard");
		opens(table, "CREATE TABLE...", r + "CreateTable", "Main_Title_Wizard");
		opens(open("SECURITY", "USERS"), "CREATE USER...", r + "CreateUserWizard", "Main_Title_Wizard");
		opens(open("SECURITY", "USERS", "AUDITOR"), "ALTER USER AUDITOR", r + "AlterUserWizard", "Main_Title_Wizard");
		opens(open("SECURITY", "ROLES"), "CREATE ROLE...", r + "CreateRoleWizard", "Main_Title_Wizard");
		DefaultMutableTreeNode role = open("SECURITY", "ROLES", "CHECKERS");
		opens(role, "GRANT ROLE CHECKERS", r + "GrantRoleWizard", "Main_Title_Wizard");
		opens(role, "REVOKE ROLE CHECKERS", r + "RevokeRoleWizard", "Main_Title_Wizard");
	}

	@Test
	void aTableCreatedFromTheTablesFolderAppearsInTheTree() throws Exception
	{
		String b = "com.taldevex.resource.resourceCreateTable";
		DefaultMutableTreeNode tables = open("SCHEMAS", "SALES", "TABLES");
		popup(tables, "CREATE TABLE...");
		javax.swing.JDialog d = dialog(b, "Main_Title_Wizard");
		next(d);
		// On the second page, the first field comes filled with the quoted schema of the folder
		// the popup was opened on, and the second takes the new table's name.
		List<javax.swing.JTextField> fields = showing(d, javax.swing.JTextField.class);
		assertEquals("\"SALES\"", onEdt(() -> fields.get(0).getText()));
		type(fields.get(1), "RETURNS");
		next(d);
		// The Add button is found by its text from the wizard's bundle. One column row is added
		// and its first two cells are set to the name and the type.
		click(button(d, i18nManager.getString(b, "TableButton_Add")));
		JTable columns = showing(d, JTable.class, 0);
		editCell(columns, 0, 0, "ID");
		editCell(columns, 0, 1, "INTEGER");
		hover(wizard(d).getComponentAt(2));
		// Four more Next clicks, for pages 2 through 5, reach the page where finish applies.
		for (int page = 2; page < 6; page++)
			next(d);
		finish(d);
		answer(null);
		waitClosed(d);
		// The new table must appear under the TABLES node that is already open, and the join of
		// systables with sysschemata confirms it was created in SALES.
		waitFor(() -> children(tables).contains("RETURNS"), "the new table in the tree");
		assertEquals(List.of("RETURNS"), sql("select t.tablename from systables t, sysschemata s"
			+ " where t.schemaid = s.schemaid and s.schemaname = 'SALES' and t.tablename = 'RETURNS'"));
	}
}
