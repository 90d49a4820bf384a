package com.taldevex.util;

/**
 * One column of the checked index: its column id, whether it holds character data and whether
 * the index catalog gives it a non-zero sort direction.
 */
class ColInfo
{
	int m_ColId;
	boolean m_isString;
	/**
	 * Only a flag: the exact non-zero direction value is not kept.
	 */
	boolean m_SortDirection;

	ColInfo(int colId, boolean isString, boolean sortDirection)
	{
		m_ColId = colId;
		m_isString = isString;
		m_SortDirection = sortDirection;
	}
}
