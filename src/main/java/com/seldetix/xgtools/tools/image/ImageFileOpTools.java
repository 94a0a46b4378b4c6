/*
 * Reads a whole image file into memory and returns it Base64-encoded, turning read failures into
 * an unchecked exception so callers need no try block.
 */
package com.seldetix.xgtools.tools.image;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class ImageFileOpTools {

    /**
     * The file's bytes as Base64 text on one line (no "data:" prefix). Throws UncheckedIOException
     * when the file can't be read.
     */
    public static String getBase64Image(String filePath) {
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(filePath).toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
