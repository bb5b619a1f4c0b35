/*
 * Shares one private preferences file, LOCAL_NAME, that holds the set of local notification ids
 * under IDS_KEY and a sound file name per id under SOUNDS_KEY followed by the id. getSoundPath
 * turns a stored name into a full path inside a folder named after the package on external
 * storage, and CreateNotificationTask uses it to pick a sound. The FRE call gathers these paths
 * for the stored ids and returns them as an array, or null when the id set is absent or a read
 * fails early.
 */
package org.obsatra.extensions.pushnotification;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;

import java.io.File;
import java.util.Set;
import java.util.TreeSet;

public class GetSoundPathFunction implements FREFunction {
  private static String TAG = "GetSoundPathFunction";
  public static final String LOCAL_NAME = "org.obsatra.extensions.pushnotification";
  public static final String SOUNDS_KEY = "org.obsatra.extensions.pushnotification.sound_";
  public static final String IDS_KEY = "org.obsatra.extensions.pushnotification.keys";

  /**
   * Returns the 0-based position of notificationId in the set's iteration order, or size + 1 when
   * it is absent; e.g. for {"3","5"} the id "5" gives 1 and "9" gives 3.
   */
  public static int getNotificationIndex(Set<String> localNotificationIds, String notificationId) {
        int result  = 0;

        for (String str : localNotificationIds) {
            if (str.equals(notificationId)) {
               return result;
            }
            result++;
        }
        return ++result;
  }

  static public String getSoundPath(Context context, int notificationId) {
    String result = null;
    try {
    	SharedPreferences sp = context.getSharedPreferences(LOCAL_NAME, Activity.MODE_PRIVATE);
    	// Example: id 7 reads key SOUNDS_KEY + "7"; a non-string value there throws
    	// ClassCastException, which leaves result null.
    	result = sp.getString(SOUNDS_KEY + notificationId, null);
    } catch (ClassCastException e) {
    }
    if (result != null) {
          // The folder is created as a side effect even though only the path string is returned;
          // whether the sound file exists is left to the caller.
          File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
          if (!dir.exists()) { dir.mkdirs(); }
          // A stored name "ding.mp3" becomes the external storage root, then the package name,
          // then ding.mp3.
          result = Environment.getExternalStorageDirectory() + "/" + context.getPackageName() + "/" + result;
    }
    return result;
  }

  @Override
  public FREObject call(FREContext context, FREObject[] args) {
    SharedPreferences localNotificationStrings = context.getActivity().getSharedPreferences(LOCAL_NAME, Activity.MODE_PRIVATE);
    FREArray notificationKeysArray = null;
    if (localNotificationStrings.contains(IDS_KEY)) {
        try {
            Set<String> stringList = localNotificationStrings.getStringSet(IDS_KEY, new TreeSet<String>());
            Log.d(TAG, "saved local notification ids" + stringList);
            // A TreeSet sorts the paths and drops duplicates, so ids sharing one sound yield a
            // single entry, and ids without a stored sound are skipped.
            Set<String> ids = new TreeSet<String>();
            for (String st : stringList) {
                String soundPath = GetSoundPathFunction.getSoundPath(context.getActivity(),Integer.parseInt(st));
                if (soundPath != null) {
                    ids.add(soundPath);
                }
            }
            int size = ids.size();
            notificationKeysArray = FREArray.newArray(size);
            int index = 0;
            for (String s : ids) {
                notificationKeysArray.setObjectAt(index, FREObject.newObject(s));
                index++;
            }
          } catch (ClassCastException e) {
            Log.d(TAG, "cannot load local notification ids");
          } catch (FREASErrorException e) {
            e.printStackTrace();
            Log.d(TAG, "cannot load local notification ids");
          } catch (FREWrongThreadException e) {
            e.printStackTrace();
            Log.d(TAG, "cannot load local notification ids");
          } catch (FREInvalidObjectException e) {
            e.printStackTrace();
            Log.d(TAG, "cannot load local notification ids");
          } catch (FRETypeMismatchException e) {
            e.printStackTrace();
            Log.d(TAG, "cannot load local notification ids");
          }
    }
    // Null when IDS_KEY is absent or a caught failure occurs before newArray; a failure while
    // filling returns the partly filled array.
    return notificationKeysArray;
  }

}
