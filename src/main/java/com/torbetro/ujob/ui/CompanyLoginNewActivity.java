/*
 * Signs a company user in by phone number and SMS code. Two text watchers keep hasPhone and
 * hasCode in step with the fields, and btStauts enables the login button only when both are
 * non-blank. Tapping get_code starts the 60-second TimeCount and requests a code; every failure
 * path of that request calls initTime, which cancels the countdown and re-enables the button.
 * Tapping login posts phone and captcha, and a successful reply is parsed into
 * CompanyRegisteNewBean, saved key by key through SPUtils, and followed by a jump to the next
 * activity and closing this one. Every error goes through showErrMessDialog, which reuses one
 * dialog that the 3-second cdt timer dismisses.
 */
package com.torbetro.ujob.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.CompanyRegisteNewBean;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.google.gson.Gson;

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

public class CompanyLoginNewActivity extends BaseNewActivity {
    private TextView right_tv, get_code;
    private EditText et_login_phone, et_login_code;
    private ImageView cance;
    private Button login;
    /**
     * Countdown that locks get_code while a sent code is still valid; created in onCreate and
     * cancelled by initTime or onDestroy.
     */
    private TimeCount time;
    private Toolbar toolbar;
    /**
     * Single error dialog shared by all showErrMessDialog calls; cdt closes it after a few
     * seconds.
     */
    private CustomDialogUitl customNewDialog;
    /**
     * Three-second timer whose only job is to dismiss customNewDialog when it finishes.
     */
    private CountDownTimer cdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_login_new);
        // Registration is paired with the unregister in onDestroy, so CompanyRegisterSucceed can
        // close this screen while it exists.
        EventBus.getDefault().register(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        customNewDialog = new CustomDialogUitl(this, R.layout.login_res_tip);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens registration; if registration then posts CompanyRegisterSucceed, this
                // login screen finishes too.
                startActivity(new Intent(CompanyLoginNewActivity.this,
                        CompanyRegisterNewActivity.class));
            }
        });
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        cance = (ImageView) findViewById(R.id.cance);
        et_login_code = (EditText) findViewById(R.id.et_login_code);
        get_code = (TextView) findViewById(R.id.get_code);
        login = (Button) findViewById(R.id.login);
        // The button starts disabled because both hasPhone and hasCode start false; only btStauts
        // turns it on.
        login.setEnabled(false);
        // 60000 ms total with a 1000 ms tick, so the label counts down roughly once per second
        // from 59s.
        time = new TimeCount(60000, 1000);
        et_login_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty here because of the trim, so "   " leaves
                // hasPhone false.
                if (TextUtils.isEmpty(s.toString().trim()) || s.length() == 0) {
                    hasPhone = false;
                } else {
                    if (s.length() >= 0) {
                        hasPhone = true;
                    }
                }
                btStauts();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the onTextChanged check and also shows the clear icon cance only while
                // the phone field has non-blank text.
                if (TextUtils.isEmpty(s.toString().trim()) || s.length() == 0) {
                    hasPhone = false;
                    cance.setVisibility(View.GONE);
                } else {
                    if (s.length() >= 0) {
                        hasPhone = true;
                    }
                    cance.setVisibility(View.VISIBLE);
                }
                btStauts();
            }
        });

        et_login_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same non-blank rule as the phone field, applied to the code field to drive
                // hasCode.
                if (TextUtils.isEmpty(s.toString().trim()) || s.length() == 0) {
                    hasCode = false;
                } else {
                    if (s.length() >= 0) {
                        hasCode = true;
                    }
                }
                btStauts();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim()) || s.length() == 0) {
                    hasCode = false;
                } else {
                    if (s.length() >= 0) {
                        hasCode = true;
                    }
                }
                btStauts();
            }
        });

        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the phone watcher, which hides cance, clears hasPhone
                // and disables login.
                et_login_phone.setText("");
            }
        });

        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_login_phone.getText().toString())) {
                    showErrMessDialog("请填写手机号");
                } else {
                    // The countdown starts before the request is sent so the button is locked at
                    // once; each failure path in getPhoneCode undoes this with initTime.
                    time.start();
                    getPhoneCode();
                }
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                company_user_login();
            }
        });

        cdt = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (customNewDialog != null && customNewDialog.isShowing()) {
                    customNewDialog.dismiss();
                }
            }
        };


    }

    /**
     * 获取验证码
     */
    private void getPhoneCode() {
        // Sends the trimmed phone together with the purpose string "company_user_login", and the
        // reply is handled asynchronously in the callback below.
        Api.getDefault().send_message(et_login_phone.getText().toString().trim(),
                "company_user_login").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                HttpResultCode resultCode = new HttpResultCode(CompanyLoginNewActivity.this, response);
                // When isSuccess is false, this callback shows no dialog (isSuccess toasts) and
                // resets the countdown.
                if (resultCode.isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (AppUtils.isJsonObject(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject jsonObjectFilter = AppUtils.filterNull(jsonObject);
                            // Only code 200 counts as sent. Other codes, a body without "code",
                            // or one that is not a JSON object cancel the countdown so the user
                            // can ask again.
                            if (jsonObjectFilter.has("code")) {
                                if (jsonObjectFilter.getInt("code") == 200) {
                                    // A success only shows a toast; the countdown keeps running so
                                    // the user must wait before asking for another code.
                                    Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    initTime();
                                    // A non-200 reply without "msg" still resets the countdown but
                                    // shows no dialog.
                                    if (jsonObjectFilter.has("msg")) {
                                        showErrMessDialog(jsonObjectFilter.getString("msg"));
                                    }
                                }
                            } else {
                                showErrMessDialog("请求验证码失败");
                                initTime();
                            }
                        } else {
                            showErrMessDialog("返回格式错误");
                            initTime();
                        }
                    } catch (Exception e) {
                        showErrMessDialog("请求验证码失败");
                        initTime();
                        e.printStackTrace();
                    }

                } else {
                    initTime();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failure: shows the error and unlocks get_code so the user
                // can retry at once.
                showErrMessDialog("请求验证码失败");
                initTime();
            }
        });
    }

    private void company_user_login() {
        // The progress dialog is dismissed first thing in both onResponse and onFailure, so it
        // never outlives the request.
        showProgressDialog("加载中", "", false);
        Map<String, String> map = new HashMap<>();
        // Both values are trimmed before sending, matching the trim used by the watchers that
        // enabled the button.
        map.put("phone", et_login_phone.getText().toString().trim());
        map.put("captcha", et_login_code.getText().toString().trim());
        Api.getDefault().company_user_login(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                HttpResultCode resultCode = new HttpResultCode(CompanyLoginNewActivity.this, response);
                // When isSuccess is false only the progress dialog is closed; this callback adds
                // no message of its own.
                if (resultCode.isSuccess()) {
                    String result = null;
                    try {
                        // The body is read once into result and reused below both for JSONObject
                        // checks and for Gson parsing.
                        result = response.body().string();
                        if (AppUtils.isJsonObject(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject jsonObjectFilter = AppUtils.filterNull(jsonObject);
                                // Success needs code 200 and a "data" value that is itself a JSON
                                // object. The whole body, not just data, is parsed into the bean.
                                // A "data" that is not an object does nothing visible; a missing
                                // one throws and shows the failure.
                                if (jsonObjectFilter.getInt("code") == 200) {
                                    if (AppUtils.isJsonObject(jsonObjectFilter.getString("data"))) {
                                        Gson gson = new Gson();
                                        CompanyRegisteNewBean companyRegisteNewBean =
                                                gson.fromJson(result, CompanyRegisteNewBean.class);
                                        setCompanyInfo(companyRegisteNewBean);
                                    }
                                } else {
                                    // A non-200 reply without "msg" leaves the screen unchanged
                                    // with no message.
                                    if (jsonObjectFilter.has("msg")) {
                                        showErrMessDialog(jsonObjectFilter.getString("msg"));
                                    }
                                }
                            } catch (Exception e) {
                                showErrMessDialog("登录失败");
                                e.printStackTrace();
                            }
                        } else {
                            showErrMessDialog("返回格式错误");
                        }
                    } catch (Exception e) {
                        showErrMessDialog("登录失败");
                        e.printStackTrace();


                    }


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                // The throwable's message goes to the log while the user sees only the generic
                // failure text.
                KLog.e(t.getLocalizedMessage());
                showErrMessDialog("登录失败");
            }
        });
    }

    /**
     * Each getter chain assumes data, member, company_user and company_info are all present. This
     * runs inside the login callback's try block, so a missing part throws there and shows
     * "登录失败". The keys written before the throw stay saved and no navigation happens.
     */
    private void setCompanyInfo(CompanyRegisteNewBean companyRegisteBean) {
        // Values are written in this order, so the keys saved before any failing getter remain
        // stored.
        SPUtils.put(this, "identity", "tob");
        SPUtils.put(this, "companyToken", companyRegisteBean.getData().getToken());
        SPUtils.put(this, "company_phone", companyRegisteBean.getData().getMember().getCompany_user().getPhone());
        SPUtils.put(this, "add_job", companyRegisteBean.getData().getMember().getAdd_job());
        SPUtils.put(this, "company_name",
                companyRegisteBean.getData().getMember().getCompany_info().getCompany_name());
        SPUtils.put(this, "company_user_name",
                companyRegisteBean.getData().getMember().getCompany_user().getName());
        SPUtils.put(this, "company_user_position",
                companyRegisteBean.getData().getMember().getCompany_user().getPosition());
        SPUtils.put(this, "company_uid",
                companyRegisteBean.getData().getMember().getCompany_user().getCompany_uid());
        SPUtils.put(this, "company_id",
                companyRegisteBean.getData().getMember().getCompany_user().getCompany_id());
        SPUtils.put(this, "company_logo",
                companyRegisteBean.getData().getMember().getCompany_info().getLogo());
        SPUtils.put(this, "company_avatar",
                companyRegisteBean.getData().getMember().getCompany_user().getAvatar());
        SPUtils.put(this, "has_bind_company",
                companyRegisteBean.getData().getMember().getHas_company());
        SPUtils.put(this, "company_net",
                companyRegisteBean.getData().getMember().getCompany_info().getHomepage());
        SPUtils.put(this, "company_address",
                companyRegisteBean.getData().getMember().getCompany_info().getAddress_info());
        SPUtils.put(this, "company_license_pic",
                companyRegisteBean.getData().getMember().getCompany_user().getLicense());
        SPUtils.put(this, "company_option",
                companyRegisteBean.getData().getMember().getCompany_info().getDescription());
        SPUtils.put(this, "bind_status",
                companyRegisteBean.getData().getMember().getCompany_user().getBind_status());
        SPUtils.put(this, "company_status",
                companyRegisteBean.getData().getMember().getCompany_info().getStatus());
        // Nature and scale arrive as ids; each is looked up by AppUtils.getJosnStr in the text
        // getJson returns for a bundled file name, and both the looked-up string and the raw id
        // are saved.
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String natureJson = getJsonDataUtil.getJson(this, "company_nature.json");
        String scaleJson = getJsonDataUtil.getJson(this, "company_scale.json");
        String nature = AppUtils.getJosnStr(natureJson, companyRegisteBean.getData().getMember().getCompany_info().getNature());
        String scale = AppUtils.getJosnStr(scaleJson, companyRegisteBean.getData().getMember().getCompany_info().getScale());
        SPUtils.put(this, "company_nature", nature);
        SPUtils.put(this, "company_scale", scale);
        SPUtils.put(this, "company_scale_id", companyRegisteBean.getData().getMember().getCompany_info().getScale());
        SPUtils.put(this, "company_nature_id", companyRegisteBean.getData().getMember().getCompany_info().getNature());
        SPUtils.put(this, "company_province_id", companyRegisteBean.getData().getMember().getCompany_info().getProvince());
        SPUtils.put(this, "company_city_id", companyRegisteBean.getData().getMember().getCompany_info().getCity());
        // A has_company value of 2 sends the user to CompanyCreateUserCardActivity; any other
        // value opens MainActivity and posts LoginSucceed for other subscribers.
        if (companyRegisteBean.getData().getMember().getHas_company() == 2) {
            startActivity(new Intent(this, CompanyCreateUserCardActivity.class));
        } else {

            startActivity(new Intent(this, MainActivity.class));
            EventBus.getDefault().post(new EventCenter.LoginSucceed());
        }
        // Runs after either branch, so this login screen always closes once the next activity is
        // started.
        back();
    }

    /**
     * 注册成功后关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CompanyRegisterSucceed(EventCenter.CompanyRegisterSucceed bean) {
        // Delivered on the main thread, so finishing here is allowed even if the event is posted
        // from another thread.
        finish();
    }

    private void back() {
        // Hides the keyboard for the focused view before finishing so it does not stay on top of
        // the next screen.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        finish();
    }


    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // An empty phone field restores the first-time label; otherwise the label offers a
            // resend.
            if (TextUtils.isEmpty(et_login_phone.getText().toString().trim())) {
                get_code.setText("获取验证码");// 如果计时器正常结束,则0秒后将文件设置为获取
            } else {
                get_code.setText("重新发送");// 如果计时器正常结束,则0秒后将文件设置为重新获取
            }
            get_code.setClickable(true); // 并且设置可点击
        }

        @Override
        public void onTick(long millisUntilFinished) {
            get_code.setClickable(false); // 在计时过程中是不能够点击事件的
            // Example: with 42500 ms left, 42500 / 1000 is 42 by integer division, so the label
            // reads "42s".
            get_code.setText(millisUntilFinished / 1000 + "s");
        }
    }

    private void initTime() {
        // CountDownTimer.cancel does not call onFinish, so the label and clickability are reset
        // here directly.
        time.cancel();
        get_code.setClickable(true);
        get_code.setText("获取验证码");
    }

    /**
     * Set only by the text watchers and read only by btStauts; both start false.
     */
    private boolean hasPhone;
    private boolean hasCode;

    /**
     * Swaps both the enabled state and the drawable together, so the faded background always marks
     * a disabled button.
     */
    private void btStauts() {
        if (hasPhone && hasCode) {
            login.setBackgroundResource(R.drawable.round_ff7_full);
            login.setEnabled(true);
        } else {
            login.setBackgroundResource(R.drawable.round_ff7_trens40_full);
            login.setEnabled(false);
        }
    }

    /**
     * 请求错误dialog
     */
    private void showErrMessDialog(String message) {
        // One dialog instance is reused for every error. Each call replaces its text and restarts
        // the auto-dismiss timer.
        // 回答晚到时界面已关，不再弹出
        if (isFinishing()) {
            return;
        }
        // The tip view is looked up on each call because the dialog is built from the
        // login_res_tip layout in onCreate.
        TextView tipTv = customNewDialog.findViewById(R.id.tip_tv);
        tipTv.setText(message);
        customNewDialog.show();
        // Calling start while the timer is already running restarts the full three seconds for the
        // new message.
        cdt.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow just closes this screen; the call still falls through to the
            // superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Both timers are cancelled so their ticks and finishes stop touching views and the dialog
        // after destruction.
        time.cancel();
        cdt.cancel();
        customNewDialog.dismiss();
        super.onDestroy();
    }
}
