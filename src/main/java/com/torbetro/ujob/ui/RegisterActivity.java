/*
 * Registers a user with a phone number and an SMS verification code. Two text watchers keep the
 * hasPhone and hasCode flags, and btStauts enables the register button only when both fields hold
 * non-blank text. Tapping get_code starts a 60-second TimeCount countdown and requests a code, and
 * the failure paths call initTime to cancel the countdown and restore the button. A successful
 * register call stores the token and member fields through SPUtils, posts a LoginSucceed event,
 * opens MainActivity and then BaseInfoActivity, and finishes. Errors go to one shared tip dialog,
 * which cdt hides after three seconds.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.UserModel;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.Constants;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.SPUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册
 */
public class RegisterActivity extends BaseNewActivity {
    private Toolbar toolbar;
    private EditText et_login_phone;
    private TextView get_code;
    /**
     * True while the phone field holds non-whitespace text; btStauts reads it together with
     * hasCode.
     */
    private boolean hasPhone;
    private boolean hasCode;
    private Button register;
    /**
     * Countdown for the code button; it is started on each code request and cancelled by initTime
     * or onDestroy.
     */
    private TimeCount time;
    private EditText et_login_code;
    private ImageView cance;

    /**
     * One tip dialog reused for every error message; cdt hides it three seconds after
     * showErrMessDialog shows it.
     */
    private CustomDialogUitl customNewDialog;
    private CountDownTimer cdt;
    private TextView agreement;
    private TextView privacy;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //通用提示框
        customNewDialog = new CustomDialogUitl(this, R.layout.login_res_tip);

        et_login_phone = findViewById(R.id.et_login_phone);
        cance = findViewById(R.id.cance);
        et_login_code = findViewById(R.id.et_login_code);
        get_code = findViewById(R.id.get_code);
        register = findViewById(R.id.register);
        // Starts disabled because both fields start empty; btStauts enables it once both flags are
        // true.
        register.setEnabled(false);
        // 60 000 ms in total with 1 000 ms ticks; each tick shows the remaining whole seconds, so
        // 42 500 ms left shows "42s".
        time = new TimeCount(1000 * 60, 1000);
        agreement = findViewById(R.id.agreement);
        privacy = findViewById(R.id.privacy);
        et_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because of trim(), a value made only of spaces counts as empty; any other text
                // sets the flag.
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
                // Repeats the flag check after the edit and also shows the clear icon cance only
                // while the field holds non-blank text.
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
                // Same rule as the phone field: a spaces-only code leaves hasCode false.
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
            public void onClick(View v) {
                // Clearing the text fires the phone watcher, which resets hasPhone, hides this
                // icon and disables register.
                et_login_phone.setText("");
            }
        });
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected here; the format of the number is not checked before
                // the request.
                if (TextUtils.isEmpty(et_login_phone.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request, so the button is blocked at once; the
                // failure branches in getPhoneCode call initTime to undo this.
                time.start();
                getPhoneCode();

            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        // Three-second timer with no per-tick work; only onFinish matters, and it hides the tip
        // dialog if it is still showing.
        cdt = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //倒计时完毕执行
                if (customNewDialog != null && customNewDialog.isShowing()) {
                    customNewDialog.dismiss();
                }

            }
        };
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement and privacy links open the same activity and differ only in the
                // url extra.
                Intent intent = new Intent(RegisterActivity.this, ActionUrlActivity.class);
                intent.putExtra("url", Constants.XY);
                startActivity(intent);
            }
        });
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, ActionUrlActivity.class);
                intent.putExtra("url", Constants.YS);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every watcher callback. Both flags true gives the filled drawable and the enabled
     * state; otherwise the button gets the faded drawable and is disabled.
     */
    private void btStauts() {
        if (hasPhone && hasCode) {
            register.setBackgroundResource(R.drawable.round_ff7_full);
            register.setEnabled(true);
        } else {
            register.setBackgroundResource(R.drawable.round_ff7_trens40_full);
            register.setEnabled(false);
        }
    }

    /**
     * Sends the trimmed phone number with the purpose "register" and parses the raw body by hand.
     * A non-JSON body, a missing code field, a code other than 200, an exception, an unsuccessful
     * HTTP result or a transport failure each reset the countdown through initTime. Most of these
     * branches also show a dialog.
     */
    private void getPhoneCode() {
        Api.getDefault().send_message(et_login_phone.getText().toString().trim(), "register").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (new HttpResultCode(RegisterActivity.this, response).isSuccess()) {
                    try {
                        String content = response.body().string();
                        if (!AppUtils.isJsonObject(content)) {
                            showErrMessDialog("返回格式错误");
                            initTime();
                            return;
                        }
                        // code is read with getInt, so a value that is not numeric throws and is
                        // handled by the catch block below.
                        JSONObject jo = AppUtils.filterNull(new JSONObject(content));
                        if (jo.has("code")) {
                            if (jo.getInt("code") == 200) {
                                Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                            } else {
                                initTime();
                                if (jo.has("msg")) {
                                    showErrMessDialog(jo.getString("msg"));
                                }
                            }
                        } else {
                            showErrMessDialog("请求验证码失败");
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
                showErrMessDialog("请求验证码失败");
                initTime();
            }
        });
    }

    private void register() {

        // Both callbacks dismiss this progress dialog before doing anything else.
        showProgressDialog("加载中", "", true);

        Api.getDefault().register(et_login_phone.getText().toString().trim(), et_login_code.getText().toString().trim()).enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                dismissProgressDialog();
                if (new HttpResultCode(RegisterActivity.this, response).isSuccess()) {
                    UserModel body = response.body();
                    // The code is compared as a string; a value other than "200" shows the server
                    // message instead.
                    if (body.getCode().equals("200")) {
                        if (body.getData() != null) {
                            String token = body.getData().getToken();
                            String user_phone = body.getData().getMember().getPhone();
                            String user_avatar = body.getData().getMember().getAvatar();
                            String user_name = body.getData().getMember().getName();
                            String user_ujob_uid = body.getData().getMember().getUjob_uid();

                            // The session is saved under these keys, with identity fixed to "toc",
                            // before back() leaves the screen, so the stored values exist before
                            // the next screens start.
                            SPUtils.put(RegisterActivity.this, "token", token);
                            SPUtils.put(RegisterActivity.this, "user_phone", user_phone);
                            SPUtils.put(RegisterActivity.this, "user_name", user_name);
                            SPUtils.put(RegisterActivity.this, "user_avatar", user_avatar);
                            SPUtils.put(RegisterActivity.this, "user_ujob_uid", user_ujob_uid);
                            SPUtils.put(RegisterActivity.this, "identity", "toc");

                            back();
                        }
                    } else {
                        showErrMessDialog(body.getMessage());
                    }

                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                dismissProgressDialog();
                showErrMessDialog("注册失败");

            }
        });
    }


    /**
     * Inner class, so it can update get_code directly; it blocks the button on every tick and
     * unblocks it at the end.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // The final label depends on the phone field at that moment: empty shows the
            // first-time text, otherwise the resend text.
            if (TextUtils.isEmpty(et_login_phone.getText().toString().trim())) {
                get_code.setText("获取验证码");
            } else {
                get_code.setText("重新发送");
            }
            get_code.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            get_code.setClickable(false);
            get_code.setText(millisUntilFinished / 1000 + "s");

        }
    }

    /**
     * Cancelling means onFinish will not run, so the button is restored here by hand with the
     * first-time label.
     */
    private void initTime() {
        time.cancel();
        get_code.setClickable(true);
        get_code.setText("获取验证码");
    }


    /**
     * Hides the keyboard for the focused view, tells EventBus subscribers about the login, then
     * starts MainActivity and BaseInfoActivity in that order, with from=register passed to the
     * second, so BaseInfoActivity sits on top. finish() takes this screen off the back stack.
     */
    private void back() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        EventBus.getDefault().post(new EventCenter.LoginSucceed());
        startActivity(new Intent(this, MainActivity.class));
        Intent intent = new Intent(RegisterActivity.this, BaseInfoActivity.class);
        intent.putExtra("from", "register");
        startActivity(intent);
        finish();
    }

    private void showErrMessDialog(String message) {
        // 回答晚到时界面已关，不再弹出
        if (isFinishing()) {
            return;
        }
        // tip_tv is rewritten on each call, so a new error replaces the old text; cdt then hides
        // the dialog after three seconds.
        TextView tip_tv = (TextView) customNewDialog.findViewById(R.id.tip_tv);
        tip_tv.setText(message);
        customNewDialog.show();
        cdt.start();//启动定时器

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home arrow closes the screen; every item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Both timers are cancelled so their callbacks do not touch the views of a destroyed
        // screen, and the dialog is dismissed with it.
        time.cancel();
        cdt.cancel();
        customNewDialog.dismiss();
        super.onDestroy();
    }
}
