// 替身：高德地图 SDK 的标记图标。替身不绘制，图标不用。
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
