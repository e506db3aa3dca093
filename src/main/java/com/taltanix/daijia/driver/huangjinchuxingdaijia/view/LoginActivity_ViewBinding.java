/*
 * Wires the bound views and clicks of LoginActivity by view id. The constructor looks up each
 * required view, assigns it to the activity field and attaches debounced click listeners that call
 * userLogin, userAgreement, userForget and register. References to the clicked views are kept so
 * that unbind can null the activity fields and detach those listeners once.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Views that carry click listeners are held here because unbind must detach them after the
   * target fields are nulled.
   */
  private View viewLoginButton;

  private View viewTextAgreement;

  private View viewLoginForget;

  private View viewLoginRegister;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no source given, the window decor view is searched, which covers the whole layout set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type makes this lookup throw; the quoted text names the field in
    // that error.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.login_et_account, "field 'et_account'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'et_password'", EditText.class);
    // The login button is looked up once and used both as the btn_login field and as the click
    // source for userLogin.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'btn_login' and method 'userLogin'");
    target.btn_login = Utils.castView(view, R.id.login_button, "field 'btn_login'", Button.class);
    viewLoginButton = view;
    // DebouncingOnClickListener ignores a second tap that comes before the first click is handled,
    // so userLogin is not called twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userLogin();
      }
    });
    target.agreeCheck = Utils.findRequiredViewAsType(source, R.id.checkbox_agreement, "field 'agreeCheck'", CheckBox.class);
    target.rememberPsw = Utils.findRequiredViewAsType(source, R.id.checkbox_remember, "field 'rememberPsw'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.text_agreement, "method 'userAgreement'");
    viewTextAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget, "method 'userForget'");
    viewLoginForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userForget();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "method 'register'");
    viewLoginRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.scrollView = null;
    target.et_account = null;
    target.et_password = null;
    target.btn_login = null;
    target.agreeCheck = null;
    target.rememberPsw = null;

    // Detaching the listeners drops the anonymous classes that hold the final target, so they no
    // longer keep the activity alive through its views.
    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewTextAgreement.setOnClickListener(null);
    viewTextAgreement = null;
    viewLoginForget.setOnClickListener(null);
    viewLoginForget = null;
    viewLoginRegister.setOnClickListener(null);
    viewLoginRegister = null;
  }
}
