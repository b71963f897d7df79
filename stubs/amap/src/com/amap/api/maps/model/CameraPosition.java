// 替身：高德地图 SDK 的镜头位置：中心点和缩放级别。
package com.amap.api.maps.model;

/**
 * Lacks the tilt and bearing the SDK camera position carries.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
