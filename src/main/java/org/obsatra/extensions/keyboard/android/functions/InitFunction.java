/*
 * Handles the init key: logs the call only when at least one argument is passed and returns null
 * either way.
 */
package org.obsatra.extensions.keyboard.android.functions;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.obsatra.extensions.keyboard.android.KeyboardContext;

public class InitFunction implements FREFunction {
	
	public static final String KEY = "init";
	
	private final Activity mActivity;

	public InitFunction(Activity activity) {
		mActivity = activity;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// The argument values themselves are never read, only their count.
		if (args.length > 0) {
			KeyboardContext.log("call InitFunction");
		}
		return null;
	}

}
