/*
 * Declares the callbacks through which an ad reports its lifecycle to the SDK user: load success
 * or failure, showing or show failure, click, playback finish, reward and close. Only the two
 * failure callbacks carry an ErrorInfo; the other six take no arguments.
 */
package com.obraren.shark.ad;

import androidx.annotation.Keep;

import com.obraren.shark.ad.source.bean.ErrorInfo;

@Keep
public interface AdListener {
    /**
     * SharkSDK成功渲染广告，当用户点击"关闭"按钮或点击广告之外的其他区域时回调
     */
    @Keep
    void onAdClose();

    /**
     * load方法成功返回时回调
     */
    @Keep
    void onAdLoaded();

    /**
     * load方法失败时回调
     *
     * @param errorInfo 错误码说明
     */
    @Keep
    void onAdLoadFailed(ErrorInfo errorInfo);

    /**
     * 广告播放完成，视频广告已播放到最后一帧
     */
    @Keep
    void onAdFinished();

    /**
     * 激励视频播放完毕，若需要发放奖励（金币、元宝等），建议在这里发放
     */
    @Keep
    void onAdRewarded();

    /**
     * 广告展示报错
     *
     * @param errorInfo 错误码说明
     */
    @Keep
    void onAdShowFailed(ErrorInfo errorInfo);

    /**
     * SharkSDK成功渲染广告并主动展现在用户前时回调
     */
    @Keep
    void onAdShowed();

    /**
     * 用户点击广告(包括广告以及"download"等按钮)时回调
     */
    @Keep
    void onAdClicked();
}
