/*
 * Turns a Volley failure into a plain code and message for CallBackErrorListener, with Lombok
 * @Data supplying the accessors.
 */
package com.obraren.sceneadsdk.support.functions.common;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.ApiError;

import lombok.Data;

/**
 * Why a call failed: the server's code and message, or a network error.
 */
@Data
public class CommonResp {

    /**
     * The code of a failure that did not come from the server.
     */
    public static final int NETWORK_ERROR = -1;

    private int code;

    private String msg;

    /**
     * An ApiError keeps the server's code and message; any other error is a network error with
     * its own message.
     */
    public static CommonResp dealByVolleyError(VolleyError volleyError) {
        CommonResp resp = new CommonResp();
        if (volleyError instanceof ApiError) {
            resp.setCode(((ApiError) volleyError).getCode());
            resp.setMsg(volleyError.getMessage());
        } else {
            resp.setCode(NETWORK_ERROR);
            // A null error still yields a response, with the message "network error: null".
            // Otherwise the message is the error's toString, which starts with its class name.
            resp.setMsg("network error: " + (volleyError == null ? null : volleyError.toString()));
        }
        return resp;
    }
}
