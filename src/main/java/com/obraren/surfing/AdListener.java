package com.obraren.surfing;

/**
 *【广告行为回调】
 **/
public interface AdListener {
    /**
     * 广告已经关闭
     */
    void onAdClosed();

    /**
     * The icon and the poster have both loaded.
     */
    void onPostersLoaded();

    /**
     * 广告被点击
     */
    void onAdClicked();

    /**
     * The icon or the poster failed to load.
     */
    void onPostersFailedToLoad();
}
