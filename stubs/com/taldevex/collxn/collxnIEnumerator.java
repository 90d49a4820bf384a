// Stand-in for the database engine: enumeration over an engine collection.
package com.taldevex.collxn;

public interface collxnIEnumerator
{
	boolean hasMoreElements();

	Object nextElement();

	void releaseResources();
}
