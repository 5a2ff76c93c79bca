/*
 * Resolves the app's database and file locations and reads text files as UTF-8.
 * getRootDirectoryPath prefers external app storage and falls back to internal storage when that
 * is unavailable; newFile prepares a fresh path by deleting any existing file; read joins lines
 * with the given separator and swallows IO errors, returning whatever was read before the failure.
 */
package com.mellavan.mssclient.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 文件工具：数据库路径、下载文件的读写
 */
public class FilesUtils {

    private static final String DB_NAME = "mssclient.db";

    /**
     * 数据库文件的路径
     */
    public static String getFilePath(Context context) {
        return context.getDatabasePath(DB_NAME).getAbsolutePath();
    }

    /**
     * 应用的文件根目录，以分隔符结尾
     */
    public static String getRootDirectoryPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 在目录下新建（或覆盖）一个文件，目录不存在时一并创建
     */
    public static File newFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        if (file.exists()) {
            // This only deletes, so the returned File does not exist on disk until the caller
            // writes to it; a failed mkdirs or delete goes unreported.
            file.delete();
        }
        return file;
    }

    public static String readJsonFile(File file) {
        // Lines are joined with no separator, so line breaks inside the file disappear.
        return read(file, "");
    }

    public static String readTxtFile(File file) {
        // Lines are joined with \n and the result is trimmed, so a file with lines a and b gives
        // "a\nb".
        return read(file, "\n").trim();
    }

    private static String read(File file, String lineEnd) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append(lineEnd);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
