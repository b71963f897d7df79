/*
 * Resets the password of the account whose phone number arrives as the "user_phone" extra. Two
 * text watchers keep hasPassword and hasAffirm current, and btStauts enables the save button only
 * when both fields hold non-blank text. Saving first checks that the trimmed entries match, then
 * password_reset sends them to the server. Errors from either step appear in a tip dialog that a
 * three-second timer closes. A code of 200 in the JSON reply shows a toast and closes the screen.
 */
package com.torbetro.ujob.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.log.KLog;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//忘记密码
public class ForgetPasswordActivity extends BaseNewActivity {
    private Toolbar toolbar;
    /**
     * Tip dialog reused for every error. Its text view is rewritten before each show.
     */
    private CustomDialogUitl customNewDialog;
    /**
     * Counts 3 s after a tip is shown, then closes the dialog. The ticks do nothing.
     */
    private CountDownTimer cdt;//定时器
    private Button save;
    private String phone;
    private EditText company_password,affirm_password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        customNewDialog=new CustomDialogUitl(this,R.layout.login_res_tip);
        company_password=findViewById(R.id.company_password);
        affirm_password=findViewById(R.id.affirm_password);
        save=findViewById(R.id.save);
        // With no extra, an empty phone number is sent.
        phone=getIntent().getStringExtra("user_phone")!=null?getIntent().getStringExtra("user_phone"):"";
        company_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A field counts as filled once it holds a non-whitespace character; the length
                // tests add nothing beyond that. Both callbacks set the same flag, so the button
                // follows every edit.
                if(TextUtils.isEmpty(s.toString().trim())||s.length()==0){
                    hasPassword=false;
                }else if(s.length()>=0){
                    hasPassword=true;
                }
                btStauts();
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString().trim())||s.length()==0){
                    hasPassword=false;
                }else if(s.length()>=0){
                    hasPassword=true;
                }
                btStauts();
            }
        });
        affirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s.toString().trim())||s.length()==0){
                    hasAffirm=false;
                }else if(s.length()>=0){
                    hasAffirm=true;
                }
                btStauts();
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString().trim())||s.length()==0){
                    hasAffirm=false;
                }else if(s.length()>=0){
                    hasAffirm=true;
                }
                btStauts();
            }
        });
        cdt=new CountDownTimer(3000,1000){
            @Override
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                if(customNewDialog!=null&&customNewDialog.isShowing()){
                    customNewDialog.dismiss();
                }
            }
        };

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares trimmed values, the same form that is sent, so "abc " and "abc" count
                // as equal.
                if(!company_password.getText().toString().trim().equals(affirm_password.getText().toString().trim())){
                    showErrMessDialog("两次密码不一致");
                    return;
                }
                password_reset();
            }
        });
    }

    /******************
     重置密码
     * ****************/
    private void password_reset(){
        showProgressDialog("加载中","",false);
        // The phone number and both trimmed entries go to the server in this order.
        Api.getDefault().password_reset(phone,company_password.getText().toString().trim(),affirm_password.getText().toString().trim())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                        // HttpResultCode decides success from the HTTP response. Only then is the
                        // body read and parsed.
                        HttpResultCode resultCode = new HttpResultCode(ForgetPasswordActivity.this,response);
                        if (resultCode.isSuccess()) {
                            try {
                                String res =  response.body().string();
                                if(AppUtils.isJsonObject(res)){
                                    JSONObject jsonObject = AppUtils.filterNull(new JSONObject(res));
                                    if(jsonObject.has("code")){
                                        // Only code 200 counts as success. Other codes show msg
                                        // when present and do nothing otherwise.
                                        if(jsonObject.getInt("code") == 200){
                                            Toast.makeText(getApplicationContext(),"重置成功",Toast.LENGTH_SHORT).show();
                                            finish();
                                        }else {
                                            if(jsonObject.has("msg")){
                                                showErrMessDialog(jsonObject.getString("msg"));
                                            }
                                        }
                                    }
                                }else {
                                    showErrMessDialog("返回格式错误");
                                }
                            } catch (Exception e) {
                                // Read or parse errors are only printed, and the user gets no
                                // message.
                                e.printStackTrace();
                            }
                        }
                        // Reached on every onResponse path, successful or not, so the progress
                        // dialog is closed after any reply.
                        dismissProgressDialog();
                    }
                    @Override
                    public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                        // A network failure only closes the progress dialog and logs; no message
                        // is shown.
                        dismissProgressDialog();
                        KLog.e(t.getLocalizedMessage());
                    }
                });
    }
    /*****************
     * 显示错误信息
     ********************/
    private void showErrMessDialog(String message){
        // Each call overwrites the text and starts the timer, so the dialog closes about 3 s
        // later.
        TextView tv=customNewDialog.findViewById(R.id.tip_tv);
        tv.setText(message);
        customNewDialog.show();
        cdt.start();
    }
    /**
     * Both start false and are set only by the watchers. btStauts reads them to decide the button
     * state.
     */
    private boolean hasPassword,hasAffirm;
    /**
     * Enabled uses the solid drawable and disabled the translucent one.
     */
    private void btStauts(){
        if(hasPassword&&hasAffirm){
            save.setBackgroundResource(R.drawable.round_ff7_full);
            save.setEnabled(true);
        } else {
            save.setBackgroundResource(R.drawable.round_ff7_trens40_full);
            save.setEnabled(false);
        }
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
        // Cancelling the timer keeps onFinish from touching the dialog after the screen is gone.
        cdt.cancel();
        customNewDialog.dismiss();
        super.onDestroy();
    }
}
