/*
 * Lets the user pick a province and a city from two lists loaded from bundled JSON assets, and
 * runs a one-shot location lookup that preselects the located province and city. initData selects
 * the first province and its first city. The location callback, onItemClick and onCityItemClick
 * then overwrite the shared provineName, provineId, cityName, cityId and areaId fields, plus the
 * isSelcet flags the adapters read. On confirm, when the "from" extra is CompanyInvitationActivity
 * or AddressMapActivity, the choice goes back as an activity result with code 240. Otherwise it is
 * posted as an EventCenter.SelectProvinceCity event.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.CitySelectAdapter;
import com.torbetro.ujob.adapter.ProvinceSelectAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.CityItemClickListener;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.model.AddressCityBean;
import com.torbetro.ujob.model.AddressProvinceBean;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.GetJsonDataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CitySelectActivity extends BaseNewActivity implements OnItemClickListener, CityItemClickListener {
    private Toolbar toolbar;
    private Button clear, affirm;
    private MyRecyclerView provinceRecyclerView, cityRecyclerView;
    private ProvinceSelectAdapter adapter;
    private CitySelectAdapter citySelectAdapter;
    /**
     * Both listener fields hold this activity itself and are handed to the adapters as click
     * callbacks.
     */
    private OnItemClickListener listener;
    private CityItemClickListener cityItemClickListener;
    private AddressProvinceBean provinceBean;
    private AddressCityBean cityBean;
    /**
     * Holds the cities of the selected province, filtered from cityBean. It is rebuilt whenever
     * the province changes, and positions from the city adapter index into it.
     */
    private List<AddressCityBean.CityBean> cityBeans;

    // 区县只来自定位；没有定位到或手选了省市时为 "0"
    private String provineName, provineId, cityName, cityId, form, areaId = "0";
    private TextView location_status, location_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        listener = this;
        cityItemClickListener = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A missing "from" extra becomes "", so the equals checks in the confirm handler never see
        // null.
        form = getIntent().getStringExtra("from") != null ? getIntent().getStringExtra("from") : "";
        clear = (Button) findViewById(R.id.clear);
        affirm = (Button) findViewById(R.id.affirm);
        provinceRecyclerView = (MyRecyclerView) findViewById(R.id.provinceRecyclerView);
        cityRecyclerView = (MyRecyclerView) findViewById(R.id.cityRecyclerView);
        location_status = (TextView) findViewById(R.id.location_status);
        location_city = (TextView) findViewById(R.id.location_city);
        // initData runs first because the location callback reuses provinceBean, cityBean and
        // adapter, which initData fills.
        initData();
        initLocation();
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result path carries names, ids and areaId. The event path carries names, ids
                // and form but no areaId.
                if (form.equals("CompanyInvitationActivity") || form.equals("AddressMapActivity")) {
                    Intent in = new Intent();
                    in.putExtra("provineName", provineName);
                    in.putExtra("cityName", cityName);
                    in.putExtra("provineId", provineId);
                    in.putExtra("cityId", cityId);
                    in.putExtra("areaId", areaId);
                    setResult(240, in);
                } else {
                    EventBus.getDefault().post(new EventCenter.SelectProvinceCity(provineName, provineId, cityName, cityId, form));
                }
                finish();
            }
        });
    }

    /**
     * Creates the client, applies getDefaultOption and starts it. The option asks for a single
     * fix, so locationListener handles one result per start.
     */
    private void initLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    private void initData() {
        // Parses the province asset with fastjson and makes the first record the default
        // selection, so at least one record is assumed.
        provinceBean = JSON.parseObject(new GetJsonDataUtil().getJson(this, "hnyx_provinces.json"), AddressProvinceBean.class);
        provinceBean.RECORDS.RECORD.get(0).isSelcet = true;
        provineName = provinceBean.RECORDS.RECORD.get(0).province;
        provineId = provinceBean.RECORDS.RECORD.get(0).provinceid;
        adapter = new ProvinceSelectAdapter(this, provinceBean.RECORDS.RECORD, listener);
        provinceRecyclerView.setAdapter(adapter);
        cityBean = JSON.parseObject(new GetJsonDataUtil().getJson(this, "hnyx_cities.json"), AddressCityBean.class);
        cityBeans = new ArrayList<>();
        // A linear scan keeps, in file order, the cities whose provinceid equals the first
        // province's id.
        for (int i = 0; i < cityBean.RECORDS.RECORD.size(); i++) {
            if (provinceBean.RECORDS.RECORD.get(0).provinceid.equals(cityBean.RECORDS.RECORD.get(i).provinceid)) {
                cityBeans.add(cityBean.RECORDS.RECORD.get(i));
            }
        }
        // Assumes the first province has at least one city.
        cityBeans.get(0).isSelcet = true;
        cityName = cityBeans.get(0).city;
        cityId = cityBeans.get(0).cityid;
        citySelectAdapter = new CitySelectAdapter(this, cityBeans, cityItemClickListener);
        cityRecyclerView.setAdapter(citySelectAdapter);
    }

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Only error code 0 counts as success. Then areaId takes the AdCode and both lists
            // move to the located names. A null location or an error only updates the status text
            // and shows a toast, keeping the current selection.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    String province = aMapLocation.getProvince();
                    String city = aMapLocation.getCity();
                    areaId = aMapLocation.getAdCode();
                    location_status.setText("定位成功，当前城市:");
                    location_city.setText(city);
                    locationProvinceRecyclerView(province, city);
                } else {
                    //定位失败
                    location_status.setText("定位失败");
                    Toast.makeText(getApplicationContext(), "定位失败: " + aMapLocation.getErrorInfo() + " " + aMapLocation.getLocationDetail() + " 错误码：" + aMapLocation.getErrorCode(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "定位失败", Toast.LENGTH_SHORT).show();
                location_status.setText("定位失败");
            }
        }
    };

    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;

    /**
     * Requests one high-accuracy fix with address info, a 30000 ms network timeout and cached
     * results allowed. setLocationProtocol is a static call, so it sets the protocol for the class
     * rather than only for mOption.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(2000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(true);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言
        return mOption;
    }

    /**
     * Matches the located names exactly against the asset names. For example, a match at province
     * index 5 scrolls the province list to 5. If no province matches, none is flagged, pPositm
     * stays 0 and provineId keeps its earlier value, so the city list is rebuilt for that earlier
     * province. If no city matches, none is flagged and cityName and cityId keep their earlier
     * values.
     */
    private void locationProvinceRecyclerView(String province, String city) {
        List<AddressProvinceBean.ProvinceBean> provinceBeans = provinceBean.RECORDS.RECORD;
        int pPositm = 0;
        int cPositm = 0;
        for (int i = 0; i < provinceBeans.size(); i++) {
            if (province.equals(provinceBeans.get(i).province)) {
                provineName = provinceBeans.get(i).province;
                provineId = provinceBeans.get(i).provinceid;
                provinceBeans.get(i).isSelcet = true;
                pPositm = i;
            } else {
                provinceBeans.get(i).isSelcet = false;
            }
        }
        provinceRecyclerView.scrollToPosition(pPositm);
        adapter.notifyDataSetChanged();
        cityBeans = new ArrayList<>();
        for (int i = 0; i < cityBean.RECORDS.RECORD.size(); i++) {
            if (provineId.equals(cityBean.RECORDS.RECORD.get(i).provinceid)) {
                cityBeans.add(cityBean.RECORDS.RECORD.get(i));
            }
        }
        for (int i = 0; i < cityBeans.size(); i++) {
            if (city.equals(cityBeans.get(i).city)) {
                cPositm = i;
                cityBeans.get(i).isSelcet = true;
                cityName = cityBeans.get(i).city;
                cityId = cityBeans.get(i).cityid;
            } else {
                cityBeans.get(i).isSelcet = false;
            }
        }
        // A new adapter is built over the new cityBeans. Scrolling happens after setAdapter so
        // that cPositm refers to the new data.
        citySelectAdapter = new CitySelectAdapter(this, cityBeans, cityItemClickListener);
        cityRecyclerView.setAdapter(citySelectAdapter);
        cityRecyclerView.scrollToPosition(cPositm);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the close animation on every exit, both the home arrow and confirm.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    /**
     * A province tap clears all province flags and selects the tapped one. It resets areaId to
     * "0", because the located district no longer applies. cityName and cityId come from the first
     * city record of that province in file order, which is the same record flagged first below. If
     * that province has no city, they keep their old values.
     */
    @Override
    public void onItemClick(int position) {
        AddressProvinceBean.ProvinceBean model = provinceBean.RECORDS.RECORD.get(position);
        for (int i = 0; i < provinceBean.RECORDS.RECORD.size(); i++) {
            provinceBean.RECORDS.RECORD.get(i).isSelcet = false;
        }
        model.isSelcet = true;
        provineName = model.province;
        provineId = model.provinceid;
        areaId = "0";
        for (int i = 0; i < cityBean.RECORDS.RECORD.size(); i++) {
            if (provineId.equals(cityBean.RECORDS.RECORD.get(i).provinceid)) {
                cityName = cityBean.RECORDS.RECORD.get(i).city;
                cityId = cityBean.RECORDS.RECORD.get(i).cityid;
                break;
            }
        }
        adapter.notifyDataSetChanged();

        String provinceId = model.provinceid;
        cityBeans = new ArrayList<>();
        for (int i = 0; i < cityBean.RECORDS.RECORD.size(); i++) {
            if (provinceId.equals(cityBean.RECORDS.RECORD.get(i).provinceid)) {
                cityBeans.add(cityBean.RECORDS.RECORD.get(i));
            }
        }
        // Flags the first city and clears the rest, matching the cityName and cityId chosen above.
        for (int i = 0; i < cityBeans.size(); i++) {
            if (i == 0) {
                cityBeans.get(i).isSelcet = true;
            } else {
                cityBeans.get(i).isSelcet = false;
            }
        }
        citySelectAdapter = new CitySelectAdapter(this, cityBeans, cityItemClickListener);
        cityRecyclerView.setAdapter(citySelectAdapter);
    }


    /**
     * position indexes into cityBeans, which always follows the latest province. A manual city
     * pick also drops the located district by setting areaId to "0".
     */
    @Override
    public void onCityItemClick(int position) {
        for (int i = 0; i < cityBeans.size(); i++) {
            cityBeans.get(i).isSelcet = false;
        }
        AddressCityBean.CityBean cityModel = cityBeans.get(position);
        cityModel.isSelcet = true;
        cityName = cityModel.city;
        cityId = cityModel.cityid;
        areaId = "0";
        citySelectAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client that initLocation created during onCreate.
        locationClient.onDestroy();
    }
}
