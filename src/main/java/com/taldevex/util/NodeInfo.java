package com.taldevex.util;

import com.taldevex.btree.btreeKey;

/**
 * One key of a btree page as utilCheckIndex records it per level: the page holding it, its
 * position, the key, the child page it points to and the entry of the parent page above.
 */
class NodeInfo
{
	int m_PageId;
	int m_KeyPos;
	btreeKey m_ThisKey;
	int m_ChildPageId;
	/**
	 * Following m_Parent walks the entries above this key toward the top of the tree.
	 */
	NodeInfo m_Parent;

	NodeInfo(int pageId, int keyPos, btreeKey key, int childPageId, NodeInfo parent)
	{
		m_PageId = pageId;
		m_KeyPos = keyPos;
		m_ThisKey = key;
		m_ChildPageId = childPageId;
		m_Parent = parent;
	}
}
