/*
 * Supplies the console's English text for its windows, menus, buttons, dialogs, status lines and
 * output file headings, as a list-based resource bundle. Its one method hands the Java resource
 * framework a static table of key and value pairs. The framework copies that table into its own
 * lookup map the first time any key is requested, and answers every later lookup from that map.
 * Callers fetch text by key. A value with {0}, {1} markers has numbered slots for arguments that
 * the caller supplies when the text is formatted.
 */
package com.taldevex.resource;

import java.util.ListResourceBundle;

/**
 * Base bundle for the name com.taldevex.resource.resourceConsole. By ResourceBundle naming rules,
 * a class with the same name plus a locale suffix, such as resourceConsole_fr, would be chosen
 * ahead of this one for that locale and would fall back to this one for any key it lacks. Because
 * it extends ListResourceBundle, only getContents has to be written; key lookup and key listing
 * come from the superclass.
 */
public class resourceConsole extends ListResourceBundle {
	/**
	 * Returns the contents of this ListResourceBundle.
	 * <p>
	 *
	 * @return the contents of this ListResourceBundle.
	 */
	public Object[][] getContents() {
		// Hands back the shared static array itself, so the superclass reads every row as written.
		// ListResourceBundle puts the rows into a hash map in array order, so when a key occurs
		// twice the later row wins. MSG_Usage, for example, appears first as the short DESCRIBE
		// syntax message and later as the long command-line usage text, so a lookup of MSG_Usage
		// yields the long text. A null key or value in any row would make that first load throw
		// NullPointerException.
		return messageTable;
	}

	/**
	 * Each inner array is one pair: element 0 is the String key and element 1 is its String value.
	 * Row order matters only for repeated keys. The key prefixes group the entries: DISP_ for
	 * system information, BUTTON_ for buttons, MENU_ and MENU_ITEM_ for labels, MENU_ITEM_TOOLTIP_
	 * for tooltips, and MSG_, ERR_, TITLE_ and INFO_ for dialog and status text. An _HK suffix
	 * holds the single-letter mnemonic for the label of the same name. The final modifier fixes
	 * only the reference, and changes made to rows after the superclass has built its map are not
	 * seen through the bundle.
	 */
	static final Object[][] messageTable =
	{

/********************************************/
/* Console - display messages  */
/********************************************/
    //FOR General display properties
    {"DISP_Version",                            "Version: {0}"                                                    },  //{0} is version number
    {"DISP_Evaluation_Version",                 "Evaluation Version: {0}"                                         },  //{0} is Evaluation Version
    {"DISP_OS",                                 "Operating System: {0} {1}"                                       },
    {"DISP_JavaSystem",                         "Java System: {0} {1}"                                            },
    {"DISP_Driver",                             "Driver: {0}"                                                     },
    {"DISP_Database",                           "Database: {0}"                                                   },
    {"DISP_Username",                           "Username: {0}"                                                   },
    {"DISP_Contact",                            "Contact: "                                                       },
    {"DISP_Contact_International",              "International: "                                                 },

/********************************************/
/* Console - button messages  */
/********************************************/
    {"BUTTON_Open",                             "Open..."                                                         },  //button Open on SQL Commands.
    {"BUTTON_Save",                             "Save..."                                                         },  //button Save on SQL Commands.
    {"BUTTON_Export",                           "Export..."                                                       },  //button Export on SQL.
    {"BUTTON_Import",                           "Import..."                                                       },  //button Import on SQL.
    {"BUTTON_Cut",                              "Cut"                                                             },  //button Cut on SQL Commands.
    {"BUTTON_Copy",                             "Copy"                                                            },  //button Copy on SQL Commands.
    {"BUTTON_Paste",                            "Paste"                                                           },  //button Paste on SQL Commands.
    {"BUTTON_Execute",                          "Execute"                                                         },  //button Execute on SQL Commands.
    {"BUTTON_ExecuteUpdatableOutput",           "Updatable Output"                                                },  //button UPDATABLE OUTPUT
    {"BUTTON_ExecuteAll",                       "Execute All"                                                     },  //button Execute All on SQL Commands.
    {"BUTTON_Commit",                           "Commit"                                                          },  //button Commit on SQL Commands.
    {"BUTTON_Rollback",                         "Rollback"                                                        },  //button Rollback on SQL Commands.
    {"BUTTON_Help",                             "Help Topics..."                                                  },  //button HELP.

/********************************************/
/* Console - menu and menu items bar */
/********************************************/

    {"MENU_File",                               "File"                                                            },  // File MENU.
    {"MENU_File_HK",                            "F"                                                               },  // File MENU's mnemonic

    // menu items
        // File
        {"MENU_ITEM_Open",                          "Open..."                                                         },  // Open menu
        {"MENU_ITEM_Open_HK",                       "O"                                                               },  // Open menu mnemonic
        {"MENU_ITEM_TOOLTIP_Open",                  "Opens a script file"                                             },  // Open menu ToolTip
        {"MENU_ITEM_Save",                          "Save..."                                                         },  // Save menu
        {"MENU_ITEM_Save_HK",                       "S"                                                               },  // Save menu mnemonic
        {"MENU_ITEM_TOOLTIP_Save",                  "Saves a script file"                                             },  // Save menu ToolTip
        {"MENU_ITEM_SaveAs",                        "Save As"                                                         },  // Save As menu
        {"MENU_ITEM_SaveAs_HK",                     "A"                                                               },  // Save As menu mnemonic
        {"MENU_ITEM_TOOLTIP_SaveAs",                "Saves under a different name"                                    },  // Save As menu ToolTip
        {"MENU_ITEM_SaveAsOutput",                  "Output..."                                                         },  // SaveAs Output menu
        {"MENU_ITEM_SaveAsOutput_HK",               "O"                                                               },  // SaveAs Output menu mnemonic
        {"MENU_ITEM_TOOLTIP_SaveAsOutput",          "Saves the output."                                               },  // SaveAs Output menu ToolTip
        {"MENU_ITEM_SaveAsInput",                   "Input..."                                                          },  // SaveAs Input menu
        {"MENU_ITEM_SaveAsInput_HK",                "I"                                                               },  // SaveAs Input menu mnemonic
        {"MENU_ITEM_TOOLTIP_SaveAsInput",           "Saves the input."                                                },  // SaveAs Input menu ToolTip

        {"MENU_ITEM_Export",                        "Export..."                                                         },  // Export menu
        {"MENU_ITEM_Export_HK",                     "P"                                                               },  // Export menu mnemonic
        {"MENU_ITEM_TOOLTIP_Export",                "Export data from a query to a file."                             },  // Export menu ToolTip

        {"MENU_ITEM_Import",                        "Import..."                                                         },  // Import menu
        {"MENU_ITEM_Import_HK",                     "M"                                                               },  // Import menu mnemonic
        {"MENU_ITEM_TOOLTIP_Import",                "Import data from a file into a table."                           },  // Import menu ToolTip
        {"MENU_ITEM_Print",                         "Print..."                                                        },  // Print menu
        {"MENU_ITEM_Print_HK",                      "P"                                                               },  // Print menu mnemonic
        {"MENU_ITEM_TOOLTIP_Print",                 "Print the input."                                                },  // Print menu ToolTip
        {"MENU_ITEM_PrintOutput",                   "Print Output..."                                                 },  // Print Output menu
        {"MENU_ITEM_PrintOutput_HK",                "R"                                                               },  // Print Output menu mnemonic
        {"MENU_ITEM_TOOLTIP_PrintOutput",           "Print the output window result set."                             },  // Print Output menu ToolTip
        {"MENU_ITEM_Exit",                          "Exit..."                                                         },  // Exit menu
        {"MENU_ITEM_Exit_HK",                       "X"                                                               },  // Exit menu mnemonic
        {"MENU_ITEM_TOOLTIP_Exit",                  "Exits DataVault Console"                                         },  // Exit menu ToolTip
    {"MENU_Edit",                               "Edit"                                                            },  // Edit MENU.
    {"MENU_Edit_HK",                             "E"                                                               },  // Edit MENU's mnemonic

        // Edit
        {"MENU_ITEM_Undo",                          "Undo"                                                            },  // Undo menu
        {"MENU_ITEM_Undo_HK",                       "U"                                                               },  // Undo menu mnemonic
        {"MENU_ITEM_TOOLTIP_Undo",                  "Undo Typing"                                                     },  // Undo menu ToolTip
        {"MENU_ITEM_Redo",                          "Redo"                                                            },  // Redo menu
        {"MENU_ITEM_Redo_HK",                       "R"                                                               },  // Redo menu mnemonic
        {"MENU_ITEM_TOOLTIP_Redo",                  "Redo Typing"                                                     },  // Redo menu ToolTip
        {"MENU_ITEM_Cut",                           "Cut"                                                             },  // Cut menu
        {"MENU_ITEM_Cut_HK",                        "T"                                                               },  // Cut menu mnemonic
        {"MENU_ITEM_TOOLTIP_Cut",                   "Cut a selection and put it on the clipboard."                                           },  // Cut menu ToolTip
        {"MENU_ITEM_Copy",                          "Copy"                                                            },  // Copy menu
        {"MENU_ITEM_Copy_HK",                       "C"                                                               },  // Copy menu mnemonic
        {"MENU_ITEM_TOOLTIP_Copy",                  "Copy a selection and put it on the clipboard."                                          },  // Copy menu ToolTip
        {"MENU_ITEM_Paste",                         "Paste"                                                           },  // Paste menu
        {"MENU_ITEM_Paste_HK",                      "P"                                                               },  // Paste menu mnemonic
        {"MENU_ITEM_TOOLTIP_Paste",                 "Paste a selection from the clipboard."                                           },  // Paste menu ToolTip
        {"MENU_ITEM_SelectAll",                     "Select All"                                                      },  // Select All menu
        {"MENU_ITEM_SelectAll_HK",                  "S"                                                               },  // Select All menu mnemonic
        {"MENU_ITEM_TOOLTIP_SelectAll",             "Select the entire script."                                      },  // Select All menu ToolTip

    {"MENU_SQL",                                "SQL"                                                             },  // SQL Commands MENU.
    {"MENU_SQL_HK",                             "Q"                                                               },  // SQL Commands MENU's mnemonic
        {"MENU_Execute",                            "Execute"                                                         },  // Execute menu
        {"MENU_Execute_HK",                         "E"                                                               },  // Execute menu mnemonic
        {"MENU_ITEM_TOOLTIP_Execute",               "Execute the current SQL Command."                                },  // Execute menu ToolTip
        {"MENU_ITEM_ExecuteOutput",                 "SQL"                                                             },  // Execute output menu
        {"MENU_ITEM_ExecuteOutput_HK",              "S"                                                               },  // Execute output menu mnemonic
        {"MENU_ITEM_TOOLTIP_ExecuteOutput",         "Execute the current SQL command."                                },  // Execute output menu ToolTip
        {"MENU_ITEM_ExecuteUpdatableOutput",        "Updatable Output"                                                     },  // Execute UpdatableOutput menu
        {"MENU_ITEM_ExecuteUpdatableOutput_HK",     "U"                                                               },  // Execute UpdatableOutput menu mnemonic
        {"MENU_ITEM_TOOLTIP_ExecuteUpdatableOutput", "Execute the current SQL command with updatable output."          },  // Execute UpdatableOutput menu ToolTip
        {"MENU_ITEM_ExecuteAll",                    "Execute All"                                                     },  // Execute All menu
        {"MENU_ITEM_ExecuteAll_HK",                 "A"                                                               },  // Execute All menu mnemonic
        {"MENU_ITEM_TOOLTIP_ExecuteAll",            "Execute the entire script."                                     },  // Execute All menu ToolTip
        {"MENU_ITEM_Commit",                        "Commit"                                                          },  // Commit menu
        {"MENU_ITEM_Commit_HK",                     "C"                                                               },  // Commit menu mnemonic
        {"MENU_ITEM_TOOLTIP_Commit",                "Make changes permanent in the database."                         },  // Commit menu ToolTip
        {"MENU_ITEM_Rollback",                      "Rollback"                                                        },  // Rollback menu
        {"MENU_ITEM_Rollback_HK",                   "R"                                                               },  // Rollback menu mnemonic
        {"MENU_ITEM_TOOLTIP_Rollback",              "Undo any changes made to the database since the last commit."         },  // Rollback menu ToolTip
        {"MENU_ITEM_TimingMode",                    "Timing Mode"                                                     },  // Timing Mode menu
        {"MENU_ITEM_TimingMode_HK",                 "M"                                                               },  // Timing Mode menu mnemonic
        {"MENU_ITEM_TOOLTIP_TimingMode",            "Time each SQL command."                                          },  // Timing Mode menu ToolTip
        // Optimizer Analysis mode
        {"MENU_ITEM_OAMode",                        "Optimizer Analysis Mode"                                         },  // OA Mode menu
        {"MENU_ITEM_OAMode_HK",                     "P"                                                               },  // OA Mode menu mnemonic
        {"MENU_ITEM_TOOLTIP_OAMode",                "Show the optimizer plan for query expressions."                   },  // OA Mode menu ToolTip
        {"MENU_ITEM_TOOLTIP_StopOnError",           "Stop On Error while ecuting the script."                          },
        {"MENU_ITEM_StopOnError",                   "Stop On Error"                                                    },
        {"MENU_ITEM_StopOnError_HK",                "O"                                                               },
        {"MENU_ITEM_AutoCommit",                    "Auto Commit"                                                     },  // Auto Commit menu
        {"MENU_ITEM_AutoCommit_HK",                 "U"                                                               },  // Auto Commit menu mnemonic
        {"MENU_ITEM_TOOLTIP_AutoCommit",            "Commit every SQL command."                                       },  // Auto Commit menu ToolTip

    {"MENU_DBA",                                "DBA"                                                             },  // DBA MENU.
    {"MENU_DBA_HK",                             "D"                                                               },  // DBA MENU's mnemonic
        {"MENU_CREATE",                             "Create"                                                          },  // Create sub menu
        {"MENU_DROP",                               "Drop"                                                            },  // Drop sub menu
        {"MENU_GRANT",                              "Grant"                                                           },  // Grant sub menu.
        {"MENU_REVOKE",                             "Revoke"                                                          },  // Revoke sub menu.
        {"MENU_ALTER",                              "Alter"                                                           },  // Alter sub menu.
            {"MENU_ITEM_Role",                          "Role..."                                                           },  // Role menu item.
            {"MENU_ITEM_Role_HK",                       "R"                                                               },  // Role menu item mnemonic
            {"MENU_ITEM_Privilege",                     "Privilege..."                                                      },  // Privilege menu item.
            {"MENU_ITEM_Privilege_HK",                  "P"                                                               },  // Privilege menu item mnemonic
            {"MENU_ITEM_TOOLTIP_AlterUser",             "Alter User's password or default role"                           },
            {"MENU_ITEM_TOOLTIP_AlterTable",            "Alter Table columns or constraints."                             },
            {"MENU_ITEM_TOOLTIP_GrantPrivilege",        "Grant privilege(s) to Grantee(s)."                              },  // Grant Privilege menu ToolTip
            {"MENU_ITEM_TOOLTIP_RevokePrivilege",       "Revoke privilege(s) from Grantee(s)."                           },  // Revoke Privilege menu ToolTip
            {"MENU_ITEM_TOOLTIP_GrantRole",             "Grant role(s) to Grantee(s)."                                   },  // Grant Role menu ToolTip
            {"MENU_ITEM_TOOLTIP_RevokeRole",            "Revoke role(s) from Grantee(s)."                                },  // Revoke Role menu ToolTip
            {"MENU_ITEM_Trigger",                       "Trigger..."                                                           },  // Create Trigger menu
            {"MENU_ITEM_Trigger_HK",                    "G"                                                               },  // Create Trigger menu mnemonic
            {"MENU_ITEM_TOOLTIP_CreateTrigger",         "Create a Trigger."                                              },  // Create Trigger menu ToolTip
            {"MENU_ITEM_TOOLTIP_DropTrigger",           "Drop Trigger(s)."                                               },  // Drop Trigger menu ToolTip
            {"MENU_ITEM_TOOLTIP_CreateRole",            "Create a Role."                                                 },  // Create Role menu ToolTip
            {"MENU_ITEM_TOOLTIP_DropRole",              "Drop Role(s)."                                                  },  // Drop Role menu ToolTip
            {"MENU_ITEM_Table",                         "Table..."                                                            },  // Create Table menu
            {"MENU_ITEM_Table_HK",                      "T"                                                               },  // Create Table menu mnemonic
            {"MENU_ITEM_TOOLTIP_CreateTable",           "Create a Table."                                               },  // Create Table menu ToolTip
            {"MENU_ITEM_TOOLTIP_DropTable",             "Drop Table(s)."                                                 },  // Drop Table menu ToolTip
            {"MENU_ITEM_Routine",                         "Routine..."                                                           },  // Create Routine menu
            {"MENU_ITEM_Routine_HK",                      "O"                                                              },  // Create Routine menu mnemonic
            {"MENU_ITEM_TOOLTIP_CreateRoutine",           "Create a Routine."                                               },  // Create Routine menu ToolTip
            {"MENU_ITEM_TOOLTIP_DropRoutine",             "Drop Routine(s)."                                                 },  // Drop Routine menu ToolTip
            {"MENU_ITEM_Index",                         "Index..."                                                            },  // Create Index menu
            {"MENU_ITEM_Index_HK",                      "N"                                                               },  // Create Index menu mnemonic
            {"MENU_ITEM_TOOLTIP_CreateIndex",           "Create an Index."                                               },  // Create Index menu ToolTip
            {"MENU_ITEM_TOOLTIP_DropIndex",             "Drop Index(s)."                                                 },  // Drop Index menu ToolTip
            {"MENU_ITEM_User",                          "User..."                                                           },  // Create User menu
            {"MENU_ITEM_User_HK",                       "U"                                                               },  // Create User menu mnemonic
            {"MENU_ITEM_TOOLTIP_CreateUser",            "Create a User."                                                 },  // Create User menu ToolTip
            {"MENU_ITEM_TOOLTIP_DropUser",              "Drop User(s)."                                                  },  // Drop User menu ToolTip
            {"MENU_ITEM_Schema",                        "Schema..."                                                            },  // Create Schema menu
            {"MENU_ITEM_Schema_HK",                     "S"                                                               },  // Create Schema menu mnemonic
            {"MENU_ITEM_TOOLTIP_CreateSchema",          "Create Schema."                                                 },  // Create Schema menu ToolTip
        {"MENU_ITEM_NewDatabase",                   "New Database..."                                                 },  // New Database menu
        {"MENU_ITEM_NewDatabase_HK",                "A"                                                               },  // New Database menu mnemonic
        {"MENU_ITEM_TOOLTIP_CreateNewDatabase",     "Create a new database."                                          },  // New Database menu ToolTip
        {"MENU_ITEM_DatabaseProp",                  "Database Properties..."                                              },
        {"MENU_ITEM_DatabaseProp_HK",               "P"                                                               },
        {"MENU_ITEM_TOOLTIP_DatabaseProp",          "Configure the Database Settings."                                },
        {"MENU_ITEM_Updates",                       "Check for software updates..."                                   },
        {"MENU_ITEM_TOOLTIP_Updates",               "Contact DataVault to determine if there are any software updates."                 },
        {"MENU_ITEM_Unload",                        "Unload Database As..."                                           },  // Unload Database menu
        {"MENU_ITEM_Unload_HK",                     "U"                                                               },  // Unload Database menu mnemonic
        {"MENU_ITEM_TOOLTIP_Unload",                "Unload the database to a file."                                  },  // Unload Database menu ToolTip
        {"MENU_ITEM_Connect",                       "Connect to Database..."                                             },  // Connect to Database menu
        {"MENU_ITEM_Connect_HK",                    "N"                                                               },  // Connect to Database menu mnemonic
        {"MENU_ITEM_TOOLTIP_Connect",               "Connect to database."                                            },  // Connect to Database ToolTip
        {"MENU_ITEM_Disconnect",                    "Disconnect from Database"                                        },  // Disconnect from Database menu
        {"MENU_ITEM_Disconnect_HK",                 "D"                                                               },  // Disconnect from Database menu mnemonic
        {"MENU_ITEM_TOOLTIP_Disconnect",            "Disconnect From Database"                                        },  // Disconnect from Database menu ToolTip
        {"MENU_ITEM_OutputFile",                    "Save results in file"                                            },  // Output to file menu
        {"MENU_ITEM_OutputFile_HK",                 "F"                                                               },  // Output to file menu mnemonic
        {"MENU_ITEM_TOOLTIP_OutputFile",            "Save the output to a specified file"                             },  // Output to file menu ToolTip
        {"MENU_ITEM_Refresh",                       "Refresh Catalog"                                                 },  // Refresh catalog menu
        {"MENU_ITEM_Refresh_HK",                    "G"                                                               },  // Refresh catalog menu mnemonic
        {"MENU_ITEM_TOOLTIP_Refresh",               "Refreshes the catalog."                                          },  // Refresh Catalog menu ToolTip

    {"MENU_Result",                             "Result"                                                          },  // Result MENU.
    {"MENU_Result_HK",                          "L"                                                               },  // Result MENU's mnemonic

        // Result
        {"MENU_ITEM_ResultCopy",                    "Copy"                                                            },  // Copy menu
        {"MENU_ITEM_ResultCopy_HK",                 "C"                                                               },  // Copy menu mnemonic
        {"MENU_ITEM_TOOLTIP_ResultCopy",            "Copy the selected Result"                                        },  // Copy menu ToolTip
        {"MENU_ITEM_ResultSelectAll",               "Select All"                                                      },  // Select All menu
        {"MENU_ITEM_ResultSelectAll_HK",            "A"                                                               },  // Select All menu mnemonic
        {"MENU_ITEM_TOOLTIP_ResultSelectAll",       "Select all from the Result"                                     },  // Select All from Result menu ToolTip

    {"MENU_FAVORITES",                          "Favorites"                                                       },  // Favorites Menu
    {"MENU_FAVORITES_HK",                       "V"                                                               },  // Favorites Menu mnemonic
        // Favorites
        {"MENU_ITEM_Add_To_Favorites",              "Add to Favorites"                                                },  // Add to Favorites menu
        {"MENU_ITEM_Add_To_Favorites_HK",           "A"                                                               },  // Add to Favorites menu mnemonic
        {"MENU_ITEM_TOOLTIP_Add_To_Favorites",      "Add the SQL Command to Favorites"                                },  // Add to Favorites menu ToolTip
        {"MENU_ITEM_Organize_Favorites",            "Organize Favorites"                                              },  // Organize Favorites menu
        {"MENU_ITEM_Organize_Favorites_HK",         "O"                                                               },  // Organize Favorites menu mnemonic
        {"MENU_ITEM_TOOLTIP_Organize_Favorites",    "Organize your favorite list"                                     },  // Organize Favorites menu ToolTip
        {"MENU_View_Favorites",                     "Get Favorite"                                                    },  // Get Favorite menu
        {"MENU_View_Favorites_HK",                  "G"                                                               },  // Get Favorite menu mnemonic
    {"MENU_History",                            "History"                                                         },  // History Menu
    {"MENU_History_HK",                         "H"                                                               },  // History Menu mnemonic
    {"MENU_Window",                             "Window"                                                             },  // window MENU.
    {"MENU_Window_HK",                          "W"                                                               },  // window MENU's mnemonic
        // window
        {"MENU_ITEM_ClearInput",                       "Clear Input"                                                      },  // Clear menu
        {"MENU_ITEM_ClearInput_HK",                    "C"                                                               },  // Clear menu mnemonic
        {"MENU_ITEM_TOOLTIP_ClearInput",               "Clear the input window."                                           },  // Clear menu ToolTip
        {"MENU_ITEM_ClearOutput",                   "Clear Output"                                                    },  // Clear Output menu
        {"MENU_ITEM_ClearOutput_HK",                "O"                                                               },  // Clear Output menu mnemonic
        {"MENU_ITEM_TOOLTIP_ClearOutput",           "Clear the output window."                                        },  // Clear Output menu ToolTip
        {"MENU_ITEM_ToolBar",                       "Tool Bar"                                                        },  // Tool Bar menu
        {"MENU_ITEM_ToolBar_HK",                    "T"                                                               },  // Tool Bar  menu mnemonic
        {"MENU_ITEM_TOOLTIP_ToolBar",               "Toggle the tool Bar On/Off."             },  // Tool Bar menu ToolTip
    {"MENU_Tools",                            "Tools"                                                           },  // Tools sub MENU.
    {"MENU_Tools_HK",                         "T"                                                               },  // Tools sub MENU's mnemonic
        {"MENU_ITEM_PerfMonitor",                   "Performance Monitor"                                             },  // Performance Monitor menu.
        {"MENU_ITEM_PerfMonitor_HK",                "P"                                                               },  // Performance Monitor menu mnemonic
        {"MENU_ITEM_TOOLTIP_PerfMonitor",           "Displays the Performance Monitor tool."                          },  // Performance Monitor menu ToolTip

    {"MENU_Help",                              "Help"                                                            },  // Help MENU.
    {"MENU_Help_HK",                            "H"                                                               },  // Help MENU's mnemonic
        // Help
        {"MENU_ITEM_HelpTopics",                   "Help Topics..."                                                   },  // Help Topics menu
        {"MENU_ITEM_HelpTopics_HK",                "H"                                                               },  // Help Topics menu mnemonic
        {"MENU_ITEM_TOOLTIP_HelpTopics",           "Displays the help system."                                         },  // Help Topics menu ToolTip
        {"MENU_ITEM_ShowSystem",                    "Show System... "                                                 },  // Show System information menu
        {"MENU_ITEM_ShowSystem_HK",                 "S"                                                               },  // Show System information menu mnemonic
        {"MENU_ITEM_TOOLTIP_ShowSystem",            "Shows System Information. "},
        {"MENU_ITEM_About",                        "About {0}"                                                 },  // About menu.
        {"MENU_ITEM_About_Title",                  "About {0}"                                                },  // About {0} Title.
        {"MENU_ITEM_About_HK",                      "A"                                                               },  // About menu mnemonic
        {"MENU_ITEM_TOOLTIP_About",                 "About {0}"                                                 },  // About menu ToolTip
   {"INFO_DocNotAvailable",                    "Check documentation.home parameter in Pointbase.ini. It should be documentation.home=<Install_dir>/docs/embedded. Restart Console after setting the parameter."    },
   {"INFO_Disconnect",                                "Are you sure you want to disconnect from the database?"            },  // Disconnect information
   {"INFO_TITLE_Disconnect",                    "DataVault - Disconnect"},  // Disconnect Information Title.
   {"MSG_Enter_SQL_Command",                           "Enter SQL Commands"                                            }, 
   {"TITLE_Message",                                "Message"                                                                            }, 
   {"MSG_JDK_Printing_Err",                             "You need JDK 1.2 or higher to perform Printing"                                }, 
   {"MSG_Disconnecting",                        "Disconnecting..."                                                         }, 
   {"MSG_Commit_OK",                                    "Commit OK"                                                                         }, 
   {"MSG_Rollback_OK",                                  "Rollback OK"                                                                       }, 
   {"ERR_Invalid_Copy_Sel",                     "Invalid Copy Selection: Please select from the result ."      }, 
   {"ERR_Invalid_Result",                       "Invalid Result: No Result to Select from. "                   }, 
   {"TITLE_Delete",                                     "DELETE..."                                                                         }, 
   {"TITLE_Drop",                                     "DROP..."                                                                         }, 
   {"MSG_Delete_Plan_Info" ,                            "Do you want to DELETE any existing optimizer plan information?"    }, 
   {"MSG_Delete_Plan_Table",                            "Do you want to DROP tables used for plan information. Press YES to drop or press NO to keep those tables for future use. ?"    }, 
   {"MSG_PB_Upgrade" ,                          "The console will be disconnected from the database. Would you like to proceed with the Software upgrade?"    }, 
   {"TITLE_PB_Upgrade",                  "DataVault - Upgrade"    },
   {"MSG_Unload_Database",                                   "Unload Database to..."                                    }, 
   {"MSG_Connecting",                           "Connecting to Database, {0} *** PLEASE WAIT ***"   }, 
   {"MSG_Not_Connected",                  " - NOT CONNECTED"                                                 }, 
   {"ERR_DisConnecting" ,                       "Exception while disconnecting:"                                }, 
   {"MSG_Creating",                             "Creating new Database, {0} *** PLEASE WAIT ***"    }, 
   {"MSG_Loading",                              "Loading help, please wait..."                                 }, 
   {"TITLE_PB_Console_Help",                  "DataVault Console Help"},
   {"MSG_Help_Loaded",                                  "OK Help loaded, Ready"                                        }, 
   {"MSG_Help_Not_Loaded",                              "OK Help not loaded, Ready"                                     }, 
   {"MSG_Unload_Database",                              "Unload Database to..."                                        }, 
   {"MSG_Table_Unloaded",                  " Table(s) Unloaded."                                             }, 
   {"TITLE_Save_SQL_Script",                         "Save SQL script"                                              }, 
   {"MSG_File_Saved",                                   "OK File Saved: "                                              }, 
   {"MSG_Error",                                    "ERROR: "                                                           }, 
   {"ERR_File_Not_Exist1",                      "File \"{0}\" Does not exist!"                                                }, 
   {"MSG_Opening_File",                           "Opening File {0}, ****Please Wait***"                             }, 
   {"MSG_Opened_File",                          "OK Opened File  {0}, Ready"    }, 
   {"MSG_Bound_Row",                            " Bound rows..."                                                    }, 
   {"MSG_Executing" ,                    "Executing..."                                                     }, 
   {"MSG_Row_Selected_Timed_And_Compiled_Timed",  "{0} row(s) selected (Time: {1} seconds, Compile Time: {2} seconds.)"}, 
   {"MSG_Row_Selected",                        " row(s) selected"                                                 }, 
   {"MSG_Row_Affected_Timed_And_Compiled_Timed",       "OK row(s) affected (Time: {0}  seconds, Compile Time: {1} seconds)" }, 
   {"MSG_Row_Affected_Timed",  "{0} row(s) affected (Time: {1} seconds.)" }, 
   {"MSG_Row_Affected" ,                            " row(s) affected"                                                 }, 
   {"MSG_Usage",                           "USAGE: DESCRIBE SYNTAX ERROR, please specify table name.\n"                    }, 
   {"LBL_OK",                                        "OK"                                                          }, 
   {"MSG_SQL_State",                                "SQL State: {0}\n{1}"                                                   }, 
   {"TITLE_Error",                                    "ERROR"                                                               }, 
   {"MSG_No_Script_Found",                      "No Script found to execute. Load a script to perform Execute All"    }, 
   {"", ""                     }, 
   {"ERR_Driver",                  " This driver \"{0}\" does not exist in your classpath.\n Make sure {1} file is present in your classpath."        }, 
   {"ERR_Driver_1",                         "You have chosen \"{0}\" Driver to connect to database. Make Sure that your classpath points to the driver you have chosen.\n To connect to the DataVault Embedded, Server database, the driver  name is: com.taldevex.jdbc.jdbcUniversalDriver"  }, 
   {"ERR_IllegalAccess",                         "IllegalAccessException" }, 
   {"ERR_Instantiation",                        "InstantiationException"}, 
   {"ERR_UnsupportedLookAndFeel",                 "UnsupportedLookAndFeelException"}, 
   {"MSG_Executing" ,                    "Executing..."                    }, 
   {"MSG_Time",                            "OK (Time: {0} seconds.)"            }, 
   {"MSG_OK_Succedded"    ,                        "OK SUCCEEDED"                            }, 
   {"TITLE_Success",                        "SUCCESS"                                            }, 
   {"MSG_Succedded",                            " SUCCEEDED "                                    }, 
   {"MSG_Row_Selected_Timed",  "{0} row(s) selected (Time: {1} seconds.)"        }, 
   {"MSG_Row_Selected",                        " row(s) selected"                        }, 
   {"MSG_PrintingError",                                "Printing error: "                                        }, 
   {"TITLE_Database_Properties",                        "Database Properties - {0}"                               }, 
   {"LABEL_Property",                                   "Property"                                                }, 
   {"LABEL_Value",                                      "Value"                                                   }, 
   {"BUTTON_Cancel",                                    "Cancel"                                                  }, 
   {"MSG_No_Printer",                                   "no printer is available"                                 }, 
   {"MSG_PrintGraphics_NULL",                                "PrintGraphics was null!"                                        },
   {"MSG_PrintJob_NULL",                                "PrintJob was null!"                                        },
   {"TITLE_New_User",                         "New User..." }, 
   {"TITLE_New_Role",                         "New Role..." }, 
   {"MSG_Enter_UserName",                   "Enter User Name:"         }, 
   {"MSG_Enter_RoleName",               "Enter Role Name:"                    }, 
   {"MSG_Enter_GrantorName",            "Enter Grantor Name:"     }, 
   {"MSG_Enter_UserPassword",                 "Enter User Password:"}, 
   {"TITLE_New_Schema",                         "New Schema..."    }, 
   {"MSG_Enter_SchemaName",               "Enter Schema Name:"    }, 
   {"TITLE_New_Table",                         "New Table..."    }, 
   {"MSG_Enter_TableName",               "Enter Table Name:"    }, 
   {"LIST_ITEM_NonUnique",               "NON UNIQUE"             }, 
   {"LIST_ITEM_Unique",                     "UNIQUE"         }, 
   {"TITLE_New_Index",                         "New Index..."    }, 
   {"MSG_Enter_IndexName",               "Enter Index Name:"             }, 
   {"MSG_Pick_to_Index",               "Pick Table to Index:"             }, 
   {"MSG_Enter_IndexColumn",                  "Enter Index Columns:"         }, 
   {"MSG_Enter_IndexType",               "Enter Index Type:"             }, 
   {"MSG_JVM_Version_Err",                          "!!!WARNING: Swing must be run with a 1.1.2 or higher version VM!!!" },
   {"MSG_Confirm",                              "Do you really want to exit?"                                        },
   {"TITLE_Console_Exit",      "Console - Exit"                                                },
   {"MSG_Table_Unloaded",                  " Table(s) Unloaded."                                        },
   {"MSG_Not_Connected_to_Database",             "OK Disconnected From Database: {0}, - NOT CONNECTED"},
   {"MSG_OK_Connected_To_Database",                          "OK Connected to Database: {0}, Ready"},
   {"MSG_Script_Executed" ,         "OK : Script Executed"                                         }, 
   {"History_button_Label","Clear History"},
   {"TITLE_outputFile_Type_Selection","Output File Type..."},
   {"MSG_OutputFile_Type_Selection","Please select the type in which you \n would like to save the outputFile."},
   {"ASCII_BUTTON_LABEL","ASCII"},
   {"HTML_BUTTON_LABEL","HTML"},
   {"MSG_No_Output_to_save","No Output is available to be saved"},
	{"MSG_OutputFile_Heading_report", " Report "}, 
	{"MSG_OutputFile_Heading_log", " Log "         }, 
	{"MSG_OutputFile_Heading_Date","Date: {0}"}, 
	{"MSG_OutputFile_Heading_User","Generated by User: {0}"}, 
	{"MSG_OutputFile_Heading_rows",     "Rows: {0}" }, 
	{"MSG_OutputFile_Heading_columns",  "Columns: {0}"     }, 
	{"MSG_OutputFile_Heading_query",     "Query is: {0}" }, 
	{"MSG_OutputFile_Footing_CompanyInfo", "[ Generated by: {0} : {1} from {2} Inc. http://www.vendor.example} ]"}, 
	{"MSG_OutputHtmlFile_Title","<title>HTML Report Dated: {0}</title>"},
	{"MSG_OutputHtmlFile_Heading_report", "<h1>Report</h1>" }, 
	{"MSG_OutputHtmlFile_Heading_date" , "Date: <b>{0}</b>"}, 
	{"MSG_OutputHtmlFile_Heading_User" , "Generated by User: <b>{0}</b>"}, 
	{"MSG_OutputHtmlFile_Heading_Rows" , "Rows: <b>{0}</b>" }, 
	{"MSG_OutputHtmlFile_Heading_Columns", "Columns: <b>{0}</b>"     }, 
	{"MSG_OutputHtmlFile_Heading_Query" , "Query is: <b>{0}</b>"   }, 
	{"MSG_OutputHtmlFile_Footing_CompanyInfo", "<i>[ Generated by: {0} : {1}  from {2} Inc. <a href='http://www.vendor.example'>http://www.vendor.example</a> ]</i>"  }, 
	{"JTable_Column_Header_Tooltip","Click to Sort column: {0}"},
	{"MSG_Label_Max_Rows","Max Rows"},
	{"MSG_ToolTip_Max_Rows", "Maximum number of rows to fetch."},
	{"MSG_ToolTip_TimeTaken", "Time taken for execution of statement."},
	{"MSG_ToolTip_NoOfRowsColumns", "No of Rows/Columns in the result"},
	{"Output_Tab_Label_Execute", "Execute"}, 
	{"Output_Tab_Label_ExecuteAll", "ExecuteAll" }, 
	{"Output_Tab_Label_Execute_ToolTip", "Output from Execute"},
	{"Output_Tab_Label_ExecuteAll_ToolTip", "Output from ExecuteAll"},
	{"Updatable_Output_Button_Delete","Delete Row"},
	{"Updatable_Output_Button_Insert","Insert Row"},
	{     "Updatable_Output_Button_Update",        "Update Row" },
	{     "Updatable_Output_Button_InsertNewRow", "Insert New Empty Row"},
	{      "MSG_Output_No_Row_Selected",         "No row is selected. Please select a row that you would like to delete/update"},
	{     "MSG_Output_Row_will_be_Deleted",
	"The new row in the table will \n be removed. Press OK to remove \n it or Press cancel to keep row for \n further editing"},
	{      "Unloading_Database_Please_Wait","Unloading Database, please wait...."},
	{"MSG_Update_exception_refreshRow",  "Problem occured during update {0} Would you like to refresh the row" },
	{"MSG_Delete_exception_refreshRow",    "Problem occured during delete {0} Would you like to refresh the row"},
	{"MSG_NotConnected_ToDatabase","Console is not connected to database named \"{0}\"."},
	{"Title_Save_As","Save As"},
	{"Title_Save","Save"},
	{ "Wizard_GIF", "/com/taldevex/tools/resource/wizard/consoleWizard.gif" }, 
	{"MSG_Unknown_para" , "Unknown argument: "     }, 
	{"MSG_Usage",                                  
"Usage: java com.pointbese.tools.toolsConsole -driver <driver_name> -url <database URL> [-script <input script file>] -user <user_name> -password <password> [-plugin <true or false>] [-silent <true/false>] [-spoolfile <Spool File>]\n\n\tMandatory arguments:\n\t\t-driver\t\t<driver_name>\n\t\t-url\t\t<database URL>\n\t\t-user\t\t<user_name>\n\t\t-password\t<password>\n\tOptional arguments:\n\t\t[-script\t<input script as file>]\n\t\t[-plugin\t<plugin mode true or false>]\n\t\t[-silent\t<Turn off/on the arguments info by setting true or false>]\n\t\t[-spoolfile\t<Spool File for directing the output to the specified file>]\n\nEMBEDDED:\n<driver>\tis:  com.taldevex.jdbc.jdbcUniversalDriver\n<url>\t\tis:  jdbc:pointbase:embedded:<database>[,new or ;create=<true/false/force>]\nSERVER OPTION:\n<driver>\tis:  com.taldevex.jdbc.jdbcUniversalDriver\n<url>\t\tis:  jdbc:pointbase:server://<hostname>[<:port>]/<database>[,new or ;create=<true/false/force>]"},
	{
		"MSG_File_Exists_Confirm"                           ,       "File already exists. New output will appended at the end of this file. Would you like to proceed?"},
	{  "TITLE_File_Exists"
	,       "File already Exists"},
	{       "Output_stored_in_file","Output is stored in {0}"},
};

}
