// Stand-in for OpenIAB's IabResult: a billing response code and its message.
package org.onepf.oms.appstore.googleUtils;

public class IabResult {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;
	public static final int ITEM_NOT_OWNED = 8;

	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		// The message is stored as given, unlike OpenIAB, which appends a description of the
		// response.
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == OK;
	}

	public String getMessage() {
		return mMessage;
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
