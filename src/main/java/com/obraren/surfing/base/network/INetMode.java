/*
 * Source-retained int constants that choose the backend environment. BaseNetRequest compares the
 * manager's mode with TEST, so every other value, including OFFICIAL, uses the production host.
 */
package com.obraren.surfing.base.network;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Keep
@Retention(RetentionPolicy.SOURCE)
public @interface INetMode {
    /**
     * 测试环境
     */
    @Keep
    int TEST = 0;

    /**
     * 正式环境
     */
    @Keep
    int OFFICIAL = 1;
}
