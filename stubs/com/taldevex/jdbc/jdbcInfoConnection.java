// Stand-in for the database engine: what every connection of the driver tells about itself.
package com.taldevex.jdbc;

public interface jdbcInfoConnection
{
	/** The URL the connection was opened with. */
	String getURL();

	/** The user the connection was opened for. */
	String getUser();
}
