// Stand-in for the Adobe AIR runtime (host program): a native function called by name.
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
