/*
 * Lets the user change a password by typing the old one, a new one and a repeat of the new one.
 * Three TextWatchers each keep one flag true while their field has non-blank text. btStauts
 * enables the confirm button and swaps its background only while all three flags are true. A click
 * compares the trimmed new and repeat texts, and only on a match does changePassword send MD5
 * hashes of the trimmed old and new values with getCompanyToken(). The screen closes when the
 * reply body holds code 200.
 */
package com.torbetro.ujob.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.torbetro.ujob.utils.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseNewActivity {
    private Toolbar toolbar;
    private EditText old_password, company_password, affirm_password;
    private Button affirm;
    /**
     * One flag per field, all starting false; until the first edit the button keeps whatever state
     * the layout gives it.
     */
    private boolean hasOldPassword, hasPassword, hasAffirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        old_password = (EditText) findViewById(R.id.old_password);
        company_password = (EditText) findViewById(R.id.company_password);
        affirm_password = (EditText) findViewById(R.id.affirm_password);
        affirm = (Button) findViewById(R.id.affirm);
        old_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Trimming makes a field of only spaces count as empty, so "  " gives false and "
                // a" gives true. The second branch covers every other case because a length is
                // never negative.
                if (TextUtils.isEmpty(charSequence.toString().trim()) || charSequence.length() == 0) {
                    hasOldPassword = false;
                } else if (charSequence.length() >= 0) {
                    hasOldPassword = true;
                }
                btStauts();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both callbacks see the text after the edit, so they compute the same flag and
                // btStauts runs twice per edit.
                if (TextUtils.isEmpty(s.toString().trim()) || s.length() == 0) {
                    hasOldPassword = false;
                } else if (s.length() >= 0) {
                    hasOldPassword = true;
                }
                btStauts();
            }
        });
        company_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same rule as the old-password field, here driving hasPassword.
                if (TextUtils.isEmpty(charSequence.toString().trim()) || charSequence.length() == 0) {
                    hasPassword = false;
                } else if (charSequence.length() >= 0) {
                    hasPassword = true;
                }
                btStauts();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim()) || s.length() == 0) {
                    hasPassword = false;
                } else if (s.length() >= 0) {
                    hasPassword = true;
                }
                btStauts();
            }
        });
        affirm_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same rule again, driving hasAffirm.
                if (TextUtils.isEmpty(charSequence.toString().trim()) || charSequence.length() == 0) {
                    hasAffirm = false;
                } else if (charSequence.length() >= 0) {
                    hasAffirm = true;
                }
                btStauts();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim()) || s.length() == 0) {
                    hasAffirm = false;
                } else if (s.length() >= 0) {
                    hasAffirm = true;
                }
                btStauts();
            }
        });
        affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison uses trimmed text, so "abc " matches "abc". changePassword also
                // hashes the trimmed text, so the value sent is the one compared. On a mismatch
                // only a short toast appears and nothing is sent.
                if (affirm_password.getText().toString().trim().equals(company_password.getText().toString().trim())) {
                    changePassword();
                } else {
                    ToastUtil.showShort(ChangePasswordActivity.this, "二次密码不一致");
                }
            }
        });
    }

    /**
     * Runs after every watcher callback, and the enabled state and background always change
     * together.
     */
    private void btStauts() {
        if (hasOldPassword && hasPassword && hasAffirm) {
            affirm.setBackgroundResource(R.drawable.round_ff7_full);
            affirm.setEnabled(true);
        } else {
            affirm.setBackgroundResource(R.drawable.round_ff7_trens40_full);
            affirm.setEnabled(false);
        }
    }

    private void changePassword() {
        // The dialog is dismissed in both onResponse and onFailure.
        showProgressDialog("加载中", "", true);
        Map<String, String> map = new HashMap<>();
        map.put("token", getCompanyToken());
        // Both passwords are sent as AppUtils.md5 of the trimmed input rather than as the typed
        // text.
        String oldPassword = AppUtils.md5(old_password.getText().toString().trim());
        String newPassword = AppUtils.md5(company_password.getText().toString().trim());
        map.put("old_password", oldPassword);
        map.put("new_password", newPassword);
        Api.getDefault().change_password(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The result check is built before the dialog is dismissed. When it does not
                // report success, nothing else happens and the screen stays open.
                HttpResultCode resultCode = new HttpResultCode(ChangePasswordActivity.this, response);
                dismissProgressDialog();
                if (resultCode.isSuccess()) {
                    try {
                        String result = response.body().string();
                        // Bodies that AppUtils.isJsonObject rejects are dropped without a message.
                        // After filterNull, code 200 shows a toast and closes the screen, and any
                        // other code shows "msg" if it is present. A body without "code" does
                        // nothing.
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject obj = AppUtils.filterNull(new JSONObject(result));
                        if (obj.has("code")) {
                            if (obj.getInt("code") == 200) {
                                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                if (obj.has("msg")) {
                                    ToastUtil.showShort(ChangePasswordActivity.this,
                                            obj.getString("msg"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the body or a JSON field is only printed.
                        // The dialog is already gone and the screen stays open.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure the user sees no message; the dialog closes and the error is only
                // logged.
                dismissProgressDialog();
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
