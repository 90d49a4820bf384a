// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.table;

import com.taldevex.buffer.bufferRange;

import java.util.HashMap;

/**
 * A row read by tableAccess: the values of the fields added to it, by column id.
 */
public class tableRow
{
	protected HashMap fields = new HashMap();

	public void addField(int colId)
	{
		fields.put(Integer.valueOf(colId), null);
	}

	public bufferRange getFieldValue(int colId)
	{
		return (bufferRange) fields.get(Integer.valueOf(colId));
	}
}
