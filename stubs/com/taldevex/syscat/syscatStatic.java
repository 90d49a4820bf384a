// Stand-in for the database engine: system catalog look-ups.
package com.taldevex.syscat;

import com.taldevex.dbexcp.dbexcpException;
import com.taldevex.session.session;
import com.taldevex.session.sessionManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class syscatStatic
{
	/**
	 * The stored form of the user's default password (the user name): HSQLDB stores the MD5
	 * digest of a password as lower-case hex.
	 */
	public static String getHashedPassword(String userName)
	{
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
				userName.getBytes(StandardCharsets.ISO_8859_1));
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				b.append(Character.forDigit((digest[i] >> 4) & 15, 16));
				b.append(Character.forDigit(digest[i] & 15, 16));
			}
			return b.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Whether the user of the current session, with that role, is a DBA (an HSQLDB admin). */
	public static boolean checkForDBA(int userId, int roleId) throws dbexcpException
	{
		session s = sessionManager.getCurrentSession();
		if (s == null || s.getConnection() == null || s.getUserId() != userId) return false;
		try {
			Statement st = s.getConnection().createStatement();
			st.setEscapeProcessing(false);
			try {
				ResultSet r = st.executeQuery("SELECT IS_ADMIN FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS"
					+ " WHERE SESSION_ID = SESSION_ID()");
				return r.next() && r.getBoolean(1);
			} finally {
				st.close();
			}
		} catch (SQLException e) {
			throw new dbexcpException(e.getErrorCode(), e.getMessage(), e.getSQLState(), e.getErrorCode());
		}
	}

	/** The tables catalog row of schema.table, or null: the stand-in's page store has no rows. */
	public static syscatTables getTable(String schemaName, String tableName) throws dbexcpException
	{
		return null;
	}

	/** The indexes catalog row of the named index of the table, or null: the stand-in's page store has no rows. */
	public static syscatIndexes getIndex(int tableId, String indexName) throws dbexcpException
	{
		return null;
	}
}
