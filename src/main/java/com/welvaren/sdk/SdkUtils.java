package com.welvaren.sdk;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SdkUtils {

  /**
   * The network operator's name, "" when it can't be read.
   */
  public static String getOperator(Context context) {
    try {
      TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
      String name = telephony == null?null:telephony.getNetworkOperatorName();
      return name == null?"":name;
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * The lower-case hex MD5 of the bytes.
   */
  public static String digest(byte[] data) {
    try {
      byte[] hash = MessageDigest.getInstance("MD5").digest(data);
      StringBuilder hex = new StringBuilder();
      for(byte b : hash) {
        // b & 0xff turns a negative byte into 0..255, so each byte gives exactly two digits: -1
        // becomes "ff".
        hex.append(String.format("%02x", b & 0xff));
      }

      return hex.toString();
    } catch (Exception e) {
      // A null array also ends up here, through the NullPointerException from digest.
      return "";
    }
  }

  public static String digest(String text) {
    // A null text throws here, before the catch in digest(byte[]) can turn it into "".
    return digest(text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * "1" when the system is signed with test keys (a test-signed or custom build), else "0".
   */
  public static String getBkCode() {
    // The null check gives "0" for a build that reports no tags.
    return Build.TAGS != null && Build.TAGS.contains("test-keys")?"1":"0";
  }
}
