package com.taldevex.util;

/**
 * Finds the class to use as a parameter type for an argument value.
 */
public class utilFindClass {

	/**
	 * The class of the argument, or null for a null argument (which fits any object parameter).
	 */
	public static Class findArgumentClass(Object arg) {
		if (arg == null)
			return null;
		// The runtime class, not the declared one: an Integer argument gives Integer, which
		// utilReflection also fits to an int parameter.
		return arg.getClass();
	}
}
