package com.welvaren.sdk.base.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps DeviceInfo.cdCode, sent as "cd" in "ic": "1" while the device is plugged in or charging,
 * "0" otherwise.
 */
public class BatteryChangeReceiver extends BroadcastReceiver {

  private final DeviceInfo deviceInfo;

  public BatteryChangeReceiver(DeviceInfo var1) {
    this.deviceInfo = var1;
  }

  @Override
  public void onReceive(Context var1, Intent var2) {
    int var3 = var2.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    int var4 = var2.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    this.deviceInfo.cdCode = var3 != 0 || var4 == BatteryManager.BATTERY_STATUS_CHARGING?"1":"0";
  }
}
