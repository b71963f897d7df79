// 替身：高德搜索 SDK 的地理编码和逆地理编码。连不到高德的服务器，从替身的地点表（Places）作答，
// 结果在主线程异步回调，成功码 1000。
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * 逆地理编码：地址取最近的地点，周边地点取半径以内的（可能一个都没有）
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The address comes from the nearest table entry however far away it lies, so a
                // point far from every listed city still gets one of these addresses, while AMap's
                // reverse geocoding describes the point itself.
                PoiItem nearest = Places.nearest(query.getPoint());
                List<PoiItem> pois = Places.around(query.getPoint(), query.getRadius());
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(Places.formatAddress(nearest), pois)), 1000);
                }
            }
        });
    }

    /**
     * 地理编码：名称或完整地址里含有所查名称的地点；给了城市（中文名）时只找该城市的
     */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> addresses = new ArrayList<>();
                for (PoiItem item : Places.all()) {
                    if (!TextUtils.isEmpty(query.getCity()) && !query.getCity().equals(item.getCityName())) {
                        continue;
                    }
                    if (item.getTitle().contains(query.getLocationName()) || Places.formatAddress(item).contains(query.getLocationName())) {
                        addresses.add(new GeocodeAddress(item.getLatLonPoint()));
                    }
                }
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(addresses), 1000);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
