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
	static final String INI_PROPERTY = "pointbase.ini";

	private static ThreadLocal<Hashtable> thLocal = new ThreadLocal<Hashtable>();
	private static dbgaProcessIniProps processProps;

	public static void setThLocal(Hashtable props)
	{
		thLocal.set(props);
	}

	/** Reads the ini file again; the merged result is kept by setProcessProps. */
	public static void mergeIniProps()
	{
		processProps = null;
	}

	public static void setProcessProps()
	{
		processProps = new dbgaProcessIniProps(getTentativeIniProps(thLocal.get()));
	}

	public static synchronized dbgaProcessIniProps getProcessIniProps()
	{
		if (processProps == null) {
			setProcessProps();
		}
		return processProps;
	}

	/** The properties as they would be with the given extra settings (null: none). */
	public static Hashtable getTentativeIniProps(Map extra)
	{
		Hashtable result = new Hashtable();
		result.put("database.home", dbgaDefaults.cacheDatabaseHomeDefault);
		result.putAll(readIniFile());
		for (Map.Entry e : System.getProperties().entrySet()) {
			String key = e.getKey().toString();
			if (key.startsWith("database.") || key.startsWith("cache.")
					|| key.startsWith("documentation.") || key.startsWith("monitor.")) {
				result.put(key, e.getValue());
			}
		}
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
