// Stand-in for the Adobe AIR runtime (host program): the checked exception of that name.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
	public FREWrongThreadException(String message) {
		super(message);
	}
}
