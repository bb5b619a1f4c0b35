// Stand-in for the Adobe AIR runtime (host program): an ActionScript BitmapData, its pixels 32-bit
// ARGB in little-endian byte order (B, G, R, A in memory) as AIR hands them over.
package com.adobe.fre;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FREBitmapData extends FREObject {
	private final int width;
	private final int height;

	private FREBitmapData(int width, int height, ByteBuffer bits) {
		super(bits);
		this.width = width;
		this.height = height;
	}

	/** Host side: a bitmap of the given size filled with one ARGB colour. */
	public static FREBitmapData newBitmapData(int width, int height, int argb) {
		ByteBuffer bits = ByteBuffer.allocate(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < width * height; i++) {
			bits.putInt(argb);
		}
		bits.rewind();
		return new FREBitmapData(width, height, bits);
	}

	public void acquire() throws FREInvalidObjectException, FREWrongThreadException {
	}

	public ByteBuffer getBits() throws FREInvalidObjectException, FREWrongThreadException {
		return ((ByteBuffer) value).duplicate();
	}

	public int getWidth() throws FREInvalidObjectException, FREWrongThreadException {
		return width;
	}

	public int getHeight() throws FREInvalidObjectException, FREWrongThreadException {
		return height;
	}

	public void release() throws FREInvalidObjectException, FREWrongThreadException {
	}

	@Override
	public String toString() {
		return "BitmapData " + width + "x" + height;
	}
}
