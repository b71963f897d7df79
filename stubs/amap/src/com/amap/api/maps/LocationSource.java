// 替身：高德地图 SDK 的定位源接口。地图开启定位层时调用 activate，关闭或销毁时调用 deactivate。
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
