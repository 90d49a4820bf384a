package com.taldevex.tools;

import com.taldevex.i18n.i18nManager;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The catalog viewer - the main control that the user communicates with to navigate
 * each existing database's catalog.
 * The inner listener class handles the tree expansion and the outer class
 * handles the popup menu actions.
 * 
 */
public class toolsCatalogViewer extends JPanel implements ActionListener {

	String resourceBundleName = "com.taldevex.resource.resourceCatalogViewer";
	private toolsConsole console;

	private JTree catalogTree = null;
	private DefaultMutableTreeNode rootNode = null;
	private JMenuItem menuItem;
	private TreePath[] selectedPaths = null;

	private DatabaseMetaData metaData = null;

	private String qualifiedTableName = null;
	private String tableName = null;
	private String quotedSchemaName = null;
	private String userName = null;
	private String roleName = null;
	private String viewName = null;
	private String triggerName = null;

	private toolsTitleBar titleBar = null;
	private JScrollPane treeScrollPane;

	private JMenuItem refreshItem = null;

	private JMenuItem createSchemaItem = null;
	private JMenuItem dropSchemaItem = null;

	private JMenuItem tableItem = null;
	private JMenuItem selectTableItem = null;
	private JMenuItem createIndexItem = null;
	private JMenuItem createTableItem = null;
	private JMenuItem countRowsItem = null;
	private JMenuItem dropTableItem = null;
	private JMenuItem exportedKeysItem = null;
	private JMenuItem importedKeysItem = null;
	private JMenuItem primaryKeysItem = null;
	private JMenuItem indexesItem = null;

	private JMenuItem createTriggerFolderItem = null;
	private JMenuItem createTriggerItem = null;

	private JMenuItem createUserItem = null;
	private JMenuItem createRoleItem = null;
	private JMenuItem dropUserItem = null;
	private JMenuItem dropRoleItem = null;
	private JMenuItem dropViewItem = null;
	private JMenuItem dropTriggerItem = null;
	private JMenuItem grantRoleItem = null;
	private JMenuItem revokeRoleItem = null;
	private JMenuItem alterUserItem = null;
	private JMenuItem grantPrivilegeItem = null;
	private JMenuItem revokePrivilegeItem = null;
	private JMenuItem alterTableItem = null;

	private Connection connection = null;

	protected DefaultTreeModel m_model;
	private DefaultMutableTreeNode triggersNode;
	private DefaultMutableTreeNode viewsNode;
	private DefaultMutableTreeNode tablesNode;
	private DefaultMutableTreeNode schemasNode;
	private DefaultMutableTreeNode securityNode;
	private DefaultMutableTreeNode usersNode;
	private DefaultMutableTreeNode rolesNode;

	private Font menuFont = toolsConsole.m_fMenuFont;

	private String pendingName = null;
	public boolean m_tableProcedureNodeVisible = false;
	String productName = "PointBase";

	/**
	 * The process is quite similar to the way an explorer tree is built
	 * The first treeNode will have all the other nodes as children
	 * 
	 * @param console - the parent window
	 */
	public toolsCatalogViewer(toolsConsole console) {

		//init the class
		this.console = console;
		// init must run first, because refresh reads rootNode and catalogTree, which init creates.
		init();

		try {

			// connection is still null here, so refresh only sets the not-connected message and
			// touches no metadata; this path raises no SQLException.
			refresh(connection);

		} catch (SQLException ex) {
			//nothing
		}
	}

	/**
	 * This method defines the tree look and behaviour.
	 * 
	 */
	public void init() {

		setLayout(new BorderLayout());

		//main node - this will either contain all the database info (i.e. metadata from DatabaseMetaData)
		//or a message string if no connection exists
		rootNode = new DefaultMutableTreeNode(
			new toolsIconData(
				toolsImageResource.ICON_CAT_DATABASE,
				null,
				i18nManager.getString(resourceBundleName, "MSG_Not_DBConnected")));

		//schemas - this will be a child of the root;
		//it will "hold" all the schema nodes (containing folders and references to objects)
		schemasNode =
			new DefaultMutableTreeNode(
				new toolsIconData(
					toolsImageResource.ICON_CAT_SCHEMA,
					null,
					i18nManager.getString(resourceBundleName, "TREE_Parent_Schema_node")));

		rootNode.add(schemasNode);

		//placeholder child so the node can be expanded;
		//it is replaced by the real children on the first expansion
		schemasNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		//catalog tree
		JPanel catalogPanel = new JPanel();
		catalogPanel.setLayout(new BorderLayout());

		treeScrollPane = new JScrollPane();
		catalogPanel.add(treeScrollPane, BorderLayout.CENTER);

		//uses the root node
		m_model = new DefaultTreeModel(rootNode);

		//create the tree and override getToolTipText to add a proper tooltip
		//the tooltip text is automatically updated relatively to the cursor position over the JTree
		catalogTree = new JTree(m_model) {
			public String getToolTipText(MouseEvent e) {
				if (e == null)
					return null;
				getTree(toolsCatalogViewer.this).getRowForLocation(e.getX(), e.getY());
				TreePath selPath = getTree(toolsCatalogViewer.this).getPathForLocation(e.getX(), e.getY());
				if (selPath != null) {
					Object nodes[] = selPath.getPath();
					// Length 1 is the root. Length 3 with a non-leaf last node is a schema, or the
					// users or roles folder. Length 5 under the tables folder is a table. The text
					// follows the path under the cursor, not the selection.
					if (nodes.length == 1) {
						return i18nManager.getString(resourceBundleName, "TREE_ToolTip_catalog");
					} else if (nodes.length == 3 && (!((DefaultMutableTreeNode) nodes[2]).isLeaf())) {
						return i18nManager.getString(resourceBundleName, "TREE_ToolTip_createTable");
					} else if (
						nodes.length == 5
							&& (((DefaultMutableTreeNode) nodes[3]).toString().equalsIgnoreCase(
								i18nManager.getString(resourceBundleName, "TREE_Parent_Table_node")))) {
						return i18nManager.getString(resourceBundleName, "TREE_ToolTip_perfrom_SQL");
					}
				}
				return null;
			}
		};
		// JTree shows no tooltips unless registered, even with getToolTipText overridden.
		ToolTipManager.sharedInstance().registerComponent(catalogTree);

		treeScrollPane.getViewport().add(catalogTree);
		// Client property read by the Metal look and feel to draw angled lines; other looks ignore
		// it.
		catalogTree.putClientProperty("JTree.lineStyle", "Angled");

		//set the renderer for this tree 
		toolsIconCellRenderer renderer =
			new toolsIconCellRenderer(i18nManager.getString(resourceBundleName, "Retrieving_data_wait_message"));

		catalogTree.setCellRenderer(renderer);

		//allows only one node to be selected at a time
		catalogTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		//add the expansion listener to load the children of expanded nodes
		catalogTree.addTreeExpansionListener(new ExpansionListener());
		// Root handles give the top-level folders an expand icon next to the visible root.
		catalogTree.setShowsRootHandles(true);
		catalogTree.setEditable(false);

		//use a new mouse adapter to catch the node selection
		MouseAdapter ml = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int selRow = getTree(toolsCatalogViewer.this).getRowForLocation(e.getX(), e.getY());
				TreePath tp = getTree(toolsCatalogViewer.this).getPathForLocation(e.getX(), e.getY());
				// -1 means the click was not on a row, so no popup is shown.
				if (selRow != -1) {
					try {
						// isMetaDown is true for the right mouse button in AWT mouse events, so
						// only right clicks open the popup.
						if (e.isMetaDown())
							showPopupMenu(tp, e.getX(), e.getY());
					} catch (SQLException ex) {
						getConsole(toolsCatalogViewer.this).handleSQLException(ex);
					}
				}
			}

		};

		catalogTree.addMouseListener(ml);

		//To get an empty border - we can use EmptyBorder. This looks like a margin.  			
		catalogPanel.setBorder(new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(8, 4, 4, 4)));

		add(catalogPanel, BorderLayout.CENTER);
	}
	/** 
	 * public JTree
	 * @return JTree.
	 */

	public JTree getCatalog() {
		return catalogTree;
	}

	/** 
	 * Utility for getting a node for a specific path.
	 */
	DefaultMutableTreeNode getNodeForPath(TreePath path) {

		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * Loads the children of a node on its first expansion, while the node still
	 * holds its placeholder child. The depth of the node in the tree and the name
	 * of its folder decide which loadXXX method is called.
	 * 
	 * @param currentNode - the node being expanded
	 * @return boolean - true if the children were loaded, false if the node was
	 * already loaded or the loading failed
	 */
	public boolean expand(DefaultMutableTreeNode currentNode) throws SQLException {

		// Each unloaded node has exactly one placeholder child whose user object is a Boolean, and
		// only that marks it as not yet loaded. The first expansion replaces it with real children
		// and later calls return false here. Callers use the result to tell "just loaded from the
		// database" (true) from "already loaded" (false).
		try {

			//get the 1st level child 		
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) currentNode.getFirstChild();

			//if the child is null - then return FALSE
			if (child == null) {
				// A node with no children makes getFirstChild throw rather than return null, and
				// the catch at the end turns that into false as well.
				return false;
			}

			//check the child to see if there is a saved boolean object value inside
			//if this is so - then actually do the expansion -> if not => the node
			//has already been loaded
			if (!(child.getUserObject() instanceof Boolean)) {
				return false;
			}

			//fill the node with the object(s) it contains...
			currentNode.removeAllChildren();

			//get all the path 
			Object[] objectPath = currentNode.getPath();

			//tricky part - based on the size of the path => the actual loadXXX method is called
			//for each specific level of the tree.
			if ((objectPath.length == 2)
				&& ((DefaultMutableTreeNode) objectPath[1])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Schema_node"))) {
				// Path length decides what the node is: 1 root, 2 the schemas or security folder,
				// 3 a schema or the users or roles folder, 4 an object folder of a schema or a
				// single user or role, 5 a table or procedure, 6 a folder under a table or
				// procedure.
				loadSchemas((DefaultMutableTreeNode) objectPath[1]);
			}

			// Users folder path is [root, security, users], so the folder itself is at index 2.
			// This test stands apart from the chain below; the roles and schema tests at length 3
			// look at other indexes, so at most one loader runs.
			if ((objectPath.length == 3)
				&& ((DefaultMutableTreeNode) objectPath[2])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_User_node"))) {
				loadUsers((DefaultMutableTreeNode) objectPath[2]);
			}

			if ((objectPath.length == 3)
				&& ((DefaultMutableTreeNode) objectPath[2])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Role_node"))) {
				loadRoles((DefaultMutableTreeNode) objectPath[2]);
			} else if (
				(objectPath.length == 3)
					&& ((DefaultMutableTreeNode) objectPath[1])
						.toString()
						.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Schema_node"))) {
				// A schema node, path [root, schemas folder, schema]; its folders are created
				// without querying the database.
				addObjectFolders((DefaultMutableTreeNode) objectPath[2]);
			} else
				//this will load only tables
				if ((objectPath.length == 4)
					&& ((DefaultMutableTreeNode) objectPath[3])
						.toString()
						.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Table_node"))) {
				// objectPath[2] is the schema node, and its label is the schema name given to the
				// query.
				loadTables((DefaultMutableTreeNode) objectPath[3], objectPath[2].toString());
			} else
				//this will load all triggers
				if ((objectPath.length == 4)
					&& ((DefaultMutableTreeNode) objectPath[3])
						.toString()
						.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Trigger_node"))) {
				loadTriggers((DefaultMutableTreeNode) objectPath[3], objectPath[2].toString());
			} else
				//this will load all views
				if ((objectPath.length == 4)
					&& ((DefaultMutableTreeNode) objectPath[3])
						.toString()
						.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_View_node"))) {
				loadViews((DefaultMutableTreeNode) objectPath[3], objectPath[2].toString());
			} else
				//this will load the appropriate child folders (i.e. column, indexes, constraints, etc)
				if ((objectPath.length == 5)
					&& ((DefaultMutableTreeNode) objectPath[3])
						.toString()
						.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Table_node"))) {
				// A table node, at index 4 under the tables folder at index 3.
				addColumnFolders((DefaultMutableTreeNode) objectPath[4]);
			} else
				//this will load procedures for a schema
				if ((objectPath.length == 4)
					&& ((DefaultMutableTreeNode) objectPath[3])
						.toString()
						.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Procedure_node"))) {
				loadProcedures((DefaultMutableTreeNode) objectPath[3], objectPath[2].toString());
			} else
				//this will load the columns
				if ((objectPath.length == 6)
					&& ((DefaultMutableTreeNode) objectPath[3])
						.toString()
						.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Table_node"))
					&& ((DefaultMutableTreeNode) objectPath[5])
						.toString()
						.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Column_node"))) {
				// Index 2 holds the schema name and index 4 the table name.
				loadColumns((DefaultMutableTreeNode) objectPath[5], objectPath[2].toString(), objectPath[4].toString());
			} else
				//this will load the procedure columns
				if ((objectPath.length == 6)
					&& ((DefaultMutableTreeNode) objectPath[3])
						.toString()
						.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Procedure_node"))
					&& ((DefaultMutableTreeNode) objectPath[5])
						.toString()
						.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Column_node"))) {
				loadProcedureColumns(
					(DefaultMutableTreeNode) objectPath[5],
					objectPath[2].toString(),
					objectPath[4].toString());
			} else
				//this will load the indexes
				if ((objectPath.length == 6)
					&& ((DefaultMutableTreeNode) objectPath[5])
						.toString()
						.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Indexes_node"))) {
				// The indexes, constraints and page-size folders are matched on their own label
				// only; addColumnFolders is what creates them, under tables.
				loadIndexes((DefaultMutableTreeNode) objectPath[5], objectPath[2].toString(), objectPath[4].toString());
			} else
				//this will load the constraints
				if ((objectPath.length == 6)
					&& ((DefaultMutableTreeNode) objectPath[5])
						.toString()
						.equalsIgnoreCase(
							i18nManager.getString(resourceBundleName, "TREE_Parent_Constraints_node"))) {
				loadConstraints(
					(DefaultMutableTreeNode) objectPath[5],
					objectPath[2].toString(),
					objectPath[4].toString());
			} else
				//this will load the page size
				if ((objectPath.length == 6)
					&& ((DefaultMutableTreeNode) objectPath[5])
						.toString()
						.equalsIgnoreCase(
							i18nManager.getString(resourceBundleName, "TREE_Parent_PageSize_node"))) {
				loadPageSize(
					(DefaultMutableTreeNode) objectPath[5],
					objectPath[2].toString(),
					objectPath[4].toString());
			} else
				if ((objectPath.length == 6)
					&& ((DefaultMutableTreeNode) objectPath[5])
						.toString()
						.equalsIgnoreCase(
							i18nManager.getString(
								resourceBundleName,
								"TREE_Parent_LobPageSize_node"))) {
				loadLobPageSize(
					(DefaultMutableTreeNode) objectPath[5],
					objectPath[2].toString(),
					objectPath[4].toString());
			}
		} catch (Exception ex) {
			// Any failure inside a loader, SQLException included, is reported as false here rather
			// than thrown. The node keeps whatever children were added before the failure but has
			// no placeholder, so it is not loaded again until refresh rebuilds the tree.
			return false;
		}

		return true;
	}

	//Load Users
	private synchronized void loadUsers(DefaultMutableTreeNode node) throws SQLException {

		DefaultMutableTreeNode treeNode = null;
		toolsIconData idata = null;
		Statement stmt = connection.createStatement();
		// Each sysusers row becomes a leaf under the users folder.
		ResultSet rs = stmt.executeQuery("select * from sysusers");

		while (rs.next()) {
			treeNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_USER,
						null,
						rs.getString("USERNAME")));
			node.add(treeNode);

		}
		rs.close();
		stmt.close();
	}

	//Load roles

	private synchronized void loadRoles(DefaultMutableTreeNode node) throws SQLException {

		DefaultMutableTreeNode treeNode = null;
		toolsIconData idata = null;
		Statement stmt = connection.createStatement();
		// Each sysroles row becomes a leaf under the roles folder.
		ResultSet rs = stmt.executeQuery("select rolename from sysroles");
		while (rs.next()) {
			treeNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_ROLE,
						null,
						rs.getString("rolename")));
			node.add(treeNode);
		}

		rs.close();
		stmt.close();
	}

	/**
	 * Loads the schema names as children of the schemas folder.
	 * 
	 * @param node - the node (i.e. folder) to load
	 * @throws SQLException - any catches the parent must deal with (SQL Exception)
	 */
	private synchronized void loadSchemas(DefaultMutableTreeNode node) throws SQLException {

		DefaultMutableTreeNode treeNode = null;
		toolsIconData idata = null;
		// Column 1 of getSchemas is TABLE_SCHEM. Each schema gets a placeholder so that expanding
		// it calls addObjectFolders.
		ResultSet rsLocal = metaData.getSchemas();

		while (rsLocal.next()) {

			//get the tree data
			String schemaName = rsLocal.getString(1);
			idata =
				new toolsIconData(toolsImageResource.ICON_CAT_SCHEMA, null, schemaName);

			//create the tree node 
			treeNode = new DefaultMutableTreeNode(idata);

			//add it to the schemas folder
			node.add(treeNode);

			//placeholder child so the node can be expanded
			treeNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		}

		//close the resultset

		rsLocal.close();
	}

	/**
	 * This method adds the table, trigger, view and procedure nodes for a schema
	 * @param DefaultMutableTreeNode
	 */
	private synchronized void addObjectFolders(DefaultMutableTreeNode treeNode) {

		//setup tables
		tablesNode =
			new DefaultMutableTreeNode(
				new toolsIconData(
					toolsImageResource.ICON_CAT_ADDTABLES,
					null,
					i18nManager.getString(resourceBundleName, "TREE_Parent_Table_node")));
		// tablesNode, triggersNode and viewsNode are overwritten on each schema expansion, so they
		// refer to the folders of the schema expanded last.
		treeNode.add(tablesNode);

		//set up the fake node
		tablesNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		triggersNode =
			new DefaultMutableTreeNode(
				new toolsIconData(
					toolsImageResource.ICON_CAT_ADDTABLES,
					null,
					i18nManager.getString(resourceBundleName, "TREE_Parent_Trigger_node")));
		treeNode.add(triggersNode);

		//set up the fake node
		triggersNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		viewsNode =
			new DefaultMutableTreeNode(
				new toolsIconData(
					toolsImageResource.ICON_CAT_ADDTABLES,
					null,
					i18nManager.getString(resourceBundleName, "TREE_Parent_View_node")));
		treeNode.add(viewsNode);

		//set up the fake node
		viewsNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		DefaultMutableTreeNode procedureNode =
			new DefaultMutableTreeNode(
				new toolsIconData(
					toolsImageResource.ICON_FUNCTION,
					null,
					i18nManager.getString(resourceBundleName, "TREE_Parent_Procedure_node")));
		treeNode.add(procedureNode);
		procedureNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		// Set once any schema's folders are created; nothing in this class sets it back to false.
		m_tableProcedureNodeVisible = true;

	}

	/**
	 * Load all triggers for this schema 
	 * @param DefaultMutableTreeNode
	 * @param String - the schema name
	 * @throws SQLException
	 */

	private synchronized void loadTriggers(DefaultMutableTreeNode node, String schemaName)
		throws SQLException {

		DefaultMutableTreeNode treeNode = null;
		toolsIconData idata = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;

		// The schema name is bound as a parameter, not spliced into the SQL text. Triggers are
		// matched by the schema of the table they belong to.
		stmt = connection.prepareStatement(
			"select triggername, schemaid from systriggers,sysschemata where systriggers.tableschemaid=sysschemata.schemaid and sysschemata.schemaname=?");

		// Only fetch the triggers of this schema
		stmt.setString(1, schemaName);
		rs = stmt.executeQuery();

		// Triggers and views are leaves and get no placeholder.
		while (rs.next()) {
			treeNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_CAT_TABLE,
						null,
						rs.getString("TRIGGERNAME")));
			node.add(treeNode);

		}
		rs.close();
	}

	/**
	 * Load all views for this schema 
	 * @param DefaultMutableTreeNode
	 * @param String - the schema name
	 * @throws SQLException
	 */
	private synchronized void loadViews(DefaultMutableTreeNode node, String schemaName)
		throws SQLException {

		DefaultMutableTreeNode treeNode = null;
		toolsIconData idata = null;
		ResultSet rs = null;
		PreparedStatement stmt = null;

		// The schema name is bound as a parameter, not spliced into the SQL text.
		stmt = connection.prepareStatement(
			"select sysviews.viewname, sysviews.schemaid from sysviews,sysschemata where sysviews.schemaid=sysschemata.schemaid and sysschemata.schemaname=?");

		// Only fetch the views of this schema
		stmt.setString(1, schemaName);
		rs = stmt.executeQuery();

		while (rs.next()) {
			treeNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_CAT_TABLE,
						null,
						rs.getString("VIEWNAME")));
			node.add(treeNode);

		}
		rs.close();
	}

	/**
	 * Load all tables for this schema
	 * @param DefaultMutableTreeNode
	 * @param String - the schema name
	 * @throws SQLException
	 */
	private synchronized void loadTables(DefaultMutableTreeNode node, String schemaName)
		throws SQLException {

		DefaultMutableTreeNode treeNode = null;
		toolsIconData idata = null;

		// Null name pattern and null types ask getTables for every table type, so views and system
		// tables of the schema are listed too. Column 3 is TABLE_NAME, and each table gets a
		// placeholder so that expanding it calls addColumnFolders.
		ResultSet rs = metaData.getTables(null, schemaName, null, null);
		while (rs.next()) {
			//get the tree data
			String tableName = rs.getString(3);
			idata =
				new toolsIconData(toolsImageResource.ICON_CAT_TABLE, null, tableName);

			//create the tree node 
			treeNode = new DefaultMutableTreeNode(idata);

			//add it to the initial node 
			node.add(treeNode);

			//set up the fake node
			treeNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		}
		rs.close();
	}

	/**
	 * This adds the folder that holds the columns and, for PointBase, the folders
	 * that hold additional information (i.e. indexes, constraints, pagesize, lobpagesize)
	 * @param DefaultMutableTreeNode
	 * @return boolean
	 */
	private synchronized boolean addColumnFolders(DefaultMutableTreeNode treeNode) {

		//set up the column "folder" 	
		DefaultMutableTreeNode columnsNode =
			new DefaultMutableTreeNode(
				new toolsIconData(
					toolsImageResource.ICON_CAT_COLUMN_HEADER,
					null,
					i18nManager.getString(resourceBundleName, "TREE_Parent_Column_node")));
		treeNode.add(columnsNode);

		//fake node needed for expansion
		columnsNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		//do the rest only if PointBase is used
		if (productName.equalsIgnoreCase("PointBase")) {

			// set up the index "folder"
			DefaultMutableTreeNode indexesNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_CAT_COLUMN_HEADER,
						null,
						i18nManager.getString(resourceBundleName, "TREE_Parent_Indexes_node")));
			// Reached only when productName, set in refresh from the driver metadata, equals
			// PointBase ignoring case. These folders read PointBase system tables. Other products
			// get only the columns folder.
			treeNode.add(indexesNode);

			//fake node needed for expansion
			indexesNode.add(new DefaultMutableTreeNode(new Boolean(true)));

			// set up the Constraints "folder"
			DefaultMutableTreeNode constraintsNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_CAT_COLUMN_HEADER,
						null,
						i18nManager.getString(resourceBundleName, "TREE_Parent_Constraints_node")));
			treeNode.add(constraintsNode);

			//fake node needed for expansion
			constraintsNode.add(new DefaultMutableTreeNode(new Boolean(true)));

			// set up the PageSize "folder"
			DefaultMutableTreeNode pageSizeNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_CAT_PAGE_SIZE_HEADER,
						null,
						i18nManager.getString(resourceBundleName, "TREE_Parent_PageSize_node")));
			treeNode.add(pageSizeNode);

			//fake node needed for expansion
			pageSizeNode.add(new DefaultMutableTreeNode(new Boolean(true)));

			// set up the lob page size "folder"
			DefaultMutableTreeNode lobpageSizeNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_CAT_LOB_PAGE_SIZE_HEADER,
						null,
						i18nManager.getString(
							resourceBundleName,
							"TREE_Parent_LobPageSize_node")));
			treeNode.add(lobpageSizeNode);

			//fake node needed for expansion
			lobpageSizeNode.add(new DefaultMutableTreeNode(new Boolean(true)));
		}
		return true;
	}

	/**
	* Load all Procedures
	* @param DefaultMutableTreeNode
	* @param String - the schema
	* @throws SQLException
	*/
	private synchronized void loadProcedures(DefaultMutableTreeNode node, String schemaName)
		throws SQLException {
		DefaultMutableTreeNode treeNode = null;
		toolsIconData idata = null;

		// Column 3 of getProcedures is PROCEDURE_NAME.
		ResultSet rs = metaData.getProcedures(null, schemaName, (String) null);

		while (rs.next()) {

			String procedureName = rs.getString(3);

			//get the tree data	       	  		
			idata =
				new toolsIconData(
					toolsImageResource.ICON_CAT_TABLE,
					null,
					procedureName);

			//create the tree node 
			treeNode = new DefaultMutableTreeNode(idata);
			node.add(treeNode);

			// No placeholder here: its columns folder makes the node expandable, and a placeholder
			// would have the first expansion clear that folder away.

			//Columns
			DefaultMutableTreeNode topColumnsNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_CAT_COLUMN_HEADER,
						null,
						i18nManager.getString(resourceBundleName, "TREE_Parent_Column_node")));
			treeNode.add(topColumnsNode);

			//fake node needed for expansion
			topColumnsNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		}
		rs.close();

	}

	/**
	 * Load all columns for a table
	 * @param DefaultMutableTreeNode
	 * @param String - the schema name
	 * @param String - the table name
	 * @throws SQLException
	 */
	private synchronized void loadColumns(
		DefaultMutableTreeNode node,
		String schemaName,
		String tableName)
		throws SQLException {

		DefaultMutableTreeNode treeNode = null;
		DefaultMutableTreeNode subtreeNode = null;
		toolsIconData idata = null;
		toolsIconData subidata = null;

		// Columns read from getColumns: 4 COLUMN_NAME, 6 TYPE_NAME, 7 COLUMN_SIZE, 9
		// DECIMAL_DIGITS, 18 IS_NULLABLE.
		ResultSet rs = metaData.getColumns(null, schemaName, tableName, null);

		while (rs.next()) {

			//get the tree data	       	  		
			idata =
				new toolsIconData(
					toolsImageResource.ICON_CAT_COLUMN,
					null,
					rs.getString(4));

			//create the tree node 
			treeNode = new DefaultMutableTreeNode(idata);
			String detail = rs.getString(6);

			//size and scale exist here
			if (rs.getInt(7) > 0) {
				// Size shows only when positive, and scale only when it is positive too. DECIMAL
				// with size 10 and scale 2 gives "DECIMAL (10,2)", VARCHAR with size 20 and scale
				// 0 gives "VARCHAR (20)", and size 0 gives just the type name.
				detail = new StringBuffer().append(detail).append(" (").append(rs.getString(7)).toString();

				if (rs.getInt(9) > 0)
					detail = new StringBuffer().append(detail).append(",").append(rs.getString(9)).toString();

				detail = new StringBuffer().append(detail).append(")").toString();
			}

			// For example "DECIMAL (10,2) NULLABLE: YES". IS_NULLABLE is "YES", "NO" or empty when
			// unknown.
			detail = new StringBuffer().append(detail).append(" NULLABLE: ").append(rs.getString(18)).toString();

			//detail node - data type and nullability
			subidata =
				new toolsIconData(
					toolsImageResource.ICON_CAT_COLUMN_DETAIL,
					null,
					detail);
			subtreeNode = new DefaultMutableTreeNode(subidata);
			// Each column gets one leaf child with its type and nullability, which makes the
			// column itself expandable.
			treeNode.add(subtreeNode);
			node.add(treeNode);
		}
		rs.close();
	}

	/**
	 * Load all columns for a procedure
	 * @param DefaultMutableTreeNode
	 * @param String - the schema name
	 * @param String - the procedure name
	 * @throws SQLException
	 */
	private synchronized void loadProcedureColumns(
		DefaultMutableTreeNode node,
		String schemaName,
		String procName)
		throws SQLException {
		DefaultMutableTreeNode treeNode = null;
		DefaultMutableTreeNode subtreeNode = null;
		toolsIconData idata = null;
		toolsIconData subidata = null;

		// Column 4 is COLUMN_NAME and 7 TYPE_NAME. Every row, parameter or result column alike,
		// becomes one node.
		ResultSet rs =
			metaData.getProcedureColumns(null, schemaName, procName, null);

		while (rs.next()) {

			//set icon and column name
			idata =
				new toolsIconData(
					toolsImageResource.ICON_CAT_COLUMN,
					null,
					rs.getString(4));

			treeNode = new DefaultMutableTreeNode(idata);

			//retrieve column type
			String typeName = rs.getString(7);

			//detail node - data type
			subidata =
				new toolsIconData(
					toolsImageResource.ICON_CAT_COLUMN_DETAIL,
					null,
					typeName);

			subtreeNode = new DefaultMutableTreeNode(subidata);

			treeNode.add(subtreeNode);
			node.add(treeNode);

		}
		rs.close();
	}

	/**
	* Load all indexes on a table
	* @param DefaultMutableTreeNode
	* @param String - the schema name
	* @param String - the table name
	* @throws SQLException
	*/
	private synchronized void loadIndexes(
		DefaultMutableTreeNode node,
		String schemaName,
		String tableName)
		throws SQLException {

		DefaultMutableTreeNode treeNode = null;
		DefaultMutableTreeNode subsubTreeNode = null;
		toolsIconData idata = null;

		// unique=false asks for every index, not only unique ones, and approximate=false asks for
		// exact data. Rows come ordered by NON_UNIQUE, TYPE, INDEX_NAME and ORDINAL_POSITION, so
		// the rows of one index are consecutive. A change of name starts a new index node.
		ResultSet rs =
			metaData.getIndexInfo(null, schemaName, tableName, false, false);
		boolean nonUnique;
		String oldIndexName = "";
		String indexName = "";

		while (rs.next()) {
			// Column 4 is NON_UNIQUE, so true means duplicates are allowed, hence "(NON UNIQUE)"
			// on true.
			nonUnique = rs.getBoolean(4);
			indexName = rs.getString(6);
			if (!oldIndexName.equals(indexName)) {

				//get the tree data
				StringBuffer sb = new StringBuffer();

				sb.append(indexName);

				if (nonUnique) {
					sb.append("(NON UNIQUE)");
				} else {
					sb.append("(UNIQUE)");
				}
				idata =
					new toolsIconData(
						toolsImageResource.ICON_CAT_COLUMN,
						null,
						sb.toString());

				treeNode = new DefaultMutableTreeNode(idata);
				node.add(treeNode);
				oldIndexName = indexName;
			}

			// Column 9 is COLUMN_NAME, 8 ORDINAL_POSITION and 10 ASC_OR_DESC. Column ID first in
			// ascending order gives "ID (1):(ASCENDING) ". Any value other than "A" prints
			// DESCENDING.
			String columnEntry = rs.getString(9);
			columnEntry = new StringBuffer().append(columnEntry).append(" (").append(rs.getString(8)).append("):(").toString();

			if (rs.getString(10).equals("A"))
				columnEntry = new StringBuffer().append(columnEntry).append("ASCENDING").append(") ").toString();
			else
				columnEntry = new StringBuffer().append(columnEntry).append("DESCENDING").append(") ").toString();

			//add sub-nodes for each index	
			subsubTreeNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_CAT_COLUMN,
						null,
						columnEntry));

			// treeNode still refers to the node of the current index, created on an earlier row of
			// the same index.
			treeNode.add(subsubTreeNode);
		}
		rs.close();
	}

	/**
	* Load all constraints for a table
	* @param DefaultMutableTreeNode
	* @param String - the schema name
	* @param String - the table name
	* @throws SQLException
	*/
	private synchronized void loadConstraints(
		DefaultMutableTreeNode node,
		String schemaName,
		String tableName)
		throws SQLException {

		// The previous autocommit setting is saved so the finally block at the end of the method
		// can put it back.
		boolean oldAutoCommit = connection.getAutoCommit();
		connection.setAutoCommit(false);
		try {

		//load the constraints for this table
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		PreparedStatement stmt = null;

		StringBuffer constraintQuery =
			new StringBuffer()
				.append(
					"select constraintname, type, sysschemata.schemaid, systables.tableid, constraintid from systableconstraints, sysschemata, systables where sysschemata.schemaid = systables.schemaid and systableconstraints.tableid = systables.tableid and tablename = ?")
				.append(" and schemaname = ?");

		StringBuffer checkQuery = new StringBuffer().append("select checkclause from syscheckconstraints where ");
		checkQuery =
			checkQuery.append("schemaid = ? and tableid = ? and constraintid = ? ");

		//fetch the constraints
		stmt = connection.prepareStatement(constraintQuery.toString());
		stmt.setString(1, tableName);
		stmt.setString(2, schemaName);
		rs = stmt.executeQuery();

		// Get the info on each constraint.
		toolsIconData idata = null;
		DefaultMutableTreeNode ctreeNode = null;
		ResultSet crs;
		StringBuffer sb = null;
		while (rs.next()) {
			sb = new StringBuffer();
			sb.append(rs.getString(1));

			// Type codes are C for check, F for foreign key and P for primary key. Any other code
			// shows the name alone.
			if (rs.getString(2).equalsIgnoreCase("C"))
				sb.append("(Check)");
			if (rs.getString(2).equalsIgnoreCase("F"))
				sb.append("(Foreign Key)");
			if (rs.getString(2).equalsIgnoreCase("P"))
				sb.append("(Primary Key)");

			//add even the constr name
			idata =
				new toolsIconData(
					toolsImageResource.ICON_CAT_COLUMN,
					null,
					sb.toString());

			ctreeNode = new DefaultMutableTreeNode(idata);

			//check if the constraint is a check
			//this will create another tree node
			if (rs.getString(2).equalsIgnoreCase("C")) {
				// The check-clause statement is prepared for the first check constraint only and
				// reused with new parameters for later ones.
				if (pstmt == null)
					pstmt = connection.prepareStatement(checkQuery.toString());

				// schemaid, tableid and constraintid from the outer row pick the check clause;
				// only its first row is shown.
				pstmt.setInt(1, rs.getInt(3));
				pstmt.setInt(2, rs.getInt(4));
				pstmt.setInt(3, rs.getInt(5));
				crs = pstmt.executeQuery();

				//display the constraints
				//add check clause
				if (crs.next()) {
					idata =
						new toolsIconData(
							toolsImageResource.ICON_CAT_COLUMN,
							null,
							crs.getString(1));
					ctreeNode.add(new DefaultMutableTreeNode(idata));
				}

				// Clean up.
				crs.close();
			}

			//add to the parent node
			node.add(ctreeNode);
		}

		//close
		rs.close();

		} finally {
			//reset autocommit back to its original value
			connection.setAutoCommit(oldAutoCommit);
		}

	}

	/**
	* Load the page size
	* @param DefaultMutableTreeNode
	* @param String - the schema name
	* @param String - the table name
	* @throws SQLException
	*/
	private synchronized void loadPageSize(
		DefaultMutableTreeNode node,
		String schemaName,
		String tableName)
		throws SQLException {

		//select the systables and sysschemata to access schemaid and to select only the table
		//specified
		PreparedStatement stmt = null;
		ResultSet rs = null;
		DefaultMutableTreeNode treeNode = null;
		toolsIconData idata = null;
		String pageSize = null;
		String lobPageSize = null;
		String indexPageSize = null;

		stmt = connection.prepareStatement(
			"select * from systables,sysschemata,sysindexes where systables.schemaid = sysschemata.schemaid and systables.tablename=? and sysschemata.schemaname =?");
		stmt.setString(1, tableName);
		stmt.setString(2, schemaName);
		rs = stmt.executeQuery();

		// Only the first row is read. With no matching table, next() returns false and the
		// getString call throws, which expand turns into false.
		rs.next();
		pageSize = rs.getString("pagesize");
		lobPageSize = rs.getString("lobPagesize");
		indexPageSize = rs.getString("indexPageSize");

		// "0" shows as DEFAULT and any other value gets a " K" suffix, so 4 shows as "4 K".
		if ((pageSize.equals("0")))
			pageSize = "DEFAULT";
		else
			pageSize = new StringBuffer().append(pageSize).append(" K").toString();

		rs.close();
		stmt.close();

		idata =
			new toolsIconData(toolsImageResource.ICON_CAT_COLUMN, null, pageSize);
		treeNode = new DefaultMutableTreeNode(idata);
		node.add(treeNode);

	}

	/**
	* Load lob page size 
	* @param DefaultMutableTreeNode
	* @param String - the schema name
	* @param String - the table name
	* @throws SQLException
	*/
	private synchronized void loadLobPageSize(
		DefaultMutableTreeNode node,
		String schemaName,
		String tableName)
		throws SQLException {

		//select the systables and sysschemata to access schemaid and to select only the table
		//specified
		PreparedStatement stmt = null;
		ResultSet rs = null;
		DefaultMutableTreeNode treeNode = null;
		toolsIconData idata = null;
		String lobPageSize = null;

		stmt = connection.prepareStatement(
			"select * from systables,sysschemata,sysindexes where systables.schemaid = sysschemata.schemaid and systables.tablename=? and sysschemata.schemaname =?");
		stmt.setString(1, tableName);
		stmt.setString(2, schemaName);
		rs = stmt.executeQuery();

		rs.next();
		lobPageSize = rs.getString("lobPagesize");
		// Same rule as the page size: "0" shows as DEFAULT, 8 shows as "8 K".
		if ((lobPageSize.equals("0")))
			lobPageSize = "DEFAULT";
		else
			lobPageSize = new StringBuffer().append(lobPageSize).append(" K").toString();

		rs.close();
		stmt.close();

		idata =
			new toolsIconData(toolsImageResource.ICON_CAT_COLUMN, null, lobPageSize);
		treeNode = new DefaultMutableTreeNode(idata);
		node.add(treeNode);

	}

	/**
	 * Refreshes the catalog with the current connection
	 */
	public void refresh() throws SQLException {
		refresh(connection);
	}

	/**
	 * Sets the connection and rebuilds the <i>JTree</i>.
	 * When the connection is null the root node is set to contain 
	 * a not-connected message (from <i>i18nManager</i>).
	 * At the end - the tree model is reloaded.
	 * 
	 * @param Connection - the connection object
	 * @throws SQLException - any catches the metadata access must deal with (SQL Exception)
	 */
	public void refresh(Connection conn) throws SQLException {

		// The panel stays disabled while the tree is rebuilt and is enabled again after the
		// reload.
		setEnabled(false);
		connection = conn;

		if (connection != null) {
			metaData = connection.getMetaData();
			// productName decides whether the PointBase-only folders are created (security,
			// indexes, constraints, page sizes). Before any connection it is "PointBase", and a
			// null connection leaves the last value in place.
			productName = metaData.getDatabaseProductName();
			// The root label becomes the connection URL.
			rootNode.setUserObject(
				new toolsIconData(
					toolsImageResource.ICON_CAT_DATABASE,
					null,
					metaData.getURL()));
			rebuildRootNodes();
		} else {
			rootNode.setUserObject(
				new toolsIconData(
					toolsImageResource.ICON_CAT_DATABASE,
					null,
					i18nManager.getString(resourceBundleName, "MSG_Not_DBConnected")));
			// With no connection the root has no children, so nothing can be expanded.
			rootNode.removeAllChildren();
		}

		// Nodes were changed directly rather than through the model. The reload below is what
		// makes the tree show them, and it collapses expanded nodes.
		show();
		((DefaultTreeModel) catalogTree.getModel()).reload();
		setEnabled(true);

	}

	/*
	 * rebuild the root nodes
	 * 
	 */

	private void rebuildRootNodes() throws SQLException {
		// Rebuilt from scratch, so after a new connection every folder starts unloaded.
		rootNode.removeAllChildren();

		//schemas - loaded when the node is expanded
		schemasNode =
			new DefaultMutableTreeNode(
				new toolsIconData(
					toolsImageResource.ICON_CAT_SCHEMA,
					null,
					i18nManager.getString(resourceBundleName, "TREE_Parent_Schema_node")));
		rootNode.add(schemasNode);

		//placeholder child so the node can be expanded
		schemasNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		//security - this will hold users and carry on to assign roles or set privileges
		if (productName.equalsIgnoreCase("PointBase")) {
			// Users and roles get placeholders, so expand fills them from sysusers and sysroles.
			securityNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_SECURITY,
						null,
						i18nManager.getString(resourceBundleName, "TREE_Parent_Security_node")));
			usersNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_FOLDER,
						null,
						i18nManager.getString(resourceBundleName, "TREE_Parent_User_node")));
			rolesNode =
				new DefaultMutableTreeNode(
					new toolsIconData(
						toolsImageResource.ICON_FOLDER,
						null,
						i18nManager.getString(resourceBundleName, "TREE_Parent_Role_node")));

			rootNode.add(securityNode);
			securityNode.add(usersNode);
			securityNode.add(rolesNode);

			usersNode.add(new DefaultMutableTreeNode(new Boolean(true)));
			rolesNode.add(new DefaultMutableTreeNode(new Boolean(true)));
		}
	}
	/**
	 * Create/refresh the popup menu which pops up for specific nodes. The creation of the 
	 * popup depends on the specific path selected by the user at the catalog viewer level
	 * 
	 * @param TreePath - the path of the selected node
	 * @param int - x coordinate
	 * @param int - y coordinate
	 * @throws SQLException
	 */

	void showPopupMenu(TreePath treePath, int x, int y) throws SQLException {

		JPopupMenu popup = null;

		Object[] objectPath = treePath.getPath();

		// Selecting the clicked path is what lets removeObject later remove this same node after a
		// drop.
		catalogTree.setSelectionPath(treePath);

		// Per JDBC this is a single space when the driver does not support identifier quoting, and
		// the names below are then wrapped in spaces.
		String quoteString = (metaData == null) ? "" : metaData.getIdentifierQuoteString();

		// Every right click builds new menu items and stores them in the fields. actionPerformed
		// compares the event source with these fields, so only items of the popup shown last are
		// recognised.
		if (objectPath.length == 1) {
			popup = new JPopupMenu();
			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));

			refreshItem.addActionListener(this);
			popup.setBorderPainted(true);
			popup.add(refreshItem);
			popup.show(catalogTree, x, y);
		}
		if ((objectPath.length == 2)
			&& ((DefaultMutableTreeNode) objectPath[1])
				.toString()
				.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Schema_node"))) {

			popup = new JPopupMenu();
			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));
			createSchemaItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_CREATE_SCHEMA"));

			refreshItem.addActionListener(this);
			createSchemaItem.addActionListener(this);
			popup.setBorderPainted(true);
			popup.add(refreshItem);
			popup.add(createSchemaItem);
			popup.show(catalogTree, x, y);
		} else if (
			(objectPath.length == 3)
				&& ((DefaultMutableTreeNode) objectPath[1])
					.toString()
					.equalsIgnoreCase(
						i18nManager.getString(resourceBundleName, "TREE_Parent_Schema_node"))) {
			popup = new JPopupMenu();

			// At schema level quotedSchemaName includes the quotes, e.g. APP becomes "APP" with a
			// double-quote string. DROP SCHEMA uses it as is.
			quotedSchemaName = new StringBuffer().append(quoteString).append(objectPath[2].toString()).append(quoteString).toString();

			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));
			dropSchemaItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_SCHEMA", new Object[] { quotedSchemaName }));

			dropSchemaItem.addActionListener(this);
			refreshItem.addActionListener(this);
			popup.setBorderPainted(true);
			popup.add(refreshItem);
			popup.add(dropSchemaItem);
			popup.show(catalogTree, x, y);
		} else if (
			(objectPath.length == 3)
				&& ((DefaultMutableTreeNode) objectPath[2])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_User_node"))) {
			popup = new JPopupMenu();
			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));
			createUserItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_CREATE_USER"));

			refreshItem.addActionListener(this);
			createUserItem.addActionListener(this);
			popup.setBorderPainted(true);
			popup.add(refreshItem);
			popup.add(createUserItem);
			popup.show(catalogTree, x, y);
		} else if (
			(objectPath.length == 4)
				&& ((DefaultMutableTreeNode) objectPath[3])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Table_node"))) {

			//this will hold the create table option
			quotedSchemaName = new StringBuffer().append(quoteString).append(objectPath[2].toString()).append(quoteString).toString();
			popup = new JPopupMenu();
			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));
			createTableItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_CREATE_TABLE"));

			refreshItem.addActionListener(this);
			createTableItem.addActionListener(this);
			popup.setBorderPainted(true);
			popup.add(refreshItem);
			popup.add(createTableItem);
			popup.show(catalogTree, x, y);
		} else if (
			(objectPath.length == 4)
				&& ((DefaultMutableTreeNode) objectPath[3])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Trigger_node"))) {

			//this will hold only the create trigger folder option
			popup = new JPopupMenu();
			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));
			createTriggerFolderItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_CREATE_TRIGGER"));

			refreshItem.addActionListener(this);
			createTriggerFolderItem.addActionListener(this);
			popup.setBorderPainted(true);
			popup.add(createTriggerFolderItem);
			popup.show(catalogTree, x, y);
		} else if (
			(objectPath.length == 5)
				&& ((DefaultMutableTreeNode) objectPath[3])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Trigger_node"))) {
			popup = new JPopupMenu();
			// The trigger goes into DROP TRIGGER qualified by its schema and quoted, e.g. "APP"."TR".
			triggerName = new StringBuffer().append(quoteString).append(objectPath[2].toString()).append(quoteString)
				.append(".").append(quoteString).append(objectPath[4].toString()).append(quoteString).toString();
			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));
			dropTriggerItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_TRIGGER", new Object[] { triggerName }));

			dropTriggerItem.addActionListener(this);
			refreshItem.addActionListener(this);
			popup.setBorderPainted(true);
			popup.add(refreshItem);
			popup.add(dropTriggerItem);
			popup.show(catalogTree, x, y);
		} else if (
			(objectPath.length == 5)
				&& ((DefaultMutableTreeNode) objectPath[3])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_View_node"))) {
			popup = new JPopupMenu();
			// The view goes into DROP VIEW qualified by its schema and quoted, e.g. "APP"."V".
			viewName = new StringBuffer().append(quoteString).append(objectPath[2].toString()).append(quoteString)
				.append(".").append(quoteString).append(objectPath[4].toString()).append(quoteString).toString();
			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));
			dropViewItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_VIEW", new Object[] { viewName }));

			dropViewItem.addActionListener(this);
			refreshItem.addActionListener(this);
			popup.setBorderPainted(true);
			popup.add(refreshItem);
			popup.add(dropViewItem);
			popup.show(catalogTree, x, y);
		} else if (
			(objectPath.length == 4)
				&& ((DefaultMutableTreeNode) objectPath[2])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_User_node"))) {
			popup = new JPopupMenu();
			// Length 4 with the users folder at index 2 is a single user; the label goes into DROP
			// USER and the alter wizard as is.
			userName = ((DefaultMutableTreeNode) objectPath[3]).toString();
			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));
			alterUserItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_ALTER_USER", new Object[] { userName }));
			alterUserItem.addActionListener(this);
			dropUserItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_USER", new Object[] { userName }));

			dropUserItem.addActionListener(this);
			refreshItem.addActionListener(this);
			popup.setBorderPainted(true);
			popup.add(refreshItem);
			popup.add(alterUserItem);
			popup.add(dropUserItem);
			popup.show(catalogTree, x, y);
		} else if (
			(objectPath.length == 4)
				&& ((DefaultMutableTreeNode) objectPath[2])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Role_node"))) {
			popup = new JPopupMenu();
			roleName = ((DefaultMutableTreeNode) objectPath[3]).toString();
			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));
			refreshItem.addActionListener(this);
			dropRoleItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_ROLE", new Object[] { roleName }));

			dropRoleItem.addActionListener(this);

			grantRoleItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_GRANT_ROLE", new Object[] { roleName }));

			grantRoleItem.addActionListener(this);

			revokeRoleItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REVOKE_ROLE", new Object[] { roleName }));

			revokeRoleItem.addActionListener(this);

			popup.setBorderPainted(true);
			popup.add(refreshItem);
			popup.add(dropRoleItem);
			popup.add(grantRoleItem);
			popup.add(revokeRoleItem);
			popup.show(catalogTree, x, y);
		} else if (
			(objectPath.length == 3)
				&& ((DefaultMutableTreeNode) objectPath[2])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Role_node"))) {
			popup = new JPopupMenu();
			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));
			refreshItem.addActionListener(this);
			createRoleItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_CREATE_ROLE"));
			createRoleItem.addActionListener(this);
			popup.setBorderPainted(true);
			popup.add(refreshItem);
			popup.add(createRoleItem);
			popup.show(catalogTree, x, y);
		} else if (
			(objectPath.length == 5)
				&& ((DefaultMutableTreeNode) objectPath[3])
					.toString()
					.equalsIgnoreCase(i18nManager.getString(resourceBundleName, "TREE_Parent_Table_node"))) {

			//this will hold the options for a single table
			popup = new JPopupMenu();
			// At table level quotedSchemaName holds the bare schema name. The metadata calls and
			// wizards in actionPerformed receive it unquoted.
			quotedSchemaName = objectPath[2].toString();
			qualifiedTableName = objectPath[4].toString();

			tableName = qualifiedTableName;

			// With a schema name and a double-quote string, schema APP and table T give "APP"."T";
			// otherwise the bare table name is used. tableName keeps the bare T either way.
			if (!quotedSchemaName.equals(""))
				qualifiedTableName = new StringBuffer().append(quoteString).append(quotedSchemaName).append(quoteString)
				.append(".").append(quoteString).append(qualifiedTableName).append(quoteString).toString();

			refreshItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REFRESH"));
			refreshItem.addActionListener(this);

			alterTableItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_ALTER_TABLE", new Object[] { qualifiedTableName }));
			alterTableItem.addActionListener(this);

			grantPrivilegeItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_GRANT_PRIVILEGE"));
			grantPrivilegeItem.addActionListener(this);

			revokePrivilegeItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_REVOKE_PRIVILEGE"));
			revokePrivilegeItem.addActionListener(this);

			createIndexItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_CREATE_INDEX"));
			createIndexItem.addActionListener(this);

			createTableItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_CREATE_TABLE"));
			createTableItem.addActionListener(this);

			createTriggerItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_CREATE_TRIGGER"));
			createTriggerItem.addActionListener(this);

			selectTableItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_SELECT", new Object[] { qualifiedTableName }));
			selectTableItem.addActionListener(this);

			countRowsItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_COUNT_ROWS", new Object[] { qualifiedTableName }));
			countRowsItem.addActionListener(this);

			dropTableItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_TABLE", new Object[] { qualifiedTableName }));
			dropTableItem.addActionListener(this);

			exportedKeysItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_EXPORTED_KEYS"));
			exportedKeysItem.addActionListener(this);
			importedKeysItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_IMPORTED_KEYS"));
			importedKeysItem.addActionListener(this);
			primaryKeysItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_PRIMARY_KEYS"));
			primaryKeysItem.addActionListener(this);

			indexesItem =
				new JMenuItem(i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_INDEXES"));
			indexesItem.addActionListener(this);

			popup.setBorderPainted(true);

			popup.add(refreshItem);
			popup.addSeparator();

			popup.add(alterTableItem);
			popup.addSeparator();

			popup.add(grantPrivilegeItem);
			popup.add(revokePrivilegeItem);
			popup.addSeparator();

			popup.add(createIndexItem);
			popup.add(createTableItem);
			popup.add(createTriggerItem);

			popup.addSeparator();

			popup.add(indexesItem);
			popup.add(primaryKeysItem);
			popup.add(exportedKeysItem);
			popup.add(importedKeysItem);
			popup.addSeparator();

			popup.add(selectTableItem);
			popup.add(countRowsItem);
			popup.addSeparator();

			popup.add(dropTableItem);

			// Sizes the popup to its many items and separators before it is shown.
			popup.pack();
			popup.show(catalogTree, x, y);

		}
	}

	/**
	 * This is a public method which can be called by the main user interface to add a table 
	 * into the JTree catalog.
	 */

	public void addTable(Object object) {
		// Expects "schema.table": schema is the text before the last dot and table the text after the
		// first dot, so "APP.T" gives "APP" and "T". The input must contain a dot; without one,
		// substring(0, -1) throws.
		String inputObjectString = (String) object;
		int idx = inputObjectString.lastIndexOf(".");
		String schema = inputObjectString.substring(0, idx);
		String table = inputObjectString.substring(inputObjectString.indexOf(".") + 1, inputObjectString.length());

		//it will take care of the objects icon
		toolsIconData idata =
			new toolsIconData(toolsImageResource.ICON_CAT_TABLE, null, table);

		//create the tree node along with the "fake node" 
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(idata);
		treeNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		TreeNode rNode = rootNode;

		//go to the main folder, locate the specific schema it belongs to
		//go to the "tables" folder and add the node to the parent (tables folder)
		for (int i = 0; i < rNode.getChildCount(); i++) {
			// Walks root, then the top folders (schemas, security), then schema nodes, then their
			// folders. A schema whose folders were never created holds only its placeholder, so
			// nothing is added under it.
			TreeNode currentNode = rNode.getChildAt(i);
			for (int n = 0; n < currentNode.getChildCount(); n++) {
				TreeNode tempNode = currentNode.getChildAt(n);
				for (int j = 0; j < tempNode.getChildCount(); j++) {
					TreeNode subChild = tempNode.getChildAt(j);

					//if schema names match and the table folder is found in this schema
					//insert the treeNode at the tables folder level
					if ((tempNode.toString().equalsIgnoreCase(schema))
						&& (subChild.toString().equalsIgnoreCase(
							i18nManager.getString(resourceBundleName, "TREE_Parent_Table_node")))) {
						try {
							// expand returns true when it has just loaded the folder from the
							// database, and that load already includes the new table. Only a
							// folder that was loaded earlier gets the node inserted by hand.
							// insertNodeInto fires the model event that makes the tree show it.
							boolean needRefresh = expand((DefaultMutableTreeNode) subChild);
							if (!needRefresh)
								m_model.insertNodeInto(
									treeNode,
									(DefaultMutableTreeNode) subChild,
									subChild.getChildCount());

						} catch (SQLException e) {
						}
					}
				}
			}
		}

	}

	/**
	 * This is a public method which can be called by the main user interface to add a
	 * Procedure into the JTree catalog.
	 */

	public void addProcedure(Object object) {
		// Without a dot the procedure goes under PUBLIC: "APP.P" gives "APP" and "P", while "P"
		// gives "PUBLIC" and "P".
		String inputObjectString = (String) object;
		int idx = inputObjectString.lastIndexOf(".");
		String schema = null;
		if (idx >= 0)
			schema = inputObjectString.substring(0, idx);
		else
			schema = "PUBLIC";
		String proc = inputObjectString.substring(idx + 1, inputObjectString.length());

		//it will take care of the objects icon
		toolsIconData idata =
			new toolsIconData(toolsImageResource.ICON_CAT_ADDTABLES, null, proc);

		//create the tree node along with the "fake node" 
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(idata);
		treeNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		TreeNode rNode = rootNode;

		//go to the main folder, locate the specific schema it belongs to
		//go to the "procedures" folder and add the node to the parent (procedure folder)
		for (int i = 0; i < rNode.getChildCount(); i++) {
			TreeNode currentNode = rNode.getChildAt(i);
			for (int n = 0; n < currentNode.getChildCount(); n++) {
				TreeNode tempNode = currentNode.getChildAt(n);
				for (int j = 0; j < tempNode.getChildCount(); j++) {
					TreeNode subChild = tempNode.getChildAt(j);

					//if schema names match and the procedure folder is found in this schema
					//insert the treeNode at the procedures folder level
					if ((tempNode.toString().equalsIgnoreCase(schema))
						&& (subChild.toString().equalsIgnoreCase(
							i18nManager.getString(resourceBundleName, "TREE_Parent_Procedure_node")))) {
						try {
							// Same rule as addTable: a folder loaded just now already lists the
							// procedure, so only an already loaded folder gets the node inserted.
							boolean needRefresh = expand((DefaultMutableTreeNode) subChild);
							if (!needRefresh)
								m_model.insertNodeInto(
									treeNode,
									(DefaultMutableTreeNode) subChild,
									subChild.getChildCount());

						} catch (SQLException e) {
						}
					}
				}
			}
		}

	}

	/**
	 * This adds a new schema node in the tree catalog
	 * 
	 * @param Object - the schema name
	 */
	public void addSchema(Object object) {
		String inputObjectString = (String) object;

		//it will take care of the objects icon
		toolsIconData idata =
			new toolsIconData(toolsImageResource.ICON_CAT_SCHEMA, null, inputObjectString);

		//create the tree node along with the "fake node" 
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(idata);
		treeNode.add(new DefaultMutableTreeNode(new Boolean(true)));

		// getRoot of the schemas folder is rootNode; the schemas folder is then found among the
		// root's children by its label.
		TreeNode rNode = schemasNode.getRoot();
		for (int i = 0; i < rNode.getChildCount(); i++) {
			TreeNode currentNode = rNode.getChildAt(i);

			//get the schemas parent node
			if (currentNode.toString().equalsIgnoreCase(
				i18nManager.getString(resourceBundleName, "TREE_Parent_Schema_node"))) {
				((DefaultMutableTreeNode) currentNode).getUserObject();
				try {
					// Same rule as addTable: insert by hand only when the schemas folder was
					// already loaded.
					boolean needRefresh = expand((DefaultMutableTreeNode) currentNode);
					if (!needRefresh)
						m_model.insertNodeInto(treeNode, (DefaultMutableTreeNode) currentNode, currentNode.getChildCount());
				} catch (SQLException e) {
				}
			}
		}
	}

	/**
	 * Removes the selected node from the tree (used by dropTable/dropUser)
	 * @param inputObjectString
	 */
	public void removeObject(String inputObjectString) {

		// The argument is not read. The node removed is the current selection, which showPopupMenu
		// set to the node the popup was opened on.
		TreePath path = catalogTree.getSelectionPath();

		if (path != null) {
			DefaultMutableTreeNode child = getNodeForPath(path);
			MutableTreeNode parent = (MutableTreeNode) child.getParent();
			// The root has no parent, so it is never removed here.
			if (parent != null) {
				m_model.removeNodeFromParent(child);
				update(getGraphics());
				return;
			}
		}
	}

	// WindowListener implementation
	public void windowClosing(WindowEvent e) {
		console.clearCatalogViewer();
	}

	// ActionListener implementation
	public void actionPerformed(ActionEvent evt) {

		ResultSet rs = null;
		try {
			// refresh rebuilds the whole tree, so every folder has to be loaded again.
			if (evt.getSource() == refreshItem) {
				refresh();
			} else if (evt.getSource() == indexesItem) {
				// For table items quotedSchemaName holds the bare schema name and tableName the
				// bare table name.
				rs = metaData.getIndexInfo(null, quotedSchemaName, tableName, false, false);
				console.displayResultSet(rs, false);
			} else if (evt.getSource() == primaryKeysItem) {
				rs = metaData.getPrimaryKeys(null, quotedSchemaName, tableName);
				console.displayResultSet(rs, false);
			} else if (evt.getSource() == exportedKeysItem) {
				rs = metaData.getExportedKeys(null, quotedSchemaName, tableName);
				console.displayResultSet(rs, false);
			} else if (evt.getSource() == importedKeysItem) {
				rs = metaData.getImportedKeys(null, quotedSchemaName, tableName);
				console.displayResultSet(rs, false);
			} else if (evt.getSource() == selectTableItem) {
				console.runSQL(new StringBuffer().append("SELECT * FROM ").append(qualifiedTableName).toString());
			} else if (evt.getSource() == countRowsItem) {
				console.runSQL(new StringBuffer().append("SELECT COUNT(*) FROM ").append(qualifiedTableName).toString());
			} else if (evt.getSource() == dropTableItem) {

				int answer = JOptionPane.showConfirmDialog(
					console,
					i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_TABLE", new Object[] { qualifiedTableName }) 
					+ "\n" + i18nManager.getString(resourceBundleName, "OptionPane_dropTable_Question"),
					i18nManager.getString(resourceBundleName, "OptionPane_dropTable_Header"), 
					JOptionPane.YES_NO_OPTION);

				//the 1st option is Yes -> drop table 
				if (answer == JOptionPane.YES_OPTION){
					console.runSQL(new StringBuffer().append("DROP TABLE ").append(qualifiedTableName).toString());
					removeObject(new StringBuffer().append("DROP TABLE ").append(qualifiedTableName).toString());
				}

			} else if (evt.getSource() == alterTableItem) {
				console.openAlterTableWizard(quotedSchemaName, tableName, false);
			} else if (evt.getSource() == dropSchemaItem) {

				int answer = JOptionPane.showConfirmDialog(
					console,
					i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_SCHEMA", new Object[] { quotedSchemaName }) + 
					"\n" + i18nManager.getString(resourceBundleName, "OptionPane_dropSchema_Question"),
					"DROP SCHEMA", 
					JOptionPane.YES_NO_OPTION);

				//the 1st option is Yes -> drop schema
				if (answer == JOptionPane.YES_OPTION){
					// At schema level quotedSchemaName already carries its quotes.
					console.runSQL(new StringBuffer().append("DROP SCHEMA ").append(quotedSchemaName).toString());
					removeObject(new StringBuffer().append("DROP SCHEMA ").append(quotedSchemaName).toString());

				}

			} else if (evt.getSource() == createIndexItem) {
				console.createIndex(quotedSchemaName, tableName, false);
			} else if (evt.getSource() == grantPrivilegeItem) {
				if (tableName != null) {
					console.openGrantPrivilegeWizard(quotedSchemaName, tableName, false, true);
				}
			} else if (evt.getSource() == revokePrivilegeItem) {
				if (tableName != null) {
					console.openRevokePrivilegeWizard(quotedSchemaName, tableName, false, true);
				}
			} else if (evt.getSource() == createUserItem) {
				console.openCreateUserWizard();
			} else if (evt.getSource() == createRoleItem) {
				console.createRole();
			} else if (evt.getSource() == dropViewItem) {

				int answer = JOptionPane.showConfirmDialog(
					console,
				  i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_VIEW", new Object[] { viewName }) 
					+ "\n" + i18nManager.getString(resourceBundleName, "OptionPane_dropView_Question"),
					"DROP VIEW",
					JOptionPane.YES_NO_OPTION);

				//the 1st option is Yes -> drop view
				if (answer == JOptionPane.YES_OPTION) {
					console.runSQL(new StringBuffer().append("DROP VIEW ").append(viewName).toString());
					removeObject(new StringBuffer().append("DROP VIEW ").append(viewName).toString());
				}

			} else if (evt.getSource() == dropTriggerItem) {
				int answer = JOptionPane.showConfirmDialog(
					console,
					i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_TRIGGER", new Object[] { triggerName }) 
					+ "\n" + i18nManager.getString(resourceBundleName, "OptionPane_dropTrigger_Question"),					
					"DROP TRIGGER",
					JOptionPane.YES_NO_OPTION);

				//the 1st option is Yes -> drop trigger
				if (answer == JOptionPane.YES_OPTION)  {
					console.runSQL(new StringBuffer().append("DROP TRIGGER ").append(triggerName).toString());
					removeObject(new StringBuffer().append("DROP TRIGGER ").append(triggerName).toString());

				}
			} else if (evt.getSource() == alterUserItem) {

				console.openAlterUserWizard(userName);
			} else if (evt.getSource() == dropUserItem) {
				int answer = JOptionPane.showConfirmDialog(
					console,
					i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_USER", new Object[] { userName }) 
					+ "\n" + i18nManager.getString(resourceBundleName, "OptionPane_dropUser_Question"),
					"DROP USER",
					JOptionPane.YES_NO_OPTION);

				//the 1st option is Yes -> drop user
				if (answer == JOptionPane.YES_OPTION)  {
					console.runSQL(new StringBuffer().append("DROP USER ").append(userName).toString());
					removeObject(new StringBuffer().append("DROP USER ").append(userName).toString());
	
				}

			} else if (evt.getSource() == dropRoleItem) {
				int answer = JOptionPane.showConfirmDialog(
					console,
					i18nManager.getString(resourceBundleName, "POPUP_MENU_ITEM_DROP_ROLE", new Object[] { roleName }) 
					+ "\n" + i18nManager.getString(resourceBundleName, "OptionPane_dropRole_Question"),
					"DROP ROLE",
					JOptionPane.YES_NO_OPTION);

				//the 1st option is Yes -> drop role 
				if (answer == JOptionPane.YES_OPTION) {
					console.runSQL(new StringBuffer().append("DROP ROLE ").append(roleName).toString());
					removeObject(new StringBuffer().append("DROP ROLE ").append(roleName).toString());
				}

			} else if (evt.getSource() == grantRoleItem) {
				console.openGrantRoleWizard(roleName);
			} else if (evt.getSource() == revokeRoleItem) {
				console.openRevokeRoleWizard(roleName);
			} else if (evt.getSource() == createTableItem) {
				console.createTable(quotedSchemaName, false);
			} else if (evt.getSource() == createSchemaItem) {
				console.createSchema();
			} else if (evt.getSource() == createTriggerFolderItem) {
				console.promptCreateTrigger();
			} else if (evt.getSource() == createTriggerItem) {
				console.promptCreateTrigger(quotedSchemaName, tableName, false);
			}
		} catch (SQLException ex) {
			console.handleSQLException(ex);
		}
	} // end of actionPerformed

	/**
	 * Inner listener class - loads the children of a node when it is expanded.
	 */
	class ExpansionListener implements TreeExpansionListener {

		/**
		 * Loads the children of the expanded node later on the event thread.
		 */
		public void treeExpanded(final TreeExpansionEvent event) {
			final DefaultMutableTreeNode node = getNodeForPath(event.getPath());

			// The load runs later on the event thread, which alone may change the tree's nodes. The
			// loaders are synchronized on this viewer, so two expansions never query at once.
			Runnable runner = new Runnable() {
				public void run() {
					try {
						boolean needRefresh = expand(node);
						// reload(node) fires a structure change so the tree picks up children that
						// were added directly to the node. This already runs on the event thread,
						// which alone may change the tree's layout.
						if (needRefresh)
							m_model.reload(node);
					} catch (SQLException e) {
						getConsole(toolsCatalogViewer.this).handleSQLException(e);
					}
				}
			};
			javax.swing.SwingUtilities.invokeLater(runner);
		}

		/**
		 * Nothing to do on collapse
		 */
		public void treeCollapsed(TreeExpansionEvent event) {

		}
	} // end ExpansionListener

	/**
	 * Static accessors through which the anonymous and inner classes reach the tree and the
	 * console.
	 */
	static JTree getTree(toolsCatalogViewer catViewer) {
		return catViewer.catalogTree;
	}
	static toolsConsole getConsole(toolsCatalogViewer catViewer) {
		return catViewer.console;
	}
}
