/*
 * Builds and posts a status-bar notification from a received local notification intent, optionally
 * with a downloaded picture as its large icon. doInBackground reads a picture URL from the JSON in
 * the "parameters" extra, or builds a profile picture URL from a facebookId, then downloads, crops
 * and scales the image into _picture. onPostExecute then reads the title, text, id and sound
 * extras, picks a stored sound file or the default notification tone, builds the notification
 * along an API-level-dependent path and posts it under the int notification id. The Boolean result
 * tells onPostExecute whether _picture was set.
 */
package org.obsatra.extensions.pushnotification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.distriqt.extension.util.Resources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.obsatra.extensions.R;

public class CreateNotificationTask extends AsyncTask<Void, Void, Boolean> {

	/**
	 * Set only by doInBackground on a true result and read by onPostExecute after the background
	 * step has finished.
	 */
	private Bitmap _picture;
	private Context _context;
	private Intent _intent;

	public CreateNotificationTask(Context context, Intent intent) {
		_context = context;
		_intent = intent;
	}

	/**
	 * Copies a resource named by the last URI path segment to image.jpg on external storage and
	 * returns that file; e.g. ".../raw/logo" looks up a field named logo by reflection on
	 * R.drawable. URIs without "/raw/" and any lookup or I/O failure return null, and each call
	 * overwrites the same output file.
	 */
	private File getFileFromRawResource(Uri uri) {
		String uriString = uri.toString();
		if (uriString.contains("/raw/")) {
			String[] parts = uriString.split("/");
			String fileName = parts[parts.length-1];			
			Class<R.drawable> resources = R.drawable.class;
	        Field field;
	        String outputPath = Environment.getExternalStorageDirectory() + "/" + "image.jpg";
	        try {
	            R.drawable raw = new R.drawable();
	            field = resources.getDeclaredField(fileName);
	            field.setAccessible(true);
	            int resourceId = (Integer) field.get(raw);
	            InputStream source = _context.getResources().openRawResource(resourceId); 
	            FileOutputStream dest = new FileOutputStream(outputPath);		            
	            IOUtils.copy(source, dest);
	            dest.close();
	            return new File(outputPath);
			} catch (NoSuchFieldException e) {
				Log.e("MyApp", "NoSuchFieldException in getFileFromRawResource()");
			} catch (IllegalAccessException e) {
				Log.e("MyApp", "IllegalAccessException in getFileFromRawResource()");
			} catch (FileNotFoundException e) {
				Log.e("MyApp", "FileNotFoundException in getFileFromRawResource()");
			} catch (IOException e) {
				Log.e("MyApp", "IOException in getFileFromRawResource()");
			}			
		}
		return null;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// A missing extra leaves pictureUrl null; malformed JSON or a top value that is not an
			// object is printed and also leaves it null.
			String parametersAsString = _intent.getStringExtra("parameters");
			String pictureUrl = null;
			if (parametersAsString != null) {
				try {
					JSONObject parametersObj = (JSONObject) new JSONTokener(parametersAsString).nextValue();
					if (parametersObj != null) {
						// pictureUrl wins when both pictureUrl and facebookId are present.
						if (parametersObj.has("pictureUrl")) {
							pictureUrl = parametersObj.getString("pictureUrl");
						} else if (parametersObj.has("facebookId")) {
							pictureUrl = "http://graph.facebook.com/" + parametersObj.getString("facebookId") + "/picture?type=normal";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (pictureUrl == null) {
				return false; // means there's no picture
			}

			// Any network or decode failure, including a null bitmap from decodeStream, falls to
			// the outer catch and returns false, so the notification is built without a large
			// icon.
			URL url = new URL(pictureUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream inputStream = conn.getInputStream();

			Bitmap sourceBitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			conn.disconnect();

			// crop picture
			if (sourceBitmap.getWidth() >= sourceBitmap.getHeight()) {

				// Landscape or square source: keeps the full height and centres horizontally, e.g.
				// 300x200 gives x = 150 - 100 = 50 and a 200x200 square.
				_picture = Bitmap.createBitmap(
						sourceBitmap,
						sourceBitmap.getWidth() / 2 - sourceBitmap.getHeight() / 2, 0,
						sourceBitmap.getHeight(), sourceBitmap.getHeight()
						);

			} else {

				// Portrait source: keeps the full width and centres vertically, e.g. 200x300 gives
				// y = 150 - 100 = 50 and a 200x200 square.
				_picture = Bitmap.createBitmap(
						sourceBitmap,
						0,
						sourceBitmap.getHeight() / 2 - sourceBitmap.getWidth() / 2,
						sourceBitmap.getWidth(), sourceBitmap.getWidth()
						);
			}

			// scale down
			if (sourceBitmap.getWidth() > 100) {
				// The test uses the source width, not the cropped size: a 150x90 source is cropped
				// to 90x90 and then scaled to 100x100, while a 100x80 source keeps its 80x80 crop.
				_picture = Bitmap.createScaledBitmap(_picture, 100, 100, false);
			}
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Boolean pictureWasDownloaded) {
		// Both fields must be set; otherwise no notification is posted and the failure is only
		// logged.
		if (!(_context == null || _intent == null)) {
			CharSequence contentTitle = _intent.getStringExtra("contentTitle");
			// Titles over 22 characters are cut to their first 20 plus "...", so a 25-character
			// title becomes 23 characters.
			if (contentTitle.length() > 22) {
				contentTitle = contentTitle.subSequence(0, 20) + "...";
			}
			String contentText = _intent.getStringExtra("contentText");
			// The int id keys both the posted notification and the sound lookup; the string id is
			// only passed on inside the activity's params.
			int notificationId = _intent.getIntExtra("notificationId", 0);
			String notificationIdAsString = _intent.getStringExtra("notificationStringId");
			Extension.log("notificationId = " + notificationId);
			boolean soundIsOn = _intent.getBooleanExtra("soundOn", true);
			String iconResourceName = "icon";
	        // The small icon is the drawable resource named "icon" in the app's own package.
	        int notificationIconResource = Resources.getResourseIdByName(_context.getPackageName(), "drawable",iconResourceName);
			Intent notificationIntent = new Intent(_context, NotificationActivity.class);
			// A missing string id is concatenated as the text null, giving {"notify_id":"null"}.
			notificationIntent.putExtra("params", "{\"notify_id\":\"" + notificationIdAsString + "\"}");
			// The notification id as request code gives each notification its own PendingIntent, so
			// FLAG_UPDATE_CURRENT doesn't replace another notification's notify_id.
			PendingIntent contentIntent = PendingIntent.getActivity(_context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Uri soundUri = null;
			if (soundIsOn) {
				boolean soundFileValid = true;
		        try {
                    Log.d("sound path", "notificationId = " + notificationId);
		          // A null path means no sound was stored for this id, which leads to the default
		          // tone below.
		          String soundPath = GetSoundPathFunction.getSoundPath(_context, notificationId);
		          Log.d("sound path", " =" + soundPath);
                   if (soundPath != null) {
		            File soundFile = new File(soundPath);
		            if (soundFile != null && soundFile.exists()) {
		                soundUri = Uri.fromFile(soundFile);
		            } else {
		              soundFileValid = false;
		            }
		          } else {
		            soundFileValid = false;
		          }
		        } catch (Exception e) {
		          e.printStackTrace();
		          soundFileValid = false;
		        }

		        if (!soundFileValid || soundUri == null) {
		          soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		        }
				Log.d("soundUri", soundUri.toString());
			}
			Notification notification;

			// API 11+ uses Notification.Builder; older devices use the deprecated constructor and
			// setLatestEventInfo.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Notification.Builder nb = new Notification.Builder(_context);
				nb.setContentTitle(contentTitle);
				nb.setContentText(contentText);
				nb.setSmallIcon(notificationIconResource);
				if (soundIsOn && soundUri != null) {
					nb.setSound(soundUri);
				}
				nb.setContentIntent(contentIntent);
				if (pictureWasDownloaded) {
					nb.setLargeIcon(_picture);
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // for Android 4.1.x+
					notification = nb.build();
				} else { // for Android 3.x - 4.0.x
					notification = nb.getNotification();
				}

			} else {
				notification = new Notification(
						notificationIconResource,
						contentTitle,
						System.currentTimeMillis());

				if (soundIsOn && soundUri != null) {
					notification.sound = soundUri;
				}
				notification.setLatestEventInfo(_context, contentTitle, contentText, contentIntent);
			}
			// FLAG_AUTO_CANCEL removes the notification when the user taps it, and posting under
			// an id already shown replaces that notification.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			((NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
			Extension.log("Notification was created and sent to notify manager");

		} else {
			Extension.log("Couldn't create push notification: _context or _intent was null (CreateNotificationTask.onPostExecute)");
		}
	}
}
