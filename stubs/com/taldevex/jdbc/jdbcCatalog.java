// Stand-in for the database engine: the engine's system catalog, built as views over HSQLDB's
// INFORMATION_SCHEMA in the catalog schema, plus the few tables where HSQLDB keeps no such fact.
package com.taldevex.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class jdbcCatalog
{
	/** The catalog schema, as the tools name it. */
	public static final String SCHEMA = jdbcConnection.PRODUCT_NAME.toUpperCase();

	/** The catalog tables the tools query, each a view of this schema. */
	static final String[] VIEWS = {
		"SYSSCHEMATA", "SYSTABLES", "SYSCOLUMNS", "SYSINDEXES", "SYSINDEXKEYS", "SYSTABLECONSTRAINTS",
		"SYSKEYCONSTRAINTCOLUMNS", "SYSREFERENTIALCONSTRAINTS", "SYSCHECKCONSTRAINTS", "SYSTRIGGERS",
		"SYSTRIGGERCOLUMNS", "SYSSQLSTATEMENTS", "SYSROUTINES", "SYSPARAMETERS", "SYSSQLDATATYPES", "SYSVIEWS",
		"SYSUSERS", "SYSROLES", "SYSTABLEPRIVILEGES", "SYSCOLUMNPRIVILEGES", "SYSROUTINEPRIVILEGES",
		"SYSROLEPRIVILEGES" };

	/** Grantor id of the grants the system makes. */
	static final int SYSTEM_GRANTOR = 2;

	/** The mark of the engine's system-named constraints, before HSQLDB's generated names in the views. */
	static final String SYSTEM_NAMED = "SYSTEMNAMEDCONSTRAINT_";

	private static final String S = SCHEMA + ".";
	private static final String HSQL_SCHEMAS = "('INFORMATION_SCHEMA','SYSTEM_LOBS')";
	private static final String HSQL_ROLES = "('DBA','CREATE_SCHEMA','CHANGE_AUTHORIZATION','SCRIPT_OPS','PUBLIC','_SYSTEM')";

	/** HSQLDB's procedure columns plus each function's return value as a procedureColumnReturn row. */
	private static final String PROCEDURE_COLUMNS = "(SELECT * FROM INFORMATION_SCHEMA.SYSTEM_PROCEDURECOLUMNS UNION ALL"
		+ " SELECT r.ROUTINE_CATALOG, r.ROUTINE_SCHEMA, r.ROUTINE_NAME, 'RETURN_VALUE', "
		+ java.sql.DatabaseMetaData.procedureColumnReturn + ", t.DATA_TYPE, r.DATA_TYPE,"
		+ " COALESCE(r.CHARACTER_MAXIMUM_LENGTH, r.NUMERIC_PRECISION), NULL, r.NUMERIC_SCALE, r.NUMERIC_PRECISION_RADIX, "
		+ java.sql.DatabaseMetaData.procedureNullable + ", NULL, NULL, t.DATA_TYPE, NULL, r.CHARACTER_OCTET_LENGTH, 0, 'YES',"
		+ " r.SPECIFIC_NAME FROM INFORMATION_SCHEMA.ROUTINES r LEFT JOIN INFORMATION_SCHEMA.SYSTEM_TYPEINFO t"
		+ " ON t.TYPE_NAME = r.DATA_TYPE WHERE r.ROUTINE_TYPE = 'FUNCTION') AS SYSTEM_PROCEDURECOLUMNS";

	/**
	 * A query of HSQLDB's getProcedures or getProcedureColumns made to answer as the engine did:
	 * functions are among the procedures, and a function's return value among its columns.
	 */
	static String routineMetadata(String sql)
	{
		return sql.replace("INFORMATION_SCHEMA.SYSTEM_PROCEDURECOLUMNS", PROCEDURE_COLUMNS)
			.replace("where procedure_type = 1 ", "where procedure_type in (1, 2) ");
	}

	/** Id of an authorization name (user or role) in SQL, given the column that holds the name. */
	private static String authId(String col)
	{
		return "CASE WHEN " + col + " = '_SYSTEM' THEN " + SYSTEM_GRANTOR + " ELSE (SELECT a.ID FROM " + S
			+ "IDS_AUTH a WHERE a.NAME = " + col + ") END";
	}

	/** The statements that build the catalog schema, in order. */
	static String[] ddl()
	{
		return new String[] {
			"CREATE SCHEMA " + SCHEMA,
			// facts HSQLDB does not keep
			"CREATE TABLE " + S + "FACT_CATALOG (CREATED TIMESTAMP NOT NULL)",
			"INSERT INTO " + S + "FACT_CATALOG VALUES (CURRENT_TIMESTAMP)",
			"CREATE TABLE " + S + "FACT_DEFAULTROLE (USERNAME VARCHAR(128) PRIMARY KEY, ROLENAME VARCHAR(128) NOT NULL)",
			"CREATE TABLE " + S + "FACT_ROLEGRANT (ROLENAME VARCHAR(128), GRANTEE VARCHAR(128), GRANTOR VARCHAR(128) NOT NULL,"
				+ " ADMINOPTION BOOLEAN NOT NULL, PRIMARY KEY (ROLENAME, GRANTEE))",
			"CREATE TABLE " + S + "FACT_INDEXKEY (SCHEMANAME VARCHAR(128), INDEXNAME VARCHAR(128), COLUMNNAME VARCHAR(128),"
				+ " PRIMARY KEY (SCHEMANAME, INDEXNAME, COLUMNNAME))",
			// ids: the position of each object's name in the sorted names of its kind
			idView("IDS_SCHEMA (NAME, OWNER, ID)", 0, "SELECT s.SCHEMA_NAME, s.SCHEMA_OWNER FROM INFORMATION_SCHEMA.SCHEMATA s"
				+ " WHERE s.SCHEMA_NAME NOT IN " + HSQL_SCHEMAS + " AND (s.SCHEMA_NAME <> 'PUBLIC'"
				+ " OR EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLES p WHERE p.TABLE_SCHEMA = 'PUBLIC'))"
				+ " ORDER BY s.SCHEMA_NAME"),
			idView("IDS_TABLE (SCHEMANAME, NAME, TABLETYPE, COMMITACTION, ID)", 0, "SELECT t.TABLE_SCHEMA, t.TABLE_NAME,"
				+ " t.TABLE_TYPE, t.COMMIT_ACTION FROM INFORMATION_SCHEMA.TABLES t WHERE t.TABLE_SCHEMA NOT IN " + HSQL_SCHEMAS
				+ " ORDER BY t.TABLE_SCHEMA, t.TABLE_NAME"),
			idView("IDS_AUTH (NAME, TYPE, ID)", 10, "SELECT a.AUTHORIZATION_NAME, a.AUTHORIZATION_TYPE"
				+ " FROM INFORMATION_SCHEMA.AUTHORIZATIONS a ORDER BY a.AUTHORIZATION_NAME"),
			idView("IDS_INDEX (SCHEMANAME, TABLENAME, NAME, NONUNIQUE, ID)", 0, "SELECT i.TABLE_SCHEM, i.TABLE_NAME, i.INDEX_NAME,"
				+ " i.NON_UNIQUE FROM INFORMATION_SCHEMA.SYSTEM_INDEXINFO i WHERE i.ORDINAL_POSITION = 1"
				+ " AND i.TABLE_SCHEM NOT IN " + HSQL_SCHEMAS + " ORDER BY i.TABLE_SCHEM, i.TABLE_NAME, i.INDEX_NAME"),
			// HSQLDB lists each NOT NULL column as a system-named check constraint; the engine does not
			idView("IDS_CONSTRAINT (SCHEMANAME, NAME, TABLENAME, TYPE, DEFERRABLE, DEFERRED, ID)", 0, "SELECT c.CONSTRAINT_SCHEMA,"
				+ " c.CONSTRAINT_NAME, c.TABLE_NAME, c.CONSTRAINT_TYPE, c.IS_DEFERRABLE, c.INITIALLY_DEFERRED"
				+ " FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS c WHERE c.TABLE_SCHEMA NOT IN " + HSQL_SCHEMAS
				+ " AND NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.CHECK_CONSTRAINTS n WHERE n.CONSTRAINT_SCHEMA = c.CONSTRAINT_SCHEMA"
				+ " AND n.CONSTRAINT_NAME = c.CONSTRAINT_NAME AND c.CONSTRAINT_NAME LIKE 'SYS\\_CT\\_%' ESCAPE '\\'"
				+ " AND n.CHECK_CLAUSE LIKE '% IS NOT NULL') ORDER BY c.CONSTRAINT_SCHEMA, c.CONSTRAINT_NAME"),
			idView("IDS_ROUTINE (SCHEMANAME, SPECIFICNAME, NAME, ID)", 0, "SELECT r.SPECIFIC_SCHEMA, r.SPECIFIC_NAME, r.ROUTINE_NAME"
				+ " FROM INFORMATION_SCHEMA.ROUTINES r WHERE r.SPECIFIC_SCHEMA NOT IN " + HSQL_SCHEMAS
				+ " ORDER BY r.SPECIFIC_SCHEMA, r.SPECIFIC_NAME"),
			idView("IDS_TRIGGER (SCHEMANAME, NAME, ID)", 0, "SELECT g.TRIGGER_SCHEMA, g.TRIGGER_NAME FROM INFORMATION_SCHEMA.TRIGGERS g"
				+ " ORDER BY g.TRIGGER_SCHEMA, g.TRIGGER_NAME"),
			// the catalog views
			"CREATE VIEW " + S + "SYSSCHEMATA (SCHEMAID, SCHEMANAME, COUNTRY, LANGUAGE, SCHEMAOWNERID) AS SELECT"
				+ " s.ID, s.NAME, '', '', " + authId("s.OWNER") + " FROM " + S + "IDS_SCHEMA s",
			"CREATE VIEW " + S + "SYSTABLES (TABLEID, SCHEMAID, TABLENAME, TABLETYPE, TABLEORGTYPE, COMMITBEHAVIOR, COUNTRY, LANGUAGE,"
				+ " PAGESIZE, LOBPAGESIZE, TABLECREATION) AS SELECT t.ID, s.ID, t.NAME,"
				+ " CASE WHEN t.SCHEMANAME = '" + SCHEMA + "' THEN 3 WHEN t.TABLETYPE = 'VIEW' THEN 2"
				+ " WHEN t.TABLETYPE = 'GLOBAL TEMPORARY' THEN 5 ELSE 1 END, 0,"
				+ " CASE WHEN t.COMMITACTION = 'DELETE' THEN 1 ELSE 0 END, '', '', 0, 0,"
				+ " CASE WHEN t.SCHEMANAME = '" + SCHEMA + "' THEN (SELECT MIN(f.CREATED) FROM " + S + "FACT_CATALOG f) END"
				+ " FROM " + S + "IDS_TABLE t JOIN " + S + "IDS_SCHEMA s ON s.NAME = t.SCHEMANAME",
			"CREATE VIEW " + S + "SYSCOLUMNS (TABLEID, COLUMNID, COLUMNNAME, COLUMNDEFAULT, ORDINALPOSITION) AS SELECT"
				+ " t.ID, c.ORDINAL_POSITION, c.COLUMN_NAME,"
				+ " CASE WHEN c.IS_IDENTITY = 'YES' THEN 'IDENTITY(' || c.IDENTITY_START || ',' || c.IDENTITY_INCREMENT || ')'"
				+ " WHEN c.COLUMN_DEFAULT IS NULL THEN 'NULL'"
				+ " WHEN REGEXP_MATCHES(c.COLUMN_DEFAULT, '(DATE|TIME|TIMESTAMP)?''.*''')"
				+ " THEN REPLACE(REGEXP_REPLACE(c.COLUMN_DEFAULT, '^(DATE|TIME|TIMESTAMP)?''(.*)''$', '$2'), '''''', '''')"
				+ " ELSE c.COLUMN_DEFAULT END, c.ORDINAL_POSITION"
				+ " FROM INFORMATION_SCHEMA.COLUMNS c JOIN " + S + "IDS_TABLE t ON t.SCHEMANAME = c.TABLE_SCHEMA AND t.NAME = c.TABLE_NAME",
			"CREATE VIEW " + S + "SYSINDEXES (INDEXID, TABLEID, INDEXNAME, INDEXTYPE, INDEXPAGESIZE) AS SELECT i.ID, t.ID, " + shownName("i.NAME") + ","
				+ " CASE WHEN EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS k WHERE k.CONSTRAINT_SCHEMA = i.SCHEMANAME"
				+ " AND k.CONSTRAINT_NAME = i.NAME AND k.CONSTRAINT_TYPE = 'PRIMARY KEY') THEN 1 WHEN i.NONUNIQUE THEN 3 ELSE 2 END, 0"
				+ " FROM " + S + "IDS_INDEX i JOIN " + S + "IDS_TABLE t ON t.SCHEMANAME = i.SCHEMANAME AND t.NAME = i.TABLENAME",
			"CREATE VIEW " + S + "SYSINDEXKEYS (TABLEID, INDEXID, COLUMNID, SORTDIRECTION, ORDINALPOSITION) AS SELECT t.ID, i.ID,"
				+ " c.ORDINAL_POSITION, NOT EXISTS (SELECT 1 FROM " + S + "FACT_INDEXKEY d WHERE d.SCHEMANAME = k.TABLE_SCHEM"
				+ " AND d.INDEXNAME = k.INDEX_NAME AND d.COLUMNNAME = k.COLUMN_NAME), k.ORDINAL_POSITION"
				+ " FROM INFORMATION_SCHEMA.SYSTEM_INDEXINFO k"
				+ " JOIN " + S + "IDS_TABLE t ON t.SCHEMANAME = k.TABLE_SCHEM AND t.NAME = k.TABLE_NAME"
				+ " JOIN " + S + "IDS_INDEX i ON i.SCHEMANAME = k.TABLE_SCHEM AND i.TABLENAME = k.TABLE_NAME AND i.NAME = k.INDEX_NAME"
				+ " JOIN INFORMATION_SCHEMA.COLUMNS c ON c.TABLE_SCHEMA = k.TABLE_SCHEM AND c.TABLE_NAME = k.TABLE_NAME"
				+ " AND c.COLUMN_NAME = k.COLUMN_NAME ORDER BY i.ID, k.ORDINAL_POSITION",
			"CREATE VIEW " + S + "SYSTABLECONSTRAINTS (CONSTRAINTID, SCHEMAID, TABLEID, CONSTRAINTNAME, TYPE, ISDEFERRABLE,"
				+ " ISINITIALLYDEFERRED) AS SELECT k.ID, s.ID, t.ID, " + shownName("k.NAME") + ","
				+ " CASE k.TYPE WHEN 'PRIMARY KEY' THEN 'P' WHEN 'UNIQUE' THEN 'U' WHEN 'FOREIGN KEY' THEN 'F' ELSE 'C' END,"
				+ " k.DEFERRABLE = 'YES', k.DEFERRED = 'YES'"
				+ " FROM " + S + "IDS_CONSTRAINT k" + tableIds("k.SCHEMANAME", "k.TABLENAME"),
			"CREATE VIEW " + S + "SYSKEYCONSTRAINTCOLUMNS (CONSTRAINTSCHEMAID, CONSTRAINTTABLEID, CONSTRAINTID, COLUMNID,"
				+ " ORDINALPOSITION) AS SELECT s.ID, t.ID, k.ID, c.ORDINAL_POSITION, u.ORDINAL_POSITION"
				+ " FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE u JOIN " + S + "IDS_CONSTRAINT k ON k.SCHEMANAME = u.CONSTRAINT_SCHEMA"
				+ " AND k.NAME = u.CONSTRAINT_NAME" + tableIds("u.TABLE_SCHEMA", "u.TABLE_NAME")
				+ " JOIN INFORMATION_SCHEMA.COLUMNS c ON c.TABLE_SCHEMA = u.TABLE_SCHEMA AND c.TABLE_NAME = u.TABLE_NAME"
				+ " AND c.COLUMN_NAME = u.COLUMN_NAME",
			"CREATE VIEW " + S + "SYSREFERENTIALCONSTRAINTS (CONSTRAINTSCHEMAID, CONSTRAINTTABLEID, CONSTRAINTID, REFERENCESCHEMAID,"
				+ " REFERENCETABLEID, REFERENCEINDEXID, CONSTRAINTINDEXID, UPDATERULE, DELETERULE) AS SELECT"
				+ " fs.ID, ft.ID, f.ID, ps.ID, pt.ID, pi.ID, fi.ID, " + rule("r.UPDATE_RULE") + ", " + rule("r.DELETE_RULE")
				+ " FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS r"
				+ " JOIN " + S + "IDS_CONSTRAINT f ON f.SCHEMANAME = r.CONSTRAINT_SCHEMA AND f.NAME = r.CONSTRAINT_NAME"
				+ " JOIN " + S + "IDS_TABLE ft ON ft.SCHEMANAME = f.SCHEMANAME AND ft.NAME = f.TABLENAME"
				+ " JOIN " + S + "IDS_SCHEMA fs ON fs.NAME = f.SCHEMANAME"
				+ " JOIN " + S + "IDS_CONSTRAINT p ON p.SCHEMANAME = r.UNIQUE_CONSTRAINT_SCHEMA AND p.NAME = r.UNIQUE_CONSTRAINT_NAME"
				+ " JOIN " + S + "IDS_TABLE pt ON pt.SCHEMANAME = p.SCHEMANAME AND pt.NAME = p.TABLENAME"
				+ " JOIN " + S + "IDS_SCHEMA ps ON ps.NAME = p.SCHEMANAME"
				+ " LEFT JOIN " + S + "IDS_INDEX pi ON pi.SCHEMANAME = p.SCHEMANAME AND pi.TABLENAME = p.TABLENAME AND pi.NAME = p.NAME"
				+ " LEFT JOIN " + S + "IDS_INDEX fi ON fi.SCHEMANAME = f.SCHEMANAME AND fi.TABLENAME = f.TABLENAME AND fi.NAME = f.NAME",
			"CREATE VIEW " + S + "SYSCHECKCONSTRAINTS (SCHEMAID, TABLEID, CONSTRAINTID, CHECKCLAUSE) AS SELECT"
				+ " s.ID, t.ID, k.ID, " + stableText("c.CHECK_CLAUSE") + " FROM INFORMATION_SCHEMA.CHECK_CONSTRAINTS c"
				+ " JOIN " + S + "IDS_CONSTRAINT k ON k.SCHEMANAME = c.CONSTRAINT_SCHEMA AND k.NAME = c.CONSTRAINT_NAME"
				+ tableIds("k.SCHEMANAME", "k.TABLENAME"),
			// the body is kept whole in SYSSQLSTATEMENTS, so it is marked atomic (no BEGIN ATOMIC wrapper is added)
			"CREATE VIEW " + S + "SYSTRIGGERS (TRIGGERID, TRIGGERNAME, TRIGGERSCHEMAID, TABLESCHEMAID, TABLEID, TIME, EVENT, GRANULARITY,"
				+ " ISCOLUMNLISTIMPLICIT, ISATOMIC, OLDROWVALUE, NEWROWVALUE, OLDTABLEVALUE, NEWTABLEVALUE, CREATION, SEARCHCONDITION)"
				+ " AS SELECT i.ID, g.TRIGGER_NAME, gs.ID, s.ID, t.ID, SUBSTRING(g.ACTION_TIMING FROM 1 FOR 1),"
				+ " SUBSTRING(g.EVENT_MANIPULATION FROM 1 FOR 1), SUBSTRING(g.ACTION_ORIENTATION FROM 1 FOR 1),"
				+ " NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TRIGGERED_UPDATE_COLUMNS u WHERE u.TRIGGER_SCHEMA = g.TRIGGER_SCHEMA"
				+ " AND u.TRIGGER_NAME = g.TRIGGER_NAME), TRUE,"
				+ " COALESCE(g.ACTION_REFERENCE_OLD_ROW, ''), COALESCE(g.ACTION_REFERENCE_NEW_ROW, ''),"
				+ " COALESCE(g.ACTION_REFERENCE_OLD_TABLE, ''), COALESCE(g.ACTION_REFERENCE_NEW_TABLE, ''), g.CREATED,"
				+ " COALESCE(" + stableText("g.ACTION_CONDITION") + ", '') FROM INFORMATION_SCHEMA.TRIGGERS g"
				+ " JOIN " + S + "IDS_TRIGGER i ON i.SCHEMANAME = g.TRIGGER_SCHEMA AND i.NAME = g.TRIGGER_NAME"
				+ " JOIN " + S + "IDS_SCHEMA gs ON gs.NAME = g.TRIGGER_SCHEMA" + tableIds("g.EVENT_OBJECT_SCHEMA", "g.EVENT_OBJECT_TABLE"),
			"CREATE VIEW " + S + "SYSTRIGGERCOLUMNS (TRIGGERID, TABLEID, COLUMNID) AS SELECT i.ID, t.ID, c.ORDINAL_POSITION"
				+ " FROM INFORMATION_SCHEMA.TRIGGERED_UPDATE_COLUMNS u"
				+ " JOIN " + S + "IDS_TRIGGER i ON i.SCHEMANAME = u.TRIGGER_SCHEMA AND i.NAME = u.TRIGGER_NAME"
				+ tableIds("u.EVENT_OBJECT_SCHEMA", "u.EVENT_OBJECT_TABLE")
				+ " JOIN INFORMATION_SCHEMA.COLUMNS c ON c.TABLE_SCHEMA = u.EVENT_OBJECT_SCHEMA AND c.TABLE_NAME = u.EVENT_OBJECT_TABLE"
				+ " AND c.COLUMN_NAME = u.EVENT_OBJECT_COLUMN",
			"CREATE VIEW " + S + "SYSSQLSTATEMENTS (TRID, SQLTEXT) AS SELECT i.ID, " + stableText("g.ACTION_STATEMENT") + " FROM INFORMATION_SCHEMA.TRIGGERS g"
				+ " JOIN " + S + "IDS_TRIGGER i ON i.SCHEMANAME = g.TRIGGER_SCHEMA AND i.NAME = g.TRIGGER_NAME",
			"CREATE VIEW " + S + "SYSSQLDATATYPES (SQLTYPE, NAME) AS SELECT DATA_TYPE, MIN(TYPE_NAME)"
				+ " FROM INFORMATION_SCHEMA.SYSTEM_TYPEINFO WHERE TYPE_NAME NOT IN ('NVARCHAR', 'UUID') GROUP BY DATA_TYPE",
			"CREATE VIEW " + S + "SYSROUTINES (ROUTINEID, SCHEMAID, ROUTINENAME, ROUTINETYPE, LANGUAGE, SPECIFICSCHEMAID, SPECIFICNAME,"
				+ " ISDETERMINISTIC, DATAACCESS, EXTERNALNAME, PARAMETERSTYLE, RETURNTYPE) AS SELECT i.ID, s.ID, r.ROUTINE_NAME,"
				+ " CASE r.ROUTINE_TYPE WHEN 'FUNCTION' THEN 86 ELSE 150 END,"
				+ " CASE WHEN r.EXTERNAL_LANGUAGE = 'JAVA' THEN 246 ELSE 0 END, s.ID, '', r.IS_DETERMINISTIC = 'YES',"
				+ " CASE r.SQL_DATA_ACCESS WHEN 'NO SQL' THEN 125 WHEN 'CONTAINS SQL' THEN 238 WHEN 'READS SQL DATA' THEN 239"
				+ " WHEN 'MODIFIES SQL DATA' THEN 240 ELSE 0 END,"
				+ " CASE WHEN r.EXTERNAL_NAME LIKE 'CLASSPATH:%' THEN SUBSTRING(r.EXTERNAL_NAME FROM 11)"
				+ " ELSE COALESCE(r.EXTERNAL_NAME, '') END, 237,"
				+ " CASE WHEN r.ROUTINE_TYPE = 'PROCEDURE' THEN -1 WHEN r.DATA_TYPE = 'CHARACTER VARYING' THEN 12"
				+ " WHEN r.DATA_TYPE = 'DOUBLE PRECISION' THEN 8 ELSE COALESCE((SELECT MIN(y.DATA_TYPE)"
				+ " FROM INFORMATION_SCHEMA.SYSTEM_TYPEINFO y WHERE y.TYPE_NAME = r.DATA_TYPE), 1111) END"
				+ " FROM INFORMATION_SCHEMA.ROUTINES r"
				+ " JOIN " + S + "IDS_ROUTINE i ON i.SCHEMANAME = r.SPECIFIC_SCHEMA AND i.SPECIFICNAME = r.SPECIFIC_NAME"
				+ " JOIN " + S + "IDS_SCHEMA s ON s.NAME = r.ROUTINE_SCHEMA",
			// 232 marks a declared parameter
			"CREATE VIEW " + S + "SYSPARAMETERS (ROUTINEID, PARAMETERNAME, PARAMETERTYPE, ORDINALPOSITION, PARAMETERMODE, PARAMETERCODE,"
				+ " PARAMETERLENGTH, PARAMETERSCALE) AS SELECT i.ID, p.COLUMN_NAME, 232, p.ORDINAL_POSITION, p.COLUMN_TYPE,"
				+ " p.DATA_TYPE, COALESCE(p.LENGTH, p.PRECISION, 0), COALESCE(p.SCALE, 0)"
				+ " FROM INFORMATION_SCHEMA.SYSTEM_PROCEDURECOLUMNS p"
				+ " JOIN " + S + "IDS_ROUTINE i ON i.SCHEMANAME = p.PROCEDURE_SCHEM AND i.SPECIFICNAME = p.SPECIFIC_NAME"
				+ " WHERE p.COLUMN_TYPE IN (1, 2, 4) ORDER BY i.ID, p.ORDINAL_POSITION",
			"CREATE VIEW " + S + "SYSVIEWS (VIEWID, SCHEMAID, VIEWNAME, CHECKOPTION, VIEWDEFINITION) AS SELECT t.ID, s.ID,"
				+ " v.TABLE_NAME, SUBSTRING(COALESCE(v.CHECK_OPTION, 'NONE') FROM 1 FOR 1),"
				+ " " + stableText("REGEXP_REPLACE(v.VIEW_DEFINITION, ' WITH (CASCADED |LOCAL )?CHECK OPTION$', '')")
				+ " FROM INFORMATION_SCHEMA.VIEWS v" + tableIds("v.TABLE_SCHEMA", "v.TABLE_NAME") + " WHERE v.TABLE_SCHEMA <> '" + SCHEMA + "'",
			"CREATE VIEW " + S + "SYSUSERS (USERID, USERNAME, PASSWORD, DEFAULTROLENAME) AS SELECT " + authId("u.USER_NAME") + ","
				+ " u.USER_NAME, COALESCE(u.PASSWORD_DIGEST, ''),"
				+ " COALESCE((SELECT d.ROLENAME FROM " + S + "FACT_DEFAULTROLE d WHERE d.USERNAME = u.USER_NAME), '')"
				+ " FROM INFORMATION_SCHEMA.SYSTEM_USERS u"
				+ " UNION ALL SELECT " + authId("'PUBLIC'") + ", 'PUBLIC', '', '' FROM (VALUES (0))",
			"CREATE VIEW " + S + "SYSROLES (ROLEID, ROLENAME) AS SELECT a.ID, a.NAME FROM " + S + "IDS_AUTH a"
				+ " WHERE a.TYPE = 'ROLE' AND a.NAME NOT IN " + HSQL_ROLES,
			// owners' own privileges have grantor _SYSTEM in HSQLDB: the system grantor here too
			"CREATE VIEW " + S + "SYSTABLEPRIVILEGES (SCHEMAID, TABLEID, PRIVILEGETYPE, GRANTEEID, GRANTORID, ISGRANTABLE) AS SELECT"
				+ " s.ID, t.ID, SUBSTRING(p.PRIVILEGE_TYPE FROM 1 FOR 1), " + authId("p.GRANTEE") + ", "
				+ authId("p.GRANTOR") + ", p.IS_GRANTABLE = 'YES' FROM INFORMATION_SCHEMA.TABLE_PRIVILEGES p"
				+ tableIds("p.TABLE_SCHEMA", "p.TABLE_NAME")
				+ " WHERE p.TABLE_SCHEMA <> '" + SCHEMA + "' AND " + columnCount("p") + " <= " + grantedColumnCount("p"),
			// HSQLDB lists a privilege on some columns also as a table privilege, and a table privilege also for each
			// column: a privilege held on every column of the table counts as a table privilege, else as column privileges
			"CREATE VIEW " + S + "SYSCOLUMNPRIVILEGES (SCHEMAID, TABLEID, PRIVILEGETYPE, GRANTEEID, ISGRANTABLE, COLUMNID, GRANTORID)"
				+ " AS SELECT t.SCHEMAID, t.TABLEID, SUBSTRING(p.PRIVILEGE_TYPE FROM 1 FOR 1), " + authId("p.GRANTEE") + ","
				+ " p.IS_GRANTABLE = 'YES', c.ORDINAL_POSITION, " + authId("p.GRANTOR")
				+ " FROM INFORMATION_SCHEMA.COLUMN_PRIVILEGES p JOIN " + S + "IDS_SCHEMA s ON s.NAME = p.TABLE_SCHEMA"
				+ " JOIN " + S + "SYSTABLES t ON t.SCHEMAID = s.ID AND t.TABLENAME = p.TABLE_NAME"
				+ " JOIN INFORMATION_SCHEMA.COLUMNS c ON c.TABLE_SCHEMA = p.TABLE_SCHEMA AND c.TABLE_NAME = p.TABLE_NAME"
				+ " AND c.COLUMN_NAME = p.COLUMN_NAME WHERE p.TABLE_SCHEMA <> '" + SCHEMA + "' AND p.GRANTOR <> '_SYSTEM'"
				+ " AND " + grantedColumnCount("p") + " < " + columnCount("p"),
			// an owner's own EXECUTE privilege is no grant here
			"CREATE VIEW " + S + "SYSROUTINEPRIVILEGES (GRANTEEID, SCHEMAID, ROUTINEID, PRIVILEGETYPE, ISGRANTABLE, GRANTORID) AS SELECT "
				+ authId("p.GRANTEE") + ", s.ID, i.ID, 'E', p.IS_GRANTABLE = 'YES', " + authId("p.GRANTOR")
				+ " FROM INFORMATION_SCHEMA.ROUTINE_PRIVILEGES p JOIN " + S + "IDS_SCHEMA s ON s.NAME = p.ROUTINE_SCHEMA"
				+ " JOIN " + S + "IDS_ROUTINE i ON i.SCHEMANAME = p.SPECIFIC_SCHEMA AND i.SPECIFICNAME = p.SPECIFIC_NAME"
				+ " WHERE p.GRANTOR <> '_SYSTEM'",
			// HSQLDB records no grantor and no admin option of a role grant: the stand-in keeps them in FACT_ROLEGRANT,
			// where grantor _SYSTEM marks a role's administrator named when the role was created
			"CREATE VIEW " + S + "SYSROLEPRIVILEGES (GRANTEEID, ROLEID, GRANTORID, HASADMINOPTION) AS SELECT "
				+ authId("g.GRANTEE") + ", " + authId("g.ROLE_NAME") + ", " + authId("COALESCE(f.GRANTOR, '_SYSTEM')") + ","
				+ " COALESCE(f.ADMINOPTION, FALSE) FROM INFORMATION_SCHEMA.ROLE_AUTHORIZATION_DESCRIPTORS g"
				+ " LEFT JOIN " + S + "FACT_ROLEGRANT f ON f.ROLENAME = g.ROLE_NAME AND f.GRANTEE = g.GRANTEE"
				+ " WHERE g.ROLE_NAME NOT IN " + HSQL_ROLES + " AND g.GRANTEE NOT IN " + HSQL_ROLES
				+ " UNION ALL SELECT " + authId("f.GRANTEE") + ", " + authId("f.ROLENAME") + ", " + authId("f.GRANTOR") + ", f.ADMINOPTION"
				+ " FROM " + S + "FACT_ROLEGRANT f WHERE f.GRANTOR = '_SYSTEM' AND EXISTS (SELECT 1 FROM " + S + "IDS_AUTH a WHERE a.NAME = f.ROLENAME)"
				+ " AND EXISTS (SELECT 1 FROM " + S + "IDS_AUTH a WHERE a.NAME = f.GRANTEE)"
				+ " AND NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.ROLE_AUTHORIZATION_DESCRIPTORS g"
				+ " WHERE g.ROLE_NAME = f.ROLENAME AND g.GRANTEE = f.GRANTEE)",
		};
	}

	/**
	 * A view of the rows of sorted plus a last column ID numbering them from offset + 1. The
	 * numbering is done in a subquery with LIMIT, which HSQLDB computes whole before any outer
	 * condition applies, so a condition on ID does not renumber the rows.
	 */
	private static String idView(String nameAndColumns, int offset, String sorted)
	{
		return "CREATE VIEW " + S + nameAndColumns + " AS SELECT y.* FROM (SELECT x.*, " + offset
			+ " + ROW_NUMBER() OVER () AS ROW_ID FROM (" + sorted + ") x LIMIT 2147483647) y";
	}

	/**
	 * The text of a check clause, view, trigger body or condition in the column col, in one form
	 * whether the names in it were made quoted or not, so that it reads the same after an unload and
	 * reload (HSQLDB writes the names of objects made quoted, as the unloader makes them, with quotes):
	 * names in capitals before and after a dot quoted, and no space after a closing parenthesis
	 * (HSQLDB writes none, except after the column list it adds to an INSERT), outside literals,
	 * and no spaces at either end (HSQLDB keeps a trigger's condition as written between its parentheses).
	 */
	private static String stableText(String col)
	{
		String outside = "(?=(?:[^']*'[^']*')*[^']*$)";
		String name = "(?<![\\w$#\"])(?:(?<=\\.)|(?=[A-Z][A-Z0-9_]*\\.))([A-Z][A-Z0-9_]*)(?![\\w$#\"])" + outside;
		return "TRIM(REGEXP_REPLACE(REGEXP_REPLACE(" + col + ", '" + name.replace("'", "''") + "', '\"$1\"'), '"
			+ ("(?<=\\))\\s+" + outside).replace("'", "''") + "', ''))";
	}

	/**
	 * The name of a constraint or of its index in the column col, HSQLDB's generated names (SYS_PK_n, SYS_CT_n,
	 * SYS_FK_n) with the mark of a system-named constraint: the unloader writes a one-column one inline and the
	 * others under that name, which HSQLDB never generates, so that a reload cannot meet a name HSQLDB made there.
	 */
	private static String shownName(String col)
	{
		return "CASE WHEN REGEXP_MATCHES(" + col + ", 'SYS_(PK|CT|FK)_[0-9]+') THEN '" + SYSTEM_NAMED + "' || " + col
			+ " ELSE " + col + " END";
	}

	/** Joins IDS_TABLE t and IDS_SCHEMA s for the table that the two columns name. */
	private static String tableIds(String schemaCol, String tableCol)
	{
		return " JOIN " + S + "IDS_TABLE t ON t.SCHEMANAME = " + schemaCol + " AND t.NAME = " + tableCol
			+ " JOIN " + S + "IDS_SCHEMA s ON s.NAME = " + schemaCol;
	}

	/** Number of columns of the table that the privilege row p names, in SQL. */
	private static String columnCount(String p)
	{
		return "(SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS n WHERE n.TABLE_SCHEMA = " + p + ".TABLE_SCHEMA"
			+ " AND n.TABLE_NAME = " + p + ".TABLE_NAME)";
	}

	/** Number of columns on which the grantee of privilege row p holds that privilege from that grantor, in SQL. */
	private static String grantedColumnCount(String p)
	{
		return "(SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMN_PRIVILEGES g WHERE g.TABLE_SCHEMA = " + p + ".TABLE_SCHEMA"
			+ " AND g.TABLE_NAME = " + p + ".TABLE_NAME AND g.GRANTEE = " + p + ".GRANTEE AND g.GRANTOR = " + p + ".GRANTOR"
			+ " AND g.PRIVILEGE_TYPE = " + p + ".PRIVILEGE_TYPE)";
	}

	/** Referential action code: 1 cascade, 2 set null, 3 set default, 4 restrict, 5 no action. */
	private static String rule(String col)
	{
		return "CASE " + col + " WHEN 'CASCADE' THEN 1 WHEN 'SET NULL' THEN 2 WHEN 'SET DEFAULT' THEN 3"
			+ " WHEN 'RESTRICT' THEN 4 WHEN 'NO ACTION' THEN 5 ELSE 0 END";
	}

	/** True when the catalog views exist in the database of the connection. */
	static boolean isInstalled(Connection c) throws SQLException
	{
		try (Statement st = c.createStatement();
			 ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_TABLES WHERE TABLE_SCHEM = '"
				+ SCHEMA + "' AND TABLE_NAME = 'SYSROLEPRIVILEGES'"))
		{
			return rs.next() && rs.getInt(1) > 0;
		}
	}

	/**
	 * Builds the catalog schema when it is missing (an old database, or one made elsewhere).
	 * Needs a user allowed to create schemas; with any other user it leaves the database as it is.
	 */
	static void install(Connection c) throws SQLException
	{
		if (isInstalled(c))
			return;
		boolean auto = c.getAutoCommit();
		c.setAutoCommit(true);
		try (Statement st = c.createStatement())
		{
			st.execute("DROP SCHEMA " + SCHEMA + " IF EXISTS CASCADE");
			for (String sql : ddl())
				st.execute(sql);
			for (String t : new String[] { "FACT_DEFAULTROLE", "FACT_ROLEGRANT", "FACT_INDEXKEY" })
				st.execute("GRANT ALL ON " + S + t + " TO PUBLIC");
			for (String v : VIEWS)
				st.execute("GRANT SELECT ON " + S + v + " TO PUBLIC");
			st.execute("GRANT SELECT ON " + S + "FACT_CATALOG TO PUBLIC");
		}
		finally
		{
			c.setAutoCommit(auto);
		}
	}
}
