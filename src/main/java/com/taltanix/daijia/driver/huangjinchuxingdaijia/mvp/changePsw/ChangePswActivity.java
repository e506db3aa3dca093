/*
 * Screen for changing the password. Tapping confirm checks that the old, new and confirm fields
 * are filled and that new equals confirm, and shows a toast for the first check that fails. If
 * every check passes, it hands the old and confirm values to ChangePswPresenterImpl. The presenter
 * adds its request to getSubscriptions and calls closeView on success.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.changePsw;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.BaseActivity;

import dt.ToastUtil;
import dt.StringUtils;
import rx.subscriptions.CompositeSubscription;

public class ChangePswActivity extends BaseActivity implements ChangePswContract.ChangePswView {

    @BindView(R.id.old_password)
    EditText et_oldPassword;
    @BindView(R.id.new_password)
    EditText et_newPassword;
    @BindView(R.id.confirm_password)
    EditText et_confirmPassword;

    private ChangePswPresenterImpl presenter;

    /**
     * The checks stop at the first failure, so only one toast shows. For example, an empty old
     * field plus mismatched new values gives only the old-password message.
     */
    @OnClick(R.id.change_confirm)
    void confirm() {
        // 检查信息是否填写完整
        if (StringUtils.isEmpty(et_oldPassword.getText().toString())) {
            ToastUtil.showMessage(this, getResources().getString(R.string.change_old_password));
        } else if (StringUtils.isEmpty(et_newPassword.getText().toString())) {
            ToastUtil.showMessage(this, getResources().getString(R.string.change_new_password));
        } else if (StringUtils.isEmpty(et_confirmPassword.getText().toString())) {
            ToastUtil.showMessage(this, getResources().getString(R.string.change_confirm_password));
        } else if (!et_newPassword.getText().toString().equals(et_confirmPassword.getText().toString())) {
            ToastUtil.showMessage(this, getResources().getString(R.string.different_psw));
        } else {
            // After the equality check the confirm text equals the new text, so passing either
            // gives the same request.
            presenter.changePassword(et_oldPassword.getText().toString(), et_confirmPassword.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bind so the annotated views can be found.
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        setTranslucentStatusBar();
        // The presenter is created here, before any click can reach confirm, which dereferences
        // it.
        initPresenter();
    }

    @Override
    public CompositeSubscription getSubscriptions() {
        // BaseActivity's subscriptions; the presenter hands the password request to it.
        return subscriptions;
    }

    @Override
    public void closeView() {
        this.finish();
    }

    @Override
    public void initPresenter() {
        presenter = new ChangePswPresenterImpl(this, this);
    }
}
