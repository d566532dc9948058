/*
 * Plain mutable holder pairing an integer code with a message. @Keep on the class and its members
 * stops code shrinking from removing or renaming them, and toString prints both fields for logs.
 */
package com.obraren.shark.ad.source.bean;

import androidx.annotation.Keep;

@Keep
public class ErrorInfo {

    @Keep
    private int code;

    @Keep
    private String message;

    public ErrorInfo() {
    }

    /**
     * Builds the success-shaped value: code 200 with an empty message rather than null, so
     * getMessage on it returns a non-null string.
     */
    public static ErrorInfo createDefault() {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setCode(200);
        errorInfo.setMessage("");
        return errorInfo;
    }

    @Keep
    public int getCode() {
        return code;
    }

    @Keep
    public String getMessage() {
        return message;
    }

    @Keep
    public void setCode(int code) {
        this.code = code;
    }

    @Keep
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
