// Stand-in for the database engine: the place where the product's SQL is adapted to HSQLDB.
// Catalog names are qualified with the catalog schema, the product's statement shapes are
// rewritten into HSQLDB's, the facts HSQLDB keeps no record of go into the catalog's fact
// tables, and the product's own statements (monitor, SET PLANONLY, SET PATH and the other SET
// forms) are answered here.
package com.taldevex.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class jdbcDialect
{
	/** A name: quoted, or a plain word. */
	private static final String ID = "(?:\"(?:[^\"]|\"\")*\"|[A-Za-z_][A-Za-z0-9_$#]*)";
	/** A name with its qualifiers. */
	private static final String QID = ID + "(?:\\s*\\.\\s*" + ID + ")*";
	/** A list of names. */
	private static final String IDLIST = ID + "(?:\\s*,\\s*" + ID + ")*";
	private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;

	private static final Pattern MONITOR = Pattern.compile("\\s*MONITOR\\s+(GETSNAPSHOT|RESET)\\s*;?\\s*", FLAGS);
	private static final Pattern SET_PLANONLY = Pattern.compile("\\s*SET\\s+PLANONLY\\s+(ON|OFF)\\s*;?\\s*", FLAGS);
	private static final Pattern SET_PATH = Pattern.compile("\\s*SET\\s+PATH\\s+(" + ID + ").*", FLAGS);
	private static final Pattern SET_IGNORED = Pattern.compile(
		"\\s*SET\\s+(DATALOG|INDEXONLY|ROLLFORWARD|INI|CONSTRAINTS?)\\b.*", FLAGS);
	private static final Pattern SET_ROLE = Pattern.compile("\\s*SET\\s+ROLE\\s+(" + ID + ")\\s*;?\\s*", FLAGS);
	private static final Pattern SET_ANY = Pattern.compile("\\s*SET\\b.*", FLAGS);

	private static final Pattern CREATE_SCHEMA = Pattern.compile("\\s*CREATE\\s+SCHEMA\\b.*", FLAGS);
	private static final Pattern CREATE_TABLE = Pattern.compile(
		"\\s*CREATE\\s+(?:(?:GLOBAL\\s+)?TEMPORARY\\s+|MEMORY\\s+|CACHED\\s+)?TABLE\\b.*", FLAGS);
	private static final Pattern COUNTRY_LANGUAGE = Pattern.compile("\\b(?:COUNTRY|LANGUAGE)\\s+[^\\s;)]+", FLAGS);
	private static final Pattern PAGESIZE = Pattern.compile("\\b(?:TABLE|LOB|INDEX)\\s+PAGESIZE\\s+\\d+\\s*K?\\b", FLAGS);
	private static final Pattern ORGANIZATION = Pattern.compile("\\bORGANIZATION\\s+(?:INDEX|HEAP)\\b", FLAGS);
	private static final Pattern IDENTITY = Pattern.compile(
		"(?<!\\bAS\\s)(?<!\")\\bIDENTITY\\b(?!\")(?:\\s*\\(\\s*(-?\\d+)\\s*(?:,\\s*(-?\\d+)\\s*)?\\))?", FLAGS);

	private static final Pattern CREATE_INDEX = Pattern.compile(
		"(\\s*CREATE\\s+(?:UNIQUE\\s+)?INDEX\\s+)(" + QID + ")(\\s+ON\\s+)(" + QID + ")(\\s*\\()(.*)", FLAGS);
	private static final Pattern DROP_INDEX3 = Pattern.compile(
		"(\\s*DROP\\s+INDEX\\s+)(" + ID + ")\\s*\\.\\s*" + ID + "\\s*\\.\\s*(" + ID + ")(.*)", FLAGS);
	private static final Pattern DROP_SYSTEM_NAMED = Pattern.compile(
		"(\\bDROP\\s+CONSTRAINT\\s+\"?)" + jdbcCatalog.SYSTEM_NAMED + "(SYS_(?:PK|CT|FK)_\\d+\"?)", FLAGS);
	/** HSQLDB's getColumns query, whose IS_NULLABLE says YES for primary-key columns (NULLABLE says columnNoNulls). */
	private static final String GET_COLUMNS = "SELECT * FROM INFORMATION_SCHEMA.SYSTEM_COLUMNS WHERE TRUE";
	private static final String SYSTEM_COLUMNS = "SELECT * FROM (SELECT TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, DATA_TYPE,"
		+ " TYPE_NAME, COLUMN_SIZE, BUFFER_LENGTH, DECIMAL_DIGITS, NUM_PREC_RADIX, NULLABLE, REMARKS, COLUMN_DEF, SQL_DATA_TYPE,"
		+ " SQL_DATETIME_SUB, CHAR_OCTET_LENGTH, ORDINAL_POSITION, CASE WHEN NULLABLE = 0 THEN 'NO' ELSE IS_NULLABLE END AS IS_NULLABLE,"
		+ " SCOPE_CATALOG, SCOPE_SCHEMA, SCOPE_TABLE, SOURCE_DATA_TYPE, IS_AUTOINCREMENT, IS_GENERATEDCOLUMN"
		+ " FROM INFORMATION_SCHEMA.SYSTEM_COLUMNS) AS SYSTEM_COLUMNS WHERE TRUE";

	private static final Pattern USER_PASSWORD = Pattern.compile(
		"(\\s*(?:CREATE|ALTER)\\s+USER\\s+" + ID + "\\s+)(?:SET\\s+)?PASSWORD\\s+(\\x01\\d+\\x02|\"(?:[^\"]|\"\")*\"|[^\\s;]+)"
		+ "(\\s+ENCRYPTED\\b)?(?:\\s+DEFAULT\\s+ROLE\\s+(" + ID + "))?(.*)", FLAGS);
	private static final Pattern ALTER_DEFAULT_ROLE = Pattern.compile(
		"\\s*ALTER\\s+USER\\s+(" + ID + ")\\s+DEFAULT\\s+ROLE\\s+(" + ID + ")\\s*;?\\s*", FLAGS);
	private static final Pattern DROP_USER = Pattern.compile("\\s*DROP\\s+USER\\s+(" + ID + ")(?:\\s+(CASCADE|RESTRICT))?\\s*;?\\s*", FLAGS);
	private static final Pattern CREATE_ROLE = Pattern.compile(
		"\\s*CREATE\\s+ROLE\\s+(" + ID + ")(?:\\s+WITH\\s+ADMIN\\s+(" + ID + "))?\\s*;?\\s*", FLAGS);
	private static final Pattern DROP_ROLE = Pattern.compile("\\s*DROP\\s+ROLE\\s+(" + ID + ").*", FLAGS);

	private static final Pattern GRANTED_BY = Pattern.compile("\\s+GRANTED\\s+BY\\s+(" + ID + ")", FLAGS);
	private static final Pattern RESTRICT_CASCADE = Pattern.compile("\\s+(RESTRICT|CASCADE)\\s*;?\\s*$", FLAGS);
	private static final Pattern GRANT_ROLE = Pattern.compile(
		"\\s*GRANT\\s+(" + IDLIST + ")\\s+TO\\s+(" + IDLIST + ")(\\s+WITH\\s+ADMIN\\s+OPTION)?\\s*;?\\s*", FLAGS);
	private static final Pattern REVOKE_ADMIN = Pattern.compile(
		"\\s*REVOKE\\s+ADMIN\\s+OPTION\\s+FOR\\s+(" + IDLIST + ")\\s+FROM\\s+(" + IDLIST + ").*", FLAGS);
	private static final Pattern REVOKE_ROLE = Pattern.compile(
		"\\s*REVOKE\\s+(" + IDLIST + ")\\s+FROM\\s+(" + IDLIST + ")\\s*;?\\s*", FLAGS);
	private static final Pattern REVOKE_ALL = Pattern.compile("(\\s*REVOKE\\s+(?:GRANT\\s+OPTION\\s+FOR\\s+)?).*?,\\s*ALL\\s+PRIVILEGES\\s+(ON\\b.*)", FLAGS);
	private static final Pattern ON_ROUTINE = Pattern.compile(
		"\\bON\\s+(?:SPECIFIC\\s+)?(?:FUNCTION|PROCEDURE)\\s+(" + QID + ")(?:\\s*\\([^)]*\\))?", FLAGS);
	private static final Pattern DROP_ROUTINE = Pattern.compile(
		"(\\s*DROP\\s+(?:FUNCTION|PROCEDURE)\\s+" + QID + ")\\s*\\([^)]*\\)(.*)", FLAGS);
	private static final Pattern DROP_TRIGGER = Pattern.compile(
		"(\\s*DROP\\s+TRIGGER\\s+" + QID + ")\\s+(?:CASCADE|RESTRICT)(\\s*;?\\s*)", FLAGS);

	private static final Pattern CREATE_ROUTINE = Pattern.compile("\\s*CREATE\\s+(?:FUNCTION|PROCEDURE)\\b.*", FLAGS);
	private static final Pattern EXTERNAL_NAME = Pattern.compile("\\bEXTERNAL\\s+NAME\\s+\"([^\"]*)\"", FLAGS);
	private static final Pattern PARAMETER_STYLE = Pattern.compile("\\bPARAMETER\\s+STYLE\\s+(?:SQL|GENERAL)\\b", FLAGS);

	private static final Pattern CREATE_TRIGGER = Pattern.compile("\\s*CREATE\\s+TRIGGER\\b.*", FLAGS);
	private static final Pattern TRIGGER_OF = Pattern.compile("\\bOF\\s*\\(([^)]*)\\)", FLAGS);
	private static final Pattern TRIGGER_WHEN = Pattern.compile("\\bWHEN\\b", FLAGS);
	private static final Pattern BEGIN_ATOMIC = Pattern.compile("\\bBEGIN\\s+ATOMIC\\b", FLAGS);
	private static final Pattern STATEMENT_START = Pattern.compile(
		"\\s*(?:BEGIN|SET|INSERT|UPDATE|DELETE|CALL|SIGNAL|MERGE)\\b.*", FLAGS);
	private static final Pattern END_WITHOUT_SEMICOLON = Pattern.compile("([^;\\s])(\\s*\\bEND\\s*;?\\s*)$", FLAGS);

	private static final Pattern CATALOG_NAME;
	static {
		StringBuffer b = new StringBuffer("\\b(");
		for (int i = 0; i < jdbcCatalog.VIEWS.length; i++) {
			if (i > 0) b.append('|');
			b.append(jdbcCatalog.VIEWS[i]);
		}
		b.append(")\\b");
		CATALOG_NAME = Pattern.compile(b.toString(), Pattern.CASE_INSENSITIVE);
	}
	private static final Pattern SORTS = Pattern.compile("\\b(?:ORDER\\s+BY|GROUP\\s+BY|DISTINCT|UNION)\\b", FLAGS);
	private static final Pattern JOIN = Pattern.compile("\\bJOIN\\b", FLAGS);
	private static final Pattern FROM_LIST = Pattern.compile(
		"\\bFROM\\b(.*?)(?:\\bWHERE\\b|\\bGROUP\\b|\\bORDER\\b|\\bHAVING\\b|\\bUNION\\b|$)", FLAGS);

	/** Statements of the stand-in itself pass unchanged. */
	private static final ThreadLocal<Boolean> inside = new ThreadLocal<Boolean>();
	/** Set while a statement is only planned: its facts are not recorded. */
	private static final ThreadLocal<Boolean> planning = new ThreadLocal<Boolean>();
	/** Set from a monitor getsnapshot until its own row is handed over: that row is not counted as read. */
	private static final ThreadLocal<Boolean> snapshotRow = new ThreadLocal<Boolean>();
	/** Connections with SET PLANONLY ON. */
	private static final Map<jdbcConnection, Boolean> planOnly = new WeakHashMap<jdbcConnection, Boolean>();
	/** The monitor counters of each connection's database. */
	private static final Map<jdbcConnection, Counters> countersOf = new WeakHashMap<jdbcConnection, Counters>();
	/** The monitor counters of each database open in this JVM, by HSQLDB's unique database name. */
	private static final Map<String, Counters> databases = new HashMap<String, Counters>();

	/** Every statement text, plain and prepared, passes through here (jdbcConnection.nativeSQL). */
	static String adapt(jdbcConnection c, String sql) throws SQLException
	{
		if (sql == null || inside.get() != null) {
			return sql;
		}
		inside.set(Boolean.TRUE);
		try {
			return adaptStatement(c, sql);
		} finally {
			inside.remove();
		}
	}

	/** Called after each connection opens; created tells whether the database was just made. */
	static void connected(jdbcConnection c, boolean created) throws SQLException
	{
		inside.set(Boolean.TRUE);
		try {
			try {
				jdbcCatalog.install(c);
				if (created) {
					run(c, "MERGE INTO " + jdbcCatalog.SCHEMA + ".FACT_DEFAULTROLE d USING (VALUES ('PBSYSADMIN', 'PBDBA'))"
						+ " AS v (U, R) ON d.USERNAME = v.U WHEN NOT MATCHED THEN INSERT VALUES (v.U, v.R)");
				}
			} catch (SQLException e) {
				// a user that may not create the catalog sees the database without it
			}
			String name = (String) queryValue(c, "VALUES DATABASE_NAME()");
			synchronized (databases) {
				Counters k = databases.get(name);
				if (k == null) {
					k = new Counters();
					databases.put(name, k);
				}
				countersOf.put(c, k);
			}
		} finally {
			inside.remove();
		}
	}

	private static String adaptStatement(jdbcConnection c, String sql) throws SQLException
	{
		List<String> hidden = new ArrayList<String>();
		String m = mask(sql, hidden);
		Matcher x;

		if ((x = MONITOR.matcher(m)).matches()) {
			Counters k = counters(c);
			if (x.group(1).equalsIgnoreCase("RESET")) {
				k.reset();
				return noOp(c);
			}
			snapshotRow.set(Boolean.TRUE);
			return k.snapshot(c);
		}
		if ((x = SET_PLANONLY.matcher(m)).matches()) {
			synchronized (planOnly) {
				if (x.group(1).equalsIgnoreCase("ON")) {
					planOnly.put(c, Boolean.TRUE);
				} else {
					planOnly.remove(c);
				}
			}
			return noOp(c);
		}
		if ((x = SET_PATH.matcher(m)).matches()) {
			return "SET SCHEMA " + x.group(1);
		}
		if (SET_IGNORED.matcher(m).matches()) {
			return noOp(c);
		}
		if ((x = SET_ROLE.matcher(m)).matches() && !x.group(1).equalsIgnoreCase("NONE")) {
			// HSQLDB takes the role name as a character value
			return "SET ROLE '" + name(x.group(1)).replace("'", "''") + "'";
		}
		boolean plan;
		synchronized (planOnly) {
			plan = planOnly.containsKey(c);
		}
		plan = plan && !SET_ANY.matcher(m).matches();
		String out;
		if (plan) planning.set(Boolean.TRUE);
		try {
			out = unmask(rewrite(c, m, hidden), hidden);
		} finally {
			planning.remove();
		}
		counters(c).count(sql, m);
		if (plan) {
			explain(c, out, sql);
			return noOp(c);
		}
		return out;
	}

	/** The product's statement shapes in HSQLDB's form; m has its literals and comments masked (in hidden). */
	private static String rewrite(jdbcConnection c, String m, List<String> hidden) throws SQLException
	{
		Matcher x;
		if ((x = DROP_SYSTEM_NAMED.matcher(m)).find()) {
			// the catalog shows HSQLDB's generated names marked (jdbcCatalog.shownName); a reload made them with the mark
			PreparedStatement p = c.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS"
				+ " WHERE CONSTRAINT_NAME = ?");
			try {
				p.setString(1, jdbcCatalog.SYSTEM_NAMED + x.group(2).replace("\"", ""));
				ResultSet r = p.executeQuery();
				if (r.next() && r.getInt(1) == 0) m = m.substring(0, x.start()) + x.group(1) + x.group(2) + m.substring(x.end());
			} finally {
				p.close();
			}
		}
		if (m.startsWith(GET_COLUMNS)) {
			return SYSTEM_COLUMNS + m.substring(GET_COLUMNS.length());
		}
		if (CREATE_SCHEMA.matcher(m).matches()) {
			return COUNTRY_LANGUAGE.matcher(m).replaceAll("");
		}
		if (CREATE_TABLE.matcher(m).matches()) {
			int open = m.indexOf('(');
			int close = open < 0 ? -1 : closingParen(m, open);
			if (close > 0) {
				String elements = identity(PAGESIZE.matcher(m.substring(0, close + 1)).replaceAll(""));
				String tail = m.substring(close + 1);
				tail = COUNTRY_LANGUAGE.matcher(tail).replaceAll("");
				tail = PAGESIZE.matcher(tail).replaceAll("");
				tail = ORGANIZATION.matcher(tail).replaceAll("");
				return qualifyCatalogNames(elements + tail);
			}
			return m;
		}
		if ((x = CREATE_INDEX.matcher(m)).matches()) {
			recordIndexKeys(c, x.group(2), x.group(4), x.group(6));
			return PAGESIZE.matcher(m).replaceAll("");
		}
		if ((x = DROP_INDEX3.matcher(m)).matches()) {
			return x.group(1) + x.group(2) + "." + x.group(3) + x.group(4);
		}
		if ((x = ALTER_DEFAULT_ROLE.matcher(m)).matches()) {
			defaultRole(c, name(x.group(1)), x.group(2));
			return noOp(c);
		}
		if ((x = USER_PASSWORD.matcher(m)).matches() && !x.group(2).equalsIgnoreCase("DIGEST")) {
			String head = x.group(1);
			String password = x.group(2);
			if (x.group(4) != null) {
				Matcher u = Pattern.compile("\\s*CREATE\\s+USER\\s+(" + ID + ")", FLAGS).matcher(head);
				if (u.lookingAt()) defaultRole(c, name(u.group(1)), x.group(4));
			}
			if (password.startsWith("\"")) {
				password = "'" + password.substring(1, password.length() - 1).replace("\"\"", "\"").replace("'", "''") + "'";
			} else if (password.charAt(0) != '\u0001') {
				password = "'" + password.replace("'", "''") + "'";
			}
			if (x.group(3) == null) {
				// the engine's passwords are not case-sensitive: kept, and compared at login, in upper case
				password = unmask(password, hidden).toUpperCase();
			}
			boolean alter = head.trim().regionMatches(true, 0, "ALTER", 0, 5);
			return head + (alter ? "SET " : "") + "PASSWORD " + (x.group(3) != null ? "DIGEST " : "") + password + x.group(5);
		}
		if ((x = DROP_USER.matcher(m)).matches()) {
			fact(c, "DELETE FROM " + jdbcCatalog.SCHEMA + ".FACT_DEFAULTROLE WHERE USERNAME = ?", name(x.group(1)));
			return "DROP USER " + x.group(1) + ("CASCADE".equalsIgnoreCase(x.group(2)) ? " CASCADE" : "");
		}
		if ((x = CREATE_ROLE.matcher(m)).matches()) {
			String admin = x.group(2) == null ? "CURRENT_USER" : x.group(2);
			String adminName = authorization(c, admin);
			if (adminName != null) {
				roleGrant(c, name(x.group(1)), adminName, "_SYSTEM", true);
			}
			return "CREATE ROLE " + x.group(1);
		}
		if ((x = DROP_ROLE.matcher(m)).matches()) {
			fact(c, "DELETE FROM " + jdbcCatalog.SCHEMA + ".FACT_ROLEGRANT WHERE ROLENAME = ? OR GRANTEE = ?",
				name(x.group(1)), name(x.group(1)));
			return m;
		}
		if (m.trim().regionMatches(true, 0, "GRANT", 0, 5)) {
			String grantor = "CURRENT_USER";
			if ((x = GRANTED_BY.matcher(m)).find()) {
				grantor = x.group(1);
				m = m.substring(0, x.start()) + m.substring(x.end());
			}
			if ((x = GRANT_ROLE.matcher(m)).matches()) {
				String grantorName = authorization(c, grantor);
				for (String role : names(x.group(1))) {
					for (String grantee : names(x.group(2))) {
						roleGrant(c, role, grantee, grantorName == null ? "_SYSTEM" : grantorName, x.group(3) != null);
					}
				}
				return "GRANT " + x.group(1) + " TO " + x.group(2);
			}
			return qualifyCatalogNames(ON_ROUTINE.matcher(m).replaceAll("ON ROUTINE $1"));
		}
		if (m.trim().regionMatches(true, 0, "REVOKE", 0, 6)) {
			if ((x = GRANTED_BY.matcher(m)).find()) {
				m = m.substring(0, x.start()) + m.substring(x.end());
			}
			if ((x = REVOKE_ADMIN.matcher(m)).matches()) {
				for (String role : names(x.group(1))) {
					for (String grantee : names(x.group(2))) {
						fact(c, "UPDATE " + jdbcCatalog.SCHEMA + ".FACT_ROLEGRANT SET ADMINOPTION = FALSE"
							+ " WHERE ROLENAME = ? AND GRANTEE = ?", role, grantee);
					}
				}
				return noOp(c);
			}
			String behaviour = " CASCADE";
			if ((x = RESTRICT_CASCADE.matcher(m)).find()) {
				behaviour = " " + x.group(1).toUpperCase();
				m = m.substring(0, x.start());
			}
			if ((x = REVOKE_ROLE.matcher(m)).matches()) {
				for (String role : names(x.group(1))) {
					for (String grantee : names(x.group(2))) {
						fact(c, "DELETE FROM " + jdbcCatalog.SCHEMA + ".FACT_ROLEGRANT WHERE ROLENAME = ? AND GRANTEE = ?",
							role, grantee);
					}
				}
				return "REVOKE " + x.group(1) + " FROM " + x.group(2) + behaviour;
			}
			if ((x = REVOKE_ALL.matcher(m)).matches()) {
				m = x.group(1) + "ALL PRIVILEGES " + x.group(2);
			}
			return qualifyCatalogNames(ON_ROUTINE.matcher(m.replaceAll("\\s*;\\s*$", "")).replaceAll("ON ROUTINE $1") + behaviour);
		}
		if ((x = DROP_ROUTINE.matcher(m)).matches()) {
			return x.group(1) + x.group(2);
		}
		if ((x = DROP_TRIGGER.matcher(m)).matches()) {
			return x.group(1) + x.group(2);
		}
		if (CREATE_ROUTINE.matcher(m).matches()) {
			String r = EXTERNAL_NAME.matcher(m).replaceAll("EXTERNAL NAME 'CLASSPATH:$1'");
			return PARAMETER_STYLE.matcher(r).replaceAll("PARAMETER STYLE JAVA");
		}
		if (CREATE_TRIGGER.matcher(m).matches()) {
			return trigger(m);
		}
		return qualifyCatalogNames(m);
	}

	/** The trigger wizard's OF ( cols ), WHEN without parentheses and body without a last ';'. */
	private static String trigger(String m)
	{
		Matcher body = BEGIN_ATOMIC.matcher(m);
		int bodyStart = body.find() ? body.start() : m.length();
		String head = m.substring(0, bodyStart);
		String rest = m.substring(bodyStart);
		head = TRIGGER_OF.matcher(head).replaceFirst("OF $1");
		Matcher w = TRIGGER_WHEN.matcher(head);
		if (w.find()) {
			String cond = head.substring(w.end());
			boolean wrapped = false;
			int open = cond.indexOf('(');
			if (open >= 0 && cond.substring(0, open).trim().length() == 0) {
				int close = closingParen(cond, open);
				String after = close < 0 ? "" : cond.substring(close + 1);
				wrapped = close > 0 && (after.trim().length() == 0 || STATEMENT_START.matcher(after).matches());
			}
			if (!wrapped) {
				head = head.substring(0, w.end()) + " (" + cond.trim() + ") \n";
			}
		}
		if (rest.length() > 0) {
			rest = END_WITHOUT_SEMICOLON.matcher(rest).replaceFirst("$1;$2");
		}
		return head + rest;
	}

	/** Column definitions with the product's IDENTITY [(seed[, increment])] in HSQLDB's form. */
	private static String identity(String m)
	{
		Matcher x = IDENTITY.matcher(m);
		StringBuffer b = new StringBuffer();
		while (x.find()) {
			String seed = x.group(1) == null ? "1" : x.group(1);
			String step = x.group(2) == null ? "1" : x.group(2);
			x.appendReplacement(b, "GENERATED BY DEFAULT AS IDENTITY (START WITH " + seed + ", INCREMENT BY " + step + ")");
		}
		x.appendTail(b);
		return b.toString();
	}

	/** Unqualified catalog names get the catalog schema, so they resolve from any schema. */
	private static String qualifyCatalogNames(String m)
	{
		Matcher x = CATALOG_NAME.matcher(m);
		StringBuffer b = new StringBuffer();
		while (x.find()) {
			int p = x.start() - 1;
			while (p >= 0 && Character.isWhitespace(m.charAt(p))) p--;
			boolean qualified = p >= 0 && (m.charAt(p) == '.' || m.charAt(p) == '"'
				|| Character.isLetterOrDigit(m.charAt(p)) && p == x.start() - 1);
			x.appendReplacement(b, qualified ? "$1" : jdbcCatalog.SCHEMA + ".$1");
		}
		x.appendTail(b);
		return b.toString();
	}

	/** Remembers the descending columns of an index, which HSQLDB does not keep. */
	private static void recordIndexKeys(jdbcConnection c, String index, String table, String keys) throws SQLException
	{
		List<String> indexParts = names(index);
		List<String> tableParts = names(table);
		String schema = indexParts.size() > 1 ? indexParts.get(indexParts.size() - 2)
			: tableParts.size() > 1 ? tableParts.get(tableParts.size() - 2)
			: (String) queryValue(c, "VALUES CURRENT_SCHEMA");
		String indexName = indexParts.get(indexParts.size() - 1);
		int close = closingParen("(" + keys, 0);
		String list = close < 0 ? keys : keys.substring(0, close - 1);
		fact(c, "DELETE FROM " + jdbcCatalog.SCHEMA + ".FACT_INDEXKEY WHERE SCHEMANAME = ? AND INDEXNAME = ?", schema, indexName);
		Matcher k = Pattern.compile("(" + ID + ")\\s*(ASC|DESC)?", FLAGS).matcher(list);
		while (k.find()) {
			if (k.group(2) != null && k.group(2).equalsIgnoreCase("DESC")) {
				fact(c, "INSERT INTO " + jdbcCatalog.SCHEMA + ".FACT_INDEXKEY VALUES (?, ?, ?)", schema, indexName, name(k.group(1)));
			}
		}
	}

	/** Sets (or with NONE clears) a user's default role. */
	private static void defaultRole(jdbcConnection c, String user, String role) throws SQLException
	{
		fact(c, "DELETE FROM " + jdbcCatalog.SCHEMA + ".FACT_DEFAULTROLE WHERE USERNAME = ?", user);
		if (!role.equalsIgnoreCase("NONE")) {
			fact(c, "INSERT INTO " + jdbcCatalog.SCHEMA + ".FACT_DEFAULTROLE VALUES (?, ?)", user, name(role));
		}
	}

	/** Records who granted a role and whether with the admin option. */
	private static void roleGrant(jdbcConnection c, String role, String grantee, String grantor, boolean admin)
		throws SQLException
	{
		fact(c, "DELETE FROM " + jdbcCatalog.SCHEMA + ".FACT_ROLEGRANT WHERE ROLENAME = ? AND GRANTEE = ?", role, grantee);
		fact(c, "INSERT INTO " + jdbcCatalog.SCHEMA + ".FACT_ROLEGRANT VALUES (?, ?, ?, ?)", role, grantee, grantor,
			Boolean.valueOf(admin));
	}

	/** The name CURRENT_USER, CURRENT_ROLE or a plain name stands for; null when there is no current role. */
	private static String authorization(jdbcConnection c, String word) throws SQLException
	{
		if (word.equalsIgnoreCase("CURRENT_USER")) return (String) queryValue(c, "VALUES CURRENT_USER");
		if (word.equalsIgnoreCase("CURRENT_ROLE")) return (String) queryValue(c, "VALUES CURRENT_ROLE");
		return name(word);
	}

	/**
	 * Puts the plan of statement sql into PLAN_TABLE and its text as written into PLAN_QUERIES, in the current schema.
	 * A statement HSQLDB cannot plan throws its error and records nothing.
	 */
	private static void explain(jdbcConnection c, String sql, String text) throws SQLException
	{
		List<String> lines = new ArrayList<String>();
		Statement s = c.createStatement();
		try {
			s.setEscapeProcessing(false);
			ResultSet r = s.executeQuery("EXPLAIN PLAN FOR " + sql);
			while (r.next()) lines.add(r.getString(1));
		} finally {
			s.close();
		}
		Object found = queryValue(c, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = CURRENT_SCHEMA"
			+ " AND TABLE_NAME = 'PLAN_TABLE'");
		if (((Number) found).intValue() == 0) {
			run(c, "CREATE TABLE PLAN_TABLE (QUERY INTEGER NOT NULL, BLOCK INTEGER NOT NULL, STEP INTEGER NOT NULL,"
				+ " OPERATION VARCHAR(4000))");
		}
		found = queryValue(c, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = CURRENT_SCHEMA"
			+ " AND TABLE_NAME = 'PLAN_QUERIES'");
		if (((Number) found).intValue() == 0) {
			run(c, "CREATE TABLE PLAN_QUERIES (QUERY INTEGER NOT NULL, SQLTEXT VARCHAR(32000))");
		}
		Number last = (Number) queryValue(c, "SELECT MAX(QUERY) FROM PLAN_QUERIES");
		int query = last == null ? 1 : last.intValue() + 1;
		run(c, "INSERT INTO PLAN_QUERIES VALUES (?, ?)", Integer.valueOf(query), clip(text, 32000));
		for (int i = 0; i < lines.size(); i++) {
			run(c, "INSERT INTO PLAN_TABLE VALUES (?, 1, ?, ?)", Integer.valueOf(query), Integer.valueOf(i + 1),
				clip(lines.get(i), 4000));
		}
	}

	private static String clip(String s, int n)
	{
		return s != null && s.length() > n ? s.substring(0, n) : s;
	}

	/** A statement that does nothing: sets the schema that is current already. */
	private static String noOp(jdbcConnection c) throws SQLException
	{
		String schema = (String) queryValue(c, "VALUES CURRENT_SCHEMA");
		return "SET SCHEMA '" + schema.replace("'", "''") + "'";
	}

	/** Records a fact of a statement in the catalog's fact tables, unless the statement is only planned. */
	private static void fact(jdbcConnection c, String sql, Object... params) throws SQLException
	{
		if (planning.get() == null) run(c, sql, params);
	}

	/** Runs one of the stand-in's own statements with its parameters. */
	private static void run(jdbcConnection c, String sql, Object... params) throws SQLException
	{
		PreparedStatement p = c.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) p.setObject(i + 1, params[i]);
			p.execute();
		} finally {
			p.close();
		}
	}

	/** The first value of one of the stand-in's own queries, or null without a row. */
	private static Object queryValue(jdbcConnection c, String sql) throws SQLException
	{
		PreparedStatement p = c.prepareStatement(sql);
		try {
			ResultSet r = p.executeQuery();
			return r.next() ? r.getObject(1) : null;
		} finally {
			p.close();
		}
	}

	/** Counts the rows of a result HSQLDB hands the connection as rows read, except the stand-in's own. */
	static void rowsRead(jdbcConnection c, int rows)
	{
		if (inside.get() != null) return;
		if (snapshotRow.get() != null) {
			snapshotRow.remove();
			return;
		}
		counters(c).read(rows);
	}

	private static Counters counters(jdbcConnection c)
	{
		synchronized (databases) {
			Counters k = countersOf.get(c);
			if (k == null) {
				k = new Counters();
				countersOf.put(c, k);
			}
			return k;
		}
	}

	/** Name as the database keeps it: without quotes, or in upper case. */
	static String name(String id)
	{
		id = id.trim();
		if (id.startsWith("\"")) return id.substring(1, id.length() - 1).replace("\"\"", "\"");
		return id.toUpperCase();
	}

	private static List<String> names(String list)
	{
		List<String> out = new ArrayList<String>();
		Matcher x = Pattern.compile(ID).matcher(list);
		while (x.find()) out.add(name(x.group()));
		return out;
	}

	/** Index of the ')' that closes the '(' at open, or -1. */
	private static int closingParen(String s, int open)
	{
		int depth = 0;
		boolean quoted = false;
		for (int i = open; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '"') quoted = !quoted;
			if (quoted) continue;
			if (ch == '(') depth++;
			if (ch == ')' && --depth == 0) return i;
		}
		return -1;
	}

	/** Replaces string literals and comments by \u0001n\u0002, keeping them in hidden. */
	static String mask(String sql, List<String> hidden)
	{
		StringBuffer b = new StringBuffer();
		int i = 0;
		int n = sql.length();
		while (i < n) {
			char ch = sql.charAt(i);
			int end = -1;
			if (ch == '\'') {
				end = i + 1;
				while (end < n) {
					if (sql.charAt(end) == '\'') {
						if (end + 1 < n && sql.charAt(end + 1) == '\'') end += 2;
						else break;
					} else end++;
				}
				end = Math.min(end + 1, n);
			} else if (ch == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
				end = sql.indexOf('\n', i);
				if (end < 0) end = n;
			} else if (ch == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
				end = sql.indexOf("*/", i + 2);
				end = end < 0 ? n : end + 2;
			} else if (ch == '"') {
				int q = sql.indexOf('"', i + 1);
				q = q < 0 ? n : q + 1;
				b.append(sql, i, q);
				i = q;
				continue;
			}
			if (end < 0) {
				b.append(ch);
				i++;
			} else {
				b.append('\u0001').append(hidden.size()).append('\u0002');
				hidden.add(sql.substring(i, end));
				i = end;
			}
		}
		return b.toString();
	}

	static String unmask(String m, List<String> hidden)
	{
		if (hidden.isEmpty()) return m;
		Matcher x = Pattern.compile("\u0001(\\d+)\u0002").matcher(m);
		StringBuffer b = new StringBuffer();
		while (x.find()) x.appendReplacement(b, Matcher.quoteReplacement(hidden.get(Integer.parseInt(x.group(1)))));
		x.appendTail(b);
		return b.toString();
	}

	/**
	 * The monitor counters of one database, counted in this JVM since the last monitor reset.
	 * Logical reads are the rows of the results handed to the connections; sorts and joins are
	 * counted each time a statement text passes (each plain execution, each prepare). What HSQLDB
	 * cannot tell (physical page reads and writes, lock waits, sort and hash memory) stays 0.
	 */
	static class Counters
	{
		/** How many statement texts the SQL cache keeps. */
		static final int SQL_CACHE_SIZE = 256;

		private final Map<String, Boolean> sqlCache = new LinkedHashMap<String, Boolean>(16, 0.75f, true) {
			protected boolean removeEldestEntry(Map.Entry<String, Boolean> e)
			{
				return size() > SQL_CACHE_SIZE;
			}
		};
		private long reused;
		private long compilations;
		private long sorts;
		private long joins;
		private long snapshots;
		private long rowsRead;

		/** Counts a statement text as compiled or reused, and whether it sorts or joins (m: masked text). */
		synchronized void count(String sql, String m)
		{
			if (SORTS.matcher(m).find()) sorts++;
			Matcher f = FROM_LIST.matcher(m);
			if (JOIN.matcher(m).find() || f.find() && topLevelComma(f.group(1))) joins++;
			if (sqlCache.containsKey(sql)) {
				reused++;
				sqlCache.get(sql);
				return;
			}
			sqlCache.put(sql, Boolean.TRUE);
			compilations++;
		}

		synchronized void read(int rows)
		{
			rowsRead += rows;
		}

		synchronized void reset()
		{
			rowsRead = 0;
			reused = 0;
			compilations = 0;
			sorts = 0;
			joins = 0;
		}

		/** One row of 24 columns; 2-22 are BIGINT. */
		String snapshot(jdbcConnection c) throws SQLException
		{
			Number cacheRows = 0;
			Number openTransactions = 0;
			try {
				Object v = queryValue(c, "SELECT PROPERTY_VALUE FROM INFORMATION_SCHEMA.SYSTEM_PROPERTIES"
					+ " WHERE PROPERTY_NAME = 'hsqldb.cache_rows'");
				if (v != null) cacheRows = Long.valueOf(v.toString().trim());
			} catch (NumberFormatException e) {
				// not a number: no cache size
			}
			openTransactions = (Number) queryValue(c,
				"SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS WHERE TRANSACTION");
			long[] v = new long[23];
			long id;
			synchronized (this) {
				id = ++snapshots;
				v[2] = rowsRead;
				v[5] = cacheRows.longValue();
				v[6] = reused;
				v[7] = compilations;
				v[8] = SQL_CACHE_SIZE;
				v[15] = openTransactions.longValue();
				v[18] = sorts;
				v[22] = joins;
			}
			String[] names = { "CACHE_LOGICAL_READS", "CACHE_PHYSICAL_READS", "CACHE_PHYSICAL_WRITES", "CACHE_MAX_COUNT",
				"SQLCACHING_REUSE", "SQLCACHING_COMPILATIONS", "SQLCACHING_MAX_COUNT", "LOCKS_ESCALATION",
				"LOCKS_CUMULATIVE", "LOCKS_WAIT", "LOCKS_DEADLOCK", "LOCKS_WAIT_TIME", "LOCKS_TIMEOUT", "LOCKS_CURRENT",
				"SORT_MAX_MEMORY", "SORT_MIN_MEMORY", "SORT_COUNT", "SORT_EXTERNAL", "HASH_MAX_MEMORY", "HASH_MIN_MEMORY",
				"HASH_COUNT" };
			StringBuffer b = new StringBuffer("SELECT CAST(" + id + " AS INTEGER) AS ID, LOCALTIMESTAMP AS SNAPSHOT_TIME");
			for (int i = 2; i <= 22; i++) {
				b.append(", CAST(").append(v[i]).append(" AS BIGINT) AS ").append(names[i - 2]);
			}
			b.append(", CAST('' AS VARCHAR(128)) AS BASELINE_NAME FROM (VALUES (0))");
			return b.toString();
		}

		private static boolean topLevelComma(String s)
		{
			int depth = 0;
			for (int i = 0; i < s.length(); i++) {
				char ch = s.charAt(i);
				if (ch == '(') depth++;
				else if (ch == ')') depth--;
				else if (ch == ',' && depth == 0) return true;
			}
			return false;
		}
	}
}
