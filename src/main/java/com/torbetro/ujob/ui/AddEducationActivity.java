/*
 * Screen for adding, editing or deleting one education entry of a resume. getInttent copies the
 * Intent extras into fields. When an entry id is present, initData fills the form and looks up the
 * stored degree id's title in the bundled education.json asset. The degree is picked from a bottom
 * list dialog: josnData fills mapArrayList, the DialogAdapter shows it, and onItemClick reads from
 * it. Dates come from a year-month-day picker. Save and delete both go through addEducation, which
 * sends the form with status "1" or "2"; on code 200 it posts a refresh event and closes.
 */
package com.torbetro.ujob.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.torbetro.ujob.adapter.DialogAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.log.KLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AddEducationActivity extends BaseNewActivity implements View.OnClickListener, OnItemClickListener {

    private Toolbar toolbar;
    private TextView right_tv, education_select, start_time_select, end_time_select;
    private EditText shcool_edit;
    private EditText specialty_edit;
    private Button save;
    /**
     * When non-empty, the delete action right_tv is made visible in onCreate.
     */
    private String form;
    /**
     * Sent as the request's status and used to choose the success toast: "1" for save, "2" for
     * delete. Each caller sets it just before calling addEducation.
     */
    private String status = "1";
    private String education_id;//教育经历id
    /**
     * Sent as high_education. It stays null until initData copies the prefilled id or onItemClick
     * stores a picked one.
     */
    private String educationId;//学历的ID
    private String startTime, graduation_time, high_education, institution, major;
    /**
     * Holds this activity and is handed to DialogAdapter, so taps on list rows reach onItemClick.
     */
    private OnItemClickListener listener;
    /**
     * Shared rows of "id"/"title" maps. The adapter is bound to this same instance, so it must be
     * created before initListDialog. josnData refills it in place, and onItemClick reads it by
     * position.
     */
    private ArrayList<HashMap<String, String>> mapArrayList;
    private CustomDialogUitl customNewDialog;//底部弹出dialog
    private DialogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_education);
        listener = this;
        mapArrayList = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setOnClickListener(this);
        getInttent();
        if (!TextUtils.isEmpty(form)) {
            right_tv.setVisibility(View.VISIBLE);
        }
        education_select = (TextView) findViewById(R.id.education_select);
        education_select.setOnClickListener(this);
        shcool_edit = (EditText) findViewById(R.id.shcool_edit);
        start_time_select = (TextView) findViewById(R.id.start_time_select);
        start_time_select.setOnClickListener(this);
        end_time_select = (TextView) findViewById(R.id.end_time_select);
        end_time_select.setOnClickListener(this);
        specialty_edit = (EditText) findViewById(R.id.specialty_edit);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);
        initData();
        initListDialog();
    }

    /**
     * 获取数据
     */
    private void getInttent() {
        education_id = getIntent().getStringExtra("education_id") != null ? getIntent().getStringExtra("education_id") : "";
        startTime = getIntent().getStringExtra("startTime") != null ? getIntent().getStringExtra("startTime") : "";
        graduation_time = getIntent().getStringExtra("graduation_time") != null ? getIntent().getStringExtra("graduation_time") : "";
        high_education = getIntent().getStringExtra("high_education") != null ? getIntent().getStringExtra("high_education") : "";
        institution = getIntent().getStringExtra("institution") != null ? getIntent().getStringExtra("institution") : "";
        major = getIntent().getStringExtra("major") != null ? getIntent().getStringExtra("major") : "";
        form = getIntent().getStringExtra("form") != null ? getIntent().getStringExtra("form") : "";
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Edit mode only: a non-empty education_id means an existing entry is being changed, so
        // the form is prefilled.
        if (!TextUtils.isEmpty(education_id)) {
            shcool_edit.setText(institution);
            start_time_select.setText(startTime);
            end_time_select.setText(graduation_time);
            specialty_edit.setText(major);
            GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
            String json = getJsonDataUtil.getJson(this, "education.json");
            // Turns the stored degree id into its display title. For example, high_education "3"
            // shows the title of the record whose id is "3"; if none matches, null is returned and
            // the field shows as empty.
            String jobTitles = getJosnStr(json, high_education);
            education_select.setText(jobTitles);
            // Keeps the unchanged degree id, so saving without picking again still sends it.
            educationId = high_education;
        }
    }

    /**
     * dialog 初始化列表
     */
    private void initListDialog() {
        customNewDialog = new CustomDialogUitl(this, R.layout.dialog_list, R.style.DialogBlack, Gravity.BOTTOM, 1);
        TextView type = (TextView) customNewDialog.findViewById(R.id.type);
        type.setText("学历");
        MyRecyclerView recyclerView = (MyRecyclerView) customNewDialog.findViewById(R.id.recyclerView);
        adapter = new DialogAdapter(this, mapArrayList, listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 通过id获取值
     */
    private String getJosnStr(String json, String id) {
        String title = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            String RECORDS = jsonObject.getString("RECORDS");
            JSONObject object = new JSONObject(RECORDS);
            String RECORD = object.getString("RECORD");
            JSONArray array = new JSONArray(RECORD);
            for (int i = 0; i < array.length(); i++) {
                String where = array.getJSONObject(i).getString("id");
                if (id.equals(where)) {
                    title = array.getJSONObject(i).getString("title");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 底部时间弹框
     *
     * @param type 1 入学时间 2 毕业时间
     * @param view
     */
    private void initTimePicker(final int type, View view) {
        final TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // type 1 writes the start date; any other value writes the graduation date.
                if (type == 1) {
                    start_time_select.setText(DateUitl.getTime(date));
                } else {
                    end_time_select.setText(DateUitl.getTime(date));
                }
            }

        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .isDialog(true) //是否显示为对话框样式
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setSubmitColor(getResources().getColor(R.color.base_color_normal))
                .setCancelColor(getResources().getColor(R.color.base_color_normal))
                .build();
        // The dialog only exists in dialog mode. Its container is stretched to full width at the
        // bottom, and the window gets a slide animation, bottom gravity and 0.3 dimming.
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
        // Passing the tapped view lets the picker report which view opened it.
        pvTime.show(view);
    }

    /**
     * 教育经历保存
     */
    private void addEducation() {
        showProgressDialog("加载中", "", true);
        Map<String, String> data = new HashMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long time2 = 0;
        long time1 = 0;
        // Both dates must parse before either timestamp is set. If either text fails to parse, the
        // error is printed and both start_time and graduation_time are sent as "0".
        try {
            Date date1 = sdf.parse(start_time_select.getText().toString());
            Date date2 = sdf.parse(end_time_select.getText().toString());
            //获取时间戳
            time1 = DateUitl.dateToTimestamp(date1);
            time2 = DateUitl.dateToTimestamp(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        data.put("token", getToken());
        data.put("graduation_time", String.valueOf(time2));
        data.put("start_time", String.valueOf(time1));
        data.put("high_education", educationId);
        data.put("institution", shcool_edit.getText().toString().trim());
        data.put("major", specialty_edit.getText().toString().trim());
        data.put("status", status);
        // The entry id is sent only when editing an existing entry.
        if (!TextUtils.isEmpty(education_id)) {
            data.put("education_id", education_id);
        }
        Api.getDefault().education(data).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                // The body is read only when HttpResultCode accepts the response. A body that is
                // not a JSON object ends the handler silently, with no toast.
                if (new HttpResultCode(AddEducationActivity.this, response).isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject response_json = AppUtils.filterNull(new JSONObject(result));
                        if (response_json.has("code")) {
                            if (response_json.getInt("code") == 200) {
                                // status decides the message. "2" came from the confirmed delete
                                // and "1" from save.
                                if (status.equals("2")) {
                                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                                }
                                // Posts EventCenter.Refresh on the default EventBus before
                                // closing.
                                EventBus.getDefault().post(new EventCenter.Refresh());
                                finish();
                            } else {
                                // Any other code shows the server's msg when one is present;
                                // otherwise nothing is shown.
                                if (response_json.has("msg")) {
                                    Toast.makeText(getApplicationContext(), response_json.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse and read errors are only printed, so the screen stays open.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
                // Network failures are only logged; the user sees the progress dialog close with
                // no message.
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * 解析学历数据
     */
    private void josnData(String json) {
        // Clearing first keeps repeated taps from duplicating rows.
        mapArrayList.clear();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String RECORDS = jsonObject.getString("RECORDS");
            JSONObject object = new JSONObject(RECORDS);
            String RECORD = object.getString("RECORD");
            JSONArray array = new JSONArray(RECORD);
            for (int i = 0; i < array.length(); i++) {
                String id = array.getJSONObject(i).getString("id");
                String title = array.getJSONObject(i).getString("title");
                HashMap<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("title", title);
                mapArrayList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is refreshed and the dialog shown even if parsing failed part way, in which
        // case the list holds only the rows read so far.
        adapter.notifyDataSetChanged();
        if (customNewDialog != null && !customNewDialog.isShowing()) {
            customNewDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.custom_dialog);
                builder.setMessage("确定要删除么？");
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete status is set only when the user confirms; cancel just closes
                        // the prompt.
                        status = "2";
                        addEducation();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
            case R.id.education_select: //选择教育经历
                // The asset is read and parsed again on every tap.
                GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
                String json = getJsonDataUtil.getJson(AddEducationActivity.this, "education.json");
                josnData(json);
                break;
            case R.id.save: //保存
                // Fields are checked top to bottom, and only the first empty one is reported. The
                // degree check looks at the shown text, not at educationId.
                if (TextUtils.isEmpty(education_select.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请选择学历", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(shcool_edit.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写学校", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(start_time_select.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请选择入学时间", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(end_time_select.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请选择毕业时间", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(specialty_edit.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请填写专业", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Resets the status, because a confirmed delete whose request did not succeed
                // leaves "2" behind.
                status = "1";
                addEducation();
                break;
            case R.id.start_time_select: //入学时间
                initTimePicker(1, start_time_select);
                break;
            case R.id.end_time_select: //毕业时间
                initTimePicker(2, end_time_select);
                break;
            default:

                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        HashMap<String, String> hashMap = mapArrayList.get(position);
        String id = hashMap.get("id");
        String title = hashMap.get("title");
        education_select.setText(title);
        educationId = id;
        if (customNewDialog != null && customNewDialog.isShowing()) {
            customNewDialog.dismiss();
        }
    }
}
