package com.ssjj.fnsdk.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the channel SDK that a host app bundles beside this one (outside code that can't
 * be had here). It answers the values the host has put in, and null for a key never given.
 */
public class FNInfo {

  private static final Map<String, String> values = new HashMap<String, String>();

  public static String getValue(String key) {
    return values.get(key);
  }

  public static void setValue(String key, String value) {
    values.put(key, value);
  }
}
