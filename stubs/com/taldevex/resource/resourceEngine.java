// Stand-in for the database engine: the messages of the engine stand-in. Engine errors are
// keyed by their number.
package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceEngine extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return contents;
	}

	static final Object[][] contents = {
		{ "NoLicence", "No licence is installed." },
		{ "DatabaseNotFound", "Database {0} does not exist in {1}; add ;create=true to the URL to create it." },
		{ "NotAURL", "Not a database URL of this driver: {0}" },
		{ "NoXATransactions", "No XA transactions are open." },
		{ "15088", "The user is not a DBA." },
		{ "75000", "I/O error: {0}" },
		{ "75001", "The character encoding {0} is not supported." },
	};
}
