/*
 * Screen where an applicant enters a name and phone number. submit checks both fields and then
 * posts them with coordinates from the starting intent. The request runs on an IO thread and its
 * result comes back on the main thread. A cancelable loading dialog is shown meanwhile, and on
 * success the screen toasts and closes.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.BaseActivity;

import dj.ApiClient;
import dt.ToastUtil;
import dt.StringUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Applies to drive: name and phone are sent with the "lat" and "lng" extras.
 */
public class RegisterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        findViewById(R.id.register_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = ((EditText) findViewById(R.id.register_name)).getText().toString();
        String phone = ((EditText) findViewById(R.id.register_phone)).getText().toString();
        // The else-if chain reports only the first empty field, name before phone.
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showMessage(this, getString(R.string.register_name));
        } else if (StringUtils.isEmpty(phone)) {
            ToastUtil.showMessage(this, getString(R.string.register_phone));
        } else {
            // The subscription is kept in the subscriptions field from BaseActivity. Without the
            // lat or lng extra, 0 is sent for that value.
            subscriptions.add(ApiClient.getInstance().service
                    .register(name, phone, getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0))
                    .map(new HttpResultFunc(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MySubscriber<Object>(this, true, true, new NoErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            // Reached only when HttpResultFunc saw code 0; any other code goes to
                            // MySubscriber.onError, which toasts the server's message and leaves
                            // this screen open.
                            ToastUtil.showMessage(RegisterActivity.this, getString(R.string.register_success));
                            finish();
                        }
                    })));
        }
    }
}
