/*
 * The success callback MySubscriber forwards to; errors never reach it.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp;

public interface NoErrSubscriberListener<T> {
    void onNext(T t);
}
