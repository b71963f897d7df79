// 替身：高德地图 SDK 的镜头移动指令工厂，只留本应用调用的 newLatLngZoom。
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
