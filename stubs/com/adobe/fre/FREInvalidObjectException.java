// Stand-in for the Adobe AIR runtime (host program): the checked exception of that name.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
	public FREInvalidObjectException(String message) {
		super(message);
	}
}
