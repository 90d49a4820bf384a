// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.buffer;

/**
 * A range of bytes holding one value: a key column, a field of a row or a row pointer.
 */
public class bufferRange
{
	protected byte[] bytes;

	public bufferRange(byte[] bytes)
	{
		this.bytes = bytes;
	}

	public byte[] getBytes()
	{
		return bytes;
	}

	public String convertToString()
	{
		return new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	public String convertToStringWithLength()
	{
		return bytes.length + ":" + convertToString();
	}

	public int compareTo(bufferRange other)
	{
		return java.util.Arrays.compareUnsigned(bytes, other.bytes);
	}
}
