// 替身：高德定位 SDK 的定位结果。真机上的定位（设备）在这里不可得，结果由 AMapLocationClient 按设置给出。
// 继承 android.location.Location，地图的定位层（LocationSource）直接收它。
package com.amap.api.location;

import android.location.Location;

/**
 * Holds just these address fields; the SDK class also has street, full address and POI name, among
 * others.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String locationDetail = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String adCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    /**
     * 0 为定位成功
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
