package com.taldevex.util;

import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public class utilReflection {

	/**
	 * Finds a public method of the target's class by name whose parameters accept arguments of
	 * the given classes (a null class fits any object parameter). When several methods fit,
	 * index picks one of them in the order the class lists them (0 is the first).
	 */
	public static Method findMethod(Object target, String name, int index, Class[] params)
		throws NoSuchMethodException {
		// getMethods lists public methods, inherited ones included. The platform fixes no order,
		// and index counts in the order returned.
		Method[] methods = target.getClass().getMethods();
		int found = 0;
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			if (!m.getName().equals(name))
				continue;
			Class[] types = m.getParameterTypes();
			if (types.length != params.length)
				continue;
			boolean fits = true;
			for (int j = 0; j < types.length && fits; j++) {
				if (params[j] == null)
					fits = !types[j].isPrimitive();
				else
					fits = wrap(types[j]).isAssignableFrom(params[j]);
			}
			// found counts only fitting methods; the post-increment compares before counting.
			if (fits && found++ == index)
				return m;
		}
		// Also thrown when fewer than index + 1 methods fit.
		throw new NoSuchMethodException(name);
	}

	private static Class wrap(Class c) {
		if (c == Integer.TYPE) return Integer.class;
		if (c == Long.TYPE) return Long.class;
		if (c == Short.TYPE) return Short.class;
		if (c == Byte.TYPE) return Byte.class;
		if (c == Character.TYPE) return Character.class;
		if (c == Boolean.TYPE) return Boolean.class;
		if (c == Float.TYPE) return Float.class;
		if (c == Double.TYPE) return Double.class;
		return c;
	}
}
