// Stand-in for the Adobe AIR runtime (host program): the class that AIR loads by name.
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
