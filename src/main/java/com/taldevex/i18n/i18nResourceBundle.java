package com.taldevex.i18n;

public interface i18nResourceBundle 
{
	public String getString(String key);
}
