package com.ssjj.fnsdk.core.log2;

/**
 * Stand-in for the channel SDK's channel environment (outside code that can't be had here),
 * filled by the host.
 */
public class ChannelEnv {

  public static String rid = "";
  public static String fnd = "";
  public static String fnchannel = "";
}
