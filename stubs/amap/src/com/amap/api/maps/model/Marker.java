// 替身：高德地图 SDK 的地图标记，只留本应用调用的成员。替身不绘制标记和信息窗，设置收下不用。
package com.amap.api.maps.model;

public class Marker {
    public void setPosition(LatLng position) {
    }

    public void setPositionByPixels(int x, int y) {
    }

    public void setZIndex(float zIndex) {
    }

    public void setTitle(String title) {
    }

    public void setSnippet(String snippet) {
    }

    public void showInfoWindow() {
    }
}
