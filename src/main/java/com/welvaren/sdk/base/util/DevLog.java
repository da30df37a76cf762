package com.welvaren.sdk.base.util;

import android.util.Log;

import java.util.Random;

public class DevLog {

  // Lets the SDK be tried without a phone: readDeviceId then answers the mock IMEI
  public static boolean useMockDeviceId = false;
  /**
   * Guarded by the class lock through getMockDeviceId.
   */
  private static String mockDeviceId;

  public static void log(String message) {
    Log.d("sdk", message);
  }

  /**
   * Fifteen random digits, made once and kept for the rest of the process.
   */
  public static synchronized String getMockDeviceId() {
    if(mockDeviceId == null) {
      Random random = new Random();
      StringBuilder digits = new StringBuilder();
      // Leading zeros can occur, so the id is always 15 characters but may start with 0.
      for(int i = 0; i < 15; ++i) {
        digits.append(random.nextInt(10));
      }

      mockDeviceId = digits.toString();
    }

    return mockDeviceId;
  }
}
