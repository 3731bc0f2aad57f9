/*
 * Wraps File.exists so that an error, including a null path, gives false instead of an exception.
 */
package com.taldalia.sdk.log.utils;

import java.io.File;

public class FileUtils {

    public static boolean fileIsExists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
