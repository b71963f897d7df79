// 替身：高德地图 SDK 的地图视图（渲染引擎的替身）。真的 3dmap SDK 在 Robolectric 下没有渲染，
// 不回调地图加载完成和镜头移动；这里是一个不画地图的 FrameLayout：onCreate 后通知地图加载完成，
// 手指拖动时移动镜头中心并回调镜头变化，其余生命周期方法只转给 AMap。
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private float lastX, lastY;
    private boolean moved;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        map.load();
    }

    /**
     * These three do nothing here; the SDK view resumes and pauses rendering and saves map state.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    /**
     * Only a one-finger drag pans; pinch or double-tap never change zoom, unlike the SDK view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                map.dragBy(lastX - event.getX(), lastY - event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (moved) {
                    map.dragEnd();
                }
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
