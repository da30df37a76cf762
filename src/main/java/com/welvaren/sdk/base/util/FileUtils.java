package com.welvaren.sdk.base.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

  /**
   * The app's external files dir for the type, or its internal files dir when there is none.
   */
  public static String getStorageRoot(Context context, String type) {
    // This is null when shared storage is unavailable, hence the internal fallback.
    File dir = context.getExternalFilesDir(type);
    if(dir == null) {
      dir = context.getFilesDir();
    }

    return dir.getAbsolutePath();
  }
}
