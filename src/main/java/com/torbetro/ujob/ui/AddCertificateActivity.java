/*
 * Lets the user add, edit or delete one qualification certificate (name, date obtained, grade)
 * through a single server endpoint. Intent extras switch the screen into edit mode: "time" fills
 * the fields, "credential_id" picks the record, and a non-empty "form" shows the delete button.
 * Both buttons set the shared status field and then call credential(), which builds one request
 * map from whatever the form holds. On a 200 reply it posts a Refresh event and closes the screen.
 */
package com.torbetro.ujob.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.DateUitl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 添加、编辑、删除资格证书
 */
public class AddCertificateActivity extends BaseNewActivity {

    /**
     * Sent as "status" with every request. Each button sets it just before calling credential(),
     * so one request method serves both save and delete.
     */
    private String status = "1"; //1 保存 2 删除

    private Toolbar toolbar;
    private TextView right_tv;
    private EditText name_ed;
    private TextView get_time;
    private EditText grade_ed;
    private Button save;

    /**
     * Null when adding a new certificate. In that case credential() leaves the key out of the
     * request.
     */
    private String credential_id;
    /**
     * Normalised to "" when the extra is absent. Only a non-empty value reveals the delete button.
     */
    private String form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_certificate);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        right_tv = (TextView) findViewById(R.id.right_tv);
        name_ed = (EditText) findViewById(R.id.name_ed);
        get_time = (TextView) findViewById(R.id.get_time);
        grade_ed = (EditText) findViewById(R.id.grade_ed);
        save = (Button) findViewById(R.id.save);

        credential_id = getIntent().getStringExtra("credential_id");
        form = getIntent().getStringExtra("form") != null ? getIntent().getStringExtra("form") : "";
        // 编辑：列表传来的是时间戳
        String time = getIntent().getStringExtra("time");
        // The edit fields are filled only when "time" is present, so an edit caller must pass it
        // as a numeric timestamp string. Long.parseLong throws on anything else, for example "".
        if (!TextUtils.isEmpty(time)) {
            get_time.setText(DateUitl.timestampToDateStr(Long.parseLong(time)));
            name_ed.setText(getIntent().getStringExtra("name"));
            grade_ed.setText(getIntent().getStringExtra("grade"));
        }
        if (!TextUtils.isEmpty(form)) {
            right_tv.setVisibility(View.VISIBLE);
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and date are required; grade may be empty and is sent as "".
                if (TextUtils.isEmpty(name_ed.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写证书名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(get_time.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请选择获得时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Resetting to "1" matters: a delete that failed leaves status at "2", and without
                // this line a later save would send a delete.
                status = "1";
                credential();
            }
        });

        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent only from the positive button. Cancel just closes the
                // dialog, so status is left unchanged.
                AlertDialog.Builder builder = new AlertDialog.Builder(AddCertificateActivity.this, R.style.custom_dialog);
                builder.setMessage("确定要删除么？");
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete call sends the same map as a save, so the current
                                // name, date and grade go along with status "2".
                                status = "2";
                                credential();
                            }
                        });
                builder.setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });

        get_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new picker on every tap; the chosen date is written back into get_time.
                initTimePicker(get_time);
            }
        });
    }

    /**
     * 保存或删除，只有status不同
     */
    private void credential() {
        // Shown before the request; both callbacks dismiss it.
        showProgressDialog("加载中", "", true);
        // Stays 0 if the text does not parse, so "0" is sent as get_time. Parsing only succeeds
        // when the text starts with the yyyy-MM-dd pattern. The picker's output and
        // timestampToDateStr's output therefore have to match it.
        long get_time_long = 0;
        try {
            // SimpleDateFormat parses leniently by default, so out-of-range parts such as month 13
            // roll over into the next year instead of failing.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(get_time.getText().toString());
            get_time_long = DateUitl.dateToTimestamp(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", getToken());
        map.put("name", name_ed.getText().toString().trim());
        map.put("get_time", String.valueOf(get_time_long));
        map.put("grade", grade_ed.getText().toString().trim());
        map.put("status", status);
        // TextUtils.isEmpty covers both null and "", so an empty id is never sent.
        if (!TextUtils.isEmpty(credential_id)) {
            map.put("credential_id", credential_id);
        }
        Api.getDefault().credential(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                // HttpResultCode judges the HTTP response first. Only then is the body read as
                // JSON.
                if (new HttpResultCode(AddCertificateActivity.this, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        // A body that is not a JSON object is ignored: the dialog is already gone
                        // and the screen stays open.
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));
                        if (jsonObject.has("code")) {
                            // Only code 200 counts as success. Any other code shows "msg" when the
                            // reply has one, and a reply with no "code" does nothing.
                            if (jsonObject.getInt("code") == 200) {
                                // The toast text is chosen from status as it stands when the reply
                                // arrives.
                                if (status.equals("1")) {
                                    Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                }
                                // Screens listening for Refresh reload their data before this
                                // screen closes.
                                EventBus.getDefault().post(new EventCenter.Refresh());
                                finish();
                            } else if (jsonObject.has("msg")) {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Errors from reading the body or parsing the JSON are printed, and the
                        // screen stays open with no message.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the dialog is closed with no message, so the user can tap
                // again.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen; the event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 年月日选择
     */
    private void initTimePicker(View view) {
        // The listener fires only when the user confirms. It overwrites the date text, which
        // credential() parses again later.
        TimePickerView pvTime = new TimePickerBuilder(AddCertificateActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                get_time.setText(DateUitl.getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setSubmitColor(getResources().getColor(R.color.base_color_normal))
                .setCancelColor(getResources().getColor(R.color.base_color_normal))
                .build();

        Dialog mDialog = pvTime.getDialog();
        // getDialog() is used only because of isDialog(true). The null check covers a picker that
        // was not built as a dialog.
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            // Makes the picker container span the full width and sit at the bottom, like a bottom
            // sheet.
            pvTime.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                // A slide animation, bottom gravity and a 0.3 dim turn the dialog window into a
                // bottom sheet.
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f);
            }
        }
        // The tapped view is handed to the picker and returned as v in onTimeSelect.
        pvTime.show(view);
    }
}
