// Stand-in for the database engine: the engine properties of this process (ini file, system
// properties and per-thread settings merged), also the properties of an open database.
package com.taldevex.dbga;

import java.util.Map;
import java.util.Properties;

public class dbgaProcessIniProps
{
	private Properties props = new Properties();

	public dbgaProcessIniProps(Map values)
	{
		props.putAll(values);
	}

	public String getStrValue(String key)
	{
		return props.getProperty(key);
	}

	public int getIntValue(String key)
	{
		String v = props.getProperty(key);
		try {
			return v == null ? 0 : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean getBooleanValue(String key)
	{
		return Boolean.valueOf(props.getProperty(key, "false").trim()).booleanValue();
	}
}
