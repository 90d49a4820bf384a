/*
 * Returns localized strings from ResourceBundles, wrapping each bundle once and keeping it in a
 * static table keyed by resource name. Lookups accept a string key or a numeric id; id 42 reads
 * the key "42". The overloads with parameters pass the text as a MessageFormat pattern to
 * getFormattedString.
 */
package com.taldevex.i18n;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class i18nManager 
{
	
	private static Hashtable bundleCache = new Hashtable();
	
	public static i18nResourceBundle getBundle(String resourceName) 
	{
		i18nResourceBundle bundle = (i18nResourceBundle)bundleCache.get(resourceName);
		if (bundle==null)
		{
			// Loads with the default locale on the first request; if the bundle is missing,
			// getBundle throws and nothing is cached.
			bundle = new i18nSimpleResourceBundle(ResourceBundle.getBundle(resourceName));
			bundleCache.put(resourceName, bundle);
		}
        return bundle;
    }  
    
    public static String getString(String bundleName, String key)
	{
		return getBundle(bundleName).getString(key);
    }

	public static String getString(String bundleName, String key, Object parameters[])
	{
        return getFormattedString(getString(bundleName, key), parameters);
    }	

	public static String getString(String bundleName, int id)
	{
		return getBundle(bundleName).getString(String.valueOf(id));
    }

	public static String getString(String bundleName, int id, Object parameters[])
	{
        return getFormattedString(getString(bundleName, id), parameters);
    }
    
    public static String getFormattedString(String pattern, Object parameters[])
	{
		// Replaces null entries in the caller's own array, so {null, 3} is left as {"null", 3}
		// after formatting.
		for (int i=0;i<parameters.length;i++)
		{
			if (parameters[i]==null)
				parameters[i] = "null";
		}
        return MessageFormat.format(pattern, parameters);
    }
    
}
