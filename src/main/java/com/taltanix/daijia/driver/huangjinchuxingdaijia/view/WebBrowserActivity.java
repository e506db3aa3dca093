/*
 * Reads both extras once in onCreate; when an extra is missing, null is set as the title or passed
 * as the URL.
 */
package com.taltanix.daijia.driver.huangjinchuxingdaijia.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltanix.daijia.driver.huangjinchuxingdaijia.R;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebBrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
    }
}
