// 替身：高德搜索 SDK 的地点搜索（周边搜索）。连不到高德的服务器，从替身的地点表（Places）作答：
// 有范围时取范围以内的地点（由近到远），再按关键字（名称）、类型、城市筛选并分页。
// 结果在主线程异步回调，成功码 1000，结果带回同一个 Query。
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<PoiItem> found = new ArrayList<>();
                for (PoiItem item : bound != null ? Places.around(bound.center, bound.radius) : Places.all()) {
                    // Keyword and type match only as substrings of the place name and of the
                    // table's type text, so 商场 matches 购物服务;商场. AMap also accepts numeric type
                    // codes, and those match nothing here.
                    if (item.getTitle().contains(query.query) && item.getTypeDes().contains(query.ctgr)
                            && (!query.cityLimit || TextUtils.isEmpty(query.city) || query.city.equals(item.getCityName()))) {
                        found.add(item);
                    }
                }
                // 页码从 1 开始，0 也当第一页
                int from = Math.min((Math.max(query.pageNum, 1) - 1) * query.pageSize, found.size());
                ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(from + query.pageSize, found.size())));
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(query, page), 1000);
                }
            }
        });
    }

    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * 关键字、类型、城市，空串为不限
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        /**
         * 中心点、半径（米）；替身总是由近到远排
         */
        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
