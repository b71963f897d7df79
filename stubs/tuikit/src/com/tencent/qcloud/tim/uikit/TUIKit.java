// 替身：腾讯云 IM TUIKit 的入口，只留本应用调用的 addIMEventListener。未接入 IM 服务，不登录。
package com.tencent.qcloud.tim.uikit;

import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import java.util.ArrayList;
import java.util.List;

public class TUIKit {
    /**
     * Listeners are only kept here and none is ever called, unlike TUIKit, which notifies them.
     */
    private static final List<IMEventListener> sIMEventListeners = new ArrayList<>();

    /** 同一个监听只登记一次 */
    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }
}
