/*
 * Response envelope: a numeric code, a message, and an unparsed JSON payload that callers decode
 * themselves.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.http;

import com.google.gson.JsonElement;

public class NormalBody {

    public int code;
    public String message;
    public JsonElement data;
}
