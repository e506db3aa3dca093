/*
 * Sends the change through the model with the employToken from DriverApp's driver info and
 * subscribes with MySubscriber. The subscription goes into the view's CompositeSubscription. On
 * success it shows a toast, sends a broadcast and closes the view.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.changePsw;

import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.DriverApp;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp.NoErrSubscriberListener;

import dt.ToastUtil;

public class ChangePswPresenterImpl implements ChangePswContract.ChangePswPresenter {

    private Context context;
    private ChangePswContract.ChangePswView view;
    private ChangePswContract.ChangePswModel model;

    public ChangePswPresenterImpl(ChangePswContract.ChangePswView view, Context context) {
        this.context = context;
        this.view = view;
        model = new ChangePswModelImpl(context);
    }

    @Override
    public void changePassword(String oldPsw, String newPsw) {
        // The token is read when this is called, so a null driver info throws NullPointerException
        // before any request is built.
        view.getSubscriptions().add(model.changePassword(
                DriverApp.getInstance().getDriverInfo().employToken, oldPsw, newPsw)
                .subscribe(new MySubscriber(context, true, true,
                        new NoErrSubscriberListener<Object>() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtil.showMessage(context, context.getResources().getString(R.string.change_psw_success));
                                Intent intent = new Intent();
                                // An implicit broadcast that carries only this action and no
                                // extras; any receiver registered for the action is notified.
                                intent.setAction("com.taltanix.daijia.driver.huangjinchuxingdaijia.location.TOKEN_OUT_DATE");
                                context.sendBroadcast(intent);
                                // closeView runs last, after the toast and broadcast have used the
                                // context that was captured at construction.
                                view.closeView();
                            }
                        })));
    }
}
