// Stand-in for the Adobe AIR runtime (host program): wraps the one activity that AIR runs in and
// hands its lifecycle changes and activity results on to the extensions' listeners.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper {

	public enum ActivityState {
		STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
	}

	public interface ActivityResultCallback {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	public interface StateChangeCallback {
		void onActivityStateChanged(ActivityState state);

		void onConfigurationChanged(Configuration config);
	}

	private static AndroidActivityWrapper sWrapper = new AndroidActivityWrapper(null);

	private final Activity mActivity;
	private final List<ActivityResultCallback> mResultListeners = new CopyOnWriteArrayList<ActivityResultCallback>();
	private final List<StateChangeCallback> mStateListeners = new CopyOnWriteArrayList<StateChangeCallback>();

	private AndroidActivityWrapper(Activity activity) {
		mActivity = activity;
	}

	public static AndroidActivityWrapper GetAndroidActivityWrapper() {
		return sWrapper;
	}

	/** Host side: the activity that AIR runs in has been created. */
	static void wrap(Activity activity) {
		sWrapper = new AndroidActivityWrapper(activity);
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void addActivityResultListener(ActivityResultCallback listener) {
		mResultListeners.add(listener);
	}

	public void removeActivityResultListener(ActivityResultCallback listener) {
		mResultListeners.remove(listener);
	}

	public void addActivityStateChangeListner(StateChangeCallback listener) {
		mStateListeners.add(listener);
	}

	public void removeActivityStateChangeListner(StateChangeCallback listener) {
		mStateListeners.remove(listener);
	}

	void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (ActivityResultCallback listener : mResultListeners) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}

	void onStateChanged(ActivityState state) {
		for (StateChangeCallback listener : mStateListeners) {
			listener.onActivityStateChanged(state);
		}
	}

	void onConfigurationChanged(Configuration config) {
		for (StateChangeCallback listener : mStateListeners) {
			listener.onConfigurationChanged(config);
		}
	}
}
