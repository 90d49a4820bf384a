// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.cache;

/**
 * Base class of the engine's pages. A page is built from a raw page image, whose first four
 * bytes hold the page id, or by a page factory for a page id.
 */
public class cacheCorePage
{
	protected int pageId;
	protected int refCount;
	protected int internalPageType;
	protected byte[] pageImage;

	public cacheCorePage(byte[] pageImage)
	{
		this.pageImage = pageImage;
		if (pageImage.length >= 4)
			pageId = ((pageImage[0] & 0xff) << 24) | ((pageImage[1] & 0xff) << 16)
				| ((pageImage[2] & 0xff) << 8) | (pageImage[3] & 0xff);
	}

	protected cacheCorePage(int pageId)
	{
		this.pageId = pageId;
	}

	public int getPageId()
	{
		return pageId;
	}

	public void releasePage()
	{
		if (refCount > 0)
			refCount--;
	}

	public void setRefCount(int refCount)
	{
		this.refCount = refCount;
	}

	public int getInternalPageType()
	{
		return internalPageType;
	}
}
