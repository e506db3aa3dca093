/*
 * Unwraps the server's NormalBody envelope as an Rx map step.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp;

import android.content.Context;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.http.NormalBody;

import rx.functions.Func1;

/**
 * Hands on the answer's data when its code is 0; any other code becomes an error with the
 * server's message.
 */
public class HttpResultFunc implements Func1<NormalBody, Object> {
    public HttpResultFunc(Context context) {
    }

    @Override
    public Object call(NormalBody body) {
        // Example: code 0 returns data; code 1 with message "x" throws RuntimeException("x"),
        // which Rx sends to the subscriber's onError.
        if (body.code != 0) {
            throw new RuntimeException(body.message);
        }
        return body.data;
    }
}
