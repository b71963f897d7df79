/*
 * Builds and sends a company's interview invitation to one user. onCreate reads the user id and an
 * optional title from the intent, binds the views, and loads the company's positions; setJobList
 * then preselects one. The date, time and position pickers and the city screen each write to a
 * label and to the fields that companInterview later sends. The confirm button checks the
 * position, the date, the time and the place in that order, and only then posts the request. A
 * success response closes the screen.
 */
package com.torbetro.ujob.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.torbetro.ujob.R;
import com.torbetro.ujob.base.BaseNewActivity;
import com.torbetro.ujob.http.Api;
import com.torbetro.ujob.http.HttpResultCode;
import com.torbetro.ujob.model.CompanyPositionList;
import com.torbetro.ujob.utils.AppUtils;
import com.torbetro.ujob.utils.DateUitl;
import com.torbetro.ujob.utils.log.KLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompanyInvitationActivity extends BaseNewActivity {
    private EditText content;
    private TextView company_name;
    private RelativeLayout date_ly;
    private TextView date_tv;
    private RelativeLayout time_ly;
    private TextView time_tv;
    private RelativeLayout position_ly;
    private TextView position;
    private RelativeLayout address_ly;
    private TextView address_tv;
    private EditText address_content;
    private Button affirm;
    /**
     * Filled once, when the job_list response arrives. The option picker shows these items in list
     * order and maps a chosen index back to an item here.
     */
    private ArrayList<CompanyPositionList.DataBean> dataBeans;
    private Toolbar toolbar;
    /**
     * Every interview_* and id field below defaults to an empty string, so the request map never
     * receives null from them even when a value was never chosen.
     */
    private String ujob_uid = "";
    private String job_id = "";
    private String interview_time = "";
    private String interview_province = "";
    private String interview_city = "";
    private String interview_address_info = "";
    /**
     * Never changed in the shown code, so each request sends "1".
     */
    private String is_interview = "1";
    private String id;
    private String title;
    private String newTitle;
    /**
     * Index of the position that setJobList preselected. Picking another position does not update
     * it, so the picker always opens at the preselected item, not at the last choice.
     */
    private int initOptionIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_invitation);
        dataBeans = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A missing extra becomes "", so the uid sent in the request is empty rather than null.
        ujob_uid = getIntent().getStringExtra("user_ujob_uid") != null ? getIntent().getStringExtra("user_ujob_uid") : "";
        id = getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id") : "";
        title = getIntent().getStringExtra("title") != null ? getIntent().getStringExtra("title") : "";
        // Keeps the text after the first dash as the position name to match. For example,
        // "Shop-Cashier" gives newTitle "Cashier". With no dash, newTitle stays null and
        // setJobList falls back to the first position.
        if (title.contains("-")) {
            newTitle = title.split("-")[1];
        }
        // Must run before the listeners below are attached, because it assigns the layouts they
        // are set on and also starts the job list request.
        initView();
        date_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDatePicker(date_ly);
            }
        });
        time_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initTimePicker(time_ly);
            }
        });
        position_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initOptionPicker();
            }
        });
        address_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CompanyInvitationActivity.this, CitySelectActivity.class);
                i.putExtra("from", "CompanyInvitationActivity");
                // The request code 240 must match the check in onActivityResult, which also
                // requires the result code 240.
                startActivityForResult(i, 240);
                overridePendingTransition(R.anim.activity_open, R.anim.fake_anim);
            }
        });
        affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure, showing one toast.
                // The date, time and place are treated as unset while their labels still hold the
                // exact placeholder strings compared here.
                if (TextUtils.isEmpty(job_id)) {
                    Toast.makeText(getApplicationContext(), "请添加岗位", Toast.LENGTH_SHORT).show();
                } else if (date_tv.getText().toString().equals("面试日期")) {
                    Toast.makeText(getApplicationContext(), "请选择面试日期", Toast.LENGTH_SHORT).show();
                } else if (time_tv.getText().toString().equals("面试时间")) {
                    Toast.makeText(getApplicationContext(), "请选择面试时间", Toast.LENGTH_SHORT).show();
                } else if (address_tv.getText().toString().equals("请选择")) {
                    Toast.makeText(getApplicationContext(), "请选择面试地点", Toast.LENGTH_SHORT).show();
                } else {
                    companInterview();
                }

            }
        });
    }

    private void initView() {
        company_name = (TextView) findViewById(R.id.company_name);
        company_name.setText(getCompanyName() + "面试邀请函");
        content = (EditText) findViewById(R.id.content);
        // Turning off both focus modes stops the keyboard from opening on this field, so the text
        // cannot be edited.
        content.setFocusable(false);
        content.setFocusableInTouchMode(false);
        date_ly = (RelativeLayout) findViewById(R.id.date_ly);
        date_tv = (TextView) findViewById(R.id.date_tv);
        time_ly = (RelativeLayout) findViewById(R.id.time_ly);
        time_tv = (TextView) findViewById(R.id.time_tv);
        position_ly = (RelativeLayout) findViewById(R.id.position_ly);
        position = (TextView) findViewById(R.id.position);
        address_ly = (RelativeLayout) findViewById(R.id.address_ly);
        address_tv = (TextView) findViewById(R.id.address_tv);
        address_content = (EditText) findViewById(R.id.address_content);
        affirm = (Button) findViewById(R.id.affirm);
        // Called after all views are bound, because the response handler writes the preselected
        // title into position.
        job_list();
    }

    //获取岗位列表
    private void job_list() {
        showProgressDialog("加载中", "", true);
        // Shows a progress dialog that both callbacks dismiss. A successful response appends the
        // list to dataBeans and preselects a position; any other code from the server shows its
        // message.
        Api.getDefault().job_list(getCompanyToken()).enqueue(new Callback<CompanyPositionList>() {
            @Override
            public void onResponse(Call<CompanyPositionList> call, Response<CompanyPositionList> response) {
                dismissProgressDialog();
                HttpResultCode httpResultCode = new HttpResultCode(CompanyInvitationActivity.this, response);
                if (httpResultCode.isSuccess()) {
                    CompanyPositionList companyPosition = response.body();
                    // The server code is compared as the string "200", not as a number.
                    if (companyPosition.getCode().equals("200")) {
                        dataBeans.addAll(companyPosition.getData());
                        setJobList();
                    } else {
                        Toast.makeText(getApplicationContext(), companyPosition.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CompanyPositionList> call, Throwable t) {
                dismissProgressDialog();
                KLog.e(t.getLocalizedMessage());
            }
        });
    }

    /**
     * With a newTitle, the loop has no break, so the last position whose title equals it exactly
     * wins. For example, with [Cook, Cashier] and "Cashier", job_id becomes Cashier's id and
     * initOptionIndex becomes 1. If nothing matches, job_id stays empty and the confirm check asks
     * for a position. Without a newTitle, only index 0 is taken.
     */
    private void setJobList() {
        for (int i = 0; i < dataBeans.size(); i++) {
            CompanyPositionList.DataBean dataBean = dataBeans.get(i);
            if (!TextUtils.isEmpty(newTitle)) {
                if (dataBean.getTitle().equals(newTitle)) {
                    job_id = dataBean.getJob_id();
                    position.setText(dataBean.getTitle());
                    initOptionIndex = i;
                }
            } else {
                if (i == 0) {
                    job_id = dataBean.getJob_id();
                    position.setText(dataBean.getTitle());
                }
            }

        }
    }

    /**
     * Builds a new picker on each click, preselected at initOptionIndex. On confirm, the chosen
     * first-level index is looked up in dataBeans to set both the label and job_id.
     */
    private void initOptionPicker() {//条件选择器初始化
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if(dataBeans.size()==0){
                    return;
                }
                String positionName = dataBeans.get(options1).getPickerViewText();
                position.setText(positionName);
                job_id = dataBeans.get(options1).getJob_id();
            }
        }).setDividerColor(getResources().getColor(R.color.color_eee))
                .setSelectOptions(initOptionIndex)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(getResources().getColor(R.color.bg_f8))
                .setLineSpacingMultiplier(2.f)
                .setTitleColor(Color.BLACK)
                .setContentTextSize(20)
                .setCancelColor(getResources().getColor(R.color.base_color_normal))
                .setSubmitColor(getResources().getColor(R.color.base_color_normal))
                .setTextColorCenter(getResources().getColor(R.color.font_black))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .setOutSideColor(0)
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .build();

        // Passing one list makes a single-column picker, so only options1 matters in the select
        // callback.
        pvOptions.setPicker(dataBeans);//单级选择器
        pvOptions.show();

    }

    /**
     * The flags in setType show only the year, month and day columns. The label text from
     * DateUitl.getTime is later joined with the time label and parsed as "yyyy-MM-dd HH:mm", so
     * the two formats must together fit that pattern.
     */
    private void initDatePicker(View anchorView) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                date_tv.setText(DateUitl.getTime(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})//选择类型
                .isDialog(true)//是否显示为对话框样式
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

        // In dialog mode the picker uses a Dialog. Its content is stretched to full width with no
        // side margins, and its window is pinned to the bottom with a slide animation and a 0.3
        // dim.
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
        pvTime.show(anchorView);
    }

    /**
     * Same dialog setup as initDatePicker, but setType shows only the hour and minute columns.
     * DateUitl.getTime2 must produce the HH:mm part that companInterview parses.
     */
    private void initTimePicker(View anchorView) {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                time_tv.setText(DateUitl.getTime2(date));
            }
        })
                .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        Log.i("pvTime", "onTimeSelectChanged");
                    }
                })
                .setType(new boolean[]{false, false, false, true, true, false})//选择类型
                .isDialog(true)//是否显示为对话框样式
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
        pvTime.show(anchorView);
    }

    private void companInterview() {
        showProgressDialog("加载中", "", true);
        // Typed address detail replaces the stored value only when it is non-blank after trimming.
        // Otherwise the field keeps its earlier value, which starts empty.
        if (!TextUtils.isEmpty(address_content.getText().toString().trim())) {
            interview_address_info = address_content.getText().toString().trim();
        }
        long ts = 0;
        // Built with the pattern only, so it parses in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // The date and time labels are joined with one space, so date text D and time text T
            // become "D T". A ParseException is only printed, which leaves ts at 0, so "0" is sent
            // as interview_time.
            ts = DateUitl.dateToTimestamp(sdf.parse(date_tv.getText().toString() + " " + time_tv.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        interview_time = String.valueOf(ts);
        // Each value goes as a string. The province and city are the ids returned by the city
        // screen, not the names shown in address_tv.
        Map<String, String> map = new HashMap<>();
        map.put("token", getCompanyToken());
        map.put("ujob_uid", ujob_uid);
        map.put("job_id", job_id);
        map.put("interview_time", interview_time);
        map.put("interview_province", interview_province);
        map.put("interview_city", interview_city);
        map.put("interview_address_info", interview_address_info);
        map.put("is_interview", is_interview);
        Api.getDefault().companInterview(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dismissProgressDialog();
                HttpResultCode httpResultCode = new HttpResultCode(CompanyInvitationActivity.this, response);
                if (httpResultCode.isSuccess()) {
                    try {
                        // The raw body is read as text and ignored unless it parses as a JSON
                        // object. In that case nothing is shown, although the progress dialog is
                        // already gone.
                        String body = response.body().string();
                        if (!AppUtils.isJsonObject(body)) {
                            return;
                        }
                        JSONObject jsonObject = AppUtils.filterNull(new JSONObject(body));
                        if (jsonObject.has("code")) {
                            // Only code 200 closes the screen, after a toast. Any other code shows
                            // msg if present, and a response without code shows nothing.
                            if (jsonObject.getInt("code") == 200) {
                                Toast.makeText(getApplicationContext(), "邀请成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (jsonObject.has("msg")) {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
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
                KLog.v(t.getLocalizedMessage());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closes the screen for the toolbar's home button, but still passes the item to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 240. Any other pair leaves the place
        // unset.
        if (requestCode == 240 && resultCode == 240) {
            String proName = data.getStringExtra("provineName");
            String cityName = data.getStringExtra("cityName");
            String proId = data.getStringExtra("provineId");
            String cityId = data.getStringExtra("cityId");
            // Shows "province-city" from the returned names, which replaces the placeholder that
            // the confirm check looks for. The ids are kept separately for the request.
            address_tv.setText(proName + "-" + cityName);
            interview_province = proId;
            interview_city = cityId;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
