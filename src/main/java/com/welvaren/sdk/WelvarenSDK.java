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

  public static void init(String var0, String var1, String var2, boolean var3) {
    clientId = var0;
    clientKey = var1;
    sdkType = var2;
    senseless = var3;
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
