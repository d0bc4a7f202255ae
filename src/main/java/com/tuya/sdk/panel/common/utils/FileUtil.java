package com.tuya.sdk.panel.common.utils;

import java.io.File;

/**
 * File helpers for the panel's downloaded bundles, texts and fonts.
 */
public class FileUtil {

    /**
     * Deletes a file, or a folder with everything in it. A missing file is left as it is.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Renames the file before deleting it, so that a new file of the same name can be written at
     * once, even while the old one is still being removed.
     */
    public static boolean deleteFileSafely(File file) {
        if (!file.exists()) {
            return false;
        }
        File renamed = new File(file.getAbsolutePath() + System.currentTimeMillis());
        return file.renameTo(renamed) ? renamed.delete() : file.delete();
    }
}
