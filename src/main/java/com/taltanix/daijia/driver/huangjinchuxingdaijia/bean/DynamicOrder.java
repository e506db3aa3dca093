/*
 * Builds one order per id in the "dynamicOrders" string set; only the id field is filled.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.bean;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An order in progress; the ids of those stored are the "dynamicOrders" preference.
 */
public class DynamicOrder {
    public String id;

    public static List<DynamicOrder> findAll() {
        List<DynamicOrder> orders = new ArrayList<>();
        // With no stored set, the empty default gives an empty list; list order follows the set's
        // iteration order, which is not sorted.
        for (String id : AppConfig.getInstance().getPreferences().getStringSet("dynamicOrders", Collections.<String>emptySet())) {
            DynamicOrder order = new DynamicOrder();
            order.id = id;
            orders.add(order);
        }
        return orders;
    }
}
