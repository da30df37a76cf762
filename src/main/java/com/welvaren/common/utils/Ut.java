/*
 * Collects small Android helpers that the SDK calls directly. One reads the IMEI and turns every
 * failure into null. Two store and read a single string in a private SharedPreferences file. One
 * logs a caught exception with its stack trace at warn level under the tag "sdk".
 */
package com.welvaren.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class Ut {

  /**
   * The phone's IMEI, or null when it can't be read (no permission or any other failure).
   */
  public static String getDeviceId(Context context) {
    try {
      TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      // Without READ_PHONE_STATE, getDeviceId throws a SecurityException, which the catch below
      // turns into null like any other failure.
      return telephony == null?null:telephony.getDeviceId();
    } catch (Exception e) {
      return null;
    }
  }

  public static void setStringParam(Context context, String prefsName, String key, String value) {
    // commit writes to disk before returning, and its success flag is dropped.
    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
  }

  public static String getStringParam(Context context, String prefsName, String key, String defaultValue) {
    return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
  }

  public static void common_excepiton(Exception e) {
    Log.w("sdk", "exception", e);
  }
}
