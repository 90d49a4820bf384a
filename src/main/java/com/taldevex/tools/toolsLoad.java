package com.taldevex.tools;

/**
 * Command-line start of a load: runs an SQL script, such as one written by toolsUnload, against a
 * database (see toolsLoadBase).
 */
public class toolsLoad extends toolsLoadBase
{
	// Options and their default values. With log "true" the statements and their output are shown.
	private static String[] defaultSettings = {
		"driver", toolsConstants.DEFAULT_DRIVER,
		"url", toolsConstants.DEFAULT_DATABASE_URL,
		"user", "PBPUBLIC",
		"password", "PBPUBLIC",
		"file", "sample.sql",
		"log", "false"
	};

	/**
	 * Main executable method.
	 *
	 * @param argv Command-line arguments
	 */
	public static void main(String argv[]) throws Exception {
		// defaultSettings holds name and value pairs, and LOAD_TYPE selects the load of the base
		// class.
		new toolsLoad().execute(argv, LOAD_TYPE, defaultSettings);
	}
}
