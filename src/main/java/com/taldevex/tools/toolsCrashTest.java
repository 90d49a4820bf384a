package com.taldevex.tools;

/**
 * Crash test hook: the name of the system property that holds the file the Commander's output
 * was redirected to.
 */
public class toolsCrashTest {

	/**
	 * This holds the key, not the file name: the file is found as the system property stored under
	 * this key.
	 */
	public static String m_EnvOutputFileName = "toolsCrashTest.outputFile";
}
