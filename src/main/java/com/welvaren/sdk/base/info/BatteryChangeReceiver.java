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

  public BatteryChangeReceiver(DeviceInfo deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing extra reads as 0, which means unplugged.
    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
    // Either test is enough: a full battery on the charger reports plugged but not CHARGING.
    this.deviceInfo.cdCode = plugged != 0 || status == BatteryManager.BATTERY_STATUS_CHARGING?"1":"0";
  }
}
