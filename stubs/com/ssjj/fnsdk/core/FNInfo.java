package com.ssjj.fnsdk.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the channel SDK that a host app bundles beside this one (outside code that can't
 * be had here). It answers the values the host has put in, and null for a key never given.
 */
public class FNInfo {

  private static final Map<String, String> values = new HashMap<String, String>();

  public static String getValue(String var0) {
    return values.get(var0);
  }

  public static void setValue(String var0, String var1) {
    values.put(var0, var1);
  }
}
