package com.taldevex.tools;

/**
 * Command-line start of an unload: writes a whole database, or the one table named by -table, to
 * an SQL script (see toolsLoadBase).
 */
public class toolsUnload extends toolsLoadBase
{
	// Options and their default values. A table of "null" unloads the whole database.
	private static String[] defaultSettings = {
		"driver", toolsConstants.DEFAULT_DRIVER,
		"url", toolsConstants.DEFAULT_DATABASE_URL,
		"user", "PBPUBLIC",
		"password", "PBPUBLIC",
		"file", "sample.sql",
		"table", "null",
		"unloaddata", "true",
		"preserve", "false"
	};

	/**
	 * Main executable method.
	 *
	 * @param argv Command-line arguments
	 */
	public static void main(String argv[]) throws Exception {
		// defaultSettings alternates option name and default value, so a new option must be added
		// as a name and value pair to keep the pairing.
		new toolsUnload().execute(argv, UNLOAD_TYPE, defaultSettings);
	}
}
