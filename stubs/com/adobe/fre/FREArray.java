// Stand-in for the Adobe AIR runtime (host program): an ActionScript Array.
package com.adobe.fre;

public class FREArray extends FREObject {
	private FREArray(int length) {
		super(new FREObject[length]);
	}

	/**
	 * No thread is checked here, unlike AIR, which throws FREWrongThreadException off the calling
	 * thread.
	 */
	public static FREArray newArray(int length) throws FREASErrorException, FREWrongThreadException {
		return new FREArray(length);
	}

	private FREObject[] items() {
		return (FREObject[]) value;
	}

	public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
		return items().length;
	}

	public FREObject getObjectAt(long index) throws FREInvalidObjectException, FREWrongThreadException {
		return items()[(int) index];
	}

	public void setObjectAt(long index, FREObject object)
			throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {
		items()[(int) index] = object;
	}

	@Override
	public String toString() {
		return java.util.Arrays.toString(items());
	}
}
