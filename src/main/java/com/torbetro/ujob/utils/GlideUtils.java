/*
 * Both public methods go through load with a different default drawable. Glide crops the image to
 * a circle and shows that default while loading and when the load fails, including when the url is
 * empty.
 */
package com.torbetro.ujob.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torbetro.ujob.R;

/**
 * 圆形头像；地址为空或加载失败时显示默认图
 */
public class GlideUtils {

    //用户头像
    public static void loadCircleHeader(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.default_header);
    }

    //公司 logo
    public static void loadCompanyCircleHeader(Context context, String url, ImageView imageView) {
        load(context, url, imageView, R.drawable.default_company_logo);
    }

    private static void load(Context context, String url, ImageView imageView, int defaultRes) {
        // 用 application context：网络回调里界面可能已经关闭
        Glide.with(context.getApplicationContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(defaultRes).error(defaultRes))
                .into(imageView);
    }
}
