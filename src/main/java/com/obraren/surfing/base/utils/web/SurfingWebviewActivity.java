/*
 * Shows the URL passed in the "ad_url" intent extra in a WebView with a close button. Pause,
 * resume and destroy are forwarded to the WebView, and the back key steps back through page
 * history before it leaves the activity.
 */
package com.obraren.surfing.base.utils.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obraren.surfing.R;

public class SurfingWebviewActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String adUrl = getIntent().getStringExtra("ad_url");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string. Finishing
        // before setContentView leaves webView unassigned.
        if(TextUtils.isEmpty(adUrl)){
            finish();
            return;
        }
        setContentView(R.layout.surfing_ad_webview);

        webView = findViewById(R.id.surfing_webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(adUrl);

        findViewById(R.id.surfing_web_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The try block catches any exception thrown during teardown, including the case where
        // onCreate finished early and webView was never assigned.
        try {
            super.onDestroy();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history. On the first page it falls through
        // to the default handling, which leaves the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            webView.onPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            webView.onResume();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
