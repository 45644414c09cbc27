/*
 * Builds once, at class load, the external-storage folder where images are saved, ending in a
 * separator.
 */
package com.zaldarix.model;

import android.os.Environment;

import java.io.File;

/**
 * SDK保存文件的目录(以分隔符结尾)
 */
public class FilePath {

    public static String IMAGES_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "cyvelix" + File.separator + "images" + File.separator;
}
