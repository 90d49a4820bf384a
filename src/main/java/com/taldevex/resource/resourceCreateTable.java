/*
 * Provides the English text for the create-table wizard and its constraint editor. The pages take
 * a schema name and a table name, then a column grid whose headers cover type, length, scale,
 * nulls, primary flag, default value and identity seed and increment, then page-size and country
 * and language options, and finally the generated statement. Further keys label the tabs and
 * fields for keys, relationships and check constraints, and supply the validation messages shown
 * when an entry conflicts, such as a duplicate column name or a second primary constraint. Every
 * string is reached through the standard ResourceBundle lookup by its key.
 */
package com.taldevex.resource;

/**
 * This class defines the resource strings for the table
 * wizard screens
 */
public class resourceCreateTable extends java.util.ListResourceBundle {

    /**
     * Defines the strings used for Create Table 
     */

	public java.lang.Object[][] getContents() {
		// Returns the static array below unchanged, and ListResourceBundle reads it when the
		// bundle first needs a key. Several messages are patterns the caller must format:
		// MSG_Column_No_Mismatch with 2 and 3 gives "No of columns mismatch. Primary Table
		// contains 2 columns, where as Foreign table contains 3 columns", and
		// MSG_Primarykey_NullsAllowedSelected puts its column name inside literal double quotes,
		// so ID shows as "ID". Primary_key_cannotbe_selected and Allow_Nulls_cannotbe_selected
		// state the same rule from each side: a column cannot be both primary and nullable.
		return tableWizardStrings;
	}

    /*
     * The table should generally be listed under a schema.
     * thus starting the wizard.
     * 
     * a)Specify the schema name for the owner of the 
     *   table
     * b) Specify the name of the table
     * c) Add the definition of the columns to the table.
     *   A column defintioion has a name and has to  have 
     *   a column name, with a valid data type
     * d) Finish with an option to Add constraints that 
     *    relate to the table defition.
     */

	static final Object[][] tableWizardStrings ={
            {"Main_Title_Wizard", "Create Table Wizard..."},
            {"R_Message",
                "This wizard helps you to create a table\n\n" +
                "1) Specify the Schema name.\n\n" +
                "2) Specify the Table name.\n\n" +
                "3) Specify the Columns.\n\n" +
                "4) Specify the Type of Columns.\n\n" +
                "5) Specify the Attributes for the Columns\n\n" +
                "6) Specify the Primary constraint.\n\n" +
                "7) Specify the Referential constraint.\n\n" +
                "8) Specify a Check constraint."},
            
            { "Table2_Message", 
            "Please specify the parameters for the Table.Specify Schema name and \n" +
            "Specify Table name.If you wish the Table name to be case-sensitive \n" +
            "prepend and append the Table name with double quotes" },
            
              {"Table3_Message",
            "Specify the Column Name in the table below by clicking add button.Prepend \n" +
            "and append the Column Name if you wish the column name to be case-sensitive.\n" +
            "You can select Type, specify Length, specify Scale, select Allow Nulls, \n" +
            "select Primary, specify Default Value, Select Identity property, Specify\n" + 
            "Identity seed and specify identity increment for the column. Please refer to\n" +
            "PointBase documentation on more information for Create table. You can delete \n" +
            "columns defination from the Columns Table by clicking delete button."},
            
                      
            
            {"Table5_Message", "Specify the TABLE PAGESIZE to define the page size of the table. If this \n" +
            "specification is omitted, the table uses the default pagesize as set in \n" +
            "the database properties file (pointbase.ini). Specify the LOB PAGESIZE to\n" +
            "define the page size of the BLOB and CLOB columns.If this specification is \n" +
            "omitted,the LOB uses the default pagesize Size can be one of the following, \n" +
            "a number for bytes, such as 1024, KiloBytes, such as 1K, MegaBytes, such as 1M."},
            
            {"Table6_Message", "Specify the country code. The default country code is US English. Specify the \n" +
            "language code. The default language code is US English.When these options are \n" +
            "used, char data is stored as Unicode. If this option is NOT used, char, varchar,\n" +
            "and CLOB columns use US ASCII values."},
            
             {"Table7_Message", "Below is the Table that will be created. If you want to add constraints\n" +
            "like primary key or Foreign key or if you want to add Lob Page size, \n" +
            "Page size and Index Page size. You can go ahead and edit below. \n" +
            "For Syntax check PointBase documentation."},
             
            
            
            
            
            { "TABLE_SchemaName", "Schema name" }, 
            
            { "Select_TABLE_SchemaName", "Select Schema Name"},
            
            { "Label_Table_Name", "Table Name" }, 
              
            { "SP_Parameters_Columns_Title", "Columns" },

            { "TableColNames_Name", "Column Name"},

            { "TableColNames_Names", "Column Names"},
                        
            { "TableColNames_SQLType", "SQL Type"},
            
            { "TableColNames_Length", "Length"},
            
            { "TableColNames_Scale", "Scale"},
            
            { "TableColNames_Null", "Allow Nulls"},
            
            { "TableColNames_Primary", "Primary"},
            
            { "TableColNames_Default", "Default Value"},
            
            { "TableColNames_Identity", "Identity"},
            
            { "TableColNames_Identity_Seed", "Identity Seed"},
            
            { "TableColNames_Identity_Increment", "Identity Increment"},
            
            { "TableButton_Add", "Add"},
                   
            { "TableButton_Delete", "Delete"},
            
            { "Table_GeneratedTable_Title", "Generated Table" },
            
            { "TableSQLType_Combo_ToolTip", "Click for SQL Types" },
        
            { "TableSQLType_Header_ToolTip", "Click SQL Type to see a list of choices" },
            
            { "MSG_Deleted_Sucessful", "Deleted::OK." },
            
            { "MSG_No_Rows_To_Delete", "No row to delete from the above table." },
            
            { "MSG_Please_Select_A_Row", "Please select a row from the table." },
                        
            { "MSG_TABLE_Created_OK", "TABLE {0} CREATED OK" },
            
            { "MSG_HEADER_CREATE_TABLE","CREATE TABLE" },
            
            
            
            { "Specify_ColumnName_first","Please specify the column Name first." },
            
            { "Specify_ColumnType_first","Please specify the column Type first." },
            
            { "Specify_ColumnLength_NotSelected", "Length can not be specified for type {0}" }, 
            
            { "Specify_ColumnScale_NotSelected", "Scale can not be specified for type {0}" },
            
            {"Specify_IdentityProperty_NotSelected", "Identity property can not be selected for type {0}" },
            
            {"Primary_key_cannotbe_selected", "Primary can not be selected if Allow Nulls is selected." },
            
            {"Allow_Nulls_cannotbe_selected", "Allow Nulls can not be selected if Primary is selected" },
            
            { "MSG_Error", "Error" }, 
            
            { "GUI_STR_keys", "Keys" },
            
            { "GUI_STR_relationship", "Relationships" },
            
            { "GUI_STR_check", "Check Constraints" },
            
            {"LABEL_TABLE", "Table Name:" },
            
            { "LABEL_CONSTRAINT", "Selected Constraint:" },
            
            { "LABEL_CONSTRAINT_NAME", "Constraint Name:" },
            
            {"LABEL_CONSTRAINT_EXPRESSION", "Constraint Expression:" },
            
            {"LABEL_INDEX", "Selected Key:"},
            
            { "LABEL_INDEX_NAME", "Key Name:" },
            
            { "LABEL_INDEX_TYPE", "Key Type:"},
            
            { "BUTTON_NEW", "New" },
            
            { "BUTTON_ADD","Add" },
            
            { "BUTTON_DELETE", "Delete"},
            
            { "TableButton_Properties", "Properties" },
            
            { "LABEL_RELATIONSHIP", "Selected Relationship:" },
            
            { "LABEL_RELATIONSHIP_NAME","Relationship Name:" },
            
            { "LABEL_PRIMARY_KEY_TABLE", "Primary key Table:" }, 
            
            { "LABEL_FOREIGN_KEY_TABLE","Foreign key Table:" },
            
            { "Tabbed_Title_References", "References" },
            
            { "Tabbed_Title_OnDelete", "On Delete clause" },
            
            { "Tabbed_Title_OnUpdate", "On Update clause" },
            
            { "Tabbed_Title_IndexPageSize","Index Pagesize" }, 
            
            { "Label_Select_OnDelete", "SELECT ON DELETE" },
            
            { "Label_Select_OnUpdate", "SELECT ON UPDATE" },
            
            { "Label_OnDelete", "On Delete behavior rule" },
            
            { "Label_OnUpdate", "On Update behavior rule" },
            
            { "Message_cannot_add_column_samename", "Cannot add column. Column Name already exits" },
            
            { "Message_cannot_add_constraint_samename", "Cannot add constraint. Key Name already exits" },
            
            { "Specify_IndexPageSize", "Specify Index Page Size" },
            
            { "MSG_Specify_key_name", "Please Specfy a name for the key" },
            
            { "MSG_DuplicateColumns", "Cannot select column. Already selected." },
            
            { "MSG_Primarykey_NullsAllowedSelected", "Cannot add Primary Constraint. Allow Nulls is selected for column \"{0}\"." },
            
            { "Message_cannot_add_primary_constraint_AlreadyExists", "Primary Constraint already exist." + 
            " Table can have one primary constraint." },
            
            { "MSG_Primarykey_NoColumnsavailable", "Cannot add Primary Constraint. No Column(s) is available to add" },
            
            { "MSG_Specify_relation_name", "Please specify the Relationship Name" },
            
            { "TableColNames_Names_Foreign", "Foreign Table Columns" },
            
            { "TableColNames_Names_Primary","Primary Table Columns" },
            
            { "MSG_No_primaryTable_available", "No Primary key Table is available." },
            
            { "MSG_Specify_constraint_name", "Please specify the constraint name." }, 
            
            { "MSG_Specify_constraint_expression", "Please specify the search condition." },
            
            { "MSG_Specify_Table_PageSize", "Specify Table PageSize" },
            
            { "MSG_Specify_Lob_PageSize","Specify Lob PageSize" },
            
            {"MSG_Specify_Country_Code", "Specify Country Code" },
            
            {"MSG_Specify_Language_Code", "Specify Language Code" },
            
            { "MSG_No_Unique_PrimaryKey_Available", "Table selected does not contain any Unique or primary keys" },
            
            { "MSG_No_Colums_Available_to_add", "No Columns available to add to the Referential Constraint" },
            
            { "MSG_Column_No_Mismatch", "No of columns mismatch. Primary Table contains {0} columns, "+
            "where as Foreign table contains {1} columns" },
    
     };
}
