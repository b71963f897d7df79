/*
 * Screen for editing the member's self-description, shown with a character counter out of 200. The
 * "content" extra prefills the text. A TextWatcher keeps the counter current and allows submit
 * only for non-blank text. Submitting sends the text to update_member_info; on code 200 the screen
 * posts a setSelfEvaluation event carrying the text and closes.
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AddEvaluationActivity extends BaseNewActivity {

    private Toolbar toolbar;
    private EditText edit;
    private TextView num;
    private Button submit;
    /**
     * The text passed in through the "content" extra; it may be null when none was given.
     */
    private String editContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_evaluation);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        editContent = getIntent().getStringExtra("content");
        edit = (EditText) findViewById(R.id.edit);
        num = (TextView) findViewById(R.id.num);
        // The counter shows the current length in orange followed by "/200"; it starts at 0.
        num.setText(Html.fromHtml("<font color=\"#FF7F00\">0</font>/200"));
        submit = (Button) findViewById(R.id.submit);
        // Submit starts disabled. Only the watcher below enables it, and that watcher is attached
        // after the prefill, so a prefilled text leaves the button disabled until the user edits
        // it.
        submit.setEnabled(false);
        if (!TextUtils.isEmpty(editContent)) {
            edit.setText(editContent);
            // A prefilled text sets the counter to its own length, for example 12 characters shows
            // 12/200.
            String content = "<font color=\"#FF7F00\">" + editContent.length() + "</font>/200";
            num.setText(Html.fromHtml(content));
        }
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = "<font color=\"#FF7F00\">" + s.length() + "</font>/200";
                num.setText(Html.fromHtml(content));
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = "<font color=\"#FF7F00\">" + s.length() + "</font>/200";
                num.setText(Html.fromHtml(content));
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
            public void onClick(View v) {
                submitData();
            }
        });

    }

    private void submitData() {
        update_member_info();
    }

    /**
     * 上传修改后数据
     */
    private void update_member_info() {
        showProgressDialog("加载中", "", false);
        Map<String, String> map = new HashMap<>();
        map.put("member_description", edit.getText().toString());
        map.put("token", getToken());
        Api.getDefault().update_member_info(map).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                if (new HttpResultCode(AddEvaluationActivity.this, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject response_json = AppUtils.filterNull(new JSONObject(result));
                        if (response_json.has("code")) {
                            if (response_json.getInt("code") == 200) {
                                Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new EventCenter.setSelfEvaluation(edit.getText().toString()));
                                finish();
                            } else {
                                if (response_json.has("msg")) {
                                    Toast.makeText(getApplicationContext(), response_json.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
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
