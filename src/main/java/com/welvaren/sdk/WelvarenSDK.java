/*
 * Keeps the client id, key, SDK type and senseless flag in static fields. init overwrites all four
 * at once; before that the getters answer "", "", "0" and false. Nothing here is synchronized or
 * checked, so a null passed to init is stored as is.
 */
package com.welvaren.sdk;

/**
 * The SDK's static state. The host calls init before DeviceInfo.getInstance.
 */
public class WelvarenSDK {

  public static final String SDK_VERSION = "1.0.0";
  private static String clientId = "";
  private static String clientKey = "";
  private static String sdkType = "0";
  private static boolean senseless = false;

  public static void init(String clientId, String clientKey, String sdkType, boolean senseless) {
    WelvarenSDK.clientId = clientId;
    WelvarenSDK.clientKey = clientKey;
    WelvarenSDK.sdkType = sdkType;
    WelvarenSDK.senseless = senseless;
  }

  public static String getClientId() {
    return clientId;
  }

  public static String getClientKey() {
    return clientKey;
  }

  public static String getSdkType() {
    return sdkType;
  }

  public static boolean isSenseless() {
    return senseless;
  }
}
