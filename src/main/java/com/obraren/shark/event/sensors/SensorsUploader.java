/*
 * Lazily created singleton that owns one SensorsUploadController bound to the application and
 * forwards events and user-property updates to it. Every listener it passes is empty, so callers
 * get no signal of success or failure, and nothing here retries.
 */
package com.obraren.shark.event.sensors;

import com.obraren.shark.ad.SharkSdk;
import com.obraren.shark.network.ApiResponse;
import com.obraren.shark.network.NetRequest;
import com.obraren.shark.network.SharkRespError;

import org.json.JSONObject;

class SensorsUploader {
    private volatile static SensorsUploader instance = null;
    private SensorsUploadController uploader = null;

    /**
     * Reads SharkSdk.getApplication at the first getInstance call, so the application must be
     * available by then.
     */
    private SensorsUploader() {
        this.uploader = new SensorsUploadController(SharkSdk.getApplication());
    }

    /**
     * Double-checked locking over a volatile field, so concurrent first calls still create a
     * single instance.
     */
    public static SensorsUploader getInstance() {
        if (instance == null) {
            synchronized (SensorsUploader.class) {
                if (instance == null) {
                    instance = new SensorsUploader();
                }
            }
        }
        return instance;
    }

    public void sendEvent(String eventName, JSONObject properties) {
        uploader.uploadEvent(eventName, properties, new NetRequest.SuccessListener<String>() {
            @Override
            public void onSuccess(ApiResponse<String> response) {

            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onError(SharkRespError ex) {

            }
        });
    }

    /**
     * Uses the plain user-property upload; sendUserPropertyOnce below differs only in the
     * controller method it calls.
     */
    public void sendUserProperty(JSONObject properties){
        uploader.uploadUserProperty(properties, new NetRequest.SuccessListener() {
            @Override
            public void onSuccess(ApiResponse response) {

            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onError(SharkRespError ex) {

            }
        });
    }

    public void sendUserPropertyOnce(JSONObject properties){
        uploader.uploadUserPropertyOnce(properties, new NetRequest.SuccessListener() {
            @Override
            public void onSuccess(ApiResponse response) {

            }
        }, new NetRequest.ErrorListener() {
            @Override
            public void onError(SharkRespError ex) {

            }
        });
    }
}
