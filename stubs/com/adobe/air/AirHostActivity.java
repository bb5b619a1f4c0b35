// Stand-in for the Adobe AIR runtime (host program): the activity that an AIR application runs in.
// It hands itself to AndroidActivityWrapper and reports its lifecycle changes and results there.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.adobe.air.AndroidActivityWrapper.ActivityState;

public class AirHostActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidActivityWrapper.wrap(this);
	}

	private static void changed(ActivityState state) {
		AndroidActivityWrapper.GetAndroidActivityWrapper().onStateChanged(state);
	}

	@Override
	protected void onStart() {
		super.onStart();
		changed(ActivityState.STARTED);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		changed(ActivityState.RESTARTED);
	}

	@Override
	protected void onResume() {
		super.onResume();
		changed(ActivityState.RESUMED);
	}

	@Override
	protected void onPause() {
		super.onPause();
		changed(ActivityState.PAUSED);
	}

	@Override
	protected void onStop() {
		super.onStop();
		changed(ActivityState.STOPPED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		changed(ActivityState.DESTROYED);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AndroidActivityWrapper.GetAndroidActivityWrapper().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult(requestCode, resultCode, data);
	}
}
