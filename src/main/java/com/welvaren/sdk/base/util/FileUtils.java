package com.welvaren.sdk.base.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

  /**
   * The app's external files dir for the type, or its internal files dir when there is none.
   */
  public static String getStorageRoot(Context var0, String var1) {
    File var2 = var0.getExternalFilesDir(var1);
    if(var2 == null) {
      var2 = var0.getFilesDir();
    }

    return var2.getAbsolutePath();
  }
}
