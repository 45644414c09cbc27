/*
 * Sends text fields and files in one multipart POST and returns the reply body as UTF-8 text. The
 * body is written in one pass: a part for each field, then a part for each file, each opened by a
 * boundary line, then the closing boundary. The status is read only after the output stream is
 * closed.
 */
package com.cyvelix.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data 上传文件
 */
public class HttpUpload {

    private static final String LINE_END = "\r\n";

    /**
     * 以表单方式提交文字字段和文件(字段名为map的键)，返回服务器的回复文本，从不返回null
     */
    public static String post(String url, Map<String, File> files, Map<String, String> fields) throws IOException {
        // A random UUID gives a boundary that the part contents are unlikely to contain.
        String boundary = "----" + UUID.randomUUID().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows 10 s to connect and 30 s between reads; exceeding either throws an IOException to
        // the caller.
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                out.writeBytes("--" + boundary + LINE_END);
                out.writeBytes("Content-Disposition: form-data; name=\"" + field.getKey() + "\"" + LINE_END);
                out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                // A null value is sent as an empty part, not as the text null.
                out.write((field.getValue() == null ? "" : field.getValue()).getBytes("UTF-8"));
                out.writeBytes(LINE_END);
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                out.writeBytes("--" + boundary + LINE_END);
                // This header is encoded as UTF-8, so non-ASCII file names are sent intact.
                out.write(("Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                        + file.getValue().getName() + "\"" + LINE_END).getBytes("UTF-8"));
                out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
                // copy closes the file stream in its own finally, so each file is closed even if
                // writing fails.
                copy(new FileInputStream(file.getValue()), out);
                out.writeBytes(LINE_END);
            }
            out.writeBytes("--" + boundary + "--" + LINE_END);
            out.flush();
        } finally {
            out.close();
        }
        // A status of 400 or above reads the error stream, which can be null and then yields an
        // empty string. The body is returned either way, so callers judge success from its text.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        copy(in, body);
        connection.disconnect();
        return body.toString("UTF-8");
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }
}
