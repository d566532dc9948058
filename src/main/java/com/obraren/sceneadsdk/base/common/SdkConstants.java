/*
 * Holds constant names the SDK shares, grouped in nested classes.
 */
package com.obraren.sceneadsdk.base.common;

public class SdkConstants {

    public static class LogTags {
        /**
         * The log file that warnings are written to.
         */
        public static final String FILE_WRITE = "sdk_log";
    }
}
