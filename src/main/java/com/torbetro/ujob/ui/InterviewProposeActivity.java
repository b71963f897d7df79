/*
 * Lets the user write feedback on an interview, or view feedback already given, and sends it to
 * the server with the company token. onCreate reads the job, interview and related details from
 * the intent extras. When feedback is already present, it shows that feedback read-only and hides
 * submit. A TextWatcher keeps the character counter and the submit button in step with the text,
 * and a click on submit runs companInterview. A successful reply posts EventCenter.Refresh so that
 * subscribers reload, and then closes the screen.
 */
package com.torbetro.ujob.ui;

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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.log.KLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterviewProposeActivity extends BaseNewActivity {
    private Toolbar toolbar;
    private EditText edit;
    private TextView num;
    private Button submit;
    private String job_id;
    private String interview_id;
    private String feed_back;//反馈
    private String ujob_uid;//发送人id
    private String interview_time;
    private String interview_province;
    private String interview_city;
    private String interview_address_info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_propose);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Each extra falls back to "" when it is missing, so none of these fields is null.
        feed_back = getIntent().getStringExtra("feed_back")!=null? getIntent().getStringExtra("feed_back") :"";
        job_id = getIntent().getStringExtra("job_id")!=null? getIntent().getStringExtra("job_id") :"";
        interview_id = getIntent().getStringExtra("interview_id")!=null? getIntent().getStringExtra("interview_id") :"";
        ujob_uid = getIntent().getStringExtra("ujob_uid")!=null? getIntent().getStringExtra("ujob_uid") :"";

        interview_time = getIntent().getStringExtra("interview_time")!=null? getIntent().getStringExtra("interview_time") :"";
        interview_province = getIntent().getStringExtra("interview_province")!=null? getIntent().getStringExtra("interview_province") :"";
        interview_city = getIntent().getStringExtra("interview_city")!=null? getIntent().getStringExtra("interview_city") :"";
        interview_address_info = getIntent().getStringExtra("interview_address_info")!=null? getIntent().getStringExtra("interview_address_info") :"";

        edit = (EditText) findViewById(R.id.edit);
        num = (TextView) findViewById(R.id.num);
        // The counter starts at 0 of 200, with the count drawn in its own color through HTML.
        num.setText(Html.fromHtml("<font color=\"#FF7F00\">0</font>" + "/200"));
        submit = (Button) findViewById(R.id.submit);
        // Submit starts disabled; only the watcher below enables it, once the text holds a
        // non-blank character.
        submit.setEnabled(false);
        // With feedback passed in, the screen only displays it: the text box is filled and made
        // unfocusable, and the submit button is hidden.
        if(!TextUtils.isEmpty(feed_back)){
            submit.setVisibility(View.GONE);
            edit.setText(feed_back);
            edit.setFocusable(false);
            edit.setFocusableInTouchMode(false);
        }
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the raw length with spaces included, so typing "ab" gives
                // 2/200.
                String content = "<font color=\"#FF7F00\">" + s.length() + "</font>" + "/200";
                num.setText(Html.fromHtml(content));
            }
            @Override
            public void afterTextChanged(Editable s) {
                String content = "<font color=\"#FF7F00\">" + s.length() + "</font>" + "/200";
                num.setText(Html.fromHtml(content));
                // Text made only of spaces, such as two spaces, shows 2/200 but keeps submit
                // disabled on the first background. Any other text enables it on the second
                // background.
                if (TextUtils.isEmpty(s.toString().trim()) || s.length() == 0) {
                    submit.setBackgroundResource(R.drawable.round_ff7_trens40_full);
                    submit.setEnabled(false);
                } else if (s.length() >= 0) {
                    submit.setBackgroundResource(R.drawable.round_ff7_full);
                    submit.setEnabled(true);
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                companInterview();
            }
        });
    }
    /**
     * 反馈面试
     */
    private void companInterview() {
        // The progress dialog shown here is dismissed first in both callbacks.
        showProgressDialog("加载中", "", false);
        Map<String, String> param = new HashMap<>();
        param.put("token", getCompanyToken());
        param.put("job_id", job_id);
        param.put("interview_id", interview_id);
        // The feedback sent is trimmed, which matches the blank check that enables submit.
        param.put("feedback", edit.getText().toString().trim());
        Api.getDefault().companInterview(param).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                if (new HttpResultCode(InterviewProposeActivity.this, response).isSuccess()) {
                    try {
                        // The raw body is read as a string. A reply that is not a JSON object is
                        // dropped silently, after the dialog has already been dismissed.
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));
                        if (jsonObject.has("code")) {
                            int code = jsonObject.getInt("code");
                            // Code 200 is success: the posted Refresh makes subscribers such as
                            // InterviewJobActivity reload, and finish closes this screen. Other
                            // codes show the server's msg when the reply has one.
                            if (code == 200) {
                                Toast.makeText(InterviewProposeActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();

                                //反馈成功--刷新是否面试
                                EventBus.getDefault().post(new EventCenter.Refresh());

                                finish();
                            } else {
                                if (jsonObject.has("msg")) {
                                    Toast.makeText(InterviewProposeActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();

                                }
                            }
                        }
                    } catch (Exception e) {
                        // Read or parse errors are only printed; the screen stays open and the
                        // typed text is kept.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                // A network failure is only logged. The user sees no message and can press submit
                // again.
                KLog.v(t.getLocalizedMessage());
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
