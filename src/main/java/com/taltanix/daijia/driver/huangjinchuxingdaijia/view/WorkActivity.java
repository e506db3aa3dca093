/*
 * The main working screen. It opens the password change screen and checks location settings on
 * creation through BaseActivity. It also exposes callbacks that show or hide the no-network bar
 * and show the new-notice marker.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;
import com.taltanix.daijia.driver.huangjinchuxingdaijia.mvp.changePsw.ChangePswActivity;

public class WorkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        setTranslucentStatusBar();
        findViewById(R.id.work_change_psw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WorkActivity.this, ChangePswActivity.class));
            }
        });
        checkLocationSettings();
    }

    /**
     * These calls touch views, so they must run on the main thread.
     */
    public void onNetDisconnected() {
        findViewById(R.id.work_no_net).setVisibility(View.VISIBLE);
    }

    public void onNetConnected() {
        findViewById(R.id.work_no_net).setVisibility(View.GONE);
    }

    /**
     * Nothing here hides the marker again.
     */
    public void onNewNotice() {
        findViewById(R.id.work_new_notice).setVisibility(View.VISIBLE);
    }
}
