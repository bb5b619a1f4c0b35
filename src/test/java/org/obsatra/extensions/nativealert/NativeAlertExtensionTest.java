/*
 * Shows alerts through the extension and inspects them with ShadowAlertDialog: button labels and
 * visibility, the index each button reports in ALERT_CLOSED, that back does not dismiss the
 * dialog, and that too few arguments show no dialog.
 */
package org.obsatra.extensions.nativealert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsatra.extensions.AirHost;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NativeAlertExtensionTest {
	private AirHost.Loaded alert;

	@Before
	public void setUp() throws Exception {
		AirHost.startActivity();
		alert = AirHost.load(NativeAlertExtension.class);
	}

	/**
	 * Unused buttons still exist in the dialog but are not visible, so visibility tells which ones
	 * the call set up.
	 */
	private static boolean shown(AlertDialog dialog, int button) {
		return dialog.getButton(button).getVisibility() == View.VISIBLE;
	}

	@Test
	public void isSupported() throws Exception {
		assertTrue(alert.call("isSupported").getAsBool());
	}

	@Test
	public void eachButtonReportsItsIndexAndBackDoesNotClose() throws Exception {
		// Pairs each dialog button with the index that ALERT_CLOSED reports: cancel is 0 and the
		// other labels follow in order, so Yes is 1 and Maybe 2.
		int[][] clicks = {{AlertDialog.BUTTON_NEGATIVE, 0}, {AlertDialog.BUTTON_POSITIVE, 1}, {AlertDialog.BUTTON_NEUTRAL, 2}};
		for (int[] click : clicks) {
			// The fourth argument holds the other labels separated by commas; each iteration shows
			// a new dialog.
			alert.call("showAlertWithTitleAndMessage", "Title", "Message", "Cancel", "Yes,Maybe");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.onBackPressed();
			assertTrue(dialog.isShowing());
			assertEquals("Maybe", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

			dialog.getButton(click[0]).performClick();
			// The click happens outside AirHost.call, so settle has to run the pending looper and
			// background work before the event can be read.
			AirHost.settle();

			assertArrayEquals(new String[] {"ALERT_CLOSED", String.valueOf(click[1])}, AirHost.events().get(0));
		}
	}

	@Test
	public void emptyCancelLabelAndOneOtherLabelGiveOneButton() throws Exception {
		// An empty cancel label gives no negative button, and the single other label goes on the
		// positive button.
		alert.call("showAlertWithTitleAndMessage", "Title", "Message", "", "OK");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		assertTrue(shown(dialog, AlertDialog.BUTTON_POSITIVE));
		assertFalse(shown(dialog, AlertDialog.BUTTON_NEGATIVE) || shown(dialog, AlertDialog.BUTTON_NEUTRAL));
	}

	@Test
	public void fewerThanFourArgumentsShowNoDialog() throws Exception {
		alert.call("showAlertWithTitleAndMessage", "Title", "Message", "Cancel");

		// No dialog has been shown in this test's fresh Robolectric environment, so null means the
		// call showed none.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
