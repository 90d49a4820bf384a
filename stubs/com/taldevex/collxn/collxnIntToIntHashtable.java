// Stand-in for the database engine: a map from int to int.
package com.taldevex.collxn;

import java.util.HashMap;

public class collxnIntToIntHashtable
{
	public static final int NOT_FOUND = Integer.MIN_VALUE;

	private HashMap<Integer, Integer> map;

	public collxnIntToIntHashtable(int initialCapacity)
	{
		map = new HashMap<Integer, Integer>(Math.max(initialCapacity, 1));
	}

	public int get(int key)
	{
		Integer v = map.get(key);
		return v == null ? NOT_FOUND : v.intValue();
	}

	public void put(int key, int value)
	{
		map.put(key, value);
	}
}
