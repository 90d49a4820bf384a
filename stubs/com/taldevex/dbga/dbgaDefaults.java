// Stand-in for the database engine: default values of the engine properties.
package com.taldevex.dbga;

public class dbgaDefaults
{
	/** Default of database.home: the working directory. */
	public static String cacheDatabaseHomeDefault = System.getProperty("user.dir");

	/**
	 * Default of documentation.home: the class path directory that holds the console's help page
	 * (help/pbconsole.html); the working directory when the page is not in a directory.
	 */
	public static String docsHomeDefault = docsHome();

	private static String docsHome()
	{
		java.net.URL page = dbgaDefaults.class.getResource("/help/pbconsole.html");
		if (page != null && "file".equals(page.getProtocol())) {
			try {
				return new java.io.File(page.toURI()).getParentFile().getParent();
			} catch (Exception e) {
				// not a plain file name: fall back to the working directory
			}
		}
		return System.getProperty("user.dir");
	}
}
