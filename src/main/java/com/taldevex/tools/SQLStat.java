/*
 * Holds one executed SQL statement with its affected row count and elapsed time, and derives a
 * time per row.
 */
package com.taldevex.tools;

class SQLStat
{
	String sql;
 	int rowsAffected;
	long time;

        public SQLStat(String sql, int rowsAffected, long time)
	{
		this.sql = sql;
		this.rowsAffected = rowsAffected;
		this.time = time;
	}

	public String getSQL()
	{
		return this.sql.replace('\n',' ').replace('\r',' ');
	}
	
	public int getRowsAffected()
	{
		return this.rowsAffected;
	}

	public long getTime()
	{
		return this.time;
	}

	public double getPerRowTime()
	{
		// Zero rows returns 0 instead of dividing; time 50 over 4 rows gives 12.5.
		if(this.rowsAffected == 0)
			return 0;
		else
			return (double) this.time / this.rowsAffected;
	}
}
