/*
 * Edits a company's nature, scale, address, homepage and introduction, then saves them to the
 * server and to local preferences. Nature and scale are picked from one reusable bottom-sheet list
 * loaded from JSON files. Address comes back through onActivityResult with code 242, and the
 * introduction arrives as an EventBus event. The hook methods layoutId, fillIn, request and
 * onSaved let a subclass reuse the same form and validation with another layout, endpoint and
 * success step. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.DialogAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 完善企业信息：性质、规模、地址、主页、介绍
 */
public class AddCompanyInfoActivity extends BaseNewActivity implements View.OnClickListener, OnItemClickListener {
    private Toolbar toolbar;
    /**
     * Protected so subclasses can use them. Every layout returned by layoutId must contain these
     * ids.
     */
    protected TextView nature_tv, scale_tv, address_tv, description_tv;
    protected EditText homepage_et;
    private Button save;
    private CustomDialogUitl customNewDialog;
    private TextView type;
    private DialogAdapter adapter;
    /**
     * The adapter shares this list. It is cleared and refilled in place so notifyDataSetChanged
     * sees the new rows, and each row is expected to hold "id" and "title".
     */
    private ArrayList<HashMap<String, String>> mapArrayList = new ArrayList<>();
    /**
     * Server ids, kept apart from the text shown. They start as "" and are set by fillIn, a list
     * pick or the address result.
     */
    protected String nature = "", scale = "", province = "", city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout hook runs before any findViewById below.
        setContentView(layoutId());
        // Registered early so the introduction event can arrive while the child screen is on top.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        nature_tv = (TextView) findViewById(R.id.nature_tv);
        scale_tv = (TextView) findViewById(R.id.scale_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);
        description_tv = (TextView) findViewById(R.id.description_tv);
        homepage_et = (EditText) findViewById(R.id.homepage_et);
        save = (Button) findViewById(R.id.save);
        nature_tv.setOnClickListener(this);
        scale_tv.setOnClickListener(this);
        address_tv.setOnClickListener(this);
        description_tv.setOnClickListener(this);
        save.setOnClickListener(this);
        // Runs once all views are bound and clickable. A subclass override replaces the prefill
        // entirely.
        fillIn();

        // One dialog serves both lists. Its title text also records which list is open, and
        // onItemClick reads it back.
        customNewDialog = new CustomDialogUitl(this, R.layout.dialog_list, R.style.DialogBlack, Gravity.BOTTOM, 1);
        type = (TextView) customNewDialog.findViewById(R.id.type);
        MyRecyclerView recyclerView = (MyRecyclerView) customNewDialog.findViewById(R.id.recyclerView);
        adapter = new DialogAdapter(this, mapArrayList, this);
        recyclerView.setAdapter(adapter);
    }

    protected int layoutId() {
        return R.layout.activity_add_company_info;
    }

    /**
     * 已有的企业信息
     */
    protected void fillIn() {
        // Ids and display texts are taken separately from the stored company values; the ids are
        // what saveCompany sends.
        nature = getCompanyNatureId();
        scale = getCompanyScaleId();
        province = getCompanyProvinceId();
        city = getCompanyCityId();
        nature_tv.setText(getCompanyNature());
        scale_tv.setText(getCompanyScale());
        address_tv.setText(getCompanyAdress());
        homepage_et.setText(getCompanyNet());
        description_tv.setText(getCompanyOpton());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nature_tv:
                showListDialog("公司性质", "company_nature.json");
                break;
            case R.id.scale_tv:
                showListDialog("公司规模", "company_scale.json");
                break;
            case R.id.address_tv:
                Intent intent = new Intent(this, SetCompanyAddressActivity.class);
                intent.putExtra("adressContent", address_tv.getText().toString());
                // "0" is passed when no province or city has been chosen yet.
                intent.putExtra("province", TextUtils.isEmpty(province) ? "0" : province);
                intent.putExtra("city", TextUtils.isEmpty(city) ? "0" : city);
                // The result is accepted only when it returns 242 as both request and result code.
                startActivityForResult(intent, 242);
                break;
            case R.id.description_tv:
                // 不传type，CompanyIntroductionActivity以SetCompanyIntroduction返回
                Intent intro = new Intent(this, CompanyIntroductionActivity.class);
                intro.putExtra("content", description_tv.getText().toString());
                startActivity(intro);
                break;
            case R.id.save:
                // Fields are checked in display order, and only the first empty one is reported.
                // Homepage and description are trimmed; the picked fields are not.
                if (TextUtils.isEmpty(nature_tv.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请选择公司性质", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(scale_tv.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请选择公司规模", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(address_tv.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写公司地址", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(homepage_et.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写公司主页", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(description_tv.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写公司介绍", Toast.LENGTH_SHORT).show();
                } else {
                    saveCompany();
                }
                break;
        }
    }

    private void showListDialog(String title, String fileName) {
        type.setText(title);
        mapArrayList.clear();
        // The JSON file is read and parsed again on every opening, replacing the previous list.
        mapArrayList.addAll(AppUtils.getJosnList(new GetJsonDataUtil().getJson(this, fileName)));
        adapter.notifyDataSetChanged();
        customNewDialog.show();
    }

    @Override
    public void onItemClick(int position) {
        HashMap<String, String> map = mapArrayList.get(position);
        // The list is identified by its title. Any title other than "公司性质" is treated as the scale
        // list, so these strings must match the ones passed to showListDialog.
        if (type.getText().toString().equals("公司性质")) {
            nature = map.get("id");
            nature_tv.setText(map.get("title"));
        } else {
            scale = map.get("id");
            scale_tv.setText(map.get("title"));
        }
        customNewDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Province and city are replaced by whatever the address screen returns, including null if
        // it leaves them out.
        if (requestCode == 242 && resultCode == 242) {
            address_tv.setText(data.getStringExtra("addressContent"));
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SetCompanyIntroduction(EventCenter.SetCompanyIntroduction event) {
        description_tv.setText(event.getIntroduction());
    }

    private void saveCompany() {
        showProgressDialog("加载中", "", true);
        // Final so the callback can hand the same map to onSaved. The request hook may add keys to
        // it before sending.
        final Map<String, String> map = new HashMap<>();
        map.put("token", getCompanyToken());
        map.put("nature", nature);
        map.put("scale", scale);
        map.put("province", province);
        map.put("city", city);
        map.put("address_info", address_tv.getText().toString());
        map.put("homepage", homepage_et.getText().toString().trim());
        map.put("description", description_tv.getText().toString().trim());
        request(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                if (new HttpResultCode(AddCompanyInfoActivity.this, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));
                        if (jsonObject.has("code")) {
                            if (jsonObject.getInt("code") == 200) {
                                // onSaved receives the exact map that was sent, so local storage
                                // matches the server copy.
                                onSaved(map, jsonObject);
                            } else if (jsonObject.has("msg")) {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                // Failures are only logged; the user sees just the dialog closing.
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Hook for the endpoint; the default updates the existing company.
     */
    protected Call<ResponseBody> request(Map<String, String> map) {
        return Api.getDefault().update_company_info(map);
    }

    /**
     * Default success path. Any exception it throws is caught and printed by saveCompany's catch,
     * and then the screen stays open.
     */
    protected void onSaved(Map<String, String> map, JSONObject jsonObject) throws Exception {
        saveCompanyInfo(map);
        Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new EventCenter.AddCompanyInfoSucceed());
        finish();
    }

    /**
     * Display texts for nature and scale come from the views and everything else comes from the
     * sent map. These are the preference keys fillIn's getters are paired with.
     */
    protected void saveCompanyInfo(Map<String, String> map) {
        SPUtils.put(this, "company_nature", nature_tv.getText().toString());
        SPUtils.put(this, "company_nature_id", map.get("nature"));
        SPUtils.put(this, "company_scale", scale_tv.getText().toString());
        SPUtils.put(this, "company_scale_id", map.get("scale"));
        SPUtils.put(this, "company_province_id", map.get("province"));
        SPUtils.put(this, "company_city_id", map.get("city"));
        SPUtils.put(this, "company_address", map.get("address_info"));
        SPUtils.put(this, "company_net", map.get("homepage"));
        SPUtils.put(this, "company_option", map.get("description"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregisters to balance the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
