package com.app.util;

import java.io.File;

import com.app.model.RuntimeData;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * The app's cache directory, without a trailing '/'.
     */
    public static String getCachePath() {
        File dir = RuntimeData.getInstance().getContext().getCacheDir();
        return dir.getAbsolutePath();
    }

    /**
     * Deletes the file if it exists; false when there was nothing to delete.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
