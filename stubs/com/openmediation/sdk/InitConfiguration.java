package com.openmediation.sdk;

/**
 * Stand-in for OpenMediation's init configuration (not the SDK).
 */
public class InitConfiguration {

    final String appKey;
    final OmAds.AD_TYPE[] preloadAdTypes;

    private InitConfiguration(Builder builder) {
        appKey = builder.appKey;
        preloadAdTypes = builder.preloadAdTypes;
    }

    public static class Builder {
        private String appKey;
        private OmAds.AD_TYPE[] preloadAdTypes = new OmAds.AD_TYPE[0];

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        /**
         * The flag is ignored here; OpenMediation turns its logging on or off by it.
         */
        public Builder logEnable(boolean logEnable) {
            return this;
        }

        public Builder preloadAdTypes(OmAds.AD_TYPE... types) {
            preloadAdTypes = types;
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
