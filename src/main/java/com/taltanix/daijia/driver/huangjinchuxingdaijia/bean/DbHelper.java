package com.taltanix.daijia.driver.huangjinchuxingdaijia.bean;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.DriverApp;

/**
 * The app's database: the orders in progress and the driver's settings.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper() {
        super(DriverApp.getInstance(), "driver.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE dynamic_order (id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE setting_info (id INTEGER PRIMARY KEY, double_factor INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
