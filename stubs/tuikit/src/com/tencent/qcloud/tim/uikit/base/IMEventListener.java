// 替身：腾讯云 IM TUIKit 的 IMEventListener（IM 事件回调，默认什么都不做）。本项目未接入 IM 服务，没有谁触发这些事件。
package com.tencent.qcloud.tim.uikit.base;

public abstract class IMEventListener {
    /** 帐号在其它终端登录，被踢下线 */
    public void onForceOffline() {
    }

    /** 登录用的 userSig 过期 */
    public void onUserSigExpired() {
    }
}
