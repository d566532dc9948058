/*
 * Having a single abstract method lets a lambda implement it.
 */
package com.obraren.sceneadsdk.support.functions.common;

/**
 * The failure callback of a function call, run on the main thread.
 */
public interface CallBackErrorListener {

    void onError(CommonResp commonResp);
}
