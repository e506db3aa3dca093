/*
 * A modal progress dialog; the private constructor forces callers through showDialog, which shows
 * the dialog before returning it.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * A spinner under the message.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog showDialog(Context context, String message, boolean cancelOnTouchOutside, boolean cancelable,
                                           DialogInterface.OnCancelListener listener) {
        LoadingDialog dialog = new LoadingDialog(context);
        // The message goes into the title; the content is just a ProgressBar.
        dialog.setTitle(message);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setCancelable(cancelable);
        // The listener runs only on cancel (back key, or an outside touch if allowed), never on
        // dismiss, so MySubscriber's own dismiss does not unsubscribe.
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }
}
