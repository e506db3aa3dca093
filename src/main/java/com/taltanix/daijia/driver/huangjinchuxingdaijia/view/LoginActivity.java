/*
 * Runs the driver login screen. The login button is enabled only while both account and password
 * hold text, and saved credentials are filled in from preferences. Credentials go to
 * LoginPresenter once the agreement box is ticked. At the same time it asks a Baidu LocationClient
 * for a position, and the agreement and registration links stay blocked until a nonzero latitude
 * and longitude arrive. KeyboardUtil supplies the custom keyboard, and the back key first closes
 * that keyboard before it can leave the screen. LoginPresenter reports back through the LoginView
 * methods showLoading2, navigateToMain and closeView.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.AppConfig;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.DriverApp;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.register.RegisterActivity;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.presenter.LoginPresenter;
import com.xiaoka.keyboard.KeyboardTouchListener;
import com.xiaoka.keyboard.KeyboardUtil;

import dt.ToastUtil;
import dt.StringUtils;
import dt.TextCodec;

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, BDLocationListener, LoginView {
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.login_et_account)
    EditText et_account;
    @BindView(R.id.login_et_password)
    EditText et_password;
    @BindView(R.id.login_button)
    Button btn_login;
    @BindView(R.id.checkbox_agreement)
    CheckBox agreeCheck;
    @BindView(R.id.checkbox_remember)
    CheckBox rememberPsw;
    /**
     * Copies of the two input texts, set by the text watchers and first loaded from preferences;
     * the login button state is decided from these fields, not read from the views.
     */
    private String account;
    private String password;

    private LoginPresenter presenter;
    private LocationClient locationClient;
    /**
     * Both stay 0 until onReceiveLocation accepts a fix, so the agreement and register handlers
     * treat a 0 in either as not located yet.
     */
    private double longitude;
    private double latitude;
    //自定义键盘
    private KeyboardUtil keyboardHelper;


    @OnClick(R.id.login_button)
    void userLogin() {
        // An unticked agreement box only shows a toast; the presenter is not called.
        if (!agreeCheck.isChecked()) {
            ToastUtil.showMessage(this, getString(R.string.tongyixieyi));
        }
        else {
            // The doubleFactor setting chooses the presenter overload, and only that branch also
            // passes the FragmentManager.
            if (SettingInfo.findOne().doubleFactor) {
                presenter.login(et_account.getText().toString(),
                        et_password.getText().toString(), rememberPsw.isChecked(), getFragmentManager());
            }
            else {
                presenter.login(et_account.getText().toString(),
                        et_password.getText().toString(), rememberPsw.isChecked());
            }
        }

    }

    //查看用户协议
    @OnClick(R.id.text_agreement)
    void userAgreement() {

        // Example: with base URL B, longitude 116.4 and latitude 39.9, the URL is B +
        // "agreement?longitude=116.4&latitude=39.9", plus "&employToken=..." when logged in.
        if (latitude != 0 && longitude != 0) {
            Intent intent = new Intent(this, WebBrowserActivity.class);
            intent.putExtra("title", getString(R.string.fuwuxieyi));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(AppConfig.getInstance().getBaseUrl() + "agreement?");
            if (StringUtils.isNotEmpty("")) {
                stringBuilder.append("acKey=&");
            }
            stringBuilder.append("longitude=" + longitude + "&latitude=" + latitude);
            // The "isLogin" preference defaults to false, so the token is appended only when that
            // flag was stored as true.
            if (AppConfig.getInstance().getPreferences().getBoolean("isLogin", false)) {
                stringBuilder.append("&employToken=" + DriverApp.getInstance().getDriverInfo().employToken);
            }
            intent.putExtra("url", stringBuilder.toString());
            startActivity(intent);
        } else {
            ToastUtil.showMessage(this, "定位中，请稍候..");
        }
    }

    @OnClick(R.id.login_forget)
    void userForget(){
        ToastUtil.showMessage(this,getResources().getString(R.string.call_houtai));
    }


    @OnClick(R.id.login_register)
    void register(){
        // Registration needs the position too; it is passed as the double extras "lat" and "lng".
        if (latitude != 0 && longitude != 0) {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("lat", latitude);
            intent.putExtra("lng", longitude);
            startActivity(intent);
        } else {
            ToastUtil.showMessage(this, "定位中，请稍候..");
        }
    }

    /**
     * Runs from onCreate after binding. The presenter and button are set up before the input
     * listeners, because filling in saved text fires the watchers, which change the button.
     */
    protected void init() {
        presenter = new LoginPresenter(this, this);
        initLoginButton();
        initInputListeners();
        startLocation();
    }

    private void startLocation() {
        // A fresh option and client are built on every call, so each retry from onReceiveLocation
        // uses the same settings.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(false);
        option.setNeedDeviceDirect(false);
        option.SetIgnoreCacheException(false);
        option.setIsNeedLocationPoiList(false);
        option.setProdName("em_driver");
        option.setOpenGps(true);

        // Each call replaces the locationClient field, and onDestroy stops only the client stored
        // last.
        locationClient = new LocationClient(this);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(this);
        locationClient.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window, and so the typed credentials, out of screenshots and
        // screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login);
        // Binding must come before init, since init and initKeyboard use the bound views.
        ButterKnife.bind(this);
        setTranslucentStatusBar();
        init();
    }

    @Override
    protected void onDestroy() {
        // The client always exists here, because init creates it from onCreate.
        locationClient.stop();
        super.onDestroy();
    }

    private void initLoginButton() {
        // The button starts disabled, and only the two text watchers enable it again.
        btn_login.setEnabled(false);
        initKeyboard();
    }

    private void initInputListeners() {
        et_account.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);

        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers share one rule: the button is enabled with the normal selector
                // only when both stored strings are non-empty; otherwise it is disabled with the
                // pressed background.
                account = s.toString();
                if (StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password)) {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.login_button_selector);
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.corners_button_press_bg);
                }
            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                if (StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password)) {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.login_button_selector);
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.corners_button_press_bg);
                }
            }
        });

        //上次记住过密码则直接填入
        SharedPreferences shared = AppConfig.getInstance().getPreferences();
        // Stored values are decoded and shown only when both are present. Because the watchers are
        // already attached, the two setText calls run them, and the second call enables the
        // button.
        password = shared.getString("password", "");
        account = shared.getString("account", "");
        if (StringUtils.isNotEmpty(password) && StringUtils.isNotEmpty(account)) {
            account = TextCodec.decode(account);
            password = TextCodec.decode(password);
            et_account.setText(account);
            et_password.setText(password);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast holds because this listener is set only on the two EditTexts.
        EditText et = (EditText) v;
        if (hasFocus) {
            // A single space as hint hides the placeholder while the field has focus; on blur the
            // proper hint comes back only if the field is still empty.
            et.setHint(" ");
        } else {
            String temp = et.getText().toString();
            switch (v.getId()) {
                case R.id.login_et_account:
                    if (StringUtils.isEmpty(temp)) {
                        et.setHint(getString(R.string.login_et_account));
                    }
                    break;
                case R.id.login_et_password:
                    if (StringUtils.isEmpty(temp)) {
                        et.setHint(getString(R.string.login_et_password));
                    }
                    break;
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            // A fix counts only if neither coordinate is Double.MIN_VALUE or 0. Anything else
            // stops the client and starts a new one, with no limit on retries. A null location is
            // ignored and starts no retry.
            if (bdLocation.getLongitude() != Double.MIN_VALUE && (bdLocation.getLatitude() != Double
                    .MIN_VALUE) && (bdLocation.getLatitude() != 0) && (bdLocation.getLongitude() != 0)) {
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                // Stopping after the first good fix keeps the first position; later calls would
                // need a new start.
                locationClient.stop();
            } else {
                locationClient.stop();
                startLocation();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initKeyboard() {
        keyboardHelper = new KeyboardUtil(this, rootView, scrollView);
        // Only the account field is registered with the helper directly; the password field
        // reaches it through the touch listener below.
        keyboardHelper.registerEditTexts(new EditText[]{et_account});
        keyboardHelper.setInputListener(new IgnoreInputListener());
        keyboardHelper.setKeyListener(new IgnoreKeyListener());
        et_password.setOnTouchListener(new KeyboardTouchListener(keyboardHelper, 6, -1));
    }

    /**
     * No-op callbacks, so input and key events from the custom keyboard trigger nothing extra
     * here.
     */
    class IgnoreInputListener implements KeyboardUtil.InputListener {
        @Override
        public void onInput(int event, EditText editText) {
        }
    }

    class IgnoreKeyListener implements KeyboardUtil.KeyListener {
        @Override
        public void onKey(int event, EditText editText) {
        }
    }

    @Override
    public void showLoading2(boolean flag) {
        showLoading(flag);
    }

    @Override
    public void navigateToMain() {
        // Here it only dismisses the loading indicator.
        dismissLoading();
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; auto-repeats and other keys go straight to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (keyboardHelper.keyboardShowing) {
                keyboardHelper.hideKeyboard();
                keyboardHelper.hideKeyboardView();
                keyboardHelper.resetLayout();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Super is skipped, so a back press that only closed the custom keyboard does not leave
        // the screen; the next press reaches super.
        return false;
    }
}
