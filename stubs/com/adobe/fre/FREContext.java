// Stand-in for the Adobe AIR runtime (host program): an extension context as AIR drives it.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class FREContext {
	/** Host side: every status event that any context dispatched, as {code, level}, in order. */
	public static final Queue<String[]> STATUS_EVENTS = new ConcurrentLinkedQueue<String[]>();

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
	}

	public void dispatchStatusEventAsync(String code, String level) {
		STATUS_EVENTS.add(new String[] {code, level});
	}

	/** No ActionScript side runs here to read the data, so the stand-in keeps none. */
	public void setActionScriptData(FREObject data) throws FREWrongThreadException {
	}

	/** "type.name", e.g. "drawable.icon"; 0 when the application has no such resource. */
	public int getResourceId(String name) {
		Activity activity = getActivity();
		int dot = name.indexOf('.');
		return activity.getResources().getIdentifier(name.substring(dot + 1), name.substring(0, dot), activity.getPackageName());
	}
}
