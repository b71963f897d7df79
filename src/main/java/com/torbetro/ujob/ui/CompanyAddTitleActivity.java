/*
 * Checks a company name typed by the user against the server and then opens either a screen to
 * create that company or the details of the company found. onCreate wires the name field, a
 * character counter and a Next button; a TextWatcher keeps the counter and the button's enabled
 * state in step with the text. Tapping Next calls get_company_by_name, whose callback picks the
 * next activity by whether the returned data array is empty. Both next screens are started with
 * request code 240, and onActivityResult closes this screen only when that request comes back with
 * result code 240.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.CompanyInfoBean;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.torbetro.ujob.utils.toast.ToastUtil;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyAddTitleActivity extends BaseNewActivity {

    private Toolbar toolbar;
    private EditText company_name;
    private TextView num;
    private Button next;
    private String  type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_add_title);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A missing extra becomes "", so the later TextUtils.isEmpty(type) treats an absent type
        // and an empty one the same way.
        type = getIntent().getStringExtra("type")!=null?getIntent().getStringExtra("type"):"";
        company_name = findViewById(R.id.company_name);
        num = findViewById(R.id.num);
        next = findViewById(R.id.next);
        // Next starts disabled and is enabled only by the prefill branch below or by the text
        // watcher once the field holds non-blank text.
        next.setEnabled(false);
        if (TextUtils.isEmpty(getCompanyName())){
            num.setText(Html.fromHtml("<font color=\"#FF7F00\">0</font>/46"));
        }else{
            // The counter shows the length of the untrimmed stored name, for example a 4-character
            // name gives "4/46" with the number in orange.
            String str ="<font color=\"#FF7F00\">" + getCompanyName().length() + "</font>/46";
            num.setText(Html.fromHtml(str));
            // The stored name is prefilled only when no type was passed, and only then is Next
            // enabled. With a type the field starts empty and Next waits for a name.
            if (TextUtils.isEmpty(type)){
                company_name.setText(getCompanyName());
                next.setEnabled(true);
                next.setBackgroundResource(R.drawable.round_ff7_full);
            }else{
                // The watcher is attached only after this block, so clearing the field here fires
                // no callback and the counter has to be reset by hand on the next line.
                company_name.setText("");
                num.setText(Html.fromHtml("<font color=\"#FF7F00\">0</font>/46"));
            }
        }
        company_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Counts raw characters, spaces included, so "   " shows 3/46 while
                // afterTextChanged still keeps Next disabled because the trimmed text is empty.
                String str = "<font color=\"#FF7F00\">" + charSequence.length() + "</font>/46";
                num.setText(Html.fromHtml(str));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only text disables Next and switches it to the other background
                // drawable, so the button's look always matches its enabled state.
                if ((TextUtils.isEmpty(editable.toString().trim())) || (editable.length() == 0)) {
                    next.setEnabled(false);
                    next.setBackgroundResource(R.drawable.round_ff7_trens40_full);
                } else {
                    next.setBackgroundResource(R.drawable.round_ff7_full);
                    next.setEnabled(true);
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_company_by_name();
            }
        });
    }

    //判断公司名称
    private void get_company_by_name() {
        // The dialog is dismissed in both onResponse and onFailure, so every finished request
        // removes it.
        showProgressDialog("加载中", "", false);
        Map<String, String> params = new HashMap<>();
        params.put("token", getCompanyToken());
        // The trimmed name is sent, and the same trimmed value is passed on as the "title" extra
        // when the create screen opens.
        params.put("company_name", company_name.getText().toString().trim());
        Api.getDefault().get_company_by_name(params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        dismissProgressDialog();
                        HttpResultCode resultCode = new HttpResultCode(CompanyAddTitleActivity.this, response);
                        if (resultCode.isSuccess()) {
                            try {
                                String body = response.body().string();
                                if (AppUtils.isJsonObject(body)) {
                                    JSONObject result = AppUtils.filterNull(new JSONObject(body));
                                    // A body without "code" makes getInt throw, which the catch
                                    // below turns into the format-error toast.
                                    if (result.getInt("code") == 200) {
                                        String data = result.getString("data");
                                        // If "data" is not a JSON array, nothing further happens
                                        // and the user stays on this screen with no message.
                                        if (AppUtils.getJSONType(data) == AppUtils.JSON_TYPE.JSON_TYPE_ARRAY) {
                                            JSONArray array = new JSONArray(data);
                                            if (array.length()==0){//没有查询到，去新建公司
                                                Intent intent = new Intent(CompanyAddTitleActivity.this,CompanyNewCreateActivity.class);
                                                intent.putExtra("title",company_name.getText().toString().trim());
                                                startActivityForResult(intent,240);
                                            }else{//已存在，去公司详情
                                                // The body was already parsed with org.json to
                                                // choose the branch; it is parsed again with Gson to
                                                // get typed company objects, and only the first
                                                // match is handed on.
                                                CompanyInfoBean  companyInfoBean =new Gson().fromJson(body,CompanyInfoBean.class);
                                                Intent intent = new Intent(CompanyAddTitleActivity.this,CompanyInfoActivity.class);
                                                intent.putExtra("companyinfo", (Serializable) companyInfoBean.getData().get(0));
                                                intent.putExtra("from", "CompanyAddTitleActivity");
                                                startActivityForResult(intent, 240);
                                            }
                                        }
                                    } else if (result.has("msg")) {
                                        ToastUtil.showShort(CompanyAddTitleActivity.this, result.getString("msg"));
                                    }
                                }else{
                                    ToastUtil.showShort(CompanyAddTitleActivity.this, "返回格式错误");
                                }
                            } catch (Exception e) {
                                ToastUtil.showShort(CompanyAddTitleActivity.this, "返回格式错误");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A network failure is only logged, so the user sees the dialog close with
                        // no message.
                        dismissProgressDialog();
                        KLog.e(t.getLocalizedMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Pressing back in the child usually returns a different result code, which leaves this
        // screen open so the name can be edited.
        if (requestCode == 240 && resultCode == 240) {
            CompanyAddTitleActivity.this.finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
