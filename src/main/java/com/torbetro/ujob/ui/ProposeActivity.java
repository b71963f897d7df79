/*
 * Collects feedback text and submits it to the server. The text watcher keeps a character counter
 * up to date and enables the submit button only when the input has non-blank text. The submit
 * button calls submitData, which sends the trimmed text with the user token and shows a progress
 * dialog. On code 200 the screen shows a success toast and closes. On any other code it stays open
 * with the server message, and a body that is not JSON gets a format-error toast.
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
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.utils.AppUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈
 */
public class ProposeActivity extends BaseNewActivity {

    private Toolbar toolbar;
    private EditText edit;
    private TextView num;
    private Button submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_propose);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        edit = (EditText) findViewById(R.id.edit);
        num = (TextView) findViewById(R.id.num);
        // The counter starts at 0 and the button starts disabled, since the field is empty at
        // first.
        num.setText(Html.fromHtml("<font color=\"#FF7F00\">0</font>/200"));
        submit = (Button) findViewById(R.id.submit);
        submit.setEnabled(false);

        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The count is the raw length, spaces included, and is rendered as HTML so the
                // number shows in the highlight colour.
                String text = "<font color=\"#FF7F00\">" + s.length() + "</font>/200";
                num.setText(Html.fromHtml(text));

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Repeats the counter update, then sets the button state from the final text.
                String text = "<font color=\"#FF7F00\">" + s.length() + "</font>/200";
                num.setText(Html.fromHtml(text));

                // Text made only of whitespace counts as empty. For example, "  " has length 2 but
                // trims to "", so the button stays disabled with the faded background. Any other
                // input reaches the second branch.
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
        // The user token is used here, not the company token. The text is trimmed again before
        // sending.
        showProgressDialog("加载中", "", true);
        String token = getToken();
        Api.getDefault().opinion(token, edit.getText().toString().trim()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (new HttpResultCode(ProposeActivity.this, response).isSuccess()) {
                    try {
                        String responseJsonStr = response.body().string();
                        // This path dismisses the dialog itself because the return skips the
                        // dismiss at the end of onResponse.
                        if (!AppUtils.isJsonObject(responseJsonStr)) {
                            Toast.makeText(getApplicationContext(), "返回格式错误", Toast.LENGTH_SHORT).show();
                            dismissProgressDialog();
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(responseJsonStr));
                        if (jsonObject.has("code")) {
                            int jsonCode = jsonObject.getInt("code");
                            // The screen closes only on code 200. Any other code keeps the text on
                            // screen so the user can send again.
                            if (jsonCode == 200) {
                                Toast.makeText(getApplicationContext(), "反馈成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                if (jsonObject.has("msg")) {
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached on every path except the early non-JSON return, including when the
                // response is not accepted or parsing throws.
                dismissProgressDialog();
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
