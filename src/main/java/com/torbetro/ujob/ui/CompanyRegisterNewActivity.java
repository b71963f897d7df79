/*
 * Runs the company-account sign-up screen, where the user enters a phone number, asks for an SMS
 * code and then submits the number and code together. Two text watchers set hasPhone and hasCode,
 * and btStauts enables the register button only while both fields hold non-blank text. Tapping the
 * code button starts the 60-second TimeCount before the request goes out, and each failure path in
 * getPhoneCode calls initTime to stop it and restore the label. A 200 registration reply whose
 * data is a JSON object is parsed into CompanyRegisteNewBean and saved through SPUtils. The
 * user-card screen then opens, a success event is posted and this screen finishes. Errors go
 * through one reused dialog that a 3-second timer closes.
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
import com.torbetro.ujob.utils.Constants;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 企业注册
 */

public class CompanyRegisterNewActivity extends BaseNewActivity {


    /**
     * Countdown shown on get_code. It is created in onCreate, started when a code is requested,
     * and cancelled by initTime and onDestroy.
     */
    private TimeCount time;
    private EditText et_login_phone;
    private EditText et_login_code;
    /**
     * Clear button for the phone field, visible only while that field holds non-blank text.
     */
    private ImageView cance;
    private TextView get_code;
    private Button register;
    private TextView agreement;
    private TextView privacy;
    private Toolbar toolbar;

    /**
     * Single error dialog that showErrMessDialog fills and shows again on each call; cdt closes
     * it, and onDestroy dismisses it.
     */
    private CustomDialogUitl customNewDialog;
    /**
     * Auto-close timer for customNewDialog. Only its onFinish does work.
     */
    private CountDownTimer cdt;
    /**
     * 标记用户是否输入了手机号
     */
    private boolean hasPhone = false;
    /**
     * 标记用户是否输入了验证码
     */
    private boolean hasCode = false;

    /**
     * 验证码按钮的状态
     */
    class TimeCount extends CountDownTimer {
        /**
         * With the values from onCreate (60000 ms and 1000 ms), this gives about sixty one-second
         * ticks before onFinish.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // The label depends on the phone field at the moment the countdown ends: a blank field
            // restores the first-time text, and any number shows the resend text.
            if (TextUtils.isEmpty(et_login_phone.getText().toString().trim())) {
                get_code.setText("获取验证码");
            } else {
                get_code.setText("重新发送");
            }
            get_code.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            get_code.setClickable(false);
            // Integer division drops the fraction, so 59,400 ms left shows "59s". Every tick keeps
            // the button unclickable.
            get_code.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_register_new);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        customNewDialog = new CustomDialogUitl(this, R.layout.login_res_tip);

        et_login_phone = (EditText) this.findViewById(R.id.et_login_phone);
        cance = (ImageView) this.findViewById(R.id.cance);
        et_login_code = (EditText) this.findViewById(R.id.et_login_code);
        get_code = (TextView) this.findViewById(R.id.get_code);
        register = (Button) this.findViewById(R.id.register);
        // Starts disabled; only btStauts enables it again, once both watchers have seen input.
        register.setEnabled(false);
        time = new TimeCount(60000, 1000);    //计时器
        agreement = (TextView) this.findViewById(R.id.agreement);
        privacy = (TextView) this.findViewById(R.id.privacy);
        

        et_login_phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check trims first, so a field holding only spaces counts as empty and keeps
                // the register button disabled.
                if (TextUtils.isEmpty(s.toString().trim()) || s.length() == 0) {//用户没有输入
                    hasPhone = false;//标记用户没有输入
                } else {//用户有输入
                    if (s.length() >= 0) {
                        hasPhone = true;//标记用户已经输入
                    }
                }
                btStauts();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Repeats the flag update from onTextChanged and also shows or hides the clear
                // button to match.
                if (TextUtils.isEmpty(s.toString().trim()) || s.length() == 0) {//用户没有输入
                    hasPhone = false;//标记用户没有输入
                    cance.setVisibility(View.GONE);
                } else {//用户有输入
                    if (s.length() >= 0) {
                        hasPhone = true;//标记用户已经输入
                    }
                    cance.setVisibility(View.VISIBLE);
                }
                btStauts();
            }
        });

        et_login_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same blank rule as the phone field: text of only spaces leaves hasCode false.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim()) || s.length() == 0) {//用户没有输入
                    hasCode = false;//标记用户没有输入
                } else {//用户有输入
                    if (s.length() >= 0) {
                        hasCode = true;//标记用户已经输入
                    }
                }
                btStauts();
            }
        });

        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires the phone watcher, which hides this button and disables
                // register.
                et_login_phone.setText("");
            }
        });


        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Unlike the watchers, this check does not trim, so it only stops a completely
                // empty field.
                if (TextUtils.isEmpty(et_login_phone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request is sent, which blocks repeat taps at
                // once; getPhoneCode stops it again on any failure.
                time.start();
                getPhoneCode();
            }
        });


        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extra checks happen here, because the button can only be enabled when both
                // fields are non-blank.
                register_company_user();
            }
        });


        //错误提示框显示 3 秒后自动关闭
        cdt = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The guard skips dismiss when the user has already closed the dialog before the 3
                // seconds ran out.
                if (customNewDialog != null && customNewDialog.isShowing()) {
                    customNewDialog.dismiss();
                }
            }
        };

        // 用户协议和隐私条款
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CompanyRegisterNewActivity.this, ActionUrlActivity.class);
                // The agreement and privacy links both open ActionUrlActivity with a "url" extra;
                // only the constant passed differs.
                intent.putExtra("url", Constants.XY);
                startActivity(intent);
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CompanyRegisterNewActivity.this, ActionUrlActivity.class);
                intent.putExtra("url", Constants.YS);
                startActivity(intent);
            }
        });
        
    }

    /**
     * 判断按钮的状态
     */
    private void btStauts() {
        // Background and enabled state change together, so the look of the button always matches
        // whether it can be tapped.
        if (hasPhone && hasCode) {//当手机号与验证码都有输入时，启用注册按钮
            register.setBackgroundResource(R.drawable.round_ff7_full);
            register.setEnabled(true);
        } else {//禁用注册按钮
            register.setBackgroundResource(R.drawable.round_ff7_trens40_full);
            register.setEnabled(false);
        }
    }

    

    /**
     * 获取手机号验证码
     */
    private void getPhoneCode() {
        // The trimmed phone number is sent with a fixed purpose string, "company_user_register".
        Api.getDefault().send_message(et_login_phone.getText().toString().trim(), "company_user_register").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // HttpResultCode judges the response first. A non-success reply only resets the
                // code button and shows no dialog here.
                if (new HttpResultCode(CompanyRegisterNewActivity.this, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            showErrMessDialog("返回格式错误");
                            initTime();
                            return;
                        }
                        JSONObject jb = new JSONObject(result);
                        // Null values are filtered before any key is read, so the later
                        // has/getInt/getString calls work on the cleaned object.
                        jb = AppUtils.filterNull(jb);
                        // A body with no "code" is a failure too: it shows the error and resets the
                        // button.
                        if (jb.has("code")) {
                            // On 200 the countdown keeps running, so the user cannot ask for
                            // another code until it ends.
                            if (jb.getInt("code") == 200) {
                                Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();

                            } else {
                                // Any other code stops the countdown at once. A dialog appears
                                // only when the reply carries "msg".
                                initTime();
                                if (jb.has("msg")) {
                                    showErrMessDialog(jb.getString("msg"));
                                }
                            }
                        } else {
                            showErrMessDialog("请求验证码失败");
                            initTime();
                        }

                    } catch (Exception e) {
                        // Covers reading the body, parsing the JSON and reading keys of the wrong
                        // type; each of these leaves the button reset and shows a generic failure.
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
                showErrMessDialog("请求验证码失败");
                initTime();
            }
        });
    }


    /**
     * 注册
     */
    private void register_company_user() {
        // Both callbacks dismiss this progress dialog before doing anything else, so it closes on
        // every outcome.
        showProgressDialog("加载中", "", false);
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", et_login_phone.getText().toString().trim());
        // Both values are trimmed, matching the blank rule the watchers use to enable the button.
        map.put("captcha", et_login_code.getText().toString().trim());
        Api.getDefault().register_company_user(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                // A non-success HTTP result ends here with the progress dialog already closed and
                // no further message from this method.
                if (new HttpResultCode(CompanyRegisterNewActivity.this, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            showErrMessDialog("返回格式错误");
                            return;
                        }
                        JSONObject jb = new JSONObject(result);
                        jb = AppUtils.filterNull(jb);
                        // getInt throws if "code" is missing. The catch below shows the failure.
                        if (jb.getInt("code") == 200) {

                            // A 200 reply whose "data" is not a JSON object does nothing more: the
                            // progress dialog is gone and the user stays on this screen.
                            if(AppUtils.isJsonObject(jb.getString("data"))){
                                // Gson parses the raw result text, not the null-filtered jb
                                // object.
                                CompanyRegisteNewBean companyRegisterBean = new Gson().fromJson(result, CompanyRegisteNewBean.class);
                                setCompanyInfoAndUserInfo(companyRegisterBean);
                            }
                           
                        } else {
                            if (jb.has("msg")) {
                                showErrMessDialog(jb.getString("msg"));
                            }
                        }

                    } catch (Exception e) {
                        showErrMessDialog("注册失败");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                KLog.e(t.getLocalizedMessage());
                showErrMessDialog("注册失败");
            }
        });
    }

    /**
     * 保存用户信息到本地
     *
     * @param companyRegisterBean 注册接口返回的数据
     */
    private void setCompanyInfoAndUserInfo(CompanyRegisteNewBean companyRegisterBean) {
        // Every value is read from data.member. If company_user or company_info is null, this
        // throws partway through. Keys already written stay, and the caller's catch shows the
        // failure.
        SPUtils.put(this, "identity", "tob");
        // The token and each profile field below are stored under their own SPUtils key, so other
        // screens can read them one by one.
        SPUtils.put(this, "companyToken", companyRegisterBean.getData().getToken());
        SPUtils.put(this, "company_phone", companyRegisterBean.getData().getMember().getCompany_user().getPhone());
        SPUtils.put(this, "add_job", companyRegisterBean.getData().getMember().getAdd_job());
        SPUtils.put(this, "company_name", companyRegisterBean.getData().getMember().getCompany_info().getCompany_name());
        SPUtils.put(this, "company_user_name", companyRegisterBean.getData().getMember().getCompany_user().getName());
        SPUtils.put(this, "company_user_position", companyRegisterBean.getData().getMember().getCompany_user().getPosition());
        SPUtils.put(this, "company_uid", companyRegisterBean.getData().getMember().getCompany_user().getCompany_uid());
        SPUtils.put(this, "company_logo", companyRegisterBean.getData().getMember().getCompany_info().getLogo());
        SPUtils.put(this, "company_avatar", companyRegisterBean.getData().getMember().getCompany_user().getAvatar());
        SPUtils.put(this, "has_bind_company", companyRegisterBean.getData().getMember().getHas_company());
        SPUtils.put(this, "company_net", companyRegisterBean.getData().getMember().getCompany_info().getHomepage());
        SPUtils.put(this, "company_address", companyRegisterBean.getData().getMember().getCompany_info().getAddress_info());
        SPUtils.put(this, "company_option", companyRegisterBean.getData().getMember().getCompany_info().getDescription());
        SPUtils.put(this, "company_status", companyRegisterBean.getData().getMember().getCompany_info().getStatus());

        // The nature and scale IDs are turned into display text with the bundled JSON assets. Both
        // the text and the raw ID are stored below.
        String company_nature = new GetJsonDataUtil().getJson(this, "company_nature.json");
        String company_nature_str = AppUtils.getJosnStr(company_nature, companyRegisterBean.getData().getMember().getCompany_info().getNature());

        String company_scale = new GetJsonDataUtil().getJson(this, "company_scale.json");
        String company_scale_str = AppUtils.getJosnStr(company_scale, companyRegisterBean.getData().getMember().getCompany_info().getScale());

        SPUtils.put(this, "company_nature", company_nature_str);
        SPUtils.put(this, "company_scale", company_scale_str);
        SPUtils.put(this, "company_scale_id", companyRegisterBean.getData().getMember().getCompany_info().getScale());
        SPUtils.put(this, "company_nature_id", companyRegisterBean.getData().getMember().getCompany_info().getNature());
        SPUtils.put(this, "company_province_id", companyRegisterBean.getData().getMember().getCompany_info().getProvince());
        SPUtils.put(this, "company_city_id", companyRegisterBean.getData().getMember().getCompany_info().getCity());

        // The next screen is started before back() finishes this one.
        startActivity(new Intent(CompanyRegisterNewActivity.this, CompanyCreateUserCardActivity.class));
        back();
    }

    /**
     * 返回
     */
    private void back() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the window token of the focused view before the screen
        // closes.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The success event lets any registered EventBus subscriber react before this activity
        // finishes.
        EventBus.getDefault().post(new EventCenter.CompanyRegisterSucceed());
        finish();
    }

    /**
     * 停止倒计时并恢复获取验证码按钮
     */
    private void initTime() {
        // cancel() does not call onFinish, so the clickable state and label are reset here
        // directly.
        time.cancel();
        get_code.setClickable(true);
        get_code.setText("获取验证码");
    }


    /**
     * 错误信息确认框
     *
     * @param error_message 要显示的错误信息
     */
    private void showErrMessDialog(String error_message) {
        // The reused dialog gets new text each time. The 3-second auto-close timer is started on
        // every call.
        // 回答晚到时界面已关，不再弹出
        if (isFinishing()) {
            return;
        }
        // The text view is looked up in the dialog's login_res_tip layout on each call and given
        // the new message.
        TextView tip_tv = (TextView) customNewDialog.findViewById(R.id.tip_tv);
        tip_tv.setText(error_message);
        customNewDialog.show();
        cdt.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow closes the screen; the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so their callbacks cannot touch views or the dialog after
        // destruction. The dialog is dismissed before super.onDestroy.
        time.cancel();
        cdt.cancel();
        customNewDialog.dismiss();
        super.onDestroy();
    }

}
