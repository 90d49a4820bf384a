/*
 * Builds one embedded database through the JDBC driver before all tests. It has a schema with two
 * tables, primary key, unique, check and foreign key constraints, a descending index, a view, a
 * trigger, a Java function, a role, a user and grants. The tests then check four things: that the
 * catalog tables answer the queries the tools send, that later ALTER, GRANT, REVOKE, DROP and SET
 * forms change the catalog, that the monitor counts statements, and that plan-only mode records
 * plans instead of running them. All tests share one static connection and the helpers run and
 * rows.
 */
package com.taldevex.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The catalog, dialect, monitor and plan statements of the engine stand-in, on a database built
 * through the driver with the statement shapes the wizards and the unloader write.
 */
@Timeout(60)
class jdbcDialectTest
{
	@TempDir
	static Path home;

	/**
	 * Opened once when the database is built and used by every test through run and rows.
	 */
	static Connection con;

	@BeforeAll
	static void buildDatabase() throws Exception
	{
		// Set before the first connection so the database files are made under the temporary
		// directory.
		System.setProperty("database.home", home.toString());
		Class.forName("com.taldevex.jdbc.jdbcUniversalDriver");
		// create=true makes the database; later connections to catalogtest leave it out.
		con = DriverManager.getConnection(jdbcUniversalDriver.URL_PREFIX + "embedded:catalogtest;create=true", "PBPUBLIC", "PBPUBLIC");
		// The order matters because each statement needs objects made before it. The foreign key
		// needs both tables, the index, view and trigger need EMP, and the grants need the role,
		// user and function. SET PATH comes last and makes OTHER, its first schema, the current
		// schema. The uneven spacing, line breaks, lower-case keywords and quoting are the shapes
		// the parser must accept.
		run("CREATE SCHEMA SHOP COUNTRY US LANGUAGE en",
			"CREATE TABLE \"SHOP\".\"DEPT\" \n(ID INTEGER NOT NULL\n, NAME VARCHAR( 30) \n, CODE CHAR( 3) DEFAULT 'X'\n,"
				+ " SEQ INTEGER IDENTITY ( 5,2 )\n,CONSTRAINT PK_DEPT PRIMARY KEY ( ID ) ,CONSTRAINT UQ_NAME UNIQUE ( NAME )"
				+ " , CONSTRAINT CK_CODE  CHECK (CODE <> 'ZZZ' ) ) COUNTRY US \n LANGUAGE en \n TABLE PAGESIZE 8 \n LOB PAGESIZE 16 \n",
			"CREATE TABLE \"SHOP\".\"EMP\" (\r\n   \"EID\" INTEGER NOT NULL,\r\n   \"DEPT\" INTEGER,\r\n   \"SAL\" DECIMAL(10,2),\r\n"
				+ "   PRIMARY KEY ( \"EID\" ) ) TABLE PAGESIZE 8k  ORGANIZATION HEAP",
			"ALTER TABLE \"SHOP\".\"EMP\" ADD CONSTRAINT \"FK_DEPT\" FOREIGN KEY ( \"DEPT\" ) REFERENCES \"SHOP\".\"DEPT\" ( \"ID\" )"
				+ " ON UPDATE set null ON DELETE cascade",
			"CREATE  INDEX \"SHOP\".\"IX_SAL\" ON \"SHOP\".\"EMP\" (\r\n\"SAL\" desc, \"EID\" ) INDEX PAGESIZE 8 k",
			"CREATE VIEW \"SHOP\".\"V_EMP\" (\r\n\"EID\" ,\r\n\"SAL\" )\r\n AS SELECT EID, SAL FROM SHOP.EMP WHERE SAL > 0\r\n"
				+ " WITH CASCADED CHECK OPTION ",
			"CREATE TRIGGER SHOP.TR_EMP\n AFTER UPDATE\n OF ( \"SAL\", \"DEPT\" ) \n  ON \"SHOP\".\"EMP\"\n REFERENCING NEW ROW AS N\n"
				+ " FOR EACH ROW\nWHEN N.SAL > 100 \n begin atomic\nINSERT INTO SHOP.DEPT (ID, NAME) VALUES (N.EID + 1000, 'x') \nend \n",
			"CREATE FUNCTION SHOP.F_ABS ( \nIN X DOUBLE \n )   RETURNS DOUBLE\n LANGUAGE JAVA \n EXTERNAL NAME  \"java.lang.Math.abs\" \n"
				+ " PARAMETER STYLE SQL",
			"Create Role MGR WITH ADMIN PBPUBLIC",
			"Create User BOB password secret DEFAULT ROLE MGR",
			"GRANT MGR TO BOB WITH ADMIN OPTION",
			"GRANT SELECT ON TABLE \"SHOP\".\"EMP\" TO BOB WITH GRANT OPTION",
			"GRANT INSERT ON TABLE \"SHOP\".\"EMP\" TO BOB",
			"GRANT UPDATE (\"SAL\") ON TABLE \"SHOP\".\"EMP\" TO MGR",
			"GRANT EXECUTE ON FUNCTION \"SHOP\".\"F_ABS\"(DOUBLE) TO BOB",
			"CREATE SCHEMA OTHER",
			"SET PATH \"OTHER\",\"PBPUBLIC\",\"" + jdbcCatalog.SCHEMA + "\"");
	}

	@AfterAll
	static void close() throws SQLException
	{
		// con stays null when building the database failed before the connection opened.
		if (con != null) con.close();
	}

	/**
	 * Runs the statements in order on one Statement and stops at the first that fails. The
	 * rethrown SQLException puts the failing SQL in front of the message, so a report shows which
	 * of many statements broke.
	 */
	static void run(String... statements) throws SQLException
	{
		Statement s = con.createStatement();
		for (String sql : statements) {
			try {
				s.execute(sql);
			} catch (SQLException e) {
				throw new SQLException(sql + ": " + e.getMessage(), e);
			}
		}
		s.close();
	}

	/** The rows of a query, each row its columns' strings joined with '|'. */
	static List<String> rows(String sql, Object... params) throws SQLException
	{
		PreparedStatement p = con.prepareStatement(sql);
		// Parameters bind by position starting at 1, in the order given.
		for (int i = 0; i < params.length; i++) p.setObject(i + 1, params[i]);
		ResultSet r = p.executeQuery();
		List<String> out = new ArrayList<String>();
		while (r.next()) {
			StringBuffer b = new StringBuffer();
			for (int i = 1; i <= r.getMetaData().getColumnCount(); i++) {
				if (i > 1) b.append('|');
				// A SQL NULL comes back as null and is appended as the letters null. So empty
				// fields in the expected rows are empty strings stored in the catalog.
				b.append(r.getString(i));
			}
			out.add(b.toString());
		}
		p.close();
		return out;
	}

	/**
	 * Runs a query that must give exactly one row with one integer column and parses that column.
	 * The SQL is the assertion message, so a failing lookup names its query.
	 */
	static int id(String sql, Object... params) throws SQLException
	{
		List<String> r = rows(sql, params);
		assertEquals(1, r.size(), sql);
		return Integer.parseInt(r.get(0));
	}

	@Test
	void catalogQueriesOfTheToolsReturnTheObjects() throws SQLException
	{
		// SET PATH at the end of setup made OTHER the current schema.
		assertEquals("OTHER", rows("VALUES CURRENT_SCHEMA").get(0));
		// SHOP's row has empty country and language strings, and its owner is the connecting user
		// PBPUBLIC.
		assertTrue(rows("select schemaname, schemaid, country, language, schemaownerid from sysschemata ").contains(
			"SHOP|" + id("SELECT SCHEMAID FROM SYSSCHEMATA WHERE SCHEMANAME = 'SHOP'") + "|||"
			+ id("SELECT USERID FROM SYSUSERS WHERE USERNAME = 'PBPUBLIC'")));
		int shop = id("SELECT SCHEMAID FROM SYSSCHEMATA WHERE SCHEMANAME = 'SHOP'");
		int dept = id("SELECT TABLEID FROM SYSTABLES WHERE TABLENAME = 'DEPT'");
		int emp = id("SELECT TABLEID FROM SYSTABLES WHERE TABLENAME = 'EMP'");
		// Leaving out table types 2 and 3 leaves the two base tables, sorted by name. Both have
		// type 1, empty country and language, and 0 for page size and LOB page size.
		assertEquals(List.of("DEPT|1|||0|0", "EMP|1|||0|0"), rows("select tablename, tabletype, country, language, pagesize,"
			+ " lobpagesize from systables where schemaid = ? and tabletype !=  2 and tabletype != 3 order by 1", shop));
		// EMP's primary key was declared without a name, so the generated name is read from the
		// catalog first and put into the expected row. Its one column, EID, is at position 1.
		assertEquals(List.of("EID|1|PK_EMP".replace("PK_EMP", rows("select constraintname from systableconstraints"
			+ " where tableid = ? and type = 'P'", emp).get(0))), rows("select t3.columnname, t2.ordinalposition, t1.constraintname"
			+ " from systableconstraints t1, syskeyconstraintcolumns t2, syscolumns t3 where t1.schemaId = ? and t1.tableId = ?"
			+ " and t1.schemaid = t2.constraintschemaid and t1.tableid = t2.constrainttableid and t1.constraintid = t2.constraintid"
			+ " and t2.constrainttableid = t3.tableid and t2.columnid = t3.columnid and t1.type = 'P' order by t2.ordinalposition",
			shop, emp));
		// A UNIQUE constraint is matched with the index of the same name. DEPT has exactly one,
		// UQ_NAME.
		List<String> unique = rows("select t1.constraintname, t1.constraintid, t2.indexid from systableconstraints t1, sysindexes t2"
			+ " where t1.schemaid = ? and t1.tableid = ? and t1.type = 'U' and t1.tableid = t2.tableid"
			+ " and t1.constraintname = t2.indexname", shop, dept);
		assertEquals(1, unique.size());
		assertTrue(unique.get(0).startsWith("UQ_NAME|"));
		// The check constraint is neither deferrable nor initially deferred.
		assertEquals(List.of("CK_CODE|FALSE|FALSE"), rows("select constraintname, IsDeferrable, IsInitiallyDeferred"
			+ " from systableconstraints as stc, syscheckconstraints as scc where stc.schemaId = ? and stc.tableid = ?"
			+ " and stc.schemaid=scc.schemaid and stc.tableid=scc.tableid and stc.constraintid=scc.constraintid", shop, dept));
		// The check clause is stored as text that still contains the literal 'ZZZ'.
		assertTrue(rows("select checkclause from syscheckconstraints where schemaid = ? and tableid = ?", shop, dept).get(0)
			.contains("'ZZZ'"));
		// Column defaults are stored as text: the CHAR(3) default 'X' padded to three characters,
		// the identity start and step as IDENTITY(5,2), and the word NULL for a column with no
		// default.
		assertEquals(List.of("X  ", "IDENTITY(5,2)", "NULL"), List.of(
			rows("select columndefault from syscolumns where tableid = ? and columnname = ? ", dept, "CODE").get(0),
			rows("select columndefault from syscolumns where tableid = ? and columnname = ? ", dept, "SEQ").get(0),
			rows("select columndefault from syscolumns where tableid = ? and columnname = ? ", dept, "NAME").get(0)));

		// the foreign key, its rules and the referenced key
		List<String> constraints = rows("SELECT constraintid, type, IsDeferrable, IsInitiallyDeferred from systableconstraints"
			+ " WHERE schemaid = ? AND tableid = ? ORDER BY constraintid", shop, emp);
		// EMP has two constraints, its primary key and the foreign key. The row with type F is
		// picked whichever order their ids come in, and its id is the text before the first bar.
		assertEquals(2, constraints.size());
		String fk = constraints.get(0).contains("|F|") ? constraints.get(0) : constraints.get(1);
		int fkId = Integer.parseInt(fk.substring(0, fk.indexOf('|')));
		List<String> action = rows("SELECT constraintindexid, updaterule, deleterule FROM sysreferentialconstraints"
			+ " WHERE constraintschemaid = ? AND constrainttableid = ? AND constraintid = ? ", shop, emp, fkId);
		// These are the update and delete rule codes stored for ON UPDATE SET NULL and ON DELETE
		// CASCADE. The first field, the constraint's index id, is not checked.
		assertTrue(action.get(0).endsWith("|2|1"), action.toString());
		// The foreign key has one column, DEPT, at position 1, and keeps the name FK_DEPT.
		assertEquals(List.of("1|DEPT|FK_DEPT"), rows("SELECT t1.ordinalposition, t3.columnname, t2.constraintname"
			+ " FROM syskeyconstraintcolumns as t1, systableconstraints as t2, syscolumns as t3 WHERE t1.constraintschemaid = ?"
			+ " AND t1.constrainttableid = ? AND t1.constraintid = ? AND t1.constraintschemaid = t2.schemaId"
			+ " AND t1.constrainttableid = t2.tableId AND t1.constraintid = t2.constraintid AND t2.tableid = t3.tableid"
			+ " AND t1.columnid = t3.columnid ORDER BY t1.ordinalposition", shop, emp, fkId));
		// The referenced table is found through referenceSchemaId and referencetableid, which
		// gives SHOP.DEPT.
		assertEquals(List.of("SHOP.DEPT"), rows("SELECT t3.schemaname || '.' || t2.tablename FROM sysreferentialconstraints as t1,"
			+ " systables as t2, sysschemata t3 WHERE t1.constraintschemaid = ? AND t1.constrainttableid = ? AND t1.constraintid = ?"
			+ " AND t1.referenceSchemaId = t2.schemaid AND t1.referencetableid = t2.tableid AND t2.schemaid = t3.schemaid",
			shop, emp, fkId));
		// The referenced columns come from the keys of the index named by referenceindexid, which
		// here is DEPT's primary key on ID.
		assertEquals(List.of("1|ID"), rows("SELECT t2.ordinalposition, t3.columnname FROM sysreferentialconstraints t1,"
			+ " sysindexkeys t2, syscolumns t3 WHERE t1.constraintschemaid = ? AND t1.constrainttableid = ? AND t1.constraintid = ?"
			+ " AND t2.tableid = t1.referencetableid AND t2.indexid = t1.referenceindexid AND t2.tableid = t3.tableid"
			+ " AND t2.columnid = t3.columnid ORDER BY t2.ordinalposition ", shop, emp, fkId));

		// the descending index, its keys in order, and the drop index wizard's list
		List<String> indexes = rows("select indexid, indexname, indextype,indexpagesize from sysindexes where tableid = ?"
			+ "  and indexname not like '%SYSTEMNAMEDCONSTRAINT%' and indextype != 1 order by indexname", emp);
		// Names containing SYSTEMNAMEDCONSTRAINT and index type 1 are filtered out, which leaves
		// two EMP indexes. Sorted by name, IX_SAL comes second, with index type 3 and page size 0.
		assertEquals(2, indexes.size(), indexes.toString());
		assertTrue(indexes.get(1).matches("\\d+\\|IX_SAL\\|3\\|0"), indexes.toString());
		int ixSal = Integer.parseInt(indexes.get(1).substring(0, indexes.get(1).indexOf('|')));
		// One sort direction per key column: SAL, declared desc, reads FALSE and EID reads TRUE.
		assertEquals(List.of("SAL|FALSE", "EID|TRUE"), rows("select columnname, sortdirection from sysindexkeys, syscolumns"
			+ " where sysindexkeys.tableid = syscolumns.tableid and sysindexkeys.columnid = syscolumns.columnid"
			+ " and sysindexkeys.tableid = ? and sysindexkeys.indexid = ? ", emp, ixSal));
		// Indexes whose names are constraint names are left out, so the primary key's index
		// disappears and IX_SAL is the only one left in the whole database.
		assertEquals(List.of("SHOP|EMP|IX_SAL"), rows("Select SCHEMANAME, TABLENAME, INDEXNAME from " + jdbcCatalog.SCHEMA + ".SYSSCHEMATA as t1,"
			+ " " + jdbcCatalog.SCHEMA + ".SYSTABLES as t2, " + jdbcCatalog.SCHEMA + ".SYSINDEXES as t3 where t1.schemaid=t2.schemaid and t2.TABLEID=t3.TABLEID"
			+ " and t3.indexname NOT IN ( select CONSTRAINTNAME from SYSTABLECONSTRAINTS ) ORDER BY SCHEMANAME, TABLENAME"));
		// split keeps empty fields between bars, so index 8 is always the ninth column even when
		// earlier columns are empty. Only trailing empty fields are dropped.
		assertEquals("0", rows("select * from systables,sysschemata,sysindexes where systables.schemaid = sysschemata.schemaid"
			+ " and systables.tablename=? and sysschemata.schemaname =?", "EMP", "SHOP").get(0).split("\\|")[8]);

		// the view, the trigger, the routine
		List<String> view = rows("SELECT viewname, checkoption, viewDefinition FROM sysviews WHERE sysviews.schemaid = " + shop);
		assertEquals(1, view.size());
		// The view's check option is stored as C. Its definition starts with SELECT and no longer
		// contains the WITH CASCADED CHECK OPTION clause.
		assertTrue(view.get(0).startsWith("V_EMP|C|SELECT ") && !view.get(0).contains("CHECK OPTION"), view.get(0));
		assertEquals(List.of("V_EMP"), rows("select sysviews.viewname from sysviews,sysschemata"
			+ " where sysviews.schemaid=sysschemata.schemaid and sysschemata.schemaname=?", "SHOP"));
		// The search condition text is read first and put into the expected row, so only the other
		// attributes are compared exactly. The OF column list makes iscolumnlistimplicit FALSE,
		// begin atomic makes isatomic TRUE, and N is the only transition name; the others are
		// empty.
		assertEquals(List.of("TR_EMP|A|U|R|FALSE|TRUE||N|||(N.SAL > 100)".replace("(N.SAL > 100)",
			rows("select searchcondition from systriggers").get(0))), rows("select triggername, time, event, granularity,"
			+ " iscolumnlistimplicit, isatomic, oldrowvalue, newrowvalue, oldtablevalue, newtablevalue, searchcondition"
			+ " from systriggers where tableid =  ? ", emp));
		assertTrue(rows("select searchcondition from systriggers").get(0).contains("100"));
		int trigger = id("select triggerid from systriggers where tableid = ?", emp);
		// The trigger's OF columns are stored per trigger id: DEPT and SAL, sorted here by name.
		assertEquals(List.of("DEPT", "SAL"), rows("select columnname from syscolumns as sc, systriggercolumns as stc"
			+ " where sc.columnid = stc.columnid and sc.tableid = stc.tableid and stc.triggerid = ? order by 1", trigger));
		// The trigger body is stored as a separate SQL statement under the trigger id and contains
		// the INSERT.
		assertTrue(rows("select sqltext from syssqlstatements where trid = ? ", trigger).get(0).contains("INSERT"));
		// Only the first field of the first row is compared, so the schema id and any further rows
		// are not checked.
		assertEquals(List.of("TR_EMP"), rows("select triggername, schemaid from systriggers,sysschemata"
			+ " where systriggers.tableschemaid=sysschemata.schemaid and sysschemata.schemaname=?", "SHOP").subList(0, 1)
			.stream().map(r -> r.split("\\|")[0]).toList());
		// The routine attributes are numeric codes as the catalog stores them. The specific name
		// is an empty string, not null, and the external name is stored without its quotes.
		ResultSet r = con.createStatement().executeQuery("SELECT * FROM SYSROUTINES WHERE SCHEMAID = " + shop);
		assertTrue(r.next());
		assertEquals("F_ABS", r.getString("ROUTINENAME"));
		assertEquals(86, r.getInt("ROUTINETYPE"));
		assertEquals(246, r.getInt("LANGUAGE"));
		assertEquals("", r.getString("SPECIFICNAME"));
		assertEquals("java.lang.Math.abs", r.getString("EXTERNALNAME"));
		assertEquals(237, r.getInt("PARAMETERSTYLE"));
		// This query is only prepared, not run; no parameter rows are read.
		assertNotNull(con.prepareStatement("SELECT parametername, parametertype, ordinalposition, parametermode, parametercode,"
			+ " parameterlength, parameterscale FROM SYSPARAMETERS where routineid = ? ORDER BY ordinalposition"));
		// F_ABS has one parameter, DOUBLE, found by joining its parameter code to SYSSQLDATATYPES.
		assertEquals(List.of("SHOP|DOUBLE|232|F_ABS"), rows("select SYSSCHEMATA.SCHEMANAME, SYSSQLDATATYPES.NAME,"
			+ " SYSPARAMETERS.PARAMETERTYPE, SYSROUTINES.ROUTINENAME from " + jdbcCatalog.SCHEMA + ".SYSSQLDATATYPES, " + jdbcCatalog.SCHEMA + ".SYSROUTINES,"
			+ " " + jdbcCatalog.SCHEMA + ".SYSPARAMETERS, " + jdbcCatalog.SCHEMA + ".SYSSCHEMATA where SYSSQLDATATYPES.SQLTYPE=SYSPARAMETERS.PARAMETERCODE"
			+ " AND SYSROUTINES.ROUTINEID=SYSPARAMETERS.ROUTINEID AND SYSSCHEMATA.SCHEMAID=SYSROUTINES.SCHEMAID "));

		// users, roles, default role, admin option and grants
		int pbpublic = id("SELECT USERID FROM SYSUSERS WHERE USERNAME = 'PBPUBLIC'");
		int bob = id("SELECT userid FROM SYSUSERS WHERE username = 'BOB'");
		int mgr = id("SELECT roleid FROM SYSROLES WHERE rolename = 'MGR'");
		assertEquals(List.of("BOB"), rows("SELECT username FROM SYSUSERS WHERE userid = ?", bob));
		List<String> bobRow = rows("Select USERNAME, PASSWORD, DEFAULTROLENAME FROM SYSUSERS WHERE USERNAME = 'BOB'");
		// The password column holds 32 lower-case hex digits instead of the password given, and
		// the default role is stored by name.
		assertTrue(bobRow.get(0).matches("BOB\\|[0-9a-f]{32}\\|MGR"), bobRow.toString());
		assertTrue(rows("Select ROLENAME, ROLEID FROM SYSROLES").contains("MGR|" + mgr));
		// Leaving out grantor id 2, the created user holds MGR with the admin option, granted by
		// PBPUBLIC.
		assertEquals(List.of(bob + "|" + pbpublic + "|TRUE"), rows("SELECT GRANTEEID,GRANTORID,HASADMINOPTION"
			+ " FROM SYSROLEPRIVILEGES WHERE ROLEID = ? AND GRANTORID <> 2", mgr));
		// The WITH ADMIN PBPUBLIC clause of CREATE ROLE appears as a grant of MGR to PBPUBLIC
		// under grantor id 2.
		assertEquals(List.of("" + pbpublic), rows("SELECT granteeid FROM sysroleprivileges WHERE roleid = ? AND grantorid = 2", mgr));
		// Each table privilege is its own row; sorted by type letter, INSERT without grant option
		// comes before SELECT with it.
		assertEquals(List.of(shop + "|" + emp + "|I|" + bob + "|" + pbpublic + "|FALSE",
			shop + "|" + emp + "|S|" + bob + "|" + pbpublic + "|TRUE"), rows("SELECT SCHEMAID,TABLEID, PRIVILEGETYPE, GRANTEEID,"
			+ " GRANTORID, ISGRANTABLE FROM SYSTABLEPRIVILEGES WHERE GRANTORID <> 2 ORDER BY 3"));
		// The UPDATE column grant goes to the role, not a user, and names column id 3, which is
		// SAL as EMP's third column.
		assertEquals(List.of(shop + "|" + emp + "|U|" + mgr + "|FALSE|3|" + pbpublic), rows("SELECT SCHEMAID,TABLEID, PRIVILEGETYPE,"
			+ "GRANTEEID,ISGRANTABLE, COLUMNID, GRANTORID FROM SYSCOLUMNPRIVILEGES"));
		// The EXECUTE grant on F_ABS appears under schema SHOP and is not grantable.
		assertTrue(rows("SELECT GRANTEEID,SCHEMAID,ISGRANTABLE, GRANTORID FROM SYSROUTINEPRIVILEGES")
			.contains(bob + "|" + shop + "|FALSE|" + pbpublic));
		// The catalog describes itself: SYSTABLES has a row for SYSTABLES with a creation time.
		assertNotNull(rows("select tablecreation from systables where tablename = 'SYSTABLES'").get(0));

		// the other queries of the catalog viewer and the wizards run from this schema
		assertEquals(List.of("C|CK_CODE", "P|PK_DEPT", "U|UQ_NAME"), rows("select type, constraintname from ("
			+ "select constraintname, type, sysschemata.schemaid, systables.tableid, constraintid from systableconstraints,"
			+ " sysschemata, systables where sysschemata.schemaid = systables.schemaid and systableconstraints.tableid ="
			+ " systables.tableid and tablename = ? and schemaname = ?) order by 1", "DEPT", "SHOP"));
		assertTrue(rows("select * from sysusers").size() >= 4);
		// PBDBA and READALL are not created here, so they exist in every new database, next to the
		// role made in setup.
		assertTrue(rows("Select ROLENAME from sysroles").containsAll(List.of("MGR", "PBDBA", "READALL")));
		assertTrue(rows("Select USERNAME from " + jdbcCatalog.SCHEMA + ".sysUsers").containsAll(List.of("BOB", "PBPUBLIC", "PBSYSADMIN")));
		// This join uses TRIGGERSCHEMAID, the trigger's own schema, unlike the earlier query that
		// joined on the table's schema.
		assertEquals(List.of("SHOP|TR_EMP"), rows("Select SCHEMANAME, TRIGGERNAME from " + jdbcCatalog.SCHEMA + ".SYSSCHEMATA, " + jdbcCatalog.SCHEMA + ".SYSTRIGGERS"
			+ " where SYSSCHEMATA.SCHEMAID=sysTriggers.TRIGGERSCHEMAID"));
		assertEquals(List.of("SHOP|F_ABS|8"), rows("select SYSSCHEMATA.SCHEMANAME, SYSROUTINES.ROUTINENAME, SYSROUTINES.RETURNTYPE"
			+ " from " + jdbcCatalog.SCHEMA + ".SYSSQLDATATYPES, " + jdbcCatalog.SCHEMA + ".SYSROUTINES, " + jdbcCatalog.SCHEMA + ".SYSPARAMETERS, " + jdbcCatalog.SCHEMA + ".SYSSCHEMATA"
			+ " where SYSSQLDATATYPES.SQLTYPE=SYSPARAMETERS.PARAMETERCODE AND SYSROUTINES.ROUTINEID=SYSPARAMETERS.ROUTINEID"
			+ " AND SYSSCHEMATA.SCHEMAID=SYSROUTINES.SCHEMAID "));
		assertEquals(List.of("SHOP|" + shop), rows("SELECT SCHEMANAME, SCHEMAID FROM SYSSCHEMATA WHERE SCHEMANAME = 'SHOP'"));
		// SELECT 1 gives one row per row of the table, and systriggers holds just the one trigger.
		assertEquals(List.of("1"), rows("SELECT 1 from systriggers "));
	}

	@Test
	void productStatementShapesHaveTheirEffect() throws SQLException
	{
		// Connecting with the new password proves ALTER USER changed it.
		run("ALTER USER BOB PASSWORD newpw", "ALTER USER BOB DEFAULT ROLE NONE");
		Connection bob = DriverManager.getConnection(jdbcUniversalDriver.URL_PREFIX + "embedded:catalogtest", "BOB", "newpw");
		bob.close();
		// DEFAULT ROLE NONE is stored as an empty string.
		assertEquals(List.of(""), rows("SELECT DEFAULTROLENAME FROM SYSUSERS WHERE USERNAME = 'BOB'"));
		// The stored digest is given below as an ENCRYPTED password, which must be kept exactly as
		// given rather than hashed again, for both a new user and an existing one.
		String digest = rows("SELECT PASSWORD FROM SYSUSERS WHERE USERNAME = 'BOB'").get(0);
		run("CREATE USER CAROL PASSWORD '" + digest + "' ENCRYPTED DEFAULT ROLE MGR; ",
			"ALTER USER PBSYSADMIN PASSWORD '" + digest + "' ENCRYPTED; ");
		assertEquals(List.of(digest + "|MGR"), rows("SELECT PASSWORD, DEFAULTROLENAME FROM SYSUSERS WHERE USERNAME = 'CAROL'"));
		assertEquals(List.of(digest), rows("SELECT PASSWORD FROM SYSUSERS WHERE USERNAME = 'PBSYSADMIN'"));

		// REVOKE ADMIN OPTION FOR keeps the role grant but clears its admin flag.
		run("REVOKE ADMIN OPTION FOR MGR\n FROM BOB\n GRANTED BY CURRENT_USER");
		assertEquals(List.of("FALSE"), rows("SELECT HASADMINOPTION FROM SYSROLEPRIVILEGES r, SYSUSERS u"
			+ " WHERE r.GRANTEEID = u.USERID AND u.USERNAME = 'BOB'"));
		// GRANTED BY takes either CURRENT_USER or a user name. Afterwards the user has no role or
		// routine grants, and of the table grants only INSERT on EMP is left.
		run("GRANT EXECUTE ON FUNCTION SHOP.F_ABS TO BOB", "REVOKE MGR\n FROM BOB\n GRANTED BY CURRENT_USER",
			"REVOKE SELECT ON \"SHOP\".\"EMP\"\n FROM BOB \n GRANTED BY CURRENT_USER",
			"REVOKE EXECUTE ON FUNCTION \"SHOP\".\"F_ABS\"( DOUBLE)\n FROM BOB \n GRANTED BY PBPUBLIC");
		assertEquals(List.of(), rows("SELECT * FROM SYSROLEPRIVILEGES r, SYSUSERS u WHERE r.GRANTEEID = u.USERID AND u.USERNAME = 'BOB'"));
		assertEquals(List.of("I"), rows("SELECT PRIVILEGETYPE FROM SYSTABLEPRIVILEGES p, SYSUSERS u WHERE p.GRANTEEID = u.USERID"
			+ " AND u.USERNAME = 'BOB'"));
		assertEquals(List.of(), rows("SELECT * FROM SYSROUTINEPRIVILEGES p, SYSUSERS u WHERE p.GRANTEEID = u.USERID"
			+ " AND u.USERNAME = 'BOB'"));

		// the unloader's shapes of a trigger and a routine, and the drops of the wizards
		run("CREATE TRIGGER \"SHOP\".\"TR_CAP\"\n BEFORE INSERT ON \"SHOP\".\"EMP\"\n REFERENCING  NEW ROW NR\n FOR EACH ROW \n"
				+ " WHEN ( NR.SAL > 5 ) \n SET NR.SAL = 5\n ",
			"CREATE FUNCTION \"SHOP\".\"F_FLOOR\" (  IN \"X\" DOUBLE ) \n   RETURNS DOUBLE\n   LANGUAGE JAVA\n   DETERMINISTIC\n"
				+ "   NO SQL\n   EXTERNAL NAME \"java.lang.Math.floor\"\n   PARAMETER STYLE SQL",
			"INSERT INTO SHOP.EMP (EID, SAL) VALUES (1, 9)");
		// The BEFORE INSERT trigger caps SAL, so inserting 9 stores 5, read back with
		// DECIMAL(10,2)'s two decimals as 5.00.
		assertEquals(List.of("5.00"), rows("SELECT SAL FROM SHOP.EMP WHERE EID = 1"));
		// These are the drop forms the wizards write: an index named as schema.table.index and a
		// function with its parameter list. After them no trigger, IX_SAL or CAROL row is left,
		// and only the function without a parameter list in its drop remains.
		run("drop Trigger \"SHOP\".\"TR_CAP\" RESTRICT", "drop Trigger \"SHOP\".\"TR_EMP\" CASCADE",
			"drop index \"SHOP\".\"EMP\".\"IX_SAL\"", "drop FUNCTION \"SHOP\".\"F_ABS\"( DOUBLE) RESTRICT",
			"drop User CAROL RESTRICT");
		assertEquals(List.of(), rows("SELECT * FROM SYSTRIGGERS"));
		assertEquals(List.of(), rows("SELECT * FROM SYSINDEXES WHERE INDEXNAME = 'IX_SAL'"));
		assertEquals(List.of("F_FLOOR"), rows("SELECT ROUTINENAME FROM SYSROUTINES"));
		assertEquals(List.of(), rows("SELECT * FROM SYSUSERS WHERE USERNAME = 'CAROL'"));

		// SET forms: PATH sets the schema, the others are accepted
		run("SET DATALOG OFF FOR TABLE EMP", "SET INDEXONLY ON", "SET ROLLFORWARD ON", "SET INI x", "SET CONSTRAINT ON",
			"SET PATH \"SHOP\",\"PBPUBLIC\",\"" + jdbcCatalog.SCHEMA + "\";");
		// Of the SET forms, only PATH changes state seen here: its first schema, SHOP, becomes
		// current.
		assertEquals("SHOP", rows("VALUES CURRENT_SCHEMA").get(0));
		// SET ROLE needs the role granted to the session user first. After SET ROLE NONE the grant
		// is revoked again.
		run("GRANT MGR TO PBPUBLIC", "SET ROLE MGR");
		assertEquals("MGR", rows("VALUES CURRENT_ROLE").get(0));
		run("SET ROLE NONE", "REVOKE MGR FROM PBPUBLIC");
		// Puts back the path that setup left, so the other tests see OTHER as the current schema.
		run("SET PATH \"OTHER\",\"PBPUBLIC\",\"" + jdbcCatalog.SCHEMA + "\"");
	}

	@Test
	void catalogIsMadeAgainWhenMissing() throws SQLException
	{
		// Uses its own database, so dropping the catalog schema leaves the shared one alone.
		Connection c = DriverManager.getConnection(jdbcUniversalDriver.URL_PREFIX + "embedded:catalogmissing;create=true", "PBPUBLIC", "PBPUBLIC");
		c.createStatement().execute("DROP SCHEMA " + jdbcCatalog.SCHEMA + " CASCADE");
		c.close();
		// Reconnecting without create=true must rebuild the catalog, so SYSTABLES can be queried
		// again and has a creation timestamp.
		c = DriverManager.getConnection(jdbcUniversalDriver.URL_PREFIX + "embedded:catalogmissing", "PBPUBLIC", "PBPUBLIC");
		ResultSet r = c.createStatement().executeQuery("select tablecreation from systables where tablename = 'SYSTABLES'");
		assertTrue(r.next());
		assertNotNull(r.getTimestamp(1));
		c.close();
	}

	@Test
	void monitorCountsAndResets() throws SQLException
	{
		Statement s = con.createStatement();
		// Both result sizes are taken before the reset, so these reads are not counted.
		int joined = rows("SELECT * FROM SHOP.DEPT d, SHOP.EMP e WHERE d.ID = e.DEPT").size();
		int depts = rows("SELECT * FROM SHOP.DEPT").size();
		// Zeroes the counters so that only the three statements below are measured.
		s.execute("monitor reset");
		s.executeQuery("SELECT * FROM SHOP.DEPT d, SHOP.EMP e WHERE d.ID = e.DEPT ORDER BY d.ID").close();
		s.executeQuery("SELECT * FROM SHOP.DEPT d, SHOP.EMP e WHERE d.ID = e.DEPT ORDER BY d.ID").close();
		s.executeQuery("SELECT * FROM SHOP.DEPT").close();
		ResultSet r = s.executeQuery("monitor getsnapshot");
		// The snapshot is one row of 24 columns, and columns 3 to 23 are counters read as Long.
		assertEquals(24, r.getMetaData().getColumnCount());
		assertTrue(r.next());
		for (int i = 3; i <= 23; i++) assertTrue(r.getObject(i) instanceof Long, "column " + i);
		// The two ORDER BY queries give 2 sorts and the two join queries give 2 joins. Of the
		// three statements, one compilation and two reuses are expected.
		assertEquals(2L, r.getLong(7), "reused");
		assertEquals(1L, r.getLong(8), "compilations");
		assertEquals(2L, r.getLong(19), "sorts");
		assertEquals(2L, r.getLong(23), "joins");
		// Rows read is twice the join's row count plus the department count; for example, 1 joined
		// row and 2 departments give 4.
		assertEquals(2 * joined + depts, r.getLong(3), "rows read");
		assertEquals(0L, r.getLong(4), "physical reads are not known");
		s.execute("monitor reset");
		r = s.executeQuery("monitor getsnapshot");
		assertTrue(r.next());
		// After a second reset, every counter checked must be back at zero, tested through their
		// sum.
		assertEquals(0L, r.getLong(3) + r.getLong(7) + r.getLong(8) + r.getLong(19) + r.getLong(23));
		s.close();
	}

	@Test
	void planOnlyRecordsPlansInsteadOfRunning() throws SQLException
	{
		// Inserted before plan-only mode so the row can show that the DELETE below never ran.
		run("INSERT INTO SHOP.DEPT (ID, NAME) VALUES (50, 'kept')");
		Statement s = con.createStatement();
		// While PLANONLY is on, each statement, even one that is only prepared, is recorded as a
		// numbered query instead of running. The SELECT is query 1, the DELETE query 2 and the
		// ALTER USER query 3.
		s.execute("SET PLANONLY ON");
		con.prepareStatement("SELECT * FROM SHOP.DEPT WHERE ID = 7").close();
		s.execute("DELETE FROM SHOP.DEPT");
		// Had this run, the default role would be READALL; the test expects it to stay PBDBA.
		s.execute("ALTER USER PBSYSADMIN DEFAULT ROLE READALL");
		s.execute("SET PLANONLY OFF");
		// Each plan row begins with query, block and step, and the rows are sorted by query
		// descending.
		List<String> plan = rows("SELECT * FROM PLAN_TABLE ORDER BY QUERY DESC, BLOCK, STEP");
		assertFalse(plan.isEmpty());
		// Query 2, the DELETE, has a step 1 in block 1.
		assertTrue(plan.contains("2|1|1|" + rows("SELECT OPERATION FROM PLAN_TABLE WHERE QUERY = 2 AND STEP = 1").get(0)));
		assertEquals(List.of("1", "2", "3"), rows("SELECT DISTINCT QUERY FROM PLAN_TABLE ORDER BY 1"));
		assertEquals(List.of("SELECT * FROM SHOP.DEPT WHERE ID = 7", "DELETE FROM SHOP.DEPT"),
			rows("SELECT SQLTEXT FROM PLAN_QUERIES WHERE QUERY < 3 ORDER BY QUERY"));
		assertTrue(rows("SELECT OPERATION FROM PLAN_TABLE WHERE QUERY = 1").toString().contains("DEPT"));
		assertEquals(List.of("PBDBA"), rows("SELECT DEFAULTROLENAME FROM SYSUSERS WHERE USERNAME = 'PBSYSADMIN'"));
		// The plan tables are made in the current schema, OTHER.
		assertEquals("OTHER", rows("SELECT TABLE_SCHEMA FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'PLAN_TABLE'").get(0));
		assertEquals(List.of("kept"), rows("SELECT NAME FROM SHOP.DEPT WHERE ID = 50"));
		// The plan rows are removed and both plan tables dropped, so no recorded plans are left in
		// the shared database.
		run("DELETE FROM PLAN_TABLE", "DROP TABLE PLAN_TABLE", "DROP TABLE PLAN_QUERIES");
		s.close();
	}
}
