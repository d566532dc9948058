/*
 * Each call joins the Android ID, a random UUID, wall-clock millis and boot-elapsed nanos, then
 * passes that string to EncodeUtils.getMD5 to produce the session id.
 */
package com.obraren.shark;

import android.content.Context;
import android.os.SystemClock;

import com.android.encode.encode24.EncodeUtils;

import java.util.UUID;

public class SessionIdGenerator {
    public static String generateSessionId(Context context) {
        String androidId = DeviceIds.getAndroidId(context);
        return EncodeUtils.getMD5(androidId + UUID.randomUUID().toString() + System.currentTimeMillis() + SystemClock.elapsedRealtimeNanos());
    }
}
