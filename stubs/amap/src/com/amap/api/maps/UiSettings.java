// 替身：高德地图 SDK 的界面设置。替身不画地图控件，设置收下不用。
package com.amap.api.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
