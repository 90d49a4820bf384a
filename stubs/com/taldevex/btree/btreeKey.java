// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.btree;

import com.taldevex.buffer.bufferRange;
import com.taldevex.collxn.collxnVector;

/**
 * A key of a btree page: the key columns followed by the row pointer, and the child page it
 * leads to. A key with no columns is the high key.
 */
public class btreeKey
{
	protected bufferRange[] elements = new bufferRange[0];
	protected int childPageId;

	public int compareTo(btreeKey other)
	{
		int n = Math.min(elements.length, other.elements.length);
		for (int i = 0; i < n; i++)
		{
			int c = elements[i].compareTo(other.elements[i]);
			if (c != 0)
				return c;
		}
		return elements.length - other.elements.length;
	}

	public int getPageId()
	{
		return childPageId;
	}

	public int size()
	{
		return elements.length;
	}

	public bufferRange getBufferElement(int i)
	{
		return elements[i];
	}

	public collxnVector getKeyVector()
	{
		collxnVector v = new collxnVector(elements.length);
		for (int i = 0; i < elements.length; i++)
			v.addElement(elements[i]);
		return v;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < elements.length; i++)
		{
			if (i > 0)
				sb.append('|');
			sb.append(elements[i].convertToStringWithLength());
		}
		return sb.toString();
	}
}
