package com.taldevex.resource;

import java.util.ListResourceBundle;

public class resourceConstants extends ListResourceBundle
{
	public Object[][] getContents()
	{
		return constantsContents;
	}
    
	/**
	 * The Delimiter_String_* values are display words for five delimiter choices: comma, tab, bar,
	 * space and SQL.
	 */
	static final Object[][] constantsContents =
	{    
        	{"Main_Copyright" ,
			"\n(C) Copyright 2006 ExampleCorp, Inc. All rights reserved.\n\n"},	
		{"CONTACT_MESSAGE" , "For commercial version contact ExampleCorp at: "},	
		{"CONTACT_WWW" , "EMAIL: information@examplecorp.example"},
		{"CONTACT_TOLL_FREE" , "PHONE: 1-800-555-0100 (US & CANADA)\n       1-555-555-0199 (International)"},
		{"CONTACT_WEBSITE" , "WEBSITE: www.examplecorp.example"},         	
		{"Delimiter_String_Comma" , "COMMA"},
		{"Delimiter_String_Tab" , "TAB"},
		{"Delimiter_String_Bar" , "BAR"},
		{"Delimiter_String_Space" , "SPACE"},		
		{"Delimiter_String_Sql" , "SQL"},		
	};    
}
