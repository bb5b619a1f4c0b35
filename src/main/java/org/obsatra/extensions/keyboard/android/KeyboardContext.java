/*
 * Builds the table of native functions an AIR app calls to drive a soft keyboard, all backed by
 * one KeyboardManager that those functions share. On the first getFunctions call it registers an
 * activity-state listener, creates the manager on the context's activity and maps five string keys
 * to function objects. Activity start, restart, resume, pause, stop or destroy events hide the
 * keyboard through that same manager. dispose unregisters the listener so the next build registers
 * a fresh one.
 */
package org.obsatra.extensions.keyboard.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.adobe.air.ActivityStateChangeCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

import org.obsatra.extensions.keyboard.android.functions.GetTextFunction;
import org.obsatra.extensions.keyboard.android.functions.HandleOpenURLFunction;
import org.obsatra.extensions.keyboard.android.functions.HideKeyboardFunction;
import org.obsatra.extensions.keyboard.android.functions.InitFunction;
import org.obsatra.extensions.keyboard.android.functions.ShowKeyboardFunction;

public class KeyboardContext extends FREContext {

	/**
	 * Filled lazily by getFunctions; null means the table was not built yet or was cleared by
	 * dispose.
	 */
	private Map<String, FREFunction> mFunctionMap;
	private KeyboardManager mKeyboardManager;
	/**
	 * Kept so dispose can unregister the exact listener instance that was added.
	 */
	private ActivityStateChangeCallback mStateChangeCallback;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public Map<String, FREFunction> getFunctions() {
		// Built once and reused on later calls. dispose removes the listener and clears the map, so
		// the next call builds a new manager, listener and map.
		if (mFunctionMap == null) {
			Activity activity = getActivity();
			AndroidActivityWrapper aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
			aaw.addActivityStateChangeListner(mStateChangeCallback = new ActivityStateChangeCallback(){
				
				@Override
				public void onActivityStateChanged(AndroidActivityWrapper.ActivityState activityState) {
					log("onActivityStateChanged "+activityState);
					// Each listed lifecycle change closes the keyboard and detaches the hidden
					// field, so it does not stay open across activity transitions; any other state
					// does nothing.
					switch (activityState) {
					case STARTED:
					case RESTARTED:
					case RESUMED:
					case PAUSED:
					case STOPPED:
					case DESTROYED:
						mKeyboardManager.hideKeyboard();
						break;

					default:
						break;
					}
				}
				
				@Override
				public void onConfigurationChanged(Configuration newConfig) {
					log("onConfigurationChanged "+newConfig);
				}
			});
			mKeyboardManager = new KeyboardManager(this,activity);
			mFunctionMap = new HashMap<String, FREFunction>();
			mFunctionMap.put(ShowKeyboardFunction.KEY, new ShowKeyboardFunction(mKeyboardManager));
			mFunctionMap.put(HideKeyboardFunction.KEY, new HideKeyboardFunction(mKeyboardManager));
			mFunctionMap.put(GetTextFunction.KEY, new GetTextFunction(mKeyboardManager));
			mFunctionMap.put(InitFunction.KEY, new InitFunction(activity));
			mFunctionMap.put(HandleOpenURLFunction.KEY, new HandleOpenURLFunction());
			log(" onActivityCreated(Activity activity, Bundle savedInstanceState)");
		}

		return mFunctionMap;
	}

	/**
	 * Static so the function classes can log under the same tag without holding a context.
	 */
	public static void log(final String message) {
		Log.d("KeyboardAndroid", message);
	}

	@Override
	public void dispose() {
		AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityStateChangeListner(mStateChangeCallback);
		mFunctionMap = null;
	}

}
