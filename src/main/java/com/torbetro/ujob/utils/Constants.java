/*
 * File URLs of the agreement and privacy pages bundled in the app's assets.
 */
package com.torbetro.ujob.utils;

public class Constants {
    //用户协议
    public static final String XY = "file:///android_asset/agreement.html";
    //隐私政策
    public static final String YS = "file:///android_asset/privacy.html";
}
