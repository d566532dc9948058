/*
 * Error value handed to NetRequest's error listener: server replies keep their code and msg, while
 * exceptions map to code -1.
 */
package com.obraren.shark.network;

import lombok.Data;

@Data
public class SharkRespError {

    private int code;
    private String message;

    public SharkRespError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static SharkRespError fromException(Exception e) {
        // A null exception yields an empty message; a non-null one may still give a null message
        // if it was created without one.
        return new SharkRespError(-1, e == null ? "" : e.getMessage());
    }
}
