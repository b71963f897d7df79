/*
 * Lets the user pick a place on a map or from search suggestions, and returns it to the caller
 * with result code 240. Enabling the location layer calls locationSource.activate, which takes one
 * fix; onLocationChanged centers the camera there, and each time the camera stops,
 * onCameraChangeFinish reverse-geocodes the center and fills the shared poiItems list shown in
 * recyclerView. Typing requests input tips limited to the city in city_tv, and choosing a tip that
 * has a point, or tapping a list row, stores coordinates and a title and calls resultBack.
 * Choosing a city through CitySelectActivity hides the map, geocodes the city name and fills the
 * same list with a building search within 1000 m of it.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.AddressMapAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.model.AddressCityBean;
import com.torbetro.ujob.model.AddressProvinceBean;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:导航到地图
 */
public class AddressMapActivity extends BaseNewActivity implements AMap.OnCameraChangeListener, AMapLocationListener, PoiSearch.OnPoiSearchListener, OnItemClickListener {
    private AMap aMap;

    private MyRecyclerView recyclerView;
    private LatLng locationLatLng;
    private AutoCompleteTextView searchText;
    private LinearLayout city_select;
    /**
     * Only the first successful tip response forces the dropdown open; later responses just swap
     * its adapter.
     */
    private boolean isfirstinput = true;
    /**
     * geoLat and geoLng hold the last error-free location fix and build locationLatLng.
     */
    private Double geoLat;
    private Double geoLng;
    private String cityName;
    private Marker centerMarker;
    /**
     * Center of the last camera stop, sent as the reverse-geocode point.
     */
    private LatLonPoint latLonPoint;
    private PoiSearch poiSearch;
    /**
     * The most recent POI query; onPoiSearched drops any result whose query does not equal it, so
     * a late reply to an older search cannot overwrite the list.
     */
    private PoiSearch.Query query;
    /**
     * Reverse geocoding and POI search both clear and refill this same list in place, then notify
     * the adapter built over it; onItemClick indexes it by row position.
     */
    private List<PoiItem> poiItems;
    /**
     * Reset to 0 by doSearchQuery, so only the first page of 30 results is ever requested.
     */
    private int currentPage = 0;
    /**
     * Set in activate and nulled in deactivate; onLocationChanged ignores fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    private OnItemClickListener listener;
    private AddressMapAdapter addressMapAdapter;

    //地址bean
    private String provineName;
    /**
     * The ids use "0" for none; a provineId of "0" or empty makes the first location fix look the
     * ids up from the bundled JSON.
     */
    private String provineId = "0";
    private String cityId = "0";
    private String areaId = "0";

    /**
     * Stored as text via String.valueOf, so a latitude of 30.5 is returned as "30.5".
     */
    private String latitude = "0";
    private String longitude = "0";

    private String addressTitle;
    private MapView mMapView;
    private TextView city_tv;
    /**
     * Replaced on every successful tip response; the dropdown list is built from it in the same
     * order, so a dropdown position indexes it.
     */
    private List<Tip> autoTips;//智能输入框内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_map);
        poiItems = new ArrayList<PoiItem>();
        listener = this;
        recyclerView = findViewById(R.id.recyclerView);
        // Each id falls back to "0" when the caller did not pass that extra.
        provineId = getIntent().getStringExtra("province") != null ? getIntent().getStringExtra("province") : "0";
        cityId = getIntent().getStringExtra("city") != null ? getIntent().getStringExtra("city") : "0";
        areaId = getIntent().getStringExtra("area") != null ? getIntent().getStringExtra("area") : "0";
        mMapView = findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState); // 此方法必须重写

        // The adapter receives this activity as listener, so row taps arrive in onItemClick below.
        addressMapAdapter = new AddressMapAdapter(this, poiItems, listener);
        recyclerView.setAdapter(addressMapAdapter);
        searchText = (AutoCompleteTextView) findViewById(R.id.keyWord);
        city_select = findViewById(R.id.city_select);
        city_tv = findViewById(R.id.city_tv);

        city_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressMapActivity.this, CitySelectActivity.class);
                intent.putExtra("from", "AddressMapActivity");
                // onActivityResult acts on this reply only when both the request and the result
                // code are 240.
                startActivityForResult(intent, 240);
                overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String newText = s.toString().trim();

                // Each non-empty trimmed change sends its own asynchronous request; replies go to
                // inputtipsListener.
                if (newText.length() > 0) {
                    // The city typed into the query is whatever city_tv shows, set by a location
                    // fix or by city selection.
                    InputtipsQuery inputquery = new InputtipsQuery(newText, city_tv.getText().toString());
                    Inputtips inputTips = new Inputtips(AddressMapActivity.this, inputquery);
                    // The limit is set on the query object before the request is sent, so
                    // suggestions stay inside that city.
                    inputquery.setCityLimit(true);
                    inputTips.setInputtipsListener(inputtipsListener);
                    inputTips.requestInputtipsAsyn();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        searchText
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        Log.i("MY", "setOnItemClickListener");
                        // The position must still fall inside the current autoTips, which a newer
                        // suggestion response may have replaced.
                        // Keyword and category tips carry no point and are not a place to return.
                        if (autoTips != null && autoTips.size() > position && autoTips.get(position).getPoint() != null) {
                            Tip tip = autoTips.get(position);
                            latitude = String.valueOf(tip.getPoint().getLatitude());
                            longitude = String.valueOf(tip.getPoint().getLongitude());
                            addressTitle = tip.getName();
                            resultBack();
                        }
                    }
                });
        // The map is set up before the keyboard is dismissed for the search box.
        setUpMap();
        hideSoftKey(searchText);
    }

    /**
     * Runs its body only while aMap is null; enabling the location layer makes the map use
     * locationSource to start locating.
     */
    private void setUpMap() {//初始化地图
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setOnCameraChangeListener(this);
            aMap.setLocationSource(locationSource);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(true);//显示缩放按钮
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            // The pin is added only after load because addMarker reads the camera target and the
            // screen projection.
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {

                    addMarker(null);
                }
            });
        }
    }

    /**
     * Places the pin at the current camera target, anchored at its center, and keeps it in
     * centerMarker for onCameraChange and the reverse-geocode titles.
     */
    private void addMarker(LatLng latLng) {//添加中心图标
        LatLng target = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(target);
        centerMarker = aMap.addMarker(new MarkerOptions()
                .position(target)
                .draggable(true)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin)));

        //设置Marker在屏幕上,不跟随地图移动
        centerMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
        // Draws the pin above overlays with a lower z-index.
        centerMarker.setZIndex(1.0f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The location client is normally already gone after onPause; the null check covers the
        // case where it still exists.
        aMap.clear();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops and destroys the location client so no fixes arrive while paused; the next
        // activate builds a new one.
        locationSource.deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix is used only while the map's listener is attached and the error code is 0; any
        // other code is shown in a toast.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                geoLat = amapLocation.getLatitude();
                geoLng = amapLocation.getLongitude();

                this.latitude = String.valueOf(geoLat);
                this.longitude = String.valueOf(geoLng);
                amapLocation.getDistrict();
                String city = amapLocation.getCity();
                String provineName = amapLocation.getProvince();
                // The adcode from the fix replaces any area id passed in by the caller.
                this.areaId = amapLocation.getAdCode();
                // Province and city ids are looked up from the fix's names only when the caller
                // supplied no province id.
                if (TextUtils.isEmpty(provineId) || provineId.equals("0")) {
                    locationProvince(provineName, city);
                }
                city_tv.setText(city);
                locationLatLng = new LatLng(geoLat, geoLng);
                // Centers the camera on the fix at zoom level 16.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 16f));
            } else {
                ToastUtil.showShort(AddressMapActivity.this, "定位失败," + amapLocation.getErrorCode() + ": " +
                        amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The pin exists only once the map has loaded; a camera change can come earlier.
        if (cameraPosition != null && centerMarker != null) {
            // Moves the pin with the camera target during a drag or pan.
            LatLng target = cameraPosition.target;
            centerMarker.setPosition(target);
        }
    }

    /**
     * Each camera stop creates a new GeocodeSearch and reverse-geocodes the center within a 200 m
     * radius.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // 其实result这个就是我们想要的值  可以看一下log这个cameraPosition的值 得到经纬度值后
        // 就可以通过反地理编码做成一个搜索 获取想要的数据 比如不同建筑物的名称 或者周边的商店名称
        LatLng target = cameraPosition.target;
        latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        GeocodeSearch geocodeSearch = new GeocodeSearch(AddressMapActivity.this);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // 1000 is the success code, as in the tips and POI callbacks; any other code is
                // shown in a long toast.
                if (rCode == 1000) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                            && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        String addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        poiItems.clear();
                        // The list now holds the POIs returned around the stopped center,
                        // replacing any earlier search results.
                        poiItems.addAll(regeocodeResult.getRegeocodeAddress().getPois());
                        addressMapAdapter.notifyDataSetChanged();
                        // With no POI within 200 m, or no pin yet, the pin gets no title.
                        if (centerMarker != null && !poiItems.isEmpty()) {
                            // The pin's info window shows the title and snippet of the first
                            // returned POI.
                            centerMarker.setTitle(regeocodeResult.getRegeocodeAddress().getPois().get(0).getTitle());
                            centerMarker.setSnippet(regeocodeResult.getRegeocodeAddress().getPois().get(0).getSnippet());
                            centerMarker.showInfoWindow();
                        }
                    } else {
                        ToastUtil.showShort(AddressMapActivity.this, "没有找到搜索内容");
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "未知错误，请稍后重试!错误码为" + rCode,
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
    }

    LocationSource locationSource = new LocationSource() {
        // LocationSource：继承locationsource接口
        // activate:在你activity执行onResume时执行mMapView.onResume ()，实现地图生命周期
        // 管理;当启动定位时回调函数，此函数中，比如位置监听、设置定位类型等工作。
        @Override
        public void activate(final OnLocationChangedListener onLocationChangedListener) {
            // The listener is replaced on every activation, but a client is created only when none
            // exists, so a repeat call while locating just swaps the listener.
            mListener = onLocationChangedListener;
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(AddressMapActivity.this);
                //初始化定位参数
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(AddressMapActivity.this);
                //只定位一次
                mLocationOption.setOnceLocation(true);
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                mlocationClient.setLocationOption(mLocationOption);
                // With once-location set, each activation yields at most one fix in
                // onLocationChanged.
                mlocationClient.startLocation();
            }
        }

        // deactivate:在你activity执行 onPause 时执行mMapView.onPause ()，实现地图生命周
        // 期管理; 当停止定位并释放资源时回调该函数，比如定位资源释放等工作。
        @Override
        public void deactivate() {
            mListener = null;
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
            // Nulling the field lets the next activate create a fresh client.
            mlocationClient = null;
        }
    };

    Inputtips.InputtipsListener inputtipsListener = new Inputtips.InputtipsListener() {
        @Override
        public void onGetInputtips(List<Tip> tipList, int rCode) {
            if (rCode == 1000) {// 正确返回
                // The response is stored before the adapter is swapped, so a dropdown click always
                // indexes the tips whose names it shows.
                autoTips = tipList;
                List<String> listString = new ArrayList<String>();
                for (int i = 0; i < tipList.size(); i++) {
                    listString.add(tipList.get(i).getName());
                }
                // Rebuilds the dropdown adapter from the tip names on each response.
                ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
                        getApplicationContext(),
                        R.layout.route_inputs, listString);
                searchText.setAdapter(aAdapter);
                aAdapter.notifyDataSetChanged();
                if (isfirstinput) {
                    isfirstinput = false;
                    searchText.showDropDown();
                }
            } else {
                Toast.makeText(AddressMapActivity.this, "erroCode " + rCode,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Shows the keyboard for v and then hides it using v's window token, so the net effect is that
     * the keyboard is closed.
     */
    private void hideSoftKey(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * All values go back as strings with result code 240; ids stay "0" when never resolved, and
     * provineName and cityName stay null unless a location lookup matched or a city was selected.
     */
    private void resultBack() {
        Intent intent = new Intent();
        intent.putExtra("provineName", provineName);
        intent.putExtra("cityName", cityName);
        intent.putExtra("provineId", provineId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("areaId", areaId);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("addressTitle", addressTitle);
        setResult(240, intent);
        this.finish();
    }

    /**
     * Expects data to be present when both codes are 240; the chosen ids replace the current ones
     * before the map is hidden and the city is geocoded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 240 && resultCode == 240) {
            cityName = data.getStringExtra("cityName");
            provineName = data.getStringExtra("provineName");
            provineId = data.getStringExtra("provineId");
            cityId = data.getStringExtra("cityId");
            areaId = data.getStringExtra("areaId");
            city_tv.setText(cityName);
            mMapView.setVisibility(View.GONE);
            getLatlon(cityName);
        }
    }

    /**
     * Loads two bundled JSON files and matches the names exactly; the loops do not stop at a
     * match, so the last equal entry wins, and no match leaves the earlier values unchanged.
     */
    private void locationProvince(String province, String city) {
        String JsonData = new GetJsonDataUtil().getJson(this, "hnyx_provinces.json");
        AddressProvinceBean addressProvinceBean = JSON.parseObject(JsonData, AddressProvinceBean.class);
        JsonData = new GetJsonDataUtil().getJson(this, "hnyx_cities.json");
        AddressCityBean addressCityBean = JSON.parseObject(JsonData, AddressCityBean.class);
        List<AddressProvinceBean.ProvinceBean> provinceBeans = addressProvinceBean.RECORDS.RECORD;
        for (int i = 0; i < provinceBeans.size(); i++) {
            if (province.equals(provinceBeans.get(i).province)) {
                provineName = provinceBeans.get(i).province;
                provineId = provinceBeans.get(i).provinceid;
            }
        }
        List<AddressCityBean.CityBean> cityBeans = addressCityBean.RECORDS.RECORD;
        for (int i = 0; i < cityBeans.size(); i++) {
            if (city.equals(cityBeans.get(i).city)) {
                cityName = cityBeans.get(i).city;
                cityId = cityBeans.get(i).cityid;
            }
        }
    }

    /**
     * The city name serves as both the address and the city limit; only the first geocode result
     * is used, and a non-1000 code is dropped without a message.
     */
    private void getLatlon(final String city) {
        final GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        LatLonPoint latLonPoint = address.getLatLonPoint();

                        doSearchQuery(latLonPoint);
                    } else {
                        ToastUtil.showShort(AddressMapActivity.this, "地址名出错");
                    }
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            }
        });

// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(city.trim(), city.trim()));
    }

    /**
     * Runs a category search with an empty keyword for the building type "楼宇", 30 per page from
     * page 0, inside a 1000 m radius of lpoint.
     */
    protected void doSearchQuery(LatLonPoint lpoint) {
        currentPage = 0;
        query = new PoiSearch.Query("", "楼宇", "");
        query.setCityLimit(true);
        query.setPageSize(30);
        query.setPageNum(currentPage);//设置查询页码
        // With a null point, query is still replaced but no search is sent, so results of any
        // earlier search are then ignored.
        if (lpoint != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(lpoint, 1000, true));//设置周边搜索的中心点以及区域

            poiSearch.searchPOIAsyn();//异步搜索
        }
    }

    /**
     * A successful reply for the current query replaces the list; an empty one clears it and shows
     * a toast, and a reply with a non-1000 code is ignored.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if (rCode == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                if (poiResult.getQuery().equals(query)) {// 是否是同一条
                    if (poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                        poiItems.clear();
                        poiItems.addAll(poiResult.getPois());
                        addressMapAdapter.notifyDataSetChanged();
                    } else {
                        poiItems.clear();
                        addressMapAdapter.notifyDataSetChanged();
                        Toast.makeText(AddressMapActivity.this, "无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(AddressMapActivity.this, "无搜索结果", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * Returns the tapped POI's title and coordinates; the province, city and area ids are left as
     * they were set by the caller, by location or by city selection.
     */
    @Override
    public void onItemClick(int position) {
        PoiItem address_detail = poiItems.get(position);
        addressTitle = address_detail.getTitle();
        latitude = String.valueOf(address_detail.getLatLonPoint().getLatitude());
        longitude = String.valueOf(address_detail.getLatLonPoint().getLongitude());
        resultBack();
    }
}
