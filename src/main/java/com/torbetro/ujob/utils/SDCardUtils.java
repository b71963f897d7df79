/*
 * Picks a cache directory and empties directories. getCacheFile prefers external storage and falls
 * back to internal storage. deleteAllFiles removes everything under a root but keeps the root
 * itself.
 */
package com.torbetro.ujob.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    /**
     * 缓存目录：有 SD 卡用外部缓存目录，否则用内部缓存目录
     */
    public static File getCacheFile(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so the internal cache
        // directory is used then too.
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * 删除目录下的所有文件（保留目录本身）
     */
    public static void deleteAllFiles(File root) {
        File[] files = root.listFiles();
        // listFiles returns null when root is not a directory or cannot be read; nothing is
        // deleted then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The contents are emptied first because File.delete does not remove a directory
                // that still has files in it.
                deleteAllFiles(file);
            }
            file.delete();
        }
    }
}
