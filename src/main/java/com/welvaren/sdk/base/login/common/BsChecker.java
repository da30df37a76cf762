package com.welvaren.sdk.base.login.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class BsChecker {

  // Packages that only a BlueStacks emulator has installed
  private static final String[] BS_PACKAGES = {"com.bluestacks.home", "com.bluestacks.appmart", "com.bluestacks.settings", "com.bluestacks.BstCommandProcessor"};

  public static boolean isBsDevice(Context var0) {
    PackageManager var1 = var0.getPackageManager();
    for(String var2 : BS_PACKAGES) {
      try {
        var1.getPackageInfo(var2, 0);
        return true;
      } catch (PackageManager.NameNotFoundException var4) {
        ;
      }
    }

    return false;
  }
}
