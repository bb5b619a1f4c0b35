/*
 * Entry point of the extension: createContext stores a new OkApiAndroidContext in a static field
 * for other classes to use, and dispose clears it. log writes only to logcat.
 */
package org.obsatra.extensions.android.ok;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class OkApiAndroid implements FREExtension {

	public static OkApiAndroidContext context;
	
	public static void log(String message)
	{
		Log.d("OkApiAndroid", message);
	}
	
	@Override
	public FREContext createContext(String extId) 
	{
		context = new OkApiAndroidContext();
		return context;
	}

	@Override
	public void dispose() 
	{
		context = null;
	}

	@Override
	public void initialize() 
	{			
	}
	
}
