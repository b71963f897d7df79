/*
 * Reuses the company-info form to create a new company: the name comes from the "title" extra, the
 * request goes to register_company, and success stores the new company binding. On success it also
 * posts AddCompany with the new company's data and returns result 240.
 */
package com.torbetro.ujob.ui;

import android.widget.TextView;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.model.CompanyInfoBean;
import com.torbetro.ujob.utils.SPUtils;

import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 新建公司：名称来自上一步，填性质、规模、地址、主页、介绍（同完善企业信息），成功返回 240
 */
public class CompanyNewCreateActivity extends AddCompanyInfoActivity {

    @Override
    protected int layoutId() {
        // The create layout must still contain every id the parent binds, plus company_name.
        return R.layout.activity_company_new_create;
    }

    @Override
    protected void fillIn() {
        ((TextView) findViewById(R.id.company_name)).setText(getIntent().getStringExtra("title"));
    }

    @Override
    protected Call<ResponseBody> request(Map<String, String> map) {
        // Added here so it is sent and so onSaved can read it back from the same map.
        map.put("company_name", getIntent().getStringExtra("title"));
        return Api.getDefault().register_company(map);
    }

    @Override
    protected void onSaved(Map<String, String> map, JSONObject jsonObject) throws Exception {
        // data 是新建的公司
        JSONObject data = jsonObject.getJSONObject("data");
        // Marks a company as bound and stores the id and status from the reply's data object; the
        // logo starts empty.
        SPUtils.put(this, "has_bind_company", 1);
        SPUtils.put(this, "company_id", data.getString("company_id"));
        SPUtils.put(this, "company_status", data.getInt("status"));
        SPUtils.put(this, "company_name", map.get("company_name"));
        SPUtils.put(this, "company_logo", "");
        // The parent's stored form values are written after the binding keys.
        saveCompanyInfo(map);
        CompanyInfoBean.DataBean dataBean = new CompanyInfoBean.DataBean();
        dataBean.setCompany_id(data.getString("company_id"));
        dataBean.setCompany_name(map.get("company_name"));
        dataBean.setLogo("");
        dataBean.setAddress_info(map.get("address_info"));
        dataBean.setHomepage(map.get("homepage"));
        dataBean.setNature(map.get("nature"));
        dataBean.setScale(map.get("scale"));
        // CompanyCreateUserCardActivity, when it is open, reacts to this event by finishing setup.
        EventBus.getDefault().post(new EventCenter.AddCompany(dataBean));
        // 240 tells the caller that a company now exists.
        setResult(240);
        finish();
    }
}
