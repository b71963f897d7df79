// 替身：SmartRefreshLayout 1.x 的 RefreshLayout 接口（刷新回调里交出的布局）。
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
