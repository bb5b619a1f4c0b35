// Small working replacement for the resource helper of com.distriqt.extension.util, which no
// registry serves: a resource id looked up by name in the package's R class.
package com.distriqt.extension.util;

public class Resources {
	/** The id of R.<type>.<name> in the package, 0 when there is none. */
	public static int getResourseIdByName(String packageName, String type, String name) {
		try {
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
