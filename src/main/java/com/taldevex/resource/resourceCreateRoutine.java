/*
 * Holds the English labels and messages for a wizard that builds SQL procedures and functions. A
 * first page chooses the routine type, and then each path has its own page texts: SP2 to SP4 for
 * procedures and F2 to F5 for functions, where F3 is an extra page for the return type and its
 * size. Labels that both paths can use, such as the parameter grid headers TableColNames_Name
 * through TableColNames_Scale and the Add and Delete buttons, carry no SP or F prefix. Callers
 * reach every entry through the standard ResourceBundle lookup by key, and a key not listed here
 * raises MissingResourceException unless a parent bundle supplies it.
 */
package com.taldevex.resource;

/**
 * This class defines the resource strings that are used in the
 * creating an SQL Routine. The user generally selects a function
 * or a procedure to creaate. Based on his selection the
 * array of messages within this class will define the
 * correct strings for places his or her eye is focused .
 *
 */

public class resourceCreateRoutine extends java.util.ListResourceBundle {
    /**
     * Returns the same static array on every call, and ListResourceBundle reads it when the bundle
     * first needs a key. A bundle for another locale would be a class with this name plus a locale
     * suffix, and its entries would take precedence over these.
     */
    public java.lang.Object[][] getContents() {
        // Strings with {0}, such as MSG_Procedure_Created_OK, are returned raw for the caller to
        // format; with the argument S.P1 that one gives PROCEDURE " S.P1 " CREATED OK, keeping the
        // spaces inside the quotes. The multi-line page texts contain their own \n breaks, so line
        // ends are fixed here and not by the display. MSG_Label_Return_Type ends in six spaces
        // that pad whatever follows it, and F_ReturnType_Size shows the size in the form
        // length,scale.
        return routineWizardStrings;
    }

    // locale-specific resources
    static final Object[][] routineWizardStrings = {
        { "Main_Title_Wizard", "Wizard..." },
        { "R_Message",
            "This wizard helps you to create SQL Routines\n" +
            "(Procedures and Functions) supported by PointBase.\n" +
            " Please select the type of routine you want to create." },
        { "SP2_Message", 
            "Please specify the parameters for the Procedure. Specify .\n" +
            "procedure name below in the name text And Specify information \n" +
            "about a Java method for procedures in the External Body Text. The \n" +
            "full path (package, class, and method) of the name needs to be \n" +
            "specified, as in for example: companyname.dbapps::chengmgr" },
        { "SP3_Message",
            "Parameters are variables used to hold input and \n" +
            " output values required by the procedure. \n" + "You can add, and delete items." },
        { "SP4_Message",
            "Below is the Procedure that will be created. \n" +
            "Make sure you have the correct parameters. If not, \n" +
            " press Back Button to correct the Parameters. \n" +
            "If yes, Press Finish Button to create the procedure" },
        { "F2_Message",
            "Please specify the parameters for the Functions. Specify .\n" +
            "function name below in the name text And Specify information \n" +
            "about a Java method for procedures in the External Body Text. The \n" +
            "full path (package, class, and method) of the name needs to be \n" +
            "specified, as in for example: companyname.dbapps::chengmgr" },
        { "F3_Message", 
            "Select the return type for the Function you  \n" +
            " want to create. Also specify the length of the return. \n" +
            "type where it applies." },
        { "F4_Message",
            "Parameters are variables used to hold input \n" +
            " values required by function. \n" + "You can add, and delete items." },
        { "F5_Message",
            "Below is the Function that will be created. \n" +
            "Make sure you have the correct parameters. If not, \n" +
            " press Back Button to correct the Parameters. \n" +
            "If yes, Press Finish Button to create the procedure" },
        { "RadioButton_Procedures", "Procedures" },
        { "RadioButton_Functions", "Functions" },
        { "BorderTitle_SQLRoutines", "SQL Routines" },
        { "SP_ProcedureName", "<schema_name>.<procedure_name>:" },
        { "SP_ProcedureName_Title", "Procedure Name" },
        { "SP_ExternalName", "External Name:" },
        { "SP_ExternalName_Title", "External Body" },
        { "SP_Parameters_Columns_Title", "Parameters/Columns" },
        { "TableColNames_Name", "Name" },
        { "TableColNames_SQLType", "SQL Type" },
        { "TableColNames_Type", "Type" },
        { "TableColNames_Length", "Length" },
        { "TableColNames_Scale", "Scale" },
        { "TableButton_Add", "Add" },
        { "TableButton_Delete", "Delete" },
        { "SP_GeneratedStoredProcedure_Title", "Generated Stored Procedure" },
        { "F_FunctionName", "<schema_name>.<function_name>:" },
        { "F_FunctionName_Title", "Function Name" },
        { "F_Externalname", "External Name:" },
        { "F_ExternalBody_Title", "External Body" },
        { "F_ReturnType_Title", "Return Type" },
        { "F_ReturnType_Size", "Size:<length,scale>" },
        { "F_ReturnType_Size_Title", "Size" },
        { "F_Parameter_Column_Title", "Parameters/Columns" },
        { "F_GeneratedFunction_Title", "Generated Function" },
        { "TableSQLType_Combo_ToolTip", "Click for SQL Types" },
        { "TableSQLType_Header_ToolTip", "Click SQL Type to see a list of choices" },
        { "TableParameterType_Combo_ToolTip", "Click for Parameter Type IN, OUT, IN/OUT" },
        { "Main_Title_Procedure", "Create Procedure Wizard.." },
        { "Main_Title_Function", "Create Function Wizard.." },
        { "MSG_Deleted_Sucessful", "Deleted::OK." },
        { "MSG_No_Rows_To_Delete", "No row to delete from the above table." },
        { "MSG_Please_Select_A_Row", "Please select a row from the table." },
        { "MSG_Create_Function", "FUNCTION CREATED" },
        { "MSG_Create_Procedure", "PROCEDURE CREATED" },
        { "MSG_Label_Return_Type", "Return Type:      " },
        { "MSG_Procedure_Created_OK", "PROCEDURE \" {0} \" CREATED OK" },
        { "MSG_Function_Created_OK", "FUNCTION \" {0} \" CREATED OK" },
        };
}
