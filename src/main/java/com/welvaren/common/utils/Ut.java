package com.welvaren.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class Ut {

  /**
   * The phone's IMEI, or null when it can't be read (no permission or any other failure).
   */
  public static String getDeviceId(Context var0) {
    try {
      TelephonyManager var1 = (TelephonyManager)var0.getSystemService(Context.TELEPHONY_SERVICE);
      return var1 == null?null:var1.getDeviceId();
    } catch (Exception var2) {
      return null;
    }
  }

  public static void setStringParam(Context var0, String var1, String var2, String var3) {
    var0.getSharedPreferences(var1, 0).edit().putString(var2, var3).commit();
  }

  public static String getStringParam(Context var0, String var1, String var2, String var3) {
    return var0.getSharedPreferences(var1, 0).getString(var2, var3);
  }

  public static void common_excepiton(Exception var0) {
    Log.w("sdk", "exception", var0);
  }
}
