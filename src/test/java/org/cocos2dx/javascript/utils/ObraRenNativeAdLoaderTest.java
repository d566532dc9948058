package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.little.bird.evolution.gp.R;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.BaseConfig;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ObraRenNativeAdLoaderTest {

    @Test
    public void theNativeAdShowsAtTheBottomOrAtATopMarginAndHides() throws Exception {
        StubServer.start();
        // Events that earlier tests' apps still have on their way must arrive first.
        int before = -1;
        while (before != StubServer.received("/sync").size()) {
            before = StubServer.received("/sync").size();
            Thread.sleep(500);
        }
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        ObraRenNativeAdLoader loader = new ObraRenNativeAdLoader(game, BaseConfig.nativeUnitId);
        assertFalse(loader.showAd("game"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(loader.showAd("game"));
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout box = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(ObraRenNativeAdLoader.dip2px(game, 300), params.width);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        View title = box.findViewById(R.id.native_ad_title);
        assertNotNull(title);
        title.performClick();

        loader.hideAd(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(box.getParent());
        assertTrue(loader.showAdWithMarginTop("menu", 960));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(content, box.getParent());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(960, params.topMargin);
        loader.hideAd(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(box.getParent());

        List<JSONObject> events = nativeEvents(before, 6);
        String[] names = {"Mustang_ad_unit_request", "Mustang_ad_impression", "Mustang_ad_click",
                "Mustang_ad_close", "Mustang_ad_unit_request", "Mustang_ad_impression"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], events.get(i).getString("#event_name"));
        }
        assertEquals("game", events.get(1).getJSONObject("properties").getString("ad_module_name"));
        assertEquals("menu", events.get(5).getJSONObject("properties").getString("ad_module_name"));
    }

    /** The native ad events that reached the analytics receiver after the first calls. */
    private static List<JSONObject> nativeEvents(int after, int count) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < 100 && events.size() < count; i++) {
            Thread.sleep(50);
            events.clear();
            List<StubServer.Call> calls = StubServer.received("/sync");
            for (StubServer.Call call : calls.subList(after, calls.size())) {
                JSONObject event = call.body.getJSONArray("data").getJSONObject(0);
                JSONObject properties = event.optJSONObject("properties");
                if (properties != null && "native".equals(properties.optString("ad_type_name"))) {
                    events.add(event);
                }
            }
        }
        assertEquals(count, events.size());
        return events;
    }
}
