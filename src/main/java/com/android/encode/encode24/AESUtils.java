/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, under one fixed key and IV,
 * and carries the cipher text as Base64. Both directions go through cipher(), which builds a new
 * Cipher on every call, so calls from different threads share no Cipher state.
 */
package com.android.encode.encode24;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 with the SDK's shared key, as the request bodies and coin signs use it. The
 * cipher text travels as Base64 without line breaks, so it is safe in JSON and headers.
 */
public class AESUtils {

    /**
     * The key is 16 bytes of UTF-8 text, so this is AES-128.
     */
    private static final byte[] KEY = "obraren.sdk.k24!".getBytes(StandardCharsets.UTF_8);

    /**
     * CBC needs an IV of exactly one AES block, 16 bytes, and this text has that length.
     */
    private static final byte[] IV = "obraren.sdk.iv24".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String content) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String content) throws Exception {
        // A wrong key or damaged input usually fails the padding check here and throws, rather
        // than returning garbled text.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(content, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
