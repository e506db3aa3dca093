/*
 * Builds the password-change request through ApiClient and maps each response through
 * HttpResultFunc with the stored context. The call runs on the IO scheduler and delivers results
 * on the Android main thread.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.changePsw;

import android.content.Context;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp.HttpResultFunc;

import dj.ApiClient;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePswModelImpl implements ChangePswContract.ChangePswModel {

    private Context context;

    public ChangePswModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Object> changePassword(String token, String oldPsw, String newPsw) {
        // Nothing is sent until someone subscribes; the presenter does that.
        return ApiClient.getInstance().service.changePassword(token, oldPsw, newPsw)
                .map(new HttpResultFunc(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
