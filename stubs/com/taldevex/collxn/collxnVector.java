// Stand-in for the database engine: the engine's growable array.
package com.taldevex.collxn;

import java.util.ArrayList;

public class collxnVector
{
	private ArrayList elements;

	public collxnVector(int initialCapacity)
	{
		elements = new ArrayList(initialCapacity);
	}

	public int size()
	{
		return elements.size();
	}

	public Object elementAt(int index)
	{
		return elements.get(index);
	}

	public void addElement(Object o)
	{
		elements.add(o);
	}

	public void addElements(collxnVector v)
	{
		elements.addAll(v.elements);
	}

	public int indexOf(Object o)
	{
		return elements.indexOf(o);
	}

	public Object[] toArray()
	{
		return elements.toArray();
	}

	public collxnIEnumerator elements()
	{
		final Object[] snapshot = elements.toArray();
		return new collxnIEnumerator() {
			int next = 0;

			public boolean hasMoreElements()
			{
				return next < snapshot.length;
			}

			public Object nextElement()
			{
				return snapshot[next++];
			}

			public void releaseResources()
			{
			}
		};
	}
}
