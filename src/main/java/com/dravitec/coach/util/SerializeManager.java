/*
 * Writes one object to a file with Java serialization and reads it back, returning false or null
 * on failure.
 */
package com.dravitec.coach.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化到文件及读回
 */
public class SerializeManager {

    /**
     * 保存对象，必要时创建上级目录
     *
     * @return 保存成功时为 true
     */
    public static boolean saveFile(Object obj, String path) {
        ObjectOutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Overwrites any existing file. An object that is not Serializable throws
            // NotSerializableException, which makes the method return false.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(obj);
            // This return value is kept while the finally block closes the stream; a close failure
            // is only printed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return 读回的对象，文件不存在或无法读取时为 null
     */
    public static Object loadFile(String path) {
        File file = new File(path);
        // A missing path or a directory returns null without trying to open it.
        if (!file.isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The caller must cast the result. A class that cannot be loaded throws
            // ClassNotFoundException, which gives null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
