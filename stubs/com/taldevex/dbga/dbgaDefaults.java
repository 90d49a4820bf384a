// Stand-in for the database engine: default values of the engine properties.
package com.taldevex.dbga;

public class dbgaDefaults
{
	/** Default of database.home: the working directory. */
	public static String cacheDatabaseHomeDefault = System.getProperty("user.dir");
}
