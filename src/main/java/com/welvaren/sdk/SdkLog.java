package com.welvaren.sdk;

import android.util.Log;

public class SdkLog {

  public static void log(String var0, String var1) {
    Log.i(var0, var1);
  }
}
