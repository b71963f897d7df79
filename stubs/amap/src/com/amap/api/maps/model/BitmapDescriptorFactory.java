// 替身：高德地图 SDK 的标记图标工厂，只留本应用调用的 fromResource。
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
    /**
     * resourceId is ignored; the SDK decodes that drawable into the icon.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
