/*
 * Reads the stored settings into a new object on every call.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.bean;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.AppConfig;

/**
 * The driver's settings, kept in preferences; the defaults stand while none are stored.
 */
public class SettingInfo {
    public boolean doubleFactor;

    public static SettingInfo findOne() {
        SettingInfo info = new SettingInfo();
        // With no stored value, double-factor login stays off.
        info.doubleFactor = AppConfig.getInstance().getPreferences().getBoolean("doubleFactor", false);
        return info;
    }
}
