/*
 * Holds a fixed lookup table from numeric ad-network IDs to display names for reporting.
 */
package org.cocos2dx.javascript.utils;

import java.util.HashMap;

public class TopOnConstants {
    /**
     * Keys are not contiguous, so `get` on an unlisted ID returns null. Some names appear under
     * two IDs: 9 and 44, 5 and 47, and 15 and 50. The double-brace block builds an anonymous
     * `HashMap` subclass, and only the reference is final, so entries can still be changed at
     * runtime.
     */
    public static final HashMap<Integer, String> networkMaps = new HashMap<Integer, String>() {
        {
            put(1, "Facebook");
            put(2, "Admob");
            put(3, "InMobi");
            put(4, "Flurry");
            put(5, "AppLovin");
            put(6, "Mintegral");
            put(7, "Mopub");
            put(8, "腾讯广告（GDT）");
            put(9, "Chartboost");
            put(10, "Tapjoy");
            put(11, "IronSource");
            put(12, "Unity Ads");
            put(13, "Vungle");
            put(14, "AdColony");
            put(15, "Pangle");
            put(16, "聚量传媒");
            put(17, "Oneway");
            put(19, "金山云");
            put(21, "Appnext");
            put(22, "Baidu");
            put(23, "Nend");
            put(24, "Maio");
            put(25, "StartApp");
            put(26, "SuperAwesome");
            put(28, "快手");
            put(29, "Sigmob");
            put(32, "myTarget");
            put(36, "Ogury");
            put(35, "交叉推广（MyOffer）");
            put(37, "Fyber");
            put(39, "Huawei");
            put(40, "Helium");
            put(44, "Chartboost");
            put(45, "Kidoz");
            put(47, "AppLovin");
            put(50, "Pangle");
            put(66, "TopOn Adx");
            put(100364, "Yeahmobi");
        }
    };
}
