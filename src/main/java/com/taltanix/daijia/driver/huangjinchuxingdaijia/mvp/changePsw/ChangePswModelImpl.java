package com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.changePsw;

import android.content.Context;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp.HttpResultFunc;

import dj.ApiClient;
import hf.d_2;

public class ChangePswModelImpl implements ChangePswContract.ChangePswModel {

    private Context context;

    public ChangePswModelImpl(Context context) {
        this.context = context;
    }

    @Override
    public d_2<Object> changePassword(String token, String oldPsw, String newPsw) {
        // HttpResultFunc receives the raw server response before the remaining chained steps; it
        // is given this model's context.
        return ApiClient.getInstance().service.changePassword(token, oldPsw, newPsw)
                .r(new HttpResultFunc(context))
                .d(hu.c_2.e())
                .a(hh.a_2.a());
    }
}
