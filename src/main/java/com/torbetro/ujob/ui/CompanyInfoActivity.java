/*
 * Shows the details of one company handed in through the intent and, depending on the "from"
 * extra, offers either a button to add certification for it or buttons to leave or change the
 * current company. Adding and changing start another screen with request code 240.
 * onActivityResult passes result codes 240 and 243 back to this screen's caller and closes it.
 * Leaving asks for confirmation, then calls the leave_company API. When the server reports
 * success, it clears the cached company preferences, posts ExitCompanySucceed and returns result
 * 240.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.CompanyInfoBean;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.GlideUtils;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.torbetro.ujob.utils.toast.ToastUtil;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyInfoActivity extends BaseNewActivity {
    private Toolbar toolbar;
    private ImageView company_logo;
    private TextView company_name;
    private TextView company_scale;
    private TextView company_nature;
    private TextView company_address;
    private TextView company_net;
    private TextView add_company;
    private TextView exit_company;
    private TextView change_company;
    /**
     * Value of the "from" extra. It only decides which of the three action buttons are visible.
     */
    private String form;
    /**
     * Company shown on screen, taken from the "companyinfo" extra. It is read again by the add
     * button and posted in AddCompany when adding succeeds.
     */
    private CompanyInfoBean.DataBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        company_logo = findViewById(R.id.company_logo);
        company_name = findViewById(R.id.company_name);
        company_scale = findViewById(R.id.company_scale);
        company_nature = findViewById(R.id.company_nature);
        company_address = findViewById(R.id.company_address);
        company_net = findViewById(R.id.company_net);
        add_company = findViewById(R.id.add_company);
        exit_company = findViewById(R.id.exit_company);
        change_company = findViewById(R.id.change_company);
        // Callers must always pass a "from" extra, because form.equals is called on it directly
        // below.
        form = getIntent().getStringExtra("from");
        dataBean = (CompanyInfoBean.DataBean) getIntent().getSerializableExtra("companyinfo");
        //从CompanyAddTitleActivity进入时只显示添加按钮
        if (form.equals("CompanyAddTitleActivity")) {
            add_company.setVisibility(View.VISIBLE);
            exit_company.setVisibility(View.GONE);
            change_company.setVisibility(View.GONE);
        } else {
            // Any other "from" value means an already bound company, so only leave and change are
            // offered.
            add_company.setVisibility(View.GONE);
            exit_company.setVisibility(View.VISIBLE);
            change_company.setVisibility(View.VISIBLE);
        }
        if (dataBean != null) {
            // Every field is filled only when a DataBean arrived; otherwise the views keep their
            // layout defaults.
            GlideUtils.loadCompanyCircleHeader(this, dataBean.getLogo(), company_logo);
            company_name.setText(dataBean.getCompany_name());
            company_address.setText(dataBean.getAddress_info());
            company_net.setText(dataBean.getHomepage());
            // Nature and scale are not shown as stored. Each value is looked up with
            // AppUtils.getJosnStr in the text of its JSON asset, and the returned string is
            // displayed.
            String natureStr = new GetJsonDataUtil().getJson(CompanyInfoActivity.this, "company_nature.json");
            String nature = AppUtils.getJosnStr(natureStr, dataBean.getNature());
            String scalestr = new GetJsonDataUtil().getJson(CompanyInfoActivity.this, "company_scale.json");
            String scale = AppUtils.getJosnStr(scalestr, dataBean.getScale());
            company_scale.setText(scale);
            company_nature.setText(nature);
        }
        //添加公司认证
        add_company.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CompanyInfoActivity.this, UploadLicenseActivity.class);
                        intent.putExtra("title", dataBean.getCompany_name());
                        // The change flow uses the same request code 240, so onActivityResult
                        // tells the outcomes apart only by resultCode.
                        startActivityForResult(intent, 240);
                    }
                }
        );
        //解除认证
        exit_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The leave dialog keeps the layout's own texts; the change dialog below reuses
                // this layout and overrides them.
                final CustomDialogUitl customDialogUitl = new CustomDialogUitl(CompanyInfoActivity.this, R.layout.change_company_tip_dialog);
                TextView leftTextView = customDialogUitl.findViewById(R.id.leftTextView);
                TextView rightTextView = customDialogUitl.findViewById(R.id.rightTextView);
                leftTextView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                customDialogUitl.cancel();
                            }
                        }
                );
                rightTextView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // leave_company only enqueues the request, so the dialog closes at
                                // once while the call runs in the background.
                                leave_company();
                                customDialogUitl.cancel();
                            }
                        }
                );
                customDialogUitl.show();
            }
        });

        //更换公司认证
        change_company.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomDialogUitl customDialogUitl = new CustomDialogUitl(CompanyInfoActivity.this, R.layout.change_company_tip_dialog);
                        TextView leftTextView = customDialogUitl.findViewById(R.id.leftTextView);
                        TextView rightTextView = customDialogUitl.findViewById(R.id.rightTextView);
                        View dot_v = customDialogUitl.findViewById(R.id.dot_v);
                        // These labels, the hidden info_2 and dot_v views and the new message turn
                        // the shared leave dialog into the change confirmation.
                        leftTextView.setText("放弃更换");
                        rightTextView.setText("更换公司");
                        TextView info = customDialogUitl.findViewById(R.id.info_2);
                        TextView messageTextView = customDialogUitl.findViewById(R.id.center_message);
                        info.setVisibility(View.GONE);
                        dot_v.setVisibility(View.GONE);
                        messageTextView.setText("认证取消,需重新认证");
                        leftTextView.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialogUitl.cancel();
                                    }
                                }
                        );
                        rightTextView.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The "changeCompany" type tells
                                        // CompanyCreateUserCardActivity that it is being opened
                                        // for a change.
                                        Intent intent = new Intent(CompanyInfoActivity.this, CompanyCreateUserCardActivity.class);
                                        intent.putExtra("type", "changeCompany");
                                        startActivityForResult(intent, 240);
                                        customDialogUitl.cancel();
                                    }
                                }
                        );
                        customDialogUitl.show();
                    }
                }
        );
    }

    private void leave_company() {
        // Both onResponse and onFailure dismiss this dialog, so it never stays up after the call
        // ends.
        showProgressDialog("加载中", "", false);
        String token = getCompanyToken();
        Call<ResponseBody> call = Api.getDefault().leave_company(token);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                // HttpResultCode judges the HTTP response; the body is parsed only when it reports
                // success.
                HttpResultCode httpResultCode = new HttpResultCode(CompanyInfoActivity.this, response);
                if (httpResultCode.isSuccess()) {
                    try {
                        String s = response.body().string();
                        // A body that is not a JSON object is ignored without any message to the
                        // user.
                        if (!AppUtils.isJsonObject(s)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(s));
                        // Success is decided by the "code" field in the JSON (200), separately
                        // from the HTTP status. Any other value leaves the stored state untouched.
                        if (jsonObject.getInt("code") == 200) {
                            // The value 2 is stored under has_bind_company before the cached
                            // company keys are removed.
                            SPUtils.put(CompanyInfoActivity.this,"has_bind_company",2);
                            removeComPanyInfo();
                            EventBus.getDefault().post(new EventCenter.ExitCompanySucceed());
                            // Result 240 tells the screen that opened this one that the company
                            // was left.
                            setResult(240);
                            finish();
                        } else {
                            // Failure codes show the server's "msg" only when the field is
                            // present; otherwise nothing is shown.
                            if (jsonObject.has("msg")) {
                                ToastUtil.showShort(CompanyInfoActivity.this, jsonObject.getString("msg"));
                            }
                        }
                    } catch (Exception e) {
                        // Parsing and IO errors are only printed; the progress dialog has already
                        // been dismissed by this point.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                // A network failure is only logged, and the user sees no message.
                KLog.v(t.getLocalizedMessage());
            }
        });
    }

    /**
     * Removes the 16 cached company preference keys after a successful leave. has_bind_company is
     * set separately by the caller.
     */
    private void removeComPanyInfo() {
        SPUtils.remove(this, "company_province_id");
        SPUtils.remove(this, "company_scale_id");
        SPUtils.remove(this, "company_scale");
        SPUtils.remove(this, "company_nature_id");
        SPUtils.remove(this, "company_nature");
        SPUtils.remove(this, "company_address");
        SPUtils.remove(this, "company_logo");
        SPUtils.remove(this, "company_uid");
        SPUtils.remove(this, "company_name");
        SPUtils.remove(this, "company_city_id");
        SPUtils.remove(this, "add_job");
        SPUtils.remove(this, "company_option");
        SPUtils.remove(this, "company_net");
        SPUtils.remove(this, "company_id");
        SPUtils.remove(this, "company_status");
        SPUtils.remove(this, "company_license_pic");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //添加公司认证成功
        if (requestCode == 240 && resultCode == 240) {
            EventBus.getDefault().post(new EventCenter.AddCompany(dataBean));
            setResult(240);
            finish();
        }
        // Result 243 is relayed unchanged to this screen's caller and this screen closes.
        if (requestCode == 240 && resultCode == 243) {
            setResult(243);
            finish();
        }

        // super still runs after finish(), because finish only schedules the close.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
