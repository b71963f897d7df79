/*
 * Lets a company user pick a business licence image from the gallery and submit it, with the
 * company name shown on screen, to add_company_only. onActivityResult stores the picked image's
 * content URI in license and shows a preview; submitting is refused while license is empty. On a
 * code of 200, the returned company record is written to SharedPreferences, and the activity
 * finishes with result 240. Nature and scale are also stored as labels looked up in JSON assets.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.GetJsonDataUtil;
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
 * 上传营业执照，认证加入上一页的公司（add_company_only，add_company 是新建公司），成功返回 240
 */
public class UploadLicenseActivity extends BaseNewActivity {
    /**
     * Request code that links the gallery pick to onActivityResult.
     */
    private static final int PICK_LICENSE = 1;
    private Toolbar toolbar;
    private TextView company_name;
    private RelativeLayout license_ly;
    private ImageView license_iv;
    private Button submit;
    /**
     * String form of the picked image's content URI; null until a pick succeeds, and sent to the
     * server as that string.
     */
    private String license;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_license);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        company_name = (TextView) findViewById(R.id.company_name);
        license_ly = (RelativeLayout) findViewById(R.id.license_ly);
        license_iv = (ImageView) findViewById(R.id.license_iv);
        submit = (Button) findViewById(R.id.submit);
        // The company name comes from the "title" extra; add_company_only later reads it back from
        // this view.
        company_name.setText(getIntent().getStringExtra("title"));

        license_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从相册选择营业执照
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_LICENSE);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty covers both null and the empty string, so submitting before a
                // pick only shows a toast.
                if (TextUtils.isEmpty(license)) {
                    Toast.makeText(getApplicationContext(), "请上传营业执照", Toast.LENGTH_SHORT).show();
                    return;
                }
                add_company_only();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, or one with no URI, leaves license and the preview unchanged.
        if (requestCode == PICK_LICENSE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            license = data.getData().toString();
            Glide.with(this).load(license).into(license_iv);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void add_company_only() {
        showProgressDialog("加载中", "", true);
        final Map<String, String> map = new HashMap<>();
        // Uses the company token rather than the job-seeker token.
        map.put("token", getCompanyToken());
        map.put("company_name", company_name.getText().toString());
        map.put("license", license);
        Api.getDefault().add_company_only(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                if (new HttpResultCode(UploadLicenseActivity.this, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        // A body that is not a JSON object ends the call with no message, after
                        // the dialog has already closed.
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        // filterNull is applied before any field is read.
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));
                        // Here the code is read as an int, unlike the string comparisons on other
                        // screens.
                        if (jsonObject.getInt("code") == 200) {
                            // data 是加入的公司
                            JSONObject data = jsonObject.getJSONObject("data");
                            // has_bind_company is set to 1, and company_status holds the status
                            // returned in data.
                            SPUtils.put(UploadLicenseActivity.this, "has_bind_company", 1);
                            SPUtils.put(UploadLicenseActivity.this, "company_id", data.getString("company_id"));
                            SPUtils.put(UploadLicenseActivity.this, "company_status", data.getInt("status"));
                            // The name and licence come from the local request, not from the
                            // response.
                            SPUtils.put(UploadLicenseActivity.this, "company_name", map.get("company_name"));
                            SPUtils.put(UploadLicenseActivity.this, "company_license_pic", license);
                            // 加入的公司的资料，像新建公司时（AddCompanyInfoActivity.saveCompanyInfo）一样存下
                            GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
                            // Nature and scale are each stored twice: as the label from the asset
                            // JSON and as the raw id.
                            SPUtils.put(UploadLicenseActivity.this, "company_nature", AppUtils.getJosnStr(getJsonDataUtil.getJson(UploadLicenseActivity.this, "company_nature.json"), data.getString("nature")));
                            SPUtils.put(UploadLicenseActivity.this, "company_nature_id", data.getString("nature"));
                            SPUtils.put(UploadLicenseActivity.this, "company_scale", AppUtils.getJosnStr(getJsonDataUtil.getJson(UploadLicenseActivity.this, "company_scale.json"), data.getString("scale")));
                            SPUtils.put(UploadLicenseActivity.this, "company_scale_id", data.getString("scale"));
                            SPUtils.put(UploadLicenseActivity.this, "company_province_id", data.getString("province"));
                            SPUtils.put(UploadLicenseActivity.this, "company_city_id", data.getString("city"));
                            SPUtils.put(UploadLicenseActivity.this, "company_address", data.getString("address_info"));
                            SPUtils.put(UploadLicenseActivity.this, "company_net", data.getString("homepage"));
                            SPUtils.put(UploadLicenseActivity.this, "company_option", data.getString("description"));
                            SPUtils.put(UploadLicenseActivity.this, "company_logo", data.getString("logo"));
                            Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                            // The caller receives 240 only on success; leaving by back or the up
                            // arrow gives no such result.
                            setResult(240);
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
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
