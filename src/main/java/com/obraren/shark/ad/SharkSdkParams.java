/*
 * A settings object for SharkSdk.init with getters only, created through its Builder. Three
 * settings have defaults: network mode 1, event server SENSORS and event reporting on. The Builder
 * records whether each of these three was set explicitly, so an explicit 0, false or null is kept
 * rather than replaced by the default. All other settings are copied exactly as given, including
 * null. toBuilder goes the other way and returns a Builder preloaded with every current value, so
 * a changed copy can be built.
 */
package com.obraren.shark.ad;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.obraren.shark.event.EventServer;
import com.obraren.shark.event.thinkingdata.ThinkingAnalyticsSDKImp;

@Keep
public class SharkSdkParams {

    /**
     * Holds 1 when the Builder never called setNetMode.
     */
    private int netMode;
    /**
     * The Builder copies this as given. Callers must set it, because SharkSdk.init passes it to
     * the utility library and to the advertising ID lookup.
     */
    @NonNull
    private Application application;
    private boolean debug;
    private String prdid;
    @NonNull
    private String surfingAppId;
    private String channel;
    /**
     * Holds SENSORS when never set, but stays null if the Builder was explicitly given null.
     */
    private EventServer eventServer;
    //ThinkingAnalytics SDK实例，用于发送事件
    private ThinkingAnalyticsSDKImp thinkingAnalyticsSdk;
    private String country;
    /**
     * True when the Builder never called setEventReportEnabled.
     */
    private boolean eventReportEnabled;
    /**
     * Only the starting value. SharkSdk.init copies it into AfidStore, and later afid changes go
     * there and not here.
     */
    private String afid;
    private String httpDns;
    private String userIdentifier;

    /**
     * Package-private, so callers outside the package go through builder(). Arguments are stored
     * unchanged, because build() has already applied the defaults.
     */
    SharkSdkParams(int netMode,
                   Application application,
                   boolean debug,
                   String prdid,
                   String surfingAppId,
                   String channel,
                   EventServer eventServer,
                   ThinkingAnalyticsSDKImp thinkingAnalyticsSdk,
                   String country,
                   boolean eventReportEnabled,
                   String afid,
                   String httpDns,
                   String userIdentifier) {
        this.netMode = netMode;
        this.application = application;
        this.debug = debug;
        this.prdid = prdid;
        this.surfingAppId = surfingAppId;
        this.channel = channel;
        this.eventServer = eventServer;
        this.thinkingAnalyticsSdk = thinkingAnalyticsSdk;
        this.country = country;
        this.eventReportEnabled = eventReportEnabled;
        this.afid = afid;
        this.httpDns = httpDns;
        this.userIdentifier = userIdentifier;
    }

    /**
     * These three defaults match the fallbacks that SharkSdk returns before init has run.
     */
    private static int defaultNetMode() {
        return 1;
    }

    private static EventServer defaultEventServer() {
        return EventServer.SENSORS;
    }

    private static boolean defaultEventReportEnabled() {
        return true;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Read once by SharkSdk.init to seed the afid store.
     */
    public String getAFID() {
        return afid;
    }

    public Application getApplication() {
        return application;
    }

    public String getChannel() {
        return channel;
    }

    public String getCountry() {
        return country;
    }

    public EventServer getEventServer() {
        return eventServer;
    }

    public String getHttpDns() {
        return httpDns;
    }

    public int getNetMode() {
        return netMode;
    }

    public String getPrdid() {
        return prdid;
    }

    public String getSurfingAppID() {
        return surfingAppId;
    }

    public ThinkingAnalyticsSDKImp getThinkingAnalyticsSDKImp() {
        return thinkingAnalyticsSdk;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnableEventReport() {
        return eventReportEnabled;
    }

    /**
     * Going through the three tracked setters marks their flags, so a round trip keeps explicit
     * values. For example, params built with netMode 0 come back with 0, not 1, and a null
     * eventServer stays null.
     */
    public Builder toBuilder() {
        return new Builder()
                .setNetMode(netMode)
                .setApplication(application)
                .setDebug(debug)
                .setPrdid(prdid)
                .setSurfingAppId(surfingAppId)
                .setChannel(channel)
                .setEventServer(eventServer)
                .setThinkingAnalyticsSdk(thinkingAnalyticsSdk)
                .setCountry(country)
                .setEventReportEnabled(eventReportEnabled)
                .setAfid(afid)
                .setHttpDns(httpDns)
                .setUserIdentifier(userIdentifier);
    }

    /**
     * Each setter returns this so calls can chain, and setting a value twice keeps the last one.
     */
    public static class Builder {

        /**
         * These flags record explicit calls to setNetMode, setEventServer and
         * setEventReportEnabled. Without them, an int 0, a false or a null could not be told apart
         * from a value that was never set.
         */
        private boolean netModeSet;
        private boolean eventServerSet;
        private boolean eventReportSet;
        private int netMode;
        private Application application;
        private boolean debug;
        private String prdid;
        private String surfingAppId;
        private String channel;
        private EventServer eventServer;
        //ThinkingAnalytics SDK实例，用于发送事件
        private ThinkingAnalyticsSDKImp thinkingAnalyticsSdk;
        private String country;
        private boolean eventReportEnabled;
        private String afid;
        private String httpDns;
        private String userIdentifier;

        /**
         * Package-private. Obtain a Builder through SharkSdkParams.builder() or toBuilder().
         */
        Builder() {
        }

        public SharkSdkParams.Builder setAfid(String afid) {
            this.afid = afid;
            return this;
        }

        public SharkSdkParams.Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        /**
         * Defaults are applied only to the three flagged settings. For example, a Builder with no
         * setNetMode call yields netMode 1, while setNetMode(0) yields 0; eventServer (SENSORS)
         * and eventReportEnabled (true) work the same way. Each call creates a new object and
         * leaves the Builder's state unchanged, so the Builder can be reused.
         */
        public SharkSdkParams build() {
            int netMode = this.netMode;
            if (!netModeSet) {
                netMode = SharkSdkParams.defaultNetMode();
            }

            EventServer eventServer = this.eventServer;
            if (!eventServerSet) {
                eventServer = SharkSdkParams.defaultEventServer();
            }

            boolean eventReportEnabled = this.eventReportEnabled;
            if (!eventReportSet) {
                eventReportEnabled = SharkSdkParams.defaultEventReportEnabled();
            }


            return new SharkSdkParams(netMode,
                    application,
                    debug,
                    prdid,
                    surfingAppId,
                    channel,
                    eventServer,
                    thinkingAnalyticsSdk,
                    country,
                    eventReportEnabled,
                    afid,
                    httpDns,
                    userIdentifier);
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        /**
         * The flag is marked even for null, so build() keeps a null instead of putting SENSORS in
         * its place.
         */
        public Builder setEventServer(EventServer eventServer) {
            this.eventServer = eventServer;
            eventServerSet = true;
            return this;
        }

        public Builder setHttpDns(String httpDns) {
            this.httpDns = httpDns;
            return this;
        }

        public SharkSdkParams.Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Marking the flag lets an explicit false survive build().
         */
        public Builder setEventReportEnabled(boolean eventReportEnabled) {
            this.eventReportEnabled = eventReportEnabled;
            eventReportSet = true;
            return this;
        }

        /**
         * Marking the flag lets any int, 0 included, survive build().
         */
        public Builder setNetMode(int netMode) {
            this.netMode = netMode;
            netModeSet = true;
            return this;
        }

        public SharkSdkParams.Builder setPrdid(String prdid) {
            this.prdid = prdid;
            return this;
        }

        public Builder setSurfingAppId(@NonNull String surfingAppId) {
            this.surfingAppId = surfingAppId;
            return this;
        }

        public SharkSdkParams.Builder setThinkingAnalyticsSdk(ThinkingAnalyticsSDKImp thinkingAnalyticsSdk) {
            this.thinkingAnalyticsSdk = thinkingAnalyticsSdk;
            return this;
        }

        public Builder setUserIdentifier(String userIdentifier) {
            this.userIdentifier = userIdentifier;
            return this;
        }

        /**
         * Prints the raw Builder fields, not the values build() would produce. An unset netMode
         * shows as 0 and an unset eventServer as null.
         */
        @Override
        public String toString() {
            return "SharkSdkParams.SharkSdkParamsBuilder(netMode$value=" + this.netMode + ", application=" + this.application + ", isDebug=" + this.debug + ", prdid=" + this.prdid + ", surfingAppID=" + this.surfingAppId + ", channel=" + this.channel + ", eventServer$value=" + this.eventServer + ", thinkingAnalyticsSDKImp=" + this.thinkingAnalyticsSdk + ", country=" + this.country + ", isEnableEventReport$value=" + this.eventReportEnabled + ", AFID=" + this.afid + ", httpDns=" + this.httpDns + ", userIdentifier=" + this.userIdentifier + ")";
        }
    }
}
