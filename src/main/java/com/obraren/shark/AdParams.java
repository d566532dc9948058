/*
 * Holds the three values one ad request needs: the listener for ad events, the worker that
 * receives the final load result, and the session id that identifies the request to that worker.
 * The constructor is package-private, so outside code builds instances through builder(). Any
 * field may be left null, and AdGroupController checks the listener and worker before using them.
 */
package com.obraren.shark;

import com.obraren.shark.ad.AdListener;
import com.obraren.shark.ad.adworker.AdWorker;

public class AdParams {

    private AdListener adListener;

    private AdWorker adWorker;

    private String sessionId;

    AdParams(AdListener adListener, AdWorker adWorker, String sessionId) {
        this.adListener = adListener;
        this.adWorker = adWorker;
        this.sessionId = sessionId;
    }

    /**
     * Each call returns a new, empty builder.
     */
    public static AdParamsBuilder builder() {
        return new AdParamsBuilder();
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public String getSessionId() {
        return sessionId;
    }

    public AdWorker getAdWorker() {
        return adWorker;
    }

    public static class AdParamsBuilder {
        private AdListener adListener;
        private AdWorker adWorker;
        private String sessionId;

        AdParamsBuilder() {
        }

        /**
         * Each setter returns the same builder so calls can be chained; fields not set stay null.
         */
        public AdParamsBuilder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdParamsBuilder setAdWorker(AdWorker adWorker) {
            this.adWorker = adWorker;
            return this;
        }

        public AdParamsBuilder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * Copies the builder's current values, so changing the builder afterwards does not affect
         * an AdParams already built.
         */
        public AdParams build() {
            return new AdParams(this.adListener, this.adWorker, this.sessionId);
        }

        @Override
        public String toString() {
            // Lists all three builder fields by their string forms.
            return "Params.ParamsBuilder(adListener=" + this.adListener + ", targetWorker=" + this.adWorker + ", sessionId=" + this.sessionId + ")";
        }
    }
}
