/*
 * Connects ChangePswActivity's three password fields and its confirm button to views found under a
 * source view, and clears them in unbind. The one-argument constructor uses the window's decor
 * view as the source, so it must run after the layout is set. A required view that is missing
 * makes the lookup throw.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.changePsw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;

public class ChangePswActivity_ViewBinding implements Unbinder {
    private ChangePswActivity target;

    private View changeConfirmView;

    @UiThread
    public ChangePswActivity_ViewBinding(ChangePswActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangePswActivity_ViewBinding(final ChangePswActivity target, View source) {
        this.target = target;

        View view;
        target.et_oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'et_oldPassword'", EditText.class);
        target.et_newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'et_newPassword'", EditText.class);
        target.et_confirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'et_confirmPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.change_confirm, "method 'confirm'");
        changeConfirmView = view;
        // The debouncing listener drops rapid repeat taps, so one burst of taps sends confirm
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePswActivity target = this.target;
        // A second unbind throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding no longer references the activity, even though its fields
        // are nulled below.
        this.target = null;

        target.et_oldPassword = null;
        target.et_newPassword = null;
        target.et_confirmPassword = null;

        // Removing the listener stops the button holding the activity through the anonymous class.
        changeConfirmView.setOnClickListener(null);
        changeConfirmView = null;
    }
}
