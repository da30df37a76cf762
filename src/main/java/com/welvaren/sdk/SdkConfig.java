/*
 * A lazily built, process-wide singleton holding one flag that starts false. getInstance is
 * synchronized so racing first calls share one object.
 */
package com.welvaren.sdk;

public class SdkConfig {

  private static SdkConfig instance;
  private boolean mjEnabled = false;

  public static synchronized SdkConfig getInstance() {
    if(instance == null) {
      instance = new SdkConfig();
    }

    return instance;
  }

  public boolean isMjEnabled() {
    return this.mjEnabled;
  }

  public void setMjEnabled(boolean mjEnabled) {
    this.mjEnabled = mjEnabled;
  }
}
