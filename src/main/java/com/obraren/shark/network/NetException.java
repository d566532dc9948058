/*
 * Checked exception carrying a message for network and parsing failures in request handling.
 */
package com.obraren.shark.network;

public class NetException extends Exception {

    public NetException(String message) {
        super(message);
    }

}
