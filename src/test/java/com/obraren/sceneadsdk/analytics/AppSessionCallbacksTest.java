/*
 * Checks that AppSessionCallbacks sends an AppStart event only when the stored pause time is more
 * than thirty seconds old. It does so by counting the AppStart events that StubServer has received
 * before and after. Each start is preceded by a pause time written through AppPausedTimeStore.
 */
package com.obraren.sceneadsdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import ad.adapter.AppPausedTimeStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppSessionCallbacksTest {

    @Test
    public void appStartIsTrackedOnlyAfterThirtySecondsInTheBackground() throws Exception {
        StubServer.start();
        // Events that earlier tests' apps still have on their way must arrive first.
        int before = -1;
        // Polls every 500 ms until two reads agree, so the baseline count has stopped changing.
        while (before != appStarts().size()) {
            before = appStarts().size();
            Thread.sleep(500);
        }

        // Ten seconds in the background is below the threshold, so this start must send nothing.
        new AppPausedTimeStore().setAppPausedTime(System.currentTimeMillis() - 10_000);
        new AppSessionCallbacks().onActivityStarted(new Activity());
        // Thirty-one seconds is above the threshold, so the next start must count. The pause and
        // restart that follow must not add a second event, because the total may rise by exactly
        // one.
        new AppPausedTimeStore().setAppPausedTime(System.currentTimeMillis() - 31_000);
        AppSessionCallbacks callbacks = new AppSessionCallbacks();
        callbacks.onActivityStarted(new Activity());
        callbacks.onActivityPaused(new Activity());
        callbacks.onActivityStarted(new Activity());

        for (int i = 0; i < 100 && appStarts().size() == before; i++) {
            Thread.sleep(50);
        }
        // The extra wait lets any second, unwanted event arrive before the count is taken.
        Thread.sleep(300);
        List<JSONObject> starts = appStarts();
        assertEquals(before + 1, starts.size());
        assertTrue(starts.get(starts.size() - 1).getJSONObject("properties").has("resume_from_background"));
    }

    private static List<JSONObject> appStarts() throws Exception {
        List<JSONObject> starts = new ArrayList<>();
        for (StubServer.Call call : StubServer.received("/")) {
            JSONObject event = call.body;
            if ("AppStart".equals(event.optString("event"))) {
                starts.add(event);
            }
        }
        return starts;
    }
}
