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
  public static String getNetworkType(Context var0) {
    NetworkInfo var1 = null;
    try {
      ConnectivityManager var2 = (ConnectivityManager)var0.getSystemService(Context.CONNECTIVITY_SERVICE);
      var1 = var2 == null?null:var2.getActiveNetworkInfo();
    } catch (Exception var3) {
      ;
    }

    if(var1 == null || !var1.isConnected()) {
      return "";
    }

    if(var1.getType() == ConnectivityManager.TYPE_WIFI) {
      return "wifi";
    }

    switch(var1.getSubtype()) {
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
    case TelephonyManager.NETWORK_TYPE_IWLAN:
      return "4g";
    case TelephonyManager.NETWORK_TYPE_NR:
      return "5g";
    default:
      return "";
    }
  }

  public static String encodeParam(String var0) {
    if(var0 == null) {
      return "";
    }

    try {
      return URLEncoder.encode(var0, "UTF-8");
    } catch (Exception var2) {
      return "";
    }
  }
}
