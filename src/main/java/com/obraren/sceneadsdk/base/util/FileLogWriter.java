/*
 * writeLine appends to <tag>.txt in the external files folder and opens and closes the file on
 * every call. The method is synchronized, so concurrent writers never interleave within one write.
 */
package com.obraren.sceneadsdk.base.util;

import com.obraren.sceneadsdk.base.AppContextProvider;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Appends log lines to a file in the app's external files folder, and turns response bytes into
 * text.
 */
public class FileLogWriter {

    public static synchronized void writeLine(String fileTag, String line) {
        File dir = AppContextProvider.getContext().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the line is
        // then dropped.
        if (dir == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, fileTag + ".txt"), true)) {
            // No newline is added, so callers end the line themselves.
            writer.write(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String decode(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
