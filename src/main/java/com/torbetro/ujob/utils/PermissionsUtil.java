/*
 * Handles the location permission for one activity. gpsPermissions checks fine and coarse location
 * and asks only for the ones still missing. The activity must pass its permission results to
 * permissionsResult, which answers only for its own request code, 124. Results with other codes
 * return false, so the activity can handle them itself.
 */
package com.torbetro.ujob.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位权限申请
 */
public class PermissionsUtil {
    //不与 BaseNewActivity.PERMISSION_REQUEST_CODE(123) 相同
    private static final int GPS_REQUEST_CODE = 124;
    private static final String[] GPS_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Activity activity;

    public PermissionsUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 已有定位权限返回 true；否则申请权限并返回 false，结果交给 permissionsResult
     */
    public boolean gpsPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : GPS_PERMISSIONS) {
            // Only permissions not yet granted are collected, so the request asks just for those.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), GPS_REQUEST_CODE);
        // false means a request is in progress, not that it was refused; the answer arrives later
        // through permissionsResult.
        return false;
    }

    /**
     * 是本类的申请且全部允许时返回 true
     */
    public boolean permissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array comes from an interrupted request and is treated as not granted,
        // without a toast.
        if (requestCode != GPS_REQUEST_CODE || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            // A single denied permission fails the whole request and shows one toast.
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "未获得定位权限", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
