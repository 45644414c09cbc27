/*
 * Measures a file, or a directory summed recursively, and divides by 1024 once for each unit above
 * 1: 3145728 bytes with unit 3 gives 3.0.
 */
package com.cyvelix.utils;

import java.io.File;

/**
 * 文件大小：unit为1时单位是B，2为KB，3为MB
 */
public class FileSizeUtil {

    public static double getFileOrFilesSize(String path, int unit) {
        double size = getSize(new File(path));
        for (int i = 1; i < unit; i++) {
            size /= 1024;
        }
        return size;
    }

    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles can return null, for example for an unreadable directory, and such an entry
        // then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
