/*
 * Generic envelope Gson fills from a server reply: the code, msg and data JSON keys map to its
 * fields, and Lombok's @Data generates the accessors.
 */
package com.obraren.shark.network;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class ApiResponse<T> {
    /**
     * 错误码
     **/
    @SerializedName(value = "code")
    private int code;

    /**
     * 错误描述
     **/
    @SerializedName(value = "msg")
    private String message;

    /**
     * 数据体
     **/
    @SerializedName(value = "data")
    private T data;


}
