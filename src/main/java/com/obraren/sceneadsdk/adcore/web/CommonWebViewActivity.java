/*
 * Builds its layout in code: a vertical LinearLayout holding an optional title TextView and a
 * WebView that takes the remaining height. onCreate reads every option from the intent extras
 * once, so later changes to the intent are not seen. The WebViewClient runs the injected script
 * after each finished page, and onBackPressed and onDestroy act on the same WebView field.
 */
package com.obraren.sceneadsdk.adcore.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

/**
 * Shows the web page that WebViewRouter routes to, with the options it passes: the page (url,
 * else htmlUrl) loaded by GET or, with usePost, by POST of postData; the title in a bar when
 * showToolbar and showTitle; injectJS run when a page has loaded; with controlPageBack, back
 * goes back in the page's history first.
 */
public class CommonWebViewActivity extends Activity {

    private WebView webView;

    private boolean controlPageBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // An empty url falls back to htmlUrl. When both are empty, nothing is loaded and the page
        // stays blank.
        if (TextUtils.isEmpty(url)) {
            url = intent.getStringExtra("htmlUrl");
        }
        String title = intent.getStringExtra("title");
        String injectJS = intent.getStringExtra("injectJS");
        controlPageBack = intent.getBooleanExtra("controlPageBack", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // showTitle defaults to true and showToolbar to false, so setting showToolbar alone is
        // enough to show the title.
        if (intent.getBooleanExtra("showToolbar", false) && intent.getBooleanExtra("showTitle", true)) {
            TextView titleView = new TextView(this);
            titleView.setText(title);
            root.addView(titleView);
        }
        webView = new WebView(this);
        // JavaScript must be enabled for evaluateJavascript to run injectJS in the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // Runs on every finished page, including pages reached by links or by going back,
                // not only on the first one.
                if (!TextUtils.isEmpty(injectJS)) {
                    view.evaluateJavascript(injectJS, null);
                }
            }
        });
        // A height of 0 with weight 1 makes the WebView fill whatever the title row leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setTitle(title);

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (intent.getBooleanExtra("usePost", false)) {
            String postData = intent.getStringExtra("postData");
            // A missing postData posts an empty body; it does not switch to GET.
            webView.postUrl(url, postData == null ? new byte[0] : postData.getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (controlPageBack && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView that onCreate built; the field must not be used after this.
        webView.destroy();
        super.onDestroy();
    }
}
