package com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp;

/**
 * Gets the result only; MySubscriber deals with errors.
 */
public interface NoErrSubscriberListener<T> {
    void onNext(T t);
}
