/*
 * Collects the company user's name and position as one step of company setup, prefilled from
 * stored values. A successful update stores both values and opens CompanyAddTitleActivity with the
 * same "type", while this screen stays open underneath. It waits for an AddCompany event. It then
 * either returns result 240 when changing company, or marks the user as a company user, posts
 * LoginSucceed and makes sure MainActivity exists. It finishes in both cases.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;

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
 * 企业用户的名片（姓名、职位），之后去填公司名称；公司加好后进入首页，更换公司时返回 240
 */
public class CompanyCreateUserCardActivity extends BaseNewActivity {
    private Toolbar toolbar;
    private EditText name_et;
    private EditText position_et;
    private Button next;
    /**
     * "changeCompany" selects the change-company path in AddCompany; any other value, null
     * included, takes the first-setup path.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_create_user_card);
        // Needed because the screen is not finished after the update and must still receive
        // AddCompany from later steps.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        type = getIntent().getStringExtra("type");
        name_et = (EditText) findViewById(R.id.name_et);
        position_et = (EditText) findViewById(R.id.position_et);
        next = (Button) findViewById(R.id.next);
        name_et.setText(getCompanyUserName());
        position_et.setText(getCompanyUserPosition());

        next.setOnClickListener(new View.OnClickListener() {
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

    private void update_company_user_info() {
        showProgressDialog("加载中", "", true);
        final Map<String, String> map = new HashMap<>();
        map.put("token", getCompanyToken());
        map.put("name", name_et.getText().toString().trim());
        map.put("position", position_et.getText().toString().trim());
        Api.getDefault().update_company_user_info(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                if (new HttpResultCode(CompanyCreateUserCardActivity.this, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));
                        // Unlike the other screens, there is no has("code") check. A reply without
                        // code throws here and ends in the catch below.
                        if (jsonObject.getInt("code") == 200) {
                            SPUtils.put(CompanyCreateUserCardActivity.this, "company_user_name", map.get("name"));
                            SPUtils.put(CompanyCreateUserCardActivity.this, "company_user_position", map.get("position"));
                            // 去填公司名称，type 原样带过去
                            Intent intent = new Intent(CompanyCreateUserCardActivity.this, CompanyAddTitleActivity.class);
                            intent.putExtra("type", type);
                            // This screen is not finished, so it stays on the back stack to
                            // receive AddCompany.
                            startActivity(intent);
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
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * 公司已加好（新建或认证加入）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void AddCompany(EventCenter.AddCompany addCompany) {
        // The constant-first equals keeps a null type safe; null falls to the first-setup branch.
        if ("changeCompany".equals(type)) {
            setResult(240);
        } else {
            // Sets identity to "tob", and the LoginSucceed event lets other screens react.
            SPUtils.put(this, "identity", "tob");
            EventBus.getDefault().post(new EventCenter.LoginSucceed());
            // Starts MainActivity only when it is not already running, so no second copy is
            // created.
            if (!AppUtils.isExistMainActivity(this, MainActivity.class)) {
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        finish();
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
