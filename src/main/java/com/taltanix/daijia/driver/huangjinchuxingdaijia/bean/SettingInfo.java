package com.taltanix.daijia.driver.huangjinchuxingdaijia.bean;

import android.database.Cursor;

/**
 * The driver's settings; the defaults stand while none are stored.
 */
public class SettingInfo {
    public boolean doubleFactor;

    public static SettingInfo findOne() {
        SettingInfo info = new SettingInfo();
        try (DbHelper helper = new DbHelper();
             Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT double_factor FROM setting_info LIMIT 1", null)) {
            if (cursor.moveToFirst()) {
                info.doubleFactor = cursor.getInt(0) != 0;
            }
        }
        return info;
    }
}
