/*
 * Checks that LaunchHandler turns a JSON launch string of type webview into a started
 * CommonWebViewActivity that shows the given title and loads the given URL.
 */
package com.obraren.sceneadsdk.adcore.core.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchHandlerTest {

    @Test
    public void webviewLaunchOpensThePageWithItsOptions() {
        LaunchHandler.launch(RuntimeEnvironment.getApplication(),
                "{\"type\":\"webview\",\"param\":{\"htmlUrl\":\"https://www.example/rules\",\"title\":\"Rules\",\"showToolbar\":true}}");

        // Robolectric only records the started intent, so the test builds the activity from that
        // intent itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        // The page is the content view's first child. Its first child must be the title TextView
        // and its second the WebView.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Rules", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals("https://www.example/rules", shadowOf((WebView) page.getChildAt(1)).getLastLoadedUrl());
    }
}
