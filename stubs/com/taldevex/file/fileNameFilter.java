// Stand-in for the database engine: matches the files of a database with one extension:
// <db>.<ext>, <db>$N.<ext> and <db>$k$N.<ext>.
package com.taldevex.file;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

public class fileNameFilter implements FilenameFilter
{
	private Pattern pattern;

	public fileNameFilter(String dbName, String ext)
	{
		pattern = Pattern.compile(Pattern.quote(dbName) + "(\\$[0-9]+)*\\." + Pattern.quote(ext),
			Pattern.CASE_INSENSITIVE);
	}

	public boolean accept(File dir, String name)
	{
		return pattern.matcher(name).matches();
	}
}
