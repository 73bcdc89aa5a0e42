package com.norsavel.chilema_retailer.common.utils;

import java.io.File;

public class ClearUtils {

    /**
     * Deletes the file or directory with everything in it; false as soon as anything cannot be
     * deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                if (!deleteDir(new File(dir, child))) {
                    return false;
                }
            }
        }
        return dir != null && dir.delete();
    }
}
