/*
 * English text for a catalog browser, stored as key/value rows: tree node labels, titles, console
 * progress messages, popup menu items and drop confirmations. Menu items and titles with {0} are
 * MessageFormat patterns that take the name of the selected object or database. Example:
 * POPUP_MENU_ITEM_DROP_TABLE with "ORDERS" gives "DROP TABLE ORDERS", and Main_Title with "MYDB"
 * gives Catalog for " MYDB ", spaces included inside the quotes.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceCatalogViewer extends ListResourceBundle {
	/**
	 * Returns the shared static array without copying; ListResourceBundle builds its lookup from
	 * it on first use.
	 */
	public Object[][] getContents() {
		return catalogViewerContents;
	}

	/**
	 * The tree node labels are upper-case, unlike the mixed-case titles and console messages. A
	 * "*" in a value is plain text to MessageFormat, so "SELECT * FROM {0}" only needs {0} filled.
	 * Any value that gains a placeholder must double its single quotes.
	 */
	static final Object[][] catalogViewerContents = {
		{ "MSG_Not_DBConnected", "Not connected to a database" },
		{ "TREE_Parent_Schema_node", "SCHEMAS" },
		{ "TREE_Parent_Security_node", "SECURITY" },
		{ "TREE_Parent_User_node", "USERS" },
		{ "TREE_Parent_Role_node", "ROLES" },
		{ "TREE_Parent_Table_node", "TABLES" },
		{ "TREE_Parent_View_node", "VIEWS" },
		{ "TREE_Parent_Trigger_node", "TRIGGERS" },
		{ "TREE_Parent_Column_node", "COLUMNS" },
		{ "TREE_Parent_Procedure_node", "PROCEDURES" },
		{ "TREE_Parent_Indexes_node", "INDEXES" },
		{ "TREE_Parent_Constraints_node", "CONSTRAINTS" }, 
        { "TREE_Parent_PageSize_node", "PAGE SIZE" }, 
		{ "TREE_Parent_LobPageSize_node", "LOB PAGE SIZE" }, 
    { "MSG_Title_Header_UserTables", "Catalog (User Tables Only)" }, { "MSG_Title_Header_Tables", "Catalog" },
    { "Main_Title", "Catalog for \" {0} \"" }, { "Main_Title_GatheringData", "Gathering Data..." },
		{ "TREE_ToolTip_catalog", "Right Click to refresh Catalogs" },
		{ "TREE_ToolTip_createTable", "Right Click to create a new table" },
		{ "TREE_ToolTip_perfrom_SQL", "Right Click to perform SQL" },
		{ "MSG_Console_GatheringTableData", "Gathering catalog TABLE data..." },
		{ "MSG_Console_GatheringProcedureData", "Gathering catalog PROCEDURES data..." },
		{ "MSG_Console_GatheringColumnData", "Gathering catalog COLUMN data for \" {0} \"..." },
    { "MSG_Console_GatheringPageSizeData", "Gathering catalog PAGE SIZE data..." }, 
		{ "MSG_Console_GatheringLobPageSizeData", "Gathering catalog LOB PAGE SIZE data..." },
		{ "MSG_Console_Ready", "Ready" }, { "POPUP_MENU_ITEM_REFRESH", "REFRESH" },
		{ "POPUP_MENU_ITEM_CREATE_SCHEMA", "CREATE SCHEMA..." },
    { "POPUP_MENU_ITEM_DROP_SCHEMA", "DROP SCHEMA {0}" }, { "POPUP_MENU_ITEM_DROP_USER", "DROP USER {0}" },
    { "POPUP_MENU_ITEM_ALTER_USER", "ALTER USER {0}" },
		{ "POPUP_MENU_ITEM_DROP_ROLE", "DROP ROLE {0}" },
		{ "POPUP_MENU_ITEM_GRANT_ROLE", "GRANT ROLE {0}" },
		{ "POPUP_MENU_ITEM_REVOKE_ROLE", "REVOKE ROLE {0}" },
		{ "POPUP_MENU_ITEM_DROP_TRIGGER", "DROP TRIGGER {0}" },
		{ "POPUP_MENU_ITEM_DROP_VIEW", "DROP VIEW {0}" },
		{ "POPUP_MENU_ITEM_CREATE_TABLE", "CREATE TABLE..." },
		{ "POPUP_MENU_ITEM_CREATE_USER", "CREATE USER..." },
		{ "POPUP_MENU_ITEM_CREATE_TRIGGER", "CREATE TRIGGER..." },
		{ "POPUP_MENU_ITEM_CREATE_ROLE", "CREATE ROLE..." },
		{ "POPUP_MENU_ITEM_GRANT_PRIVILEGE", "GRANT PRIVILEGE(S)" },
		{ "POPUP_MENU_ITEM_REVOKE_PRIVILEGE", "REVOKE PRIVILEGE(S)" },
		{ "POPUP_MENU_ITEM_CREATE_INDEX", "CREATE INDEX..." },
		{ "POPUP_MENU_ITEM_SELECT", "SELECT * FROM {0}" },
		{ "POPUP_MENU_ITEM_COUNT_ROWS", "COUNT ROWS IN {0}" },
		{ "POPUP_MENU_ITEM_DROP_TABLE", "DROP TABLE {0}" },
		{ "POPUP_MENU_ITEM_ALTER_TABLE", "ALTER TABLE {0}" },
		{ "POPUP_MENU_ITEM_EXPORTED_KEYS", "Exported Keys" },
		{ "POPUP_MENU_ITEM_IMPORTED_KEYS", "Imported Keys" },
		{ "POPUP_MENU_ITEM_PRIMARY_KEYS", "Primary Keys" }, { "POPUP_MENU_ITEM_INDEXES", "Indexes" },
		{ "OptionPane_dropTable_Question", "Are you sure you want to drop the selected table ?" },
      { "OptionPane_dropTable_Header", "DROP TABLE" },
		{ "OptionPane_dropSchema_Question", "Are you sure you want to drop the selected Schema?" },
      { "OptionPane_dropUser_Question", "Are you sure you want to drop the selected User?" },
		{ "OptionPane_dropRole_Question", "Are you sure you want to drop the selected Role?" },
   { "OptionPane_dropTrigger_Question", "Are you sure you want to drop the selected Trigger?" },
		{ "OptionPane_dropView_Question", "Are you sure you want to drop the selected View?" },
      { "Retrieving_data_wait_message", "Retrieving data. Please wait.." } };

}
