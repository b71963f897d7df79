/*
 * Shows the company user's card: name and position can be edited, while phone and company name are
 * read from stored values. Tapping the company row opens CompanyInfoActivity with a bean built
 * from stored company data, using request code 240. When 240 comes back, the company name is
 * reloaded from storage. Saving sends update_company_user_info, stores the new name and position
 * on a 200 reply, and closes the screen.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.CompanyInfoBean;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 企业用户的名片：修改姓名、职位；所在公司一栏进入公司详情，可解除认证或更换公司
 */
public class CompanyUserInfoActivity extends BaseNewActivity {
    private Toolbar toolbar;
    private EditText name_et;
    private EditText position_et;
    private TextView phone_tv;
    private LinearLayout company_ly;
    private TextView company_name;
    private Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_user_info);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        name_et = (EditText) findViewById(R.id.name_et);
        position_et = (EditText) findViewById(R.id.position_et);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        company_ly = (LinearLayout) findViewById(R.id.company_ly);
        company_name = (TextView) findViewById(R.id.company_name);
        save = (Button) findViewById(R.id.save);
        name_et.setText(getCompanyUserName());
        position_et.setText(getCompanyUserPosition());
        phone_tv.setText(getCompanyPhone());
        company_name.setText(getCompanyName());

        company_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前公司，从 SP 取
                CompanyInfoBean.DataBean dataBean = new CompanyInfoBean.DataBean();
                dataBean.setCompany_id(getCompanyId());
                dataBean.setCompany_name(getCompanyName());
                dataBean.setLogo(getCompanyLogo());
                dataBean.setAddress_info(getCompanyAdress());
                dataBean.setHomepage(getCompanyNet());
                dataBean.setNature(getCompanyNatureId());
                dataBean.setScale(getCompanyScaleId());
                Intent intent = new Intent(CompanyUserInfoActivity.this, CompanyInfoActivity.class);
                intent.putExtra("companyinfo", dataBean);
                // Tells CompanyInfoActivity which screen opened it.
                intent.putExtra("from", "CompanyUserInfoActivity");
                startActivityForResult(intent, 240);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(name_et.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(position_et.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写职位", Toast.LENGTH_SHORT).show();
                } else {
                    update_company_user_info();
                }
            }
        });
    }

    /**
     * 解除认证或更换公司后返回 240，公司一栏重新取
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the company name is refreshed; the other fields keep their current values.
        if (requestCode == 240 && resultCode == 240) {
            company_name.setText(getCompanyName());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void update_company_user_info() {
        showProgressDialog("加载中", "", true);
        // Final so the callback can store the values exactly as they were sent.
        final Map<String, String> map = new HashMap<>();
        map.put("token", getCompanyToken());
        map.put("name", name_et.getText().toString().trim());
        map.put("position", position_et.getText().toString().trim());
        Api.getDefault().update_company_user_info(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                if (new HttpResultCode(CompanyUserInfoActivity.this, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));
                        // There is no has("code") check, so a reply without code throws and is
                        // caught below.
                        if (jsonObject.getInt("code") == 200) {
                            // Stored under the same keys CompanyCreateUserCardActivity writes.
                            SPUtils.put(CompanyUserInfoActivity.this, "company_user_name", map.get("name"));
                            SPUtils.put(CompanyUserInfoActivity.this, "company_user_position", map.get("position"));
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if (jsonObject.has("msg")) {
                            Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                // The failure is logged only; the screen stays open for another try.
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
