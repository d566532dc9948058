/*
 * Startup settings built through a Lombok-generated builder and read through its getters; netMode
 * stays OFFICIAL unless the builder sets another mode, and @Keep stops code shrinking from
 * removing the class.
 */
package com.obraren.surfing;

import androidx.annotation.Keep;

import com.obraren.surfing.base.network.INetMode;

import lombok.Builder;
import lombok.Getter;

/**
 * 冲浪广告配置参数
 */
@Keep
@Getter
@Builder(toBuilder = true)
public class SurfingAdsParams {
    /**
     * 网络环境：0-测试，1-线上
     */
    @Builder.Default private int netMode = INetMode.OFFICIAL;
    /**
     * False unless set through the builder.
     */
    private boolean debug;
    /**
     * 产品ID
     */
    private String prdId;
    /**
     * 应用ID
     */
    private String appId;
    /**
     * 自定义Http DNS解析
     */
    private String httpDns;
}
