/*
 * Receives the result of one ad query-info generation and records either the query info or the
 * error message on its SignalHolder. It then reports the task done to the shared SignalCompletion.
 */
package com.unity3d.scar.adapter.v2000.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import ads.scar.adapter.base.common.SignalCompletion;

public class SignalCallback extends QueryInfoGenerationCallback {

    private SignalCompletion completion;
    private SignalHolder holder;

    public SignalCallback(SignalHolder holder, SignalCompletion completion) {
        this.completion = completion;
        this.holder = holder;
    }

    @Override
    public void onFailure(String formatSafeErrorMessage) {
        // The holder is updated before taskDone, so work triggered on completion already sees this
        // result, and the success path keeps the same order.
        holder.setError(formatSafeErrorMessage);
        completion.taskDone();
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        holder.setQueryInfo(queryInfo);
        completion.taskDone();

    }
}
