// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.table;

import com.taldevex.buffer.bufferRange;

/**
 * Points at a row: the page id and the row number within the page, read from the eight bytes
 * of the row pointer element of an index key.
 */
public class tableRowPointer
{
	protected int pageId;
	protected int rowNumber;

	public tableRowPointer(bufferRange pointer)
	{
		java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(pointer.getBytes());
		pageId = b.getInt();
		rowNumber = b.getInt();
	}

	public int getPageId()
	{
		return pageId;
	}

	public int getRowNumber()
	{
		return rowNumber;
	}

	public boolean equals(Object o)
	{
		return (o instanceof tableRowPointer)
			&& ((tableRowPointer) o).pageId == pageId
			&& ((tableRowPointer) o).rowNumber == rowNumber;
	}

	public int hashCode()
	{
		return pageId * 31 + rowNumber;
	}
}
