/*
 * Turns a byte stream into hexadecimal characters on demand. read() takes one byte, expands it
 * into two hex digits in a small buffer and hands them out one at a time. put keeps the column
 * count across bytes and adds line breaks.
 */
package com.taldevex.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

/**
 * Reads the bytes of a binary stream as hexadecimal text, two characters per byte, with a line
 * break after every lineWidth characters.
 */
public class utilBlobReader extends Reader {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private InputStream in;
	private int lineWidth;
	private int column = 0;
	/**
	 * Holds at most one newline and two digits for the current byte.
	 */
	private char[] next = new char[4];
	private int nextPos = 0;
	private int nextLen = 0;

	public utilBlobReader(InputStream in, int lineWidth) {
		this.in = new BufferedInputStream(in);
		// A width of zero or less means lines are never broken.
		this.lineWidth = lineWidth > 0 ? lineWidth : Integer.MAX_VALUE;
	}

	public int read() throws IOException {
		if (nextPos == nextLen) {
			int b = in.read();
			if (b < 0)
				return -1;
			nextPos = 0;
			nextLen = 0;
			put(HEX[(b >> 4) & 0x0F]);
			put(HEX[b & 0x0F]);
		}
		return next[nextPos++];
	}

	private void put(char digit) {
		// A newline goes before the next digit, never after the last one: with width 4, the bytes
		// AB CD EF give ABCD, a line break, then EF.
		if (column == lineWidth) {
			next[nextLen++] = '\n';
			column = 0;
		}
		next[nextLen++] = digit;
		column++;
	}

	public int read(char[] cbuf, int off, int len) throws IOException {
		int n = 0;
		while (n < len) {
			int c = read();
			if (c < 0)
				break;
			cbuf[off + n++] = (char) c;
		}
		return (n == 0 && len > 0) ? -1 : n;
	}

	public void close() throws IOException {
		in.close();
	}
}
