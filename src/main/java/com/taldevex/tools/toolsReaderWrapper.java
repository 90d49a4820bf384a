package com.taldevex.tools;

import java.io.IOException;
import java.io.Reader;

/**
 * Wraps the Commander's input and tells whether it comes from a script (file or text) or from
 * the console.
 */
public class toolsReaderWrapper extends Reader {

	private Reader in;
	private boolean fromFile;

	public toolsReaderWrapper(Reader in, boolean fromFile) {
		// The wrapped reader also serves as this reader's lock.
		super(in);
		this.in = in;
		this.fromFile = fromFile;
	}

	/**
	 * This is fixed at construction and does not follow what is read.
	 */
	public boolean fromFile() {
		return fromFile;
	}

	public int read(char[] cbuf, int off, int len) throws IOException {
		return in.read(cbuf, off, len);
	}

	public int read() throws IOException {
		return in.read();
	}

	public void close() throws IOException {
		in.close();
	}
}
