/*
 * Reports the size of a file or directory tree as text. getSize adds up file lengths recursively,
 * and formatSize picks B, KB, MB or GB at powers of 1024.
 */
package com.torbetro.ujob.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FilesUtil {

    /**
     * 文件或目录的大小，自动选择单位（B、KB、MB、GB）
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return formatSize(getSize(new File(filePath)));
    }

    private static long getSize(File file) {
        // A missing path is not a directory and has length 0, so it shows as "0B".
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a directory that cannot be read; that directory then counts
        // as 0.
        if (files != null) {
            for (File child : files) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        // Two decimals are kept, so 1536 bytes gives "1.50KB" and 1048576 gives "1.00MB".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }
}
