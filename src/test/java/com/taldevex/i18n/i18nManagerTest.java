package com.taldevex.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** i18nManager: a bundle string with its {n} arguments filled in. */
class i18nManagerTest
{
	@Test
	void formatsArgumentsOfABundleString()
	{
		// The null argument is rendered as the text null, as the expected message shows.
		Object[] args = { "db", null };
		assertEquals("A backup copy of the database \"db\" exists in \"null\". Move or delete this backup copy.",
			i18nManager.getString("com.taldevex.resource.resourcetoolsDbCompress", "BackupDatabaseExists", args));
	}
}
