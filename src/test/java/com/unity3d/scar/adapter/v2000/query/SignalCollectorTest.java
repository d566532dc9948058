/*
 * Runs SignalCollector against a SignalStore under Robolectric and records in two lists whatever
 * reaches the listener. It checks the success path, where the result comes back on the main looper
 * as one JSON object keyed by unit id. It also checks two failure paths: a null context, and no
 * unit ids at all. The lists are instance fields, so each test starts with both empty.
 */
package com.unity3d.scar.adapter.v2000.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ad.signals.SignalCollectionListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignalCollectorTest {

    private final List<String> collected = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();

    /**
     * The listener only records: each callback appends its argument, so the list sizes count
     * deliveries.
     */
    private final SignalCollectionListener listener = new SignalCollectionListener() {
        @Override
        public void onSignalsCollected(String signals) {
            collected.add(signals);
        }

        @Override
        public void onSignalsCollectionFailed(String msg) {
            failed.add(msg);
        }
    };

    @Test
    public void collectsOneQueryPerUnitId() throws Exception {
        ad.signals.SignalCollector collector = new SignalCollector(new SignalStore());
        collector.collectSignals(RuntimeEnvironment.getApplication(), new String[]{"inter-1"},
                new String[]{"reward-1"}, listener);
        // Nothing has arrived yet because the result is posted to the main looper, and only the
        // idle below delivers it.
        assertTrue(collected.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, collected.size());
        JSONObject json = new JSONObject(collected.get(0));
        // There is one key per unit id, with interstitial and rewarded units together, and each
        // value starts with its ad type name.
        assertEquals(2, json.length());
        assertTrue(json.getString("inter-1").startsWith("interstitial_"));
        assertTrue(json.getString("reward-1").startsWith("rewarded_"));
        assertTrue(failed.isEmpty());
    }

    @Test
    public void failedQueryKeepsItsErrorAndNoUnitIdGivesEmptySignals() throws Exception {
        SignalStore store = new SignalStore();
        new SignalCollector(store).collectSignals(null, new String[]{"inter-1"}, new String[0], listener);
        shadowOf(Looper.getMainLooper()).idle();

        // A null context fails the single query and its error stays on the store's holder, yet
        // onSignalsCollected still fires and the failed list stays empty.
        assertEquals("Context is null", store.getHolders().get("inter-1").getError());
        // The unit id whose query failed still appears as a key, mapped to JSON null.
        assertTrue(new JSONObject(collected.get(0)).isNull("inter-1"));

        new SignalCollector(new SignalStore()).collectSignals(null, new String[0], new String[0], listener);
        // With no unit ids the empty string arrives at once, without idling the looper, as the
        // second delivery in this test.
        assertEquals("", collected.get(1));
        assertTrue(failed.isEmpty());
    }
}
