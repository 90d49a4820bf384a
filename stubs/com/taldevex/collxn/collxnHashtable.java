// Stand-in for the database engine: the engine's hash table.
package com.taldevex.collxn;

import java.util.Hashtable;

public class collxnHashtable extends Hashtable<Object, Object>
{
}
