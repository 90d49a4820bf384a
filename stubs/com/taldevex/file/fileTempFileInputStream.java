// Stand-in for the database engine: reads a temporary file from its start.
package com.taldevex.file;

import java.io.IOException;
import java.io.InputStream;

public class fileTempFileInputStream extends InputStream
{
	private fileTempFile file;

	public fileTempFileInputStream(fileTempFile file)
	{
		this.file = file;
	}

	public int read() throws IOException
	{
		return file.read();
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		return file.read(b, off, len);
	}

	public void close() throws IOException
	{
		file.close();
	}
}
