/*
 * Rx subscriber shared by the app's requests. It ties a LoadingDialog to the subscription and
 * passes each item to a NoErrSubscriberListener, so callers handle success only.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp;

import android.content.Context;
import android.content.DialogInterface;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.widget.LoadingDialog;

import dt.ToastUtil;
import dt.StringUtils;
import rx.Subscriber;

/**
 * Shows a loading dialog while the request runs (cancelling it ends the request), hands the
 * result to the listener and shows an error's message.
 */
public class MySubscriber<T> extends Subscriber<T> {
    private Context context;
    private boolean showLoading;
    private boolean cancelable;
    private NoErrSubscriberListener<T> listener;
    private LoadingDialog loadingDialog;

    public MySubscriber(Context context, boolean showLoading, boolean cancelable, NoErrSubscriberListener<T> listener) {
        this.context = context;
        this.showLoading = showLoading;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // Rx calls onStart on the thread that subscribes, before any item arrives; the callers
        // shown subscribe from the main thread.
        if (showLoading) {
            loadingDialog = LoadingDialog.showDialog(context, StringUtils.getString(context, R.string.wait), false, cancelable,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the dialog unsubscribes, so no further callbacks reach
                            // this subscriber for that request.
                            unsubscribe();
                        }
                    });
        }
    }

    @Override
    public void onNext(T t) {
        listener.onNext(t);
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // For server errors, this is the message HttpResultFunc threw.
        ToastUtil.showMessage(context, e.getMessage());
    }

    private void dismiss() {
        // Covers both cases: no dialog at all (showLoading false) and a dialog already gone
        // through cancel.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
