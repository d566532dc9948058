/*
 * Collects ad signals for interstitial and rewarded ad unit ids and reports them to a listener as
 * one JSON string. collectSignals adds one completion task per unit id, stores a SignalHolder for
 * it and starts an asynchronous query-info generation. That request's SignalCallback fills the
 * holder. A CollectTask registered on the completion then reads every holder in the store and
 * builds the result. The store and the last result map are static, so all collector instances
 * share them.
 */
package com.unity3d.scar.adapter.v2000.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ads.scar.adapter.base.common.SignalCompletion;
import ad.signals.SignalCollectionListener;

public class SignalCollector implements ad.signals.SignalCollector {

    private static SignalStore store;

    private static Map<String, String> signals;

    public SignalCollector(SignalStore signalStore) {
        store = signalStore;
    }

    private void requestSignal(Context context, String adUnitId, AdFormat format,  SignalCompletion completion) {
        AdRequest adRequest = new AdRequest.Builder().build();
        SignalHolder holder = new SignalHolder(adUnitId);
        SignalCallback callback = new SignalCallback(holder, completion);
        // The holder is stored before generation starts, so it is already in the store whenever
        // its callback writes to it.
        store.addHolder(adUnitId, holder);
        QueryInfo.generate(context, format, adRequest, callback);
    }


    @Override
    public void collectSignals(Context context,  String[] interstitialUnitIds, String[] rewardedUnitIds, SignalCollectionListener listener) {

        SignalCompletion completion = new SignalCompletion();

        for (String unitId: interstitialUnitIds) {
            // The task is added before its request starts, so the count already includes it when
            // that request's callback calls taskDone.
            completion.addTask();
            requestSignal(context, unitId, AdFormat.INTERSTITIAL, completion);
        }

        for(String unitId: rewardedUnitIds) {
            completion.addTask();
            requestSignal(context, unitId, AdFormat.REWARDED, completion);
        }

        // Registered only after every request for both formats has been started.
        completion.setOnAllDone(new CollectTask(listener));

    }


    private class CollectTask implements Runnable {


        private SignalCollectionListener callback;
        public CollectTask(SignalCollectionListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            signals = new HashMap<>();
            String error = null;
            for (Map.Entry<String, SignalHolder> entry: store.getHolders().entrySet()) {
                SignalHolder holder = entry.getValue();
                // Every holder adds an entry, including one that ended with an error. So one
                // failed unit and one successful unit still produce a two-entry map and a success
                // callback.
                signals.put(holder.getKey(), holder.getValue());
                if(holder.getError() != null)
                    error = holder.getError();
            }

            // A non-empty map wins. Otherwise the listener gets an empty string when no error was
            // seen, or else the last error found in iteration order.
            if(signals.size() > 0) {
                JSONObject json = new JSONObject(signals);
                this.callback.onSignalsCollected(json.toString());
            } else if(error == null) {
                this.callback.onSignalsCollected("");
            } else {
                this.callback.onSignalsCollectionFailed(error);
            }
        }
    }






}
