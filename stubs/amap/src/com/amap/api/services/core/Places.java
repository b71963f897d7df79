// 替身自带的小地点表（不是高德的类）：高德搜索服务（地理编码、逆地理编码、周边搜索、输入提示）
// 连不到高德的服务器，替身都从这张表里查。省市名与 assets 的 hnyx_provinces / hnyx_cities 一致。
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Places {
    // 编号, 名称, 类型, 纬度, 经度, 省, 市, 区, 地址
    private static final String[][] TABLE = {
            {"B0001", "国贸大厦", "商务住宅;楼宇;商务写字楼", "39.909080", "116.459140", "北京市", "北京市", "朝阳区", "建国门外大街1号"},
            {"B0002", "银泰中心", "商务住宅;楼宇;商务写字楼", "39.907900", "116.455600", "北京市", "北京市", "朝阳区", "建国门外大街2号"},
            {"B0003", "中信大厦", "商务住宅;楼宇;商务写字楼", "39.913200", "116.461800", "北京市", "北京市", "朝阳区", "光华路10号"},
            {"B0004", "嘉里中心", "商务住宅;楼宇;商务写字楼", "39.913800", "116.459000", "北京市", "北京市", "朝阳区", "光华路1号"},
            {"B0005", "国贸商城", "购物服务;商场", "39.909900", "116.458200", "北京市", "北京市", "朝阳区", "建国门外大街1号"},
            {"B0006", "东方广场", "商务住宅;楼宇;商务写字楼", "39.909188", "116.412500", "北京市", "北京市", "东城区", "东长安街1号"},
            {"B0007", "王府井百货大楼", "购物服务;商场", "39.914160", "116.411310", "北京市", "北京市", "东城区", "王府井大街255号"},
            {"B0008", "天安门", "风景名胜", "39.908722", "116.397499", "北京市", "北京市", "东城区", "东长安街"},
            {"S0001", "上海中心大厦", "商务住宅;楼宇;商务写字楼", "31.233500", "121.505600", "上海市", "上海市", "浦东新区", "银城中路501号"},
            {"S0002", "金茂大厦", "商务住宅;楼宇;商务写字楼", "31.235300", "121.501200", "上海市", "上海市", "浦东新区", "世纪大道88号"},
            {"S0003", "东方明珠广播电视塔", "风景名胜", "31.239700", "121.499800", "上海市", "上海市", "浦东新区", "世纪大道1号"},
            {"G0001", "广州国际金融中心", "商务住宅;楼宇;商务写字楼", "23.119600", "113.322600", "广东省", "广州市", "天河区", "珠江西路5号"},
            {"G0002", "广州塔", "风景名胜", "23.106400", "113.324500", "广东省", "广州市", "海珠区", "阅江西路222号"},
            {"Z0001", "平安国际金融中心", "商务住宅;楼宇;商务写字楼", "22.536800", "114.050600", "广东省", "深圳市", "福田区", "益田路5033号"},
            {"Z0002", "深圳会展中心", "科教文化服务;会展中心", "22.533700", "114.055000", "广东省", "深圳市", "福田区", "福华三路111号"},
            {"H0001", "绿地中心千玺广场", "商务住宅;楼宇;商务写字楼", "34.767000", "113.730000", "河南省", "郑州市", "金水区", "商务外环路"},
            {"H0002", "河南博物院", "科教文化服务;博物馆", "34.788300", "113.670500", "河南省", "郑州市", "金水区", "农业路8号"},
            {"L0001", "泉舜财富中心", "商务住宅;楼宇;商务写字楼", "34.618000", "112.454000", "河南省", "洛阳市", "洛龙区", "开元大道"},
            {"L0002", "洛阳博物馆", "科教文化服务;博物馆", "34.613800", "112.453000", "河南省", "洛阳市", "洛龙区", "聂泰路"},
    };

    /**
     * 表中全部地点，每次新建
     */
    public static List<PoiItem> all() {
        List<PoiItem> items = new ArrayList<>();
        for (String[] row : TABLE) {
            PoiItem item = new PoiItem(row[0], new LatLonPoint(Double.parseDouble(row[3]), Double.parseDouble(row[4])), row[1], row[8]);
            item.setTypeDes(row[2]);
            item.setProvinceName(row[5]);
            item.setCityName(row[6]);
            item.setAdName(row[7]);
            items.add(item);
        }
        return items;
    }

    /**
     * 半径（米）以内的地点，由近到远
     */
    public static List<PoiItem> around(final LatLonPoint center, double radius) {
        List<PoiItem> items = new ArrayList<>();
        for (PoiItem item : all()) {
            if (distance(center, item.getLatLonPoint()) <= radius) {
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<PoiItem>() {
            @Override
            public int compare(PoiItem a, PoiItem b) {
                return Double.compare(distance(center, a.getLatLonPoint()), distance(center, b.getLatLonPoint()));
            }
        });
        return items;
    }

    public static PoiItem nearest(LatLonPoint point) {
        return around(point, Double.MAX_VALUE).get(0);
    }

    /**
     * 省市区加地址，直辖市的省名和市名只写一次
     */
    public static String formatAddress(PoiItem item) {
        String city = item.getCityName().equals(item.getProvinceName()) ? "" : item.getCityName();
        return item.getProvinceName() + city + item.getAdName() + item.getSnippet();
    }

    /**
     * 两点间的球面距离（米）
     */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
