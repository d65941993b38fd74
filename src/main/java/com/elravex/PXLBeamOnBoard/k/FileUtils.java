package com.elravex.PXLBeamOnBoard.k;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the crash log writer.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Writes the text to the file, replacing what it held. Returns false when the file could not
     * be written (a crash log must not raise a second failure).
     */
    public static boolean writeStringToFile(String text, String path) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path, false), StandardCharsets.UTF_8)) {
            writer.write(text == null ? "" : text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
