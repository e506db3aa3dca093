/*
 * The driver's name and token as DriverApp reads them from preferences.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.bean;

public class DriverInfo {
    public String name;
    public String employToken;
}
