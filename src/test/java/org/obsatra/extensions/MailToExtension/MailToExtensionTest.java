/*
 * Checks the mail extension under AirHost: isEnabledMail depends on whether the package manager
 * resolves an HTML send intent, and sendMail starts a chooser that wraps a compose intent carrying
 * the recipients, the subject, the body and an optional PNG attachment.
 */
package org.obsatra.extensions.MailToExtension;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.adobe.air.AirHostActivity;
import com.adobe.fre.FREBitmapData;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsatra.extensions.AirHost;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MailToExtensionTest {
	private AirHostActivity activity;
	private AirHost.Loaded mail;

	@Before
	public void setUp() throws Exception {
		activity = AirHost.startActivity().get();
		mail = AirHost.load(MailToExtension.class);
	}

	/**
	 * Takes the next started activity, asserts that it is a chooser and returns the intent it
	 * wraps, or null if it wraps none.
	 */
	private Intent startedMail() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void isEnabledMailOnlyOnceAMailAppIsInstalled() throws Exception {
		// Robolectric's package manager resolves no activity until one is registered, so without a
		// mail app the answer is false.
		assertFalse(mail.call("isEnabledMail").getAsBool());

		ResolveInfo mailApp = new ResolveInfo();
		mailApp.activityInfo = new ActivityInfo();
		mailApp.activityInfo.packageName = "org.example.mail";
		mailApp.activityInfo.name = "Compose";
		// The app is registered for ACTION_SEND with type text/html; the true that follows shows
		// this is the query isEnabledMail makes.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/html"), mailApp);

		assertTrue(mail.call("isEnabledMail").getAsBool());
	}

	@Test
	public void sendMailAttachesThePicture() throws Exception {
		// Arguments: subject, HTML body, comma-separated recipients, whether to attach, and the
		// bitmap to attach.
		mail.call("sendMail", "Subject", "<b>Body</b>", "a@x.org,b@y.org", true, FREBitmapData.newBitmapData(2, 2, 0xFFFF0000));

		Intent sent = startedMail();
		assertArrayEquals(new String[] {"a@x.org", "b@y.org"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Subject", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The HTML body is sent as styled text, so the tags are gone and only the trimmed words
		// are compared.
		assertEquals("Body", sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
		assertEquals("message/rfc822", sent.getType());
		Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
		// The bitmap is encoded to a file named image.png, and a non-zero file length shows
		// something was written.
		assertEquals("image.png", stream.getLastPathSegment());
		assertTrue(new File(stream.getPath()).length() > 0);
	}

	@Test
	public void sendMailWithoutPictureStillComposes() throws Exception {
		// With attach set to false and no bitmap argument, the body stays a plain string and no
		// stream extra is added.
		mail.call("sendMail", "Subject", "Body", "a@x.org", false);

		Intent sent = startedMail();
		assertEquals("Body", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
