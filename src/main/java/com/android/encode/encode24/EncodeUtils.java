/*
 * Builds the hex digests and signatures of the SDK's requests. Every hash goes through digest,
 * which hex-encodes the MessageDigest output and turns any failure into an empty string; aEn4
 * handles AESUtils failures the same way. generateSign sorts the keys first, so its result depends
 * only on the keys and values and not on the JSONObject's iteration order.
 */
package com.android.encode.encode24;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Hashes and signatures of the SDK's requests: MD5 hex, the parameter signature, the
 * Authorization header encoding and the advertising-id hash.
 */
public class EncodeUtils {

    private static final String SIGN_SALT = "obraren.sign";

    public static String getMD5(String content) {
        return digest("MD5", content);
    }

    /**
     * MD5 of the keys in alphabetical order as "k=v&" pairs, then the salt. The key
     * "signature" itself is left out, so a receiver can check a signed object as it stands.
     */
    public static String generateSign(JSONObject params) {
        List<String> keys = new ArrayList<>();
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        // For example {b:2, a:1, signature:x} is built into "a=1&b=2&", followed by SIGN_SALT, and
        // that string is hashed.
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            if (!"signature".equals(key)) {
                // The value is appended in its string form, so a nested object or array goes in as
                // its JSON text and JSONObject.NULL as "null".
                builder.append(key).append('=').append(params.opt(key)).append('&');
            }
        }
        return getMD5(builder.append(SIGN_SALT).toString());
    }

    /**
     * The Authorization header: the signed parameters AES-encrypted, Base64 text.
     */
    public static String aEn4(String content) {
        try {
            return AESUtils.encrypt(content);
        } catch (Exception e) {
            // A failed encryption gives an empty header rather than an exception, so callers must
            // treat "" as the failure case.
            return "";
        }
    }

    /**
     * SHA-256 hex of a device or advertising id, so the raw id is not sent.
     */
    public static String androidSin(String content) {
        return digest("SHA-256", content);
    }

    private static String digest(String algorithm, String content) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // %02x keeps leading zeros and prints a negative byte such as -1 as ff, so every
                // byte is two lowercase hex digits: 32 characters for MD5 and 64 for SHA-256.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
