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
import com.welvaren.sdk.SdkLog;
import com.welvaren.sdk.SdkUtils;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.DevLog;
import com.welvaren.sdk.base.util.FileStore;
import com.welvaren.sdk.base.util.FileUtils;
import com.welvaren.sdk.base.util.NetUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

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
  public static String sensorData = "0";
  public static int modeNone = 0;
  public static int modeFirst = 1;
  public static int modeSecond = 2;
  private Context appContext = null;
  public YdInfo ydInfo;
  public boolean isBs;
  private static String sdkVersionCache;
  private static File storageDir;
  private static String storageState;
  private BroadcastReceiver batteryReceiver;
  private boolean receiverRegistered;
  private static DeviceInfo instance = null;
  private static long lastRefreshTime = 0;
  private static String prefsName = "welvaren_infos";
  private static String localChannelIdKey = "ssjjsylocalchannelid";
  private static String localChannelIdRawKey = "ssjjsylocalchannelid_raw";
  private static String lastDeviceIdKey = "ssjjsylastdeviceid";
  private static String lastRoleInfoKey = "ssjjsylastroleinfo";
  private static String lastTempDidKey = "ssjjsylasttempdid";

  private DeviceInfo(Context var1) {
    this.ydInfo = new YdInfo();
    this.batteryReceiver = new BatteryChangeReceiver(this);
    // init reads the stored device id from the client's folder, so the client id is needed first
    this.clientId = WelvarenSDK.getClientId();
    this.init(var1);
  }

  /**
   * Lazily creates the shared instance on the first call, so the first Context passed is the one
   * that stays registered. Every call re-reads the client id and key from WelvarenSDK, so changes
   * there show up without recreating the instance.
   */
  public static DeviceInfo getInstance(Context var0) {
    if(instance == null) {
      instance = new DeviceInfo(var0);
    }

    instance.clientId = WelvarenSDK.getClientId();
    instance.clientKey = WelvarenSDK.getClientKey();
    // Network info is refreshed at most every six seconds
    if(var0 != null && System.currentTimeMillis() - lastRefreshTime > 6000L) {
      instance.refreshNetworkInfo(var0);
    }

    return instance;
  }

  private void init(Context var1) {
    // When init runs with a different Context, the receiver and sensor tied to the old one are
    // released first. Without this the old Context would keep them.
    if(this.appContext != null && this.appContext != var1) {
      this.unregisterBatteryReceiver();
      this.stopSensorListener(this.appContext);
    }

    this.appContext = var1;

    // A registration failure is swallowed and leaves receiverRegistered false, so
    // unregisterBatteryReceiver then does nothing.
    try {
      var1.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
      this.receiverRegistered = true;
    } catch (Exception var6) {
      ;
    }

    AccelerometerListener.getInstance(var1).register();
    DisplayMetrics var2 = var1.getResources().getDisplayMetrics();
    this.screenWidth = var2.widthPixels;
    this.screenHeight = var2.heightPixels;
    PackageManager var3 = var1.getPackageManager();

    try {
      this.appVersion = var3.getPackageInfo(var1.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException var5) {
      var5.printStackTrace();
    }

    this.deviceName = NetUtils.getNetworkType(var1);
    this.operator = SdkUtils.getOperator(var1);
    this.screenSize = this.screenWidth + "*" + this.screenHeight;
    // A null id from the provider is replaced by thirteen zeros. isAllZeros later treats that
    // value as "no id".
    String var7 = this.readDeviceId(var1);
    if(var7 == null) {
      var7 = "0000000000000";
    }

    this.imei = var7;
    // loadChannelEnv also fills deviceId and oaid, so it must run after imei is set, because
    // loadDeviceIds logs imei.
    this.loadChannelEnv();

    try {
      // Flag 128 asks the package manager to include meta-data, which is where packageType and
      // channelId are read from.
      ApplicationInfo var4 = var1.getPackageManager().getApplicationInfo(var1.getPackageName(), 128);
      if(var4.metaData != null) {
        this.packageType = var4.metaData.getString("com.welvaren.packageType");
        if(this.packageType == null) {
          this.packageType = "";
        }

        this.channelId = var4.metaData.getString("com.welvaren.channelId");
        if(this.channelId == null || this.channelId.trim().length() == 0) {
          Log.i("sdk", "### 缺少配置！请在 AndroidManifest.xml的 application里配置渠道号： ");
          Log.i("sdk", "<meta-data android:value=\"channel_渠道号数字\" android:name=\"com.welvaren.channelId\"/>");
        }

        if(this.channelId == null) {
          this.channelId = "";
        }

        // channelNumber keeps the manifest value without the prefix. Unlike channelId, it is not
        // overridden by the locally saved id.
        this.channelNumber = this.channelId.replace("channel_", "");
      }
    } catch (PackageManager.NameNotFoundException var6) {
      var6.printStackTrace();
    }

    // The stored channel id is cleaned before it is read back. A saved value that equals a device
    // id or is all zeros is replaced by the raw saved value, or by "" if there is none. That way
    // the check below does not let such a value override the manifest channel.
    this.restoreChannelId();
    // A non-blank saved channel id that is not the literal "null" wins over the manifest value.
    // Otherwise the manifest value is saved, so the first channel seen on this install sticks for
    // later launches.
    var7 = this.getLocalSavedChannelId(var1);
    if(var7 != null && var7.trim().length() > 0 && !var7.equalsIgnoreCase("null")) {
      this.channelId = var7;
    } else {
      this.saveLocalChannelId(var1, this.channelId);
    }

    // The prefix is stripped again because the saved value may still carry it. For example,
    // "channel_123" becomes "123" whatever its source.
    this.channelId = this.channelId.replace("channel_", "");
    this.deviceModel = Build.MODEL == null?"":Build.MODEL;
    this.osVersion = Build.VERSION.RELEASE == null?"":Build.VERSION.RELEASE;
    this.androidId = Settings.System.getString(var1.getContentResolver(), "android_id");
    this.appLabel = getAppName(var1);
    // init also counts as a network refresh, so getInstance does not refresh again within six
    // seconds.
    lastRefreshTime = System.currentTimeMillis();
    this.packageName = var1.getPackageName();
    this.gameName = getAppName(var1);
    this.bkCode = SdkUtils.getBkCode();
    this.sdkType = WelvarenSDK.getSdkType();
    // computeSdkCode reads the type from WelvarenSDK itself, so sdkType must already be settled
    // there before init runs.
    this.sdkCode = this.computeSdkCode();
    this.isBs = com.welvaren.sdk.base.login.common.BsChecker.isBsDevice(var1);
    // Role info saved by an earlier session is restored last and overrides the "0" and empty
    // defaults.
    this.loadRoleInfo();
  }

  /**
   * Returns the mock id when DevLog enables it. This affects imei only, not deviceId.
   */
  public String readDeviceId(Context var1) {
    String var2;
    if(DevLog.useMockDeviceId) {
      var2 = DevLog.getMockDeviceId();
    } else {
      var2 = Ut.getDeviceId(var1);
    }

    return var2;
  }

  /**
   * Empty and all-zero ids are ignored. A valid id goes to preferences with a synchronous commit,
   * and also to a file under the storage root when external storage is mounted.
   */
  public void saveDeviceId(Context var1, String var2) {
    if(!TextUtils.isEmpty(var2) && !this.isAllZeros(var2)) {
      var1.getSharedPreferences(prefsName, 0).edit().putString(lastDeviceIdKey, var2).commit();
      if(getStorageState().equals("mounted")) {
        // The directory is per clientId, with a "senseless" subfolder in senseless mode, so the
        // two modes never share a stored id.
        String var3 = FileUtils.getStorageRoot(var1, "") + File.separator + "welvaren" + File.separator + "bin" + File.separator + (WelvarenSDK.isSenseless()?this.clientId + File.separator + "senseless":this.clientId);
        File var4 = new File(var3);
        if(!var4.exists()) {
          var4.mkdirs();
        }

        FileStore.write(var2, var3 + File.separator + "deviceId");
      }
    }

  }

  /**
   * Same rules as saveDeviceId, but it writes asynchronously with apply and roots the file at
   * getStorageDir rather than FileUtils.getStorageRoot.
   */
  public void saveTempDid(Context var1, String var2) {
    if(!TextUtils.isEmpty(var2) && !this.isAllZeros(var2)) {
      var1.getSharedPreferences(prefsName, 0).edit().putString(lastTempDidKey, var2).apply();
      if(getStorageState().equals("mounted")) {
        String var3 = getStorageDir().getAbsolutePath() + File.separator + "welvaren" + File.separator + "bin" + File.separator + (WelvarenSDK.isSenseless()?this.clientId + File.separator + "senseless":this.clientId);
        File var4 = new File(var3);
        if(!var4.exists()) {
          var4.mkdirs();
        }

        FileStore.write(var2, var3 + File.separator + "tempdid");
      }
    }

  }

  /**
   * Preferences are read first. The file is read only when the preference is empty and storage is
   * mounted, using the same path as saveTempDid.
   */
  public String getTempDid(Context var1) {
    String var2 = var1.getSharedPreferences(prefsName, 0).getString(lastTempDidKey, "");
    if(TextUtils.isEmpty(var2) && getStorageState().equals("mounted")) {
      var2 = FileStore.read(getStorageDir().getAbsolutePath() + File.separator + "welvaren" + File.separator + "bin" + File.separator + (WelvarenSDK.isSenseless()?this.clientId + File.separator + "senseless":this.clientId) + File.separator + "tempdid");
    }

    return var2;
  }

  /**
   * Reads back what saveDeviceId wrote, using the same path. The result may be "" when nothing was
   * saved.
   */
  public String getStoredDeviceId(Context var1) {
    String var2 = var1.getSharedPreferences(prefsName, 0).getString(lastDeviceIdKey, "");
    if(TextUtils.isEmpty(var2) && getStorageState().equals("mounted")) {
      var2 = FileStore.read(FileUtils.getStorageRoot(var1, "") + File.separator + "welvaren" + File.separator + "bin" + File.separator + (WelvarenSDK.isSenseless()?this.clientId + File.separator + "senseless":this.clientId) + File.separator + "deviceId");
    }

    return var2;
  }

  /**
   * The yd fields are loaded on demand here, so building a bundle may call into FNInfo through
   * reflection.
   */
  public Bundle toBundle() {
    Bundle var1 = new Bundle();
    var1.putString("did", this.deviceId);
    var1.putString("rid", this.ridValue);
    var1.putString("fnchannel", this.fnChannel);
    var1.putString("fnd", this.fnIdentifier);
    // oaid and imei go out under log-style keys, and imei is sent twice, as rawlog3 and device_id.
    var1.putString("rawlog2", this.oaid);
    var1.putString("rawlog3", this.imei);
    var1.putString("device_id", this.imei);
    var1.putString("appVersion", this.appVersion);
    var1.putString("device", this.deviceModel);
    var1.putString("osVersion", this.osVersion);
    var1.putString("nm", this.deviceName);
    var1.putString("mno", this.operator);
    var1.putString("serverId", this.serverId);
    var1.putString("roleId", this.roleId);
    var1.putString("roleName", this.roleName);
    var1.putString("areaId", this.areaId);
    var1.putString("screen", this.screenSize);
    var1.putString("os", this.osName);
    var1.putString("deviceType", this.deviceType);
    var1.putString("comeFrom", this.comeFrom);
    var1.putString("display", this.display);
    var1.putString("packageType", this.packageType);
    var1.putString("channel_id", this.channelId);
    var1.putString("client_id", this.clientId);
    var1.putString("response_type", this.responseType);
    var1.putString("gameName", this.gameName);
    var1.putString("isBs", this.isBs + "");
    var1.putString("packageName", this.packageName);
    var1.putString("sdk_type", this.sdkType);
    // load is retried on each call until isReady holds, so at most about six reflective attempts
    // happen per YdInfo.
    if(!this.ydInfo.isReady()) {
      this.ydInfo.load();
    }

    var1.putString("yd_cid", this.ydInfo.ydCid);
    var1.putString("yd_aid", this.ydInfo.ydAid);
    var1.putString("yd_oid", this.ydInfo.ydOid);
    var1.putString("yd_ssrc", this.ydInfo.ydSsrc);
    var1.putString("yd_skwid", this.ydInfo.ydSkwid);
    var1.putString("yd_projectId", this.ydInfo.ydProjectId);
    if(com.welvaren.sdk.SdkConfig.getInstance().isMjEnabled()) {
      var1.putString("mj", "1");
    }

    return var1;
  }

  /**
   * Unlike the bundle, these values are encoded, except the yd values, which go in unencoded.
   */
  public void fillRequestParams(RequestParams var1) {
    var1.put("client_id", NetUtils.encodeParam(this.clientId));
    var1.put("did", NetUtils.encodeParam(this.deviceId));
    var1.put("rid", NetUtils.encodeParam(this.ridValue));
    var1.put("fnchannel", NetUtils.encodeParam(this.fnChannel));
    var1.put("fnd", NetUtils.encodeParam(this.fnIdentifier));
    var1.put("rawlog2", NetUtils.encodeParam(this.oaid));
    var1.put("rawlog3", NetUtils.encodeParam(this.imei));
    var1.put("device_id", NetUtils.encodeParam(this.imei));
    var1.put("appVersion", NetUtils.encodeParam(this.appVersion));
    var1.put("sdkVersion", NetUtils.encodeParam(WelvarenSDK.SDK_VERSION));
    var1.put("device", NetUtils.encodeParam(this.deviceModel));
    var1.put("osVersion", NetUtils.encodeParam(this.osVersion));
    var1.put("nm", NetUtils.encodeParam(this.deviceName));
    var1.put("mno", NetUtils.encodeParam(this.operator));
    var1.put("serverId", NetUtils.encodeParam(this.serverId));
    var1.put("roleId", NetUtils.encodeParam(this.roleId));
    var1.put("roleName", NetUtils.encodeParam(this.roleName));
    var1.put("areaId", NetUtils.encodeParam(this.areaId));
    var1.put("screen", NetUtils.encodeParam(this.screenSize));
    var1.put("os", NetUtils.encodeParam(this.osName));
    var1.put("deviceType", NetUtils.encodeParam(this.deviceType));
    var1.put("comeFrom", NetUtils.encodeParam(this.comeFrom));
    var1.put("display", NetUtils.encodeParam(this.display));
    var1.put("packageType", NetUtils.encodeParam(this.packageType));
    var1.put("channel_id", NetUtils.encodeParam(this.channelId));
    var1.put("response_type", NetUtils.encodeParam(this.responseType));
    var1.put("packageName", NetUtils.encodeParam(this.packageName));
    var1.put("gameName", NetUtils.encodeParam(this.gameName));
    var1.put("isBs", NetUtils.encodeParam(this.isBs + ""));
    var1.put("sdk_type", NetUtils.encodeParam(this.sdkType));
    if(!this.ydInfo.isReady()) {
      this.ydInfo.load();
    }

    var1.put("yd_cid", this.ydInfo.ydCid);
    var1.put("yd_aid", this.ydInfo.ydAid);
    var1.put("yd_oid", this.ydInfo.ydOid);
    var1.put("yd_ssrc", this.ydInfo.ydSsrc);
    var1.put("yd_skwid", this.ydInfo.ydSkwid);
    var1.put("yd_projectId", this.ydInfo.ydProjectId);
    if(com.welvaren.sdk.SdkConfig.getInstance().isMjEnabled()) {
      var1.put("mj", "1");
    }

  }

  /**
   * The extra "ic" parameter is what separates this method from fillRequestParams. The mj flag is
   * added before the yd values here.
   */
  public void fillHttpParams(com.welvaren.xutils.http.e var1) {
    var1.b("client_id", NetUtils.encodeParam(this.clientId));
    var1.b("channel_id", NetUtils.encodeParam(this.channelId));
    var1.b("serverId", NetUtils.encodeParam(this.serverId));
    var1.b("roleId", NetUtils.encodeParam(this.roleId));
    var1.b("roleName", NetUtils.encodeParam(this.roleName));
    var1.b("packageType", NetUtils.encodeParam(this.packageType));
    var1.b("sdkVersion", NetUtils.encodeParam(WelvarenSDK.SDK_VERSION));
    var1.b("did", NetUtils.encodeParam(this.deviceId));
    var1.b("rid", NetUtils.encodeParam(this.ridValue));
    var1.b("fnchannel", NetUtils.encodeParam(this.fnChannel));
    var1.b("fnd", NetUtils.encodeParam(this.fnIdentifier));
    var1.b("rawlog2", NetUtils.encodeParam(this.oaid));
    var1.b("rawlog3", NetUtils.encodeParam(this.imei));
    var1.b("device_id", NetUtils.encodeParam(this.imei));
    var1.b("appVersion", NetUtils.encodeParam(this.appVersion));
    var1.b("osVersion", NetUtils.encodeParam(this.osVersion));
    var1.b("nm", NetUtils.encodeParam(this.deviceName));
    var1.b("areaId", NetUtils.encodeParam(this.areaId));
    var1.b("screen", NetUtils.encodeParam(this.screenSize));
    var1.b("os", NetUtils.encodeParam(this.osName));
    var1.b("comeFrom", NetUtils.encodeParam(this.comeFrom));
    var1.b("display", NetUtils.encodeParam(this.display));
    var1.b("response_type", NetUtils.encodeParam(this.responseType));
    var1.b("mno", NetUtils.encodeParam(this.operator));
    var1.b("deviceType", NetUtils.encodeParam(this.deviceType));
    var1.b("device", NetUtils.encodeParam(this.deviceModel));
    // The "ic" value covers the latest accelerometer reading plus the bk and cd codes, for example
    // "x:3|y:-5|z:98|bk:0|cd:0". Before any sensor event it starts with "0".
    String var2 = String.format("%s|bk:%s|cd:%s", new Object[]{sensorData, this.bkCode, this.cdCode});
    var1.b("ic", NetUtils.encodeParam("M" + new String(SdkUtils.digest(var2.getBytes()))));
    var1.b("sdk_type", NetUtils.encodeParam(this.sdkType));
    var1.b("packageName", NetUtils.encodeParam(this.packageName));
    var1.b("gameName", NetUtils.encodeParam(this.gameName));
    var1.b("isBs", NetUtils.encodeParam(this.isBs + ""));
    if(com.welvaren.sdk.SdkConfig.getInstance().isMjEnabled()) {
      var1.b("mj", NetUtils.encodeParam("1"));
    }

    if(!this.ydInfo.isReady()) {
      this.ydInfo.load();
    }

    var1.b("yd_cid", this.ydInfo.ydCid);
    var1.b("yd_aid", this.ydInfo.ydAid);
    var1.b("yd_oid", this.ydInfo.ydOid);
    var1.b("yd_ssrc", this.ydInfo.ydSsrc);
    var1.b("yd_skwid", this.ydInfo.ydSkwid);
    var1.b("yd_projectId", this.ydInfo.ydProjectId);

  }

  /**
   * Same as fillHttpParams except that "did" comes from the argument instead of deviceId.
   */
  public void fillHttpParamsWithDid(com.welvaren.xutils.http.e var1, String var2) {
    var1.b("client_id", NetUtils.encodeParam(this.clientId));
    var1.b("channel_id", NetUtils.encodeParam(this.channelId));
    var1.b("serverId", NetUtils.encodeParam(this.serverId));
    var1.b("roleId", NetUtils.encodeParam(this.roleId));
    var1.b("roleName", NetUtils.encodeParam(this.roleName));
    var1.b("packageType", NetUtils.encodeParam(this.packageType));
    var1.b("sdkVersion", NetUtils.encodeParam(WelvarenSDK.SDK_VERSION));
    var1.b("did", NetUtils.encodeParam(var2));
    var1.b("rid", NetUtils.encodeParam(this.ridValue));
    var1.b("fnchannel", NetUtils.encodeParam(this.fnChannel));
    var1.b("fnd", NetUtils.encodeParam(this.fnIdentifier));
    var1.b("rawlog2", NetUtils.encodeParam(this.oaid));
    var1.b("rawlog3", NetUtils.encodeParam(this.imei));
    var1.b("device_id", NetUtils.encodeParam(this.imei));
    var1.b("appVersion", NetUtils.encodeParam(this.appVersion));
    var1.b("osVersion", NetUtils.encodeParam(this.osVersion));
    var1.b("nm", NetUtils.encodeParam(this.deviceName));
    var1.b("areaId", NetUtils.encodeParam(this.areaId));
    var1.b("screen", NetUtils.encodeParam(this.screenSize));
    var1.b("os", NetUtils.encodeParam(this.osName));
    var1.b("comeFrom", NetUtils.encodeParam(this.comeFrom));
    var1.b("display", NetUtils.encodeParam(this.display));
    var1.b("response_type", NetUtils.encodeParam(this.responseType));
    var1.b("mno", NetUtils.encodeParam(this.operator));
    var1.b("deviceType", NetUtils.encodeParam(this.deviceType));
    var1.b("device", NetUtils.encodeParam(this.deviceModel));
    // Same "ic" construction as in fillHttpParams; keep the two in step if the format changes.
    String var3 = String.format("%s|bk:%s|cd:%s", new Object[]{sensorData, this.bkCode, this.cdCode});
    var1.b("ic", NetUtils.encodeParam("M" + new String(SdkUtils.digest(var3.getBytes()))));
    var1.b("sdk_type", NetUtils.encodeParam(this.sdkType));
    var1.b("packageName", NetUtils.encodeParam(this.packageName));
    var1.b("gameName", NetUtils.encodeParam(this.gameName));
    var1.b("isBs", NetUtils.encodeParam(this.isBs + ""));
    if(com.welvaren.sdk.SdkConfig.getInstance().isMjEnabled()) {
      var1.b("mj", NetUtils.encodeParam("1"));
    }

    if(!this.ydInfo.isReady()) {
      this.ydInfo.load();
    }

    var1.b("yd_cid", this.ydInfo.ydCid);
    var1.b("yd_aid", this.ydInfo.ydAid);
    var1.b("yd_oid", this.ydInfo.ydOid);
    var1.b("yd_ssrc", this.ydInfo.ydSsrc);
    var1.b("yd_skwid", this.ydInfo.ydSkwid);
    var1.b("yd_projectId", this.ydInfo.ydProjectId);
  }

  public void fillMinimalParams(com.welvaren.xutils.http.e var1) {
    var1.b("client_id", NetUtils.encodeParam(this.clientId));
    var1.b("serverId", NetUtils.encodeParam(this.serverId));
  }

  /**
   * The third and fifth arguments are passed to storeRoleInfo but are not stored. Only role id,
   * role name and server id are kept.
   */
  public void saveRoleInfo(String var1, String var2, String var3, String var4, String var5) {
    this.roleId = var1;
    this.roleName = var2;
    this.serverId = var4;
    this.storeRoleInfo(var1, var2, var3, var4, var5);
  }

  private void storeRoleInfo(String var1, String var2, String var3, String var4, String var5) {
    JSONObject var6 = new JSONObject();

    try {
      var6.put("roleId", var1);
      var6.put("roleName", var2);
      var6.put("serverId", var4);
    } catch (Exception var8) {
      var8.printStackTrace();
    }

    // The stored JSON is what loadRoleInfo reads on the next init.
    Ut.setStringParam(this.appContext, prefsName, lastRoleInfoKey, var6.toString());
  }

  private void saveLocalChannelId(Context var1, String var2) {
    SharedPreferences var3 = var1.getSharedPreferences(prefsName, 0);
    var3.edit().putString(localChannelIdKey, var2).commit();
    SdkLog.log("ssjjSdkLog", "setLocalSavedChannelId: " + var2);
  }

  private String getLocalSavedChannelId(Context var1) {
    SharedPreferences var2 = var1.getSharedPreferences(prefsName, 0);
    String var3 = var2.getString(localChannelIdKey, "");
    SdkLog.log("ssjjSdkLog", "getLocalSavedChannelId: " + var3);
    return var3;
  }

  private String getLocalSavedChannelIdRaw(Context var1) {
    SharedPreferences var2 = var1.getSharedPreferences(prefsName, 0);
    String var3 = var2.getString(localChannelIdRawKey, "");
    SdkLog.log("ssjjSdkLog", "getLocalSavedChannelIdRaw: " + var3);
    return var3;
  }

  // Replaces a saved channel id that equals a device id or is all zeros with the raw saved value
  private void restoreChannelId() {
    String var1 = this.getLocalSavedChannelId(this.appContext);
    // An empty saved id is left untouched. Both the stored device id and imei count as device ids
    // here.
    if(!TextUtils.isEmpty(var1) && (TextUtils.equals(var1, this.getStoredDeviceId(this.appContext)) || TextUtils.equals(var1, this.imei) || this.isAllZeros(var1))) {
      String var2 = this.getLocalSavedChannelIdRaw(this.appContext);
      if(TextUtils.isEmpty(var2)) {
        this.saveLocalChannelId(this.appContext, "");
      } else {
        this.saveLocalChannelId(this.appContext, var2);
      }
    }

  }

  /**
   * Bad JSON is logged and ignored, which leaves the defaults in place. Missing keys keep their
   * current values.
   */
  private void loadRoleInfo() {
    String var1 = Ut.getStringParam(this.appContext, prefsName, lastRoleInfoKey, "");
    if(!TextUtils.isEmpty(var1)) {
      try {
        JSONObject var2 = new JSONObject(var1);
        if(var2.has("roleId")) {
          this.roleId = var2.getString("roleId");
        }

        if(var2.has("roleName")) {
          this.roleName = var2.getString("roleName");
        }

        if(var2.has("serverId")) {
          this.serverId = var2.getString("serverId");
        }
      } catch (Exception var3) {
        var3.printStackTrace();
      }
    }

  }

  /**
   * Only a non-empty version is cached. After a failure, "get_failed" is returned and the next
   * call retries the reflection.
   */
  public static String getSdkVersion() {
    String var0;
    if(!TextUtils.isEmpty(sdkVersionCache)) {
      var0 = sdkVersionCache;
    } else {
      // The value stays "get_failed" only if the reflective lookup throws. A null field value is
      // returned as null.
      var0 = "get_failed";

      try {
        Class var1 = Class.forName("com.welvaren.net.Welvaren");
        var0 = (String)var1.getDeclaredField("VERSION").get((Object)null);
        if(!TextUtils.isEmpty(var0)) {
          sdkVersionCache = var0;
        }
      } catch (Exception var3) {
        var3.printStackTrace();
      }
    }

    return var0;
  }

  /**
   * Both values are cached on first use, so a later change in storage state is not seen by this
   * class.
   */
  public static File getStorageDir() {
    if(storageDir == null) {
      storageDir = Environment.getExternalStorageDirectory();
    }

    return storageDir;
  }

  public static String getStorageState() {
    if(TextUtils.isEmpty(storageState)) {
      storageState = Environment.getExternalStorageState();
    }

    return storageState;
  }

  /**
   * Tries the launcher activity label first, then the application label, and returns "" if both
   * fail.
   */
  public static String getAppName(Context var0) {
    String var1 = null;

    try {
      PackageManager var2 = var0.getPackageManager();
      Intent var3 = new Intent("android.intent.action.MAIN");
      var3.setPackage(var0.getPackageName());
      var3.addCategory("android.intent.category.LAUNCHER");
      var1 = var0.getPackageManager().resolveActivity(var3, 0).activityInfo.loadLabel(var2).toString();
      if(!TextUtils.isEmpty(var1)) {
        return var1;
      }
    } catch (Exception var4) {
      var4.printStackTrace();
    }

    try {
      var1 = var0.getPackageManager().getPackageInfo(var0.getPackageName(), 0).applicationInfo.loadLabel(var0.getPackageManager()).toString();
    } catch (Exception var5) {
      var5.printStackTrace();
    }

    if(var1 == null) {
      var1 = "";
    }

    return var1;
  }

  /**
   * Safe to call repeatedly, because the flag is cleared even if unregistering throws.
   */
  public void unregisterBatteryReceiver() {
    if(this.receiverRegistered) {
      try {
        this.appContext.unregisterReceiver(this.batteryReceiver);
      } catch (Exception var2) {
        var2.printStackTrace();
      }

      this.receiverRegistered = false;
    }

  }

  public void stopSensorListener(Context var1) {
    AccelerometerListener.getInstance(var1).unregister();
  }

  public void refreshNetworkInfo(Context var1) {
    this.deviceName = NetUtils.getNetworkType(var1);
    this.operator = SdkUtils.getOperator(var1);
    lastRefreshTime = System.currentTimeMillis();
  }

  /**
   * A missing id becomes thirteen zeros. deviceId and oaid are reloaded too.
   */
  public void refreshDeviceId(Context var1) {
    String var2 = this.readDeviceId(var1);
    this.imei = TextUtils.isEmpty(var2)?"0000000000000":var2;
    this.loadDeviceIds();
  }

  /**
   * sdkType "1" maps to "274"; "0" and every other value map to "1".
   */
  private String computeSdkCode() {
    String var1 = "";
    if(StringUtils.isEmpty(var1)) {
      if("0".equals(WelvarenSDK.getSdkType())) {
        var1 = "1";
      } else if("1".equals(WelvarenSDK.getSdkType())) {
        var1 = "274";
      } else {
        var1 = "1";
      }
    }

    return var1;
  }

  /**
   * ChannelEnv may be absent, in which case rid, fnd and fnchannel keep their previous values.
   */
  private void loadChannelEnv() {
    this.loadDeviceIds();

    try {
      Class var1 = Class.forName("com.ssjj.fnsdk.core.log2.ChannelEnv");
      this.ridValue = this.readStaticString(var1, "rid");
      this.fnIdentifier = this.readStaticString(var1, "fnd");
      this.fnChannel = this.readStaticString(var1, "fnchannel");
      if(!TextUtils.isEmpty(this.fnChannel)) {
        ;
      }
    } catch (Exception var2) {
      ;
    }

  }

  /**
   * Either id falls back to thirteen zeros when FNInfo is absent or returns an empty value.
   */
  private void loadDeviceIds() {
    String var1 = "";
    String var2 = "";
    try {
      Class var3 = Class.forName("com.ssjj.fnsdk.core.FNInfo");
      Method var4 = var3.getMethod("getValue", new Class[]{String.class});
      var2 = (String)var4.invoke((Object)null, new Object[]{"did"});
      var1 = (String)var4.invoke((Object)null, new Object[]{"oaid"});
    } catch (Exception var5) {
      Ut.common_excepiton(var5);
    }

    this.deviceId = StringUtils.isEmpty(var2)?"0000000000000":var2;
    this.oaid = StringUtils.isEmpty(var1)?"0000000000000":var1;
    DevLog.log("did: " + this.deviceId + " oaid: " + this.oaid + " imei:" + this.imei);
  }

  /**
   * Returns "" when the field is missing, inaccessible or not a String.
   */
  private String readStaticString(Class var1, String var2) {
    String var3 = "";

    try {
      Field var4 = var1.getField(var2);
      var3 = (String)var4.get((Object)null);
    } catch (Throwable var5) {
      ;
    }

    return var3;
  }

  /**
   * A value of thirteen zeros counts as no id.
   */
  public boolean hasDeviceId() {
    return !TextUtils.isEmpty(this.deviceId) && !this.isAllZeros(this.deviceId);
  }

  // True when every character is '0'
  private boolean isAllZeros(String var1) {
    boolean var2 = false;
    // An empty string counts as all zeros, and null throws.
    int var3 = var1.length();

    for(int var4 = 0; var4 < var3; ++var4) {
      if(var1.charAt(var4) != 48) {
        return var2;
      }
    }

    var2 = true;
    return var2;
  }

  public void signParams(com.welvaren.xutils.http.e var1) {
    String var2 = String.valueOf(System.currentTimeMillis());
    var1.b("ts", var2);
    // The signature digests clientId, channelId, timestamp and clientKey concatenated in that
    // exact order. Reordering them or changing channelId after init changes the sign.
    var1.b("sign", SdkUtils.digest((new StringBuffer()).append(this.clientId).append(this.channelId).append(var2).append(this.clientKey).toString()));
  }

  /**
   * A process-wide singleton that keeps only the latest reading in DeviceInfo.sensorData. It holds
   * the first Context it was given.
   */
  private static class AccelerometerListener implements SensorEventListener {
    private final String tag = "sensorTest";
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private static DeviceInfo.AccelerometerListener instance = null;
    private Context context = null;
    private final StringBuffer buffer;
    private int valueX;
    private int valueY;
    private int valueZ;

    private AccelerometerListener(Context var1) {
      this.context = var1;
      this.buffer = new StringBuffer();
    }

    public static DeviceInfo.AccelerometerListener getInstance(Context var0) {
      if(instance == null) {
        instance = new DeviceInfo.AccelerometerListener(var0);
      }

      return instance;
    }

    /**
     * Registers only once while sensorManager is set. Type 1 is the accelerometer and rate 3 is
     * the normal delay.
     */
    public void register() {
      if(this.sensorManager == null && this.context != null) {
        this.sensorManager = (SensorManager)this.context.getSystemService("sensor");
        if(this.sensorManager != null) {
          this.accelerometer = this.sensorManager.getDefaultSensor(1);
          if(this.accelerometer != null) {
            this.sensorManager.registerListener(this, this.accelerometer, 3);
          }
        }
      }

    }

    /**
     * Clearing sensorManager lets a later register call subscribe again.
     */
    public void unregister() {
      if(this.sensorManager != null) {
        this.sensorManager.unregisterListener(this);
        this.sensorManager = null;
      }

    }

    @Override
    public void onSensorChanged(SensorEvent var1) {
      if(var1.sensor != null && var1.sensor.getType() == 1) {
        // Each axis is scaled by ten and rounded, so 9.81 becomes 98.
        this.valueX = Math.round(var1.values[0] * 10.0F);
        this.valueY = Math.round(var1.values[1] * 10.0F);
        this.valueZ = Math.round(var1.values[2] * 10.0F);
        // The buffer is reused for each event, so it is cleared before the new reading is written.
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
    public void onAccuracyChanged(Sensor var1, int var2) {
    }
  }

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
     * Any exception marks loading as failed for good. Every call, failed or not, raises the count
     * used by isReady.
     */
    public void load() {
      try {
        Class var1 = Class.forName("com.ssjj.fnsdk.core.FNInfo");
        Method var2 = var1.getMethod("getValue", new Class[]{String.class});
        this.ydCid = (String)var2.invoke((Object)null, new Object[]{"cid"});
        this.ydAid = (String)var2.invoke((Object)null, new Object[]{"aid"});
        this.ydOid = (String)var2.invoke((Object)null, new Object[]{"oid"});
        this.ydSsrc = (String)var2.invoke((Object)null, new Object[]{"ssrc"});
        this.ydSkwid = (String)var2.invoke((Object)null, new Object[]{"skwid"});
        this.ydProjectId = (String)var2.invoke((Object)null, new Object[]{"projectId"});
      } catch (Exception var3) {
        this.loadFailed = true;
      }

      DevLog.log("Load cnt=" + this.loadCount);
      ++this.loadCount;
    }
  }
}
