package com.taldevex.tools;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.i18n.i18nManager;
import com.taldevex.syscat.syscatStatic;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

public class toolsSQLUnloader {

	// Passes over a table: definition and data first, dependent objects second
	public static final int CONSTRAINT_PASS1 = 1;
	/**
	 * Pass 2 relies on handledIndexIds, which pass 1 fills, so every table must go through pass 1
	 * before any table goes through pass 2.
	 */
	public static final int CONSTRAINT_PASS2 = 2;

	// For unloading specific tables vs all tables
	public static final int SPECIFIC_TABLES = 1;
	public static final int ALL_TABLES = 2;
	
	toolsIObserver observer = null;
	private String sResourceBundle = "com.taldevex.resource.resourceSQLUnloader";
	private boolean bCommitOn = true;
	private boolean bPreserve = false;
	private boolean bUnloadData = true;
	
	// Hex digits used to escape characters above 127.
	static final char[] hexDigit = {
		'0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};
	
	// Variables used by prepared statement queries
	private PreparedStatement	schemaQuery;
	private PreparedStatement	tableQuery;
	private PreparedStatement	singleTableQuery;
	private PreparedStatement	indexQuery;
	private PreparedStatement	indexKeyQuery;
	private PreparedStatement	indexColumnQuery;
	private PreparedStatement	columnDefaultQuery;
	private PreparedStatement	primaryKeyQuery;
	private PreparedStatement	uniqueConstraintQuery;
	private PreparedStatement	uniqueColumnQuery;
	private PreparedStatement	checkConstraintQuery;
	// Constraint and referential constraint queries
	PreparedStatement constraintQuery;
	PreparedStatement constraintColumnQuery;
	PreparedStatement referencedTableQuery;
	PreparedStatement referencedColumnQuery;
	PreparedStatement referentialActionQuery;
	/**
	 * Keys look like "tableId.indexId", for example "12.3". Pass 1 adds them in
	 * writeUniqueConstraints and pass 2 reads them in writeIndexes. Nothing removes entries, so
	 * they build up for the life of this object.
	 */
	Vector handledIndexIds = new Vector();

	// Writing triggers
	private PreparedStatement	triggerQuery;
	private PreparedStatement	triggerColumnQuery;
	private PreparedStatement	triggerSqlQuery;
	
	// Writing privileges
	private PreparedStatement userNameQuery;
	private PreparedStatement roleNameQuery;

	
	/**
	 * Constructor for the toolsSQLUnloader class.  A second constructor is
	 * available that allows an observer object to be used for display purposes
	 * when allowing the class to operate in GUI mode.
	 *
	 * @param commitOn boolean flag to determine if SQL statements need COMMITed
	 *             after operations
	 */
	public toolsSQLUnloader(boolean commitOn) {
		// This constructor leaves the observer null, so no status messages are sent.
		bCommitOn = commitOn;
	}

	/**
	 * Constructor for the toolsSQLUnloader class which asks for an observer,
	 * an object the implements the toolsIObserver interface.  A second
	 * constructor is available that only accepts a boolean indicating the
	 * setting of commit statements determining if commit statements are to be written
	 * after operations.
	 *
	 * @param observer toolsIObserver object
	 */
	public toolsSQLUnloader(toolsIObserver observer) {
		// With this constructor, bCommitOn keeps its default of true.
		this.observer = observer;
	}

	/**
	 * Sets the preserve setting, boolean type.
	 *
	 * @param newPreserve new value for preserving the unloaded database
	 */
	public void setPreserve(boolean newPreserve) {
		// Preserve adds owner and grantor names: AUTHORIZATION on schemas, GRANTED BY on grants
		// and WITH ADMIN on roles.
		bPreserve = newPreserve;
	}

	/**
	 * Sets boolean unloadData within class.  The flag is used to turn on or off
	 * the unloading of table row data from a database.
	 *
	 * @param unloadData turn on or off the unloading of table row data from a
	 *                   database
	 */
	public void setUnloadData(boolean unloadData) {
		// With false, DDL is still written and each table is still selected for its metadata; only
		// the INSERT block with its rows is left out.
		bUnloadData = unloadData;
	}

	/**
	 * Sets up the prepared statement objects used for querying data in the
	 * database.
	 *
	 * @param conn JDBC Connection to the database
	 * @throws SQLException reporting general exceptions that occurred
	 */
	public void setUpPreparedStatements(Connection conn) throws SQLException {

		// Schema of tables everywhere (Tables)
		schemaQuery = conn.prepareStatement("select schemaname, schemaid, country, language, schemaownerid from sysschemata ");

		// Get list of objects in the schema (Tables)
		tableQuery = conn.prepareStatement("select tablename, tableid, tabletype, tableorgtype, commitbehavior, country, language, pagesize, lobpagesize from systables where schemaid = ? and tabletype !=  2 and tabletype != 3");

		// Get a single table by name (Tables)
		singleTableQuery = conn.prepareStatement("select tablename, tableid, tabletype, tableorgtype, commitbehavior, country, language, pagesize, lobpagesize from systables where schemaid = ? and tablename = ? and tabletype != 3");

		// Get the column name of all columns participating in an index (Indexes)
		indexColumnQuery = conn.prepareStatement("Select sysindexes.indextype, sysindexes.indexname, sysindexes.indexid, syscolumns.columnname from syscolumns, sysindexes, sysindexkeys where syscolumns.tableid =  ? and syscolumns.tableid=sysindexes.tableid and sysindexes.tableid=sysindexkeys.tableid and sysindexes.indexid=sysindexkeys.indexid and syscolumns.columnid=sysindexkeys.columnid order by sysindexes.indexid");

		// Get default values of the columns for a table (Tables)
		columnDefaultQuery = conn.prepareStatement("select columndefault from syscolumns where tableid = ? and columnname = ? ");

		// Get the primary key constraint associated with a primary key index (Tables and Primary Keys)
		primaryKeyQuery = conn.prepareStatement("select t3.columnname, t2.ordinalposition, t1.constraintname from systableconstraints t1, syskeyconstraintcolumns t2, syscolumns t3 where t1.schemaId = ? and t1.tableId = ? and t1.schemaid = t2.constraintschemaid and t1.tableid = t2.constrainttableid and t1.constraintid = t2.constraintid and t2.constrainttableid = t3.tableid and t2.columnid = t3.columnid and t1.type = 'P' order by t2.ordinalposition");

		// Get unique constraints (Unique Constraints)
		uniqueConstraintQuery = conn.prepareStatement("select t1.constraintname, t1.constraintid, t2.indexid from systableconstraints t1, sysindexes t2 where t1.schemaid = ? and t1.tableid = ? and t1.type = 'U' and t1.tableid = t2.tableid and t1.constraintname = t2.indexname");

		// Get columns associated with a unique constraint (Unique Constraints)
		uniqueColumnQuery = conn.prepareStatement("select t2.columnname, t1.ordinalposition from syskeyconstraintcolumns t1, syscolumns t2 where t1.constraintschemaId = ? and t1.constrainttableId = ? and t1.constraintid = ? and t1.constrainttableid = t2.tableid and t1.columnid = t2.columnid order by t1.ordinalposition");

		// Get check constraints (Check Constraints)
		checkConstraintQuery = conn.prepareStatement("select constraintname, checkclause, IsDeferrable, IsInitiallyDeferred from systableconstraints as stc, syscheckconstraints as scc where stc.schemaId = ? and stc.tableid = ? and stc.schemaid=scc.schemaid and stc.tableid=scc.tableid and stc.constraintid=scc.constraintid");

		// Get names of all indexes associated with a table (Indexes)
		indexQuery = conn.prepareStatement("select indexid, indexname, indextype,indexpagesize from sysindexes where tableid = ?  and indexname not like '%SYSTEMNAMEDCONSTRAINT%' and indextype != 1");

		// Get column names for an index (Indexes)
		indexKeyQuery = conn.prepareStatement("select columnname, sortdirection from sysindexkeys, syscolumns where sysindexkeys.tableid = syscolumns.tableid and sysindexkeys.columnid = syscolumns.columnid and sysindexkeys.tableid = ? and sysindexkeys.indexid = ? ");

		// Constraints and referential constraints
		constraintQuery = conn.prepareStatement("SELECT constraintid, type, IsDeferrable, IsInitiallyDeferred from systableconstraints WHERE schemaid = ? AND tableid = ? ORDER BY constraintid");
		constraintColumnQuery = conn.prepareStatement("SELECT t1.ordinalposition, t2.constraintname, t3.columnname FROM syskeyconstraintcolumns as t1, systableconstraints as t2, syscolumns as t3 WHERE t1.constraintschemaid = ? AND t1.constrainttableid = ? AND t1.constraintid = ? AND t1.constraintschemaid = t2.schemaId AND t1.constrainttableid = t2.tableId AND t1.constraintid = t2.constraintid AND t2.tableid = t3.tableid AND t1.columnid = t3.columnid ORDER BY t1.ordinalposition");
		referencedTableQuery = conn.prepareStatement("SELECT t3.schemaname || '.' || t2.tablename FROM sysreferentialconstraints as t1, systables as t2, sysschemata t3 WHERE t1.constraintschemaid = ? AND t1.constrainttableid = ? AND t1.constraintid = ? AND t1.referenceSchemaId = t2.schemaid AND t1.referencetableid = t2.tableid AND t2.schemaid = t3.schemaid");
		referencedColumnQuery = conn.prepareStatement("SELECT t2.ordinalposition, t3.columnname FROM sysreferentialconstraints t1, sysindexkeys t2, syscolumns t3 WHERE t1.constraintschemaid = ? AND t1.constrainttableid = ? AND t1.constraintid = ? AND t2.tableid = t1.referencetableid AND t2.indexid = t1.referenceindexid AND t2.tableid = t3.tableid AND t2.columnid = t3.columnid ORDER BY t2.ordinalposition ");
		referentialActionQuery = conn.prepareStatement("SELECT constraintindexid, updaterule, deleterule FROM sysreferentialconstraints WHERE constraintschemaid = ? AND constrainttableid = ? AND constraintid = ? ");

		// Writing triggers
		triggerQuery = conn.prepareStatement("select triggerid, triggername, triggerschemaid, time, event, granularity, iscolumnlistimplicit, isatomic, oldrowvalue, newrowvalue, oldtablevalue, newtablevalue, creation, searchcondition from systriggers where tableid =  ? ");
		triggerColumnQuery = conn.prepareStatement("select columnname from syscolumns as sc, systriggercolumns as stc where sc.columnid = stc.columnid and sc.tableid = stc.tableid and stc.triggerid = ? ");
		triggerSqlQuery = conn.prepareStatement("select sqltext from syssqlstatements where trid = ? ");
		
		// Writing privileges and roles
		userNameQuery = conn.prepareStatement("SELECT username FROM SYSUSERS WHERE userid = ?");
		roleNameQuery = conn.prepareStatement("SELECT rolename FROM SYSROLES WHERE roleid = ?");
	}

	/**
	 * Frees the resources associated with the prepared statement objects.
	 *
	 * @throws SQLException reporting general exceptions that occured
	 */
	public void closePreparedStatements() throws SQLException {
		// Table schemas
		schemaQuery.close();

		// Tables
		tableQuery.close();

		// Single table
		singleTableQuery.close();

		// This must follow setUpPreparedStatements, since every field closed here is expected to
		// be set.
		indexColumnQuery.close();
		columnDefaultQuery.close();
		primaryKeyQuery.close();
		uniqueConstraintQuery.close();
		uniqueColumnQuery.close();
		checkConstraintQuery.close();
		indexQuery.close();
		indexKeyQuery.close();
		// Constraints and referential constraints
		constraintQuery.close();
		constraintColumnQuery.close();
		referencedTableQuery.close();
		referencedColumnQuery.close();
		referentialActionQuery.close();
		
		// Writing privileges and roles
		userNameQuery.close();
		roleNameQuery.close();
	}


	/**
	 * Unload the database contents schema by schema.  Tables that fail with
	 * error 25033 are skipped; the error is written into the output file and
	 * into a separate ".err" file, and the unload continues.
	 *
	 * @param conn                 JDBC Connection to the database
	 * @param outputSQLStatementFile File object to hold SQL statements
	 * @return Number of tables unloaded
	 * @throws SQLException reporting general exceptions that occurred
	 */
	public int unloadDatabase(Connection conn, File outputSQLStatementFile) throws SQLException {
		int numberTablesUnloaded = 0;
		PrintWriter sqlStatementWriter = null;
		Vector tablesSkipped = new Vector();

		// Error report file, opened when the first table is skipped
		File errorFile = new File(outputSQLStatementFile.getPath() + ".err");
		PrintWriter errorWriter = null;

		// Turn off auto-commit to allow the static prepared statements to
		// execute reliably

		boolean saveAutoCommit = conn.getAutoCommit();
		// Always turn auto commit off
		conn.setAutoCommit(false);

		// Setup the prepared statement objects
		setUpPreparedStatements(conn);


		// The output order is: users and roles; then, per schema, tables with their rows, primary,
		// unique and check constraints, followed by that schema's routines. A second sweep over
		// all schemas then writes foreign keys, indexes, triggers and views, and privileges come
		// last. Foreign keys are written only after every schema's tables exist in the file, and
		// grants only after every object they name.
		try {
			// Effectively extends the SQL_Statement_File to 0 length
			// existing file
			sqlStatementWriter = new PrintWriter(new BufferedWriter(new FileWriter(outputSQLStatementFile)));

			// Output users and roles
			writeUsers(conn, sqlStatementWriter);
			writeRoles(conn, sqlStatementWriter);
			
			// Move the Schema out ('schemaname','schemaid')
			ResultSet sRs = schemaQuery.executeQuery();
			String schemaName;
			int schemaId;
			String country;
			String language;
			int schemaOwnerId;
			
			// Loop through each schema and unload them
			while (sRs.next()) {
				schemaName = sRs.getString(1);
				schemaId = sRs.getInt(2);
				country = sRs.getString(3);
				language = sRs.getString(4);
				schemaOwnerId = sRs.getInt(5);
				
				if (schemaName.equals("POINTBASE")) {
					continue;
				}
				// PBPUBLIC already exists, only its objects are unloaded
				if (!schemaName.equals("PBPUBLIC")) {
					writeCreateSchema(conn, sqlStatementWriter, schemaName, country, language, schemaOwnerId);
					// This COMMIT is written whatever the commit setting.
					sqlStatementWriter.println("COMMIT;");
					sqlStatementWriter.println();
				}

				// Move the schemaId into the tableQuery to get the table names for that schema 
				// ('tablename','tableid','tabletype'. ...)
				tableQuery.setInt(1, schemaId);
				ResultSet tRs = tableQuery.executeQuery();

				// Loop through each table to get the definition
				String currentTableName;
				int unloadStatus;
				
				// The Unload is based on schema.  It loops through each table in the schema and unloads its
				// definition.   Tables that error out are skipped
				// and do not affect the entire unload.
				
				while (tRs.next()) {
					currentTableName = tRs.getString(1);

					// Individual tables can fail and will set a flag that will be
					// written after the unload
					try {
						// Create table statements, primary keys, unique keys
						// check constraints in the table
						unloadStatus = unloadTableRow(conn, sqlStatementWriter, schemaName, schemaId, tRs, CONSTRAINT_PASS1, bUnloadData);
						// This is reached only when pass 1 returns normally. unloadStatus is the
						// number of rows written, and it is shown as such.
						if (observer != null) {
							observer.setStatusMessage(i18nManager.getString(sResourceBundle, "MSG_Rows_Schema_Table_Unloaded", new Object[]{new Integer(unloadStatus).toString(), schemaName, currentTableName}));
						}

						// Update the total number of tables unloaded
						numberTablesUnloaded += 1;

						// Catch tables that can't be unloaded
					} catch (SQLException se) {

						// Handle specific exceptions by skipping the object unloading
						int seErrorCode = se.getErrorCode();

						// Only this error code is absorbed. Any other SQLException ends the whole
						// unload, and the finally block still restores auto-commit and closes the
						// writers.
						if (seErrorCode == 25033) {
							// Add the tableId to a list of objects that we will
							// avoid trying to write out in the second pass
							// when indices and foreign key constraints are
							// written.
							tablesSkipped.addElement(new Integer(tRs.getInt(2)));


							// Write out messages to both standard output file
							// and the error file.
							sqlStatementWriter.println();
							sqlStatementWriter.println(i18nManager.getString(sResourceBundle, "MSG_Err_Message", new Object[]{se.getMessage()}));
							sqlStatementWriter.println(i18nManager.getString(sResourceBundle, "MSG_SQLState", new Object[]{se.getSQLState()}));
							sqlStatementWriter.println(i18nManager.getString(sResourceBundle, "MSG_Err_Code", new Object[]{new Integer(seErrorCode).toString()}));
							sqlStatementWriter.println(i18nManager.getString(sResourceBundle, "MSG_Rows_Schema_Table_Not_Unloaded", new Object[]{schemaName, currentTableName}));
							sqlStatementWriter.println(i18nManager.getString(sResourceBundle, "MSG_Continuing"));
							sqlStatementWriter.println();

							if (errorWriter == null) {
								errorWriter = new PrintWriter(new BufferedWriter(new FileWriter(errorFile)));
							}

							errorWriter.println();
							errorWriter.println(i18nManager.getString(sResourceBundle, "MSG_Err_Message", new Object[]{se.getMessage()}));
							errorWriter.println(i18nManager.getString(sResourceBundle, "MSG_SQLState", new Object[]{se.getSQLState()}));
							errorWriter.println(i18nManager.getString(sResourceBundle, "MSG_Err_Code", new Object[]{new Integer(seErrorCode).toString()}));
							errorWriter.println(i18nManager.getString(sResourceBundle, "MSG_Rows_Schema_Table_Not_Unloaded", new Object[]{schemaName, currentTableName}));
							errorWriter.println(i18nManager.getString(sResourceBundle, "MSG_Continuing"));
							errorWriter.println();

							if (observer != null) {
								observer.setStatusMessage(i18nManager.getString(sResourceBundle, "MSG_Rows_Schema_Table_Not_Unloaded", new Object[]{schemaName, currentTableName}));
								observer.setStatusMessage(i18nManager.getString(sResourceBundle, "MSG_Continuing"));
							}
							
						} else {
							throw se;
						}
					}
				} // end of while(tRs.next())

				// Close the resultsset obtained from the table query
				tRs.close();

				// Write routines for this scheme
				writeRoutines(conn, sqlStatementWriter, schemaName, schemaId);
				
			} // this is the end of the SCHEMA listing while

			// Close the resultsset obtained from the schema query
			sRs.close();

			// Triggers are only written when the database has any
			boolean hasTriggers = hasTriggers(conn);
			

			// Move the Schema out ('schemaname','schemaid')
			sRs = schemaQuery.executeQuery();

			// Loop through each schema and unload them
			while (sRs.next()) {
				schemaName = sRs.getString(1);
				schemaId = sRs.getInt(2);
				
				if (schemaName.equals("POINTBASE")) {
					continue;
				}
				
				if (!schemaName.equals("PBPUBLIC")) {
					// setup a set path for supporting the dependent object unloading
					sqlStatementWriter.println("SET PATH \"" + schemaName + "\",\"PBPUBLIC\",\"POINTBASE\";" + "\n");
				}
				
				// Move the schemaId into the tableQuery to get the table names for that schema
				tableQuery.setInt(1, schemaId);
				ResultSet tRs = tableQuery.executeQuery();

				String currentTableName;
				int currentTableId;


				while (tRs.next()) {
					currentTableName = tRs.getString(1);
					// This is compared by value against the Integer ids stored in the first sweep.
					// A table that failed there gets no foreign keys, indexes or triggers.
					currentTableId = tRs.getInt(2);

					// Only process tables that successfully unloaded in the
					// data pass.
					if (!tablesSkipped.contains(new Integer(currentTableId))) {
						// Create indexes, foreign keys keys in the table
						unloadTableRow(conn, sqlStatementWriter, schemaName, schemaId, tRs, CONSTRAINT_PASS2, bUnloadData);



						// Triggers are written per table in the second pass,
						// after the SET PATH of their schema.
						if (hasTriggers == true) {
							writeTriggers(conn, sqlStatementWriter, schemaName, schemaId, currentTableName, currentTableId);
						}
					} // end of if
				} // end of while
				
				// Close the resultsset obtained from the table query
				tRs.close();

				// Move the SQL Views out
				sqlStatementWriter.println();
				writeViews(conn, sqlStatementWriter, schemaName, schemaId);

			} // end while of individual schemas run

			// Close the resultsset obtained from the schema query
			sRs.close();
			
			// Privileges come after every table, column, routine and role they can name has been
			// written.
			writePrivileges(conn, sqlStatementWriter);

			// Move the path back to the pointbase listing
			sqlStatementWriter.println("SET PATH \"PBPUBLIC\",\"POINTBASE\";" + "\n");

		} catch (IOException ie) {
			// Send the IOException through the message handler
			if (observer != null) {
				observer.setStatusMessage(i18nManager.getString(sResourceBundle, "ERR_Unload_Database", new Object[]{ie.toString()}));
			}
			// IO failures surface as an SQLException with code 75000 that carries the IO message.
			throw new dbexcpException(75000, new Object[]{ie.toString()}).getSQLException();

		} finally {
			// This runs even when the unload fails, before the writers are closed.
			conn.setAutoCommit(saveAutoCommit);

			// Close logical files
			if (sqlStatementWriter != null) {
				sqlStatementWriter.close();
			}

			if (errorWriter != null) {
				errorWriter.close();
			}

		}
		// This counts only tables that got through pass 1. Skipped tables are not counted, and the
		// second sweep does not change the count.
		return (numberTablesUnloaded);
	}

	/**
	 * Unload the database table including catalog and table data.
	 *
	 * @param conn                 JDBC Connection for database service
	 * @param outputSQLStatementFile File object to hold SQL statements
	 * @param strTableName         Table name
	 * @return Status of the unloading process
	 * @throws SQLException reporting general exceptions that occurred
	 */

	public int unloadTable(Connection conn, File outputSQLStatementFile, String strTableName) throws SQLException {
		boolean saveAutoCommit;
		PrintWriter sqlStatementWriter = null;
		int numberRowsUnloaded;


		// Save the auto-commit status of the connection and turn it off
		// to avoid automatic commit statements from interfearing with our
		// work.

		saveAutoCommit = conn.getAutoCommit();
		conn.setAutoCommit(false);

		try {
			// Only IOException is wrapped here, and the outer catch turns the dbexcpException into
			// an SQLException. SQLExceptions from the unload pass through unchanged.
			try {
				// Effectively extends the SQL_Statement_File to 0 length existing file
				sqlStatementWriter = new PrintWriter(new BufferedWriter(new FileWriter(outputSQLStatementFile)));

				// Unload this single table
				numberRowsUnloaded = unloadTable(conn, sqlStatementWriter, strTableName);

			} catch (IOException ie) {
				throw new dbexcpException(75000, new Object[]{ie.toString()});
			}
		} catch (dbexcpException pe) {
			throw pe.getSQLException();
		} finally {
			// Restore auto-commit status
			conn.setAutoCommit(saveAutoCommit);
			// Close output text file
			if (sqlStatementWriter != null) {
				sqlStatementWriter.close();
			}
		}

		// This is the row count written by pass 1 for the table.
		return numberRowsUnloaded;
	}

	/**
	 * Unload the database table including catalog and table data.
	 *
	 * @param conn                 JDBC Connection for database service
	 * @param sqlStatementWriter    Writer to hold SQL statements
	 * @param strTableName         Table name
	 * @return Status of the unloading process
	 * @throws SQLException reporting general exceptions that occurred
	 */
	public int unloadTable(Connection conn, PrintWriter sqlStatementWriter, String strTableName) throws SQLException {

		int unloadStatus = 0;

		// Setup the prepared statement objects (table schemas, tables,
		// indexes, constraints, etc.)
		setUpPreparedStatements(conn);
		// Prepare the schema name and the tablename
		String schemaName = null;
		
		// look for '.'
		StringTokenizer st = new StringTokenizer(strTableName, ".", false);

		// Only a name with exactly one dot is split. "S.T" gives schema S and table T, while "T"
		// or "A.B.C" keep the whole text as the table name and use the current schema.
		if (st.countTokens() == 2) {
			schemaName = st.nextToken();
			strTableName = st.nextToken();
		}


		// Unloadtable (First Pass)
		unloadStatus = unloadTableObjects(conn, sqlStatementWriter, schemaName, strTableName, CONSTRAINT_PASS1, bUnloadData);

		// unloadTable (Second Pass)
		unloadTableObjects(conn, sqlStatementWriter, schemaName, strTableName, CONSTRAINT_PASS2, bUnloadData);

		return unloadStatus;
	}

	/**
	 * Unload the insert statement that goes with a resultset.
	 *
	 * @param conn                 JDBC Connection for database service
	 * @param sqlStatementWriter    Writer to hold SQL statements
	 * @param rsMetaData           Metadata for the result set that the insert
	 *                             statement will be written for
	 * @throws SQLException reporting general exceptions that occurred
	 */
	public void unloadInsertStatement(Connection conn, PrintWriter sqlStatementWriter, ResultSetMetaData rsMetaData) throws SQLException {
		// Build the INSERT INTO statement with a VALUES clause
		StringBuffer strBuf = new StringBuffer();

		// Schema and table names come from column 1, so the result set must come from a single
		// table. The output is for example INSERT INTO "S"."T" ("A", "B" ) VALUES( ?, ? ); with
		// one ? per column.
		strBuf.append("INSERT INTO ");
		strBuf.append("\"" + rsMetaData.getSchemaName(1) + "\"");
		strBuf.append(".");
		strBuf.append("\"" + rsMetaData.getTableName(1) + "\"");
		strBuf.append(" (" + "\r" + "\n");

		int columnCount = rsMetaData.getColumnCount();

		// Get Column Names
		for (int i = 1; i <= columnCount; i++) {
			strBuf.append("\"" + rsMetaData.getColumnName(i) + "\"");
			if (i < columnCount) {
				strBuf.append(", ");
			}
		}

		strBuf.append(" )" + "\r" + "\n");
		strBuf.append("VALUES( ");
		// Write question marks
		for (int i = 1; i <= columnCount; i++) {
			strBuf.append("?");
			if (i < columnCount) {
				strBuf.append(", ");
			}
		}

		strBuf.append(" );");
		sqlStatementWriter.println(strBuf);
	}

	/**
	 * Unload the result set into a text string suitable for input to another
	 * program or another table.
	 *
	 * @param dbResultSet    Result set
	 * @param rws            Writer to hold the formatted data
	 * @param textIsQuoted   Determines if the string data will be
	 *                       bracketed in quotes
	 * @param columnDelim    Character to delimit the columns with
	 * @param outputInterval Interval that status will be returned
	 * @return Status of the unloading process
	 * @throws SQLException reporting general exceptions that occurred
	 */

	public int unloadResultSet(ResultSet dbResultSet, PrintWriter rws, boolean textIsQuoted, char columnDelim, int outputInterval) throws SQLException {
		ResultSetMetaData rsMetaData = dbResultSet.getMetaData();

		int rowsUnloaded = 0;

		// Get # of columns
		int columnCount = rsMetaData.getColumnCount();
		// Allocate common memory used by the loops below.  These variables
		// will be filled multiple times during iteration through the result set.
		char[] charArray = null;
		char[] cRow = null;

		while (dbResultSet.next() == true) {
			int columnType[] = new int[columnCount];

			// Initialize common variables from within the loop
			BufferedReader searchFileReader = null;

			// Collect the column types of the row
			for (int i = 1; i <= columnCount; i++) {
				columnType[(i - 1)] = rsMetaData.getColumnType(i);
			}

			boolean textType = false;
			boolean binType = false;
			boolean clobType = false;

			for (int i = 1; i <= columnCount; i++) {
				// Set the flag if the text is quoted, the columns is a text
				// type and not null. Remember that out of band data such
				// as binary streams won't be quoted.
				textType = false;
				binType = false;
				clobType = false;

				// Quoting applies only when textIsQuoted is set. Binary values are never quoted;
				// CLOB and LONGVARCHAR values get their quotes in their own branch below.
				if (textIsQuoted == true && (columnType[i - 1] == Types.VARCHAR || columnType[i - 1] == Types.CHAR || columnType[i - 1] == Types.CLOB || columnType[i - 1] == Types.LONGVARCHAR)) {

					textType = true;
				}

				// A null stream means SQL NULL. Such a column falls to the plain branch, where
				// getString gives null and the bare word NULL is written.
				if ((columnType[i - 1] == Types.BINARY || columnType[i - 1] == Types.LONGVARBINARY || columnType[i - 1] == Types.VARBINARY || columnType[i - 1] == Types.BLOB) && dbResultSet.getBinaryStream(i) != null) {
					binType = true;
				}

				// Binary and character types never overlap, so binType and clobType are never both
				// true.
				if ((columnType[i - 1] == Types.CLOB || columnType[i - 1] == Types.LONGVARCHAR) && dbResultSet.getBinaryStream(i) != null) {
					clobType = true;
				}

				// Binary and LOB types are written from their streams
				if (binType == true) {

					// Output the BLOBS in the same X'...' format.
					rws.print("X'");
					searchFileReader = null;
					searchFileReader = toolsCommander.getLobReader(dbResultSet, i, Integer.MAX_VALUE);

					try {
						int numberReadRecords;
						int memLob = 0;

						// Allocate large variable that will hold a chunk of hex data
						if (charArray == null) {
							charArray = new char[10000000];
						}
						// Loop through ten million blocks until the end of the file is hit
						while ((numberReadRecords = searchFileReader.read(charArray, memLob, 10000000)) != -1) {
							// We filled the whole buffer.
							if (numberReadRecords == 10000000) {
								// A full buffer is printed at once. A short read prints only the
								// characters just read, so nothing left over from an earlier read
								// is written.
								rws.print(charArray);
							} else {
								// We only processed a detail buffer so we need
								// to output the individual characters instead
								// of the whole buffer.
								int j = 0;
								while (j < numberReadRecords) {
									rws.print(charArray[j]);
									j++;
								}
							}
						}
					} catch (IOException e) {
						// A read failure writes the message into the output between the quotes,
						// and the row goes on with the next column.
						rws.println(i18nManager.getString(sResourceBundle, "ERR_Reading_Stream", new Object[]{e}));
					}
					rws.print("'");
				} else if (clobType == true) {
					// Use a single quote starter
					rws.print("'");
					searchFileReader = null;
					searchFileReader = toolsCommander.getLobReader(dbResultSet, i, Integer.MAX_VALUE);

					try {
						int memLob = 0;
						int currentCharInt;
						// Grab a single character from the stream for writing
						// out 1024 records at a time
						if (cRow == null) {
							cRow = new char[1024];
						}


						// escapeSqlString works character by character, so escaping in
						// 1024-character pieces gives the same text as escaping the whole value.
						while ((currentCharInt = searchFileReader.read()) != -1) {
							// We have a character from the clob field and we
							// need to populate it into a 1024 row character
							// array for the next step.
							cRow[memLob] = (char)currentCharInt;
							memLob += 1;

							if (memLob == 1024) {
								// Send the row buffer that filled up to be
								// written out.
								rws.print(escapeSqlString(new String(cRow)));
								// Reset so that we can fill up again.
								memLob = 0;
							}
						}

						// Process the tail end records that did not fill up
						// the buffer on the CLOB detail buffer
						if (memLob > 0) {
							// Only the first memLob characters are valid; the rest of cRow still
							// holds the previous piece.
							rws.print(escapeSqlString(new String(cRow, 0, memLob)));
						}

					} catch (IOException e) {
						rws.println(i18nManager.getString(sResourceBundle, "ERR_Reading_Stream", new Object[]{e}));
					}
					rws.print("'");

				} else {
					// Normal data row, not a LOB, which is processed by a
					// a separate write
					String rsString = dbResultSet.getString(i);

					// Null values come out as the bare word NULL from escapeSqlString. Quotes are
					// added only around non-null text.
					if (textType == true && rsString != null) {
						rws.print("'");
					}

					rws.print(escapeSqlString(rsString));

					if (textType == true && rsString != null) {
						rws.print("'");
					}

				}

				// The delimiter goes between columns, never after the last one.
				if (i < columnCount) {
					rws.print(columnDelim);
				}
			}

			rws.println();
			rowsUnloaded += 1;

			// An outputInterval of 0 or less turns progress messages off. With 100, messages come
			// at rows 100, 200 and so on.
			if (outputInterval > 0 && (rowsUnloaded % outputInterval == 0)) {
				if (observer != null) {
					observer.setStatusMessage(i18nManager.getString(sResourceBundle, "MSG_Rows_Exported", new Object[]{(new Integer(rowsUnloaded)).toString()}));
				}
			}
		}
		
		return rowsUnloaded;
	}

	/**
	 * Generate a create index DDL statement from a resultset of columns from
	 * a table where an index will be generated from.
	 *
	 * @param conn             JDBC Connection for database service
	 * @param stmtWriter       Writer to hold SQL statements
	 * @param schemaName       Schema Name
	 * @param strTableName     Table Name
	 * @param tableId          Table ID
	 * @param strIndexName     Index name
	 * @param indexId          Index ID
	 * @param unique           Determines if the index is unique
	 * @param indexPageSize    Page size for the index
	 * @return Index DDL statement
	 * @throws SQLException reporting general exceptions that occurred
	 */
	public String unloadIndexCreate(Connection conn, PrintWriter stmtWriter, String schemaName, String strTableName, int tableId, String strIndexName, int indexId, boolean unique, int indexPageSize) throws SQLException {
		StringBuffer strBuf = new StringBuffer();

		// Build CREATE INDEX statement
		strBuf.append("CREATE ");
		if (unique == true) {
			strBuf.append("UNIQUE");
		}
		strBuf.append(" INDEX ");
		// Append schema information

		strBuf.append("\"" + schemaName + "\"");
		strBuf.append(".");
		strBuf.append("\"" + strIndexName + "\"");
		strBuf.append(" ON ");
		strBuf.append("\"" + schemaName + "\"");
		strBuf.append(".");
		strBuf.append("\"" + strTableName + "\"");

		strBuf.append(" (" + "\r" + "\n");

		// Get index columns
		boolean sortDirection;
		indexKeyQuery.setInt(1, tableId);
		indexKeyQuery.setInt(2, indexId);
		ResultSet rsIndexKeys = indexKeyQuery.executeQuery();
		if (rsIndexKeys != null) {
			String columnName;
			int count = 0;
			// Accumulate index columns
			while (rsIndexKeys.next() == true) {
				if (count++ != 0) {
					strBuf.append(", ");
				}
				columnName = rsIndexKeys.getString(1);

				strBuf.append("\"" + columnName + "\"");
				// True means ascending and adds nothing; false adds desc, for example "A", "B"
				// desc.
				sortDirection = rsIndexKeys.getBoolean(2);
				strBuf.append(sortDirection == true ? "" : " desc");
			}
		}
		rsIndexKeys.close();
		strBuf.append(" )");

		// build the page size 
		if (indexPageSize != 0) {
			// A page size of 0 means no INDEX PAGESIZE clause is written.
			strBuf.append(" INDEX PAGESIZE " + indexPageSize + " k");
		}

		strBuf.append(";");

		// Write to the output statement file
		if (stmtWriter != null) {
			// Callers that pass a null writer only get the returned text.
			stmtWriter.println(strBuf);
			stmtWriter.println();
		}
		return strBuf.toString();
	}

	/**
	 * Get the data using a single result set from the specified URL, parse and
	 * stream it to a table.
	 *
	 * @param conn            JDBC Connection for database service
	 * @param strInsertPrefix Insert statement to prepare
	 * @param strUrl          Url that contains the services connection url
	 * @param strDriver       Driver to start to talk to the service
	 * @param strUserName     User name on the connection system
	 * @param strPassword     Password on the connection system
	 * @param select          Select statement for source
	 * @param outputInterval  Interval that status will be returned
	 * @param localTable      Determines if the table is
	 *                        local
	 * @return Status of the loading process
	 * @throws SQLException reporting general exceptions that occurred
	 */
	public int loadDataFromSQLURL(Connection conn, String strInsertPrefix, String strUrl, String strDriver, String strUserName, String strPassword, String select, int outputInterval, boolean localTable) throws SQLException {

		PreparedStatement pstmtInsert = null;
		Statement stmtSelect = null;
		String strTableName;
		Connection conn_to = null;
		int numRows = 0;
		ResultSet rs = null;

		try {
			// For a local target, pending work is committed first and the table's data log is
			// turned off before any insert runs.
			if (localTable == true) {
				// Commit pending changes before loading.
				conn.commit();

				// Turn off dataLog for the table.

				// Parse the table name loaded from the strInsertPrefix
				// INSERT INTO <tablename>, ...
				StringTokenizer st = new StringTokenizer(strInsertPrefix, " (", false);
				// Tokens split on space and '('. "INSERT INTO S.T (A, B) VALUES (?, ?)" yields
				// INSERT, INTO and then S.T, which is reduced to T. A prefix with fewer than three
				// tokens throws NoSuchElementException.
				st.nextToken();
				st.nextToken();
				strTableName = st.nextToken().trim();

				// Strip out the schema component of the name if required
				if (strTableName.indexOf('.') > 0) {
					strTableName = strTableName.substring(strTableName.indexOf('.') + 1);
				}

				// Turn off data log
				Statement stmtDataLog = conn.createStatement();
				stmtDataLog.execute("SET DATALOG OFF FOR TABLE " + strTableName);
				stmtDataLog.close();
			}


			// Create prepared statement for the table
			pstmtInsert = conn.prepareStatement(strInsertPrefix);

			// Load the given JDBC driver class
			try {
				// Loading the class registers the driver with DriverManager for the getConnection
				// call below.
				Class.forName(strDriver).newInstance();
			} catch (Exception e) {
				throw new SQLException(i18nManager.getString(sResourceBundle, "ERR_Class_Instantiation", new Object[]{e.toString()}), "ZG000", 25000);
			}

			// Connect to the source URL
			conn_to = DriverManager.getConnection(strUrl.trim(), strUserName, strPassword);

			stmtSelect = conn_to.createStatement();
			//Query the tables
			rs = stmtSelect.executeQuery(select);

			// Get # of columns
			int columnCount = rs.getMetaData().getColumnCount();
			// Keep inserting until we have no more data to insert.
			while (rs.next()) {
				// Loop through the columns getting the column's data
				for (int j = 0; j < columnCount; j++) {
					// Every value is bound as a string. The insert needs one parameter per source
					// column, in the same order.
					pstmtInsert.setString(j + 1, rs.getString(j + 1));
				}
				pstmtInsert.execute();
				numRows += 1;
				if (outputInterval > 0 && (numRows % outputInterval == 0)) {
					if (observer != null) {
						observer.setStatusMessage(i18nManager.getString(sResourceBundle, "MSG_Rows_Imported", new Object[]{(new Integer(numRows)).toString()}));
						observer.updateDisplay();
					}
				}
			}
			rs.close();


		} catch (SQLException se) {
			throw se;
		} finally {
			if (pstmtInsert != null) {
				pstmtInsert.close();
			}
			if (stmtSelect != null) {
				stmtSelect.close();
			}
			// Commit the changes from the insert statement
			conn.commit();
			if (conn_to != null) {
				conn_to.close();
			}

		}
		return numRows;
	}

	/**
	 * Get the data using a single resultset from the specified URL, parse and
	 * stream it to a table.
	 *
	 * @param conn            JDBC Connection for database service
	 * @param strInsertPrefix Insert statement to prepare
	 * @param strURL          Url that contains the services connection
	 *                        url
	 * @param columnDelim     Column delimiter
	 * @param outputInterval  Interval that status will be returned
	 * @param localTable      Determines if the table is
	 *                        local
	 * @return Status of the loading process
	 * @throws SQLException reporting general exceptions that occurred
	 */
	public int loadDataFromURL(Connection conn, String strInsertPrefix, String strURL, char columnDelim, int outputInterval, boolean localTable) throws SQLException {
		URL u = null;
		URLConnection urlConn = null;
		BufferedReader inputFileReader = null;
		PreparedStatement pstmtInsert = null;
		ResultSet rsColumns = null;
		String strTableName;
		String strSchemaName = null;
		String strLine = null;
		String dbColumnValue;
		int numRows = 0;
		Enumeration columnValues;
		Vector vColumnNames = null;

		try {
			// Get a URL connection
			u = new URL(strURL);
			// Get the database metadata
			DatabaseMetaData dMetaData = conn.getMetaData();

			// Parse the table name loaded from the strInsertPrefix
			// INSERT INTO <tablename>, ...
			StringTokenizer st = new StringTokenizer(strInsertPrefix, " (", false);
			// This parses the prefix the same way as loadDataFromSQLURL but keeps the schema:
			// "S.T" gives schema S and table T. Without a dot the schema stays null, which
			// getColumns treats as not narrowing by schema.
			st.nextToken();
			st.nextToken();
			strTableName = st.nextToken().trim();

			// Strip out the schema component of the name if required
			if (strTableName.indexOf('.') > 0) {
				strSchemaName = strTableName.substring(0, strTableName.indexOf('.'));
				strTableName = strTableName.substring(strTableName.indexOf('.') + 1);
			}

			// Get column names
			rsColumns = dMetaData.getColumns(null, strSchemaName, strTableName, null);
			vColumnNames = new Vector();
			while (rsColumns.next() == true) {
				// Column 5 of the getColumns result is COLUMN_NAME.
				vColumnNames.addElement(rsColumns.getString(5));
			}

			// Create prepared statement for the table
			pstmtInsert = conn.prepareStatement(strInsertPrefix);
			// Get an input stream for the URL connection
			urlConn = u.openConnection();
			// Allocate a buffered reader from that stream
			inputFileReader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

			// Loop through each row
			strLine = null;

			// Mark the starting timestamp, in milliseconds, for displaying performance
			// The timestamp will be used to calculate the rows inserted per seconds.
			long startTime = System.currentTimeMillis();

			// Keep inserting until we have no more data to insert.
			while ((strLine = inputFileReader.readLine()) != null) {
				// Each input line is one row, and the tokens fill the insert parameters left to
				// right.
				columnValues = toolsCommander.tokenizeArguments(strLine, columnDelim);
				int pstmtIdx = 1;

				while (columnValues.hasMoreElements()) {
					dbColumnValue = (String)columnValues.nextElement();

					// Initialize empty value flag.
					boolean emptyValue = false;

					// Check for a null value.
					if (dbColumnValue == null) {
						emptyValue = true;
					}

					// Process binary input, written in hex with each byte
					// as a pair of hexadecimal characters.
					if ((emptyValue == false) && (dbColumnValue.startsWith("$$") || dbColumnValue.startsWith("X'"))) {
						ByteArrayOutputStream bos = null;
						DataOutputStream dos = null;
						ByteArrayInputStream bis = null;
						try {
							// Skip beginning part of data and of the final
							// trailing single quote.
							int columnIterator = 2;

							// The hex digits run from index 2 to the end of the value, less a
							// trailing quote, and are read in pairs. X'0AFF' has length 7, stops
							// at 6 and gives bytes 0x0A and 0xFF; $$0AFF gives the same two bytes.
							int columnTermsAt = dbColumnValue.length();

							if (dbColumnValue.endsWith("'")) {
								columnTermsAt -= 1;
							}

							bos = new ByteArrayOutputStream();
							dos = new DataOutputStream(bos);


							while (columnIterator < columnTermsAt) {
								String nextTwoChar = dbColumnValue.substring(columnIterator, columnIterator + 2);
								Integer nextTwoCharInt = new Integer(Integer.parseInt(nextTwoChar, 16));
								dos.writeByte(nextTwoCharInt.intValue());
								columnIterator += 2;
							}

							bis = new ByteArrayInputStream(bos.toByteArray());
							// The value is bound as a binary stream with its exact byte count. The
							// parameter index moves on just as in the string branch.
							pstmtInsert.setBinaryStream(pstmtIdx++, bis, bos.size());
						} catch (Throwable t) {
							// Don't care if we fail on closing streams.
							try {
								if (bos != null) {
									bos.close();
								}
							} catch (IOException io) {
							}
							try {
								if (dos != null) {
									dos.close();
								}
							} catch (IOException io) {
							}
							try {
								if (bis != null) {
									bis.close();
								}
							} catch (IOException io) {
							}
							throw t;
						}
						try {
							// Don't care if we fail on closing streams.
							if (bos != null) {
								bos.close();
							}
						} catch (IOException io) {
						}
						try {
							if (dos != null) {
								dos.close();
							}
						} catch (IOException io) {
						}
						try {
							if (bis != null) {
								bis.close();
							}
						} catch (IOException io) {
						}
					} else {
						if (emptyValue == true) {
							// A null token is bound as a VARCHAR NULL.
							pstmtInsert.setNull(pstmtIdx++, Types.VARCHAR);
						} else {
							pstmtInsert.setString(pstmtIdx++, dbColumnValue);
						}
					}

				}
				pstmtInsert.execute();
				numRows += 1;
				if (outputInterval > 0 && (numRows % outputInterval == 0)) {
					long now = System.currentTimeMillis();
					// Guard against division by zero error if the inserts
					// happen too fast for the system clock to pick up a
					// new time increment.
					if (now == startTime) {
						if (observer != null) {
							observer.setStatusMessage(i18nManager.getString(sResourceBundle, "MSG_Rows_Imported", new Object[]{(new Integer(numRows)).toString()}));
							observer.updateDisplay();
						}
					} else {
						// This rounds rows per second to the nearest whole number. 5000 rows in
						// 2000 ms gives 0.5 + 2500.0 = 2500.5, which is cast to 2500.
						int rowsPerSecond = (int)(0.5 + (float)numRows / (now - startTime) * 1000.0);
						if (observer != null) {
							observer.setStatusMessage(i18nManager.getString(sResourceBundle, "MSG_Rows_Imported_Per_Second", new Object[]{(new Double(numRows)).toString(), (new Double(rowsPerSecond)).toString()}));
							observer.updateDisplay();
						}
					}
				}
			}

			if (observer != null) {
				observer.setStatusMessage(i18nManager.getString(sResourceBundle, "MSG_Done_Rows_Imported", new Object[]{new Integer(numRows).toString()}));
			}

			// Cleanup
			inputFileReader.close();
		} catch (IOException e) {
			if (observer != null) {
				observer.setStatusMessage(e.toString());
			}
			// -1 signals an IO or parse failure that is reported only through the observer. The
			// finally block still commits rows already inserted.
			return -1;

		} catch (NoSuchElementException nse) {
			if (observer != null) {
				observer.setStatusMessage(nse.toString());
			}
			return -1;

		} catch (SQLException se) {
			throw se;
		} finally {
			try {
				if (rsColumns != null) {
					rsColumns.close();
				}
			} catch (SQLException e) {
			}
			if (pstmtInsert != null) {
				pstmtInsert.clearParameters();
				pstmtInsert.close();
			}
			// Commit the changes from the insert statement
			conn.commit();
		}

		return numRows;
	}

	/**
	 * Escape tab, line feed and carriage return characters, and optionally
	 * characters above 127 as hex escapes.
	 *
	 * @param string          Source string; null gives "NULL"
	 * @param bTranslateValue Whether characters above 127 are escaped
	 * @return Escaped string
	 */
	public static String encodeControlChars(String string, boolean bTranslateValue) {
		StringBuffer strBuf = new StringBuffer();

		if (string == null) {
			strBuf.append("NULL");
		} else {
			for (int x = 0; x < string.length(); x++) {
				char c = string.charAt(x);
				if (c > 127 && bTranslateValue == true) {
					strBuf.append("\\u");
					strBuf.append(hexDigit[(c >> 12)]);
					strBuf.append(hexDigit[(c >> 8) & 0xF]);
					strBuf.append(hexDigit[(c >> 4) & 0xF]);
					strBuf.append(hexDigit[c & 0xF]);
				} else {
					// Unlike escapeSqlString, this leaves backslashes and quotes as they are.
					switch (c) {
					case '\r':
						strBuf.append('\\');
						strBuf.append('r');
						break;
					case '\n':
						strBuf.append('\\');
						strBuf.append('n');
						break;
					case '\t':
						strBuf.append('\\');
						strBuf.append('t');
						break;
					default:
						strBuf.append(c);
						break;
					}
				}
			}
		}
		return (strBuf.toString());

	}

	/**
	 * Writes create schema statement to the output .
	 *
	 * @param conn           JDBC Connection to the database
	 * @param stmtWriter     Writer to hold SQL statements
	 * @param schemaName     Schema name
	 * @param schemaCountry  Schema country
	 * @param schemaLanguage Schema language
	 * @throws SQLException reporting general exceptions that occurred
	 * @param schemaOwnerId ID of owner of Schema
	 */
	private void writeCreateSchema(Connection conn, PrintWriter stmtWriter, String schemaName, String schemaCountry, String schemaLanguage, int schemaOwnerId) throws SQLException {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("CREATE");
		strBuf.append(" SCHEMA ");
		strBuf.append("\"" + schemaName + "\"");
		
		// Output the authorization identifier for the schema
		if (bPreserve == true) {
			// This is written only with preserve on. The owner name is looked up among users
			// first, then roles.
			strBuf.append(" AUTHORIZATION " + getAuthorizationName(schemaOwnerId));
		}
		
		// International schema
		if (schemaCountry.length() > 0 && schemaLanguage.length() > 0) {
			// Both parts must be non-empty for the clause to be written. A null country or
			// language throws NullPointerException at the length() check.
			strBuf.append(" COUNTRY " + schemaCountry + " LANGUAGE " + schemaLanguage);
		}

		strBuf.append(";");

		// Write out the statement to the statement file
		stmtWriter.println(strBuf);
		stmtWriter.println();
	}

	/**
	 * Method reads the database catalog for information, also reads all the
	 * table data and writes the results to the output file stream.
	 *
	 * @param conn            JDBC Connection to the database
	 * @param stmtWriter      Writer to hold SQL statements
	 * @param schemaName      Schema name
	 * @param strTableName    Table name
	 * @param constraintPass  Helper value that goes to DDL stream
	 * @param bUnloadRowData  Flag to determine if row data is exported from
	 *                        the source to the DDL stream
	 * @return Status of the unloading process
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private int unloadTableObjects(Connection conn, PrintWriter stmtWriter, String schemaName, String strTableName, int constraintPass, boolean bUnloadRowData) throws SQLException {
		ResultSet tableResultSet = null;
		String schemaQuerystr;
		int schemaId = 0;
		String schemaName_temp = null;
		String tableName = null;

		// Without a schema, CURRENT_SCHEMA goes into the query unquoted so the database evaluates
		// it. A given name is trimmed, quoted and has its single quotes doubled, for example O'B
		// becomes 'O''B'.
		if (schemaName == null) {

			// Without a schema name the current schema is used
			schemaName_temp = "CURRENT_SCHEMA";

			schemaQuerystr = "SELECT SCHEMANAME, SCHEMAID " + "FROM SYSSCHEMATA " + "WHERE SCHEMANAME = " + schemaName_temp;

		} else {
			schemaName_temp = schemaName.trim();
			schemaQuerystr = "SELECT SCHEMANAME, SCHEMAID " + "FROM SYSSCHEMATA " + "WHERE SCHEMANAME = '" + schemaName_temp.replace("'", "''") + "'";
		}

		// Issue the statement to the connection an get the schemaID
		Statement s = conn.createStatement();
		tableResultSet = executeAndGetResultSet(s, schemaQuerystr);

		// If no schema row matches, schemaId stays 0 and the table lookup below runs with it.
		if ((tableResultSet != null) && (tableResultSet.next() == true)) {
			schemaName_temp = tableResultSet.getString(1);
			schemaId = tableResultSet.getInt(2);

			// Close the table resultset
			tableResultSet.close();
		}

		// Try to process each table
		tableName = strTableName.trim();

		int unloadStatus = 0;

		singleTableQuery.setInt(1, schemaId);
		singleTableQuery.setString(2, tableName);
		tableResultSet = singleTableQuery.executeQuery();

		if (tableResultSet.next() == true) // Should be there is only one.
		{
			// Grab the table ID, not passed in prepared statement
			// Schema schemaID is already obtained
			int tableID = tableResultSet.getInt(2);
			unloadStatus = unloadTableRow(conn, stmtWriter, schemaName_temp, schemaId, tableResultSet, constraintPass, bUnloadRowData);

			// Close the resultset obtained from the table query
			tableResultSet.close();

			// Write out the triggers
			if (constraintPass == CONSTRAINT_PASS2) {
				// Here triggers are written in pass 2 without the hasTriggers check that
				// unloadDatabase uses.
				writeTriggers(conn, stmtWriter, schemaName_temp, schemaId, tableName, tableID);
			}
		} else {
			// A table that is not found ends either pass with this exception.
			throw new SQLException(i18nManager.getString(sResourceBundle, "ERR_Unable_to_Unload", new Object[]{strTableName}));
		}
		
		return unloadStatus;

	}

	/**
	 * Take the table from the global table list and write the table object
	 * to the stmt_definition file.  Indexes are also written if the index is
	 * not a primary key.
	 *
	 * @param conn            JDBC Connection to the database
	 * @param stmtWriter      Writer to hold SQL statements
	 * @param schemaName      Schema name
	 * @param schemaId        Schema ID
	 * @param tables          Collection of objects retrieved from table query
	 * @param constraintPass  Helper value that goes to DDL stream
	 * @param bUnloadRowData  Flag to determine if row data is exported from
	 *                        the source to the DDL stream
	 * @return Status of the unloading process
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private int unloadTableRow(Connection conn, PrintWriter stmtWriter, String schemaName, int schemaId, ResultSet tables, int constraintPass, boolean bUnloadRowData)
	throws SQLException {
		int unloadStatus = 0;

		// Table Information
		String tableName = tables.getString(1);
		int tableId = tables.getInt(2);
		int tableType = tables.getInt(3);			// 5 is a global temporary table
		int tableOrgType = tables.getInt(4);   		// Heap or index orgtype
		int commitBehavior = tables.getInt(5);  		// Delete rows vs. preserve rows on commit 
		String tableCountry = tables.getString(6);
		String tableLanguage = tables.getString(7);
		int tablePageSize = tables.getInt(8);  		// table page size 
		int lobStorage1pageSize = tables.getInt(9);    	// lob page size

		// Pass 1 writes the table, its rows, primary key, unique and check constraints; pass 2
		// writes foreign keys and indexes. Both read columns 1 to 9 of the current row of
		// tableQuery or singleTableQuery, in that select-list order.
		if (constraintPass == CONSTRAINT_PASS1) {
			// Create table to support unload and selects
			// ResultSetMetaData should be able get a list of tables as well as the
			// constraint information.
			Statement rowst = conn.createStatement();
			// Query the tables
			ResultSet row = executeAndGetResultSet(rowst, "SELECT /*+ INDEX(TS_EVENTS) */ * FROM " + "\"" + schemaName + "\"" + "." + "\"" + tableName + "\"");

			// The metadata comes from the full SELECT above, which runs even when bUnloadRowData
			// is false, because CREATE TABLE is built from it.
			ResultSetMetaData rsMetaData = row.getMetaData();

			writeCreateTable(conn, stmtWriter, rsMetaData, schemaId, tableId, tableType, tableOrgType, commitBehavior, tableCountry, tableLanguage, tablePageSize, lobStorage1pageSize);

			// This writes the data portion of the first contraint pass.
			if (bUnloadRowData == true) {

				// Global temporary tables (type 5) get DDL only, no rows. Rows are written as one
				// INSERT with ? placeholders, then one line per row between { and }. That COMMIT
				// is written whatever the commit setting.
				if (tableType != 5) {
					unloadInsertStatement(conn, stmtWriter, rsMetaData);
					stmtWriter.println("{");
					unloadStatus = unloadResultSet(row, stmtWriter, true, ',', 0);
					stmtWriter.println("};");
					stmtWriter.println();
					stmtWriter.println("COMMIT;");
					stmtWriter.println();
				}
			}

			row.close();
			rowst.close();

			// Write out the Primary key for the table unless it is index organized,
			// where the primary key is part of the create table statement
			if (tableOrgType != 2) {
				// Keys and constraints are written after the rows, so on reload the rows are
				// inserted before these constraints exist.
				writePrimaryKey(schemaName, schemaId, tableName, tableId, conn, stmtWriter);
			}

			// Write out the unique constraints where the constraint is unique
			writeUniqueConstraints(schemaName, schemaId, tableName, tableId, conn, stmtWriter);

			// Write out the check constraints
			writeCheckConstraints(schemaName, schemaId, tableName, tableId, conn, stmtWriter);

		} else if (constraintPass == CONSTRAINT_PASS2) {
			// WriteForeign keys can be written based on objects that were unloaded from the first pass
			writeForeignKeys(schemaName, schemaId, tableName, tableId, conn, stmtWriter);

			// Write the index creation information
			writeIndexes(conn, stmtWriter, schemaName, tableName, tableId);

		}

		return unloadStatus;
	}

	/**
	 * Writes a create table statement using the ResultSet contents
	 *
	 * @param conn             JDBC Connection to the database
	 * @param stmtWriter       Writer to hold SQL statements
	 * @param rsMetaData       Table meta data information
	 * @param schemaId         Schema ID
	 * @param tableId          Table ID
	 * @param tableType        Type of table
	 * @param tableOrgType     Organization type (heap)
	 * @param commitBehavior   Transaction duration for table
	 * @param tableCountry     Country table definition
	 * @param tableLanguage    Language table definition
	 * @param tablePageSize    Table page size
	 * @param tableLobPageSize LOB type page size
	 * @throws SQLException reporting general exceptions that occurred
	 */

	private void writeCreateTable(Connection conn, PrintWriter stmtWriter, ResultSetMetaData rsMetaData, int schemaId, int tableId, int tableType, int tableOrgType, int commitBehavior, String tableCountry, String tableLanguage, int tablePageSize, int tableLobPageSize)
	throws SQLException {
		StringBuffer strBuf = new StringBuffer();

		String schemaNameFromResultSet = null;
		String tableNameFromResultSet = rsMetaData.getTableName(1);
		int defaultValue = 0;
		int charTextValue = 0;

		// Global temporary tables have type 5
		if (tableType == 5) {
			strBuf.append("CREATE GLOBAL TEMPORARY TABLE");
		} else {
			strBuf.append("CREATE TABLE ");
		}

		schemaNameFromResultSet = rsMetaData.getSchemaName(1);

		// append table name
		strBuf.append("\"" + schemaNameFromResultSet + "\"");
		strBuf.append(".");
		strBuf.append("\"" + tableNameFromResultSet + "\"");
		strBuf.append(" (" + "\r" + "\n");

		// Get number of columns in the table
		int columnCount = rsMetaData.getColumnCount();
		String columnName;
		int columnType;

		// Compute column definition information from the ResultSetMetaData as well as by grabbing the information from
		// the syscolumns system table
		for (int i = 1; i <= columnCount; i++) {
			columnName = rsMetaData.getColumnName(i);

			// column name
			strBuf.append("   ");
			strBuf.append("\"" + rsMetaData.getColumnName(i) + "\"");

			// column type
			strBuf.append(" ");
			// this is the column type name from the database
			strBuf.append(rsMetaData.getColumnTypeName(i));

			columnType = rsMetaData.getColumnType(i);

			// For numerical, string types, add precision and length information
			defaultValue = 0;
			// defaultValue marks types whose DEFAULT is quoted: character, date-time and CLOB.
			// charTextValue marks those whose single quotes are doubled first.
			charTextValue = 0;
			// Handle the definition of the character data
			switch (columnType) {

			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
				defaultValue = 1;
				charTextValue = 1;
				strBuf.append("(");
				strBuf.append(rsMetaData.getPrecision(i));
				strBuf.append(")");
				break;

			case Types.DECIMAL:
			case Types.NUMERIC:
				strBuf.append("(");
				strBuf.append(rsMetaData.getPrecision(i));
				strBuf.append(",");
				strBuf.append(rsMetaData.getScale(i));
				strBuf.append(")");
				break;
				
			case Types.TINYINT:
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
				break;

			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				defaultValue = 1;
				break;

			case Types.BINARY:
			case Types.VARBINARY:
			case Types.LONGVARBINARY:
				strBuf.append("(");
				strBuf.append(rsMetaData.getPrecision(i));
				strBuf.append(")");
				break;

			case Types.FLOAT:
				strBuf.append("(");
				strBuf.append(rsMetaData.getPrecision(i));
				strBuf.append(")");
				break;

			case Types.BLOB:
				strBuf.append("(");
				strBuf.append(rsMetaData.getPrecision(i));
				strBuf.append(")");
				break;

			case Types.CLOB:
				charTextValue = 1;
				defaultValue = 1;
				strBuf.append("(");
				strBuf.append(rsMetaData.getPrecision(i));
				strBuf.append(")");
				break;

			default:
				break;
			}

			// UNIQUE CONSTRAINTS --- where col is part of a unique constraint

			// Unique needs to be placed next to the appropriate column
			// Check for unique constraint for this column by checking the index
			indexColumnQuery.setInt(1, tableId);
			// This query runs again for every column. It returns one row per (index, column) pair
			// of the table, ordered by index id, and the grouping below depends on that order.
			ResultSet iRs = indexColumnQuery.executeQuery();
			{
				int iCount = 0;
				int indexId;
				int lastIndexId = -1;
				boolean unique = false;
				// Loop through each index

				while (iRs.next()) {
					// Rows are grouped by index id, and a group is judged only when the next one
					// starts. UNIQUE is added to this column only if the finished index had
					// exactly one column (iCount 1) and this column sat in it as a type 2,
					// system-named index. For example, an index on (A) alone makes A UNIQUE here.
					// An index on (A, B) does not, and writeUniqueConstraints writes it as ALTER
					// TABLE instead.
					indexId = iRs.getInt(3);

					//  The index is different than the last pass
					if (indexId != lastIndexId) {
						// If a unique flag was set and indexcount is 1, then add unique to the statement
						if (unique == true && iCount == 1) {
							strBuf.append(" UNIQUE");
						}

						// Reset the unique flag and the last index id
						unique = false;
						lastIndexId = indexId;

						// Reset the index listing flag
						iCount = 1;
					} else {
						// Increment the index counter
						iCount += 1;
					}

					// The column is unique when it takes part in a
					// system named unique index (index type 2)
					String indexColumnName = iRs.getString(4);
					if (indexColumnName.equals(columnName)) {

						// The unique flag is only set if column is
						// participating in a unqiue index
						if ((iRs.getInt(1) == 2) && (iRs.getString(2).indexOf("SYSTEMNAMEDCONSTRAINT") > -1)) {

							unique = true;

						}
					}
					indexColumnName = null;
				} // end of while List of Indexes, lists of columns associated with an index

				// Handle the last index of the list
				if (unique == true && iCount == 1) {
					// The loop judges a group only when a new index id appears, so the last index
					// in the list is judged here.
					strBuf.append(" UNIQUE");
				}
			}

			// Close the table.
			iRs.close();
			iRs = null;


			// DEFAULTS --- only get the defaults if the type allows DEFAULT in the DDL
			columnDefaultQuery.setInt(1, tableId);
			columnDefaultQuery.setString(2, columnName);
			ResultSet rsDefaultValue = columnDefaultQuery.executeQuery();
			if (rsDefaultValue != null) {
				while (rsDefaultValue.next() == true) {
					String defaultString_p = rsDefaultValue.getString(1);
					// A NULL default adds nothing. An IDENTITY default is written as it is,
					// without the DEFAULT keyword.
					if (defaultString_p.equalsIgnoreCase("NULL") == false) {
						if (defaultString_p.startsWith("IDENTITY") == false) {
							strBuf.append(" DEFAULT ");
							// For example, a VARCHAR default O'K becomes DEFAULT 'O''K', a DATE
							// default only gets quotes, and an INTEGER default 5 becomes DEFAULT
							// 5.
							if (defaultValue == 1) {
								// Escape single quotes in text types
								if (charTextValue == 1) {
									defaultString_p = doubleSingleQuotes(defaultString_p);
								}

								strBuf.append("'");
								strBuf.append(defaultString_p);
								strBuf.append("'");
							} else {
								strBuf.append(defaultString_p);
							}
						} else {
							strBuf.append(" " + defaultString_p);
						}
					}
				}
			}
			rsDefaultValue.close();
			rsDefaultValue = null;

			// Only columnNoNulls adds NOT NULL. Columns whose nullability is unknown get no NOT
			// NULL.
			if (rsMetaData.isNullable(i) == ResultSetMetaData.columnNoNulls) {
				strBuf.append(" NOT NULL");
			}

			// The separator goes between columns only. The closing parenthesis follows the last
			// column or the inline primary key.
			if (i < columnCount) {
				strBuf.append("," + "\r" + "\n");
			}
		} // end of columns listing pass

		// PRIMARY KEYS of index organized tables (org type 2)
		if (tableOrgType == 2) {

			// Write the primary key at the end of the table statement
			strBuf.append("," + "\r" + "\n");
			// Index-organized tables (org type 2) carry their key here, columns in ordinal order.
			// Pass 1 therefore skips writePrimaryKey for them.
			strBuf.append("   PRIMARY KEY ( ");

			primaryKeyQuery.setInt(1, schemaId);
			primaryKeyQuery.setInt(2, tableId);
			ResultSet pRs = primaryKeyQuery.executeQuery();
			if (pRs != null) {

				int cnt = 0;

				while (pRs.next()) {
					if (cnt > 0) {
						strBuf.append(", ");
					}
					strBuf.append("\"" + pRs.getString(1) + "\"");
					cnt++;
				}
				strBuf.append(" )");

			}
		}

		strBuf.append(" )");


		// TABLE TYPE ---
		if (tableType == 5) {
			// commitBehavior 1 gives DELETE ROWS; any other value gives PRESERVE ROWS.
			if (commitBehavior == 1) {
				strBuf.append(" ON COMMIT DELETE ROWS");
			} else {
				strBuf.append(" ON COMMIT PRESERVE ROWS");
			}
		}

		// International date
		if (tableCountry.length() > 0 && tableLanguage.length() > 0) {
			strBuf.append(" COUNTRY " + tableCountry + " LANGUAGE " + tableLanguage);
		}

		// build the page size for the tables.  Lob storage is optional since it may not exist.    
		if (tablePageSize != 0) {
			// A page size of 0 leaves the clause out. For example, 8 gives " TABLE PAGESIZE 8k ".
			strBuf.append(" TABLE PAGESIZE " + tablePageSize + "k ");
		}

		// build the lob storage page size
		if (tableLobPageSize != 0) {
			strBuf.append(" LOB PAGESIZE " + tableLobPageSize + "k");
		}

		// Organization type.
		if (tableOrgType == 2) {
			// Org types other than 1 and 2 get no ORGANIZATION clause.
			strBuf.append(" ORGANIZATION INDEX");
		} else if (tableOrgType == 1) {
			strBuf.append(" ORGANIZATION HEAP");
		}
		
		// finish up the create table statement with the closing semi colon
		strBuf.append(";");

		// Write out the statement to the output file
		stmtWriter.println(strBuf);
		stmtWriter.println();

		if (bCommitOn == true) {
			stmtWriter.println("COMMIT;");
		}
		stmtWriter.println();


	}

	/**
	 * Writes the create index statements of a table, skipping the indexes
	 * of unique constraints already written.
	 *
	 * @param conn       JDBC Connection to the database
	 * @param stmtWriter Writer to hold SQL statements
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private void writeIndexes(Connection conn, PrintWriter stmtWriter, String schemaNameFromResultSet, String tableNameFromResultSet, int tableId) throws SQLException {
		boolean indicesWritten = false;

		// Get the indexes of the table
		indexQuery.setInt(1, tableId);
		ResultSet iRs = indexQuery.executeQuery();
		if (iRs != null) {
			int indexId;
			while (iRs.next()) {
				// Write the index only if it has not already been written
				indexId = iRs.getInt(1);
				// This skip works only if pass 1 for the same table has already run on this
				// instance. Otherwise the unique constraint's index would be written a second time
				// as CREATE INDEX.
				if (handledIndexIds.contains(tableId + "." + indexId) == true) {
					continue;
				}

				// Write index; index type 2 is unique
				unloadIndexCreate(conn, stmtWriter, schemaNameFromResultSet, tableNameFromResultSet, tableId, iRs.getString(2), indexId, iRs.getInt(3) == 2, iRs.getInt(4));
				indicesWritten = true;
			}
		}
		iRs.close();
		iRs = null;

		// Write commit statement if needed
		if ((bCommitOn == true) && (indicesWritten == true)) {
			stmtWriter.println("COMMIT;");
		}
	}

	/**
	 * Writes primary key statement for a table.
	 *
	 * @param schemaName   Schema name
	 * @param tableId      Table ID
	 * @param strTableName Table name
	 * @param conn         JDBC Connection to the database
	 * @param stmtWriter   Writer to hold SQL statements
	 * @param schemaId     Schema ID
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private void writePrimaryKey(String schemaName, int schemaId, String strTableName, int tableId, Connection conn, PrintWriter stmtWriter)
	throws SQLException {

		boolean indicesWritten = false;

		StringBuffer strBuf = new StringBuffer();

		// Create the primary key column listing string buffer
		strBuf.append("ALTER TABLE ");
		strBuf.append("\"" + schemaName + "\"");
		strBuf.append(".");
		strBuf.append("\"" + strTableName + "\"");
		strBuf.append(" ADD CONSTRAINT ");

		primaryKeyQuery.setInt(1, schemaId);
		primaryKeyQuery.setInt(2, tableId);
		ResultSet pRs = primaryKeyQuery.executeQuery();

		if (pRs != null) {
			int cnt = 0;

			while (pRs.next()) {
				// The constraint name is read from the first row only, and columns follow in
				// ordinal position. If the table has no primary key, the buffer is dropped and
				// nothing is written.
				if (cnt == 0) {
					strBuf.append("\"" + pRs.getString("CONSTRAINTNAME") + "\"");
					strBuf.append(" PRIMARY KEY ");
					strBuf.append("( ");
				}

				if (cnt > 0) {
					strBuf.append(", ");
				}

				strBuf.append("\"" + pRs.getString(1) + "\"");
				cnt++;
			}
			strBuf.append(" );");

			// Write the statement only when the table has a primary key
			if (cnt > 0) {
				stmtWriter.println(strBuf);
				stmtWriter.println();
				indicesWritten = true;
			}
		}

		// Write the commit statement if a primary key was written
		if (indicesWritten == true) {
			if (bCommitOn == true) {
				stmtWriter.println("COMMIT;");
			}
			stmtWriter.println();
		}


		// Close the resultset containing primary key information
		pRs.close();
		pRs = null;

	}

	/**
	 * Writes the unique constraints of a table and records their index ids.
	 *
	 * @param schemaName      Schema name
	 * @param schemaId        Schema ID
	 * @param strTableName    Table name
	 * @param tableId         Table ID
	 * @param conn            JDBC Connection to the database
	 * @param stmtWriter      Writer to hold SQL statements
	 * @throws SQLException reporting general exceptions that occurred
	 */

	private void writeUniqueConstraints(String schemaName, int schemaId, String strTableName, int tableId, Connection conn, PrintWriter stmtWriter) throws SQLException {

		StringBuffer strBuf = null;
		uniqueConstraintQuery.setInt(1, schemaId);
		uniqueConstraintQuery.setInt(2, tableId);
		ResultSet uRs = uniqueConstraintQuery.executeQuery();

		String constraintName = null;
		int constraintId = 0;

		while (uRs != null && uRs.next() == true) {
			boolean indicesWritten = false;

			// Prepared information from first list
			constraintName = uRs.getString(1);
			constraintId = uRs.getInt(2);
			// The index id is recorded before the write decision below. writeIndexes then skips
			// the index whether the constraint goes out as ALTER TABLE or as inline UNIQUE in
			// CREATE TABLE.
			handledIndexIds.addElement(tableId + "." + uRs.getInt(3));
			strBuf = null;
			strBuf = new StringBuffer();

			// Create the unique constraint
			// This command string writes out specific columns with an ALTER TABLE
			// rather than defining them inline.  Column constraints are written
			// out as individual table constraints.
			strBuf.append("ALTER TABLE ");

			strBuf.append("\"" + schemaName + "\"");
			strBuf.append(".");
			strBuf.append("\"" + strTableName + "\"");
			strBuf.append(" ADD CONSTRAINT ");



			// Determine if any columns participate in this constraint
			uniqueColumnQuery.setInt(1, schemaId);
			uniqueColumnQuery.setInt(2, tableId);
			uniqueColumnQuery.setInt(3, constraintId);
			ResultSet ucColumnRs = uniqueColumnQuery.executeQuery();
			if (ucColumnRs != null) {

				int columnCount = 0;

				while (ucColumnRs.next() == true) {
					if (columnCount == 0) {
						strBuf.append("\"" + constraintName + "\"");
						strBuf.append(" UNIQUE ");
						strBuf.append("( ");
					}
					if (columnCount > 0) {
						strBuf.append(", ");
					}

					// Append the column name
					strBuf.append("\"" + ucColumnRs.getString(1) + "\"");
					columnCount++;
				}

				strBuf.append(" );");
				// Only write out the unique constraints with more than one
				// column or that are not system named; single column system
				// named ones are written inline in the create table statement

				if (columnCount > 1 || constraintName.indexOf("SYSTEMNAMEDCONSTRAINT") == -1) {
					stmtWriter.println(strBuf);
					stmtWriter.println();
					indicesWritten = true;
				}
			}

			// Write the commit statement if the constraint was written
			if (indicesWritten == true) {
				if (bCommitOn == true) {
					stmtWriter.println("COMMIT;");
				}
				stmtWriter.println();
			}

			ucColumnRs.close();
			ucColumnRs = null;
		}

		uRs.close();
		uRs = null;


	}

	/**
	 * Write foreign keys associated with a table.
	 *
	 * @param schemaName      Schema name
	 * @param schemaId        Schema ID
	 * @param strTableName    Table name
	 * @param tableId         Table ID
	 * @param conn            JDBC Connection to the database
	 * @param stmtWriter      Writer to hold SQL statements
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private void writeForeignKeys(String schemaName, int schemaId, String strTableName, int tableId, Connection conn, PrintWriter stmtWriter)
	throws SQLException {

		Enumeration keys = new ForeignKeyConstraint(schemaName, schemaId, strTableName, tableId, conn, this).elements();

		// Go through the list of keys and write the commit line accordingly
		while (keys.hasMoreElements() == true) {
			stmtWriter.println();
			stmtWriter.println((String)keys.nextElement());
			stmtWriter.println();

			// Commit
			if (bCommitOn == true) {
				stmtWriter.println("COMMIT;");
			}

		}

	}

	/**
	 * Writes the check constraints of a table.
	 *
	 * @param schemaName      Schema name
	 * @param schemaId        Schema ID
	 * @param strTableName    Table name
	 * @param tableId         Table ID
	 * @param conn            JDBC Connection to the database
	 * @param stmtWriter      Writer to hold SQL statements
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private void writeCheckConstraints(String schemaName, int schemaId, String strTableName, int tableId, Connection conn, PrintWriter stmtWriter) throws SQLException {

		boolean constraintsWritten = false;

		String strAlterTable = "ALTER TABLE " + "\"" + schemaName + "\"" + "." + "\"" + strTableName + "\"" + " ADD CONSTRAINT ";
		StringBuffer strBuf = new StringBuffer();

		// Retrieve the check constraints
		checkConstraintQuery.setInt(1, schemaId);
		checkConstraintQuery.setInt(2, tableId);
		ResultSet checkRs = checkConstraintQuery.executeQuery();

		// Check constraints are written as follows
		// ALTER TABLE TABLEMD ADD CONSTRAINT "PB_SYS_CHECK_CONS0" CHECK
		// ("COL1" < 10) DEFERRABLE INITIALLY DEFERRED ;";
		if (checkRs != null) {

			String checkConstraintName;
			String checkClause;
			boolean isDeferrable;
			boolean isInitiallyDeferred;

			// For each check constraint, compose the alter table string
			// to alter the designated table
			while (checkRs.next() == true) {
				strBuf = new StringBuffer(strAlterTable);

				checkConstraintName = checkRs.getString(1);
				checkClause = checkRs.getString(2);
				isDeferrable = checkRs.getBoolean(3);
				isInitiallyDeferred = checkRs.getBoolean(4);

				strBuf.append("\"" + checkConstraintName + "\"");
				strBuf.append(" ");
				strBuf.append("CHECK (");
				strBuf.append(checkClause);

				if (isDeferrable == false) {
					// isInitiallyDeferred only takes effect when the constraint is deferrable.
					strBuf.append(");");
				} else {
					if (isInitiallyDeferred == true) {
						strBuf.append(") deferrable initially deferred;");
					} else {
						strBuf.append(") deferrable;");
					}
				}

				// Write the statement to the output file
				stmtWriter.println(strBuf);
				stmtWriter.println();

				// Remember that a check constraint has been written
				if (constraintsWritten == false) {
					constraintsWritten = true;
				}
			}
		}


		// Write the commit statement if any check constraint was written
		if (constraintsWritten == true) {
			if (bCommitOn == true) {
				stmtWriter.println("COMMIT;");
			}
			stmtWriter.println("");
		}

		if (checkRs != null) {
			checkRs.close();
			checkRs = null;
		}


	}

	/**
	 * Write all the triggers for a table into the output file as SQL statements.
	 *
	 * @param conn          JDBC Connection to the database
	 * @param stmtWriter    Writer to hold SQL statements
	 * @param tableId       Table ID
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private void writeTriggers(Connection conn, PrintWriter stmtWriter, String schemaName, int schemaId, String strTableName, int tableId) throws SQLException {

		boolean triggersWritten = false;

		StringBuffer strBuf = null;
		Hashtable triggerHashTable = new Hashtable();

		// Catalog codes of trigger events, granularity and time
		triggerHashTable.put(String.valueOf('I'), "INSERT ");
		triggerHashTable.put(String.valueOf('D'), "DELETE ");
		triggerHashTable.put(String.valueOf('U'), "UPDATE ");
		triggerHashTable.put(String.valueOf('R'), "ROW ");
		triggerHashTable.put(String.valueOf('S'), "STATEMENT ");
		// The time keywords carry spaces on both sides, so together with the event they read for
		// example " BEFORE INSERT ".
		triggerHashTable.put(String.valueOf('A'), " AFTER ");
		triggerHashTable.put(String.valueOf('B'), " BEFORE ");

		triggerQuery.setInt(1, tableId);
		ResultSet tRs = triggerQuery.executeQuery();
		if (tRs != null) {
			while (tRs.next() == true) {
				strBuf = new StringBuffer();
				int triggerId = tRs.getInt(1);
				String strTriggerName = tRs.getString(2);
				// The trigger may live in another schema than its table
				String currentTriggerInfo_SchemaName = schemaName;
				int currentTriggerInfo_SchemaId = tRs.getInt(3);
				if (schemaId != currentTriggerInfo_SchemaId) {
					currentTriggerInfo_SchemaName = getSchemaName(conn, currentTriggerInfo_SchemaId);
				}

				strBuf.append("CREATE TRIGGER ");
				strBuf.append("\"" + currentTriggerInfo_SchemaName + "\"").append(".");
				strBuf.append("\"" + strTriggerName + "\"").append("\n");

				// Build the Create Trigger Text
				strBuf.append((String)triggerHashTable.get(tRs.getString(4)));
				strBuf.append((String)triggerHashTable.get(tRs.getString(5)));
				boolean isColumnListImplicit = tRs.getBoolean(7);
				// An explicit column list gives for example UPDATE OF "A","B", with the trailing
				// comma cut by setLength.
				if (isColumnListImplicit == false) {
					strBuf.append("OF ");

					// Grab column names required for column list creation
					triggerColumnQuery.setInt(1, triggerId);
					ResultSet csRs = triggerColumnQuery.executeQuery();
					while (csRs != null && csRs.next() == true) {
						strBuf.append("\"" + csRs.getString(1) + "\"").append(",");
					}

					strBuf.setLength(strBuf.length() - ",".length());
					strBuf.append("\n");
					csRs.close();
					csRs = null;

				}
				// The ON clause always uses the table's schema, even when the trigger's schema
				// differs.
				strBuf.append("ON ").append("\"" + schemaName + "\"").append(".").append("\"" + strTableName + "\"").append("\n");

				// Trigger / Columns referencing for Old / New records
				String oldRowValue = tRs.getString(9);
				String newRowValue = tRs.getString(10);
				String oldTableValue = tRs.getString(11);
				String newTableValue = tRs.getString(12);

				// The four REFERENCING names must be empty strings when unset. A null would throw
				// NullPointerException here, and the same holds for granularity and search
				// condition below.
				if (oldRowValue.equalsIgnoreCase("") == false || newRowValue.equalsIgnoreCase("") == false || oldTableValue.equalsIgnoreCase("") == false || newTableValue.equalsIgnoreCase("") == false) {

					strBuf.append(" REFERENCING ");

					if (oldRowValue.equalsIgnoreCase("") == false) {
						strBuf.append(" OLD ROW ").append(oldRowValue);
					}

					if (newRowValue.equalsIgnoreCase("") == false) {
						strBuf.append(" NEW ROW ").append(newRowValue);
					}

					if (oldTableValue.equalsIgnoreCase("") == false) {
						strBuf.append(" OLD TABLE ").append(oldTableValue);
					}

					if (newTableValue.equalsIgnoreCase("") == false) {
						strBuf.append(" NEW TABLE ").append(newTableValue);
					}
				}

				// Process the Granularity data
				String triggerGranularity = tRs.getString(6);
				if (triggerGranularity.equalsIgnoreCase("") == false) {
					strBuf.append("\n").append(" FOR EACH ").append((String)triggerHashTable.get(triggerGranularity));
				}

				// Process the Search Condition
				String searchCondition = tRs.getString(14);
				if (searchCondition.equalsIgnoreCase("") == false) {
					strBuf.append("\n").append(" WHEN ( ").append(searchCondition).append(" ) ");
				}

				boolean isAtomic = tRs.getBoolean(8);
				if (isAtomic == false) {
					strBuf.append("\n").append(" BEGIN ATOMIC ");
				}

				triggerSqlQuery.setInt(1, triggerId);
				ResultSet sRs = triggerSqlQuery.executeQuery();
				// The trigger text can span several rows. They are joined with newlines in the
				// order the query returns them.
				while (sRs.next() == true) {
					strBuf.append("\n").append(sRs.getString(1));
				}
				sRs.close();
				sRs = null;

				if (isAtomic == false) {
					strBuf.append("\n").append(" END ");
				}

				strBuf.append(";");

				// Output the trigger information
				stmtWriter.println(strBuf.toString());
				stmtWriter.println();
				triggersWritten = true;
			}

		}

		// Write commit statement
		if (triggersWritten == true && this.bCommitOn == true) {
			stmtWriter.println("COMMIT;");
		}
		// Close the resultset for this object
		tRs.close();
		tRs = null;

	}

	/**
	 * Write procedures/functions (aka routines) of the input schema into the
	 * output file as SQL statements.
	 *
	 * @param conn          JDBC Connection to the database
	 * @param stmtWriter    Writer to hold SQL statements
	 * @param schemaName    Schema name
	 * @param schemaId      Schema ID
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private void writeRoutines(Connection conn, PrintWriter stmtWriter, String schemaName, int schemaId) throws SQLException{
		String routineQueryStatement = "SELECT * FROM SYSROUTINES WHERE SCHEMAID = " + schemaId;
		
		// Parameter query; prepared but not used, parameters are read from
		// the driver metadata instead.
		String pListQuery = "SELECT parametername, parametertype, ordinalposition, parametermode, parametercode, parameterlength, parameterscale " + 
		"FROM SYSPARAMETERS where routineid = ? ORDER BY ordinalposition";
		
		Statement routineStatement = conn.createStatement();
		ResultSet schemaMatches = routineStatement.executeQuery(routineQueryStatement);
		conn.prepareStatement(pListQuery);

		while ((schemaMatches != null) && (schemaMatches.next() == true)) {
			// Schema Id and Name
			StringBuffer strBuf = new StringBuffer();
			
			String routineName = schemaMatches.getString("ROUTINENAME");
			int routineID = schemaMatches.getInt("ROUTINEID");
			int routineType = schemaMatches.getInt("ROUTINETYPE");
			int language = schemaMatches.getInt("LANGUAGE");
			int specificSchemaID = schemaMatches.getInt("SPECIFICSCHEMAID");
			String specificName = schemaMatches.getString("SPECIFICNAME");
			boolean isDeterministic = schemaMatches.getBoolean("ISDETERMINISTIC");
			int dataAccess = schemaMatches.getInt("DATAACCESS");
			String externalName = schemaMatches.getString("EXTERNALNAME");
			int parameterStyle = schemaMatches.getInt("PARAMETERSTYLE");
			int returnType = schemaMatches.getInt("RETURNTYPE");
			
			strBuf.append("CREATE ");
			// Type 86 is written as FUNCTION and 150 as PROCEDURE. Any other type gets neither
			// keyword.
			if(routineType == 86) strBuf.append("FUNCTION ");
			if(routineType == 150) strBuf.append("PROCEDURE ");
			strBuf.append("\"" + schemaName + "\"");
			strBuf.append(".");
			strBuf.append("\"" + routineName + "\"");
			strBuf.append(" ( ");
			
			// writing parameter data
			int columnCount = 0;
			DatabaseMetaData dbmd = conn.getMetaData();
			ResultSet procedureResultSet = dbmd.getProcedureColumns("", "", routineName, "");
			String returnValuePortion = "";
			
			// build procedure and function header
			columnCount = procedureResultSet.getMetaData().getColumnCount();
			// Each IN, OUT or INOUT parameter is followed by a comma. The return column only sets
			// the RETURNS line.
			while((procedureResultSet != null) && procedureResultSet.next()){
				if((procedureResultSet.getInt("COLUMN_TYPE") == DatabaseMetaData.procedureColumnOut)||
					(procedureResultSet.getInt("COLUMN_TYPE") ==DatabaseMetaData.procedureColumnIn) ||
					(procedureResultSet.getInt("COLUMN_TYPE") == DatabaseMetaData.procedureColumnInOut)){
					
					if(procedureResultSet.getInt("COLUMN_TYPE") == DatabaseMetaData.procedureColumnOut){
						strBuf.append(" OUT ");
					}
					if(procedureResultSet.getInt("COLUMN_TYPE") == DatabaseMetaData.procedureColumnIn){
						strBuf.append(" IN ");
					}
					if(procedureResultSet.getInt("COLUMN_TYPE") == DatabaseMetaData.procedureColumnInOut){
						strBuf.append(" INOUT ");
					}
					strBuf.append("\"" + procedureResultSet.getString("COLUMN_NAME") + "\"" +" ");
					strBuf.append(procedureResultSet.getString("TYPE_NAME"));
					String type_name = procedureResultSet.getString("TYPE_NAME");
					
					if((type_name.equalsIgnoreCase("CHARACTER")) || (type_name.equalsIgnoreCase("CHAR")) || 
					(type_name.equalsIgnoreCase("VARCHAR")) || (type_name.equalsIgnoreCase("DECIMAL")) ||
					(type_name.equalsIgnoreCase("DEC")) || (type_name.equalsIgnoreCase("NUMERIC")) ||
					(type_name.equalsIgnoreCase("FLOAT")) || (type_name.equalsIgnoreCase("BLOB")) ||
					(type_name.equalsIgnoreCase("CLOB"))) {
						strBuf.append("( ");
						strBuf.append(procedureResultSet.getString("PRECISION"));
						if((type_name.equalsIgnoreCase("DECIMAL")) ||
							(type_name.equalsIgnoreCase("DEC")) ||
							(type_name.equalsIgnoreCase("NUMERIC")))
							strBuf.append(", " + procedureResultSet.getString("SCALE"));						
						strBuf.append(" )");
					}
					
					strBuf.append(",");
				}
				if(procedureResultSet.getInt("COLUMN_TYPE") == DatabaseMetaData.procedureColumnReturn){
					returnValuePortion = "   RETURNS " + procedureResultSet.getString("TYPE_NAME");
				}
			}
			// Below, the last character (the final comma, or the trailing space of " ( " when
			// there are no parameters) becomes a space before the closing parenthesis. For
			// example, ( IN "A" INTEGER, ends as ( IN "A" INTEGER  ).
			procedureResultSet.close();
			procedureResultSet = null;
			// Replace the last separator
			strBuf.setCharAt(strBuf.length()-1,' ');
			strBuf.append(") \n");			
			if(returnValuePortion.equalsIgnoreCase("") == false){
				strBuf.append(returnValuePortion + "\n");
			}
			
			// build language portion
			if(language == 246){
				strBuf.append("   LANGUAGE JAVA\n");
			} else {
				strBuf.append("   LANGUAGE SQL\n");
			}
			// write specificName value the syscatdata
			if(specificName.equalsIgnoreCase("") == false){
				strBuf.append("   SPECIFIC ");
				strBuf.append("\"" + schemaName + "\"");
				strBuf.append(".");
				strBuf.append("\"" + specificName + "\"");
				strBuf.append("\n");
			}
			
			// determinism data
			if(isDeterministic == true) strBuf.append("   DETERMINISTIC\n");
			else strBuf.append("   NOT DETERMINISTIC\n");
			
			// Codes 125, 238, 239 and 240 map to the access clauses below. Any other code writes
			// no access clause.
			switch(dataAccess){
				case 125:
					strBuf.append("   NO SQL\n");
					break;
				case 238:
					strBuf.append("   CONTAINS SQL\n");
					break;
				case 239:
					strBuf.append("   READS SQL DATA\n");
					break;
				case 240:
					strBuf.append("   MODIFIES SQL DATA\n");
					break;
				default:
					break;
			}
			
			// external routine
			if(externalName.equalsIgnoreCase("") == false) {
				strBuf.append("   EXTERNAL NAME " + "\"" + externalName + "\"" + "\n");
				if(parameterStyle == 237)
					strBuf.append("   PARAMETER STYLE SQL");
				else	
					strBuf.append("   PARAMETER STYLE GENERAL"); 
			// otherwise an empty body
			} else {
				strBuf.append("   BEGIN ATOMIC\n");
				strBuf.append("   END");
			}

			stmtWriter.print(strBuf.toString() + ";\n");
			if(bCommitOn==true)
				stmtWriter.println("COMMIT;");
			stmtWriter.println();
		}
		schemaMatches.close();
		routineStatement.close();
	}

	/**
	 * Write table and column object privileges into the output as SQL statements.
	 * This dispatch method calls the specific methods.
	 *
	 * @param conn       JDBC Connection to the database
	 * @param stmtWriter Writer to hold SQL statements
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private void writePrivileges(Connection conn, PrintWriter stmtWriter)
			throws SQLException
	{
		writeTablePrivileges(conn, stmtWriter);
		writeColumnPrivileges(conn, stmtWriter);
		writeRoutinePrivileges(conn, stmtWriter);
		writeRolePrivileges(conn, stmtWriter);
	}

	/**
	 * Write table object privileges into the output as SQL statements.
	 *
	 * @param conn       JDBC Connection to the database
	 * @param stmtWriter Writer to hold SQL statements
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private void writeTablePrivileges(Connection conn, PrintWriter stmtWriter)
			throws SQLException
	{
		// Get all table privileges
		String tablePrivilegeQuery =
			"SELECT SCHEMAID,TABLEID, PRIVILEGETYPE, GRANTEEID, GRANTORID, " +
				"ISGRANTABLE FROM SYSTABLEPRIVILEGES";
		// Get schemaname
		String schemaQueryStatement =
			"SELECT SCHEMANAME from SYSSCHEMATA where SCHEMAID = ?";
		// Get tablename
		String tableQueryStatement =
			"SELECT TABLENAME from SYSTABLES where TABLEID = ?";
		
		// Execute query of table privileges
		Statement s = conn.createStatement();
		ResultSet ssRs = s.executeQuery(tablePrivilegeQuery);
		
		PreparedStatement ScemaStatement = conn.prepareStatement(schemaQueryStatement);
		PreparedStatement TabelStatement = conn.prepareStatement(tableQueryStatement);
		
		// Statement for granting privilege
		StringBuffer grantStatement = new StringBuffer();
		
		boolean privilegesFound = false;
		
		String schemaName;
		String tableName;
		String granteeId;
		boolean isGrantable;
		
		while (ssRs.next() == true)
		{				
			// Grantor id 2 marks grants made by the system
			isGrantable = ssRs.getInt(5) != 2;
			
			// skip the grants made by the system
			if(isGrantable == false) continue;
			
			// Get schema name
			ScemaStatement.setInt(1, ssRs.getInt(1));
			ResultSet schema_resultset = ScemaStatement.executeQuery();
			schemaName = "???";
			// A table privilege is written only when both its schema and its table are found, so
			// the ??? placeholders never reach the output here.
			if (schema_resultset.next()) {
				schemaName ="\""+ schema_resultset.getString(1) + "\"" ;
				// Get table name
				TabelStatement.setInt(1, ssRs.getInt(2));
				ResultSet table_resultset = TabelStatement.executeQuery();
				tableName="???";
				if(table_resultset.next()){
					tableName ="\"" + table_resultset.getString(1) + "\"";
					
					granteeId = getAuthorizationName(ssRs.getInt(4));
				
					grantStatement.setLength(0);
					grantStatement.append("GRANT ");
					
					// The first letter of PRIVILEGETYPE picks the keyword. Any other letter adds
					// no keyword.
					switch (ssRs.getString(3).charAt(0))
					{
						case 'I':
							grantStatement.append("INSERT ");
							break;
						case 'D':
							grantStatement.append("DELETE ");
							break;
						case 'S':
							grantStatement.append("SELECT ");
							break;
						case 'U':
							grantStatement.append("UPDATE ");
							break;
						case 'R':
							grantStatement.append("REFERENCES ");
							break;
						case 'T':
							grantStatement.append("TRIGGER ");
							break;
					}
					grantStatement.append("ON TABLE ");
					grantStatement.append(schemaName + "." +tableName);
					
					grantStatement.append(" TO ");
					
					grantStatement.append(granteeId);
					
					// isGrantable is reused here. Above it meant "not granted by grantor 2"; from
					// here on it holds the ISGRANTABLE column.
					isGrantable = ssRs.getBoolean(6);
					if (isGrantable == true)
					{
						grantStatement.append(" WITH GRANT OPTION");
					}
					
					// Preserve the grantor
					if (bPreserve == true)
					{
						// This is written only with preserve on. The grantor is looked up among
						// users first, then roles.
						grantStatement.append(" GRANTED BY ");
						grantStatement.append(getAuthorizationName(ssRs.getInt(5)));
					}
					
					grantStatement.append(";");
					
					stmtWriter.println(grantStatement);
					stmtWriter.println();
					
					privilegesFound = true;
				}
			}
		}
		if ((privilegesFound == true) && (bCommitOn == true))
		{
			stmtWriter.println("COMMIT;");
			stmtWriter.println();
		}

	}

	/**
	 * Write column object privileges into the output as SQL statements.
	 *
	 * @param conn       JDBC Connection to the database
	 * @param stmtWriter Writer to hold SQL statements
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private void writeColumnPrivileges(Connection conn, PrintWriter stmtWriter)
			throws SQLException
	{
		// Get all column privileges
		String columnPrivilegeQuery =
			"SELECT SCHEMAID,TABLEID, PRIVILEGETYPE,GRANTEEID,ISGRANTABLE, " +
				"COLUMNID, GRANTORID FROM SYSCOLUMNPRIVILEGES";

		// Get schemaname
		String schemaQueryStatement =
			"SELECT SCHEMANAME from SYSSCHEMATA where SCHEMAID = ?";
		// Get tablename
		String tableQueryStatement =
			"SELECT TABLENAME from SYSTABLES where TABLEID = ?";

    // Get columnname
		String columnQueryStatement = 
			"SELECT COLUMNNAME from SYSCOLUMNS where TABLEID = ? AND COLUMNID = ?";

		// Execute query of column privileges
		Statement columnst = conn.createStatement();
		ResultSet columnResult = columnst.executeQuery(columnPrivilegeQuery);

		PreparedStatement ScemaStatement = conn.prepareStatement(
				schemaQueryStatement);
		PreparedStatement TabelStatement = conn.prepareStatement(tableQueryStatement);
		PreparedStatement ColumnStatement = conn.prepareStatement(columnQueryStatement);
		
		// Statement for granting privilege
		StringBuffer grantStatement = new StringBuffer();
		
		// Initialize boolean to check
		// for commit statement
		boolean columnPrivsFound = false;
    
		// Initialize local variables
		// ResultSet variables
		String sSchemaName = null;
		String sTableName = null;
		String sColumnName = null;
		String sGranteeId = null;
		boolean bIsGrantable = false;
		// end of initialize variables
    
    // for each column privilege write out a grant statement
		while (columnResult.next() == true)
		{				
			// Get schema name
			ScemaStatement.setInt(1, columnResult.getInt(1));
			ResultSet schema_resultset = ScemaStatement.executeQuery();
			sSchemaName = "???";
			if (schema_resultset.next()) {
				sSchemaName ="\""+ schema_resultset.getString(1) + "\"" ;
				// Get table name
				TabelStatement.setInt(1, columnResult.getInt(2));
				ResultSet table_resultset = TabelStatement.executeQuery();
				sTableName="???";
				if(table_resultset.next()){
					sTableName ="\"" + table_resultset.getString(1) + "\"";
					sGranteeId = getAuthorizationName(columnResult.getInt(4));
					// Get column name
					ColumnStatement.setInt(1, columnResult.getInt(2));
					ColumnStatement.setInt(2, columnResult.getInt(6));
					ResultSet column_resultset = ColumnStatement.executeQuery();
					sColumnName = "???";
					// A column privilege is written only when schema, table and column are all
					// found.
					if(column_resultset.next()){
						sColumnName ="\"" + column_resultset.getString(1) + "\"";
						// Reset StringBuffer Length
						grantStatement.setLength(0);
						grantStatement.append("GRANT ");
					
						switch (columnResult.getString(3).charAt(0))
						{
							case 'I':
								grantStatement.append("INSERT ");
								break;
							case 'D':
								grantStatement.append("DELETE ");
								break;
							case 'S':
								grantStatement.append("SELECT ");
								break;
							case 'U':
								grantStatement.append("UPDATE ");
								break;
							case 'R':
								grantStatement.append("REFERENCES ");
								break;
							case 'T':
								grantStatement.append("TRIGGER ");
								break;
						}
						// This gives for example GRANT SELECT ("C") ON TABLE "S"."T" TO U.
						grantStatement.append("(" + sColumnName + ") ");
						grantStatement.append("ON TABLE ");
						grantStatement.append(sSchemaName + "." + sTableName);
						grantStatement.append(" TO ");
						grantStatement.append(sGranteeId);
					
						bIsGrantable = columnResult.getBoolean(5);
						if (bIsGrantable == true)
						{
							grantStatement.append(" WITH GRANT OPTION");
						}
					
						// Preserve the grantor
						if (bPreserve == true)
						{
							grantStatement.append(" GRANTED BY ");
							grantStatement.append(getAuthorizationName(columnResult.getInt(7)));
						}
					
						grantStatement.append(";");
					
						stmtWriter.println(grantStatement);
						stmtWriter.println();
					
						columnPrivsFound = true;
					}
				}
			}
		}
		if ((columnPrivsFound == true) && (bCommitOn == true))
		{
			stmtWriter.println("COMMIT;");
			stmtWriter.println();
		}
	}
	
	/**
	 * Write routine object privileges into the output as SQL statements.  This
	 * includes function and procedure statements.
	 *
	 * @param conn       JDBC Connection to the database
	 * @param stmtWriter Writer to hold SQL statements
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private void writeRoutinePrivileges(Connection conn, PrintWriter stmtWriter)
			throws SQLException
	{
		// Get all routine privileges
		String routinePrivilegeQuery =
			"SELECT GRANTEEID,SCHEMAID,ROUTINEID,PRIVILEGETYPE,ISGRANTABLE, " +
				"GRANTORID FROM SYSROUTINEPRIVILEGES";

		// Get the schema name
		String schemaQueryStatement =
			"SELECT SCHEMANAME from SYSSCHEMATA WHERE SCHEMAID = ?";

		// Get the routine name
		String routineQueryStatement = 
			"SELECT ROUTINENAME,ROUTINETYPE FROM SYSROUTINES WHERE SCHEMAID = ? AND ROUTINEID = ?";

		// Execute query of routine privileges
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery(routinePrivilegeQuery);

		// Initialize prepared statements
		PreparedStatement schemaStatement = conn.prepareStatement(schemaQueryStatement);
		PreparedStatement routineStatement = conn.prepareStatement(routineQueryStatement);
		
		// Statement for granting privilege
		StringBuffer grantStatement = new StringBuffer();
		StringBuffer typeStatement = new StringBuffer();
		
		// Initialize boolean to check
		// for commit statement
		boolean routinePrivsFound = false;
    
		// Initialize local variables
		// ResultSet variables
		String sSchemaName = null;
		String sRoutineName = null;
		String sGranteeName = null;
		boolean bIsGrantable = false;
		// end of initialize variables
    
    // for each routine privilege write out a grant statement
		while (rs.next() == true) {
			// Get schema name
			schemaStatement.setInt(1, rs.getInt(2));
			ResultSet schemaResult = schemaStatement.executeQuery();
			sSchemaName = "???";
			String sSchemaPattern = "???";
			if (schemaResult.next()) {
				sSchemaPattern = schemaResult.getString(1);
				sSchemaName ="\"" + sSchemaPattern + "\"" ;
			}
			
			// Get routine name
			routineStatement.setInt(1, rs.getInt(2));
			routineStatement.setInt(2, rs.getInt(3));
			ResultSet routineResult = routineStatement.executeQuery();
			sRoutineName = "???";
			String sRoutinePattern = "???";
			if (routineResult.next()) {
				sRoutinePattern = routineResult.getString(1);
				sRoutineName = "\"" + sRoutinePattern + "\"";
			}
			
			// Get the grantee name
			sGranteeName = getAuthorizationName(rs.getInt(1));
			
			ResultSet dbResultSet = conn.getMetaData().getProcedureColumns("", sSchemaPattern, sRoutinePattern, "");
			typeStatement.setLength(0);
			// spoon through the result set looking for arguments
			while ((dbResultSet != null) && dbResultSet.next()) {

				// The type names of the IN and INOUT parameters, joined by commas, form the
				// routine's signature in the grant, for example FUNCTION "S"."F"(INTEGER,VARCHAR).
				if((dbResultSet.getInt("COLUMN_TYPE") == DatabaseMetaData.procedureColumnIn) || 
						(dbResultSet.getInt("COLUMN_TYPE") ==
						 DatabaseMetaData.procedureColumnInOut) ) {
					if (typeStatement.length() == 0)
					{
						typeStatement.append(dbResultSet.getString("TYPE_NAME"));
					}
					else
					{
						typeStatement.append("," + 
								dbResultSet.getString("TYPE_NAME"));	
					}
				}
			}
								
			// Reset StringBuffer Length
			grantStatement.setLength(0);
			grantStatement.append("GRANT EXECUTE ON ");
			// As in writeRoutines, type 86 gives FUNCTION; here every other type gives PROCEDURE.
			if(routineResult.getInt(2) == 86)
				grantStatement.append("FUNCTION ");
			else
				grantStatement.append("PROCEDURE ");
						
			grantStatement.append(sSchemaName + "." + sRoutineName + "(" + typeStatement.toString() +") ");
			grantStatement.append("TO " + sGranteeName + " ");
			
			bIsGrantable = rs.getBoolean(5);
			if (bIsGrantable == true)
				grantStatement.append("WITH GRANT OPTION");
			
			// Preserve the grantor
			if (bPreserve == true) {
				grantStatement.append(" GRANTED BY ");
				grantStatement.append(getAuthorizationName(rs.getInt(6)));
			}

			grantStatement.append(";");

			stmtWriter.println(grantStatement);
			stmtWriter.println();
      
			routinePrivsFound = true;
		}  // END WHILE rs routine privilege set
		// Add commit statement
		if ((routinePrivsFound == true) && (bCommitOn == true))
		{
			stmtWriter.println("COMMIT;");
			stmtWriter.println();
		}
	}	
	
	/**
	 * Write role object privileges into the output as SQL statements.
	 *
	 * @param conn       JDBC Connection to the database
	 * @param stmtWriter Writer to hold SQL statements
     * @throws SQLException reporting general exceptions that occurred
	 */
	private void writeRolePrivileges(Connection conn, PrintWriter stmtWriter)
			throws SQLException {
		// Get all role privileges
		String rolePrivilegeQuery =
				"SELECT GRANTEEID,ROLEID,GRANTORID,HASADMINOPTION FROM SYSROLEPRIVILEGES";

		// Get the role name
		String roleQueryStatement = 
				"SELECT ROLENAME FROM SYSROLES WHERE ROLEID = ? ";

		// Execute query of role privileges
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery(rolePrivilegeQuery);
		
		// Initialize prepared statements
		PreparedStatement roleStatement = conn.prepareStatement(roleQueryStatement);
		
		// Statement for granting privilege
		StringBuffer grantStatement = new StringBuffer();
		
		// Initialize boolean to check
		// for commit statement
		boolean rolePrivsFound = false;

		// Initialize local variables
		// ResultSet variables
		String sRoleName      = null;
		String sGranteeName   = null;
		boolean bHasAdminOption = false;
    
		// for each role privilege write out a grant statement
		while (rs.next() == true)
		{
			// Grantor id 2 marks grants made by the system; these are
			// not re-issued.
			if (rs.getInt(3) == 2)
			{
				// Do not re-issue the grant
				continue;
			}
			
			// Get role name
			roleStatement.setInt(1, rs.getInt(2));
			ResultSet roleResult = roleStatement.executeQuery();
			sRoleName = "???";
			if (roleResult.next()) {
				sRoleName = roleResult.getString(1);

				// Get grantee name
				sGranteeName = getAuthorizationName(rs.getInt(1));
				
				// Reset StringBuffer Length
				grantStatement.setLength(0);
				grantStatement.append("GRANT ");			
				// Role and grantee names are written unquoted.
				grantStatement.append(sRoleName);
				grantStatement.append(" TO " + sGranteeName + " ");
				
				// Flag to included WITH ADMIN OPTION
				bHasAdminOption = rs.getBoolean(4);				
				
				// Preserve the original GRANT with ADMIN OPTION
				if (bHasAdminOption == true) {
					grantStatement.append(" WITH ADMIN OPTION");
				}

				// Preserve the grantor
				if (bPreserve == true) {
					grantStatement.append(" GRANTED BY ");
					grantStatement.append(getAuthorizationName(rs.getInt(3)));
				} 
				
				grantStatement.append(";");
				
				stmtWriter.println(grantStatement);
				stmtWriter.println();
				
				// Flag to write commit statement (if enabled)
				rolePrivsFound = true;       
			}

		}
		// Add commit statement
		if ((rolePrivsFound == true) && (bCommitOn == true))
		{
			stmtWriter.println("COMMIT;");
			stmtWriter.println();
		}
	}

	/** 
	 * Write views into the output as SQL statements.
	 *
	 * @param conn       JDBC Connection to the database
	 * @param stmtWriter Writer to hold SQL statements
	 * @param schemaName Schema name
	 * @param schemaId   Schema ID
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private void writeViews(Connection conn, PrintWriter stmtWriter,
	                        String schemaName, int schemaId) throws SQLException
	{
		String viewQuery = "SELECT viewname, viewid, checkoption" +
		                          ", viewDefinition FROM sysviews" +
		                          " WHERE sysviews.schemaid = " + schemaId;

		ResultSet rs = executeAndGetResultSet(conn.createStatement(), viewQuery);

		if (rs != null)
		{
			while (rs.next())
			{
				// get view information from result set
				String vname = "\"" + rs.getString(1) + "\"";
				int vid = rs.getInt(2);
				String checkoption = rs.getString(3);
				String strview = rs.getString(4);
				String schname = "\"" + schemaName + "\"";

				// build create view statement
				StringBuffer buff = new StringBuffer();
				buff.append("CREATE VIEW "); buff.append(schname);
				buff.append("."); buff.append(vname);
				buff.append(" (" + "\r" + "\n");

				// get view table columns
				Statement col_select_st = conn.createStatement();
				// View columns are listed in ordinal position so they line up with the view's
				// select list.
				String col_select = "SELECT columnname, ordinalposition from syscolumns where tableid = " + vid + " order by ordinalposition";
				boolean isFirstCol = true;

				ResultSet select_rs = col_select_st.executeQuery(col_select);
				if (select_rs != null)
				{
					String cname;
					while (select_rs.next())
					{
						cname = select_rs.getString(1);

						if (isFirstCol == false)
						{
							buff.append(" ,\r\n");
						}
						else
						{
							isFirstCol = false;
						}
						buff.append("\"");
						buff.append(cname);
						buff.append("\"");
					}
				}
				select_rs.close();
				buff.append(")\r\n");

				// view definition
				buff.append(" AS ");
				buff.append(strview);
				buff.append("\r\n");

				// check option
				if (checkoption.equals("N") == false)
				{
					// N means no check option, L gives LOCAL and any other value gives CASCADED.
					buff.append(" WITH ");
					if (checkoption.equals("L"))
					{
						buff.append("LOCAL ");
					}
					else
					{
						buff.append("CASCADED ");
					}
					buff.append("CHECK OPTION ");
				}

				buff.append(";");

				// write statement to file
				stmtWriter.println(buff);
				stmtWriter.println();

				if (bCommitOn == true)
				{
					stmtWriter.println("COMMIT;");
				}

				stmtWriter.println();
			}

			rs.close();
		}
	}
	
	/**
	 * Writes user ids and passwords to the unload database DDL file.
	 *
	 * @param connection The database connection
	 * @param unloadWriter The print writer used to unload the database
	 * @throws SQLException if there are problems creating a statement or reading the database.
	 */
	private void writeUsers( Connection connection, PrintWriter unloadWriter )
		throws SQLException
	{
		boolean userStmtCreated = false;
	    Statement userStatement = connection.createStatement();

	    ResultSet rs = userStatement.executeQuery("Select USERNAME, PASSWORD, DEFAULTROLENAME FROM SYSUSERS");
	    String userName = null;
	    String userPassword = null;
	    String userDefaultRole = null;
	    
	    while (rs.next()) {
	    	userName = rs.getString(1);
	    	userPassword = rs.getString(2);
	    	userDefaultRole = rs.getString(3);
	    	
	    	if (userName.equalsIgnoreCase("PUBLIC") ||
	    		userName.equalsIgnoreCase("INTERNAL_SYSTEM_ADMINISTRATOR")) {
	    		// PUBLIC and INTERNAL_SYSTEM_ADMINISTRATOR are handled by the system 
	    		continue;
	    	}
	    	
	    	if (userName.equalsIgnoreCase("PBPUBLIC") ||
	    		userName.equalsIgnoreCase("PBSYSADMIN")) {
		    	// PBPUBLIC and PBSYSADMIN has been created by the system. Only 
		    	// change the password and default role if they were changed.
		    	String unloadUserName;
		    	String defaultDefaultRole;
		    	if (userName.equalsIgnoreCase("PBPUBLIC")) {
		    		unloadUserName = "PBPUBLIC";
		    		defaultDefaultRole = "";
		    	} else {
		    		unloadUserName = "PBSYSADMIN";
		    		defaultDefaultRole = "PBDBA";
		    	}
		    	// ALTER USER is written only when the stored password differs from the built-in
		    	// default for that user, or the default role differs from its built-in value. That
		    	// value is empty for PBPUBLIC and PBDBA for PBSYSADMIN.
		    	String defaultPassword = syscatStatic.getHashedPassword(unloadUserName);
		    	
		    	if (! userPassword.equals(defaultPassword)) {
		        	// create the create statement using the parts
		    		StringBuffer alterUserStmt = new StringBuffer("ALTER USER ");
		    		alterUserStmt.append(userName);
		    		alterUserStmt.append(" PASSWORD ");
		    		// The stored value is written as it is and marked ENCRYPTED.
		    		alterUserStmt.append("'" + userPassword + "'");
		    		alterUserStmt.append(" ENCRYPTED; ");
		    		unloadWriter.println(alterUserStmt.toString());
		    		userStmtCreated = true;
		    	}
		    	if (! userDefaultRole.equals(defaultDefaultRole)){
		        	// create the create statement using the parts
		    		StringBuffer alterUserStmt = new StringBuffer("ALTER USER ");
		    		alterUserStmt.append(userName);
		    		alterUserStmt.append(" DEFAULT ROLE ");
		    		alterUserStmt.append(userDefaultRole);
		    		alterUserStmt.append("; ");
		    		unloadWriter.println(alterUserStmt.toString());
		    		userStmtCreated = true;
		    	}
	    	} else {
	    		userStmtCreated = true;
	        	// create the create statement using the parts
	    		StringBuffer createUserStmt = new StringBuffer("CREATE USER ");
	    		createUserStmt.append(userName);
	    		createUserStmt.append(" PASSWORD ");
	    		createUserStmt.append("'" + userPassword + "'");
	    		createUserStmt.append(" ENCRYPTED");
	        	if (!userDefaultRole.equals("")) {
		    		createUserStmt.append(" DEFAULT ROLE ");
		    		createUserStmt.append(userDefaultRole);        		
	        	}
	    		createUserStmt.append("; ");
	    		unloadWriter.println(createUserStmt.toString());
	    	}
	    }
	    
	    // This COMMIT is written once after all user statements, whatever the commit setting.
	    if (userStmtCreated) {
	    	unloadWriter.println();
	    	unloadWriter.println("COMMIT;");
	    	unloadWriter.println();
	    }
	}	
	
	/**
	 * Writes roles to the unload database DDL file.
	 *
	 * @param connection The database connection
	 * @param unloadWriter The print writer used to unload the database
	 * @throws SQLException if there are problems creating a statement or reading the database.
	 */
	private void writeRoles( Connection connection, PrintWriter unloadWriter )
		throws SQLException
	{
		boolean roleStmtCreated = false;
		// This is used only with preserve on: the role's administrator is the grantee of its grant
		// by grantor 2.
		PreparedStatement roleAdministratorStatement = connection.prepareStatement("SELECT granteeid FROM sysroleprivileges WHERE roleid = ? AND grantorid = 2");
	    Statement statement = connection.createStatement();

	    ResultSet rs = statement.executeQuery("Select ROLENAME, ROLEID FROM SYSROLES");
	    
	    while (rs.next()) {
	    	if (rs.getString(1).equalsIgnoreCase("PBDBA") ||
	    		rs.getString(1).equalsIgnoreCase("READALL")) {
	    		// PBDBA and READALL are not recreated 
	    		continue;
	    	}
	    	roleStmtCreated = true;

	    	// create the create role statement using the parts
	    	StringBuffer createRoleStmt = new StringBuffer("CREATE ROLE ");
	    	createRoleStmt.append(rs.getString(1));
	    	if (bPreserve) {
		    	roleAdministratorStatement.setInt(1, rs.getInt(2));
		    	ResultSet administratorNames = roleAdministratorStatement.executeQuery();
		    	// Each role must have at least one such grant, and the first one found is used.
		    	administratorNames.next();
		    	int administratorId = administratorNames.getInt(1);
		    	createRoleStmt.append(" WITH ADMIN " + getAuthorizationName(administratorId));
	    	}
	    	createRoleStmt.append(";");
	    	unloadWriter.println(createRoleStmt.toString());
	    }
	    if (roleStmtCreated) {
	    	unloadWriter.println();
	    	unloadWriter.println("COMMIT;");
	    	unloadWriter.println();
	    }
	}
	
	/**
	 * Returns the authorization name assigned to the given id.
	 * 
	 * @param id the id to use to retrieve the authorization name
	 * @return the authorization name assigned to the id
	 * @throws SQLException in the event an error occurs when querying the database.
	 */
	private String getAuthorizationName(int id)
		throws SQLException
	{
		userNameQuery.setInt(1, id);
		ResultSet user = userNameQuery.executeQuery();
		String authorizationName = null;
		// A user name wins over a role name with the same id. The result is null when neither
		// catalog has the id.
		if (user.next()) {
			authorizationName = user.getString(1);
		} else {
			roleNameQuery.setInt(1, id);
			ResultSet role = roleNameQuery.executeQuery();
			if (role.next()) {
				authorizationName = role.getString(1);
			}
		}
		return authorizationName;
	}
	
	/**
	 * Execute the passed SQL statement and return its ResultSet.
	 * The caller must close both the returned ResultSet and the given Statement resources
	 *
	 * @param st  Statement
	 * @param sql SQL statement to execute
	 * @return ResultSet produced by the SQL statement
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private ResultSet executeAndGetResultSet(Statement st, String sql)
	throws SQLException
	{
		// getResultSet returns null when the SQL produced an update count, which is why callers
		// test for null.
		st.execute(sql);

		// Do not close the statement before reading the resultset
		return st.getResultSet();
	}

	/**
	 *
	 * @param schemaName name to query int
	 * @param strTableName name to query
	 * @return SQL string of a query
	 */
	private String buildSchemaIdQuery(String schemaName, String strTableName)
	{
		return "SELECT tableid schemaid " +
		               "FROM sysschemata " +
		               "WHERE schemaname = " + schemaName;
	}

	/**
	 * Convert a table ID into it's corresponding table name String
	 *
	 * @param conn    Connection to the database
	 * @param tableId table ID
	 * @return String table name
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private String getTableName(Connection conn, int tableId)
	throws SQLException
	{
		String query = "SELECT tablename FROM systables WHERE tableid = " + tableId;

		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery(query);

		if (rs != null)
		{
			rs.next();
		}

		String tablename = rs.getString("TABLENAME");
		rs.close();
		st.close();

		return tablename;
	}

	/**
	 * Convert a schema ID into it's corresponding schema name String
	 *
	 * @param conn     Connection to the database
	 * @param schemaId Schema ID
	 * @return String schema name
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private String getSchemaName(Connection conn, int schemaId)
	throws SQLException
	{
		String query = "SELECT schemaname from sysschemata " +
		               "WHERE schemaid = " + schemaId;
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery(query);

		if (rs != null)
		{
			rs.next();
		}

		// This expects one row for the id.
		String schemaname = rs.getString("SCHEMANAME");
		rs.close();
		st.close();

		return schemaname;
	}

	/**
	 * Determines whether the database contains any triggers.
	 *
	 * @param conn Connection to the database
	 * @return true If there are any rows in systriggers
	 * @throws SQLException reporting general exceptions that occurred
	 */
	private boolean hasTriggers(Connection conn)
	throws SQLException
	{
		String query = "SELECT 1 from systriggers ";

		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery(query);

		// Only the first row is read; any row at all means true.
		boolean b = rs.next();
		rs.close();
		st.close();
		return b;
	}

	/**
	 * Construct a String with the SQL escape characters added.
	 *
	 * @param string Source string
	 * @return converted String
	 */
	private static String escapeSqlString(String string) {

		StringBuffer strBuf = new StringBuffer();

		// Empty string
		if (string == null) {
			// unloadResultSet relies on this bare NULL, which it writes without quotes.
			strBuf.append("NULL");
		} else {


			for (int x = 0; x < string.length(); x++) {
				char c = string.charAt(x);

				if (c > 127) {
					strBuf.append("\\u");
					strBuf.append(hexDigit[(c >> 12)]);
					strBuf.append(hexDigit[(c >> 8) & 0xF]);
					strBuf.append(hexDigit[(c >> 4) & 0xF]);
					strBuf.append(hexDigit[c & 0xF]);
				} else {
					switch (c) {
					case '\r':
						strBuf.append('\\');
						strBuf.append('r');
						break;
					case '\n':
						strBuf.append('\\');
						strBuf.append('n');
						break;
					case '\t':
						strBuf.append('\\');
						strBuf.append('t');
						break;
					case '\\':
						strBuf.append('\\');
						strBuf.append('\\');
						break;
					case '\"':
						strBuf.append('\\');
						strBuf.append(c);
						break;
					case '\'':
						strBuf.append('\\');
						strBuf.append(c);
						break;
					default:
						strBuf.append(c);
						break;
					}
				}
			}
		}

		return strBuf.toString();

	}

	/**
	 * Double single quotes to ensure they convert correctly from a string value
	 *
	 * @param value string value to process quotes on
	 * @return String with escaped quotes
	 */
	private static String doubleSingleQuotes(String value) {
		StringBuffer strBuf = new StringBuffer();

		// Case if empty string
		if (value == null) {
			// Null comes back as null rather than as text.
			return value;
		}

		for (int x = 0; x < value.length(); x++) {
			char c = value.charAt(x);

			// Double up single quote and then fall through to appending the single quote
			if (c == '\'') {
				// For example, it's becomes it''s.
				strBuf.append(c);
			}
			strBuf.append(c);
		}

		return strBuf.toString();
	}

}
