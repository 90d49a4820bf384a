// Stand-in for the database engine, which is not in this repository. It keeps no pages: HSQLDB
// does the SQL work and has no such page store.
package com.taldevex.sql;

import java.sql.Types;

/**
 * Groups column types into families; family 1 is character data.
 */
public class sqlFamilyType
{
	public static int getFamily(int columnType)
	{
		switch (columnType)
		{
			case Types.CHAR :
			case Types.VARCHAR :
			case Types.LONGVARCHAR :
			case Types.CLOB :
				return 1;
			default :
				return 0;
		}
	}
}
