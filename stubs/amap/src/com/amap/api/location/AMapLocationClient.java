// 替身：高德定位 SDK 的定位客户端。设备定位在这里不可得：位置取自设置（系统属性 ujob.location，
// 格式 "纬度,经度,省,市,区,区划码"），默认北京市朝阳区国贸，省市名与 assets 的省市表一致。
// 和真机一样，没有定位权限时报错误码 12。结果在主线程异步回调。
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String DEFAULT_LOCATION = "39.909080,116.459140,北京市,北京市,朝阳区,110105";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(getFix());
            }
            // 连续定位时按间隔再定位
            if (!option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation getFix() {
        AMapLocation location = new AMapLocation("lbs");
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            location.setErrorCode(12);
            location.setErrorInfo("缺少定位权限");
            location.setLocationDetail("请开启app的定位权限");
            return location;
        }
        // Address fields are filled whatever setNeedAddress says, and mode or GPS options change
        // nothing; the SDK returns address fields only when needAddress is set.
        String[] s = System.getProperty("ujob.location", DEFAULT_LOCATION).split(",");
        location.setLatitude(Double.parseDouble(s[0].trim()));
        location.setLongitude(Double.parseDouble(s[1].trim()));
        location.setProvince(s[2].trim());
        location.setCity(s[3].trim());
        location.setDistrict(s[4].trim());
        location.setAdCode(s[5].trim());
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
