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
  public static String getOperator(Context var0) {
    try {
      TelephonyManager var1 = (TelephonyManager)var0.getSystemService(Context.TELEPHONY_SERVICE);
      String var2 = var1 == null?null:var1.getNetworkOperatorName();
      return var2 == null?"":var2;
    } catch (Exception var3) {
      return "";
    }
  }

  /**
   * The lower-case hex MD5 of the bytes.
   */
  public static String digest(byte[] var0) {
    try {
      byte[] var1 = MessageDigest.getInstance("MD5").digest(var0);
      StringBuilder var2 = new StringBuilder();
      for(byte var3 : var1) {
        var2.append(String.format("%02x", var3 & 0xff));
      }

      return var2.toString();
    } catch (Exception var4) {
      return "";
    }
  }

  public static String digest(String var0) {
    return digest(var0.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * "1" when the system is signed with test keys (a test-signed or custom build), else "0".
   */
  public static String getBkCode() {
    return Build.TAGS != null && Build.TAGS.contains("test-keys")?"1":"0";
  }
}
