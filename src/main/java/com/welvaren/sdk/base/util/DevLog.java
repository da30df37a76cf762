package com.welvaren.sdk.base.util;

import android.util.Log;

import java.util.Random;

public class DevLog {

  // Lets the SDK be tried without a phone: readDeviceId then answers the mock IMEI
  public static boolean useMockDeviceId = false;
  private static String mockDeviceId;

  public static void log(String var0) {
    Log.d("sdk", var0);
  }

  /**
   * Fifteen random digits, made once and kept for the rest of the process.
   */
  public static synchronized String getMockDeviceId() {
    if(mockDeviceId == null) {
      Random var0 = new Random();
      StringBuilder var1 = new StringBuilder();
      for(int var2 = 0; var2 < 15; ++var2) {
        var1.append(var0.nextInt(10));
      }

      mockDeviceId = var1.toString();
    }

    return mockDeviceId;
  }
}
