/*
 * Lets the user pick a place for the nearby job search by moving an AMap map. The location layer
 * triggers one location fix that moves the camera. Each finished camera move reverse-geocodes the
 * map centre, puts that address in row 0, then runs a building search around the centre and
 * appends its results. poiItems and cuSelectList are rebuilt together so one row is marked.
 * Confirming stores the chosen place in SharedPreferences and posts an EventBus event before
 * closing.
 */
package com.torbetro.ujob.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.SelectNearbyMapAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.PermissionsUtil;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择附近的地址：地图定位到当前位置，列出地图中心和周边的地点，选中后作为首页"附近"的位置
 */
public class SelectNearbyMapActivity extends BaseNewActivity implements AMap.OnCameraChangeListener, AMapLocationListener, PoiSearch.OnPoiSearchListener, OnItemClickListener {
    private Toolbar toolbar;
    private TextView right_tv;
    private MapView mMapView;
    private AMap aMap;
    private MyRecyclerView recyclerView;
    private SelectNearbyMapAdapter adapter;
    /**
     * Once a reverse geocode has succeeded, row 0 is the map centre and search results follow it.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    /**
     * One flag per row of poiItems, true only at selectPosition; the adapter reads it to show
     * which row is chosen.
     */
    private List<Boolean> cuSelectList = new ArrayList<>();
    /**
     * Index into poiItems used when confirming; set back to 0 whenever the list is rebuilt.
     */
    private int selectPosition = 0;
    private PermissionsUtil permissionsUtil;
    /**
     * The most recent POI query; onPoiSearched drops any result whose query is not this one.
     */
    private PoiSearch.Query query;
    /**
     * Set by the location source on activate and cleared on deactivate; onLocationChanged ignores
     * fixes while it is null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_nearby_map);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        right_tv = findViewById(R.id.right_tv);
        recyclerView = findViewById(R.id.recyclerView);
        mMapView = findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is used; the later
        // lifecycle methods forward their calls the same way.
        mMapView.onCreate(savedInstanceState);

        adapter = new SelectNearbyMapAdapter(this, poiItems, this);
        // The adapter shares the selection list, so resetSelect and onItemClick only need to
        // notify it.
        adapter.setCuSelectList(cuSelectList);
        recyclerView.setAdapter(adapter);

        aMap = mMapView.getMap();
        aMap.setOnCameraChangeListener(this);
        // Enabling the location layer makes the map call activate on this source, which starts the
        // location client.
        aMap.setLocationSource(locationSource);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        permissionsUtil = new PermissionsUtil(this);
        // 有定位权限才打开定位层，否则等权限申请的结果
        if (permissionsUtil.gpsPermissions()) {
            aMap.setMyLocationEnabled(true);
        }

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first reverse geocode succeeds the list is empty and there is nothing
                // to return.
                if (poiItems.size() == 0) {
                    Toast.makeText(getApplicationContext(), "请选择地址", Toast.LENGTH_SHORT).show();
                } else {
                    selectBack(poiItems.get(selectPosition));
                }
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // Only error code 0 is a usable fix; any other code is shown in a toast together with
            // its error info.
            if (amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);
                // 镜头移到当前位置，onCameraChangeFinish 再查周边
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 16f));
            } else {
                ToastUtil.showShort(this, "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The camera target is the map centre; it is final so the geocode callback can use it for
        // row 0.
        final LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // Only rCode 1000 with a non-null address counts as success; any other code is
                // shown in a toast and the old list stays.
                if (rCode == 1000 && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    // 第一行是地图中心本身，其后是周边搜索的结果
                    poiItems.clear();
                    // The centre row uses the id "regeo" and the formatted address as both title
                    // and snippet, so selectBack reports that address as the title.
                    poiItems.add(new PoiItem("regeo", latLonPoint, address, address));
                    // The selection is reset now, so the centre row is shown and can be chosen
                    // before the nearby search returns.
                    resetSelect();
                    doSearchQuery(latLonPoint);
                } else {
                    ToastUtil.showShort(SelectNearbyMapActivity.this, "未知错误，请稍后重试!错误码为" + rCode);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        // Reverse geocode within radius 200 of the centre, using AMap coordinates; the answer
        // arrives in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP));
    }

    private void doSearchQuery(LatLonPoint latLonPoint) {
        // No keyword and no city are given; only the type "楼宇" limits the search.
        query = new PoiSearch.Query("", "楼宇", "");
        query.setPageSize(30);
        // One page of up to 30 results, starting at page 0; later pages are never requested.
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The bound is a circle of radius 1000 around the map centre.
        poiSearch.setBound(new PoiSearch.SearchBound(latLonPoint, 1000, true));
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        // 只要最近一次搜索的结果
        if (rCode == 1000 && poiResult != null && poiResult.getQuery() != null && poiResult.getQuery().equals(query)) {
            if (poiResult.getPois() != null) {
                // Appended after the centre row, so search results start at index 1.
                poiItems.addAll(poiResult.getPois());
            }
            // Resetting here also moves the selection back to row 0 if the user tapped a row
            // before the results arrived.
            resetSelect();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * 列表变了，默认选中第一行
     */
    private void resetSelect() {
        selectPosition = 0;
        cuSelectList.clear();
        // For example, with three rows the flags become true, false, false.
        for (int i = 0; i < poiItems.size(); i++) {
            cuSelectList.add(i == 0);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        // Only one flag stays true; tapping row 2 of four gives false, false, true, false.
        selectPosition = position;
        for (int i = 0; i < cuSelectList.size(); i++) {
            cuSelectList.set(i, i == position);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 先存 SP（首页查职位读它），再通知首页
     */
    private void selectBack(PoiItem poiItem) {
        // Coordinates are stored as strings, and the same strings go into the event.
        String latitude = String.valueOf(poiItem.getLatLonPoint().getLatitude());
        String longitude = String.valueOf(poiItem.getLatLonPoint().getLongitude());
        SPUtils.put(this, "select_title", poiItem.getTitle());
        SPUtils.put(this, "latitude", latitude);
        SPUtils.put(this, "longitude", longitude);
        // Posted after the preferences are written, so listeners can read either the event or the
        // stored values.
        EventBus.getDefault().post(new EventCenter.SelectNearbyAdress(poiItem.getTitle(), latitude, longitude));
        finish();
    }

    LocationSource locationSource = new LocationSource() {
        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {
            mListener = onLocationChangedListener;
            // The client is created only once; a second activate only replaces the listener.
            if (mlocationClient == null) {
                mlocationClient = new AMapLocationClient(SelectNearbyMapActivity.this);
                AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
                mlocationClient.setLocationListener(SelectNearbyMapActivity.this);
                //只定位一次
                mLocationOption.setOnceLocation(true);
                // High-accuracy mode; because only one fix is taken, the camera jumps to the user
                // once and later pans by the user are left alone.
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mlocationClient.setLocationOption(mLocationOption);
                mlocationClient.startLocation();
            }
        }

        @Override
        public void deactivate() {
            // Clearing mListener makes any late fix ignored; the client is stopped and destroyed,
            // so a later activate creates a new one.
            mListener = null;
            if (mlocationClient != null) {
                mlocationClient.stopLocation();
                mlocationClient.onDestroy();
            }
            mlocationClient = null;
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the permission request succeeds, the location layer is turned on, which starts
        // location through activate.
        if (permissionsUtil.permissionsResult(requestCode, permissions, grantResults)) {
            aMap.setMyLocationEnabled(true);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each lifecycle call forwarded to it: resume, pause, saved state and
        // destroy.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
