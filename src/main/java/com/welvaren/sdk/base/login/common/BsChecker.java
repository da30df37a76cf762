/*
 * Tells whether any of the listed BlueStacks packages is installed, asking the package manager for
 * each in turn and stopping at the first one found.
 */
package com.welvaren.sdk.base.login.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class BsChecker {

  // Packages that only a BlueStacks emulator has installed
  private static final String[] BS_PACKAGES = {"com.bluestacks.home", "com.bluestacks.appmart", "com.bluestacks.settings", "com.bluestacks.BstCommandProcessor"};

  public static boolean isBsDevice(Context context) {
    PackageManager packageManager = context.getPackageManager();
    for(String packageName : BS_PACKAGES) {
      try {
        // An absent package throws NameNotFoundException, which the empty catch turns into a move
        // to the next name.
        packageManager.getPackageInfo(packageName, 0);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
      }
    }

    return false;
  }
}
