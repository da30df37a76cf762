/*
 * Labels the active connection with a network generation and URL-encodes request values, and both
 * methods answer "" on failure. getNetworkType first requires a connected network, then treats
 * Wi-Fi as its own case, and otherwise maps the mobile subtype to a generation.
 */
package com.welvaren.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;

public class NetUtils {

  /**
   * The active connection as "wifi", "2g", "3g", "4g" or "5g"; "" when there is none or its kind
   * is unknown.
   */
  public static String getNetworkType(Context context) {
    NetworkInfo info = null;
    try {
      ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // A missing manager or a thrown exception leaves info null, which the next check answers
      // with "".
      info = connectivity == null?null:connectivity.getActiveNetworkInfo();
    } catch (Exception e) {
    }

    if(info == null || !info.isConnected()) {
      return "";
    }

    // Wi-Fi is decided before the subtype switch because a Wi-Fi connection's subtype does not
    // name a mobile generation.
    if(info.getType() == ConnectivityManager.TYPE_WIFI) {
      return "wifi";
    }

    switch(info.getSubtype()) {
    case TelephonyManager.NETWORK_TYPE_GPRS:
    case TelephonyManager.NETWORK_TYPE_EDGE:
    case TelephonyManager.NETWORK_TYPE_CDMA:
    case TelephonyManager.NETWORK_TYPE_1xRTT:
    case TelephonyManager.NETWORK_TYPE_IDEN:
    case TelephonyManager.NETWORK_TYPE_GSM:
      return "2g";
    case TelephonyManager.NETWORK_TYPE_UMTS:
    case TelephonyManager.NETWORK_TYPE_EVDO_0:
    case TelephonyManager.NETWORK_TYPE_EVDO_A:
    case TelephonyManager.NETWORK_TYPE_HSDPA:
    case TelephonyManager.NETWORK_TYPE_HSUPA:
    case TelephonyManager.NETWORK_TYPE_HSPA:
    case TelephonyManager.NETWORK_TYPE_EVDO_B:
    case TelephonyManager.NETWORK_TYPE_EHRPD:
    case TelephonyManager.NETWORK_TYPE_HSPAP:
    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
      return "3g";
    case TelephonyManager.NETWORK_TYPE_LTE:
    // IWLAN (calls carried over Wi-Fi) is grouped with LTE here.
    case TelephonyManager.NETWORK_TYPE_IWLAN:
      return "4g";
    case TelephonyManager.NETWORK_TYPE_NR:
      return "5g";
    // Any other subtype, such as NETWORK_TYPE_UNKNOWN (0) on a non-Wi-Fi connection, yields ""
    // just like having no network.
    default:
      return "";
    }
  }

  public static String encodeParam(String value) {
    // null becomes "" rather than the text "null".
    if(value == null) {
      return "";
    }

    try {
      // Form encoding turns a space into "+" and each non-ASCII character into its UTF-8 bytes as
      // %XX, so "勇者 One" becomes "%E5%8B%87%E8%80%85+One".
      return URLEncoder.encode(value, "UTF-8");
    } catch (Exception e) {
      return "";
    }
  }
}
