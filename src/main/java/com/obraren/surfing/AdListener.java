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
     * 广告展示后回调
     */
    void onAdShown();

    /**
     * 广告被点击
     */
    void onAdClicked();

    /**
     * The icon or the poster failed to load; the ad fails to load with 2005 and rewards nothing.
     */
    void onAdRewarded();
}
