package com.taltanix.daijia.driver.huangjinchuxingdaijia.bean;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * An order in progress, kept in the app's database.
 */
public class DynamicOrder {
    public long id;

    public static List<DynamicOrder> findAll() {
        List<DynamicOrder> orders = new ArrayList<>();
        try (DbHelper helper = new DbHelper();
             Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT id FROM dynamic_order", null)) {
            while (cursor.moveToNext()) {
                DynamicOrder order = new DynamicOrder();
                order.id = cursor.getLong(0);
                orders.add(order);
            }
        }
        return orders;
    }
}
