package com.taldevex.tools;

import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;
import java.util.Vector;

/**
 * A class that the Commander's RUNCLASS command can run: it is given the current connection,
 * input reader, output writer and the remaining arguments, then started with go().
 */
public interface toolsIRunInterface {

	/**
	 * This is called before go(), which works only with what it was given here.
	 */
	public void init(Connection connection, Reader reader, PrintWriter out, Vector args);

	public void go();
}
