package com.welvaren.sdk.base.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileStore {

  public static void write(String var0, String var1) {
    try {
      Files.write(new File(var1).toPath(), var0.getBytes(StandardCharsets.UTF_8));
    } catch (Exception var3) {
      var3.printStackTrace();
    }
  }

  /**
   * Returns "" when the file is missing or unreadable.
   */
  public static String read(String var0) {
    try {
      return new String(Files.readAllBytes(new File(var0).toPath()), StandardCharsets.UTF_8);
    } catch (Exception var2) {
      return "";
    }
  }
}
