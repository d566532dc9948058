/*
 * Static entry point that validates the startup arguments and hands initialization to the
 * AdManagerImpl singleton. The checks run in order, so a null context is reported before a null
 * params object, and a missing app id before a missing product id. init is reached only when all
 * four checks pass.
 */
package com.obraren.surfing;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obraren.surfing.coer.AdManager;
import com.obraren.surfing.coer.AdManagerImpl;

/**
 * SurfingAds:冲浪广告接口
 */

public class SurfingAds {

    public SurfingAds() {
    }

    private static AdManager getImplementation() {
        return AdManagerImpl.getInstance();
    }

    /**
     * 初始化冲浪广告
     *
     * @param context Android context
     * @param adsParams 冲浪广告配置参数
     */
    public static void start(@NonNull Context context, @NonNull SurfingAdsParams adsParams) {
        // Passes a null callback, so the caller gets no init result.
        startWithCallback(context, adsParams, null);
    }

    /**
     * 初始化冲浪广告
     *
     * @param context Android context
     * @param adsParams 冲浪广告配置参数
     * @param callback 初始化结果回调
     */
    public static void startWithCallback(@NonNull Context context, @NonNull SurfingAdsParams adsParams, AdResultCallback callback) {
        // Objects.requireNonNull throws NullPointerException with this message; the empty checks
        // below throw IllegalArgumentException instead.
        Preconditions.requireNonNull(context, "Please check whether the incoming context is empty");
        Preconditions.requireNonNull(adsParams, "Please check whether the incoming SurfingAdsParams is empty");
        Preconditions.requireNotEmpty(adsParams.getAppId(), "Please check whether the incoming AppId is empty");
        Preconditions.requireNotEmpty(adsParams.getPrdId(), "Please check whether the incoming PrdId is empty");
        // 初始化
        SurfingAds.getImplementation().init(context, adsParams, callback);
    }
}
