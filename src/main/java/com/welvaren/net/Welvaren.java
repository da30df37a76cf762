package com.welvaren.net;

public class Welvaren {

  // The net module's version, read by DeviceInfo.getSdkVersion through reflection
  public static String VERSION = "1.0.0";
}
