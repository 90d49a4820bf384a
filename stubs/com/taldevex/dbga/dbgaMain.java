// Stand-in for the database engine: reads the engine properties. In order of precedence: the
// settings of the current thread (setThLocal), system properties, the ini file, the defaults.
package com.taldevex.dbga;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

public class dbgaMain
{
	/** System property naming the ini file (the console reads the same key). */
	static final String INI_PROPERTY = (com.taldevex.jdbc.jdbcConnection.PRODUCT_NAME + ".ini").toLowerCase();

	private static ThreadLocal<Hashtable> thLocal = new ThreadLocal<Hashtable>();

	public static void setThLocal(Hashtable props)
	{
		thLocal.set(props);
	}

	/** Nothing to do: the ini file is read again at each look-up. */
	public static void mergeIniProps()
	{
	}

	/** Nothing to do: the properties are merged again at each look-up. */
	public static void setProcessProps()
	{
	}

	/** The properties as they are now, with the settings of this thread. */
	public static dbgaProcessIniProps getProcessIniProps()
	{
		return new dbgaProcessIniProps(getTentativeIniProps(thLocal.get()));
	}

	/** The properties as they would be with the given extra settings (null: none). */
	public static Hashtable getTentativeIniProps(Map extra)
	{
		Hashtable result = new Hashtable();
		result.put("database.home", dbgaDefaults.cacheDatabaseHomeDefault);
		result.put("documentation.home", dbgaDefaults.docsHomeDefault);
		result.putAll(readIniFile());
		result.putAll(System.getProperties());
		if (extra != null) {
			result.putAll(extra);
		}
		return result;
	}

	/** The ini file: the file the system property names, else the one in the working directory. */
	static File getIniFile()
	{
		String name = System.getProperty(INI_PROPERTY);
		if (name != null && !name.equals("")) {
			File f = new File(name);
			if (f.exists()) return f;
		}
		return new File(INI_PROPERTY);
	}

	private static Properties readIniFile()
	{
		Properties p = new Properties();
		File f = getIniFile();
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			} catch (IOException e) {
				// an unreadable ini file counts as none
			}
		}
		return p;
	}
}
