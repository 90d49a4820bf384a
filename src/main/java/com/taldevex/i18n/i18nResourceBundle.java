package com.taldevex.i18n;

/** A resource bundle as i18nManager hands it out: the text of a key. */
public interface i18nResourceBundle 
{
	/**
	 * Returns the text stored under key in this bundle.
	 */
	public String getString(String key);
}
