/*
 * Shows a form for one training record and sends it to the server either to save it or, when the
 * "form" extra is non-empty, to delete it. onCreate reads the record values from the intent extras
 * and fills the views when a start time was passed. It also wires the save button, the delete
 * link, the two date pickers and the 500-character counter. Both the save button and the delete
 * confirmation set the shared status field and then call addtrain. addtrain turns the two date
 * texts into timestamps and posts every field through Api.getDefault().train. On code 200 it posts
 * an EventCenter.Refresh event and finishes the screen.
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

public class AddTrainActivity extends BaseNewActivity {

    /**
     * Sent as the "status" parameter. The response callback reads it again to choose between the
     * save and delete toast, so the toast follows whatever value it holds when the response
     * arrives.
     */
    private String status = "1"; //1 保存 2 删除

    private Toolbar toolbar;

    private TextView right_tv;

    private TextView start_time;
    private TextView end_time;
    private EditText train_name_ed;

    private EditText certificate_edit;
    private EditText content_ed;
    private Button save;
    private TextView num;

    /**
     * Prefill values copied from the intent extras. Any of them may be null when the screen is
     * opened for a new record.
     */
    private String name;
    private String startTime;
    private String endTime;
    private String organization;
    private String description;

    /**
     * Added to the request as "train_id" only when non-empty, so a missing or empty id sends no id
     * at all.
     */
    private String train_id;

    /**
     * A null extra is turned into "", so only a non-empty value makes the delete link visible.
     */
    private String form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_train);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        right_tv = (TextView) findViewById(R.id.right_tv);

        name = getIntent().getStringExtra("name");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        organization = getIntent().getStringExtra("organization");
        description = getIntent().getStringExtra("description");

        train_id = getIntent().getStringExtra("id");

        form = getIntent().getStringExtra("form") != null ? getIntent().getStringExtra("form") : "";

        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        train_name_ed = (EditText) findViewById(R.id.train_name_ed);
        certificate_edit = (EditText) findViewById(R.id.certificate_edit);
        content_ed = (EditText) findViewById(R.id.content_ed);
        save = (Button) findViewById(R.id.save);
        num = (TextView) findViewById(R.id.num);
        // The counter starts at an orange 0. It is replaced below when a record is prefilled, and
        // later on by the text watcher.
        num.setText(Html.fromHtml("<font color=\"#FF7F00\">" + 0 + "</font>/500"));
        // A non-empty start time is taken as the sign that an existing record was passed in. The
        // other extras are then copied into the views as they are.
        if (!TextUtils.isEmpty(startTime)) {
            start_time.setText(startTime);
            end_time.setText(endTime);
            train_name_ed.setText(name);
            certificate_edit.setText(organization);
            content_ed.setText(description);
            // The text watcher is attached further down, so the setText call above does not update
            // the counter. The counter is set here directly, as plain "n/500" text without the
            // color markup.
            num.setText(description.length() + "/500");
        }

        if (!TextUtils.isEmpty(form)) {
            right_tv.setVisibility(View.VISIBLE);
        }

        // Checks the five inputs in screen order and stops at the first empty one with a toast.
        // Every input is trimmed before the check except the organization field.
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
                if (TextUtils.isEmpty(train_name_ed.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写培训名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(certificate_edit.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "请填写结构名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(content_ed.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写培训内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reset to "1" here because tapping the delete link sets "2" even when its dialog
                // is then cancelled.
                status = "1";
                addtrain();
            }
        });

        // status becomes "2" as soon as the link is tapped, before the user confirms. Cancelling
        // leaves it at "2" until the save button resets it.
        right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = "2";
                AlertDialog.Builder builder = new AlertDialog.Builder(AddTrainActivity.this, R.style.custom_dialog);
                builder.setMessage("确定要删除么？");
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                status = "2";
                                addtrain();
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

        // Type 1 writes the picked date into start_time; any other type writes it into end_time.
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

        // onTextChanged and afterTextChanged both redraw the counter from the whole length of the
        // text. For example, 12 characters shows an orange "12" followed by "/500". The 500 is
        // only displayed here, not enforced.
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
    }

    /**
     * Builds the parameter map from the current view contents and status, then sends it
     * asynchronously. A progress dialog stays up until one of the callback paths dismisses it.
     */
    private void addtrain() {
        showProgressDialog("加载中", "", true);
        Map<String, String> map = new HashMap<>();

        long start_time_long = 0;
        long end_time_long = 0;
        // Both texts are parsed as "yyyy-MM-dd" before either timestamp is assigned. If either
        // parse fails, both timestamps stay 0 and "0" is sent for each.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = simpleDateFormat.parse(start_time.getText().toString());
            Date endDate = simpleDateFormat.parse(end_time.getText().toString());
            start_time_long = DateUitl.dateToTimestamp(startDate);
            end_time_long = DateUitl.dateToTimestamp(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The token from the base activity is sent with every request, together with the dates as
        // epoch values in string form.
        map.put("token", getToken());
        map.put("start_date", String.valueOf(start_time_long));
        map.put("end_date", String.valueOf(end_time_long));
        map.put("train_organization", certificate_edit.getText().toString());
        map.put("train_name", train_name_ed.getText().toString());
        map.put("train_description", content_ed.getText().toString());
        map.put("status", status);
        // With an id the server is given an existing record to update or delete. Without one, no
        // "train_id" key is sent.
        if (!TextUtils.isEmpty(train_id)) {
            map.put("train_id", train_id);
        }

        // The callbacks run after the request completes. By then status may have been changed by
        // further taps on this screen.
        Api.getDefault().train(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The response body is read only when this wrapper reports success. Otherwise the
                // flow goes straight to the dismiss at the end.
                HttpResultCode httpResultCode = new HttpResultCode(AddTrainActivity.this, response);
                if (httpResultCode.isSuccess()) {
                    try {
                        String result = response.body().string();
                        // For a non-JSON body the dialog is dismissed here, because this early
                        // return skips the dismiss at the end of the method.
                        if (!AppUtils.isJsonObject(result)) {
                            dismissProgressDialog();
                            return;
                        }
                        // Only a top-level "code" of 200 counts as success. Any other code shows
                        // the server's "msg" when one is present, and the screen stays open.
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(result));

                        if (jsonObject.has("code")) {
                            int res = jsonObject.getInt("code");
                            if (res == 200) {
                                if (status.equals("1")) {
                                    Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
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
                        // Errors from reading the body or parsing the JSON are only logged.
                        // Execution then falls through to the dismiss below.
                        e.printStackTrace();
                    }
                }
                // Runs on every path through onResponse except the non-JSON early return. That
                // includes a failed status, a non-200 code and a caught exception.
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
        // The toolbar's home arrow closes the screen without sending anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a bottom date picker with only the year, month and day columns, and five visible rows.
     * type decides which text view receives the chosen date. The view is passed on to show.
     */
    private void initTimePicker(final int type, View view) {
        TimePickerView pvTime = new TimePickerBuilder(AddTrainActivity.this, new OnTimeSelectListener() {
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

        // When the picker has a dialog, its container is stretched to full width at the bottom
        // with no side margins. The dialog window then slides in from the bottom over a 30% dim.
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
}
