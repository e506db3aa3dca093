/*
 * Runs login for a LoginView along two paths. The plain path posts the account and password at
 * once; the double-factor path shows CodeDialog, which requests a code when created and then posts
 * the typed code. Both go through request, which unwraps the server envelope off the main thread
 * under a non-cancelable loading dialog. On success the name, token and login flag are stored,
 * credentials are saved encoded or removed, and the work screen opens.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.presenter;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.AppConfig;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.http.Data;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.http.NormalBody;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp.HttpResultFunc;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.LoginView;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.view.WorkActivity;

import dj.ApiClient;
import dt.ToastUtil;
import dt.StringUtils;
import dt.TextCodec;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter {
    private Context context;
    private LoginView view;

    public LoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    public void login(String account, String password, boolean remember) {
        // The cast picks the private overload that takes a String code, because a bare null would
        // match both four-argument overloads.
        login(account, password, remember, (String) null);
    }

    /**
     * Double-factor login: a dialog has the server send a code for the account and logs in with it.
     */
    public void login(String account, String password, boolean remember, FragmentManager fragmentManager) {
        CodeDialog dialog = new CodeDialog();
        // The dialog keeps these values so it can pass them back to login once a code is typed.
        dialog.presenter = this;
        dialog.account = account;
        dialog.password = password;
        dialog.remember = remember;
        dialog.show(fragmentManager, "code");
    }

    private void sendCode(String account) {
        request(ApiClient.getInstance().service.sendCode(account), new NoErrSubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                ToastUtil.showMessage(context, context.getString(R.string.code_sent));
            }
        });
    }

    private void login(final String account, final String password, final boolean remember, String code) {
        request(ApiClient.getInstance().service.login(account, password, code), new NoErrSubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                // o is the data field that HttpResultFunc passed on; it is cast to JsonElement and
                // parsed into Data.
                Data data = new Gson().fromJson((JsonElement) o, Data.class);
                SharedPreferences.Editor editor = AppConfig.getInstance().getPreferences().edit()
                        .putString("name", data.getName())
                        .putString("employToken", data.getEmployToken())
                        .putBoolean("isLogin", true);
                if (remember) {
                    // When remember is off, both keys are removed, so credentials saved by an
                    // earlier login do not linger.
                    editor.putString("account", TextCodec.encode(account)).putString("password", TextCodec.encode(password));
                } else {
                    editor.remove("account").remove("password");
                }
                // apply writes to disk asynchronously, but the in-memory preferences already hold
                // the values, so the next screen reads them at once.
                editor.apply();
                view.navigateToMain();
                context.startActivity(new Intent(context, WorkActivity.class));
                view.closeView();
            }
        });
    }

    private void request(Observable<NormalBody> call, NoErrSubscriberListener<Object> listener) {
        // HttpResultFunc turns a nonzero code into an error. The third MySubscriber argument,
        // false, makes the loading dialog non-cancelable.
        call.map(new HttpResultFunc(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<Object>(context, true, false, listener));
    }

    /**
     * Asks the server for a code when it opens, then logs in with the code the driver types.
     */
    public static class CodeDialog extends DialogFragment {
        /**
         * Set by login before show; presenter must be non-null when the view is created.
         */
        LoginPresenter presenter;
        String account;
        String password;
        boolean remember;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            final EditText codeText = new EditText(getActivity());
            codeText.setId(R.id.code_text);
            codeText.setHint(R.string.input_code);
            layout.addView(codeText);
            Button ok = new Button(getActivity());
            ok.setId(R.id.code_ok);
            ok.setText(R.string.ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String code = codeText.getText().toString();
                    // An empty code only toasts and leaves the dialog open.
                    if (StringUtils.isEmpty(code)) {
                        ToastUtil.showMessage(getActivity(), getString(R.string.code_empty));
                    } else {
                        // The dialog closes before the login request starts, and nothing reopens
                        // it if that login fails.
                        dismiss();
                        presenter.login(account, password, remember, code);
                    }
                }
            });
            layout.addView(ok);
            // Runs each time the view is created, so every rebuild of the dialog's view requests a
            // new code.
            presenter.sendCode(account);
            return layout;
        }
    }
}
