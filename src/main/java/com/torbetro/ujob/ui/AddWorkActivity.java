/*
 * Shows a form for one work-experience record and sends it to the server to save it, or to delete
 * it when the "form" extra is non-empty. onCreate turns every missing intent extra into "". It
 * prefills the views when an experience id was passed and wires the date pickers, the
 * 500-character counter, the save button and the delete link. The save path and the delete
 * confirmation both set the shared status field before calling addWork. addWork converts the date
 * texts to timestamps, posts all fields through Api.getDefault().experience and, on code 200,
 * posts EventCenter.Refresh and finishes.
 */
package com.torbetro.ujob.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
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

public class AddWorkActivity extends BaseNewActivity {

    /**
     * Shows the current length of the description against the 500 shown as the limit.
     */
    private TextView num;
    private Button save;
    private TextView start_time;
    private TextView end_time;
    private EditText company_name_ed;
    private EditText position_edit;
    private EditText content_ed;
    private Toolbar toolbar;
    private TextView right_tv;
    /**
     * "1" saves and "2" deletes. The response callback reads it again to choose its toast.
     */
    private String status = "1";

    /**
     * A non-empty value is the only thing that makes the delete link visible.
     */
    private String form;

    /**
     * An empty value means a new record: no prefill happens, and no "experience_id" is sent.
     */
    private String experience_id;

    /**
     * Prefill values from the intent. Each one is "" rather than null when its extra is missing.
     */
    private String work_start;
    private String work_end;
    private String work_company;
    private String work_position;
    private String work_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        right_tv = (TextView) findViewById(R.id.right_tv);

        // Each extra is read and null-checked with the same key, so every field ends up as a
        // string, possibly empty.
        experience_id = getIntent().getStringExtra("experience_id") != null ? getIntent().getStringExtra("experience_id") : "";
        work_start = getIntent().getStringExtra("work_start") != null ? getIntent().getStringExtra("work_start") : "";
        work_end = getIntent().getStringExtra("work_end") != null ? getIntent().getStringExtra("work_end") : "";
        work_company = getIntent().getStringExtra("work_company") != null ? getIntent().getStringExtra("work_company") : "";
        work_position = getIntent().getStringExtra("work_position") != null ? getIntent().getStringExtra("work_position") : "";
        work_description = getIntent().getStringExtra("work_description") != null ? getIntent().getStringExtra("work_description") : "";
        form = getIntent().getStringExtra("form") != null ? getIntent().getStringExtra("form") : "";

        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        company_name_ed = (EditText) findViewById(R.id.company_name_ed);
        position_edit = (EditText) findViewById(R.id.position_edit);
        content_ed = (EditText) findViewById(R.id.content_ed);
        num = (TextView) findViewById(R.id.num);
        save = (Button) findViewById(R.id.save);
        // The counter starts at an orange 0 for a new record. It is overwritten below when a
        // record is prefilled.
        num.setText(Html.fromHtml("<font color=\"#FF7F00\">" + 0 + "</font>/500"));

        // Prefill depends on the id, not on the dates, so a record passed with an id but blank
        // dates still fills the views with empty text.
        if (!TextUtils.isEmpty(experience_id)) {
            start_time.setText(work_start);
            end_time.setText(work_end);
            company_name_ed.setText(work_company);
            position_edit.setText(work_position);
            // The text watcher is attached later, so the counter is set here for this text.
            content_ed.setText(work_description);
            // The extra was turned into "" when missing, so the length here is at least 0. For
            // example, a 30-character description shows an orange "30/500".
            num.setText(Html.fromHtml("<font color=\"#FF7F00\">" + work_description.length() + "</font>/500"));
        }

        if (!TextUtils.isEmpty(form)) {
            right_tv.setVisibility(View.VISIBLE);
        }

        // Both date views open the same picker. Type 1 writes into start_time, and any other type
        // writes into end_time.
        start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker(1, start_time);
            }
        });
        end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker(2, end_time);
            }
        });

        // Attached after the prefill so that the setText calls above do not trigger it. From here
        // on, every edit redraws the counter from the full text length.
        content_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text = "<font color=\"#FF7F00\">" + s.length() + "</font>/500";
                num.setText(Html.fromHtml(text));
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = "<font color=\"#FF7F00\">" + s.length() + "</font>/500";
                num.setText(Html.fromHtml(text));
            }
        });
        // Checks start date, end date, company, position and content in that order, each trimmed.
        // It stops at the first empty one with a toast.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(start_time.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(end_time.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请选择结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(company_name_ed.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写公司名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(position_edit.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写职位名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(content_ed.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写工作内容", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Reset to "1" because tapping the delete link sets "2" even if its confirmation
                // is cancelled.
                status = "1";
                addWork();
            }
        });

        // status changes to "2" before the user confirms. A cancelled dialog leaves it at "2"
        // until the save button resets it.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = "2";
                AlertDialog.Builder builder = new AlertDialog.Builder(AddWorkActivity.this, R.style.custom_dialog);
                builder.setMessage("确定要删除么？");
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete is sent with the current field values as well as the
                                // id and status "2".
                                status = "2";
                                addWork();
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
    }

    /**
     * Builds a bottom date picker showing only the year, month and day columns, and five visible
     * rows. Choosing a date replaces the text of the view selected by type. The other callbacks
     * only log.
     */
    private void initTimePicker(final int type, View view) {
        TimePickerView pvTime = new TimePickerBuilder(AddWorkActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                if (type == 1) {
                    start_time.setText(DateUitl.getTime(date));
                } else {
                    end_time.setText(DateUitl.getTime(date));
                }
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setSubmitColor(getResources().getColor(R.color.base_color_normal))
                .setCancelColor(getResources().getColor(R.color.base_color_normal))
                .build();

        // When the picker has a dialog, its container fills the width at the bottom with no side
        // margins. The dialog window slides up from the bottom over a 30% dim.
        Dialog mDialog = pvTime.getDialog();

        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
        pvTime.show(view);
    }

    /**
     * Collects the form into a parameter map with the current status and sends it asynchronously.
     * The progress dialog is shown until a callback dismisses it.
     */
    private void addWork() {
        showProgressDialog("加载中", "", true);
        Map<String, String> map = new HashMap<>();

        long start_time_long = 0;
        long end_time_long = 0;
        // Both texts must parse as "yyyy-MM-dd" before either timestamp is assigned. If either one
        // fails, both stay 0 and "0" is sent for each.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = simpleDateFormat.parse(start_time.getText().toString());
            Date endDate = simpleDateFormat.parse(end_time.getText().toString());
            start_time_long = DateUitl.dateToTimestamp(startDate);
            end_time_long = DateUitl.dateToTimestamp(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Dates go out as epoch values in string form, together with the token from the base
        // activity and the three text fields as typed, untrimmed.
        map.put("token", getToken());
        map.put("work_start", String.valueOf(start_time_long));
        map.put("work_end", String.valueOf(end_time_long));
        map.put("work_company", company_name_ed.getText().toString());
        map.put("work_position", position_edit.getText().toString());
        map.put("work_description", content_ed.getText().toString());
        map.put("status", status);


        // The id is sent only for an existing record. Without it the request carries no
        // "experience_id" key.
        if (!TextUtils.isEmpty(experience_id)) {
            map.put("experience_id", experience_id);
        }

        Api.getDefault().experience(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed before the response is examined, so every later return
                // or exception leaves it closed.
                dismissProgressDialog();
                // The body is read only when this wrapper reports success. Otherwise nothing
                // further happens.
                HttpResultCode httpResultCode = new HttpResultCode(AddWorkActivity.this, response);
                if (httpResultCode.isSuccess()) {
                    try {
                        String result = response.body().string();
                        // A body that is not a JSON object is dropped without a message.
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));

                        // Only a top-level "code" of 200 counts as success. Any other code shows
                        // the server's "msg" when one is present, and the screen stays open.
                        if (jsonObject.has("code")) {
                            int res = jsonObject.getInt("code");
                            if (res == 200) {
                                // The status value at the time the response arrives decides the
                                // toast. "2" shows the delete message, and anything else shows the
                                // save message.
                                if (status.equals("2")) {
                                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                                }
                                // Listeners on the default EventBus are told to refresh before
                                // this screen closes.
                                EventBus.getDefault().post(new EventCenter.Refresh());
                                finish();
                            } else {
                                if (jsonObject.has("msg")) {
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Errors from reading the body or parsing the JSON are only logged, and
                        // the screen stays open.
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
        // The toolbar's home arrow closes the screen without sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
