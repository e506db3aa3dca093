/*
 * Read-only holder for a name and an employToken, with no setters or constructor, so values arrive
 * only by reflective filling or stay null.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.http;

public class Data {

    private String name;
    private String employToken;

    public String getName() {
        return name;
    }

    public String getEmployToken() {
        return employToken;
    }

    @Override
    public String toString() {
        // A null field prints as null inside the quotes.
        return "Data{" +
            "name='" + name + '\'' +
            ", employToken='" + employToken + '\'' +
            '}';
    }
}
