/*
 * Sends a message to Android's info-level log under the caller's tag.
 */
package com.welvaren.sdk;

import android.util.Log;

public class SdkLog {

  public static void log(String tag, String message) {
    Log.i(tag, message);
  }
}
