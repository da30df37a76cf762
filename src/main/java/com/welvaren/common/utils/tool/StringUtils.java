package com.welvaren.common.utils.tool;

public class StringUtils {

  public static boolean isEmpty(String var0) {
    return var0 == null || var0.length() == 0;
  }
}
