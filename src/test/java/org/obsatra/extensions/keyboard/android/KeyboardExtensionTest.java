/*
 * Checks the keyboard extension through the activity it runs in: keyboard visibility is read from
 * Robolectric's InputMethodManager shadow, and whether the text field is attached from the child
 * count of the content view. The tests cover show, hide, getText, hiding on pause and an empty
 * show.
 */
package org.obsatra.extensions.keyboard.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.adobe.air.AirHostActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsatra.extensions.AirHost;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class KeyboardExtensionTest {
	/**
	 * The controller is kept rather than only the activity, so a test can drive lifecycle steps
	 * such as pause.
	 */
	private ActivityController<AirHostActivity> activity;
	private AirHost.Loaded keyboard;

	@Before
	public void setUp() throws Exception {
		activity = AirHost.startActivity();
		keyboard = AirHost.load(KeyboardExtension.class);
	}

	private boolean keyboardShown() {
		return shadowOf((InputMethodManager) activity.get().getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	private int attachedFields() {
		// Counts the views under android.R.id.content; the tests expect the extension's field to
		// be the only child there, so 1 means attached and 0 detached.
		return ((ViewGroup) activity.get().findViewById(android.R.id.content)).getChildCount();
	}

	@Test
	public void showDispatchesTheTextAndGetTextReturnsIt() throws Exception {
		keyboard.call("show", "hello");

		assertTrue(keyboardShown());
		assertEquals(1, attachedFields());
		List<String[]> events = AirHost.events();
		// Only the last queued event is checked, the one that carries the text shown.
		assertArrayEquals(new String[] {"CHANGE_TEXT", "hello"}, events.get(events.size() - 1));
		assertEquals("hello", keyboard.call("getText").getAsString());
	}

	@Test
	public void hideHidesTheKeyboardAndDetachesTheField() throws Exception {
		keyboard.call("show", "hello");
		keyboard.call("hide");

		assertFalse(keyboardShown());
		assertEquals(0, attachedFields());
	}

	@Test
	public void pausingTheActivityHidesTheKeyboard() throws Exception {
		keyboard.call("show", "hello");
		// Pausing through the controller must hide the keyboard and detach the field without any
		// hide call.
		activity.pause();

		assertFalse(keyboardShown());
		assertEquals(0, attachedFields());
	}

	@Test
	public void showWithoutArgumentsStartsEmpty() throws Exception {
		keyboard.call("show", "old");
		// A second show with no argument resets the text to empty and still leaves one attached
		// field, not two.
		keyboard.call("show");

		assertEquals("", keyboard.call("getText").getAsString());
		assertEquals(1, attachedFields());
	}
}
