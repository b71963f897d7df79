/*
 * Writes messages at error or verbose level under one tag; String.valueOf turns null into "null".
 */
package com.torbetro.ujob.utils.log;

import android.util.Log;

/**
 * 日志；消息可以为 null
 */
public class KLog {
    private static final String TAG = "ujob";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
