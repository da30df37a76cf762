package com.welvaren.xutils.http;

import java.util.LinkedHashMap;

/**
 * Stand-in for the SDK's repackaged HTTP request parameters class, which is outside code that
 * can't be had here. b(name, value) adds a parameter; the caller reads them back in order.
 */
public class e extends LinkedHashMap<String, String> {

  public void b(String name, String value) {
    this.put(name, value);
  }
}
