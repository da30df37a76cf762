/*
 * Writes or reads a whole file as UTF-8 text at a path, with failures swallowed.
 */
package com.welvaren.sdk.base.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileStore {

  public static void write(String text, String path) {
    try {
      // This replaces any existing content and creates no missing parent folders; a failure is
      // only printed, so the caller can't tell.
      Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns "" when the file is missing or unreadable.
   */
  public static String read(String path) {
    try {
      return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    } catch (Exception e) {
      return "";
    }
  }
}
