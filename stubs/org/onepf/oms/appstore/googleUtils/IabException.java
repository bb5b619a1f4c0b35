// Stand-in for OpenIAB's IabException.
package org.onepf.oms.appstore.googleUtils;

public class IabException extends Exception {
	public IabException(String message) {
		super(message);
	}
}
