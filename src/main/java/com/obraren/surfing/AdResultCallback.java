package com.obraren.surfing;

/**
 * AdResultCallback
 **/
public interface AdResultCallback {
    /**
     * onResult
     *
     * @param isSuccess 是否成功
     * @param code      返回码
     * @param message   返回说明
     */
    void onResult(boolean isSuccess, int code, String message);
}
