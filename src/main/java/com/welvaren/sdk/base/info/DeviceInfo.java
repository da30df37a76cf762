/*
 * Collects device, app, channel and role data into one shared object and copies it into outgoing
 * request parameter sets. getInstance builds the object once, and the constructor's init reads the
 * screen, network, package meta-data, stored channel id and saved role. It pulls device ids and
 * other values by reflection from other SDK classes, keeps the channel id, device id, temp id and
 * role in the "welvaren_infos" preferences, and keeps the device ids in files under external
 * storage. A static accelerometer listener writes sensorData, which fillHttpParams folds into a
 * digest. YdInfo values load lazily the first time a fill method needs them.
 */
package com.welvaren.sdk.base.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.welvaren.common.utils.Ut;
import com.welvaren.common.utils.tool.StringUtils;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.SdkUtils;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.login.common.BsChecker;
import com.welvaren.sdk.base.util.DevLog;
import com.welvaren.sdk.base.util.FileStore;
import com.welvaren.sdk.base.util.FileUtils;
import com.welvaren.sdk.base.util.NetUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Fields are public and mutable, and the fill methods send whatever they hold. Defaults such as
 * serverId "0" and osName "android" go out until init, saveRoleInfo or a caller replaces them.
 */
public class DeviceInfo {

  public String clientId = "";
  public String clientKey = "";
  public String appVersion = "";
  public String deviceName = "";
  public String operator = "";
  public String screenSize = "";
  public String deviceId = "";
  public String imei = "";
  public String oaid = "";
  public String fnIdentifier = "";
  public String ridValue = "";
  public String fnChannel = "";
  public String packageType = "";
  public String packageName = "";
  public String gameName = "";
  public String channelId = "";
  public String channelNumber = "";
  public String serverId = "0";
  public String roleId = "";
  public String roleName = "";
  public String areaId = "0";
  public String osName = "android";
  public String deviceType = "android";
  public String comeFrom = "0";
  public String display = "mobile";
  public String responseType = "token";
  public String androidId = "";
  public String sdkType = "0";
  public String sdkCode = "1";
  public String bkCode = "0";
  public String cdCode = "0";
  public String extraInfo = "";
  public String osVersion = "";
  public String deviceModel = "";
  public String appLabel = "";
  public int screenWidth = 0;
  public int screenHeight = 0;
  /**
   * Stays "0" until the accelerometer reports. After that, each event rewrites it as
   * "x:..|y:..|z:..", and fillHttpParams reads it when building the "ic" value.
   */
  public static String sensorData = "0";
  public static int modeNone = 0;
  public static int modeFirst = 1;
  public static int modeSecond = 2;
  /**
   * The context init last ran with. restoreChannelId, loadRoleInfo, storeRoleInfo and
   * unregisterBatteryReceiver all use it rather than a passed-in context.
   */
  private Context appContext = null;
  public YdInfo ydInfo;
  public boolean isBs;
  /**
   * Set only when the reflected VERSION is non-empty, so a failed lookup is retried on the next
   * getSdkVersion call.
   */
  private static String sdkVersionCache;
  /**
   * Both storage values are filled on first use and never cleared, so a later mount or unmount is
   * not seen by this class.
   */
  private static File storageDir;
  private static String storageState;
  private BroadcastReceiver batteryReceiver;
  /**
   * Set only after registerReceiver returns without throwing. unregisterBatteryReceiver uses it so
   * it removes only a receiver that was really added.
   */
  private boolean receiverRegistered;
  private static DeviceInfo instance = null;
  /**
   * Shared by init, refreshNetworkInfo and getInstance. It holds the millisecond time of the last
   * network-type and operator read, and getInstance's throttle checks it.
   */
  private static long lastRefreshTime = 0;
  /**
   * Every key below is stored in the one private preferences file named by prefsName.
   * getStoredDeviceId, getTempDid and the channel helpers must keep using these same keys to find
   * earlier values.
   */
  private static String prefsName = "welvaren_infos";
  private static String localChannelIdKey = "ssjjsylocalchannelid";
  private static String localChannelIdRawKey = "ssjjsylocalchannelid_raw";
  private static String lastDeviceIdKey = "ssjjsylastdeviceid";
  private static String lastRoleInfoKey = "ssjjsylastroleinfo";
  private static String lastTempDidKey = "ssjjsylasttempdid";

  private DeviceInfo(Context context) {
    this.ydInfo = new YdInfo();
    this.batteryReceiver = new BatteryChangeReceiver(this);
    // init reads the stored device id from the client's folder, so the client id is needed first
    this.clientId = WelvarenSDK.getClientId();
    this.init(context);
  }

  /**
   * Lazily creates the shared instance on the first call, so the first Context passed is the one
   * that stays registered. Every call re-reads the client id and key from WelvarenSDK, so changes
   * there show up without recreating the instance.
   */
  public static DeviceInfo getInstance(Context context) {
    // The first call must pass a non-null context, because init reads display metrics and the
    // package manager from it. Later calls may pass null, which only skips the network refresh.
    if(instance == null) {
      instance = new DeviceInfo(context);
    }

    instance.clientId = WelvarenSDK.getClientId();
    instance.clientKey = WelvarenSDK.getClientKey();
    // Network info is refreshed at most every six seconds
    if(context != null && System.currentTimeMillis() - lastRefreshTime > 6000L) {
      // For example, if the last refresh was at 10000 ms, a call at 15000 ms (5000 ms later) skips
      // it, while a call at 16001 ms refreshes.
      instance.refreshNetworkInfo(context);
    }

    return instance;
  }

  private void init(Context context) {
    // In the constructor appContext is still null, so this branch only matters if init runs again
    // with another context. The old context's battery receiver and sensor listener are then
    // released first.
    if(this.appContext != null && this.appContext != context) {
      this.unregisterBatteryReceiver();
      this.stopSensorListener(this.appContext);
    }

    this.appContext = context;

    try {
      // A failed registration is swallowed and receiverRegistered stays false.
      context.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      this.receiverRegistered = true;
    } catch (Exception e) {
    }

    // The listener is a process-wide singleton that keeps the first context it was given. register
    // does nothing while it is already registered.
    AccelerometerListener.getInstance(context).register();
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    this.screenWidth = metrics.widthPixels;
    this.screenHeight = metrics.heightPixels;
    PackageManager packageManager = context.getPackageManager();

    try {
      // If the package is not found, appVersion keeps its earlier value ("" on the first init).
      this.appVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // deviceName holds the network type returned by NetUtils, not a device model; deviceModel
    // comes from Build.MODEL below.
    this.deviceName = NetUtils.getNetworkType(context);
    this.operator = SdkUtils.getOperator(context);
    // For example, 1080 by 2340 pixels gives "1080*2340".
    this.screenSize = this.screenWidth + "*" + this.screenHeight;
    String imei = this.readDeviceId(context);
    if(imei == null) {
      imei = "0000000000000";
    }

    // imei must be set before restoreChannelId runs, since that method compares the saved channel
    // id against it.
    this.imei = imei;
    this.loadChannelEnv();

    try {
      // GET_META_DATA makes the package manager include meta-data, which is where packageType and
      // channelId are read from.
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      // Without meta-data, packageType, channelId and channelNumber keep their earlier values.
      if(appInfo.metaData != null) {
        this.packageType = appInfo.metaData.getString("com.welvaren.packageType");
        if(this.packageType == null) {
          this.packageType = "";
        }

        this.channelId = appInfo.metaData.getString("com.welvaren.channelId");
        if(this.channelId == null || this.channelId.trim().length() == 0) {
          Log.i("sdk", "### 缺少配置！请在 AndroidManifest.xml的 application里配置渠道号： ");
          Log.i("sdk", "<meta-data android:value=\"channel_渠道号数字\" android:name=\"com.welvaren.channelId\"/>");
        }

        if(this.channelId == null) {
          this.channelId = "";
        }

        // Made from the manifest value before any saved channel id overrides channelId. For
        // example, "channel_42" gives "42".
        this.channelNumber = this.channelId.replace("channel_", "");
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    // Runs before the saved id is read, so a saved value that equals a device id or is all zeros
    // is already replaced or cleared. The check below then sees the corrected value.
    this.restoreChannelId();
    String savedChannelId = this.getLocalSavedChannelId(context);
    // Once a channel id is stored, it wins over the manifest. On a first run the saved value is
    // empty, so the manifest value is stored. The literal text "null" counts as empty too.
    if(savedChannelId != null && savedChannelId.trim().length() > 0 && !savedChannelId.equalsIgnoreCase("null")) {
      this.channelId = savedChannelId;
    } else {
      this.saveLocalChannelId(context, this.channelId);
    }

    // replace removes every "channel_" in the string, not only a leading one. So a saved
    // "channel_42" and a saved "42" both end as "42".
    this.channelId = this.channelId.replace("channel_", "");
    this.deviceModel = Build.MODEL == null?"":Build.MODEL;
    this.osVersion = Build.VERSION.RELEASE == null?"":Build.VERSION.RELEASE;
    this.androidId = Settings.System.getString(context.getContentResolver(), "android_id");
    this.appLabel = getAppName(context);
    // deviceName and operator were just read above, so the getInstance throttle restarts from
    // here.
    lastRefreshTime = System.currentTimeMillis();
    this.packageName = context.getPackageName();
    this.gameName = getAppName(context);
    this.bkCode = SdkUtils.getBkCode();
    this.sdkType = WelvarenSDK.getSdkType();
    // computeSdkCode reads the type from WelvarenSDK itself, so sdkType must already be settled
    // there before init runs.
    this.sdkCode = this.computeSdkCode();
    this.isBs = BsChecker.isBsDevice(context);
    // Runs last, so a role and server saved in an earlier session replace the defaults "" and "0".
    this.loadRoleInfo();
  }

  /**
   * When DevLog.useMockDeviceId is set, DevLog's mock id is returned and the regular lookup is
   * skipped. init replaces only a null result with zeros, while refreshDeviceId also replaces an
   * empty one.
   */
  public String readDeviceId(Context context) {
    if(DevLog.useMockDeviceId) {
      return DevLog.getMockDeviceId();
    }

    return Ut.getDeviceId(context);
  }

  public void saveDeviceId(Context context, String deviceId) {
    // Empty and all-zero ids are never stored, so the thirteen-zero placeholder cannot overwrite a
    // real saved id.
    if(!TextUtils.isEmpty(deviceId) && !this.isAllZeros(deviceId)) {
      // commit writes synchronously, so the id is on disk before the file copy is attempted.
      context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(lastDeviceIdKey, deviceId).commit();
      if(getStorageState().equals(Environment.MEDIA_MOUNTED)) {
        // For example, clientId "100" in senseless mode gives <root>/welvaren/bin/100/senseless,
        // and otherwise <root>/welvaren/bin/100. getStoredDeviceId reads the same path and must
        // change with it.
        String dirPath = FileUtils.getStorageRoot(context, "") + File.separator + "welvaren" + File.separator + "bin" + File.separator + (WelvarenSDK.isSenseless()?this.clientId + File.separator + "senseless":this.clientId);
        File dir = new File(dirPath);
        if(!dir.exists()) {
          dir.mkdirs();
        }

        FileStore.write(deviceId, dirPath + File.separator + "deviceId");
      }
    }

  }

  public void saveTempDid(Context context, String tempDid) {
    if(!TextUtils.isEmpty(tempDid) && !this.isAllZeros(tempDid)) {
      // Uses apply rather than commit. The file copy below is rooted at getStorageDir, the same
      // root getTempDid reads from.
      context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(lastTempDidKey, tempDid).apply();
      if(getStorageState().equals(Environment.MEDIA_MOUNTED)) {
        String dirPath = getStorageDir().getAbsolutePath() + File.separator + "welvaren" + File.separator + "bin" + File.separator + (WelvarenSDK.isSenseless()?this.clientId + File.separator + "senseless":this.clientId);
        File dir = new File(dirPath);
        if(!dir.exists()) {
          dir.mkdirs();
        }

        FileStore.write(tempDid, dirPath + File.separator + "tempdid");
      }
    }

  }

  /**
   * The preference value comes first. The file is read only when that is empty and storage is
   * mounted, so the result may still be empty.
   */
  public String getTempDid(Context context) {
    String tempDid = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(lastTempDidKey, "");
    if(TextUtils.isEmpty(tempDid) && getStorageState().equals(Environment.MEDIA_MOUNTED)) {
      tempDid = FileStore.read(getStorageDir().getAbsolutePath() + File.separator + "welvaren" + File.separator + "bin" + File.separator + (WelvarenSDK.isSenseless()?this.clientId + File.separator + "senseless":this.clientId) + File.separator + "tempdid");
    }

    return tempDid;
  }

  /**
   * Same fallback as getTempDid, except the file root comes from FileUtils.getStorageRoot, which
   * matches saveDeviceId.
   */
  public String getStoredDeviceId(Context context) {
    String deviceId = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(lastDeviceIdKey, "");
    if(TextUtils.isEmpty(deviceId) && getStorageState().equals(Environment.MEDIA_MOUNTED)) {
      deviceId = FileStore.read(FileUtils.getStorageRoot(context, "") + File.separator + "welvaren" + File.separator + "bin" + File.separator + (WelvarenSDK.isSenseless()?this.clientId + File.separator + "senseless":this.clientId) + File.separator + "deviceId");
    }

    return deviceId;
  }

  /**
   * imei goes out under both "rawlog3" and "device_id", and oaid goes out as "rawlog2". isBs
   * becomes "true" or "false". Unlike fillRequestParams, no sdkVersion is added here.
   */
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putString("did", this.deviceId);
    bundle.putString("rid", this.ridValue);
    bundle.putString("fnchannel", this.fnChannel);
    bundle.putString("fnd", this.fnIdentifier);
    bundle.putString("rawlog2", this.oaid);
    bundle.putString("rawlog3", this.imei);
    bundle.putString("device_id", this.imei);
    bundle.putString("appVersion", this.appVersion);
    bundle.putString("device", this.deviceModel);
    bundle.putString("osVersion", this.osVersion);
    bundle.putString("nm", this.deviceName);
    bundle.putString("mno", this.operator);
    bundle.putString("serverId", this.serverId);
    bundle.putString("roleId", this.roleId);
    bundle.putString("roleName", this.roleName);
    bundle.putString("areaId", this.areaId);
    bundle.putString("screen", this.screenSize);
    bundle.putString("os", this.osName);
    bundle.putString("deviceType", this.deviceType);
    bundle.putString("comeFrom", this.comeFrom);
    bundle.putString("display", this.display);
    bundle.putString("packageType", this.packageType);
    bundle.putString("channel_id", this.channelId);
    bundle.putString("client_id", this.clientId);
    bundle.putString("response_type", this.responseType);
    bundle.putString("gameName", this.gameName);
    bundle.putString("isBs", this.isBs + "");
    bundle.putString("packageName", this.packageName);
    bundle.putString("sdk_type", this.sdkType);
    // Each call while YdInfo is not ready makes one more load attempt, so the yd_ values can
    // change between calls.
    if(!this.ydInfo.isReady()) {
      this.ydInfo.load();
    }

    bundle.putString("yd_cid", this.ydInfo.ydCid);
    bundle.putString("yd_aid", this.ydInfo.ydAid);
    bundle.putString("yd_oid", this.ydInfo.ydOid);
    bundle.putString("yd_ssrc", this.ydInfo.ydSsrc);
    bundle.putString("yd_skwid", this.ydInfo.ydSkwid);
    bundle.putString("yd_projectId", this.ydInfo.ydProjectId);
    // When mj is disabled the key is left out entirely rather than sent as "0".
    if(SdkConfig.getInstance().isMjEnabled()) {
      bundle.putString("mj", "1");
    }

    return bundle;
  }

  /**
   * Every value except the yd_ entries and mj goes through NetUtils.encodeParam; those are put as
   * they are.
   */
  public void fillRequestParams(RequestParams params) {
    params.put("client_id", NetUtils.encodeParam(this.clientId));
    params.put("did", NetUtils.encodeParam(this.deviceId));
    params.put("rid", NetUtils.encodeParam(this.ridValue));
    params.put("fnchannel", NetUtils.encodeParam(this.fnChannel));
    params.put("fnd", NetUtils.encodeParam(this.fnIdentifier));
    params.put("rawlog2", NetUtils.encodeParam(this.oaid));
    params.put("rawlog3", NetUtils.encodeParam(this.imei));
    params.put("device_id", NetUtils.encodeParam(this.imei));
    params.put("appVersion", NetUtils.encodeParam(this.appVersion));
    params.put("sdkVersion", NetUtils.encodeParam(WelvarenSDK.SDK_VERSION));
    params.put("device", NetUtils.encodeParam(this.deviceModel));
    params.put("osVersion", NetUtils.encodeParam(this.osVersion));
    params.put("nm", NetUtils.encodeParam(this.deviceName));
    params.put("mno", NetUtils.encodeParam(this.operator));
    params.put("serverId", NetUtils.encodeParam(this.serverId));
    params.put("roleId", NetUtils.encodeParam(this.roleId));
    params.put("roleName", NetUtils.encodeParam(this.roleName));
    params.put("areaId", NetUtils.encodeParam(this.areaId));
    params.put("screen", NetUtils.encodeParam(this.screenSize));
    params.put("os", NetUtils.encodeParam(this.osName));
    params.put("deviceType", NetUtils.encodeParam(this.deviceType));
    params.put("comeFrom", NetUtils.encodeParam(this.comeFrom));
    params.put("display", NetUtils.encodeParam(this.display));
    params.put("packageType", NetUtils.encodeParam(this.packageType));
    params.put("channel_id", NetUtils.encodeParam(this.channelId));
    params.put("response_type", NetUtils.encodeParam(this.responseType));
    params.put("packageName", NetUtils.encodeParam(this.packageName));
    params.put("gameName", NetUtils.encodeParam(this.gameName));
    params.put("isBs", NetUtils.encodeParam(this.isBs + ""));
    params.put("sdk_type", NetUtils.encodeParam(this.sdkType));
    if(!this.ydInfo.isReady()) {
      this.ydInfo.load();
    }

    params.put("yd_cid", this.ydInfo.ydCid);
    params.put("yd_aid", this.ydInfo.ydAid);
    params.put("yd_oid", this.ydInfo.ydOid);
    params.put("yd_ssrc", this.ydInfo.ydSsrc);
    params.put("yd_skwid", this.ydInfo.ydSkwid);
    params.put("yd_projectId", this.ydInfo.ydProjectId);
    if(SdkConfig.getInstance().isMjEnabled()) {
      params.put("mj", "1");
    }

  }

  /**
   * Uses the same keys as fillRequestParams plus "ic". Here mj is also encoded, and the yd_ values
   * stay unencoded.
   */
  public void fillHttpParams(com.welvaren.xutils.http.e params) {
    params.b("client_id", NetUtils.encodeParam(this.clientId));
    params.b("channel_id", NetUtils.encodeParam(this.channelId));
    params.b("serverId", NetUtils.encodeParam(this.serverId));
    params.b("roleId", NetUtils.encodeParam(this.roleId));
    params.b("roleName", NetUtils.encodeParam(this.roleName));
    params.b("packageType", NetUtils.encodeParam(this.packageType));
    params.b("sdkVersion", NetUtils.encodeParam(WelvarenSDK.SDK_VERSION));
    params.b("did", NetUtils.encodeParam(this.deviceId));
    params.b("rid", NetUtils.encodeParam(this.ridValue));
    params.b("fnchannel", NetUtils.encodeParam(this.fnChannel));
    params.b("fnd", NetUtils.encodeParam(this.fnIdentifier));
    params.b("rawlog2", NetUtils.encodeParam(this.oaid));
    params.b("rawlog3", NetUtils.encodeParam(this.imei));
    params.b("device_id", NetUtils.encodeParam(this.imei));
    params.b("appVersion", NetUtils.encodeParam(this.appVersion));
    params.b("osVersion", NetUtils.encodeParam(this.osVersion));
    params.b("nm", NetUtils.encodeParam(this.deviceName));
    params.b("areaId", NetUtils.encodeParam(this.areaId));
    params.b("screen", NetUtils.encodeParam(this.screenSize));
    params.b("os", NetUtils.encodeParam(this.osName));
    params.b("comeFrom", NetUtils.encodeParam(this.comeFrom));
    params.b("display", NetUtils.encodeParam(this.display));
    params.b("response_type", NetUtils.encodeParam(this.responseType));
    params.b("mno", NetUtils.encodeParam(this.operator));
    params.b("deviceType", NetUtils.encodeParam(this.deviceType));
    params.b("device", NetUtils.encodeParam(this.deviceModel));
    // For example, sensorData "x:3|y:98|z:0" with bkCode and cdCode "0" gives
    // "x:3|y:98|z:0|bk:0|cd:0". That text's bytes are digested, and the result is turned into a
    // String and prefixed with "M".
    String icData = String.format("%s|bk:%s|cd:%s", sensorData, this.bkCode, this.cdCode);
    params.b("ic", NetUtils.encodeParam("M" + new String(SdkUtils.digest(icData.getBytes()))));
    params.b("sdk_type", NetUtils.encodeParam(this.sdkType));
    params.b("packageName", NetUtils.encodeParam(this.packageName));
    params.b("gameName", NetUtils.encodeParam(this.gameName));
    params.b("isBs", NetUtils.encodeParam(this.isBs + ""));
    if(SdkConfig.getInstance().isMjEnabled()) {
      params.b("mj", NetUtils.encodeParam("1"));
    }

    if(!this.ydInfo.isReady()) {
      this.ydInfo.load();
    }

    params.b("yd_cid", this.ydInfo.ydCid);
    params.b("yd_aid", this.ydInfo.ydAid);
    params.b("yd_oid", this.ydInfo.ydOid);
    params.b("yd_ssrc", this.ydInfo.ydSsrc);
    params.b("yd_skwid", this.ydInfo.ydSkwid);
    params.b("yd_projectId", this.ydInfo.ydProjectId);

  }

  /**
   * Identical to fillHttpParams except that did comes from the argument instead of deviceId. Any
   * key added to or dropped from one method should be mirrored in the other.
   */
  public void fillHttpParamsWithDid(com.welvaren.xutils.http.e params, String did) {
    params.b("client_id", NetUtils.encodeParam(this.clientId));
    params.b("channel_id", NetUtils.encodeParam(this.channelId));
    params.b("serverId", NetUtils.encodeParam(this.serverId));
    params.b("roleId", NetUtils.encodeParam(this.roleId));
    params.b("roleName", NetUtils.encodeParam(this.roleName));
    params.b("packageType", NetUtils.encodeParam(this.packageType));
    params.b("sdkVersion", NetUtils.encodeParam(WelvarenSDK.SDK_VERSION));
    params.b("did", NetUtils.encodeParam(did));
    params.b("rid", NetUtils.encodeParam(this.ridValue));
    params.b("fnchannel", NetUtils.encodeParam(this.fnChannel));
    params.b("fnd", NetUtils.encodeParam(this.fnIdentifier));
    params.b("rawlog2", NetUtils.encodeParam(this.oaid));
    params.b("rawlog3", NetUtils.encodeParam(this.imei));
    params.b("device_id", NetUtils.encodeParam(this.imei));
    params.b("appVersion", NetUtils.encodeParam(this.appVersion));
    params.b("osVersion", NetUtils.encodeParam(this.osVersion));
    params.b("nm", NetUtils.encodeParam(this.deviceName));
    params.b("areaId", NetUtils.encodeParam(this.areaId));
    params.b("screen", NetUtils.encodeParam(this.screenSize));
    params.b("os", NetUtils.encodeParam(this.osName));
    params.b("comeFrom", NetUtils.encodeParam(this.comeFrom));
    params.b("display", NetUtils.encodeParam(this.display));
    params.b("response_type", NetUtils.encodeParam(this.responseType));
    params.b("mno", NetUtils.encodeParam(this.operator));
    params.b("deviceType", NetUtils.encodeParam(this.deviceType));
    params.b("device", NetUtils.encodeParam(this.deviceModel));
    String icData = String.format("%s|bk:%s|cd:%s", sensorData, this.bkCode, this.cdCode);
    params.b("ic", NetUtils.encodeParam("M" + new String(SdkUtils.digest(icData.getBytes()))));
    params.b("sdk_type", NetUtils.encodeParam(this.sdkType));
    params.b("packageName", NetUtils.encodeParam(this.packageName));
    params.b("gameName", NetUtils.encodeParam(this.gameName));
    params.b("isBs", NetUtils.encodeParam(this.isBs + ""));
    if(SdkConfig.getInstance().isMjEnabled()) {
      params.b("mj", NetUtils.encodeParam("1"));
    }

    if(!this.ydInfo.isReady()) {
      this.ydInfo.load();
    }

    params.b("yd_cid", this.ydInfo.ydCid);
    params.b("yd_aid", this.ydInfo.ydAid);
    params.b("yd_oid", this.ydInfo.ydOid);
    params.b("yd_ssrc", this.ydInfo.ydSsrc);
    params.b("yd_skwid", this.ydInfo.ydSkwid);
    params.b("yd_projectId", this.ydInfo.ydProjectId);
  }

  public void fillMinimalParams(com.welvaren.xutils.http.e params) {
    params.b("client_id", NetUtils.encodeParam(this.clientId));
    params.b("serverId", NetUtils.encodeParam(this.serverId));
  }

  /**
   * The in-memory fields change right away, and storeRoleInfo persists them for loadRoleInfo on
   * the next init.
   */
  public void saveRoleInfo(String roleId, String roleName, String roleLevel, String serverId, String extra) {
    this.roleId = roleId;
    this.roleName = roleName;
    this.serverId = serverId;
    this.storeRoleInfo(roleId, roleName, roleLevel, serverId, extra);
  }

  /**
   * Only roleId, roleName and serverId go into the JSON. With org.json, putting a null value
   * removes the key, so loadRoleInfo's has checks then leave that field at its default.
   */
  private void storeRoleInfo(String roleId, String roleName, String roleLevel, String serverId, String extra) {
    JSONObject roleInfo = new JSONObject();

    try {
      roleInfo.put("roleId", roleId);
      roleInfo.put("roleName", roleName);
      roleInfo.put("serverId", serverId);
    } catch (Exception e) {
      e.printStackTrace();
    }

    Ut.setStringParam(this.appContext, prefsName, lastRoleInfoKey, roleInfo.toString());
  }

  /**
   * commit is synchronous, so getLocalSavedChannelId sees the new value straight away during the
   * same init.
   */
  private void saveLocalChannelId(Context context, String channelId) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    prefs.edit().putString(localChannelIdKey, channelId).commit();
    SdkLog.log("ssjjSdkLog", "setLocalSavedChannelId: " + channelId);
  }

  private String getLocalSavedChannelId(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    String channelId = prefs.getString(localChannelIdKey, "");
    SdkLog.log("ssjjSdkLog", "getLocalSavedChannelId: " + channelId);
    return channelId;
  }

  /**
   * The fallback restoreChannelId uses when the main saved channel id looks like a device id.
   */
  private String getLocalSavedChannelIdRaw(Context context) {
    SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    String channelId = prefs.getString(localChannelIdRawKey, "");
    SdkLog.log("ssjjSdkLog", "getLocalSavedChannelIdRaw: " + channelId);
    return channelId;
  }

  // Replaces a saved channel id that equals a device id or is all zeros with the raw saved value
  private void restoreChannelId() {
    String savedChannelId = this.getLocalSavedChannelId(this.appContext);
    // For example, a saved "0000", or a saved value equal to the stored device id or to imei, is
    // replaced. Any other non-empty value is left alone.
    if(!TextUtils.isEmpty(savedChannelId) && (TextUtils.equals(savedChannelId, this.getStoredDeviceId(this.appContext)) || TextUtils.equals(savedChannelId, this.imei) || this.isAllZeros(savedChannelId))) {
      String rawChannelId = this.getLocalSavedChannelIdRaw(this.appContext);
      if(TextUtils.isEmpty(rawChannelId)) {
        // Storing "" makes init treat the saved id as absent, so it falls back to the manifest
        // channel and saves that.
        this.saveLocalChannelId(this.appContext, "");
      } else {
        this.saveLocalChannelId(this.appContext, rawChannelId);
      }
    }

  }

  /**
   * Missing keys leave the current values. A parse error is caught, and fields already set before
   * the error keep their new values.
   */
  private void loadRoleInfo() {
    String roleInfo = Ut.getStringParam(this.appContext, prefsName, lastRoleInfoKey, "");
    if(!TextUtils.isEmpty(roleInfo)) {
      try {
        JSONObject json = new JSONObject(roleInfo);
        if(json.has("roleId")) {
          this.roleId = json.getString("roleId");
        }

        if(json.has("roleName")) {
          this.roleName = json.getString("roleName");
        }

        if(json.has("serverId")) {
          this.serverId = json.getString("serverId");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * Reads the static VERSION field of com.welvaren.net.Welvaren by reflection. Any exception
   * yields "get_failed", and a null field yields null. Neither is cached.
   */
  public static String getSdkVersion() {
    String version;
    if(!TextUtils.isEmpty(sdkVersionCache)) {
      version = sdkVersionCache;
    } else {
      version = "get_failed";

      try {
        Class<?> welvarenClass = Class.forName("com.welvaren.net.Welvaren");
        version = (String)welvarenClass.getDeclaredField("VERSION").get(null);
        if(!TextUtils.isEmpty(version)) {
          sdkVersionCache = version;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return version;
  }

  public static File getStorageDir() {
    if(storageDir == null) {
      storageDir = Environment.getExternalStorageDirectory();
    }

    return storageDir;
  }

  /**
   * The first non-empty state is kept for the life of the process, so saveDeviceId and the readers
   * act on mount status as it was first seen.
   */
  public static String getStorageState() {
    if(TextUtils.isEmpty(storageState)) {
      storageState = Environment.getExternalStorageState();
    }

    return storageState;
  }

  /**
   * Tries the launcher activity's label first. If no launcher activity resolves, the null result
   * throws, is caught, and the application label is tried next. An empty launcher label also falls
   * through to that step, and "" is returned if both fail.
   */
  public static String getAppName(Context context) {
    String name = null;

    try {
      PackageManager packageManager = context.getPackageManager();
      Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
      launcherIntent.setPackage(context.getPackageName());
      launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      name = context.getPackageManager().resolveActivity(launcherIntent, 0).activityInfo.loadLabel(packageManager).toString();
      if(!TextUtils.isEmpty(name)) {
        return name;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(context.getPackageManager()).toString();
    } catch (Exception e) {
      e.printStackTrace();
    }

    if(name == null) {
      name = "";
    }

    return name;
  }

  /**
   * The flag is cleared even when unregisterReceiver throws, so a failed removal is not retried.
   */
  public void unregisterBatteryReceiver() {
    if(this.receiverRegistered) {
      try {
        this.appContext.unregisterReceiver(this.batteryReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      }

      this.receiverRegistered = false;
    }

  }

  /**
   * The context argument only matters if the singleton listener does not exist yet; otherwise the
   * existing instance is unregistered.
   */
  public void stopSensorListener(Context context) {
    AccelerometerListener.getInstance(context).unregister();
  }

  /**
   * Also resets lastRefreshTime, which restarts getInstance's six-second throttle.
   */
  public void refreshNetworkInfo(Context context) {
    this.deviceName = NetUtils.getNetworkType(context);
    this.operator = SdkUtils.getOperator(context);
    lastRefreshTime = System.currentTimeMillis();
  }

  /**
   * Rereads the id, treating null or empty as thirteen zeros. It then reloads deviceId and oaid,
   * but saves nothing to preferences or files.
   */
  public void refreshDeviceId(Context context) {
    String deviceId = this.readDeviceId(context);
    this.imei = TextUtils.isEmpty(deviceId)?"0000000000000":deviceId;
    this.loadDeviceIds();
  }

  /**
   * For example, "1" gives "274", while "0", null or any other type gives "1". The empty check is
   * always true because sdkCode starts as "".
   */
  private String computeSdkCode() {
    String sdkCode = "";
    if(StringUtils.isEmpty(sdkCode)) {
      if("0".equals(WelvarenSDK.getSdkType())) {
        sdkCode = "1";
      } else if("1".equals(WelvarenSDK.getSdkType())) {
        sdkCode = "274";
      } else {
        sdkCode = "1";
      }
    }

    return sdkCode;
  }

  /**
   * Device ids load first. If the ChannelEnv class is missing, rid, fnd and fnchannel keep their
   * earlier values. If only a field is missing, readStaticString returns "" for it.
   */
  private void loadChannelEnv() {
    this.loadDeviceIds();

    try {
      Class<?> channelEnv = Class.forName("com.ssjj.fnsdk.core.log2.ChannelEnv");
      this.ridValue = this.readStaticString(channelEnv, "rid");
      this.fnIdentifier = this.readStaticString(channelEnv, "fnd");
      this.fnChannel = this.readStaticString(channelEnv, "fnchannel");
    } catch (Exception e) {
    }

  }

  /**
   * Calls the static FNInfo.getValue by reflection. If the did call succeeds and the oaid call
   * throws, did is kept. An empty or failed value becomes thirteen zeros, which hasDeviceId
   * reports as absent.
   */
  private void loadDeviceIds() {
    String oaid = "";
    String did = "";
    try {
      Class<?> fnInfo = Class.forName("com.ssjj.fnsdk.core.FNInfo");
      Method getValue = fnInfo.getMethod("getValue", String.class);
      did = (String)getValue.invoke(null, "did");
      oaid = (String)getValue.invoke(null, "oaid");
    } catch (Exception e) {
      Ut.common_excepiton(e);
    }

    this.deviceId = StringUtils.isEmpty(did)?"0000000000000":did;
    this.oaid = StringUtils.isEmpty(oaid)?"0000000000000":oaid;
    DevLog.log("did: " + this.deviceId + " oaid: " + this.oaid + " imei:" + this.imei);
  }

  /**
   * Throwable is caught, so a missing field, an access error or a non-String value all yield "". A
   * field that holds null returns null.
   */
  private String readStaticString(Class<?> type, String name) {
    String value = "";

    try {
      Field field = type.getField(name);
      value = (String)field.get(null);
    } catch (Throwable e) {
    }

    return value;
  }

  /**
   * False for null, "", or the thirteen-zero placeholder set by loadDeviceIds.
   */
  public boolean hasDeviceId() {
    return !TextUtils.isEmpty(this.deviceId) && !this.isAllZeros(this.deviceId);
  }

  // True when every character is '0'
  private boolean isAllZeros(String value) {
    // An empty string has no character to fail the test, so it also returns true. Every caller
    // here rules out empty input first.
    for(int i = 0; i < value.length(); ++i) {
      if(value.charAt(i) != '0') {
        return false;
      }
    }

    return true;
  }

  public void signParams(com.welvaren.xutils.http.e params) {
    String ts = String.valueOf(System.currentTimeMillis());
    params.b("ts", ts);
    // The signed text is clientId, channelId, ts and clientKey joined with no separators. For
    // example, "10", "5", "1700" and "k" give "1051700k". channelId here is the value after
    // "channel_" was stripped in init.
    params.b("sign", SdkUtils.digest((new StringBuffer()).append(this.clientId).append(this.channelId).append(ts).append(this.clientKey).toString()));
  }

  /**
   * A single process-wide listener whose only output is DeviceInfo.sensorData.
   */
  private static class AccelerometerListener implements SensorEventListener {
    private final String tag = "sensorTest";
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private static AccelerometerListener instance = null;
    private Context context = null;
    /**
     * Reused for every event and emptied before each write, so sensorData always holds only the
     * latest reading.
     */
    private final StringBuffer buffer;
    private int valueX;
    private int valueY;
    private int valueZ;

    private AccelerometerListener(Context context) {
      this.context = context;
      this.buffer = new StringBuffer();
    }

    public static AccelerometerListener getInstance(Context context) {
      if(instance == null) {
        instance = new AccelerometerListener(context);
      }

      return instance;
    }

    /**
     * Registers only once while sensorManager is set.
     */
    public void register() {
      if(this.sensorManager == null && this.context != null) {
        this.sensorManager = (SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE);
        if(this.sensorManager != null) {
          this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
          if(this.accelerometer != null) {
            this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
          }
        }
      }

    }

    /**
     * Clearing sensorManager lets a later register call look up the sensor and register again.
     */
    public void unregister() {
      if(this.sensorManager != null) {
        this.sensorManager.unregisterListener(this);
        this.sensorManager = null;
      }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
      if(event.sensor != null && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        // Each axis is scaled by ten and rounded. For example, 0.26, 9.81 and -0.04 become 3, 98
        // and 0, giving "x:3|y:98|z:0".
        this.valueX = Math.round(event.values[0] * 10.0F);
        this.valueY = Math.round(event.values[1] * 10.0F);
        this.valueZ = Math.round(event.values[2] * 10.0F);
        this.buffer.delete(0, this.buffer.length());
        this.buffer.append("x:");
        this.buffer.append(this.valueX);
        this.buffer.append("|y:");
        this.buffer.append(this.valueY);
        this.buffer.append("|z:");
        this.buffer.append(this.valueZ);
        DeviceInfo.sensorData = this.buffer.toString();
      }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
  }

  /**
   * Fills lazily from the fill methods rather than in init, so values that FNInfo sets later can
   * still be picked up.
   */
  private class YdInfo {
    public String ydCid;
    public String ydAid;
    public String ydOid;
    public String ydSsrc;
    public String ydSkwid;
    public String ydProjectId;
    private int loadCount;
    private boolean loadFailed;

    private YdInfo() {
      this.ydCid = "";
      this.ydAid = "";
      this.ydOid = "";
      this.ydSsrc = "";
      this.ydSkwid = "";
      this.ydProjectId = "";
      this.loadCount = 0;
      this.loadFailed = false;
    }

    // No further loading after a failure, a loaded cid or more than five attempts
    public boolean isReady() {
      return this.loadFailed || !TextUtils.isEmpty(this.ydCid) || this.loadCount > 5;
    }

    /**
     * Each getValue call assigns its field straight away, so a failure partway keeps the earlier
     * fields and sets loadFailed, which stops any further loads.
     */
    public void load() {
      try {
        Class<?> fnInfo = Class.forName("com.ssjj.fnsdk.core.FNInfo");
        Method getValue = fnInfo.getMethod("getValue", String.class);
        // A null or empty cid leaves isReady false, so loading repeats until loadCount passes
        // five. That means six attempts, since the count starts at 0.
        this.ydCid = (String)getValue.invoke(null, "cid");
        this.ydAid = (String)getValue.invoke(null, "aid");
        this.ydOid = (String)getValue.invoke(null, "oid");
        this.ydSsrc = (String)getValue.invoke(null, "ssrc");
        this.ydSkwid = (String)getValue.invoke(null, "skwid");
        this.ydProjectId = (String)getValue.invoke(null, "projectId");
      } catch (Exception e) {
        this.loadFailed = true;
      }

      // Logged before the increment, so the first attempt logs 0.
      DevLog.log("Load cnt=" + this.loadCount);
      ++this.loadCount;
    }
  }
}
