// 替身：腾讯云 IM TUIKit 的 ToastUtil：用应用的 Context 弹长时 Toast。
package com.tencent.qcloud.tim.uikit.utils;

import android.widget.Toast;

import com.torbetro.ujob.MainApp;

public class ToastUtil {
    public static void toastLongMessage(String message) {
        Toast.makeText(MainApp.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
