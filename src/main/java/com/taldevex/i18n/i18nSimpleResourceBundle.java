package com.taldevex.i18n;

import java.util.ResourceBundle;

/** The i18nResourceBundle that i18nManager caches: a java.util.ResourceBundle read by key. */
public class i18nSimpleResourceBundle implements i18nResourceBundle 
{
	private ResourceBundle bundle;
	
	public i18nSimpleResourceBundle(ResourceBundle bundle)
	{
		this.bundle = bundle;
	}
	
	public String getString(String key)
	{
		// A key missing from the wrapped bundle and its parents throws MissingResourceException;
		// there is no default text.
		return bundle.getString(key);
	}
}
