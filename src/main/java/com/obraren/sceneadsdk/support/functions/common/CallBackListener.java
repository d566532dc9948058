/*
 * Having one generic method lets a lambda receive the typed result, such as a List of CoinConfig.
 */
package com.obraren.sceneadsdk.support.functions.common;

/**
 * The success callback of a function call, run on the main thread.
 */
public interface CallBackListener<T> {

    void onSuccess(T t);
}
