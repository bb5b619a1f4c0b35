// Stand-in for the Adobe AIR runtime (host program): the checked exception of that name.
package com.adobe.fre;

public class FRETypeMismatchException extends Exception {
	public FRETypeMismatchException(String message) {
		super(message);
	}
}
