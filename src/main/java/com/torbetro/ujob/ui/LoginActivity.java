/*
 * Runs a sign-in screen that uses a phone number and an SMS code. Two text watchers keep the
 * hasPhone and hasCode flags, and btStauts turns the login button on only when both fields hold
 * non-blank text. Tapping get_code starts a 60-second TimeCount that locks the label and then
 * requests a code; each failure path calls initTime to stop the countdown and unlock the label. A
 * successful login either stores only an identity marker or copies the member profile into
 * SharedPreferences, and then back() posts LoginSucceed, opens MainActivity and finishes.
 */
package com.torbetro.ujob.ui;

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
import com.torbetro.ujob.model.UserModel;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录界面
 */
public class LoginActivity extends BaseNewActivity {

    /** 基础控件 */
    private EditText et_login_phone, et_login_code;
    private Button login;
    private ImageView cance;
    private TextView get_code,right_tv;
    /**
     * One dialog built from the login_res_tip layout is reused for every error message;
     * showErrMessDialog rewrites its tip_tv text before each show.
     */
    private CustomDialogUitl customNewDialog;
    private Toolbar toolbar;
    /**
     * Three-second timer that is started each time the error dialog is shown; its onFinish
     * dismisses the dialog if it is still visible.
     */
    private CountDownTimer cdt;

    /**
     * Code-request countdown that drives the get_code label text and its clickability while it
     * runs.
     */
    private TimeCount time;
    /**
     * Each flag is true only while its field holds non-whitespace text; btStauts reads both to
     * decide whether login can be pressed.
     */
    private boolean hasPhone,hasCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Registered here and unregistered in onDestroy, so a LoginSucceed event posted from any
        // screen reaches the handler below while this activity exists.
        EventBus.getDefault().register(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar still supplies the home item that onOptionsItemSelected handles.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        customNewDialog = new CustomDialogUitl(this, R.layout.login_res_tip);
        right_tv = findViewById(R.id.right_tv);
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(intent);
            }
        });
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        cance = (ImageView) findViewById(R.id.cance);
        et_login_code = (EditText) findViewById(R.id.et_login_code);
        get_code = (TextView) findViewById(R.id.get_code);
        login = (Button) findViewById(R.id.login);
        // Both flags start false, so the button starts disabled; only the text watchers can turn
        // it on.
        login.setEnabled(false);
        // 60000 ms in total with a tick every 1000 ms; onTick shows the whole seconds left, so
        // 45300 ms remaining is shown as "45s".
        time = new TimeCount(60000L, 1000L);
        et_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed before the emptiness check, so a field holding only spaces,
                // such as "  ", sets hasPhone to false.
                if (!TextUtils.isEmpty(s.toString().trim()) && s.length() != 0){
                    if (s.length()>=0){
                        hasPhone = true;
                    }
                }else {
                    hasPhone = false;
                }
                btStauts();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            // Repeats the flag check after the edit and also shows the clear icon cance only while
            // the phone field has non-blank text.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim()) && s.length() != 0){
                    hasPhone = s.length() >= 0;
                    cance.setVisibility(View.VISIBLE);
                }else {
                    hasPhone = false;
                    cance.setVisibility(View.GONE);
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
                if (!TextUtils.isEmpty(s.toString().trim()) && s.length() != 0){
                    if (s.length()>=0){
                        hasCode = true;
                    }
                }else {
                    hasCode = false;
                }
                btStauts();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim()) && s.length() != 0){
                    hasCode = s.length() >= 0;
                }else {
                    hasCode = false;
                }
                btStauts();
            }
        });
        // Clearing the text fires the phone watchers, which hide cance and disable the login
        // button.
        cance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_login_phone.setText("");
            }
        });
        get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This emptiness check uses the untrimmed text, while getPhoneCode sends the
                // trimmed number.
                String phone = et_login_phone.getText().toString();
                if (TextUtils.isEmpty(phone)){
                    showErrMessDialog("请填写手机号");
                }else {

                    // The countdown starts before the request so the label is locked at once;
                    // every failing branch of getPhoneCode undoes this through initTime.
                    time.start();

                    getPhoneCode();
                }
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // Auto-dismiss timer for the error dialog; its ticks do nothing.
        cdt = new CountDownTimer(3000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (customNewDialog != null && customNewDialog.isShowing())
                    customNewDialog.dismiss();
            }
        };
    }

    /**
     * Sends the trimmed phone number with the literal type "login". A success toast appears only
     * when HttpResultCode accepts the response and the body is a JSON object whose code is 200;
     * every other outcome resets the countdown and, where possible, shows the server msg or a
     * generic message.
     */
    private void getPhoneCode(){
        Api.getDefault().send_message(et_login_phone.getText().toString().trim(),"login").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // HttpResultCode judges the HTTP response; when it reports failure, this method
                // shows no dialog of its own and only resets the countdown.
                HttpResultCode httpResultCode = new HttpResultCode(LoginActivity.this,response);

                if (httpResultCode.isSuccess()){
                    try {
                        // A response body stream can be read only once, so the text is kept in
                        // bodyStr for both the format check and parsing.
                        String bodyStr = response.body().string();

                        if (!AppUtils.isJsonObject(bodyStr)) {
                            showErrMessDialog("返回格式错误");
                            initTime();
                            return;
                        }

                        JSONObject jsonObjectAll = AppUtils.filterNull(new JSONObject(bodyStr));
                        // A reply without a code field is treated as a failed request, not as a
                        // success.
                        if (jsonObjectAll.has("code")) {
                            if (jsonObjectAll.getInt("code") == 200) {
                                Toast.makeText(getApplicationContext(),"发送成功",Toast.LENGTH_SHORT).show();
                            }else{
                                initTime();
                                if (jsonObjectAll.has("msg")) {
                                    showErrMessDialog(jsonObjectAll.getString("msg"));
                                }
                            }
                        }else {
                            showErrMessDialog("请求验证码失败");
                            initTime();
                        }
                    }catch (Exception e){
                        showErrMessDialog("请求验证码失败");
                        initTime();
                        e.printStackTrace();
                    }
                }else {
                    initTime();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {

                showErrMessDialog("请求验证码失败");
                initTime();
            }
        });
    }

    /**
     * Shows a progress dialog that both callbacks dismiss first, then submits the trimmed phone
     * number and code.
     */
    private void login(){
        showProgressDialog("加载中", "", true);
        Api.getDefault().login(et_login_phone.getText().toString().trim()
                ,et_login_code.getText().toString().trim()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();

                HttpResultCode httpResultCode = new HttpResultCode(LoginActivity.this,response);
                if (httpResultCode.isSuccess()){
                    try {
                        String bodyStr = response.body().string();

                        // Unlike getPhoneCode, there is no countdown to reset here; the user can
                        // simply press login again.
                        if (!AppUtils.isJsonObject(bodyStr)) {
                            showErrMessDialog("返回格式错误");
                            return;
                        }

                        JSONObject jsonObjectAll = AppUtils.filterNull(new JSONObject(bodyStr));
                        if (jsonObjectAll.has("code")) {
                            if (jsonObjectAll.getInt("code") == 200) {
                                // An empty data value still counts as success: only the identity
                                // marker is stored before leaving.
                                String data = jsonObjectAll.getString("data");
                                if (TextUtils.isEmpty(data)){
                                    SPUtils.put(LoginActivity.this,"identity","toc");
                                    back();
                                }else {
                                    Gson gson = new Gson();
                                    // The whole body is parsed again with Gson into UserModel;
                                    // values are stored only when its data part is present.
                                    UserModel userModel = gson.fromJson(bodyStr,UserModel.class);
                                    if (userModel.getData()!=null){
                                        String token = userModel.getData().getToken();
                                        String mobile = userModel.getData().getMember().getPhone();
                                        String avatar = userModel.getData().getMember().getAvatar();

                                        String name = userModel.getData().getMember().getName();
                                        String ujob_uid = userModel.getData().getMember().getUjob_uid();
                                        String email = userModel.getData().getMember().getEmail();
                                        String gender = userModel.getData().getMember().getGender();
                                        String province = userModel.getData().getMember().getProvince();
                                        String city = userModel.getData().getMember().getCity();
                                        String birthday_long = userModel.getData().getMember().getBirthday();
                                        String address_info = userModel.getData().getMember().getAddress_info();
                                        // The address string is split on "-" and only the first
                                        // piece is stored as "address", so "A-B-C" is saved as "A"
                                        // next to the full address_info.
                                        String[] address = address_info.split("-");
                                        String education = userModel.getData().getMember().getEducation();
                                        String words = new GetJsonDataUtil().getJson(LoginActivity.this,"education.json");
                                        // getJosnStr turns the education id into its title using
                                        // the bundled education.json; the stored value is null
                                        // when no id matches.
                                        String education_str = getJosnStr(words,education);
                                        String work_year_section = userModel.getData().getMember().getWork_year_section();
                                        String workyear_str = new GetJsonDataUtil().getJson(LoginActivity.this,"work_year_section.json");
                                        String work_year_section_str = getJosnStr(workyear_str,work_year_section);

                                        String positional_title = userModel.getData().getMember().getPositional_title();
                                        String positional_words = new GetJsonDataUtil().getJson(LoginActivity.this,"title.json");
                                        String positional_str = getJosnStr(positional_words,positional_title);

                                        // The birthday is parsed as a numeric timestamp and then
                                        // turned into a date string and an age. This happens
                                        // before any SPUtils.put, so a parse failure jumps to the
                                        // catch block with nothing stored.
                                        String birthday_str = DateUitl.timestampToDateStr(Long.parseLong(birthday_long));
                                        int age = DateUitl.getAgeFromBirthTime(birthday_str);

                                        SPUtils.put(LoginActivity.this,"token",token);
                                        SPUtils.put(LoginActivity.this,"user_phone",mobile);
                                        SPUtils.put(LoginActivity.this,"user_name",name);
                                        SPUtils.put(LoginActivity.this,"user_avatar",avatar);
                                        SPUtils.put(LoginActivity.this,"user_ujob_uid",ujob_uid);
                                        SPUtils.put(LoginActivity.this,"email",email);
                                        SPUtils.put(LoginActivity.this,"province",province);
                                        SPUtils.put(LoginActivity.this,"city",city);
                                        SPUtils.put(LoginActivity.this,"birthday",birthday_long);
                                        SPUtils.put(LoginActivity.this,"positional_title",positional_str);
                                        // Only the value "1" is stored as 男; any other gender
                                        // value, including an empty one, is stored as 女.
                                        if (gender.equals("1")){
                                            SPUtils.put(LoginActivity.this,"gender","男");
                                        }else {
                                            SPUtils.put(LoginActivity.this,"gender","女");
                                        }
                                        SPUtils.put(LoginActivity.this,"age",String.valueOf(age));
                                        SPUtils.put(LoginActivity.this,"address_info",address_info);
                                        SPUtils.put(LoginActivity.this,"address",address[0]);
                                        SPUtils.put(LoginActivity.this,"education",education_str);
                                        SPUtils.put(LoginActivity.this,"work_year_section",work_year_section_str);
                                        // The identity marker is written last, just before
                                        // navigation.
                                        SPUtils.put(LoginActivity.this,"identity","toc");
                                        back();

                                    }
                                }
                            }else{
                                // A non-200 code shows the server msg only when the reply carries
                                // one; otherwise nothing is shown.
                                if (jsonObjectAll.has("msg")) {
                                    showErrMessDialog(jsonObjectAll.getString("msg"));
                                }
                            }
                        }
                    }catch (Exception e){
                        // Catches body-read errors, JSON errors, number parsing errors and any
                        // exception raised while reading the member fields.
                        showErrMessDialog("登录失败");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                dismissProgressDialog();
                KLog.e(e.getLocalizedMessage());
                showErrMessDialog("登录失败");
            }
        });
    }

    /**
     * Expects the form {"RECORDS":{"RECORD":[{"id":...,"title":...}]}}; RECORDS and RECORD are
     * read as strings and parsed again. The loop runs through the whole array, so the last entry
     * with a matching id wins. The method returns null when no id matches or the JSON is
     * malformed.
     */
    private String getJosnStr(String data,String code){
        String words = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String RECORDS = jsonObject.getString("RECORDS");
            JSONObject jsonObject1 =new JSONObject(RECORDS);
            String RECORD = jsonObject1.getString("RECORD");
            JSONArray jsonArray=new JSONArray(RECORD);
            for (int i=0;i<jsonArray.length();i++){
                String id = jsonArray.getJSONObject(i).getString("id");
                if (code.equals(id)){
                    words = jsonArray.getJSONObject(i).getString("title");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return words;
    }

    /**
     * Hides the keyboard, then posts LoginSucceed. Because this activity is subscribed, it
     * receives its own event too, along with any other open subscribers. It then starts
     * MainActivity and finishes.
     */
    private void back(){
        //收起软键盘
        InputMethodManager imm = (InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        EventBus.getDefault().post(new EventCenter.LoginSucceed());
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    /**
     * Closes this screen whenever a LoginSucceed event is posted, for example after a sign-in done
     * on another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSucceed(EventCenter.LoginSucceed loginSucceed) {
        finish();
    }


    /**
     * 初始化计时
     */
    private void initTime(){
        // Stops the countdown early and always restores the label to 获取验证码, unlike
        // TimeCount.onFinish, which checks the phone field.
        time.cancel();
        get_code.setClickable(true);
        get_code.setText("获取验证码");
    }
    /**
     * 验证码定时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the label is 获取验证码 if the phone field is blank and 重新发送 if
            // it holds a number.
            if (TextUtils.isEmpty(et_login_phone.getText().toString().trim())) {
                get_code.setText("获取验证码");
            } else {
                get_code.setText("重新发送");
            }
            get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Clickability is set to false again on every tick, so the label stays locked until
            // onFinish or initTime unlocks it.
            get_code.setClickable(false);
            get_code.setText(millisUntilFinished / 1000 + "s");

        }
    }

    /**
     * Keeps the button background in step with its enabled state: the full drawable when both
     * fields are filled, the translucent one otherwise.
     */
    private void btStauts(){
        if (hasPhone && hasCode){

            login.setBackgroundResource(R.drawable.round_ff7_full);
            login.setEnabled(true);
        }else {

            login.setBackgroundResource(R.drawable.round_ff7_trens40_full);
            login.setEnabled(false);
        }
    }

    private void showErrMessDialog(String tips){
        // 回答晚到时界面已关，不再弹出
        if (isFinishing()){
            return;
        }
        // The tip view is looked up in the dialog each time; restarting cdt makes the dialog close
        // by itself after three seconds.
        TextView tip_tv = customNewDialog.findViewById(R.id.tip_tv);
        tip_tv.setText(tips);
        customNewDialog.show();

        cdt.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id =item.getItemId();

        // The toolbar home item closes the screen; the superclass handler still runs for every
        // item.
        if (id == android.R.id.home){
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        // Ends the EventBus subscription made in onCreate and cancels both timers so their
        // callbacks stop updating this activity's views. The shared dialog is dismissed before
        // destruction finishes.
        EventBus.getDefault().unregister(this);
        time.cancel();
        cdt.cancel();
        customNewDialog.dismiss();
        super.onDestroy();
    }
}
