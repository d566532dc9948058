/*
 * Defines the base type for an ad network. Each subclass reports its SharkAdSourceType and starts
 * its SDK from an AdSourceParams built through the nested builder. A volatile flag records whether
 * startup finished. Subclasses set it with markInitialized once their SDK is ready and clear it
 * with reset when startup fails. Callers read it with isInitialized.
 */
package com.obraren.shark;

import android.content.Context;

import com.obraren.shark.ad.source.adsourcetype.SharkAdSourceType;

public abstract class AdSource {

    /**
     * Volatile, so a value written on one thread is visible to isInitialized calls on any other
     * thread without locking.
     */
    private volatile boolean initialized;

    protected void reset() {
        initialized = false;
    }

    public void markInitialized() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public abstract SharkAdSourceType getSourceType();

    public abstract void init(AdSourceParams adSourceParams);

    public static class AdSourceParams {
        public Context context;
        public String prdId;

        /**
         * Package-private, so code outside this package creates params through builder().
         */
        AdSourceParams(Context context, String prdId) {
            this.context = context;
            this.prdId = prdId;
        }

        public static AdSourceParamsBuilder builder() {
            return new AdSourceParamsBuilder();
        }

        public static class AdSourceParamsBuilder {
            private Context context;
            private String prdId;

            AdSourceParamsBuilder() {
            }

            public AdSourceParamsBuilder setContext(Context context) {
                this.context = context;
                return this;
            }

            public AdSourceParamsBuilder setPrdId(String prdId) {
                this.prdId = prdId;
                return this;
            }

            public AdSourceParams build() {
                return new AdSourceParams(context, prdId);
            }

            @Override
            public String toString() {
                return "AdSource.AdSourceParams.AdSourceParamsBuilder(context=" + this.context + ", prdId=" + this.prdId + ")";
            }
        }
    }
}
