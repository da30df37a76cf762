/*
 * Robolectric tests of what DeviceInfo.getInstance gathers and how the instance feeds requests.
 * They cover device facts, channel ids from the manifest and saved preferences, ids stored in
 * preferences and files, role info across launches, encoded and signed parameters, sensor and
 * battery input to the "ic" code, and channel SDK values. setUp resets the SDK's statics so each
 * test starts as a first launch, while relaunch clears only the singleton so preferences and files
 * carry over. Most tests prepare shadows before the first getInstance, because the instance reads
 * its facts when it is built.
 */
package com.welvaren.sdk.base.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ssjj.fnsdk.core.FNInfo;
import com.ssjj.fnsdk.core.log2.ChannelEnv;
import com.welvaren.net.Welvaren;
import com.welvaren.sdk.RequestParams;
import com.welvaren.sdk.SdkConfig;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.util.DevLog;
import com.welvaren.sdk.base.util.FileUtils;
import com.welvaren.xutils.http.e;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

  /**
   * These are the channel SDK keys the tests set. setUp clears each one to null so values from
   * channelSdkValuesReachTheRequests don't reach later tests.
   */
  private static final String[] FN_KEYS = {"did", "oaid", "cid", "aid", "oid", "ssrc", "skwid", "projectId"};
  private Application app;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // Robolectric keeps one sandbox for all tests, so the SDK's statics start over here
    setStatic(DeviceInfo.class, "instance", null);
    setStatic(DeviceInfo.class, "storageDir", null);
    setStatic(DeviceInfo.class, "storageState", null);
    setStatic(DeviceInfo.class, "sdkVersionCache", null);
    // Zero makes the next getInstance treat its network facts as stale, which
    // networkIsRefreshedOnRequestOrAfterSixSeconds uses.
    setStatic(DeviceInfo.class, "lastRefreshTime", 0L);
    // The nested class is reached by its binary name with "$", because the test can't name it in
    // source.
    setStatic(Class.forName("com.welvaren.sdk.base.info.DeviceInfo$AccelerometerListener"), "instance", null);
    DeviceInfo.sensorData = "0";
    DevLog.useMockDeviceId = false;
    SdkConfig.getInstance().setMjEnabled(false);
    // This keeps the default type and senseless flag but fixes the client id and key that the path
    // and sign checks below rely on.
    WelvarenSDK.init("10001", "secret", "0", false);
    for(String key : FN_KEYS) {
      FNInfo.setValue(key, null);
    }
    ChannelEnv.rid = "";
    ChannelEnv.fnd = "";
    ChannelEnv.fnchannel = "";
  }

  /**
   * field.set(null, ...) works only because the fields are static; a primitive long field takes
   * the boxed 0L.
   */
  private static void setStatic(Class<?> type, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }

  // A new launch: the singleton is built again over the same preferences and files
  private DeviceInfo relaunch() throws Exception {
    setStatic(DeviceInfo.class, "instance", null);
    return DeviceInfo.getInstance(app);
  }

  private void setManifestChannel(String channelId) {
    Bundle metaData = new Bundle();
    metaData.putString("com.welvaren.channelId", channelId);
    metaData.putString("com.welvaren.packageType", "apk");
    // The shadow's PackageInfo is edited in place, so later package lookups see the new meta-data
    // without reinstalling.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
  }

  private void setPhone(String imei) {
    shadowOf((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
  }

  private void setNetwork(int type, int subtype) {
    shadowOf((ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
  }

  private static String md5(String text) throws Exception {
    byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
    // The %032x format restores the leading zeros that BigInteger drops, giving the same
    // lower-case hex as SdkUtils.digest.
    return String.format("%032x", new BigInteger(1, hash));
  }

  @Test
  public void getInstanceGathersDeviceFacts() throws Exception {
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.3.1";
    setPhone("861234567890123");
    shadowOf((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("CMCC");
    setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
    ShadowBuild.setModel("Pixel 9");
    WelvarenSDK.init("10001", "secret", "1", false);

    DeviceInfo info = DeviceInfo.getInstance(app);

    android.util.DisplayMetrics metrics = app.getResources().getDisplayMetrics();
    // The screen size is the display's width and height in pixels joined by "*".
    assertEquals(metrics.widthPixels + "*" + metrics.heightPixels, info.screenSize);
    assertEquals("2.3.1", info.appVersion);
    // deviceName holds the network label from NetUtils, so an LTE connection gives "4g".
    assertEquals("4g", info.deviceName);
    assertEquals("CMCC", info.operator);
    assertEquals("861234567890123", info.imei);
    assertEquals("Pixel 9", info.deviceModel);
    assertEquals(Build.VERSION.RELEASE, info.osVersion);
    assertEquals(app.getPackageName(), info.packageName);
    assertEquals(DeviceInfo.getAppName(app), info.gameName);
    assertEquals("274", info.sdkCode);
    assertEquals("0", info.bkCode);
    assertFalse(info.isBs);
    // No channel SDK values: both ids stay zeros and count as missing
    assertEquals("0000000000000", info.deviceId);
    assertEquals("0000000000000", info.oaid);
    assertFalse(info.hasDeviceId());

    // A later init changes clientId and clientKey on the same singleton, so even the earlier
    // reference sees "other".
    WelvarenSDK.init("20002", "other", "1", false);
    assertEquals("20002", DeviceInfo.getInstance(app).clientId);
    assertEquals("other", info.clientKey);
  }

  @Test
  public void imeiIsZerosWhenThePhoneStateCannotBeRead() {
    setPhone("861234567890123");
    // Without the phone-state permission, imei falls back to thirteen zeros rather than null.
    shadowOf((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);

    assertEquals("0000000000000", DeviceInfo.getInstance(app).imei);
  }

  @Test
  public void manifestChannelIsSavedAndASavedChannelWinsLater() throws Exception {
    setManifestChannel("channel_123");
    DeviceInfo info = DeviceInfo.getInstance(app);
    // The expected values drop the "channel_" prefix, so channel_123 gives "123".
    assertEquals("123", info.channelId);
    assertEquals("123", info.channelNumber);
    assertEquals("apk", info.packageType);

    // After a relaunch, channelId keeps the first saved value while channelNumber follows the
    // current manifest.
    setManifestChannel("channel_456");
    info = relaunch();
    assertEquals("123", info.channelId);
    assertEquals("456", info.channelNumber);
  }

  @Test
  public void savedChannelEqualToTheImeiIsCleared() {
    setPhone("861234567890123");
    // A saved channel equal to the IMEI is replaced by the manifest value, and that value is saved
    // back with its prefix.
    app.getSharedPreferences("welvaren_infos", 0).edit().putString("ssjjsylocalchannelid", "861234567890123").commit();
    setManifestChannel("channel_77");

    assertEquals("77", DeviceInfo.getInstance(app).channelId);
    assertEquals("channel_77", app.getSharedPreferences("welvaren_infos", 0).getString("ssjjsylocalchannelid", null));
  }

  @Test
  public void idsAreKeptInPreferencesAndFilesWhenStorageIsMounted() {
    // Only while external storage is "mounted" are ids also written to files under
    // welvaren/bin/<clientId>.
    ShadowEnvironment.setExternalStorageState("mounted");
    DeviceInfo info = DeviceInfo.getInstance(app);
    info.saveDeviceId(app, "abc123");
    // Saving "0000" leaves abc123 in the file, as the last assertion shows.
    info.saveDeviceId(app, "0000");
    WelvarenSDK.init("10001", "secret", "0", true);
    info.saveTempDid(app, "temp9");
    // With the preferences cleared, the reads below can only come from the files.
    app.getSharedPreferences("welvaren_infos", 0).edit().clear().commit();

    String bin = File.separator + "welvaren" + File.separator + "bin" + File.separator + "10001";
    // The device id goes under getStorageRoot(app, ""), while the temp did goes under
    // getStorageDir in a senseless subfolder.
    assertTrue(new File(FileUtils.getStorageRoot(app, "") + bin + File.separator + "deviceId").exists());
    assertTrue(new File(DeviceInfo.getStorageDir() + bin + File.separator + "senseless" + File.separator + "tempdid").exists());
    // senseless mode reads its own folder, so the device id saved outside it is not seen
    assertEquals("", info.getStoredDeviceId(app));
    assertEquals("temp9", info.getTempDid(app));
    WelvarenSDK.init("10001", "secret", "0", false);
    assertEquals("abc123", info.getStoredDeviceId(app));
  }

  @Test
  public void idsStayInPreferencesOnlyWhenStorageIsRemoved() {
    DeviceInfo info = DeviceInfo.getInstance(app);
    info.saveDeviceId(app, "abc123");
    // An empty id doesn't overwrite the saved one.
    info.saveDeviceId(app, "");

    // Robolectric reports external storage as "removed" unless a test sets it, so no welvaren
    // folder is made.
    assertEquals("removed", DeviceInfo.getStorageState());
    assertEquals("abc123", info.getStoredDeviceId(app));
    assertFalse(new File(FileUtils.getStorageRoot(app, "") + File.separator + "welvaren").exists());
  }

  @Test
  public void mockDeviceIdReplacesTheImeiOnRefresh() {
    setPhone("861234567890123");
    DeviceInfo info = DeviceInfo.getInstance(app);
    DevLog.useMockDeviceId = true;
    // Once useMockDeviceId is set, readDeviceId answers DevLog's fifteen-digit mock, and
    // refreshDeviceId copies it into imei.
    String mock = info.readDeviceId(app);

    info.refreshDeviceId(app);

    assertTrue(mock.matches("[0-9]{15}"));
    assertEquals(mock, info.readDeviceId(app));
    assertEquals(mock, info.imei);
  }

  @Test
  public void roleInfoIsRestoredOnTheNextLaunch() throws Exception {
    // The third and fifth arguments aren't restored after a relaunch, so they are passed as
    // "ignored".
    DeviceInfo.getInstance(app).saveRoleInfo("r42", "Hero", "ignored", "s7", "ignored");

    DeviceInfo info = relaunch();

    assertEquals("r42", info.roleId);
    assertEquals("Hero", info.roleName);
    assertEquals("s7", info.serverId);
  }

  @Test
  public void requestsCarryTheFactsEncodedAndSigned() throws Exception {
    setManifestChannel("channel_9");
    SdkConfig.getInstance().setMjEnabled(true);
    DeviceInfo info = DeviceInfo.getInstance(app);
    // The role name mixes CJK characters and a space to exercise URL encoding.
    info.saveRoleInfo("r1", "勇者 One", "", "s2", "");

    Bundle bundle = info.toBundle();
    // The Bundle keeps raw values, while fillRequestParams URL-encodes them.
    assertEquals("勇者 One", bundle.getString("roleName"));
    assertEquals("10001", bundle.getString("client_id"));
    assertEquals("1", bundle.getString("mj"));

    RequestParams params = new RequestParams();
    info.fillRequestParams(params);
    assertEquals("%E5%8B%87%E8%80%85+One", params.get("roleName"));
    assertEquals(WelvarenSDK.SDK_VERSION, params.get("sdkVersion"));
    assertEquals("9", params.get("channel_id"));
    assertEquals("1", params.get("mj"));

    e minimal = new e();
    info.fillMinimalParams(minimal);
    // The keySet of the LinkedHashMap proves that only client_id and serverId are added, in that
    // order.
    assertEquals("[client_id, serverId]", minimal.keySet().toString());
    assertEquals("s2", minimal.get("serverId"));

    e signed = new e();
    info.signParams(signed);
    // sign is the MD5 of the client id, channel id, timestamp and client key joined, here "10001"
    // + "9" + ts + "secret".
    assertEquals(md5("10001" + "9" + signed.get("ts") + "secret"), signed.get("sign"));
  }

  @Test
  public void appNamePrefersTheLauncherLabel() {
    String applicationLabel = DeviceInfo.getAppName(app);
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    ResolveInfo resolveInfo = new ResolveInfo();
    resolveInfo.activityInfo = new ActivityInfo();
    resolveInfo.activityInfo.packageName = app.getPackageName();
    resolveInfo.activityInfo.nonLocalizedLabel = "Dragon Quest";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, resolveInfo);

    // With no launcher activity registered, the name came from the application label.
    assertEquals(app.getApplicationInfo().loadLabel(app.getPackageManager()).toString(), applicationLabel);
    // Once a launcher activity resolves, its label takes precedence.
    assertEquals("Dragon Quest", DeviceInfo.getAppName(app));
  }

  @Test
  public void networkIsRefreshedOnRequestOrAfterSixSeconds() throws Exception {
    setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
    DeviceInfo info = DeviceInfo.getInstance(app);
    assertEquals("3g", info.deviceName);

    setNetwork(ConnectivityManager.TYPE_WIFI, 0);
    // A second getInstance inside the refresh window keeps the cached "3g" even though Wi-Fi is
    // now active.
    assertEquals("3g", DeviceInfo.getInstance(app).deviceName);
    info.refreshNetworkInfo(app);
    assertEquals("wifi", info.deviceName);

    shadowOf((ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    // Resetting the timestamp makes getInstance read again, and with no active network the label
    // becomes "".
    setStatic(DeviceInfo.class, "lastRefreshTime", 0L);
    assertEquals("", DeviceInfo.getInstance(app).deviceName);
  }

  @Test
  public void accelerometerReadingFeedsTheIntegrityCode() throws Exception {
    SensorManager sensorManager = (SensorManager)app.getSystemService(Context.SENSOR_SERVICE);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowOf(sensorManager).addSensor(accelerometer);
    DeviceInfo info = DeviceInfo.getInstance(app);

    shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0.3F, -0.5F, 9.81F}).build());
    e params = new e();
    info.fillHttpParams(params);
    e withDid = new e();
    info.fillHttpParamsWithDid(withDid, "given-did");

    // Each axis is multiplied by ten and truncated toward zero: 0.3 gives 3, -0.5 gives -5 and
    // 9.81 gives 98.
    assertEquals("x:3|y:-5|z:98", DeviceInfo.sensorData);
    // ic is "M" plus the MD5 of sensorData followed by "|bk:" bkCode and "|cd:" cdCode.
    assertEquals("M" + md5("x:3|y:-5|z:98|bk:0|cd:0"), params.get("ic"));
    assertEquals(params.get("ic"), withDid.get("ic"));
    assertEquals("given-did", withDid.get("did"));
    // With no channel SDK value, did falls back to thirteen zeros.
    assertEquals("0000000000000", params.get("did"));

    info.stopSensorListener(app);
    shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1F, 1F, 1F}).build());
    // After stopSensorListener, a new event leaves the earlier reading in place.
    assertEquals("x:3|y:-5|z:98", DeviceInfo.sensorData);
  }

  @Test
  public void batteryBroadcastsSetTheChargingCodeUntilUnregistered() throws Exception {
    DeviceInfo info = DeviceInfo.getInstance(app);
    app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
    // Broadcasts are delivered on the main looper, so idle() runs onReceive before the checks; a
    // USB plug makes cdCode "1".
    shadowOf(Looper.getMainLooper()).idle();
    e params = new e();
    info.fillHttpParams(params);

    assertEquals("1", info.cdCode);
    // With no sensor reading, sensorData is still "0", so the hashed text is "0|bk:0|cd:1".
    assertEquals("M" + md5("0|bk:0|cd:1"), params.get("ic"));

    info.unregisterBatteryReceiver();
    app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
    shadowOf(Looper.getMainLooper()).idle();
    // Once the receiver is unregistered, the unplugged broadcast leaves cdCode at "1".
    assertEquals("1", info.cdCode);
  }

  @Test
  public void testKeysAndBlueStacksAreFlagged() {
    // Build.TAGS is what SdkUtils.getBkCode reads.
    ShadowBuild.setTags("test-keys");
    PackageInfo blueStacks = new PackageInfo();
    blueStacks.packageName = "com.bluestacks.home";
    // Installing one of BsChecker's packages is enough to set isBs.
    shadowOf(app.getPackageManager()).installPackage(blueStacks);

    DeviceInfo info = DeviceInfo.getInstance(app);

    assertEquals("1", info.bkCode);
    assertTrue(info.isBs);
    // The Bundle carries isBs as the text "true".
    assertEquals("true", info.toBundle().getString("isBs"));
  }

  @Test
  public void sdkVersionComesFromTheNetModule() {
    assertEquals(Welvaren.VERSION, DeviceInfo.getSdkVersion());
  }

  @Test
  public void channelSdkValuesReachTheRequests() {
    for(String key : FN_KEYS) {
      FNInfo.setValue(key, key + "-v");
    }
    ChannelEnv.rid = "r-1";
    ChannelEnv.fnd = "fnd-1";
    ChannelEnv.fnchannel = "fc-1";

    DeviceInfo info = DeviceInfo.getInstance(app);
    Bundle bundle = info.toBundle();
    RequestParams params = new RequestParams();
    info.fillRequestParams(params);

    assertTrue(info.hasDeviceId());
    assertEquals("did-v", bundle.getString("did"));
    // oaid appears in the Bundle under "rawlog2", and cid, projectId and ssrc get a "yd_" prefix.
    assertEquals("oaid-v", bundle.getString("rawlog2"));
    assertEquals("r-1", bundle.getString("rid"));
    assertEquals("fnd-1", bundle.getString("fnd"));
    assertEquals("fc-1", params.get("fnchannel"));
    assertEquals("cid-v", bundle.getString("yd_cid"));
    assertEquals("projectId-v", bundle.getString("yd_projectId"));
    assertEquals("ssrc-v", params.get("yd_ssrc"));

    FNInfo.setValue("did", "did-2");
    // refreshDeviceId reads "did" again from the channel SDK, so the new value replaces the old
    // one.
    info.refreshDeviceId(app);
    assertEquals("did-2", info.deviceId);
  }
}
