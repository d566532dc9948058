package com.obraren.surfing;

/**
 *【广告行为回调】
 **/
public interface AdListener2 {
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
     * 用户获得奖励
     */
    void onAdRewarded();
}
