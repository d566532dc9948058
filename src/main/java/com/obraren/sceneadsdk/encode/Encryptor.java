/*
 * Holds one shared instance whose encrypt hands the string to AESUtils.encrypt and returns that
 * result, passing any exception on to the caller.
 */
package com.obraren.sceneadsdk.encode;

import com.android.encode.encode24.AESUtils;

/**
 * Encrypts device values sent in the common parameters (the signing certificate's info).
 */
public class Encryptor {

    private static final Encryptor INSTANCE = new Encryptor();

    public static Encryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(String content) throws Exception {
        return AESUtils.encrypt(content);
    }
}
