/*
 * Form screen where a company creates, edits or deletes a job posting. A non-empty "job_id" extra
 * switches it to edit mode: job_info fetches the posting, setPositionDetails fills the String
 * fields and labels, and the delete button is shown. Fields are edited in two ways. Child
 * activities are started for result with request codes 240 to 244. A shared bottom list dialog is
 * filled by josnData from JSON files and read back in onItemClick. Both paths write the same
 * String fields that job() later sends, with status "3" to publish after validation or "5" to
 * delete after confirmation.
 */
package com.torbetro.ujob.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.torbetro.ujob.R;
import com.torbetro.ujob.adapter.DialogAdapter;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.base.EventCenter;
import com.torbetro.ujob.callback.OnItemClickListener;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.CompanyPositionDetails;
import com.torbetro.ujob.model.PositionType;
import com.torbetro.ujob.myrecyclerview.MyRecyclerView;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.CustomDialogUitl;
import com.torbetro.ujob.utils.GetJsonDataUtil;
import com.torbetro.ujob.utils.SPUtils;
import com.torbetro.ujob.utils.log.KLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishPositionActivity extends BaseNewActivity implements View.OnClickListener, OnItemClickListener {

    private Toolbar toolbar;
    private TextView position_select, company_name;
    private TextView position_name;
    private TextView salary_select;
    private TextView work_select;
    private TextView education_select;
    private TextView address_select;
    private TextView company_salary_select;
    private TextView description_content;
    private TextView position_content;
    /**
     * delete and add are layouts used as buttons; delete stays hidden unless a job_id was
     * supplied.
     */
    private RelativeLayout description_ly, position_ly, delete, add;
    /**
     * One bottom list dialog is reused for salary, work experience and education; only its rows
     * and its type label change between uses.
     */
    private CustomDialogUitl customNewDialog;
    private DialogAdapter adapter;
    /**
     * Title view inside the list dialog. Its text is also the state that josnData and onItemClick
     * read to decide which field a picked row belongs to.
     */
    private TextView type;
    /**
     * Rows of the list dialog. The adapter wraps this same instance, so josnData clears and
     * refills it in place and then calls notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> mapArrayList;
    private OnItemClickListener listener;
    /**
     * The three ids of the position category chosen in ExpectPostActivity. Only the third level is
     * checked before publishing.
     */
    private String type_grade_first = "";
    private String type_grade_second = "";
    private String type_grade_third = "";
    private String title = "";
    /**
     * For salary_type, work_year_section and education, "0" means nothing was picked, and the add
     * button rejects that value.
     */
    private String salary_type = "0";
    private String work_year_section = "0";
    private String education = "0";
    /**
     * The region codes and coordinates keep "0" until the address screen or the server returns
     * values, and are sent as they are.
     */
    private String province = "0";
    private String city = "0";
    private String area = "0";
    private String address_info = "";
    private String description = "";
    private String duty = "";
    /**
     * The salary bounds are copied from the picked salary row, or from the server when editing.
     */
    private String salary_max = "0";
    private String salary_min = "0";
    private String latitude = "0";
    private String longitude = "0";
    /**
     * A null or empty value means a new posting. Otherwise it is sent to the server as "id", so
     * the posting is updated or deleted.
     */
    private String job_id;
    /**
     * Set to "3" (publish) or "5" (delete) just before job() is called. The response handler reads
     * it again to pick the toast.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_position);

        // Assigned before initListDialog, which hands this listener to the adapter.
        listener = this;
        // Must exist before initListDialog, because the adapter keeps a reference to this list.
        mapArrayList = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        job_id = getIntent().getStringExtra("job_id");
        initView();
        // In edit mode setPositionDetails sets the company name again after loading.
        company_name.setText(getCompanyName());
        initListDialog();

        // Edit mode: the form starts from the server's copy and can be deleted.
        if (!TextUtils.isEmpty(job_id)) {
            job_info();
            delete.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        company_name = findViewById(R.id.company_name);
        position_select = findViewById(R.id.position_select);
        position_name = findViewById(R.id.position_name);
        salary_select = findViewById(R.id.salary_select);
        work_select = findViewById(R.id.work_select);
        education_select = findViewById(R.id.education_select);
        address_select = findViewById(R.id.address_select);
        company_salary_select = findViewById(R.id.company_salary_select);
        description_ly = findViewById(R.id.description_ly);
        description_content = findViewById(R.id.description_content);
        position_ly = findViewById(R.id.position_ly);
        position_content = findViewById(R.id.position_content);
        delete = findViewById(R.id.delete);
        add = findViewById(R.id.add);

        position_select.setOnClickListener(this);
        position_name.setOnClickListener(this);
        salary_select.setOnClickListener(this);
        work_select.setOnClickListener(this);
        education_select.setOnClickListener(this);
        address_select.setOnClickListener(this);
        company_salary_select.setOnClickListener(this);
        description_ly.setOnClickListener(this);
        position_ly.setOnClickListener(this);
        delete.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    //初始化列表数据
    private void initListDialog() {
        // Built once and only shown or dismissed later, so the type view and adapter found here
        // stay valid for the activity's lifetime.
        customNewDialog = new CustomDialogUitl(this, R.layout.dialog_list, R.style.DialogBlack, Gravity.BOTTOM, 1);
        type = customNewDialog.findViewById(R.id.type);
        MyRecyclerView recyclerView = customNewDialog.findViewById(R.id.recyclerView);
        adapter = new DialogAdapter(this, mapArrayList, listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 获取岗位详细数据
     */
    private void job_info() {
        // The progress dialog is closed on every exit: the early return for a non-JSON body, the
        // end of onResponse, and onFailure.
        showProgressDialog("加载中", "", false);
        Api.getDefault().job_info(getCompanyToken(), job_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                HttpResultCode httpResultCode = new HttpResultCode(PublishPositionActivity.this, response);
                // HttpResultCode is built from the response, and only when it reports success is
                // the body read.
                if (httpResultCode.isSuccess()) {
                    try {
                        String result = response.body().string();
                        // A body that is not a JSON object is ignored. The dialog is closed here
                        // because the return skips the dismiss at the end.
                        if (!AppUtils.isJsonObject(result)) {
                            dismissProgressDialog();
                            return;
                        }
                        JSONObject object = AppUtils.filterNull(new JSONObject(result));
                        if (object.has("code")) {
                            int code = object.getInt("code");
                            String data = object.getString("data");
                            // The whole body, not just "data", is mapped to
                            // CompanyPositionDetails, so the model expects the full code/msg/data
                            // envelope.
                            if (code == 200 && !TextUtils.isEmpty(data)) {
                                CompanyPositionDetails detailsModel = new Gson().fromJson(result, CompanyPositionDetails.class);
                                setPositionDetails(detailsModel);
                            } else {
                                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only printed, and the form keeps its defaults.
                        e.printStackTrace();
                    }
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Copies every server value into the fields that job() sends, so an untouched edited posting
     * is resent unchanged. Then it rebuilds the visible labels from ids.
     */
    private void setPositionDetails(CompanyPositionDetails detailsModel) {
        type_grade_first = detailsModel.getData().getType_grade_first();
        type_grade_second = detailsModel.getData().getType_grade_second();
        type_grade_third = detailsModel.getData().getType_grade_third();
        title = detailsModel.getData().getTitle();
        salary_type = detailsModel.getData().getSalary_type();
        work_year_section = detailsModel.getData().getWork_year_section();
        education = detailsModel.getData().getEducation();
        province = detailsModel.getData().getProvince();
        city = detailsModel.getData().getCity();
        area = detailsModel.getData().getArea();
        address_info = detailsModel.getData().getAddress_info();
        description = detailsModel.getData().getJob_description();
        duty = detailsModel.getData().getDuty();
        salary_max = detailsModel.getData().getSalary_max();
        salary_min = detailsModel.getData().getSalary_min();
        latitude = detailsModel.getData().getJob_latitude();
        longitude = detailsModel.getData().getJob_longitude();

        company_name.setText(getCompanyName());
        // The category name is not in the response. It is resolved from the "position_type" JSON
        // stored in SPUtils by walking the three levels and comparing each id with
        // String.valueOf(getPositiony_id()).
        String json = (String) SPUtils.get(this, "position_type", "");
        List<PositionType.DataBean> data = new Gson().fromJson(json, PositionType.class).getData();
        for (int i = 0; i < data.size(); i++) {
            if (type_grade_first.equals(String.valueOf(data.get(i).getPositiony_id()))) {
                List<PositionType.DataBean.SubBeanX> secondLevel = data.get(i).getSub();
                for (int j = 0; j < secondLevel.size(); j++) {
                    if (type_grade_second.equals(String.valueOf(secondLevel.get(j).getPositiony_id()))) {
                        List<PositionType.DataBean.SubBeanX.SubBean> thirdLevel = secondLevel.get(j).getSub();
                        for (int k = 0; k < thirdLevel.size(); k++) {
                            if (type_grade_third.equals(String.valueOf(thirdLevel.get(k).getPositiony_id()))) {
                                position_select.setText(thirdLevel.get(k).getName());
                                // This break leaves only the innermost loop. The outer loops keep
                                // scanning, which has no further effect once the ids have matched.
                                break;
                            }
                        }
                    }
                }
            }
        }

        position_name.setText(title);

        // Salary, experience and education arrive as ids. They are turned back into titles with
        // the same JSON files that feed the list dialog, via AppUtils.getJosnStr.
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String JsonData = getJsonDataUtil.getJson(this, "salary.json");
        String josnStr = AppUtils.getJosnStr(JsonData, detailsModel.getData().getSalary_type());
        salary_select.setText(josnStr);

        JsonData = getJsonDataUtil.getJson(this, "work_year_section.json");
        josnStr = AppUtils.getJosnStr(JsonData, detailsModel.getData().getWork_year_section());
        work_select.setText(josnStr);

        JsonData = getJsonDataUtil.getJson(this, "education.json");
        josnStr = AppUtils.getJosnStr(JsonData, detailsModel.getData().getEducation());
        education_select.setText(josnStr);

        address_select.setText(detailsModel.getData().getAddress_info());
        description_content.setText(detailsModel.getData().getJob_description());
        position_content.setText(detailsModel.getData().getDuty());
        // Called after every label is set, so each label is grey only if it still shows its
        // placeholder.
        setTextColor();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Request codes 240 to 244 pair with the branches in onActivityResult, which accept a
        // result only when resultCode equals the same number.
        switch (view.getId()) {
            case R.id.position_select:
                intent = new Intent(this, ExpectPostActivity.class);
                intent.putExtra("from", "PublishPositionActivity");
                startActivityForResult(intent, 240);
                overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
                break;
            case R.id.position_name:
                intent = new Intent(this, AddPositionNameActivity.class);
                // The placeholder "请选择" is not passed on as existing content; an empty string is
                // sent instead.
                if (position_name.getText().toString().equals("请选择")) {
                    intent.putExtra("content", "");
                } else {
                    intent.putExtra("content", position_name.getText().toString());
                }
                startActivityForResult(intent, 241);
                overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
                break;
            case R.id.salary_select:
                GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
                // The type label must be set before josnData, because josnData reads it to decide
                // whether to also collect salary_max and salary_min.
                type.setText("薪资要求");
                String JsonData = getJsonDataUtil.getJson(this, "salary.json");
                josnData(JsonData);
                break;
            case R.id.work_select:
                type.setText("工作经验");
                josnData(new GetJsonDataUtil().getJson(this, "work_year_section.json"));
                break;
            case R.id.education_select:
                String educationJson = new GetJsonDataUtil().getJson(this, "education.json");
                type.setText("最高学历");
                josnData(educationJson);
                break;
            // The current region codes and coordinates are passed along so the address screen can
            // start from the saved location. The "请补充" placeholder becomes empty content.
            case R.id.address_select:
                intent = new Intent(this, SetCompanyAddressActivity.class);
                if (address_select.getText().toString().equals("请补充")) {
                    intent.putExtra("adressContent", "");
                } else {
                    intent.putExtra("adressContent", address_select.getText().toString().trim());
                }
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("area", area);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivityForResult(intent, 242);
                break;
            // The description and duty editors share CompanyIntroductionActivity. The "type" extra
            // tells them apart, and request codes 243 and 244 route the results.
            case R.id.description_ly:
                intent = new Intent(this, CompanyIntroductionActivity.class);
                if (description_content.getText().toString().trim().equals("请填写")) {
                    intent.putExtra("content", "");
                } else {
                    intent.putExtra("content", description_content.getText().toString().trim());
                }
                intent.putExtra("type", "description");
                startActivityForResult(intent, 243);
                break;
            case R.id.position_ly:
                intent = new Intent(this, CompanyIntroductionActivity.class);
                if (position_content.getText().toString().trim().equals("请填写")) {
                    intent.putExtra("content", "");
                } else {
                    intent.putExtra("content", position_content.getText().toString().trim());
                }
                intent.putExtra("type", "duty");
                startActivityForResult(intent, 244);
                break;
            // Delete asks for confirmation first. Confirming sets status "5" and submits the whole
            // form map through job(), with job_id as "id".
            case R.id.delete:
                CustomDialogUitl customDialogUitl = new CustomDialogUitl(this);
                customDialogUitl.setMessage("是否确定删除此职位");
                customDialogUitl.setCenterMessShow();
                customDialogUitl.setLeftText("取消");
                customDialogUitl.setRightText("确定");
                customDialogUitl.setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogUitl.cancel();
                    }
                });
                customDialogUitl.setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        status = "5";
                        job();
                        customDialogUitl.cancel();
                    }
                });
                customDialogUitl.show();
                break;
            // Validation checks the fields, not the labels, in a fixed order, and stops at the
            // first gap. For example, with a category and title set but salary_type still "0",
            // only "请选择薪资要求" is shown and nothing is sent.
            case R.id.add:
                if (TextUtils.isEmpty(type_grade_third)) {
                    Toast.makeText(getApplicationContext(), "请选择职位类别", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(getApplicationContext(), "请填写职位名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (salary_type.equals("0")) {
                    Toast.makeText(getApplicationContext(), "请选择薪资要求", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (work_year_section.equals("0")) {
                    Toast.makeText(getApplicationContext(), "请选择经验要求", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (education.equals("0")) {
                    Toast.makeText(getApplicationContext(), "请选择学历要求", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(address_info)) {
                    Toast.makeText(getApplicationContext(), "请填写工作地点", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(description)) {
                    Toast.makeText(getApplicationContext(), "请填写岗位描述", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(duty)) {
                    Toast.makeText(getApplicationContext(), "请填写职位要求", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Status "3" marks a publish. A new posting sends no "id", while an edited one
                // carries job_id.
                status = "3";
                job();
                break;
        }
    }

    /**
     * 发布职位、删除职位
     */
    private void job() {
        // Builds one form map for both publish and delete, so every field is sent even when
        // deleting.
        showProgressDialog("加载中", "", false);
        Map<String, String> map = new HashMap<>();
        map.put("token", getCompanyToken());
        map.put("type_grade_first", type_grade_first);
        map.put("type_grade_second", type_grade_second);
        map.put("type_grade_third", type_grade_third);
        map.put("title", title);
        map.put("salary_type", salary_type);
        map.put("salary_max", salary_max);
        map.put("salary_min", salary_min);
        map.put("work_year_section", work_year_section);
        map.put("education", education);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("address_info", address_info);
        map.put("description", description);
        map.put("duty", duty);
        map.put("status", status);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        // The "id" key is present only in edit mode, which is how create and update share one
        // endpoint.
        if (!TextUtils.isEmpty(job_id)) {
            map.put("id", job_id);
        }

        Api.getDefault().job(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress dialog is closed first, so the early return below for a non-JSON
                // body still leaves the screen usable.
                dismissProgressDialog();
                HttpResultCode httpResultCode = new HttpResultCode(PublishPositionActivity.this, response);
                if (httpResultCode.isSuccess()) {
                    try {
                        String result = response.body().string();
                        if (!AppUtils.isJsonObject(result)) {
                            return;
                        }
                        JSONObject object = AppUtils.filterNull(new JSONObject(result));
                        if (object.has("code")) {
                            int code = object.getInt("code");
                            if (code == 200) {
                                // The "add_job" flag in SPUtils is set to "1" only after a
                                // successful publish, not after a delete.
                                if (status.equals("3")) {
                                    Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                                    SPUtils.put(PublishPositionActivity.this, "add_job", "1");
                                } else if (status.equals("5")) {
                                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                }
                                // Other listeners get the success event before the screen closes,
                                // both for publish and for delete.
                                EventBus.getDefault().post(new EventCenter.PublishPositionSuss());
                                PublishPositionActivity.this.finish();
                            } else if (object.has("msg")) {
                                Toast.makeText(getApplicationContext(), object.getString("msg"), Toast.LENGTH_SHORT).show();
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
                // Network failures are only logged; the user sees the progress dialog close and
                // nothing else.
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * 设置输入框的颜色
     */
    private void setTextColor() {
        // Each label is compared with its placeholder text ("请选择", "请补充" or "请填写"). A match is
        // drawn in font_999 grey, any real value in font_black.
        if (position_select.getText().equals("请选择")) {
            position_select.setTextColor(getResources().getColor(R.color.font_999));
        } else {
            position_select.setTextColor(getResources().getColor(R.color.font_black));
        }

        if (position_name.getText().equals("请选择")) {
            position_name.setTextColor(getResources().getColor(R.color.font_999));
        } else {
            position_name.setTextColor(getResources().getColor(R.color.font_black));
        }

        if (salary_select.getText().equals("请选择")) {
            salary_select.setTextColor(getResources().getColor(R.color.font_999));
        } else {
            salary_select.setTextColor(getResources().getColor(R.color.font_black));
        }

        if (work_select.getText().equals("请选择")) {
            work_select.setTextColor(getResources().getColor(R.color.font_999));
        } else {
            work_select.setTextColor(getResources().getColor(R.color.font_black));
        }

        if (education_select.getText().equals("请选择")) {
            education_select.setTextColor(getResources().getColor(R.color.font_999));
        } else {
            education_select.setTextColor(getResources().getColor(R.color.font_black));
        }

        if (address_select.getText().equals("请补充")) {
            address_select.setTextColor(getResources().getColor(R.color.font_999));
        } else {
            address_select.setTextColor(getResources().getColor(R.color.font_black));
        }

        if (description_content.getText().equals("请填写")) {
            description_content.setTextColor(getResources().getColor(R.color.font_999));
        } else {
            description_content.setTextColor(getResources().getColor(R.color.font_black));
        }

        if (position_content.getText().equals("请填写")) {
            position_content.setTextColor(getResources().getColor(R.color.font_999));
        } else {
            position_content.setTextColor(getResources().getColor(R.color.font_black));
        }
    }

    /**
     * 解析选项数据并显示选择对话框
     */
    private void josnData(String JsonData) {
        // Rows from the previous list are removed first, so a list never mixes salary, experience
        // and education entries.
        mapArrayList.clear();
        try {
            JSONObject jsonRoot = new JSONObject(JsonData);
            // The expected shape is an object whose "RECORDS" object holds a "RECORD" array of
            // items with "id" and "title".
            String records = jsonRoot.getString("RECORDS");
            JSONObject jsonRecords = new JSONObject(records);
            String record = jsonRecords.getString("RECORD");
            JSONArray array = new JSONArray(record);

            for (int i = 0; i < array.length(); i++) {
                String id = array.getJSONObject(i).getString("id");
                String title = array.getJSONObject(i).getString("title");
                HashMap<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("title", title);
                // Only salary items are read for salary_max and salary_min. Other rows lack these
                // keys, and onItemClick reads them only for salary.
                if (type.getText().toString().equals("薪资要求")) {
                    String salary_max = array.getJSONObject(i).getString("salary_max");
                    String salary_min = array.getJSONObject(i).getString("salary_min");
                    map.put("salary_max", salary_max);
                    map.put("salary_min", salary_min);
                }
                mapArrayList.add(map);
            }
        } catch (JSONException e) {
            // On a parse error, the rows added before the failure are kept, and the dialog still
            // opens with them.
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        // The dialog is shown only if it is not already open, so a repeated tap does not stack
        // another show call.
        if (customNewDialog != null && !customNewDialog.isShowing()) {
            customNewDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs both codes to match, so a cancelled or unrelated result leaves the
        // fields untouched.
        if (requestCode == 240 && resultCode == 240) {
            type_grade_first = data.getStringExtra("type_grade_first");
            type_grade_second = data.getStringExtra("type_grade_second");
            type_grade_third = data.getStringExtra("type_grade_third");
            String select_name = data.getStringExtra("select_name");
            position_select.setText(select_name);
        } else if (requestCode == 241 && resultCode == 241) {
            title = data.getStringExtra("title");
            position_name.setText(title);
        } else if (requestCode == 242 && resultCode == 242) {
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            area = data.getStringExtra("area");
            latitude = data.getStringExtra("latitude");
            longitude = data.getStringExtra("longitude");
            // The address text comes back under "addressContent" and becomes address_info, which
            // the add button requires to be non-empty.
            address_info = data.getStringExtra("addressContent");
            address_select.setText(address_info);
        } else if (requestCode == 243 && resultCode == 243) {
            description = data.getStringExtra("description");
            description_content.setText(description);
        } else if (requestCode == 244 && resultCode == 244) {
            duty = data.getStringExtra("duty");
            position_content.setText(duty);
        }
        // Runs for every returned result, including cancelled ones, so the label colours always
        // match the current text.
        setTextColor();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mapArrayList, the same list the adapter is drawing.
        String title = mapArrayList.get(position).get("title");
        // The dialog title set in onClick decides which field receives the row. A title outside
        // the three known ones only closes the dialog.
        if (type.getText().equals("最高学历")) {
            education_select.setText(title);
            education = mapArrayList.get(position).get("id");
        } else if (type.getText().equals("薪资要求")) {
            salary_select.setText(title);
            salary_type = mapArrayList.get(position).get("id");
            // Only salary rows carry these keys; they replace whatever bounds the server supplied
            // when editing.
            salary_min = mapArrayList.get(position).get("salary_min");
            salary_max = mapArrayList.get(position).get("salary_max");
        } else if (type.getText().equals("工作经验")) {
            work_select.setText(title);
            work_year_section = mapArrayList.get(position).get("id");
        }
        // The dialog closes after every pick, and the next opening refills it through josnData.
        if (customNewDialog != null && customNewDialog.isShowing()) {
            customNewDialog.dismiss();
        }
        setTextColor();
    }
}
