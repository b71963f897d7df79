// 替身：高德搜索 SDK 的输入提示。连不到高德的服务器，从替身的地点表（Places）里找名称含有关键字的地点；
// 限定城市时只找该城市的。结果在主线程异步回调，成功码 1000。
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Tip> tips = new ArrayList<>();
                for (PoiItem item : Places.all()) {
                    // The city test compares the exact Chinese city name, such as 郑州市. AMap also
                    // accepts city codes and ad codes, and those never match here.
                    if (query.getCityLimit() && !TextUtils.isEmpty(query.getCity()) && !query.getCity().equals(item.getCityName())) {
                        continue;
                    }
                    if (item.getTitle().contains(query.getKeyword())) {
                        tips.add(new Tip(item.getTitle(), item.getLatLonPoint()));
                    }
                }
                if (listener != null) {
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
