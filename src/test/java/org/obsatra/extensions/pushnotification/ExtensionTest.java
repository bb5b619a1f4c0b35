/*
 * Drives the push-notification extension through AirHost under Robolectric. Each test calls the
 * extension's functions by name, then inspects what it left behind: the shadowed AlarmManager and
 * NotificationManager, and the events it dispatched. Firing is simulated by sending each alarm's
 * PendingIntent. Whether the activity was paused first decides between a posted notification and a
 * foreground event. The tests also cover cancelling by id, the list of kept sounds, and the tap
 * path from a notification through NotificationActivity back to AirHostActivity.
 */
package org.obsatra.extensions.pushnotification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;

import com.adobe.air.AirHostActivity;
import com.adobe.fre.FREArray;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obsatra.extensions.AirHost;
import org.obsatra.extensions.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest {
	private ActivityController<AirHostActivity> activity;
	private AirHost.Loaded push;
	/**
	 * Robolectric's record of the AlarmManager, which lists the scheduled alarms with their
	 * PendingIntents.
	 */
	private ShadowAlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		// The activity is started before the extension is loaded. AirHostActivity.onCreate hands
		// itself to AndroidActivityWrapper, which is where FREContext.getActivity finds it for the
		// new context.
		activity = AirHost.startActivity();
		push = AirHost.load(Extension.class);
		alarms = shadowOf((AlarmManager) activity.get().getSystemService(Context.ALARM_SERVICE));
		notifications = (NotificationManager) activity.get().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Every notification asks for a delay of "60", which the timing test below reads as 60000 ms.
	 * The text is always "Text" and the boolean argument is always true.
	 */
	private void send(String id, String title, String sound, String parameters) throws Exception {
		push.call("sendLocalNotification", id, "60", title, "Text", true, sound, parameters);
	}

	/**
	 * Sends each scheduled PendingIntent at once, as the alarm manager would at its trigger time,
	 * then calls AirHost.settle before the caller checks the results.
	 */
	private void fireAlarms() throws Exception {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			alarm.operation.send();
		}
		AirHost.settle();
	}

	@Test
	public void sendSetsOneAlarmAtTheAskedTime() throws Exception {
		long before = System.currentTimeMillis();
		send("7", "Title", "", "{}");

		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		// Exactly one alarm for the one notification sent.
		assertEquals(1, scheduled.size());
		long at = scheduled.get(0).getTriggerAtMs();
		// The trigger time is bounded by the clock read before the call and after it, each plus
		// 60000 ms, so the check holds however long sendLocalNotification takes.
		assertTrue(at >= before + 60000 && at <= System.currentTimeMillis() + 60000);
	}

	@Test
	@Config(qualifiers = "xxhdpi") // the framework shrinks a large icon to 48dp: 144 pixels here
	public void firedInTheBackgroundPostsTheNotificationAndATapOpensIt() throws Exception {
		// An empty file is enough. What matters is that ding.mp3 exists under <external
		// storage>/<package>/, since missing.mp3 below, which has no file, falls back to the
		// default sound.
		File sound = new File(Environment.getExternalStorageDirectory(), activity.get().getPackageName() + "/ding.mp3");
		sound.getParentFile().mkdirs();
		sound.createNewFile();
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		// A 200 by 150 PNG, served over HTTP by AirHost.serve, becomes the pictureUrl parameter of
		// notification 7.
		ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", picture);
		String pictureUrl = AirHost.serve(picture.toByteArray()) + "/picture.png";
		send("7", "A title of thirty characters!!", "ding.mp3", "{\"pictureUrl\":\"" + pictureUrl + "\"}");
		send("8", "Short", "missing.mp3", "{}");
		// Pausing puts the app in the background, so the fired alarms post notifications instead
		// of dispatching the foreground event tested below.
		activity.pause();

		fireAlarms();

		Notification notification = shadowOf(notifications).getNotification(7);
		// The 30-character title comes back cut to its first 20 characters, "A title of thirty
		// ch", followed by "...".
		assertEquals("A title of thirty ch...", shadowOf(notification).getContentTitle().toString());
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
		assertEquals(Uri.fromFile(sound), notification.sound);
		// The 200 by 150 picture arrives as 100 by 100. Since 100 is under the 144-pixel cap of
		// the xxhdpi qualifier, this is the size the extension produced, not the framework's
		// shrink.
		assertEquals(100, notification.getLargeIcon().getBitmap().getWidth());
		assertEquals(100, notification.getLargeIcon().getBitmap().getHeight());
		Notification withoutFile = shadowOf(notifications).getNotification(8);
		// Notification 8 has no sound file and no pictureUrl, so it gets the default notification
		// sound and no large icon.
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), withoutFile.sound);
		assertNull(withoutFile.getLargeIcon());

		// The tap is replayed by building NotificationActivity from the intent saved in
		// contentIntent. The activity starts AirHostActivity, finishes itself, and dispatches
		// NOTIFICATION_SELECTED with the id as a string in notify_id.
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		NotificationActivity opened = Robolectric.buildActivity(NotificationActivity.class, tapped).create().get();
		assertEquals(AirHostActivity.class.getName(), shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
		assertTrue(opened.isFinishing());
		assertArrayEquals(new String[] {"NOTIFICATION_SELECTED", "{\"notify_id\":\"7\"}"}, AirHost.events().get(0));
	}

	@Test
	public void firedInTheForegroundDispatchesTheParameters() throws Exception {
		// The activity is left resumed here, so firing dispatches the parameters JSON unchanged
		// and posts no notification.
		send("7", "Title", "", "{\"level\":3}");

		fireAlarms();

		assertArrayEquals(new String[] {"NOTIFICATION_RECEIVED_WHEN_IN_FOREGROUND", "{\"level\":3}"}, AirHost.events().get(0));
		assertEquals(0, shadowOf(notifications).size());
	}

	/**
	 * Builds one "<notificationStringId> <contentTitle>" entry per alarm from each PendingIntent's
	 * saved extras. The entries are sorted so the assertions do not depend on the order in which
	 * the alarms are stored.
	 */
	private List<String> scheduledIds() {
		List<String> ids = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			ids.add(intent.getStringExtra("notificationStringId") + " " + intent.getStringExtra("contentTitle"));
		}
		Collections.sort(ids);
		return ids;
	}

	@Test
	public void eachIdKeepsItsOwnAlarmUntilCancelled() throws Exception {
		// "22" comes before "21" in the stored id set, so their positions in it collide.
		send("21", "First", "", "{}");
		send("22", "Second", "", "{}");
		send("23", "Third", "", "{}");
		// Each of the three ids keeps its own alarm with its own title, and none overwrites
		// another.
		assertEquals(Arrays.asList("21 First", "22 Second", "23 Third"), scheduledIds());

		push.call("cancelLocalNotification", "22");
		// Cancelling an id that was never sent, and is not numeric, leaves the remaining alarms
		// untouched, as the next assertion shows.
		push.call("cancelLocalNotification", "x");

		assertEquals(Arrays.asList("21 First", "23 Third"), scheduledIds());

		push.call("cancelAllLocalNotifications");

		// Only the alarm list is checked; cancelAllLocalNotifications empties it.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void getSoundPathListsTheKeptSounds() throws Exception {
		send("7", "Title", "ding.mp3", "{}");
		send("8", "Title", "", "{}");
		// Only the first of these three sends has both a sound and a numeric id. The empty sound
		// of "8" and the sound of the non-numeric id "x" are not listed.
		send("x", "Not a number", "other.mp3", "{}");

		FREArray paths = (FREArray) push.call("getSoundPath");

		assertEquals(1, paths.getLength());
		// The expected path is <external storage>/<package>/ding.mp3, the same place where the
		// background test creates the file.
		assertEquals(Environment.getExternalStorageDirectory() + "/" + activity.get().getPackageName() + "/ding.mp3",
				paths.getObjectAt(0).getAsString());
	}
}
