/*
 * Holds the app's configuration as static fields that other classes, such as DMDialog, read: ad
 * and service identifiers, a channel, a version number and flags. None of the fields is final, so
 * useDebugAd can replace the ad values at run time.
 */
package org.cocos2dx.javascript;

public final class BaseConfig {

    /**
     * Package-private fields like this one are visible only inside org.cocos2dx.javascript, while
     * the public ones can be read and reassigned from anywhere.
     */
    static String adjustAppToken = "YOUR_ADJUST_APP_TOKEN";

    static String appId = "YOUR_TOPON_APP_ID";

    static String appkey = "YOUR_TOPON_APP_KEY";
    public static String channel = "1100712";

    public static String interUnitId = "YOUR_INTERSTITIAL_UNIT_ID";




    static String ironSourceAppKey = "YOUR_IRONSOURCE_APP_KEY";



    public static String nativeUnitId = "YOUR_NATIVE_UNIT_ID";

    public static String rewardUnitId = "YOUR_REWARD_UNIT_ID";

    public static String rewardUnitId2 = "YOUR_REWARD_UNIT_ID_2";

    static String shumengAppKey = "YOUR_SHUMENG_APP_KEY";



    public static String splashUnitId = "YOUR_SPLASH_UNIT_ID";
    /**
     * DMDialog shows the literal text 版本:103 rather than reading this field.
     */
    public static Integer cversion = 103;
    public static String prdid = "YOUR_PRODUCT_ID";

    static String customHost ="";

    static String taAppId = "YOUR_TA_APP_ID";

    static boolean enableInnerTrack = true;

    public static boolean isOpenLog = false;

    /**
     * DMDialog reads this to set its debug checkbox but never assigns it, and its confirm step
     * writes only the KEY_DEBUG preference.
     */
    public static boolean isDebug = false;
    /**
     * Overwrites only the ad fields and clears rewardUnitId2. ironSourceAppKey, adjustAppToken,
     * prdid and taAppId keep their values.
     */
    public static void useDebugAd(){
        appkey = "YOUR_DEBUG_TOPON_APP_KEY";
        appId = "YOUR_DEBUG_TOPON_APP_ID";
        rewardUnitId = "YOUR_DEBUG_REWARD_UNIT_ID";
        rewardUnitId2 = "";
        interUnitId = "YOUR_DEBUG_INTERSTITIAL_UNIT_ID";
        nativeUnitId = "YOUR_DEBUG_NATIVE_UNIT_ID";
        splashUnitId = "YOUR_DEBUG_SPLASH_UNIT_ID";
    }


}
