// Stand-in for the Adobe AIR runtime (host program): the checked exception of that name.
package com.adobe.fre;

public class FREASErrorException extends Exception {
	public FREASErrorException(String message) {
		super(message);
	}
}
