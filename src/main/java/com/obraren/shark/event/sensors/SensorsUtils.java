/*
 * Static helpers for the sensors tracker: normalising the manufacturer name, copying and merging
 * JSON keys, and picking width or height by screen rotation.
 */
package com.obraren.shark.event.sensors;

import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class SensorsUtils {

    /**
     * Canonical spellings returned by getManufacturer when the device value matches one ignoring
     * case.
     */
    private static final List<String> knownManufacturers = new ArrayList<String>() {
        {
            add("HUAWEI");
            add("OPPO");
            add("vivo");
        }
    };

    /**
     * Null becomes "UNKNOWN", other values are trimmed; "Huawei " yields "HUAWEI" and "VIVO"
     * yields "vivo", while unlisted names come back trimmed but otherwise unchanged.
     */
    public static String getManufacturer(){
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = "UNKNOWN";
        } else {
            manufacturer = manufacturer.trim();
        }

        // 判断值
        try{
            if (!TextUtils.isEmpty(manufacturer)){
                for (String manufacturerName : knownManufacturers) {
                    if (manufacturerName.equalsIgnoreCase(manufacturer)) {
                        return manufacturerName;
                    }
                }
            }
        } catch (Exception e) { }

        return manufacturer;
    }

    /**
     * 拷贝所有字段
     */
    public static void copyAll(JSONObject src, JSONObject dest) {
        // Shallow copy: nested objects are shared rather than duplicated, and keys already in dest
        // are overwritten. A null src throws, the exception is swallowed, and nothing is copied.
        try {
            for (Iterator<String> i = src.keys(); i.hasNext(); ){
                String key = i.next();
                dest.put(key, src.get(key));
            }
        } catch (Exception ignored) { }
    }

    /**
     * 忽略大小写合并字段
     */
    public static void mergeIgnoreCase(JSONObject src, JSONObject dest) {
        try {
            for (Iterator<String> i = src.keys(); i.hasNext(); ){
                String key = i.next();
                // Only the first case-insensitive match is removed; the break leaves dest's key
                // iterator right after the removal, before it is advanced again.
                for (Iterator<String> j = dest.keys(); j.hasNext(); ){
                    String destKey = j.next();
                    if (!TextUtils.isEmpty(key) && key.toLowerCase().equals(destKey.toLowerCase())){
                        dest.remove(destKey);
                        break;
                    }
                }
                // Runs even for an empty key, which is put without any removal.
                dest.put(key, src.get(key));
            }
        } catch (Exception e) { }
    }

    /**
     * 正向取值
     */
    public static int selectByOrientation(int orientation, int one, int another) {
        // Rotation 0 or 180 returns another, while 90, 270 or an unknown value returns one. The
        // inverse method does the opposite, so the pair swaps the two values on quarter turns.
        switch (orientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return another;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
            default:
                return one;
        }
    }

    /**
     * 反向取值
     */
    public static int selectByOrientationInverse(int orientation, int one, int another) {
        switch (orientation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return one;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
            default:
                return another;
        }
    }
}
