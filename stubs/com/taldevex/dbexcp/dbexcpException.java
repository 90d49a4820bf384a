// Stand-in for the database engine: an engine error with its number, turned into an SQLException on demand.
package com.taldevex.dbexcp;

import com.taldevex.i18n.i18nManager;

import java.sql.SQLException;
import java.util.MissingResourceException;

public class dbexcpException extends Exception
{
	static final String resourceName = "com.taldevex.resource.resourceEngine";

	private int code;
	private String sqlState;
	private int vendorCode;

	public dbexcpException(int code)
	{
		this(code, new Object[0]);
	}

	public dbexcpException(int code, String msg)
	{
		this(code, msg, null, code);
	}

	public dbexcpException(int code, Object[] args)
	{
		this(code, messageText(code, args));
	}

	public dbexcpException(int code, String msg, String sqlState, int vendorCode)
	{
		super(msg);
		this.code = code;
		this.sqlState = sqlState;
		this.vendorCode = vendorCode;
	}

	/** The engine's text for the error number with the arguments filled in; else the arguments. */
	private static String messageText(int code, Object[] args)
	{
		try {
			return i18nManager.getString(resourceName, code, args);
		} catch (MissingResourceException e) {
			StringBuffer b = new StringBuffer();
			for (int i = 0; i < args.length; i++) {
				if (i > 0) b.append(", ");
				b.append(args[i]);
			}
			return b.length() == 0 ? null : b.toString();
		}
	}

	public String getSQLMessage()
	{
		String msg = getMessage();
		return msg == null ? String.valueOf(code) : msg;
	}

	public SQLException getSQLException()
	{
		SQLException e = new SQLException(getSQLMessage(), sqlState, vendorCode);
		e.initCause(this);
		return e;
	}
}
